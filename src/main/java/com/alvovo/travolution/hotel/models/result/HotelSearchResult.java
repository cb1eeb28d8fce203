/*
 * Turns a hotel search response into data for the filter screen and the map. postProcessResult
 * walks the search options once and skips entries without hotel details or with a non-positive
 * display price. It collects price ranges, star ratings, amenities, categories and areas twice:
 * once over every counted option and once over only those not flagged for show-all. It then builds
 * the filter model and parses the nearby-location JSON into coordinates. Parcelling keeps the
 * parent data, the filter model and the options, but not the map list or the nearby-location map.
 */
package com.alvovo.travolution.hotel.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.model.LatLng;
import com.alvovo.travolution.hotel.models.HotelAmenity;
import com.alvovo.travolution.hotel.models.HotelCategory;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.hotel.models.search.HotelSearchResultFilterModal;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.result.AbstractSearchResult;
import com.alvovo.utility.CollectionUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HotelSearchResult extends AbstractSearchResult {
    private HotelSearchResultFilterModal filterModal;

    @JsonProperty("NearByLocations")
    protected ObjectNode nearbyLocation;
    /**
     * Filled by setNearbyLocationMap from nearbyLocation; stays null until that runs.
     */
    private Map<String,LatLng> nearbyLocationMap;

    /**
     * Options whose hotel details carry a LatLng, appended during postProcessResult; it is created
     * empty here, so an instance rebuilt from a parcel starts with an empty list.
     */
    private List<HotelSearchOption> mapEnabledOptions = new ArrayList<>();
    private List<HotelSearchOption> mapEnabledFilteredOptions;

    public HotelSearchResult() {
    }

    @Override
    public void postProcessResult() {
        applicableProduct = Product.HOTEL;

        // With null or empty searchOptions nothing below runs, so filterModal and
        // nearbyLocationMap are left unset by this call.
        if(!CollectionUtility.isCollectionNullOrEmpty(searchOptions)) {
            //stores all amenities in the search options
            Set<HotelAmenity> filteredAmenities = new HashSet<>();
            Set<HotelAmenity> allAmenities = new HashSet<>();

            //stores all categories in the search options
            Set<HotelCategory> filteredCategories = new HashSet<>();
            Set<HotelCategory> allCategories = new HashSet<>();


            //stores all areas in the search options
            Set<String> filteredAreas = new HashSet<>();
            Set<String> allAreas = new HashSet<>();

            //stores all star rating available in the search options
            boolean[] starRatings = new boolean[]{false, false, false, false, false, false};
            // Each array has six slots indexed directly by star rating, so a rating must lie in
            // 0..5. starRatings covers only options not flagged for show-all, while
            // showAllStarRatings covers all of them. Both are set only for options whose amenities
            // list is non-null.
            boolean[] showAllStarRatings = new boolean[]{false, false, false, false, false, false};

            //store if there is any option available in 'show all' option
            boolean isShowAllAvailable = false;

            //stores the min and max price for filtered results
            int filteredMinPrice = Integer.MAX_VALUE;
            // Start at opposite extremes so the first counted price replaces both; if no option
            // qualifies, the pair keeps MAX_VALUE and MIN_VALUE and reaches the filter model that
            // way.
            int filteredMaxPrice = Integer.MIN_VALUE;

            //stores the min and max price for all results
            int allMinPrice = Integer.MAX_VALUE;
            int allMaxPrice = Integer.MIN_VALUE;

            //iterates over all options and store the info
            for (AbstractSearchOption searchOption : searchOptions) {
                if(searchOption instanceof HotelSearchOption) {
                    HotelSearchOption hotelSearchOption = (HotelSearchOption) searchOption;

                    if(null == hotelSearchOption) {
                        continue;
                    }

                    if(null == hotelSearchOption.getHotelDetails()) {
                        continue;
                    }

                    if(0 == hotelSearchOption.getDisplayPrice() || 0 == hotelSearchOption.getDisplayPrice()) {
                        continue;
                    }

                    // Only options with a positive price count toward any range or set; a price of
                    // 0 or below drops the option entirely, including from the map list.
                    if(hotelSearchOption.getDisplayPrice() <= 0) {
                        continue;
                    }

                    final int optionPrice = hotelSearchOption.getDisplayPrice();

                    // Becomes true as soon as one counted option is flagged for show-all, and
                    // stays true.
                    isShowAllAvailable |= hotelSearchOption.isDisplayOnShowAll();


                    //keep only those objects which has geography metadata attached to it
                    if(null != hotelSearchOption.getHotelDetails().getLatLng()) {
                        mapEnabledOptions.add(hotelSearchOption);
                    }

                    //updates all min and max price
                    if(optionPrice > allMaxPrice) {
                        allMaxPrice = optionPrice;
                    }
                    if(optionPrice < allMinPrice) {
                        allMinPrice = optionPrice;
                    }

                    //updates filtered min and max price
                    if(!hotelSearchOption.isDisplayOnShowAll() && optionPrice > filteredMaxPrice) {
                        filteredMaxPrice = optionPrice;
                    }
                    if(!hotelSearchOption.isDisplayOnShowAll() && optionPrice < filteredMinPrice) {
                        filteredMinPrice = optionPrice;
                    }

                    //adds amenities to the list
                    if(null != hotelSearchOption.getHotelDetails().getHotelAmenities()) {
                        if(!hotelSearchOption.isDisplayOnShowAll()) {
                            filteredAmenities.addAll(hotelSearchOption.getHotelDetails().getHotelAmenities());

                            //updates star rating options as true
                            starRatings[hotelSearchOption.getHotelDetails().getStarRating()] = true;
                        }
                        allAmenities.addAll(hotelSearchOption.getHotelDetails().getHotelAmenities());
                        showAllStarRatings[hotelSearchOption.getHotelDetails().getStarRating()] = true;
                    }

                    //add area
                    if(null != hotelSearchOption.getHotelDetails().getAreas()) {
                        if(!hotelSearchOption.isDisplayOnShowAll()) {
                            filteredAreas.addAll(hotelSearchOption.getHotelDetails().getAreas());
                        }
                        allAreas.addAll(hotelSearchOption.getHotelDetails().getAreas());
                    }

                    //add categories
                    if(null != hotelSearchOption.getHotelDetails().getHotelCategory()) {
                        if(!hotelSearchOption.isDisplayOnShowAll()) {
                            filteredCategories.add(hotelSearchOption.getHotelDetails().getHotelCategory());
                        }
                        allCategories.add(hotelSearchOption.getHotelDetails().getHotelCategory());
                    }
                }
            }

            // The price arrays are passed as {min, max}. If every counted option is flagged for
            // show-all, the filtered pair is {Integer.MAX_VALUE, Integer.MIN_VALUE}.
            filterModal = new HotelSearchResultFilterModal(isShowAllAvailable,
                                                            starRatings,
                                                            showAllStarRatings,
                                                            new Integer[]{filteredMinPrice, filteredMaxPrice},
                                                            new Integer[]{allMinPrice, allMaxPrice},
                                                            filteredAmenities,
                                                            allAmenities,
                                                            filteredCategories,
                                                            allCategories,
                                                            filteredAreas,
                                                            allAreas);
            setNearbyLocationMap();
        }
    }

    public List<HotelSearchOption> getMapEnabledFilteredOptions() {
        return mapEnabledFilteredOptions;
    }

    public List<HotelSearchOption> getMapEnabledOptions() {
        return mapEnabledOptions;
    }

    /**
     * Reads each field of the NearByLocations object as a name mapped to an object with Latitude
     * and Longitude, parsed from their text as doubles; entries missing either key are skipped.
     * Any exception, such as a null nearbyLocation, a non-object entry or unparsable coordinates,
     * is printed and stops the loop, keeping the entries added so far. With a null nearbyLocation
     * the map is not replaced, because the HashMap is created only after fieldNames() returns.
     */
    public void setNearbyLocationMap() {
        try {
            Iterator<String> itr = nearbyLocation.fieldNames();
            nearbyLocationMap = new HashMap<>();

            while (itr.hasNext()) {
               String key =  itr.next();

                ObjectNode value = (ObjectNode) nearbyLocation.get(key);

                if(value.has("Latitude") && value.has("Longitude")){

                    nearbyLocationMap.put(key, new LatLng(Double.parseDouble(value.get("Latitude").asText()),
                                                          Double.parseDouble(value.get("Longitude").asText()))
                                            );
                }

           }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public HotelSearchResultFilterModal getFilterModal() {
        return filterModal;
    }

    public static final Parcelable.Creator<HotelSearchResult> CREATOR = new Parcelable.Creator<HotelSearchResult>() {
        @Override
        public HotelSearchResult createFromParcel(Parcel in) {
            return new HotelSearchResult(in);
        }

        @Override
        public HotelSearchResult[] newArray(int size) {
            return new HotelSearchResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Either branch writes the same value; null is written as a null serializable and read
        // back as null by the Parcel constructor.
        if(filterModal != null)
            dest.writeSerializable(filterModal);
        else
            dest.writeSerializable(null);

        // A count precedes the options so the reader knows how many parcelables follow; 0 is
        // written for a null or empty list.
        dest.writeInt(this.searchOptions != null ? this.searchOptions.size() : 0);

        if (!CollectionUtility.isCollectionNullOrEmpty(this.searchOptions)) {
            for (AbstractSearchOption item : this.searchOptions) {
                dest.writeParcelable(item, flags);
            }
        }
    }

    /**
     * Reads in the same order as writeToParcel: parent fields, filter model, count, then each
     * option. With a count of 0, searchOptions is not reassigned here. Entries that read back as
     * null are dropped, so the list can be shorter than the count.
     */
    protected HotelSearchResult(Parcel in) {
        super(in);

        filterModal = (HotelSearchResultFilterModal) in.readSerializable();

        int lstSize = in.readInt();
        if(lstSize > 0){
            this.searchOptions = new ArrayList<>();
            for (int i = 0 ; i < lstSize ; i++) {
                HotelSearchOption hotelSearchOption = in.readParcelable(HotelSearchOption.class.getClassLoader());
                if(hotelSearchOption != null){
                    this.searchOptions.add(hotelSearchOption);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, LatLng> getNearbyLocationMap() {
        return nearbyLocationMap;
    }
}
