package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * A ICICI Lombard plan category, known by its plan code.
 */
public final class ICICIInsurancePlanCategory extends CodedInsurancePlanCategory {

	private ICICIInsurancePlanCategory(String planCode) {
		super(planCode);
	}

	/**
	 * The category of a plan code; a null code gives null.
	 */
	public static ICICIInsurancePlanCategory deserialize(String planCode) {
		return planCode == null ? null : new ICICIInsurancePlanCategory(planCode);
	}

	public static final Parcelable.Creator<ICICIInsurancePlanCategory> CREATOR = new ICICIInsurancePlanCategoryCreator();
}
