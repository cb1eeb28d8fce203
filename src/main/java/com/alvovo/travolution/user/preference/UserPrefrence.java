/*
 * Abstract Parcelable base for the preference classes, so concrete subclasses must supply
 * describeContents, writeToParcel and their own CREATOR.
 */
package com.alvovo.travolution.user.preference;

import android.os.Parcelable;

public abstract class UserPrefrence implements Parcelable{
    private static final String TAG = UserPrefrence.class.getName();

    private static final long serialVersionUID = -1729136942325656961L;

}
