/*
 * Drives the home screens' navigation drawer under Robolectric after logging in through
 * HomeTestSupport. It checks which menu items each user's configuration shows, then performs item
 * actions and inspects the Intent the app starts. choose() fires a menu action and takes the next
 * started intent; assertOpens() checks that intent's target class and its SELECTED_NAV_ITEM extra.
 * The web-product and offers tests go further: they open the resulting
 * DefaultProductWebViewActivity, read the URL its WebView last loaded, and fetch that page with
 * the CookieManager's cookies to check what the server returns to the session.
 */
package com.alvovo.travolution.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.approval.android.activity.ApprovableObjectListActivity;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity2;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.android.activity.DefaultProductWebViewActivity;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;
import com.alvovo.travolution.product.models.WebviewActivityMetadata;
import com.alvovo.travolution.pushnotifications.android.NotificationHistoryActivity;

import org.junit.Test;

/**
 * The drawer (BaseHomeActivity): which items the user's config shows and the screen each opens;
 * the web products, upload balance and offers in DefaultProductWebViewActivity.
 */
public class HomeNavigationTest extends HomeTestSupport {

    /**
     * Fires the item's action on the navHome menu, as a tap would, and returns the next started
     * activity's intent, read with a timeout of 0. The Home check at the end of the first test
     * expects null when an item starts nothing. The menu is looked up on each call, so this works
     * on any BaseHomeActivity.
     */
    private static Intent choose(BaseHomeActivity home, int itemId) throws InterruptedException {
        Menu menu = ((NavigationView) home.findViewById(R.id.navHome)).getMenu();
        menu.performIdentifierAction(itemId, 0);
        return nextActivity(0);
    }

    /**
     * The class is compared by name because the intent names its target component. The
     * SELECTED_NAV_ITEM extra is read back as a Parcelable and must equal the expected constant,
     * so a wrong item on the right screen still fails.
     */
    private static void assertOpens(Class<?> screen, NavDrawerItems item, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(item, intent.getParcelableExtra("SELECTED_NAV_ITEM"));
    }

    @Test
    public void drawerShowsItemsByConfigAndOpensTheirScreens() throws Exception {
        // The login intent opens DashBoardActivity2, whose drawer reflects this user's
        // configuration as asserted below.
        DashBoardActivity2 home = open(logIn("asha@acme.example", "asha123"), DashBoardActivity2.class);
        Menu menu = ((NavigationView) home.findViewById(R.id.navHome)).getMenu();

        // Trip planner on: the products leave the drawer, trips stay. Asha seeks approval but
        // approves nothing; weather and nearby have level -1; the build's offer link; logout always.
        assertFalse(menu.findItem(R.id.nav_air).isVisible());
        assertFalse(menu.findItem(R.id.nav_car).isVisible());
        assertTrue(menu.findItem(R.id.nav_trip).isVisible());
        assertTrue(menu.findItem(R.id.nav_create_trip).isVisible());
        assertTrue(menu.findItem(R.id.nav_seek_approvals).isVisible());
        assertFalse(menu.findItem(R.id.nav_pending_approvals).isVisible());
        assertTrue(menu.findItem(R.id.nav_upload_balance).isVisible());
        assertTrue(menu.findItem(R.id.nav_expense_dashboard).isVisible());
        assertFalse(menu.findItem(R.id.nav_expense).isVisible());
        assertFalse(menu.findItem(R.id.nav_weather).isVisible());
        assertFalse(menu.findItem(R.id.nav_nearby).isVisible());
        assertTrue(menu.findItem(R.id.nav_offers).isVisible());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());

