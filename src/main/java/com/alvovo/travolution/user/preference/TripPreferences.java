/*
 * A preference type with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the CREATOR produces an empty instance.
 */
package com.alvovo.travolution.user.preference;

import android.os.Parcel;

public class TripPreferences extends UserPrefrence {
    private static final long serialVersionUID = 9125692916644548314L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public TripPreferences() {
    }

    /**
     * Reads nothing, to match the empty writeToParcel. Any field added later must be read here in
     * the same order it is written.
     */
    protected TripPreferences(Parcel in) {
    }
    public static final Creator<TripPreferences> CREATOR = new Creator<TripPreferences>() {
        @Override
        public TripPreferences createFromParcel(Parcel source) {
            return new TripPreferences(source);
        }

        @Override
        public TripPreferences[] newArray(int size) {
            return new TripPreferences[size];
        }
    };
}
