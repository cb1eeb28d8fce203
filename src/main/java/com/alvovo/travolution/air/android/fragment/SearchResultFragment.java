/*
 * Shows the search results for one flight segment as a page whose content is built and held by an
 * AirSegmentResultPage. The page has two containers, a full view and a minimal header, and three
 * state setters switch between them. Fully selected shows only the full view, partially selected
 * shows only the minimal header narrowed to a quarter of the screen, and the in-between state
 * shows both at half opacity. onCreateView must run before any state setter, because it assigns
 * both containers.
 */
package com.alvovo.travolution.air.android.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.handler.AirSegmentResultPage;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.widget.dialog.BaseDialogFragment;

import java.util.List;

/**
 * represents a search result fragment
 */
public class SearchResultFragment extends BaseDialogFragment {

    private int currentSegmentIndex;

    /**
     * Width of the minimal header in pixels; -1 means not yet measured, after which the first
     * computed value is reused.
     */
    private int partialViewWidth = -1;

    private LinearLayout fullViewContainer;

    private LinearLayout minimalViewContainer;

    private AirSegmentResultPage segmentResultPage;

    /**
     * The activity is cast to AirSearchResultActivity, so any other activity type fails here.
     */
    public void init(BaseActivity activity, List<AbstractSearchOption> optionItems, int segmentIndex) {

        this.currentSegmentIndex = segmentIndex;

        segmentResultPage = new AirSegmentResultPage((AirSearchResultActivity) activity,
                optionItems, this.currentSegmentIndex);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The arguments must carry the option group under AirSearchResultFragmentData and the
        // segment index under AirSearchResultFragmentIndex; each view creation reads them again
        // and builds a new result page.
        AbstractSearchOptionGroup searchOptionGroup = (AbstractSearchOptionGroup)getArguments().getSerializable("AirSearchResultFragmentData");

        currentSegmentIndex = getArguments().getInt("AirSearchResultFragmentIndex");

        init((BaseActivity)getActivity(), searchOptionGroup.getSearchOptionsList(), currentSegmentIndex);

        View view = inflater.inflate(R.layout.fragment_air_segment_result, container, false);

        fullViewContainer = (LinearLayout)view.findViewById(R.id.fullViewContainer);

        minimalViewContainer = (LinearLayout)view.findViewById(R.id.minimalViewContainer);

        // The page binds to the inflated view, so init must have created it first.
        segmentResultPage.initializeView(view);

        // hide the minimal header for itinerary options
        AirOption airOption = segmentResultPage.getRepresentativeOption();

        // For an itinerary option the minimal header is hidden at creation; a null representative
        // option leaves the layout's own visibility.
        if(null!=airOption && airOption.isItineraryOption()){
            minimalViewContainer.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * changed view visibility to reflect display state
     */
    public void setViewVisibility(float positionOffset){
        minimalViewContainer.setVisibility(View.VISIBLE);
        fullViewContainer.setVisibility(View.VISIBLE);

        // Both containers stay visible at half opacity so neither disappears during the change.
        minimalViewContainer.setAlpha(0.5f);
        fullViewContainer.setAlpha(0.5f);
    }

    public void setSelectedPage(){
        minimalViewContainer.setVisibility(View.GONE);
        fullViewContainer.setVisibility(View.VISIBLE);

        minimalViewContainer.setAlpha(0.0f);
        fullViewContainer.setAlpha(1.0f);

    }

    public void setPartiallySelectedPage(boolean isLast){
        minimalViewContainer.setVisibility(View.VISIBLE);
        fullViewContainer.setVisibility(View.GONE);

        minimalViewContainer.setAlpha(1.0f);
        fullViewContainer.setAlpha(0.0f);

        // partial view takes a quarter of the screen width
        if (partialViewWidth <0){
            Display display = activityContext.getWindowManager().getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);

            // Computed from the activity's default display with integer division, e.g. a display
            // 1080 pixels wide gives 1080 / 4 = 270 pixels.
            partialViewWidth = size.x /4;
        }

        // align the minimal view right for the last page, otherwise left
        if (isLast){
            // The last page puts its narrow header against the right edge and every other page
            // against the left; both branches cast to FrameLayout.LayoutParams, so the container's
            // parent must be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)minimalViewContainer.getLayoutParams();
            params.width = partialViewWidth;
            params.gravity = Gravity.RIGHT;
            minimalViewContainer.setLayoutParams(params);
        }
        else{
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)minimalViewContainer.getLayoutParams();
            params.width = partialViewWidth;
            params.gravity = Gravity.LEFT;
            minimalViewContainer.setLayoutParams(params);
        }
    }

    public AirSegmentResultPage getSegmentResultPage() {
        return segmentResultPage;
    }

    public AbstractSearchOptionGroup getAirSearchOptionGroupByOptionId(int selectedOptionId) {
        // Delegates to the result page, which exists only after init has run.
        return segmentResultPage.getAirSearchOptionGroupByOptionId(selectedOptionId);
    }

    /**
     * called if both onCreateDialog() or onCreateView() is not implemented with official override
     * implementation
     *
     * @param inflater  the UI inflater
     * @param container the parent container of this fragment
     * @return a view to be displayed
     */
    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // onCreateView already builds this fragment's view, so this fallback supplies none.
        return null;
    }

    @Override
    public void restoreFragmentState(Bundle customState) {

    }

    @Override
    public Bundle getFragmentInstanceState() {
        // No custom state is saved and restoreFragmentState does nothing, so the page is rebuilt
        // from the arguments on each view creation.
        return null;
    }

    @Override
    public void initializeDataElements() {

    }

}
