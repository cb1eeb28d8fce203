package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * Bajaj Allianz plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum BajajInsurancePlanCategory implements RuledInsurancePlanCategory {
	INDIVIDUAL(new InsurancePlanRules("BI", "Individual", 18, 0.5, "Plan", new String[] {"SLV", "Silver", "GLD", "Gold", "PLT", "Platinum"},
			false, true, false, true, null, false, false)),
	FAMILY(new InsurancePlanRules("BF", "Family", 18, 0.5, "Plan", new String[] {"SLV", "Silver", "GLD", "Gold"},
			false, true, false, true, null, true, true)),
	SENIOR_CITIZEN(new InsurancePlanRules("BS", "Senior Citizen", 61, 0.0, null, null,
			false, true, false, false, null, false, true)),
	STUDENT(new InsurancePlanRules("BST", "Student", 16, 0.0, null, null,
			false, true, false, false, new int[] {180, 365, 730}, false, false)),
	CORPORATE_MULTI_TRIP(new InsurancePlanRules("BC", "Corporate Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45}, false, false));

	private final InsurancePlanRules rules;

	private BajajInsurancePlanCategory(InsurancePlanRules rules) {
		this.rules = rules;
	}

	@Override
	public InsurancePlanRules getRules() {
		return rules;
	}

	/**
	 * Maps a plan code to its category. An unknown or null code gives null.
	 */
	public static BajajInsurancePlanCategory deserialize(String planCode) {
		return RuledInsurancePlanCategory.byPlanCode(values(), planCode);
	}

	public static final Parcelable.Creator<BajajInsurancePlanCategory> CREATOR = new BajajInsurancePlanCategoryCreator();
}
