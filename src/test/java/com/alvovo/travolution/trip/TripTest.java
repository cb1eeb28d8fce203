/*
 * Robolectric tests that drive the trip screens the way a user would. They cover creating a trip
 * from TripCreationActivity's form and its job-code, user, place and date pickers, the plan
 * WebView and its link to the trip, loading and closing a trip, sending it for approval, adding a
 * flight search to the active trip, and booking an approved query. Each test logs in through
 * TripTestSupport in setUp, taps views, then runs the main looper with waitFor or nextActivity
 * until the server's answer shows. The tests share the active account's active trip and the static
 * BaseReviewActivity.m_repriceResponse, and read them only after the screen's actions have
 * finished.
 */
package com.alvovo.travolution.trip;

import static com.alvovo.travolution.trip.TripTestSupport.createTrip;
import static com.alvovo.travolution.trip.TripTestSupport.nextActivity;
import static com.alvovo.travolution.trip.TripTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.EditText;
import android.webkit.CookieManager;
import android.webkit.WebView;

import android.support.v7.widget.RecyclerView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.car.android.adapter.holder.CarQueryViewHolder;
import com.alvovo.travolution.car.models.CarTravelType;
import com.alvovo.travolution.car.models.search.CarSearchQuery;
import com.alvovo.travolution.cart.BookingSession;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.trip.models.RequisitionAction;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.widget.customview.ContactNumberInputLayout;
import com.alvovo.widget.customview.PersonNameInputLayout;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.R;
import com.alvovo.travolution.reporting.android.dialog.MetaInfoPickerDialog;
import com.alvovo.travolution.reporting.android.view.MetaInfoView;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.FreshBackendTestBase;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.travolution.trip.android.activity.TripPlanActivity;
import com.alvovo.travolution.trip.android.activity.TripRequestActivity;
import com.alvovo.travolution.cart.android.activity.ApprovalActivity;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.reqres.TripApprovalRequest;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.travolution.user.android.dialog.UserSearchDialog;
import com.alvovo.travolution.trip.models.status.TripBookingStatus;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.json.JsonUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;
import java.util.HashMap;

public class TripTest extends FreshBackendTestBase {

    /**
     * Runs before each test, so every test starts logged in with a fresh app state; logIn resets
     * the app's static state before requesting the login. Tests that need another company's
     * configuration call logIn again, which resets the state and replaces this session.
     */
    @Before
    public void setUp() throws Exception {
        TripTestSupport.logIn("ravi@acme.example", "ravi123");
    }

