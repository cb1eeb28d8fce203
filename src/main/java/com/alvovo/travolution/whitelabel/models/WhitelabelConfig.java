/*
 * A whitelabel branch record that Jackson fills from the keys IsOTPEnable, DomainName,
 * GroupMemberName and GroupId, ignoring unknown keys. As a spinner item it uses the domain name as
 * item id and the group member name as display text, with no icons, subtitle or selection state.
 * It can pass between Android components as a Parcelable and also implements Serializable.
 */
package com.alvovo.travolution.whitelabel.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;

/**
 * Whitelabel branch: domain name, group member name and group id, shown as a spinner item
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WhitelabelConfig implements Parcelable, IZSpinnerItem, Serializable{

    @JsonProperty("IsOTPEnable")
    private boolean isOTPEnable;
    @JsonProperty("DomainName")
    private String  mDomainName;
    @JsonProperty("GroupMemberName")
    private String mGroupMemberName;
    @JsonProperty("GroupId")
    private int mGroupId;

    /**
     * Jackson needs this constructor: it creates the object empty and then sets the annotated
     * fields.
     */
    public WhitelabelConfig() {
    }

    /**
     * Leaves the member name null and the group id 0, so getDisplayString returns null for such an
     * item.
     */
    public WhitelabelConfig(String aName) {
        this.mDomainName = aName;
    }

    /**
     * Leaves the domain name null, so getItemId returns null for such an item.
     */
    public WhitelabelConfig(String aGroupMemberName, int aGroupId) {
        this.mGroupMemberName = aGroupMemberName;
        this.mGroupId = aGroupId;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public String getItemId() {
        return mDomainName;
    }

    @Override
    public String getDisplayString() {
        return mGroupMemberName;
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
    public Drawable getSelectedDrawable(boolean isFromBottomSheet) {
        return null;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public void setDomainName(String mDomainName) {
        this.mDomainName = mDomainName;
    }

    public String getGroupMemberName() {
        return mGroupMemberName;
    }

    public void setGroupMemberName(String mGroupMemberName) {
        this.mGroupMemberName = mGroupMemberName;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    public boolean isOTPEnable() {
        return isOTPEnable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: domain, member
        // name, id, and then the flag as one byte.
        dest.writeString(this.mDomainName);
        dest.writeString(this.mGroupMemberName);
        dest.writeInt(this.mGroupId);
        dest.writeByte(this.isOTPEnable ? (byte) 1 : (byte) 0);
    }

    protected WhitelabelConfig(Parcel in) {
        this.mDomainName = in.readString();
        this.mGroupMemberName = in.readString();
        this.mGroupId = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        this.isOTPEnable = in.readByte() != 0;
    }

    public static final Creator<WhitelabelConfig> CREATOR = new Creator<WhitelabelConfig>() {
        @Override
        public WhitelabelConfig createFromParcel(Parcel source) {
            return new WhitelabelConfig(source);
        }

        @Override
        public WhitelabelConfig[] newArray(int size) {
            return new WhitelabelConfig[size];
        }
    };
}
