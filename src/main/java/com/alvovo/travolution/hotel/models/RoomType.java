package com.alvovo.travolution.hotel.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A model representing the type of Room.
 * This object is used as specific object for booking to know the kind of room to book.
 *
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown=true)
public class RoomType implements Serializable {
    /**
     * Bound to the JSON key "Type", but read and written in code through getRoomTypeCode and
     * setRoomTypeCode.
     */
    @JsonProperty("Type")
    private String m_roomType = null;

    @JsonProperty("CheckInDate")
    private Calendar m_checkInTime = null;

    @JsonProperty("CheckOutDate")
    private Calendar m_checkOutTime = null;

    /**
     * These public fields have no annotation, so Jackson binds them under their field names as
     * written, prefix included.
     */
    public int m_numberOfRooms = 0;

    public String m_roomDescription = null;

    public String m_roomShortDescription = null;

    private List<RoomAmenity> m_roomAmenities = null;

    private int m_roomIndex = 0;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public RoomType() {
    }

    /**
     * Add RoomAmenity to the list
     *
     * @param roomAmenity A amenity to add to the list
     */
    public void addRoomAmenity(RoomAmenity roomAmenity) { 
        // The list is created on the first add, so m_roomAmenities stays null until an amenity is
        // added. Null amenities are stored as given.
        if(m_roomAmenities == null) { 
            m_roomAmenities = new ArrayList<RoomAmenity>();
        }
        m_roomAmenities.add(roomAmenity);    
    }

    /**
     * Getter for room type
     */
    public String getRoomTypeCode() {
        return m_roomType;
    }

    public void setRoomTypeCode(String roomType) {
        this.m_roomType = roomType;
    }

    public void setRoomIndex(int roomIndex) {
        this.m_roomIndex = roomIndex;
    }

    public int getRoomIndex() {
        return m_roomIndex;
    }

    public Calendar getCheckInTime() {
        return m_checkInTime;
    }

    public void setCheckInTime(Calendar checkInTime) {
        this.m_checkInTime = checkInTime;
    }

    public Calendar getCheckOutTime() {
        return m_checkOutTime;
    }

    public void setCheckOutTime(Calendar checkOutTime) {
        this.m_checkOutTime = checkOutTime;
    }
}
