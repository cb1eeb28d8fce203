/*
 * A preference type with no fields of its own. It writes nothing to a Parcel, and its CREATOR
 * returns a new instance without reading anything, which keeps the two sides in step.
 */
package com.alvovo.travolution.user.preference;

import android.os.Parcel;

public class CarPreferences extends UserPrefrence {
    private static final long serialVersionUID = 2951699928092607624L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public static final Creator<CarPreferences> CREATOR = new Creator<CarPreferences>() {
        @Override
        public CarPreferences createFromParcel(Parcel source) {
            return new CarPreferences();
        }

        @Override
        public CarPreferences[] newArray(int size) {
            return new CarPreferences[size];
        }
    };


}
