package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * Tata AIG plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum TataAIGInsurancePlanCategory implements RuledInsurancePlanCategory {
	DOMESTIC("TD", "Domestic", 18, 0.25, null, null,
			false, false, false, false, null, true, false),
	INDIVIDUAL("TI", "Individual", 18, 0.5, "Plan", new String[] {"SLV", "Silver", "GLD", "Gold", "PLT", "Platinum"},
			false, true, true, true, null, false, false),
	FAMILY("TF", "Family", 18, 0.5, null, null,
			false, true, false, true, null, true, true),
	SENIOR_CITIZEN("TS", "Senior Citizen", 71, 0.0, null, null,
			false, true, false, false, null, false, true),
	ANNUAL_MULTI_TRIP("TA", "Annual Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45}, false, false),
	STUDENT("TST", "Student", 16, 0.0, null, null,
			false, true, false, false, new int[] {180, 365}, false, false);

	private final InsurancePlanRules rules;

	/**
	 * subCategories holds code and name pairs in turn; null means the plan has no sub category.
	 * A null fixedTravelDays means the travel days are free.
	 */
	private TataAIGInsurancePlanCategory(String planCode, String planName, int minAdultAge, double minChildAge, String planCategoryName, String[] subCategories,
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
	public static TataAIGInsurancePlanCategory deserialize(String planCode) {
		for (TataAIGInsurancePlanCategory category : values()) {
			if (category.getPlanCode().equals(planCode)) {
				return category;
			}
		}
		return null;
	}

	public static final Parcelable.Creator<TataAIGInsurancePlanCategory> CREATOR = new TataAIGInsurancePlanCategoryCreator();
}
