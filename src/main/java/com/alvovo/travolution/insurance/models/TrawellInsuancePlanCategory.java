package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * Trawell Tag plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum TrawellInsuancePlanCategory implements RuledInsurancePlanCategory {
	DOMESTIC("WD", "Domestic", 18, 0.5, null, null,
			false, false, false, false, new int[] {1, 3, 7, 15, 30}, true, false),
	INTERNATIONAL("WI", "International", 18, 0.5, "Region", new String[] {"ASIA", "Asia", "WW", "Worldwide"},
			false, true, true, false, null, true, false),
	INTERNATIONAL_FAMILY("WF", "International Family", 18, 0.5, null, null,
			false, true, false, false, null, true, true),
	ANNUAL_MULTI_TRIP("WA", "Annual Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45}, false, false);

	private final InsurancePlanRules rules;

	/**
	 * subCategories holds code and name pairs in turn; null means the plan has no sub category.
	 * A null fixedTravelDays means the travel days are free.
	 */
	private TrawellInsuancePlanCategory(String planCode, String planName, int minAdultAge, double minChildAge, String planCategoryName, String[] subCategories,
			boolean hasAnnualMultiTripOption, boolean hasVisitingUSAOption, boolean hasVisitingAsiaOption, boolean hasAddBenifitsOption,
			int[] fixedTravelDays, boolean isChildApplicantAllowed, boolean isAllApplicantDOBMendatory) {
		this.rules = new InsurancePlanRules(planCode, planName, minAdultAge, minChildAge, planCategoryName, subCategories,
				hasAnnualMultiTripOption, hasVisitingUSAOption, hasVisitingAsiaOption, hasAddBenifitsOption,
				fixedTravelDays, isChildApplicantAllowed, isAllApplicantDOBMendatory);
	}

	@Override
	public InsurancePlanRules getRules() {
		return rules;
	}

	/**
	 * Maps a plan code to its category. An unknown or null code gives null.
	 */
	public static TrawellInsuancePlanCategory deserialize(String planCode) {
		for (TrawellInsuancePlanCategory category : values()) {
			if (category.getPlanCode().equals(planCode)) {
				return category;
			}
		}
		return null;
	}

	public static final Parcelable.Creator<TrawellInsuancePlanCategory> CREATOR = new TrawellInsuancePlanCategoryCreator();
}
