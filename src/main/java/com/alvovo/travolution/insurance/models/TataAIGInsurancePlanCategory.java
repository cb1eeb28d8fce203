package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * A Tata AIG plan category, known by its plan code.
 */
public final class TataAIGInsurancePlanCategory extends CodedInsurancePlanCategory {

	private TataAIGInsurancePlanCategory(String planCode) {
		super(planCode);
	}

	/**
	 * The category of a plan code; a null code gives null.
	 */
	public static TataAIGInsurancePlanCategory deserialize(String planCode) {
		return planCode == null ? null : new TataAIGInsurancePlanCategory(planCode);
	}

	public static final Parcelable.Creator<TataAIGInsurancePlanCategory> CREATOR = new TataAIGInsurancePlanCategoryCreator();
}
