/*
 * A horizontal LinearLayout that shows and edits one flight leg: departure airport, arrival
 * airport and departure date and time. The view type, taken from a styled attribute or passed in,
 * picks the layout to inflate and decides whether click handlers, the swap animation and the
 * delete button are wired up. Airport picks come back through a location-dialog callback, and date
 * picks through a date-time dialog callback; both write into shared fields through the setters,
 * which also refresh the text views. When the parent is a MultiCitySegmentContainerView, changes
 * to the arrival airport or the date, and delete clicks, are passed up to it. Instance state saves
 * and restores the two airports and the date.
 */
package com.alvovo.travolution.air.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.OnTravelTypeChangeListener;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.config.AirSearchConfig;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.datetime.DateTimeModel;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.ZDateTimeDialogFragment;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.datetime.time.TimeValueTypes;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.location.LocationPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AirSegmentLayout is used as segment for Air booking.
 */

public class AirSegmentLayout extends LinearLayout implements View.OnClickListener
{

    /**
     * View types: the interactive layout gets pickers, swap and delete handlers; the display
     * layout is read-only and hides delete.
     */
    protected static final int INTERACTIVE_VIEW = 0;
    protected static final int DISPLAY_VIEW = 1;
    /**
     * Must be set before init() runs, because getLayoutResId() and initUI() branch on it; every
     * constructor assigns it before calling init().
     */
    protected int mViewType = INTERACTIVE_VIEW;
    protected View sourceLocationContainer;
    protected TextView tvSourceAirportIATA;
    protected TextView tvSourceAirportName;
    protected View destinationLocationContainer;
    protected TextView tvDestinationAirportIATA;
    protected TextView tvDestinationAirportName;
    protected ImageView ivSwapSourceDestination;
    protected View dateTimeContainer;
    protected TextView tvDate;
    protected TextView tvMonthYear;
    protected TextView tvDepartureTime;
    protected TextView tvAMPM;
    private  ImageView ivDelete;
    protected TravelType mTravelType;
    protected Location mSourceAirport;
    protected Location mDestinationAirport;
    protected TimeStamp mDepartureDateTime;
    protected TimeStamp mMinDepartureDateTime;
    protected MessageDialogCallback<Bundle> m_messageDialogCallback;
    private static final int DEPT_LOC_REQ_CODE = 101;
    private static final int ARRIVAL_LOC_REQ_CODE = 102;
    private DialogCallbackListener locationDialogCallbackListener;
    /**
     * Container positions recorded once after the first layout pass by one-shot global layout
     * listeners in init().
     */
    protected float[] sourceContainerCoordinates;
    protected float[] destContainerCoordinates;
    /**
     * Set only around the super restore call in onRestoreInstanceState.
     */
    private boolean mRestoring = false;
    /**
     * Flips each time the swap animation finishes; it tells the next swap which translation values
     * to animate between, and it records that the container fields now point at the other views.
     */
    protected boolean isSwapped = false;
    protected FareCalendarCallback fareCalendarCallback;
    protected OnTravelTypeChangeListener travelTypeChangeListener;

    public AirSegmentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        {
            // Reads the view type from the styleable at index 0, defaulting to the interactive
            // view; the TypedArray is recycled in finally even if the read throws.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AirSegmentLayout);
            try {
                mViewType = a.getInt(0, INTERACTIVE_VIEW);
            }
            finally {
                a.recycle();
            }
        }

