package com.alvovo.travolution.hotel.models.search;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.hotel.config.HotelConfig;
import com.alvovo.travolution.hotel.config.HotelSearchConfig;
import com.alvovo.travolution.hotel.models.Room;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.search.modal.BaseSearchFormData;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Maintains data from the search (home) page and performs validations on the data.
 */
public class HotelSearchFormData extends BaseSearchFormData implements Serializable {

    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = -7965514446011373818L;

    //store location details
    private Location selectedCity;

    private TravelType selectedTravelType;

    private Location defaultUnsetLocation;

    //search dates
    private Calendar checkInDate;
    private Calendar checkOutDate;

    //rooms info
    private ArrayList<Room> roomsInfo;

    /**
     * Builds the form from config, then overlays values from the query. The query's city is used
     * only when its location id is above 0; otherwise the default location is used. With a null
     * query, selectedCity stays null. Query dates go into new Calendars with their time of day
     * kept, because the setters that clear time fields are bypassed. Rooms are deep-copied through
     * setRoomsInfo.
     */
    public static HotelSearchFormData getSearchFormData(BaseActivity currentActivity, final HotelSearchConfig hotelSearchConfig, HotelSearchQuery searchQuery) {
        HotelSearchFormData hotelSearchFormData =  new HotelSearchFormData(currentActivity,hotelSearchConfig);
        if(searchQuery != null) {
            if(searchQuery.getCityLocation() != null && searchQuery.getCityLocation().getLocationId()>0){
                hotelSearchFormData.selectedCity = searchQuery.getCityLocation();
            }
            else{
                hotelSearchFormData.selectedCity = hotelSearchFormData.getDefaultLocation();
            }

            if(searchQuery.getCheckInDate() != null){
                Calendar checkInCal = Calendar.getInstance();
                checkInCal.setTime(searchQuery.getCheckInDate().getTime());
                hotelSearchFormData.checkInDate = checkInCal;
            }

            if(searchQuery.getCheckOutDate() != null){
                Calendar checkOutCal = Calendar.getInstance();
                checkOutCal.setTime(searchQuery.getCheckOutDate().getTime());
                hotelSearchFormData.checkOutDate = checkOutCal;
            }

            if(searchQuery.getRooms() != null)
                hotelSearchFormData.setRoomsInfo(searchQuery.getRooms());
        }
        return hotelSearchFormData;
    }

    /**
     * Initialize HotelSearchFormData by properties available in hotelSearchConfig
     * @param currentActivity
     * @param hotelSearchConfig
     */
    public HotelSearchFormData(BaseActivity currentActivity, final HotelSearchConfig hotelSearchConfig) {
        // The default location is built from the defaultCitySerial string resource.
        defaultUnsetLocation = Location.deserialize(ResourceUtility.getString(R.string.defaultCitySerial));

        //rooms options
        if (hotelSearchConfig.getRooms()!= null) {
            // A config list takes precedence. Otherwise the list is a range up to a resource
            // maximum: rooms and adults start at 1, children at 0. A maximum of 4 rooms gives [1,
            // 2, 3, 4]. A maximum of 1 gives [1].
            roomsCountList = hotelSearchConfig.getRooms();
        }
        else {
            roomsCountList = getIntListFromRange(1, currentActivity.getResources().getInteger(R.integer.maxRoomCountForHotel));
        }

        //adults options
        if (hotelSearchConfig.getAdults() != null) {
            adultCountList = hotelSearchConfig.getAdults();
        }
        else {
            adultCountList = getIntListFromRange(1, currentActivity.getResources().getInteger(R.integer.maxAdultCountForHotel));
        }

        //children options
        if (hotelSearchConfig.getChildren() != null) {
            childCountList = hotelSearchConfig.getChildren();
        }
        else {
            childCountList = getIntListFromRange(0, currentActivity.getResources().getInteger(R.integer.maxChildCountForHotel));
        }

        //max child age option
        maxChildAge = hotelSearchConfig.getMaxChildAge() > 0?
        		hotelSearchConfig.getMaxChildAge() :
                        currentActivity.getResources().getInteger(R.integer.maxChildAgeForHotel);

        // Initializing check in and check out date
        checkInDate = Calendar.getInstance();
        checkInDate.setTime(new Date());
        checkOutDate = Calendar.getInstance();
        checkOutDate.setTime(new Date());
    }

