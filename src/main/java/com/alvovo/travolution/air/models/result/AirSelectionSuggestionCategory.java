/*
 * Defines the suggestion categories offered when a user picks onward and return flights, and picks
 * the cheapest matching fare for each category. getCategoryDisplayGroupTypeMap maps each enabled
 * category to the display group types it accepts, skipping ids listed in the
 * disabled_air_suggestions resource. getOnwardSuggestions scans one leg's options that match a
 * chosen flight and keeps the lowest-priced option per category. getReturnSuggestions runs that
 * scan for both legs and pairs the results, and getCheapestOptions picks the lowest total among
 * the regular, special-return and split-itinerary pairs. Labels are resolved through the
 * application context when the enum is first loaded.
 */
package com.alvovo.travolution.air.models.result;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirDisplayGroup;
import com.alvovo.travolution.air.models.group.AirDisplayGroupType;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Flight specific category to give selection suggestion to user.
 */
public enum AirSelectionSuggestionCategory {

    /**
     * Each constant has a numeric id, matched against the disabled_air_suggestions array, and a
     * label. The first five labels are read through Travolution.getContext() during enum
     * initialization, so that context is needed at that moment.
     */
    REGULAR(1, Travolution.getContext().getResources().getString(R.string.Regular)),
    SPECIAL_RETURN(2, Travolution.getContext().getResources().getString(R.string.SpecialReturn)),
    /**
     * Uses the same label as SPECIAL_RETURN, so the two read identically to the user.
     */
    SPECIAL_RETURN_ITINERARY(3, Travolution.getContext().getResources().getString(R.string.SpecialReturn)),
    CORPORATE(4, Travolution.getContext().getResources().getString(R.string.Corporate)),
    FLEXI(5, Travolution.getContext().getResources().getString(R.string.Flexi)),
    /**
     * These three labels are literal strings rather than resources.
     */
    NO_BAGGAGE(6, "No Baggage"),
    CHEAPEST(7, "Cheapest"),
    SELECTION(8, "Selection");

    /**
     * Read in this code only by the disabled-category lookup in getCategoryDisplayGroupTypeMap.
     */
    private int m_id;
    private String m_displayString;

    private AirSelectionSuggestionCategory(int id, String displayString) {
        m_id                = id;
        m_displayString     = displayString;
    }

    public String getDisplayString() {
        return m_displayString;
    }

