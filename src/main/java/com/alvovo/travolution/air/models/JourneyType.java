/*
 * Maps each journey kind to a one-letter wire code, a display string resource and an arrow
 * drawable. Jackson writes the code through serialize and reads it back through deserialize. The
 * Parcel round trip uses the same pair and writes only the code string.
 */
package com.alvovo.travolution.air.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

public enum JourneyType implements Parcelable {

    ONE_WAY('O', R.string.oneWay, R.drawable.ic_onward_arrow), /* onward */
    RETURN('R', R.string.returnJourney, R.drawable.ic_return_arrow), /* return */
    MULTI('M', R.string.multiCity, R.drawable.ic_multicity_arrow);


    private String m_serial;
    private int drawableArrowResource;

    private int m_displayStr;

    private JourneyType(char serial, int displayString, int drawableArrowResource) {
        // Concatenating with an empty string turns the char into a one-letter String, e.g. 'R'
        // becomes "R", which serialize, deserialize and the Parcel all compare against.
        m_serial = "" + serial;
        m_displayStr = displayString;
        this.drawableArrowResource = drawableArrowResource;
    }

    @JsonValue
    public String serialize() {
        return m_serial;
    }

    public String getDisplayStr() {
        return ResourceUtility.getString(m_displayStr);
    }

    public int getDrawableArrowResource() {
        return drawableArrowResource;
    }

    @JsonCreator
    public static JourneyType deserialize(String code) {
        for (JourneyType journeyType : JourneyType.values()) {
            // Matching ignores case, so "r" and "R" both give RETURN; a code that matches no
            // constant, including null, falls through to the null return.
            if (journeyType.serialize().equalsIgnoreCase(code)) {
                return journeyType;
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    	parcel.writeString(serialize());
    }
    
    public static final Creator<JourneyType> CREATOR=new Creator<JourneyType>() {
    	@Override
    	public JourneyType createFromParcel(Parcel source) {
    		// The string read here is the one writeToParcel wrote; an unknown string yields null
    		// rather than an exception.
    		return deserialize(source.readString());
    	}

    	@Override
    	public JourneyType[] newArray(int size) {
    		return new JourneyType[size];
    	}
    };
    
    /**
     * Converts a case-sensitive serial code into its journey type.
     */
    public static JourneyType getJourneyType(String val) {
        // Unlike deserialize, this matches case exactly, so "r" returns null, and a null argument
        // makes the switch throw NullPointerException.
        switch (val) {
            case "O":
                return JourneyType.ONE_WAY;
            case "R":
                return JourneyType.RETURN;
            case "M":
                return JourneyType.MULTI;
        }

        return null;
    }
}
