/*
 * Rebuilds a BajajInsurancePlanCategory from a parcel by reading one string and passing it to
 * BajajInsurancePlanCategory.deserialize, so that string must be next in the parcel.
 */
package com.alvovo.travolution.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BajajInsurancePlanCategoryCreator implements Parcelable.Creator<BajajInsurancePlanCategory> {

	@Override
	public BajajInsurancePlanCategory createFromParcel(Parcel source) {
		return BajajInsurancePlanCategory.deserialize(source.readString());
	}

	@Override
	public BajajInsurancePlanCategory[] newArray(int size) {
		return new BajajInsurancePlanCategory[size];
	}

}
