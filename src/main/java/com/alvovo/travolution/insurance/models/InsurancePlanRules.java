package com.alvovo.travolution.insurance.models;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rules of one insurer's plan category: what each plan-category enum holds and
 * RuledInsurancePlanCategory reads.
 */
final class InsurancePlanRules {

	final String planCode;
	final String planName;
	final int minAdultAge;
	final double minChildAge;
	final String planCategoryName;
	final Map<String, String> subCategories;
	final boolean hasAnnualMultiTripOption;
	final boolean hasVisitingUSAOption;
	final boolean hasVisitingAsiaOption;
	final boolean hasAddBenifitsOption;
	final int[] fixedTravelDays;
	final boolean isChildApplicantAllowed;
	final boolean isAllApplicantDOBMendatory;

	/**
	 * subCategories holds code and name pairs in turn; null means the plan has no sub category.
	 * A null fixedTravelDays means the travel days are free.
	 */
	InsurancePlanRules(String planCode, String planName, int minAdultAge, double minChildAge, String planCategoryName, String[] subCategories,
			boolean hasAnnualMultiTripOption, boolean hasVisitingUSAOption, boolean hasVisitingAsiaOption, boolean hasAddBenifitsOption,
			int[] fixedTravelDays, boolean isChildApplicantAllowed, boolean isAllApplicantDOBMendatory) {
		this.planCode = planCode;
		this.planName = planName;
		this.minAdultAge = minAdultAge;
		this.minChildAge = minChildAge;
		this.planCategoryName = planCategoryName;
		Map<String, String> subCategoryMap = new LinkedHashMap<String, String>();
		if (subCategories != null) {
			for (int index = 0; index + 1 < subCategories.length; index += 2) {
				subCategoryMap.put(subCategories[index], subCategories[index + 1]);
			}
		}
		this.subCategories = Collections.unmodifiableMap(subCategoryMap);
		this.hasAnnualMultiTripOption = hasAnnualMultiTripOption;
		this.hasVisitingUSAOption = hasVisitingUSAOption;
		this.hasVisitingAsiaOption = hasVisitingAsiaOption;
		this.hasAddBenifitsOption = hasAddBenifitsOption;
		this.fixedTravelDays = fixedTravelDays;
		this.isChildApplicantAllowed = isChildApplicantAllowed;
		this.isAllApplicantDOBMendatory = isAllApplicantDOBMendatory;
	}
}
