/*
 * Rebuilds a TataAIGInsurancePlanCategory from a parcel by reading one string and passing it to
 * TataAIGInsurancePlanCategory.deserialize, so that string must be next in the parcel.
 */
package com.alvovo.travolution.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

final class TataAIGInsurancePlanCategoryCreator implements Parcelable.Creator<TataAIGInsurancePlanCategory> {

	@Override
	public TataAIGInsurancePlanCategory createFromParcel(Parcel source) {
		return TataAIGInsurancePlanCategory.deserialize(source.readString());
	}

	@Override
	public TataAIGInsurancePlanCategory[] newArray(int size) {
		return new TataAIGInsurancePlanCategory[size];
	}

}
