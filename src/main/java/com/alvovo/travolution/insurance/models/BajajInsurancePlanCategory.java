package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * Bajaj Allianz plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum BajajInsurancePlanCategory implements RuledInsurancePlanCategory {
	INDIVIDUAL("BI", "Individual", 18, 0.5, "Plan", new String[] {"SLV", "Silver", "GLD", "Gold", "PLT", "Platinum"},
			false, true, false, true, null, false, false),
	FAMILY("BF", "Family", 18, 0.5, "Plan", new String[] {"SLV", "Silver", "GLD", "Gold"},
			false, true, false, true, null, true, true),
	SENIOR_CITIZEN("BS", "Senior Citizen", 61, 0.0, null, null,
			false, true, false, false, null, false, true),
	STUDENT("BST", "Student", 16, 0.0, null, null,
			false, true, false, false, new int[] {180, 365, 730}, false, false),
	CORPORATE_MULTI_TRIP("BC", "Corporate Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45}, false, false);

	private final InsurancePlanRules rules;

	/**
	 * subCategories holds code and name pairs in turn; null means the plan has no sub category.
	 * A null fixedTravelDays means the travel days are free.
	 */
	private BajajInsurancePlanCategory(String planCode, String planName, int minAdultAge, double minChildAge, String planCategoryName, String[] subCategories,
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
	public static BajajInsurancePlanCategory deserialize(String planCode) {
		for (BajajInsurancePlanCategory category : values()) {
			if (category.getPlanCode().equals(planCode)) {
				return category;
			}
		}
		return null;
	}

	public static final Parcelable.Creator<BajajInsurancePlanCategory> CREATOR = new BajajInsurancePlanCategoryCreator();
}
