/*
 * Runs the passenger-details step of a booking flow. It reads the product and trip query from the
 * launching Intent, then builds one PassengerView per passenger in the inherited reprice response.
 * It pre-fills the contact fields from the cart's delivery info or the logged-in user, and shows
 * or hides the advance-details, seat-map and insurance sections from flags on that response. Both
 * the seat-map button and the continue button run validate(), which checks every passenger row and
 * the contact fields and writes the contact values back into the cart. getNextActivity then picks
 * the following screen from the same response.
 */
package com.alvovo.travolution.cart.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.cart.android.view.PassengerView;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.android.activity.ReportingActivity;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

public class PassengerDetailsActivity extends BaseReviewActivity {
    private TripSearchQuery tripSearchQuery;

    private LinearLayout passengersViewContainer;
    private LinearLayout advanceDetailsContainer;
    private LinearLayout contactDetailsContainer;
    private LinearLayout llInsuranceDetailContainer;
    private CheckBox cbInsurance;
    private LinearLayout llInsuranceMessage;

    private com.alvovo.widget.input.CustomEditText etTourCode;

    private com.alvovo.widget.input.CustomSpinnerEditText hotelLoyaltyContainer;
    private com.alvovo.widget.input.CustomEditText etContactMobile;
    private com.alvovo.widget.input.CustomEditText etContactEmail;

