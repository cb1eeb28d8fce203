/*
 * Models an expense report for a trip that holds a list of ExpenseItem and is bound from JSON by
 * Jackson. It moves between Android components as a Parcelable and takes part in approval screens
 * through IApprovableItem. Newly built reports start with NEW approval and booking status, and
 * getExpenseStatusString chooses one display label from those two statuses. The parcel write and
 * read order must match, and the items are nested using ExpenseItem.CREATOR.
 */
package com.alvovo.travolution.expense.models.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.approval.models.ApprovalItemType;
import com.alvovo.travolution.approval.models.ApprovalRecord;
import com.alvovo.travolution.approval.models.ApprovalType;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.expense.models.ExpenseCategory;
import com.alvovo.travolution.expense.models.item.ExpenseItem;
import com.alvovo.travolution.expense.models.status.ExpenseStatus;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.travolution.trip.models.status.TripStatus;

import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseReport implements Parcelable, IApprovableItem{
	private static final String TAG = ExpenseReport.class.getName();
	
	@JsonProperty("ExpenseName")
	private String expenseName;
	
	@JsonProperty("ExpenseStatus")
	private ExpenseStatus expenseStatus;
	
	/**
	 * Has no JSON key and no accessors here, so it only carries a value through the parcel.
	 */
	private ExpenseCategory expenseCategory;
	
	@JsonProperty("ExpenseId")
	private int expenseId;
	
	@JsonProperty("ExpenseBookingId")
	private String expenseBookingId;
	
	@JsonProperty("ExpenseReportName")
	private String expenseReportName;
	
	@JsonProperty("ExpenseItems")
	private List<ExpenseItem> expenseItems;
	
	@JsonProperty("GenerationTime")
	private Calendar generationTime;
	
	@JsonProperty("StartTime")
	private Calendar startTime;
	
	@JsonProperty("EndTime")
	private Calendar endTime;
	
	/**
	 * Not annotated for JSON; it can be set through setTripStatus and is carried in the parcel.
	 */
	private TripStatus tripStatus;
	
	/**
	 * Sets a default NEW/NEW status so getExpenseStatusString has a value when the JSON has no
	 * "ExpenseStatus"; the Parcel constructor skips this default and takes whatever status was
	 * written, possibly null.
	 */
	public ExpenseReport(){
		expenseStatus = new ExpenseStatus(ApprovalStatus.STATUS_NEW, BookingStatus.STATUS_NEW);
	}

	public int getExpenseId() {
		return expenseId;
	}

	public void setExpenseId(int expenseId) {
		this.expenseId = expenseId;
	}

	public String getExpenseBookingId() {
		return expenseBookingId;
	}

	public void setExpenseBookingId(String expenseBookingId) {
		this.expenseBookingId = expenseBookingId;
	}

	public String getExpenseReportName() {
		return expenseReportName;
	}

	public void setExpenseReportName(String expenseReportName) {
		this.expenseReportName = expenseReportName;
	}

	public Calendar getGenerationTime() {
		return generationTime;
	}

	public void setGenerationTime(Calendar generationTime) {
		this.generationTime = generationTime;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public TripStatus getTripStatus() {
		return tripStatus;
	}

	public void setTripStatus(TripStatus tripStatus) {
		this.tripStatus = tripStatus;
	}

	public List<ExpenseItem> getExpenseItems() {
		return expenseItems;
	}

	public void setExpenseItems(List<ExpenseItem> expenseItems) {
		this.expenseItems = expenseItems;
	}
	
	public String getExpenseName() {
		return expenseName;
	}

	public void setExpenseName(String expenseName) {
		this.expenseName = expenseName;
	}

	public ExpenseStatus getExpenseStatus() {
		return expenseStatus;
	}

	public void setExpenseStatus(ExpenseStatus expenseStatus) {
		this.expenseStatus = expenseStatus;
	}

	/**
	 * Prefers an approval label, then a booking label. Approval states DECLINED,
	 * PARTIALLY_APPROVED, PENDING and SEND_FOR_APPROVAL win outright, and booking states BOOKED,
	 * CANCELLED, PARTIALLY_BOOKED and TO_CANCEL come next. A NEW booking shows the approval label
	 * when there is one, e.g. the constructor default NEW/NEW shows the approval NEW text. Any
	 * other combination, or a null status, gives "".
	 */
	public String getExpenseStatusString(){
		if(expenseStatus != null){
			ApprovalStatus approvalStatus = expenseStatus.getApprovalStatus();
			if(approvalStatus != null){
				switch(approvalStatus){
				case STATUS_DECLINED:
				case STATUS_PARTIALLY_APPROVED:
				case STATUS_PENDING:
				case STATUS_SEND_FOR_APPROVAL:
					return approvalStatus.getDisplayString();
				default:
					break;
				}
			}
			
			BookingStatus bookingStatus = expenseStatus.getBookingStatus();
			if(bookingStatus != null){
				switch(bookingStatus){
				case STATUS_BOOKED:
				case STATUS_CANCELLED:
				case STATUS_PARTIALLY_BOOKED:
				case STATUS_TO_CANCEL:
					return bookingStatus.getDisplayString();
				// Reached only when the approval status was null or outside the four states above.
				case STATUS_NEW:
					if(approvalStatus !=null){
						return approvalStatus.getDisplayString();
					}else{
						return bookingStatus.getDisplayString();
					}
				default:
					break;
				}
			}
		}
		return "";
	}

	/* (non-Javadoc)
	 * @see com.alvovo.travolution.approval.models.IApprovableItem#getApprovalItemType()
	 */
	@Override
	public ApprovalItemType getApprovalItemType() {
		// Each report is presented to approval flows as a trip expense.
		return ApprovalItemType.EXPENSE_TRIP;
	}

	/* (non-Javadoc)
	 * @see com.alvovo.travolution.approval.models.IApprovableItem#getItemSummary()
	 */
	@Override
	public String getItemSummary() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.alvovo.travolution.approval.models.IApprovableItem#isOutOfPolicy()
	 */
	@Override
	public boolean isOutOfPolicy() {
		return false;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor field for field.
		dest.writeString(expenseName);
		dest.writeParcelable(expenseStatus, flags);
		dest.writeParcelable(expenseCategory, flags);
		dest.writeInt(expenseId);
		dest.writeString(expenseBookingId);
		dest.writeString(expenseReportName);
		// The item list is written as a count followed by each item's own writeToParcel; a null
		// list is written as a marker that createTypedArrayList turns back into null.
		dest.writeTypedList(expenseItems);
		dest.writeSerializable(generationTime);
		dest.writeSerializable(startTime);
		dest.writeSerializable(endTime);
		dest.writeParcelable(tripStatus, flags);
	}
	
	/**
	 * Reads fields in the exact order writeToParcel wrote them, restoring the item list through
	 * ExpenseItem.CREATOR.
	 */
	protected ExpenseReport(Parcel in) {
		expenseName = in.readString();
		expenseStatus = in.readParcelable(ExpenseStatus.class.getClassLoader());
		expenseCategory = in.readParcelable(ExpenseCategory.class.getClassLoader());
		expenseId = in.readInt();
		expenseBookingId = in.readString();
		expenseReportName = in.readString();
		expenseItems = in.createTypedArrayList(ExpenseItem.CREATOR);
		generationTime = (Calendar) in.readSerializable();
		startTime = (Calendar) in.readSerializable();
		endTime = (Calendar) in.readSerializable();
		tripStatus = in.readParcelable(TripStatus.class.getClassLoader());
	}

	/**
	 * CREATOR is used in Parcelable implementation.
	 */
	public static final Parcelable.Creator<ExpenseReport> CREATOR = new Parcelable.Creator<ExpenseReport>() {
		@Override
		public ExpenseReport createFromParcel(Parcel source) {
			return new ExpenseReport(source);
		}

		@Override
		public ExpenseReport[] newArray(int size) {
			return new ExpenseReport[size];
		}
	};

	@Override
	public List<ApprovalRecord> getApprovalRecords() {
		return null;
	}

	@Override
	public ApprovalType getApprovalType() {
		return null;
	}
	
}
