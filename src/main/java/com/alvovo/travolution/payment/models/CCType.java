/*
 * Describes each supported card type by a numeric id, a display name, two pass-through flags and
 * an icon resource, and maps the formats other code uses back to a constant: a name or id string
 * from JSON, an int id from a Parcel, a card number, a one-letter code or a two-letter GDS code. A
 * Parcel carries only the id, which CREATOR turns back into a constant through deserialize(int),
 * so ids must stay unique. Through IPaymentMediumSubType the constants expose id, name and icon to
 * generic payment lists, with fixed answers for subtitle and selection.
 */
package com.alvovo.travolution.payment.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

public enum CCType implements Parcelable, IPaymentMediumSubType {
	/**
	 * Arguments are id, display name, root pass-through, management-fee pass-through, then icon;
	 * only VISA and MASTERCARD allow root pass-through.
	 */
	VISA(1, "Visa", true, false, R.drawable.ic_cc_visa),
	MASTERCARD(2, "Master Card", true, false, R.drawable.ic_cc_master),
	AMEX(3, "American Express", false, false, R.drawable.ic_cc_amex),
	DINERS(4, "Diners", false, false, R.drawable.ic_cc_diners),
	BTA(5, "BTA", false, true, R.drawable.ic_bta),
	/**
	 * An icon of 0 marks a type with no drawable; CTA_VISA, CTA_MASTER and HOTEL_GUARANTEE_CARD
	 * use it.
	 */
	CTA_VISA(6, "CTA Visa", false, true, 0),
	CTA_MASTER(7, "CTA Master", false, true, 0),
	UNION_PAY(8, "Union Pay", false, false, R.drawable.ic_cc_unionpay),
	DISCOVER_CARD(9, "Discover Card", false, false, R.drawable.ic_cc_discover),
	JAPAN_CREDIT(10, "JCB Intl", false, false, R.drawable.ic_cc_jcb),
	UATP(11, "UATP", false, false, R.drawable.ic_cc_uatp),
	CTA_DINER(12, "CTA Diner", false, true, R.drawable.ic_cc_uatp),
    AIR_PLUS(13,"Air Plus",false,true,R.drawable.ic_cc_air_plus),
    /**
     * Id 100 sits outside the 1 to 13 run, and id lookups only match exact values.
     */
    HOTEL_GUARANTEE_CARD(100, "Corporate Guarantee Card", false, false, 0);

	private int m_ccTypeId;
	private String m_ccTypeName;
	private int m_ccTypeIcon;
	private boolean m_isRootpassthroughAllowed;
    private boolean m_isAllowedInMgmtFeePassThrough;

	private CCType(int ccTypeId, String ccTypeName, boolean isRootPassthrough,boolean isAllowedInMgmtFeePassThrough, int ccTypeIcon) {
		m_ccTypeId = ccTypeId;
		m_ccTypeName = ccTypeName;
		m_ccTypeIcon = ccTypeIcon;
		m_isRootpassthroughAllowed = isRootPassthrough;
        m_isAllowedInMgmtFeePassThrough = isAllowedInMgmtFeePassThrough;
	}
	
	public int getCCTypeId() {
		return m_ccTypeId;
	}
	
	
	@Override 
	public int getTypeIcon() {
		return m_ccTypeIcon;
	}


	public boolean isRootpassthroughAllowed() {
		return m_isRootpassthroughAllowed;
	}
	
	@JsonCreator
	public static CCType deserialize(String type) {
		for(CCType cc : values()) {
			if(String.valueOf(cc.name()).equalsIgnoreCase(type) || String.valueOf(cc.m_ccTypeId).equalsIgnoreCase(type))
				return cc;
		}
		return null;
	}
	

	/**
	 * Linear scan over all constants that returns null for an unknown id, which CREATOR passes on
	 * unchanged.
	 */
	public static CCType deserialize(int ccId) {
		for(CCType cc : values()) {
			if(cc.m_ccTypeId == ccId)
				return cc;
		}
		return null;
	}
	

	public static CCType getCardTypeFromNumber(String creditCardNumber) {
		CCType cardType = null;
		
		if (creditCardNumber == null)
			return cardType; 

		// This read runs before the length check. An empty string or a non-digit first
		// character gives -1, whatever the length.
		int firstDigit = creditCardNumber.isEmpty() ? -1 : Character.digit(creditCardNumber.charAt(0), 10);

		// Only 16-character input is classified: "4111111111111111" gives VISA, a leading 5 gives
		// MASTERCARD, and any other length or first digit gives null.
		if (creditCardNumber.length() == 16) {
			switch(firstDigit) {
				case 4: return VISA;
				case 5 : return MASTERCARD;
			}
		}		

		return cardType;
	}
	
	/**
	 * Case-sensitive: 'V' gives VISA, 'M' gives MASTERCARD, and any other character throws a
	 * RuntimeException rather than returning null.
	 */
	public static CCType getCCType(char type) {
		CCType cCType = null;
		
		switch (type) {
			case 'V':
				cCType = VISA;
				break;
			case 'M':
				cCType = MASTERCARD;
				break;
		}
		
		if (cCType == null) {
			throw new RuntimeException("Unreachable Code");
		}
		
		return cCType;
	}

    /**
     * "VI" maps to VISA and "MC", "IK" or "CA" to MASTERCARD; any other code, null included,
     * throws a RuntimeException.
     */
    public static CCType getGdsCCType(String ccType) {
        if ("VI".equals(ccType))
            return VISA;
        else if ("MC".equals(ccType) || "IK".equals(ccType) || "CA".equals(ccType))
            return MASTERCARD;
        throw new RuntimeException("GDS CC Type did not match.");
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getCCTypeId());
	}
	
	public static final Parcelable.Creator<CCType> CREATOR = new Parcelable.Creator<CCType>() {
        public CCType createFromParcel(Parcel in) {
            return CCType.deserialize(in.readInt());
        }

        public CCType[] newArray(int size) {
            return new CCType[size];
        }
    };

    @Override
    public int getTypeId() {
        return getCCTypeId();
    }

    @Override
    public String getTypeName() {
        return m_ccTypeName;
    }

    @Override
    public boolean getIsAllowedInMgmtFeePassThrough(){
        return m_isAllowedInMgmtFeePassThrough;
    }

    @Override
    public String getItemId() {
        // The id as a decimal string, for example "13" for AIR_PLUS.
        return getCCTypeId() + "";
    }

    @Override
    public String getDisplayString() {
        return getTypeName();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Drawable getDrawable() {
        // Passes the stored resource id straight through, including 0 for the types declared
        // without an icon.
        return ResourceUtility.getDrawable(m_ccTypeIcon);
    }

    @Override
    public boolean isSelected(){
        return false;
    }

    @Override
    public Drawable getSelectedDrawable(boolean clickable) {
        return null;
    }

}
