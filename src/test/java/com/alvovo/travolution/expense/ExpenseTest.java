/*
 * Covers adding and changing expenses from the expense web view. Each test reaches
 * ExpenseWebviewActivity from a drawer, takes the page's JavaScript bridge (the WebpageInterface
 * registered as AndroidWebviewInterface), and drives the AddExpenseDialog the bridge opens.
 * openFilledDialog() gives every spinner and the date a value, so tests vary only the amount and
 * the receipt. attachReceipt() renders a receipt picture and returns it as the gallery chooser's
 * result. Outcomes are checked through the next started activity and by fetching the expense page
 * again with the WebView's cookies.
 */
package com.alvovo.travolution.expense;

import static com.alvovo.travolution.trip.TripTestSupport.createTrip;
import static com.alvovo.travolution.trip.TripTestSupport.drawer;
import static com.alvovo.travolution.trip.TripTestSupport.nextActivity;
import static com.alvovo.travolution.trip.TripTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.FreshBackendTestBase;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity2;
import com.alvovo.travolution.expense.android.dialog.AddExpenseDialog;
import com.alvovo.travolution.expense.config.ExpenseConfig;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.trip.TripTestSupport;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.travolution.trip.android.activity.TripPlanActivity;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.dialog.DialogImageSource;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

public class ExpenseTest extends FreshBackendTestBase {

    /**
     * The activity both helpers work on. setUp sets it to the trip's expense view, and a test may
     * point it at another ExpenseWebviewActivity before calling the helpers.
     */
    private ExpenseWebviewActivity expenses;

    /** Logged in with an active trip, the drawer's "Expense" opens the expense web view. */
    @Before
    public void setUp() throws Exception {
        TripTestSupport.logIn("ravi@acme.example", "ravi123");
        // createTrip's result is the intent that builds the trip's plan screen, whose drawer then
        // offers nav_expense.
        TripPlanActivity home = Robolectric.buildActivity(TripPlanActivity.class, createTrip("Expense trip")).setup().get();
        Intent next = drawer(home, R.id.nav_expense);
        assertEquals(ExpenseWebviewActivity.class.getName(), next.getComponent().getClassName());
        // Cookies are cleared before the expense activity is built, so the JSESSIONID that
        // expensePageOpensSignedIn finds must be one the activity set, not one left over from
        // login.
        CookieManager.getInstance().removeAllCookies(null);
        expenses = Robolectric.buildActivity(ExpenseWebviewActivity.class, next).setup().get();
    }

    /** The manage-expense page opens with the app's session cookie. */
    @Test
    public void expensePageOpensSignedIn() {
        // The expected URL is read from the user's expense product config, so the check follows
        // whatever that config holds rather than a fixed path.
        String url = ((ExpenseConfig) UserUtility.getUserConfig().getProductConfig(Product.EXPENSE)).getManageExpenseUrl();
        assertEquals(url, shadowOf((WebView) expenses.findViewById(R.id.webView)).getLastLoadedUrl());
        // The cookie is looked up under the expense page's URL, as the WebView would send it.
        String cookies = CookieManager.getInstance().getCookie("http://" + WebServiceURL.DOMAIN_NAME + "/web/expense");
        assertNotNull(cookies);
        assertTrue(cookies, cookies.contains("JSESSIONID="));
    }

