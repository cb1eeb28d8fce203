/*
 * Binds one card row in a payment list and turns taps into a card selection reported to the
 * listener given at construction. bindView must run before any tap, since it supplies the card,
 * the payment medium and the configuration value read by the click paths and the
 * PaymentConfigModal checks. A tap does one of three things: it selects the card at once, asks for
 * a CVV in a bottom sheet first, or opens a card form dialog whose result is selected and rebound
 * into the row. The last selected card type is kept so that isValid and getSelectedCardType can
 * report it.
 */
package com.alvovo.travolution.payment.adapters.viewholder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.common.models.Money;
import com.alvovo.travolution.payment.dialog.CreditCardFormDialog;
import com.alvovo.travolution.payment.models.CCType;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.payment.models.PaymentConfigModal;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.bottomsheet.ZInputBottomSheet;
import com.alvovo.widget.dialog.DialogCallbackListener;

public class CreditCardViewHolder extends RecyclerView.ViewHolder
{
	private PaymentMediumType m_paymentMediumType;
	private CardInformation m_cardInformation;
	/**
	 * Card type of the last selection made through a tap, the CVV sheet or the card form; null
	 * until then and not cleared by bindView.
	 */
	private CCType selectedCardType;
	private OnCreditCardSelectedListener m_cardSelectedListener;
	private ImageView ivSelected, ivEdit;
	private int cardConfig;
	private TextView tvCardType, tvCardNumber, tvCardHolderName, tvProcessingFee;
	
	public CreditCardViewHolder(View itemView, OnCreditCardSelectedListener cardSelectedListener)
	{
		super(itemView);
		this.m_cardSelectedListener = cardSelectedListener;
		ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
		ivEdit = (ImageView) itemView.findViewById(R.id.ivEdit);
		tvCardType = (TextView) itemView.findViewById(R.id.tvCardType);
		tvCardNumber = (TextView) itemView.findViewById(R.id.tvCardNumber);
		tvCardHolderName = (TextView) itemView.findViewById(R.id.tvCardHolderName);
		tvProcessingFee = (TextView) itemView.findViewById(R.id.tv_processing_fee);

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((m_cardInformation != null) && (m_cardSelectedListener != null))
				{
					// A card is usable without the form when it has a saved id or an entered
					// number; a card with id 5 goes straight on to the CVV check.
					if((m_cardInformation.getCardId() > 0) || StringUtility.isNonEmpty(m_cardInformation.getCardNumber()))
					{
						// Selects at once if a CVV is already held or the configuration does not
						// require one; otherwise the CVV is asked for first.
						if(StringUtility.isNonEmpty(m_cardInformation.getCvvNumber()) || (!PaymentConfigModal.isMotoCVVRequired(cardConfig)))
						{
							selectedCardType = m_cardInformation.getCardType();
							m_cardSelectedListener.onCardSelected(m_cardInformation);
							ivSelected.setVisibility(View.VISIBLE);
						}
						else
							takeCVV();
					}
					else
					{
						// A blank card entry opens the form when the medium is RAZORPAY_S2S or SSL
						// is off in the configuration; otherwise only its card type is selected.
						if(((m_paymentMediumType != null) && (m_paymentMediumType == PaymentMediumType.RAZORPAY_S2S)) || (!PaymentConfigModal.isSSLEnabled(cardConfig)))
							showCardForm();
						else
						{
							selectedCardType = m_cardInformation.getCardType();
							m_cardSelectedListener.onCardSelected(m_cardInformation);
							ivSelected.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		
		ivEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showCardForm();
			}
		});
	}
	
