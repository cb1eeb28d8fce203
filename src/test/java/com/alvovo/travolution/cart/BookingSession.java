package com.alvovo.travolution.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.cart.android.activity.ApprovalActivity;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.search.modal.result.AbstractSearchResult;
import com.alvovo.travolution.search.reqres.AlvovoSearchResponse;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.widget.input.CustomSpinner;

import org.apache.http.entity.StringEntity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Test support for the booking tests: AuthTestSupport's backend stand-in and login, an air search
 * made with the app's HTTP client and parsed by its search response, and the review steps.
 */
public final class BookingSession {

    private BookingSession() {
    }

    /** The stand-in's URL of a path. */
    public static String url(String path) {
        return "http://" + System.getProperty("base_domain_name") + path;
    }

    /** Logs in as a Corporate user with LOGIN; the home screen LoginResponse opens is not followed. */
    public static void login(String email, String password) throws Exception {
        BaseReviewActivity.m_repriceResponse = null;
        AuthTestSupport.resetApp();
        AuthTestSupport.requestLogIn(email, password);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue("timed out", AuthTestSupport.waitFor(condition));
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A one-way domestic flight for one adult a week ahead in a cabin (G economy, B business), sent as AIR_SEARCH; the parsed result. */
    public static AbstractSearchResult searchFlights(String from, String to, String cabin) throws Exception {
        return searchFlights(from, to, cabin, 0);
    }

    /** As above, for one adult and that many children. */
    public static AbstractSearchResult searchFlights(String from, String to, String cabin, int children) throws Exception {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 7);
        String body = "{\"Data\":{\"ProductQueryType\":\"A\",\"TravelType\":\"D\",\"JourneyType\":\"O\","
                + "\"AirOriginDestinations\":[{\"DepartureAirport\":\"" + from + "\",\"ArrivalAirport\":\"" + to
                + "\",\"DepartureDate\":\"" + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date.getTime()) + "\"}],"
                + "\"AirPassengerQuantities\":{\"NumAdults\":1,\"NumChildren\":" + children + "},\"AirSearchPreferences\":{\"BookingClass\":\"" + cabin + "\"}}}";
        String json = new AlvovoHttpClient().execute(WebServiceURL.AIR_SEARCH.getURL(), AlvovoHttpClient.RequestMethod.POST,
                new StringEntity(body), null).getResponseJson();
        AlvovoSearchResponse response = JsonUtility.getJsonObjectMapper().readValue(json, AlvovoSearchResponse.class);
        Field field = AlvovoSearchResponse.class.getDeclaredField("searchResult");
        field.setAccessible(true);
        AbstractSearchResult result = (AbstractSearchResult) field.get(response);
        assertNotNull(json, result);
        result.postProcessResult();
        return result;
    }

    /** The reprice result of reprice-air.json as the server shapes it (an adult and a child, birth date mandatory), post-processed. */
    public static RepriceDataModal repriceFixture() throws Exception {
        InputStream in = BookingSession.class.getResourceAsStream("reprice-air.json");
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        RepriceDataModal modal = JsonUtility.getJsonObjectMapper().readValue(json, RepriceDataModal.class);
        modal.postProcessModal(null);
        return modal;
    }

    /** Starts the review screen and waits for its reprice result (BaseReviewActivity.m_repriceResponse). */
    public static ReviewActivity review(Intent intent) throws Exception {
        ReviewActivity review = AuthTestSupport.open(intent, ReviewActivity.class);
        waitFor(() -> BaseReviewActivity.m_repriceResponse != null);
        return review;
    }

    /** The review intent the search results screen builds for the first option (sendRepriceRequest). */
    public static Intent reviewIntent(AbstractSearchResult result) {
        Intent intent = new Intent(Travolution.getContext(), ReviewActivity.class);
        intent.putParcelableArrayListExtra("SELECTED_OPTIONS", new ArrayList<>(result.getSearchOptions().subList(0, 1)));
        intent.putExtra("SEARCH_QUERY", result.getSearchQuery());
        intent.putExtra("ENCRYPTED_SEARCH_QUERY", result.getEncryptedSearchQuery());
        intent.putExtra("APPLICABLE_PRODUCT", result.getSearchQuery().getProductQueryType().ordinal());
        return intent;
    }

    /** Picks the supervisor on the approval step from the list its spinner offers; returns the supervisor list's spinner. */
    public static CustomSpinner pickSupervisor(ApprovalActivity approval, int offered) {
        CustomSpinner supervisors = approval.findViewById(R.id.approvalItemsContainer).findViewById(R.id.spSuperVisors);
        supervisors.getSpinner().performClick();
        RecyclerView list = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.contentContainer)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(offered, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        return supervisors;
    }
}
