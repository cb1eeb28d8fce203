/*
 * Holds the hotel search settings: allowed room, adult and child counts, a maximum child age, four
 * filter-visibility flags, and fields inherited from the product search config. The room, adult
 * and child lists arrive in JSON as pipe-separated strings, which the three populate setters turn
 * into integer lists. The other values map straight from their JSON keys. The same state travels
 * between Android components through the Parcelable constructor and writeToParcel, which must read
 * and write the fields in one fixed order.
 */
package com.alvovo.travolution.hotel.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.product.config.ProductSearchConfig;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Search configuration for the hotel product.
 */
public class HotelSearchConfig extends ProductSearchConfig implements Parcelable {
    private static final String TAG = HotelSearchConfig.class.getCanonicalName();
    private static final long serialVersionUID = -6358516912314069428L;

    /**
     * These lists are filled only by the populate setters or the parcel constructor, and stay null
     * after JSON reading when their key is missing or empty.
     */
    private List<Integer> rooms;
    private List<Integer> adults;
    private List<Integer> children;

    @JsonProperty("MaxChildAge")
    private int maxChildAge;

    @JsonProperty("IsShowHotelNameFilterOnSearch")
    boolean isShowHotelNameFilterOnSearch;
    @JsonProperty("IsShowHotelChainFilterOnSearch")
    boolean isShowHotelChainFilterOnSearch;
    @JsonProperty("IsShowHotelStarringFilterOnSearch")
    boolean isShowHotelStarringFilterOnSearch;
    @JsonProperty("IsShowHotelPriceFilterOnSearch")
    boolean isShowHotelPriceFilterOnSearch;


    /**
     * Jackson calls this with the raw Rooms string, whose values are separated by pipes, as in
     * 1|2|3. The delimiter is passed as an escaped pipe for a regular expression. Null or empty
     * input leaves the list unchanged, and a parse failure is logged and also leaves it unchanged.
     */
    @JsonProperty("Rooms")
    public void populateRooms(String roomsString) {
        if (roomsString != null && roomsString.length() > 0) {
            try {
                rooms = StringUtility.splitToIntList(roomsString, "\\|");
            } catch (Exception e) {
                Log.e(TAG, "Error while parsing adult count value", e);
            }
        }
    }

    /**
     * Parses the Adults string the same way as populateRooms.
     */
    @JsonProperty("Adults")
    public void populateAdults(String adultsString) {
        if (adultsString != null && adultsString.length() > 0) {
            try {
                adults = StringUtility.splitToIntList(adultsString, "\\|");
            } catch (Exception e) {
                Log.e(TAG, "Error while parsing adult count value", e);
            }
        }
    }

    /**
     * Parses the Children string the same way as populateRooms.
     */
    @JsonProperty("Children")
    public void populateChildren(String childrenString) {
        if (childrenString != null && childrenString.length() > 0) {
            try {
                children = StringUtility.splitToIntList(childrenString, "\\|");
            } catch (Exception e) {
                Log.e(TAG, "Error while parsing adult count value", e);
            }
        }
    }

    public List<Integer> getRooms() {
        return rooms;
    }

    public List<Integer> getAdults() {
        return adults;
    }

    public List<Integer> getChildren() {
        return children;
    }

    public int getMaxChildAge() {
        return maxChildAge;
    }

    public boolean isShowHotelNameFilterOnSearch() {
        return isShowHotelNameFilterOnSearch;
    }

    public boolean isShowHotelChainFilterOnSearch() {
        return isShowHotelChainFilterOnSearch;
    }

    public boolean isShowHotelStarringFilterOnSearch() {
        return isShowHotelStarringFilterOnSearch;
    }

    public boolean isShowHotelPriceFilterOnSearch() {
        return isShowHotelPriceFilterOnSearch;
    }

    @Override
    public boolean isPersonalEnabled() {
        return isPersonalEnabled;
    }

    @Override
    public boolean isGuestEnabled() {
        return isGuestEnabled;
    }

    /**
     * Narrows the inherited query to HotelSearchQuery; a null query passes through, and a stored
     * query of another type throws ClassCastException.
     */
    @Override
    public HotelSearchQuery getDefaultSearchQuery() {
        return (HotelSearchQuery) defaultSearchQuery;
    }

    /**
     * Reads every field in exactly the order writeToParcel writes them. A change to one method
     * must be mirrored in the other, or every later field is read misaligned. Each list is created
     * empty first because readList adds into an existing list.
     */
    protected HotelSearchConfig(Parcel in) {
        this.enabledTravelTypes = in.createTypedArrayList(TravelType.CREATOR);
        this.rooms = new ArrayList<>();
        in.readList(this.rooms, Integer.class.getClassLoader());
        this.adults = new ArrayList<>();
        in.readList(this.adults, Integer.class.getClassLoader());
        this.children = new ArrayList<>();
        in.readList(this.children, Integer.class.getClassLoader());
        // Six booleans follow as bytes, with nonzero meaning true: the four filter flags, then the
        // personal and guest flags.
        this.maxChildAge = in.readInt();
        this.isShowHotelNameFilterOnSearch = in.readByte() != 0;
        this.isShowHotelChainFilterOnSearch = in.readByte() != 0;
        this.isShowHotelStarringFilterOnSearch = in.readByte() != 0;
        this.isShowHotelPriceFilterOnSearch = in.readByte() != 0;
        this.isPersonalEnabled = in.readByte() != 0;
        this.isGuestEnabled = in.readByte() != 0;
        // The default query is restored with HotelSearchQuery's class loader and stored in the
        // inherited ISearchQuery field.
        this.defaultSearchQuery = (ISearchQuery) in.readParcelable(HotelSearchQuery.class.getClassLoader());
        this.enabledSearchActions = in.createTypedArrayList(TravelType.CREATOR);
        this.enabledAddToTrip = in.createTypedArrayList(TravelType.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited travel type lists are written with writeTypedList, matching
        // createTypedArrayList with TravelType.CREATOR on the read side.
        dest.writeTypedList(this.enabledTravelTypes);
        dest.writeList(this.rooms);
        dest.writeList(this.adults);
        dest.writeList(this.children);
        dest.writeInt(this.maxChildAge);
        // Each flag is written as 1 or 0, and the constructor reads it back as true for any
        // nonzero byte.
        dest.writeByte(this.isShowHotelNameFilterOnSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowHotelChainFilterOnSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowHotelStarringFilterOnSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowHotelPriceFilterOnSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPersonalEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGuestEnabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.defaultSearchQuery, flags);
        dest.writeTypedList(this.enabledSearchActions);
        dest.writeTypedList(this.enabledAddToTrip);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HotelSearchConfig> CREATOR = new Parcelable.Creator<HotelSearchConfig>() {
        @Override
        public HotelSearchConfig createFromParcel(Parcel source) {
            return new HotelSearchConfig(source);
        }

        @Override
        public HotelSearchConfig[] newArray(int size) {
            return new HotelSearchConfig[size];
        }
    };

    /**
     * No-argument constructor used when the object is built from JSON rather than from a parcel.
     */
    public HotelSearchConfig() {
    }
}
