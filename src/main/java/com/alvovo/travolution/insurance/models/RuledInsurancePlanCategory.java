package com.alvovo.travolution.insurance.models;

import android.os.Parcel;

import java.util.Map;

/**
 * IInsurancePlanCategory read from the category's InsurancePlanRules; the insurers' plan-category
 * enums implement it. The parcel form is the plan code alone, which each enum's deserialize reads.
 */
interface RuledInsurancePlanCategory extends IInsurancePlanCategory {

	InsurancePlanRules getRules();

	/** The category of the given ones whose plan code this is; an unknown or null code gives null. */
	static <T extends RuledInsurancePlanCategory> T byPlanCode(T[] categories, String planCode) {
		for (T category : categories) {
			if (category.getPlanCode().equals(planCode)) {
				return category;
			}
		}
		return null;
	}

	@Override
	default int getMinAdultAge() {
		return getRules().minAdultAge;
	}

	@Override
	default double getMinChildAge() {
		return getRules().minChildAge;
	}

	@Override
	default String getVisitingUSADisplayString() {
		return getRules().hasVisitingUSAOption ? "Visiting USA / Canada" : null;
	}

	@Override
	default String getPlanCode() {
		return getRules().planCode;
	}

	@Override
	default String getPlanName() {
		return getRules().planName;
	}

	@Override
	default boolean hasSubCategory() {
		return !getRules().subCategories.isEmpty();
	}

	@Override
	default String getPlanCategoryName() {
		return getRules().planCategoryName;
	}

	@Override
	default Map<String, String> getSubCategories() {
		return getRules().subCategories;
	}

	@Override
	default boolean hasAnnualMultiTripOption() {
		return getRules().hasAnnualMultiTripOption;
	}

	@Override
	default boolean hasVisitingUSAOption() {
		return getRules().hasVisitingUSAOption;
	}

	@Override
	default boolean hasVisitingAsiaOption() {
		return getRules().hasVisitingAsiaOption;
	}

	@Override
	default boolean hasAddBenifitsOption() {
		return getRules().hasAddBenifitsOption;
	}

	@Override
	default boolean hasFixedTravelDays() {
		return getRules().fixedTravelDays != null;
	}

	@Override
	default int[] getFixedTravelDays() {
		return getRules().fixedTravelDays == null ? null : getRules().fixedTravelDays.clone();
	}

	@Override
	default boolean isChildApplicantAllowed() {
		return getRules().isChildApplicantAllowed;
	}

	@Override
	default boolean isAllApplicantDOBMendatory() {
		return getRules().isAllApplicantDOBMendatory;
	}

	@Override
	default int describeContents() {
		return 0;
	}

	@Override
	default void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getPlanCode());
	}
}
