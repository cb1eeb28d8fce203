/*
 * Holds the parameters of an insurance search and carries them through JSON and Parcel. Jackson
 * fills the annotated fields, while PlanCategory arrives as a code string through setPlanCategory,
 * which picks the category type from source, so source must already be set when that setter runs.
 * The Parcel pair writes and then reads the insurance fields and the inherited query fields in one
 * fixed sequence, storing enums as ordinals with -1 for null. getSearchQueryUniqueKey joins
 * source, plan code, sub category and the four option flags with pipes.
 */
package com.alvovo.travolution.insurance.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.insurance.models.BajajInsurancePlanCategory;
import com.alvovo.travolution.insurance.models.ICICIInsurancePlanCategory;
import com.alvovo.travolution.insurance.models.IInsurancePlanCategory;
import com.alvovo.travolution.insurance.models.InsuranceSource;
import com.alvovo.travolution.insurance.models.RelianceInsurancePlanCategory;
import com.alvovo.travolution.insurance.models.TataAIGInsurancePlanCategory;
import com.alvovo.travolution.insurance.models.TrawellInsuancePlanCategory;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"Source", "PlanCategory"})
public class InsuranceSearchQuery extends AbstractSearchQuery {

	private static final long serialVersionUID = -4420702219804905964L;
	
	@JsonProperty("Source")
	private InsuranceSource source;
	// Has no @JsonProperty of its own: JSON input reaches it only through setPlanCategory, and
	// parcels restore it through the concrete category's creator.
	private IInsurancePlanCategory planCategory;
	@JsonProperty("SubCategory")
	private String subCategory;
	@JsonProperty("IsAnnualMultiTrip")
	private boolean isAnnualMultiTrip;
	@JsonProperty("IsVisitingUSA")
	private boolean isVisitingUSA;
	@JsonProperty("IsVisitingAsia")
	private boolean isVisitingAsia;
	@JsonProperty("IsAddBenifits")
	private boolean isAddBenifits;
	@JsonProperty("TravelDays")
	private int travelDays;
	@JsonProperty("StartDate")
	private Calendar insuranceStartDate;
	@JsonProperty("EndDate")
	private Calendar insuranceEndDate;
	@JsonProperty("NumAdults")
	private int numberOfAdults;
	@JsonProperty("NumChildren")
	private int numberOfChild;
	@JsonProperty("AdultAges")
	private ArrayList<Calendar> adultsDOB;
	@JsonProperty("ChildAges")
	private ArrayList<Calendar> childrenDOB;
	
	public InsuranceSearchQuery() {
		super();
	}

	public InsuranceSource getSource() {
		return source;
	}