        init(context);
    }

    /**
     * Takes the view type directly instead of reading it from XML attributes, so it can be built
     * from code without an AttributeSet.
     */
    public AirSegmentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int segmentType){
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mViewType = segmentType;
        init(context);
    }

    /**
     * Factory for code-built segments; passes null attributes and zero styles, with segmentType as
     * the view type.
     */
    public static AirSegmentLayout getInstance(Context context, int segmentType) {
        return new AirSegmentLayout(context, null, 0, 0, segmentType);
    }


    /**
     * Convenience constructors chain down to the four-argument constructor, which reads the view
     * type from attributes and then calls init().
     */
    public AirSegmentLayout(Context context) {
        this(context, null);
    }

    public AirSegmentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirSegmentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Builds the view in a fixed order: inflate the layout for the view type, bind children in
     * initUI(), fill default airports in initData(), and wire the interactive handlers. The
     * default departure time is set last, so the date views already exist. An exception during
     * inflation or binding is logged and swallowed, so the view can end up partly built.
     */
    private void init(Context context)
    {
        this.setOrientation(HORIZONTAL);

        sourceContainerCoordinates = new float[2];
        destContainerCoordinates = new float[2];

        // The lower bound for the date picker starts at the moment of creation;
        // setMinDepartureDateTime() can raise or lower it later.
        this.mMinDepartureDateTime   =TimeStamp.getCurrentTimeStamp();

        if(context!=null)
        {
            // Get LayoutInflater object
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null)
            {
                try
                {
                    // Inflated with attachToRoot true, so the layout's root becomes a child of
                    // this LinearLayout and the returned view is this layout itself.
                    View segmentView = inflater.inflate(getLayoutResId(), this, true); //getLayoutResId() will give the actual layout depending on the view type set to the class
                    initUI(segmentView);
                    initData();

                    if (mViewType == INTERACTIVE_VIEW)
                    {
                        //Add global Layout listeners to capture X and Y co ordinates for the containers
                        if(sourceLocationContainer!=null)
                        {
                            sourceLocationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() 
                                {
                                    // Removes itself on the first callback, so the coordinates
                                    // reflect only the first completed layout and later relayouts
                                    // do not overwrite them.
                                    sourceLocationContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    sourceContainerCoordinates[0] = sourceLocationContainer.getX();
                                    sourceContainerCoordinates[1] = sourceLocationContainer.getY();
                                }
                            });

                            sourceLocationContainer.setOnClickListener(this);
                        }
                        if(destinationLocationContainer!=null)
                        {
                            destinationLocationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() 
                                {
                                    destinationLocationContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    destContainerCoordinates[0] = destinationLocationContainer.getX();
                                    destContainerCoordinates[1] = destinationLocationContainer.getY();
                                }
                            });
                            destinationLocationContainer.setOnClickListener(this);
                        }

                        // Unlike the containers, this is not null-checked, so the interactive
                        // layout must contain ivSwapSourceDestination or init() logs and drops the
                        // rest of the setup.
                        ivSwapSourceDestination.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                swapSourceDestinationLocations();
                            }
                        });
                    }

                }
                catch(Exception ex)
                {
                    Log.e(AirSegmentLayout.class.getCanonicalName(), "Error while building Segment View", ex);
                }
            }
        }
        // Runs even if inflation failed; setDepartureDateTime() touches the date views and relies
        // on them having been bound.
        setDepartureDateTime( getDefaultTimeStamp());
    }

    /**
     * Picks default airports from string resources holding serialized locations. The departure
     * default is always the same resource. With a search config whose enabled travel types include
     * DOMESTIC or AUTO, the domestic arrival default is used; with other enabled types, the
     * international one. With a config but no enabled types, the arrival airport stays unset. With
     * no config at all, both domestic defaults are used.
     */
    protected void initData(){
        AirSearchConfig airSearchConfig = getAirSearchConfig();
        this.mSourceAirport =  Location.deserialize(ResourceUtility.getString(R.string.defaultDepartureAirportSerial));
        if(airSearchConfig!=null) {
            if (!CollectionUtility.isCollectionNullOrEmpty(airSearchConfig.getEnabledTravelTypes())) {
                if (airSearchConfig.getEnabledTravelTypes().contains(TravelType.DOMESTIC) || airSearchConfig.getEnabledTravelTypes().contains(TravelType.AUTO)) {
                    this.mDestinationAirport = Location.deserialize(ResourceUtility.getString(R.string.defaultArrivalAirportSerial));
                } else {
                    this.mDestinationAirport = Location.deserialize(ResourceUtility.getString(R.string.defaultArrivalInternationalAirportSerial));
                }
            }
        }else{
            mSourceAirport = Location.deserialize(ResourceUtility.getString(R.string.defaultDepartureAirportSerial));;
            mDestinationAirport= Location.deserialize(ResourceUtility.getString(R.string.defaultArrivalAirportSerial));;
        }
        // The setters skip null, so a resource that fails to deserialize leaves the labels
        // unchanged.
        if(this.mSourceAirport!=null){
            setSourceAirport(this.mSourceAirport);
        }
        if(this.mDestinationAirport!=null){
            setDestinationAirport(this.mDestinationAirport);
        }

    }

    /**
     * Binds child views by id; in the display layout some of them may be absent, so later code
     * null-checks ivDelete, tvAMPM and tvDepartureTime before use.
     */
    protected void initUI(View segmentView){
       sourceLocationContainer =  segmentView.findViewById(R.id.sourceLocationContainer);
        tvSourceAirportIATA = (TextView)segmentView.findViewById(R.id.tvSourceAirportIATA);
        tvSourceAirportName = (TextView)segmentView.findViewById(R.id.tvSourceAirportName);
        destinationLocationContainer = segmentView.findViewById(R.id.destinationLocationContainer);
        tvDestinationAirportIATA = (TextView)segmentView.findViewById(R.id.tvDestinationAirportIATA);
        tvDestinationAirportName = (TextView)segmentView.findViewById(R.id.tvDestinationAirportName);
        ivSwapSourceDestination = (ImageView)segmentView.findViewById(R.id.ivSwapSourceDestination);
        ivDelete = (ImageView)segmentView.findViewById(R.id.ivDelete);
        dateTimeContainer = segmentView.findViewById(R.id.dateTimeContainer);
        tvDate = (TextView)segmentView.findViewById(R.id.tvDate);
        tvMonthYear = (TextView)segmentView.findViewById(R.id.tvMonthYear);
        tvDepartureTime = (TextView)segmentView.findViewById(R.id.tvDepartureTime);
        tvAMPM = (TextView)segmentView.findViewById(R.id.tvAMPM);

        if(ivDelete !=null)
        {
            if (mViewType == INTERACTIVE_VIEW) {
                // Brought to the front so the delete icon is drawn above siblings and receives
                // touches where it overlaps them.
                ivDelete.bringToFront();
                ivDelete.setOnClickListener(this);
            } else {
                ivDelete.setVisibility(GONE);
            }
        }

        if(mViewType == INTERACTIVE_VIEW)
        {
            // Handles the airport picker result. Only result code 1 with a Location under
            // SELECTED_LOCATION is applied. The request code tells which end was picked, and a
            // pick equal by location id to the other end is rejected with an error message instead
            // of being stored. After any non-null pick, if both airports are set, the listener is
            // told DOMESTIC when both are domestic and INTERNATIONAL otherwise.
            locationDialogCallbackListener = new DialogCallbackListener() {
                @Override
                public void onResult(int resultCode, int dialogRefRequestCode, Bundle data) {
                    if(resultCode == 1){
                        Location location=null;
                        if(data!=null) {
                            if(data.getParcelable("SELECTED_LOCATION") instanceof Location){
                                location = data.getParcelable("SELECTED_LOCATION");
                            }
                        }
                        if(location!=null){
                            if(dialogRefRequestCode == DEPT_LOC_REQ_CODE) {
                                // For example, with arrival id 42, a departure pick with id 42
                                // shows the error and keeps the old departure, while id 7 is
                                // accepted.
                                if(mDestinationAirport == null || mDestinationAirport.getLocationId()!= location.getLocationId())
                                setSourceAirport(location);
                                else
                                    MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(),"Departure and Arrival Location Can't be same.");
                            }
                            else if(dialogRefRequestCode == ARRIVAL_LOC_REQ_CODE)
                            {
                                if(mSourceAirport == null || mSourceAirport.getLocationId()!= location.getLocationId())
                                setDestinationAirport(location);
                                else
                                    MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(),"Departure and Arrival Location Can't be same.");
                            }
                            else
                            {
                                MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(),"Departure and Arrival Location Can't be same.");
                            }
                            // Send change in travel type data to parent
                            if(travelTypeChangeListener!=null && mSourceAirport!=null && mDestinationAirport!=null) {
                                if (mSourceAirport.isDomestic() && mDestinationAirport.isDomestic()) {
                                    travelTypeChangeListener.onTravelTypeChanged(TravelType.DOMESTIC);
                                } else {
                                    travelTypeChangeListener.onTravelTypeChanged(TravelType.INTERNATIONAL);
                                }
                            }
                        }
                    }
                }
            };

            // Receives the date-time dialog result; the two-argument success overload ignores the
            // button tag and forwards to the one-argument form.
            m_messageDialogCallback = new MessageDialogCallback<Bundle>() {
                @Override
                public void executeOnSuccess(Bundle value, final String successButtonTag) {
                  executeOnSuccess(value);
                }

                @Override
                public void executeOnError(Bundle value) {
                    // do nothing for now.

                }

                @Override
                public void executeOnSuccess(Bundle result) {
                    if(result != null) {

                        // The chosen departure is read from the StartDateTimeStamp key; a null
                        // here is ignored by setDepartureDateTime(), but the parent is still
                        // notified.
                        TimeStamp startDate = result.getParcelable("StartDateTimeStamp");

                        setDepartureDateTime(startDate);
                        // Lets a multi-city parent react to the new date, for instance to keep
                        // later legs consistent.
                        if(getParent() instanceof  MultiCitySegmentContainerView){
                            ((MultiCitySegmentContainerView)getParent()).notifyOnDepartureDateTimeChanged();
                        }
                    }
                }
            };

            // Only the interactive layout makes the date area clickable; the display layout gets
            // no click handlers.
            dateTimeContainer.setOnClickListener(this);

        }
    }

    /**
     * Maps the view type to a layout: interactive to the multi-city segment layout, any other
     * value to the minimal layout.
     */
    protected int getLayoutResId(){
        int layoutResId;
        if(mViewType == INTERACTIVE_VIEW){
            layoutResId = R.layout.view_segment_multi_city;
        }else{
            layoutResId = R.layout.view_segment_minimal;
        }
        return layoutResId;
    }

    /**
     * Stores both airports and the departure time in a SavedState that wraps the superclass state.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.mSourceAirport = this.mSourceAirport;
        ss.mDestinationAirport = this.mDestinationAirport;
        ss.mDepartureDateTime = this.mDepartureDateTime;
        return ss;
    }

    /**
     * Animates both containers vertically by one container height while spinning the swap icon 360
     * degrees over one second. The first swap moves source from 0 to h and destination from 0 to
     * -h. By then the container fields have been exchanged, so the second swap moves the view now
     * held as source from -h back to 0 and the other from h to 0, returning both to their layout
     * positions.
     */
    protected void swapSourceDestinationLocations()
    {
        // The source container's measured height is used as the distance for both containers, so
        // the two are assumed to be the same height.
        float heightOfSegmentContainer = sourceLocationContainer.getMeasuredHeight();

        List<ObjectAnimator> objectAnimatorList = new ArrayList<>();
        ObjectAnimator sourceLocationObjectAnimator = ObjectAnimator.ofFloat(sourceLocationContainer, "translationY", !isSwapped ? 0f : -heightOfSegmentContainer, !isSwapped ? heightOfSegmentContainer : 0f);
        objectAnimatorList.add(sourceLocationObjectAnimator);
        ObjectAnimator destLocationObjectAnimator = ObjectAnimator.ofFloat(destinationLocationContainer, "translationY", !isSwapped ? 0f : heightOfSegmentContainer, !isSwapped ? -heightOfSegmentContainer : 0f);
        objectAnimatorList.add(destLocationObjectAnimator);

        PropertyValuesHolder rotatePvh = PropertyValuesHolder.ofFloat("rotation", 0.0f, 360.0f);
        ObjectAnimator rotateObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(ivSwapSourceDestination, rotatePvh);
        objectAnimatorList.add(rotateObjectAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorList.toArray(new ObjectAnimator[objectAnimatorList.size()]));
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                // The airport data is exchanged as the animation starts, while the text view
                // fields are exchanged only when it ends; the labels keep their text and move with
                // their containers.
                Location temp = mSourceAirport;
                mSourceAirport = mDestinationAirport;
                mDestinationAirport = temp;
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                endAnimationTask();
            }
            // Per-listener guard so each started animation swaps the container fields exactly
            // once.
            private boolean animationEnded = false;

            private void endAnimationTask()
            {
                // Cancel is followed by end, so the containers are swapped only once.
                if (!animationEnded)
                {
                    animationEnded = true;
                    swapSourceDestinationContainers();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {
               endAnimationTask();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();

    }

    /**
     * Exchanges the container and text view references so that "source" always names the views now
     * sitting in the source position. Later clicks and setSourceAirport() then go to the right
     * on-screen views. isSwapped is toggled so the next animation starts from the translated
     * positions.
     */
    protected void swapSourceDestinationContainers()
    {
        //Swap containers
        View tempContainer = sourceLocationContainer;
        sourceLocationContainer = destinationLocationContainer;
        destinationLocationContainer = tempContainer;

        TextView tempTV;
        //Swap TextViews
        tempTV = tvSourceAirportIATA;
        tvSourceAirportIATA = tvDestinationAirportIATA;
        tvDestinationAirportIATA = tempTV;

        tempTV = tvSourceAirportName;
        tvSourceAirportName = tvDestinationAirportName;
        tvDestinationAirportName = tempTV;

        this.isSwapped = !isSwapped;
    }

    /**
     * Sets all three parts through their setters, so null arguments leave the current values in
     * place and the arrival setter also notifies a multi-city parent.
     */
    public void setSegment(Location sourceAirport, Location destinationAirport, TimeStamp departureDateTime)
    {
        setSourceAirport(sourceAirport);
        setDestinationAirport(destinationAirport);
        setDepartureDateTime(departureDateTime);
    }

    /**
     * Applies the saved airports and date first, then restores the superclass state with
     * mRestoring set around that call.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;

        setSegment(ss.mSourceAirport, ss.mDestinationAirport,ss.mDepartureDateTime);
        mRestoring = true;
        super.onRestoreInstanceState(ss.getSuperState());
        mRestoring = false;
    }

    @Override
    public void onClick(View v) {
        // Compares by id with the current container fields. After a swap these fields point at the
        // other views, so a tap on the top view still opens the departure picker.
        if(v.getId() == sourceLocationContainer.getId() || v.getId() == destinationLocationContainer.getId())
        {
            Bundle bundle = new Bundle();
            LocationPickerDialog locationPickerDialog = new LocationPickerDialog();
            locationPickerDialog.setDialogCallbackListener(locationDialogCallbackListener);
            // The picker is told it serves air travel and lists airports; the request code sent
            // here comes back in onResult to pick the end to update.
            bundle.putString("CURRENT_PRODUCT", Product.AIR.serialize());
            bundle.putInt("LOCATION_TYPE", LocationType.AIRPORT.getType());
            if(v.getId() == sourceLocationContainer.getId())
            {
                bundle.putInt("DialogRefRequestCode", DEPT_LOC_REQ_CODE);
                bundle.putInt("LOC_TITLE_RES", R.string.loc_dialog_title_departure_airport);
                locationPickerDialog.setArguments(bundle);
                locationPickerDialog.show(LocationPickerDialog.class.getCanonicalName());
                Log.i("RASL","source clicked By Var");
            }
            else if(v.getId() == destinationLocationContainer.getId())
            {
                bundle.putInt("DialogRefRequestCode", ARRIVAL_LOC_REQ_CODE);
                bundle.putInt("LOC_TITLE_RES", R.string.arrivalAirportText);
                locationPickerDialog.setArguments(bundle);
                locationPickerDialog.show(LocationPickerDialog.class.getCanonicalName());
                Log.i("RASL","Dest clicked By Var");
            }
        }
        else if(v.getId() == dateTimeContainer.getId())
        {
            DateTimeModel dateTimeModel = new DateTimeModel();
            dateTimeModel
                    .setDualCalendar(false)
                    .setCurrentSelectedTab(true)
                    .setStartCalendarTitle(ResourceUtility.getString(R.string.departureDateHeaderText))
                    .setStartTimeTitle(ResourceUtility.getString(R.string.departureTimeHeaderText))
                    .setStartTimeStampTitle(R.string.departureDateHeaderText)
                    .setShowMinutes(false)
                    .setShowClock(true)
                    .setSelectedStartTimeStamp(this.mDepartureDateTime)
                    .setMinTimeStamp(this.mMinDepartureDateTime)
                    .setEndDateOptionalString(ResourceUtility.getString(R.string.msg_select_return));
            // Restricts the time options offered in the picker to those allowed by the search
            // config; see getTimeValueTypeList() for the fallbacks.
            List<TimeValueTypes> timeValueTypeList = getTimeValueTypeList();
            if(timeValueTypeList!=null){
                dateTimeModel.setEnabledTimeValueOptions(timeValueTypeList);
            }

            ZDateTimeDialogFragment.newInstance(dateTimeModel, m_messageDialogCallback)
                    .show(BaseDialogFragment.getDialogTag());
        }else if (v.getId() == R.id.ivDelete) {
            if (getParent() instanceof MultiCitySegmentContainerView) {
                ((MultiCitySegmentContainerView)getParent()).removeSegment(this);
            }
        }
    }

    /**
     * Resolves a source click by the current field, or, when the field is null after a swap, by
     * the destination id.
     */
    private boolean isSourceContainerClicked(View v)
    {
        boolean isSourceContainerClicked = false;

        if(sourceLocationContainer !=null)
        {
            isSourceContainerClicked = v.getId() == sourceLocationContainer.getId();
        }
        else //If source and destination containers were swapped, then we need to the same otherwise
        {
            isSourceContainerClicked = (isSwapped && v.getId() == R.id.destinationLocationContainer);
        }

        return isSourceContainerClicked;
    }

    /**
     * Mirror of isSourceContainerClicked() for the arrival end.
     */
    private boolean isDestinationContainerClicked(View v)
    {
        boolean isDestinationContainerClicked = false;

        if(sourceLocationContainer !=null)
        {
            isDestinationContainerClicked = v.getId() == destinationLocationContainer.getId();
        }
        else //If source and destination containers were swapped, then we need to the same otherwise
        {
            isDestinationContainerClicked = (isSwapped && v.getId() == R.id.sourceLocationContainer);
        }

        return isDestinationContainerClicked;
    }

    /**
     * Travel type set from outside; getTimeValueTypeList() prefers it over the config's default
     * query.
     */
    public TravelType getTravelType() {
        return mTravelType;
    }

    public void setTravelType(TravelType mTravelType) {
        this.mTravelType = mTravelType;
    }




    /**
     * Parcelable holder for the segment state on top of the view's base state. The constructor
     * reading from a Parcel must read the fields in the same order writeToParcel writes them:
     * source, destination, then departure time.
     */
    static class SavedState extends BaseSavedState {
        private Location mSourceAirport;
        private Location mDestinationAirport;
        private TimeStamp mDepartureDateTime;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            mSourceAirport = in.readParcelable(Location.class.getClassLoader());
            mDestinationAirport = in.readParcelable(Location.class.getClassLoader());
            mDepartureDateTime = in.readParcelable(TimeStamp.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(mSourceAirport, flags);
            out.writeParcelable(mDestinationAirport,flags);
            out.writeParcelable(mDepartureDateTime, flags);
        }

        //required field that makes Parcelables from a Parcel
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };


    }

    public Location getSourceAirport() {
        return mSourceAirport;
    }

    public Location getDestinationAirport() {
        return mDestinationAirport;
    }

    public TimeStamp getDepartureDateTime() {
        return mDepartureDateTime;
    }

    /**
     * Null is ignored. The label is city and country code joined by a space and comma, for example
     * a city of Pune and a country code of IN show as "Pune ,IN". Unlike the arrival setter, this
     * one never notifies the parent.
     */
    public void setSourceAirport(Location mSourceAirport) {
        if(mSourceAirport!=null) {
            this.mSourceAirport = mSourceAirport;
            this.tvSourceAirportIATA.setText(mSourceAirport.getCode());
            this.tvSourceAirportName.setText(mSourceAirport.getCity() + " ," + mSourceAirport.getCountryCode());
        }
    }

    public void setDestinationAirport(Location mDestinationAirport) {

        // Defaults to informing a multi-city parent of the change.
        setDestinationAirport(mDestinationAirport,true);
    }

    /**
     * informParent false lets callers update the arrival airport without triggering
     * notifyOnDestinationAirportChanged().
     */
    public void setDestinationAirport(Location mDestinationAirport, boolean informParent) {

        if(mDestinationAirport!=null) {

            this.mDestinationAirport = mDestinationAirport;
            this.tvDestinationAirportIATA.setText(this.mDestinationAirport.getCode());
            this.tvDestinationAirportName.setText(this.mDestinationAirport.getCity() + " ," + this.mDestinationAirport.getCountryCode());
            if(getParent() instanceof  MultiCitySegmentContainerView && informParent){
                ((MultiCitySegmentContainerView)getParent()).notifyOnDestinationAirportChanged();

            }
        }
    }

    /**
     * Null is ignored. In the interactive layout, the day and month-year go to their views. When
     * tvAMPM exists, a CLOCK time shows the 12-hour value plus AM/PM, and any other time type
     * shows its display string in tvAMPM with the hour view hidden. Without tvAMPM, the hour shows
     * in tvDepartureTime. In the display layout, the date format depends on whether
     * tvDepartureTime exists.
     */
    public void setDepartureDateTime(TimeStamp mDepartureDateTime) {

        if(mDepartureDateTime!=null) {
            this.mDepartureDateTime = mDepartureDateTime;

            if (mViewType == INTERACTIVE_VIEW)
            {
                this.tvDate.setText(this.mDepartureDateTime.getDayAsDD());
                this.tvMonthYear.setText(this.mDepartureDateTime.getMonthYearAsMMMYY());

                if(tvAMPM !=null){
                    TimeValueTypes timeValueTypes = this.mDepartureDateTime.getTimeValueType();
                    if(TimeValueTypes.CLOCK.equals(timeValueTypes)){
                        this.tvDepartureTime.setText(this.mDepartureDateTime.getHoursIn12HRSDisplayString());
                        this.tvAMPM.setText(this.mDepartureDateTime.getAMPM());
                        this.tvAMPM.setVisibility(VISIBLE);
                        // Made visible again because a previous non-clock value may have hidden
                        // it.
                        this.tvDepartureTime.setVisibility(VISIBLE);
                    }else{
                        this.tvAMPM.setText(this.mDepartureDateTime.getTimeDisplayString());
                        this.tvDepartureTime.setVisibility(GONE);
                    }

                }else {
                    this.tvDepartureTime.setText(this.mDepartureDateTime.getTimeAsHHA());
                }
            }else{
                if(tvDepartureTime !=null) {
                    this.tvDate.setText(DateUtility.getDateInDDMMM(this.mDepartureDateTime.getDateTime()));
                    this.tvDepartureTime.setText(this.mDepartureDateTime.getTimeAsHHA());
                }else{
                    this.tvDate.setText(DateUtility.getDateInEEEDDMMMYY(this.mDepartureDateTime.getDateTime()));
                }
            }
        }
    }

    /**
     * Shows or hides the delete icon, for instance so a multi-city parent can keep a minimum
     * number of legs; does nothing when the layout has no delete icon.
     */
    public void setCanRemoveSegment(boolean canRemoveSegment){
        if(this.ivDelete !=null){
            this.ivDelete.setVisibility((canRemoveSegment) ? VISIBLE : GONE);
        }
    }

    public void setMinDepartureDateTime(TimeStamp minDepartureDateTime){
        this.mMinDepartureDateTime = minDepartureDateTime;
    }

    /**
     * Reads the air product config for the user; returns null when there is no product config or
     * no search config, and callers treat null as "use built-in defaults".
     */
    public AirSearchConfig getAirSearchConfig(){
        AirSearchConfig airSearchConfig = null;
        ProductConfig productConfig = UserUtility.getProductConfig(Product.AIR);
        if(productConfig != null && productConfig.getSearchConfig()!=null){
            airSearchConfig = (AirSearchConfig) productConfig.getSearchConfig();
        }
        return airSearchConfig;
    }


    public void setTravelTypeChangeListener(OnTravelTypeChangeListener travelTypeChangeListener) {
        this.travelTypeChangeListener = travelTypeChangeListener;
    }

    /**
     * Builds a Segment only when both airports are set, their location ids differ and a departure
     * time is set; otherwise it returns null, so callers must check for null before searching.
     */
    public Segment getSegment(){  //Should return a Segment object
        Segment segment = null;
        if(this.mSourceAirport!=null && mDestinationAirport!=null && mSourceAirport.getLocationId() != mDestinationAirport.getLocationId() && this.mDepartureDateTime!=null){
            //valid data to build Segment
            segment = new Segment(this.mSourceAirport, this.mDestinationAirport);
            segment.setDepartureDate(this.mDepartureDateTime.getDateTime());
            segment.setDepTime(this.mDepartureDateTime.getTimeValueWithHours());
        }
        return segment;
    }

    public void setFareCalendarCallback(FareCalendarCallback callback){
        this.fareCalendarCallback = callback;
    }

    /**
     * Current time, with its time value type taken from the first segment of the config's default
     * search query when one exists; otherwise the current time's own type is kept.
     */
    protected TimeStamp getDefaultTimeStamp(){
        TimeStamp timeStamp = TimeStamp.getCurrentTimeStamp();
        if(this.getAirSearchConfig()!=null && this.getAirSearchConfig().getDefaultAirSearchQuery()!=null ){
            List<Segment> defaultSegmentList =  this.getAirSearchConfig().getDefaultAirSearchQuery().getSegments();
            if(defaultSegmentList !=null && defaultSegmentList.size()>0){
                timeStamp.setTimeValueType(defaultSegmentList.get(0).getTimeValueTypes());
            }
        }
        return  timeStamp;
    }


    /**
     * Picks the allowed departure time options in three steps. First, the travel type set on this
     * view, or else the default query's type, is looked up in the config. If that yields null or
     * empty, the type from the unvalidated default query is used. If there is no config or that
     * query or its type is missing, every TimeValueTypes value is returned. For example, a
     * DOMESTIC view with no domestic entries falls back to the unvalidated query's type.
     */
    public List<TimeValueTypes> getTimeValueTypeList(){
        List<TimeValueTypes> timeValueTypeListToset  = new ArrayList<>();

        if(this.getAirSearchConfig()!=null && (this.getTravelType()!=null || this.getAirSearchConfig().getDefaultAirSearchQuery()!=null)){
            // valid travel type from travel type
            TravelType tt  = (this.getTravelType()==null)? this.getAirSearchConfig().getDefaultAirSearchQuery().getTravelType() : this.getTravelType();
            timeValueTypeListToset = this.getAirSearchConfig().getDepTimeValueSet(tt);
        }

        if(timeValueTypeListToset ==null || timeValueTypeListToset.size()==0 ){
            // no TimeStamp Set from AirSearch
            // check the travel type from #defaultAirSearchQueryWithoutValidation
            if(this.getAirSearchConfig()==null || this.getAirSearchConfig().getDefaultAirSearchQueryWithoutValidation()==null || this.getAirSearchConfig().getDefaultAirSearchQueryWithoutValidation().getTravelType()==null ){
                // no data avialable create one .
                timeValueTypeListToset= Arrays.asList(TimeValueTypes.values());
            }else{
                timeValueTypeListToset =this.getAirSearchConfig().getDepTimeValueSet(this.getAirSearchConfig().getDefaultAirSearchQueryWithoutValidation().getTravelType());
            }
        }
        return timeValueTypeListToset;
    }



    /**
     * Callback a host can register through setFareCalendarCallback() to supply fare calendar data.
     */
    public interface FareCalendarCallback {
        void getFareCalendar();
    }
}
