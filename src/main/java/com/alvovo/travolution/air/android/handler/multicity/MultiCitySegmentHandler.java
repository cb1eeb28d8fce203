/*
 * Splits a multi-city air search result into per-segment option groups, shown as pages of a view
 * pager, and one group of itinerary options, shown in its own fragment. The constructor groups the
 * inherited airSearchResult and sets the itinerary group aside. publishSegmentsView then builds
 * the pager adapter and the itinerary fragment, and it sets the isViewPagerShown and
 * isItineraryFragmentShown flags that every later method checks. Filter calls go only to the page
 * currently visible, while checkbox, net-commission and saved-state calls go to every created
 * page. Because of this, most methods do nothing until publishSegmentsView has run.
 */
package com.alvovo.travolution.air.android.handler.multicity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.adapter.AirSearchResultPageAdapter;
import com.alvovo.travolution.air.android.fragment.SearchResultFragment;
import com.alvovo.travolution.air.android.handler.AirSearchResultFooterHandler;
import com.alvovo.travolution.air.android.handler.AirSegmentHandler;
import com.alvovo.travolution.air.android.handler.AirSegmentResultPage;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.group.grouper.AirResultTypeGrouper;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the segment handler for multi-city searches and also serves as the pager-facing handler,
 * so the activity can switch segment pages and read the current one.
 */
public class MultiCitySegmentHandler extends AirSegmentHandler implements IMultiSegmentPageHandler {

    private static final String TAG = MultiCitySegmentHandler.class.getCanonicalName();

    //Views
    private ViewPager vpAirSearchSegmentResult;
    /**
     * Container that the itinerary SearchResultFragment is placed into with a fragment
     * transaction.
     */
    private FrameLayout itineraryFragmentLayout;
    /**
     * Tab strip holding tvPointToPoint and tvItinerary. It is made visible only when both the
     * pager and the itinerary view have content.
     */
    private View optionTypesTab;

    //Options
    private AbstractSearchOptionGroup multiCityItineraryGroup;
    /**
     * Per-segment groups that feed the pager, one page per group. The itinerary group is removed
     * from this list, so it is never paged.
     */
    private List<AbstractSearchOptionGroup> multiCitySearchResultGroups;

    //Adapters & Others
    private AirSearchResultPageAdapter searchSegmentResultAdapter;
    /**
     * Created only when an itinerary group exists. It is null otherwise.
     */
    private SearchResultFragment airItineraryFragment;
    /**
     * Set once the pager has been filled and shown, and never cleared. Toggling hides the pager
     * without resetting this flag, so isViewPagerFragmentShowing also checks the real visibility.
     */
    private boolean isViewPagerShown;
    /**
     * Same idea for the itinerary view: it records that the fragment was created, not that it is
     * currently visible.
     */
    private boolean isItineraryFragmentShown;
    private TextView tvPointToPoint;
    private TextView tvItinerary;

    /**
     * Grouping runs before the view lookup. Both must finish before publishSegmentsView, which
     * reads the groups and the views.
     */
    public MultiCitySegmentHandler(AirSearchResultActivity activity) {
        super(activity);
        initializeDataElements();
        initializeViewElements();
    }

    public void initializeDataElements() {
        //Post process search result
        postProcessSearchResult();
    }

