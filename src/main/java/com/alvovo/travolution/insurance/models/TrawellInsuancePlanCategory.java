package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * Trawell Tag plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum TrawellInsuancePlanCategory implements RuledInsurancePlanCategory {
	DOMESTIC(new InsurancePlanRules("WD", "Domestic", 18, 0.5, null, null,
			false, false, false, false, new int[] {1, 3, 7, 15, 30}, true, false)),
	INTERNATIONAL(new InsurancePlanRules("WI", "International", 18, 0.5, "Region", new String[] {"ASIA", "Asia", "WW", "Worldwide"},
			false, true, true, false, null, true, false)),
	INTERNATIONAL_FAMILY(new InsurancePlanRules("WF", "International Family", 18, 0.5, null, null,
			false, true, false, false, null, true, true)),
	ANNUAL_MULTI_TRIP(new InsurancePlanRules("WA", "Annual Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45}, false, false));

	private final InsurancePlanRules rules;

	private TrawellInsuancePlanCategory(InsurancePlanRules rules) {
		this.rules = rules;
	}

	@Override
	public InsurancePlanRules getRules() {
		return rules;
	}

	/**
	 * Maps a plan code to its category. An unknown or null code gives null.
	 */
	public static TrawellInsuancePlanCategory deserialize(String planCode) {
		return RuledInsurancePlanCategory.byPlanCode(values(), planCode);
	}

	public static final Parcelable.Creator<TrawellInsuancePlanCategory> CREATOR = new TrawellInsuancePlanCategoryCreator();
}
