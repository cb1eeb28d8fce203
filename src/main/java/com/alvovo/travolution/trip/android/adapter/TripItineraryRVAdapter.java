/*
 * Shows a list of ItineraryDetails rows in one of two modes picked by mFrom: "create_trip_adapter"
 * gives editable rows, and any other value hands each row to TripDetailViewHolder for display. In
 * edit mode each row holder writes user input straight back into the shared list: the place comes
 * from a location picker dialog, the dates from a date dialog, the reason from a spinner or free
 * text, and the personal flag from a checkbox. Dates chain down the list, because a row's earliest
 * depart date is the previous row's travel date, or the value from setDepartByDate for the first
 * row. Moving a row's depart date later shifts every later row's dates by the same number of days
 * and redraws the list. isVisa switches rows between a single depart date and a start/end pair.
 */
package com.alvovo.travolution.trip.android.adapter;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripDetailViewHolder;
import com.alvovo.travolution.trip.models.ItineraryDetails;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.datetime.DateTimeModel;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.ZDateTimeDialogFragment;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.location.LocationPickerDialog;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for -
 * 1. Itinerary add with in the CreateTrip
 * 2. Trip Detail {@link TripDetailViewHolder}
 */

public class TripItineraryRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode key, compared case-insensitively to "create_trip_adapter" in both onCreateViewHolder
     * and onBindViewHolder; it must be non-null and must not change while the adapter is in use,
     * or a holder built for one mode would be cast to the other.
     */
    private String mFrom;
    /**
     * Earliest depart date offered for the first row; null until setDepartByDate is called.
     */
    private Calendar mDepartByDate;
    /**
     * Shared list that rows read and edit in place; holders index it by getAdapterPosition at
     * event time.
     */
    private List<ItineraryDetails> mDataList;
    /**
     * Read at bind time and inside the date callbacks, so a change shows only after rows are
     * rebound.
     */
    private boolean isVisa;
    /**
     * These are held by the adapter, not per row, and record the dates last picked in any row.
     */
    private TimeStamp startTimeStamp;
    private TimeStamp endTimeStamp;
    /**
     * Copied into each holder when it is created.
     */
    private boolean isTakeReasonItineraryWise;
    /**
     * Items for each row's reason spinner, copied into a holder when it is created; null when the
     * two-argument constructor is used.
     */
    private List<ReportingParam> travelReasonList;

    /**
     * Leaves the reason flag false and the reason list null.
     */
    public TripItineraryRVAdapter(List<ItineraryDetails> mDataList, String mFrom) {
        this.mDataList = mDataList;
        this.mFrom = mFrom;
    }

    public TripItineraryRVAdapter(List<ItineraryDetails> mDataList, String mFrom,boolean isTakeReasonItineraryWise, List<ReportingParam> travelReasonList) {
        this.mDataList = mDataList;
        this.mFrom = mFrom;
        this.isTakeReasonItineraryWise = isTakeReasonItineraryWise;
        this.travelReasonList = travelReasonList;
    }

    public void setDepartByDate(Calendar date) {
        // A null date falls back to the current moment, so the first row always has a minimum.
        mDepartByDate = date == null ? Calendar.getInstance() : date;
    }

    public void setIsVisa(boolean isVisa) {
        // Does not notify the adapter; callers must refresh the rows for the new layout to show.
        this.isVisa = isVisa;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Case-insensitive, so any casing of the key selects the editable layout.
        if (mFrom.equalsIgnoreCase("create_trip_adapter")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itinerary_create_trip_layout, parent, false);
            return new CreateTripItineraryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itinerary_item_detail_layout, parent, false);
            // The detail holder receives the list size as it is when the holder is created.
            return new TripDetailViewHolder(mDataList.size(), view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must pick the same branch as onCreateViewHolder, since the holder is cast to that type.
        if (mFrom.equalsIgnoreCase("create_trip_adapter")) {
            bindCreateTripView((CreateTripItineraryViewHolder) holder, position);
        } else {
            ((TripDetailViewHolder) holder).bindView(mDataList.get(position));
        }
    }

    /**
     * Rebinds the row's place, reasons, personal flag, dates and the visa-dependent visibility,
     * since a recycled view still holds whatever row it showed last.
     */
    private void bindCreateTripView(final CreateTripItineraryViewHolder holder, final int position) {

        // setText fires the place and reason watchers, which raise the empty-field error for a
        // blank row, so each error is cleared after its text is set.
        holder.etTravelPlace.setText(mDataList.get(position).getDestinationCity() != null ? mDataList.get(position).getDestinationCity().getName() : "");
        holder.setError(null, holder.tilTravelPlace);
        String reason = mDataList.get(position).getReason();
        holder.etReasonForTravel.setText(reason);
        // The reason watcher stores blank text as "", so a reason never typed goes back to null.
        mDataList.get(position).setReason(reason);
        holder.setError(null, holder.tilReasonForTravel);
        holder.cbIsPersonal.setChecked(mDataList.get(position).isPersonal());
        // With no reason picked, the chooser's title falls back to the field's label.
        holder.spReasonList.setSelectedItem(mDataList.get(position).getReasonForTraveling());
        holder.spReasonList.setTitle(mDataList.get(position).getReasonForTraveling() != null ? mDataList.get(position).getReasonForTraveling().getDisplayName() : null);

        if (mDataList.get(position).getTravelDate() != null) {
            holder.etDepartDate.setText(DateUtility.getDateInDDMMMYY(mDataList.get(position).getTravelDate()));
        } else {
            // Blank text fires the depart watcher's "enter depart date" error, so it is cleared
            // for a row with no date.
            holder.etDepartDate.setText("");
            holder.tilDepartDate.setErrorEnabled(false);
            holder.tilDepartDate.setError(null);
        }

        if (isVisa) {
            // The end date is rebound only in visa mode; otherwise its field is hidden below.
            if (mDataList.get(position).getReturnDate() != null) {
                holder.etEndDate.setText(DateUtility.getDateInDDMMMYY(mDataList.get(position).getReturnDate()));
            } else {
                holder.etEndDate.setText("");
                holder.tilEndDate.setErrorEnabled(false);
                holder.tilEndDate.setError(null);
            }
        }

        // Visa mode relabels the depart field, shows the end date, and hides the personal flag and
        // free-text reason. Otherwise the free-text reason shows for non-personal rows only.
        if (isVisa) {
            // Hints are set on every bind because a recycled view may come from the other mode.
            holder.tilDepartDate.setHint("Start Date");
            holder.llEndDate.setVisibility(View.VISIBLE);
            holder.cbIsPersonal.setVisibility(View.GONE);
            holder.tilReasonForTravel.setVisibility(View.GONE);
        } else {
            holder.tilDepartDate.setHint("Depart By");
            holder.llEndDate.setVisibility(View.GONE);
            holder.cbIsPersonal.setVisibility(View.VISIBLE);
            holder.tilReasonForTravel.setVisibility(mDataList.get(position).isPersonal() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Inner class, so handlers reach the adapter's list, isVisa and the depart-by date; every
     * handler looks up its row with getAdapterPosition when the event fires, not with the position
     * given at bind time.
     */
    public class CreateTripItineraryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Used both as the request code sent to the location picker and as the result status the
         * callback expects.
         */
        private static final int ITINERARY_CITY_REQ_CODE = 1;
        public LinearLayout llItineraryContent;
        public TextInputLayout tilTravelPlace;
        public EditText etTravelPlace;
        public CustomSpinner spReasonList;
        public TextView tvReasonListError;
        public TextInputLayout tilDepartDate;
        public TextInputEditText etDepartDate;
        public LinearLayout llEndDate;
        public TextInputLayout tilEndDate;
        public TextInputEditText etEndDate;
        public LinearLayout llAdditionalDetailContainer;
        public CheckBox cbIsPersonal;
        public TextInputLayout tilReasonForTravel;
        public TextInputEditText etReasonForTravel;
        /**
         * Captured from the adapter when the holder is built; later changes to the adapter's field
         * are not seen here.
         */
        boolean mIsTakeReasonItineraryWise = isTakeReasonItineraryWise;
        List<ReportingParam> mTravelReasonList =  travelReasonList ;
        /**
         * Holds the date callback most recently built; the depart and end builders both overwrite
         * it.
         */
        private MessageDialogCallback m_messageDialogCallback;

        public CreateTripItineraryViewHolder(View itemView) {
            super(itemView);
            llItineraryContent = (LinearLayout) itemView.findViewById(R.id.ll_itinerary_content);
            tilTravelPlace = (TextInputLayout) itemView.findViewById(R.id.til_travel_place);
            etTravelPlace = (EditText) itemView.findViewById(R.id.et_travel_place);
            spReasonList = (CustomSpinner) itemView.findViewById(R.id.spReasonList);
            tvReasonListError = (TextView) itemView.findViewById(R.id.tvReasonListError);

            tilDepartDate = (TextInputLayout) itemView.findViewById(R.id.til_depart_date);
            etDepartDate = (TextInputEditText) itemView.findViewById(R.id.et_depart_date);

            llEndDate = (LinearLayout) itemView.findViewById(R.id.ll_end_date);
            tilEndDate = (TextInputLayout) itemView.findViewById(R.id.til_end_date);
            etEndDate = (TextInputEditText) itemView.findViewById(R.id.et_end_date);

            llAdditionalDetailContainer = (LinearLayout) itemView.findViewById(R.id.additionalInfoContainer);
            cbIsPersonal = (CheckBox) itemView.findViewById(R.id.cbIsPersonal);
            tilReasonForTravel = (TextInputLayout) itemView.findViewById(R.id.til_reason_for_travel);
            etReasonForTravel = (TextInputEditText) itemView.findViewById(R.id.et_reason_for_travel);

            // Listeners are attached once per holder, so binding only has to update content.
            setClickListener();
            setTextChangeListener();
            setReasonListSpinner();
        }

        private void setClickListener() {
            etTravelPlace.setOnClickListener(this);
            etDepartDate.setOnClickListener(this);
            etEndDate.setOnClickListener(this);
            // Fires only when the checked state changes, including through setChecked in bind, so
            // the stored flag and the reason field's visibility stay matched.
            cbIsPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (cbIsPersonal.isChecked()) {
                        tilReasonForTravel.setVisibility(View.GONE);
                        mDataList.get(getAdapterPosition()).setPersonal(true);
                    } else {
                        tilReasonForTravel.setVisibility(View.VISIBLE);
                        mDataList.get(getAdapterPosition()).setPersonal(false);
                    }
                }
            });
        }

        private void setTextChangeListener() {
            etTravelPlace.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Whitespace-only text counts as blank and shows the error; any other text
                    // clears it.
                    if (charSequence.toString().trim().equalsIgnoreCase("")) {
                        setError(ResourceUtility.getString(R.string.error_message_enter_travel_place), tilTravelPlace);
                    } else {
                        setError(null, tilTravelPlace);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            etDepartDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().trim().equalsIgnoreCase("")) {
                        setError(ResourceUtility.getString(R.string.error_message_enter_depart_date), tilDepartDate);
                    } else {
                        setError(null, tilDepartDate);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            etReasonForTravel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().trim().equalsIgnoreCase("")) {
                        tilReasonForTravel.setErrorEnabled(false);
                        // Blank text is stored as "" before the error is shown.
                        mDataList.get(getAdapterPosition()).setReason("");
                        setError(ResourceUtility.getString(R.string.error_message_enter_travel_place), tilReasonForTravel);
                    } else {
                        // Non-blank text is stored as typed.
                        mDataList.get(getAdapterPosition()).setReason(etReasonForTravel.getText().toString());
                        setError(null, tilReasonForTravel);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        @Override
        public void onClick(View view) {
            // Routes taps by view id; the checkbox has its own listener and never reaches here.
            switch (view.getId()) {
                case R.id.et_travel_place:
                    openTravelPlaceDialog();
                    break;
                case R.id.et_depart_date:
                    openDatePickerDialog(view);
                    break;
                case R.id.et_end_date:
                    openEndDatePickerDialog(view);
                    break;
                default:
                    break;
            }
        }

        private void openDatePickerDialog(View view) {
            // Builds a date-only, single-calendar picker whose earliest date is getMinDateTime, so
            // a row cannot depart before the row above it.
            DateTimeModel model = new DateTimeModel();

            TimeStamp minTimeStamp = new TimeStamp();
            minTimeStamp.setDateTime(getMinDateTime());

            model.setDualCalendar(false)
                    .setEndDateMendatory(false)
                    .setStartCalendarTitle("Depart Date")
                    .setCurrentSelectedTab(true)
                    .setShowClock(false)
                    .setMinTimeStamp(minTimeStamp).setSelectedStartTimeStamp(new TimeStamp());

            // The picked date comes back through the callback from getM_messageDialogCallback.
            ZDateTimeDialogFragment.newInstance(model, getM_messageDialogCallback()).show(BaseDialogFragment.getDialogTag());
        }

        /**
         * The end picker's minimum is this row's own travel date, and falls back to the chain
         * minimum when the row has no depart date yet.
         */
        private void openEndDatePickerDialog(View view) {
            DateTimeModel model = new DateTimeModel();

            TimeStamp minTimeStamp = new TimeStamp();
            minTimeStamp.setDateTime(getMinDateTime());

            model.setDualCalendar(false)
                    .setEndDateMendatory(false)
                    .setStartCalendarTitle("End Date")
                    .setCurrentSelectedTab(true)
                    .setShowClock(false)
                    .setMinTimeStamp(getRowStartTimeStamp(minTimeStamp)).setSelectedStartTimeStamp(new TimeStamp());

            ZDateTimeDialogFragment.newInstance(model, getEndDateMessageDialogCallback()).show(BaseDialogFragment.getDialogTag());
        }

        /**
         * Builds the depart-date callback, which shows the picked date, keeps a visa row's return
         * date no earlier than it, and then stores it. When the row already had a date and the new
         * one is later, the later rows are shifted too: moving from the 10th to the 13th moves
         * each later row three days on. An earlier or equal pick is stored without shifting
         * anything.
         */
        private MessageDialogCallback getM_messageDialogCallback() {
            m_messageDialogCallback =
                    new MessageDialogCallback<Bundle>() {
                        @Override
                        public void executeOnSuccess(Bundle result) {
                            if (result != null) {
                                TimeStamp DepDate = (TimeStamp) result.getParcelable("StartDateTimeStamp");
                                startTimeStamp = DepDate;
                                if (DepDate != null && DepDate.getDateTime() != null) {
                                    etDepartDate.setText(DateUtility.getDateInDDMMMYY(DepDate.getDateTime()));
                                    if (isVisa) {
                                        // A missing return date, or one before the new start, is
                                        // set to the start; an equal or later return date is kept.
                                        if (mDataList.get(getAdapterPosition()).getReturnDate() == null ||
                                                (DepDate != null && mDataList.get(getAdapterPosition()).getReturnDate().before(DepDate.getCalendar()))) {
                                            mDataList.get(getAdapterPosition()).setReturnDate(DepDate.getDateTime());
                                            etEndDate.setText(DateUtility.getDateInDDMMMYY(DepDate.getDateTime()));
                                        }
                                    }
                                    // prevDate must be read before setTravelDate replaces it,
                                    // since the shift is measured from the old date.
                                    if (mDataList.get(getAdapterPosition()).getTravelDate() != null && shouldUpdateDates(DepDate)) {
                                        Calendar prevDate = mDataList.get(getAdapterPosition()).getTravelDate();
                                        mDataList.get(getAdapterPosition()).setTravelDate(DepDate.getDateTime());
                                        updateAllItinerariesDate(prevDate, DepDate.getDateTime());
                                    } else {
                                        mDataList.get(getAdapterPosition()).setTravelDate(DepDate.getDateTime());
                                    }
                                }
                            }
                        }

                        @Override
                        public void executeOnError(Bundle result) {

                        }

                        @Override
                        public void executeOnSuccess(Bundle result, String extra) {
                            executeOnSuccess(result);
                        }
                    };
            return m_messageDialogCallback;
        }

        /**
         * Wraps the row's own travel date in a new TimeStamp, or returns the fallback when the row
         * has none.
         */
        private TimeStamp getRowStartTimeStamp(TimeStamp fallback) {
            Calendar rowStart = mDataList.get(getAdapterPosition()).getTravelDate();
            if (rowStart == null) {
                return fallback;
            }
            TimeStamp rowStartTimeStamp = new TimeStamp();
            rowStartTimeStamp.setDateTime(rowStart);
            return rowStartTimeStamp;
        }

        /**
         * Builds the end-date callback, which shows the picked date and stores it as the row's
         * return date without touching other rows.
         */
        private MessageDialogCallback getEndDateMessageDialogCallback() {
            m_messageDialogCallback =
                    new MessageDialogCallback<Bundle>() {
                        @Override
                        public void executeOnSuccess(Bundle result) {
                            if (result != null) {
                                // The single-calendar picker returns its pick under the start key
                                // even when used for the end date.
                                TimeStamp endDate = (TimeStamp) result.getParcelable("StartDateTimeStamp");
                                endTimeStamp = endDate;
                                if (endDate != null && endDate.getDateTime() != null) {
                                    etEndDate.setText(DateUtility.getDateInDDMMMYY(endDate.getDateTime()));
                                    mDataList.get(getAdapterPosition()).setReturnDate(endDate.getDateTime());
                                }
                            }
                        }

                        @Override
                        public void executeOnError(Bundle result) {

                        }

                        @Override
                        public void executeOnSuccess(Bundle result, String extra) {
                            executeOnSuccess(result);
                        }
                    };
            return m_messageDialogCallback;
        }

        /**
         * Strictly after: picking the same date returns false, so no shift happens.
         */
        private boolean shouldUpdateDates(TimeStamp currentStamp) {
            boolean status = false;
            if (currentStamp.getDateTime().after(mDataList.get(getAdapterPosition()).getTravelDate())) {
                status = true;
            }
            return status;
        }

        private void openTravelPlaceDialog() {
            LocationPickerDialog fragment = new LocationPickerDialog();
            fragment.setDialogCallbackListener(new DialogCallbackListener() {
                @Override
                public void onResult(int iResultStatus, int iRequestCode, Bundle data) {
                    // Both the result status and the request code must equal
                    // ITINERARY_CITY_REQ_CODE; any other result is ignored.
                    if (iResultStatus == ITINERARY_CITY_REQ_CODE && iRequestCode == ITINERARY_CITY_REQ_CODE) {
                        Location location = null;
                        // A null bundle, or a payload that is not a Location, leaves the row
                        // unchanged.
                        if (data != null
                                && null != data.getParcelable("SELECTED_LOCATION")
                                && data.getParcelable("SELECTED_LOCATION") instanceof Location) {
                            location = (Location) data.getParcelable("SELECTED_LOCATION");
                        }
                        if (location != null) {
                            setTravelPlace(location);
                        }
                    }
                }
            });

            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("DialogRefRequestCode", ITINERARY_CITY_REQ_CODE);
            // Configures the picker to offer cities only, with the city title.
            fragmentArgs.putString("CURRENT_PRODUCT", Product.HOTEL.serialize());
            fragmentArgs.putInt("LOCATION_TYPE", LocationType.CITY.getType());
            fragmentArgs.putInt("LOC_TITLE_RES", R.string.loc_dialog_title_city);
            fragment.setArguments(fragmentArgs);
            fragment.show(LocationPickerDialog.class.getCanonicalName());
        }

        /**
         * Stores the id and the full location first; setting the text then fires the place
         * watcher, which clears the empty-place error.
         */
        private void setTravelPlace(Location location) {
            mDataList.get(getAdapterPosition()).setLocationId(location.getLocationId());
            mDataList.get(getAdapterPosition()).setDestinationCity(location);
            etTravelPlace.setText(location.getName());
        }

        private void setReasonListSpinner() {
            // The items are fixed when the holder is created.
            spReasonList.setItems(mTravelReasonList);
            spReasonList.setHint("Reason List");
            spReasonList.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag selectionFlag) {
                    // Assumes every spinner item is a ReportingParam, which holds while the items
                    // come from mTravelReasonList.
                    ReportingParam reportingParam = (ReportingParam)item;
                    mDataList.get(getAdapterPosition()).setReasonForTraveling(reportingParam);
                    spReasonList.setTitle(mDataList.get(getAdapterPosition()).getReasonForTraveling().getDisplayName());
                    setError(null,spReasonList);
                }
            });
        }

        /**
         * Row 0 is bounded by the depart-by date, and every other row by the previous row's travel
         * date, which is null when that row has no date yet.
         */
        private Calendar getMinDateTime() {
            if (getAdapterPosition() == 0) {
                return mDepartByDate;
            } else {
                return mDataList.get(getAdapterPosition() - 1).getTravelDate();
            }
        }

        /**
         * A null message clears and disables the layout's error; any other message enables and
         * shows it.
         */
        public void setError(String Message, TextInputLayout textInputLayout) {
            if (Message == null) {
                textInputLayout.setErrorEnabled(false);
                textInputLayout.setError(null);
            } else {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(Message);
            }
        }
        /**
         * Same rule for the reason spinner.
         */
        public void setError(String error, CustomSpinner spinner) {
            if (error == null) {
                spinner.setError(null);
                spinner.setErrorEnabled(false);

            } else {
                spinner.setError(error);
                spinner.setErrorEnabled(true);
            }
        }

        // Shifts the dates of all following itineraries by the number of days the current one moved
        private void updateAllItinerariesDate(Calendar previousDate, Calendar currentDate) {
            // Adding each calendar's DST offset compares local clock times, so a DST change does
            // not leave the gap an hour short. A three-day move across a spring-forward is 71
            // hours in epoch time, but 72 hours once the later date's extra hour is added, giving
            // 3 days.
            long milliSecs = (currentDate.getTimeInMillis() + currentDate.get(Calendar.DST_OFFSET))
                    - (previousDate.getTimeInMillis() + previousDate.get(Calendar.DST_OFFSET));
            // toDays truncates, so only whole days count.
            int dates = (int) TimeUnit.MILLISECONDS.toDays(milliSecs);
            // Only rows after this one move; each stored Calendar is changed in place with add,
            // and return dates move only in visa mode.
            for (int i = getAdapterPosition() + 1; i < mDataList.size(); i++) {
                if (mDataList.get(i).getTravelDate() != null) {
                    mDataList.get(i).getTravelDate().add(Calendar.DATE, dates);
                }
                if (isVisa && mDataList.get(i).getReturnDate() != null) {
                    mDataList.get(i).getReturnDate().add(Calendar.DATE, dates);
                }
            }
            // Many rows may have changed, so the whole list is redrawn.
            notifyDataSetChanged();
        }
    }
}
