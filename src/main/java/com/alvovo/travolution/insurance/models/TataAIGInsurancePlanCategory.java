package com.alvovo.travolution.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tata AIG plan categories. The plan code is the value sent as "PlanCategory" and the one string
 * this enum's parcel form holds. Sub categories map a sub plan code to its display name.
 */
public enum TataAIGInsurancePlanCategory implements IInsurancePlanCategory {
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

	private final String planCode;
	private final String planName;
	private final int minAdultAge;
	private final double minChildAge;
	private final String planCategoryName;
	private final Map<String, String> subCategories;
	private final boolean hasAnnualMultiTripOption;
	private final boolean hasVisitingUSAOption;
	private final boolean hasVisitingAsiaOption;
	private final boolean hasAddBenifitsOption;
	private final int[] fixedTravelDays;
	private final boolean isChildApplicantAllowed;
	private final boolean isAllApplicantDOBMendatory;

	/**
	 * subCategories holds code and name pairs in turn; null means the plan has no sub category.
	 * A null fixedTravelDays means the travel days are free.
	 */
	private TataAIGInsurancePlanCategory(String planCode, String planName, int minAdultAge, double minChildAge, String planCategoryName, String[] subCategories,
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

	/**
	 * Maps a plan code to its category. An unknown or null code gives null.
	 */
	public static TataAIGInsurancePlanCategory deserialize(String planCode) {
		for (TataAIGInsurancePlanCategory category : values()) {
			if (category.planCode.equals(planCode)) {
				return category;
			}
		}
		return null;
	}

	@Override
	public int getMinAdultAge() {
		return minAdultAge;
	}

	@Override
	public double getMinChildAge() {
		return minChildAge;
	}

	@Override
	public String getVisitingUSADisplayString() {
		return hasVisitingUSAOption ? "Visiting USA / Canada" : null;
	}

	@Override
	public String getPlanCode() {
		return planCode;
	}

	@Override
	public String getPlanName() {
		return planName;
	}

	@Override
	public boolean hasSubCategory() {
		return !subCategories.isEmpty();
	}

	@Override
	public String getPlanCategoryName() {
		return planCategoryName;
	}

	@Override
	public Map<String, String> getSubCategories() {
		return subCategories;
	}

	@Override
	public boolean hasAnnualMultiTripOption() {
		return hasAnnualMultiTripOption;
	}

	@Override
	public boolean hasVisitingUSAOption() {
		return hasVisitingUSAOption;
	}

	@Override
	public boolean hasVisitingAsiaOption() {
		return hasVisitingAsiaOption;
	}

	@Override
	public boolean hasAddBenifitsOption() {
		return hasAddBenifitsOption;
	}

	@Override
	public boolean hasFixedTravelDays() {
		return fixedTravelDays != null;
	}

	@Override
	public int[] getFixedTravelDays() {
		return fixedTravelDays == null ? null : fixedTravelDays.clone();
	}

	@Override
	public boolean isChildApplicantAllowed() {
		return isChildApplicantAllowed;
	}

	@Override
	public boolean isAllApplicantDOBMendatory() {
		return isAllApplicantDOBMendatory;
	}

	/********************************************************** parceble ********************************************************/
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(planCode);
	}

	public static final Parcelable.Creator<TataAIGInsurancePlanCategory> CREATOR = new TataAIGInsurancePlanCategoryCreator();
}
