/*
 * Runs a ViewPager with one SearchResultFragment page per search segment and listens to its own
 * pager's scroll events. Pages are built by matching each group's representative segment id to the
 * page index. Pages are found again through the FragmentManager tag that FragmentPagerAdapter
 * gives them, so scroll and selection callbacks can reach the current page and its two neighbours.
 * Those neighbours are shown partially selected, while the centred page is marked selected. The
 * constructor registers the adapter with the pager itself, so callers only need to construct it.
 */
package com.alvovo.travolution.air.android.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.fragment.SearchResultFragment;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.group.grouper.AirResultTypeGrouper;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;

import java.util.ArrayList;
import java.util.List;

public class AirSearchResultPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private static final float thresholdOffset = 0.5f;
    private static final int thresholdOffsetPixels = 1;
    private boolean scrollStarted;
    private boolean checkDirection;
    private List<AbstractSearchOptionGroup> airSearchResultTypeGroups;

    private ViewPager vpAirSearchSegmentResult;

    int lastState = -1;
    private AirSearchResultActivity activityContext;

    public AirSearchResultPageAdapter(AirSearchResultActivity activityContext, ViewPager vpAirSearchSegmentResult, List<AbstractSearchOptionGroup> airSearchResultTypeGroups) {
        super(activityContext.getSupportFragmentManager());

        this.activityContext = activityContext;
        this.airSearchResultTypeGroups = airSearchResultTypeGroups;
        this.vpAirSearchSegmentResult = vpAirSearchSegmentResult;
        // Registering as adapter and as page-change listener here ties this instance to the pager;
        // constructing a second adapter for the same pager would add a second listener.
        this.vpAirSearchSegmentResult.setAdapter(this);

        this.vpAirSearchSegmentResult.setClipChildren(false);
        this.vpAirSearchSegmentResult.setPageMargin(10);
        this.vpAirSearchSegmentResult.setPageMarginDrawable(R.color.colorPrimary);
        this.vpAirSearchSegmentResult.addOnPageChangeListener(this);
        // With a limit of 1, only the pages next to the current one are kept, so
        // getFragmentForPosition returns null for pages further away.
        this.vpAirSearchSegmentResult.setOffscreenPageLimit(1);
    }

    @Override
    public int getCount() {
        return activityContext.getAirSearchQuery().getSegmentCount();
    }

    @Override
    public float getPageWidth(int position) {
        // At 0.75 of the pager width, a neighbouring page shows at the edge when there are two or
        // more segments.
        if (getCount() > 1) {
            return 0.75f;
        } else
            return 1f;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The page index is used as the segment id, so page 0 shows the group whose representative
        // has search segment id 0.
        AbstractSearchOptionGroup dataHolder = getSearchOptionGroupBySegmentId(position);
        bundle.putSerializable("AirSearchResultFragmentData", dataHolder);
        bundle.putInt("AirSearchResultFragmentIndex", position);
        SearchResultFragment fragment = (SearchResultFragment) SearchResultFragment.instantiate(activityContext, SearchResultFragment.class.getName(), bundle);
        return fragment;
    }

    public AbstractSearchOptionGroup getSearchOptionGroupBySegmentId(int searchSegmentId) {
        for (AbstractSearchOptionGroup abstractSearchOptionGroup : airSearchResultTypeGroups) {
            if (((AirOption) abstractSearchOptionGroup.getRepresentativeOption()).getSearchSegmentId() == searchSegmentId) {
                return abstractSearchOptionGroup;
            }
        }
        // When no group matches, an empty group is returned, so the page still gets a fragment
        // with data.
        return new AirSearchOptionGroup(new AirResultTypeGrouper());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Beyond 10 pixels of drag, the current page and its neighbours receive the fractional
        // offset to adjust their views. A smaller offset is treated as resting on the current
        // page.
        if (positionOffsetPixels > 10) {
            int currentPosition = vpAirSearchSegmentResult.getCurrentItem();
            ((SearchResultFragment) getFragmentForPosition(currentPosition)).setViewVisibility(positionOffset);
            if (currentPosition + 1 < getCount()) {
                ((SearchResultFragment) getFragmentForPosition(currentPosition + 1)).setViewVisibility(positionOffset);
            }
            if (currentPosition - 1 >= 0) {
                ((SearchResultFragment) getFragmentForPosition(currentPosition - 1)).setViewVisibility(positionOffset);
            }
        } else {
            int currentPosition = vpAirSearchSegmentResult.getCurrentItem();
            ((SearchResultFragment) getFragmentForPosition(currentPosition)).setSelectedPage();
        }
        Log.i("VP", "Scrolled " + positionOffset + " : " + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        SearchResultFragment fragment = (SearchResultFragment) getFragmentForPosition(position);
        fragment.setSelectedPage();

        Log.i("onPageSelected", "Selected : " + position);

        boolean isAlignRight = false;
        // Only the last segment aligns right. For 3 segments, selecting page 2 passes true to page
        // 1, while selecting page 1 passes false to pages 0 and 2.
        if (position == activityContext.getAirSearchQuery().getSegmentCount() - 1) {
            isAlignRight = true;
        }
        Log.i("onPageSelected", "isAlignRight : " + isAlignRight);

        if (position + 1 < activityContext.getAirSearchQuery().getSegmentCount()) {
            SearchResultFragment nextFragment = (SearchResultFragment) getFragmentForPosition(position + 1);
            if (nextFragment != null)
                nextFragment.setPartiallySelectedPage(isAlignRight);
            Log.i("onPageSelected", "PartiallySelectedPage : " + (position + 1));
        }

        if (position - 1 >= 0) {
            SearchResultFragment previousFragment = (SearchResultFragment) getFragmentForPosition(position - 1);
            if (previousFragment != null)
                previousFragment.setPartiallySelectedPage(isAlignRight);
            Log.i("onPageSelected", "PartiallySelectedPage : " + (position - 1));
        }

        // Relayout is requested so the pager picks up the size changes its pages made.
        vpAirSearchSegmentResult.requestLayout();

        Log.i("VP", "Selected");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Re-applies the selection states once scrolling stops, because onPageScrolled may have
        // changed the pages' views mid-drag.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int selectedPosition = vpAirSearchSegmentResult.getCurrentItem();
            onPageSelected(selectedPosition);
        }
    }

    public List<SearchResultFragment> getAirSegmentResultFragments() {
        List<SearchResultFragment> airSearchResultFragments = new ArrayList<>();
        for (int index = 0; index < getCount(); index++) {
            Fragment fragment = getFragmentForPosition(index);
            if (fragment != null && fragment instanceof SearchResultFragment) {
                airSearchResultFragments.add((SearchResultFragment) fragment);
            }
        }
        return airSearchResultFragments;
    }

    /**
     * Rebuilds the tag that FragmentPagerAdapter gives each fragment it adds, from the pager's
     * view id and the item id.
     */
    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Nullable
    public Fragment getFragmentForPosition(int position) {
        // getItemId defaults to the position, so the tag for page 2 of a pager with id V is
        // "android:switcher:V:2". The lookup returns null if that page has not been created or has
        // been dropped.
        String tag = makeFragmentName(vpAirSearchSegmentResult.getId(), getItemId(position));
        FragmentManager fragmentManager = activityContext.getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Ids are matched to pages by index: id i is looked up in the fragment for segment i. The list
     * can be no longer than the segment count, and each of those fragments must currently exist.
     */
    public List<AbstractSearchOptionGroup> getAirSearchOptionGroupByOptionId(List<Integer> selectedOptionIdList) {
        List<AbstractSearchOptionGroup> airSearchOptionGroupList = new ArrayList<>();

        for (int index = 0; index < selectedOptionIdList.size(); index++) {
            AbstractSearchOptionGroup abstractSearchOptionGroup = ((SearchResultFragment) getFragmentForPosition(index)).getAirSearchOptionGroupByOptionId(selectedOptionIdList.get(index));
            airSearchOptionGroupList.add(abstractSearchOptionGroup);
        }
        return airSearchOptionGroupList;
    }
}
