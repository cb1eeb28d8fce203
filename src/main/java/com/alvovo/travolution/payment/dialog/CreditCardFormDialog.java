/*
 * Shows a dialog form for entering payment-card details and hands them back to the caller.
 * onCreate reads the payment medium, card type, an int config and an optional existing
 * CardInformation from the arguments. generateFragmentView inflates the form, shows or hides
 * fields from that config and medium, wires a date picker to the expiry field, and prefills any
 * existing card. On Done, validate copies the entered values into the shared m_cardInformation,
 * and only a fully valid form is sent to dialogCallbackListener under CARD_INFO before the dialog
 * closes.
 */
package com.alvovo.travolution.payment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alvovo.travolution.R;
import com.alvovo.travolution.payment.models.CCType;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.payment.models.PaymentConfigModal;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.IntegerUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.datetime.BottomSheetDatePickerDialog;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import java.util.Calendar;

public class CreditCardFormDialog extends BaseDialogFragment {
	private PaymentMediumType m_paymentMediumType;
	private CCType m_ccType;
	/**
	 * Opaque config value; every show/hide and required-field decision passes it to a
	 * PaymentConfigModal check rather than reading it here.
	 */
	private int m_cardTypeConfig;
	/**
	 * Holds the card passed in for prefilling, or null; validate creates it if needed and fills
	 * it, and the same object is returned on Done.
	 */
	private CardInformation m_cardInformation;

	private CustomSpinner spVisaMasterBank;
	private RadioGroup rgPersonalOfficialType;
	private ViewGroup offlineCCMerchantInfoContainer;
	private CustomEditText etMerchantId, etTransactionId, etAuthCode;
	private CustomEditText etCardNumber, etCardHolderName, etExpiryDate, etCVVNumber;
	private ViewGroup cardHolderAddressContainer;
	private CustomEditText etCity, etState, etCountry, etPinCode;
	
	/**
	 * Argument keys: MEDIUM and CCTYPE carry enum ordinals, and CARD_TYPE_CONFIG carries the raw
	 * int config.
	 */
	public static final String MEDIUM = "MEDIUM", CCTYPE = "CCTYPE", CARD_TYPE_CONFIG = "CARD_TYPE_CONFIG";
	public static final String CARD_INFO = "CARD_INFO";
	
	private BottomSheetDatePickerDialog m_expiryDatePickerDialog;
	
	/**
	 * Nothing is saved through this hook, and restoreFragmentState ignores whatever it receives.
	 */
	@Override
	public Bundle getFragmentInstanceState() {
		return null;
	}

	@Override
	public void restoreFragmentState(Bundle fragmentState) {
		
	}

	@Override
	public void initializeDataElements() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			Bundle arg = getArguments();
			// Bundle.getInt returns 0 for a missing key, so an absent MEDIUM selects the first
			// PaymentMediumType rather than null.
			int medium = arg.getInt(MEDIUM);
			// An ordinal past the end of values() gives a null medium, which validate treats as
			// "skip the CVV and auth-code checks".
			m_paymentMediumType = PaymentMediumType.values().length > medium ? PaymentMediumType.values()[medium] : null;
			
