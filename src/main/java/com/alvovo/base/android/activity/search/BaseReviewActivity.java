package com.alvovo.base.android.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.air.reqres.AirBookingRequest;
import com.alvovo.travolution.bus.reqres.BusBookingRequest;
import com.alvovo.travolution.car.reqres.CarBookingRequest;
import com.alvovo.travolution.cart.android.activity.ApprovalActivity;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.cart.reqres.CartResponse;
import com.alvovo.travolution.hotel.reqres.HotelBookingRequest;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.product.reqres.AlvovoProductBookingRequest;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.StringUtility;

import java.util.Map;

/**
 * Base of the booking steps that follow a reprice: review, passengers, seats, reporting, payment.
 * Every step works on the one shared reprice result and moves on with showNextActivity; the last
 * step books the cart with sendBookRequest.
 */
public abstract class BaseReviewActivity extends BaseActivity {

    /**
     * Shared by all steps of one booking. ReviewActivity sets it from the reprice response and
     * CartActivity clears it.
     */
    public static RepriceDataModal m_repriceResponse;

    /**
     * Read from the "APPLICABLE_PRODUCT" extra (a Product ordinal); an ordinal out of range gives
     * Product.DEFAULT.
     */
    protected Product applicableProduct;

    protected OnChargeableElementSelectedListener m_onChargeableElementSelectedListener;

    /**
     * Header views. Subclasses bind them from their layouts; displayActivity fills them when set.
     */
    protected TextView tvCartBookingId;
    protected TextView tvCartPayableAmount;

    /**
     * Told whenever the user picks something that changes the price: a seat, a meal, a payment
     * medium.
     */
    public interface OnChargeableElementSelectedListener {
        void notifyChargeableElementSelected();
    }

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        int applicableProductIndex = getIntent().getIntExtra("APPLICABLE_PRODUCT", 0);
        applicableProduct = Product.values().length > applicableProductIndex ? Product.values()[applicableProductIndex] : Product.DEFAULT;

        // The price is recalculated with the passengers' chargeable choices and the payment fee,
        // and the header shows the new payable amount.
        m_onChargeableElementSelectedListener = new OnChargeableElementSelectedListener() {
            @Override
            public void notifyChargeableElementSelected() {
                if (m_repriceResponse != null && m_repriceResponse.getCart() != null && m_repriceResponse.getCart().getCartPrice() != null) {
                    m_repriceResponse.getCart().getCartPrice().recalculateCartPrice(m_repriceResponse.getPassengers(), m_repriceResponse.getCart().getSelectedPaymentMedium());
                    showPayableAmount();
                }
            }
        };
    }

    @Override
    protected void displayActivity() {
        if (m_repriceResponse != null && m_repriceResponse.getCart() != null) {
            if (tvCartBookingId != null) {
                tvCartBookingId.setText(m_repriceResponse.getCart().getCartBookingId());
            }
            showPayableAmount();
        }
    }

    private void showPayableAmount() {
        if (tvCartPayableAmount != null && m_repriceResponse.getCart().getCartPrice() != null) {
            tvCartPayableAmount.setText(StringUtility.getMoneyAsString(m_repriceResponse.getCart().getCartPrice().getPayableAmount()));
        }
    }

    @Override
    protected void restoreContextData(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInSharedPreferences() {
    }

    @Override
    protected void handleError(Bundle errorBundle) {
    }

    /**
     * The step after this one, or null when the booking can be sent from here.
     */
    public Class getNextActivity() {
        return null;
    }

    /**
     * The step that back returns to, or null to keep the default back behaviour.
     */
    public Class getPreviousActivity() {
        return null;
    }

    /**
     * Opens the next step. The approval step is opened for its result, which is sent with the
     * booking; without a next step the booking is sent at once.
     */
    protected void showNextActivity() {
        Class nextActivity = getNextActivity();
        if (nextActivity == null) {
            sendBookRequest();
            return;
        }
        Intent intent = new Intent(this, nextActivity);
        intent.putExtra("APPLICABLE_PRODUCT", applicableProduct.ordinal());
        if (nextActivity == ApprovalActivity.class) {
            intent.putExtra(ApprovalActivity.TRIP_SEARCH_QUERY, new TripSearchQuery(m_repriceResponse.getCart()));
            startActivityForResult(intent, ApprovalActivity.APPROVAL_INFO_REQUEST_CODE);
        } else {
            AnimationUtility.startBackButtonActivity(this, intent);
        }
    }

    /**
     * Books the repriced cart with the request of its product. The request takes the passengers,
     * reporting values, approval choices and payment medium from m_repriceResponse; CartResponse
     * opens the booked cart.
     */
    protected void sendBookRequest() {
        if (m_repriceResponse == null || m_repriceResponse.getCart() == null) {
            return;
        }
        AlvovoProductBookingRequest request = null;
        switch (m_repriceResponse.getCart().getCartType()) {
            case AIR:
                request = new AirBookingRequest(m_repriceResponse);
                break;
            case HOTEL:
                request = new HotelBookingRequest(m_repriceResponse);
                break;
            case CAR:
                request = new CarBookingRequest(m_repriceResponse);
                break;
            case BUS:
                request = new BusBookingRequest(m_repriceResponse);
                break;
            default:
                break;
        }
        if (request != null && request.isValidRequest()) {
            // An approval request brings its own progress dialog; a booking shows the loader.
            if (loaderViewContainer != null && !m_repriceResponse.isShowApprovalRequestActivity()) {
                loaderViewContainer.setVisibility(View.VISIBLE);
            }
            new AlvovoHttpTask<CartResponse>(this, request, CartResponse.class).startTask();
        }
    }

    /**
     * Called by CartResponse when the booking comes back refused: the loader goes, so that the
     * step (another payment medium, say) can be changed and the booking sent again.
     */
    public void notifyOnBookingRefused() {
        if (loaderViewContainer != null) {
            loaderViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ApprovalActivity.APPROVAL_INFO_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && m_repriceResponse != null && m_repriceResponse.getCart() != null) {
                // The supervisors come grouped by product; a cart has a single product.
                Map<String, Map<String, Integer>> supervisors = (Map<String, Map<String, Integer>>) data.getSerializableExtra(ApprovalActivity.SELECTED_SUPERVISORS);
                m_repriceResponse.setReasonForTravel(data.getStringExtra(ApprovalActivity.REASON_FOR_TRAVEL));
                m_repriceResponse.setReasonForBookingIfWFException((Map<Integer, String>) data.getSerializableExtra(ApprovalActivity.REASON_FOR_BOOKING_FOR_WF));
                m_repriceResponse.setSelectedSupervisorsForApprovalRecord(supervisors != null ? supervisors.get(m_repriceResponse.getCart().getCartType().serialize()) : null);
                sendBookRequest();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back returns to the previous step: an open instance is brought back, otherwise a new one
     * is started.
     */
    @Override
    public void onBackPressed() {
        Class previousActivity = getPreviousActivity();
        if (previousActivity == null) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent(this, previousActivity);
        intent.putExtra("APPLICABLE_PRODUCT", applicableProduct.ordinal());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