        assertOpens(TripSearchActivity.class, NavDrawerItems.TRIP, choose(home, R.id.nav_trip));
        // The carts item targets the same screen class as the trip item; in these checks only the
        // SEARCH_CART value of the extra sets the two intents apart.
        assertOpens(TripSearchActivity.class, NavDrawerItems.SEARCH_CART, choose(home, R.id.nav_carts));
        assertOpens(ApprovableObjectListActivity.class, NavDrawerItems.SEEK_APPROVALS, choose(home, R.id.nav_seek_approvals));
        assertOpens(NotificationHistoryActivity.class, NavDrawerItems.NOTIFICATION, choose(home, R.id.nav_notifications));
        Intent expense = choose(home, R.id.nav_expense_dashboard);
        assertOpens(ExpenseWebviewActivity.class, NavDrawerItems.EXPENSE_DASHBOARD, expense);
        // The metadata extra carries the page the expense web view loads. Only its ending is
        // checked, which leaves the scheme and host free.
        WebviewActivityMetadata metadata = expense.getParcelableExtra("webview_activity_metadata");
        assertTrue(metadata.getActionUrl(), metadata.getActionUrl().endsWith("/web/expense"));
        // Home from a dashboard stays put.
        assertNull(choose(home, R.id.navHome));
    }

    /**
     * Hooli has no trip planner, so its web products stay in the drawer: visa, forex and holiday
     * open their pages there (insurance's item has level -1 and no screen).
     */
    @Test
    public void webProductAndUploadBalanceLoadTheirPagesWithTheSession() throws Exception {
        DashBoardActivity home = open(logIn("priya@hooli.example", "priya123"), DashBoardActivity.class);
        Menu menu = ((NavigationView) home.findViewById(R.id.navHome)).getMenu();
        assertFalse(menu.findItem(R.id.nav_insurance).isVisible());
        // These are parallel arrays: index i pairs a drawer id with the constant its intent must
        // carry. That constant's product item id forms the page's path.
        int[] ids = {R.id.nav_visa, R.id.nav_forex, R.id.nav_holiday};
        NavDrawerItems[] items = {NavDrawerItems.VISA, NavDrawerItems.FOREX, NavDrawerItems.HOLIDAY};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(items[i].name(), menu.findItem(ids[i]).isVisible());
            Intent product = choose(home, ids[i]);
            assertOpens(DefaultProductWebViewActivity.class, items[i], product);
            // Opening the intent runs the activity, which hands its URL to the WebView; the shadow
            // reports the last URL loaded.
            String url = shadowOf((WebView) open(product, DefaultProductWebViewActivity.class).findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals("http://" + WebServiceURL.DOMAIN_NAME + "/web/product/" + items[i].getProduct().getItemId() + "?isMobileApp=true", url);
            // Fetching with the domain's cookies checks what the server returns to the WebView's
            // session, not only that a URL was set.
            String html = AuthTestSupport.fetch(url, CookieManager.getInstance().getCookie(WebServiceURL.DOMAIN_NAME), null);
            assertTrue(html, html.contains("Search and book "));
        }

        assertTrue(menu.findItem(R.id.nav_car).isVisible());
        Intent car = choose(home, R.id.nav_car);
        assertOpens(DefaultProductWebViewActivity.class, NavDrawerItems.CAR, car);
        DefaultProductWebViewActivity page = open(car, DefaultProductWebViewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The car product's id appears here literally as C rather than being read from
        // NavDrawerItems.CAR.
        assertEquals("http://" + WebServiceURL.DOMAIN_NAME + "/web/product/C?isMobileApp=true", url);
        String cookies = CookieManager.getInstance().getCookie(WebServiceURL.DOMAIN_NAME);
        // JSESSIONID is the servlet session cookie; finding it under the domain shows the web
        // pages share the app's login.
        assertTrue(cookies, cookies.contains("JSESSIONID="));
        // Links load in place, except car booking details, which stay blocked.
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The return value of shouldOverrideUrlLoading is not used. What counts is whether the
        // client loaded the link itself; a blocked link leaves the last loaded URL at the product
        // page.
        client.shouldOverrideUrlLoading(web, "http://" + WebServiceURL.DOMAIN_NAME + "/web/product/C/car_bookingDetails?id=1");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String next = "http://" + WebServiceURL.DOMAIN_NAME + "/web/product/C?page=2";
        // An ordinary product link changes the last loaded URL, so the client loads it in the same
        // WebView.
        client.shouldOverrideUrlLoading(web, next);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());

        Intent balance = choose(home, R.id.nav_upload_balance);
        assertOpens(DefaultProductWebViewActivity.class, NavDrawerItems.UPDATE_BALANCE, balance);
        // Upload balance reuses DefaultProductWebViewActivity; only its URL differs, pointing at
        // /web/balance instead of a product page.
        page = open(balance, DefaultProductWebViewActivity.class);
        url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://" + WebServiceURL.DOMAIN_NAME + "/web/balance?isMobileApp=true", url);
    }

    @Test
    public void offersOpenTheOfferLinkAsItIsWithoutActionBar() throws Exception {
        // This is set from the base_domain_name property before login and before any screen reads
        // it. HomeTestSupport clears offerLink before every test, so no other test sees it.
        System.setProperty("offerLink", "http://" + System.getProperty("base_domain_name") + "/web/offers");
        Intent login = logIn("asha@acme.example", "asha123");
        // On the 4-product dashboard the offers card takes the approvals card's place.
        DashBoardActivity cards = open(screen(login, DashBoardActivity.class), DashBoardActivity.class);
        assertEquals(View.GONE, cards.findViewById(R.id.pendingApprovalContainer).getVisibility());
        cards.findViewById(R.id.offersContainer).performClick();
        // The card tap starts the offers web view, whose metadata must carry the offer link
        // exactly as set.
        WebviewActivityMetadata offer = nextActivity(0).getParcelableExtra("webview_activity_metadata");
        assertEquals(System.getProperty("offerLink"), offer.getActionUrl());
        // The card's text has a listener of its own: a tap on it opens the offers too.
        cards.findViewById(R.id.tvOffers).performClick();
        offer = nextActivity(0).getParcelableExtra("webview_activity_metadata");
        assertEquals(System.getProperty("offerLink"), offer.getActionUrl());

        DashBoardActivity2 home = open(login, DashBoardActivity2.class);
        assertTrue(((NavigationView) home.findViewById(R.id.navHome)).getMenu().findItem(R.id.nav_offers).isVisible());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvOffers).getVisibility());

        home.findViewById(R.id.tvOffers).performClick();
        DefaultProductWebViewActivity page = open(nextActivity(0), DefaultProductWebViewActivity.class);
        assertEquals(System.getProperty("offerLink"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.appbar_default_webview).getVisibility());
        // The offers page, as the WebView gets it with the session: Acme's air and hotel offers.
        String html = AuthTestSupport.fetch(System.getProperty("offerLink"), CookieManager.getInstance().getCookie(WebServiceURL.DOMAIN_NAME), null);
        // Both strings are offers the server returns for this user's company; finding them in the
        // fetched HTML shows the session reached the page.
        assertTrue(html, html.contains("IndiGo: flights 10% below the usual fare"));
        assertTrue(html, html.contains("Comfort Stay (2 stars): rooms from INR 2200 a night"));
    }
}