    /**
     * Builds a new map on every call. The split group types appear only under SPECIAL_RETURN and
     * SPECIAL_RETURN_ITINERARY, while CHEAPEST and NO_BAGGAGE accept seven ordinary types.
     * SELECTION is never added.
     */
    public static Map<AirSelectionSuggestionCategory, Set<AirDisplayGroupType>> getCategoryDisplayGroupTypeMap() {

        Set<AirDisplayGroupType> regularDisplayGroupTypeSet = new HashSet<AirDisplayGroupType>();
        regularDisplayGroupTypeSet.add(AirDisplayGroupType.DEFAULT);

        Set<AirDisplayGroupType> corporateDisplayGroupTypeSet = new HashSet<AirDisplayGroupType>();
        corporateDisplayGroupTypeSet.add(AirDisplayGroupType.CORPORATE);

        Set<AirDisplayGroupType> flexiDisplayGroupTypeSet = new HashSet<AirDisplayGroupType>();
        flexiDisplayGroupTypeSet.add(AirDisplayGroupType.FLEXI);

        // This one set object is put under both CHEAPEST and NO_BAGGAGE, so a change to the set
        // returned for one also shows under the other.
        Set<AirDisplayGroupType> allDisplayGroupTypeSet = new HashSet<AirDisplayGroupType>();
        allDisplayGroupTypeSet.add(AirDisplayGroupType.DEFAULT);
        allDisplayGroupTypeSet.add(AirDisplayGroupType.CORPORATE);
        allDisplayGroupTypeSet.add(AirDisplayGroupType.FLAT);
        allDisplayGroupTypeSet.add(AirDisplayGroupType.COUPON);
        allDisplayGroupTypeSet.add(AirDisplayGroupType.FLEXI);
        allDisplayGroupTypeSet.add(AirDisplayGroupType.SEAMEN);
        allDisplayGroupTypeSet.add(AirDisplayGroupType.SEAMEN_CORPORATE);

        Set<AirDisplayGroupType> splitItineraryDisplayGroupTypeSet = new HashSet<AirDisplayGroupType>();
        splitItineraryDisplayGroupTypeSet.add(AirDisplayGroupType.SPLIT_ITINERARY_RETURN);

        Set<AirDisplayGroupType> specialReturnDisplayGroupTypeSet = new HashSet<AirDisplayGroupType>();
        specialReturnDisplayGroupTypeSet.add(AirDisplayGroupType.SPLIT_SPECIAL_RETURN);
        specialReturnDisplayGroupTypeSet.add(AirDisplayGroupType.SPLIT_SPECIAL_RETURN_CORPORATE);

        Map<AirSelectionSuggestionCategory, Set<AirDisplayGroupType>> categoryDisplayTypeMap = new HashMap<AirSelectionSuggestionCategory, Set<AirDisplayGroupType>>();

        int[] disabledCategoryCode = ResourceUtility.getIntArray(R.array.disabled_air_suggestions);
        // Arrays.binarySearch gives defined results only on a sorted array, so the sort must come
        // first. A negative result means the id is absent and the category stays enabled. For
        // example, {6, 4} sorts to {4, 6}, which leaves CORPORATE and NO_BAGGAGE out of the map.
        Arrays.sort(disabledCategoryCode);

        if(Arrays.binarySearch(disabledCategoryCode, REGULAR.m_id) < 0){
            categoryDisplayTypeMap.put(REGULAR, regularDisplayGroupTypeSet);
        }
        if(Arrays.binarySearch(disabledCategoryCode, CORPORATE.m_id) < 0){
            categoryDisplayTypeMap.put(CORPORATE, corporateDisplayGroupTypeSet);
        }
        if(Arrays.binarySearch(disabledCategoryCode, FLEXI.m_id) < 0){
            categoryDisplayTypeMap.put(FLEXI, flexiDisplayGroupTypeSet);
        }
        if(Arrays.binarySearch(disabledCategoryCode, CHEAPEST.m_id) < 0){
            categoryDisplayTypeMap.put(CHEAPEST, allDisplayGroupTypeSet);
        }
        if(Arrays.binarySearch(disabledCategoryCode, SPECIAL_RETURN.m_id) < 0){
            categoryDisplayTypeMap.put(SPECIAL_RETURN, specialReturnDisplayGroupTypeSet);
        }
        if(Arrays.binarySearch(disabledCategoryCode, SPECIAL_RETURN_ITINERARY.m_id) < 0){
            categoryDisplayTypeMap.put(SPECIAL_RETURN_ITINERARY, splitItineraryDisplayGroupTypeSet);
        }
        if(Arrays.binarySearch(disabledCategoryCode, NO_BAGGAGE.m_id) < 0){
            categoryDisplayTypeMap.put(NO_BAGGAGE, allDisplayGroupTypeSet);
        }
        return categoryDisplayTypeMap;
    }

