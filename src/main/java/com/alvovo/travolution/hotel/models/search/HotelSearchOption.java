/*
 * Models one hotel search result that Jackson reads from JSON keys such as HotelDetails, Rooms and
 * Groups. It feeds map clustering through getPosition, and grouping through
 * createNewSearchOptionGroup. Its room items live in searchOptionItems. getBookableSearchOptions
 * uses the id lists in groups to split this one option into several options, each holding only the
 * items of one id list, with its own summed price and group index. The option also round-trips
 * through an Android Parcel, where writeToParcel and the Parcel constructor must handle fields in
 * the same order.
 */
package com.alvovo.travolution.hotel.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.hotel.models.HotelDetails;
import com.alvovo.travolution.hotel.models.HotelSource;
import com.alvovo.travolution.hotel.models.group.HotelSearchOptionGroup;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ignoreUnknown lets Jackson skip JSON keys that have no matching field instead of failing the
 * whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelSearchOption extends AbstractSearchOption implements ClusterItem, IRecyclerItem, Parcelable {

    @JsonProperty("HotelDetails")
    private HotelDetails hotelDetails;

    @JsonProperty("Rooms")
    private List<HotelItem> searchOptionItems;

    @JsonProperty("Offers")
    private String[] offers;

    @JsonProperty("DisplayName")
    private String displayName;

    @JsonProperty("DisplayPrice")
    private int displayPrice;

    @JsonProperty("IsDisplayOnShowAll")
    private boolean isDisplayOnShowAll;

    /**
     * Each inner list holds hotel item ids that belong together, matched against getHotelItemId of
     * the items in searchOptionItems; getBookableSearchOptions turns each inner list into one
     * option.
     */
    @JsonProperty("Groups")
    private ArrayList<ArrayList<Integer>> groups;

    /**
     * Stays -1 on options parsed from JSON; getBookableSearchOptions sets it to the position,
     * within groups, of the inner list a split option came from.
     */
    private int groupIndex = -1;

    /**
     * Not mapped from JSON; it is filled by getBookableSearchOptions from a group's items and
     * carried through the Parcel as an int.
     */
    private HotelSource sourceId;

    public HotelSearchOption() {
        // isDisplayOption is inherited; options built by this constructor, including every split
        // option, start displayable.
        this.isDisplayOption = true;
    }

    @Override
    public AbstractItem getRepresentativeItem() {
        // Takes the first room item as the representative, so searchOptionItems must be non-null
        // and non-empty when this is called.
        return searchOptionItems.get(0);
    }

    @Override
    public int getItemsCount() {
        return searchOptionItems.size();
    }

    @Override
    public HotelSearchOptionGroup createNewSearchOptionGroup(AbstractSearchOptionGrouper searchOptionGrouper) {
        HotelSearchOptionGroup hotelSearchOptionGroup = new HotelSearchOptionGroup(searchOptionGrouper);
        hotelSearchOptionGroup.addSearchOption(this);
        return hotelSearchOptionGroup;
    }

    @Override
    public List<? extends AbstractItem> geItemsList() {
        return null;
    }

    @Override
    public void setItemList(List<? extends AbstractItem> list) {
        // Expects a list whose elements are HotelItem; the list object itself is kept, not copied.
        this.searchOptionItems = (List<HotelItem>) list;
    }

    public List<HotelItem> getSearchOptionItems() {
        return searchOptionItems;
    }

    public void setSearchOptionItems(List<HotelItem> searchOptionItems) {
        this.searchOptionItems = searchOptionItems;
    }

    public HotelDetails getHotelDetails() {
        return hotelDetails;
    }

    public void setHotelDetails(HotelDetails hotelDetails) {
        this.hotelDetails = hotelDetails;
    }

    public String[] getOffers() {
        return offers;
    }

    public void setOffers(String[] offers) {
        this.offers = offers;
    }

    public int getDisplayPrice() {
        return displayPrice;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayPrice(int displayPrice) {
        this.displayPrice = displayPrice;
    }

    public boolean isDisplayOnShowAll() {
        return isDisplayOnShowAll;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public ArrayList<ArrayList<Integer>> getGroups() {
        return groups;
    }

    @Override
    public LatLng getPosition() {
        // Gives null rather than failing when there are no hotel details or the details carry no
        // coordinates.
        if (hotelDetails != null && hotelDetails.getLatLng() != null)
            return hotelDetails.getLatLng();
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes, 1 or 0, and are read back with != 0; this order must
        // match the Parcel constructor exactly, because a Parcel holds no field names.
        dest.writeByte(this.isOutofPolicy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPrivateFare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDisplayOption ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOptionEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelectedForMail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDisplayOnShowAll ? (byte) 1 : (byte) 0);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.optionId);
        // A missing source is written as 0, and the reading side passes that int to
        // HotelSource.getInstance.
        dest.writeInt(this.sourceId != null ? this.sourceId.getSourceId() : 0);
        dest.writeStringArray(this.offers);
        dest.writeParcelable(this.hotelDetails, flags);
        dest.writeInt(this.displayPrice);
        dest.writeList(this.groups);
        dest.writeTypedList(this.searchOptionItems);
        dest.writeString(this.displayName);
    }

    /**
     * Reads fields back in the sequence writeToParcel wrote them; a new field must go at the same
     * position in both methods.
     */
    protected HotelSearchOption(Parcel in) {
        this.isOutofPolicy = in.readByte() != 0;
        this.isPrivateFare = in.readByte() != 0;
        this.isDisplayOption = in.readByte() != 0;
        this.isOptionEnabled = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.isSelectedForMail = in.readByte() != 0;
        this.isDisplayOnShowAll = in.readByte() != 0;
        this.groupIndex = in.readInt();
        this.optionId = in.readInt();
        this.sourceId = HotelSource.getInstance(in.readInt());
        this.offers = in.createStringArray();
        this.hotelDetails = in.readParcelable(HotelDetails.class.getClassLoader());
        this.displayPrice = in.readInt();
        // readList fills an existing list, so groups is created first; the elements are loaded
        // through the ArrayList class loader.
        this.groups = new ArrayList<>();
        in.readList(this.groups, ArrayList.class.getClassLoader());
        this.searchOptionItems = in.createTypedArrayList(HotelItem.CREATOR);
        this.displayName = in.readString();
    }

    /**
     * Android uses this creator to rebuild single options and option arrays from a Parcel.
     */
    public static final Creator<HotelSearchOption> CREATOR = new Creator<HotelSearchOption>() {
        @Override
        public HotelSearchOption createFromParcel(Parcel source) {
            return new HotelSearchOption(source);
        }

        @Override
        public HotelSearchOption[] newArray(int size) {
            return new HotelSearchOption[size];
        }
    };

    /**
     * This method returns list of hotel searchoption , after splitting items if they are not comming as 1 bookable unit  or also from groups of item json as there will be 1 searchoption considering all item will come as one bookable unit , so removing that to place all item
     * correctly as perfect bookable set
     *
     * @return list of searchoption where each searchoption will be of 1 bookalbe unit
     */
    public List<HotelSearchOption> getBookableSearchOptions() {
        List<HotelSearchOption> hotelSearchOptionList = new ArrayList<>();

        try {
            // Indexes the room items by id so each group can look up its items; if two items share
            // an id, the later one in the list wins.
            Map<Integer, HotelItem> hotelItemMap = new HashMap<>();
            if (!CollectionUtility.isCollectionNullOrEmpty(getSearchOptionItems()))
                for (HotelItem hotelItem : getSearchOptionItems()) {
                    hotelItemMap.put(hotelItem.getHotelItemId(), hotelItem);
                }

            // Without groups the result stays empty, even when room items exist.
            if (!CollectionUtility.isCollectionNullOrEmpty(getGroups())) {
                int indexInGroup = 0;
                // Example: items 7 (total 100) and 8 (total 150) with groups [[7,8],[9]] give one
                // option holding 7 and 8 with displayPrice 250 and groupIndex 0. Id 9 matches
                // nothing, so the second group yields no option, yet indexInGroup still advances,
                // and a third group would get index 2.
                for (List<Integer> hotelItemIds : getGroups()) {

                    HotelSearchOption hotelSearchOption = new HotelSearchOption();
                    // Details, option id and the offers array are shared by reference with this
                    // option; display name and the show-all flag are not carried over.
                    hotelSearchOption.setHotelDetails(getHotelDetails());
                    hotelSearchOption.setOptionId(getOptionId());
                    hotelSearchOption.setOffers(getOffers());
                    hotelSearchOption.setGroupIndex(indexInGroup);

                    List<HotelItem> list = new ArrayList<>();
                    int calculatedTotalPrice = 0;
                    for (Integer hotelItemId : hotelItemIds) {

                        HotelItem hotelItem = hotelItemMap.get(hotelItemId);
                        if (hotelItem != null) {
                            // When a group mixes sources, the source of the last matched item is
                            // the one kept.
                            hotelSearchOption.setSourceId(hotelItem.getHotelSource());
                            list.add(hotelItem);
                            // An id listed twice in one group adds the same item twice and counts
                            // its price twice.
                            calculatedTotalPrice += hotelItem.getPriceData().getTotalPrice();
                        }
                    }

                    hotelSearchOption.setDisplayPrice(calculatedTotalPrice);
                    if (!CollectionUtility.isCollectionNullOrEmpty(list)) {
                        hotelSearchOption.setSearchOptionItems(list);
                        hotelSearchOptionList.add(hotelSearchOption);
                    }
                    indexInGroup++;
                }
            }
        } catch (Exception e) {
            //skip
        }

        // Any exception stops the split, and the options built up to that point are returned.
        return hotelSearchOptionList;
    }

    public void setSourceId(HotelSource sourceId) {
        this.sourceId = sourceId;
    }


    public HotelSource getSourceId() {
        return sourceId;
    }

    /**
     * Linear search by id; returns the first match, or null when the list is null, empty or has no
     * such id.
     */
    public HotelItem getItemById(int itemId) {

        if (!CollectionUtility.isCollectionNullOrEmpty(searchOptionItems)) {
            for (HotelItem item : searchOptionItems) {
                if (item.getHotelItemId() == itemId) {
                    return item;
                }
            }
        }
        return null;
    }
}
