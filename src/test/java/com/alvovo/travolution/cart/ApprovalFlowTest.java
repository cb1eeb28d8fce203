/*
 * Follows one over-limit flight booking through three logins. The traveller's business-class
 * reprice returns STATUS_NEEDS_APPROVAL, so Continue leads to ApprovalActivity, which sends a
 * request to a chosen supervisor. The approver then approves the pending cart in CartActivity.
 * Back as the traveller, the approved cart is booked, and its reprice returns booking details for
 * the same booking id. Robolectric does not start screens by itself: each step takes the intent
 * BookingSession.nextStarted reports and builds the next activity from it, and the approval result
 * is handed back with receiveResult. The reprice result is read from the static
 * BaseReviewActivity.m_repriceResponse, so it reflects the latest review opened.
 */
package com.alvovo.travolution.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.cart.android.activity.ApprovalActivity;
import com.alvovo.travolution.cart.android.activity.CartActivity;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Asking for approval (supervisor and reason for travel), approving, and the approved cart's
 * reprice (from CartActivity): a business-class fare over Asha's approval limit goes to Meera.
 */
public class ApprovalFlowTest extends BackendTestBase {

    /**
     * Asserts the intent targets CartActivity before reading the Cart under "mCartData" in the
     * "IntentData" bundle, so a wrong screen fails with a clear message instead of a null cart.
     */
    private static Cart cartOf(Intent viewCart) {
        assertEquals(CartActivity.class.getName(), viewCart.getComponent().getClassName());
        return viewCart.getBundleExtra("IntentData").getParcelable("mCartData");
    }

    @Test
    public void overLimitFareIsSentForApprovalApprovedAndBookedAgain() throws Exception {
        BookingSession.login("asha@acme.example", "asha123");
        // Class "B" is searched; its fare is over the traveller's approval limit, so the reprice
        // below must ask for approval.
        ReviewActivity review = BookingSession.review(BookingSession.reviewIntent(BookingSession.searchFlights("BOM", "DEL", "B")));
        assertEquals(RepriceDataModal.STATUS_NEEDS_APPROVAL, BaseReviewActivity.m_repriceResponse.getResultStatus());
        // With approval needed, Continue leads to ApprovalActivity instead of passenger details.
        review.findViewById(R.id.btnContinue).performClick();
        Intent toApproval = BookingSession.nextStarted(review);
        assertEquals(ApprovalActivity.class.getName(), toApproval.getComponent().getClassName());

        // The approval step offers the company's approvers as supervisors: Meera is picked. The
        // reason for travel is required.
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class, toApproval).setup().get();
        // Sending with no supervisor chosen must keep the screen open.
        approval.findViewById(R.id.btnSendApprovalRequest).performClick();
        assertFalse("sent without a supervisor", approval.isFinishing());
        // Picks the supervisor at index 1 of the spinner, which must be the approver named in the
        // next assertion.
        CustomSpinner supervisors = BookingSession.pickSupervisor(approval, 1);
        assertEquals("Meera Shah", supervisors.getSelectedItem().getDisplayString());
        CustomEditText reason = approval.findViewById(R.id.etTravelReason);
        approval.findViewById(R.id.btnSendApprovalRequest).performClick();
        assertFalse(approval.isFinishing());
        // The reason field's error is shown on the TextInputLayout that is the CustomEditText's
        // first child.
        assertEquals("Please enter Travel Reason", String.valueOf(((TextInputLayout) ((ViewGroup) reason).getChildAt(0)).getError()));
        reason.setText("Customer visit");
        approval.findViewById(R.id.btnSendApprovalRequest).performClick();
        // With both supervisor and reason set, the request is sent and the screen finishes with
        // RESULT_OK.
        assertTrue(approval.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(approval).getResultCode());

        // The review step sends the booking, which waits for the approver.
        shadowOf(review).receiveResult(toApproval, Activity.RESULT_OK, shadowOf(approval).getResultIntent());
        // Once the review screen gets the approval result, it books and starts the cart screen
        // with the pending cart.
        Intent viewCart = BookingSession.nextStarted(review);
        Cart pending = cartOf(viewCart);
        // "P" is the serialized approval status of the pending cart; the approver's action below
        // turns it to "A".
        assertEquals("P", pending.getCartStatus().getApprovalStatus().serialize());
        assertEquals("Customer visit", pending.getReasonForBooking());
        // Exactly one approval record exists, addressed to the supervisor chosen above.
        assertEquals(1, pending.getApprovalRecords().size());
        assertEquals(supervisors.getSelectedItem().getDisplayString(), pending.getApprovalRecords().get(0).getAuthorizeUser().getName());

        // Meera approves it from the cart.
        BookingSession.login("meera@acme.example", "meera123");
        // Opened with the same intent while the approver is logged in, the cart screen shows the
        // approve and reject actions.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, viewCart).setup().get();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.approverActionContainer).getVisibility());
        cart.findViewById(R.id.btnApproveRequest).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((CustomEditText) confirm.findViewById(R.id.et_comment)).setText("500");
        // Confirming the dialog sends the approval; the cart screen then restarts itself with the
        // approved cart.
        confirm.findViewById(R.id.btnPositive).performClick();
        Cart approved = cartOf(BookingSession.nextStarted(cart));
        assertEquals("A", approved.getCartStatus().getApprovalStatus().serialize());

        // Asha books the approved cart: the review step reprices it by its booking id.
        BookingSession.login("asha@acme.example", "asha123");
        // Copies the cart intent and puts the approved cart in place of the pending one, as if the
        // traveller opened it after approval.
        Intent asApproved = new Intent(viewCart);
        asApproved.getBundleExtra("IntentData").putParcelable("mCartData", approved);
        cart = Robolectric.buildActivity(CartActivity.class, asApproved).setup().get();
        cart.findViewById(R.id.btnBookApprovedCart).performClick();
        Intent toReview = BookingSession.nextStarted(cart);
        // Booking an approved cart goes back to review, carrying a TripSearchQuery instead of a
        // fresh search.
        assertTrue(toReview.getParcelableExtra("TRIP_SEARCH_QUERY") instanceof TripSearchQuery);
        BookingSession.review(toReview);
        assertEquals(RepriceDataModal.STATUS_BOOKING_DETAILS, BaseReviewActivity.m_repriceResponse.getResultStatus());
        // The reprice returns booking details for the same booking id, so it works from the
        // existing booking rather than a new one.
        assertEquals(approved.getCartBookingId(), BaseReviewActivity.m_repriceResponse.getCart().getCartBookingId());
    }
}
