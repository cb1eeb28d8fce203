/*
 * Binds the row for the selected flight option through the parent's four-argument bindView and
 * supplies its own flight-details layout. After binding, it queues a re-measure of the
 * other-options container so the measure uses the container's laid-out width. It also lets callers
 * hide the menu and pin icons.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.view.View;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;

public class AirSearchOptionSelectedViewHolder extends AirSearchOptionViewHolder {
	public AirSearchOptionSelectedViewHolder(final BaseActivity activity, final View itemView, final boolean isFlatList, final BaseSearchResultAdapter.OnItemSelectedListener onItemSelectedListener) {
		super(activity, itemView, isFlatList, onItemSelectedListener);
	}

	@Override
	public void bindView(final AbstractSearchOptionGroup optionGroup, final AirOption displayObject, final boolean isShowCommission) {
		super.bindView(optionGroup, displayObject, isShowCommission, false);

		// Re-measure the other options container at its laid-out width
		itemView.post(new Runnable() {
			@Override
			public void run() {
				// Posting defers this step until after layout, when getWidth() reports the real
				// width rather than 0. The width is fixed as EXACTLY, and the height is
				// UNSPECIFIED so the container measures its full content height.
				final int myWidthSpec = View.MeasureSpec.makeMeasureSpec(otherOptionsContainer.getWidth(), View.MeasureSpec.EXACTLY);
				final int myHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

				otherOptionsContainer.measure(myWidthSpec, myHeightSpec);
			}
		});
	}

	/**
	 * Each view is checked for null before it is hidden.
	 */
	public void hideMenuAndPinOption() {
		if(ivMenu != null) {
			ivMenu.setVisibility(View.GONE);
		}
		
		if(ivPin != null) {
			ivPin.setVisibility(View.GONE);
		}
	}

	@Override
	public int getFlightView() {
		// Overrides the flight-details layout with the selected-option variant.
		return R.layout.view_air_option_flight_details_selected;
	}
}
