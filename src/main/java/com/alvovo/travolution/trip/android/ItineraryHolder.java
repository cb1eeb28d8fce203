/*
 * Holds one trip itinerary's data in an ItineraryDetails and connects it to a row of views: a
 * destination city picker, departure and return date pickers, a personal-trip checkbox, a reason
 * spinner and a free-text reason. Editing runs through bindView, which fills the date labels and
 * then installs listeners that write user choices back into itineraryDetails; bindAndShow instead
 * renders a finished itinerary as read-only. Both date fields share one picker callback, and the
 * integer viewSelected, set on each tap, tells that callback which date to update. isValid shows
 * or hides error labels and copies the typed reason into the details. Parcelling keeps only the
 * reason settings and viewSelected, so itineraryDetails and all view references start fresh after
 * restore.
 */
package com.alvovo.travolution.trip.android;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.trip.models.ItineraryDetails;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.datetime.DateTimeModel;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.ZDateTimeDialogFragment;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.datetime.time.TimeValueTypes;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.location.LocationPickerDialog;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItineraryHolder implements Parcelable {
    /**
     * Used both as the picker's request code and as the result code it must return, so the result
     * handler accepts a city only when both match this value.
     */
    public static final int ITINERARY_CITY_REQ_CODE = 1;
    private ItineraryDetails itineraryDetails;
    private TextView tvReasonForTravelError, tvTravelPlaceError, tvTravelPlace, tvTravelPlaceHint, tvTravelDate,
            tvTravelDateHint, tvReturnDate, tvReasonListError;
    private CustomEditText etReasonForTravel;
    private CustomSpinner spReasonList;
    private View.OnClickListener travelDateListener;
    /**
     * 1 means the departure date was tapped last, 0 means the return date; it starts at 0, so a
     * picker result before any tap is treated as a return date.
     */
    private int viewSelected;
    private boolean isVisa = false;
    private MessageDialogCallback<Bundle> m_messageDialogCallback;
    private LinearLayout travelDateContainer, returnDateContainer, additionalInfoContainer;
    private CheckBox cbIsPersonal;
    /**
     * Supplied through addDateChangeCallBack; updateTravelDateForAllItineraries calls it without a
     * null check, so it must be set before a departure date is picked.
     */
    private MessageDialogCallback<Bundle> dateChangeCallBack;
    private boolean isTakeReasonItineraryWise;
    private List<ReportingParam> travelReasonList;
    public static final Creator<ItineraryHolder> CREATOR = new Creator<ItineraryHolder>() {
        @Override
        public ItineraryHolder createFromParcel(Parcel in) {
            return new ItineraryHolder(in);
        }

        @Override
        public ItineraryHolder[] newArray(int size) {
            return new ItineraryHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: flag byte, typed ReportingParam list, then
     * viewSelected. itineraryDetails is not in the parcel and is rebuilt empty here.
     */
    protected ItineraryHolder(Parcel in) {
        this.itineraryDetails = new ItineraryDetails();
        this.viewSelected = 0;
        isTakeReasonItineraryWise = in.readByte() != 0;
        travelReasonList = in.createTypedArrayList(ReportingParam.CREATOR);
        viewSelected = in.readInt();
    }

    /**
     * Leaves travel and return dates unset, unlike the two-argument constructor.
     */
    public ItineraryHolder() {
        this.itineraryDetails = new ItineraryDetails();
        this.viewSelected = 0;
    }

    /**
     * Seeds both dates with the current moment and marks the trip as not personal, so the date
     * labels and picker have values before the user picks anything.
     */
    public ItineraryHolder(boolean isTakeReasonItineraryWise, List<ReportingParam> travelReasonList) {
        this.itineraryDetails = new ItineraryDetails();
        this.itineraryDetails.setTravelDate(Calendar.getInstance());
        this.itineraryDetails.setReturnDate(Calendar.getInstance());
        this.itineraryDetails.setPersonal(false);
        this.viewSelected = 0;
        this.isTakeReasonItineraryWise = isTakeReasonItineraryWise;
        this.travelReasonList = travelReasonList;
    }

    /**
     * Order matters: the date labels and visibility are applied before listeners exist, so the
     * initial state does not trigger any listener.
     */
    public void bindView(View view, boolean isMultiCityAllowed) {
        bind(view);
        displayElements();
        initializeAndAddListeners();
    }

    private void displayElements() {
        tvTravelDate.setText(DateUtility.getDateInDDMMMYY(itineraryDetails.getTravelDate()));
        tvReturnDate.setText(DateUtility.getDateInDDMMMYY(itineraryDetails.getReturnDate()));
        // When reasons are not collected per itinerary, both the spinner and the free-text field
        // are hidden.
        if(!isTakeReasonItineraryWise) {
            spReasonList.setVisibility(View.GONE);
            etReasonForTravel.setVisibility(View.GONE);
        }
    }

    private void initializeAndAddListeners() {
        // One callback serves both date fields; it reads the "StartDateTimeStamp" parcelable and
        // ignores a null bundle, a missing stamp or a stamp without a date.
        m_messageDialogCallback = new MessageDialogCallback<Bundle>() {
            @Override
            public void executeOnSuccess(Bundle p_obj) {
                TimeStamp startTimeStamp = null;
                if (p_obj != null) {
                    startTimeStamp = p_obj.getParcelable("StartDateTimeStamp");
                    if (startTimeStamp != null && startTimeStamp.getDateTime() != null) {
                        // A departure change also goes through the shared date-change callback,
                        // while a return change only updates this holder.
                        if (viewSelected == 1) {
                            updateTravelDateForAllItineraries(startTimeStamp.getDateTime());
                        }else {
                            setReturnDate(startTimeStamp.getDateTime());
                        }
                    }
                }
            }

            @Override
            public void executeOnError(Bundle p_obj) {

            }

            @Override
            public void executeOnSuccess(Bundle p_obj, String tag) {
                executeOnSuccess(p_obj);
            }
        };

        tvTravelPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPickerDialog dialog = new LocationPickerDialog();
                dialog.setDialogCallbackListener(new DialogCallbackListener() {
                    @Override
                    public void onResult(int p_resultCode, int p_requestCode, Bundle p_params) {
                        if ((p_resultCode == ITINERARY_CITY_REQ_CODE) && (p_requestCode == ITINERARY_CITY_REQ_CODE)) {
                            Location selectedCity = null;
                            // The instanceof test keeps any other parcelable stored under the key
                            // from being cast to Location.
                            if (p_params != null && p_params.getParcelable("SELECTED_LOCATION") != null && p_params.getParcelable("SELECTED_LOCATION") instanceof Location) {
                                selectedCity = p_params.getParcelable("SELECTED_LOCATION");
                            }

                            // If user selects a city, show the city name in the TextView.
                            if (selectedCity != null) {

                                // The hint above the field is shown only once a city has been
                                // chosen.
                                tvTravelPlaceHint.setVisibility(View.VISIBLE);

                                setTravelPlace(selectedCity);
                            }
                        }
                    }
                });

                Bundle args = new Bundle();
                args.putInt("DialogRefRequestCode", ITINERARY_CITY_REQ_CODE);
                // The picker is asked for city-type locations in the hotel product context, with
                // the city title resource.
                args.putString("CURRENT_PRODUCT", Product.HOTEL.serialize());
                args.putInt("LOCATION_TYPE", LocationType.CITY.getType());
                args.putInt("LOC_TITLE_RES", R.string.loc_dialog_title_city);
                dialog.setArguments(args);
                dialog.show(LocationPickerDialog.class.getCanonicalName());
            }
        });

        travelDateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "";
                // The same listener is attached to both date labels, so the tapped view decides
                // the title and the value of viewSelected.
                if (v == tvTravelDate){
                    title = "Depart Date";
                    viewSelected = 1;
                }
                else {
                    viewSelected = 0;
                    title = "Return Date";
                }
                DateTimeModel dateTimeModel = new DateTimeModel();
                TimeStamp timeStamp = new TimeStamp();
                // Both the minimum and the preselected date come from the travel date, whichever
                // field was tapped, so the return picker opens on the departure date.
                timeStamp.setDateTime(itineraryDetails.getTravelDate());
                dateTimeModel.setDualCalendar(false)
                        .setEndDateMendatory(false)
                        .setStartCalendarTitle(title)
                        .setCurrentSelectedTab(true)
                        .setShowClock(false)
                        .setMinTimeStamp(timeStamp)
                        .setSelectedStartTimeStamp(new TimeStamp(itineraryDetails.getTravelDate(), TimeValueTypes.ANYTIME));

                ZDateTimeDialogFragment datePicker = ZDateTimeDialogFragment.newInstance(dateTimeModel, m_messageDialogCallback);
                datePicker.show(BaseDialogFragment.getDialogTag());
            }
        };

        tvTravelDate.setOnClickListener(travelDateListener);
        tvReturnDate.setOnClickListener(travelDateListener);

        // Checking the box hides the free-text reason and its error; because isValid checks that
        // field only while it is visible, personal trips need no typed reason. Unchecking shows
        // the field again but leaves the error hidden until the next validation.
        cbIsPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				itineraryDetails.setPersonal(isChecked);
				if (isChecked) {
					etReasonForTravel.setVisibility(View.GONE);
					tvReasonForTravelError.setVisibility(View.GONE);
				} else {
					etReasonForTravel.setVisibility(View.VISIBLE);
				}
			}
		});

        // The spinner is filled from travelReasonList, which is why the selected item can be cast
        // back to ReportingParam below.
        spReasonList.setItems(travelReasonList);
        spReasonList.setTitle("Reason List");
        spReasonList.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(IZSpinnerItem p_item, int p_position, SelectionFlag p_selectionFlags) {
                ReportingParam selectedreason = (ReportingParam) p_item;
                itineraryDetails.setReasonForTraveling(selectedreason);
                // The spinner title is replaced by the chosen reason's display name, and a visible
                // "missing reason" error is cleared.
                spReasonList.setTitle(itineraryDetails.getReasonForTraveling().getDisplayName());
                if (tvReasonListError.getVisibility() == View.VISIBLE) {
                    tvReasonListError.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Changes only the spinner's title text; the stored reason in itineraryDetails is left as it
     * is.
     */
    public void setReasonList(String selectedItem) {
        this.spReasonList.setTitle(selectedItem);
    }

    public ItineraryDetails getItineraryDetails() {
        return itineraryDetails;
    }

    /**
     * Swaps the backing model only; the labels keep showing the old values until something
     * rewrites them.
     */
    public void setItineraryDetails(ItineraryDetails itineraryDetails) {
        this.itineraryDetails = itineraryDetails;
    }

    public void setReturnDate(Calendar returnDate) {

        // Stores the given Calendar itself, then refreshes the return label.
        itineraryDetails.setReturnDate(returnDate);
        tvReturnDate.setText(DateUtility.getDateInDDMMMYY(returnDate));
    }

    public Calendar getTravelDate() {
        return itineraryDetails.getTravelDate();
    }

    /**
     * Updates this holder first and then notifies the registered date-change callback with a null
     * bundle.
     */
    public void updateTravelDateForAllItineraries(Calendar date) {
        updateTravelDate(date);
        dateChangeCallBack.executeOnSuccess(null);
    }
    /**
     * After storing and showing the new departure date, it compares the two dates with the
     * DateUtility helper; a positive result copies the departure time into the existing return
     * Calendar in place, so that object now holds the departure date.
     */
    public void updateTravelDate(Calendar date) {
        itineraryDetails.setTravelDate(date);
        tvTravelDate.setText(DateUtility.getDateInDDMMMYY(itineraryDetails.getTravelDate()));
        long diffInDays = DateUtility.getDifferenceInDatesWithoutSwap(itineraryDetails.getTravelDate(), itineraryDetails.getReturnDate(), 5);
        if (diffInDays > 0) {
            itineraryDetails.getReturnDate().setTime(itineraryDetails.getTravelDate().getTime());
            tvReturnDate.setText(DateUtility.getDateInDDMMMYY(itineraryDetails.getReturnDate()));
        }
    }
    private void setTravelPlace(Location selectedCity) {
        itineraryDetails.setLocationId(selectedCity.getLocationId());
        itineraryDetails.setDestinationCity(selectedCity);
        tvTravelPlace.setText(itineraryDetails.getDestinationCity().getName());
        if (tvTravelPlaceError.getVisibility() == View.VISIBLE) {
            tvTravelPlaceError.setVisibility(View.GONE);
        }
    }

    /**
     * Visa mode shows the travel date container and hides the personal checkbox and typed reason.
     * The return label is set to the travel date's text, but the stored return date stays
     * unchanged.
     */
    public void updateView(boolean isVisa){
        this.isVisa = isVisa;
        if(isVisa){
            tvReturnDate.setText(DateUtility.getDateInDDMMMYY(itineraryDetails.getTravelDate()));
            cbIsPersonal.setVisibility(View.GONE);
            etReasonForTravel.setVisibility(View.GONE);
            travelDateContainer.setVisibility(View.VISIBLE);
        }else{
            travelDateContainer.setVisibility(View.GONE);
            cbIsPersonal.setVisibility(View.VISIBLE);
            etReasonForTravel.setVisibility(View.VISIBLE);
        }
    }

    public void disableTravelDate(){
        travelDateContainer.setVisibility(View.GONE);
    }

    public void enableTravelDate(){
        travelDateContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Every check runs even after an earlier one fails, so all relevant error labels are updated
     * in a single pass; the result is false if any check fails.
     */
    public boolean isValid() {
        boolean isValid = true;
        // A city counts as chosen only if it exists and has a non-empty name.
        if (!(itineraryDetails.getDestinationCity() != null && StringUtility.isNonEmpty(itineraryDetails.getDestinationCity().getName()))) {
            tvTravelPlaceError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            tvTravelPlaceError.setVisibility(View.GONE);
        }
        // The reason is taken from the spinner selection; its display name is converted with
        // toString before the emptiness check.
        if (!(itineraryDetails.getReasonForTraveling() != null && StringUtility.isNonEmpty(itineraryDetails.getReasonForTraveling().getDisplayName().toString()))) {
            tvReasonListError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            tvReasonListError.setVisibility(View.GONE);
        }

        // Typed text is required only while the field is visible, so personal trips and visa mode
        // skip this check.
        if (etReasonForTravel.getVisibility() == View.VISIBLE) {
            if (!(StringUtility.isNonEmpty(etReasonForTravel.getText().toString()))) {
                tvReasonForTravelError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvReasonForTravelError.setVisibility(View.GONE);
                itineraryDetails.setReason(etReasonForTravel.getText().toString());
            }
        }

        // Any non-empty typed text is copied into the details even if the field is hidden and was
        // not checked above.
        if(StringUtility.isNonEmpty(etReasonForTravel.getText().toString())){
            itineraryDetails.setReason(etReasonForTravel.getText().toString());
        }
        return isValid;
    }

    public void addDateChangeCallBack(MessageDialogCallback<Bundle> messageDialogCallback) {
        this.dateChangeCallBack = messageDialogCallback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a boolean as one byte, 1 or 0, because the constructor reads it back with
        // readByte.
        dest.writeByte((byte) (isTakeReasonItineraryWise ? 1 : 0));
        dest.writeTypedList(travelReasonList);
        dest.writeInt(viewSelected);
    }

    /**
     * A null view skips everything; a null itinerary binds the views but leaves their contents as
     * they are.
     */
    public void bindAndShow(View view, ItineraryDetails itineraryDetails) {
        if (view != null) {
            bind(view);
            if (itineraryDetails != null){
                bindData(itineraryDetails);
            }
        }
    }

    public void bind(View view) {
    }

    /**
     * Read-only rendering: shows saved values and hides the controls used only for editing, such
     * as the checkbox, spinner, hint and error labels.
     */
    private void bindData(ItineraryDetails itineraryDetails) {
        tvTravelPlace.setText(itineraryDetails.getLocationName());
        // Passing 0 for all four drawables removes any icons around the place label.
        tvTravelPlace.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // A saved reason is shown in a disabled field; with no saved reason, the field is hidden
        // instead of left empty.
        if (StringUtility.isNonEmpty(itineraryDetails.getReasonName())){
            etReasonForTravel.setText(itineraryDetails.getReasonName());
            etReasonForTravel.setEnabled(false);
            etReasonForTravel.setHintTextAppearance(R.style.EditTextHint);
        }else {
            etReasonForTravel.setVisibility(View.GONE);
        }

        tvTravelDateHint.setTextColor(Travolution.getCurrentBaseActivity().getResources().getColor(R.color.colorDisabledText));
        tvTravelDate.setText(DateUtility.getDateInDDMMMYY(itineraryDetails.getTravelDate()));

        // The personal flag is shown as a label built in code with the TextLabel style; each call
        // adds one more label to the container.
        TextView textView = new TextView(new ContextThemeWrapper(Travolution.getContext(), R.style.TextLabel));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(params);
        textView.setTextColor(ResourceUtility.getColor(R.color.colorDefaultText));
        // The padding values are in pixels, and the text size is 16 in scaled units.
        textView.setPadding(5, 5, 5, 5);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (itineraryDetails.isPersonal()){
            // Is Personal flag checked
            textView.setText("Is Personal : Yes");
        }else{
            // Is Personal flag not checked
            textView.setText("Is Personal : No");
        }
        // Without an additional-info container the label is built but never shown.
        if(additionalInfoContainer!=null){
            additionalInfoContainer.addView(textView);
        }
        // The return label is overwritten only when a return date exists; otherwise it keeps its
        // current text.
        if (itineraryDetails.getReturnDate() != null){
            tvReturnDate.setText(DateUtility.getDateInDDMMMYY(itineraryDetails.getReturnDate()));
        }

        cbIsPersonal.setVisibility(View.GONE);
        tvTravelPlaceHint.setVisibility(View.GONE);
        tvTravelPlaceError.setVisibility(View.GONE);
        spReasonList.setVisibility(View.GONE);
        tvReasonListError.setVisibility(View.GONE);
    }
}
