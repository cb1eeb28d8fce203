/*
 * Describes one payment medium with its fees, pass-through amounts and optional post-paid and
 * part-paid Money values, as bound from JSON. The sub-type arrives as a raw integer. It becomes a
 * CCType, EBSPaymentMode or PayuPaymentOption depending on the medium, both in setSubType during
 * JSON binding and in the Parcel constructor. When parceled, medium and sub-type travel as the
 * enum ordinal and the sub-type's type id, with -1 for null, and are rebuilt on read.
 */
package com.alvovo.travolution.payment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.alvovo.travolution.common.models.Money;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "Medium" })
public class PaymentFeeElementModal implements Parcelable {
	@JsonProperty("Medium")
	private PaymentMediumType medium;
	// Not bound directly; it is set by the two-argument constructor or derived from the JSON Type
	// value in setSubType.
	private IPaymentMediumSubType subType;
	@JsonProperty("MediumName")
	private String mediumDisplayName;
    @JsonProperty("PayFee")
    private double payFee;
    @JsonProperty("payfeepassthrough")
    private double payfeepassthrough;
    @JsonProperty("STaxFee")
    private double serviceTaxFee;
    @JsonProperty("sTaxFeePassthrough")
    private double sTaxFeePassthrough;
    @JsonProperty("insFee")
    private double insuranceFee;
    @JsonProperty("supplierFee")
    private double supplierFee;
    @JsonProperty("supplierFeeForPassthrough")
    private double supplierFeeForPassthrough;
    @JsonProperty("rootpassthrough")
    private double rootpassthrough;
    @JsonProperty("passthrough")
    private double passthrough;
    @JsonProperty("postPaid")
    private Money postPaid;
    @JsonProperty("partPaid")
    private Money partPaid;
    @JsonProperty("isRootPreferred")
    private boolean isRootPreferred;
    
    public PaymentFeeElementModal() {}
    
    public PaymentFeeElementModal(PaymentMediumType type, IPaymentMediumSubType subType) {
    	this.medium = type;
    	this.subType = subType;
    }
    
	@JsonSetter("Type")
	public void setSubType(int subTypeVal) {
		// Depends on medium being set first: while medium is null the value is dropped, and
		// mediums other than those listed leave subType unchanged.
		if(medium != null) {
			if(medium.isCC() || medium.isOfflineCC() || medium.isRazorPay()) {
				subType = CCType.deserialize(subTypeVal);
			} else if(medium.isEBS()) {
				subType = EBSPaymentMode.getInstance(subTypeVal);
			} else if(medium.isPayU()) {
				subType = PayuPaymentOption.getInstance(subTypeVal);
			}
		}
	}

	public void setPayFee(double payFee) {
		this.payFee = payFee;
	}

	public void setServiceTaxFee(double serviceTaxFee) {
		this.serviceTaxFee = serviceTaxFee;
	}

	public PaymentMediumType getMedium() {
		return medium;
	}

	public void setMedium(PaymentMediumType medium) {
		this.medium = medium;
	}

	public String getMediumDisplayName() {
		return mediumDisplayName;
	}
	
	public IPaymentMediumSubType getSubType() {
		return subType;
	}

	public double getPayFee() {
		return payFee;
	}

	public double getPayfeepassthrough() {
		return payfeepassthrough;
	}

	public double getServiceTaxFee() {
		return serviceTaxFee;
	}

	public double getsTaxFeePassthrough() {
		return sTaxFeePassthrough;
	}

	public double getInsuranceFee() {
		return insuranceFee;
	}

	public double getSupplierFee() {
		return supplierFee;
	}

	public double getSupplierFeeForPassthrough() {
		return supplierFeeForPassthrough;
	}

	public double getRootpassthrough() {
		return rootpassthrough;
	}

	public double getPassthrough() {
		return passthrough;
	}

	public Money getPostPaid() {
		return postPaid;
	}

	public Money getPartPaid() {
		return partPaid;
	}

	public boolean isRootPreferred() {
		return isRootPreferred;
	}

	public String getItemId() {
		// medium must be non-null here. The result joins medium.getMedium() and the sub-type item
		// id, falling back to "0", so a medium whose getMedium() gives 4 and which has no sub-type
		// yields "4_0".
		return  "" + medium.getMedium() + "_" + (subType != null ? subType.getItemId() : "" + 0);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the contract for the Parcel constructor: medium ordinal, sub-type id,
		// display name, nine doubles, two Money parcelables, then a byte flag.
		dest.writeInt(medium != null ? medium.ordinal() : -1);
        dest.writeInt(subType != null ? subType.getTypeId() : -1);
		dest.writeString(this.mediumDisplayName);
		dest.writeDouble(this.payFee);
		dest.writeDouble(this.payfeepassthrough);
		dest.writeDouble(this.serviceTaxFee);
		dest.writeDouble(this.sTaxFeePassthrough);
		dest.writeDouble(this.insuranceFee);
		dest.writeDouble(this.supplierFee);
		dest.writeDouble(this.supplierFeeForPassthrough);
		dest.writeDouble(this.rootpassthrough);
		dest.writeDouble(this.passthrough);
		dest.writeParcelable(this.postPaid, flags);
		dest.writeParcelable(this.partPaid, flags);
		dest.writeByte(this.isRootPreferred ? (byte) 1 : (byte) 0);
	}

	protected PaymentFeeElementModal(Parcel in) {
		int mediumOrdinal = in.readInt();
        // Both ints are read before the range check, so the stream stays aligned for the fields
        // that follow. When the ordinal is -1 or out of range, medium and subType stay null.
        int subTypeId = in.readInt();
		if(mediumOrdinal >= 0 && mediumOrdinal < PaymentMediumType.values().length) {
			this.medium = PaymentMediumType.values()[mediumOrdinal];
			if(medium != null) {
				// As in setSubType, RazorPay maps to CCType and PayU to PayuPaymentOption; -1 (none) stays null.
				if(medium == PaymentMediumType.MEDIUM_CC || medium == PaymentMediumType.MEDIUM_OFFLINE_CC || medium.isRazorPay()) {
					subType = CCType.deserialize(subTypeId);
				} else if(medium == PaymentMediumType.EBS_PAYMENT_MEDIUM) {
					subType = EBSPaymentMode.getInstance(subTypeId);
				} else if(medium.isPayU() && subTypeId != -1) {
					subType = PayuPaymentOption.getInstance(subTypeId);
				}
			}
		}
		
		this.mediumDisplayName = in.readString();
		this.payFee = in.readDouble();
		this.payfeepassthrough = in.readDouble();
		this.serviceTaxFee = in.readDouble();
		this.sTaxFeePassthrough = in.readDouble();
		this.insuranceFee = in.readDouble();
		this.supplierFee = in.readDouble();
		this.supplierFeeForPassthrough = in.readDouble();
		this.rootpassthrough = in.readDouble();
		this.passthrough = in.readDouble();
		// Either Money comes back null if it was null when written.
		this.postPaid = in.readParcelable(Money.class.getClassLoader());
		this.partPaid = in.readParcelable(Money.class.getClassLoader());
		// Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
		this.isRootPreferred = in.readByte() != 0;
	}

	public static final Creator<PaymentFeeElementModal> CREATOR = new Creator<PaymentFeeElementModal>() {
		@Override
		public PaymentFeeElementModal createFromParcel(Parcel source) {
			return new PaymentFeeElementModal(source);
		}

		@Override
		public PaymentFeeElementModal[] newArray(int size) {
			return new PaymentFeeElementModal[size];
		}
	};
}
