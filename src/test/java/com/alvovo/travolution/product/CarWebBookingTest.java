/*
 * Three Robolectric tests of car booking, with pages fetched over HTTP. The first opens the car
 * web page from the dashboard and fetches that page's search results itself with the WebView's
 * cookies. It passes the first option's JSON to the page's "Android" JavaScript interface, as the
 * page's Book button would, then waits on ReviewActivity for the static reprice response and
 * checks the cart against the chosen option. The second binds a car item to its card view
 * directly. The third takes an over-limit car booking through passenger details, a supervisor's
 * approval and back to the traveller, ending on the requisition search page, with resetApp between
 * each user's login.
 */
package com.alvovo.travolution.product;

import static com.alvovo.travolution.auth.AuthTestSupport.logIn;
import static com.alvovo.travolution.auth.AuthTestSupport.nextActivity;
import static com.alvovo.travolution.auth.AuthTestSupport.open;
import static com.alvovo.travolution.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.utils.WebAppInterface;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.car.android.adapter.holder.CarItemViewHolder;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.cart.BookingSession;
import com.alvovo.travolution.cart.android.activity.ApprovalActivity;
import com.alvovo.travolution.cart.android.activity.CartActivity;
import com.alvovo.travolution.cart.android.activity.PassengerDetailsActivity;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.android.activity.DefaultProductWebViewActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.utility.LauncherUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** A car found on the car web page is booked natively (PRODUCT_REPRICE → ReviewActivity → CAR_REPRICE). */
public class CarWebBookingTest extends BackendTestBase {

    @Before
    public void setUp() {
        AuthTestSupport.resetApp();
        // The reprice response is a static field that outlives any activity, so a value left by an
        // earlier test would let the wait further down succeed at once.
        BaseReviewActivity.m_repriceResponse = null;
    }

    @Test
    public void bookButtonOfTheCarPageRepricesTheChosenCarInTheApp() throws Exception {
        Intent home = logIn("asha@acme.example", "asha123");
        // The login result names the home activity only by class name, so the class is loaded by
        // that name and opened as whatever Activity subclass it is.
        BaseActivity dashboard = (BaseActivity) open(home, Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class));
        // Choosing the car entry makes home start the car web page; nextActivity(0) then picks up
        // that started intent with a zero wait.
        LauncherUtility.showHome(dashboard, NavDrawerItems.CAR);
        DefaultProductWebViewActivity page = open(nextActivity(0), DefaultProductWebViewActivity.class);
        WebView web = page.findViewById(R.id.webView);

