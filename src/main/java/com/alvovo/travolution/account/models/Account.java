/*
 * Holds one signed-in session for a domain. Jackson fills the session id, server time, profile and
 * upload-balance URLs, approval counts, total savings and logged user through the JsonProperty
 * names, and the domain config and account name are set in code. The class implements Parcelable
 * so it can move between Android components, which means writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. getItemId joins the domain and the account name
 * into the key that other classes use to spot duplicates and find saved logins. Setting the active
 * trip also asks the current activity to rebuild its options menu.
 */
package com.alvovo.travolution.account.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;

import java.util.Calendar;

/**
 * Data from the web service.
 */
public class Account implements Parcelable {

    /**
     * Whitelabel config of the account's domain; its domain name forms the part of the item id
     * before the '$'.
     */
    private WhitelabelConfig mDomainName = null;
	@JsonProperty("SessionId")
	private String mSessionId = "";
	@JsonProperty("ServerTime")
	private Calendar mSeverTime = null;
	@JsonProperty("ActionUrl")
	private String mProfileActionURL = null;
	@JsonProperty("UploadBalanceUrl")
	private String mUploadBalanceUrl = null;
    @JsonProperty("AccountName")
    private String mAccountName;
	@JsonProperty("PendingApprovalObjectCount")
	private int mPendingApprovalObjectCount;	
	@JsonProperty("ApprovalObjectCount")
	private int mApprovalObjectCount;
	@JsonProperty("TotalSavings")
	private int mTotalSavings;
    @JsonProperty("User")
    private User mLoggedUser=null;
    /**
     * Marked transient and never written to the parcel, so an Account rebuilt from a parcel has no
     * active trip.
     */
    private transient Trip mActiveTrip = null;
    
    /**
     * The read order must match writeToParcel exactly, or every later field is read from the wrong
     * bytes.
     */
    protected Account(Parcel in){
        mDomainName = in.readParcelable(WhitelabelConfig.class.getClassLoader());
        mAccountName = in.readString();
        mSessionId = in.readString();
        // Calendar is Serializable, so it goes through the parcel as a serialized object and has
        // to be cast back on read.
        mSeverTime = (Calendar)in.readSerializable();
        mProfileActionURL = in.readString();
        mUploadBalanceUrl = in.readString();

        mPendingApprovalObjectCount = in.readInt();
        mApprovalObjectCount = in.readInt();
        mLoggedUser = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * No-arg constructor used by Jackson, which creates the object first and then fills the
     * annotated fields.
     */
    public Account() {
    }

    public String getItemId() {
        // Missing parts become empty strings, so the id is always a string: no config and no name
        // give '$', and config domain 'dom' with name 'Jo' gives 'dom$Jo'.
        return (((mDomainName == null) ? "" : mDomainName.getDomainName()) + "$" +
                ((mAccountName==null)?"":mAccountName));
    }

    public WhitelabelConfig getDomainName() {
        return mDomainName;
    }

    public String getAccountName() {
        return mAccountName;
    }

    /**
     * @return the mSessionId
     */
    public String getSessionId() {
        return mSessionId;
    }
    /**
     * @return the mSeverTime
     */
    public Calendar getSeverTime() {
        return mSeverTime;
    }

    /**
     * @return the mProfileActionURL
     */
    public String getProfileActionURL() {
        return mProfileActionURL;
    }

    /**
     * @return the UploadBalanceUrl for the user.
     */
    public String getUploadBalanceUrl() {
        return mUploadBalanceUrl;
    }

    /**
     * @return the mPendingApprovalObjectCount
     */
    public int getPendingApprovalObjectCount() {
        return mPendingApprovalObjectCount;
    }

    public int getApprovalObjectCount() {
        return mApprovalObjectCount;
    }

    public int getTotalSavings() {
        return mTotalSavings;
    }

    /**
     * @return the Logged in User.
     */
    public User getLoggedUser() {
        return mLoggedUser;
    }

    public Trip getActiveTrip(){
        return mActiveTrip;
    }

    public void setDomainName(WhitelabelConfig domainName) {
        this.mDomainName = domainName;
    }

    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    public void setLoggedUser(User loggedUser) {
        this.mLoggedUser = loggedUser;
    }

    public void setActiveTrip(Trip activeTrip) {
        this.mActiveTrip = activeTrip;
        // Only a non-null current activity is asked to rebuild its menu. With no current activity
        // the trip is still stored.
        if(Travolution.getCurrentBaseActivity()!=null) {
            Travolution.getCurrentBaseActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The flags are passed on so nested parcelables are written with the same write flags.
        dest.writeParcelable(mDomainName, flags);
        dest.writeString(mAccountName);
        dest.writeString(mSessionId);
        dest.writeSerializable(mSeverTime);
        dest.writeString(mProfileActionURL);
        dest.writeString(mUploadBalanceUrl);
        dest.writeInt(mPendingApprovalObjectCount);
        dest.writeInt(mApprovalObjectCount);
        dest.writeParcelable(mLoggedUser, flags);
    }

    /**
     * Android finds this static CREATOR field when it rebuilds Account objects from a parcel; it
     * hands the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        public Account createFromParcel(Parcel in) { return new Account(in); }
        public Account[] newArray(int size) { return new Account[size]; }
    };
}
