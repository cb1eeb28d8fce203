/*
 * Rebuilds a RelianceInsurancePlanCategory from a parcel by reading one string and passing it to
 * RelianceInsurancePlanCategory.deserialize, so that string must be next in the parcel.
 */
package com.alvovo.travolution.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

final class RelianceInsurancePlanCategoryCreator implements Parcelable.Creator<RelianceInsurancePlanCategory> {

	@Override
	public RelianceInsurancePlanCategory createFromParcel(Parcel source) {
		return RelianceInsurancePlanCategory.deserialize(source.readString());
	}

	@Override
	public RelianceInsurancePlanCategory[] newArray(int size) {
		return new RelianceInsurancePlanCategory[size];
	}

}
