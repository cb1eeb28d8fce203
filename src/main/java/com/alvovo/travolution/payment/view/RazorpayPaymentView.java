/*
 * Payment row that lists enabled card types as tappable options below the medium. initializeView
 * wraps each CCType in a CardInformation and creates a card listener before it calls the base
 * initializer. That order is needed because the base initializer runs generateView, which asks
 * isGenerateSubTypeView and generateSubTypeView for the option views. Tapping a card stores it and
 * its type as the selected subtype, then selects the row, so the base reports the fee element for
 * that card type.
 */
package com.alvovo.travolution.payment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alvovo.travolution.R;
import com.alvovo.travolution.payment.adapters.viewholder.CreditCardViewHolder;
import com.alvovo.travolution.payment.models.CCType;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.payment.models.IPaymentMediumSubType;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.utility.CollectionUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * payment medium view that lists the enabled card types as selectable options
 */
public class RazorpayPaymentView extends PaymentMediumView {
    private boolean isSavedCCType;
    /**
     * Options built from enabled card types; entries from earlier initializeView calls are kept
     * and new ones are appended.
     */
    private List<CardInformation> mEnabledCards;
    protected CreditCardViewHolder.OnCreditCardSelectedListener mOnCardClickListener;

    public RazorpayPaymentView(Context context) {
        super(context);
    }

    public RazorpayPaymentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RazorpayPaymentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RazorpayPaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void initializeView(PaymentMediumType paymentMediumType, Map<IPaymentMediumSubType, PaymentFeeElementModal> m_paymentFeeElementModals, List<CCType> enableCards, OnPaymentMediumSelectedListener listener, Map<String, String> paymentMediumCaption) {

        if(!CollectionUtility.isCollectionNullOrEmpty(enableCards)){
            if(null == mEnabledCards) mEnabledCards = new ArrayList<>();
            for(CCType ccType : enableCards){
                mEnabledCards.add(new CardInformation(ccType));
            }
        }
        // The card's type becomes the fee lookup key, so setSelected(true) reports the fee element
        // registered under that type together with the card.
        this.mOnCardClickListener = new CreditCardViewHolder.OnCreditCardSelectedListener() {
            @Override
            public void onCardSelected(CardInformation cardInformation) {
                if(null !=  cardInformation){
                    RazorpayPaymentView.this.m_cardInformation = cardInformation;
                    RazorpayPaymentView.this.m_selectedSubType = cardInformation.getCardType();
                    RazorpayPaymentView.this.setSelected(true);
                }

            }
        };
        // Set before the base call because generateView reads it for the title; passing null
        // leaves getDisplayName in use.
        this.paymentMediumCaption = paymentMediumCaption;

        super.initializeView(paymentMediumType, m_paymentFeeElementModals, listener);
    }



    @Override
    public void generateSubTypeView() {
        // Runs from the base generateView after cardOptionsContainer is bound; cards without a
        // type are skipped.
        if(!CollectionUtility.isCollectionNullOrEmpty(mEnabledCards) && null != cardOptionsContainer) {
            for(CardInformation cardInformation : mEnabledCards) {
                if(null != cardInformation && null != cardInformation.getCardType()) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    // Inflated unattached so the holder can bind the view before it is added to
                    // the container.
                    View itemView = inflater.inflate(R.layout.view_credit_card_payment_view_holder, cardOptionsContainer, false);
                    CreditCardViewHolder ccViewHolder = new CreditCardViewHolder(itemView, mOnCardClickListener);
                    ccViewHolder.bindView(m_paymentMediumType, cardInformation, 1);
                    cardOptionsContainer.addView(ccViewHolder.itemView);
                }
            }
        }
    }

    @Override
    protected boolean isGenerateSubTypeView() {
        return !CollectionUtility.isCollectionNullOrEmpty(mEnabledCards);
    }

    @Override
    public String getDisplayName() {
        // Prefixes "Saved " to the base name when isSavedCCType is true.
        return (isSavedCCType ? "Saved " : "") + super.getDisplayName();
    }
}
