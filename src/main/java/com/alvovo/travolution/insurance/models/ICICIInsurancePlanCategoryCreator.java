/*
 * Rebuilds an ICICIInsurancePlanCategory from a parcel by reading one string and passing it to
 * ICICIInsurancePlanCategory.deserialize, so that string must be next in the parcel.
 */
package com.alvovo.travolution.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ICICIInsurancePlanCategoryCreator implements Parcelable.Creator<ICICIInsurancePlanCategory> {

	@Override
	public ICICIInsurancePlanCategory createFromParcel(Parcel source) {
		return ICICIInsurancePlanCategory.deserialize(source.readString());
	}

	@Override
	public ICICIInsurancePlanCategory[] newArray(int size) {
		return new ICICIInsurancePlanCategory[size];
	}

}
