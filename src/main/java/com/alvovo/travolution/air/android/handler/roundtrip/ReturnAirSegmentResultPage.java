/*
 * Filters the return-leg flight results against the user's pick on the onward page. Each page
 * keeps the onward page it was given at construction. When a filter model is applied, the current
 * result groups are flattened, filtered together with the selected onward option, and the result
 * replaces the displayed list.
 */
package com.alvovo.travolution.air.android.handler.roundtrip;

import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.handler.AirSegmentResultPage;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;

import java.util.List;

public class ReturnAirSegmentResultPage extends AirSegmentResultPage {

    /**
     * Source of the onward selection that constrains which return options survive filtering; it
     * may be null, and then no onward option is passed to the filter.
     */
    private AirSegmentResultPage onwardSegmentPage;

    public ReturnAirSegmentResultPage(AirSearchResultActivity context, List<AbstractSearchOption> segmentSearchResults, AirSegmentResultPage onwardSegPage, BaseSearchResultAdapter.OnItemSelectedListener itemSelectedListener) {
        super(context, segmentSearchResults, 1, itemSelectedListener);
        this.onwardSegmentPage = onwardSegPage;
    }

    public ReturnAirSegmentResultPage(AirSearchResultActivity context, int segmentIndex, AirSegmentResultPage onwardSegPage) {
        super(context, segmentIndex);
        this.onwardSegmentPage = onwardSegPage;
    }

    @Override
    public AirSearchResultFilterModel updateSegmentFilterModel(AirSearchResultFilterModel requestModel) {
        // A null request leaves both the stored model and the displayed list unchanged and returns
        // the previously stored model.
        if(requestModel != null) {
            this.segmentFilterModel = requestModel;
            AbstractSearchOption selectedOnwardOption = null;
            if(onwardSegmentPage != null) {
                selectedOnwardOption = this.onwardSegmentPage.getSelectedItem();
            }
            // Groups are ungrouped first so the filter sees individual options, and the onward
            // pick read just above is passed in, so each call reflects the onward selection
            // current at that moment.
            List<AbstractSearchOption> filtered = segmentFilterModel.applyFilter(AbstractSearchOptionGroup.ungroup(airSearchResultGroups), selectedOnwardOption);
            this.updateFilteredSearchResults(filtered);
        }
        return segmentFilterModel;
    }
}