        // The page's part (Robolectric's WebView runs no script): its search form sent with the
        // WebView's cookies, then the first option's Book button.
        Calendar date = Calendar.getInstance();
        // Three days ahead keeps the travel date in the future whenever the test runs.
        date.add(Calendar.DATE, 3);
        // The page's own query string is cut off at the first "?" and replaced by the search
        // fields, with the date written as dd/MM/yyyy.
        String search = shadowOf(web).getLastLoadedUrl().split("\\?")[0] + "?from=Mumbai&to=PNQ&date="
                + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date.getTime());
        String html = page(search);
        // The 14 skipped characters are exactly the length of id="requests">, so the text starts
        // right after that marker; the closing script tag is searched from the marker on, so an
        // earlier script on the page is not matched.
        String list = html.substring(html.indexOf("id=\"requests\">") + 14, html.indexOf("</script>", html.indexOf("id=\"requests\">")));
        // The block holds a JSON array of book requests, one per option; index 0 is the first
        // option.
        JSONObject book = new JSONArray(list).getJSONObject(0);
        ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).notifyApp(book.toString());

        // Allows up to 10 seconds for the app to start ReviewActivity after the notify call.
        final ReviewActivity review = open(nextActivity(10000), ReviewActivity.class);
        assertTrue("no CAR_REPRICE result", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the stored response and the hidden loader, so the view checks
                // further down run only after loading has ended.
                return BaseReviewActivity.m_repriceResponse != null && review.findViewById(R.id.loaderViewContainer).getVisibility() == View.GONE;
            }
        }));
        Cart cart = BaseReviewActivity.m_repriceResponse.getCart();
        assertEquals(Product.CAR, cart.getCartType());
        // Passes only for a C followed by exactly 11 word characters (letters, digits or
        // underscore); the id itself is the failure message.
        assertTrue(cart.getCartBookingId(), cart.getCartBookingId().matches("C\\w{11}"));
        JSONObject chosen = book.getJSONObject("SELECTED_OPTION");
        // The cart's first item must be the car the page offered: its type name and the cart total
        // come from SELECTED_OPTION in the JSON that was sent.
        assertEquals(chosen.getJSONObject("CarDetails").getString("CarTypeName"), ((CarItem) cart.getAllItems().get(0)).getCarTypeName());
        assertEquals(chosen.getJSONObject("PriceDetails").getInt("TotalPrice"), cart.getCartPrice().getTotalPrice());
        assertEquals(View.GONE, review.findViewById(R.id.errorView).getVisibility());
        assertTrue(((ViewGroup) review.findViewById(R.id.itineraryInfoContainer)).getChildCount() > 0);
    }

    /** A car item without a travel type, as ReviewActivity binds it, shows the car without that line. */
    @Test
    public void carItemWithoutTravelTypeHidesTheLine() throws Exception {
        Intent home = logIn("asha@acme.example", "asha123");
        BaseActivity dashboard = (BaseActivity) open(home, Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class));
        View card = LayoutInflater.from(dashboard).inflate(R.layout.view_car_item_details, null, false);
        // Only ItemType, CarTypeName and PickupAddress are set, so the travel type is absent,
        // which is the case under test.
        CarItem car = JsonUtility.getJsonObjectMapper().readValue("{\"ItemType\":\"C\",\"CarTypeName\":\"Sedan\",\"PickupAddress\":\"Mumbai\"}", CarItem.class);
        // The card is inflated with no parent and bound directly, with no adapter or list around
        // it.
        new CarItemViewHolder(card).bindView(dashboard, car, false);
        assertEquals(View.GONE, card.findViewById(R.id.tvTravelType).getVisibility());
        assertEquals("Sedan", ((TextView) card.findViewById(R.id.tvCarType)).getText().toString());
    }

    /** The page at the URL as the WebView gets it, with the app's session cookie. */
    private static String page(String url) throws Exception {
        // The cookie header copies what CookieManager holds for the app's domain, so the server
        // answers as it would for the logged-in session.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(WebServiceURL.DOMAIN_NAME));
        InputStream in = connection.getInputStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one token; an empty body makes next() throw NoSuchElementException.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return html;
    }

    /**
     * A car booking over the traveller's limit, approved by the approver, is searched again on
     * the requisition page (CartActivity's "Search Approved Request"), on the host that
     * requisition.search.url names.
     */
    @Test
    public void approvedCarRequisitionOpensItsSearchPage() throws Exception {
        // Points the requisition search host at the backend's own domain, which the final URL
        // check relies on.
        System.setProperty("requisition.search.url", "http://" + System.getProperty("base_domain_name"));
        Intent home = logIn("arjun@vandelay.example", "arjun123");
        LauncherUtility.showHome(open(home, DashBoardActivity.class), NavDrawerItems.CAR);
        WebView web = open(nextActivity(0), DefaultProductWebViewActivity.class).findViewById(R.id.webView);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 5);
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date.getTime());
        // Five days ahead, built the same way as the first test's search; day is kept to find the
        // same route text on the requisition page at the end.
        String html = page(shadowOf(web).getLastLoadedUrl().split("\\?")[0] + "?from=Mumbai&to=Goa&date=" + day);
        // If the requests block is missing, for instance when the search fails, the whole page
        // becomes the failure message.
        assertTrue(html, html.contains("id=\"requests\""));
        String list = html.substring(html.indexOf("id=\"requests\">") + 14, html.indexOf("</script>", html.indexOf("id=\"requests\">")));
        ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).notifyApp(new JSONArray(list).getJSONObject(0).toString());

        // Over Arjun's limit: the booking goes to Dev with a reason.
        final ReviewActivity review = open(nextActivity(10000), ReviewActivity.class);
        // Only the response is awaited here; the Continue click needs it.
        assertTrue(waitFor(() -> BaseReviewActivity.m_repriceResponse != null));
        review.findViewById(R.id.btnContinue).performClick();
        // The next activity is built by hand from the intent the review screen started, as taken
        // from BookingSession.
        PassengerDetailsActivity passengers = Robolectric.buildActivity(PassengerDetailsActivity.class, BookingSession.nextStarted(review)).setup().get();
        passengers.findViewById(R.id.btnContinue).performClick();
        Intent toApproval = BookingSession.nextStarted(passengers);
        // Because the booking is over the limit, passenger details must lead to ApprovalActivity.
        assertEquals(ApprovalActivity.class.getName(), toApproval.getComponent().getClassName());
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class, toApproval).setup().get();
        // Picks the supervisor at index 1 of the approval screen's choices.
        BookingSession.pickSupervisor(approval, 1);
        ((CustomEditText) approval.findViewById(R.id.etTravelReason)).setText("Goa dealers meet");
        approval.findViewById(R.id.btnSendApprovalRequest).performClick();
        // The approval screen's result intent is delivered to the passenger screen as the result
        // for toApproval, after which that screen starts CartActivity.
        shadowOf(passengers).receiveResult(toApproval, Activity.RESULT_OK, shadowOf(approval).getResultIntent());
        Intent viewCart = BookingSession.nextStarted(passengers);
        assertEquals(CartActivity.class.getName(), viewCart.getComponent().getClassName());
        // The cart travels as a parcelable under mCartData in the IntentData bundle, and its
        // approval status must serialize to "P" once the request is sent.
        assertEquals("P", ((Cart) viewCart.getBundleExtra("IntentData").getParcelable("mCartData")).getCartStatus().getApprovalStatus().serialize());

        // The approver logs in with app state cleared, then opens the same cart intent.
        AuthTestSupport.resetApp();
        logIn("dev@vandelay.example", "dev123");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, viewCart).setup().get();
        cart.findViewById(R.id.btnApproveRequest).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((CustomEditText) confirm.findViewById(R.id.et_comment)).setText("0");
        confirm.findViewById(R.id.btnPositive).performClick();
        // Approving starts a new activity whose intent carries the approved cart under the same
        // bundle keys.
        Cart approved = nextActivity(10000).getBundleExtra("IntentData").getParcelable("mCartData");

        AuthTestSupport.resetApp();
        logIn("arjun@vandelay.example", "arjun123");
        // The traveller reopens the cart intent with the approved cart placed under mCartData.
        Intent asApproved = new Intent(viewCart);
        asApproved.getBundleExtra("IntentData").putParcelable("mCartData", approved);
        cart = Robolectric.buildActivity(CartActivity.class, asApproved).setup().get();
        Button search = cart.findViewById(R.id.btnBookApprovedCart);
        // With the approved cart, the button's label must read Search Approved Request.
        assertEquals("Search Approved Request", search.getText().toString());
        search.performClick();
        DefaultProductWebViewActivity requisition = open(nextActivity(0), DefaultProductWebViewActivity.class);
        String url = shadowOf((WebView) requisition.findViewById(R.id.webView)).getLastLoadedUrl();
        // The requisition URL must use the host set at the start, followed by the car requisition
        // search path.
        assertTrue(url, url.startsWith("http://" + System.getProperty("base_domain_name") + "/nav/travel_requisitions_car_search/"));
        html = page(url);
        // The page must show the route with the day kept from the search, and a Book button.
        assertTrue(html, html.contains("Mumbai - Goa, " + day));
        assertTrue(html, html.contains(">Book</button>"));
    }
}
