/*
 * Binds an insurance search query into a trip query row. The constructor looks up the row's views
 * once. bindView lets the base holder bind the common fields first, then fills in the insurance
 * dates, traveller counts and source logo.
 */
package com.alvovo.travolution.insurance.android.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.insurance.models.search.InsuranceSearchQuery;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.utility.DateUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class InsuranceQueryViewHolder extends TripQueryViewHolder {


    private ImageView ivInsuranceSource;
    private TextView  tvStartDate, tvEndDate,tvAdultCount,tvChildCount,tvCheckInDate,tvCheckInMonthYear;
    private TextView tvSourceName;
    private RelativeLayout segContainer;
    private LinearLayout detailsLayout;

    public InsuranceQueryViewHolder(View view, BaseRecyclerAdapter.OnItemSelectedListener listener) {
        super(view, listener);
        // Views are found once here so that bindView can reuse them for every row it binds. An id
        // missing from the layout leaves its field null.
        ivInsuranceSource = view.findViewById(R.id.ivInsuranceSource);
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        tvAdultCount = view.findViewById(R.id.tvAdultCount);
        tvChildCount = view.findViewById(R.id.tvChildCount);
        tvCheckInDate = view.findViewById(R.id.tvCheckInDate);
        segContainer = view.findViewById(R.id.segContainer);
    }

    @Override
    public void bindView(ISearchQuery item) {
        // Base binding runs for every query. Only InsuranceSearchQuery items get the insurance
        // fields, and other items keep whatever the base set.
        super.bindView(item);
        if (item instanceof InsuranceSearchQuery) {

            InsuranceSearchQuery insuranceSearchQuery= (InsuranceSearchQuery) item;
            // Start and end times are shown in DateUtility's short day-month-year form.
            tvStartDate.setText(DateUtility.getDateInDDMMMYY(insuranceSearchQuery.getStartTime()));
            tvEndDate.setText(DateUtility.getDateInDDMMMYY(insuranceSearchQuery.getEndTime()));
            // The counts are concatenated into strings, so setText shows the number (for example
            // "2") instead of treating the int as a resource id.
            tvAdultCount.setText("" + insuranceSearchQuery.getAdultCount());
            tvChildCount.setText("" + insuranceSearchQuery.getChildCount());
            // The logo comes from the source's image resource id, so the query must carry a
            // non-null source here.
            ivInsuranceSource.setImageResource(insuranceSearchQuery.getSource().getImageId());

        }
    }
}
