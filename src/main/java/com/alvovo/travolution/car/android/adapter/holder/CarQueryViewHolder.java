/*
 * Summarises a car search query in a trip list row. It covers travel type with an icon or
 * pickup/drop label, optional flight or train number, and source and destination city with area.
 * It also shows reporting and return times, car count and category. The constructor saves the
 * layout params and gravities the layout gives the source-city block and start-date texts.
 * bindView centres those views when the query has no destination or no distinct return time, and
 * restores the saved values when it does. A recycled holder therefore switches cleanly between
 * one-sided and two-sided layouts. Car fields are bound only when the query is a CarSearchQuery,
 * after the base holder binds the shared part.
 */
package com.alvovo.travolution.car.android.adapter.holder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.car.models.search.CarSearchQuery;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

import java.util.Calendar;

public class CarQueryViewHolder extends TripQueryViewHolder {

    private LinearLayout carTravelTypeContainer;
    private TextView tvCarTravelType;
    private TextView tvPickupDrop;

    private LinearLayout sourceCityContainer;
    private TextView tvSourceCity;
    private TextView tvCityArea;

    private ImageView ivJourneyType;

    private LinearLayout destinationCityContainer;
    private TextView tvDestinationCity;
    private TextView tvDestinationArea;

    private LinearLayout returnDateContainer;
    private LinearLayout startDateContainer;
    private TextView tvStartDateLabel;
    private TextView tvEndDateLabel;
    private TextView tvStartDate;
    private TextView tvEndDate;

    private TextView tvCarCountAndDuration;

    private LinearLayout categoryContainer;
    private TextView tvCarCategory;

    private LinearLayout flightContainer;
    private TextView tvFlightHeading;
    private TextView tvFlightNumber;

    /**
     * Original values captured in the constructor so bindView can undo the centring it applies for
     * single-city or single-date queries.
     */
    private ViewGroup.LayoutParams sourceCityLayoutParams;
    private int sourceCityGravity;
    private int cityAreaGravity;
    private int startDateLabelGravity;
    private int startDateGravity;

