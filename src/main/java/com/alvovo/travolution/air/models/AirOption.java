/*
 * Holds one flight option for sale, filled from JSON by Jackson and passed between Android
 * components as a Parcelable. setOptionSegmentsInfo turns each JSON element into an AirItem and
 * then runs postProcessOption. postProcessOption computes journeyTime and groups the items by
 * search segment id to build one OptionSegmentInfo per segment, plus a carrier list. Those derived
 * lists feed the logical departure and arrival getters, isDirectFlight and the static builder that
 * scans many options for price, time and carrier ranges. isValidReturnOption pairs onward options
 * with return options, and the nested comparators sort options and option groups.
 */
package com.alvovo.travolution.air.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.travolution.air.models.group.AirDisplayGroup;
import com.alvovo.travolution.air.models.group.AirDisplayGroupType;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.group.grouper.AirSearchSegmentIdGrouper;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.models.pricing.AirPriceData;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.air.models.search.SegmentFilterModel;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An option represents a complete flight available for sale.<br>
 * It can contain various flights(known as 'items' in travolution).<br> In case of multi carrier scenario,<br> it can contain more than one carrier's flights.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirOption extends AbstractSearchOption implements Parcelable {

	private static final long serialVersionUID = 1698608610124944876L;

	/**
	 * Stays -1 until the SearchSegmentId key sets it. It is written to the Parcel and read back
	 * from it.
	 */
	@JsonProperty("SearchSegmentId")
	private int searchSegmentId = -1;

	/**
	 * Set only through its setter and not written to the Parcel, so a parceled copy comes back
	 * false.
	 */
	private boolean isSelectedForMail = false;

	/**
	 * Like the multi-carrier flag below, it is set only through its setter and is not parceled.
	 */
	private boolean isCheapestOption;

	private boolean isMultiCarrier;

	/**
	 * Items are kept in the order they were received. isSameFlightOption, getRepresentativeItem
	 * and CompareOptionByAirline all rely on index positions, so reordering this list changes
	 * their results.
	 */
	@JsonProperty("OptionSegmentsInfo")
	protected List<AirItem> searchOptionItems;

	/**
	 * Not written to the Parcel, so a parceled copy reads false.
	 */
	@JsonProperty("IsAgencyFare")
	protected boolean isAgencyFare;
	/**
	 * This field is having the reference to all the carriers involved in this option.
	 */
	private List<Carrier> carriersList;

	/**
	 * This is the list of all the logical segments : With there information
	 */
	private List<OptionSegmentInfo> logicalSegmentWiseList;

	/**
	 * Item groups processed for this option.
	 */
	private List<AbstractItemGroup> processedItemsList;

	/**
	 * Result Type indicator.
	 * 'I' Identifies itinerary options
	 * 'R' Identifies return options
	 * 'O' Identifies onward options
	 * 'M' Identifies multi city options
	 */
	@JsonProperty("ResultType")
	private String resultType = "I";

	/**
	 * Holds minutes when calculateJourneyTime fills it; postProcessOption overwrites any earlier
	 * value whenever items exist.
	 */
	@JsonProperty("JourneyTime")
	protected int journeyTime;
	/**
	 * isValidReturnOption dereferences this without a null check, on both the onward and the
	 * return option. It is parceled with writeSerializable.
	 */
	@JsonProperty("DisplayGroup")
	private AirDisplayGroup displayGroup;
	@JsonProperty("DisplayGroupRestrict")
	private String displayGroupRestrict;

	@JsonProperty("DisplayName")
	protected String displayName;
	@JsonProperty("LSGIndicator")
	protected String lSGIndicator;

	/*Fields related to split return*/
	@JsonProperty("CorporateOptionIds")
	protected List<Integer> corporateOptionIds;

	/**
	 * When non-empty, isValidReturnOption decides by membership in this list alone and ignores
	 * display groups.
	 */
	@JsonProperty("EnabledReturnOptionIds")
	protected List<Integer> enabledReturnOptionIds;

	@JsonProperty("RegularOptionIds")
	protected List<Integer> regularOptionIds;

	@JsonProperty("SpecialReturnOptionIds")
	protected List<Integer> specialReturnOptionIds;

	@JsonProperty("ReturnFareOptId")
	protected int ReturnFareOptId;

	@JsonProperty("IsNoBaggageFare")
	protected boolean isNoBaggageFare;

	@JsonProperty("HasFreeMeal")
	protected boolean hasFreeMeal;

	@JsonProperty("IsSaleFare")
	protected boolean isSaleFare;
	
	/**
	 * Maps a display group type to the ids of options whose flights match this one's under that
	 * group. linkSameOption fills it, and it is not parceled.
	 */
	private Map<AirDisplayGroupType,Set<Integer>> sameOptionGroupItemsMap;

	/**
	 * Starts every collection empty, so parsing and postProcessOption can append to them straight
	 * away. The Parcel constructor below does not call this one, so an option rebuilt from a
	 * Parcel has null processed-item and same-option collections; its carriers and segments are
	 * rebuilt from the items.
	 */
	public AirOption() {
		searchSegmentId = -1;
		isSelectedForMail = false;
		// These inherited flags start true; getInitialFilterModelForSearchOptions skips any option
		// whose enabled flag is false.
		isDisplayOption = true;
		isOptionEnabled = true;
		isMultiCarrier = false;
		searchOptionItems = new ArrayList<AirItem>();
		logicalSegmentWiseList = new ArrayList<OptionSegmentInfo>();
		processedItemsList = new ArrayList<AbstractItemGroup>();
		carriersList = new ArrayList<Carrier>();
		sameOptionGroupItemsMap = new HashMap<AirDisplayGroupType, Set<Integer>>();
		this.resultType = "I";
	}

	/**
	 * Appends rather than replaces, so a second call adds the items again and adds a second set of
	 * segments and carriers. Any exception is printed and swallowed, which leaves the items
	 * converted so far in the list and skips postProcessOption.
	 */
	public void setOptionSegmentsInfo(JsonNode optionSegmentsTreeNode) {
		if (optionSegmentsTreeNode != null) {
			try {
				// A fresh mapper is made for each call; each array element is converted on its
				// own.
				ObjectMapper om = new ObjectMapper();
				Iterator<JsonNode> itNode = optionSegmentsTreeNode.elements();
				while (itNode.hasNext()) {
					JsonNode singleItemNode = itNode.next();
					AirItem airItem = om.treeToValue(singleItemNode, AirItem.class);
					searchOptionItems.add(airItem);
				}
				// Runs only after every element converted, so the derived fields see the full item
				// list.
				postProcessOption();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public AirDisplayGroup getDisplayGroup() {
		return displayGroup;
	}

	public void setDisplayGroup(AirDisplayGroup displayGroup) {
		this.displayGroup = displayGroup;
	}

	public String getDisplayGroupRestrict() {
		return displayGroupRestrict;
	}

	public void setDisplayGroupRestrict(String displayGroupRestrict) {
		this.displayGroupRestrict = displayGroupRestrict;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	/**
	 * Returns if this option is shared with others in mail
	 * @return
	 */
	@Override
	public boolean isSelectedForMail() {
		return isSelectedForMail;
	}

	@Override
	public void setSelectedForMail(boolean isSelectedForMail) {
		this.isSelectedForMail = isSelectedForMail;
	}

	/**
	 * Each check trims the value and ignores case, so " o " counts as onward. A given value
	 * matches at most one of the four checks.
	 */
	public boolean isItineraryOption() {
		return resultType.trim().equalsIgnoreCase("I");
	}

	public boolean isReturnOption() {
		return resultType.trim().equalsIgnoreCase("R");
	}

	public boolean isOnwardOption() {
		return resultType.trim().equalsIgnoreCase("O");
	}

	public boolean isMultiCityOption() {
		return resultType.trim().equalsIgnoreCase("M");
	}

	/**
	 * List of carriers involved in the current option. <br>
	 *
	 * @return
	 */
	public List<Carrier> getCarriersList() {
		return carriersList;
	}

	/**
	 * Returns null rather than an empty set when there are no items. Repeated flight numbers
	 * collapse into one entry.
	 */
	public Set<String> getFlightNums() {
		if (getItemsCount() > 0) {
			Set<String> flightNums = new HashSet<String>();
			for (AirItem airItem : searchOptionItems) {
				flightNums.add(airItem.getFlightNumber());
			}
			return flightNums;
		}
		return null;
	}

	/**
	 * Sets the list of carriers involved in this option.
	 *
	 * @param carriersList
	 */
	public void setCarriersList(List<Carrier> carriersList) {
		this.carriersList = carriersList;
	}

	/**
	 * Returns true only when at least one segment exists and every segment is direct, meaning its
	 * group held exactly one item. The loop stops at the first non-direct segment. With no
	 * segments it returns false. Example: segments [direct, two-leg] yield false.
	 */
	public boolean isDirectFlight() {
		if (logicalSegmentWiseList != null && logicalSegmentWiseList.size() > 0) {
			boolean isDirect = true;
			for (OptionSegmentInfo segmentInfo : logicalSegmentWiseList) {
				if (isDirect) {
					isDirect = segmentInfo.isDirectFlight;
				} else {
					break;
				}
			}
			return isDirect;
		}
		return false;
	}

	/**
	 * Calculates the journey time and builds the logical segment information and carriers list
	 * from the items of this option, grouped by search segment id.
	 */
	public void postProcessOption() {
		// With a null or empty item list nothing is computed, and journeyTime and the derived
		// lists keep their previous values.
		if (searchOptionItems != null && searchOptionItems.size() > 0) {
			try {
				AirSearchSegmentIdGrouper grouper = new AirSearchSegmentIdGrouper();
				// Journey time is computed first, from the raw item list, before any grouping.
				calculateJourneyTime();
				List<AbstractItemGroup> segmentWiseItemGroupList = AbstractItemGroup.group(searchOptionItems, grouper);
				if (segmentWiseItemGroupList != null && segmentWiseItemGroupList.size() > 0) {
					for (AbstractItemGroup segmentWiseItemGroupData : segmentWiseItemGroupList) {
						// Each group appends exactly one OptionSegmentInfo and one Carrier per
						// item, so the segment count equals the group count.
						setLogicalSegmentFields(segmentWiseItemGroupData.getItems());
					}
				}
			} catch (Exception e) {
				// A failure part way leaves whatever segments and carriers were already appended.
				e.printStackTrace();
			}
		}
	}

	/**
	 * A single item supplies its own journey time. Otherwise, legs are walked in search segment
	 * order and then leg order, each leg's time is added, and the gap since the previous leg's
	 * arrival is added too. prevLegItem carries across segments, so the gap between the outbound
	 * arrival and the return departure counts as well. Example: leg 0 departs 10:00, takes 90
	 * minutes and arrives 11:30; leg 1 departs 13:00 and takes 60 minutes, giving 90 + 90 + 60 =
	 * 240.
	 */
	private void calculateJourneyTime() {
		if (!CollectionUtility.isCollectionNullOrEmpty(searchOptionItems)) {
			if (searchOptionItems.size() == 1) { // Direct flight
				journeyTime = searchOptionItems.get(0).getJourneyTime();
			} else {
				// Hashmap of Itinerary Key (SearchSegId + LegIndex) to Item
				// This is used to map the item with current leg
				HashMap<String, AirItem> searchSegIdLegIndexItemMap = new HashMap<>();
				int maxSearchSegId = 0;
				int maxLegIndex = 0;
				for (AirItem item : searchOptionItems) {
					// Two items with the same segment id and leg index share a key, so only the
					// later one is kept and counted.
					String key = item.getSearchSegmentId() + "_" + item.getLegIndex();
					searchSegIdLegIndexItemMap.put(key, item);
					if (item.getSearchSegmentId() > maxSearchSegId) {
						maxSearchSegId = item.getSearchSegmentId();
					}
					if (item.getLegIndex() > maxLegIndex) {
						maxLegIndex = item.getLegIndex();
					}
				}

				long journeyTimeInMinutes = 0;
				AirItem prevLegItem = null;
				// Both loops start at 0, so items with a negative segment id or leg index are
				// never reached.
				for (int searchSegId = 0; searchSegId <= maxSearchSegId; searchSegId++) {
					for (int legIndex = 0; legIndex <= maxLegIndex; legIndex++) {
						String currentLegKey = searchSegId + "_" + legIndex;
						AirItem legItem = searchSegIdLegIndexItemMap.get(currentLegKey);
						if (legItem != null) {
							journeyTimeInMinutes += legItem.getJourneyTime();
							if (prevLegItem != null) {
								// Layover time is calculated by subtracting previous leg arrival time with next leg departure time
								long layoverTime = (legItem.getDepartureTime().getTimeInMillis() - prevLegItem.getArrivalTime().getTimeInMillis()) / (60 * 1000);
								journeyTimeInMinutes += layoverTime;
							}
							prevLegItem = legItem;
						}
					}
				}
				// Narrowed to int after summing in long.
				journeyTime = (int) journeyTimeInMinutes;
			}
		}
	}

	/**
	 * Given one segment's items, takes the earliest departure and the latest arrival across them.
	 * The segment id comes from the first AirItem. If no element is an AirItem, both times stay
	 * null and the id stays 0.
	 */
	private void setLogicalSegmentFields(List<AbstractItem> singleSegmentLegwiseItems) {
		if (carriersList == null) {
			carriersList = new ArrayList<Carrier>();
		}
		if (logicalSegmentWiseList == null) {
			logicalSegmentWiseList = new ArrayList<OptionSegmentInfo>();
		}
		int searchSegmentId = 0;
		Calendar logicalDepartureTime = null;
		Calendar logicalArrivalTime = null;
		for (AbstractItem abstractItem : singleSegmentLegwiseItems) {
			if (abstractItem instanceof AirItem) {
				AirItem airItem = (AirItem) abstractItem;
				// Seeds from the first item, or from a later one if an earlier item's departure or
				// arrival was null.
				if (logicalDepartureTime == null || logicalArrivalTime == null) {
					logicalDepartureTime = airItem.getDepartureTime();
					logicalArrivalTime = airItem.getArrivalTime();
					searchSegmentId = airItem.getSearchSegmentId();
				} else {
					if (logicalDepartureTime.after(airItem.getDepartureTime())) {
						logicalDepartureTime = airItem.getDepartureTime();
					}
					if (logicalArrivalTime.before(airItem.getArrivalTime())) {
						logicalArrivalTime = airItem.getArrivalTime();
					}
				}
				String carrierCode = airItem.getCarrierCode();
				// The carrier's name is the operation carrier when one is present and falls back to
				// the marketing carrier otherwise. A carrier is added for every item, so carriersList
				// can hold repeats.
				String carrierName = airItem.getOperationCarrier() != null ? airItem.getOperationCarrier() : airItem.getMarketingCarrier();
				Carrier carrier = new Carrier(carrierCode, carrierName);
				carriersList.add(carrier);
			}

		}
		// Counts every element of the group, AirItem or not, so a two-element group is never
		// direct.
		boolean isDirectFlight = singleSegmentLegwiseItems.size() == 1;
		OptionSegmentInfo optionSegmentInfo = new OptionSegmentInfo(isDirectFlight, searchSegmentId, logicalDepartureTime, logicalArrivalTime);
		logicalSegmentWiseList.add(optionSegmentInfo);
	}

	public List<AbstractItemGroup> getProcessedItemsList() {
		return processedItemsList;
	}

	public void setProcessedItemsList(List<AbstractItemGroup> processedItemsList) {
		this.processedItemsList = processedItemsList;
	}

	public int getSearchSegmentId() {
		return searchSegmentId;
	}

	public void setSearchSegmentId(int searchSegmentId) {
		this.searchSegmentId = searchSegmentId;
	}

	public boolean isMultiCarrier() {
		return isMultiCarrier;
	}

	public void setMultiCarrier(boolean isMultiCarrier) {
		this.isMultiCarrier = isMultiCarrier;
	}

	/**
	 * Specifies whether this option is one marked as cheapest from the search result.
	 *
	 * @return Is this option cheapest
	 */
	public boolean isCheapestOption() {
		return isCheapestOption;
	}

	/**
	 * Specifies whether this option is one marked as cheapest from the search result.
	 *
	 * @param isCheapestOption Pass true to mark this option as cheapest
	 */
	public void setCheapestOption(boolean isCheapestOption) {
		this.isCheapestOption = isCheapestOption;
	}

	/**
	 * List of {@link AirItem} contained in current option.<br>
	 *
	 * @return List of AirItem
	 */
	public List<AirItem> getSearchOptionItems() {
		return searchOptionItems;
	}

	/**
	 * @param searchOptionItems
	 */
	public void setSearchOptionItems(List<AirItem> searchOptionItems) {
		this.searchOptionItems = searchOptionItems;
	}

	public String getlSGIndicator() {
		return lSGIndicator;
	}

	public void setlSGIndicator(String lSGIndicator) {
		this.lSGIndicator = lSGIndicator;
	}

	public void setCorporateOptionIds(List<Integer> optionIds) {
		this.corporateOptionIds = optionIds;
	}

	public void setEnabledReturnOptionIds(List<Integer> optionIds) {
		this.enabledReturnOptionIds = optionIds;
	}

	public void setRegularOptionIds(List<Integer> optionIds) {
		this.regularOptionIds = optionIds;
	}

	public void setSpecialReturnOptionIds(List<Integer> optionIds) {
		this.specialReturnOptionIds = optionIds;
	}

	public void setReturnFareOptId(int optionId) {
		this.ReturnFareOptId = optionId;
	}

	public void setNoBaggageFare(boolean isNoBaggageFare) {
		this.isNoBaggageFare = isNoBaggageFare;
	}

	public void setIsAgencyFare(boolean isAgencyFare) {
		this.isAgencyFare = isAgencyFare;
	}

	public boolean isHasFreeMeal() {
		return hasFreeMeal;
	}

	public void setHasFreeMeal(boolean hasFreeMeal) {
		this.hasFreeMeal = hasFreeMeal;
	}

	public void setSameOptionGroupItemsMap(Map<AirDisplayGroupType, Set<Integer>> sameOptionGroupItemsMap) {
		this.sameOptionGroupItemsMap = sameOptionGroupItemsMap;
	}

	/**
	 * It represents the departure time of the first sector of the option.
	 *
	 * @return calendar object
	 */
	public Calendar getLogicalDepartureTime() {
		// Sorts logicalSegmentWiseList in place. Anyone holding the list from
		// getLogicalSegmentWiseList sees departure order until getLogicalArrivalTime re-sorts it.
		if (logicalSegmentWiseList != null && logicalSegmentWiseList.size() > 0) {
			Collections.sort(logicalSegmentWiseList, new OptionSegmentInfo.CompareSegmentInfoByDepartureTime());
			return logicalSegmentWiseList.get(0).getLogicalDepartureTime();
		} else {
			return null;
		}
	}

	/**
	 * It represents the arrival time of the last sector.
	 *
	 * @return calendar object
	 */
	public Calendar getLogicalArrivalTime() {
		if (logicalSegmentWiseList != null && logicalSegmentWiseList.size() > 0) {
			// Also sorts the shared list in place, this time with the arrival comparator. It
			// returns the arrival of the element that comparator places last.
			Collections.sort(logicalSegmentWiseList, new OptionSegmentInfo.CompareSegmentInfoByArrivalTime());
			return logicalSegmentWiseList.get(logicalSegmentWiseList.size() - 1).getLogicalArrivalTime();
		}
		return null;
	}

	public List<OptionSegmentInfo> getLogicalSegmentWiseList() {
		return logicalSegmentWiseList;
	}

	public void setLogicalSegmentWiseList(List<OptionSegmentInfo> logicalSegmentWiseList) {
		this.logicalSegmentWiseList = logicalSegmentWiseList;
	}

	/**
	 * @return source and destination of current segment.
	 */
	public String[] getSegmentSourceAndDestination() {

		// Needs at least one item, since get(0) on an empty list throws. It returns the airport of
		// the earliest-departing item and of the latest-arriving item. Example: A→B leaving 08:00
		// and B→C arriving 13:00 give {A, C}. Ties keep the earlier item. A null time on the first
		// item stops updates for that side.
		String departureAirport;
		Calendar departureTime;
		String arrivalAirport;
		Calendar arrivalTime;
		AirItem item = searchOptionItems.get(0);
		arrivalAirport = item.getArrivalAirportIATACode();
		arrivalTime = item.getArrivalTime();
		departureAirport = item.getDepartureAirportIATACode();
		departureTime = item.getDepartureTime();

		for (AbstractItem abstractItem : searchOptionItems) {
			AirItem airItem = (AirItem) abstractItem;
			if (arrivalTime != null && arrivalTime.before(airItem.getArrivalTime())) {
				arrivalTime = airItem.getArrivalTime();
				arrivalAirport = airItem.getArrivalAirportIATACode();
			}
			if (departureTime != null && departureTime.after(airItem.getDepartureTime())) {
				departureTime = airItem.getDepartureTime();
				departureAirport = airItem.getDepartureAirportIATACode();
			}
		}
		return new String[] { departureAirport, arrivalAirport };
	}

	@Override
	public AirSearchOptionGroup createNewSearchOptionGroup(AbstractSearchOptionGrouper grouper) {
		// The new group starts with this option as its only member.
		AirSearchOptionGroup airSearchOptionGroup = new AirSearchOptionGroup(grouper);
		airSearchOptionGroup.addSearchOption(this);
		return airSearchOptionGroup;
	}

	/**
	 * In case of {@link AirOption}s list, it checks whether the first option of the list is {@link AirOption} or not<br>
	 * and depending on that creates an object of {@link AirSearchResultFilterModel} and initialize the filter's data.
	 *
	 * @param searchOptions
	 * @return initial filter model based on the search options list.
	 */
	public static AirSearchResultFilterModel getInitialFilterModelForSearchOptions(List<AbstractSearchOption> searchOptions) {
		// Returns null when the first option is not an AirOption. For null or empty input it
		// returns a model with no segments, prices {0, 0} and no carriers. Otherwise the first
		// option seeds every range, even when it is disabled. Each enabled AirOption then widens
		// the earliest and latest departure and arrival per segment id, along with the lowest and
		// highest total price, and adds its carriers.
		SparseArray<OptionSegmentInfo> initialSegmentInfoMap = new SparseArray<>();
		SparseArray<OptionSegmentInfo> finalSegmentInfoMap = new SparseArray<>();
		int initialPrice = 0;
		int finalPrice = 0;
		Set<Carrier> carriersSet = new HashSet<Carrier>();
		if (searchOptions != null && searchOptions.size() > 0) {
			AbstractSearchOption searchOption0 = searchOptions.get(0);
			if (searchOption0 instanceof AirOption) {
				AirOption airOption0 = (AirOption) searchOption0;
				List<OptionSegmentInfo> segmentInfoList0 = airOption0.logicalSegmentWiseList;
				for (OptionSegmentInfo segmentInfo : segmentInfoList0) {
					// Two separate copies per segment, because the initial entry is moved earlier
					// and the final entry later. Sharing one object would mix the two bounds.
					initialSegmentInfoMap.put(segmentInfo.getSearchSegmentId(), segmentInfo.deepCopy());
					finalSegmentInfoMap.put(segmentInfo.getSearchSegmentId(), segmentInfo.deepCopy());
				}
				initialPrice = airOption0.getTotalPrice();
				finalPrice = airOption0.getTotalPrice();
				for (AbstractSearchOption abstractSearchOption : searchOptions) {
					if (abstractSearchOption.isOptionEnabled()) {
						if (abstractSearchOption instanceof AirOption) {
							AirOption airOption = (AirOption) abstractSearchOption;
							segmentInfoList0 = airOption.logicalSegmentWiseList;
							for (OptionSegmentInfo segmentInfo : segmentInfoList0) {
								OptionSegmentInfo segmentInfoToBeUpdatedInitial = initialSegmentInfoMap.get(segmentInfo.getSearchSegmentId());
								OptionSegmentInfo segmentInfoToBeUpdatedFinal = finalSegmentInfoMap.get(segmentInfo.getSearchSegmentId());
								// A segment id that the first option lacks has no entry, so later
								// options' segments with that id are ignored.
								if (segmentInfoToBeUpdatedInitial != null && segmentInfoToBeUpdatedFinal != null) {
									if (segmentInfoToBeUpdatedInitial.getLogicalDepartureTime().after(segmentInfo.getLogicalDepartureTime())) {
										segmentInfoToBeUpdatedInitial.setLogicalDepartureTime(segmentInfo.getLogicalDepartureTime());
									}
									if (segmentInfoToBeUpdatedFinal.getLogicalDepartureTime().before(segmentInfo.getLogicalDepartureTime())) {
										segmentInfoToBeUpdatedFinal.setLogicalDepartureTime(segmentInfo.getLogicalDepartureTime());
									}
									if (segmentInfoToBeUpdatedInitial.getLogicalArrivalTime().after(segmentInfo.getLogicalArrivalTime())) {
										segmentInfoToBeUpdatedInitial.setLogicalArrivalTime(segmentInfo.getLogicalArrivalTime());
									}
									if (segmentInfoToBeUpdatedFinal.getLogicalArrivalTime().before(segmentInfo.getLogicalArrivalTime())) {
										segmentInfoToBeUpdatedFinal.setLogicalArrivalTime(segmentInfo.getLogicalArrivalTime());
									}
								}
							}
							if (initialPrice > airOption.getTotalPrice()) {
								initialPrice = airOption.getTotalPrice();
							}
							if (finalPrice < airOption.getTotalPrice()) {
								finalPrice = airOption.getTotalPrice();
							}
							// carriersList can hold repeats; the set merges carriers that compare
							// equal.
							carriersSet.addAll(airOption.getCarriersList());
						}
					}
				}
			} else {
				return null;
			}
		}

		// Lowest and highest total price seen, in that order.
		Integer[] priceRanges = new Integer[] { initialPrice, finalPrice };

		ArrayList<Carrier> carrierList = new ArrayList<Carrier>();
		for (Carrier carrier : carriersSet) {
			carrierList.add(carrier);
		}

		SparseArray<SegmentFilterModel> segmentFilterModels = new SparseArray<>();

		// Each segment id pairs its initial and final entries into one SegmentFilterModel. Its
		// departure range is {earliest, latest} departure and its arrival range is {earliest,
		// latest} arrival.
		for (int i = 0; i < initialSegmentInfoMap.size(); i++) {
			int key = initialSegmentInfoMap.keyAt(i);
			OptionSegmentInfo value = initialSegmentInfoMap.valueAt(i);
			OptionSegmentInfo value1 = finalSegmentInfoMap.get(key);
			SegmentFilterModel segmentFilterModel = new SegmentFilterModel(key, new Calendar[] { value.getLogicalDepartureTime(), value1.getLogicalDepartureTime() },
					new Calendar[] { value.getLogicalArrivalTime(), value1.getLogicalArrivalTime() });
			segmentFilterModels.put(key, segmentFilterModel);
		}

		return new AirSearchResultFilterModel(segmentFilterModels, priceRanges, carrierList, false);
	}

	@Override
	public List<? extends AbstractItem> geItemsList() {
		// Returns the live list, not a copy.
		return searchOptionItems;
	}

	@Override
	public void setItemList(List<? extends AbstractItem> newList) {
		// Adds the given items to the existing ones rather than replacing them. Journey time,
		// segments and carriers are not rebuilt afterwards.
		searchOptionItems.addAll((Collection<? extends AirItem>) newList);
	}

	@Override
	public AbstractItem getRepresentativeItem() {
		// The first item in list order stands for the whole option.
		if (searchOptionItems != null && searchOptionItems.size() > 0) {
			return searchOptionItems.get(0);
		}
		return null;
	}

	/**
	 * Specifies the number of items this option contains.
	 *
	 * @return The item count
	 */
	@Override
	public int getItemsCount() {
		// A null item list counts as zero items.
		if (searchOptionItems != null) {
			return searchOptionItems.size();
		}
		return 0;
	}

	public int getJourneyTime() {
		return journeyTime;
	}

	public void setJourneyTime(int journeyTime) {
		this.journeyTime = journeyTime;
	}

	public String getLSGIndicator() {
		return lSGIndicator;
	}

	public void setLSGIndicator(String lSGIndicator) {
		this.lSGIndicator = lSGIndicator;
	}

	public List<Integer> getCorporateOptionIds() {
		return corporateOptionIds;
	}

	public List<Integer> getEnabledReturnOptionIds() {
		// Callers get a new empty list when none was set, so they can call contains or isEmpty
		// without a null check.
		if (enabledReturnOptionIds != null) {
			return enabledReturnOptionIds;
		}
		return new ArrayList<>();
	}

	public List<Integer> getRegularOptionIds() {
		return regularOptionIds;
	}

	public List<Integer> getSpecialReturnOptionIds() {
		return specialReturnOptionIds;
	}

	public int getReturnFareOptId() {
		return ReturnFareOptId;
	}
	
	/**
	 * Only an onward option paired with a return option can pass. Next, a non-empty enabled-id
	 * list decides by membership. Next, equal display groups pass. Otherwise the onward group type
	 * decides: the general types (DEFAULT through SME) accept any general type, so FLAT with
	 * COUPON passes and CORPORATE with SPLIT_SPECIAL_RETURN fails.
	 */
	public boolean isValidReturnOption(AirOption returnOption) {
		if(!isOnwardOption() || returnOption == null || !returnOption.isReturnOption()) {
			return false;
		}

		// Both options need a non-null display group here, since getGroupType is called on each
		// before the enabled-id check.
		AirDisplayGroupType onwardDisplayGroupType = getDisplayGroup().getGroupType();
		AirDisplayGroupType returnDisplayGroupType = returnOption.getDisplayGroup().getGroupType();

		if(!CollectionUtility.isCollectionNullOrEmpty(getEnabledReturnOptionIds())) {
			return getEnabledReturnOptionIds().contains(returnOption.getOptionId());
		}

		if(getDisplayGroup().equals(returnOption.getDisplayGroup())) {
			return true;
		}

		switch(onwardDisplayGroupType) {
			case DEFAULT:
			case CORPORATE:
			case FLAT:
			case COUPON:
			case FLEXI:
			case SEAMEN:
			case SEAMEN_CORPORATE:
			case SME: {
				switch(returnDisplayGroupType) {
					case DEFAULT:
					case CORPORATE:
					case FLAT:
					case COUPON:
					case FLEXI:
					case SEAMEN:
					case SEAMEN_CORPORATE:
					case SME:
						return true;
					default:
						return false;
				}
			}
			case SPLIT_SPECIAL_RETURN:
			case SPLIT_SPECIAL_RETURN_CORPORATE: {
				if(getDisplayGroup().equals(returnOption.getDisplayGroup())) {
					return true;

				} else if((getDisplayGroup().equals(AirDisplayGroup.GROUP_G8R) || getDisplayGroup().equals(AirDisplayGroup.GROUP_G8CR)) &&
						(returnOption.getDisplayGroup().equals(AirDisplayGroup.GROUP_G8R) || returnOption.getDisplayGroup().equals(AirDisplayGroup.GROUP_G8CR))) {
					return true;

				} else {
					return false;
				}
			}
			case SPLIT_ITINERARY_RETURN: {
				if(getDisplayGroup().equals(returnOption.getDisplayGroup())) {
					return true;

				} else {
					return false;
				}
			}
			default: {
				return false;
			}
		}
	}
	
	/**
	 * 
	 * @param option - A Same option (same flights) being displayed under separate display group. 
	 * This method adds the display group to all same option associations for this option
	 */
	public void linkSameOption(AirOption option) {
		// Options with no display group or no group type are ignored. Since ids sit in a set,
		// linking the same option twice stores its id once.
		if(this.sameOptionGroupItemsMap == null) {
			sameOptionGroupItemsMap = new HashMap<AirDisplayGroupType, Set<Integer>>();
		}
		if(option.getDisplayGroup() != null && option.getDisplayGroup().getGroupType() != null) {
			Set<Integer> optionIds = sameOptionGroupItemsMap.get(option.getDisplayGroup().getGroupType());
			if(optionIds == null) {
				optionIds = new HashSet<Integer>();
			}
			optionIds.add(option.getOptionId());
			sameOptionGroupItemsMap.put(option.getDisplayGroup().getGroupType(), optionIds);
		}
	}

	public Map<AirDisplayGroupType, Set<Integer>> getSameOptionGroupItemsMap() {
		return sameOptionGroupItemsMap;
	}

	/**
	 * Compares the current option with the passed option to a depth level of individual items.<br>
	 * Returns true if both the option contain same items.
	 *
	 * @param option
	 * @return
	 */
	public boolean isSameFlightOption(AirOption option) {
		// Items are compared position by position, so the same flights in a different order count
		// as different. The passed option must be non-null, and each compared string field must be
		// non-null on this option's items. Carrier code, flight number and airport codes are
		// compared ignoring case. Departure and arrival times must show a zero difference in
		// minutes according to DateUtility.
		if (getItemsCount() != option.getItemsCount()) {
			return false;
		}

		for (int i = 0; i < getItemsCount(); i++) {
			AirItem item1 = (AirItem) geItemsList().get(i);
			AirItem item2 = (AirItem) option.geItemsList().get(i);

			if (item1.getSearchSegmentId() != item2.getSearchSegmentId()) {
				return false;
			}
			if (item1.getLegIndex() != item2.getLegIndex()) {
				return false;
			}
			if (!item1.getCarrierCode().equalsIgnoreCase(item2.getCarrierCode())) {
				return false;
			}
			if (!item1.getFlightNumber().equalsIgnoreCase(item2.getFlightNumber())) {
				return false;
			}
			if (!item1.getDepartureAirportIATACode().equalsIgnoreCase(item2.getDepartureAirportIATACode())) {
				return false;
			}
			if (!item1.getArrivalAirportIATACode().equalsIgnoreCase(item2.getArrivalAirportIATACode())) {
				return false;
			}
			if (DateUtility.getDifferenceInDatesWithoutSwap(item1.getDepartureTime(), item2.getDepartureTime(), Calendar.MINUTE) != 0) {
				return false;
			}
			if (DateUtility.getDifferenceInDatesWithoutSwap(item1.getArrivalTime(), item2.getArrivalTime(), Calendar.MINUTE) != 0) {
				return false;
			}
		}

		return true;
	}

	public boolean isNoBaggageFare() {
		return isNoBaggageFare;
	}

	public boolean isAgencyFare() {
		return isAgencyFare;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean hasFreeMeal() {
		return hasFreeMeal;
	}

	public boolean isSaleFare() {
		return isSaleFare;
	}

	public void setIsSaleFare(boolean isSaleFare) {
		this.isSaleFare = isSaleFare;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the Parcel constructor exactly, field for field. Mail selection,
	 * cheapest and multi-carrier flags, agency fare, display name, carriers, segments, processed
	 * items and the same-option map are not written, so they come back as defaults or null,
	 * except carriers and segments, which are rebuilt from the items.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.optionId);
		dest.writeByte(this.isOutofPolicy ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isPrivateFare ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isDisplayOption ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isOptionEnabled ? (byte) 1 : (byte) 0);
		dest.writeInt(this.searchSegmentId);
		// The display group travels as a Serializable, so the constructor casts it back.
		dest.writeSerializable(this.displayGroup);
		dest.writeString(this.displayGroupRestrict);
		dest.writeString(this.resultType);
		dest.writeTypedList(this.searchOptionItems);
		dest.writeString(this.lSGIndicator);
		dest.writeInt(this.journeyTime);
		dest.writeList(this.corporateOptionIds);
		dest.writeList(this.enabledReturnOptionIds);
		dest.writeList(this.regularOptionIds);
		dest.writeList(this.specialReturnOptionIds);
		dest.writeInt(this.ReturnFareOptId);
		dest.writeByte(this.isNoBaggageFare ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hasFreeMeal ? (byte) 1 : (byte) 0);
		// Uses the same flags passed in; the constructor reads it with AirPriceData's class
		// loader.
		dest.writeParcelable(this.priceDetails, flags);
		dest.writeByte(this.isSaleFare ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; adding a field means changing
	 * both places in step.
	 */
	protected AirOption(Parcel in) {
		this.optionId = in.readInt();
		this.isOutofPolicy = in.readByte() != 0;
		this.isPrivateFare = in.readByte() != 0;
		this.isDisplayOption = in.readByte() != 0;
		this.isOptionEnabled = in.readByte() != 0;
		this.searchSegmentId = in.readInt();
		this.displayGroup = (AirDisplayGroup) in.readSerializable();
		this.displayGroupRestrict = in.readString();
		this.resultType = in.readString();
		this.searchOptionItems = in.createTypedArrayList(AirItem.CREATOR);
		this.lSGIndicator = in.readString();
		this.journeyTime = in.readInt();
		// readList fills an existing list, so each list is created right before it is read.
		this.corporateOptionIds = new ArrayList<Integer>();
		in.readList(this.corporateOptionIds, Integer.class.getClassLoader());
		this.enabledReturnOptionIds = new ArrayList<Integer>();
		in.readList(this.enabledReturnOptionIds, Integer.class.getClassLoader());
		this.regularOptionIds = new ArrayList<Integer>();
		in.readList(this.regularOptionIds, Integer.class.getClassLoader());
		this.specialReturnOptionIds = new ArrayList<Integer>();
		in.readList(this.specialReturnOptionIds, Integer.class.getClassLoader());
		this.ReturnFareOptId = in.readInt();
		this.isNoBaggageFare = in.readByte() != 0;
		this.hasFreeMeal = in.readByte() != 0;
		this.priceDetails = (AbstractPriceData) in.readParcelable(AirPriceData.class.getClassLoader());
		this.isSaleFare = in.readByte() != 0;
		this.carriersList = new ArrayList<Carrier>();
		this.logicalSegmentWiseList = new ArrayList<OptionSegmentInfo>();
		// postProcessOption recomputes journeyTime from the items, so the parceled value is saved
		// and put back afterwards. The rebuilt segments and carriers are kept.
		int parceledJourneyTime = this.journeyTime;
		postProcessOption();
		this.journeyTime = parceledJourneyTime;
	}

	public static final Parcelable.Creator<AirOption> CREATOR = new Parcelable.Creator<AirOption>() {
		public AirOption createFromParcel(Parcel source) {
			return new AirOption(source);
		}

		public AirOption[] newArray(int size) {
			return new AirOption[size];
		}
	};

	/**
	 * For comparing {@link AirOption} on the basis of price.
	 *
	 */
	public static class CompareOptionByPrice implements Comparator<AbstractSearchOption> {

		/**
		 * Returns the difference in total price, so 500 against 300 gives 200 and the cheaper
		 * option sorts first. AirOptions sort before anything else. A non-AirOption left side
		 * always returns 1, even when the right side is also not an AirOption.
		 */
		@Override
		public int compare(AbstractSearchOption lhs, AbstractSearchOption rhs) {
			if (lhs != null && lhs instanceof AirOption) {
				if (rhs != null && rhs instanceof AirOption) {
					AirOption airOption1 = (AirOption) lhs;
					AirOption airOption2 = (AirOption) rhs;
					return airOption1.getTotalPrice() - airOption2.getTotalPrice();
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
	}

	/**
	 * For comparing {@link AirOption} on the basis of airline.
	 *
	 */
	public static class CompareOptionByAirline implements Comparator<AbstractSearchOption> {

		/**
		 * Compares the carrier codes of each option's first item as plain strings. An option
		 * without items sorts after one with items, and non-AirOption values go last as in the
		 * price comparator.
		 */
		@Override
		public int compare(AbstractSearchOption lhs, AbstractSearchOption rhs) {
			if (lhs != null && lhs instanceof AirOption) {
				if (rhs != null && rhs instanceof AirOption) {
					AirOption airOption1 = (AirOption) lhs;
					AirOption airOption2 = (AirOption) rhs;
					AirItem item1 = (AirItem) airOption1.getRepresentativeItem();
					AirItem item2 = (AirItem) airOption2.getRepresentativeItem();
					if (item1 == null) {
						return 1;
					}
					if (item2 == null) {
						return -1;
					}
					return item1.getCarrierCode().compareTo(item2.getCarrierCode());
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
	}

	/**
	 * For sorting option groups by the departure time of their representative option
	 */
	public static class CompareOptionByDepartureTime implements Comparator<AbstractSearchOptionGroup> {

		/**
		 * Compares by the representative options' earliest segment departure. When the two differ
		 * by less than a minute, the arrival time decides instead. Example: departures at 10:00:00
		 * and 10:00:30 differ by 30,000 ms, so arrival times decide. The getters re-sort each
		 * option's segment list as a side effect.
		 */
		@Override
		public int compare(AbstractSearchOptionGroup lhs, AbstractSearchOptionGroup rhs) {
			if (lhs != null && lhs instanceof AirSearchOptionGroup) {
				if (rhs != null && rhs instanceof AirSearchOptionGroup) {
					AirOption option1 = (AirOption) lhs.getRepresentativeOption();
					AirOption option2 = (AirOption) rhs.getRepresentativeOption();
					int diffInMillis = (int) (option1.getLogicalDepartureTime().getTimeInMillis() - option2.getLogicalDepartureTime().getTimeInMillis());
					if (Math.abs(diffInMillis) < 60 * 1000) {
						return (int) (option1.getLogicalArrivalTime().getTimeInMillis() - option2.getLogicalArrivalTime().getTimeInMillis());
					} else {
						return diffInMillis;
					}
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
	}

	/**
	 * For sorting option groups by the arrival time of their representative option
	 */
	public static class CompareOptionByArrivalTime implements Comparator<AbstractSearchOptionGroup> {

		@Override
		public int compare(AbstractSearchOptionGroup lhs, AbstractSearchOptionGroup rhs) {
			if (lhs != null && lhs instanceof AirSearchOptionGroup) {
				if (rhs != null && rhs instanceof AirSearchOptionGroup) {
					AirOption option1 = (AirOption) lhs.getRepresentativeOption();
					AirOption option2 = (AirOption) rhs.getRepresentativeOption();
					// Difference in milliseconds between the representative options' arrival
					// times.
					return (int) (option1.getLogicalArrivalTime().getTimeInMillis() - option2.getLogicalArrivalTime().getTimeInMillis());
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
	}

	/**
	 * For sorting option groups by the journey time of their representative option
	 */
	public static class CompareOptionByJourneyTime implements Comparator<AbstractSearchOptionGroup> {

		@Override
		public int compare(AbstractSearchOptionGroup lhs, AbstractSearchOptionGroup rhs) {
			if (lhs != null && lhs instanceof AirSearchOptionGroup) {
				if (rhs != null && rhs instanceof AirSearchOptionGroup) {
					AirOption option1 = (AirOption) lhs.getRepresentativeOption();
					AirOption option2 = (AirOption) rhs.getRepresentativeOption();
					// Difference in journey minutes between the representative options, so the
					// shorter journey sorts first.
					return option1.getJourneyTime() - option2.getJourneyTime();
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
	}

	/**
	 * For sorting option groups by the option id of their representative option
	 */
	public static class CompareOptionByOptionId implements Comparator<AbstractSearchOptionGroup> {

		@Override
		public int compare(AbstractSearchOptionGroup lhs, AbstractSearchOptionGroup rhs) {
			if (lhs != null && lhs instanceof AirSearchOptionGroup) {
				if (rhs != null && rhs instanceof AirSearchOptionGroup) {
					AirOption option1 = (AirOption) lhs.getRepresentativeOption();
					AirOption option2 = (AirOption) rhs.getRepresentativeOption();
					// Orders groups by the representative option's id, smaller ids first.
					return option1.getOptionId() - option2.getOptionId();
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
	}
}
