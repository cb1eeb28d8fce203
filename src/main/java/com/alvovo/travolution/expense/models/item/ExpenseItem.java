/*
 * Holds one expense line item that Jackson fills from server JSON and that Android passes between
 * components as a Parcelable. Most members are bound straight from JSON keys, while the nested
 * "Invoices" object is split by setInvoices into invoiceDescription and imageLocation.
 * getItemSummary turns the category, city and dates into one short display line. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, and CREATOR connects the
 * two.
 */
package com.alvovo.travolution.expense.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.travolution.expense.models.ExpenseCategory;
import com.alvovo.travolution.expense.models.ExpenseSubCategory;
import com.alvovo.travolution.expense.models.ExpenseSubType;
import com.alvovo.travolution.expense.models.ExpenseType;
import com.alvovo.utility.DateUtility;

import java.util.Calendar;

/**
 * JSON keys with no matching property are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseItem implements Parcelable {
	
	@JsonProperty("ItemStatus")
	private String itemStatus;
	
	@JsonProperty("GenerationTime")
	private String generationTime;
	
	@JsonProperty("StartDateWithoutTime")
	private String startDateWithoutTime;
	
	@JsonProperty("EndDateWithOutTime")
	private String endDateWithOutTime;
	
	@JsonProperty("Category")
	private ExpenseCategory m_expenseCategory;

	@JsonProperty("SubCategory")
	private ExpenseSubCategory m_expenseSubCategory;
	
	@JsonProperty("Type")
	private ExpenseType m_expenseType;
	
	@JsonProperty("SubType")
	private ExpenseSubType m_expenseSubType;
	
	@JsonProperty("Currency")
	private String currencyCode;
	
	/**
	 * Bound from the JSON key "City"; getItemSummary prints it in front of the bracketed date
	 * range.
	 */
	@JsonProperty("City")
	private String locationCode;
	
	/**
	 * The Calendar start date; the string StartDateWithoutTime is bound separately from its own
	 * key and is never derived from this value.
	 */
	@JsonProperty("StartDate")
	private Calendar startDate;
	
	@JsonProperty("EndDate")
	private Calendar endDate;
	
	@JsonProperty("RequestedAmount")
	private int requestAmount;
	
	@JsonProperty("IsDom")
	private boolean isDomestic;
	
	/**
	 * Has no JSON key of its own: it is set by setInvoices from "ImageURL", or through
	 * setImageLocation, and it travels in the parcel.
	 */
	private String imageLocation;
	
	@JsonProperty("ReasonForAllowance")
	private String reasonForAllowance;
	/**
	 * Like imageLocation, this is filled from the "InvoiceInfo" entry of the Invoices object
	 * rather than from a top-level key.
	 */
	private String invoiceDescription;
	
	/**
	 * Jackson creates the object through this no-argument constructor before filling it, so every
	 * field starts as null, 0 or false.
	 */
	public ExpenseItem(){
		
	}
	
	
	public ExpenseCategory getExpenseCategory() {
		return m_expenseCategory;
	}
	public ExpenseSubCategory getExpenseSubCategory() {
		return m_expenseSubCategory;
	}
	public ExpenseType getExpenseType() {
		return m_expenseType;
	}
	public ExpenseSubType getExpenseSubType() {
		return m_expenseSubType;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getLocationCode() {
		return locationCode;
	}
	public Calendar getStartDate() {
		return startDate;
	}
	public Calendar getEndDate() {
		return endDate;
	}
	public int getRequestAmount() {
		return requestAmount;
	}
	public boolean isDomestic() {
		return isDomestic;
	}
	
	public String getImageLocation() {
		return imageLocation;
	}


	public String getReasonForAllowance() {
		return reasonForAllowance;
	}


	public String getInvoiceDescription() {
		return invoiceDescription;
	}
	
	/**
	 * Receives the raw "Invoices" node, e.g. {"InvoiceInfo":"Taxi","ImageURL":"u"} sets both
	 * fields; a key that is absent leaves its field unchanged, and a key whose value is JSON null
	 * yields the text "null" because get returns a null node rather than Java null.
	 */
	@JsonProperty("Invoices")
	public void setInvoices(JsonNode invoices){
		if(invoices != null){
			if(invoices.get("InvoiceInfo") != null){
				invoiceDescription = invoices.get("InvoiceInfo").asText();
			}
			if(invoices.get("ImageURL") != null){
				imageLocation = invoices.get("ImageURL").asText();
			}
		}
	}

	/**
	 * Builds "Category- City(start-end)", e.g. category "Travel" with city "BLR" and both dates
	 * gives "Travel- BLR(" + start + "-" + end + ")"; without a category only the city part
	 * appears, and with everything null the result is "".
	 */
	public String getItemSummary(){
		StringBuilder itemSummary = new StringBuilder();
		
		if(getExpenseCategory()!=null){
			itemSummary.append(m_expenseCategory.getName());
			itemSummary.append("- ");
		}
		// All three must be present, since the dates are dereferenced; if any one is missing the
		// whole city/date part is left out.
		if(locationCode!=null && startDate!=null && endDate!=null){
			itemSummary.append(locationCode);
			itemSummary.append("(");
			itemSummary.append(DateUtility.getDateInDDMMM(startDate.getTime()));
			itemSummary.append("-");
			itemSummary.append(DateUtility.getDateInDDMMM(endDate.getTime()));
			itemSummary.append(")");
		}
		
		return itemSummary.toString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the parcel format: the Parcel constructor reads back exactly
		// this sequence, so any added, removed or reordered field must change both methods
		// together.
		dest.writeParcelable(m_expenseCategory, flags);
		dest.writeParcelable(m_expenseSubCategory, flags);
		dest.writeParcelable(m_expenseType, flags);
		dest.writeParcelable(m_expenseSubType, flags);
		dest.writeString(currencyCode);
		dest.writeString(locationCode);
		// Calendars are written with Java serialization, and the constructor casts them back to
		// Calendar.
		dest.writeSerializable(startDate);
		dest.writeSerializable(endDate);
		dest.writeInt(requestAmount);
		// The boolean is stored as the byte 1 or 0 and read back as "not zero".
		dest.writeByte(isDomestic ? (byte) 1 : (byte) 0);
		dest.writeString(imageLocation);
		dest.writeString(reasonForAllowance);
		dest.writeString(invoiceDescription);
		dest.writeString(itemStatus);
		dest.writeString(generationTime);
		dest.writeString(startDateWithoutTime);
		dest.writeString(endDateWithOutTime);
	}

	protected ExpenseItem(Parcel in) {
		// Each nested Parcelable is read with its own class's loader so the unmarshalling can find
		// the concrete class.
		m_expenseCategory = in.readParcelable(ExpenseCategory.class
				.getClassLoader());
		m_expenseSubCategory = in.readParcelable(ExpenseSubCategory.class
				.getClassLoader());
		m_expenseType = in.readParcelable(ExpenseType.class.getClassLoader());
		m_expenseSubType = in.readParcelable(ExpenseSubType.class
				.getClassLoader());
		currencyCode = in.readString();
		locationCode = in.readString();
		startDate = (Calendar) in.readSerializable();
		endDate = (Calendar) in.readSerializable();
		requestAmount = in.readInt();
		isDomestic = in.readByte() != 0;
		imageLocation = in.readString();
		reasonForAllowance = in.readString();
		invoiceDescription = in.readString();
		itemStatus = in.readString();
		generationTime = in.readString();
		startDateWithoutTime = in.readString();
		endDateWithOutTime = in.readString();
	}

	/**
	 * The Android framework looks up this static field to rebuild items, including inside
	 * ExpenseReport's typed list.
	 */
	public static final Parcelable.Creator<ExpenseItem> CREATOR = new Parcelable.Creator<ExpenseItem>() {
		@Override
		public ExpenseItem createFromParcel(Parcel source) {
			return new ExpenseItem(source);
		}

		@Override
		public ExpenseItem[] newArray(int size) {
			return new ExpenseItem[size];
		}
	};


	public void setM_expenseCategory(ExpenseCategory m_expenseCategory) {
		this.m_expenseCategory = m_expenseCategory;
	}


	public void setM_expenseSubCategory(ExpenseSubCategory m_expenseSubCategory) {
		this.m_expenseSubCategory = m_expenseSubCategory;
	}


	public void setM_expenseType(ExpenseType m_expenseType) {
		this.m_expenseType = m_expenseType;
	}


	public void setM_expenseSubType(ExpenseSubType m_expenseSubType) {
		this.m_expenseSubType = m_expenseSubType;
	}


	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}


	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}


	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}


	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}


	public void setRequestAmount(int requestAmount) {
		this.requestAmount = requestAmount;
	}


	public void setDomestic(boolean isDomestic) {
		this.isDomestic = isDomestic;
	}


	public void setImageLocation(String imageLocation) {
		this.imageLocation = imageLocation;
	}


	public void setReasonForAllowance(String reasonForAllowance) {
		this.reasonForAllowance = reasonForAllowance;
	}


	public void setInvoiceDescription(String invoiceDescription) {
		this.invoiceDescription = invoiceDescription;
	}


	public String getItemStatus() {
		return itemStatus;
	}


	public void setItemStatus(String itemStatus) {
		this.itemStatus = itemStatus;
	}


	public String getGenerationTime() {
		return generationTime;
	}


	public void setGenerationTime(String generationTime) {
		this.generationTime = generationTime;
	}


	public String getStartDateWithoutTime() {
		return startDateWithoutTime;
	}


	public void setStartDateWithoutTime(String startDateWithoutTime) {
		this.startDateWithoutTime = startDateWithoutTime;
	}


	public String getEndDateWithOutTime() {
		return endDateWithOutTime;
	}


	public void setEndDateWithOutTime(String endDateWithOutTime) {
		this.endDateWithOutTime = endDateWithOutTime;
	}
}
