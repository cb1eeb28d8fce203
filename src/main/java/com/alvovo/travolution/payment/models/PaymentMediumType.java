/*
 * Enumerates payment mediums. Each carries a short code, a display name, optional icon and warning
 * resource ids, a management-fee pass-through flag, a sub-type flag and an enabled flag. The code
 * string is the only serialized form: serialize and writeToParcel write it out, and deserialize
 * maps it back to a constant, both as the Jackson creator and through the Parcelable CREATOR. A
 * resource id of 0 means none, so the icon and warning accessors fall back to null and an empty
 * string. Sub-type lists come from EBSPaymentMode or PayuPaymentOption, and only for those two
 * mediums.
 */
package com.alvovo.travolution.payment.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

import java.util.List;

public enum PaymentMediumType implements Parcelable {
	/**
	 * Constructor arguments in order are code, display name, icon drawable id, warning string id,
	 * allowed in management-fee pass-through, has sub-types and enabled; 0 for either resource id
	 * means the medium has none.
	 */
	MEDIUM_DEPOSIT ("D", "Deposit", R.drawable.ic_deposit, R.string.warningD, true, false, true),
	MEDIUM_CC("C", "Credit Card", R.drawable.ic_credit_card, R.string.warningC, true, true, true),
	MEDIUM_OFFLINE_CC("F", "Offline CC", R.drawable.ic_offline_cc, 0, true, true, true),
	MEDIUM_CREDIT ("R", "Credit", R.drawable.ic_credit, R.string.warningR, false, false, true),
	MEDIUM_PASS_THROUGH("P", "Credit Card by Airline", 0, 0, false, false, false),
	MEDIUM_ALL("A", "All", 0, 0, false, false, false),
	MEDIUM_DIST_DEPOSIT ("I", "Distributor Deposit", 0, R.string.warningI, false, false, false),
	MEDIUM_POST_PAID ("O", "PostPaid", 0, R.string.warningO, true, false, false),

	TECHPROCESS ("T", "Tech Process", 0, R.string.warningT, false, false, false),
	CASH_ON_DELIVERY ("K", "Cash on Delivery", 0, R.string.warningK, true, false, false),
	EBL_WALLET ("W", "Easy Bill Wallet", 0, R.string.warningW, false, false, false),
	REWARD_POINTS ("V", "Reward Points", 0, R.string.warningV, false, false, false),
	VOUCHER_DISCOUNT ("U", "Voucher Discount", 0, 0, false, false, false),
	WINYATRA ("Y", "WY Deposit", 0, R.string.warningY, false, false, false),
	CITRUS ("S", "CITRUS", R.drawable.ic_citrus, R.string.warningS, false, false, false),
	PAYWORLD ("L", "Payworld", R.drawable.ic_payworld, R.string.warningL, false, false, false),
	CCAVENUE ("N", "CCAvenue", R.drawable.ic_ccavenue, R.string.warningN, false, false, false),

	WINYATRA_CREDIT ("E", "WY Credit", 0, 0, false, false, false),
	ATOM ("M", "Atom Paynetz ", R.drawable.ic_atom, R.string.warningM, false, false, false),
	CTM_CREDIT("H", "CTM Credit", R.drawable.ic_ctm_credit, R.string.warningH, true, false, true),
	PAYZIPPY("Z", "payzippy", 0, 0, false, false, false),
	NAVISION("G", "navision", 0, 0, false, false, false),
	CCAVENUE_NEW("B", "CCAVENUE", R.drawable.ic_credit_card, R.string.warningB, true, false, true),
	PAYTM ("Q", "PAYTM", R.drawable.ic_paytm, 0, false, false, false),
	HDFC_NETBANKING ("J", "HDFC", R.drawable.ic_hdfc, 0, false, false, false),
	PAYPAL ("X", "PayPal", R.drawable.ic_paypal, 0, false, false, false),
	PART_PAYMENT_MEDIUM ("1", "ToBePaidLater", 0, 0, true, false, false),
	EBS_PAYMENT_MEDIUM ("2", "EBS", R.drawable.ic_ebs, 0, false, true, false),
	MEDIUM_ROOT_PASSTHROUGH ("4", "Root Passthrough", 0, R.string.warning4, false, false, false),
	UPI_PAYMENT_MEDIUM ("3", "UPI", R.drawable.ic_upi, 0, false, false, false),
	PAYU_PAYMENT_MEDIUM ("5", "PayU", R.drawable.ic_payu, 0, false, true, false),

	BTA ("cc_bta", "BTA", R.drawable.ic_bta, 0, false, true, false),

	CTA_MASTER ("cc_cta_master", "CTA Master", R.drawable.ic_cc_master, 0, false, true, false),

	CTA_VISA ("cc_cta_visa", "CTA Visa", R.drawable.ic_cc_visa, 0, false, true, false),

	HOTEL_GUARANTEE_CARD ("cc_hotel_guarantee", "Corporate Guarantee Card", R.drawable.ic_bta, 0, false, true, false),