    public CarQueryViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener listener) {
        super(itemView, listener);

        carTravelTypeContainer = (LinearLayout) itemView.findViewById(R.id.carTravelTypeContainer);
        tvCarTravelType = (TextView) itemView.findViewById(R.id.tvCarTravelType);
        tvPickupDrop = (TextView) itemView.findViewById(R.id.tvPickupDrop);

        sourceCityContainer = (LinearLayout) itemView.findViewById(R.id.sourceCityContainer);
        tvSourceCity = (TextView) itemView.findViewById(R.id.tvSourceCity);
        tvCityArea = (TextView) itemView.findViewById(R.id.tvCityArea);
        // Must be read before any bindView changes them, or the restore branches would reapply
        // centred values.
        sourceCityLayoutParams = sourceCityContainer.getLayoutParams();
        sourceCityGravity = tvSourceCity.getGravity();
        cityAreaGravity = tvCityArea.getGravity();

        ivJourneyType = (ImageView) itemView.findViewById(R.id.ivJourneyType);

        destinationCityContainer = (LinearLayout) itemView.findViewById(R.id.destinationCityContainer);
        tvDestinationCity = (TextView) itemView.findViewById(R.id.tvDestinationCity);
        tvDestinationArea = (TextView) itemView.findViewById(R.id.tvDestinationArea);

        returnDateContainer = (LinearLayout) itemView.findViewById(R.id.returnDateContainer);
        startDateContainer = (LinearLayout) itemView.findViewById(R.id.startDateContainer);
        tvStartDateLabel = (TextView) itemView.findViewById(R.id.tvStartDateLabel);
        tvEndDateLabel = (TextView) itemView.findViewById(R.id.tvEndDateLabel);
        tvStartDate = (TextView) itemView.findViewById(R.id.tvStartDate);
        startDateLabelGravity = tvStartDateLabel.getGravity();
        startDateGravity = tvStartDate.getGravity();
        tvEndDate = (TextView) itemView.findViewById(R.id.tvEndDate);

        tvCarCountAndDuration = (TextView) itemView.findViewById(R.id.tvCarCountAndDuration);

        categoryContainer = (LinearLayout) itemView.findViewById(R.id.categoryContainer);
        tvCarCategory = (TextView) itemView.findViewById(R.id.tvCarCategory);

        flightContainer = (LinearLayout) itemView.findViewById(R.id.flightContainer);
        tvFlightHeading = (TextView) itemView.findViewById(R.id.tvFlightHeading);
        tvFlightNumber = (TextView) itemView.findViewById(R.id.tvFlightNum);
    }

    @Override
    public void bindView(ISearchQuery searchQuery) {
        super.bindView(searchQuery);

        if(searchQuery instanceof CarSearchQuery){
            CarSearchQuery carSearchQuery = (CarSearchQuery)searchQuery;
            // A null display name hides the whole travel-type block, including the flight row and
            // the pickup/drop label.
            if(carSearchQuery.getCarTravelType().getCarTravelTypeDisplayName() != null) {
                carTravelTypeContainer.setVisibility(View.VISIBLE);
                tvCarTravelType.setText(carSearchQuery.getCarTravelType().getCarTravelTypeDisplayName());
                // The flight row needs an id of exactly "A" or "R" and a non-empty number. The
                // heading reads "Flight Number" for "A" and "Train Number" otherwise.
                if((carSearchQuery.getCarTravelType().getCarTravelTypeId().equals("A") || carSearchQuery.getCarTravelType().getCarTravelTypeId().equals("R")) &&
                        StringUtility.isNonEmpty(carSearchQuery.getFlightOrTrainNumber())){
                    flightContainer.setVisibility(View.VISIBLE);
                    tvFlightHeading.setText(carSearchQuery.getCarTravelType().getCarTravelTypeId().equals("A") ? "Flight Number" : "Train Number");
                    tvFlightNumber.setText(carSearchQuery.getFlightOrTrainNumber());
                } else {
                    flightContainer.setVisibility(View.GONE);
                }

                // Uses contains, not equals, so any id containing A or R takes this branch. The
                // journey icon is replaced by a "(PickUp)" or "(Drop)" label chosen by
                // isPickupOrDrop.
                if (carSearchQuery.getCarTravelType().getCarTravelTypeId().contains("A") || carSearchQuery.getCarTravelType().getCarTravelTypeId().contains("R")) {
                    ivJourneyType.setVisibility(View.GONE);
                    tvPickupDrop.setVisibility(View.VISIBLE);
                    if(carSearchQuery.isPickupOrDrop()){
                        tvPickupDrop.setText("(PickUp)");
                    } else {
                        tvPickupDrop.setText("(Drop)");
                    }
                } else {
                    tvPickupDrop.setVisibility(View.GONE);
                    ivJourneyType.setVisibility(View.VISIBLE);

                    // Otherwise the icon is chosen by display name. "Local" hides it and shows
                    // "Local Travel", "Outstation" uses the swap icon, and "Oneway" uses the
                    // one-way icon. Any other name keeps whatever drawable the view already had.
                    if ("Local".equals(carSearchQuery.getCarTravelType().getCarTravelTypeDisplayName())) {
                        ivJourneyType.setVisibility(View.GONE);
                        tvCarTravelType.setText(carSearchQuery.getCarTravelType().getCarTravelTypeDisplayName() + " Travel");
                    } else if ("Outstation".equals(carSearchQuery.getCarTravelType().getCarTravelTypeDisplayName())) {
                        ivJourneyType.setImageDrawable(ResourceUtility.getDrawable(R.drawable.ic_swap));
                    } else if ("Oneway".equals(carSearchQuery.getCarTravelType().getCarTravelTypeDisplayName())) {
                        ivJourneyType.setImageDrawable(ResourceUtility.getDrawable(R.drawable.ic_one_way));
                    }
                }
            } else {
                carTravelTypeContainer.setVisibility(View.GONE);
            }

            // The area line shows getSourceAddress while the city line shows the location's name.
            if(carSearchQuery.getSourceCityLocation() != null) {
                sourceCityContainer.setVisibility(View.VISIBLE);
                tvSourceCity.setText(carSearchQuery.getSourceCityLocation().getName());
                tvCityArea.setText(carSearchQuery.getSourceAddress());
            } else {
                sourceCityContainer.setVisibility(View.GONE);
            }

            if(carSearchQuery.getDestinationCityLocation() != null) {
                destinationCityContainer.setVisibility(View.VISIBLE);
                // With a destination, the source block gets back its saved params and gravities
                // and sits at the top start beside the destination.
                sourceCityContainer.setLayoutParams(sourceCityLayoutParams);
                sourceCityContainer.setGravity(Gravity.START | Gravity.TOP);
                tvSourceCity.setGravity(sourceCityGravity);
                tvCityArea.setGravity(cityAreaGravity);
                tvDestinationCity.setText(carSearchQuery.getDestinationCityLocation().getName());
                tvDestinationArea.setText(carSearchQuery.getDestinationAddress());
            } else {
                destinationCityContainer.setVisibility(View.GONE);

                // With no destination, the source block is given full width and centred text. The
                // new params carry no RelativeLayout rules, so any rules from the layout are
                // dropped until a query with a destination restores them.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                sourceCityContainer.setLayoutParams(layoutParams);
                sourceCityContainer.setGravity(Gravity.CENTER);
                tvSourceCity.setGravity(Gravity.CENTER);
                tvCityArea.setGravity(Gravity.CENTER);
            }

            // Both dates are shown unless they fall on the same date with a zero hour difference.
            // Example: reporting 09:00 and return 18:00 the same day gives a nonzero difference,
            // so both rows appear. Equal dates and times fall to the single centred "Reporting
            // Date" branch. With no reporting date, neither branch runs and the date views keep
            // their previous content.
            if(carSearchQuery.getReportingDate() != null && carSearchQuery.getReturnDate() != null &&
                    !(DateUtility.isSameDate(carSearchQuery.getReportingDate(), carSearchQuery.getReturnDate()) && (DateUtility.getDifferenceInDates(carSearchQuery.getReportingDate(), carSearchQuery.getReturnDate(), Calendar.HOUR) == 0))) {
                returnDateContainer.setVisibility(View.VISIBLE);
                tvStartDateLabel.setGravity(startDateLabelGravity);
                tvStartDate.setGravity(startDateGravity);
                tvStartDateLabel.setText("Reporting Time");
                tvStartDate.setText(DateUtility.getTimeHHMM(carSearchQuery.getReportingDate()) + ", " + DateUtility.getDateInDDMMM(carSearchQuery.getReportingDate()));
                tvEndDateLabel.setText("Return Time");
                tvEndDate.setText(DateUtility.getTimeHHMM(carSearchQuery.getReturnDate()) + ", " + DateUtility.getDateInDDMMM(carSearchQuery.getReturnDate()));
            } else if(carSearchQuery.getReportingDate() != null){
                tvStartDateLabel.setText("Reporting Date");
                tvStartDate.setText(DateUtility.getTimeHHMM(carSearchQuery.getReportingDate()) + ", " + DateUtility.getDateInDDMMM(carSearchQuery.getReportingDate()));
                returnDateContainer.setVisibility(View.GONE);

                tvStartDateLabel.setGravity(Gravity.CENTER);
                tvStartDate.setGravity(Gravity.CENTER);
            }

            // %2d pads to two characters, so 3 cars gives " 3 Cars" and 12 gives "12 Cars".
            tvCarCountAndDuration.setText(String.format("%2d", carSearchQuery.getCarCount()) + " Cars");

            // A null category hides the category row; otherwise the name is followed by "
            // Category".
            if(carSearchQuery.getCarCategory() != null){
                categoryContainer.setVisibility(View.VISIBLE);
                tvCarCategory.setText(carSearchQuery.getCarCategory().getCarCategoryName() + " Category");
            } else {
                categoryContainer.setVisibility(View.GONE);
            }
        }
    }
}
