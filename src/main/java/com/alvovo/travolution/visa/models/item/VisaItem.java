/*
 * Models a visa booking as a cart item, holding the country, applicant, passport and processing
 * status read from JSON and copied through Android parcels. As a cart item it always reports the
 * VISA product and refuses every amendment. It treats every other item as equal when compared, and
 * it returns null for its id, start and end times, display text and item group. writeToParcel
 * writes the parent's fields first and then its own fields in a fixed order, which the Parcel
 * constructor reads back.
 */
package com.alvovo.travolution.visa.models.item;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.user.models.VisaType;

import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisaItem extends AbstractItem {

	private static final long serialVersionUID = 2008838459634825770L;

	@JsonProperty("VisaCountry")
	private Location visaCountry;

	@JsonProperty("VisaType")
	private VisaType visaType;

	@JsonProperty("VisaApplicationType")
	private String visaApplicationType;

	@JsonProperty("IsUrgent")
	private boolean isUrgentProcessing;

	@JsonProperty("AllowedEntries")
	private String maxAllowedEntries;

	@JsonProperty("ProcessingBranch")
	private String processingBranch;

	@JsonProperty("PassportNumber")
	private String passportNumber;

	/**
	 * A primitive int, so it stays 0 when the JSON omits the key.
	 */
	@JsonProperty("OldPassportCount")
	private int oldPassportCount;

	@JsonProperty("ProcessStatus")
	private String processStatus;

	@JsonProperty("ProcessSubStatus")
	private String processSubStatus;

	@JsonProperty("VisaResult")
	private String visaResult;

	@JsonProperty("Applicant")
	private Passenger visaApplicant;

	public VisaItem() {
	}

	public Location getVisaCountry() {
		return visaCountry;
	}

	public VisaType getVisaType() {
		return visaType;
	}

	public String getVisaApplicationType() {
		return visaApplicationType;
	}

	public boolean isUrgentProcessing() {
		return isUrgentProcessing;
	}

	public String getMaxAllowedEntries() {
		return maxAllowedEntries;
	}

	public String getProcessingBranch() {
		return processingBranch;
	}

	public String getPassportNumber() {
		return passportNumber;
	}

	public int getOldPassportCount() {
		return oldPassportCount;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public String getProcessSubStatus() {
		return processSubStatus;
	}

	public String getVisaResult() {
		return visaResult;
	}

	public Passenger getVisaApplicant() {
		return visaApplicant;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Product getType() {
		return Product.VISA;
	}

	@Override
	public boolean isAmendable() {
		return false;
	}

	@Override
	public boolean isAmendable(AmendmentType amendment) {
		return false;
	}

	@Override
	public String getItemId() {
		return null;
	}

	@Override
	public Calendar getStartTime() {
		return null;
	}

	@Override
	public Calendar getEndTime() {
		return null;
	}

	@Override
	public String getItemDisplayString() {
		return null;
	}

	@Override
	public AbstractItemGroup createNewItemGroup(AbstractItemGrouper grouper)
			throws Exception {
		return null;
	}

	@Override
	public int compareTo(AbstractItem another) {
		// Returns 0 for every item, so any ordering built on compareTo sees all visa items as
		// equal to each other and to other items.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.visaCountry, flags);
		// The enum is stored by its ordinal, with -1 for null; for example, the third constant is
		// written as 2. Reordering the enum's constants would change what earlier parcels decode
		// to.
		dest.writeInt(this.visaType == null ? -1 : this.visaType.ordinal());
		dest.writeString(this.visaApplicationType);
		// Written as one byte; the constructor reads any nonzero byte as true.
		dest.writeByte(this.isUrgentProcessing ? (byte) 1 : (byte) 0);
		dest.writeString(this.maxAllowedEntries);
		dest.writeString(this.processingBranch);
		dest.writeString(this.passportNumber);
		dest.writeInt(this.oldPassportCount);
		dest.writeString(this.processStatus);
		dest.writeString(this.processSubStatus);
		dest.writeString(this.visaResult);
		// The applicant is written last and must stay last in the constructor's reads.
		dest.writeParcelable(this.visaApplicant, flags);
	}

	/**
	 * Expects the parcel positioned at visaCountry, the first field writeToParcel writes.
	 */
	public VisaItem(Parcel parcel) {
		this.visaCountry = (Location) parcel
				.readParcelable(Location.class.getClassLoader());
		int tempVisaType = parcel.readInt();
		// -1 restores null, and any other value indexes values() directly, so an ordinal beyond
		// the enum's size throws ArrayIndexOutOfBoundsException.
		this.visaType = tempVisaType == -1 ? null : VisaType.values()[tempVisaType];
		this.visaApplicationType = parcel.readString();
		this.isUrgentProcessing = parcel.readByte() != 0;
		this.maxAllowedEntries = parcel.readString();
		this.processingBranch = parcel.readString();
		this.passportNumber = parcel.readString();
		this.oldPassportCount = parcel.readInt();
		this.processStatus = parcel.readString();
		this.processSubStatus = parcel.readString();
		this.visaResult = parcel.readString();
		// Passenger's class loader is passed so the parcel can rebuild that type.
		this.visaApplicant = (Passenger) parcel.readParcelable(Passenger.class
				.getClassLoader());
	}

	public static final Parcelable.Creator<VisaItem> CREATOR = new Parcelable.Creator<VisaItem>() {

		@Override
		public VisaItem createFromParcel(Parcel source) {
			return new VisaItem(source);
		}

		@Override
		public VisaItem[] newArray(int size) {
			return new VisaItem[size];
		}
	};

}
