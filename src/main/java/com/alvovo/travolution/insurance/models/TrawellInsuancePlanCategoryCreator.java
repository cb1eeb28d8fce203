/*
 * Rebuilds a TrawellInsuancePlanCategory from a parcel by reading one string and passing it to
 * TrawellInsuancePlanCategory.deserialize, so that string must be next in the parcel when this
 * creator runs.
 */
package com.alvovo.travolution.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

final class TrawellInsuancePlanCategoryCreator implements Parcelable.Creator<
        TrawellInsuancePlanCategory> {

    @Override
    public TrawellInsuancePlanCategory createFromParcel(Parcel source) {
        return TrawellInsuancePlanCategory.deserialize(source.readString());
    }

    @Override
    public TrawellInsuancePlanCategory[] newArray(int size) {
        return new TrawellInsuancePlanCategory[size];
    }

}
