/*
 * Hotel detail record that Jackson fills from JSON using the capitalised property names, and that
 * Android passes between components as a Parcelable. Most getters return fields as stored. A few
 * return derived views: a trimmed name, a star string built from a string resource, and an image
 * list that falls back to the thumbnail. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel carries no field names. Enum fields travel as
 * ordinals with -1 for null, so the Parcel format depends on the declaration order of
 * HotelCategory and HotelType.
 */
package com.alvovo.travolution.hotel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.alvovo.travolution.R;
import com.alvovo.travolution.location.models.Address;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unknown JSON properties are skipped instead of failing the parse, so extra fields in the input
 * do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelDetails implements Parcelable
{
    @JsonProperty("Name")
    private String hotelName;

    @JsonProperty("Category")
    private HotelCategory hotelCategory;

    @JsonProperty("LatLong")
    public LatLng latLng;

    @JsonProperty("StarRating")
    private int hotelStarRating;

    @JsonProperty("Address")
    private Address address;

    @JsonProperty("ThumbnailURL")
    private String thumbnailURL;

    @JsonProperty("Images")
    private List<String> imageURLs;

    @JsonProperty("Type")
    private HotelType hotelType;

    @JsonProperty("Desc")
    private String hotelDesc;

    @JsonProperty("Code")
    private String hotelCode;

    @JsonProperty("Phone")
    private String contactInfo;

    @JsonProperty("Areas")
    private List<String> areas;

    @JsonProperty("Amenities")
    private List<HotelAmenity> hotelAmenities;

    @JsonProperty("TripAdvisorRating")
    private String tripAdvisorRating;

    @JsonProperty("TripAdvisorLink")
    private String tripAdvisorLink;

    @JsonProperty("Facilities")
    private List<String> facilities;

    @JsonProperty("Policies")
    private List<String> policies;

    private Map<String, String> attractions;

    @JsonProperty("IsShowChannel")
    private boolean isShowChannel;

    @JsonProperty("ChannelName")
    private String channelName;

    public String getHotelName()
    {
        // Passes the raw field through StringUtility.trimAndNullIsEmpty instead of returning it
        // directly.
        return StringUtility.trimAndNullIsEmpty(hotelName);
    }
    public HotelCategory getHotelCategory()
    {
        return hotelCategory;
    }
    public LatLng getLatLng()
    {
        return latLng;
    }
    public int getStarRating()
    {
        return hotelStarRating;
    }
    public Integer getStarRatingObj()
    {
        // Boxed form of the star rating; it is never null, because the int field defaults to 0.
        return Integer.valueOf(hotelStarRating);
    }
    public String getStarRatingText()
    {
        // Appends a space followed by the R.string.starIcon text once per star. A rating of 3
        // gives three space-prefixed icons, and a rating of 0 or below gives an empty string.
        String starRatingTxt = "";
        int starRating = getStarRating();
        for(int i=1; i <= starRating; i++)
        {
            starRatingTxt += " " + ResourceUtility.getString(R.string.starIcon);
        }
        return starRatingTxt;
    }
    public Address getAddress()
    {
        return address;
    }
    public String getThumbnailURL()
    {
        return thumbnailURL;
    }
    public List<String> getImageURLs()
    {
        // Returns a new list each time, so callers may change it without affecting this object. It
        // holds the full image list when that is non-empty, otherwise just the thumbnail when
        // present, otherwise nothing.
        List<String> imageURLList = new ArrayList<String>();
        if(!CollectionUtility.isCollectionNullOrEmpty(imageURLs))
        {
            imageURLList.addAll(imageURLs);
        }
        else if(thumbnailURL!=null)
        {
            imageURLList.add(thumbnailURL);
        }

        return imageURLList;
    }

    public HotelType getHotelType() {
        return hotelType;
    }

    public String getHotelDesc() {
        return hotelDesc;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public List<String> getAreas() {
        return areas;
    }

    public List<HotelAmenity> getHotelAmenities() {
        return hotelAmenities;
    }

    public String getTripAdvisorRating() {
        return tripAdvisorRating;
    }

    public String getTripAdvisorLink() {
        return tripAdvisorLink;
    }

    public boolean isShowChannel()
    {
        return isShowChannel;
    }

    public void setShowChannel(boolean isShowChannel)
    {
        this.isShowChannel = isShowChannel;
    }

    public String getChannelName()
    {
        return channelName;
    }
    public void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hotelName);
        // Enums are written as their ordinal, with -1 standing for null. The constructor maps -1
        // back to null and otherwise indexes values().
        dest.writeInt(this.hotelCategory == null ? -1 : this.hotelCategory.ordinal());
        dest.writeParcelable(this.latLng, flags);
        dest.writeInt(this.hotelStarRating);
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.thumbnailURL);
        dest.writeStringList(this.imageURLs);
        dest.writeInt(this.hotelType != null ? this.hotelType.ordinal() : -1);
        dest.writeString(this.hotelDesc);
        dest.writeString(this.hotelCode);
        dest.writeString(this.contactInfo);
        dest.writeStringList(this.areas);
        dest.writeList(this.hotelAmenities);
        dest.writeString(this.tripAdvisorRating);
        dest.writeString(this.tripAdvisorLink);
        dest.writeStringList(this.facilities);
        dest.writeStringList(this.policies);
        // Writes the count first and then the key/value pairs, so the reader knows how many pairs
        // follow; a null map writes 0.
        dest.writeInt(this.attractions != null ? this.attractions.size() : 0);
        if (!CollectionUtility.isMapNullOrEmpty(this.attractions))
        {
            for (Map.Entry<String, String> entry : this.attractions.entrySet())
            {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }

        // The flag is written as a byte, 1 for true and 0 for false, and is read back as true when
        // non-zero.
        dest.writeByte(isShowChannel ? (byte) 1 : (byte) 0);
        dest.writeString(this.channelName);
    }

    public HotelDetails()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added to one method
     * must be added at the same position in the other.
     */
    protected HotelDetails(Parcel in)
    {
        this.hotelName = in.readString();
        int tmpHotelCategory = in.readInt();
        // An ordinal outside the current values() range throws ArrayIndexOutOfBoundsException, so
        // the writer and reader need the same enum definition.
        this.hotelCategory = tmpHotelCategory == -1 ? null : HotelCategory.values()[tmpHotelCategory];
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
        this.hotelStarRating = in.readInt();
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.thumbnailURL = in.readString();
        this.imageURLs = in.createStringArrayList();
        int tmpHotelType = in.readInt();
        this.hotelType = tmpHotelType == -1 ? null : HotelType.values()[tmpHotelType];
        this.hotelDesc = in.readString();
        this.hotelCode = in.readString();
        this.contactInfo = in.readString();
        this.areas = in.createStringArrayList();
        // readList fills a list that it is given, so an empty one is created first.
        this.hotelAmenities = new ArrayList<>();
        in.readList(this.hotelAmenities, HotelAmenity.class.getClassLoader());
        this.tripAdvisorRating = in.readString();
        this.tripAdvisorLink = in.readString();
        this.facilities = in.createStringArrayList();
        this.policies = in.createStringArrayList();
        int attractionsSize = in.readInt();
        // The map is built only for a positive count, so an empty map on the sending side arrives
        // as null.
        if (attractionsSize > 0)
        {
            this.attractions = new HashMap<String, String>();
            for (int i = 0; i < attractionsSize; i++)
            {
                String key = in.readString();
                String value = in.readString();
                attractions.put(key, value);
            }
        }

        this.isShowChannel = in.readByte() != 0;
        this.channelName = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this field, which must be public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<HotelDetails> CREATOR = new Parcelable.Creator<HotelDetails>()
    {
        public HotelDetails createFromParcel(Parcel source) {
            return new HotelDetails(source);
        }

        public HotelDetails[] newArray(int size) {
            return new HotelDetails[size];
        }
    };
}
