package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * A Reliance plan category, known by its plan code.
 */
public final class RelianceInsurancePlanCategory extends CodedInsurancePlanCategory {

	private RelianceInsurancePlanCategory(String planCode) {
		super(planCode);
	}

	/**
	 * The category of a plan code; a null code gives null.
	 */
	public static RelianceInsurancePlanCategory deserialize(String planCode) {
		return planCode == null ? null : new RelianceInsurancePlanCategory(planCode);
	}

	public static final Parcelable.Creator<RelianceInsurancePlanCategory> CREATOR = new RelianceInsurancePlanCategoryCreator();
}
