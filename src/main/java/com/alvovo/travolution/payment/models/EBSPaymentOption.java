/*
 * Lists the EBS payment options with ids and display strings; the ids are not contiguous (15, 19),
 * and 0 marks UNSET.
 */
package com.alvovo.travolution.payment.models;

public enum EBSPaymentOption {
	CREDIT_CARD(1, "Credit card"),
	DEBIT_CARD(2, "Debit Card"),
	NET_BANKING(3, "Net Banking"),
	WALLET(4, "Cash Cards & Wallets"),
	CREDIT_CARD_EMI(15, "Credit Card EMI"),
	NEFT(19, "NEFT"),
	UNSET(0, "Unset");
	
	private int m_id;
	private String m_displayStr;
	
	EBSPaymentOption(int id, String displayStr) {
		m_id = id;
		m_displayStr = displayStr;
	}
	
	public int getId() {
		return m_id;
	}

	public String getDisplayStr() {
		return m_displayStr;
	}
	
}