	VIRTUAL_CARD_PAYMENT_MEDIUM("vCard", "Virtual Card", R.drawable.ic_credit_card, 0, true, false, true),
	RAZORPAY("RazorPay", "RazorPay", R.drawable.ic_credit_card, 0, true, false, true),
	RAZORPAY_S2S("RazorPayS2S", "RazorPayS2S", R.drawable.ic_credit_card, 0, true, false, true);

	/**
	 * Code string matched by deserialize; the codes below are distinct even ignoring case, so a
	 * lookup by code can resolve to at most one constant.
	 */
	private String m_medium;
	private String m_mediumString;
	private boolean m_isAllowedInMgmtFeePassThrough;
	private int m_mediumIcon;
	private int m_warningMessage;
	private boolean m_hasSubTypes;
	private boolean m_isEnabled;
	private Class viewHandlerClass;

	PaymentMediumType(final String id, final String paymentMode, int icon, int warningMsg, boolean isAllowedInMgmtFeePassThrough, boolean hasSubTypes, boolean isEnabled) {
		m_medium = id;
		m_mediumString = paymentMode;
		m_isAllowedInMgmtFeePassThrough = isAllowedInMgmtFeePassThrough;
		m_mediumIcon = icon;
		m_warningMessage = warningMsg;
		m_hasSubTypes = hasSubTypes;
		m_isEnabled = isEnabled;
	}

	public String getMedium() {
		return m_medium;
	}

	public String getMediumString() {
		return m_mediumString;
	}

	public int getMediumIconId() {
		return m_mediumIcon;
	}

	/**
	 * The warning is resolved only for a positive id; MEDIUM_OFFLINE_CC, for example, has 0 and
	 * yields an empty string without any resource lookup.
	 */
	public CharSequence getWarningMessage() {
		return m_warningMessage > 0 ? ResourceUtility.getString(m_warningMessage) : "";
	}

	/**
	 * Returns null when no icon id is set, so callers must handle mediums such as MEDIUM_ALL that
	 * carry 0.
	 */
	public Drawable getMediumIcon(BaseActivity baseActivity) {
		if (m_mediumIcon > 0) {
			return baseActivity.getResources().getDrawable(m_mediumIcon);
		}
		return null;
	}

	public boolean getIsAllowedInMgmtFeePassThrough() {
		return m_isAllowedInMgmtFeePassThrough;
	}

	public String serialize() {
		return m_medium+"";
	}

	
	/**
	 * Joins the medium char and the sub-type number with a colon, e.g. 'C' and 2 give "C:2".
	 */
	public static String getPaymentModeWithSubType(char paymentMedium, int paymentSubType){
		String paymentMode = paymentMedium + ":" + paymentSubType;
		return paymentMode;
	}

	/**
	 * Scans values() in declaration order and returns the first match; the full-string comparison
	 * ignores case, so "c" and "C" both give MEDIUM_CC. Null or an unmatched code returns null,
	 * and an empty string throws from charAt(0) before any comparison.
	 */
	@JsonCreator
	public static PaymentMediumType deserialize(final String medium) {
		if (medium != null) {
			for (PaymentMediumType paymentMedium : values()) {
				if (paymentMedium.getMedium().equals(medium.charAt(0)) || paymentMedium.getMedium().equalsIgnoreCase(medium)) {
					return paymentMedium;
				}
			}
		}
		return null;
	}

	private static final long serialVersionUID = 1L;

	public int describeContents() {
		return 0;
	}

	/**
	 * Only the code is parcelled, and createFromParcel rebuilds the constant through deserialize,
	 * so an unmatched code comes back as null.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serialize());
	}

	public static final Parcelable.Creator<PaymentMediumType> CREATOR
	= new Parcelable.Creator<PaymentMediumType>() {
		public PaymentMediumType createFromParcel(Parcel in) {
			return deserialize(in.readString());
		}

		public PaymentMediumType[] newArray(int size) {
			return new PaymentMediumType[size];
		}
	};

	public boolean isCC() {
		return (this == MEDIUM_CC);
	}

	public boolean isOfflineCC() {
		return (this == MEDIUM_OFFLINE_CC);
	}

	public boolean isEBS() {
		return (this == EBS_PAYMENT_MEDIUM);
	}

	public boolean isPayU() {
		return (this == PAYU_PAYMENT_MEDIUM);
	}

	/**
	 * Treats RAZORPAY and RAZORPAY_S2S alike, so callers can branch once for both.
	 */
	public boolean isRazorPay() {
		return (this == RAZORPAY || this == RAZORPAY_S2S);
	}

	public boolean isCCAvenue() {
		return (this == CCAVENUE_NEW);
	}

	/**
	 * Only EBS and PayU return a list, which their enum's getEnabledSubTypes builds fresh on each
	 * call; every other medium returns null, so callers must check for null.
	 */
	public List<IPaymentMediumSubType> getSubTypes(){
		if (isEBS()) {
			return EBSPaymentMode.getEnabledSubTypes();
		} else if (isPayU()) {
			return PayuPaymentOption.getEnabledSubTypes();
		}
		return null;
	}

	/**
	 * Returns the last constructor flag; MEDIUM_DEPOSIT, MEDIUM_CC and CTM_CREDIT are among the
	 * mediums that set it.
	 */
	public boolean isEnabled() {
		return m_isEnabled;
	}
}
