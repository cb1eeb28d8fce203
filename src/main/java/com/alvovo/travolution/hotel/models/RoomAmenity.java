/*
 * Enum laid out for room amenities keyed by an int type, with a string form and a
 * type-to-description map. As declared it has no constants, so values() is empty, deserialize
 * always returns null and getRoomAmenties returns an empty map.
 */
package com.alvovo.travolution.hotel.models;

import java.util.HashMap;
import java.util.Map;

public enum RoomAmenity
{
    ;

    private int m_type;
    private String m_desc;

    private RoomAmenity(int type)
    {
        m_type = type;

    }

    public String serialize()
    {
        // The type as a decimal string, which is the form deserialize matches against.
        return m_type+"";
    }

    public static RoomAmenity deserialize(String serializedStr)
    {
        RoomAmenity[] roomAmentities = RoomAmenity.values();
        for (RoomAmenity amentity : roomAmentities)
        {
            if (amentity.serialize().equals(serializedStr))
            {
                return amentity;
            }
        }

        return null;
    }

    public static Map<Integer, String> getRoomAmenties()
    {
        Map<Integer, String> mapItems = new HashMap<Integer, String>();
        RoomAmenity[] roomAmenities = values();
        for (RoomAmenity roomAmenity : roomAmenities)
        {
            mapItems.put(roomAmenity.m_type, roomAmenity.m_desc);
        }
        return mapItems;
    }
}
