/*
 * Enumerates fare display group types, each with a numeric code that ends a group serial and a
 * display name read from the app's string resources. The names are fetched through
 * Travolution.getContext() when the enum is first used, so a context must be available by then.
 * getInstance maps a serial to its type by suffix, and the boolean predicates classify types for
 * callers.
 */
package com.alvovo.travolution.air.models.group;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.StringUtility;

public enum AirDisplayGroupType {
    	SME		("11" ,	Travolution.getContext().getResources().getString(R.string.SMEFare)),
    	SEAMEN_CORPORATE		("10" ,	Travolution.getContext().getResources().getString(R.string.SeamenCorp)),
    	DEFAULT		("0" ,	Travolution.getContext().getResources().getString(R.string.Regular)),		
		CORPORATE	("1" ,	Travolution.getContext().getResources().getString(R.string.Corporate)),
		ITINERARY	("2" ,	Travolution.getContext().getResources().getString(R.string.Itinerary)),
		SPLIT_SPECIAL_RETURN	("3" ,	Travolution.getContext().getResources().getString(R.string.SpecialReturn)),
		SPLIT_ITINERARY_RETURN	("4" ,	Travolution.getContext().getResources().getString(R.string.SpecialReturn)),
		SPLIT_SPECIAL_RETURN_CORPORATE	("5" ,	Travolution.getContext().getResources().getString(R.string.CorpReturn)),
		FLAT      ("6",	Travolution.getContext().getResources().getString(R.string.Flat)),
		COUPON      ("7",	Travolution.getContext().getResources().getString(R.string.Coupon)),
		FLEXI      ("8",	Travolution.getContext().getResources().getString(R.string.Flexi)),
		SEAMEN	("9",	Travolution.getContext().getResources().getString(R.string.Seamen));
	
	/**
	 * The codes "10" and "11" also end in "0" and "1", which is why declaration order matters in
	 * getInstance.
	 */
	private String m_code;
	private String m_displayName;
	
	AirDisplayGroupType(String code, String name){
		this.m_code= code;
		this.m_displayName= name;
	}
	
	public String getCode(){
		return this.m_code;
		
	}
	public static AirDisplayGroupType getInstance(String groupSerial){
		if(StringUtility.trimAndEmptyIsNull(groupSerial)== null){
			return null;
		}
		
		// Scans in declaration order and returns the first code the serial ends with; SME and
		// SEAMEN_CORPORATE come first, so "SEAMENCORP10" matches "10" rather than DEFAULT's "0".
		// Returns null for null, blank or unmatched serials.
		for(AirDisplayGroupType airDisplayGroupType : AirDisplayGroupType.values()){
			if(groupSerial.endsWith(airDisplayGroupType.getCode())){
				return airDisplayGroupType;
			}
		}
		return null;
	}
	
	public boolean isCorporate(){
		return this == CORPORATE;
	}
	
	public boolean isCoupon(){
		return this == COUPON;
	}
	
	/**
	 * Covers all three split-return types; isSpecialReturnLCC and isSpecialReturnGDS divide them
	 * into two groups that together make up this set.
	 */
	public boolean isSpecialReturn(){
		return this == SPLIT_SPECIAL_RETURN
			 ||this == SPLIT_ITINERARY_RETURN
			 ||this == SPLIT_SPECIAL_RETURN_CORPORATE;	
	}
	public boolean isSpecialReturnLCC(){
		return this == SPLIT_SPECIAL_RETURN
			 ||this == SPLIT_SPECIAL_RETURN_CORPORATE;	
	}
	public boolean isSpecialReturnGDS(){
		return this == SPLIT_ITINERARY_RETURN;
	}
	
	public boolean isDefault(){
		return this == DEFAULT;
	}
	
	public boolean isFlexi(){
		return this == FLEXI;
	}
	
	public String getDisplayName(){
		return this.m_displayName;
	}
}
