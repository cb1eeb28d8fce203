/*
 * Maps each approval status to a one-character wire code and a string resource, and converts in
 * both directions: serialize emits the code, deserialize (also the Jackson creator) scans the
 * constants for it, and the Parcelable methods reuse that pair so a status crosses a Parcel as its
 * code string. The spinner-item methods let a constant act as a selectable option whose id is the
 * code and whose label comes from resources. Static and instance helpers group statuses for
 * amending, searching and picking a starting status.
 */
package com.alvovo.travolution.status;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.travolution.approval.models.ApprovalMethod;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the statuses of Approval Forms/Objects.
 */
public enum ApprovalStatus implements Parcelable, IZSpinnerItem, Serializable {
	STATUS_UNUSED('U', R.string.approval_status_unused),
	STATUS_PENDING('P', R.string.approval_status_pending),
	STATUS_APPROVED('A', R.string.approval_status_approved),
	STATUS_DECLINED('D', R.string.approval_status_declined),
	STATUS_SEND_FOR_APPROVAL('S', R.string.approval_status_send_for_approval),
	STATUS_PARTIALLY_APPROVED('T', R.string.approval_status_partially_approved),
	STATUS_SEND_FOR_RECONSIDER('R', R.string.approval_status_send_for_reconsider),
	STATUS_NEW('N', R.string.approval_status_new),
	STATUS_NEUTRAL('O', R.string.approval_status_neutral)
	;

	/**
	 * Rebuilds a status from the string written by writeToParcel; an unknown code comes back as
	 * null rather than throwing.
	 */
	public static final Parcelable.Creator<ApprovalStatus> CREATOR = new Parcelable.Creator<ApprovalStatus>() {
		@Override
		public ApprovalStatus createFromParcel(Parcel in) {
			return ApprovalStatus.deserialize(in.readString());
		}

		@Override
		public ApprovalStatus[] newArray(int size) {
			return new ApprovalStatus[size];
		}
	};


	/**
	 * One-character wire code; the nine codes are all different, so deserialize finds at most one
	 * match.
	 */
	private char mStatusValue;
	private int mDisplayString;


	ApprovalStatus(final char statusValue, @StringRes final int displayString) {
		mStatusValue = statusValue;
		mDisplayString = displayString;
	}


	public String serialize() {
		return "" + mStatusValue;
	}

	/**
	 * Returns null unless StringUtility.trimAndEmptyIsNull gives a non-null result and the input
	 * is exactly one character; for example "A" gives STATUS_APPROVED, while " A" (length 2) or
	 * "a" give null.
	 */
	@JsonCreator
	public static ApprovalStatus deserialize(final String serializedString) {
		if (StringUtility.trimAndEmptyIsNull(serializedString) != null && serializedString.length() == 1) {
			final char statusValue = serializedString.charAt(0);
			for (ApprovalStatus status : ApprovalStatus.values()) {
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


	public boolean isUnused() {
		return this == STATUS_UNUSED;
	}

	public boolean isPending() {
		return this == STATUS_PENDING;
	}

	public boolean isApproved() {
		return this == STATUS_APPROVED;
	}

	public boolean isDeclined() {
		return this == STATUS_DECLINED;
	}

	public boolean isSendForApproval() {
		return this == STATUS_SEND_FOR_APPROVAL;
	}

	public boolean isPartiallyApproved() {
		return this == STATUS_PARTIALLY_APPROVED;
	}

	public boolean isSendForReconsider() {
		return this == STATUS_SEND_FOR_RECONSIDER;
	}

	public boolean isNew() {
		return this == STATUS_NEW;
	}

	public boolean isNeutral() {
		return this == STATUS_NEUTRAL;
	}


	/**
	 * Uses the wire code as the spinner id, so a selected id can be turned back into a status with
	 * deserialize.
	 */
	@Override
	public String getItemId() {
		return serialize();
	}

	@Override
	public String getDisplayString() {
		return ResourceUtility.getString(mDisplayString);
	}

	@Override
	public Drawable getDrawable() {
		return null;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public Drawable getSelectedDrawable(boolean isCurrentlySelected) {
		return null;
	}


	/**
	 * Any method other than ApprovalMethod.DEFAULT, null included, starts as STATUS_APPROVED.
	 */
	public static ApprovalStatus getInitialStatusForApprovalMethod(final ApprovalMethod approvalMethod) {
		return approvalMethod == ApprovalMethod.DEFAULT ? STATUS_PENDING : STATUS_APPROVED;
	}

	public boolean isAmendable() {
		return STATUS_UNUSED == this || STATUS_APPROVED == this;
	}

	/**
	 * Builds a new list on each call, in the order pending, approved, declined, so callers may
	 * change it without affecting other callers.
	 */
	public static List<ApprovalStatus> getApprovalObjectsSearchableStatus() {
		final List<ApprovalStatus> searchableStates = new ArrayList<ApprovalStatus>();
		searchableStates.add(STATUS_PENDING);
		searchableStates.add(STATUS_APPROVED);
		searchableStates.add(STATUS_DECLINED);
		return searchableStates;
	}


}
