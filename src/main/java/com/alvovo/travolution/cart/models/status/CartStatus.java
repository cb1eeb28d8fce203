/*
 * Holds a cart's five status parts: booking, payment, approval, used and invoice. It can be built
 * directly, from a pipe-separated string that Jackson passes to the String constructor, or from a
 * Parcel. The string order is booking, payment, approval, used, invoice, which differs from the
 * parcel order. isAmendable combines the booking and approval parts. Any part can be null.
 */
package com.alvovo.travolution.cart.models.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.travolution.status.InvoiceStatus;
import com.alvovo.travolution.status.PaymentStatus;
import com.alvovo.travolution.status.UsedStatus;

import java.io.Serializable;

public class CartStatus implements Parcelable, Serializable{
	private BookingStatus m_bookingStatus = null;
	private PaymentStatus m_paymentStatus = null;
	private UsedStatus m_usedStatus = null;
	private ApprovalStatus  m_approvalStatus = null;
	private InvoiceStatus m_invoiceStatus = null;

	
	
	public CartStatus(ApprovalStatus m_approvalStatus,BookingStatus m_bookingStatus,
			PaymentStatus m_paymentStatus, UsedStatus m_usedStatus,InvoiceStatus m_invoiceStatus) {
		this.m_approvalStatus = m_approvalStatus;
		this.m_bookingStatus = m_bookingStatus;
		this.m_paymentStatus = m_paymentStatus;
		this.m_usedStatus = m_usedStatus;
		this.m_invoiceStatus=m_invoiceStatus;
	}
	
	/**
	 * Lets Jackson build a status from a plain JSON string value.
	 */
	@JsonCreator
	public CartStatus(String status)
	{
		this.deserialize(status);
	}
	
	/**
	 * Returns the Approval status of cart.
	 * 
	 * @return ApprovalStatus: approval status for cart
	 */
	public ApprovalStatus getApprovalStatus() {
		return m_approvalStatus;
	}
	
	/**
	 * Returns the booking status of this cart.
	 * 
	 * @return BookingStatus: Booking status for cart
	 */
	public BookingStatus getBookingStatus() {
		return m_bookingStatus;
	}
	
	/**
	 * Gets the payment status.
	 * 
	 * @return PaymentStatus: Payment status for cart
	 */	
	public PaymentStatus getPaymentStatus() {
		return m_paymentStatus;
	}
	
	/**
	 * Gets the used status.
	 * 
	 * @return UsedStatus: Used status for cart
	 */
	public UsedStatus getUsedStatus() {
		return m_usedStatus;
	}
	/**
	 * Gets the Invoice status.
	 * 
	 * @return Invoice status : Invoice status of cart
	 */

	public InvoiceStatus getInvoiceStatus() {
		return m_invoiceStatus;
	}

	/**
	 * Deserialize the status string into relevant status
	 * @param status String
	 */
	public void deserialize(String status)
	{
		// The pipe is escaped because split takes a regex. Trailing empty parts are dropped, so
		// "B|P||" gives two parts: booking and payment are set, and the other three keep their
		// earlier values. A non-empty result still calls BookingStatus.deserialize even when the
		// text is empty. status must be non-null.
		String[] split = status.split("\\|");
		int i=0;
		if(split.length>0)
		{
			m_bookingStatus = BookingStatus.deserialize(split[i++]);
		}
		
		// Each later part is read only if the string still has one, so a short string leaves the
		// remaining fields untouched.
		if(i<split.length)
		{
			m_paymentStatus = PaymentStatus.deserialize(split[i++]);
		}
		
		if(i<split.length)
		{
			m_approvalStatus = ApprovalStatus.deserialize(split[i++]);
		}
		
		if(i<split.length)
		{
			m_usedStatus = UsedStatus.deserialize(split[i++]);
		}		
		
		if(i<split.length)
		{
			m_invoiceStatus = InvoiceStatus.deserialize(split[i++]);
		}	
}	
 /**
  * A booked cart is amendable whatever its approval says. Otherwise the approval status decides,
  * and when both are null the result is false.
  */
 public boolean isAmendable(){
	 if(getBookingStatus()!=null&&getBookingStatus().isBooked()){
		 return true;
	 }else{
		 if(getApprovalStatus()!=null)
		 return getApprovalStatus().isAmendable();
		 return false;
	 }
 }
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes each part as its enum ordinal, with -1 for null, in the order approval, booking,
		// payment, used, invoice. The Parcel constructor reads them back in exactly this order.
		dest.writeInt(m_approvalStatus==null?-1:m_approvalStatus.ordinal());
		dest.writeInt(m_bookingStatus==null?-1:m_bookingStatus.ordinal());
		dest.writeInt(m_paymentStatus==null?-1:m_paymentStatus.ordinal());
		dest.writeInt(m_usedStatus==null?-1:m_usedStatus.ordinal());
		dest.writeInt(m_invoiceStatus==null?-1:m_invoiceStatus.ordinal());
	}

	protected CartStatus(Parcel in) {
		int i = in.readInt();
		// Indexes values() by ordinal, so the writer and the reader must use the same enum
		// declaration order.
		m_approvalStatus = i==-1? null:ApprovalStatus.values()[i];
		i = in.readInt();
		m_bookingStatus = i==-1?null:BookingStatus.values()[i];
		i = in.readInt();
		m_paymentStatus = i==-1?null:PaymentStatus.values()[i];
		i = in.readInt();
		m_usedStatus = i==-1?null:UsedStatus.values()[i];
		i = in.readInt();
		m_invoiceStatus =i==-1?null:InvoiceStatus.values()[i];
	}

	/**
	 * Android uses this to rebuild a CartStatus from a Parcel and to allocate arrays of it.
	 */
	public static final Parcelable.Creator<CartStatus> CREATOR = new Parcelable.Creator<CartStatus>() {
		public CartStatus createFromParcel(Parcel in) {
			return new CartStatus(in);
		}

		public CartStatus[] newArray(int size) {
			return new CartStatus[size];
		}
	};
}
