/*
 * Holds air-search settings that arrive as JSON and can be passed between Android components as a
 * Parcel. Jackson sets the annotated fields directly and hands pipe-separated strings to the
 * populate methods. Those methods split the strings into time-window, passenger-count, carrier and
 * travel-class lists, kept separately for domestic, international and auto travel. Each carrier
 * list is merged with database data lazily, on the first getter call for its travel type. The
 * default search query inherited from the parent is checked and, when invalid, repaired in place
 * with default travel type, journey type and airports. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.alvovo.travolution.air.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.dbhelper.AirDBHelper;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.TravelClass;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.dbhelper.LocationDBHelper;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.config.ProductSearchConfig;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.datetime.time.TimeValueTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Unknown JSON keys are skipped instead of failing the parse, so JSON carrying extra keys still
 * deserializes into this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirSearchConfig extends ProductSearchConfig implements Parcelable {

	/**
	 * Serialization version id; changing it stops instances serialized under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 4719634840854551430L;
	/**
	 * Log tag used by every populate method when parsing fails.
	 */
	private static final String TAG = AirSearchConfig.class.getCanonicalName();
	
	@JsonProperty("JourneyTypes")
	private List<JourneyType> enabledJourneyTypes;

	@JsonProperty("MaxMultiCitySegments")
	private int maxMultiCitySegmentCount;
	
	@JsonProperty("DefaultMultiCitySegments")
	private int defaultMultiCitySegmentCount;
	
	/**
	 * Departure time-window choices per travel type, filled only by the populate...DepTimeValueSet
	 * setters and read through getDepTimeValueSet. Each stays null until its JSON key arrives with
	 * a non-empty value.
	 */
	protected List<TimeValueTypes> domesticTimeValueTypes;
	protected List<TimeValueTypes> internationalTimeValueTypes;
	protected List<TimeValueTypes> autoTimeValueTypes;

	/**
	 * Allowed passenger counts parsed from pipe-separated JSON strings; left unset when the key is
	 * absent or empty, or when parsing throws.
	 */
	private int[] adults;
	private int[] children;
	private int[] infants;
	
	@JsonProperty("MaxPaxCount")
	private int maxPaxCount;
	
	@JsonProperty("AirlineWiseMaxPaxCount")
	private Map<String, Integer> carrierWiseMaxPaxCount;
	
	/**
	 * Preferred carriers per travel type. The JSON list is later passed to
	 * AirDBHelper.loadCarrierData, and its result replaces the list on first access through the
	 * Context-taking getters.
	 */
	private List<Carrier> autoCarriers;
	private List<Carrier> domCarriers;
	private List<Carrier> intlCarriers;

	/**
	 * Travel classes per travel type from pipe-separated JSON; getTravelClasses picks one of these
	 * by travel type.
	 */
	private List<TravelClass> autoTravelClass;
	private List<TravelClass> domTravelClass;
	private List<TravelClass> intlTravelClass;
	
	/**
	 * Maps a carrier key to its own travel-class list, built by populateAirlineWiseTravelClass.
	 * Carriers whose value yields no classes are left out.
	 */
	private Map<String, List<TravelClass>> airlineWiseTravelClass;
	
	@JsonProperty("IsStrictTimeWindowForSearch")
	private boolean isStrictTimeWindowForSearch;
	
	@JsonProperty("IsUseGDSProfiles")
	private boolean isUseGDSProfile;
	
	@JsonProperty("IsRefundableEconomyIntl")
	private boolean isRefundableEconomyIntl;
	
	@JsonProperty("IsShowTravelClassForCarrier")
	private boolean isShowTravelClassForCarrier;
	
	/**
	 * Set once the matching carrier list has been merged with database data, so later getter calls
	 * skip the database. The flags are parceled, so a restored copy does not reload either.
	 */
	boolean isDomCarrierDataLoaded = false;
	boolean isIntlCarrierDataLoaded = false;
	boolean isAutoCarrierDataLoaded = false;
	
	
	/**
	 * Jackson calls this for the AutoDepTimeValueSet key instead of setting a field. The string is
	 * split at each '|' and each piece becomes a TimeValueTypes. Pieces that fail to convert
	 * (null) or repeat an earlier value are dropped, so the order of first appearance is kept.
	 */
	@JsonProperty("AutoDepTimeValueSet")
	public void populateAutoDepTimeValueSet(String depValueSet)
	{
		if((depValueSet == null) || (depValueSet.length() <= 0))
			return;
		
		try
		{
			List<String> pipedSeparatedTimeValues = StringUtility.splitToStringList(depValueSet, "\\|", true);
			if(!CollectionUtility.isCollectionNullOrEmpty(pipedSeparatedTimeValues))
			{
				// The list is replaced only once the split gives pieces. If a later deserialize
				// throws, the catch leaves this partly filled list in place.
				autoTimeValueTypes = new ArrayList<>();
				for (String pipedTimeValues : pipedSeparatedTimeValues) 
				{
					TimeValueTypes timeValueType = TimeValueTypes.deserialize(pipedTimeValues);
					if(timeValueType != null && !autoTimeValueTypes.contains(timeValueType))
						autoTimeValueTypes.add(timeValueType);
				}
			}
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	/**
	 * Same parsing as populateAutoDepTimeValueSet, but filling the domestic list.
	 */
	@JsonProperty("DomDepTimeValueSet")
	public void populateDomDepTimeValueSet(String depValueSet)
	{
		if((depValueSet == null) || (depValueSet.length() <= 0))
			return;
		
		try
		{
			List<String> pipedSeparatedTimeValues = StringUtility.splitToStringList(depValueSet, "\\|", true);
			if(!CollectionUtility.isCollectionNullOrEmpty(pipedSeparatedTimeValues))
			{
				domesticTimeValueTypes = new ArrayList<>();
				for (String pipedTimeValues : pipedSeparatedTimeValues) 
				{
					TimeValueTypes timeValueType = TimeValueTypes.deserialize(pipedTimeValues);
					if(timeValueType != null && !domesticTimeValueTypes.contains(timeValueType))
						domesticTimeValueTypes.add(timeValueType);
				}
			}
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	/**
	 * Same parsing as populateAutoDepTimeValueSet, but filling the international list.
	 */
	@JsonProperty("IntlDepTimeValueSet")
	public void populateIntlDepTimeValueSet(String depValueSet)
	{
		if((depValueSet == null) || (depValueSet.length() <= 0))
			return;
		
		try
		{
			List<String> pipedSeparatedTimeValues = StringUtility.splitToStringList(depValueSet, "\\|", true);
			if(!CollectionUtility.isCollectionNullOrEmpty(pipedSeparatedTimeValues))
			{
				internationalTimeValueTypes = new ArrayList<>();
				for (String pipedTimeValues : pipedSeparatedTimeValues) 
				{
					TimeValueTypes timeValueType = TimeValueTypes.deserialize(pipedTimeValues);
					if(timeValueType != null && !internationalTimeValueTypes.contains(timeValueType))
						internationalTimeValueTypes.add(timeValueType);
				}
			}
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	/**
	 * A value like 1|2|3 is split at each '|' into an int array. Null or empty input returns early
	 * and keeps the previous value; a parse failure is logged and also keeps it.
	 */
	@JsonProperty("Adults")
	public void populateAdults(String adultsCountsStr)
	{
		if((adultsCountsStr == null) || (adultsCountsStr.length() <= 0))
			return;
		
		try
		{
			adults = StringUtility.splitToIntArray(adultsCountsStr, "\\|");
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}

	/**
	 * Same handling as populateAdults, for the children counts.
	 */
	@JsonProperty("Children")
	public void populateChildren(String childrenCountsStr)
	{
		if((childrenCountsStr == null) || (childrenCountsStr.length() <= 0))
			return;
		
		try
		{
			children = StringUtility.splitToIntArray(childrenCountsStr, "\\|");
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	/**
	 * Same handling as populateAdults, for the infant counts.
	 */
	@JsonProperty("Infants")
	public void populateInfants(String infantsCountsStr)
	{
		if((infantsCountsStr == null) || (infantsCountsStr.length() <= 0))
			return;
		
		try
		{
			infants = StringUtility.splitToIntArray(infantsCountsStr, "\\|");
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	/**
	 * Each '|' piece becomes a Carrier through StringUtility.splitToClassList. Unlike the domestic
	 * list this one is not sorted here; getCarriers sorts it later.
	 */
	@JsonProperty("AutoPrefCarriers")
	public void populateAutoPrefCarriers(String carrierStr)
	{
		if((carrierStr == null) || (carrierStr.length() <= 0))
			return;
		
		try
		{
			autoCarriers = StringUtility.splitToClassList(carrierStr, "\\|", Carrier.class);
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	@JsonProperty("DomPrefCarriers")
	public void populateDomPrefCarriers(String carrierStr)
	{
		if((carrierStr == null) || (carrierStr.length() <= 0))
			return;
		
		try
		{
			domCarriers = StringUtility.splitToClassList(carrierStr, "\\|", Carrier.class);
			// Sorted by Carrier's natural ordering. getCarriers re-sorts by name or IATA code, so
			// this order lasts only until that call.
			Collections.sort(domCarriers);
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	@JsonProperty("IntlPrefCarriers")
	public void populateIntlPrefCarriers(String carrierStr)
	{
		if((carrierStr == null) || (carrierStr.length() <= 0))
			return;
		
		try
		{
			intlCarriers = StringUtility.splitToClassList(carrierStr, "\\|", Carrier.class);
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}

	/**
	 * Travel classes are parsed like carriers, one TravelClass per '|' piece, with no sorting.
	 */
	@JsonProperty("AutoTravelClass")
	public void populateAutoTravelClass(String travelClassStr)
	{
		if((travelClassStr == null) || (travelClassStr.length() <= 0))
			return;
		
		try
		{
			autoTravelClass = StringUtility.splitToClassList(travelClassStr, "\\|", TravelClass.class);
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	@JsonProperty("DomTravelClass")
	public void populateDomTravelClass(String travelClassStr)
	{
		if((travelClassStr == null) || (travelClassStr.length() <= 0))
			return;
		
		try
		{
			domTravelClass = StringUtility.splitToClassList(travelClassStr, "\\|", TravelClass.class);
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}

	@JsonProperty("IntlTravelClass")
	public void populateIntlTravelClass(String travelClassStr)
	{
		if((travelClassStr == null) || (travelClassStr.length() <= 0))
			return;
		
		try
		{
			intlTravelClass = StringUtility.splitToClassList(travelClassStr, "\\|", TravelClass.class);
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error while parsing adult count value", e);
		}
	}
	
	/**
	 * Receives the raw JSON node so each object key (a carrier) can map to its own pipe-separated
	 * class string. For example {"XX":"A|B"} gives XX → [A, B], each wrapped as an SC_GIVEN_CLASS
	 * travel class. A null or empty node leaves the map null.
	 */
	@JsonProperty("AirlineWiseTravelClass")
	public void populateAirlineWiseTravelClass(JsonNode travelClassNode)
	{
		if(travelClassNode == null || travelClassNode.size() <= 0)
			return;
		
		Iterator<Entry<String, JsonNode>> travelClassMap = travelClassNode.fields();
		
		// The map is created only after the empty check. A missing key therefore leaves null,
		// while a non-empty node whose entries yield no classes leaves an empty map.
		airlineWiseTravelClass = new HashMap<String, List<TravelClass>>();
		
		while(travelClassMap.hasNext())
		{
			Entry<String, JsonNode> entry = travelClassMap.next();
			if(entry.getValue() == null)
				continue;
			
			List<TravelClass> classOfService = new ArrayList<TravelClass>();
			
			final String subClass = entry.getValue().asText();
			final List<String> subClass_arr = StringUtility.splitToStringList(subClass, "\\|", true);
			
			if(subClass_arr != null && subClass_arr.size() > 0)
			{
				for (int i = 0; i < subClass_arr.size(); i++) 
				{
					TravelClass sc = new TravelClass(TravelClass.TravelClassCategory.SC_GIVEN_CLASS, subClass_arr.get(i));
					classOfService.add(sc);
				}
			}
			
			if(classOfService.size() > 0)
				airlineWiseTravelClass.put(entry.getKey(), classOfService);
		}
		
	}
	
	/**
	 * No-argument constructor for Jackson, which creates the object before calling the setters
	 * above.
	 */
	public AirSearchConfig(){
		super();
	}

	/**
	 * Merges the JSON-given carrier list for one travel type with database data through a fresh
	 * DBHelper. The result goes back into the same field and that type is marked loaded. A
	 * TravelType outside the three cases falls through the switch and changes nothing.
	 */
	private void loadCarrierData(Context appContext, TravelType travelType)
	{
		DBHelper dbHelper = new DBHelper(appContext);
		switch(travelType)
		{
			case DOMESTIC:
				domCarriers = AirDBHelper.loadCarrierData(dbHelper, domCarriers, TravelType.DOMESTIC);
				isDomCarrierDataLoaded = true;
				break;
			case INTERNATIONAL:
				intlCarriers = AirDBHelper.loadCarrierData(dbHelper, intlCarriers, TravelType.INTERNATIONAL);
				isIntlCarrierDataLoaded = true;
				break;
			case AUTO:
				autoCarriers = AirDBHelper.loadCarrierData(dbHelper, autoCarriers, TravelType.AUTO);
				isAutoCarrierDataLoaded = true;
				break;
		}
	}
	
	/**
	 * Goes to the database on the first call only; later calls return the cached list, which
	 * getCarriers may have re-sorted in place.
	 */
	public List<Carrier> getDomCarriers(Context appContext)
	{
		if(!isDomCarrierDataLoaded)
			loadCarrierData(appContext, TravelType.DOMESTIC);
		return domCarriers;
	}

	public List<Carrier> getIntlCarriers(Context appContext)
	{
		if(!isIntlCarrierDataLoaded)
			loadCarrierData(appContext, TravelType.INTERNATIONAL);
		return intlCarriers;
	}
	
	public List<Carrier> getAutoCarriers(Context appContext)
	{
		if(!isAutoCarrierDataLoaded)
			loadCarrierData(appContext, TravelType.AUTO);
		return autoCarriers;
	}
	
	/**
	 * Returns the carrier list for a travel type, sorted by name (or IATA code when unnamed), with
	 * the "ANY" entry moved to the front. When no list exists, including for an unknown type, a
	 * new list holding only ANY is returned and nothing is stored.
	 */
	public List<Carrier> getCarriers(Context appContext, TravelType searchType)
	{
		List<Carrier> carriers = null;
		if(TravelType.AUTO.equals(searchType))
		{
			carriers = getAutoCarriers(appContext);
		}
		else if(TravelType.DOMESTIC.equals(searchType))
		{
			carriers = getDomCarriers(appContext);
		}
		else if(TravelType.INTERNATIONAL.equals(searchType))
		{
			carriers = getIntlCarriers(appContext);
		}
		
		if(carriers != null)
		{
			// The list sorted here is the cached field returned by the getter, so the stored order
			// changes too.
			Collections.sort(carriers,new Comparator<Carrier>() {
				@Override
				public int compare(Carrier lhs, Carrier rhs) {
					// Compares each carrier by its name, or by its IATA code when it has no name.
					String lhsKey = lhs.getName() != null ? lhs.getName() : lhs.getIataCode();
					String rhsKey = rhs.getName() != null ? rhs.getName() : rhs.getIataCode();
					return lhsKey.compareTo(rhsKey);
				}
			});
			
			// Matching uses Carrier.equals against a Carrier built from "ANY". Removing it and
			// reinserting it at index 0 puts it ahead of the sorted rest, wherever the sort had
			// placed it.
			Carrier anyAirline = new Carrier("ANY");
			if(carriers.contains(anyAirline))
			{
				carriers.remove(anyAirline);
				carriers.add(0, anyAirline);
			}
		}
		else
		{
			carriers = new ArrayList<Carrier>();
			carriers.add(0, new Carrier("ANY"));
		}
		
		return carriers;
	}
	
	/**
	 * Picks the JSON-parsed travel-class list for the travel type. Returns null for any other type
	 * or when that list was never populated, unlike getCarriers, which always returns a list.
	 */
	public List<TravelClass> getTravelClasses(TravelType searchType)
	{
		List<TravelClass> travelClasses = null;
		
		if(TravelType.AUTO.equals(searchType))
		{
			travelClasses = getAutoTravelClass();
		}
		else if(TravelType.DOMESTIC.equals(searchType))
		{
			travelClasses = getDomTravelClass();
		}
		else if(TravelType.INTERNATIONAL.equals(searchType))
		{
			travelClasses = getIntlTravelClass();
		}
		return travelClasses;
		
	}
	
	/**
	 * @return the enabledTravelTypes
	 */
	@Override
	public List<TravelType> getEnabledTravelTypes() {
		return enabledTravelTypes;
	}

	/**
	 * @return the enabledJourneyTypes
	 */
	public List<JourneyType> getEnabledJourneyTypes() {
		return enabledJourneyTypes;
	}

	/**
	 * @return the maxMultiCitySegmentCount
	 */
	public int getMaxMultiCitySegmentCount() {
		return maxMultiCitySegmentCount;
	}

	/**
	 * @return the defaultMultiCitySegmentCount
	 */
	public int getDefaultMultiCitySegmentCount() {
		return defaultMultiCitySegmentCount;
	}

	/**
	 * @return the adults
	 */
	public int[] getAdults() {
		return adults;
	}

	/**
	 * @return the children
	 */
	public int[] getChildren() {
		return children;
	}

	/**
	 * @return the infants
	 */
	public int[] getInfants() {
		return infants;
	}
	
	/**
	 * @return the maxPaxCount
	 */
	public int getMaxPaxCount() {
		return maxPaxCount;
	}

	/**
	 * @return the carrierWiseMaxPaxCount
	 */
	public Map<String, Integer> getCarrierWiseMaxPaxCount() {
		return carrierWiseMaxPaxCount;
	}

	/**
	 * @return the autoTravelClass
	 */
	public List<TravelClass> getAutoTravelClass() {
		return autoTravelClass;
	}

	/**
	 * @return the domTravelClass
	 */
	public List<TravelClass> getDomTravelClass() {
		return domTravelClass;
	}

	/**
	 * @return the intlTravelClass
	 */
	public List<TravelClass> getIntlTravelClass() {
		return intlTravelClass;
	}

	/**
	 * @return the airlineWiseTravelClass
	 */
	public Map<String, List<TravelClass>> getAirlineWiseTravelClass() {
		return airlineWiseTravelClass;
	}

	/**
	 * @return the isPersonalEnabled
	 */
	@Override
	public boolean isPersonalEnabled() {
		return isPersonalEnabled;
	}

	/**
	 * @return the isGuestEnabled
	 */
	@Override
	public boolean isGuestEnabled() {
		return isGuestEnabled;
	}

	/**
	 * @return the isStrictTimeWindowForSearch
	 */
	public boolean isStrictTimeWindowForSearch() {
		return isStrictTimeWindowForSearch;
	}
	
	/**
	 * @return the isUseGDSProfile
	 */
	public boolean isUseGDSProfile() {
		return isUseGDSProfile;
	}
	
	/**
	 * @return the isRefundableEconomyIntl
	 */
	public boolean isRefundableEconomyIntl() {
		return isRefundableEconomyIntl;
	}
	
	/**
	 * @return the isShowTravelClassForCarrier
	 */
	public boolean isShowTravelClassForCarrier() {
		return isShowTravelClassForCarrier;
	}
	
	/**
	 * Returns the stored default query only when it is an AirSearchQuery that passes
	 * isValidSearchQuery. Otherwise it repairs or creates the stored query and still returns null,
	 * so the caller gets the query only on a later call, once it validates.
	 */
	public AirSearchQuery getDefaultAirSearchQuery()
	{
		//If a valid searchQuery is available simply return it
		if((defaultSearchQuery != null) && (defaultSearchQuery instanceof AirSearchQuery) && defaultSearchQuery.isValidSearchQuery())
		{
			return (AirSearchQuery) defaultSearchQuery;
		}
		
		//Modify the searchQuery to make it valid/default
		createValidSearchQuery();
		return null;
	}
	
	/**
	 * Skips validation and repair: returns the stored query whenever it is an AirSearchQuery, even
	 * if incomplete, else null.
	 */
	public AirSearchQuery getDefaultAirSearchQueryWithoutValidation()
	{
		if((defaultSearchQuery != null) && (defaultSearchQuery instanceof AirSearchQuery))
		{
			return (AirSearchQuery) defaultSearchQuery;
		}
		return null;
	}
	
	public boolean isDomCarrierDataLoaded() {
		return isDomCarrierDataLoaded;
	}

	public boolean isIntlCarrierDataLoaded() {
		return isIntlCarrierDataLoaded;
	}
	
	/**
	 * Returns the parsed time-window list for the type, which is null if its JSON key was absent.
	 * Only a type outside the three cases gets a fresh empty list.
	 */
	public List<TimeValueTypes> getDepTimeValueSet(TravelType travelType)
	{
		switch(travelType)
		{
			case DOMESTIC:
				return domesticTimeValueTypes;
			case INTERNATIONAL:
				return internationalTimeValueTypes;
			case AUTO:
				return autoTimeValueTypes;
			default:
				return new ArrayList<TimeValueTypes>();
		}
	}
	
	 /*----------------------------------------------------------------------
	 * Parcelable Impl.
	 *----------------------------------------------------------------------
	 */
	
	/**
	 * Make a AirSearchConfig with values from Parcel
	 */
	public AirSearchConfig(Parcel source) {
		// Fields are read in the same order writeToParcel writes them. Adding or moving a field
		// needs the same change in both places, or every later read is misaligned.
		super();
		
		this.enabledJourneyTypes = source.createTypedArrayList(JourneyType.CREATOR);
		this.maxMultiCitySegmentCount = source.readInt();
		this.defaultMultiCitySegmentCount = source.readInt();
		
		// readList fills an existing list, so each time list is created first; after restoring,
		// these three lists are non-null, possibly empty.
		this.domesticTimeValueTypes = new ArrayList<TimeValueTypes>();
		source.readList(domesticTimeValueTypes, TimeValueTypes.class.getClassLoader());
		this.internationalTimeValueTypes = new ArrayList<TimeValueTypes>();
		source.readList(internationalTimeValueTypes, TimeValueTypes.class.getClassLoader());
		this.autoTimeValueTypes = new ArrayList<TimeValueTypes>();
		source.readList(autoTimeValueTypes, TimeValueTypes.class.getClassLoader());
		this.adults = source.createIntArray();
		this.children = source.createIntArray();
		this.infants = source.createIntArray();
		
		this.maxPaxCount = source.readInt();
		
		// Maps are sent as a count followed by that many key/value pairs. A null map was written
		// as count 0, so it comes back as an empty map rather than null.
		int carrierWiseMaxPaxCountSize = source.readInt();
		this.carrierWiseMaxPaxCount = new HashMap<String, Integer>(carrierWiseMaxPaxCountSize);
		for(int i = 0; i < carrierWiseMaxPaxCountSize; i++)
		{
			String airLine = source.readString();
			Integer carWisePxCount = (Integer) source.readValue(Integer.class.getClassLoader());
			this.carrierWiseMaxPaxCount.put(airLine, carWisePxCount);
		}
		
		this.autoCarriers = source.createTypedArrayList(Carrier.CREATOR);
		this.domCarriers = source.createTypedArrayList(Carrier.CREATOR);
		this.intlCarriers = source.createTypedArrayList(Carrier.CREATOR);
		
		this.autoTravelClass = source.createTypedArrayList(TravelClass.CREATOR);
		this.domTravelClass = source.createTypedArrayList(TravelClass.CREATOR);
		this.intlTravelClass = source.createTypedArrayList(TravelClass.CREATOR);
		
		// Same count-then-pairs layout as above, with each value a typed TravelClass list.
		int airlineWiseTCSize = source.readInt();
		this.airlineWiseTravelClass = new HashMap<String, List<TravelClass>>(airlineWiseTCSize);
		for(int i = 0; i < airlineWiseTCSize; i++)
		{
			String airLine = source.readString();
			List<TravelClass> carWiseTCList = source.createTypedArrayList(TravelClass.CREATOR);
			this.airlineWiseTravelClass.put(airLine, carWiseTCList);
		}
		
		// Booleans travel as one byte each, 1 for true and 0 for false.
		this.isStrictTimeWindowForSearch = source.readByte() != 0;
		this.isUseGDSProfile = source.readByte() != 0;
		this.isRefundableEconomyIntl = source.readByte() != 0;
		this.isShowTravelClassForCarrier = source.readByte() != 0;
		
		this.isDomCarrierDataLoaded = source.readByte() != 0;
		this.isIntlCarrierDataLoaded = source.readByte() != 0;
		this.isAutoCarrierDataLoaded = source.readByte() != 0;

		// Fields inherited from ProductSearchConfig come last, matching the tail of writeToParcel.
		// The search-action and add-to-trip lists are TravelType lists as well.
		this.enabledTravelTypes = source.createTypedArrayList(TravelType.CREATOR);
		this.isPersonalEnabled = source.readByte() != 0;
		this.isGuestEnabled = source.readByte() != 0;
		this.enabledSearchActions = source.createTypedArrayList(TravelType.CREATOR);
		this.enabledAddToTrip = source.createTypedArrayList(TravelType.CREATOR);
		// The ISearchQuery class loader is used to load the class of whatever Parcelable query was
		// stored.
		this.defaultSearchQuery = source.readParcelable(ISearchQuery.class.getClassLoader());
	}
	
	/**
	 * No file descriptors are written, so the content flags are 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes every field in the exact order the Parcel constructor reads them, inherited fields
	 * last.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.enabledJourneyTypes);
		dest.writeInt(this.maxMultiCitySegmentCount);
		dest.writeInt(this.defaultMultiCitySegmentCount);
		dest.writeList(this.domesticTimeValueTypes);
		dest.writeList(this.internationalTimeValueTypes);
		dest.writeList(this.autoTimeValueTypes);
		dest.writeIntArray(this.adults);
		dest.writeIntArray(this.children);
		dest.writeIntArray(this.infants);
		dest.writeInt(this.maxPaxCount);
		
		// A size is written even for a null map, so the reader always finds a count before the
		// pairs.
		dest.writeInt(this.carrierWiseMaxPaxCount == null ? 0 : this.carrierWiseMaxPaxCount.size());
		if(this.carrierWiseMaxPaxCount != null)
		for(Entry<String, Integer> entry : this.carrierWiseMaxPaxCount.entrySet()) 
		{
			dest.writeString(entry.getKey());
		    // writeValue tags the value's type, so a null Integer comes back as null.
		    dest.writeValue(entry.getValue());
		}
		
		dest.writeTypedList(this.autoCarriers);
		dest.writeTypedList(this.domCarriers);
		dest.writeTypedList(this.intlCarriers);
		
		dest.writeTypedList(this.autoTravelClass);
		dest.writeTypedList(this.domTravelClass);
		dest.writeTypedList(this.intlTravelClass);
		
		dest.writeInt(this.airlineWiseTravelClass == null ? 0 : this.airlineWiseTravelClass.size());
		if(this.airlineWiseTravelClass != null)
		for(Entry<String, List<TravelClass>> entry : this.airlineWiseTravelClass.entrySet())
		{
			dest.writeString(entry.getKey());
			dest.writeTypedList(entry.getValue());
		}
		
		dest.writeByte((byte) (this.isStrictTimeWindowForSearch ? 1 : 0));
		dest.writeByte((byte) (this.isUseGDSProfile ? 1 : 0));
		dest.writeByte((byte) (this.isRefundableEconomyIntl ? 1 : 0));
		dest.writeByte((byte) (this.isShowTravelClassForCarrier ? 1 : 0));
		
		dest.writeByte((byte) (this.isDomCarrierDataLoaded ? 1 : 0));
		dest.writeByte((byte) (this.isIntlCarrierDataLoaded ? 1 : 0));
		dest.writeByte((byte) (this.isAutoCarrierDataLoaded ? 1 : 0));
		
		dest.writeTypedList(this.enabledTravelTypes);
		dest.writeByte((byte) (this.isPersonalEnabled ? 1 : 0));
		dest.writeByte((byte) (this.isGuestEnabled ? 1 : 0));
		dest.writeTypedList(enabledSearchActions);
		
		dest.writeTypedList(enabledAddToTrip);
		dest.writeParcelable(defaultSearchQuery, flags);
		
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
	 * typed arrays.
	 */
	public static final Parcelable.Creator< AirSearchConfig> CREATOR = new Parcelable.Creator<AirSearchConfig>() {
		public AirSearchConfig createFromParcel(Parcel in) {
			return new AirSearchConfig(in);
		}
		
		public AirSearchConfig[] newArray(int size) {
			return new AirSearchConfig[size];
		}
	};

	/**
	 * True only when the inherited action list exists and holds the given type; a null list means
	 * no search is enabled.
	 */
	public boolean isSearchEnabled(TravelType source) {
		return enabledSearchActions != null && enabledSearchActions.contains(source);
	}

	/**
	 * Fixed-type shortcuts of isSearchEnabled follow, with the same null handling.
	 */
	public boolean isDomSearchEnabled() {
		return enabledSearchActions != null && enabledSearchActions.contains(TravelType.DOMESTIC);
	}

	public boolean isIntlSearchEnabled() {
		return enabledSearchActions != null && enabledSearchActions.contains(TravelType.INTERNATIONAL);
	}

	public boolean isAutoSearchEnabled() {
		return enabledSearchActions != null && enabledSearchActions.contains(TravelType.AUTO);
	}

	/**
	 * Same check as isSearchEnabled, against the add-to-trip list; the shortcuts below fix the
	 * type.
	 */
	public boolean isAddToTripEnabled(TravelType source) {
		return enabledAddToTrip != null && enabledAddToTrip.contains(source);
	}

	public boolean isDomAddToTripEnabled() {
		return enabledAddToTrip != null && enabledAddToTrip.contains(TravelType.DOMESTIC);
	}

	public boolean isIntlAddToTripEnabled() {
		return enabledAddToTrip != null && enabledAddToTrip.contains(TravelType.INTERNATIONAL);
	}

	public boolean isAutoAddToTripEnabled() {
		return enabledAddToTrip != null && enabledAddToTrip.contains(TravelType.AUTO);
	}

	/**
	 * Repairs the stored default query in place. A null query is replaced by a bare AirSearchQuery
	 * without applying defaults. An existing one gets default travel and journey types, then
	 * either one new default segment (when it has none) or default airports in its first two
	 * segments. Any exception is printed and swallowed, so the query may be left partly repaired.
	 */
	private void createValidSearchQuery()
	{
		try
		{
			if(defaultSearchQuery == null)
			{
				defaultSearchQuery  = new AirSearchQuery();
			}
			else
			{
				//Assign default segments to defaultSearchQuery in case it has none
				
				if(CollectionUtility.isCollectionNullOrEmpty(((AirSearchQuery) defaultSearchQuery).getSegments()))
				{
					// Defaults go in before the segment is built, because the arrival airport
					// below depends on the travel type. A null type has become DOMESTIC by then,
					// so it gets the domestic arrival.
					setDefaultValuesInSearchQueryIfNull((AirSearchQuery)defaultSearchQuery);
					
					// The single segment uses the domestic arrival resource for DOMESTIC and the
					// international one for every other travel type. Both locations are built from
					// serialized strings in app resources.
					List<Segment> tempSegmentsList = new ArrayList<Segment>();
					if(defaultSearchQuery.getTravelType() == TravelType.DOMESTIC)
						tempSegmentsList.add(new Segment(Location.deserialize(ResourceUtility.getString(R.string.defaultDepartureAirportSerial)), Location.deserialize(ResourceUtility.getString(R.string.defaultArrivalAirportSerial))));
					else
						tempSegmentsList.add(new Segment(Location.deserialize(ResourceUtility.getString(R.string.defaultDepartureAirportSerial)), Location.deserialize(ResourceUtility.getString(R.string.defaultArrivalInternationalAirportSerial))));

					((AirSearchQuery)defaultSearchQuery).setSegments(tempSegmentsList);
				}
				else
				{
					// Types are set first because setDefaultAirportIfNull picks airports from the
					// travel type read on the next line.
					setDefaultValuesInSearchQueryIfNull((AirSearchQuery)defaultSearchQuery);
					setDefaultAirportIfNull((AirSearchQuery)defaultSearchQuery, defaultSearchQuery.getTravelType());
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills only null fields: travel type defaults to DOMESTIC and journey type to ONE_WAY; values
	 * already set are kept.
	 */
	public void setDefaultValuesInSearchQueryIfNull(AirSearchQuery airSearchQuery) throws Exception
	{
		if(airSearchQuery.getTravelType() == null)
			airSearchQuery.setTravelType(TravelType.DOMESTIC);
		
		if(airSearchQuery.getJourneyType() == null)
				airSearchQuery.setJourneyType(JourneyType.ONE_WAY);
	}
	
	/**
	 * Only the first two segments are touched, and no segment is added. Segment 1, when present,
	 * mirrors segment 0, so a two-segment default forms a return trip. For example, a domestic
	 * query with both segments empty gets del→bom and then bom→del. A non-domestic source uses lhr
	 * instead of bom.
	 */
	public void setDefaultAirportIfNull(AirSearchQuery airSearchQuery, TravelType source) throws Exception
	{	
		// Set fields are never overwritten. A segment 0 with departure X and no arrival becomes
		// X→bom for a domestic source.
		for(int i=0; i < airSearchQuery.getSegmentCount() && i < 2; i++)
		{
			if(i==0)
			{	
				Segment segment = airSearchQuery.getSegments().get(0);
				if(segment.getDepartureAirport() == null)
					segment.setDepartureAirport(LocationDBHelper.delAirport);
				
				if(segment.getArrivalAirport() == null)
				{
					if(source == TravelType.DOMESTIC) 
						segment.setArrivalAirport(LocationDBHelper.bomAirport);
					else
						segment.setArrivalAirport(LocationDBHelper.lhrAirport);
				}
			}
			else if(i==1)
			{
				Segment segment = airSearchQuery.getSegments().get(1);
				// The default departure here depends only on the source type, not on what segment
				// 0 actually holds.
				if(segment.getDepartureAirport() == null)
				{
					if(source == TravelType.DOMESTIC)
						segment.setDepartureAirport(LocationDBHelper.bomAirport);
					else
						segment.setDepartureAirport(LocationDBHelper.lhrAirport);
				}
				
				if(segment.getArrivalAirport() == null)
					segment.setArrivalAirport(LocationDBHelper.delAirport);
			}
		}
	}
}
