/*
 * Presents a flight search segment with a departure date and an optional return date, using a full
 * interactive layout or a minimal one depending on the view type. initUI binds the views and, in
 * interactive mode, installs a dialog callback that writes the picked start and end timestamps
 * back through setDepartureDateTime and setReturnDateTime, while onClick builds the dual-calendar
 * model that opens that dialog. setJourneyType toggles the return widgets and clears or seeds
 * mReturnDateTime, and getSegments reads this state to emit an outbound leg plus an optional
 * reversed leg. setSegments goes the other way, filling airports and dates from an existing
 * segment list.
 */
package com.alvovo.travolution.air.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.OnTravelTypeChangeListener;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.datetime.DateTimeModel;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.ZDateTimeDialogFragment;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.datetime.time.TimeValueTypes;
import com.alvovo.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A derived class of {@link AirSegmentLayout}. It has additional controls,
 * methods and customisations to entertain {@link JourneyType#RETURN} journey.
 */
public class ReturnAirSegmentLayout extends AirSegmentLayout
{
	/**
	 * Decides whether the picker makes the end date mandatory and whether getSegments adds a
	 * return leg; initUI starts it at RETURN.
	 */
	private JourneyType								journeyType;
	/**
	 * Null on a one-way journey; otherwise shown in the return text views by setReturnDateTime.
	 */
	protected TimeStamp								mReturnDateTime;
	private View									returnDateContainer;
	private TextView								tvSelectReturnInfo;
	private TextView								tvReturnDate;
	private TextView								tvReturnMonthYear;
	private TextView								tvReturnTime;
	private AirSearchActivity.OnJourneyTypeChanged	journeyTypeChangedCallback;


	public ReturnAirSegmentLayout( Context context )
	{
		this(context, null);
	}


	public ReturnAirSegmentLayout( Context context, @Nullable AttributeSet attrs )
	{
		this(context, attrs, 0);
	}


	public ReturnAirSegmentLayout( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		this(context, attrs, defStyleAttr, 0);
	}


	/**
	 * If the superclass constructor leaves a departure timestamp set, the return date is seeded
	 * one calendar day later, e.g. departure on the 10th gives a return on the 11th.
	 */
	public ReturnAirSegmentLayout( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		setOrientation(LinearLayout.VERTICAL);

		if ( mDepartureDateTime != null )
		{
			setReturnDateTime(mDepartureDateTime.getNextTimeStamp(Calendar.DATE, 1));
		}
	}


	@Override
	protected void initUI( View view )
	{
		super.initUI(view);

		journeyType = JourneyType.RETURN;
		returnDateContainer = view.findViewById(R.id.returnDateContainer);
		tvReturnDate = (TextView) view.findViewById(R.id.tvReturnDate);
		tvReturnMonthYear = (TextView) view.findViewById(R.id.tvReturnMonthYear);
		tvReturnTime = (TextView) view.findViewById(R.id.tvReturnTime);
		tvSelectReturnInfo = (TextView) view.findViewById(R.id.tvSelectReturnInfo);

		// Only the interactive layout registers the dialog callback and the click listeners; the
		// minimal layout registers neither.
		if ( mViewType == INTERACTIVE_VIEW )
		{
			m_messageDialogCallback = new MessageDialogCallback<Bundle>()
			{
				@Override
				public void executeOnError( Bundle returnValue )
				{
				}


				@Override
				public void executeOnSuccess( Bundle returnValue )
				{

					// A null bundle leaves both dates as they were.
					if ( returnValue != null )
					{
						setDepartureDateTime((TimeStamp) returnValue.getParcelable("StartDateTimeStamp"));
						TimeStamp timeStamp = (TimeStamp) returnValue.getParcelable("EndDateTimeStamp");

						// Picking a return date while on a one way journey switches it to a return journey
						if ( timeStamp != null && JourneyType.ONE_WAY.equals(journeyType) && journeyTypeChangedCallback != null )
						{
							setJourneyType(JourneyType.RETURN);
							journeyTypeChangedCallback.onJourneyTypeChanged(JourneyType.RETURN);
						}
						// setReturnDateTime ignores null, so a result without an end stamp keeps
						// the previous return date.
						setReturnDateTime(timeStamp);
					}
				}


				@Override
				public void executeOnSuccess( Bundle returnValue, String message )
				{
					// Delegates to the one-argument handler so both success paths apply dates the
					// same way.
					this.executeOnSuccess(returnValue);
				}
			};
			dateTimeContainer.setOnClickListener(this);
			returnDateContainer.setOnClickListener(this);
		}
	}


	@Override
	protected int getLayoutResId()
	{
		int viewResource = R.layout.view_segment_return;

		// Every view type other than INTERACTIVE_VIEW falls back to the minimal layout.
		if ( mViewType != INTERACTIVE_VIEW )
		{
			viewResource = R.layout.view_segment_return_minimal;
		}
		return viewResource;
	}


	/**
	 * Horizontal gap between the two containers from their stored x-coordinates; within this class
	 * only the log line reads it.
	 */
	protected float getSourceDestinationDistance()
	{
		return destContainerCoordinates[0] - sourceContainerCoordinates[0];
	}


	@Override
	protected void swapSourceDestinationLocations()
	{
		Log.i("RASL", getSourceDestinationDistance() + " - " + destContainerCoordinates[0] + " - " + sourceContainerCoordinates[0] + " - " + isSwapped);
		List<ObjectAnimator> objectAnimators = new ArrayList<ObjectAnimator>();
		// Moving Source Layout To Destination Layout
		ObjectAnimator translationXSource = ObjectAnimator.ofFloat(sourceLocationContainer, "translationX", !isSwapped ? 0 : -destContainerCoordinates[0], !isSwapped ? destContainerCoordinates[0] : 0);
		objectAnimators.add(translationXSource);
		// Moving Destination Layout To Source Layout
		ObjectAnimator translationXDestination = ObjectAnimator.ofFloat(destinationLocationContainer, "translationX", !isSwapped ? 0 : destContainerCoordinates[0], !isSwapped ? -destContainerCoordinates[0] : 0);
		objectAnimators.add(translationXDestination);
		// Basic Rotate An Image
		PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofFloat("rotation", 0f, 360f);
		ObjectAnimator rotateObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(ivSwapSourceDestination, pvhRotate);
		objectAnimators.add(rotateObjectAnimator);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(objectAnimators.toArray(new ObjectAnimator[objectAnimators.size()]));
		animatorSet.setDuration(1000);
		animatorSet.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart( Animator animation )
			{
				// The airport models are exchanged as soon as the animation starts, so getSegments
				// sees the new order mid-animation, while the view references change only when it
				// finishes.
				Location sourceAirportTemp = mSourceAirport;
				mSourceAirport = mDestinationAirport;
				mDestinationAirport = sourceAirportTemp;
			}


			@Override
			public void onAnimationRepeat( Animator animation )
			{
			}


			@Override
			public void onAnimationEnd( Animator animation )
			{
				endAnimationTask();
			}


			// Each call creates a new listener, so this flag guards only one animation run.
			private boolean	animationEnded	= false;


			private void endAnimationTask()
			{
				// Cancel is followed by end, so the containers are swapped only once.
				if ( !animationEnded )
				{
					animationEnded = true;
					swapSourceDestinationContainers();
				}
			}


			@Override
			public void onAnimationCancel( Animator animation )
			{
				endAnimationTask();
			}
		});
		animatorSet.start();
	}


	@Override
	protected void swapSourceDestinationContainers()
	{
		/*
		 * UI ONLY
		 * NOT CHANGING THE IDs, SWAPPING THE VIEW OBJECTS ONLY
		 */
		View sourceLocationContainerTemp = sourceLocationContainer;
		// Only the field references move; layout ids and positions stay, so the translations
		// applied by the animation carry the visual exchange, and isSwapped records which
		// direction the next animation must take.
		sourceLocationContainer = destinationLocationContainer;
		destinationLocationContainer = sourceLocationContainerTemp;

		TextView tvSourceAirportIATATemp = tvSourceAirportIATA;
		tvSourceAirportIATA = tvDestinationAirportIATA;
		tvDestinationAirportIATA = tvSourceAirportIATATemp;

		TextView tvSourceAirportNameTemp = tvSourceAirportName;
		tvSourceAirportName = tvDestinationAirportName;
		tvDestinationAirportName = tvSourceAirportNameTemp;
		isSwapped = !isSwapped;
	}


	@Override
	public void onClick( View v )
	{
		// Both date containers open the same dual-calendar dialog; any other click goes to the
		// superclass.
		if ( v.getId() == dateTimeContainer.getId() || v.getId() == returnDateContainer.getId() )
		{
			DateTimeModel model = new DateTimeModel();

			// The end date defaults to the current return date, otherwise departure plus one day,
			// which needs mDepartureDateTime to be non-null.
			TimeStamp timeStamp = mReturnDateTime != null ? mReturnDateTime : mDepartureDateTime.getNextTimeStamp(Calendar.DATE, 1);
			// The end date is mandatory only on RETURN; the departure tab is preselected when the
			// departure container was tapped. The end stamp is left empty only for a non-return
			// journey opened from the departure side, so tapping the return side on a one-way
			// journey preselects a date, and confirming it switches the journey to RETURN through
			// the callback.
			model.setDualCalendar(true).setEndDateMendatory(journeyType == JourneyType.RETURN ? true : false).setEndDateOptionalString(ResourceUtility.getString(R.string.msg_select_return))
					.setCurrentSelectedTab(( v.getId() == dateTimeContainer.getId() ) ? true : false).setStartCalendarTitle(ResourceUtility.getString(R.string.departureDateHeaderText)).setStartTimeTitle(ResourceUtility.getString(R.string.departureTimeHeaderText)).setEndCalendarTitle(ResourceUtility.getString(R.string.returnDateHeaderText)).setEndTimeTitle(ResourceUtility.getString(R.string.returnTimeHeaderText)).setStartTimeStampTitle(R.string.departureDateHeaderText).setEndTimeStampTitle(R.string.returnDateHeaderText).setShowMinutes(false).setShowClock(true).setSelectedStartTimeStamp(mDepartureDateTime).setAutoSwitchTabsOnSelection(ResourceUtility.getBool(R.bool.isAutoSwitchDualCalendarTabs)).setSelectedEndTimeStamp((journeyType != JourneyType.RETURN && ( v.getId() != returnDateContainer.getId() )) ? null : timeStamp);

			// Restrict the selectable dates to the active trip's range
			if ( UserUtility.getUserConfig() != null && UserUtility.getUserConfig().getProductConfig(Product.TRIP) != null && TripConfig.class.cast(UserUtility.getUserConfig().getProductConfig(Product.TRIP)).isTakeTravelDatesOnTripCreation() )
			{
				Trip activeTrip = UserUtility.getActiveTrip();
				if ( activeTrip != null )
				{
					// The active trip's start and end become the picker's bounds, with ANYTIME as
					// the time type.
					TimeStamp minTimeStamp = new TimeStamp(activeTrip.getStartTime(), TimeValueTypes.ANYTIME);
					TimeStamp maxTimeStamp = new TimeStamp(activeTrip.getEndTime(), TimeValueTypes.ANYTIME);

					if ( minTimeStamp != null && maxTimeStamp != null )
					{
						model.setMinTimeStamp(minTimeStamp);
						model.setMaxTimeStamp(maxTimeStamp);
					}
				}
			}

			List<TimeValueTypes> timeValueTypeList = getTimeValueTypeList();

			// A null or empty list leaves the model's default time options in place.
			if ( timeValueTypeList != null && !CollectionUtility.isCollectionNullOrEmpty(timeValueTypeList) )
			{
				model.setEnabledTimeValueOptions(timeValueTypeList);
			}

			// The fare calendar is requested right after the dialog is shown.
			ZDateTimeDialogFragment.newInstance(model, m_messageDialogCallback).show(BaseDialogFragment.getDialogTag());
			fareCalendarCallback.getFareCalendar();
		}
		else
		{
			super.onClick(v);
		}
	}


	public void setReturnDateTime( TimeStamp returnDateTime )
	{
		// Null is ignored and keeps the previous return date; clearing it is done by
		// setJourneyType for ONE_WAY.
		if ( returnDateTime != null )
		{
			mReturnDateTime = returnDateTime;

			// The interactive layout splits the day and month-year over two views; the minimal
			// layout writes the whole formatted date into tvReturnDate.
			if ( mViewType == INTERACTIVE_VIEW )
			{
				tvReturnDate.setText(mReturnDateTime.getDayAsDD());
				tvReturnMonthYear.setText(mReturnDateTime.getMonthYearAsMMMYY());
			}
			else
			{
				tvReturnDate.setText(DateUtility.getDateInEEEDDMMMYY(mReturnDateTime.getDateTime()));
			}

			// Only the time view is null-checked, since findViewById returns null when the
			// inflated layout lacks that id.
			if ( tvReturnTime != null )
			{
				tvReturnTime.setText(mReturnDateTime.getTimeAsHHA());
			}
		}
	}


	/**
	 * Sets journey type of the view.
	 * 
	 * @param journeyType
	 *            of type {@link JourneyType}
	 */
	public void setJourneyType( JourneyType journeyType )
	{
		this.journeyType = journeyType;
		// journeyType must be non-null, as equals is called on it. INVISIBLE rather than GONE
		// keeps the hidden views' space, so the layout does not shift when the type toggles.
		boolean isOneWay = this.journeyType.equals(JourneyType.ONE_WAY);
		tvSelectReturnInfo.setVisibility(isOneWay ? View.VISIBLE : View.INVISIBLE);
		tvReturnTime.setVisibility(isOneWay ? View.INVISIBLE : View.VISIBLE);
		tvReturnMonthYear.setVisibility(isOneWay ? View.INVISIBLE : View.VISIBLE);
		tvReturnDate.setVisibility(isOneWay ? View.INVISIBLE : View.VISIBLE);

		if ( JourneyType.ONE_WAY.equals(journeyType) )
		{
			mReturnDateTime = null;
		}
		else if ( JourneyType.RETURN.equals(journeyType) )
		{
			// With an active trip that has both start and end, the return defaults to the
			// departure day itself (offset 0); otherwise to the next day, e.g. departure on the
			// 10th gives the 10th or the 11th. Both branches need mDepartureDateTime to be
			// non-null.
			Trip activeTrip = UserUtility.getActiveTrip();

			if ( activeTrip != null && activeTrip.getStartTime() != null && activeTrip.getEndTime() != null )
			{
				setReturnDateTime(mDepartureDateTime.getNextTimeStamp(Calendar.DATE, 0));
			}
			else
			{
				setReturnDateTime(mDepartureDateTime.getNextTimeStamp(Calendar.DATE, 1));
			}
		}
	}


	public void setSegments( List<Segment> segments )
	{
		// A null or empty list changes nothing.
		if ( !CollectionUtility.isCollectionNullOrEmpty(segments) )
		{
			Segment segment0 = segments.get(0);

			// The first segment is applied only when both airports exist and their location ids
			// differ, and its date only when the day difference from today is non-negative.
			if ( segment0 != null && segment0.getDepartureAirport() != null && segment0.getArrivalAirport() != null && segment0.getDepartureAirport().getLocationId() != segment0.getArrivalAirport().getLocationId() )
			{
				setSourceAirport(segment0.getDepartureAirport());
				setDestinationAirport(segment0.getArrivalAirport());

				if ( DateUtility.getDifferenceInDates(segment0.getDepartureDate(), Calendar.getInstance(), Calendar.DATE) >= 0 )
				{
					TimeValueTypes timeValueTypes = segment0.getTimeValueTypes();
					TimeStamp departureTimeStamp = new TimeStamp(segment0.getDepartureDate(), timeValueTypes);

					if ( TimeValueTypes.CLOCK.equals(timeValueTypes) )
					{
						// For CLOCK time types the hour is parsed from getDepTime; a non-numeric
						// value throws NumberFormatException.
						departureTimeStamp.setHours(Integer.valueOf(segment0.getDepTime()));
					}
					setDepartureDateTime(departureTimeStamp);
				}
			}

			// The second segment becomes the return date only once a departure date exists;
			// segments after index 1 are ignored.
			if ( segments.size() > 1 && mDepartureDateTime != null && mDepartureDateTime.getDateTime() != null )
			{
				Segment segment = segments.get(1);

				if ( DateUtility.getDifferenceInDates(segment.getDepartureDate(), mDepartureDateTime.getDateTime(), Calendar.DATE) >= 0 )
				{
					TimeValueTypes timeValueTypes = segment.getTimeValueTypes();
					TimeStamp returnDateTimeStamp = new TimeStamp(segment.getDepartureDate(), timeValueTypes);

					if ( TimeValueTypes.CLOCK.equals(timeValueTypes) )
					{
						returnDateTimeStamp.setHours(Integer.valueOf(segment.getDepTime()));
					}
					setReturnDateTime(returnDateTimeStamp);
				}
			}
		}
	}


	public List<Segment> getSegments()
	{
		List<Segment> segments = new ArrayList<>();

		// The result is never null: it stays empty unless both airports are set with different ids
		// and a departure date exists.
		if ( mSourceAirport != null && mDestinationAirport != null && mSourceAirport.getLocationId() != mDestinationAirport.getLocationId() && mDepartureDateTime != null )
		{
			Segment segment0 = getSegment();

			if ( segment0 != null && segment0.isValidSegment() )
			{
				segments.add(segment0);

				// A return leg is added only for a RETURN journey with a return date. The day
				// difference is never negative, so the date check itself never rejects one.
				if ( JourneyType.RETURN.equals(journeyType) && mReturnDateTime != null && DateUtility.getDifferenceInDates(mReturnDateTime.getDateTime(), mDepartureDateTime.getDateTime(), Calendar.DATE) >= 0 )
				{
					// The return leg reverses the airports, takes the return date and hour value,
					// and is flagged as a return segment.
					Segment segment1 = new Segment(mDestinationAirport, mSourceAirport);
					segment1.setDepartureDate(mReturnDateTime.getDateTime());
					segment1.setDepTime(mReturnDateTime.getTimeValueWithHours());
					segment1.setReturnSegment(true);
					segments.add(segment1);
				}
			}
		}
		return segments;
	}


	@Override
	public void setTravelTypeChangeListener( OnTravelTypeChangeListener travelTypeChangeListener )
	{
		// Stores the listener in the inherited field without any further setup.
		this.travelTypeChangeListener = travelTypeChangeListener;
	}


	public void setJourneyTypeChangedCallback( AirSearchActivity.OnJourneyTypeChanged journeyTypeChangedCallback )
	{
		// Invoked only when a return date picked in the dialog turns a one-way journey into
		// RETURN.
		this.journeyTypeChangedCallback = journeyTypeChangedCallback;
	}
}