    /**
     * Creates an instance without initializing any field
     * @param currentActivity
     * @param hotelConfig
     * @param searchQuery
     */
    public HotelSearchFormData(BaseActivity currentActivity, HotelConfig hotelConfig, HotelSearchQuery searchQuery) {}

    public Location getDefaultLocation(){
        return defaultUnsetLocation;
    }

    public TravelType getSelectedTravelType() {
        return selectedTravelType;
    }

    public void setSelectedTravelType(TravelType selectedTravelType) {
        this.selectedTravelType = selectedTravelType;
    }

    /**
     * Get the selected city
     * @return
     */
    public Location getSelectedCity() {
        return selectedCity;
    }

    /**
     * Gets the display name of the selected city
     *
     * @return The display name of the selected city
     */
    public String getSelectedCityDisplayName() {
        // A name that is blank after trimming falls back to the city. With no city selected, the
        // result is "".
        if (selectedCity != null) {
            // Display name gets first preference, followed by city if display name is null
            return StringUtility.trimAndEmptyIsNull(selectedCity.getName()) != null ? selectedCity.getName() : selectedCity.getCity();
        } else {
            return "";
        }
    }

    /**
     * Sets the selected city
     *
     * @param selectedCity The selected city
     * */
    public void setSelectedCity(Location selectedCity) {
        this.selectedCity = selectedCity;
    }

    // Check in date methods

    /**
     * Gets the check in date
     * @return The check in date
     */
    public Calendar getCheckInDate() {
        return checkInDate;
    }

    /**
     * Format is the three-letter day, the day of month, the three-letter month, an apostrophe and
     * the last two digits of the year. Day and month names must be at least three characters long.
     */
    public String getCheckInDateDisplayString() {
        if (checkInDate != null) {
            String monthName = DateUtility.getMonth(checkInDate.get(Calendar.MONTH)).substring(0, 3);

            String year = String.valueOf(checkInDate.get(Calendar.YEAR));
            String twoDigitYear = year.substring(2);

            return DateUtility.getDayOfWeek(checkInDate.get(Calendar.DAY_OF_WEEK)).substring(0, 3) + " "
                    + checkInDate.get(Calendar.DAY_OF_MONTH) + " "
                    + monthName + "'" + twoDigitYear;

        } else {
            return "";
        }
    }

    /**
     * Sets the check in date
     * @param checkInDate The check in date
     */
    public void setCheckInDate(Calendar checkInDate) {
        // A null argument is ignored and the previous date is kept. Time fields are cleared so
        // night counts compare whole days.
        if(checkInDate != null){
            checkInDate = DateUtility.clearTimeFields(checkInDate);
            this.checkInDate = checkInDate;
        }

    }

    // Check out date methods

    /**
     * Gets the check out date
     * @return The check out date
     */
    public Calendar getCheckOutDate() {
        return checkOutDate;
    }

    public String getCheckOutDateDisplayString() {
        if (checkOutDate != null) {
            String monthName = DateUtility.getMonth(checkOutDate.get(Calendar.MONTH)).substring(0, 3);

            String year = String.valueOf(checkOutDate.get(Calendar.YEAR));
            String twoDigitYear = year.substring(2);

            return DateUtility.getDayOfWeek(checkOutDate.get(Calendar.DAY_OF_WEEK)).substring(0, 3) + " "
                    + checkOutDate.get(Calendar.DAY_OF_MONTH) + " "
                    + monthName + "'" + twoDigitYear;

        } else {
            return "";
        }
    }

    /**
     * Sets the check out date
     * @param checkOutDate The check out date
     */
    public void setCheckOutDate(Calendar checkOutDate) {
        // A null argument is ignored and the previous date is kept. Time fields are cleared so
        // night counts compare whole days.
        if(checkOutDate != null){
            checkOutDate = DateUtility.clearTimeFields(checkOutDate);
            this.checkOutDate = checkOutDate;
        }
    }

    /**
     * Calculates the night count for the check in and check out dates
     * @return The night count for the check in and check out dates
     */
    public int getNightCount() {
        return DateUtility.getDifferenceInDates(checkOutDate, checkInDate, Calendar.DATE);
    }

    // Rooms info method
    /**
     * Gets the room information
     * @return The room information
     */
    public ArrayList<Room> getRoomsInfo() {
        return roomsInfo;
    }

