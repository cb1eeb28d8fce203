/*
 * Maps each of the twenty-one booking statuses to a one-character wire code and a string resource.
 * serialize emits the code, and deserialize, which Jackson and the Parcel creator also use, scans
 * the constants for it, so parcels and JSON carry the same single-character string. Checks for one
 * status sit beside grouping predicates for booked, ever-booked and abortable statuses, plus a
 * mapping that collapses early-stage statuses to STATUS_NEW for display under a trip.
 */
package com.alvovo.travolution.status;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

/**
 * Represents the statuses of Bookings.
 */
public enum BookingStatus implements Parcelable {
	STATUS_NEW('N', R.string.booking_status_new),
	STATUS_INITIATED('I', R.string.booking_status_initiated),
	STATUS_BLOCKED('L', R.string.booking_status_blocked),
	STATUS_BOOKED('B', R.string.booking_status_booked),
	STATUS_USED('U', R.string.booking_status_used),
	STATUS_ABORTED('A', R.string.booking_status_aborted),
	STATUS_TO_CANCEL('T', R.string.booking_status_cancelled),
	STATUS_CANCELLED('C', R.string.booking_status_cancelled),
	STATUS_PARTIALLY_BOOKED('P', R.string.booking_status_partially_booked),
	STATUS_DELIVERY_PENDING('D', R.string.booking_status_delivery_pending),
	STATUS_VOID('V', R.string.booking_status_void),
	STATUS_REQUEST('R', R.string.booking_status_request),
	STATUS_SAVED_REQUEST('Q', R.string.booking_status_saved_request),
	STATUS_SUPPLIER_AMENDED('S', R.string.booking_status_supplier_amended),
	STATUS_MANUAL('M', R.string.booking_status_manual),
	STATUS_TDR_FILED('F', R.string.booking_status_tdr_filed),
	STATUS_PROCESSING('O', R.string.booking_status_processing),
	STATUS_PROCESSED('E', R.string.booking_status_processed),
	STATUS_REIMBURSED('G', R.string.booking_status_reimbursed),
	STATUS_AWAITING_OPTIONS('W', R.string.booking_status_awaiting_options),
	STATUS_NEEDS_RECONSIDER('X', R.string.booking_status_needs_reconsider)
	;

	/**
	 * Reads back the code string written by writeToParcel; a code with no matching constant yields
	 * null.
	 */
	public static final Parcelable.Creator<BookingStatus> CREATOR = new Parcelable.Creator<BookingStatus>() {
		@Override
		public BookingStatus createFromParcel(Parcel in) {
			return BookingStatus.deserialize(in.readString());
		}

		@Override
		public BookingStatus[] newArray(int size) {
			return new BookingStatus[size];
		}
	};


	/**
	 * Wire code; all twenty-one codes differ, so each maps back to exactly one constant.
	 */
	private char mStatusValue;
	private int mDisplayString;


	BookingStatus(final char statusValue, @StringRes final int displayString) {
		mStatusValue = statusValue;
		mDisplayString = displayString;
	}


	public String serialize() {
		return "" + mStatusValue;
	}

	/**
	 * Needs a non-null result from StringUtility.trimAndEmptyIsNull and a length of exactly one;
	 * "B" returns STATUS_BOOKED, while "BK", " B" or a letter with no constant such as "Z" return
	 * null.
	 */
	@JsonCreator
	public static BookingStatus deserialize(final String serializedString) {
		if (StringUtility.trimAndEmptyIsNull(serializedString) != null && serializedString.length() == 1) {
			final char statusValue = serializedString.charAt(0);
			for (BookingStatus status : BookingStatus.values()) {
				if (status.mStatusValue == statusValue) {
					return status;
				}
			}
		}
		return null;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(serialize());
	}


	public boolean isNew() {
		return this == STATUS_NEW;
	}

	public boolean isInitiated() {
		return this == STATUS_INITIATED;
	}

	public boolean isBlocked() {
		return this == STATUS_BLOCKED;
	}

	public boolean isUsed() {
		return this == STATUS_USED;
	}

	public boolean isAborted() {
		return this == STATUS_ABORTED;
	}

	public boolean isToCancel() {
		return this == STATUS_TO_CANCEL;
	}

	public boolean isCancelled() {
		return this == STATUS_CANCELLED;
	}

	public boolean isPartiallyBooked() {
		return this == STATUS_PARTIALLY_BOOKED;
	}

	public boolean isDeliveryPending() {
		return this == STATUS_DELIVERY_PENDING;
	}

	public boolean isVoid() {
		return this == STATUS_VOID;
	}

	public boolean isRequest() {
		return this == STATUS_REQUEST;
	}

	public boolean isSavedRequest() {
		return this == STATUS_SAVED_REQUEST;
	}

	public boolean isSupplierAmended() {
		return this == STATUS_SUPPLIER_AMENDED;
	}

	public boolean isManual() {
		return this == STATUS_MANUAL;
	}

	public boolean isTdrFiled() {
		return this == STATUS_TDR_FILED;
	}

	public boolean isProcessing() {
		return this == STATUS_PROCESSING;
	}

	public boolean isProcessed() {
		return this == STATUS_PROCESSED;
	}

	public boolean isReimbursed() {
		return this == STATUS_REIMBURSED;
	}

	public boolean isAwaitingOptions() {
		return this == STATUS_AWAITING_OPTIONS;
	}

	public boolean isNeedsReconsider() {
		return this == STATUS_NEEDS_RECONSIDER;
	}

	/**
	 * Unlike the one-constant checks above, this is true for both STATUS_BOOKED and STATUS_USED;
	 * no method here tests STATUS_BOOKED alone.
	 */
	public boolean isBooked() {
		return STATUS_BOOKED == this || STATUS_USED == this;
	}

	/**
	 * True for five statuses: to-cancel, cancelled, booked, used and initiated;
	 * STATUS_PARTIALLY_BOOKED is not among them.
	 */
	public boolean wasEverBooked() {
		return STATUS_TO_CANCEL == this || STATUS_CANCELLED == this || STATUS_BOOKED == this || STATUS_USED == this || STATUS_INITIATED == this;
	}

	/**
	 * True for new, blocked, supplier-amended, saved-request and initiated; STATUS_INITIATED is
	 * the only status that also passes wasEverBooked.
	 */
	public boolean isAbortableStatus() {
		return STATUS_NEW == this || STATUS_BLOCKED == this || STATUS_SUPPLIER_AMENDED == this || STATUS_SAVED_REQUEST == this || STATUS_INITIATED == this;
	}

	/**
	 * Eight statuses collapse to STATUS_NEW and every other one is returned unchanged; for example
	 * STATUS_REQUEST gives STATUS_NEW, while STATUS_BOOKED stays STATUS_BOOKED.
	 */
	public BookingStatus getBookingStatusForTrip() {
		// This just converts certain Booking Statuses to NEW when they get displayed under a trip.
		return isNew() || isInitiated() || isSavedRequest() || isBlocked() || isPartiallyBooked() || isAborted() || isNeedsReconsider() || isRequest()
				? STATUS_NEW
				: this;
	}


	/**
	 * Resolves the resource on each call instead of caching text, so the label follows the current
	 * resources.
	 */
	public String getDisplayString() {
		return ResourceUtility.getString(mDisplayString);
	}


}
