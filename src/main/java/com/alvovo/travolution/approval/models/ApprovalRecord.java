/*
 * Holds one approval step of a request. Jackson fills it from JSON through the annotated fields,
 * it travels between Android components as a Parcelable, and it renders parts of itself as
 * formatted text for display. writeToParcel and the Parcel constructor must list the same fields
 * in the same order and types. Enum fields cross the parcel as ordinals, with -1 for null, so
 * reordering the constants of any of those enums changes what a stored parcel decodes to. The
 * display methods choose a supervisor label, show the authorizing user, and build an HTML summary
 * of who changed the record and how.
 */
package com.alvovo.travolution.approval.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.DateUtility;

import java.util.Calendar;
import java.util.List;

/**
 * Properties in the JSON with no matching field are dropped instead of making mapping fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApprovalRecord implements Parcelable
{
	private static final long serialVersionUID = -3941144479008315702L;

	/**
	 * Starts as DEFAULT, so a record whose JSON lacks this property still has a value. The Parcel
	 * constructor overwrites it, and can restore null if -1 was written.
	 */
	@JsonProperty("WorkflowType")
	private WorkflowType workFlowType = WorkflowType.DEFAULT;

	@JsonProperty("ApprovalMethod")
	private ApprovalMethod approvalMethod = ApprovalMethod.DEFAULT;

	@JsonProperty("AuthUser")
	private User authorizeUser = null;

	@JsonProperty("ModifyingUser")
	private User modifyingUser = null;

	@JsonProperty("SupervisorUserByPolicy")
	private User supervisorUserByPolicy = null;

	@JsonProperty("ModificationTS")
	private Calendar modificationTS = null;

	@JsonProperty("ApprovalId")
	private int approvalId;

	@JsonProperty("Level")
	private int level;

	@JsonProperty("TSQCartId")
	private String tsqCartId;

	@JsonProperty("SupervisorIndex")
	private int supervisorIndex;

	@JsonProperty("ApprovalStatus")
	private ApprovalStatus approvalStatus;

	@JsonProperty("ApprovalType")
	private ApprovalType approvalType;

	@JsonProperty("ApprovalMedium")
	private ApprovalMedium medium;

	@JsonProperty("SecurityInfo")
	private String securityInfo;

	@JsonProperty("Comments")
	private String comments;

	/**
	 * The mapping depends on this exact key spelling, which differs from the field name.
	 */
	@JsonProperty("RandomVarificationCode")
	private String randomVerificationCode;

	@JsonProperty("Supervisors")
	private List<User> supervisorList;

	@JsonProperty("AliasName")
	private String aliasName;

	@JsonProperty("WorkflowId")
	private int workFlowId;

	@JsonProperty("WorkflowName")
	private String workFlowName;

	@JsonProperty("BufferAmount")
	private int bufferAmount;

	@JsonProperty("ApprovalItemType")
	private ApprovalItemType approvalItemType;

	@JsonProperty("ApprRegex")
	private String apprDeptRegex;

	@JsonProperty("CanApproveRequest")
	private boolean canApproveRequest;

	/**
	 * Public default constructor for object mapping.
	 */
	public ApprovalRecord()
	{
	}

	/**
	 * Must read fields in exactly the order and types that writeToParcel writes them. A single
	 * step out of place shifts every later value.
	 */
	protected ApprovalRecord(Parcel in)
	{
		approvalId = in.readInt();
		level = in.readInt();
		tsqCartId = in.readString();
		supervisorIndex = in.readInt();
		int tmpApprovalStatus = in.readInt();
		// The ordinal is mapped back through values(), and -1 restores null. For example,
		// BOOKING_APPROVAL is written as 1 and values()[1] returns it; an ordinal outside the
		// array throws ArrayIndexOutOfBoundsException.
		approvalStatus = tmpApprovalStatus == -1 ? null : ApprovalStatus.values()[tmpApprovalStatus];
		int tmpApprovalType = in.readInt();
		approvalType = tmpApprovalType == -1 ? null : ApprovalType.values()[tmpApprovalType];
		int tmpMedium = in.readInt();
		medium = tmpMedium == -1 ? null : ApprovalMedium.values()[tmpMedium];
		securityInfo = in.readString();
		comments = in.readString();
		randomVerificationCode = in.readString();
		// A list written as null by writeTypedList comes back as null here, not as an empty list.
		supervisorList = in.createTypedArrayList(User.CREATOR);
		aliasName = in.readString();
		workFlowId = in.readInt();
		int tmpWorkFlowType = in.readInt();
		workFlowType = tmpWorkFlowType == -1 ? null : WorkflowType.values()[tmpWorkFlowType];
		workFlowName = in.readString();
		bufferAmount = in.readInt();
		int tmpApprovalItemType = in.readInt();
		approvalItemType = tmpApprovalItemType == -1 ? null : ApprovalItemType.values()[tmpApprovalItemType];
		int tmpApprovalMethod = in.readInt();
		approvalMethod = tmpApprovalMethod == -1 ? null : ApprovalMethod.values()[tmpApprovalMethod];
		apprDeptRegex = in.readString();
		// Each user is read with the User class loader, and a null written by writeParcelable
		// reads back as null.
		authorizeUser = in.readParcelable(User.class.getClassLoader());
		modifyingUser = in.readParcelable(User.class.getClassLoader());
		supervisorUserByPolicy = in.readParcelable(User.class.getClassLoader());
		// The Calendar goes through Java serialization and needs a cast back from Serializable.
		modificationTS = (Calendar) in.readSerializable();
		// The boolean travels as one byte, 1 for true and 0 for false, since it is written that
		// way below.
		canApproveRequest = in.readByte() != 0;

	}

	/**
	 * @return level of the supervisor being invited to approve this {@link ApprovalRecord}.
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * @return Cart id of the cart to be approved as part of this {@link ApprovalRecord}.
	 */
	public String getTsqCartId()
	{
		return tsqCartId;
	}

	/**
	 * @return index of the supervisor in array {@link #supervisorList}.
	 */
	public int getSupervisorIndex()
	{
		return supervisorIndex;
	}

	/**
	 * @return status of approval.
	 */
	public ApprovalStatus getApprovalStatus()
	{
		return approvalStatus;
	}

	/**
	 * @return type of approval.
	 */
	public ApprovalType getApprovalType()
	{
		return approvalType;
	}

	/**
	 * @return form of communication sent to supervisor.
	 */
	public ApprovalMedium getMedium()
	{
		return medium;
	}

	/**
	 * @return medium specific info, either phone number or email for the supervisor.
	 */
	public String getSecurityInfo()
	{
		return securityInfo;
	}

	/**
	 * @return {@link #comments} of this {@link ApprovalRecord}.
	 */
	public String getComments()
	{
		return comments;
	}

	/**
	 * @return {@link #randomVerificationCode} of this {@link ApprovalRecord}.
	 */
	public String getRandomVerificationCode()
	{
		return randomVerificationCode;
	}

	/**
	 * @return a {@link List} of supervisor {@link User}s.
	 */
	public List<User> getSupervisorList()
	{
		return supervisorList;
	}

	/**
	 * @return {@link #aliasName} of this {@link ApprovalRecord}.
	 */
	public String getAliasName()
	{
		return aliasName;
	}

	/**
	 * @return {@link #workFlowId} of this {@link ApprovalRecord}.
	 */
	public int getWorkFlowId()
	{
		return workFlowId;
	}

	/**
	 * @return {@link #workFlowType} of this {@link ApprovalRecord}.
	 */
	public WorkflowType getWorkFlowType()
	{
		return workFlowType;
	}

	/**
	 * @return {@link #workFlowName} of this {@link ApprovalRecord}.
	 */
	public String getWorkFlowName()
	{
		return workFlowName;
	}

	/**
	 * @return {@link #bufferAmount} of this {@link ApprovalRecord}.
	 */
	public int getBufferAmount()
	{
		return bufferAmount;
	}

	/**
	 * @return {@link #approvalItemType} of this {@link ApprovalRecord}.
	 */
	public ApprovalItemType getApprovalItemType()
	{
		return approvalItemType;
	}

	/**
	 * @return {@link #approvalId} of this {@link ApprovalRecord}.
	 */
	public int getApprovalId()
	{
		return approvalId;
	}

	public ApprovalMethod getApprovalMethod()
	{
		return approvalMethod;
	}

	/**
	 * @return department regular expression ({@link #apprDeptRegex}) of this {@link ApprovalRecord}.
	 */
	public String getApprDeptRegex()
	{
		return apprDeptRegex;
	}

	/**
	 * @return the authorizing user of this request.
	 */
	public User getAuthorizeUser()
	{
		return authorizeUser;
	}

	/**
	 * @return the user who modified this request.
	 */
	public User getModifyingUser()
	{
		return modifyingUser;

	}

	/**
	 * @return the supervisor of this record by policy
	 */
	public User getSupervisorUserByPolicy()
	{
		return supervisorUserByPolicy;
	}

	/**
	 * @return the modificationTS
	 */
	public Calendar getModificationTS()
	{
		return modificationTS;
	}

	/**
	 * @return {@link #canApproveRequest} of this {@link ApprovalRecord}.
	 */
	public boolean canApproveRequest()
	{
		return canApproveRequest;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order is the parcel format and must match the Parcel constructor field for field.
		dest.writeInt(approvalId);
		dest.writeInt(level);
		dest.writeString(tsqCartId);
		dest.writeInt(supervisorIndex);
		dest.writeInt(approvalStatus == null ? -1 : approvalStatus.ordinal());
		dest.writeInt(approvalType == null ? -1 : approvalType.ordinal());
		dest.writeInt(medium == null ? -1 : medium.ordinal());
		dest.writeString(securityInfo);
		dest.writeString(comments);
		dest.writeString(randomVerificationCode);
		dest.writeTypedList(supervisorList);
		dest.writeString(aliasName);
		dest.writeInt(workFlowId);
		dest.writeInt(workFlowType == null ? -1 : workFlowType.ordinal());
		dest.writeString(workFlowName);
		dest.writeInt(bufferAmount);
		dest.writeInt(approvalItemType == null ? -1 : approvalItemType.ordinal());
		dest.writeInt(approvalMethod == null ? -1 : approvalMethod.ordinal());
		dest.writeString(apprDeptRegex);
		dest.writeParcelable(authorizeUser, flags);
		dest.writeParcelable(modifyingUser, flags);
		dest.writeParcelable(supervisorUserByPolicy, flags);
		dest.writeSerializable(modificationTS);
		dest.writeByte((byte) (canApproveRequest ? 1 : 0));
	}

	public String getSupervisorLabelString()
	{
		// Only post-booking itinerary approval gets the "(Post)" label. Every other type,
		// including a null type, gets the plain label.
		if (ApprovalType.POST_BOOKING_ITINERARY_APPROVAL == getApprovalType())
		{
			return "Supervisor (Post)";
		}
		else
		{
			return "Supervisor";
		}
	}

	public Spanned getSupervisorDisplayString()
	{
		// Falls back to plain "Unset" text with no markup when no authorizing user is set.
		if (getAuthorizeUser() != null)
		{
			return getAuthorizeUser().getUserProfileDisplayInfoAsHTML();
		}
		return new SpannableString("Unset");
	}

	/**
	 * Builds an HTML string line by line and converts it with Html.fromHtml. For example, medium
	 * EMAIL, no modifying user, an authorizing user, comment "ok" and no timestamp give: the
	 * authorizing user's info, the status text, "ok", then "Email - " with the encoded security
	 * info. Each line except the last ends in a break.
	 */
	public Spanned getModifiedUserDisplayString()
	{
		StringBuilder sb = new StringBuilder();

		// A timeout takes priority over any user, so the actor is shown as SYSTEM even if a
		// modifying user is set.
		if (ApprovalMedium.TIMEOUT.equals(getMedium()))
		{
			sb.append("<b>SYSTEM</b>");
			sb.append("<br>");
		}
		else if (getModifyingUser() != null)
		{
			sb.append(getModifyingUser().getUserProfileDisplayInfo());
			sb.append("<br>");
		}
		else if (getModifyingUser() == null && getAuthorizeUser() != null)
		{
			sb.append(getAuthorizeUser().getUserProfileDisplayInfo());
			sb.append("<br>");
		}
		else
		{
			sb.append("Unset");
			sb.append("<br>");
		}

		// The approval status must be non-null here; a record without one throws
		// NullPointerException.
		sb.append(getApprovalStatus().getDisplayString());
		sb.append("<br>");

		if (getComments() != null)
		{
			// The comment text is HTML-encoded, so characters such as < typed by a user show
			// literally instead of being parsed as markup.
			sb.append(TextUtils.htmlEncode(getComments()));
			sb.append("<br>");
		}

		if (getModificationTS() != null)
		{
			sb.append(DateUtility.getDateInHHMMSSDDMMYYT(getModificationTS().getTime()));
			sb.append("<br>");
		}

		if (getMedium() != null)
		{
			sb.append(getMedium().getDisplayString());
			sb.append(" - ");
			// String.valueOf makes a null security info appear as the text "null". This final line
			// has no trailing break.
			sb.append(TextUtils.htmlEncode(String.valueOf(getSecurityInfo())));
		}

		return Html.fromHtml(sb.toString());
	}

	/**
	 * Reconstructs records through the Parcel constructor, so it relies on the same field order as
	 * writeToParcel.
	 */
	public static final Creator<ApprovalRecord> CREATOR = new Creator<ApprovalRecord>()
	{
		@Override
		public ApprovalRecord createFromParcel(Parcel in)
		{
			return new ApprovalRecord(in);
		}

		@Override
		public ApprovalRecord[] newArray(int size)
		{
			return new ApprovalRecord[size];
		}
	};
}
