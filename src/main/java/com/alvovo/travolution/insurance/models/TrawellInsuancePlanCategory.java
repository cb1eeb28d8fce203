package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * A Trawell Tag plan category, known by its plan code.
 */
public final class TrawellInsuancePlanCategory extends CodedInsurancePlanCategory {

	private TrawellInsuancePlanCategory(String planCode) {
		super(planCode);
	}

	/**
	 * The category of a plan code; a null code gives null.
	 */
	public static TrawellInsuancePlanCategory deserialize(String planCode) {
		return planCode == null ? null : new TrawellInsuancePlanCategory(planCode);
	}

	public static final Parcelable.Creator<TrawellInsuancePlanCategory> CREATOR = new TrawellInsuancePlanCategoryCreator();
}