    /**
     * Add new room information
     * @return True if the room is added else false
     * */
    public boolean addNewRoom() {
        // The list is created on first use. Each new room has 1 adult, 0 children and no child
        // ages. A room is refused once the list reaches getMaxRoomCount.
        if(roomsInfo == null) {
            roomsInfo = new ArrayList<>();
        }
        if (roomsInfo.size() < getMaxRoomCount()) {
            roomsInfo.add(new Room(1, 0, new int[0]));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove the last room from the list
     * @return True if the room is removed else false
     */
    public boolean removeLastRoom() {
        // Never removes the only remaining room, so at least one room is kept.
        if(!CollectionUtility.isCollectionNullOrEmpty(roomsInfo) && roomsInfo.size() > 1) {
            roomsInfo.remove(roomsInfo.size() - 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set the rooms information
     * @param roomsInfo The rooms information
     */
    public void setRoomsInfo(ArrayList<Room> roomsInfo) {
        // Stores deep copies, so later edits here do not reach the caller's rooms. A null or empty
        // argument leaves an empty list, never null.
        ArrayList<Room> roomsInfoCopy = new ArrayList<>();
        if( roomsInfo != null && roomsInfo.size() > 0){
            for (Room r : roomsInfo){
                roomsInfoCopy.add(r.deepCopy());
            }
        }
        this.roomsInfo = roomsInfoCopy;
    }

    /**
     * Updates an existing room
     * @param roomNumber The room number whose info is to be updates
     * @return True if the room info is changes successfully else false
     */
    public boolean updateRoomInfo(int roomNumber, Room newInfo) {
        try{
            //Only a valid room is applied, and only to an existing index
            if(newInfo != null && newInfo.validateRoom() && !CollectionUtility.isCollectionNullOrEmpty(roomsInfo) && roomsInfo.size() > roomNumber) {
                roomsInfo.get(roomNumber).updateRoomInfo(newInfo);
                return true;
            } else {
                return false;
            }
        }catch (Exception ex){
            return  false;
        }
    }

    // Data initialization

    // Rooms list
    private List<Integer> roomsCountList;
    public List<Integer> getRoomsCountList() {
        return roomsCountList;
    }
    public void setRoomsCountList(List<Integer> list) {
        this.roomsCountList = list;
    }

    // Adult list
    private List<Integer> adultCountList;
    public List<Integer> getAdultCountList() {
        return adultCountList;
    }
    public void setAdultCountList(List<Integer> list) {
        this.adultCountList = list;
    }

    // Child list
    private List<Integer> childCountList;
    public List<Integer> getChildCountList() {
        return childCountList;
    }
    public void setChildCountList(List<Integer> list) {
        this.childCountList = list;
    }

    // Child age selector max age
    private int maxChildAge;
    public int getMaxChildAge() {
        return maxChildAge;
    }
    public void setMaxChildAge(int maxAge) {
        this.maxChildAge = maxAge;
    }

    // Utility method

    /**
     * Creates a list of the integers from start to end, both inclusive
     *
     * @param start the first value of the list
     * @param end the last value of the list
     *
     * @return the formatted list, empty if end is less than start
     */
    private List<Integer> getIntListFromRange(final int start, final int end) {
        final List<Integer> list = new ArrayList<>();
        if(end >= start) {
            // For example, (0, 3) gives [0, 1, 2, 3].
            for(int i=start; i<=end; i++) {
                list.add(i);
            }
        }
        return list;
    }

    public int getMaxRoomCount() {
        // Takes the last entry as the maximum, so the list is expected to be ascending. [1, 2, 3,
        // 4] gives 4, and an empty or null list gives 0.
        if(!CollectionUtility.isCollectionNullOrEmpty(getRoomsCountList())) {
            return getRoomsCountList().get(getRoomsCountList().size() - 1);
        }
        int defaultMaxCount = 0;
        return defaultMaxCount;
    }

    public HotelSearchQuery getHotelSearchQuery(){
        // The query receives the form's own Calendar and room list objects. Whether they are
        // copied depends on HotelSearchQuery's setters.
        HotelSearchQuery query = new HotelSearchQuery();

        query.setCity(selectedCity);
        query.setCheckInDate(checkInDate);
        query.setCheckOutDate(checkOutDate);
        query.setRooms(roomsInfo);

        return query;
    }

}
