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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.utils.WebAppInterface;
import com.alvovo.stubs.backend.BackendServer;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.android.activity.DefaultProductWebViewActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.LauncherUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** J34: a car found on the car web page is booked natively (PRODUCT_REPRICE → ReviewActivity → CAR_REPRICE). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CarWebBookingTest {

    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        AuthTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void setUp() {
        AuthTestSupport.resetApp();
        BaseReviewActivity.m_repriceResponse = null;
    }

    @Test
    public void bookButtonOfTheCarPageRepricesTheChosenCarInTheApp() throws Exception {
        Intent home = logIn("asha@acme.example", "asha123");
        BaseActivity dashboard = (BaseActivity) open(home, Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class));
        LauncherUtility.showHome(dashboard, NavDrawerItems.CAR);
        DefaultProductWebViewActivity page = open(nextActivity(0), DefaultProductWebViewActivity.class);
        WebView web = page.findViewById(R.id.webView);

        // The page's part (Robolectric's WebView runs no script): its search form sent with the
        // WebView's cookies, then the first option's Book button.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 3);
        String search = shadowOf(web).getLastLoadedUrl().split("\\?")[0] + "?from=Mumbai&to=PNQ&date="
                + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date.getTime());
        HttpURLConnection connection = (HttpURLConnection) new URL(search).openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(WebServiceURL.DOMAIN_NAME));
        InputStream in = connection.getInputStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        String list = html.substring(html.indexOf("id=\"requests\">") + 14, html.indexOf("</script>", html.indexOf("id=\"requests\">")));
        JSONObject book = new JSONArray(list).getJSONObject(0);
        ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).notifyApp(book.toString());

        final ReviewActivity review = open(nextActivity(10000), ReviewActivity.class);
        assertTrue("no CAR_REPRICE result", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseReviewActivity.m_repriceResponse != null && review.findViewById(R.id.loaderViewContainer).getVisibility() == View.GONE;
            }
        }));
        Cart cart = BaseReviewActivity.m_repriceResponse.getCart();
        assertEquals(Product.CAR, cart.getCartType());
        assertTrue(cart.getCartBookingId(), cart.getCartBookingId().matches("C\\w{11}"));
        JSONObject chosen = book.getJSONObject("SELECTED_OPTION");
        assertEquals(chosen.getJSONObject("CarDetails").getString("CarTypeName"), ((CarItem) cart.getAllItems().get(0)).getCarTypeName());
        assertEquals(chosen.getJSONObject("PriceDetails").getInt("TotalPrice"), cart.getCartPrice().getTotalPrice());
        assertEquals(View.GONE, review.findViewById(R.id.errorView).getVisibility());
        assertTrue(((ViewGroup) review.findViewById(R.id.itineraryInfoContainer)).getChildCount() > 0);
    }
}
