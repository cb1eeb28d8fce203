/*
 * Tests recent searches on the air search form; each test logs in first. The first test runs a
 * return search with swapped airports and waits until it is stored. A new form must then start
 * from it and list it, load it with action 2 and re-run it with action 1. A swipe then removes it,
 * and a later form must list nothing. The second test stores ten searches, scrolls to the end, and
 * checks that the last row's Search runs that row's own query.
 */
package com.alvovo.travolution.search;

import static com.alvovo.travolution.search.SearchTestSupport.idle;
import static com.alvovo.travolution.search.SearchTestSupport.nextActivity;
import static com.alvovo.travolution.search.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.RadioGroup;

import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.product.SelectTripAlertDialog;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.dbhelper.SearchDBHelper;
import com.alvovo.utility.UserUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Recent searches in the search form's end drawer. */
public class RecentSearchTest extends BackendTestBase {

    @Before
    public void logIn() throws Exception {
        SearchTestSupport.logIn("asha@acme.example", "asha123");
    }

    /**
     * A search is kept: the next form starts from it, lists it, re-runs it (action 1) and loads it
     * (action 2); removed, it is gone.
     */
    @Test
    public void lastSearchIsRecentAndCanBeRerunOrLoaded() throws Exception {
        AirSearchActivity first = Robolectric.buildActivity(AirSearchActivity.class).setup().get();
        idle();
        // A return journey with swapped airports gives a search the checks further down can
        // recognize: RETURN as the journey and BOM as the first departure.
        first.findViewById(R.id.rbReturn).performClick();
        first.findViewById(R.id.ivSwapSourceDestination).performClick();
        first.findViewById(R.id.btnSearch).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Same dialog handling as SearchTestSupport.search: the user goes on without picking a
        // trip.
        if (dialog instanceof SelectTripAlertDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.btnSelectTrip).performClick();
        }
        assertNotNull(nextActivity());
        final AirSearchActivity written = first;
        // The search is stored in the background, so the database is polled until it holds one.
        assertTrue("the search was not kept", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SearchDBHelper.getRecentSearchQueries(written, Product.AIR).isEmpty();
            }
        }));

        final AirSearchActivity form = Robolectric.buildActivity(AirSearchActivity.class).setup().get();
        RadioGroup journey = form.findViewById(R.id.rgJourneyType);
        // The new form fills itself from the last kept search.
        assertEquals("the form starts from the last search", R.id.rbReturn, journey.getCheckedRadioButtonId());
        final RecyclerView recent = form.findViewById(R.id.rvRecentQueries);
        assertTrue("no recent search listed", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recent.getAdapter().getItemCount() > 0;
            }
        }));
        // Lets the drawer's drawing-driven animation finish, so rows are laid out before the count
        // and getChildAt calls.
        SearchTestSupport.settle(form);
        assertEquals(1, recent.getAdapter().getItemCount());

        // Switching to one-way first lets action 2 show it loads the search: the journey must go
        // back to return.
        form.findViewById(R.id.rbOneWay).performClick();
        recent.getChildAt(0).findViewById(R.id.btnAction2).performClick();
        idle();
        assertEquals(R.id.rbReturn, journey.getCheckedRadioButtonId());

        recent.getChildAt(0).findViewById(R.id.btnAction1).performClick();
        idle();
        // Action 1 starts the results screen directly with the kept query.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no results from the recent search", next);
        assertEquals(AirSearchResultActivity.class.getName(), next.getComponent().getClassName());
        AirSearchQuery query = next.getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        assertEquals(JourneyType.RETURN, query.getJourneyType());
        assertEquals("BOM", query.getSegments().get(0).getDepartureAirport().getCode());

        // A swipe to Remove, once its undo time is over, takes the search off the next form's list too.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(recent.getItemDecorationAt(1)))
                .onSwiped(recent.getChildViewHolder(recent.getChildAt(0)), ItemTouchHelper.LEFT);
        // Three seconds of main-looper time run out the undo window, after which the removal takes
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, recent.getAdapter().getItemCount());
        RecyclerView again = Robolectric.buildActivity(AirSearchActivity.class).setup().get().findViewById(R.id.rvRecentQueries);
        // Waits until AsyncTask's pool has nothing running or queued, so the new form's list load
        // is done; idle then delivers its results on the main thread.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        assertTrue(waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()));
        idle();
        assertEquals(0, again.getAdapter().getItemCount());
    }

    /** In a list longer than the drawer, Search on a row scrolled into view runs that row's search. */
    @Test
    public void scrolledRecentSearchRunsItsOwnSearch() throws Exception {
        final AirSearchActivity first = Robolectric.buildActivity(AirSearchActivity.class).setup().get();
        idle();
        assertNotNull(SearchTestSupport.search(first));
        assertTrue(waitFor(() -> !SearchDBHelper.getRecentSearchQueries(first, Product.AIR).isEmpty()));
        AirSearchQuery kept = (AirSearchQuery) SearchDBHelper.getRecentSearchQueries(first, Product.AIR).get(0);
        // Nine copies with other arrival codes, plus the kept search, make ten rows, more than the
        // drawer shows.
        for (String code : new String[] {"BLR", "MAA", "CCU", "HYD", "PNQ", "AMD", "GOI", "JAI", "COK"}) {
            AirSearchQuery other = kept.deepCopy();
            other.getSegments().get(0).getArrivalAirport().setCode(code);
            // Stored straight into the database under the logged-in user's id, not through the
            // form.
            SearchDBHelper.persistSearchQuery(DBHelper.getDatabase(first, true), other, UserUtility.getLoggedUser().getUserId());
        }

        AirSearchActivity form = Robolectric.buildActivity(AirSearchActivity.class).setup().get();
        final RecyclerView recent = form.findViewById(R.id.rvRecentQueries);
        assertTrue(waitFor(() -> recent.getAdapter().getItemCount() == 10));
        SearchTestSupport.settle(form);
        // The user scrolls to the end of the list, so rows scrolled off are reused below.
        for (int step = 0; step < 30; step++) {
            recent.scrollBy(0, 100);
            idle();
        }
        int last = recent.getAdapter().getItemCount() - 1;
        // The query at the same position in the stored list is the one this row is expected to
        // show.
        AirSearchQuery shown = (AirSearchQuery) SearchDBHelper.getRecentSearchQueries(form, Product.AIR).get(last);
        recent.getLayoutManager().findViewByPosition(last).findViewById(R.id.btnAction1).performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AirSearchQuery run = next.getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        // Compared by unique key, so a reused row still holding an earlier row's query would fail
        // here.
        assertEquals(shown.getSearchQueryUniqueKey(), run.getSearchQueryUniqueKey());
    }
}
