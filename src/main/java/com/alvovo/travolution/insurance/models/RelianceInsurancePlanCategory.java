package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

/**
 * Reliance plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum RelianceInsurancePlanCategory implements RuledInsurancePlanCategory {
	INDIVIDUAL("RI", "Individual", 18, 0.5, "Plan", new String[] {"STD", "Standard", "SLV", "Silver", "GLD", "Gold"},
			false, true, true, false, null, false, false),
	FAMILY("RF", "Family", 18, 0.5, null, null,
			false, true, false, false, null, true, true),
	SENIOR_CITIZEN("RS", "Senior Citizen", 61, 0.0, null, null,
			false, true, false, false, null, false, true),
	ANNUAL_MULTI_TRIP("RA", "Annual Multi Trip", 18, 0.0, null, null,
			true, true, false, false, new int[] {30, 45, 60}, false, false),
	STUDENT("RST", "Student", 16, 0.0, null, null,
			false, true, false, false, new int[] {180, 365}, false, false);

	private final InsurancePlanRules rules;

	/**
	 * subCategories holds code and name pairs in turn; null means the plan has no sub category.
	 * A null fixedTravelDays means the travel days are free.
	 */
	private RelianceInsurancePlanCategory(String planCode, String planName, int minAdultAge, double minChildAge, String planCategoryName, String[] subCategories,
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
	public static RelianceInsurancePlanCategory deserialize(String planCode) {
		for (RelianceInsurancePlanCategory category : values()) {
			if (category.getPlanCode().equals(planCode)) {
				return category;
			}
		}
		return null;
	}

	public static final Parcelable.Creator<RelianceInsurancePlanCategory> CREATOR = new RelianceInsurancePlanCategoryCreator();
}
