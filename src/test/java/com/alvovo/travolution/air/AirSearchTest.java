/*
 * Drives flight search end to end with Robolectric against the backend: the form (journey types,
 * passengers, airport picker, voice input, saved state), the results screen (sorting, filters,
 * details, fare sharing) and booking, including the missed-saving reason screen. A user is logged
 * in before each test. openForm, search and results then carry a query from the form to a results
 * screen whose backend answer has arrived. shownPrices parses the prices of laid-out rows, and
 * countTexts searches a view tree for text prefixes. openPicker, row and pick work the airport
 * picker dialog, whose list is laid out by hand before it is read.
 */
package com.alvovo.travolution.air;

import static com.alvovo.travolution.search.SearchTestSupport.idle;
import static com.alvovo.travolution.search.SearchTestSupport.nextActivity;
import static com.alvovo.travolution.search.SearchTestSupport.search;
import static com.alvovo.travolution.search.SearchTestSupport.settle;
import static com.alvovo.travolution.search.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirMissedSavingActivity;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.air.android.activity.AirSearchOptionDetailsActivity;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.adapter.AirSearchResultPageAdapter;
import com.alvovo.travolution.air.android.handler.AirSegmentResultPage;
import com.alvovo.travolution.air.android.handler.roundtrip.ReturnSegmentHandler;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.air.views.MultiCitySegmentContainerView;
import com.alvovo.travolution.air.views.ReturnAirSegmentLayout;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.SelectTripAlertDialog;
import com.alvovo.travolution.product.TripAlertDialog;
import com.alvovo.travolution.search.SearchTestSupport;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.result.MissedSavingOption;
import com.alvovo.travolution.trip.TripTestSupport;
import com.alvovo.widget.RangeSeekBar;
import com.alvovo.widget.location.LocationPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Flight search: the form, its airport picker and trip prompt, the results (sort, filters, details, shared fares) and booking. */
public class AirSearchTest extends BackendTestBase {

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each one starts logged in as the first user; the
        // missed-saving tests log in again as a user whose policy adds that step.
        SearchTestSupport.logIn("asha@acme.example", "asha123");
    }

    static AirSearchActivity openForm() {
        // setup() takes the activity through create, start and resume, and idle() then lets queued
        // work run so that defaults and loaded data are in place before any click.
        AirSearchActivity form = Robolectric.buildActivity(AirSearchActivity.class).setup().get();
        idle();
        return form;
    }

    /** The results screen for the intent, once its AIR_SEARCH has been answered. */
    static AirSearchResultActivity results(Intent intent) throws Exception {
        // open starts the screen from the intent, and waitFor polls until getSearchResult is set;
        // if waitFor gives false, the assertion fails with "no search result".
        final AirSearchResultActivity result = SearchTestSupport.open(intent, AirSearchResultActivity.class);
        assertTrue("no search result", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getSearchResult() != null;
            }
        }));
        // Lets work queued after the answer run before callers read the screen's views.
        idle();
        return result;
    }

    static List<Integer> shownPrices(AirSearchResultActivity result) {
        // Only rows the RecyclerView has laid out as children are read, not every adapter item, so
        // the list holds the visible prices in screen order.
        RecyclerView list = result.findViewById(R.id.airSearchResultList);
        List<Integer> prices = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.tvPrice)).getText().toString();
            // Every non-digit is stripped before parsing, so a text such as "INR 4,599" gives
            // 4599; decimals would merge too ("45.99" gives 4599), and a text with no digits makes
            // parseInt throw.
            prices.add(Integer.parseInt(text.replaceAll("[^0-9]", "")));
        }
        return prices;
    }

    /** The form's default one-way query goes, after the trip prompt, to the results. */
    @Test
    public void oneWaySearchOpensResultsWithTheFormQuery() throws Exception {
        AirSearchActivity form = openForm();
        // Trips are on and none is active, so Search shows the select-trip dialog instead of
        // starting the results screen straight away.
        form.findViewById(R.id.btnSearch).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("trips are on and none is active: choose first", dialog instanceof SelectTripAlertDialog && dialog.isShowing());
        // btnSelectTrip lets the search go on, and the results screen is started.
        dialog.findViewById(R.id.btnSelectTrip).performClick();
        Intent next = nextActivity();
        assertNotNull(next);
        assertEquals(AirSearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The query travels as a Parcelable extra under the form's SEARCH_QUERY key; the untouched
        // form gives one segment from DEL to BOM.
        AirSearchQuery query = next.getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        assertEquals(JourneyType.ONE_WAY, query.getJourneyType());
        assertEquals(1, query.getSegments().size());
        assertEquals("DEL", query.getSegments().get(0).getDepartureAirport().getCode());
        assertEquals("BOM", query.getSegments().get(0).getArrivalAirport().getCode());
        // Once the results screen has been started, the form finishes.
        assertTrue(form.isFinishing());
    }

    /** The trip prompt's "saved trips" opens the trip list instead of searching. */
    @Test
    public void tripPromptOpensSavedTrips() throws Exception {
        AirSearchActivity form = openForm();
        form.findViewById(R.id.btnSearch).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saved trips opens the trip list with the TRIP drawer item passed as SELECTED_NAV_ITEM,
        // closes the dialog and leaves the form open.
        dialog.findViewById(R.id.btnSavedTrips).performClick();
        idle();
        Intent next = nextActivity();
        assertEquals(TripSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NavDrawerItems.TRIP, next.getParcelableExtra("SELECTED_NAV_ITEM"));
        assertFalse(dialog.isShowing());
        assertFalse(form.isFinishing());
    }

    /**
     * Return journey, swapped airports and two adults reach the query; the return leg
     * reverses the route. The domestic return's two panes list the onward and the return flights;
     * the return pane's sort still holds after an onward flight is picked.
     */
    @Test
    public void returnSearchCarriesSwappedRouteAndPassengers() throws Exception {
        AirSearchActivity form = openForm();
        // Return is selected, the airports are swapped and one adult is added, so the query should
        // read BOM to DEL for two adults.
        form.findViewById(R.id.rbReturn).performClick();
        form.findViewById(R.id.ivSwapSourceDestination).performClick();
        form.findViewById(R.id.npAdult).findViewById(R.id.iBtnIncrement).performClick();
        idle();
        // search(form) yields the intent that starts the results screen, carrying the form's
        // query.
        Intent next = search(form);
        AirSearchQuery query = next.getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        assertEquals(JourneyType.RETURN, query.getJourneyType());
        assertEquals(2, query.getNumAdults());
        List<Segment> segments = query.getSegments();
        assertEquals(2, segments.size());
        assertEquals("BOM", segments.get(0).getDepartureAirport().getCode());
        assertEquals("DEL", segments.get(0).getArrivalAirport().getCode());
        // The return leg leaves from the onward leg's arrival airport and is flagged as the return
        // segment; its date may equal the onward date but never precede it.
        assertEquals("DEL", segments.get(1).getDepartureAirport().getCode());
        assertTrue(segments.get(1).isReturnSegment());
        assertFalse(segments.get(1).getDepartureDate().before(segments.get(0).getDepartureDate()));

        AirSearchResultActivity result = results(next);
        settle(result);
        assertEquals(View.GONE, result.findViewById(R.id.emptyResultView).getVisibility());
        // For this return search the pager handler is a ReturnSegmentHandler with separate onward
        // and return pages, paired here with the two pane views by index.
        ReturnSegmentHandler panes = (ReturnSegmentHandler) result.getAirSegPagerHandler();
        AirSegmentResultPage[] pages = {panes.getOnwardSegmentPage(), panes.getReturnSegmentPage()};
        int[] paneIds = {R.id.onwardSegment, R.id.returnSegment};
        for (int p = 0; p < 2; p++) {
            RecyclerView list = result.findViewById(paneIds[p]).findViewById(R.id.airSearchResultList);
            assertTrue(list.getAdapter().getItemCount() > 1);
            // Each filtered option must leave from its own leg's departure airport: BOM in the
            // onward pane, DEL in the return pane.
            for (AbstractSearchOption option : pages[p].getFilteredAirSearchResults()) {
                assertEquals(segments.get(p).getDepartureAirport().getCode(),
                        ((AirItem) option.getRepresentativeItem()).getDepartureLocation().getCode());
            }
        }

        // The return flights sorted latest departure first stay so when an onward flight is picked.
        View returnPane = result.findViewById(R.id.returnSegment);
        // The departure-time factor is tapped twice, as the price factor is further down, where
        // the second tap reverses the first tap's order.
        returnPane.findViewById(R.id.depTimeFactor).performClick();
        returnPane.findViewById(R.id.depTimeFactor).performClick();
        ((RecyclerView) result.findViewById(R.id.onwardSegment).findViewById(R.id.airSearchResultList)).getChildAt(0).findViewById(R.id.optionContainer).performClick();
        settle(result);
        List<AbstractSearchOptionGroup> returns = pages[1].getFilteredAirSearchResultGroups();
        assertTrue(returns.size() > 1);
        // Neighbouring groups are compared in pairs, and each departure may not come before the
        // next one, so equal times pass.
        for (int i = 1; i < returns.size(); i++) {
            AirOption before = (AirOption) returns.get(i - 1).getRepresentativeOption();
            AirOption after = (AirOption) returns.get(i).getRepresentativeOption();
            assertFalse(before.getLogicalDepartureTime().getTime() + " before " + after.getLogicalDepartureTime().getTime(),
                    before.getLogicalDepartureTime().before(after.getLogicalDepartureTime()));
        }
    }

    /**
     * A multi-city search of three flights goes out as MULTI; the pager has one page of
     * flights per leg, and the itinerary tab lists the whole-journey options.
     */
    @Test
    public void multiCitySearchListsJourneyOptions() throws Exception {
        AirSearchActivity form = openForm();
        form.findViewById(R.id.rbMultiCity).performClick();
        ViewGroup legs = form.findViewById(R.id.multiCitySegmentContainerView);
        // The container's last child is the add control; it is tapped once here and twice more
        // below, which reaches the four-leg limit and sets off the snackbar.
        legs.getChildAt(legs.getChildCount() - 1).performClick();
        idle();
        // The configured four legs are the most: a fifth is refused, and a leg removed leaves three.
        View add = legs.getChildAt(legs.getChildCount() - 1);
        add.performClick();
        add.performClick();
        assertEquals(4, ((MultiCitySegmentContainerView) legs).getTotalSegments());
        assertEquals("Can't Add More Segments", AuthTestSupport.awaitSnackbar(form));
        // Child index 3 is the fourth leg, and its delete icon removes it before the search.
        legs.getChildAt(3).findViewById(R.id.ivDelete).performClick();
        idle();
        Intent next = search(form);
        AirSearchQuery query = next.getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        assertEquals(JourneyType.MULTI, query.getJourneyType());
        assertEquals(3, query.getSegments().size());
        AirSearchResultActivity result = results(next);
        ViewPager pager = result.findViewById(R.id.airSearchResultViewPager);
        // A multi-city result shows the pager with one page per leg and keeps the itinerary view
        // hidden until its tab is tapped.
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.itineraryFragment).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        for (int leg = 0; leg < 3; leg++) {
            // Each page's options are fetched by segment id, 0 to 2, and every option must leave
            // from that leg's departure airport.
            List<AbstractSearchOption> flights = ((AirSearchResultPageAdapter) pager.getAdapter()).getSearchOptionGroupBySegmentId(leg).getSearchOptionsList();
            assertTrue(flights.size() > 1);
            for (AbstractSearchOption option : flights) {
                assertEquals(query.getSegments().get(leg).getDepartureAirport().getCode(),
                        ((AirItem) option.getRepresentativeItem()).getDepartureLocation().getCode());
            }
        }
        // Only the first pager page is checked for rows that have been drawn.
        assertTrue(((RecyclerView) pager.getChildAt(0).findViewById(R.id.airSearchResultList)).getChildCount() > 0);
        // The itinerary tab shows the whole-journey list, which must hold more than one option and
        // some drawn rows.
        result.findViewById(R.id.tvItinerary).performClick();
        idle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.itineraryFragment).getVisibility());
        RecyclerView list = result.findViewById(R.id.itineraryFragment).findViewById(R.id.airSearchResultList);
        assertTrue(list.getAdapter().getItemCount() > 1);
        assertTrue(list.getChildCount() > 0);
    }

    /** A search the backend refuses (more infants than adults) ends in the no-results message, without a list. */
    @Test
    public void refusedSearchShowsNoResults() throws Exception {
        AirSearchActivity form = openForm();
        View infantUp = form.findViewById(R.id.npInfant).findViewById(R.id.iBtnIncrement);
        // Two infants against the form's single default adult makes more infants than adults.
        infantUp.performClick();
        infantUp.performClick();
        // The screen is opened directly rather than through results(), because results() waits for
        // a search result that this refused search never gets.
        final AirSearchResultActivity result = SearchTestSupport.open(search(form), AirSearchResultActivity.class);
        assertTrue("no error shown", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the whole window for any text that begins with the no-result message.
                return countTexts(result.getWindow().getDecorView(), result.getString(R.string.errorSearchNoResult)) > 0;
            }
        }));
        // findViewById gives null, so the result list is not in the view tree at all.
        assertEquals(null, result.findViewById(R.id.airSearchResultList));
    }

    /** Opening the date picker asks AIR_FARE_CALENDAR and the calendar days show fares. */
    @Test
    public void datePickerShowsFareCalendar() throws Exception {
        AirSearchActivity form = openForm();
        // Tapping the date container opens a dialog, and the latest dialog is taken to be the date
        // picker.
        form.findViewById(R.id.returnAirSegmentLayout).findViewById(R.id.dateTimeContainer).performClick();
        idle();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("date picker", dialog);
        assertTrue("no fare shown in the calendar", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until some text in the dialog starts with the prefix that fare texts
                // carry.
                return countTexts(dialog.getWindow().getDecorView(), "\u20b9") > 0;
            }
        }));
    }

    /**
     * Walks the view tree depth first and counts each TextView whose text starts with the prefix;
     * a ViewGroup's children are always searched.
     */
    static int countTexts(View view, String prefix) {
        int count = 0;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            count++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countTexts(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
        return count;
    }

    /**
     * AIR_SEARCH fills the list; the price sort orders it cheapest first, a second tap
     * reverses it; the query header opens the form on the searched query.
     */
    @Test
    public void resultsListFlightsAndSortByPrice() throws Exception {
        AirSearchResultActivity result = results(search(openForm()));
        RecyclerView list = result.findViewById(R.id.airSearchResultList);
        // The default DEL to BOM search must give more than three options.
        assertTrue(list.getAdapter().getItemCount() > 3);
        assertEquals("DEL", ((TextView) result.findViewById(R.id.tvSourceAirport)).getText().toString());

        // The first tap on the price factor sorts ascending and the second sorts descending; both
        // checks cover only the rows that are laid out.
        result.findViewById(R.id.priceFactor).performClick();
        idle();
        List<Integer> ascending = shownPrices(result);
        assertTrue(ascending.size() > 1);
        for (int i = 1; i < ascending.size(); i++) {
            // Equal neighbouring prices pass, and the message prints the whole list when the order
            // breaks.
            assertTrue(ascending.toString(), ascending.get(i - 1) <= ascending.get(i));
        }
        result.findViewById(R.id.priceFactor).performClick();
        idle();
        List<Integer> descending = shownPrices(result);
        for (int i = 1; i < descending.size(); i++) {
            assertTrue(descending.toString(), descending.get(i - 1) >= descending.get(i));
        }

        // The query header reopens the form with the searched query, read here from the form's
        // SEARCH_QUERY extra.
        result.findViewById(R.id.searchQueryDescHeader).performClick();
        Intent edit = shadowOf(result).getNextStartedActivity();
        assertEquals(AirSearchActivity.class.getName(), edit.getComponent().getClassName());
        AirSearchQuery query = edit.getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        assertEquals("DEL", query.getSegments().get(0).getDepartureAirport().getCode());
    }

    /** A 2 PM flight opened again in the form and made a return one gets its return at 2 PM too. */
    @Test
    public void aReturnAddedToATimedFlightKeepsItsTime() throws Exception {
        AirSearchQuery query = search(openForm()).getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        // The parcelled query is changed before the form is reopened with it: "14" is the
        // departure hour, which the form shows as "02 PM".
        query.getSegments().get(0).setDepTime("14");
        AirSearchActivity form = SearchTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), AirSearchActivity.class)
                .putExtra(BaseSearchFormActivity.SEARCH_QUERY, (Parcelable) query), AirSearchActivity.class);
        form.findViewById(R.id.rbReturn).performClick();
        // Switching to Return copies the onward time into the return time field, and the search
        // then carries "14" on segment 1.
        assertEquals("02 PM", ((TextView) form.findViewById(R.id.returnAirSegmentLayout).findViewById(R.id.tvReturnTime)).getText().toString());
        AirSearchQuery withReturn = search(form).getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        assertEquals("14", withReturn.getSegments().get(1).getDepTime());
    }

    /**
     * The filter drawer's direct-flights switch, applied, leaves only non-stop options; Reset
     * brings all back; an airline unticked and closed without Apply is not kept; the price bar,
     * closed onto the lowest fare, opens again.
     */
    @Test
    public void directFlightFilterDropsConnections() throws Exception {
        AirSearchResultActivity result = results(search(openForm()));
        RecyclerView list = result.findViewById(R.id.airSearchResultList);
        // The unfiltered count is kept to show that the direct filter drops some options but not
        // all, and that Reset restores exactly this count.
        int all = list.getAdapter().getItemCount();
        shadowOf(result).clickMenuItem(R.id.menuFilter);
        settle(result);
        ((android.widget.CompoundButton) result.findViewById(R.id.swDirectFlight)).setChecked(true);
        result.findViewById(R.id.btnApplyFilters).performClick();
        settle(result);
        int direct = list.getAdapter().getItemCount();
        assertTrue(direct + " of " + all, direct > 0 && direct < all);
        // The check uses the search result's options rather than the rows: each option still shown
        // must hold exactly one item, which means one flight and no connection.
        for (AbstractSearchOption option : result.getSearchResult().getSearchOptions()) {
            AirOption air = (AirOption) option;
            if (air.isDisplayOption()) {
                assertEquals(1, air.getItemsCount());
            }
        }

        shadowOf(result).clickMenuItem(R.id.menuFilter);
        settle(result);
        // Reset clears the applied filter, and the list returns to the unfiltered count.
        result.findViewById(R.id.btnResetFilters).performClick();
        settle(result);
        assertEquals(all, list.getAdapter().getItemCount());

        // An airline unticked and the drawer closed without Apply: it opens again ticked.
        shadowOf(result).clickMenuItem(R.id.menuFilter);
        settle(result);
        ViewGroup carriers = result.findViewById(R.id.carrier_filter_container);
        assertTrue(carriers.getChildCount() > 1);
        // The first carrier is unticked and the drawer is closed with ivClose instead of Apply, so
        // the change is dropped, and after reopening both that box and the all-carriers box are
        // ticked.
        carriers.getChildAt(0).findViewById(R.id.cbSelectItem).performClick();
        result.findViewById(R.id.ivClose).performClick();
        settle(result);
        shadowOf(result).clickMenuItem(R.id.menuFilter);
        settle(result);
        assertTrue(((android.widget.CompoundButton) carriers.getChildAt(0).findViewById(R.id.cbSelectItem)).isChecked());
        assertTrue(((android.widget.CompoundButton) result.findViewById(R.id.cbAllCarrier)).isChecked());

        // The price bar's upper thumb dragged down onto the lower one: a touch at the right end
        // takes it back up, so the range opens again.
        RangeSeekBar<Integer> price = (RangeSeekBar<Integer>) ((ViewGroup) result.findViewById(R.id.priceFilterContainer)).getChildAt(0);
        // The upper thumb's starting value is kept, because the second drag must bring it back.
        int highest = price.getSelectedMaxValue();
        // Dragging from the right end to x 0 takes the upper thumb down until it meets the lower
        // one, so both selected values become equal.
        slide(price, price.getWidth(), 0);
        assertEquals(price.getSelectedMinValue(), price.getSelectedMaxValue());
        // A touch that starts and ends at the right end moves the upper thumb back to the top of
        // the range.
        slide(price, price.getWidth(), price.getWidth());
        assertEquals(highest, (int) price.getSelectedMaxValue());
    }

    /** A finger put down at x on the view, moved to toX and lifted. */
    private static void slide(View view, float x, float toX) {
        // The three events share a down time of 0, with event times 0, 10 and 20; y stays at 5 and
        // the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    /**
     * The row menu opens the option's details on its fare rules, which AIR_FARE_RULES fills;
     * back on the itinerary, a connecting flight shows where it changes.
     */
    @Test
    public void rowMenuShowsFareRules() throws Exception {
        AirSearchResultActivity result = results(search(openForm()));
        RecyclerView list = result.findViewById(R.id.airSearchResultList);
        // Longest journey first: a connecting flight.
        result.findViewById(R.id.travelTimeFactor).performClick();
        result.findViewById(R.id.travelTimeFactor).performClick();
        idle();
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.vMultipleStops).getVisibility());
        row.findViewById(R.id.ivMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the fare-rules item, as a tap on that
        // item would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuFareRules));
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(AirSearchOptionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen is built from the started intent, and because the rules come from the
        // backend, the test polls until their container is visible and has rows.
        final AirSearchOptionDetailsActivity details = Robolectric.buildActivity(AirSearchOptionDetailsActivity.class, next).setup().get();
        assertTrue("no fare rules shown", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup rules = details.findViewById(R.id.fareRulesContainer);
                return rules.getVisibility() == View.VISIBLE && rules.getChildCount() > 0;
            }
        }));
        // While the rules show, the itinerary container is hidden; tvFareRules switches back to
        // it.
        assertEquals(View.GONE, details.findViewById(R.id.itineraryInfoContainer).getVisibility());

        details.findViewById(R.id.tvFareRules).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.itineraryInfoContainer).getVisibility());
        // The second child of the flight details container must show the stop-over block, with
        // text that starts with "Change at ".
        View connection = ((ViewGroup) details.findViewById(R.id.airItemFlightDetailsContainer)).getChildAt(1);
        assertEquals(View.VISIBLE, connection.findViewById(R.id.stopOverInfoContainer).getVisibility());
        assertTrue(((TextView) connection.findViewById(R.id.tvStopover)).getText().toString().startsWith("Change at "));
    }

    /** Booking without an active trip asks for one instead of repricing. */
    @Test
    public void bookWithoutTripAsksForATrip() throws Exception {
        AirSearchResultActivity result = results(search(openForm()));
        RecyclerView list = result.findViewById(R.id.airSearchResultList);
        // Tapping a row selects it and shows the footer that holds the book button.
        list.getChildAt(0).findViewById(R.id.optionContainer).performClick();
        idle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.footer).getVisibility());
        result.findViewById(R.id.bookAir).performClick();
        idle();
        // With no active trip, Book shows a TripAlertDialog and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TripAlertDialog);
        assertEquals(null, shadowOf(result).getNextStartedActivity());
    }

    /** With an active trip, Book sends the chosen option and the searched travellers to the review (reprice). */
    @Test
    public void bookWithTripOpensReviewWithChosenOption() throws Exception {
        // Creates a trip first, so that Book goes on to the review.
        assertNotNull("no trip created", TripTestSupport.createTrip("Mumbai visit"));

        AirSearchActivity form = openForm();
        form.findViewById(R.id.npAdult).findViewById(R.id.iBtnIncrement).performClick();
        AirSearchResultActivity result = results(search(form));
        RecyclerView list = result.findViewById(R.id.airSearchResultList);
        // Row 1, the second option, is chosen, and its shown price is compared with the parcelled
        // option's total price.
        list.getChildAt(1).findViewById(R.id.optionContainer).performClick();
        idle();
        int chosenPrice = shownPrices(result).get(1);
        result.findViewById(R.id.bookAir).performClick();
        idle();
        Intent review = shadowOf(result).getNextStartedActivity();
        assertNotNull("no review opened", review);
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review receives the options as a parcelable list and the query under "SEARCH_QUERY",
        // with the form's two adults and no infants.
        ArrayList<AirOption> options = review.getParcelableArrayListExtra("SELECTED_OPTIONS");
        assertEquals(1, options.size());
        assertEquals(chosenPrice, options.get(0).getTotalPrice());
        AirSearchQuery query = review.getParcelableExtra("SEARCH_QUERY");
        assertEquals(2, query.getNumAdults());
        assertEquals(0, query.getNumInfant());
    }

    /**
     * Missed saving: Globex's policy asks why a cheaper flight of the same way leaving within 3
     * hours was passed over; Book on a pricier option opens AirMissedSavingActivity, and with a
     * reason chosen the booking goes on to the review, the reason with it.
     */
    @Test
    public void bookingAPricierFlightAsksWhyTheCheaperWasMissed() throws Exception {
        // Logs in a second time, on top of the login in logIn, as a user whose policy brings the
        // missed-saving step.
        SearchTestSupport.logIn("nisha@globex.example", "nisha123");
        assertNotNull("no trip created", TripTestSupport.createTrip("Delhi visit"));

        AirSearchResultActivity result = results(search(openForm()));
        RecyclerView list = result.findViewById(R.id.airSearchResultList);
        Intent missed = null;
        int chosenPrice = 0;
        // Rows are booked in order until one starts AirMissedSavingActivity; rows whose booking
        // starts another screen or none are passed over, and chosenPrice comes from the same row
        // index.
        for (int i = 0; missed == null && i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.optionContainer).performClick();
            idle();
            chosenPrice = shownPrices(result).get(i);
            result.findViewById(R.id.bookAir).performClick();
            idle();
            Intent next = shadowOf(result).getNextStartedActivity();
            missed = next != null && AirMissedSavingActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertNotNull("no missed-saving screen", missed);
        AirMissedSavingActivity screen = SearchTestSupport.open(missed, AirMissedSavingActivity.class);
        // The saving is parsed like the prices, digits only, and must be more than zero and less
        // than the chosen price.
        int saving = Integer.parseInt(((TextView) screen.findViewById(R.id.tvSaving)).getText().toString().replaceAll("[^0-9]", ""));
        assertTrue(saving > 0 && saving < chosenPrice);
        RadioGroup reasons = screen.findViewById(R.id.rgMissedSavingReasons);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        screen.findViewById(R.id.btnContinue).performClick();
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        ArrayList<AirOption> options = review.getParcelableArrayListExtra("SELECTED_OPTIONS");
        assertEquals(chosenPrice, options.get(0).getTotalPrice());
        MissedSavingOption reason = review.getParcelableExtra("MISSED_SAVING_REASON");
        assertEquals("Preferred timing", reason.getMissedSavingOptionName());
    }

    /**
     * Missed saving on a domestic return: the reason screen, opened for its result, hands the
     * chosen flights back as a parcel; the results screen checks their times and opens the review.
     */
    @Test
    public void returnFlightsComeBackFromTheMissedSavingScreenToTheReview() throws Exception {
        SearchTestSupport.logIn("nisha@globex.example", "nisha123");
        assertNotNull("no trip created", TripTestSupport.createTrip("Delhi visit"));
        AirSearchActivity form = openForm();
        form.findViewById(R.id.rbReturn).performClick();
        idle();
        AirSearchResultActivity result = results(search(form));
        settle(result);
        RecyclerView onward = result.findViewById(R.id.onwardSegment).findViewById(R.id.airSearchResultList);
        RecyclerView back = result.findViewById(R.id.returnSegment).findViewById(R.id.airSearchResultList);
        ShadowActivity.IntentForResult missed = null;
        // Each onward row is paired with the first return row and booked, until the missed-saving
        // screen is started for a result.
        for (int i = 0; missed == null && i < onward.getChildCount(); i++) {
            onward.getChildAt(i).findViewById(R.id.optionContainer).performClick();
            back.getChildAt(0).findViewById(R.id.optionContainer).performClick();
            idle();
            result.findViewById(R.id.bookAir).performClick();
            idle();
            ShadowActivity.IntentForResult next = shadowOf(result).getNextStartedActivityForResult();
            missed = next != null && AirMissedSavingActivity.class.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
        }
        assertNotNull("no missed-saving screen", missed);
        AirMissedSavingActivity screen = SearchTestSupport.open(missed.intent, AirMissedSavingActivity.class);
        // The results screen is recorded as the caller, as startActivityForResult would have set
        // it, so that the reason screen's result has somewhere to go.
        shadowOf(screen).setCallingActivity(result.getComponentName());
        ((RadioButton) ((RadioGroup) screen.findViewById(R.id.rgMissedSavingReasons)).getChildAt(0)).setChecked(true);
        screen.findViewById(R.id.btnContinue).performClick();
        // The result intent is written to a Parcel and read back, so the chosen options are
        // parcelled as they would be between activities.
        Parcel parcel = Parcel.obtain();
        shadowOf(screen).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent chosen = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras class loader is set so that the AirOption objects inside can be read out of
        // the rebuilt intent.
        chosen.setExtrasClassLoader(AirOption.class.getClassLoader());
        // Hands the rebuilt intent to the results screen as a RESULT_OK answer to its own request;
        // the screen then checks the times and starts the review with both legs.
        shadowOf(result).receiveResult(missed.intent, Activity.RESULT_OK, chosen);
        idle();
        Intent review = shadowOf(result).getNextStartedActivity();
        assertNotNull("no review opened", review);
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        ArrayList<AirOption> options = review.getParcelableArrayListExtra("SELECTED_OPTIONS");
        assertEquals(2, options.size());
    }

    /** The form's airport picker opened from the source or destination container. */
    static LocationPickerDialog openPicker(AirSearchActivity form, int container) {
        // The picker is a dialog fragment found by the canonical name of its class used as its
        // tag, and it is null if the click did not show it.
        form.findViewById(container).performClick();
        idle();
        return (LocationPickerDialog) form.getSupportFragmentManager().findFragmentByTag(LocationPickerDialog.class.getCanonicalName());
    }

    /** The picker's row that shows the text, after laying its list out; or null. */
    static View row(LocationPickerDialog picker, String text) {
        RecyclerView list = picker.getView().findViewById(R.id.rvLocations);
        // The list is measured and laid out at a fixed 1000 by 8000 pixels so that the
        // RecyclerView creates child rows to search; only rows that fit that height are checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child row that shows the text is returned.
            if (TripTestSupport.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types the text in the picker (GET_LOCATION) and taps the row that shows the name. */
    static void pick(final LocationPickerDialog picker, String text, final String name) throws Exception {
        ((EditText) picker.getView().findViewById(R.id.etSearchBox)).setText(text);
        // Typing starts a look-up, so the row is polled for, and a missing row fails with the name
        // in the message.
        assertTrue(name + " not found", waitFor(() -> row(picker, name) != null));
        // row is called again and lays the list out afresh, so the click reaches the current
        // child.
        row(picker, name).performClick();
        idle();
    }

    /**
     * BOM picked from the look-up (its row names the airport) as departure is the default
     * arrival (BOM), and BLR looked up is the seeded recent BLR picked as arrival: both refused, the
     * departure stays DEL.
     */
    @Test
    public void departureSameAsArrivalIsRefused() throws Exception {
        AirSearchActivity form = openForm();
        ReturnAirSegmentLayout route = form.findViewById(R.id.returnAirSegmentLayout);
        // The look-up's row (the seeded recent BOM row spells the state "Maharastra"), the airport's name under the city line.
        LocationPickerDialog lookUp = openPicker(form, R.id.sourceLocationContainer);
        ((EditText) lookUp.getView().findViewById(R.id.etSearchBox)).setText("Mum");
        // Before the pick, the look-up row must show the airport's name under its city line.
        assertTrue(waitFor(() -> row(lookUp, "Mumbai, Maharashtra") != null));
        assertEquals("Chhatrapati Shivaji Maharaj International Airport",
                ((TextView) row(lookUp, "Mumbai, Maharashtra").findViewById(R.id.tvLocationDescription)).getText().toString());
        pick(lookUp, "Mum", "Mumbai, Maharashtra");
        // BOM as the departure equals the default BOM arrival, so the pick is refused with a
        // snackbar and DEL stays.
        assertEquals("Departure and Arrival Location Can't be same.", AuthTestSupport.awaitSnackbar(form));
        assertEquals("DEL", route.getSourceAirport().getCode());

        // The seeded recent row spells the city "Bangluru", the look-up's "Bengaluru".
        LocationPickerDialog recent = openPicker(form, R.id.destinationLocationContainer);
        // The match uses the seeded recent spelling "Bangluru", so only the seeded row can match,
        // not a look-up result.
        assertTrue("no seeded BLR", waitFor(() -> row(recent, "Bangluru") != null));
        row(recent, "Bangluru").performClick();
        idle();
        assertEquals("BLR", route.getDestinationAirport().getCode());
        // Bengaluru from the look-up as the departure now equals the BLR arrival, and it is
        // refused the same way.
        pick(openPicker(form, R.id.sourceLocationContainer), "Beng", "Bengaluru, Karnataka");
        assertEquals("DEL", route.getSourceAirport().getCode());
    }

    /** The airports of a search made join the picker's recent list. */
    @Test
    public void searchedAirportJoinsRecentAirports() throws Exception {
        AirSearchActivity form = openForm();
        LocationPickerDialog picker = openPicker(form, R.id.destinationLocationContainer);
        // Pune is not among the picker's rows before the search.
        assertNull(row(picker, "Pune"));
        pick(picker, "Pun", "Pune");
        assertEquals("PNQ", ((AirSearchQuery) search(form).getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY)).getSegments().get(0).getArrivalAirport().getCode());
        Thread.sleep(500);
        // A new form is opened and its source picker, not the destination one, is checked for Pune
        // among the recent airports.
        final LocationPickerDialog recent = openPicker(openForm(), R.id.sourceLocationContainer);
        assertTrue("Pune is not among the recent airports", waitFor(() -> row(recent, "Pune") != null));
        assertEquals("Pune Airport", ((TextView) row(recent, "Pune").findViewById(R.id.tvLocationDescription)).getText().toString());
    }

    /**
     * In Jaipur, GPS asks for the location permission and, once allowed, searches the nearest
     * city (GET_NEARBY); cleared, a second tap searches it again, and its airport picked fills the box.
     */
    @Test
    public void currentLocationSearchesTheNearestCity() throws Exception {
        AirSearchActivity form = openForm();
        // A GPS fix near Jaipur, time-stamped now, is handed to the form's location manager before
        // the picker asks for it.
        Location jaipur = new Location(LocationManager.GPS_PROVIDER);
        jaipur.setLatitude(26.92);
        jaipur.setLongitude(75.80);
        jaipur.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(jaipur);
        LocationPickerDialog picker = openPicker(form, R.id.destinationLocationContainer);
        assertNull(row(picker, "Jaipur"));

        picker.getView().findViewById(R.id.ivCurrentLocation).performClick();
        // The tap requests fine-location permission; the test grants it and answers the request
        // with PERMISSION_GRANTED, as the system would once it is allowed.
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue("the allowed lookup listed no Jaipur", waitFor(() -> row(picker, "Jaipur, Rajasthan") != null));

        // Clearing the box removes the Jaipur rows, and a second tap must find the city again.
        picker.getView().findViewById(R.id.ivClearText).performClick();
        idle();
        assertNull(row(picker, "Jaipur"));
        picker.getView().findViewById(R.id.ivCurrentLocation).performClick();
        assertTrue("the second tap listed no Jaipur", waitFor(() -> row(picker, "Jaipur, Rajasthan") != null));
        // Typed text that does not extend the last search is looked up too, and its rows list
        // under the searched header; GPS after it searches the nearest city again.
        ((EditText) picker.getView().findViewById(R.id.etSearchBox)).setText("Mumb");
        assertTrue("Mumb listed no Mumbai", waitFor(() -> row(picker, "Mumbai") != null));
        // Rows from the typed look-up come without the "Recent Airports" header row.
        assertNull(row(picker, "Recent Airports"));
        picker.getView().findViewById(R.id.ivCurrentLocation).performClick();
        assertTrue("GPS after typing listed no Jaipur", waitFor(() -> row(picker, "Jaipur, Rajasthan") != null));
        row(picker, "Jaipur, Rajasthan").performClick();
        idle();
        // The picked nearby city's airport code fills the destination IATA text.
        assertEquals("JAI", ((TextView) form.findViewById(R.id.returnAirSegmentLayout).findViewById(R.id.tvDestinationAirportIATA)).getText().toString());
    }

    /**
     * With a domestic trip active, the airport picker locks its domestic switch on and lists
     * the recent airports, also when its loader starts only after the picker is laid out (as when
     * other background work holds it up).
     */
    @Test
    public void aDomesticTripLocksThePickerToDomesticAirports() throws Exception {
        assertNotNull("no trip created", TripTestSupport.createTrip("Pune visit"));
        AirSearchActivity form = openForm();
        // AsyncTasks started while the picker opens are held on a paused executor and run only
        // after openPicker returns, so the loader starts after the picker is laid out.
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        LocationPickerDialog picker = openPicker(form, R.id.destinationLocationContainer);
        held.runAll();
        // reset removes the override, so later AsyncTasks no longer go to the held executor.
        ShadowPausedAsyncTask.reset();
        assertTrue("no recent airports", waitFor(() -> row(picker, "Bangluru") != null));
        SwitchCompat domestic = picker.getView().findViewById(R.id.zsLocationFilter);
        // The domestic switch is on and disabled, so it cannot be turned off while the trip is
        // active.
        assertTrue(domestic.isChecked());
        assertFalse(domestic.isEnabled());
    }

    /**
     * The spoken trip fills the form (AIR_VOICE_SEARCH), and the screen going off and on keeps
     * it; an unreadable one changes nothing. The form recreated from its parcelled state opens.
     */
    @Test
    public void voiceSearchFillsTheFormAndAResumeKeepsIt() throws Exception {
        ActivityController<AirSearchActivity> screen = Robolectric.buildActivity(AirSearchActivity.class).setup();
        final AirSearchActivity form = screen.get();
        // What the stand-in can't read leaves a Return form as it was and says so.
        form.findViewById(R.id.rbReturn).performClick();
        form.findViewById(R.id.ivVoiceSearch).performClick();
        // The recogniser's reply goes straight to the form as a RESULT_OK result, with the phrase
        // in EXTRA_RESULTS.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(java.util.Collections.singletonList("book me something nice"))));
        // A phrase that cannot be read shows this snackbar, and Return stays checked.
        assertEquals("Something went wrong, Please try again.", AuthTestSupport.awaitSnackbar(form));
        assertEquals(R.id.rbReturn, ((RadioGroup) form.findViewById(R.id.rgJourneyType)).getCheckedRadioButtonId());

        form.findViewById(R.id.ivVoiceSearch).performClick();
        Intent speech = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // The reply is delivered between pause and resume, and the test then waits for the source
        // airport to become MAA.
        screen.pause();
        ArrayList<String> said = new ArrayList<>(java.util.Collections.singletonList("flight from Chennai to Kolkata tomorrow"));
        shadowOf(form).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        screen.resume();
        final ReturnAirSegmentLayout route = form.findViewById(R.id.returnAirSegmentLayout);
        assertTrue("the voice reply filled nothing", waitFor(() -> "MAA".equals(route.getSourceAirport().getCode())));

        // A further pause and resume must keep the voice-filled route, which the search then
        // carries as MAA to CCU.
        screen.pause().resume();
        AirSearchQuery query = search(form).getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        assertEquals("MAA", query.getSegments().get(0).getDepartureAirport().getCode());
        assertEquals("CCU", query.getSegments().get(0).getArrivalAirport().getCode());

        // The system recreates the form from its parcelled state, as after the process was ended.
        Bundle saved = new Bundle();
        // The saved state is written to a Parcel and read back, and the class loader is set so the
        // form's own parcelables can be read.
        screen.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(AirSearchActivity.class.getClassLoader());
        parcel.recycle();
        // setup with the bundle hands the restored state to the new form as it starts.
        ReturnAirSegmentLayout again = Robolectric.buildActivity(AirSearchActivity.class).setup(restored).get().findViewById(R.id.returnAirSegmentLayout);
        assertNotNull(again.getSourceAirport());
    }

    /**
     * "Select Fares" shows the check boxes; the ticked fares go to the system share sheet as
     * "Available Fare", each leg of a return fare on lines of its own. At 360 dp, check boxes shown,
     * each flight's duration and stops column keeps the width of its texts, beside a corporate fare's
     * icon too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void selectedFaresAreShared() throws Exception {
        AirSearchActivity form = openForm();
        // A Singapore destination with Return gives a single list of return fares, not the two
        // panes of the domestic return test.
        pick(openPicker(form, R.id.destinationLocationContainer), "Sin", "Singapore");
        form.findViewById(R.id.rbReturn).performClick();
        idle();
        AirSearchResultActivity result = results(search(form));
        // Select Fares puts a check box on each row.
        assertTrue(shadowOf(result).clickMenuItem(R.id.menuSelectFares));
        settle(result);
        RecyclerView list = result.findViewById(R.id.airSearchResultList);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cbSelectForMail).getVisibility());
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup flights = list.getChildAt(i).findViewById(R.id.asoFlightContainer);
            for (int f = 0; f < flights.getChildCount(); f++) {
                // Each flight's duration column, the parent of tvDuration, must be exactly as wide
                // as it measures without limits, so none of its texts is squeezed.
                View column = (View) flights.getChildAt(f).findViewById(R.id.tvDuration).getParent();
                int width = column.getWidth();
                column.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                assertEquals(column.getMeasuredWidth(), width);
            }
        }
        // The first two rows are ticked, and their shown prices must both appear in the shared
        // text.
        list.getChildAt(0).findViewById(R.id.cbSelectForMail).performClick();
        list.getChildAt(1).findViewById(R.id.cbSelectForMail).performClick();
        List<Integer> prices = shownPrices(result);

        assertTrue(shadowOf(result).clickMenuItem(R.id.menuShareFares));
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Available Fare", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Splitting on the label and taking one away counts its occurrences: two ticked fares give
        // two totals.
        assertEquals(text, 2, text.split("Total Price: ").length - 1);
        assertTrue(text, text.startsWith("DEL \u2192 SIN") && text.contains("Total Price: " + prices.get(0)) && text.contains("Total Price: " + prices.get(1)));
        // Indexes into the shared text: lines[2] and lines[3] hold the first leg's departure and
        // arrival times, which must differ once their labels are removed, and lines[4] starts the
        // return leg with the reversed route.
        String[] lines = text.split(System.getProperty("line.separator"));
        assertFalse(text, lines[2].replace("Departure Time: ", "").equals(lines[3].replace("Arrival Time: ", "")));
        assertEquals(text, "SIN \u2192 DEL", lines[4]);
    }
}
