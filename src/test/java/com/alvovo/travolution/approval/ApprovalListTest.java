/*
 * Robolectric tests that drive the trip, booking and approval list screens against a backend and
 * check what each screen lists and opens. Each test logs in, creates trips through
 * TripTestSupport.createTrip, opens a list screen with an intent carrying a drawer item, fills the
 * filter fields and clicks search. It then polls with waitFor until the adapter count, the refresh
 * spinner or the empty text settles. nextActivity hands back the intent that the last click
 * started, and a test builds that activity itself when it needs it. The approval tests send a trip
 * for approval from the owner's account and then log in as the approver, so the order of the
 * logins matters.
 */
package com.alvovo.travolution.approval;

import static com.alvovo.travolution.trip.TripTestSupport.createTrip;
import static com.alvovo.travolution.trip.TripTestSupport.nextActivity;
import static com.alvovo.travolution.trip.TripTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.FreshBackendTestBase;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.android.activity.ApprovableObjectListActivity;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.cart.android.activity.CartActivity;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.cart.dbhelper.CartDBHelper;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.trip.TripTestSupport;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.reqres.TripApprovalRequest;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.spinner.ZSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * Every test starts logged in as the trip owner's account; only the helper that sends a trip for
 * approval switches to the approver.
 */
public class ApprovalListTest extends FreshBackendTestBase {

    /**
     * Runs before each test, so that the trips created and the lists fetched in the test belong to
     * the owner's account.
     */
    @Before
    public void setUp() throws Exception {
        TripTestSupport.logIn("ravi@acme.example", "ravi123");
    }

    /** A list screen as the drawer opens it (LauncherUtility.showHome with SELECTED_NAV_ITEM). */
    private static <T extends Activity> T openList(Class<T> type, NavDrawerItems item) {
        // The cast selects the Parcelable overload of putExtra. An enum is also Serializable, so
        // without the cast the call would be ambiguous if NavDrawerItems implements Parcelable.
        Intent intent = new Intent(Travolution.getContext(), type).putExtra("SELECTED_NAV_ITEM", (Parcelable) item);
        // Hands back the started screen of the requested type, ready for clicks and view lookups.
        return AuthTestSupport.open(intent, type);
    }

    /** Taps the first row of the list and returns the screen it opened. */
    private static Intent tapFirstRow(Activity activity, int listId) throws Exception {
        // The null check covers a list view that is not inflated yet. A child count above zero
        // means a row view is laid out and can be clicked, which a nonzero adapter count alone
        // does not promise.
        assertTrue("the list stayed empty", waitFor(() -> activity.findViewById(listId) != null
                && ((RecyclerView) activity.findViewById(listId)).getChildCount() > 0));
        ((RecyclerView) activity.findViewById(listId)).getChildAt(0).performClick();
        // The opened screen is not built here; callers that need it pass this intent to
        // Robolectric.buildActivity.
        return nextActivity();
    }

