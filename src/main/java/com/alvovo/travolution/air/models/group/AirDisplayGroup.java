/*
 * Describes fare display groups, each pairing a display string with an AirDisplayGroupType; the
 * serial is the string followed by the type code, so "SGR" with code "3" gives "SGR3". Constants
 * cover the known groups, and a JSON-creatable constructor parses serials back into groups.
 * Equality and hashing use the serial, so parsed instances match the constants in hash sets.
 * Static accessors lazily build and cache serial sets for regular, corporate and seamen returns,
 * plus a resource-driven set of group sets that isBelongsSameGroup uses to decide whether two
 * groups are shown together.
 */
package com.alvovo.travolution.air.models.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AirDisplayGroup implements Serializable {
	/**
	 * Text before the type code; null is read back as empty.
	 */
	private String				m_groupDisplayString;
	private AirDisplayGroupType	m_groupType;
	
	/**
	 * Serial "00": display string "0" plus DEFAULT's code "0".
	 */
	public static final AirDisplayGroup					GROUP_DEFAULT			= new AirDisplayGroup("0", AirDisplayGroupType.DEFAULT);
	public static final AirDisplayGroup					GROUP_SGR				= new AirDisplayGroup("SGR", AirDisplayGroupType.SPLIT_SPECIAL_RETURN);
	public static final AirDisplayGroup					GROUP_6ER				= new AirDisplayGroup("6ER", AirDisplayGroupType.SPLIT_SPECIAL_RETURN);
	public static final AirDisplayGroup					GROUP_G8R				= new AirDisplayGroup("G8R", AirDisplayGroupType.SPLIT_SPECIAL_RETURN);
	public static final AirDisplayGroup					GROUP_9WR				= new AirDisplayGroup("9WR", AirDisplayGroupType.SPLIT_ITINERARY_RETURN);
	public static final AirDisplayGroup					GROUP_AIR				= new AirDisplayGroup("AIR", AirDisplayGroupType.SPLIT_ITINERARY_RETURN);
	public static final AirDisplayGroup					GROUP_UKR				= new AirDisplayGroup("UKR", AirDisplayGroupType.SPLIT_ITINERARY_RETURN);

	public static final AirDisplayGroup					GROUP_G8CR				= new AirDisplayGroup("G8CR", AirDisplayGroupType.SPLIT_SPECIAL_RETURN_CORPORATE);
	public static final AirDisplayGroup					GROUP_LCCC				= new AirDisplayGroup("LCCC", AirDisplayGroupType.CORPORATE);
	public static final AirDisplayGroup					GROUP_GDSC				= new AirDisplayGroup("GDSC", AirDisplayGroupType.CORPORATE);
	public static final AirDisplayGroup					GROUP_CORP				= new AirDisplayGroup("CORP", AirDisplayGroupType.CORPORATE);

	public static final AirDisplayGroup					GROUP_COUPON			= new AirDisplayGroup("COUPON", AirDisplayGroupType.COUPON);
	public static final AirDisplayGroup					GROUP_FLAT				= new AirDisplayGroup("FLAT", AirDisplayGroupType.FLAT);
	public static final AirDisplayGroup					GROUP_FLEXI				= new AirDisplayGroup("FLEXI", AirDisplayGroupType.FLEXI);
	
	public static final AirDisplayGroup					GROUP_SEAMEN			= new AirDisplayGroup("SEAMEN", AirDisplayGroupType.SEAMEN);
	public static final AirDisplayGroup					GROUP_SEAMEN_CORP		= new AirDisplayGroup("SEAMENCORP", AirDisplayGroupType.SEAMEN_CORPORATE);

	public static final AirDisplayGroup					GROUP_SME				= new AirDisplayGroup("SME", AirDisplayGroupType.SME);
	
	private static Set<String>							regularReturnDisplayGroup;
	private static Set<String>							corporateReturnDisplayGroup;
	private static Set<String>							seamenReturnDisplayGroup;
	
	private static Set<Set<AirDisplayGroup>>			airSearchResultDisplayGroups;
	
	public AirDisplayGroup(String groupDisplayString, AirDisplayGroupType groupType) {
		this.m_groupDisplayString= groupDisplayString;
		this.m_groupType= groupType;
	}
	
	/**
	 * Parses a serial by its trailing type code: "SGR3" ends with code "3", so the type is
	 * SPLIT_SPECIAL_RETURN and the display string is "SGR3" minus one character, giving "SGR". A
	 * null or blank serial, or one that ends in no known code, becomes the default group with
	 * serial "00".
	 */
	@JsonCreator
	public AirDisplayGroup(String groupSerial) {
		this.m_groupType= AirDisplayGroupType.getInstance(groupSerial);
		
		// param에 타입이 존재하지 않을 경우엔, 그냥 default로 치자~!
		if(this.m_groupType== null){
			this.m_groupType= AirDisplayGroupType.DEFAULT;
			this.m_groupDisplayString= "0";
		}
		else{
			this.m_groupDisplayString= StringUtility.trimAndEmptyIsNull(groupSerial);
			
			if(this.m_groupDisplayString!= null){
				// Cuts exactly the code's length from the end, so "SEAMENCORP10" keeps
				// "SEAMENCORP" because its code "10" is two characters long.
				this.m_groupDisplayString= 
						this.m_groupDisplayString.substring(0, this.m_groupDisplayString.length()-this.m_groupType.getCode().length());
			}
		}
	}

	/**
	 * Without a type, the serial is just the trimmed display string; a null display string
	 * contributes nothing, so the serial can be the bare code.
	 */
	public String getGroupSerial() {
		if(this.m_groupType== null){
			return StringUtility.trimAndNullIsEmpty(this.m_groupDisplayString);	
		}
		return StringUtility.trimAndNullIsEmpty(this.m_groupDisplayString) + this.m_groupType.getCode();
	}

	public AirDisplayGroupType getGroupType() {
		return this.m_groupType;
	}
	public String getGroupDisplayString() {
		return StringUtility.trimAndNullIsEmpty(this.m_groupDisplayString);
	}

	/**
	 * Builds a new list on each call holding the four groups whose types are SPLIT_SPECIAL_RETURN
	 * or SPLIT_SPECIAL_RETURN_CORPORATE.
	 */
	public static List<AirDisplayGroup> getLCCReturnDisplayGroups(){
		List<AirDisplayGroup> returnValue= 
				new ArrayList<AirDisplayGroup>();

		returnValue.add(GROUP_SGR);
		returnValue.add(GROUP_6ER);
		returnValue.add(GROUP_G8R);
		returnValue.add(GROUP_G8CR);

		return returnValue;
	}
	
	/**
	 * Two groups are equal when their serials match, so a group parsed from "SGR3" equals
	 * GROUP_SGR; hashCode uses the same serial, which keeps hash-set lookups consistent with
	 * equals.
	 */
	@Override
	public boolean equals(Object o){
		if(o == null){
			return false;
		}
		AirDisplayGroup displayGroup= (AirDisplayGroup) o;
		return this.getGroupSerial().equals(displayGroup.getGroupSerial());
	}

	@Override
	public int hashCode(){
		return this.getGroupSerial().hashCode();
	}

	/**
	 * Built on the first call and cached; the returned set is the cached instance itself and holds
	 * serial strings, not group objects, so callers test membership with getGroupSerial().
	 */
	public static Set<String> getRegularReturnDisplayGroup(){
		if(regularReturnDisplayGroup == null){
			regularReturnDisplayGroup= 
					new HashSet<String>();
			
			regularReturnDisplayGroup.add(GROUP_DEFAULT.getGroupSerial());
			regularReturnDisplayGroup.add(GROUP_6ER.getGroupSerial());
			regularReturnDisplayGroup.add(GROUP_9WR.getGroupSerial());
			regularReturnDisplayGroup.add(GROUP_G8R.getGroupSerial());
			regularReturnDisplayGroup.add(GROUP_SGR.getGroupSerial());	
			regularReturnDisplayGroup.add(GROUP_UKR.getGroupSerial());
			regularReturnDisplayGroup.add(GROUP_AIR.getGroupSerial());

		}
		return regularReturnDisplayGroup;
	}
	
	/**
	 * Cached like the regular set; holds the serials of the four corporate groups.
	 */
	public static Set<String> getCorporateReturnDisplayGroup(){
		if(corporateReturnDisplayGroup == null){
			corporateReturnDisplayGroup= 
					new HashSet<String>();
			
			corporateReturnDisplayGroup.add(GROUP_CORP.getGroupSerial());
			corporateReturnDisplayGroup.add(GROUP_G8CR.getGroupSerial());
			corporateReturnDisplayGroup.add(GROUP_GDSC.getGroupSerial());
			corporateReturnDisplayGroup.add(GROUP_LCCC.getGroupSerial());
		}
		return corporateReturnDisplayGroup;
	}
	
	/**
	 * Cached like the regular set; holds the serials of the two seamen groups.
	 */
	public static Set<String> getSeamenReturnDisplayGroup(){
		if(seamenReturnDisplayGroup == null){
			seamenReturnDisplayGroup= 
					new HashSet<String>();

			seamenReturnDisplayGroup.add(GROUP_SEAMEN.getGroupSerial());
			seamenReturnDisplayGroup.add(GROUP_SEAMEN_CORP.getGroupSerial());
		}
		return seamenReturnDisplayGroup;		
	}

	/**
	 * Each entry of the displayGroupCategories string array is a pipe-separated list of serials,
	 * such as "SGR3|6ER3", which yields a set of those two groups; entries that produce no groups
	 * are dropped. The result is cached even when it is empty, so the resource is read only once.
	 */
	public static Set<Set<AirDisplayGroup>> getAirSearchResultDisplayGroups(){
		if(airSearchResultDisplayGroups == null){
			airSearchResultDisplayGroups= 
					new HashSet<Set<AirDisplayGroup>>();
	
			String displayGroupSet[]= 
					ResourceUtility.getStringArray(R.array.displayGroupCategories);
			
			if(displayGroupSet.length > 0){
				for(int i= 0 ;i < displayGroupSet.length ;++i){
					String currDisplayGroupSet= displayGroupSet[i];
					if(currDisplayGroupSet== null){
						continue;
					}
					
					
					String currPossibleDisplayGroupSet[]= 
							currDisplayGroupSet.split("\\|");
					if(currPossibleDisplayGroupSet.length > 0){
						Set<AirDisplayGroup> possibleDisplayGroupSet= 
								new HashSet<AirDisplayGroup>();

						for(String currPossibleDisplayGroup : currPossibleDisplayGroupSet){
							// An unrecognised serial becomes the default group here, so it joins
							// the set as if "00" had been listed.
							AirDisplayGroup airDisplayGroup= 
									new AirDisplayGroup(currPossibleDisplayGroup);
							
							if(airDisplayGroup.getGroupType()!= null){
								possibleDisplayGroupSet.add(airDisplayGroup);
							}
						}
						
						if(possibleDisplayGroupSet.size() > 0){
							airSearchResultDisplayGroups.add(possibleDisplayGroupSet);
						}
						
					}
					
				}
			}
		}
	
		return airSearchResultDisplayGroups;
	}	
	
	/**
	 * True only when a single configured set contains both groups, compared by serial; a group
	 * tested against itself is true only if some set lists it.
	 */
	public static boolean isBelongsSameGroup(AirDisplayGroup airDisplayGroup1, AirDisplayGroup airDisplayGroup2){
		Set<Set<AirDisplayGroup>> airSearchResultDisplayGroups= getAirSearchResultDisplayGroups();
		
		if(airSearchResultDisplayGroups!= null
		 &&airSearchResultDisplayGroups.size() > 0){
			for(Set<AirDisplayGroup> airDisplayGroupSet : airSearchResultDisplayGroups){
				if(airDisplayGroupSet!= null
				 &&airDisplayGroupSet.size() > 0){
					if(airDisplayGroupSet.contains(airDisplayGroup1)){
						if(airDisplayGroupSet.contains(airDisplayGroup2)){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
