/*
 * Lists the EBS card brands, each with a numeric id and a display string; Jackson builds a
 * constant from the bare integer id.
 */
package com.alvovo.travolution.payment.models;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum EBSCardType {
	VISA_CARD(1, "Visa"),
	MASTER_CARD(2, "Master card"),
	MAESTRO(3, "Maestro"),
	DINERS(4, "Diners"),
	AMEX(5, "Amex"),
	JCB(6, "JCB"),
	AMEX_EZEECLICK(7, "AMEX eZeeclick"),
	RUPAY(8, "Rupay");
	
	private int m_cardId;
	private String m_displayStr;
	
	EBSCardType(int cardId, String displayStr) {
		m_cardId = cardId;
		m_displayStr = displayStr;
	}
	
	public int getId() {
		return m_cardId;
	}

	public String getDisplayStr() {
		return m_displayStr;
	}


	@JsonCreator
	public static EBSCardType getInstance(int id) {
		for (EBSCardType cardType : EBSCardType.values()) {
			if (cardType.getId() == id) {
				return cardType;
			}
		}
		
		return null;
	}
	
}
