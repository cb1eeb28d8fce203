/*
 * Describes a selectable person, either the user or one of their co-travellers, filled from JSON
 * and offered as a spinner item. The class has getters but no setters, so values come only from
 * Jackson or from a Parcel. The item id and the label change depending on whether a co-traveller
 * id or relation is present.
 */
package com.alvovo.travolution.user.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

public class UserInfoModal implements IZSpinnerItem, Parcelable
{
    @JsonProperty("Id")
    private int userId;

    @JsonProperty("GDSId")
    private int userGSDId;

    @JsonProperty("CoTravellerId")
    private int coTravellerId;

    @JsonProperty("CoTravellerRelation")
    private String coTravellerRelation;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Email")
    private String email;

    @Override
    public String getItemId()
    {
        // A positive coTravellerId gives the id "userId_coTravellerId", so userId 12 and
        // coTravellerId 5 produce "12_5". Otherwise the id is the bare userId, "12".
        return "" + (coTravellerId > 0 ? (userId + "_") : "") + (coTravellerId > 0 ? coTravellerId : userId);
    }

    @Override
    public String getDisplayString()
    {
        // With relation "Spouse" and name "Ana" the label is "Ana [Spouse]". When
        // StringUtility.isNonEmpty rejects the relation, the label becomes "[12] Ana" for userId
        // 12. A null name is printed as "null".
        return  StringUtility.isNonEmpty(coTravellerRelation) ? (name + " [" + coTravellerRelation + "]") : ("[" + userId + "] " + name);
    }

    @Override
    public String getSubtitle()
    {
        // The email address serves as the second line under the label.
        return  email;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean colored) {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    public int getUserId() {
        return userId;
    }

    public int getCoTravellerId() {
        return coTravellerId;
    }

    public String getCoTravellerRelation() {
        return coTravellerRelation;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getUserGSDId() {
        return userGSDId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The three ints come first, then the three strings; the Parcel constructor reads them
        // back in this same order.
        dest.writeInt(userId);
        dest.writeInt(userGSDId);
        dest.writeInt(coTravellerId);
        dest.writeString(coTravellerRelation);
        dest.writeString(name);
        dest.writeString(email);
    }

    public UserInfoModal() {
    }

    /**
     * Mirrors writeToParcel field by field; changing one side without the other shifts every later
     * value.
     */
    protected UserInfoModal(Parcel in)
    {
        userId = in.readInt();
        userGSDId = in.readInt();
        coTravellerId = in.readInt();
        coTravellerRelation = in.readString();
        name = in.readString();
        email = in.readString();
    }

    public static final Parcelable.Creator<UserInfoModal> CREATOR = new Parcelable.Creator<UserInfoModal>()
    {
        @Override
        public UserInfoModal createFromParcel(Parcel source) {
            return new UserInfoModal(source);
        }

        @Override
        public UserInfoModal[] newArray(int size) {
            return new UserInfoModal[size];
        }
    };
}