    /**
     * The form's CREATE_TRIP makes the new trip active and opens its plan, keeping the job code
     * picked in MetaInfoPickerDialog (SEARCH_JOB_CODE by typed prefix) and the name of the guest it is for.
     */
    @Test
    public void createTripOpensItsPlan() throws Exception {
        // The picker's rows are built on the application context, which has the manifest's theme on Android.
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme);
        TripCreationActivity form = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        // The job code is taken as the first child of subMetaInfoContainer; the next assertion
        // fails early if the container's order ever puts another meta-info type first.
        MetaInfoView jobCode = (MetaInfoView) ((ViewGroup) form.findViewById(R.id.subMetaInfoContainer)).getChildAt(0);
        assertEquals(MetaInfoType.CUSTOM_CODE_FOR_META_INFO, jobCode.getMetaInfoType());
        // Clicking the MetaInfoView's inner EditText opens the picker. Idling the main looper lets
        // the dialog's fragment transaction commit, without which findFragmentByTag would return
        // null.
        editTextIn(jobCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup depends on the dialog being added under its class's canonical name as tag.
        View picker = ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag(MetaInfoPickerDialog.class.getCanonicalName())).getView();
        ((CustomEditText) ((ViewGroup) picker.findViewById(R.id.searchCriteriaContainer)).getChildAt(0)).setText("acme-pl");
        // Starts the job-code search for the typed prefix; its result comes back asynchronously,
        // so the list is polled below.
        picker.findViewById(R.id.btnSearchMetaInfo).performClick();
        final RecyclerView found = picker.findViewById(R.id.rvMetaInfo);
        // Both counts are checked because the adapter can hold items before the RecyclerView has
        // laid out any row, and the getChildAt(0) click below needs a real row view.
        assertTrue("no job code found", waitFor(() -> found.getAdapter().getItemCount() > 0 && found.getChildCount() > 0));
        // Exactly one match, so the row clicked is the code whose name is checked after creation.
        assertEquals(1, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        // The selection reaches the view only after the click is handled, so it is polled rather
        // than read at once.
        assertTrue("no job code chosen", waitFor(() -> !jobCode.getSelectedItems().isEmpty()));

        ((CustomEditText) form.findViewById(R.id.etTripName)).setText("Pune offsite");
        ((CompoundButton) form.findViewById(R.id.cbGuest)).setChecked(true);
        // These name fields take input only once the guest box is checked, as
        // createTripFormFollowsTheCompanyConfig shows for the enabled state.
        PersonNameInputLayout guest = form.findViewById(R.id.pn_traveler_name);
        guest.setFirstName("Lena");
        guest.setLastName("Fischer");
        ((ContactNumberInputLayout) form.findViewById(R.id.cn_mobile_number)).setContactNumber("9812345678");
        // The form sends CREATE_TRIP; nextActivity waits up to 10000 ms for the screen the app
        // starts on success.
        form.findViewById(R.id.btnCreateTrip).performClick();
        Intent next = nextActivity();
        assertNotNull("no screen after CREATE_TRIP", next);
        assertEquals(TripPlanActivity.class.getName(), next.getComponent().getClassName());
        // The created trip travels to the plan screen as the "Trip" parcelable extra, so the
        // server's values are checked from there.
        Trip trip = next.getParcelableExtra("Trip");
        assertEquals("Pune offsite", trip.getTripName());
        // The stored name is upper case while the typed prefix was lower case, so the server's
        // match did not depend on case.
        assertEquals("ACME-PLANT-AUDIT", trip.getMetaInfoValue(MetaInfoType.CUSTOM_CODE_FOR_META_INFO).getName());
        assertEquals("Lena", trip.getTravelerFirstName());
        // The "Y" flag tells the plan screen the trip is new; planLinkOpensTheTrip checks the URL
        // it then loads.
        assertEquals("Y", next.getStringExtra("isFromCreateTrip"));
        // Creating the trip also makes it the account's active trip, which addSearchToActiveTrip
        // relies on.
        assertEquals(trip.getTripBookingId(), Travolution.getActiveAccount().getActiveTrip().getTripBookingId());
    }

    /** A blank name sends nothing; a name the server refuses shows its reason. */
    @Test
    public void createTripRejectsBadNames() throws Exception {
        TripCreationActivity form = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        form.findViewById(R.id.btnCreateTrip).performClick();
        // A short 500 ms wait, since no screen should open; a null result means none started in
        // that time.
        assertNull(nextActivity(500));
        // shows also searches TextView errors, so a field error with this text counts as shown.
        assertTrue(TripTestSupport.shows(form, "Unable to Create Trip"));

        ((CustomEditText) form.findViewById(R.id.etTripName)).setText("A trip whose name is far too long for the server to accept it");
        form.findViewById(R.id.btnCreateTrip).performClick();
        // The server's reason arrives after the request, so it is polled rather than checked once.
        assertTrue(waitFor(() -> TripTestSupport.shows(form, "at most 60 characters")));
        // A refused creation must leave no active trip behind.
        assertNull(Travolution.getActiveAccount().getActiveTrip());
    }

    /** An arranger picks another traveller (UserSearchDialog: SEARCH_USER, GET_USER_PROFILE); the trip is theirs. */
    @Test
    public void arrangerCreatesTripForColleague() throws Exception {
        TripCreationActivity form = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        ((CustomEditText) form.findViewById(R.id.etTripName)).setText("Asha's visit");
        // The traveller field reacts to a touch-up event rather than a click, so a bare ACTION_UP
        // at time 0 and position 0,0 is sent to open UserSearchDialog.
        editTextIn(form.findViewById(R.id.etTripUser)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        final View dialog = ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag(UserSearchDialog.class.getCanonicalName())).getView();
        ((EditText) dialog.findViewById(R.id.etSearchBox)).setText("Asha");
        final RecyclerView users = dialog.findViewById(R.id.rvUsers);
        // Typing alone starts the search; there is no search button, so only the list's rows are
        // awaited.
        assertTrue("no user found", waitFor(() -> users.getChildCount() > 0));
        users.getChildAt(0).performClick();
        final CustomEditText chosen = form.findViewById(R.id.etTripUser);
        // The field gets the full name only after the profile request for the chosen user returns.
        assertTrue("no traveller chosen", waitFor(() -> "Asha Rao".equals(chosen.getText().toString())));

        form.findViewById(R.id.btnCreateTrip).performClick();
        Trip trip = nextActivity().getParcelableExtra("Trip");
        // The created trip is booked for the chosen colleague, not for the logged-in arranger.
        assertEquals("Asha Rao", trip.getBookedFor().getName());
    }

