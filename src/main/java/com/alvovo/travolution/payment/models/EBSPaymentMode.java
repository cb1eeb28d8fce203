/*
 * Lists the EBS payment modes, each pairing an EBSPaymentOption with an optional EBSCardType and a
 * display string, identified by its own id from 1 to 14, plus UNSET with id 0. Jackson builds a
 * mode from the integer id. Through IPaymentMediumSubType the modes feed generic payment lists,
 * with no icon, no subtitle, no selection and no management-fee pass-through. getEnabledSubTypes
 * supplies such a list.
 */
package com.alvovo.travolution.payment.models;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.List;

public enum EBSPaymentMode implements IPaymentMediumSubType {
	CREDIT_CARD_VISA(1, EBSPaymentOption.CREDIT_CARD, EBSCardType.VISA_CARD, "Credit Card - VISA"),
	CREDIT_CARD_MASTER(2, EBSPaymentOption.CREDIT_CARD, EBSCardType.MASTER_CARD, "Credit Card - MASTER"),
	CREDIT_CARD_DINERS(3, EBSPaymentOption.CREDIT_CARD, EBSCardType.DINERS, "Credit Card - DINERS"),
	CREDIT_CARD_AMEX(4, EBSPaymentOption.CREDIT_CARD, EBSCardType.AMEX, "Credit Card - AMEX"),
	CREDIT_CARD_JCB(5, EBSPaymentOption.CREDIT_CARD, EBSCardType.JCB, "Credit Card - JCB"),
	DEBIT_CARD_VISA(6, EBSPaymentOption.DEBIT_CARD, EBSCardType.VISA_CARD, "Debit Card - VISA"),
	DEBIT_CARD_MASTER(7, EBSPaymentOption.DEBIT_CARD, EBSCardType.MASTER_CARD, "Debit Card - MASTER"),
	DEBIT_CARD_DINERS(8, EBSPaymentOption.DEBIT_CARD, EBSCardType.DINERS, "Debit Card - DINERS"),
	DEBIT_CARD_AMEX(9, EBSPaymentOption.DEBIT_CARD, EBSCardType.AMEX, "Debit Card - AMEX"),
	DEBIT_CARD_JCB(10, EBSPaymentOption.DEBIT_CARD, EBSCardType.JCB, "Debit Card - JCB"),
	/**
	 * Modes that are not card payments carry a null card type.
	 */
	NETBANKING(11, EBSPaymentOption.NET_BANKING, null, "Net Banking"),
	CASHCARDS_AND_WALLETS(12, EBSPaymentOption.WALLET, null, "Cash Cards And Wallests"),
	/**
	 * The mode id 13 differs from the id 15 of the matching option, so the two id spaces cannot be
	 * swapped.
	 */
	CREDIT_CARD_EMI(13, EBSPaymentOption.CREDIT_CARD_EMI, null, "Credit Card EMI"),
	NEFT(14, EBSPaymentOption.NEFT, null, "NEFT"),
	/**
	 * UNSET has id 0 and no option or card type.
	 */
	UNSET(0, null, null, "Unset");
	
	private int m_id;
	private EBSPaymentOption m_paymentOption;
	private EBSCardType m_cardType;
	private String m_displayStr;
	
	EBSPaymentMode(int id, EBSPaymentOption paymentOption, EBSCardType cardType, String displayStr) {
		m_id = id;
		m_paymentOption = paymentOption;
		m_cardType = cardType;
		m_displayStr = displayStr;
	}
	
	public int getId() {
		return m_id;
	}

	public String getDisplayStr() {
		return m_displayStr;
	}
	
	public boolean isUnset() {
		return UNSET.equals(this);
	}

	@JsonCreator
	public static EBSPaymentMode getInstance(int id) {
		for (EBSPaymentMode ebsPaymentMode : EBSPaymentMode.values()) {
			if (ebsPaymentMode.getId() == id) {
				return ebsPaymentMode;
			}
		}
		
		return null;
	}

	/**
	 * Builds a new list on each call, holding every constant except UNSET in declaration order,
	 * which makes fourteen entries.
	 */
	public static List<IPaymentMediumSubType> getEnabledSubTypes() {
		List<IPaymentMediumSubType> paymentMediumSubTypes = new ArrayList<>();
		for (EBSPaymentMode paymentMode: values()) {
			if (!paymentMode.isUnset())
				paymentMediumSubTypes.add(paymentMode);
		}
		return paymentMediumSubTypes;
	}

	@Override
	public int getTypeId() {
		return m_id;
	}

	@Override
	public String getTypeName() {
		return m_displayStr;
	}

	@Override
    public boolean getIsAllowedInMgmtFeePassThrough() {
        return false;
    }

	@Override
	public String getItemId() {
		// The id as a decimal string, for example "11" for NETBANKING.
		return m_id + "";
	}

	@Override
	public String getDisplayString() {
		return m_displayStr;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public Drawable getDrawable() {
		return null;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public Drawable getSelectedDrawable(boolean isTagEnabled) {
		return null;
	}

	@Override
	public int getTypeIcon() {
		return 0;
	}

}