    /**
     * The segment list is always non-null afterwards, and it stays empty when the result is null
     * or empty. Example: the grouper yields three groups and one has an itinerary representative,
     * so the pager list keeps two groups and that one becomes multiCityItineraryGroup. If several
     * groups qualified, the last one seen wins.
     */
    private void postProcessSearchResult() {
        multiCitySearchResultGroups = new ArrayList<AbstractSearchOptionGroup>();

        if (!CollectionUtility.isCollectionNullOrEmpty(this.airSearchResult)) {
            try {
                //Group Result Into Multiple Output Channels
                multiCitySearchResultGroups.addAll(AirSearchOptionGroup.group(airSearchResult, new AirResultTypeGrouper()));

                //Filter-out Group Of Group i.e. Itinerary Option
                for (AbstractSearchOptionGroup o : multiCitySearchResultGroups) {
                    // The representative option is cast to AirOption. Any ClassCastException, like
                    // any other failure while grouping, lands in the catch below.
                    if (((AirOption) (o.getRepresentativeOption())).isItineraryOption())
                        multiCityItineraryGroup = o;
                }

                if (multiCityItineraryGroup != null) {
                    // The removal happens after the loop rather than inside it, because removing
                    // from an ArrayList during a for-each loop throws
                    // ConcurrentModificationException.
                    multiCitySearchResultGroups.remove(multiCityItineraryGroup);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while Grouping Search Result", e);
                // On failure the segment list is emptied, so publishSegmentsView builds no pager
                // from a partial grouping.
                multiCitySearchResultGroups.clear();
            }
        }
    }

    /**
     * All views are looked up in the activity's layout. A missing id leaves the field null.
     */
    public void initializeViewElements() {
        vpAirSearchSegmentResult = (ViewPager) activity.findViewById(R.id.airSearchResultViewPager);
        itineraryFragmentLayout = (FrameLayout) activity.findViewById(R.id.itineraryFragment);
        optionTypesTab = activity.findViewById(R.id.optionTypesTab);
        tvPointToPoint = (TextView) activity.findViewById(R.id.tvPointToPoint);
        tvItinerary = (TextView) activity.findViewById(R.id.tvItinerary);
    }

    /**
     * This segment type does no work after publishing.
     */
    @Override
    public void postPublishView() {
    }

    @Override
    public void publishSegmentsView() {
        // The pager is built only when at least one non-itinerary group exists. Otherwise
        // isViewPagerShown stays false and only the itinerary view can appear.
        if (!CollectionUtility.isCollectionNullOrEmpty(multiCitySearchResultGroups)) {
            //1. Create Adapter
            searchSegmentResultAdapter = new AirSearchResultPageAdapter(activity, vpAirSearchSegmentResult, multiCitySearchResultGroups);

            //2. Show View Pager
            vpAirSearchSegmentResult.setVisibility(View.VISIBLE);
            isViewPagerShown = true;
        }

        if (multiCityItineraryGroup != null) {
            Log.i("MultiCitySegmentHandlar", "Having Itinerary");
            Bundle bundle = new Bundle();
            bundle.putSerializable("AirSearchResultFragmentData", multiCityItineraryGroup);
            // The itinerary fragment gets index -1, a value no pager position can have.
            bundle.putInt("AirSearchResultFragmentIndex", -1);

            airItineraryFragment = (SearchResultFragment) SearchResultFragment.instantiate(activity, SearchResultFragment.class.getName(), bundle);

            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // The arguments are enter, exit, popEnter and popExit: the fragment fades in when
            // added and fades out when popped.
            ft.setCustomAnimations(android.R.anim.fade_in,
                    0,
                    0,
                    android.R.anim.fade_out);
            ft.replace(R.id.itineraryFragment, airItineraryFragment).commit();

            // When both views exist, the pager is shown by default and the itinerary view starts
            // hidden. The itinerary view is visible at once only when it is the sole content.
            int visibility = isViewPagerShown ? View.GONE : View.VISIBLE;
            itineraryFragmentLayout.setVisibility(visibility);
            isItineraryFragmentShown = true;

            // Tabs are offered only when there are two views to switch between. With itinerary
            // results alone, the tab strip is hidden.
            if (itineraryFragmentLayout != null && isViewPagerShown) {
                optionTypesTab.setVisibility(View.VISIBLE);
                View.OnClickListener tabClicked = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both labels share this one listener, so tapping either label swaps the
                        // views, including the label of the view already showing.
                        toggleSearchResultViews();
                    }
                };
                tvPointToPoint.setOnClickListener(tabClicked);
                tvItinerary.setOnClickListener(tabClicked);
            } else {
                optionTypesTab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void resetFilter() {
        // The pager page is checked first. The model is reset in place and then handed back to the
        // page through updateSegmentFilterModel.
        if (isViewPagerFragmentShowing()) {
            SearchResultFragment showingFragment = (SearchResultFragment) searchSegmentResultAdapter.getFragmentForPosition(vpAirSearchSegmentResult.getCurrentItem());
            AirSegmentResultPage showingPage = null;

            if (showingFragment.getSegmentResultPage() != null)
                showingPage = showingFragment.getSegmentResultPage();
            if (showingPage != null) {

                if (showingPage != null && showingPage.getSegmentFilterModel() != null) {
                    showingPage.getSegmentFilterModel().resetFilter();
                    showingPage.updateSegmentFilterModel(showingPage.getSegmentFilterModel());
                }
            }
        } else if (isItineraryFragmentShowing()) {
            if ((airItineraryFragment != null) && (airItineraryFragment.getSegmentResultPage() != null) && (airItineraryFragment.getSegmentResultPage().getSegmentFilterModel() != null)) {
                airItineraryFragment.getSegmentResultPage().getSegmentFilterModel().resetFilter();
                airItineraryFragment.getSegmentResultPage().updateSegmentFilterModel(airItineraryFragment.getSegmentResultPage().getSegmentFilterModel());
            }
        }
    }

    @Override
    public AirSearchResultFilterModel getFilterModal() {
        // Returns null when neither view is visible, when the current pager page has no fragment
        // yet, or when the fragment has no segment page.
        if (isViewPagerFragmentShowing() && searchSegmentResultAdapter != null) {
            SearchResultFragment showingFragment = (SearchResultFragment) searchSegmentResultAdapter.getFragmentForPosition(vpAirSearchSegmentResult.getCurrentItem());
            if (showingFragment != null && showingFragment.getSegmentResultPage() != null) {
                return showingFragment.getSegmentResultPage().getSegmentFilterModel();
            }
        } else if (isItineraryFragmentShowing()) {
            if (airItineraryFragment.getSegmentResultPage() != null) {
                return airItineraryFragment != null ? airItineraryFragment.getSegmentResultPage().getSegmentFilterModel() : null;
            }
        }
        return null;
    }

    @Override
    public void updateFilterModal(AirSearchResultFilterModel filterModal) {
        // After the visible page gets the new model, notifyFilterUpdated checks that page's
        // current selection against it. With no page available, the selection passed is null and
        // nothing is checked.
        AirSegmentResultPage showingPage = null;
        if (isViewPagerFragmentShowing()) {
            SearchResultFragment showingFragment = (SearchResultFragment) searchSegmentResultAdapter.getFragmentForPosition(vpAirSearchSegmentResult.getCurrentItem());
            if (showingFragment.getSegmentResultPage() != null)
                showingPage = showingFragment.getSegmentResultPage();
            if (showingPage != null) {
                showingPage.updateSegmentFilterModel(filterModal);
            }
        } else if (isItineraryFragmentShowing()) {
            if ((airItineraryFragment != null) && (airItineraryFragment.getSegmentResultPage() != null)) {
                showingPage = airItineraryFragment.getSegmentResultPage();
                showingPage.updateSegmentFilterModel(filterModal);
            }
        }

        notifyFilterUpdated(filterModal, showingPage != null ? showingPage.getSelectedItem() : null);
    }

    @Override
    public void notifyFilterUpdated(AirSearchResultFilterModel filterModal, AbstractSearchOption selectedItem) {
        // The filter is applied to the selected option itself. If that leaves the option hidden or
        // disabled, the activity is told the selection is no longer valid. The selected item must
        // be an AirOption.
        if (selectedItem != null && filterModal != null) {
            filterModal.applyFilter((AirOption) selectedItem);

            //Selected register as blocked. Hence it should be cleared out
            if (!selectedItem.isDisplayOption() || !selectedItem.isOptionEnabled()) {
                activity.notifyInvalidSelection(selectedItem);
            }
        }
    }

    @Override
    public void clearInvalidSelection(AbstractSearchOption selectedItem) {
        // Routing depends on the option type. Itinerary options go to the itinerary fragment, and
        // other options go to the pager fragment at the position equal to their search segment id,
        // so pager positions are expected to match segment ids.
        if (selectedItem != null) {
            if (selectedItem instanceof AirOption) {
                AirOption airOption = (AirOption) selectedItem;

                if (airOption.isItineraryOption()) {
                    airItineraryFragment.getSegmentResultPage().clearInvalidSelection();
                } else {
                    SearchResultFragment showingFragmentForSelectedItem = (SearchResultFragment) searchSegmentResultAdapter.getFragmentForPosition(airOption.getSearchSegmentId());

                    if (showingFragmentForSelectedItem != null) {
                        showingFragmentForSelectedItem.getSegmentResultPage().clearInvalidSelection();
                    }
                }
            }
        }
    }

    public void toggleSearchResultViews() {
        // Acts only when both views were published. Each view's visibility is flipped, so exactly
        // one stays visible. Example: with the pager visible, a tap hides it, shows the itinerary
        // view and highlights the Itinerary label.
        if (isViewPagerShown && isItineraryFragmentShown) {
            vpAirSearchSegmentResult.setVisibility((vpAirSearchSegmentResult.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));
            itineraryFragmentLayout.setVisibility(itineraryFragmentLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

            if (vpAirSearchSegmentResult.getVisibility() == View.GONE) {
                tvPointToPoint.setBackground(null);
                tvItinerary.setBackgroundColor(ResourceUtility.getColor(R.color.colorDarkBGOverlay));
            } else {
                tvItinerary.setBackground(null);
                tvPointToPoint.setBackgroundColor(ResourceUtility.getColor(R.color.colorDarkBGOverlay));
            }
        }
    }

    private boolean isItineraryFragmentShowing() {
        // Needs both the created flag and the real visibility, because toggling changes visibility
        // without touching the flag.
        return (isItineraryFragmentShown && itineraryFragmentLayout.getVisibility() == View.VISIBLE);
    }

    private boolean isViewPagerFragmentShowing() {
        return (isViewPagerShown && vpAirSearchSegmentResult.getVisibility() == View.VISIBLE);
    }

    @Override
    public void showSegmentPageBySegmentId(int segmentId) {
        if (isViewPagerFragmentShowing()) {
            // Switches only while the pager is visible, and only for an id below the pager's page
            // count. Other ids are ignored.
            if (searchSegmentResultAdapter.getCount() > segmentId) {
                vpAirSearchSegmentResult.setCurrentItem(segmentId);
            }
        }
    }

    @Override
    public int getCurrentShowedSegmentId() {
        // Returns the pager's current position even when the itinerary view is the one showing.
        return this.vpAirSearchSegmentResult.getCurrentItem();
    }

    @Override
    public void showCheckBoxToSelectOptions() {
        //1. Segment Pages
        if (isViewPagerShown && searchSegmentResultAdapter != null) {
            List<SearchResultFragment> fragmentList = searchSegmentResultAdapter.getAirSegmentResultFragments();

            if (!CollectionUtility.isCollectionNullOrEmpty(fragmentList)) {
                for (SearchResultFragment f : fragmentList) {
                    if (f != null && f.getSegmentResultPage() != null)
                        f.getSegmentResultPage().showCheckBoxToSelectOptions();
                }
            }
        }

        //2. Itinerary Pages
        if (isItineraryFragmentShown && airItineraryFragment != null) {
            if (airItineraryFragment.getSegmentResultPage() != null)
                airItineraryFragment.getSegmentResultPage().showCheckBoxToSelectOptions();
        }
    }

    /**
     * Applied to every created segment page and the itinerary page, so the net-commission display
     * stays the same after the tabs are switched.
     */
    @Override
    public void toggleNetCommission(boolean showNetCommission) {
        //1. Segment Pages
        if (isViewPagerShown && searchSegmentResultAdapter != null) {
            List<SearchResultFragment> fragmentList = searchSegmentResultAdapter.getAirSegmentResultFragments();

            if (!CollectionUtility.isCollectionNullOrEmpty(fragmentList)) {
                for (SearchResultFragment f : fragmentList) {
                    if (f != null && f.getSegmentResultPage() != null)
                        f.getSegmentResultPage().toggleNetCommissionView(showNetCommission);
                }
            }
        }

        //2. Itinerary Pages
        if (isItineraryFragmentShown && airItineraryFragment != null) {
            if (airItineraryFragment.getSegmentResultPage() != null)
                airItineraryFragment.getSegmentResultPage().toggleNetCommissionView(showNetCommission);
        }
    }

    /**
     * Mirrors showCheckBoxToSelectOptions and covers the same set of pages.
     */
    @Override
    public void hideCheckBoxToSelectOptions() {
        //1. Segment Pages
        if (isViewPagerShown && searchSegmentResultAdapter != null) {
            List<SearchResultFragment> fragmentList = searchSegmentResultAdapter.getAirSegmentResultFragments();

            if (!CollectionUtility.isCollectionNullOrEmpty(fragmentList)) {
                for (SearchResultFragment f : fragmentList) {
                    if (f != null && f.getSegmentResultPage() != null)
                        f.getSegmentResultPage().hideCheckBoxToSelectOptions();
                }
            }
        }

        //2. Itinerary Pages
        if (isItineraryFragmentShown && airItineraryFragment != null) {
            if (airItineraryFragment.getSegmentResultPage() != null)
                airItineraryFragment.getSegmentResultPage().hideCheckBoxToSelectOptions();
        }
    }

    @Override
    public ArrayList<SegmentViewSavedState> getSavedStates(AirSearchResultFooterHandler footerHandler) {
        // Collects one state per pager page that has a segment page, then the itinerary state, so
        // the list is in that order. The footer must be a MultiCityFooterHandler, or the cast
        // throws. With a null footer the list stays empty.
        ArrayList<SegmentViewSavedState> savedStates = new ArrayList<SegmentViewSavedState>();

        if (footerHandler != null) {
            List selectedOptionsList = ((MultiCityFooterHandler)footerHandler).getSelectedOptionsList();
            //1. Go Through Point to Point Segment Pages
            if (searchSegmentResultAdapter != null && searchSegmentResultAdapter.getCount() > 0) {
                List<SearchResultFragment> fragmentList = searchSegmentResultAdapter.getAirSegmentResultFragments();
                for (SearchResultFragment f : fragmentList) {
                    if (f != null && f.getSegmentResultPage() != null) {
                        SegmentViewSavedState ss = f.getSegmentResultPage().getSavedState();

                        if (ss != null) {
                            // The selected list is indexed by segment id. Example: selections [A,
                            // B] give the page whose state id is 1 option B's id, unless B is an
                            // itinerary option. Index bounds and null entries are checked first.
                            if (selectedOptionsList != null && selectedOptionsList.size() > ss.getSearchSegmentId()
                                    && selectedOptionsList.get(ss.getSearchSegmentId()) != null
                                    && !((AirOption) selectedOptionsList.get(ss.getSearchSegmentId())).isItineraryOption()) {
                                ss.setSelectedOptionId(((AirOption) selectedOptionsList.get(ss.getSearchSegmentId())).getOptionId());
                            }

                            savedStates.add(ss);
                        }
                    }
                }
            }
            //2. Go Through Itinerary Page
            if (airItineraryFragment != null && airItineraryFragment.getSegmentResultPage() != null) {
                SegmentViewSavedState ss = airItineraryFragment.getSegmentResultPage().getSavedState();

                if (ss != null) {
                    // An itinerary selection is recognised only when it is the sole entry in the
                    // selected list.
                    if (!CollectionUtility.isCollectionNullOrEmpty(selectedOptionsList) && selectedOptionsList.size() == 1 && ((AirOption) selectedOptionsList.get(0)).isItineraryOption()) {
                        ss.setSelectedOptionId(((AirOption) selectedOptionsList.get(0)).getOptionId());
                    }

                    savedStates.add(ss);
                }
            }
        }

        return savedStates;
    }

    /**
     * Delegates to the pager adapter, which exists only after publishSegmentsView has built the
     * pager.
     */
    public List<AbstractSearchOptionGroup> getAirSearchOptionGroupByOptionId(List<Integer> selectedOptionIds) {
        return searchSegmentResultAdapter.getAirSearchOptionGroupByOptionId(selectedOptionIds);
    }
}
