package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * ICICI Lombard plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum ICICIInsurancePlanCategory implements RuledInsurancePlanCategory {
	DOMESTIC("ID", "Domestic Travel", 18, 0.25, null, null,
			false, false, false, false, null, true, false),
	SINGLE_TRIP("IS", "Single Trip", 18, 0.25, "Plan", new String[] {"ESS", "Essential", "ADV", "Advanced", "PRM", "Premium"},
			false, true, true, false, null, false, false),
	FAMILY("IF", "Family", 18, 0.25, null, null,
			false, true, false, false, null, true, true),
	MULTI_TRIP("IM", "Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45, 60}, false, false),
	STUDENT("IST", "Student", 16, 0.0, null, null,
			false, true, false, false, new int[] {180, 365}, false, false);

	private final InsurancePlanRules rules;

	/**
	 * subCategories holds code and name pairs in turn; null means the plan has no sub category.
	 * A null fixedTravelDays means the travel days are free.
	 */
	private ICICIInsurancePlanCategory(String planCode, String planName, int minAdultAge, double minChildAge, String planCategoryName, String[] subCategories,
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
	public static ICICIInsurancePlanCategory deserialize(String planCode) {
		for (ICICIInsurancePlanCategory category : values()) {
			if (category.getPlanCode().equals(planCode)) {
				return category;
			}
		}
		return null;
	}

	public static final Parcelable.Creator<ICICIInsurancePlanCategory> CREATOR = new ICICIInsurancePlanCategoryCreator();
}