    /**
     * Returns null when either list is empty or either chosen option is null. Otherwise it returns
     * a map from category to a two-element list holding the onward option, then the return option.
     * A category appears only when both legs produced a suggestion for it.
     */
    public static Map<AirSelectionSuggestionCategory, List<AirOption>> getReturnSuggestions(List<? extends AbstractSearchOption> onwardOptions,
                                                                                      List<? extends AbstractSearchOption> returnOptions,
                                                                                      AirOption onwardFlightOption,
                                                                                      AirOption returnFlightOption) {


        if(CollectionUtility.isCollectionNullOrEmpty(onwardOptions) || CollectionUtility.isCollectionNullOrEmpty(returnOptions)
                || onwardFlightOption == null || returnFlightOption == null) {
            return null;
        }

        Map<AirSelectionSuggestionCategory, List<AirOption>> categorySuggestions = new HashMap<AirSelectionSuggestionCategory, List<AirOption>>();
        getCategoryDisplayGroupTypeMap();
        // The return leg goes through the same per-leg scan, matched against returnFlightOption.
        Map<AirSelectionSuggestionCategory, AirOption> onwardResultSuggestion = getOnwardSuggestions(onwardOptions, onwardFlightOption);
        Map<AirSelectionSuggestionCategory, AirOption> returnResultSuggestion = getOnwardSuggestions(returnOptions, returnFlightOption);

        /**
         * Based on the suggestion combination gather combined return suggestion.
         */

        if(onwardResultSuggestion.get(REGULAR) != null && returnResultSuggestion.get(REGULAR) != null) {
            List<AirOption> optionSet = new ArrayList<AirOption>();
            optionSet.add(onwardResultSuggestion.get(REGULAR));
            optionSet.add(returnResultSuggestion.get(REGULAR));
            categorySuggestions.put(REGULAR, optionSet);
        }

        if(onwardResultSuggestion.get(CORPORATE) != null && returnResultSuggestion.get(CORPORATE) != null) {
            List<AirOption> optionSet = new ArrayList<AirOption>();
            optionSet.add(onwardResultSuggestion.get(CORPORATE));
            optionSet.add(returnResultSuggestion.get(CORPORATE));
            categorySuggestions.put(CORPORATE, optionSet);
        }

        if(onwardResultSuggestion.get(FLEXI) != null && returnResultSuggestion.get(FLEXI) != null) {
            List<AirOption> optionSet = new ArrayList<AirOption>();
            optionSet.add(onwardResultSuggestion.get(FLEXI));
            optionSet.add(returnResultSuggestion.get(FLEXI));
            categorySuggestions.put(FLEXI, optionSet);
        }

        // These stay null unless a valid special-return pair is found. They then feed the CHEAPEST
        // comparison, and the no-baggage pair feeds the NO_BAGGAGE comparison.
        AirOption specialReturnOnwardOption = null;
        AirOption specialReturnReturnOption = null;

        AirOption noBaggageOnwardOption = null;
        AirOption noBaggageReturnOption = null;

        if(onwardResultSuggestion.get(SPECIAL_RETURN) != null && returnResultSuggestion.get(SPECIAL_RETURN) != null) {
            specialReturnOnwardOption = onwardResultSuggestion.get(SPECIAL_RETURN);
            specialReturnReturnOption = returnResultSuggestion.get(SPECIAL_RETURN);

            // A pair is valid when both legs share the same display group, or when each leg is in
            // GROUP_G8R or GROUP_G8CR. A mix of those two groups is therefore accepted as well.
            boolean isValidSuggestion = specialReturnOnwardOption.getDisplayGroup().equals(specialReturnReturnOption.getDisplayGroup())
                    || ((specialReturnOnwardOption.getDisplayGroup().equals(AirDisplayGroup.GROUP_G8R)
                    || specialReturnOnwardOption.getDisplayGroup().equals(AirDisplayGroup.GROUP_G8CR))
                    && (specialReturnReturnOption.getDisplayGroup().equals(AirDisplayGroup.GROUP_G8R)
                    || specialReturnReturnOption.getDisplayGroup().equals(AirDisplayGroup.GROUP_G8CR)));

            if(isValidSuggestion){

                List<AirOption> optionSet = new ArrayList<AirOption>();
                optionSet.add(specialReturnOnwardOption);
                optionSet.add(specialReturnReturnOption);
                categorySuggestions.put(SPECIAL_RETURN, optionSet);

                // The pair also becomes the no-baggage special-return candidate, but only when
                // both fares are no-baggage fares.
                if(specialReturnOnwardOption.isNoBaggageFare() && specialReturnReturnOption.isNoBaggageFare()) {
                    noBaggageOnwardOption = specialReturnOnwardOption;
                    noBaggageReturnOption = specialReturnReturnOption;
                }
            } else {
                // Cleared so that a rejected pair takes no part in the cheapest comparison below.
                specialReturnOnwardOption = null;
                specialReturnReturnOption = null;
            }
        }

        AirOption splitITOnwardOption = null;
        AirOption splitITReturnOption = null;

        AirOption splitITNoBaggageOnwardOption = null;
        AirOption splitITNoBaggageReturnOption = null;

        if(onwardResultSuggestion.get(SPECIAL_RETURN_ITINERARY) != null && returnResultSuggestion.get(SPECIAL_RETURN_ITINERARY) != null) {
            splitITOnwardOption = onwardResultSuggestion.get(SPECIAL_RETURN_ITINERARY);
            splitITReturnOption = returnResultSuggestion.get(SPECIAL_RETURN_ITINERARY);

            // If the onward option already lists the suggested return option's id among its
            // enabled return ids, the pair is kept as is. Otherwise the return list is searched
            // again for a replacement.
            if(splitITOnwardOption.getEnabledReturnOptionIds() != null && splitITOnwardOption.getEnabledReturnOptionIds().contains(splitITReturnOption.getOptionId())){

            } else {

                AirOption updatedReturnItrOption = null;
                for(AbstractSearchOption aSO : returnOptions) {

                    // A replacement must be enabled for the onward option, be the same flight as
                    // the chosen return flight, and be cheaper than any replacement found so far.
                    // The casts are reached only after the enabled-id check passes.
                    if(splitITOnwardOption.getEnabledReturnOptionIds() != null
                            && splitITOnwardOption.getEnabledReturnOptionIds().contains(aSO.getOptionId())
                            && returnFlightOption.isSameFlightOption((AirOption)aSO)
                            && (updatedReturnItrOption == null || updatedReturnItrOption.getTotalPrice() > ((AirOption)aSO).getTotalPrice())) {
                            updatedReturnItrOption = (AirOption)aSO;
                    }
                }

                if(updatedReturnItrOption != null) {
                    splitITReturnOption = updatedReturnItrOption;
                } else {
                    // When no enabled return option exists for the same flight, the whole
                    // split-itinerary pair is dropped.
                    splitITOnwardOption = null;
                    splitITReturnOption = null;
                }
            }

            if(splitITOnwardOption != null && splitITReturnOption != null){
                List<AirOption> optionSet = new ArrayList<AirOption>();
                optionSet.add(splitITOnwardOption);
                optionSet.add(splitITReturnOption);
                // The split-itinerary pair is stored under the SPECIAL_RETURN key, replacing any
                // special-return pair stored there above.
                categorySuggestions.put(SPECIAL_RETURN, optionSet);

                if(splitITOnwardOption.isNoBaggageFare() && splitITReturnOption.isNoBaggageFare()) {
                    splitITNoBaggageOnwardOption = splitITOnwardOption;
                    splitITNoBaggageReturnOption = splitITReturnOption;
                }
            } else {
                splitITOnwardOption = null;
                splitITReturnOption = null;
            }
        }

        /**
         * Select the cheapest suggestion.
         */
        List<AirOption> optionSet = getCheapestOptions(onwardResultSuggestion.get(CHEAPEST), returnResultSuggestion.get(CHEAPEST), specialReturnOnwardOption, specialReturnReturnOption, splitITOnwardOption, splitITReturnOption);

        // Only a complete pair is stored. getCheapestOptions returns an empty list when the
        // winning pair is absent, and then no CHEAPEST entry is added.
        if(CollectionUtility.isCollectionNullOrEmpty(optionSet) || optionSet.size() != 2){
        } else {
            categorySuggestions.put(CHEAPEST, optionSet);
        }

        /**
         * Same way select No baggage suggestion.
         */
         optionSet = getCheapestOptions(onwardResultSuggestion.get(NO_BAGGAGE), returnResultSuggestion.get(NO_BAGGAGE), noBaggageOnwardOption, noBaggageReturnOption, splitITNoBaggageOnwardOption, splitITNoBaggageReturnOption);

        // The same pairing rule is applied to no-baggage fares. Its regular candidates come from
        // the per-leg NO_BAGGAGE suggestions, which hold only no-baggage fares.
        if(CollectionUtility.isCollectionNullOrEmptyByRemovingNullObj(optionSet) || optionSet.size() != 2){
        } else {
            categorySuggestions.put(NO_BAGGAGE, optionSet);
        }
        return categorySuggestions;
    }

