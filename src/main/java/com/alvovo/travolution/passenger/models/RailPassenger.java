/*
 * A rail passenger adds seat, fare, identity card and rail pricing data to the base passenger. It
 * appends those fields to the base Parcel data and reports the rail product. Its own CREATOR
 * rebuilds it as a RailPassenger, with the base fields read first by the inherited constructor.
 */
package com.alvovo.travolution.passenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.models.IdentityCardType;
import com.alvovo.travolution.rail.models.pricing.RailPriceData;
import com.alvovo.utility.StringUtility;

public class RailPassenger extends Passenger {

	/**
	 * Android looks up CREATOR on the concrete class, so this makes sure a parcelled rail
	 * passenger comes back with its rail fields.
	 */
	public static final Parcelable.Creator<RailPassenger> CREATOR = new Parcelable.Creator<RailPassenger>() {
		@Override
		public RailPassenger createFromParcel(Parcel source) {
			return new RailPassenger(source);
		}

		@Override
		public RailPassenger[] newArray(int size) {
			return new RailPassenger[size];
		}
	};

	@JsonProperty("CoachNumber")
	private String coachNumber;
	@JsonProperty("SeatNumber")
	private int seatNumber;
	@JsonProperty("TicketType")
	private String seatType;
	@JsonProperty("CabinClass")
	private String cabinClass;
	@JsonProperty("FareBasis")
	private String fareBasis;
	@JsonProperty("IdType")
	private IdentityCardType idType;
	@JsonProperty("IdNumber")
	private String idNumber;
	/**
	 * This field is separate from the base class field of the same name. The getter below and the
	 * Parcel code use this one.
	 */
	@JsonProperty("PriceInfo")
	private RailPriceData paxPriceDetails;

	public RailPassenger() {
		super();
	}

	public RailPassenger(PaxType paxType) {
		super(paxType);
	}

	public String getCoachNumber() {
		return coachNumber;
	}

	public int getSeatNumber() {
		return seatNumber;
	}

	public String getSeatType() {
		return seatType;
	}

	public String getCabinClass() {
		return cabinClass;
	}

	public String getFareBasis() {
		return fareBasis;
	}

	public IdentityCardType getIdType() {
		return idType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	/**
	 * The covariant return type gives callers rail pricing without a cast, and the value comes
	 * from this class's own field.
	 */
	@Override
	public RailPriceData getPaxPriceDetails() {
		return paxPriceDetails;
	}

	/**
	 * Joins coach and seat with " - " only when both are present. For example coach "B2" and seat
	 * 34 give "B2 - 34", a blank coach with seat 34 gives "34", and seat 0 gives just "B2".
	 */
	public String getSeatDetails() {
		StringBuilder sb = new StringBuilder();
		if (StringUtility.trimAndEmptyIsNull(coachNumber) != null) {
			sb.append(coachNumber);
		}
		if (seatNumber > 0) {
			sb.append((sb.length() > 0) ? " - " : "");
			sb.append(seatNumber);
		}
		return sb.toString();
	}

	@Override
	public Product getType() {
		return Product.RAIL;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields must come first, because the reading constructor calls super(in) before
		// it reads the rail fields.
		super.writeToParcel(dest, flags);
		dest.writeString(coachNumber);
		dest.writeInt(seatNumber);
		dest.writeString(seatType);
		dest.writeString(cabinClass);
		dest.writeString(fareBasis);
		// -1 marks a null id type. Any other value is an ordinal of IdentityCardType.
		dest.writeInt(idType == null ? -1 : idType.ordinal());
		dest.writeString(idNumber);
		dest.writeParcelable(paxPriceDetails, flags);
	}

	/**
	 * Reads the rail fields in the same order writeToParcel appends them after the base data.
	 */
	protected RailPassenger(Parcel in) {
		super(in);
		coachNumber = in.readString();
		seatNumber = in.readInt();
		seatType = in.readString();
		cabinClass = in.readString();
		fareBasis = in.readString();
		int tmpIdType = in.readInt();
		this.idType = tmpIdType == -1 ? null : IdentityCardType.values()[tmpIdType];
		idNumber = in.readString();
		this.paxPriceDetails = in.readParcelable(RailPriceData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
