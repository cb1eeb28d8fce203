/*
 * A preference type with no fields. Its Parcel round trip writes nothing and reads nothing, so the
 * CREATOR yields a fresh empty instance.
 */
package com.alvovo.travolution.user.preference;

import android.os.Parcel;

public class HotelPreference extends UserPrefrence {
    private static final long serialVersionUID = 2951699928092607624L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public HotelPreference() {
    }

    /**
     * Reads nothing, to match writeToParcel, which writes nothing. If fields are added, both must
     * change together and in the same order.
     */
    protected HotelPreference(Parcel in) {
    }
    public static final Creator<HotelPreference> CREATOR = new Creator<HotelPreference>() {
        @Override
        public HotelPreference createFromParcel(Parcel source) {
            return new HotelPreference(source);
        }

        @Override
        public HotelPreference[] newArray(int size) {
            return new HotelPreference[size];
        }
    };

}
