package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * ICICI Lombard plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum ICICIInsurancePlanCategory implements RuledInsurancePlanCategory {
	DOMESTIC(new InsurancePlanRules("ID", "Domestic Travel", 18, 0.25, null, null,
			false, false, false, false, null, true, false)),
	SINGLE_TRIP(new InsurancePlanRules("IS", "Single Trip", 18, 0.25, "Plan", new String[] {"ESS", "Essential", "ADV", "Advanced", "PRM", "Premium"},
			false, true, true, false, null, false, false)),
	FAMILY(new InsurancePlanRules("IF", "Family", 18, 0.25, null, null,
			false, true, false, false, null, true, true)),
	MULTI_TRIP(new InsurancePlanRules("IM", "Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45, 60}, false, false)),
	STUDENT(new InsurancePlanRules("IST", "Student", 16, 0.0, null, null,
			false, true, false, false, new int[] {180, 365}, false, false));

	private final InsurancePlanRules rules;

	private ICICIInsurancePlanCategory(InsurancePlanRules rules) {
		this.rules = rules;
	}

	@Override
	public InsurancePlanRules getRules() {
		return rules;
	}

	/**
	 * Maps a plan code to its category. An unknown or null code gives null.
	 */
	public static ICICIInsurancePlanCategory deserialize(String planCode) {
		return RuledInsurancePlanCategory.byPlanCode(values(), planCode);
	}

	public static final Parcelable.Creator<ICICIInsurancePlanCategory> CREATOR = new ICICIInsurancePlanCategoryCreator();
}