    /**
     * The page's "Add expense" dialog attaches a receipt picture picked from the gallery
     * (written and shared through the app's FileProvider), reads its total (PERFORM_OCR,
     * OCR_RESULT; a picture without an amount leaves the amount empty) and saves (CREATE_EXPENSE).
     */
    @Test
    public void addExpenseWithReceiptTotal() throws Exception {
        AddExpenseDialog dialog = openFilledDialog();
        final View form = dialog.getView();
        // Mounted external storage lets the picked picture be written where FileProvider shares
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots for the process; Robolectric gives each test a new storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(expenses.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final CustomEditText amount = form.findViewById(R.id.et_expense_requested_amount);

        // A receipt with no amount: OCR answers, the progress bar goes, and the amount field stays
        // empty.
        attachReceipt(form, "CITY TAXI", "Thank you", "Have a nice day");
        form.findViewById(R.id.btn_expense_process).performClick();
        assertTrue("OCR never answered", waitFor(() -> form.findViewById(R.id.pb_expense_process).getVisibility() == View.GONE));
        assertEquals("", amount.getText().toString());

        // Both lines hold amounts. The expected 1234.5 shows that the TOTAL line is taken over the
        // fare line, with the grouping comma and trailing zero dropped.
        attachReceipt(form, "CITY TAXI", "Fare 1,100.00", "TOTAL 1,234.50");
        form.findViewById(R.id.btn_expense_process).performClick();
        assertTrue("no total from OCR", waitFor(() -> "1234.5".equals(amount.getText().toString())));

        form.findViewById(R.id.btn_add_expense).performClick();
        // After the save, the expense web view is started again; that intent is the sign
        // CREATE_EXPENSE was answered.
        Intent next = nextActivity();
        assertNotNull("no screen after CREATE_EXPENSE", next);
        assertEquals(ExpenseWebviewActivity.class.getName(), next.getComponent().getClassName());

        // The trip's screen lists it after the trip's queries (LOAD_TRIP's expense report); the row opens the expenses.
        TripDetailsActivity trip = TripTestSupport.openTrip(UserUtility.getActiveTrip().getTripBookingId());
        RecyclerView rows = trip.findViewById(R.id.rvTripDetails);
        // Measuring and laying out by hand makes the RecyclerView create its child views; without
        // this, getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(TripTestSupport.shows(rows, "Business"));
        rows.getChildAt(0).performClick();
        assertEquals(ExpenseWebviewActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /**
     * Without a trip: from the expense dashboard (drawer, no active trip) the expense is sent
     * without a TripId (CREATE_EXPENSE), saved, and listed on the dashboard page. The row's Edit
     * (openAddExpenseDialogPrefilled with the page's item) saves the changed item in its place
     * (ADD_UNTAGGED_EXPENSE naming it).
     */
    @Test
    public void expenseWithoutTripIsSavedListedAndChanged() throws Exception {
        TripTestSupport.logIn("asha@acme.example", "asha123");
        // Built without an intent, the dashboard is opened for a user who has no trip created in
        // this test.
        DashBoardActivity2 home = Robolectric.buildActivity(DashBoardActivity2.class).setup().get();
        expenses = AuthTestSupport.open(drawer(home, R.id.nav_expense_dashboard), ExpenseWebviewActivity.class);
        String url = shadowOf((WebView) expenses.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/web/expense"));

        AddExpenseDialog dialog = openFilledDialog();
        ((CustomEditText) dialog.getView().findViewById(R.id.et_expense_requested_amount)).setText("845.75");
        dialog.getView().findViewById(R.id.btn_add_expense).performClick();
        Intent next = nextActivity();
        assertNotNull("no screen after CREATE_EXPENSE", next);
        assertEquals(ExpenseWebviewActivity.class.getName(), next.getComponent().getClassName());
        // The page is fetched again with the WebView's cookies to see what the server lists after
        // the save.
        String page = AuthTestSupport.fetch(url, CookieManager.getInstance().getCookie(url), null);
        assertTrue(page, page.contains("INR 845.75"));

        expenses = AuthTestSupport.open(next, ExpenseWebviewActivity.class);
        // Cuts out the JSON array between the marker id="expenses"> and the next </script>. The 14
        // is the marker's length, so the substring starts just after its closing >.
        String items = page.substring(page.indexOf("id=\"expenses\">") + 14, page.indexOf("</script>", page.indexOf("id=\"expenses\">")));
        WebpageInterface bridge = (WebpageInterface) shadowOf((WebView) expenses.findViewById(R.id.webView)).getJavascriptInterface("AndroidWebviewInterface");
        // Calls the bridge with the first listed item's JSON, as the page's Edit would, so the
        // prefilled dialog stands for that saved expense.
        bridge.openAddExpenseDialogPrefilled(new JSONArray(items).getJSONObject(0).toString());
        // Idling the main looper lets the dialog posted by the bridge come up before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View form = bridge.getAddExpenseDialogInstance().getView();
        ((CustomEditText) form.findViewById(R.id.et_expense_requested_amount)).setText("900");
        form.findViewById(R.id.btn_add_expense).performClick();
        assertNotNull("the prefilled expense was not saved", nextActivity());
        page = AuthTestSupport.fetch(url, CookieManager.getInstance().getCookie(url), null);
        // Finding 900 and not 845.75 shows the edit replaced the item instead of adding a second
        // one.
        assertTrue(page, page.contains("INR 900") && !page.contains("INR 845.75"));
    }

    /** An amount of 0, or one that is not a number (a lone "."), is refused on the form; nothing is sent. */
    @Test
    public void zeroAmountIsRefused() throws Exception {
        View form = openFilledDialog().getView();
        CustomEditText amount = form.findViewById(R.id.et_expense_requested_amount);
        amount.setText("0");
        form.findViewById(R.id.btn_add_expense).performClick();
        assertTrue(TripTestSupport.shows(form, "Invalid amount"));
        amount.setText(".");
        form.findViewById(R.id.btn_add_expense).performClick();
        assertTrue(TripTestSupport.shows(form, "Invalid amount"));
        // No activity started within the 1000 wait means neither tap sent anything.
        assertNull(nextActivity(1000));
    }

    /** Attaches from the gallery a picture of a receipt: its lines drawn in black on white (java.awt; Robolectric's canvas draws none). */
    private void attachReceipt(View form, String... lines) throws Exception {
        // The height is 40 plus 40 per line. For example, three lines give 160 px, with baselines
        // at 40, 80 and 120 and room below the last.
        BufferedImage image = new BufferedImage(400, 40 + 40 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D pen = image.createGraphics();
        // A new TYPE_INT_RGB image is all black, so it is filled white first; otherwise the text
        // would be black on black.
        pen.setColor(Color.WHITE);
        pen.fillRect(0, 0, image.getWidth(), image.getHeight());
        pen.setColor(Color.BLACK);
        pen.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
        for (int i = 0; i < lines.length; i++) {
            pen.drawString(lines[i], 20, 40 + 40 * i);
        }
        // The picture goes into the activity's cache directory and is handed back as a file URI.
        File picture = File.createTempFile("receipt", ".png", expenses.getCacheDir());
        ImageIO.write(image, "png", picture);
        form.findViewById(R.id.ll_expense_upload_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload tap shows the image source dialog under the tag ImageSourceDialog; its device
        // button starts the gallery chooser.
        DialogImageSource source = (DialogImageSource) expenses.getSupportFragmentManager().findFragmentByTag("ImageSourceDialog");
        source.getView().findViewById(R.id.iv_btn_source_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(expenses).getNextStartedActivity();
        // The chooser intent is answered with the picture's URI, as a gallery would, and the
        // result goes back to the activity that started it.
        shadowOf(expenses).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The process container becomes visible once the receipt is attached; by then the image
        // progress bar must be gone.
        assertTrue("the receipt never attached", waitFor(() -> form.findViewById(R.id.ll_expense_process_receipt).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, form.findViewById(R.id.pb_selected_image).getVisibility());
    }

    /** The page's "Add expense" (JS bridge) dialog with category, type, currency and today's date chosen. */
    private AddExpenseDialog openFilledDialog() throws Exception {
        WebView webView = expenses.findViewById(R.id.webView);
        WebpageInterface bridge = (WebpageInterface) shadowOf(webView).getJavascriptInterface("AndroidWebviewInterface");
        bridge.openAddExpenseDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AddExpenseDialog dialog = bridge.getAddExpenseDialogInstance();
        View form = dialog.getView();
        for (int id : new int[] {R.id.sp_expense_category, R.id.sp_expense_subcategory, R.id.sp_expense_type,
                R.id.sp_expense_subtype, R.id.sp_expense_currency}) {
            // pickFirst chooses each spinner's first entry, so category, subcategory, type,
            // subtype and currency all have a value.
            TripTestSupport.pickFirst((CustomSpinner) form.findViewById(id));
        }
        // As the date range picker writes it.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        ((CustomEditText) form.findViewById(R.id.et_expense_date)).setText(today + " - " + today);
        return dialog;
    }
}
