package com.alvovo.travolution.insurance.models;

import android.os.Parcelable;

import java.util.Map;

/**
 * Common view over each insurer's plan categories, so search code can read options, sub categories
 * and travel days without knowing the insurer.
 */
public interface IInsurancePlanCategory extends Parcelable {

	// Misc data
	public int getMinAdultAge();
	/**
	 * Returned as a double, while the adult minimum is an int.
	 */
	public double getMinChildAge();
	public String getVisitingUSADisplayString();
	
	// Category related data
	public String getPlanCode();
	public String getPlanName();

	// Category's sub category related data
	public boolean hasSubCategory();
	public String getPlanCategoryName();
	public Map<String, String> getSubCategories();
	
	// Category's option related data
	public boolean hasAnnualMultiTripOption();
	public boolean hasVisitingUSAOption();
	public boolean hasVisitingAsiaOption();
	public boolean hasAddBenifitsOption();
	
	// Category's travel days data
	public boolean hasFixedTravelDays();
	public int[] getFixedTravelDays();
	
	public boolean isChildApplicantAllowed();
	public boolean isAllApplicantDOBMendatory();

}
