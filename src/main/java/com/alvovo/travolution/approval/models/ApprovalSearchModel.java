package com.alvovo.travolution.approval.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class serves as a bundle for arguments used in the approval search query.
 */
public class ApprovalSearchModel implements Parcelable
{
	private ApprovalItemType mApprovalItemType;
	private ApprovalStatus mApprovalStatus;
	private String mBookingId;
	private boolean mIsToApprove;

	/**
	 * Public (no) argument constructor for object initialization
	 */
	public ApprovalSearchModel()
	{
	}

	public ApprovalSearchModel(ApprovalItemType approvalItemType, ApprovalStatus approvalStatus, String bookingId, boolean isToApprove)
	{
		mApprovalItemType = approvalItemType;
		mApprovalStatus = approvalStatus;
		mBookingId = bookingId;
		mIsToApprove = isToApprove;
	}

	public String getBookingId()
	{
		return mBookingId;
	}

	public void setBookingId(String bookingId)
	{
		this.mBookingId = bookingId;
	}

	public ApprovalItemType getApprovalItemType()
	{
		return mApprovalItemType;
	}

	public void setApprovalItemType(ApprovalItemType approvalItemType)
	{
		this.mApprovalItemType = approvalItemType;
	}

	public ApprovalStatus getApprovalStatus()
	{
		return mApprovalStatus;
	}

	public void setApprovalStatus(ApprovalStatus approvalStatus)
	{
		this.mApprovalStatus = approvalStatus;
	}

	/**
	 * @return true if this search model is not empty, false otherwise.
	 */
	public boolean isValid()
	{
		// Any one of the three criteria makes the model valid; mIsToApprove never counts.
		if (null != StringUtility.trimAndEmptyIsNull(mBookingId))
		{
			return true;
		}
		if (null != mApprovalStatus)
		{
			return true;
		}
		if (null != mApprovalItemType)
		{
			return true;
		}
		return false;
	}

	/**
	 * A booking id overrides every other criterion. Only ReferenceId and, when set,
	 * ApprovalItemType are sent.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject json = new JSONObject();

		if (StringUtility.isNonEmpty(mBookingId))
		{
			json.accumulate("ReferenceId", mBookingId);
			if (mApprovalItemType != null)
				json.accumulate("ApprovalItemType", mApprovalItemType.serialize());
			return json;
		}

		if (mApprovalStatus != null)
		{
			json.accumulate("ApprovalStatus", mApprovalStatus.serialize());
		}

		// IsToApprove is sent only when no item type is given, so it applies to status-only
		// searches such as pending approvals.
		if (mApprovalItemType != null)
		{
			json.accumulate("ApprovalItemType", mApprovalItemType.serialize());
		}
		else
		{
			json.accumulate("IsToApprove", JsonUtility.serialize(mIsToApprove));
		}

		return json;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Read back by the Parcel constructor in this order: booking id, then item type ordinal,
		// then status ordinal, with -1 for null, then the to-approve flag.
		dest.writeString(mBookingId);
		dest.writeInt(mApprovalItemType == null ? -1 : mApprovalItemType.ordinal());
		dest.writeInt(mApprovalStatus == null ? -1 : mApprovalStatus.ordinal());
		dest.writeByte((byte) (mIsToApprove ? 1 : 0));
	}

	protected ApprovalSearchModel(Parcel in)
	{
		mBookingId = in.readString();
		int tmpMApprovalItemType = in.readInt();
		mApprovalItemType = tmpMApprovalItemType == -1 ? null : ApprovalItemType.values()[tmpMApprovalItemType];
		int tmpMApprovalStatus = in.readInt();
		mApprovalStatus = tmpMApprovalStatus == -1 ? null : ApprovalStatus.values()[tmpMApprovalStatus];
		mIsToApprove = in.readByte() != 0;
	}

	public static final Creator<ApprovalSearchModel> CREATOR = new Creator<ApprovalSearchModel>()
	{
		@Override
		public ApprovalSearchModel createFromParcel(Parcel in)
		{
			return new ApprovalSearchModel(in);
		}

		@Override
		public ApprovalSearchModel[] newArray(int size)
		{
			return new ApprovalSearchModel[size];
		}
	};

	/**
	 * Generate default search model {@link ApprovalSearchModel} for the input navigation drawer item.
	 * 
	 * @param item navigation drawer item
	 * @return default search model for the input navigation drawer item.
	 */
	public static ApprovalSearchModel getDefaultSearchModel(NavDrawerItems item)
	{
		ApprovalSearchModel sModel = new ApprovalSearchModel();

		// Items not listed here give an empty model, for which isValid is false. PENDING_APPROVALS
		// and SEEK_APPROVALS differ only in mIsToApprove, which toJson sends because no item type
		// is set.
		if (item == NavDrawerItems.SEARCH_CART)
		{
			sModel.setApprovalItemType(ApprovalItemType.CART);
		}
		else if (item == NavDrawerItems.PENDING_APPROVALS)
		{
			sModel.setApprovalStatus(ApprovalStatus.STATUS_PENDING);
			sModel.mIsToApprove = true;
		}
		else if (item == NavDrawerItems.SEEK_APPROVALS)
		{
			sModel.setApprovalStatus(ApprovalStatus.STATUS_PENDING);
			sModel.mIsToApprove = false;
		}
		else if (item == NavDrawerItems.TRIP)
		{
			sModel.setApprovalItemType(ApprovalItemType.TRIP);
		}

		return sModel;
	}
}
