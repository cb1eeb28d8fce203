package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * A Bajaj Allianz plan category, known by its plan code.
 */
public final class BajajInsurancePlanCategory extends CodedInsurancePlanCategory {

	private BajajInsurancePlanCategory(String planCode) {
		super(planCode);
	}

	/**
	 * The category of a plan code; a null code gives null.
	 */
	public static BajajInsurancePlanCategory deserialize(String planCode) {
		return planCode == null ? null : new BajajInsurancePlanCategory(planCode);
	}

	public static final Parcelable.Creator<BajajInsurancePlanCategory> CREATOR = new BajajInsurancePlanCategoryCreator();
}
