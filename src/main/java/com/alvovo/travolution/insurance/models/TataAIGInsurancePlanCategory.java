package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * Tata AIG plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum TataAIGInsurancePlanCategory implements RuledInsurancePlanCategory {
	DOMESTIC(new InsurancePlanRules("TD", "Domestic", 18, 0.25, null, null,
			false, false, false, false, null, true, false)),
	INDIVIDUAL(new InsurancePlanRules("TI", "Individual", 18, 0.5, "Plan", new String[] {"SLV", "Silver", "GLD", "Gold", "PLT", "Platinum"},
			false, true, true, true, null, false, false)),
	FAMILY(new InsurancePlanRules("TF", "Family", 18, 0.5, null, null,
			false, true, false, true, null, true, true)),
	SENIOR_CITIZEN(new InsurancePlanRules("TS", "Senior Citizen", 71, 0.0, null, null,
			false, true, false, false, null, false, true)),
	ANNUAL_MULTI_TRIP(new InsurancePlanRules("TA", "Annual Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45}, false, false)),
	STUDENT(new InsurancePlanRules("TST", "Student", 16, 0.0, null, null,
			false, true, false, false, new int[] {180, 365}, false, false));

	private final InsurancePlanRules rules;

	private TataAIGInsurancePlanCategory(InsurancePlanRules rules) {
		this.rules = rules;
	}

	@Override
	public InsurancePlanRules getRules() {
		return rules;
	}

	/**
	 * Maps a plan code to its category. An unknown or null code gives null.
	 */
	public static TataAIGInsurancePlanCategory deserialize(String planCode) {
		return RuledInsurancePlanCategory.byPlanCode(values(), planCode);
	}

	public static final Parcelable.Creator<TataAIGInsurancePlanCategory> CREATOR = new TataAIGInsurancePlanCategoryCreator();
}