    /**
     * Compares three candidate pairs by summed total price and returns the cheapest as onward then
     * return option, or an empty list. A pair with either side null is priced at Double.MAX_VALUE.
     * When all three pairs are missing, every price is equal, the last branch finds the regular
     * pair null, and nothing is added.
     */
    public static List<AirOption> getCheapestOptions(AirOption onwardResultSuggestion, AirOption returnResultSuggestion, AirOption specialReturnOnwardOption, AirOption specialReturnReturnOption, AirOption splitITOnwardOption, AirOption splitITReturnOption) {

        // The sums are wrapped in BigDecimal only so they can be compared. Double.MAX_VALUE marks
        // a missing pair, so such a pair cannot beat any real total.
        BigDecimal onwardReturnPrice    = new BigDecimal(Double.MAX_VALUE);
        BigDecimal specialReturnPrice   = new BigDecimal(Double.MAX_VALUE);
        BigDecimal splitItineraryPrice  = new BigDecimal(Double.MAX_VALUE);

        if(onwardResultSuggestion != null && returnResultSuggestion != null) {
            onwardReturnPrice = new BigDecimal(onwardResultSuggestion.getTotalPrice() + returnResultSuggestion.getTotalPrice());
        }

        if(specialReturnOnwardOption != null && specialReturnReturnOption != null) {
            specialReturnPrice = new BigDecimal(specialReturnOnwardOption.getTotalPrice() + specialReturnReturnOption.getTotalPrice());
        }

        if(splitITOnwardOption != null && splitITReturnOption != null) {
            splitItineraryPrice = new BigDecimal(splitITOnwardOption.getTotalPrice() + splitITReturnOption.getTotalPrice());
        }

        List<AirOption> optionSet = new ArrayList<AirOption>();
        // Worked example: regular 100 + 120 = 220, special return 90 + 110 = 200, split missing.
        // 220 > 200 leads here, and 200 is not above the sentinel, so the special-return pair is
        // returned.
        if(onwardReturnPrice.compareTo(specialReturnPrice) > 0 ){

            if(specialReturnPrice.compareTo(splitItineraryPrice) > 0) {
                if(splitITOnwardOption != null && splitITReturnOption != null) {
                    optionSet.add(splitITOnwardOption);
                    optionSet.add(splitITReturnOption);
                }
            } else {
                if(specialReturnOnwardOption != null && specialReturnReturnOption != null) {
                    optionSet.add(specialReturnOnwardOption);
                    optionSet.add(specialReturnReturnOption);
                }
            }
        } else {
            // Ties go to the earlier candidate. Regular beats an equal special-return or split
            // price, and special return beats an equal split price.
            if(onwardReturnPrice.compareTo(splitItineraryPrice) > 0) {
                if(splitITOnwardOption != null && splitITReturnOption != null) {
                    optionSet.add(splitITOnwardOption);
                    optionSet.add(splitITReturnOption);
                }
            } else {
                if(onwardResultSuggestion != null && returnResultSuggestion != null) {
                    optionSet.add(onwardResultSuggestion);
                    optionSet.add(returnResultSuggestion);
                }
            }
        }
        return optionSet;
    }

