package com.alvovo.travolution.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.product.SelectTripAlertDialog;
import com.alvovo.travolution.trip.TripTestSupport;
import com.alvovo.widget.dialog.AppUpdateDialog;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.android.activity.ApprovableObjectListActivity;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity2;
import com.alvovo.travolution.dashboard.android.activity.NewDashBoardActivity;
import com.alvovo.travolution.dashboard.android.view.WNSDashboardView;
import com.alvovo.travolution.feedback.FeedbackWebviewActivity;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.hotel.android.activity.HotelSearchActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.utility.TripHttpUtility;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home dashboards: which one the login opens, what they show, where their cards
 * lead, cancelling the current trip and opening a feedback form.
 */
public class DashboardTest extends HomeTestSupport {

    /** The login's Home with the trip planner on: products leave the menu, so fewer than 4 count. */
    @Test
    public void loginOpensLessProductsDashboardWithTripLinks() throws Exception {
        DashBoardActivity2 home = open(logIn("asha@acme.example", "asha123"), DashBoardActivity2.class);

        assertEquals(home.getString(R.string.welcomeText, "Asha Rao"), ((TextView) home.findViewById(R.id.tvWelcomeText)).getText().toString());
        // A corporate employee sees no balances; with trips on and no active trip: My Trips and Create Trip.
        assertEquals(View.GONE, home.findViewById(R.id.userBalanceViewContainer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.myTripsLink).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.createTripLink).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.productHotelLink).getVisibility());
        // The build's offer link gives the Offers link.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvOffers).getVisibility());

        home.findViewById(R.id.createTripLink).performClick();
        assertEquals(TripCreationActivity.class.getName(), nextActivity(0).getComponent().getClassName());

        home.findViewById(R.id.myTripsLink).performClick();
        Intent trips = nextActivity(0);
        assertEquals(TripSearchActivity.class.getName(), trips.getComponent().getClassName());
        assertEquals(NavDrawerItems.TRIP, trips.getParcelableExtra("SELECTED_NAV_ITEM"));
    }

    /**
     * Home after a login picks the 4-product dashboard for a company without the trip planner;
     * where trips are off, its create-trip card opens the form, whose trip CREATE_TRIP refuses.
     */
    @Test
    public void loginWithoutTripPlannerOpensProductDashboard() throws Exception {
        Intent intent = logIn("priya@hooli.example", "priya123");
        DashBoardActivity home = open(intent, DashBoardActivity.class);
        home.findViewById(R.id.createTripContainer).performClick();
        final TripCreationActivity form = open(nextActivity(0), TripCreationActivity.class);
        ((CustomEditText) form.findViewById(R.id.etTripName)).setText("Chennai visit");
        form.findViewById(R.id.btnCreateTrip).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TripTestSupport.shows(form, "Trips are not enabled for Hooli Services.");
            }
        }));
        assertNull(Travolution.getActiveAccount().getActiveTrip());
    }

    /** A newer version code published in Remote Config brings the update dialog once; the next start shows none. */
    @Test
    public void publishedNewVersionIsOfferedOnce() throws Exception {
        Intent intent = logIn("asha@acme.example", "asha123");
        String dialog = AppUpdateDialog.class.getCanonicalName();
        System.setProperty("mercury_latest_versioncode", "7");
        try {
            assertNotNull(open(intent, DashBoardActivity2.class).getSupportFragmentManager().findFragmentByTag(dialog));
            assertNull(open(intent, DashBoardActivity2.class).getSupportFragmentManager().findFragmentByTag(dialog));
        } finally {
            System.clearProperty("mercury_latest_versioncode");
        }
    }

    /** A corporate user who is not an employee: balances in the account popup and in DashBoardActivity2's row. */
    @Test
    public void nonEmployeeSeesBalances() throws Exception {
        Intent intent = logIn("dev@vandelay.example", "dev123");
        DashBoardActivity home = open(intent, DashBoardActivity.class);
        assertTrue(shadowOf(home).clickMenuItem(R.id.menuAccount));
        idle();
        // The support library's popup shows its items in a list of a PopupWindow.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        assertEquals("Deposit Balance: 45000", items.getAdapter().getItem(0).toString());
        assertEquals("Current Balance: 120000", items.getAdapter().getItem(1).toString());

        DashBoardActivity2 home2 = open(screen(intent, DashBoardActivity2.class), DashBoardActivity2.class);
        assertEquals(View.VISIBLE, home2.findViewById(R.id.userBalanceViewContainer).getVisibility());
        assertTrue(((TextView) home2.findViewById(R.id.tvUserDebitBalance)).getText().toString().matches("Deposit : .*45000"));
        assertTrue(((TextView) home2.findViewById(R.id.tvUserCreditBalance)).getText().toString().matches(" Credit : .*120000"));
    }

    /** Trips on and products shown: a search without an active trip asks to choose one first. */
    @Test
    public void searchWithoutActiveTripAsksForATrip() throws Exception {
        DashBoardActivity home = open(logIn("arjun@vandelay.example", "arjun123"), DashBoardActivity.class);
        home.findViewById(R.id.productItem1).performClick();
        AirSearchActivity form = open(nextActivity(0), AirSearchActivity.class);
        form.findViewById(R.id.btnSearch).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectTripAlertDialog && dialog.isShowing());
        dialog.findViewById(R.id.btnSavedTrips).performClick();
        Intent trips = nextActivity(0);
        assertEquals(TripSearchActivity.class.getName(), trips.getComponent().getClassName());
        assertEquals(NavDrawerItems.TRIP, trips.getParcelableExtra("SELECTED_NAV_ITEM"));
    }

    /** The 4-product dashboard: header, tiles in menu order, approvals card. */
    @Test
    public void multipleProductsDashboardShowsUserTilesAndCards() throws Exception {
        // A build without an offer link shows the approvals card in the offers card's place.
        System.setProperty("offerLink", "");
        // Meera's company uses the trip planner, so Home picks the other dashboard after her login;
        // it is opened as Home opens it, to show an approver's cards.
        Intent intent = logIn("meera@acme.example", "meera123");
        DashBoardActivity home = open(screen(intent, DashBoardActivity.class), DashBoardActivity.class);

        assertEquals(home.getString(R.string.welcomeText, "Meera Shah"), ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Employee Id : 103", ((TextView) home.findViewById(R.id.tvUserSecondaryInfo)).getText().toString());
        assertEquals(Product.AIR, home.findViewById(R.id.productItem1).getTag());
        assertEquals(Product.HOTEL, home.findViewById(R.id.productItem2).getTag());
        assertEquals(Product.CAR, home.findViewById(R.id.productItem3).getTag());
        assertEquals(Product.BUS, home.findViewById(R.id.productItem4).getTag());
        // No offers link: the approvals card instead; no active trip: the create-trip card.
        assertEquals(View.GONE, home.findViewById(R.id.offersContainer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pendingApprovalContainer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.currentTripContainer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.createTripContainer).getVisibility());

        home.findViewById(R.id.pendingApprovalContainer).performClick();
        Intent approvals = nextActivity(0);
        assertEquals(ApprovableObjectListActivity.class.getName(), approvals.getComponent().getClassName());
        assertEquals(NavDrawerItems.PENDING_APPROVALS, approvals.getParcelableExtra("SELECTED_NAV_ITEM"));

        home.findViewById(R.id.productItem2).performClick();
        assertEquals(HotelSearchActivity.class.getName(), nextActivity(0).getComponent().getClassName());
    }

    /**
     * A company with trips and its products shown: Home is the 4-product dashboard with the
     * current-trip card and the trip's feedback sheet; its cancel link (CANCEL_TRIP) clears the trip
     * and reloads Home, and My Trips lists the trip as cancelled.
     */
    @Test
    public void cancellingTheCurrentTripClearsItAndReloadsHome() throws Exception {
        Intent intent = logIn("arjun@vandelay.example", "arjun123");
        DashBoardActivity first = open(intent, DashBoardActivity.class);
        Trip trip = new Trip();
        trip.setTripName("Client visit");
        trip.addReportingValues(51, "VX-2026");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 7);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 2);
        trip.setStartTime(start);
        trip.setEndTime(end);
        TripHttpUtility.createTrip(first, trip);
        assertNotNull("the trip was not created", nextActivity(10000));
        Trip active = Travolution.getActiveAccount().getActiveTrip();
        assertNotNull(active);

        DashBoardActivity home = open(screen(intent, DashBoardActivity.class), DashBoardActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.currentTripContainer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.createTripContainer).getVisibility());
        assertEquals("Client visit", ((TextView) home.findViewById(R.id.tvTripName)).getText().toString());
        assertEquals(active.getTripBookingId(), ((TextView) home.findViewById(R.id.tvTripBookingId)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.nsv_dashboard_bottomsheet).getVisibility());
        // The trip's feedback row shows its dates.
        RecyclerView feedback = home.findViewById(R.id.rv_feedback_items);
        feedback.measure(0, 0);
        feedback.layout(0, 0, 1000, 2000);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        assertEquals(day.format(start.getTime()) + " 00:00 to " + day.format(end.getTime()) + " 00:00",
                ((TextView) feedback.getChildAt(0).findViewById(R.id.tv_feedback_trip_date)).getText().toString());

        home.findViewById(R.id.llCancelTrip).performClick();
        Intent reloaded = nextActivity(10000);
        assertNotNull("cancelling opened no screen", reloaded);
        assertEquals(DashBoardActivity.class.getName(), reloaded.getComponent().getClassName());
        assertNull(Travolution.getActiveAccount().getActiveTrip());
        assertTrue(home.isFinishing());
        // A cancelled trip is not offered for feedback.
        assertEquals(View.GONE, open(reloaded, DashBoardActivity.class).findViewById(R.id.nsv_dashboard_bottomsheet).getVisibility());

        // My Trips keeps the trip, cancelled: under "Closed", no longer "Upcoming".
        TripSearchActivity trips = open(screen(intent, TripSearchActivity.class).putExtra("SELECTED_NAV_ITEM", (Parcelable) NavDrawerItems.TRIP), TripSearchActivity.class);
        final ViewPager tabs = trips.findViewById(R.id.vpTripType);
        assertTrue("no trips listed", waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3));
        tabs.setCurrentItem(2);
        idle();
        assertEquals("Closed", tabs.getAdapter().getPageTitle(2));
        assertEquals(0, tripsUnder(tabs, 0));
        assertEquals(1, tripsUnder(tabs, 2));
        // After an empty result, the cancelled trip found by its id hides "No trips found." again.
        ((android.widget.EditText) trips.findViewById(R.id.etCartBooking)).setText("TNOSUCHTRIP1");
        trips.findViewById(R.id.btnSearchApprovalObjects).performClick();
        assertTrue(waitFor(() -> trips.findViewById(R.id.tvEmptyView).getVisibility() == View.VISIBLE));
        ((android.widget.EditText) trips.findViewById(R.id.etCartBooking)).setText(active.getTripBookingId());
        trips.findViewById(R.id.btnSearchApprovalObjects).performClick();
        assertTrue(waitFor(() -> trips.findViewById(R.id.tabs).getVisibility() == View.VISIBLE));
        idle();
        assertEquals(View.GONE, trips.findViewById(R.id.tvEmptyView).getVisibility());
    }

    private static int tripsUnder(ViewPager tabs, int tab) {
        View list = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tab).getView().findViewById(R.id.rvTripList);
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /**
     * A trip of mine to rate gives the feedback sheet; its row opens the form with the session;
     * once the form is sent, back closes the screen and drops the trip from the sheet.
     */
    @Test
    public void feedbackRowOpensTheFormOfThatTrip() throws Exception {
        Intent intent = logIn("karan@globex.example", "karan123");
        Trip trip = new Trip();
        trip.setTripName("Bengaluru offsite");
        TripHttpUtility.createTrip(open(intent, DashBoardActivity2.class), trip);
        nextActivity(10000);
        String bookingId = Travolution.getActiveAccount().getActiveTrip().getTripBookingId();
        // The next login's user config lists the trip for feedback.
        intent = logIn("karan@globex.example", "karan123");
        DashBoardActivity home = open(screen(intent, DashBoardActivity.class), DashBoardActivity.class);

        assertEquals(View.VISIBLE, home.findViewById(R.id.nsv_dashboard_bottomsheet).getVisibility());
        RecyclerView list = home.findViewById(R.id.rv_feedback_items);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent form = nextActivity(0);
        assertEquals(FeedbackWebviewActivity.class.getName(), form.getComponent().getClassName());
        String url = form.getStringExtra("FEEDBACK_FORM_URL");
        assertTrue(url, url.endsWith("/web/feedback?bookingId=" + bookingId));

        FeedbackWebviewActivity page = open(form, FeedbackWebviewActivity.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_feedback_form));
        assertEquals(url, web.getLastLoadedUrl());

        // The page's part (Robolectric's WebView runs no script): the form sent to its action
        // with the WebView's cookies, which leaves the WebView at that address.
        String cookies = CookieManager.getInstance().getCookie(url);
        String html = AuthTestSupport.fetch(url, cookies, null);
        String action = "http://" + WebServiceURL.DOMAIN_NAME + html.replaceAll("(?s).*<form method=\"post\" action=\"([^\"]+)\".*", "$1");
        assertTrue(AuthTestSupport.fetch(action, cookies, "rating=4&comment=Smooth").contains("Thank you for your feedback on Bengaluru offsite"));
        ((android.webkit.WebView) page.findViewById(R.id.wv_feedback_form)).loadUrl(action);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertTrue(Travolution.getActiveAccount().getLoggedUser().getUserConfig().getFeedbackConfig().getFeedbackInfos().isEmpty());
    }

    /** The WNS build: NewDashBoardActivity, header with weather, create-trip / visa items, trip card. */
    @Test
    public void wnsLoginOpensNewDashboardWithWeatherItemsAndTripCard() throws Exception {
        System.setProperty("isWNS", "true");
        NewDashBoardActivity home = open(logIn("asha@acme.example", "asha123"), NewDashBoardActivity.class);

        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.tv_dashboard_header_text)).getText().toString());
        assertEquals("101", ((TextView) home.findViewById(R.id.tvEmployeeIdValue)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.gl_dashboard_items).getVisibility());
        WNSDashboardView items = home.findViewById(R.id.wns_dashboard);
        assertEquals(2, items.getChildCount());

        // The location fix (from Play services on a device) brings the weather into the header.
        Location here = new Location("fused");
        here.setLatitude(18.52);
        here.setLongitude(73.86);
        Method fix = NewDashBoardActivity.class.getDeclaredMethod("handleCurrentLocationResult", Location.class);
        fix.setAccessible(true);
        fix.invoke(home, here);
        final TextView header = home.findViewById(R.id.tv_dashboard_header_text);
        assertTrue(header.getText().toString(), waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return header.getText().toString().matches("Asha Rao \\| -?\\d+\u00B0C  \\S.*");
            }
        }));

        items.getChildAt(1).performClick();
        Intent visa = nextActivity(0);
        assertEquals(TripCreationActivity.class.getName(), visa.getComponent().getClassName());
        assertTrue(visa.getBooleanExtra("isVisa", false));

        // The current-trip card acts only once there is an active trip: then it opens the trip.
        while (nextActivity(0) != null) {
            // the location permission request of the first display
        }
        home.findViewById(R.id.currentTripContainer).performClick();
        assertNull(nextActivity(0));
        Trip trip = new Trip();
        trip.setTripName("Visa for Dubai");
        TripHttpUtility.createTrip(home, trip);
        assertNotNull(nextActivity(10000));
        home.findViewById(R.id.currentTripContainer).performClick();
        assertEquals(TripDetailsActivity.class.getName(), nextActivity(0).getComponent().getClassName());
        // Back from the trip: one dashboard on the back stack, its card showing the new trip.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle();
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Visa for Dubai", ((TextView) home.findViewById(R.id.tvTripName)).getText().toString());

        // The dashboard opened again shows the trip on its card: name and booking id (an Acme trip has no dates).
        NewDashBoardActivity again = open(screen(visa, NewDashBoardActivity.class), NewDashBoardActivity.class);
        assertEquals("Visa for Dubai", ((TextView) again.findViewById(R.id.tvTripName)).getText().toString());
        String bookingId = Travolution.getActiveAccount().getActiveTrip().getTripBookingId();
        assertTrue(bookingId.length() > 0);
        assertEquals(bookingId, ((TextView) again.findViewById(R.id.tvTripBookingId)).getText().toString());
        // Recreated from its saved state (a rotation): still one dashboard.
        NewDashBoardActivity rotated = Robolectric.buildActivity(NewDashBoardActivity.class, screen(visa, NewDashBoardActivity.class)).setup().recreate().get();
        idle();
        assertEquals(1, rotated.getSupportFragmentManager().getBackStackEntryCount());
    }
}
