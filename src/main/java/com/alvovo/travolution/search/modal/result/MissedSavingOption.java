/*
 * Describes one missed-saving reason as an id, a code and a name, read from the JSON keys id, code
 * and name with any other keys ignored. It is carried through an Android Parcel as an int followed
 * by two strings, in that order.
 */
package com.alvovo.travolution.search.modal.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MissedSavingOption implements Parcelable {

    @JsonProperty("id")
    private int missedSavingOptionId;

    @JsonProperty("code")
    private String missedSavingOptionCode;

    @JsonProperty("name")
    private String missedSavingOptionName;

    public void setMissedSavingOptionId(int missedSavingOptionId) {
        this.missedSavingOptionId = missedSavingOptionId;
    }

    public void setMissedSavingOptionCode(String missedSavingOptionCode) {
        this.missedSavingOptionCode = missedSavingOptionCode;
    }

    public void setMissedSavingOptionName(String missedSavingOptionName) {
        this.missedSavingOptionName = missedSavingOptionName;
    }

    public int getMissedSavingOptionId() {
        return missedSavingOptionId;
    }

    public String getMissedSavingOptionCode() {
        return missedSavingOptionCode;
    }

    public String getMissedSavingOptionName() {
        return missedSavingOptionName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in exactly this order, id then code then name; null
        // strings come back as null.
        dest.writeInt(this.missedSavingOptionId);
        dest.writeString(this.missedSavingOptionCode);
        dest.writeString(this.missedSavingOptionName);
    }

    /**
     * No-argument constructor that leaves the id at 0 and both strings null, for Jackson binding
     * or for callers that fill the fields through the setters.
     */
    public MissedSavingOption() {
    }

    protected MissedSavingOption(Parcel in) {
        this.missedSavingOptionId = in.readInt();
        this.missedSavingOptionCode = in.readString();
        this.missedSavingOptionName = in.readString();
    }

    /**
     * Used by createTypedArrayList in both result classes to rebuild each reason from a Parcel.
     */
    public static final Creator<MissedSavingOption> CREATOR = new Creator<MissedSavingOption>() {
        @Override
        public MissedSavingOption createFromParcel(Parcel source) {
            return new MissedSavingOption(source);
        }

        @Override
        public MissedSavingOption[] newArray(int size) {
            return new MissedSavingOption[size];
        }
    };

    /**
     * Sets all three fields at once; the strings are stored as given and may be null.
     */
    public MissedSavingOption(int missedSavingOptionId, String missedSavingOptionCode, String missedSavingOptionName) {
        this.missedSavingOptionId = missedSavingOptionId;
        this.missedSavingOptionCode = missedSavingOptionCode;
        this.missedSavingOptionName = missedSavingOptionName;
    }
}
