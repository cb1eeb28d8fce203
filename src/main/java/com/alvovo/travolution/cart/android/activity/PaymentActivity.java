/*
 * Builds the payment step of a booking from the reprice response held by the base review activity.
 * displayActivity first sorts each enabled fee modal into a per-gateway map keyed by sub-type. It
 * then adds one view per gateway to the medium container, with saved-card views inserted at the
 * top. Every medium view reports the user's pick through one shared listener, which writes the
 * medium and card information onto the cart. The continue button reads that cart state back,
 * validates it and either opens the card screen or sends the booking request, so displayActivity
 * relies on the view references captured during initializeActivity.
 */
package com.alvovo.travolution.cart.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.payment.models.CCType;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.payment.models.IPaymentMediumSubType;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.travolution.payment.models.PaymentModal;
import com.alvovo.travolution.payment.view.CreditCardPaymentView;
import com.alvovo.travolution.payment.view.PaymentMediumView;
import com.alvovo.travolution.payment.view.RazorpayPaymentView;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.android.activity.ReportingActivity;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.dialog.WebViewDialog;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.input.ZSpinnerItem;
import com.alvovo.widget.loader.LoaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentActivity extends BaseReviewActivity {
	
	private LinearLayout paymentMediumContainer;
	private LinearLayout enabledPaymentMediumContainer;
	/**
	 * Fee modals per gateway, keyed by sub-type. displayActivity creates each map only when a
	 * modal of that kind appears, so a map stays null when the response offers none. A later modal
	 * with the same sub-type replaces an earlier one.
	 */
	private Map<IPaymentMediumSubType, PaymentFeeElementModal> ccTypesFees;
	private Map<IPaymentMediumSubType, PaymentFeeElementModal> offlineCCTypesFees;
	private Map<IPaymentMediumSubType, PaymentFeeElementModal> ebsTypesFees;
	private Map<IPaymentMediumSubType, PaymentFeeElementModal> payuTypesFees;
	private Map<IPaymentMediumSubType, PaymentFeeElementModal> razorpayTypesFees;
	
	private TextView tvTCDetails;
	private CheckBox cbAccept;

	/**
	 * One listener shared by every medium view, so whichever view the user taps overwrites the
	 * same cart selection.
	 */
	private PaymentMediumView.OnPaymentMediumSelectedListener m_paymentMediumSelectedListener;
	private Button btnContinue;
	protected TextView tvSearchQueryInfo;
	private View errorView;
	private TextView tvErrorMessage;
	private TextView tvErrorDesc;
	private TextView btnBack;
	private TextView tvHoldMessage;
	private LinearLayout holdContainer;
	private TextView tvHoldLimit;
	private RadioGroup rgBookingType;
	private LinearLayout quotationContainer;
	private CustomSpinner spQuotation;

	@Override
	protected void initializeActivity(Bundle bundle) {
		setContentView(R.layout.activity_payment, false);
		
		// The cart id and payable amount views are looked up before the base class initializes, so
		// they are already assigned when super.initializeActivity runs.
		initializeViewElements();
		
		super.initializeActivity(bundle);
		
		loaderViewContainer = (LoaderView) findViewById(R.id.loaderViewContainer);
		tvSearchQueryInfo = (TextView) findViewById(R.id.tvSearchQueryInfo);
		errorView = findViewById(R.id.errorView);
		tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
		tvErrorDesc = (TextView) findViewById(R.id.tvErrorDesc);
		btnBack = (Button) findViewById(R.id.btnBack);
		
		// The loader starts hidden and only gets its icon and heading configured here; the heading
		// depends on the product being booked.
		loaderViewContainer.setVisibility(View.GONE);
		loaderViewContainer.setLoaderIcon(R.drawable.drawable_confirming_air_ticket);
		// AIR takes its heading from a string resource and HOTEL uses fixed text, while any other
		// product sets no heading and keeps the loader's default.
		switch(applicableProduct) {
		
		case AIR:
			loaderViewContainer.setLoaderHeading(ResourceUtility.getString(R.string.air_booking_loader_message));
		
		break;
		
		case HOTEL:
			loaderViewContainer.setLoaderHeading("Wait While Confirming Hotel for You.");
		
		break;
		
		default:
		}
		// Applies the icon and heading set above to the loader's child views.
		loaderViewContainer.updateView();
		
		tvSearchQueryInfo.setVisibility(View.GONE);
		
		setTitle(R.string.titlePaymentActivity);
		getSupportActionBar().setElevation(0);
		
		enableTripOptionMenu(false);
	}
	
	private void initializeViewElements() {
		tvCartBookingId = (TextView) findViewById(R.id.tvCartBookingId);
		tvCartPayableAmount = (TextView) findViewById(R.id.tvCartPayableAmount);
		rgBookingType = (RadioGroup) findViewById(R.id.rgBookingType);
		paymentMediumContainer = (LinearLayout) findViewById(R.id.paymentMediumContainer);
		enabledPaymentMediumContainer = (LinearLayout) findViewById(R.id.enabledPaymentMediumContainer);
		holdContainer = (LinearLayout) findViewById(R.id.holdContainer);
		tvHoldMessage = (TextView) findViewById(R.id.tvHoldMessage);
		tvHoldLimit = (TextView) findViewById(R.id.tvHoldLimit);
		quotationContainer = (LinearLayout) findViewById(R.id.quotationContainer);
		spQuotation = (CustomSpinner) findViewById(R.id.spQuotation);
		tvTCDetails = (TextView) findViewById(R.id.tvTCDetails);
		cbAccept = (CheckBox) findViewById(R.id.cbAccept);
		btnContinue = (Button) findViewById (R.id.btnContinue);
	}

	@Override
	protected void displayActivity() {
		super.displayActivity();
		
		// First pass builds the per-gateway fee maps. For example, two CC modals with different
		// sub-types leave ccTypesFees with two entries. Unlike the view-building pass below, this
		// pass does not check isEnabled, so disabled mediums still get fee entries.
		if(null != m_repriceResponse && null != m_repriceResponse.getPaymentConfigModal() && 
				!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getPaymentConfigModal().getEnabledPaymentMediums())) {
			for(PaymentFeeElementModal _modal : m_repriceResponse.getPaymentConfigModal().getEnabledPaymentMediums()) {
				
				// Modals with no medium are skipped because the medium decides which map they
				// belong to.
				if(_modal != null && _modal.getMedium() != null) {
					if(_modal.getMedium().isCC()) {
						
						if(null == ccTypesFees) {
							ccTypesFees = new HashMap<IPaymentMediumSubType, PaymentFeeElementModal>();
						}
						
						ccTypesFees.put(_modal.getSubType(), _modal);
						
					} else if(_modal.getMedium().isOfflineCC()) {
						
						if(null == offlineCCTypesFees) {
							offlineCCTypesFees = new HashMap<IPaymentMediumSubType, PaymentFeeElementModal>();
						}
						
						offlineCCTypesFees.put(_modal.getSubType(), _modal);
					} else if(_modal.getMedium().isEBS()) {
						if(null == ebsTypesFees) {
							ebsTypesFees = new HashMap<IPaymentMediumSubType, PaymentFeeElementModal>();
						}
						
						ebsTypesFees.put(_modal.getSubType(), _modal);
					} else if(_modal.getMedium().isPayU()) {
						if(null == payuTypesFees) {
							payuTypesFees = new HashMap<>();
						}
						
						payuTypesFees.put(_modal.getSubType(), _modal);
					} else if(_modal.getMedium().isRazorPay()) {
                        if (razorpayTypesFees == null) {
                            razorpayTypesFees = new HashMap<>();
                        }
                        
                        razorpayTypesFees.put(_modal.getSubType(), _modal);
                    }
				}
				
			}
			
			//iterate modify For Hotel Guarantee ...
			if(m_repriceResponse.getCart() != null 
					&& Product.HOTEL.equals(m_repriceResponse.getCart().getCartType())
					&& m_repriceResponse.getPaymentConfigModal().isGuaranteeBookingEnabled()){
				
				// For hotel carts with guarantee booking enabled, a HOTEL_GUARANTEE_CARD entry is
				// added to the CC and offline CC maps, but only when those maps already hold at
				// least one entry. The card views then offer it as one more sub-type.
				if(!CollectionUtility.isMapNullOrEmpty(ccTypesFees)){
					ccTypesFees.put(CCType.HOTEL_GUARANTEE_CARD, new PaymentFeeElementModal(PaymentMediumType.MEDIUM_CC, CCType.HOTEL_GUARANTEE_CARD));
				}
				
				if(!CollectionUtility.isMapNullOrEmpty(offlineCCTypesFees)){
					offlineCCTypesFees.put(CCType.HOTEL_GUARANTEE_CARD, new PaymentFeeElementModal(PaymentMediumType.MEDIUM_OFFLINE_CC, CCType.HOTEL_GUARANTEE_CARD));
				}
				
			}
			
		}
		
		tvTCDetails.setText(getTCDText());
		// LinkMovementMethod is what lets the ClickableSpan in the terms text receive taps;
		// without it the link text would be inert.
		tvTCDetails.setMovementMethod(LinkMovementMethod.getInstance());	
		
		rgBookingType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
				
				// Every container is hidden first, so exactly one is visible for a known radio id.
				// An id that matches none of the three buttons leaves all of them hidden.
				paymentMediumContainer.setVisibility(View.GONE);
				holdContainer.setVisibility(View.GONE);
				quotationContainer.setVisibility(View.GONE);
				
				if(i == R.id.rbBook) {
					paymentMediumContainer.setVisibility(View.VISIBLE);
				} else if(i == R.id.rbHold) {
					holdContainer.setVisibility(View.VISIBLE);
				} else if(i == R.id.rbQuotation) {
					quotationContainer.setVisibility(View.VISIBLE);
				}
					
			}
		});
		
		// The hold and quotation buttons appear only when the response enables them. When neither
		// is enabled, the medium container is shown directly, because no radio choice would ever
		// reveal it.
		findViewById(R.id.rbHold).setVisibility(m_repriceResponse.isAutoHold() ? View.VISIBLE : View.GONE);
		findViewById(R.id.rbQuotation).setVisibility(m_repriceResponse.isQuotationEnabled() ? View.VISIBLE : View.GONE);
		if(!m_repriceResponse.isAutoHold() && !m_repriceResponse.isQuotationEnabled()) {
			rgBookingType.setVisibility(View.GONE);
			paymentMediumContainer.setVisibility(View.VISIBLE);
		}
		rgBookingType.setVisibility(View.GONE);
		
		if(!CollectionUtility.isMapNullOrEmpty(m_repriceResponse.getQuotationOptions())) {
			List<ZSpinnerItem> items = new ArrayList<>();
			for(Map.Entry<Integer, String> _entry : m_repriceResponse.getQuotationOptions().entrySet()) {
				items.add(new ZSpinnerItem(String.valueOf(_entry.getKey().intValue()), _entry.getValue()));
			}

		}

		// Fills the hold-limit message with the response's limit date.
		tvHoldLimit.setText(ResourceUtility.getString(R.string.txtHoldLimit, m_repriceResponse.getLimitDate()));

		// Earlier children are cleared so that a repeated call rebuilds the list instead of
		// appending to it.
		paymentMediumContainer.removeAllViews();
		// Views are built when either the fee configuration lists mediums or the payment modal
		// lists enabled payment strings; each source is handled by its own pass below.
		if(null != m_repriceResponse && ((null != m_repriceResponse.getPaymentConfigModal() && 
				!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getPaymentConfigModal().getEnabledPaymentMediums())) || (m_repriceResponse.getPaymentModal() != null && !CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getPaymentModal().getEnabledPayments())))) {
			
			m_paymentMediumSelectedListener = new PaymentMediumView.OnPaymentMediumSelectedListener() {
				
				@Override
				public void onMediumSelected(PaymentFeeElementModal selectedMedium, CardInformation paymentSubOption) {
					
					// Stores the pick on the cart, where the continue button reads it, then lets
					// the chargeable-element listener react to the new selection.
					if(null != m_repriceResponse) {
						m_repriceResponse.getCart().setSelectedPaymentMedium(selectedMedium);
						m_repriceResponse.getCart().setSelectedCardInformation(paymentSubOption);
						
						if (m_onChargeableElementSelectedListener != null) {
							m_onChargeableElementSelectedListener.notifyChargeableElementSelected();
						}
					}
				}
			};
			
			// Stays null when there is no booking profile, which later skips the saved-card views.
			List<CardInformation> savedCards = null;
			UserBookingProfile userBookingProfile = UserUtility.getUserBookingProfile();
			if(userBookingProfile != null) {
				savedCards = userBookingProfile.getSavedCards();
			}
			
			// These flags keep the CC, offline CC, EBS and PayU gateways to one view each, however
			// many fee modals they have. That view receives the whole map for its gateway.
			boolean ccAdded = false;
			boolean offlineCCAdded = false;
			boolean payuMediumAdded = false;
			boolean ebsMediumAdded = false;
			if(null != m_repriceResponse.getPaymentConfigModal() && !CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getPaymentConfigModal().getEnabledPaymentMediums()))
			for(PaymentFeeElementModal _enabledPaymentMedium : m_repriceResponse.getPaymentConfigModal().getEnabledPaymentMediums()) {
				// Disabled or incomplete entries produce no view.
				if(_enabledPaymentMedium == null || _enabledPaymentMedium.getMedium() == null || !_enabledPaymentMedium.getMedium().isEnabled()) {
					continue;
				}
				
				if(_enabledPaymentMedium.getMedium().isCC()) {
					
					if(!ccAdded) {
						CreditCardPaymentView creditCardPaymentView = new CreditCardPaymentView(this);
						// Passing null for the saved cards builds the new-card form; the
						// saved-card variant is built after both passes.
						creditCardPaymentView.initializeView(PaymentMediumType.MEDIUM_CC, ccTypesFees, m_repriceResponse.getPaymentConfigModal().getCcTypeConfigs(), null, m_paymentMediumSelectedListener);
						paymentMediumContainer.addView(creditCardPaymentView);
						ccAdded = true;
					}
					
					
				} else if(_enabledPaymentMedium.getMedium().isOfflineCC()) {
					
					if(!offlineCCAdded) {
						CreditCardPaymentView creditCardPaymentView = new CreditCardPaymentView(this);
						creditCardPaymentView.initializeView(PaymentMediumType.MEDIUM_OFFLINE_CC, offlineCCTypesFees, m_repriceResponse.getPaymentConfigModal().getCcTypeConfigs(), null, m_paymentMediumSelectedListener);
						paymentMediumContainer.addView(creditCardPaymentView);
						offlineCCAdded = true;
					}
					
				} else if (_enabledPaymentMedium.getMedium().isEBS()) {
					if(!ebsMediumAdded) {
						PaymentMediumView onlinePaymentView = new PaymentMediumView(this);
						onlinePaymentView.initializeView(PaymentMediumType.EBS_PAYMENT_MEDIUM, ebsTypesFees, m_paymentMediumSelectedListener);
						paymentMediumContainer.addView(onlinePaymentView);
						ebsMediumAdded = true;
					}
				} else if (_enabledPaymentMedium.getMedium().isPayU()) {
					if(!payuMediumAdded) {
						PaymentMediumView onlinePaymentView = new PaymentMediumView(this);
						onlinePaymentView.initializeView(PaymentMediumType.PAYU_PAYMENT_MEDIUM, payuTypesFees, m_paymentMediumSelectedListener);
						paymentMediumContainer.addView(onlinePaymentView);
						payuMediumAdded = true;
					}
					
                } else if (_enabledPaymentMedium.getMedium().isRazorPay() || _enabledPaymentMedium.getMedium().isCCAvenue()) {
				    // Razorpay and CCAvenue are added from the payment modal below
                } else {
					// Mediums outside the named gateways get one view per modal, built from that
					// modal alone.
					PaymentMediumView onlinePaymentView = new PaymentMediumView(this);
					onlinePaymentView.initializeView(_enabledPaymentMedium, m_paymentMediumSelectedListener);
					paymentMediumContainer.addView(onlinePaymentView);
				}
				
			}
			
			// Second pass matches the payment modal's strings by substring, in a fixed order. A
			// string such as "cc_bta" hits the bank-transfer check first and continues, so it
			// never reaches the later checks. Each match adds a new view, and strings that match
			// no check add nothing.
			if(m_repriceResponse.getPaymentModal() != null && !CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getPaymentModal().getEnabledPayments())){
				
				PaymentModal _modal = m_repriceResponse.getPaymentModal();
				for (String subType : _modal.getEnabledPayments()) {
					
					if(subType.contains("bta") || subType.contains("cc_bta")){
						
						PaymentFeeElementModal bankTransferMedium = new PaymentFeeElementModal();
						bankTransferMedium.setMedium(PaymentMediumType.BTA);
						PaymentMediumView onlinePaymentView = new PaymentMediumView(this);
						onlinePaymentView.initializeView(bankTransferMedium, m_paymentMediumSelectedListener);
						paymentMediumContainer.addView(onlinePaymentView);
						continue;
					}
					
					if(subType.contains("cta_master") 
							|| subType.contains("cta_visa") || subType.contains("hotel_guarantee")){
						
						PaymentFeeElementModal copyTravelAgentMedium = new PaymentFeeElementModal();
						// The first matching substring picks the medium, so a string containing
						// both "cta_master" and "cta_visa" becomes CTA_MASTER.
						if(subType.contains("cta_master")) {
							copyTravelAgentMedium.setMedium(PaymentMediumType.CTA_MASTER);
						} else if(subType.contains("cta_visa")) {
							copyTravelAgentMedium.setMedium(PaymentMediumType.CTA_VISA);
						} else if(subType.contains("hotel_guarantee")) {
							copyTravelAgentMedium.setMedium(PaymentMediumType.HOTEL_GUARANTEE_CARD);
						}
						
						PaymentMediumView onlinePaymentView = new PaymentMediumView(this);
						onlinePaymentView.initializeView(copyTravelAgentMedium, m_paymentMediumSelectedListener);
						paymentMediumContainer.addView(onlinePaymentView);
						continue;
					}
					
					if(subType.contains("ccavenue_new")) {
						PaymentFeeElementModal ccavenue = new PaymentFeeElementModal();
						ccavenue.setMedium(PaymentMediumType.CCAVENUE_NEW);
						PaymentMediumView onlinePaymentView = new PaymentMediumView(this);
						// The CCAvenue view also receives the whole payment modal, unlike the
						// other views built in this pass.
						onlinePaymentView.initializeView(ccavenue, m_paymentMediumSelectedListener, m_repriceResponse.getPaymentModal());
						paymentMediumContainer.addView(onlinePaymentView);
						continue;
					}
					
					if(subType.contains("razorpay_credit_card")) {
						PaymentModal _paymentModal = m_repriceResponse.getPaymentModal();
						
						PaymentFeeElementModal rozorpayMedium = new PaymentFeeElementModal();
						
						// The config list defaults to empty and is replaced by the modal's
						// Razorpay card sub-options when a modal is present.
						List rozorpayCCConfig = Collections.EMPTY_LIST;
						if (_paymentModal != null) {
						    rozorpayCCConfig = _paymentModal.getPaymentMediumSubOption().getRazorpayCC();
						}
						
						rozorpayMedium.setMedium(PaymentMediumType.RAZORPAY_S2S);
						RazorpayPaymentView onlinePaymentView = new RazorpayPaymentView(this);
						// The Razorpay view uses the fee map filled in the first pass together
						// with the modal's caption.
						onlinePaymentView.initializeView(PaymentMediumType.RAZORPAY_S2S, razorpayTypesFees, rozorpayCCConfig, m_paymentMediumSelectedListener, _paymentModal.getPaymentMediumCaption());
						paymentMediumContainer.addView(onlinePaymentView);
						continue;
					}
					
					
				}
				
			}
			
			// adding saved ccs at the top
			if(ccAdded && !CollectionUtility.isCollectionNullOrEmpty(savedCards)) {
				CreditCardPaymentView creditCardPaymentView = new CreditCardPaymentView(this);
				// initializeView returns whether the saved-card view has something to show. It is
				// inserted at index 0 only on true, so saved CC cards lead the list.
				if(creditCardPaymentView.initializeView(PaymentMediumType.MEDIUM_CC, ccTypesFees, m_repriceResponse.getPaymentConfigModal().getCcTypeConfigs(), savedCards, m_paymentMediumSelectedListener)) {
					paymentMediumContainer.addView(creditCardPaymentView, 0);
				}
			}

			if(offlineCCAdded && !CollectionUtility.isCollectionNullOrEmpty(savedCards)) {
				CreditCardPaymentView creditCardPaymentView = new CreditCardPaymentView(this);
				if(creditCardPaymentView.initializeView(PaymentMediumType.MEDIUM_OFFLINE_CC, offlineCCTypesFees, m_repriceResponse.getPaymentConfigModal().getCcTypeConfigs(), savedCards, m_paymentMediumSelectedListener)) {
					// Placed at index 1 when a CC view exists, so it follows the saved CC view
					// when one was inserted. Otherwise it goes to the top.
					paymentMediumContainer.addView(creditCardPaymentView, ccAdded ? 1:0);
				}
			}
			
			// With exactly one option, that option is clicked automatically so that its selection
			// reaches the cart without user action.
			if(paymentMediumContainer.getChildCount() == 1) {
				paymentMediumContainer.getChildAt(0).performClick();
			}
		}
		
		btnContinue.setText(getContinueButtonText());
		
		btnContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View input) {
				
				// Rejects the tap when no medium is selected, or when a card or gateway medium is
				// selected without a sub-type. For example, a PayU selection with a null sub-type
				// shows the error and stops here.
				if((null == m_repriceResponse.getCart().getSelectedPaymentMedium() || (m_repriceResponse.getCart().getSelectedPaymentMedium().getMedium() == PaymentMediumType.MEDIUM_CC 
							|| m_repriceResponse.getCart().getSelectedPaymentMedium().getMedium() == PaymentMediumType.MEDIUM_OFFLINE_CC 
							|| m_repriceResponse.getCart().getSelectedPaymentMedium().getMedium() == PaymentMediumType.EBS_PAYMENT_MEDIUM
							|| m_repriceResponse.getCart().getSelectedPaymentMedium().getMedium() == PaymentMediumType.PAYU_PAYMENT_MEDIUM
							|| m_repriceResponse.getCart().getSelectedPaymentMedium().getMedium() == PaymentMediumType.RAZORPAY_S2S)
						&& m_repriceResponse.getCart().getSelectedPaymentMedium().getSubType() == null)) {
					MessageUtility.showErrorMessage(PaymentActivity.this, "Please Select Valid Payment Medium.");
					return;
				}
				
				if(null == m_repriceResponse.getCart().getSelectedPaymentMedium()) {
					MessageUtility.showErrorMessage(PaymentActivity.this, "Please Select Valid Payment Medium.");
					return;
				}
				
				// The terms checkbox must be ticked before any booking or card flow starts.
				if(!cbAccept.isChecked()) {
					MessageUtility.showErrorMessage(PaymentActivity.this, "Please Accept Terms and Conditions.");
					return;
				}
				if (getSupportActionBar() != null) {
					getSupportActionBar().setElevation(0);
				}
				
				PaymentMediumType medium = m_repriceResponse.getCart().getSelectedPaymentMedium().getMedium();
				// Card media with card information continue on the card screen, and this activity
				// finishes so back navigation skips it. For example, RAZORPAY_S2S with no card
				// information falls through to sendBookRequest.
				if((medium == PaymentMediumType.MEDIUM_CC || medium == PaymentMediumType.MEDIUM_OFFLINE_CC || medium == PaymentMediumType.RAZORPAY_S2S)
						&& m_repriceResponse.getCart().getSelectedCardInformation() != null) {
					Intent intent = new Intent(PaymentActivity.this, CreditCardActivity.class);
					startActivity(intent);
					finish();
				} else if(medium == PaymentMediumType.CCAVENUE_NEW) {
					Intent intent = new Intent(PaymentActivity.this, CreditCardActivity.class);
					startActivity(intent);
					finish();
					return;
                } else {
					sendBookRequest();
				}
			}
		});
		
	}
	
	/**
	 * Picks the back target from the response flags in a fixed priority: reporting, then seat
	 * picker when the cart has a seat map, then passenger details, and otherwise review. The
	 * review screen is also the result when there is no response.
	 */
	@Override
	public Class getPreviousActivity() {
	
		if(null != m_repriceResponse) {
		
			if(m_repriceResponse.isShowReportingParamsActivity()) {
				return ReportingActivity.class;
			} else if(m_repriceResponse.getCart().hasSeatMap()) {
				return SeatPickerActivity.class;
			} else if(m_repriceResponse.isShowPassengerDetailsActivity()){
				return PassengerDetailsActivity.class;
			}
		
		}
		return ReviewActivity.class;
	}
	
	/**
	 * No next activity is declared; moving forward happens only through the continue button
	 * handler.
	 */
	@Override
	public Class getNextActivity() {
		
		return null;
		
	}

	/**
	 * Builds the acceptance sentence, ending in "Terms of Service.", which is clickable only when
	 * the response has a terms URL. Without a URL, the text is plain.
	 */
	private SpannableStringBuilder getTCDText() {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("I have read and accepted the above mentioned terms and ");
		SpannableString tos = new SpannableString("Terms of Service.");
		
		if(m_repriceResponse.getTermsURL() != null) {
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Opens the terms in a WebViewDialog, passing the title and URL under the
					// "DialogTitle" and "TargetUrl" argument keys.
					WebViewDialog webViewDialog = new WebViewDialog();
					Bundle bundle = new Bundle();
					bundle.putString("DialogTitle", "Terms of Service");
					bundle.putString("TargetUrl", m_repriceResponse.getTermsURL());
					webViewDialog.setArguments(bundle);
					webViewDialog.show(WebViewDialog.class.getCanonicalName());
				}
			};
			tos.removeSpan(clickableSpan);
			// The span covers every character except the final period.
			tos.setSpan(clickableSpan, 0, tos.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		spannableStringBuilder.append(tos);
		return spannableStringBuilder;
	}
	
	
	/**
	 * Defaults to "Book" and switches to the send-request string for out-of-policy carts. A
	 * book-button text from the response that comes back non-null from trimAndEmptyIsNull
	 * overrides both.
	 */
	private String getContinueButtonText() {
		
		//handle Request OutofPolicy...
		String bookButtonLabel = "Book";
		if(m_repriceResponse.getCart().isOutOfPolicy()) {
			bookButtonLabel = ResourceUtility.getString(R.string.send_request);
		}
			
			String bookButtonText = StringUtility.trimAndEmptyIsNull(m_repriceResponse.getBookButtonText());
			if(bookButtonText != null){
				bookButtonLabel = bookButtonText;
			}else{
				
				UserUtility.getLoggedUser().isShowLock();
				
			}
		return bookButtonLabel;
	}

}
