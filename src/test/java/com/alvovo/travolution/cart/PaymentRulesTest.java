/*
 * Robolectric tests that drive the payment step through its real screens and check what the user
 * sees. Some tests put a reprice fixture into the static BaseReviewActivity.m_repriceResponse
 * before building PaymentActivity or CreditCardActivity, and read the chosen medium back from it
 * afterwards. Others reach the payment screen by clicking through review and passengers with
 * bookAFlightUpToPayment. The checks cover the payable amount, the snackbar and toast texts, how
 * the medium lists open and close, and the card form dialogs. The two decline tests share
 * declinedOnTheGatewayPage and differ only in the thread that hands the gateway page's HTML to the
 * screen.
 */
package com.alvovo.travolution.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.cart.android.activity.CreditCardActivity;
import com.alvovo.travolution.cart.android.activity.PassengerDetailsActivity;
import com.alvovo.travolution.cart.android.activity.PaymentActivity;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.payment.models.CCType;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.travolution.payment.view.CreditCardPaymentView;
import com.alvovo.travolution.payment.view.PaymentMediumView;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.input.CustomEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;

/** Payment: the medium's fee in the payable amount, the terms and a refused booking; a card the gateway declines. */
public class PaymentRulesTest extends BackendTestBase {

    /**
     * The fixture's payable amount is 12091 with the fee-free deposit medium. Choosing company
     * credit adds its 120 fee, so 12091 + 120 = 12211, and the choice is stored on the shared
     * cart.
     */
    @Test
    public void aMediumFeeIsPayableAndTheTermsMustBeAccepted() throws Exception {
        BookingSession.login("asha@acme.example", "asha123");
        // This is set before setup(), so the screen is created with this fixture's cart.
        BaseReviewActivity.m_repriceResponse = BookingSession.repriceFixture();
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)).setup().get();
        TextView payable = screen.findViewById(R.id.tvCartPayableAmount);
        // Deposit (no fee) is chosen first.
        assertEquals(StringUtility.getMoneyAsString(12091), payable.getText().toString());

        // Company credit carries a fee of 120.
        ViewGroup media = screen.findViewById(R.id.paymentMediumContainer);
        // A medium is matched by the type of its selected fee element. The null check skips views
        // that have none, and if several match, the last one wins.
        PaymentMediumView credit = null;
        for (int i = 0; i < media.getChildCount(); i++) {
            PaymentMediumView view = (PaymentMediumView) media.getChildAt(i);
            if (view.getSelectedPaymentFeeModal() != null && view.getSelectedPaymentFeeModal().getMedium() == PaymentMediumType.MEDIUM_CREDIT) {
                credit = view;
            }
        }
        assertNotNull(credit);
        credit.performClick();
        assertEquals(StringUtility.getMoneyAsString(12211), payable.getText().toString());
        assertEquals(PaymentMediumType.MEDIUM_CREDIT, BaseReviewActivity.m_repriceResponse.getCart().getSelectedPaymentMedium().getMedium());

        // Without the terms accepted nothing is booked.
        screen.findViewById(R.id.btnContinue).performClick();
        // Draining the main looper lets the posted snackbar appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = screen.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Please Accept Terms and Conditions.", message.getText().toString());
        // No started activity shows that continuing without the terms booked nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Book refused (a deposit that does not cover the cart) shows the reason and takes the loader off the payment step. */
    @Test
    public void aBookingTheDepositDoesNotCoverLeavesThePaymentStepOpen() throws Exception {
        PaymentActivity payment = bookAFlightUpToPayment();
        // The card medium's list, opened and then left for the deposit, closes with its arrow turned back.
        ViewGroup media = payment.findViewById(R.id.paymentMediumContainer);
        // The card medium is matched by its view class, and the deposit by its fee element's
        // medium type.
        PaymentMediumView cards = null;
        PaymentMediumView deposit = null;
        for (int i = 0; i < media.getChildCount(); i++) {
            PaymentMediumView view = (PaymentMediumView) media.getChildAt(i);
            if (view instanceof CreditCardPaymentView) {
                cards = view;
            } else if (view.getSelectedPaymentFeeModal() != null && view.getSelectedPaymentFeeModal().getMedium() == PaymentMediumType.MEDIUM_DEPOSIT) {
                deposit = view;
            }
        }
        // Opening the card medium turns its arrow to 180 degrees. Choosing the deposit then hides
        // the card list and turns the arrow back to 0.
        cards.performClick();
        assertEquals(180f, cards.findViewById(R.id.ivSubtypeDetails).getRotation(), 0f);
        deposit.performClick();
        assertEquals(View.GONE, cards.findViewById(R.id.cardOptionsContainer).getVisibility());
        assertEquals(0f, cards.findViewById(R.id.ivSubtypeDetails).getRotation(), 0f);
        ((CheckBox) payment.findViewById(R.id.cbAccept)).setChecked(true);
        payment.findViewById(R.id.btnContinue).performClick();
        // The refusal comes back asynchronously, so the snackbar is awaited. Only the start of the
        // reason is fixed here, and the whole reason is printed if the check fails.
        String reason = AuthTestSupport.awaitSnackbar(payment);
        assertTrue(reason, reason.startsWith("Your company deposit balance (0) does not cover"));
        // A hidden loader means the payment step can be used again after the refusal.
        assertEquals(View.GONE, payment.findViewById(R.id.loaderViewContainer).getVisibility());
    }

    /** A card entered in the card form and opened again to edit keeps its expiry year in the expiry picker. */
    @Test
    public void anEditedCardKeepsItsExpiryYear() throws Exception {
        PaymentActivity payment = bookAFlightUpToPayment();
        ViewGroup media = payment.findViewById(R.id.paymentMediumContainer);
        ViewGroup cards = null;
        for (int i = 0; i < media.getChildCount(); i++) {
            if (media.getChildAt(i) instanceof CreditCardPaymentView) {
                cards = (ViewGroup) media.getChildAt(i);
            }
        }
        // The card medium must be opened first so that its option rows exist. Clicking the first
        // row opens the card form as the latest dialog.
        cards.performClick();
        View row = ((ViewGroup) cards.findViewById(R.id.cardOptionsContainer)).getChildAt(0);
        row.performClick();
        AuthTestSupport.idle();
        Dialog form = ShadowDialog.getLatestDialog();
        // The expiry is May of the year five years after the current one, so it stays in the
        // future whenever the test runs.
        String expiryText = "05/" + (Calendar.getInstance().get(Calendar.YEAR) + 5);
        ((CustomEditText) form.findViewById(R.id.etCardNumber)).setText("4111111111111111");
        ((CustomEditText) form.findViewById(R.id.etCardHolderName)).setText("Vikram Rao");
        ((CustomEditText) form.findViewById(R.id.etExpiryDate)).setText(expiryText);
        // Done saves the card into the row, and the row's edit icon later reopens the form with
        // that card.
        form.findViewById(R.id.btnDone).performClick();
        AuthTestSupport.idle();

        row.findViewById(R.id.ivEdit).performClick();
        AuthTestSupport.idle();
        CustomEditText expiry = ShadowDialog.getLatestDialog().findViewById(R.id.etExpiryDate);
        ArrayList<View> field = new ArrayList<>();
        // This finds the view that shows the saved expiry text. An ACTION_UP touch on it opens the
        // expiry picker as the newest dialog.
        expiry.findViewsWithText(field, expiryText, View.FIND_VIEWS_WITH_TEXT);
        field.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AuthTestSupport.idle();
        // Closing the picker without choosing must leave the saved year in the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        assertEquals(expiryText, expiry.getText().toString());
    }

    /**
     * The page HTML is handled on the test's own thread. The decline finishes the screen and shows
     * the gateway's reason as a toast.
     */
    @Test
    public void aCardDeclinedByTheGatewayClosesTheCardScreen() throws Exception {
        CreditCardActivity screen = declinedOnTheGatewayPage(false);
        assertTrue(screen.isFinishing());
        assertEquals("Invalid Request", ShadowToast.getTextOfLatestToast());
    }

    /** As on a device, the page's HTML comes in on a WebView thread, not the main one. */
    @Test
    public void aDeclineReadOnTheWebViewThreadClosesTheCardScreen() throws Exception {
        CreditCardActivity screen = declinedOnTheGatewayPage(true);
        // The work posted from the other thread runs only once the main looper is idled.
        AuthTestSupport.idle();
        assertTrue(screen.isFinishing());
        assertEquals("Invalid Request", ShadowToast.getTextOfLatestToast());
    }

    /** The card screen after its 3-D result page, read on the main thread or on another one, declined the card. */
    private static CreditCardActivity declinedOnTheGatewayPage(boolean onWebViewThread) throws Exception {
        BookingSession.login("asha@acme.example", "asha123");
        // This builds the cart that a Visa entry leaves behind: a credit card medium with a Visa
        // fee element and the card's number.
        RepriceDataModal modal = BookingSession.repriceFixture();
        // What PaymentActivity stores when a Visa card is entered.
        CardInformation card = new CardInformation(CCType.VISA);
        card.setCardNumber("4111111111111111");
        modal.getCart().setSelectedPaymentMedium(new PaymentFeeElementModal(PaymentMediumType.MEDIUM_CC, CCType.VISA));
        modal.getCart().setSelectedCardInformation(card);
        BaseReviewActivity.m_repriceResponse = modal;
        CreditCardActivity screen = Robolectric.buildActivity(CreditCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditCardActivity.class)).setup().get();
        // The WebView is the first child of the card screen's content view.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        // The gateway ends on its 3-D result page; the screen reads that page's HTML.
        String result = BookingSession.url("/pay/amex_3d_res?cart=" + modal.getCart().getCartBookingId());
        // Reporting the result page as finished makes the screen load a javascript: URL that
        // passes the page's HTML to its HTMLOUT interface. The prefix check confirms that step.
        shadowOf(web).getWebViewClient().onPageFinished(web, result);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        // Robolectric's WebView runs no script, so the test fetches the page itself. The "\\A"
        // delimiter reads the whole stream as one token.
        String html = new Scanner(new URL(result).openStream(), "UTF-8").useDelimiter("\\A").next();
        Object htmlOut = shadowOf(web).getJavascriptInterface("HTMLOUT");
        Method processHTML = htmlOut.getClass().getMethod("processHTML", String.class);
        // setAccessible lets the reflective call through even if the interface's class is not
        // public.
        processHTML.setAccessible(true);
        if (!onWebViewThread) {
            processHTML.invoke(htmlOut, html);
            return screen;
        }
        // A one-element array lets the lambda report a failure, because a captured local cannot be
        // reassigned.
        final Throwable[] failed = new Throwable[1];
        Thread webView = new Thread(() -> {
            try {
                processHTML.invoke(htmlOut, html);
            } catch (Exception e) {
                // Method.invoke wraps what processHTML throws in an InvocationTargetException, so
                // the cause is unwrapped to report the real error.
                failed[0] = e.getCause() != null ? e.getCause() : e;
            }
        });
        webView.start();
        // join makes sure the thread has finished before failed[0] is read.
        webView.join();
        assertNull(String.valueOf(failed[0]), failed[0]);
        return screen;
    }

    /** Vikram books Mumbai to Delhi and goes on, unchanged, from the review and the passengers to the payment step. */
    private static PaymentActivity bookAFlightUpToPayment() throws Exception {
        BookingSession.login("vikram@initech.example", "vikram123");
        // The search is Mumbai to Delhi with the "G" argument, and it opens the review screen for
        // the result.
        ReviewActivity review = BookingSession.review(BookingSession.reviewIntent(BookingSession.searchFlights("BOM", "DEL", "G")));
        review.findViewById(R.id.btnContinue).performClick();
        // Each continue click starts the next screen, and the test builds that screen from the
        // intent that was started.
        PassengerDetailsActivity passengers = AuthTestSupport.open(BookingSession.nextStarted(review), PassengerDetailsActivity.class);
        passengers.findViewById(R.id.btnContinue).performClick();
        return AuthTestSupport.open(BookingSession.nextStarted(passengers), PaymentActivity.class);
    }
}