	public void bindView(PaymentMediumType paymentMediumType, CardInformation cardInformation, int cardConfig)
	{
		m_paymentMediumType = paymentMediumType;
		m_cardInformation = cardInformation;
		this.cardConfig = cardConfig;

		// Rows are recycled, so the selected mark is reset on every bind rather than carried over
		// from a previous card.
		ivSelected.setVisibility(View.INVISIBLE);
		if(m_cardInformation != null)
		{
			itemView.setVisibility(View.VISIBLE);
			if(StringUtility.isNonEmpty(m_cardInformation.getCardNumber()))
			{
				tvCardHolderName.setText(m_cardInformation.getName());
				tvCardNumber.setText(m_cardInformation.getDisplayCardNumber());
				tvCardType.setText(m_cardInformation.getCardType().getDisplayString());
				// Editing is offered only for cards with cardId 0, such as one just filled in
				// through the form.
				ivEdit.setVisibility((m_cardInformation.getCardId() == 0) ? View.VISIBLE : View.GONE);
				tvCardType.setVisibility(View.VISIBLE);
				tvCardNumber.setVisibility(View.VISIBLE);
			}
			else
			{
				ivEdit.setVisibility(View.INVISIBLE);
				tvCardType.setVisibility(View.GONE);
				tvCardNumber.setVisibility(View.GONE);
				// Without a number, the row shows only the card type's name, placed in the
				// holder-name field.
				tvCardHolderName.setText(m_cardInformation.getCardType().getDisplayString());
			}
		}
		else
		{
			// A null card hides the whole row.
			itemView.setVisibility(View.GONE);
		}

	}
	
	public void takeCVV()
	{
		final ZInputBottomSheet cvvBottomSheet = new ZInputBottomSheet(Travolution.getCurrentBaseActivity());
		// CVV length is 3, or 4 for AMEX. isValid below accepts only input of exactly that length,
		// so "123" passes for other types but not for AMEX.
		int cvvLength = 3;
		if (CCType.AMEX.equals(m_cardInformation.getCardType()))
			cvvLength = 4;
		final int inputLength = cvvLength;
		cvvBottomSheet.initializeCVVView(inputLength, new ZInputBottomSheet.OnDismissListener() {
			@Override
			public void onDismiss(String input) {
				// Dismissing with empty input leaves the card and the selection unchanged.
				if (StringUtility.isNonEmpty(input)) {
					m_cardInformation.setCvvNumber(input);
					selectedCardType = m_cardInformation.getCardType();
					m_cardSelectedListener.onCardSelected(m_cardInformation);
				}
			}

			@Override
			public boolean isValid(String input) {
				if (StringUtility.isNonEmpty(input) && (input.length() == inputLength)) {
					return true;
				}
				return false;
			}
		});
		cvvBottomSheet.show();
	}
	
	public void showCardForm()
	{
		CreditCardFormDialog creditCardFormDialog = new CreditCardFormDialog();
		Bundle bundle = new Bundle();
		// These keys must match what CreditCardFormDialog reads from its arguments. The enums
		// travel as ordinals, so their order must stay the same on both sides.
		bundle.putInt("CARD_TYPE_CONFIG", cardConfig);
		bundle.putInt("CCTYPE", m_cardInformation.getCardType().ordinal());
		bundle.putInt("MEDIUM", m_paymentMediumType.ordinal());
		bundle.putParcelable("CARD_INFO", m_cardInformation);
		bundle.putString("DialogTitle", "Credit Card");
		creditCardFormDialog.setArguments(bundle);
		creditCardFormDialog.setDialogCallbackListener(new DialogCallbackListener() {
			@Override
			public void onResult(int resultCode, int requestCode, Bundle data) {
				// Only an OK result is handled. The returned card is reported as selected, and
				// this row is rebound to show it.
				if(resultCode == DialogCallbackListener.RESULT_OK)
				{
					CardInformation cardInformation = data.getParcelable("CARD_INFO");
					if(cardInformation != null)
					{
						selectedCardType = cardInformation.getCardType();
						m_cardSelectedListener.onCardSelected(cardInformation);
						bindView(m_paymentMediumType, cardInformation, cardConfig);
					}
				}
			}
		});
		creditCardFormDialog.show(CreditCardFormDialog.class.getCanonicalName());
	}

	/**
	 * Returns true only when some card type has been selected and the configuration has SSL
	 * enabled.
	 */
	public boolean isValid(BaseActivity baseActivity)
	{
		boolean valid = true;
		if(selectedCardType == null) valid = false;
		if(!PaymentConfigModal.isSSLEnabled(cardConfig)) valid = false;
		return valid;
	}
	
	public interface OnCreditCardSelectedListener
	{
		void onCardSelected(CardInformation cardInformation);
	}

	public CCType getSelectedCardType()
	{
		return selectedCardType;
	}
	
	public void setSelected(boolean selected)
	{
		
	}

	public void setProcessingFee(Money processingMoney) {
		// Shows the whole-rupee part followed by the rupee sign; for example, an amount of 49.75
		// shows as "49 ₹".
		tvProcessingFee.setText(processingMoney.getAmount().intValue()+" \u20B9");
	}
}