			int cctype = arg.getInt(CCTYPE);
			m_ccType = CCType.values().length > cctype ? CCType.values()[cctype] : null;
			m_cardTypeConfig = arg.getInt(CARD_TYPE_CONFIG);
			m_cardInformation = arg.getParcelable(CARD_INFO);
			dialogTitleString = (String)getArguments().get("DialogTitle");
		}
		// Set even when there are no arguments, so the form is always shown scrollable.
		isShowScroll = true;
	}
	
	@Override
	public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
		View fragmentContainerView = inflater.inflate(R.layout.dialog_new_card_form, container, false);
		spVisaMasterBank = (CustomSpinner)fragmentContainerView.findViewById(R.id.spVisaMasterBank);
		rgPersonalOfficialType = (RadioGroup)fragmentContainerView.findViewById(R.id.rgPersonalOfficialType);
		offlineCCMerchantInfoContainer = (ViewGroup)fragmentContainerView.findViewById(R.id.offlineCCMerchantInfoContainer);
		etMerchantId = (CustomEditText)fragmentContainerView.findViewById(R.id.etMerchantId);
		etTransactionId = (CustomEditText)fragmentContainerView.findViewById(R.id.etTransactionId);
		etAuthCode = (CustomEditText)fragmentContainerView.findViewById(R.id.etAuthCode);
		etCardNumber = (CustomEditText)fragmentContainerView.findViewById(R.id.etCardNumber);
		etCardHolderName = (CustomEditText)fragmentContainerView.findViewById(R.id.etCardHolderName);
		etExpiryDate = (CustomEditText)fragmentContainerView.findViewById(R.id.etExpiryDate);
		etCVVNumber = (CustomEditText)fragmentContainerView.findViewById(R.id.etCVVNumber);
		cardHolderAddressContainer = (ViewGroup)fragmentContainerView.findViewById(R.id.cardHolderAddressContainer);
		etCity = (CustomEditText)fragmentContainerView.findViewById(R.id.etCity);
		etState = (CustomEditText)fragmentContainerView.findViewById(R.id.etState);
		etCountry = (CustomEditText)fragmentContainerView.findViewById(R.id.etCountry);
		etPinCode = (CustomEditText)fragmentContainerView.findViewById(R.id.etPinCode);
		
		// Caps entry at 16 card digits and 4 CVV digits; validate checks only that the fields are
		// non-blank, not their length.
		etCardNumber.setMaxLength(16);
		etCVVNumber.setMaxLength(4);

		m_expiryDatePickerDialog = new BottomSheetDatePickerDialog(getContext());
		m_expiryDatePickerDialog.setHideDate(true);
		m_expiryDatePickerDialog.setDOBDialog(false);
		m_expiryDatePickerDialog.setTitle("Select Expiry Date");
		int curYear = java.util.Calendar.getInstance().get(Calendar.YEAR);
		// The picker allows years from the current year through 40 years ahead.
		m_expiryDatePickerDialog.setMinMaxDate(curYear, curYear + 40);

		// Not focusable, so the field takes no typed input and its text comes only from the picker
		// callback or the prefill below.
		etExpiryDate.setFocusable(false);
		etExpiryDate.setClickable(true);
		etExpiryDate.setTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Opens the picker on finger lift, and only if it is not already showing, so
				// repeated taps don't stack dialogs.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if(m_expiryDatePickerDialog != null && !m_expiryDatePickerDialog.isShowing()){
						m_expiryDatePickerDialog.getBottomSheetBehaviour().setState(BottomSheetBehavior.STATE_EXPANDED);
						m_expiryDatePickerDialog.show();
					}
				}
				// Returning false leaves the touch event unconsumed, so the view's normal touch
				// handling still runs.
				return false;
			}
		});
		
		spVisaMasterBank.setVisibility(PaymentConfigModal.isBankCheckEnabled(m_cardTypeConfig) ? View.VISIBLE : View.GONE);
		cardHolderAddressContainer.setVisibility(PaymentConfigModal.isAddressRequired(m_cardTypeConfig) ? View.VISIBLE : View.GONE);
		rgPersonalOfficialType.setVisibility(PaymentConfigModal.isShowCreditCardTag(m_cardTypeConfig) ? View.VISIBLE : View.GONE);
		if(PaymentMediumType.MEDIUM_OFFLINE_CC.equals(m_paymentMediumType)){
			// The merchant-info container is shown when at least one of merchant ID or transaction
			// ID is configured; each of those two fields is then toggled on its own.
			if(PaymentConfigModal.isTakeOfflineCCMerchantId(m_cardTypeConfig) || PaymentConfigModal.isTakeOfflineCCTxnId(m_cardTypeConfig)){
				etMerchantId.setVisibility(PaymentConfigModal.isTakeOfflineCCMerchantId(m_cardTypeConfig) ? View.VISIBLE : View.GONE);
				etTransactionId.setVisibility(PaymentConfigModal.isTakeOfflineCCTxnId(m_cardTypeConfig) ? View.VISIBLE : View.GONE);
				offlineCCMerchantInfoContainer.setVisibility(View.VISIBLE);
			}else {
				offlineCCMerchantInfoContainer.setVisibility(View.GONE);
			}
			etCardHolderName.setVisibility(PaymentConfigModal.isTakeOfflineCCName(m_cardTypeConfig) ? View.VISIBLE : View.GONE);
			etCVVNumber.setVisibility(PaymentConfigModal.isTakeOfflineCardCVV(m_cardTypeConfig) || m_paymentMediumType.equals(PaymentMediumType.RAZORPAY_S2S) ? View.VISIBLE : View.GONE);
			etAuthCode.setVisibility(View.GONE);
		}else{
			etCVVNumber.setVisibility(PaymentConfigModal.isMotoCVVRequired(m_cardTypeConfig) || m_paymentMediumType.equals(PaymentMediumType.RAZORPAY_S2S) ? View.VISIBLE : View.GONE);
		}

		m_expiryDatePickerDialog.setDateCallbackListener(new DialogCallbackListener()
		{
			@Override
			public void onResult(int resultCode, int requestCode, Bundle data)
			{
				if(resultCode == DialogCallbackListener.RESULT_OK) {
					// The picker reports its choice as epoch milliseconds under "SelectedDate",
					// which is turned back into a Calendar and written into the field with
					// DateUtility.getDateMMYYYY.
					long timeStamp = data.getLong("SelectedDate");
					java.util.Calendar expiryCalendar = java.util.Calendar.getInstance();
					expiryCalendar.setTimeInMillis(timeStamp);
					etExpiryDate.setText(DateUtility.getDateMMYYYY(expiryCalendar));
				}
			}
		});

        if (btnDone != null)
        {
            btnDone.setVisibility(View.VISIBLE);
            btnDone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    // validate runs first and always, so field errors appear even with no
                    // listener; with no listener the dialog stays open.
                    if (validate() && dialogCallbackListener != null) {
                        Bundle data = new Bundle();
                        data.putParcelable(CreditCardFormDialog.CARD_INFO, m_cardInformation);
                        dialogCallbackListener.onResult(DialogCallbackListener.RESULT_OK, requestCode, data);
						dismiss();
                    }
                }
            });
        }
		
		// initialization
		if(m_cardInformation != null){
			// Only card number, name, CVV and expiry are prefilled; merchant, transaction,
			// auth-code and address fields start empty.
			etCardNumber.setText(m_cardInformation.getCardNumber());
			etCardHolderName.setText(m_cardInformation.getName());
			etCVVNumber.setText(m_cardInformation.getCvvNumber());
			Calendar expiryDate = m_cardInformation.getExpiryDate();
			if(expiryDate != null){
				etExpiryDate.setText(DateUtility.getDateMMYYYY(expiryDate));
			}
			// Called even when expiryDate is null, so the picker receives the stored date or its
			// absence as is.
			m_expiryDatePickerDialog.setSelectedDate(expiryDate);
		}

		return fragmentContainerView;
	}
	
	/**
	 * Checks every field instead of stopping at the first failure, so all empty required fields
	 * get their error at once. Values are written into m_cardInformation as they pass, so the
	 * object can be partly updated even when the result is false.
	 */
	private boolean validate(){
		boolean isValid = true;
		if(m_cardInformation == null){
			m_cardInformation = new CardInformation();
		}
		m_cardInformation.setCardType(m_ccType);
		// The blank test uses trimmed text, but the untrimmed text is what gets stored.
		if(etCardNumber.getText() != null && StringUtility.trimAndEmptyIsNull(etCardNumber.getText().toString()) != null){
			m_cardInformation.setCardNumber(etCardNumber.getText().toString());
		}else{
			etCardNumber.setError(ResourceUtility.getString(R.string.ErrorCardNumber));
			isValid = false;
		}
		
		// The name is required only when it was made visible in generateFragmentView, which
		// happens under the offline medium.
		if(etCardHolderName.getVisibility() == View.VISIBLE){
			if(etCardHolderName.getText() != null && StringUtility.trimAndEmptyIsNull(etCardHolderName.getText().toString()) != null){
				m_cardInformation.setName(etCardHolderName.getText().toString());
			}else{
				etCardHolderName.setError(ResourceUtility.getString(R.string.ErrorCardHolderName));
				isValid = false;
			}
		}
		
		if(etExpiryDate.getText() != null && StringUtility.trimAndEmptyIsNull(etExpiryDate.getText().toString()) != null){
			String cardExpDT = etExpiryDate.getText().toString();
			// The text must split on "/" into exactly two parts; otherwise month and year stay
			// unset and the expiry still counts as valid. With 0 passed as the fallback, a part
			// such as "ab" in "ab/7" yields month 0 and year 7.
			String []mmYYSplit = cardExpDT.split("/");
			if(mmYYSplit.length == 2){
				m_cardInformation.setExpiryMonth(IntegerUtility.parsetIntWithDefaultOnErr(mmYYSplit[0], 0));
				m_cardInformation.setExpiryYear(IntegerUtility.parsetIntWithDefaultOnErr(mmYYSplit[1], 0));
			}
		}else{
			etExpiryDate.setError(ResourceUtility.getString(R.string.ErrorCardExpiryDate));
			isValid = false;
		}

		// CVV is required for CC and offline CC when isTakeOfflineCardCVV is set, for any medium
		// other than offline CC when isMotoCVVRequired is set, and always for RAZORPAY_S2S. A null
		// medium skips this check.
		if(m_paymentMediumType != null && 
				(((m_paymentMediumType.equals(PaymentMediumType.MEDIUM_CC) || m_paymentMediumType.equals(PaymentMediumType.MEDIUM_OFFLINE_CC)) 
					&& PaymentConfigModal.isTakeOfflineCardCVV(m_cardTypeConfig))
					|| (!m_paymentMediumType.equals(PaymentMediumType.MEDIUM_OFFLINE_CC) && PaymentConfigModal.isMotoCVVRequired(m_cardTypeConfig))
					|| m_paymentMediumType.equals(PaymentMediumType.RAZORPAY_S2S))){
			if(etCVVNumber.getText() != null && StringUtility.trimAndEmptyIsNull(etCVVNumber.getText().toString()) != null){
				m_cardInformation.setCvvNumber(etCVVNumber.getText().toString());
			}else{
				etCVVNumber.setError(ResourceUtility.getString(R.string.ErrorCardCCV));
				isValid = false;
			}
		}

		// The auth code is required only for the offline medium when the config asks for it.
		if(m_paymentMediumType != null && m_paymentMediumType.equals(PaymentMediumType.MEDIUM_OFFLINE_CC) && PaymentConfigModal.isTakeOfflineCCAuthCode(m_cardTypeConfig)){
			if(etAuthCode.getText() != null && StringUtility.trimAndEmptyIsNull(etAuthCode.getText().toString()) != null){
				m_cardInformation.setAuthorizationCode(etAuthCode.getText().toString());
			}else{
				etAuthCode.setError(ResourceUtility.getString(R.string.ErrorAuthCode));
				isValid = false;
			}
		}
		// True only if no check above set an error.
		return isValid;
	}

}