    private Button savePaxButton;
    private Button btnShowSeat;

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_passenger_details, false);
        // Views are looked up and the Intent read before the base initialization runs, so anything
        // it triggers that reads these fields finds them set.
        initializeViewElements();
        getDataFromIntent();

        super.initializeActivity(savedInstanceState);

        setTitle(R.string.titlePassengerDetails);

        enableTripOptionMenu(false);
    }

    private void getDataFromIntent() {
        Intent extras = getIntent();
        // The product travels as an enum ordinal and defaults to 0 when the extra is missing.
        int applicableProductIndex = extras.getIntExtra("APPLICABLE_PRODUCT", 0);
        // An ordinal past the end of Product.values() falls back to Product.DEFAULT; for example,
        // index 7 with five enum values gives DEFAULT.
        this.applicableProduct = Product.values().length > applicableProductIndex ? Product.values()[applicableProductIndex] : Product.DEFAULT;
        // getParcelableExtra returns null when the extra is absent.
        this.tripSearchQuery = extras.getParcelableExtra("TRIP_SEARCH_QUERY");
    }

    private void initializeViewElements()
    {
        this.passengersViewContainer = (LinearLayout) findViewById(R.id.passengersViewContainer);
        this.advanceDetailsContainer = (LinearLayout) findViewById(R.id.advanceDetailsContainer);
        llInsuranceDetailContainer = (LinearLayout) this.findViewById(R.id.lvInsurance);
        cbInsurance = (CheckBox) this.findViewById(R.id.cbInsurance);
        llInsuranceMessage = (LinearLayout) this.findViewById(R.id.lvInsuranceMessage);
        this.etTourCode = (com.alvovo.widget.input.CustomEditText) findViewById(R.id.etTourCode);
        this.contactDetailsContainer = (LinearLayout) findViewById(R.id.contactDetailsContainer);
        this.hotelLoyaltyContainer = (com.alvovo.widget.input.CustomSpinnerEditText) findViewById(R.id.hotelLoyaltyContainer);
        this.etContactMobile =  (com.alvovo.widget.input.CustomEditText) findViewById(R.id.etContactMobile);
        this.etContactEmail =  (com.alvovo.widget.input.CustomEditText) findViewById(R.id.etContactEmail);
        btnShowSeat = (Button) findViewById(R.id.btnShowSeatMap);
        savePaxButton = (Button) findViewById(R.id.btnContinue);
    }

    @Override
    protected void handleError(Bundle savedInstanceState) {
    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {
    }

    @Override
    protected void displayActivity() {
        super.displayActivity();

        // The contact, passenger and advance-details setup only happens when the response has at
        // least one passenger; otherwise those views keep their layout state.
        if(m_repriceResponse != null && !CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getPassengers())) {
            if(m_repriceResponse.getCart() != null && m_repriceResponse.getCart().getDeliveryInfo() != null) {
                // Delivery-info values are applied first, so they take precedence over the user's
                // profile.
                if(StringUtility.isNonEmpty(m_repriceResponse.getCart().getDeliveryInfo().getContactNumber())) {
                    etContactMobile.setText(m_repriceResponse.getCart().getDeliveryInfo().getContactNumber());
                }

                if(StringUtility.isNonEmpty(m_repriceResponse.getCart().getDeliveryInfo().getEmailAddress())) {
                    etContactEmail.setText(m_repriceResponse.getCart().getDeliveryInfo().getEmailAddress());
                }
            }
            User loggedUser = UserUtility.getLoggedUser();
            if(loggedUser != null) {
                // The logged-in user's email and number only fill fields still empty after the
                // delivery-info step; a cart email of "" leaves room for the profile email.
                if(!StringUtility.isNonEmpty(etContactEmail.getText().toString())) {
                    etContactEmail.setText(loggedUser.getEmail());
                }

                if(!StringUtility.isNonEmpty(etContactMobile.getText().toString())) {
                    etContactMobile.setText(loggedUser.getContactNo());
                }
            }

            // Clearing first keeps a repeated displayActivity call from stacking duplicate
            // passenger rows.
            passengersViewContainer.removeAllViews();
            int index = 0;
            for(Passenger pax : m_repriceResponse.getPassengers()) {
                PassengerView paxView = new PassengerView(this);
                // Each view gets its position (0, 1, 2, …) in the response's passenger list and
                // the shared chargeable-element listener.
                paxView.initializePassengerView(pax, m_repriceResponse, index++, m_onChargeableElementSelectedListener);
                passengersViewContainer.addView(paxView);
            }
            // Advance details show only in the booking-details status and when at least one of
            // tour code or hotel loyalty is requested. For example, tour code true and loyalty
            // false shows the container with only the tour code field.
            if(m_repriceResponse.getResultStatus() == RepriceDataModal.STATUS_BOOKING_DETAILS) {
                if(!m_repriceResponse.isTakeTourCode() && !m_repriceResponse.isTakeHotelLoyalty()) {
                    advanceDetailsContainer.setVisibility(View.GONE);
                } else {
                    advanceDetailsContainer.setVisibility(View.VISIBLE);

                    etTourCode.setVisibility(m_repriceResponse.isTakeTourCode() ? View.VISIBLE : View.GONE);
                    if(m_repriceResponse.isTakeHotelLoyalty()) {
                        hotelLoyaltyContainer.setVisibility(View.VISIBLE);
                    } else {
                        hotelLoyaltyContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                advanceDetailsContainer.setVisibility(View.GONE);
            }
        }

        // The seat-map button is wired only when the cart reports a seat map; otherwise it is
        // hidden and has no listener.
        if(m_repriceResponse != null && m_repriceResponse.getCart() != null && m_repriceResponse.getCart().hasSeatMap()) {
            btnShowSeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // validate() also copies contact values into the cart's delivery info, so the
                    // seat picker sees them.
                    if (validate()) {
                        Intent intent = new Intent(PassengerDetailsActivity.this, SeatPickerActivity.class);
                        // Only the product ordinal is passed on; finish() then drops this screen
                        // from the back stack.
                        intent.putExtra("APPLICABLE_PRODUCT", applicableProduct.ordinal());
                        AnimationUtility.startBackButtonActivity(PassengerDetailsActivity.this, intent);
                        finish();
                    }
                }
            });
        } else {
            btnShowSeat.setVisibility(View.GONE);
        }


        savePaxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()) {
                    // showNextActivity is reached only after every passenger row and contact field
                    // passes validation.
                    showNextActivity();
                }
            }
        });

        if (m_repriceResponse != null) {
            // The insurance section's visibility and listener are only set up when a response
            // exists.
            llInsuranceDetailContainer.setVisibility(m_repriceResponse.canAddInsurance() ? View.VISIBLE : View.GONE);

            // The checkbox state is mirrored into the shared response, so later steps read the
            // insurance choice from it, and the explanatory message follows the box.
            cbInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llInsuranceMessage.setVisibility(View.VISIBLE);
                        m_repriceResponse.setInsuranceSelected(true);
                    } else {
                        llInsuranceMessage.setVisibility(View.GONE);
                        m_repriceResponse.setInsuranceSelected(false);
                    }
                }
            });
        }
    }

    /**
     * Checks stop at the first passenger view that fails, so only that row shows its errors.
     * Non-PassengerView children are skipped.
     */
    private boolean validate() {
        if(passengersViewContainer != null && passengersViewContainer.getChildCount() > 0) {
            for(int i = 0; i < passengersViewContainer.getChildCount(); i++) {
                if(passengersViewContainer.getChildAt(i) instanceof PassengerView) {
                    if (!((PassengerView) passengersViewContainer.getChildAt(i)).validate(m_repriceResponse)) {
                        return false;
                    }
                }
            }
        }
        // Contact checks run only while the email field is visible. The email is stored before the
        // number is checked, so a missing number still leaves the new email in the delivery info.
        if(etContactEmail.getVisibility() == View.VISIBLE) {
            if(!StringUtility.isNonEmpty(etContactEmail.getText().toString())) {
                etContactEmail.setError("Please Enter Contact Email");
                return false;
            }
            if(hasDeliveryInfo()) {
                m_repriceResponse.getCart().getDeliveryInfo().setEmailAddress(etContactEmail.getText().toString());
            }

            if(!StringUtility.isNonEmpty(etContactMobile.getText().toString())) {
                etContactMobile.setError("Please Enter Contact Number");
                return false;
            }
            if(hasDeliveryInfo()) {
                m_repriceResponse.getCart().getDeliveryInfo().setContactNumber(etContactMobile.getText().toString());
            }
        }
        return true;
    }

    /**
     * Guards each link of the response to cart to delivery-info chain, so the write-backs in
     * validate() never run on a missing object.
     */
    private boolean hasDeliveryInfo() {
        return m_repriceResponse != null && m_repriceResponse.getCart() != null && m_repriceResponse.getCart().getDeliveryInfo() != null;
    }

    @Override
    public Class getPreviousActivity() {
        // Back navigation always returns to the review screen.
        return ReviewActivity.class;
    }

    @Override
    public Class getNextActivity() {
        // Precedence: reporting parameters first, then approval (needs-approval status and its
        // flag), then payment. For example, reporting false, needs-approval with the approval flag
        // false, and payment true gives PaymentActivity. A null response or no matching flag gives
        // null.
        if(m_repriceResponse != null) {
            if(m_repriceResponse.isShowReportingParamsActivity()) {
                return ReportingActivity.class;
            } else {
                if (m_repriceResponse.getResultStatus() == RepriceDataModal.STATUS_NEEDS_APPROVAL && m_repriceResponse.isShowApprovalRequestActivity()) {
                    return ApprovalActivity.class;
                } else if (m_repriceResponse.isShowPaymentDetailsActivity()) {
                    return PaymentActivity.class;
                }
            }
        }
        return null;
    }

    @Override
    protected void saveContextDataInBundle(Bundle outState) {
    }

    @Override
    protected void saveContextDataInSharedPreferences() {
    }
}