    /**
     * My trips (FETCH_APPROVAL_OBJECTS for trips) lists the new trips as upcoming; a booking
     * id that matches nothing lists none; a trip picked in the filter's Trip Name field is the one
     * listed, and a tap opens it, the list staying behind it.
     */
    @Test
    public void myTripsListsAndOpensTrip() throws Exception {
        // createTrip hands back an intent whose "Trip" extra is the new trip; only this one is
        // kept, for comparing booking ids later.
        Trip trip = createTrip("Goa conference").getParcelableExtra("Trip");
        createTrip("Pune summit");
        // With the two trips created above, the unfiltered list must show exactly 2 items.
        TripSearchActivity activity = openList(TripSearchActivity.class, NavDrawerItems.TRIP);
        assertTrue(waitFor(() -> activity.findViewById(R.id.rvTripList) != null
                && ((RecyclerView) activity.findViewById(R.id.rvTripList)).getAdapter().getItemCount() == 2));
        // A booking id that matches nothing: the empty text, and no trip of the last search stays.
        ((EditText) activity.findViewById(R.id.etCartBooking)).setText("TNOSUCHTRIP1");
        activity.findViewById(R.id.btnSearchApprovalObjects).performClick();
        // Waiting for the spinner to stop ensures the empty text checked next comes from this
        // finished search and not from the first load.
        assertTrue("still searching", waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.containerView)).isRefreshing()));
        assertEquals("No trips found.", ((TextView) activity.findViewById(R.id.tvEmptyView)).getText().toString());
        // Confirms that the rows of the earlier, unfiltered list were cleared and not left on
        // screen.
        assertFalse(TripTestSupport.shows(activity, "Goa conference"));
        // The emptied box searches without an id: both trips come back.
        ((EditText) activity.findViewById(R.id.etCartBooking)).setText("");
        activity.findViewById(R.id.btnSearchApprovalObjects).performClick();
        assertTrue("the full list did not come back", waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvTripList)).getAdapter().getItemCount() == 2));
        AutoCompleteTextView tripName = activity.findViewById(R.id.acTripName);
        tripName.setText("Goa");
        // Of the two trip names, only "Goa conference" contains "Goa", so the suggestion list must
        // shrink to 1 entry.
        assertTrue("no trip suggested", waitFor(() -> tripName.getAdapter().getCount() == 1));
        // Calls the item listener directly as a pick of suggestion 0. The parent and view are
        // passed as null, and only the position matters here.
        tripName.getOnItemClickListener().onItemClick(null, null, 0, 0);
        activity.findViewById(R.id.btnSearchApprovalObjects).performClick();
        assertTrue(waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvTripList)).getAdapter().getItemCount() == 1));
        Intent next = tapFirstRow(activity, R.id.rvTripList);
        // The list must still be alive, because the tab and filter checks below run on this same
        // screen after the trip has opened.
        assertFalse("the list closed behind the opened trip", activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals("Upcoming", ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        assertEquals(TripDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen receives the booking id inside the "IntentData" bundle, not as a
        // top-level extra.
        assertEquals(trip.getTripBookingId(), next.getBundleExtra("IntentData").getString("TripBookingId"));
        // The picked trip's name erased: the search lists both trips again.
        tripName.setText("");
        activity.findViewById(R.id.btnSearchApprovalObjects).performClick();
        assertTrue("the picked trip stayed in force", waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvTripList)).getAdapter().getItemCount() == 2));
        // A tap on the add button opens the trip form.
        activity.findViewById(R.id.fabApprovalListAction).performClick();
        // The add button starts its own screen, so nextActivity now returns the form's intent and
        // not the trip details.
        Intent form = nextActivity();
        assertNotNull("the add button opened nothing", form);
        assertEquals(TripCreationActivity.class.getName(), form.getComponent().getClassName());
    }

    /** The screen recreated (a turn of the device): My trips lists the trips again, and a search still lists them. */
    @Test
    public void myTripsListsTripsAgainWhenRecreated() throws Exception {
        createTrip("Goa conference");
        createTrip("Pune summit");
        Intent intent = new Intent(Travolution.getContext(), TripSearchActivity.class).putExtra("SELECTED_NAV_ITEM", (Parcelable) NavDrawerItems.TRIP);
        // setup() runs the create, start and resume steps, so the first fetch starts just as it
        // would from the drawer.
        ActivityController<TripSearchActivity> controller = Robolectric.buildActivity(TripSearchActivity.class, intent).setup();
        // Child count is used here so that both rows are actually laid out before the screen is
        // torn down.
        assertTrue(waitFor(() -> controller.get().findViewById(R.id.rvTripList) != null
                && ((RecyclerView) controller.get().findViewById(R.id.rvTripList)).getChildCount() == 2));
        // recreate() destroys the screen and builds a new instance, as a device rotation does.
        // Views from the old instance are stale, so every lookup below goes through the returned
        // activity.
        TripSearchActivity activity = controller.recreate().get();
        assertTrue("the trips were lost", waitFor(() -> activity.findViewById(R.id.rvTripList) != null
                && ((RecyclerView) activity.findViewById(R.id.rvTripList)).getChildCount() == 2));
        ((EditText) activity.findViewById(R.id.etCartBooking)).setText("TNOSUCHTRIP1");
        activity.findViewById(R.id.btnSearchApprovalObjects).performClick();
        // The visible empty view is the sign that this search finished with no match.
        assertTrue(waitFor(() -> activity.findViewById(R.id.tvEmptyView).getVisibility() == View.VISIBLE));
        ((EditText) activity.findViewById(R.id.etCartBooking)).setText("");
        activity.findViewById(R.id.btnSearchApprovalObjects).performClick();
        assertTrue("a search after the turn listed nothing", waitFor(() -> activity.findViewById(R.id.rvTripList) != null
                && ((RecyclerView) activity.findViewById(R.id.rvTripList)).getChildCount() == 2));
    }

    /**
     * My bookings: a booking id filter that finds one cart opens it; the carts fetched
     * (FETCH_APPROVAL_OBJECTS for carts) are stored by CartDBHelper and listed from there offline.
     */
    @Test
    public void myBookingsFilterAndOffline() throws Exception {
        // A cart of Ravi's: an air search of the active trip, its first option repriced (the trip's
        // approval pending, the reprice opens the cart).
        createTrip("Bookings trip");
        // Built without an intent, the search form searches with its default fields for the active
        // trip created just above.
        AirSearchActivity form = Robolectric.buildActivity(AirSearchActivity.class).setup().get();
        form.findViewById(R.id.btnSearch).performClick();
        // The result screen is built from the intent that the search click started.
        final AirSearchResultActivity result = Robolectric.buildActivity(AirSearchResultActivity.class, nextActivity()).setup().get();
        // Rows exist only after the result arrives, so the test waits before it reaches into the
        // list.
        assertTrue("no search result", waitFor(() -> result.getSearchResult() != null));
        ((RecyclerView) result.findViewById(R.id.airSearchResultList)).getChildAt(0).findViewById(R.id.optionContainer).performClick();
        result.findViewById(R.id.bookAir).performClick();
        // Building the review screen starts the reprice. The screen that the reprice opens is the
        // one nextActivity returns on the next line.
        Robolectric.buildActivity(ReviewActivity.class, nextActivity()).setup();
        // The cart travels in the "IntentData" bundle under "mCartData", the same key the list
        // screen uses when it opens a cart.
        Cart cart = nextActivity().getBundleExtra("IntentData").getParcelable("mCartData");

        // The SEARCH_CART drawer item turns the same TripSearchActivity into the bookings list.
        TripSearchActivity online = openList(TripSearchActivity.class, NavDrawerItems.SEARCH_CART);
        assertTrue("no booking listed", waitFor(() -> online.findViewById(R.id.rvTripList) != null
                && ((RecyclerView) online.findViewById(R.id.rvTripList)).getChildCount() == 1));
        // An id that matches nothing: the spinner stops on the empty list.
        ((EditText) online.findViewById(R.id.etCartBooking)).setText("CNOSUCHCART1");
        online.findViewById(R.id.btnSearchApprovalObjects).performClick();
        assertTrue("still searching", waitFor(() -> !((SwipeRefreshLayout) online.findViewById(R.id.containerView)).isRefreshing()));
        assertEquals(View.VISIBLE, online.findViewById(R.id.tvEmptyView).getVisibility());
        ((EditText) online.findViewById(R.id.etCartBooking)).setText(cart.getCartBookingId());
        // When a booking id matches exactly one cart, the search opens that cart at once, with no
        // row to tap.
        online.findViewById(R.id.btnSearchApprovalObjects).performClick();
        Intent opened = nextActivity();
        assertEquals(CartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(cart.getCartBookingId(), ((Cart) opened.getBundleExtra("IntentData").getParcelable("mCartData")).getCartBookingId());
        // The result is not asserted; this only waits for the fetched carts to reach the local
        // store before the test goes offline.
        waitFor(() -> false == CartDBHelper.getCartsFromDB(online).isEmpty());

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing the active network makes the app see no connection, so the next list can only
        // come from the carts stored by CartDBHelper.
        connectivity.setActiveNetworkInfo(null);
        TripSearchActivity offline = openList(TripSearchActivity.class, NavDrawerItems.SEARCH_CART);
        // The offline list must have at least one stored row; tapFirstRow fails with "the list
        // stayed empty" otherwise.
        Intent stored = tapFirstRow(offline, R.id.rvTripList);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tabs).getVisibility());
        // The stored cart keeps its booking id, so the row opened offline is the same cart fetched
        // online.
        assertEquals(cart.getCartBookingId(), ((Cart) stored.getBundleExtra("IntentData").getParcelable("mCartData")).getCartBookingId());
    }

    /** Ravi's new trip, sent for approval (TRIP_APPROVAL request); then Meera is logged in. */
    private static Trip pendingTripOfRavi(String name) throws Exception {
        Trip trip = createTrip(name).getParcelableExtra("Trip");
        // The approvals screen is opened mainly to give sendApprovalRequest an activity to run in.
        ApprovableObjectListActivity seek = openList(ApprovableObjectListActivity.class, NavDrawerItems.SEEK_APPROVALS);
        TripHttpUtility.sendApprovalRequest(seek, TripApprovalRequest.TripApprovalRequestType.REQUEST_FOR_APPROVAL, null,
                new HashMap<>(), new HashMap<>(), "Trade fair", new HashMap<>(), new HashMap<>(), new HashMap<>());
        // Waits until the active trip reports pending before switching accounts. Without this, the
        // approver's list could be fetched before the request is recorded.
        assertTrue(waitFor(() -> Travolution.getActiveAccount().getActiveTrip().getTripStatus().getApprovalStatus() == ApprovalStatus.STATUS_PENDING));
        // From here on, every fetch and action runs as the approver, which is why the helper
        // returns the trip after the switch.
        TripTestSupport.logIn("meera@acme.example", "meera123");
        return trip;
    }

    /** A trip sent for approval is pending for its approver, who opens and approves it. */
    @Test
    public void approverSeesAndApprovesPendingTrip() throws Exception {
        Trip trip = pendingTripOfRavi("Jaipur fair");
        // PENDING_APPROVALS opens the same list class as SEEK_APPROVALS, but for the objects that
        // wait on this user.
        ApprovableObjectListActivity pending = openList(ApprovableObjectListActivity.class, NavDrawerItems.PENDING_APPROVALS);
        // The status filter: Approved finds nothing, Pending lists the trip again.
        RecyclerView rows = pending.findViewById(R.id.rvApprovableObjects);
        View empty = pending.findViewById(R.id.tvEmptyView);
        // Only the one trip sent for approval is pending for this approver, so the count must be
        // exactly 1.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        // A booking id alone: an unknown one gives the empty text, the trip's lists it; the
        // emptied box then leaves the status filter in force.
        EditText bookingId = pending.findViewById(R.id.etCartBooking);
        bookingId.setText("TNOSUCHTRIP1");
        pending.findViewById(R.id.btnSearchApprovalObjects).performClick();
        // All three conditions must hold together, so that a half-finished search cannot pass with
        // a stale count.
        assertTrue("no empty text", waitFor(() -> rows.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE
                && !((SwipeRefreshLayout) pending.findViewById(R.id.containerView)).isRefreshing()));
        bookingId.setText(trip.getTripBookingId());
        pending.findViewById(R.id.btnSearchApprovalObjects).performClick();
        assertTrue("the trip was not found by its id", waitFor(() -> rows.getAdapter().getItemCount() == 1));
        // The id box is emptied first, so only the status filter decides the next two searches.
        bookingId.setText("");
        ((ZSpinner) pending.findViewById(R.id.sApprovalStatus)).setSelectedItem(ApprovalStatus.STATUS_APPROVED);
        pending.findViewById(R.id.btnSearchApprovalObjects).performClick();
        // The trip is still pending, so an Approved filter must list nothing and show the empty
        // view.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE));
        ((ZSpinner) pending.findViewById(R.id.sApprovalStatus)).setSelectedItem(ApprovalStatus.STATUS_PENDING);
        pending.findViewById(R.id.btnSearchApprovalObjects).performClick();
        // The empty view must hide again once a row is back.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1 && empty.getVisibility() != View.VISIBLE));
        Intent next = tapFirstRow(pending, R.id.rvApprovableObjects);
        assertEquals(trip.getTripBookingId(), next.getBundleExtra("IntentData").getString("TripBookingId"));

        // The details screen is built from the row's intent, exactly as the tap would have started
        // it.
        final TripDetailsActivity details = Robolectric.buildActivity(TripDetailsActivity.class, next).setup().get();
        // The trip loads asynchronously, and the approve action needs it loaded.
        assertTrue(waitFor(() -> details.getTrip() != null));
        // clickMenuItem returns true only when the menu item was found and handled.
        assertTrue(shadowOf(details).clickMenuItem(R.id.menuApproveAll));
        assertTrue(waitFor(() -> details.getTrip().getTripStatus().getApprovalStatus() == ApprovalStatus.STATUS_APPROVED));
    }

    /** Declining a trip asks for a reason; without one nothing is sent. */
    @Test
    public void declineNeedsReason() throws Exception {
        Trip trip = pendingTripOfRavi("Surat visit");
        // Here the trip is opened directly by its booking id, which skips the pending list.
        final TripDetailsActivity details = TripTestSupport.openTrip(trip.getTripBookingId());
        assertTrue(shadowOf(details).clickMenuItem(R.id.menuDeclineAll));
        // The decline menu item shows a confirmation dialog, which is the most recent dialog at
        // this point.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnPositive).performClick();
        // With the comment box empty, the positive button must leave the dialog open and send
        // nothing.
        assertTrue(confirm.isShowing());
        // The reason error text must appear inside the dialog's own view tree.
        assertTrue(TripTestSupport.shows(confirm.getWindow().getDecorView(), details.getString(R.string.errorActionReason)));

        ((CustomEditText) confirm.findViewById(R.id.et_comment)).setText("Not this quarter");
        // With a reason filled in, the same button now sends the decline, and the trip's status
        // turns to declined.
        confirm.findViewById(R.id.btnPositive).performClick();
        assertTrue(waitFor(() -> details.getTrip().getTripStatus().getApprovalStatus() == ApprovalStatus.STATUS_DECLINED));
    }
}
