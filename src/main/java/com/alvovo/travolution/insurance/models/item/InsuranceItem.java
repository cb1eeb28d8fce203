/*
 * Holds one insurance booking item: provider source, plan type, cover dates, insured applicants
 * and price. Jackson fills it from JSON, skipping keys that match no property, and callers read it
 * through getters. It reports Product.INSURANCE as its type. The Parcel pair stores the insurance
 * fields in a fixed order, with the source as an enum ordinal and -1 for null.
 */
package com.alvovo.travolution.insurance.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.insurance.models.InsurancePriceData;
import com.alvovo.travolution.insurance.models.InsuranceSource;
import com.alvovo.travolution.passenger.models.InsuranceApplicant;
import com.alvovo.travolution.product.models.Product;

import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceItem extends AbstractItem {

	@JsonProperty("Source")
	private InsuranceSource source;
	@JsonProperty("PlanType")
	private String planType;
	@JsonProperty("StartDate")
	private Calendar insuranceStartDate;
	@JsonProperty("EndDate")
	private Calendar insuranceEndDate;
	@JsonProperty("Passengers")
	private List<InsuranceApplicant> insuredPersons;
	@JsonProperty("PriceInfo")
	private InsurancePriceData itemPrice;
	
	public InsuranceItem() {
	}
	
	public InsuranceSource getSource() {
		return source;
	}

	public String getPlanType() {
		return planType;
	}

	public Calendar getInsuranceStartDate() {
		return insuranceStartDate;
	}

	public Calendar getInsuranceEndDate() {
		return insuranceEndDate;
	}

	public List<InsuranceApplicant> getInsuredPersons() {
		return insuredPersons;
	}
	
	public InsurancePriceData getItemPrice() {
		return itemPrice;
	}

	@Override
	public Product getType() {
		return Product.INSURANCE;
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
	public AbstractItemGroup createNewItemGroup(AbstractItemGrouper grouper)
			throws Exception {
		return null;
	}

	@Override
	public String getItemId() {
		return null;
	}

	@Override
	public boolean isAmendable() {
		return false;
	}

	@Override
	public boolean isAmendable(AmendmentType amendmentType) {
		return false;
	}

	@Override
	public int compareTo(AbstractItem another) {
		return 0;
	}
	
	@Override
	public String getItemDisplayString() {
		return null;
	}

	
	/*******************************************************PARSEBALE*************************************************************/
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		// Stored by ordinal, not by sourceId, so the reader must map it back with values()[index]
		// and not with deserialize; for example, ordinal 3 is TATA_AIG_OVERSEAS, whose sourceId is
		// 7.
		dest.writeInt(this.source == null ? -1 : this.source.ordinal());
		dest.writeString(this.planType);
		// Calendar is Serializable, so each date goes through Java serialization rather than field
		// by field.
		dest.writeSerializable(this.insuranceStartDate);
		dest.writeSerializable(this.insuranceEndDate);
		// Paired with createTypedArrayList and InsuranceApplicant.CREATOR in the constructor; both
		// sides must use the same applicant format.
		dest.writeTypedList(this.insuredPersons);
		// writeParcelable records the concrete class name ahead of the data so readParcelable can
		// find InsurancePriceData.CREATOR.
		dest.writeParcelable(this.itemPrice, flags);
	}

	public InsuranceItem(Parcel parcel) {
		// Reads the insurance fields in the same relative order writeToParcel appends them; -1
		// restores a null source.
		int index = parcel.readInt();
		this.source = index == -1 ? null : InsuranceSource.values()[index];
		this.planType = parcel.readString();
		this.insuranceStartDate = (Calendar) parcel.readSerializable();
		this.insuranceEndDate = (Calendar) parcel.readSerializable();
		this.insuredPersons = parcel.createTypedArrayList(InsuranceApplicant.CREATOR);
		// The price is written with writeParcelable, so it goes through
		// InsurancePriceData.CREATOR, which skips its own leading type string.
		this.itemPrice = parcel.readParcelable(InsurancePriceData.class.getClassLoader());
	}

	public static final Parcelable.Creator<InsuranceItem> CREATOR = new Parcelable.Creator<InsuranceItem>() {

		@Override
		public InsuranceItem createFromParcel(Parcel source) {
			return new InsuranceItem(source);
		}

		@Override
		public InsuranceItem[] newArray(int size) {
			return new InsuranceItem[size];
		}
	};
}
