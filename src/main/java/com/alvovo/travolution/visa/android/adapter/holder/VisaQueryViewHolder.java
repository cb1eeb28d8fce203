/*
 * Shows a visa search query in a recycler row. The constructor looks up the country name text view
 * and the flag image view once for each holder, and bindView fills both from the query's country.
 */
package com.alvovo.travolution.visa.android.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.travolution.visa.models.search.VisaSearchQuery;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class VisaQueryViewHolder extends TripQueryViewHolder {

	TextView tvCountry;
	ImageView ivCountry;

	public VisaQueryViewHolder(View view,BaseRecyclerAdapter.OnItemSelectedListener listener) {
		super(view,listener);
		tvCountry = (TextView) view.findViewById(R.id.tvCountry);
		ivCountry = (ImageView) view.findViewById(R.id.ivCountry);
	}

	@Override
	public void bindView(ISearchQuery data) {
		// Any input that is not a VisaSearchQuery becomes null and leaves both views unchanged.
		VisaSearchQuery query = data instanceof VisaSearchQuery ? (VisaSearchQuery) data : null;
		if(query != null) {
			tvCountry.setText(query.getCountry().getName());
			// The flag is a drawable resource id that ResourceUtility resolves from the country
			// code, not from the name.
			ivCountry.setImageResource(ResourceUtility.getCountryFlag(query.getCountry().getCode()));
		}
	}

}
