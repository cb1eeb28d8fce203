/*
 * Lists PayU sub-options, each with a numeric id, a display name and an option code, and exposes
 * them through IPaymentMediumSubType so they can be offered under PAYU_PAYMENT_MEDIUM. getInstance
 * maps an id back to a constant, and getEnabledSubTypes supplies the options a user can pick.
 */
package com.alvovo.travolution.payment.models;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public enum PayuPaymentOption implements IPaymentMediumSubType {
    /**
     * DEFAULT stands for all options and has an empty code; getInstance falls back to it, and
     * getEnabledSubTypes leaves it out.
     */
    DEFAULT(0, "ALL", ""),
    CREDIT_CARD(1, "Credit Card", "creditcard"),
    DEBIT_CARD(2, "Debit Card", "debitcard"),
    NET_BANKING(3, "Net Banking", "netbanking"),
    EMI(4, "EMI", "emi"),
    CASH_CARD(5, "Cash Card", "cashcard");

    int paymentId;
    String paymentOptionDetails;
    String paymentOptionCode;

    PayuPaymentOption(int paymentId, String paymentOptionDetails, String paymentOptionCode) {
        this.paymentId = paymentId;
        this.paymentOptionDetails = paymentOptionDetails;
        this.paymentOptionCode = paymentOptionCode;
    }

    public int getTypeId() {
        return paymentId;
    }

    public String getTypeName() {
        return paymentOptionDetails;
    }

    public String getPaymentOptionCode() {
        return paymentOptionCode;
    }

    @Override
    public boolean getIsAllowedInMgmtFeePassThrough() {
        return false;
    }

    /**
     * Does a linear scan by id; an unknown id such as 9 returns DEFAULT, never null.
     */
    public static PayuPaymentOption getInstance(int type) {
        for (PayuPaymentOption m_paymentOption : PayuPaymentOption.values()) {
            if (m_paymentOption.getTypeId() == type) {
                return m_paymentOption;
            }
        }
        return DEFAULT;
    }

    /**
     * Builds a new list on each call in declaration order, giving the five non-default options
     * from CREDIT_CARD to CASH_CARD.
     */
    public static List<IPaymentMediumSubType> getEnabledSubTypes(){
        List<IPaymentMediumSubType> list = new ArrayList<>();
        for(PayuPaymentOption item : values()) {
            if(item != DEFAULT)
                list.add(item);
        }
        return list;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Returns the id as a string, e.g. "3" for NET_BANKING.
     */
    @Override
    public String getItemId() {
        return getTypeId()+"";
    }

    @Override
    public String getDisplayString() {
        return getTypeName();
    }

    /**
     * These options supply no subtitle, drawable or icon, and none reports itself as selected.
     */
    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean isCheckMark) {
        return null;
    }

    @Override
    public int getTypeIcon() {
        return 0;
    }
}
