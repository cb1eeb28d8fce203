/*
 * Builds a collapsible passenger form card for a booking review screen and keeps it in step with a
 * Passenger object. The constructor inflates the layout and caches its widgets.
 * initializePassengerView then binds one Passenger and a RepriceDataModal: it wires listeners, the
 * profile-search dialogs and the birth-date picker, and builds optional sections for air
 * preferences, frequent fliers, documents and reporting parameters. updateViewElements copies
 * passenger values into the widgets, and validate copies widget contents back into the passenger
 * before checking them. The Passenger is the shared state in both directions, and
 * initializePassengerView must run before either of those methods.
 */
package com.alvovo.travolution.cart.android.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.UserFrequentFlier;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.views.AirPreferenceView;
import com.alvovo.travolution.cart.android.dialog.UserProfileDialog;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.CoTravellerProfile;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.prefrences.PassengerPreference;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.android.view.ReportingParamView;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.user.android.dialog.UserSearchDialog;
import com.alvovo.travolution.user.android.view.UserDocumentView;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.travolution.user.models.UserDocument;
import com.alvovo.travolution.user.models.UserDocumentType;
import com.alvovo.travolution.user.models.UserEmail;
import com.alvovo.travolution.user.models.UserInfoModal;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.datetime.BottomSheetDatePickerDialog;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.input.CustomSpinnerEditText;
import com.alvovo.widget.input.ZSpinnerItem;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PassengerView extends LinearLayout {
	/**
	 * Set by initializePassengerView and null until then. updateViewElements dereferences it
	 * without a check, but validate skips all work when it is null.
	 */
	private Passenger m_passenger;
	/**
	 * Only read inside initializePassengerView. Set it before that call; when it is null the
	 * heading shows the passenger's own pax label.
	 */
	private String m_passengerLabel;
	/**
	 * Rebuilt on each initializePassengerView call. Its result callback writes the picked date
	 * straight into m_passenger, not only into the text field.
	 */
	private BottomSheetDatePickerDialog m_birthDatePickerDialog;
	private Cart m_cart;
	/**
	 * Index 0 is treated specially: that passenger gets the logged-in user's saved documents and
	 * default birth date.
	 */
	private int m_passengerIndex;
	private CardView passengerHeadingContainer;
	private TextView tvPassengerLabel;
	private TextView tvPassengerName;
	private ViewGroup passengerFormContainer;
	private CustomEditText etFirstName;
	private CustomEditText etLastName;
	private CustomEditText etDateOfBirth;
	private CustomSpinner spTitle;
	private LinearLayout extraPassengerInfo;
	/**
	 * Filled once in the constructor. Both ZSpinnerItem arguments are the same text, so a title
	 * stored on the passenger is reselected by that text in setSelectedItemById.
	 */
	private List<ZSpinnerItem> titles;
	private ImageView ivSearchUser;
	private LinearLayout contactDetailsContainer;
	private CustomEditText etContactNumber;
	private CustomEditText etEmail;
	private LinearLayout emailOptionsContainer;
	private CustomEditText etInvoiceEmail;
	private CustomEditText etTicketEmail;
	private CustomEditText etItineraryEmail;
	private LinearLayout userDocumentContainer;
	private LinearLayout preferenceContainer;
	private LinearLayout frequentFliersContainer;
	private TextView tvFrequentFlierHeading;
	private LinearLayout frequentFliersView;
	private LinearLayout passengerReportingParamContainer;
	private TextView tvReportingParamHeading;
	private LinearLayout customPassengerReportingParams;
	private CustomEditText etUserId;
	private CustomEditText etEmployeeCode;
	private LinearLayout passengerReportingParams;

	public PassengerView(final Context context) {
		this(context, null);
	}

	public PassengerView(final Context context, @Nullable final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PassengerView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	/**
	 * The shorter constructors all delegate here. It forces match-parent width and vertical
	 * orientation, then inflates view_passenger_form with attachToRoot true. The returned view is
	 * therefore this PassengerView, and each findViewById searches the inflated children.
	 */
	public PassengerView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		titles = new ArrayList<>();
		titles.add(new ZSpinnerItem("Mr", "Mr"));
		titles.add(new ZSpinnerItem("Ms", "Ms"));
		titles.add(new ZSpinnerItem("Mrs", "Mrs"));
		titles.add(new ZSpinnerItem("Miss", "Miss"));
		titles.add(new ZSpinnerItem("Master", "Master"));
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.view_passenger_form, this, true);
		passengerHeadingContainer = (CardView) view.findViewById(R.id.passengerHeadingContainer);
		ivSearchUser = (ImageView) view.findViewById(R.id.ivSearchUser);
		tvPassengerLabel = (TextView) view.findViewById(R.id.tvPassengerLabel);
		tvPassengerName = (TextView) view.findViewById(R.id.tvPassengerName);
		passengerFormContainer = (ViewGroup) view.findViewById(R.id.passengerFormContainer);
		spTitle = (CustomSpinner) view.findViewById(R.id.spTitle);
		etFirstName = (CustomEditText) view.findViewById(R.id.etFirstName);
		etLastName = (CustomEditText) view.findViewById(R.id.etLastName);
		etDateOfBirth = (CustomEditText) view.findViewById(R.id.etDateOfBirth);
		extraPassengerInfo = (LinearLayout) view.findViewById(R.id.extraPassengerInfo);
		contactDetailsContainer = (LinearLayout) view.findViewById(R.id.contactDetailsContainer);
		etContactNumber = (CustomEditText) view.findViewById(R.id.etContactNumber);
		etEmail = (CustomEditText) view.findViewById(R.id.etEmail);
		emailOptionsContainer = (LinearLayout) view.findViewById(R.id.emailOptionsContainer);
		etInvoiceEmail = (CustomEditText) view.findViewById(R.id.etInvoiceEmail);
		etTicketEmail = (CustomEditText) view.findViewById(R.id.etTicketEmail);
		etItineraryEmail = (CustomEditText) view.findViewById(R.id.etItineraryEmail);
		userDocumentContainer = (LinearLayout) view.findViewById(R.id.userDocumentContainer);
		preferenceContainer = (LinearLayout) view.findViewById(R.id.preferenceContainer);
		frequentFliersContainer = (LinearLayout) view.findViewById(R.id.frequentFliersContainer);
		tvFrequentFlierHeading = (TextView) view.findViewById(R.id.tvFrequentFlierHeading);
		frequentFliersView = (LinearLayout) view.findViewById(R.id.frequentFliers);
		passengerReportingParamContainer= (LinearLayout) view.findViewById(R.id.passengerReportingParamContainer);
		tvReportingParamHeading=(TextView) view.findViewById(R.id.tvReportingParamHeading);
		customPassengerReportingParams=(LinearLayout) view.findViewById(R.id.customPassengerReportingParams);
		etUserId =(CustomEditText)view.findViewById(R.id.etUserId);
		etEmployeeCode=(CustomEditText)view.findViewById(R.id.etEmployeeCode);
		passengerReportingParams=(LinearLayout)view.findViewById(R.id.passengerReportingParams);
	}

	public Passenger getPassenger() {
		return m_passenger;
	}

	/**
	 * Does nothing when passenger is null. The search icon has three outcomes: a user-search
	 * dialog when booking profiles can be managed, a co-traveller picker when co-traveller
	 * profiles exist, and hidden otherwise. Everything from the date picker onward runs inside one
	 * try block, so an exception there is logged and skips the remaining section building and the
	 * final updateViewElements call.
	 */
	public void initializePassengerView(Passenger passenger, RepriceDataModal repriceDataModal, int passengerIndex, BaseReviewActivity.OnChargeableElementSelectedListener chargeableElementSelectedListener) {
		this.m_passenger = passenger;
		this.m_passengerIndex = passengerIndex;
		if(m_passenger != null){
			// The heading tap toggles the form body between VISIBLE and GONE. showError and the
			// user-search callback open the form by calling performClick here, so this toggle must
			// stay the heading's click action.
			passengerHeadingContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (passengerFormContainer.getVisibility() == View.VISIBLE) {
						passengerFormContainer.setVisibility(View.GONE);
					} else {
						passengerFormContainer.setVisibility(View.VISIBLE);
					}
				}
			});
			// Keeps the heading name live as "<title> <first> <last>". For example, title Mr,
			// first name "Ann" and an empty last name give "Mr Ann " with a trailing space. The
			// title is read from spTitle's current selection, which is set further below before
			// updateViewElements first fills these fields.
			etFirstName.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					String name= spTitle.getSelectedItem().getDisplayString()+" "+s.toString()+" "+etLastName.getText().toString();
					tvPassengerName.setText(name);
				}
			});
			etLastName.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					String name=spTitle.getSelectedItem().getDisplayString()+" "+ etFirstName.getText().toString()+" "+s.toString();
					tvPassengerName.setText(name);
				}
			});
			// The label is chosen only here, which is why setPassengerLabel has no effect after
			// this call.
			tvPassengerLabel.setText(m_passengerLabel==null?m_passenger.getPaxLabel():m_passengerLabel);
			// Initial heading text. The text watchers replace it as soon as updateViewElements
			// sets the name fields.
			tvPassengerName.setText(m_passenger.getPaxDisplayString());
			if(repriceDataModal != null && repriceDataModal.canManageUserBookingProfile()){
				ivSearchUser.setVisibility(View.VISIBLE);
				ivSearchUser.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UserSearchDialog userSearchDialog=new UserSearchDialog();
						userSearchDialog.setDialogCallbackListener(new DialogCallbackListener() {
							@Override
							public void onResult(int resultCode, int requestCode, Bundle bundle) {
								if(resultCode == DialogCallbackListener.RESULT_OK){
									// The two parcelables are read under fixed keys that must
									// match what UserSearchDialog puts in its result bundle. The
									// form is opened first so the refilled fields are visible.
									UserBookingProfile userBookingProfile=bundle.getParcelable("SELECTED_UBP");
									UserInfoModal userInfoModal=bundle.getParcelable("SELECTED_USER_INFO");
									if(passengerFormContainer.getVisibility() != View.VISIBLE){
										passengerHeadingContainer.performClick();
									}
									// The passenger model is updated from the chosen profile, the
									// user info and the cart. updateViewElements then repaints
									// every widget from that model.
									m_passenger.update(userBookingProfile, userInfoModal, repriceDataModal.getCart());
									updateViewElements();
								}
							}
						});
						userSearchDialog.show(UserSearchDialog.class.getCanonicalName());
					}
				});
				// The title listener is registered only in this branch and only when the passenger
				// is editable. In the other branches a title change shows in the heading only
				// after a name field changes.
				if(!repriceDataModal.isPassengerReadOnly()) {
					spTitle.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
						@Override
						public void onItemSelectedListener(IZSpinnerItem selectedItem, int position, SelectionFlag selectionFlag) {
							String name = selectedItem.getDisplayString() + " " + etFirstName.getText().toString() + " " + etLastName.getText().toString();
							tvPassengerName.setText(name);
						}
					});
				}
			}else if(repriceDataModal!=null && !CollectionUtility.isCollectionNullOrEmpty(repriceDataModal.getCoTravellerProfileList())){
				ivSearchUser.setVisibility(View.VISIBLE);
				ivSearchUser.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UserProfileDialog userProfileDialog=new UserProfileDialog();
						Bundle bundle=new Bundle();
						// The list puts the logged-in user's own profile first, followed by the
						// co-travellers; see getCoTravellerProfileList.
						bundle.putSerializable("user_profile_list",getCoTravellerProfileList(repriceDataModal));
						userProfileDialog.setArguments(bundle);
						userProfileDialog.setDialogCallbackListener(new DialogCallbackListener() {
							@Override
							public void onResult(int resultCode, int requestCode, Bundle bundle) {
								if (resultCode == DialogCallbackListener.RESULT_OK) {
									// The key string must match exactly, spelling included, the
									// one the profile dialog uses for its result.
									CoTravellerProfile cotravellerProfile = (CoTravellerProfile) bundle.getSerializable("selecte_user_profile_option");
									m_passenger.update(cotravellerProfile);
									updateViewElements();
								}
							}
						});
						userProfileDialog.show(UserSearchDialog.class.getCanonicalName());
					}
				});
			}
			else {
				ivSearchUser.setVisibility(View.GONE);
			}
			// The title defaults to the first entry. updateViewElements later replaces it with the
			// passenger's own title when one is set.
			spTitle.setItems(titles);
			spTitle.setSelectedItem(titles.get(0));
			spTitle.setRequired(true);
			etFirstName.setRequired(true);
			etLastName.setRequired(true);
			try {
				// The picker opens on the passenger's current birth date. Min and max age limits,
				// which depend on the passenger type, are applied only when a pax type is present.
				m_birthDatePickerDialog = new BottomSheetDatePickerDialog(getContext());
				m_birthDatePickerDialog.setSelectedDate(m_passenger.getDateOfBirth());
				if (m_passenger.getPaxType() != null) {
					m_birthDatePickerDialog.setMinMaxDate(m_passenger.getPaxType().getMinAge(m_passenger.getType()), m_passenger.getPaxType().getMaxAge(m_passenger.getType()));
				}
				// Not focusable, so a tap never brings up the keyboard. The touch listener opens
				// the picker on finger-up instead, and returns false so the event still reaches
				// the view's normal handling.
				etDateOfBirth.setFocusable(false);
				etDateOfBirth.setClickable(true);
				etDateOfBirth.setTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
							// The isShowing check stops repeated taps from stacking picker
							// instances. The sheet is expanded before show so the whole calendar
							// is visible at once.
							if (m_birthDatePickerDialog != null && !m_birthDatePickerDialog.isShowing()) {
								m_birthDatePickerDialog.getBottomSheetBehaviour().setState(BottomSheetBehavior.STATE_EXPANDED);
								m_birthDatePickerDialog.show();
							}
						}
						return false;
					}
				});
				m_birthDatePickerDialog.setDateCallbackListener(new DialogCallbackListener() {
					@Override
					public void onResult(int resultCode, int requestCode, Bundle bundle) {
						if (resultCode == DialogCallbackListener.RESULT_OK) {
							// The picker returns epoch milliseconds under "SelectedDate". They are
							// converted with a Calendar in the device's default time zone, stored
							// on the passenger, and shown as DDMMYYYY text, which validate parses
							// back later.
							long selectedDate = bundle.getLong("SelectedDate");
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(selectedDate);
							m_passenger.setDateOfBirth(calendar);
							etDateOfBirth.setText(DateUtility.getDateDDMMYYYY(calendar));
						}
					}
				});
				// In read-only mode only the title and the two name fields are locked. The birth
				// date stays editable.
				if (repriceDataModal != null && repriceDataModal.isPassengerReadOnly()) {
					spTitle.setClickable(false);
					spTitle.setEnabled(false);
					etFirstName.setEnabled(false);
					etFirstName.setClickable(false);
					etLastName.setEnabled(false);
					etLastName.setClickable(false);
				}
				// With no reprice data, the birth date keeps its earlier required state and the
				// extra section stays hidden.
				if (repriceDataModal != null) {
					etDateOfBirth.setRequired(repriceDataModal.isBirthDateMandatory());
					// result status 1: reprice succeeded
					if ((repriceDataModal.getResultStatus() == RepriceDataModal.STATUS_BOOKING_DETAILS)) {
						extraPassengerInfo.setVisibility(View.VISIBLE);
						// Cart type limits the sections: air preferences only for AIR carts,
						// documents for any cart, and reporting parameters for every cart except
						// HOTEL.
						if (Product.AIR.equals(repriceDataModal.getCart().getCartType())) {
							initializeAirPreferences(repriceDataModal, chargeableElementSelectedListener);
						}
						initializeUserDocuments(repriceDataModal,passengerIndex);
						if(!Product.HOTEL.equals(repriceDataModal.getCart().getCartType())){
							initializePassengerReportingParam(repriceDataModal);
						}
					} else if(!CollectionUtility.isCollectionNullOrEmpty(repriceDataModal.getReportingParams(ReportingParam.ParamGranularity.PASSENGER))) {
						extraPassengerInfo.setVisibility(View.VISIBLE);
						initializePassengerReportingParam(repriceDataModal);
					}else{
						extraPassengerInfo.setVisibility(View.GONE);
					}
				} else {
					extraPassengerInfo.setVisibility(View.GONE);
				}
				// Must come after the sections are built. updateViewElements fills only containers
				// that are visible and already have children.
				updateViewElements();
			} catch (Exception e) {
				Log.e("PassengerView", "Error", e);
			}
		}
	}

	private void initializePassengerContactDetails(RepriceDataModal repriceDataModal) {
		if (repriceDataModal != null && repriceDataModal.isTakeAllPaxEmailMobile()) {
			contactDetailsContainer.setVisibility(View.VISIBLE);
			if (repriceDataModal.isDisplayEmailOptions()) {
				etEmail.setVisibility(View.GONE);
				emailOptionsContainer.setVisibility(View.VISIBLE);
			} else {
				etEmail.setVisibility(View.VISIBLE);
				emailOptionsContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The guard needs an AIR cart and an AirPassenger. One AirPreferenceView is added per AirItem,
	 * in cart order. A frequent-flier row is then built for each supporting carrier, but only when
	 * both the carrier array and the flier list are non-empty; otherwise the frequent-flier block
	 * is hidden.
	 */
	private void initializeAirPreferences(RepriceDataModal repriceDataModal, BaseReviewActivity.OnChargeableElementSelectedListener chargeableElementSelectedListener) {
		if (repriceDataModal != null && repriceDataModal.getCart() != null && Product.AIR.equals(repriceDataModal.getCart().getCartType()) && m_passenger instanceof AirPassenger) {
			AirPassenger airPassenger = (AirPassenger) m_passenger;
			// Placeholder preferences are added before the loop so the AirPreferenceViews built
			// below already see them.
			addDummyPreferenceData(repriceDataModal.getCart().getAllItems());
			for (AbstractItem item : repriceDataModal.getCart().getAllItems()) {
				if (item instanceof AirItem) {
					AirItem airItem = (AirItem) item;
					AirPreferenceView airPreferenceView = new AirPreferenceView(getContext());
					preferenceContainer.addView(airPreferenceView);
					airPreferenceView.initializeView(airItem, airPassenger, chargeableElementSelectedListener);
				}
			}
			if (repriceDataModal != null && !CollectionUtility.isArrayNullOrEmpty(repriceDataModal.getCarrierCodesSupportsFrequentFliers()) && !CollectionUtility.isCollectionNullOrEmpty(repriceDataModal.getFrequentFliers())) {
				frequentFliersContainer.setVisibility(View.VISIBLE);
				String[] carriers = repriceDataModal.getCarrierCodesSupportsFrequentFliers();
				for (String carrierCode : carriers) {
					// Position in the flier list of the flier whose code matches this carrier,
					// ignoring case, or -1. For example, with carriers ["XX","YY"] and fliers [xx,
					// ZZ], XX gets index 0 and is preselected, and YY gets -1 and stays
					// unselected.
					int index = getIndexOfFrequentFlier(repriceDataModal, carrierCode);
					CustomSpinnerEditText csView = new CustomSpinnerEditText(getContext());
					// Each row offers every flier from the reprice data. Its membership text
					// starts as the passenger's stored value for this carrier, which may be null.
					// When the user picks a flier, its id is looked up in the passenger's
					// code-to-membership map, and the text is replaced only if a value is found
					// there.
					csView.initializeView(repriceDataModal.getFrequentFliers(), null, airPassenger.getFrequentFliersMap().get(carrierCode), new CustomSpinnerEditText.OnItemSelectedListener() {
						@Override
						public void onItemSelected(IZSpinnerItem zSpinnerItem, int pos, CustomEditText customEditText) {
							if(m_passenger !=null && m_passenger instanceof AirPassenger && zSpinnerItem !=null && customEditText!=null) {
								AirPassenger passenger=((AirPassenger)m_passenger);
								Map<String,String> frequentFliersMap=passenger.getFrequentFlierCodeMemberShipIdMap();
								if(frequentFliersMap.get(zSpinnerItem.getItemId())!=null){
									customEditText.setText(frequentFliersMap.get(zSpinnerItem.getItemId()));
								}
							}
						}
					});
					csView.setCustomSpinnerDialogTitle("Select Frequent Flier");
					csView.setCustomSpinnerHint("Frequent Flier [" + carrierCode + "]");
					csView.setEditTextHint("Membership Id [" + carrierCode + "]");
					// The carrier code is kept as the tag. validateProductPreferences files the
					// chosen flier under that carrier.
					csView.setCustomTag(carrierCode);
					if (index >= 0 && repriceDataModal.getFrequentFliers().size() > index) {
						csView.setSelectedItem(repriceDataModal.getFrequentFliers().get(index));
					}
					frequentFliersView.addView(csView);
				}
			} else {
				frequentFliersContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Linear scan that returns the first case-insensitive code match. It returns -1 for a null
	 * model, an empty list or no match.
	 */
	private int getIndexOfFrequentFlier(RepriceDataModal repriceDataModal, String carrierCode) {
		if (repriceDataModal != null) {
			List<UserFrequentFlier> userFrequentFliers = repriceDataModal.getFrequentFliers();
			for (int i = 0; i < userFrequentFliers.size(); i++) {
				if (userFrequentFliers.get(i).getCode().equalsIgnoreCase(carrierCode)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Shows the block only when the model asks for passenger reporting parameters. The user-id and
	 * employee-code fields get their own flags, and those visibilities later decide whether
	 * updateViewElements fills them. One ReportingParamView is built for each passenger-level
	 * parameter, prefilled from the passenger's stored value for that parameter id.
	 */
	private void initializePassengerReportingParam(RepriceDataModal repriceDataModal){
		if(repriceDataModal!=null && repriceDataModal.isTakePassengerReportingParams()){
			passengerReportingParamContainer.setVisibility(View.VISIBLE);
			etUserId.setVisibility(repriceDataModal.isShowUserIdRM() ? View.VISIBLE: View.GONE);
			etEmployeeCode.setVisibility(repriceDataModal.isShowEmployeeCodeRM() ? View.VISIBLE: View.GONE);
			if(!CollectionUtility.isCollectionNullOrEmpty(repriceDataModal.getReportingParams(ReportingParam.ParamGranularity.PASSENGER))){
				for(ReportingParam reportingParam:repriceDataModal.getReportingParams(ReportingParam.ParamGranularity.PASSENGER)){
					ReportingParamView reportingParamView=new ReportingParamView(getContext());
					reportingParamView.initializeView(reportingParam,m_passenger.getReportingParamsById(reportingParam.getId()),null);
					passengerReportingParams.addView(reportingParamView);
				}
			}
		}else{
			passengerReportingParamContainer.setVisibility(View.GONE);
		}
	}
	/**
	 * Two independent steps. A non-domestic AIR search adds a passport view, whose mandatory flag
	 * comes from the model, and a visa view. When document details are taken and enabled types
	 * exist, the first passenger also gets one prefilled view per saved document, and every
	 * passenger gets one blank view. Example: passenger 0 on an international air cart with two
	 * saved documents ends up with five document views.
	 */
	private void initializeUserDocuments(RepriceDataModal repriceDataModal, int passengerIndex) {
		if (repriceDataModal != null && repriceDataModal.getCart() != null
				&& repriceDataModal.getCart().getSearchQuery() != null
				&& !repriceDataModal.getCart().getSearchQuery().isDomestic()
				&& Product.AIR.equals(repriceDataModal.getCart().getCartType())) {
			UserDocumentView passportDetailView=new UserDocumentView(getContext());
			passportDetailView.initializeView(UserDocumentType.PASSPORT);
			passportDetailView.setMandatory(repriceDataModal.isPassportDetailsMandatory());
			userDocumentContainer.addView(passportDetailView);
			UserDocumentView visaDetailView=new UserDocumentView(getContext());
			visaDetailView.initializeView(UserDocumentType.VISA);
			userDocumentContainer.addView(visaDetailView);
		}
		if(repriceDataModal!=null && repriceDataModal.isTakeDocumentDetails()
				&& !CollectionUtility.isCollectionNullOrEmpty(repriceDataModal.getEnabledUserDocumentType())){
			if(passengerIndex==0 && !CollectionUtility.isCollectionNullOrEmpty(repriceDataModal.getLoggedUserDocuments())){
				for(UserDocument userDocument: repriceDataModal.getLoggedUserDocuments()){
					UserDocumentView userDocumentView=new UserDocumentView(getContext());
					userDocumentView.initializeView(repriceDataModal.getEnabledUserDocumentType());
					userDocumentView.setUserDocument(userDocument,"");
					userDocumentContainer.addView(userDocumentView);
				}
			}
			UserDocumentView userDocumentView=new UserDocumentView(getContext());
			userDocumentView.initializeView(repriceDataModal.getEnabledUserDocumentType());
			userDocumentContainer.addView(userDocumentView);
		}
	}

	/**
	 * Opens the form only if it is collapsed. Calling it on an open form never closes it.
	 */
	private void showError() {
		if (passengerFormContainer.getVisibility() != View.VISIBLE) {
			passengerHeadingContainer.performClick();
		}
	}
	/**
	 * Requires a logged-in user, since the user is dereferenced. Names are trimmed, with null
	 * shown as empty. The title is replaced only when the passenger has one.
	 */
	public void updateViewElements(){
		User user =UserUtility.getLoggedUser();
		// Profile key 0 is the logged-in user's default profile; its birth date is shown for the
		// first passenger when that passenger has none.
		UserBookingProfile defaultProfile = user.getUserProfilesMap().get(0);
		if(m_passenger.getTitle()!=null){
			spTitle.setSelectedItemById(m_passenger.getTitle());
		}
		etFirstName.setText(StringUtility.trimAndNullIsEmpty(m_passenger.getFirstName()));
		etLastName.setText(StringUtility.trimAndNullIsEmpty(m_passenger.getLastName()));
		// For the first passenger with no birth date, the default profile's date is only
		// displayed. validate later parses this text and stores it on the passenger.
		if(m_passenger.getDateOfBirth()!=null){
			etDateOfBirth.setText(DateUtility.getDateDDMMYYYY(m_passenger.getDateOfBirth()));
		}else if(m_passengerIndex==0 && defaultProfile!=null){
			etDateOfBirth.setText(DateUtility.getDateDDMMYYYY(defaultProfile.getDob()));
		}
		if(etUserId.getVisibility()==View.VISIBLE){
			// Filled only when initializePassengerReportingParam made the field visible.
			// String.valueOf turns the id into its text form.
			etUserId.setText(String.valueOf(m_passenger.getUserId()));
		}
		if(etEmployeeCode.getVisibility()==View.VISIBLE) {
			// The passenger's code wins when it is non-blank. Otherwise the logged user's default
			// profile code is shown, if that profile and its code exist.
			if(StringUtility.trimAndEmptyIsNull(m_passenger.getEmployeeCode())!=null){
				etEmployeeCode.setText(m_passenger.getEmployeeCode());
			}else if(UserUtility.getLoggedUser().getDefaultUserProfile()!=null && UserUtility.getLoggedUser().getDefaultUserProfile().getEmployeeCode()!=null){
				etEmployeeCode.setText(UserUtility.getLoggedUser().getDefaultUserProfile().getEmployeeCode());
			}
		}
		// Contact fields fall back to the logged user's number and email when the passenger has
		// none. These sections are filled only when the extra section is visible.
		if(extraPassengerInfo.getVisibility()==View.VISIBLE){
			if(contactDetailsContainer.getVisibility()==View.VISIBLE){
				if(StringUtility.isNonEmpty(m_passenger.getContactNumber())){
					etContactNumber.setText(m_passenger.getContactNumber());
				}else {
					etContactNumber.setText(user.getContactNo());
				}
				if(etEmail.getVisibility()==View.VISIBLE){
					if(StringUtility.isNonEmpty(m_passenger.getContactEmail())){
						etEmail.setText(m_passenger.getContactEmail());
					}else {
						etEmail.setText(user.getEmail());
					}
				}else if(emailOptionsContainer.getVisibility()==View.VISIBLE){
					if(!CollectionUtility.isCollectionNullOrEmpty(m_passenger.getUserEmails())){
						// Each email fills only the first matching role, checked in the order
						// invoice, itinerary, ticket. An address flagged for both invoice and
						// ticket fills only the invoice field, and a later email with the same
						// role overwrites an earlier one.
						for(UserEmail userEmail:m_passenger.getUserEmails()) {
							if (userEmail.isReceiveInvoice()) {
								etInvoiceEmail.setText(userEmail.getEmail());
							} else if (userEmail.isReceiveItinerary()) {
								etItineraryEmail.setText(userEmail.getEmail());
							} else if (userEmail.isReceiveTicket()) {
								etTicketEmail.setText(userEmail.getEmail());
							}
						}
					}else {
						etInvoiceEmail.setText(m_passenger.getContactEmail());
						etItineraryEmail.setText(m_passenger.getContactEmail());
						etTicketEmail.setText(m_passenger.getContactEmail());
					}
				}
			}
			if(m_passenger instanceof AirPassenger) {
				AirPassenger airPassenger = (AirPassenger) m_passenger;
				// Preference views and frequent-flier rows are repainted from the passenger.
				// Frequent-flier rows are touched only when the passenger's membership map is
				// non-empty.
				if (preferenceContainer.getVisibility() == View.VISIBLE && preferenceContainer.getChildCount() > 0) {
					for (int i = 0; i < preferenceContainer.getChildCount(); i++) {
						View view = preferenceContainer.getChildAt(i);
						if (view instanceof AirPreferenceView) {
							AirPreferenceView airPreferenceView = (AirPreferenceView) view;
							airPreferenceView.updateView(airPassenger);
						}
					}
				}
				if (frequentFliersView.getVisibility() == View.VISIBLE && frequentFliersView.getChildCount() > 0) {
					if (!CollectionUtility.isMapNullOrEmpty(airPassenger.getFrequentFlierCodeMemberShipIdMap())) {
						for (int i = 0; i < frequentFliersView.getChildCount(); i++) {
							View view = frequentFliersView.getChildAt(i);
							if (view instanceof CustomSpinnerEditText) {
								CustomSpinnerEditText ffSpinnerEditText = (CustomSpinnerEditText) view;
								ffSpinnerEditText.updateView(airPassenger.getFrequentFlierCodeMemberShipIdMap());
							}
						}
					}
				}
			}
			// For each CustomSpinnerEditText child, every listed flier gets its membership id from
			// the passenger's map, or null when the code is absent. The list is then set back on
			// the spinner.
			if (userDocumentContainer.getVisibility() == View.VISIBLE && userDocumentContainer.getChildCount() > 0) {
				for (int i = 0; i < userDocumentContainer.getChildCount(); i++) {
					View view = userDocumentContainer.getChildAt(i);
					if (view instanceof CustomSpinnerEditText && m_passenger instanceof AirPassenger) {
						CustomSpinnerEditText ffSpinnerEditText = (CustomSpinnerEditText) view;
						AirPassenger airPassenger=(AirPassenger)m_passenger;
						Map<String,String> ffMap=airPassenger.getFrequentFlierCodeMemberShipIdMap();
						UserFrequentFlier selecetItem=(UserFrequentFlier)ffSpinnerEditText.getSelectedKey();
						List<UserFrequentFlier> list=(List<UserFrequentFlier>)ffSpinnerEditText.getItems();
						if(!CollectionUtility.isCollectionNullOrEmpty(list)){
							for(UserFrequentFlier userFrequentFlier:list){
								if(ffMap.containsKey(userFrequentFlier.getCode())){
									userFrequentFlier.setMembershipId(ffMap.get(userFrequentFlier.getCode()));
								}else{
									userFrequentFlier.setMembershipId(null);
								}
								// Matching by code swaps in the list's own object, so the
								// reselected item carries the refreshed membership id shown as the
								// dependent value.
								if(selecetItem!=null && selecetItem.getCode().equals(userFrequentFlier.getCode())){
									selecetItem=userFrequentFlier;
								}
							}
						}
						ffSpinnerEditText.setItems(list);
						if(selecetItem!=null) {
							ffSpinnerEditText.setSelectedItem(selecetItem);
							ffSpinnerEditText.setDependentValue(selecetItem.getMembershipId());
						}
					}
				}
			}
			// Each parameter view is set from the passenger's map by its parameter id. Nothing
			// changes when the map is empty.
			if(passengerReportingParams.getVisibility()==View.VISIBLE && passengerReportingParams.getChildCount()>0){
				if (!CollectionUtility.isMapNullOrEmpty(m_passenger.getReportingParams())) {
					for (int i = 0; i < passengerReportingParams.getChildCount(); i++) {
						View view = passengerReportingParams.getChildAt(i);
						if (view instanceof ReportingParamView) {
							ReportingParamView paramView = (ReportingParamView) view;
							String strValue=m_passenger.getReportingParams().get(paramView.getReportingParamId());
							paramView.setSelectedValue(strValue);
						}
					}
				}
			}
		}
	}
	/**
	 * Copies the widgets into the passenger before checking: the title id, the untrimmed names and
	 * the parsed birth date. Every check runs instead of stopping at the first failure, so all
	 * field errors show together. The deeper checks run only for the booking-details status, and
	 * each failure opens the form through showError. Returns true when no passenger is bound.
	 */
	public boolean validate(RepriceDataModal repriceDataModal){
		boolean valid= true;
		if(m_passenger!=null){
			if(spTitle.getSelectedItem()!=null){
				m_passenger.setTitle(spTitle.getSelectedItem().getItemId());
			}
			m_passenger.setFirstName(etFirstName.getText().toString());
			m_passenger.setLastName(etLastName.getText().toString());
			if(etDateOfBirth!=null) {
				// Empty or unparsable text gives null. A mandatory birth date then fails the check
				// below.
				m_passenger.setDateOfBirth(DateUtility.getCalendarInDDMMYYNullIfError(etDateOfBirth.getText().toString()));
			}
			valid = true;
			if(!StringUtility.isNonEmpty(m_passenger.getTitle())){
				spTitle.setError("Please Select Title");
				valid=false;
			}
			if(!StringUtility.isNonEmpty(m_passenger.getFirstName())){
				etFirstName.setError("Please Enter First Name");
				valid=false;
			}
			if(!StringUtility.isNonEmpty(m_passenger.getLastName())){
				etLastName.setError("Please Enter Last Name");
				valid=false;
			}
			if(m_passenger.getDateOfBirth()==null && repriceDataModal!=null && repriceDataModal.isBirthDateMandatory()) {
				etDateOfBirth.setError("Please Select Birth date");
				valid = false;
			}
			if(repriceDataModal!=null && repriceDataModal.getResultStatus()==RepriceDataModal.STATUS_BOOKING_DETAILS){
				// Contact details are checked only while their container is visible.
				if(contactDetailsContainer !=null && contactDetailsContainer.getVisibility()== View.VISIBLE && !validateContactInfo(repriceDataModal)){
					showError();
					valid=false;
				}
				// validateProductPreferences also saves the frequent-flier choices on the
				// passenger, so those choices are stored only when validate runs with the
				// booking-details status.
				if(!validateProductPreferences(repriceDataModal)){
					showError();
					valid=false;
				}
				if(!validateDocuments(repriceDataModal)){
					showError();
					valid = false;
				}
				// Required reporting parameters are checked and stored here, together with the
				// employee code when that field is enabled.
				if(!validatePassengerReportingParams(repriceDataModal)){
					showError();
					valid = false;
				}
			}

		}

		return valid;
	}
	public boolean validateContactInfo(RepriceDataModal repriceDataModal){
		boolean valid=true;
		if(etEmail.getVisibility()==View.VISIBLE){
			if(!etEmail.getText().toString().trim().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")){
				etEmail.setError("Please enter valid email id");
				valid=false;
			}
		}
		String contactNo=etContactNumber.getText().toString().trim();
		if(!contactNo.matches("^[0-9]*$")||contactNo.length()<6){
			etContactNumber.setError("Please enter valid contact number");
			valid=false;
		}
		return valid;
	}
	/**
	 * Stops at the first AirPreferenceView that fails, and in that case the frequent-flier choices
	 * are not saved. Otherwise each row with a selected flier and a non-empty membership id adds a
	 * UserFrequentFlier under the row's carrier tag. The AirPassenger cast relies on these rows
	 * being built only for air passengers.
	 */
	public boolean validateProductPreferences(RepriceDataModal repriceDataModal){
		if(preferenceContainer !=null && preferenceContainer.getChildCount()>0){
			for(int i=0; i< preferenceContainer.getChildCount(); i++){
				if(preferenceContainer.getChildAt(i) instanceof AirPreferenceView){
					if(!((AirPreferenceView)preferenceContainer.getChildAt(i)).validate()){
						return false;
					}
				}
			}
		}
		if(frequentFliersView !=null && frequentFliersView.getChildCount()>0){
			for(int i=0; i<frequentFliersView.getChildCount(); i++){
				if(frequentFliersView.getChildAt(i) instanceof CustomSpinnerEditText){
					CustomSpinnerEditText customSpinnerEditText=(CustomSpinnerEditText)frequentFliersView.getChildAt(i);
					if(customSpinnerEditText.getSelectedKey() !=null && StringUtility.isNonEmpty(customSpinnerEditText.getSelectedValue())){
						((AirPassenger)m_passenger).addFrequentFliersPreference(customSpinnerEditText.getCustomTag(),new UserFrequentFlier(customSpinnerEditText.getSelectedKey().getItemId(),customSpinnerEditText.getSelectedKey().getDisplayString(),customSpinnerEditText.getSelectedValue()));
					}
				}
			}
		}
		return true;
	}
	public boolean validateDocuments(RepriceDataModal repriceDataModal){
		boolean passportDetailsMandatory= repriceDataModal.isPassportDetailsMandatory();
		boolean documentDetailsMandatory =repriceDataModal.isDocumentDetailsMandatory();
		return true;
	}
	/**
	 * The employee code is copied whenever the model shows that field. Parameters are processed in
	 * view order. The first required parameter left empty gets an error and returns false, so
	 * later parameters are not stored. Optional parameters are stored even when empty.
	 */
	public boolean validatePassengerReportingParams(RepriceDataModal repriceDataModal) {
		if (repriceDataModal.isShowEmployeeCodeRM()) {
			m_passenger.setEmployeeCode(etEmployeeCode.getText().toString());
		}
		if (passengerReportingParams != null && passengerReportingParams.getChildCount() > 0) {
			for (int i = 0; i < passengerReportingParams.getChildCount(); i++) {
				if (passengerReportingParams.getChildAt(i) instanceof ReportingParamView) {
					ReportingParamView reportingParamView = (ReportingParamView) passengerReportingParams.getChildAt(i);
					if(reportingParamView.getReportingParam()!=null){
						String paramValue = reportingParamView.getSelectedValue();
						if (!StringUtility.isNonEmpty(paramValue) && reportingParamView.getReportingParam().isRequired()) {
							reportingParamView.setError();
							return false;
						}else {
							reportingParamView.clearError();
							m_passenger.addReportingParam(reportingParamView.getReportingParamId(), paramValue);
						}

					}

				}
			}
		}
		return true;
	}

	/**
	 * Takes effect only when called before initializePassengerView.
	 */
	public void setPassengerLabel(String passengerLabel) {
		this.m_passengerLabel =passengerLabel;
	}

	// Fills empty meal/baggage preferences of every second item with an "NA" placeholder
	private void addDummyPreferenceData(ArrayList<AbstractItem> items){
		// The first pass records whether any item has meal or baggage preferences. The placeholder
		// is a single shared list holding one preference with code "-1" and description "NA". A
		// meal placeholder goes only to an item with no meal, baggage, seat or SSR preferences; a
		// baggage placeholder only to one with no baggage, seat or SSR preferences. Both are
		// applied only when some item had that kind of preference.
		boolean mealPrefSet=false;
		boolean baggagePrefset=false;
		for(int i=0; i<items.size(); i++){
			AirItem item=(AirItem)items.get(i);
			if(item!=null){
				if(!CollectionUtility.isCollectionNullOrEmpty(item.getMealPrefs())){
					mealPrefSet=true;
				}
				if(!CollectionUtility.isCollectionNullOrEmpty(item.getBaggagePrefs())){
					baggagePrefset=true;
				}
			}
		}
		ArrayList<PassengerPreference>placeholderPreferences=new ArrayList<>();
		PassengerPreference passengerPreference=new PassengerPreference();
		passengerPreference.setDescription("NA");
		passengerPreference.setCode("-1");
		placeholderPreferences.add(passengerPreference);
		for (int i=0; i<items.size(); i++){
			AirItem item=(AirItem)items.get(i);
			if(item!=null){
				// (i+1) % 2 == 0 selects odd indices. With four items, only indices 1 and 3 are
				// considered. For example, item 0 with meals and an empty item 1 gives item 1 an
				// "NA" meal list, while the baggage flag stays false.
				if((i+1)%2==0){
					if(CollectionUtility.isCollectionNullOrEmpty(item.getMealPrefs()) &&
							CollectionUtility.isCollectionNullOrEmpty(item.getBaggagePrefs()) &&
							CollectionUtility.isCollectionNullOrEmpty(item.getSeatPrefs()) &&
							CollectionUtility.isCollectionNullOrEmpty(item.getSsrPrefs()))
						if(mealPrefSet) {
							item.setMealPrefs(placeholderPreferences);
						}
					if(CollectionUtility.isCollectionNullOrEmpty(item.getBaggagePrefs()) &&
							CollectionUtility.isCollectionNullOrEmpty(item.getBaggagePrefs()) &&
							CollectionUtility.isCollectionNullOrEmpty(item.getSeatPrefs()) &&
							CollectionUtility.isCollectionNullOrEmpty(item.getSsrPrefs())) {
						if(baggagePrefset) {
							item.setBaggagePrefs(placeholderPreferences);
						}
					}
				}
			}

		}
	}
	/**
	 * Copies the model's co-traveller list, which must be non-null. When the logged user has a
	 * booking profile, it inserts at position 0 a profile built from that profile's title, first
	 * name and last name, each wrapped in a one-element list. Two co-travellers plus a profile
	 * give three entries, with the logged user first.
	 */
	public static ArrayList<CoTravellerProfile> getCoTravellerProfileList(RepriceDataModal repriceDataModal){
		ArrayList<CoTravellerProfile> coTravellerProfileList = new ArrayList<>();
		coTravellerProfileList.addAll(repriceDataModal.getCoTravellerProfileList());
		if(UserUtility.getUserBookingProfile()!=null) {
			UserBookingProfile profile = UserUtility.getUserBookingProfile();
			CoTravellerProfile logginUserProfile = new CoTravellerProfile();
			List<String> title = new ArrayList<>();
			title.add(profile.getTitle());
			logginUserProfile.setTitle(title);
			List<String> firstname = new ArrayList<>();
			firstname.add(profile.getfName());
			logginUserProfile.setFirstName(firstname);
			List<String> lastname = new ArrayList<>();
			lastname.add(profile.getlName());
			logginUserProfile.setLastName(lastname);
			coTravellerProfileList.add(0, logginUserProfile);
		}
		return coTravellerProfileList;
	}


}
