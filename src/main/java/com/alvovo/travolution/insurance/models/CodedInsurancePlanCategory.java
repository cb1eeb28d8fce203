package com.alvovo.travolution.insurance.models;

import android.os.Parcel;

import java.util.Collections;
import java.util.Map;

/**
 * An insurer's plan category known by its plan code alone (the value sent as "PlanCategory"); the
 * parcel form is that code, which each insurer's deserialize reads. Nothing more is known of a
 * plan: no age limits, sub categories, options or fixed travel days.
 */
abstract class CodedInsurancePlanCategory implements IInsurancePlanCategory {

	private final String planCode;

	CodedInsurancePlanCategory(String planCode) {
		this.planCode = planCode;
	}

	@Override
	public int getMinAdultAge() {
		return 0;
	}

	@Override
	public double getMinChildAge() {
		return 0;
	}

	@Override
	public String getVisitingUSADisplayString() {
		return null;
	}

	@Override
	public String getPlanCode() {
		return planCode;
	}

	@Override
	public String getPlanName() {
		return planCode;
	}

	@Override
	public boolean hasSubCategory() {
		return false;
	}

	@Override
	public String getPlanCategoryName() {
		return null;
	}

	@Override
	public Map<String, String> getSubCategories() {
		return Collections.emptyMap();
	}

	@Override
	public boolean hasAnnualMultiTripOption() {
		return false;
	}

	@Override
	public boolean hasVisitingUSAOption() {
		return false;
	}

	@Override
	public boolean hasVisitingAsiaOption() {
		return false;
	}

	@Override
	public boolean hasAddBenifitsOption() {
		return false;
	}

	@Override
	public boolean hasFixedTravelDays() {
		return false;
	}

	@Override
	public int[] getFixedTravelDays() {
		return null;
	}

	@Override
	public boolean isChildApplicantAllowed() {
		return false;
	}

	@Override
	public boolean isAllApplicantDOBMendatory() {
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(planCode);
	}
}
