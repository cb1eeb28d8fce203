/*
 * Holds the inputs of one hotel search: city, check-in and check-out dates, rooms, nationality,
 * and optional hotel-name and chain filters. It turns them into the request JSON built by toJson,
 * into short display strings, and into a key made from travel type and city. A new query starts
 * from fixed defaults. deepCopy gives a copy whose dates and rooms are independent of the
 * original, and setRooms always stores copies of the rooms passed in. The query moves between
 * components either as an Android Parcel, whose write and read methods must list fields in the
 * same order, or through Java serialization.
 */
package com.alvovo.travolution.hotel.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.hotel.config.HotelSearchConfig;
import com.alvovo.travolution.hotel.models.Room;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped when Jackson reads a query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelSearchQuery extends AbstractSearchQuery implements Parcelable, Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized queries
     * fail to deserialize.
     */
    private final static long serialVersionUID = 2283058880350944626L;

    @JsonProperty("City")
    private Location city;

    @JsonProperty("CheckInDate")
    private Calendar checkInDate;

    @JsonProperty("CheckOutDate")
    private Calendar checkOutDate;

    @JsonProperty("RoomInfo")
    private ArrayList<Room> rooms;

    @JsonProperty("Nationality")
    private Location nationality;

    @JsonProperty("HotelName")
    private String hotelName;

    /**
     * Sent as the HotelChain array in the request preferences; an empty array means no chain
     * filter is sent.
     */
    @JsonProperty("HotelChains")
    private String[] hotelChainCode;

    public HotelSearchQuery(HotelSearchConfig hotelSearchConfig){
        this();
    }

    public HotelSearchQuery(){
        queryType = Product.HOTEL;
        travelType = TravelType.DOMESTIC;

        // The default city is parsed by Location.deserialize from a string resource.
        city = Location.deserialize(ResourceUtility.getString(R.string.defaultCitySerial));
        // Check-in is the current moment and check-out is exactly one day later, so a fresh query
        // covers one night starting now.
        checkInDate = Calendar.getInstance();
        checkOutDate = Calendar.getInstance();
        checkOutDate.add(Calendar.DATE, 1);
        rooms = new ArrayList<Room>();
        // A fresh query already holds one room before setRooms is ever called.
        rooms.add(new Room(1, 0, new int[0]));
        nationality = Location.Country(100100, "IN", "India");
        hotelName = null;
        hotelChainCode = new String[0];
        billingEntity = null;
        customCodeForApproval = null;
    }

    public HotelSearchQuery deepCopy() {
        // Starts from a fresh default query and overwrites the fields below. Fields not set here,
        // such as the search id, the trip reference id and the personal flag, keep whatever a new
        // query starts with.
        HotelSearchQuery res = new HotelSearchQuery();
        res.setTravelType(getTravelType());
        res.setCity(getCityLocation());

        // New Calendar objects let the copy's dates be shifted without moving the original's
        // dates.
        Calendar newCheckInDate = Calendar.getInstance();
        newCheckInDate.setTimeInMillis(checkInDate.getTimeInMillis());
        res.setCheckInDate(newCheckInDate);

        Calendar newCheckOutDate = Calendar.getInstance();
        newCheckOutDate.setTimeInMillis(checkOutDate.getTimeInMillis());
        res.setCheckOutDate(newCheckOutDate);

        // When this query has no rooms, the copy keeps the constructor's single default room
        // rather than ending up empty; otherwise setRooms copies the already-copied rooms once
        // more.
        if (rooms != null && rooms.size() > 0) {
            ArrayList<Room> roomsCopy = new ArrayList<>();
            for (Room room : rooms) {
                roomsCopy.add(room.deepCopy());
            }
            res.setRooms(roomsCopy);
        }

        // City, nationality and the chain-code array are shared with the original, not copied.
        res.setNationality(nationality);
        res.setHotelName(hotelName);
        res.setHotelChainCode(hotelChainCode);
        res.setBillingEntity(billingEntity);
        res.setCustomCode(customCodeForApproval);

        return res;
    }

    public Location getCityLocation() {
        return city;
    }

    public String getCityDisplayName(){
        if(city != null){
            // Uses the location's name unless StringUtility.trimAndEmptyIsNull returns null for
            // it, and then falls back to the city field; a null city gives an empty string.
            return (StringUtility.trimAndEmptyIsNull(city.getName()) != null) ? city.getName() : city.getCity();
        }
        return "";
    }

    public void setCity(Location city) {
        this.city = city;
    }

    public Calendar getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(Calendar checkInDate) {
        this.checkInDate = checkInDate;
    }

    public Calendar getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(Calendar checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    /**
     * Stores fresh deep copies, so later edits to the passed list or its rooms do not reach this
     * query; null or empty input leaves an empty list, never null.
     */
    public void setRooms(ArrayList<Room> rooms) {
        ArrayList<Room> roomDeepCopy = new ArrayList<>();
        if (rooms != null && rooms.size() > 0) {
            for (Room room : rooms) {
                roomDeepCopy.add(room.deepCopy());
            }
        }
        this.rooms = roomDeepCopy;
    }

    public Location getNationality() {
        return nationality;
    }

    public void setNationality(Location nationality) {
        this.nationality = nationality;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String[] getHotelChainCode() {
        return hotelChainCode;
    }

    public void setHotelChainCode(String[] hotelChainCode) {
        this.hotelChainCode = hotelChainCode;
    }

    public int getTotalRoomCount(){
        // Gives 0 when rooms is null, while the counters below iterate rooms without that check.
        return (getRooms() != null) ? getRooms().size() : 0;
    }

    /**
     * Sums adults and children across all rooms; for example, a room with 2 adults and 1 child
     * plus a room with 1 adult gives 4.
     */
    public int getTotalGuestCount(){
        int total = 0;
        for(Room room : getRooms()){
            total += room.getNumAdult();
            total += room.getNumChildren();
        }
        return total;
    }

    public int getTotalAdultCount(){
        int total = 0;
        for(Room room : getRooms()){
            total += room.getNumAdult();
        }
        return total;
    }

    public int getTotalChildCount(){
        int total = 0;
        for(Room room : getRooms()){
            total += room.getNumChildren();
        }
        return total;
    }

    @Override
    public Calendar getFirstDepartureTime() {
        // Check-in serves as both the first departure time and the start time; check-out is the
        // end time.
        return checkInDate;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Each key is added once to a fresh object, so accumulate behaves like put here.
        JSONObject json = new JSONObject();

        JSONObject searchInfo = new JSONObject();
        JSONArray roomQuantities = new JSONArray();
        JSONObject preferences = new JSONObject();
        JSONObject reportingParams = new JSONObject();

        // The trip reference id is sent only when it is positive.
        if(tripSearchQueryRefId > 0){
            json.accumulate("RefTripQueryId", tripSearchQueryRefId);
        }
        json.accumulate("ProductQueryType", Product.HOTEL.serialize());
        json.accumulate("IsMobileSearchQuery", "Y");
        json.accumulate("IsPaginaionEnabled", "N");
        json.accumulate("IsPersonalBooking", (isPersonal() ? "Y" : "N"));

        // City and nationality must be non-null, since their id and code are read without checks;
        // both dates are formatted by DateUtility as day, month, year.
        searchInfo.accumulate("CityLocationId", getCityLocation().getLocationId());
        searchInfo.accumulate("CheckInDate", DateUtility.getDateInDDMMYYYYWithUnsetOnNull(getCheckInDate()));
        searchInfo.accumulate("CheckOutDate", DateUtility.getDateInDDMMYYYYWithUnsetOnNull(getCheckOutDate()));
        searchInfo.accumulate("Nationality", getNationality().getCode());

        for(Room room : getRooms()){
            JSONObject roomObj = new JSONObject();
            roomObj.accumulate("NumAdults", room.getNumAdult() );
            roomObj.accumulate("NumChildren", room.getNumChildren());
            // ChildrenAge is sent only for rooms with children; for example, 2 adults and one
            // child aged 5 become {"NumAdults":2,"NumChildren":1,"ChildrenAge":[5]}.
            if(room.getNumChildren() > 0){
                JSONArray childrenAges = new JSONArray();
                int[] ages = room.getChildrenAge();
                for(int age : ages){
                    childrenAges.put(age);
                }
                roomObj.accumulate("ChildrenAge", childrenAges);
            }
            roomQuantities.put(roomObj);
        }

        // An empty hotel name or chain list is left out, but HotelSearchPreferences is still sent,
        // possibly as an empty object.
        if (getHotelName() != null && getHotelName().length() > 0) {
            preferences.accumulate("HotelName", getHotelName());
        }
        if (getHotelChainCode() != null && getHotelChainCode().length > 0) {
            preferences.accumulate("HotelChain", new JSONArray(Arrays.asList(getHotelChainCode())));
        }

        // Only the codes of the billing entity and the custom code are sent, each one only when
        // present.
        if(getBillingEntity() != null){
            reportingParams.accumulate("BillingEntityCode", getBillingEntity().getCode());
        }
        if(getCustomCodeForApproval() != null){
            reportingParams.accumulate("CustomCode", getCustomCodeForApproval().getCode());
        }

        json.accumulate("HotelSearchInfo", searchInfo);
        json.accumulate("HotelSearchPreferences", preferences);
        json.accumulate("HotelRoomQuantities", roomQuantities);
        json.accumulate("SearchLevelReportingParams", reportingParams);

        return json;
    }

    @Override
    public Calendar getStartTime() {
        return checkInDate;
    }

    @Override
    public Calendar getEndTime() {
        return checkOutDate;
    }

    public String getDescription(){
        // Produces the city, a comma, then the check-in and check-out dates in DateUtility's
        // day-month format joined by a dash.
        return getCityLocation().getCity() + ", " +
                DateUtility.getDateInDDMMM(getCheckInDate().getTime()) + "-" +
                DateUtility.getDateInDDMMM(getCheckOutDate().getTime());
    }

    /**
     * Example: a room with 2 adults and a room with 1 adult and 2 children give "3 " plus the
     * adult text, then ", 2 " plus the child text; the child part is dropped when there are no
     * children.
     */
    public String getGuestInfoDisplayString(){
        StringBuilder str = new StringBuilder();
        str.append(getTotalAdultCount());
        str.append(" ");
        str.append(ResourceUtility.getString(R.string.adult));

        if(getTotalChildCount() > 0){
            str.append(", ");
            str.append(getTotalChildCount());
            str.append(" ");
            str.append(ResourceUtility.getString(R.string.child));
        }

        return str.toString();
    }

    /**
     * Compares only the hotel fields declared in this class; inherited fields such as travel type,
     * billing entity or search id do not affect equality. Calendars compare with Calendar.equals,
     * and chain codes compare element by element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HotelSearchQuery that = (HotelSearchQuery) o;

        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        if (checkInDate != null ? !checkInDate.equals(that.checkInDate) : that.checkInDate != null)
            return false;
        if (checkOutDate != null ? !checkOutDate.equals(that.checkOutDate) : that.checkOutDate != null)
            return false;
        if (rooms != null ? !rooms.equals(that.rooms) : that.rooms != null) return false;
        if (nationality != null ? !nationality.equals(that.nationality) : that.nationality != null)
            return false;
        if (hotelName != null ? !hotelName.equals(that.hotelName) : that.hotelName != null)
            return false;
        return Arrays.equals(hotelChainCode, that.hotelChainCode);

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, chained by multiplying by 31, so equal
        // queries get equal hash codes.
        int result = city != null ? city.hashCode() : 0;
        result = 31 * result + (checkInDate != null ? checkInDate.hashCode() : 0);
        result = 31 * result + (checkOutDate != null ? checkOutDate.hashCode() : 0);
        result = 31 * result + (rooms != null ? rooms.hashCode() : 0);
        result = 31 * result + (nationality != null ? nationality.hashCode() : 0);
        result = 31 * result + (hotelName != null ? hotelName.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(hotelChainCode);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor. Dates travel as Serializable
        // Calendars. The billing entity and custom code travel only as their int ids.
        dest.writeParcelable(this.city, flags);
        dest.writeSerializable(this.checkInDate);
        dest.writeSerializable(this.checkOutDate);
        dest.writeTypedList(this.rooms);
        dest.writeParcelable(this.nationality, flags);
        dest.writeString(this.hotelName);
        dest.writeStringArray(this.hotelChainCode);
        // Enums are written as ordinals, with -1 for null, so reordering the Product or TravelType
        // constants changes what previously written parcels decode to.
        dest.writeInt(this.queryType== null ? -1 : this.queryType.ordinal());
        dest.writeString(this.searchId);
        dest.writeInt(this.travelType != null ? this.travelType.ordinal() : -1);
        dest.writeInt(this.billingEntityId);
        dest.writeInt(this.customCodeForApprovalId);
        dest.writeInt(this.tripSearchQueryRefId);
        dest.writeByte(this.isPersonalBooking ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected HotelSearchQuery(Parcel in) {
        this.city = in.readParcelable(Location.class.getClassLoader());
        this.checkInDate = (Calendar) in.readSerializable();
        this.checkOutDate = (Calendar) in.readSerializable();
        this.rooms = in.createTypedArrayList(Room.CREATOR);
        this.nationality = in.readParcelable(Location.class.getClassLoader());
        this.hotelName = in.readString();
        this.hotelChainCode = in.createStringArray();
        int tmpQueryType = in.readInt();
        // An ordinal is turned back into its constant, and -1 restores null.
        this.queryType = tmpQueryType == -1 ? null : Product.values()[tmpQueryType];
        this.searchId = in.readString();
        int tmpTravelType = in.readInt();
        this.travelType = tmpTravelType == -1 ? null : TravelType.values()[tmpTravelType];
        this.billingEntityId = in.readInt();
        this.customCodeForApprovalId = in.readInt();
        this.tripSearchQueryRefId = in.readInt();
        this.isPersonalBooking = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild single queries and query arrays from a Parcel.
     */
    public static final Creator<HotelSearchQuery> CREATOR = new Creator<HotelSearchQuery>() {
        @Override
        public HotelSearchQuery createFromParcel(Parcel source) {
            return new HotelSearchQuery(source);
        }

        @Override
        public HotelSearchQuery[] newArray(int size) {
            return new HotelSearchQuery[size];
        }
    };

    @Override
    public String getSearchQueryUniqueKey() {
        // Joins the serialized travel type and the city location id, each followed by "|"; for
        // travel type text T and location id 42 the key is "T|42|". Dates, rooms and filters are
        // not part of the key, and travelType and city must be non-null.
        return this.travelType.serialize()+"|"+this.city.getLocationId()+"|";
    }

    @Override
    public String getSearchQueryInfo() {
        // Gives the city name, then " on ", then the check-in date in DateUtility's day-month
        // format.
        return getCityLocation().getName()+" on "+DateUtility.getDateInDDMMM(this.checkInDate);
    }

    @Override
    public String getSummary() {
       return null;
    }

    @Override
    public boolean isValidSearchQuery() {
        return true;
    }
}
