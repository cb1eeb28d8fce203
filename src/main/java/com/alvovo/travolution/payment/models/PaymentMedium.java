/*
 * Describes one payment medium as bound from JSON, with its name, processing fee, medium and card
 * type, SSL and address flags, warning text and saved cards, and carries it through an Android
 * Parcel. The two enums travel as ordinals with -1 for null. The Parcel constructor must read
 * every value in the order writeToParcel writes it.
 */
package com.alvovo.travolution.payment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.common.models.Money;

import java.util.List;

public class PaymentMedium implements Parcelable {
	@JsonProperty("Name")
	private String displayName;
	@JsonProperty("ProcessingFee")
	private Money processingFee;
	@JsonProperty("PaymentMediumType")
	private PaymentMediumType type;
	@JsonProperty("CCType")
	private CCType ccType;
	@JsonProperty("IsSSLEnabled")
	private boolean isSSLEnabled;
	@JsonProperty("IsTakeAddress")
	private boolean isTakeAddress;
	@JsonProperty("WarningMessage")
	private String warningMessage;
	@JsonProperty("SavedCards")
	private List<CardInformation> savedCards;
	
	public PaymentMedium() { }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type == null ? -1 : this.type.ordinal());
		dest.writeInt(this.ccType != null ? this.ccType.ordinal() : -1);
		dest.writeString(this.displayName);
		dest.writeString(this.warningMessage);
		dest.writeParcelable(this.processingFee, flags);
		dest.writeByte(this.isSSLEnabled ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isTakeAddress ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.savedCards);
	}

	protected PaymentMedium(Parcel in) {
		int tmpType = in.readInt();
		// A -1 gives null; any other value is used directly as an index into values(), so it must
		// be an ordinal written by writeToParcel.
		this.type = tmpType == -1 ? null : PaymentMediumType.values()[tmpType];
		int tmpCcType = in.readInt();
		this.ccType = tmpCcType != -1 ? CCType.values()[tmpCcType] : null;
		this.displayName = in.readString();
		this.warningMessage = in.readString();
		this.processingFee = in.readParcelable(Money.class.getClassLoader());
		this.isSSLEnabled = in.readByte() != 0;
		this.isTakeAddress = in.readByte() != 0;
		// Gives null when a null list was written, matching how writeTypedList records null.
		this.savedCards = in.createTypedArrayList(CardInformation.CREATOR);
	}

	public static final Creator<PaymentMedium> CREATOR = new Creator<PaymentMedium>() {
		@Override
		public PaymentMedium createFromParcel(Parcel source) {
			return new PaymentMedium(source);
		}

		@Override
		public PaymentMedium[] newArray(int size) {
			return new PaymentMedium[size];
		}
	};
}