    /** Without search criteria the picker filters the company's job codes; deleting the keyword shows them all again. */
    @Test
    public void metaInfoPickerShowsEveryValueAgainOnceTheKeywordIsDeleted() throws Exception {
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme);
        // readerForUpdating changes the user config's job-code settings in place: no server search
        // criteria and a MaxValue of 2. It runs before the form is built so the form reads the
        // changed config; without criteria the picker lists the codes at once and filters them
        // locally.
        JsonUtility.getJsonObjectMapper().readerForUpdating(UserUtility.getUserConfig().getMetaInfoConfig(MetaInfoType.CUSTOM_CODE_FOR_META_INFO))
                .readValue("{\"SearchCriteria\":null,\"MaxValue\":2}");
        TripCreationActivity form = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        MetaInfoView jobCode = (MetaInfoView) ((ViewGroup) form.findViewById(R.id.subMetaInfoContainer)).getChildAt(0);
        editTextIn(jobCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag(MetaInfoPickerDialog.class.getCanonicalName())).getView();
        final RecyclerView codes = picker.findViewById(R.id.rvMetaInfo);
        // The full count is taken before any keyword is typed and must exceed 1, so a filter down
        // to one row is a visible change.
        final int all = codes.getAdapter().getItemCount();
        assertTrue(all > 1);
        ((EditText) picker.findViewById(R.id.etSearchBox)).setText("audit");
        assertTrue("not filtered", waitFor(() -> codes.getAdapter().getItemCount() == 1));
        ((EditText) picker.findViewById(R.id.etSearchBox)).setText("");
        // Emptying the box must bring back exactly the count seen before filtering, not the
        // filtered row.
        assertTrue("still filtered", waitFor(() -> codes.getAdapter().getItemCount() == all));
    }

    /** Deleting a letter of a searched name searches again for the shorter name. */
    @Test
    public void userSearchRunsAgainWhenALetterIsDeleted() throws Exception {
        TripCreationActivity form = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        editTextIn(form.findViewById(R.id.etTripUser)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        final View dialog = ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag(UserSearchDialog.class.getCanonicalName())).getView();
        final RecyclerView users = dialog.findViewById(R.id.rvUsers);
        ((EditText) dialog.findViewById(R.id.etSearchBox)).setText("Ashx");
        // The loading indicator going back to GONE marks the end of the search for the longer
        // string, which finds nobody.
        assertTrue("search not done", waitFor(() -> dialog.findViewById(R.id.pbLoadingLocation).getVisibility() == View.GONE));
        // With no match the adapter is empty, so any row found after deleting a letter comes from
        // a new search.
        assertEquals(0, users.getAdapter().getItemCount());
        ((EditText) dialog.findViewById(R.id.etSearchBox)).setText("Ash");
        assertTrue("no user found", waitFor(() -> users.getAdapter().getItemCount() > 0));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string, in child
     * order; null if none. Unlike TripTestSupport.shows it needs an exact match and ignores
     * errors, so "Book" does not match a longer label.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition ends the walk at leaf views without a separate
        // branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the view itself when it is an EditText, otherwise the first EditText found
     * depth-first below it, or null. This lets the tests reach the field inside compound views
     * such as MetaInfoView or the trip-user and start-date layouts.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The plan page opens with the session; its requisition link loads the trip (LOAD_TRIP). */
    @Test
    public void planLinkOpensTheTrip() throws Exception {
        // The intent returned by createTrip targets TripPlanActivity, which AuthTestSupport.open
        // starts from it.
        Intent plan = createTrip("Delhi review");
        TripPlanActivity activity = AuthTestSupport.open(plan, TripPlanActivity.class);
        Trip trip = plan.getParcelableExtra("Trip");
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        // For a new trip the plan page loads the trip's itinerary URL with the
        // "/trip_itn/isFromCreateTrip" path added, matching the "Y" extra.
        assertEquals(trip.getPlanItineraryUrl() + "/trip_itn/isFromCreateTrip", webView.getLastLoadedUrl());
        // The web view's cookie store must hold a JSESSIONID for the plan URL, so the page runs in
        // the app's logged-in session.
        assertTrue(CookieManager.getInstance().getCookie(trip.getPlanItineraryUrl()).contains("JSESSIONID="));

        // Calling the WebViewClient directly stands for the page following its requisition link;
        // the client handles this path by opening the trip in the app.
        webView.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.webView),
                trip.getPlanItineraryUrl() + "/travel_requisitions/search");
        Intent next = nextActivity();
        assertNotNull("no screen after LOAD_TRIP", next);
        assertEquals(TripDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The trip screen loads the trip by its booking id; "Close" closes it (MODIFY_TRIP). */
    @Test
    public void tripDetailsLoadsAndCloses() throws Exception {
        Trip created = createTrip("Chennai visit").getParcelableExtra("Trip");
        // Clearing the active trip first makes the next check prove that loading the trip sets it
        // again.
        Travolution.getActiveAccount().setActiveTrip(null);
        final TripDetailsActivity activity = TripTestSupport.openTrip(created.getTripBookingId());
        assertEquals("Chennai visit", activity.getSupportActionBar().getTitle().toString());
        assertEquals(created.getTripBookingId(), Travolution.getActiveAccount().getActiveTrip().getTripBookingId());

        // clickMenuItem returns true only if the activity handled the item, so a missing or hidden
        // close item fails here.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menuCloseTrip));
        // Waits for any status other than open, then asserts the exact closed status, so an
        // unexpected status fails with its value.
        assertTrue(waitFor(() -> activity.getTrip().getTripStatus().getBookingStatus() != TripBookingStatus.STATUS_OPEN));
        assertEquals(TripBookingStatus.STATUS_CLOSE, activity.getTrip().getTripStatus().getBookingStatus());
    }

    /** A trip the server doesn't know shows the load error. */
    @Test
    public void unknownTripShowsLoadError() throws Exception {
        Bundle data = new Bundle();
        // The intent is built by hand rather than through openTrip, which would throw because
        // getTrip never becomes non-null for an unknown id.
        data.putString(TripDetailsActivity.TRIP_BOOKING_ID, "TNOSUCHTRIP1");
        Intent intent = new Intent(Travolution.getContext(), TripDetailsActivity.class).putExtra("IntentData", data);
        final TripDetailsActivity activity = Robolectric.buildActivity(TripDetailsActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> TripTestSupport.shows(activity, activity.getString(R.string.errorTripLoad))));
        // After a failed load the activity holds no trip.
        assertNull(activity.getTrip());
    }

    /** "Send for approval" → TripRequestActivity → ApprovalActivity's reason → TRIP_APPROVAL request. */
    @Test
    public void sendTripForApproval() throws Exception {
        Trip created = createTrip("Kochi audit").getParcelableExtra("Trip");
        TripDetailsActivity details = TripTestSupport.openTrip(created.getTripBookingId());
        assertTrue(shadowOf(details).clickMenuItem(R.id.menuSendForApproval));
        Intent toRequest = nextActivity();
        assertEquals(TripRequestActivity.class.getName(), toRequest.getComponent().getClassName());

        // The started activity is built from the captured intent, as the system would start it.
        TripRequestActivity request = Robolectric.buildActivity(TripRequestActivity.class, toRequest).setup().get();
        request.findViewById(R.id.btnSendApprovalRequest).performClick();
        // The request screen starts ApprovalActivity for a result, so it is captured from the
        // for-result list.
        ShadowActivity.IntentForResult toApproval = shadowOf(request).getNextStartedActivityForResult();
        assertEquals(ApprovalActivity.class.getName(), toApproval.intent.getComponent().getClassName());

        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class, toApproval.intent).setup().get();
        ((CustomEditText) approval.findViewById(R.id.etTravelReason)).setText("Yearly audit");
        approval.findViewById(R.id.btnSendApprovalRequest).performClick();
        // The approval screen returns RESULT_OK once a reason is given; its result intent carries
        // that reason back.
        assertEquals(Activity.RESULT_OK, shadowOf(approval).getResultCode());

        // Feeding the result back to the request screen is what makes it send the TRIP_APPROVAL
        // request.
        shadowOf(request).receiveResult(toApproval.intent, Activity.RESULT_OK, shadowOf(approval).getResultIntent());
        // The active trip's approval status turning pending shows the server accepted the request.
        assertTrue(waitFor(() -> Travolution.getActiveAccount().getActiveTrip().getTripStatus().getApprovalStatus() == ApprovalStatus.STATUS_PENDING));
        assertNotNull("no screen after the approval request", nextActivity());
    }

    /**
     * The air form's "Add to trip" adds its query to the active trip (MODIFY_TRIP addQuery), which
     * then lists it. The trip is one sent for approval.
     */
    @Test
    public void addSearchToActiveTrip() throws Exception {
        AirSearchActivity form = Robolectric.buildActivity(AirSearchActivity.class).setup().get();
        form.findViewById(R.id.btnAddToTrip).performClick();
        // Straight after setUp's login no trip is active, so "Add to trip" is refused with this
        // error.
        assertTrue("no active trip: refused", TripTestSupport.shows(form, form.getString(R.string.errorAddQueryToTrip)));

        Trip trip = createTrip("Mumbai sales").getParcelableExtra("Trip");
        // Sends the approval request directly for the active trip that createTrip just set, with
        // empty maps and no extra data.
        TripHttpUtility.sendApprovalRequest(form, TripApprovalRequest.TripApprovalRequestType.REQUEST_FOR_APPROVAL, null,
                new HashMap<>(), new HashMap<>(), "Sales calls", new HashMap<>(), new HashMap<>(), new HashMap<>());
        // Takes the screen opened after the approval request, so the nextActivity call below
        // returns the one started by "Add to trip".
        assertNotNull(nextActivity());
        // A fresh form is built so it sees the newly active trip.
        form = Robolectric.buildActivity(AirSearchActivity.class).setup().get();
        form.findViewById(R.id.btnAddToTrip).performClick();
        Intent next = nextActivity();
        assertNotNull("no screen after MODIFY_TRIP", next);
        assertEquals(TripPlanActivity.class.getName(), next.getComponent().getClassName());
        Trip withQuery = Travolution.getActiveAccount().getActiveTrip();
        assertEquals(trip.getTripBookingId(), withQuery.getTripBookingId());
        // Exactly one item, so the query was added once and nothing else was in the trip.
        assertEquals(1, withQuery.getTripItems().size());
        assertEquals(Product.AIR, withQuery.getTripItems().get(0).getQueryType());

        TripDetailsActivity details = TripTestSupport.openTrip(trip.getTripBookingId());
        final RecyclerView rows = details.findViewById(R.id.rvTripDetails);
        // The trip screen lists the query as its only row.
        assertTrue("the query is not listed", waitFor(() -> rows.getChildCount() == 1));
    }

    /**
     * A car query's pick-up or drop shows for the airport and rail transfer types, told by the type
     * id, whatever the type's name.
     */
    @Test
    public void carQueryShowsPickupOrDropByTravelTypeId() throws Exception {
        Trip created = createTrip("Pune plant visit").getParcelableExtra("Trip");
        // The trip screen is opened only to supply a themed inflater for the car query card.
        TripDetailsActivity details = TripTestSupport.openTrip(created.getTripBookingId());
        View card = details.getLayoutInflater().inflate(R.layout.car_query_details_layout, null, false);
        CarSearchQuery query = new CarSearchQuery();
        // The type id "R" is paired with a name that mentions no airport, so showing the pick-up
        // text proves the choice follows the id.
        query.setCarTravelType(new CarTravelType("R", "Station transfer"));
        query.seTisPickupOrDrop(true);
        // The holder is built with a null second argument; binding alone fills the card here.
        CarQueryViewHolder holder = new CarQueryViewHolder(card, null);
        holder.bindView(query);
        TextView pickupDrop = card.findViewById(R.id.tvPickupDrop);
        assertEquals(View.VISIBLE, pickupDrop.getVisibility());
        // With the pick-up flag set to true the card reads "(PickUp)".
        assertEquals("(PickUp)", pickupDrop.getText().toString());

        // The same holder is rebound with the type id "O", so binding must also hide the text it
        // showed before.
        query.setCarTravelType(new CarTravelType("O", "Round trip"));
        holder.bindView(query);
        assertEquals(View.GONE, pickupDrop.getVisibility());
    }

    /**
     * The form with a company's trip settings: allowed trip names, cost centre, travel dates, itinerary
     * and its reporting parameter show; "Guest traveller" frees the name and mobile for the guest's.
     * The trip is made with its start date picked in the calendar dialog and an itinerary with a
     * reason of the company's reason codes, and opens in its plan.
     */
    @Test
    public void createTripFormFollowsTheCompanyConfig() throws Exception {
        // This second user's company configuration turns on the optional trip fields; logging in
        // again replaces setUp's session.
        TripTestSupport.logIn("arjun@vandelay.example", "arjun123");
        TripCreationActivity form = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.sp_trip_name).getVisibility());
        // When the company sets allowed trip names, the name spinner replaces the free-text name
        // field.
        assertEquals(View.GONE, form.findViewById(R.id.etTripName).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.etCostCenter).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.etStartDate).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.itineraryContainer).getVisibility());
        assertTrue(TripTestSupport.shows(form.findViewById(R.id.reportingParamsContainer), "Project code"));

        PersonNameInputLayout name = form.findViewById(R.id.pn_traveler_name);
        ContactNumberInputLayout mobile = form.findViewById(R.id.cn_mobile_number);
        assertEquals("Arjun", name.getFirstName());
        // The traveller's own name is filled in and locked until the guest box is checked.
        assertFalse(form.findViewById(R.id.et_person_first_name).isEnabled());
        ((CompoundButton) form.findViewById(R.id.cbGuest)).setChecked(true);
        assertTrue(form.findViewById(R.id.et_person_first_name).isEnabled());
        // Checking the box clears the prefilled name so the guest's can be typed.
        assertEquals("", name.getFirstName());
        name.setFirstName("Lena");
        name.setLastName("Fischer");
        mobile.setCode("+49");
        mobile.setContactNumber("9812345678");
        assertEquals("Lena", name.getFirstName());
        assertEquals("9812345678", mobile.getContactNumber());

        TripTestSupport.pickFirst(form.findViewById(R.id.sp_trip_name));
        ((CustomEditText) form.findViewById(R.id.etCostCenter)).setText("Exports");
        ((CustomEditText) form.findViewById(R.id.reportingParamsContainer).findViewById(R.id.etReportingParam)).setText("VX-2026");
        Calendar start = Calendar.getInstance();
        // The start date is the last day of the current month, which is never before today.
        start.set(Calendar.DAY_OF_MONTH, start.getActualMaximum(Calendar.DAY_OF_MONTH));
        // editTextIn reaches the inner field in case etStartDate is a layout; pickDate needs the
        // view that reacts to touches.
        TripTestSupport.pickDate(form, editTextIn(form.findViewById(R.id.etStartDate)), start);
        TripTestSupport.pickPlace(form, form.findViewById(R.id.tvSourceCity), "Pune");
        View itinerary = ((RecyclerView) form.findViewById(R.id.rv_itinerary_details)).getChildAt(0);
        TripTestSupport.pickPlace(form, itinerary.findViewById(R.id.et_travel_place), "Mumbai");
        TripTestSupport.pickFirst(itinerary.findViewById(R.id.spReasonList));
        ((EditText) itinerary.findViewById(R.id.et_reason_for_travel)).setText("Buyer meetings");
        // "Arrive by" moved from now to tomorrow, less than 24 hours on, moves the itinerary a day.
        Calendar day = Calendar.getInstance();
        // The day becomes tomorrow and is used for both the departure date and the arrival date.
        day.add(Calendar.DATE, 1);
        TripTestSupport.pickDate(form, itinerary.findViewById(R.id.et_depart_date), day);
        TripTestSupport.pickDate(form, form.findViewById(R.id.et_arrival_date), day);
        // Worked case: today the 10th, departure set to the 11th and arrival by the 11th; the form
        // then shows the departure as the 12th, which the day moved on here stands for.
        day.add(Calendar.DATE, 1);
        // The row is fetched again because the list may have rebound or replaced its view after
        // the date change.
        itinerary = ((RecyclerView) form.findViewById(R.id.rv_itinerary_details)).getChildAt(0);
        assertEquals(DateUtility.getDateInDDMMMYY(day), ((EditText) itinerary.findViewById(R.id.et_depart_date)).getText().toString());
        form.findViewById(R.id.btnCreateTrip).performClick();
        Intent next = nextActivity();
        assertNotNull("no screen after CREATE_TRIP", next);
        // The plan screen is started and the trip is read from its intent, as the user would reach
        // it.
        Trip trip = AuthTestSupport.open(next, TripPlanActivity.class).getIntent().getParcelableExtra("Trip");
        // The first allowed name in the spinner is the one picked above, so it becomes the trip's
        // name.
        assertEquals("Client visit", trip.getTripName());
        // Only the day of the year is compared, so time of day and time zone offsets within the
        // day do not matter; start and end both fall on the picked start day.
        assertEquals(start.get(Calendar.DAY_OF_YEAR), trip.getStartTime().get(Calendar.DAY_OF_YEAR));
        assertEquals(start.get(Calendar.DAY_OF_YEAR), trip.getEndTime().get(Calendar.DAY_OF_YEAR));
    }

    /** A place picked in the first city stays in its row as cities are added; the added rows show none. */
    @Test
    public void addedItineraryCitiesShowTheirOwnPlaces() throws Exception {
        TripTestSupport.logIn("arjun@vandelay.example", "arjun123");
        TripCreationActivity form = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        RecyclerView rows = form.findViewById(R.id.rv_itinerary_details);
        TripTestSupport.pickPlace(form, rows.getChildAt(0).findViewById(R.id.et_travel_place), "Mumbai");
        // Six taps, each followed by idling so its row is added and laid out before the next, give
        // seven rows in all.
        for (int i = 0; i < 6; i++) {
            form.findViewById(R.id.btnAddCity).performClick();
            AuthTestSupport.idle();
        }
        assertEquals(7, rows.getChildCount());
        for (int i = 0; i < 7; i++) {
            // Only row 0 may show the picked place; a recycled row that kept its old text would
            // fail here.
            assertEquals(i == 0 ? "Mumbai" : "", ((EditText) rows.getChildAt(i).findViewById(R.id.et_travel_place)).getText().toString());
        }
    }

    /**
     * A query approved in its trip whose cart is not booked offers "Book"; the review screen
     * books it as BOOK_APPROVED_CART.
     */
    @Test
    public void approvedQueryOfTheTripIsBooked() throws Exception {
        // Meera has no approver: the queries of her trips are approved as they are added.
        TripTestSupport.logIn("meera@acme.example", "meera123");
        Trip trip = createTrip("Delhi board meeting").getParcelableExtra("Trip");
        // The static response is cleared so the review below must set it again; a value left by
        // another test cannot pass the check.
        BaseReviewActivity.m_repriceResponse = null;
        // Searches flights for the given origin, destination and class and reviews the result,
        // which adds the query to the active trip.
        BookingSession.review(BookingSession.reviewIntent(BookingSession.searchFlights("BOM", "DEL", "G")));
        Cart cart = BaseReviewActivity.m_repriceResponse.getCart();

        TripDetailsActivity details = TripTestSupport.openTrip(trip.getTripBookingId());
        TripSearchQuery query = details.getTrip().getTripItems().get(0);
        // The trip's first query carries the same cart as the review just made.
        assertEquals(cart.getCartBookingId(), query.getCart().getCartBookingId());
        assertTrue(query.getEnabledQueryActions().contains(RequisitionAction.QUERY_BOOK));
        RecyclerView rows = details.findViewById(R.id.rvTripDetails);
        // The list is measured and laid out by hand so its rows exist before they are searched for
        // the "Book" label.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // viewWithText needs the whole text, so this finds the "Book" action itself and not a
        // longer label.
        viewWithText(rows, "Book").performClick();
        Intent toReview = nextActivity();
        assertEquals(ReviewActivity.class.getName(), toReview.getComponent().getClassName());
        // Cleared again so the status checked next comes from booking the approved cart, not from
        // the first review.
        BaseReviewActivity.m_repriceResponse = null;
        BookingSession.review(toReview);
        // The review returns booking details for the same cart, which shows the approved cart was
        // booked rather than searched again.
        assertEquals(RepriceDataModal.STATUS_BOOKING_DETAILS, BaseReviewActivity.m_repriceResponse.getResultStatus());
        assertEquals(cart.getCartBookingId(), BaseReviewActivity.m_repriceResponse.getCart().getCartBookingId());
    }
}
