/*
 * Shows a credit-card payment medium whose sub-options are single cards: either saved cards
 * filtered by per-card-type configuration, or one placeholder per configured card type.
 * initializeView builds the card list and a selection listener, then hands off to the
 * PaymentMediumView setup. generateSubTypeView inflates one row per card into
 * cardOptionsContainer. Picking a row stores the card and its type as the chosen sub-type and
 * marks this view selected.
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
import com.alvovo.travolution.payment.models.PaymentConfigModal;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.utility.CollectionUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreditCardPaymentView extends PaymentMediumView{

    private List<CardInformation> mEnabledCards;
    /**
     * Config value per card type; a type missing here is never shown, and its value decides
     * whether the type is enabled for online or offline card payment.
     */
    Map<CCType, Integer> mCCTypeConfigs;
    /**
     * Set when saved cards are supplied; a later initializeView does not reset it.
     */
    private boolean isSavedCCType;
    protected CreditCardViewHolder.OnCreditCardSelectedListener mOnCardClickListener;

    public CreditCardPaymentView(Context context) {
        this(context, null);
    }

    public CreditCardPaymentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditCardPaymentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CreditCardPaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns true only when at least one saved card passes the filter; the placeholder path and
     * an empty config both return false. Everything the overrides below read is set before the
     * superclass call at the end.
     */
    public boolean initializeView(PaymentMediumType paymentMediumType, Map<IPaymentMediumSubType, PaymentFeeElementModal> paymentSubTypes, Map<CCType, Integer> ccTypeConfigs, List<CardInformation> savedCards, OnPaymentMediumSelectedListener listener) {
        boolean isSavedCardsEnabled;
        mCCTypeConfigs = ccTypeConfigs;
        mEnabledCards = new ArrayList<>();
        if(CollectionUtility.isMapNullOrEmpty(mCCTypeConfigs) == false) {
            if(CollectionUtility.isCollectionNullOrEmpty(savedCards) == false) {
                isSavedCardsEnabled = false;
                for(CardInformation cardInformation : savedCards) {
                    // Works on the deepCopy result; a null result, or a card type missing from the
                    // config, is skipped.
                    CardInformation copy = cardInformation.deepCopy();
                    if(copy != null && mCCTypeConfigs.get(copy.getCardType()) != null) {
                        // A card is kept only when its type's config enables it for the current
                        // medium: isEnabledForCC under MEDIUM_CC and isEnabledForOfflineCC under
                        // MEDIUM_OFFLINE_CC. Under any other medium, no saved card is kept.
                        if((PaymentMediumType.MEDIUM_CC.equals(paymentMediumType)
                                && PaymentConfigModal.isEnabledForCC(mCCTypeConfigs.get(copy.getCardType())))
                                || (PaymentMediumType.MEDIUM_OFFLINE_CC.equals(paymentMediumType)
                                && PaymentConfigModal.isEnabledForOfflineCC(mCCTypeConfigs.get(copy.getCardType())))) {
                            mEnabledCards.add(copy);
                            isSavedCardsEnabled = true;
                        }
                    }
                }
                isSavedCCType = true;
            } else {
                isSavedCardsEnabled = false;
                // Without saved cards, one placeholder is offered per configured card type, in the
                // map's key order.
                for(CCType cCType : mCCTypeConfigs.keySet()) {
                    mEnabledCards.add(new CardInformation(cCType));
                }
            }
        } else {
            isSavedCardsEnabled = false;
        }
        mOnCardClickListener = new CreditCardViewHolder.OnCreditCardSelectedListener() {
            @Override
            public void onCardSelected(CardInformation cardInformation) {
                // A null selection is ignored, so the previous card and sub-type stay in place.
                if(cardInformation != null) {
                    m_cardInformation = cardInformation;
                    m_selectedSubType = cardInformation.getCardType();
                    setSelected(true);
                }
            }
        };
        super.initializeView(paymentMediumType, paymentSubTypes, listener);
        return isSavedCardsEnabled;
    }

    @Override
    protected boolean isGenerateSubTypeView() {
        boolean isCreditType = CollectionUtility.isMapNullOrEmpty(mCCTypeConfigs) == false;
        return isCreditType;
    }

    @Override
    public void generateSubTypeView() {
        // Nothing is added when the card list is empty or the container is missing; each row is
        // bound with the medium, the card and that card type's config value.
        if(CollectionUtility.isCollectionNullOrEmpty(mEnabledCards)  == false && cardOptionsContainer != null) {
            for(CardInformation cardInformation : mEnabledCards) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_credit_card_payment_view_holder, cardOptionsContainer, false);
                CreditCardViewHolder holder = new CreditCardViewHolder(view, mOnCardClickListener);
                holder.bindView(m_paymentMediumType, cardInformation, mCCTypeConfigs.get(cardInformation.getCardType()));
                cardOptionsContainer.addView(holder.itemView);
            }
        }
    }

    @Override
    public String getDisplayName() {
        return (isSavedCCType ? "Saved " : "") + super.getDisplayName();
    }

}
