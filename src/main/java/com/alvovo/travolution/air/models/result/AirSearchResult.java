/*
 * Holds the outcome of an air search. After parsing, postProcessResult tags the result with the
 * air product and filters the inherited searchOptions list: it drops split-itinerary and split
 * special-return options when the isShowSplitItineraryResult resource flag is off, and lets each
 * kept AirOption post-process itself. The result also carries a map from a string key to lists of
 * NonIataCode entries. It passes between Android components as a Parcelable: writeToParcel appends
 * the map and then the options after the parent's data, and the Parcel constructor reads them back
 * in exactly that order, so both sides must change together.
 */
package com.alvovo.travolution.air.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.NonIataCode;
import com.alvovo.travolution.air.models.group.AirDisplayGroupType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.result.AbstractSearchResult;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the air specific search options.
 *
 */
public class AirSearchResult extends AbstractSearchResult {

    /**
     * Keyed by the string that the Parcel constructor reads as a city, with the NonIataCode
     * entries for that key as the value. It may stay null until set; a null map is parcelled with
     * a size of zero.
     */
    protected Map<String, ArrayList<NonIataCode>> mappedNonIATACodes;

    @Override
    public void postProcessResult() {

        applicableProduct = Product.AIR;

    	// Read once per call. When it is true, no option is skipped because of its display group.
    	boolean isShowSplitItineraryResult = ResourceUtility.getBool(R.bool.isShowSplitItineraryResult);

        /**
         * remove split itinerary option
         */
        if(!CollectionUtility.isCollectionNullOrEmpty(searchOptions)) {

            // Kept options go into a separate list instead of being removed during the loop,
            // because removing from searchOptions inside the for-each would throw
            // ConcurrentModificationException.
            List<AbstractSearchOption> keptOptionList = new ArrayList<AbstractSearchOption>();

            for(AbstractSearchOption abstractSearchOption : searchOptions) {

                // An entry that is not an AirOption is never added to keptOptionList, so it is
                // dropped from the final list.
                if(abstractSearchOption instanceof AirOption) {

                    AirOption option = (AirOption)abstractSearchOption;

                    // Only three group types are filtered out: SPLIT_ITINERARY_RETURN,
                    // SPLIT_SPECIAL_RETURN and SPLIT_SPECIAL_RETURN_CORPORATE. An option without a
                    // display group is kept.
                    if(!isShowSplitItineraryResult && option.getDisplayGroup() != null
                            && (AirDisplayGroupType.SPLIT_ITINERARY_RETURN.equals(option.getDisplayGroup().getGroupType())
                            || (AirDisplayGroupType.SPLIT_SPECIAL_RETURN.equals(option.getDisplayGroup().getGroupType())
                            || AirDisplayGroupType.SPLIT_SPECIAL_RETURN_CORPORATE.equals(option.getDisplayGroup().getGroupType())))) {
                        continue;
                    }

                    option.postProcessOption();
                    keptOptionList.add(abstractSearchOption);
                }
            }

            // The list is cleared and refilled in place, so every holder of the same list
            // reference sees the filtered content. For example, five air options with two split
            // ones and the flag off leave three.
            searchOptions.clear();
            searchOptions.addAll(keptOptionList);
        }
    }

    public Map<String, ArrayList<NonIataCode>> getMappedNonIATACodes() {
        return mappedNonIATACodes;
    }

    public void setMappedNonIATACodes(Map<String, ArrayList<NonIataCode>> mappedNonIATACodes) {
        this.mappedNonIATACodes = mappedNonIATACodes;
    }

    /**
     * Parcelable creator that rebuilds instances through the protected Parcel constructor below.
     */
    public static final Parcelable.Creator<AirSearchResult> CREATOR
            = new Parcelable.Creator<AirSearchResult>() {
        @Override
        public AirSearchResult createFromParcel(Parcel in) {
            return new AirSearchResult(in);
        }

        @Override
        public AirSearchResult[] newArray(int size) {
            return new AirSearchResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The count is written even for a null map, so the reader always finds an int here. A null
        // map therefore comes back as an empty map, not as null.
        dest.writeInt(mappedNonIATACodes != null ? mappedNonIATACodes.size() : 0);
        if(!CollectionUtility.isMapNullOrEmpty(mappedNonIATACodes)) {
            for(Map.Entry<String, ArrayList<NonIataCode>> entry : mappedNonIATACodes.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeTypedList(entry.getValue());
            }
        }

        // writeParcelable stores each option's class name ahead of its data. The reader relies on
        // this and casts every entry back to AirOption.
        dest.writeInt(searchOptions != null ? searchOptions.size() : 0);
        if(!CollectionUtility.isCollectionNullOrEmpty(searchOptions)) {
            for(AbstractSearchOption aSO : searchOptions){
                dest.writeParcelable(aSO, flags);
            }
        }
    }

    public AirSearchResult() {
        super();
    }

    protected AirSearchResult(Parcel in) {
        super(in);
        int mappedNonIATACodesListSize = in.readInt();
        // The count is used as the initial capacity. A count of zero yields an empty map.
        mappedNonIATACodes = new HashMap<String, ArrayList<NonIataCode>>(mappedNonIATACodesListSize);
        for(int i = 0; i < mappedNonIATACodesListSize; i++) {
            String city = in.readString();
            ArrayList<NonIataCode> list = in.createTypedArrayList(NonIataCode.CREATOR);
            mappedNonIATACodes.put(city, list);
        }

        int searchOptionSize = in.readInt();
        // With a count of zero, searchOptions keeps whatever the parent constructor set. Null
        // entries are skipped, so the list can end up shorter than the count.
        if (searchOptionSize > 0) {
            searchOptions = new ArrayList<AbstractSearchOption>();
            for (int i = 0; i < searchOptionSize; i++) {
                AirOption airOption = (AirOption) in.readParcelable(AirOption.class.getClassLoader());
                if(airOption != null) {
                    searchOptions.add(airOption);
                }
            }
        }
    }
}
