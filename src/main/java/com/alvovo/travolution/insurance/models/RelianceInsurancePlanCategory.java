package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * Reliance plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum RelianceInsurancePlanCategory implements RuledInsurancePlanCategory {
	INDIVIDUAL(new InsurancePlanRules("RI", "Individual", 18, 0.5, "Plan", new String[] {"STD", "Standard", "SLV", "Silver", "GLD", "Gold"},
			false, true, true, false, null, false, false)),
	FAMILY(new InsurancePlanRules("RF", "Family", 18, 0.5, null, null,
			false, true, false, false, null, true, true)),
	SENIOR_CITIZEN(new InsurancePlanRules("RS", "Senior Citizen", 61, 0.0, null, null,
			false, true, false, false, null, false, true)),
	ANNUAL_MULTI_TRIP(new InsurancePlanRules("RA", "Annual Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45, 60}, false, false)),
	STUDENT(new InsurancePlanRules("RST", "Student", 16, 0.0, null, null,
			false, true, false, false, new int[] {180, 365}, false, false));

	private final InsurancePlanRules rules;

	private RelianceInsurancePlanCategory(InsurancePlanRules rules) {
		this.rules = rules;
	}

	@Override
	public InsurancePlanRules getRules() {
		return rules;
	}

	/**
	 * Maps a plan code to its category. An unknown or null code gives null.
	 */
	public static RelianceInsurancePlanCategory deserialize(String planCode) {
		return RuledInsurancePlanCategory.byPlanCode(values(), planCode);
	}

	public static final Parcelable.Creator<RelianceInsurancePlanCategory> CREATOR = new RelianceInsurancePlanCategoryCreator();
}