	public IInsurancePlanCategory getPlanCategory() {
		return planCategory;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public boolean isAnnualMultiTrip() {
		return isAnnualMultiTrip;
	}

	public boolean isVisitingUSA() {
		return isVisitingUSA;
	}

	public boolean isVisitingAsia() {
		return isVisitingAsia;
	}

	public boolean isAddBenifits() {
		return isAddBenifits;
	}

	public int getTravelDays() {
		return travelDays;
	}

	public Calendar getInsuranceStartDate() {
		return insuranceStartDate;
	}

	public Calendar getInsuranceEndDate() {
		return insuranceEndDate;
	}

	public int getNumberOfAdults() {
		return numberOfAdults;
	}

	public int getNumberOfChild() {
		return numberOfChild;
	}

	public ArrayList<Calendar> getAdultsDOB() {
		return adultsDOB;
	}

	public ArrayList<Calendar> getChildrenDOB() {
		return childrenDOB;
	}

	@Override
	public Calendar getStartTime() {
		return insuranceStartDate;
	}

	@Override
	public Calendar getEndTime() {
		return insuranceEndDate;
	}

	@JsonProperty("PlanCategory")
	public void setPlanCategory(String planCategoryCode) {
		// With a null source the call does nothing, so the code is ignored and planCategory keeps
		// its previous value; the code can only be interpreted once source is known.
		if (source != null) {
			// Each provider's domestic and international or overseas constants share one category
			// type; for example, TATA_AIG_OVERSEAS maps the code through
			// TataAIGInsurancePlanCategory.deserialize. The ten cases cover every current
			// constant, so default handles none of them.
			switch (source) {
				case BAJAJ_ALLIANZ:
				case BAJAJ_ALLIANZ_INTERNATIONAL:
					this.planCategory = BajajInsurancePlanCategory.deserialize(planCategoryCode);
					break;
				case RELIANCE:
				case RELIANCE_OVERSEAS:
					this.planCategory = RelianceInsurancePlanCategory.deserialize(planCategoryCode);
					break;
				case TATA_AIG:
				case TATA_AIG_OVERSEAS:
					this.planCategory = TataAIGInsurancePlanCategory.deserialize(planCategoryCode);
					break;
				case TRAWELL_TAG_DOMESTIC:
				case TRAWELL_TAG_INTERNATIONAL:
					this.planCategory = TrawellInsuancePlanCategory.deserialize(planCategoryCode);
					break;
				case ICICI_LOMBARD_DOMESTIC:
				case ICICI_LOMBARD_INTERNATIONAL:
					this.planCategory = ICICIInsurancePlanCategory.deserialize(planCategoryCode);
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public Calendar getFirstDepartureTime() {
		return null;
	}

	@Override
	public String getSearchQueryUniqueKey() {
		// Dereferences source and planCategory, so both must be non-null. For TATA_AIG (id 2),
		// plan code P, a null subCategory and all flags false, the key is
		// 2|P|null|false|false|false|false|. Travel days, dates and passenger counts are not part
		// of it, so queries that differ only in those produce the same key.
		StringBuilder sb = new StringBuilder();
		sb.append(source.getSourceId()).append("|");
		sb.append(planCategory.getPlanCode()).append("|");
		sb.append(subCategory).append("|");
		sb.append(isAnnualMultiTrip).append("|");
		sb.append(isVisitingUSA).append("|");
		sb.append(isVisitingAsia).append("|");
		sb.append(isAddBenifits).append("|");
		return sb.toString();
	}

	@Override
	public int getAdultCount() {
		return numberOfAdults;
	}

	@Override
	public int getChildCount() {
		return numberOfChild;
	}

	@Override
	public String getSearchQueryInfo() {
		return null;
	}

	@Override
	public String getSummary() {
		return null;
	}
	
	@Override
	public boolean isValidSearchQuery() {
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the parcel format: the constructor reads the same order, so adding,
		// removing or moving a field must change both. Source is stored as its ordinal, not its
		// sourceId, with -1 for null.
		dest.writeInt(this.source == null ? -1 : this.source.ordinal());
		// writeParcelable records the concrete category class, which lets the constructor read
		// through the interface type and still reach that class's creator.
		dest.writeParcelable(this.planCategory, flags);
		dest.writeString(this.subCategory);
		// Each boolean takes one byte, 1 or 0, and is read back as true when nonzero.
		dest.writeByte(isAnnualMultiTrip ? (byte) 1 : (byte) 0);
		dest.writeByte(isVisitingUSA ? (byte) 1 : (byte) 0);
		dest.writeByte(isVisitingAsia ? (byte) 1 : (byte) 0);
		dest.writeByte(isAddBenifits ? (byte) 1 : (byte) 0);
		dest.writeInt(this.travelDays);
		dest.writeSerializable(this.insuranceStartDate);
		dest.writeSerializable(this.insuranceEndDate);
		dest.writeInt(this.numberOfAdults);
		dest.writeInt(this.numberOfChild);
		dest.writeList(this.adultsDOB);
		dest.writeList(this.childrenDOB);
		
		// Fields inherited from AbstractSearchQuery follow the insurance fields and are written
		// here directly; their enums also use ordinals with -1 for null.
		dest.writeInt(this.queryType == null ? -1 : this.queryType.ordinal());
		dest.writeString(this.searchId);
		dest.writeInt(this.travelType == null ? -1 : this.travelType.ordinal());
		dest.writeInt(this.billingEntityId);
		dest.writeInt(this.customCodeForApprovalId);
		dest.writeInt(this.tripSearchQueryRefId);
		dest.writeByte(isPersonalBooking ? (byte) 1 : (byte) 0);
	}
	
	protected InsuranceSearchQuery(Parcel parcel) {
		int index = parcel.readInt();
		// Maps the ordinal through values()[index] to match the writer; passing it to
		// InsuranceSource.deserialize instead would treat ordinal 7 as sourceId 7 and give
		// TATA_AIG_OVERSEAS rather than TRAWELL_TAG_INTERNATIONAL.
		this.source = index == -1 ? null : InsuranceSource.values()[index];
		this.planCategory = parcel.readParcelable(IInsurancePlanCategory.class.getClassLoader());
		this.subCategory = parcel.readString();
		this.isAnnualMultiTrip = parcel.readByte() != 0;
		this.isVisitingUSA = parcel.readByte() != 0;
		this.isVisitingAsia = parcel.readByte() != 0;
		this.isAddBenifits = parcel.readByte() != 0;
		this.travelDays = parcel.readInt();
		this.insuranceStartDate = (Calendar) parcel.readSerializable();
		this.insuranceEndDate = (Calendar) parcel.readSerializable();
		this.numberOfAdults = parcel.readInt();
		this.numberOfChild = parcel.readInt();
		// readList appends into the fresh list, so a null list that writeList wrote comes back as
		// an empty ArrayList rather than null.
		this.adultsDOB = new ArrayList<Calendar>();
		parcel.readList(adultsDOB, Calendar.class.getClassLoader());
		this.childrenDOB = new ArrayList<Calendar>();
		parcel.readList(childrenDOB, Calendar.class.getClassLoader());
		
		// index is reused for the two inherited enum ordinals; the assignment inside the condition
		// reads the int once, then tests it for -1 before the lookup.
		this.queryType = (index = parcel.readInt()) == -1 ? null : Product.values()[index];
		this.searchId = parcel.readString();
		this.travelType = (index = parcel.readInt()) == -1 ? null : TravelType.values()[index];
		this.billingEntityId = parcel.readInt();
		this.customCodeForApprovalId = parcel.readInt();
		this.tripSearchQueryRefId = parcel.readInt();
		this.isPersonalBooking = parcel.readByte() != 0;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		return null;
	}
	
	
	public static final Parcelable.Creator<InsuranceSearchQuery> CREATOR = new Parcelable.Creator<InsuranceSearchQuery>() {

		@Override
		public InsuranceSearchQuery createFromParcel(Parcel source) {
			// Nothing is skipped here. The constructor starts directly at the source index.
			return new InsuranceSearchQuery(source);
		}

		@Override
		public InsuranceSearchQuery[] newArray(int size) {
			return new InsuranceSearchQuery[size];
		}

	};
}