    /**
     * Get leg suggestion depending upon the given flight option.
     */
    public static Map<AirSelectionSuggestionCategory, AirOption> getOnwardSuggestions(List<? extends AbstractSearchOption> abstractSearchOptionList, AirOption flightOption) {

        // Each candidate starts null and is replaced only by a strictly cheaper option. Among
        // equal prices, the first option in list order wins.
        AirOption regularOption         = null;
        AirOption corporateOption       = null;
        AirOption flexiOption           = null;
        AirOption cheapestOption        = null;
        AirOption noBaggageOption       = null;
        AirOption specialReturnOption   = null;
        AirOption splitItineraryOption  = null;

        // Read once per call. A disabled category is absent from this map, so it never receives a
        // suggestion.
        Map<AirSelectionSuggestionCategory, Set<AirDisplayGroupType>> categoryDisplayGroupTypeMap = getCategoryDisplayGroupTypeMap();

        for(AbstractSearchOption abstractSearchOption : abstractSearchOptionList) {

            if(abstractSearchOption instanceof AirOption) {

                AirOption option = (AirOption)abstractSearchOption;

                // Only options for the same flight as the chosen one count. One option can fill
                // several categories; for example, a CORPORATE group fare can be the corporate,
                // cheapest and no-baggage suggestion at once.
                if(option.isSameFlightOption(flightOption)) {

                    // The group type alone decides which category sets the option belongs to.
                    AirDisplayGroupType displayGroupType = option.getDisplayGroup().getGroupType();

                    /**
                     * Create suggestion based on different conditions
                     */
                    if(categoryDisplayGroupTypeMap.containsKey(REGULAR) && categoryDisplayGroupTypeMap.get(REGULAR).contains(displayGroupType)) {
                        if(regularOption == null || regularOption.getTotalPrice() > option.getTotalPrice()) {
                            regularOption = option;
                        }
                    }

                    if(categoryDisplayGroupTypeMap.containsKey(CORPORATE) && categoryDisplayGroupTypeMap.get(CORPORATE).contains(displayGroupType)) {
                        if(corporateOption == null || corporateOption.getTotalPrice() > option.getTotalPrice()) {
                            corporateOption = option;
                        }
                    }


                    if(categoryDisplayGroupTypeMap.containsKey(FLEXI) && categoryDisplayGroupTypeMap.get(FLEXI).contains(displayGroupType)) {
                        if(flexiOption == null || flexiOption.getTotalPrice() > option.getTotalPrice()) {
                            flexiOption = option;
                        }
                    }

                    if(categoryDisplayGroupTypeMap.containsKey(CHEAPEST) && categoryDisplayGroupTypeMap.get(CHEAPEST).contains(displayGroupType)) {
                        if(cheapestOption == null || cheapestOption.getTotalPrice() > option.getTotalPrice()) {
                            cheapestOption = option;
                        }
                    }

                    if(categoryDisplayGroupTypeMap.containsKey(NO_BAGGAGE) && categoryDisplayGroupTypeMap.get(NO_BAGGAGE).contains(displayGroupType)) {
                        // Unlike the other categories, a no-baggage suggestion also requires the
                        // fare itself to be a no-baggage fare.
                        if(option.isNoBaggageFare() && (noBaggageOption == null || noBaggageOption.getTotalPrice() > option.getTotalPrice())) {
                            noBaggageOption = option;
                        }
                    }

                    if(categoryDisplayGroupTypeMap.containsKey(SPECIAL_RETURN) && categoryDisplayGroupTypeMap.get(SPECIAL_RETURN).contains(displayGroupType)) {
                        if(specialReturnOption == null || specialReturnOption.getTotalPrice() > option.getTotalPrice()) {
                            specialReturnOption = option;
                        }
                    }

                    if(categoryDisplayGroupTypeMap.containsKey(SPECIAL_RETURN_ITINERARY) && categoryDisplayGroupTypeMap.get(SPECIAL_RETURN_ITINERARY).contains(displayGroupType)) {
                        if(splitItineraryOption == null || splitItineraryOption.getTotalPrice() > option.getTotalPrice()) {
                            splitItineraryOption = option;
                        }
                    }
                }
            }
        }

        // Only categories that found an option get a key, so a null lookup means there is no
        // suggestion.
        Map<AirSelectionSuggestionCategory, AirOption> onwardSuggestion = new HashMap<AirSelectionSuggestionCategory, AirOption>();

        if(regularOption != null) {
            onwardSuggestion.put(REGULAR, regularOption);
        }

        if(corporateOption != null) {
            onwardSuggestion.put(CORPORATE, corporateOption);
        }

        if(flexiOption != null) {
            onwardSuggestion.put(FLEXI, flexiOption);
        }

        if(cheapestOption != null) {
            onwardSuggestion.put(CHEAPEST, cheapestOption);
        }

        if(noBaggageOption != null) {
            onwardSuggestion.put(NO_BAGGAGE, noBaggageOption);
        }

        if(specialReturnOption != null) {
            onwardSuggestion.put(SPECIAL_RETURN, specialReturnOption);
        }

        if(splitItineraryOption != null) {
            onwardSuggestion.put(SPECIAL_RETURN_ITINERARY, splitItineraryOption);
        }

        return onwardSuggestion;
    }
}
