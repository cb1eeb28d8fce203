/*
 * Maps the numeric hotel supplier ids found in data to enum constants. Each constant holds a
 * string resource id for its display name and an icon resource id. Jackson builds a constant from
 * a JSON integer through getInstance, and callers read the id back or resolve the name resource
 * themselves. Ids are neither contiguous nor in declaration order, so lookups go by id and not by
 * ordinal.
 */
package com.alvovo.travolution.hotel.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;

public enum HotelSource
{
    /**
     * Every constant declared here passes 0 as its icon id, so getSourceIcon returns 0 for each of
     * them.
     */
    API_CLEARTRIP(1001, R.string.hotelSource1001, 0),
    API_DESIYA(1002, R.string.hotelSource1002, 0),
    API_AMADEUS(30, R.string.hotelSource30, 0),
    API_AMADEUS_DOM(31, R.string.hotelSource31, 0),
    API_AMADEUS_NEW(32, R.string.hotelSource32, 0),
    API_AMADEUS_HRS(33, R.string.hotelSource33, 0),
    API_AMAN(1005, R.string.hotelSource1005, 0),
    API_INTECH(1006, R.string.hotelSource1006, 0),
    API_DOTW(1007, R.string.hotelSource1007, 0),
    API_HOTELBEDS(1008, R.string.hotelSource1008, 0),
    API_EXPEDIA(1009, R.string.hotelSource1009, 0),


    API_ALVOVO(1, R.string.hotelSource1, 0),
    API_TRANSHOTEL(1010, R.string.hotelSource1010, 0),
    API_TRANSHOTEL_POSTPAY(1011, R.string.hotelSource1011, 0),
    API_EAN(1012, R.string.hotelSource1012, 0),
    API_GTA(1013, R.string.hotelSource1013, 0),
    API_TBO(1014, R.string.hotelSource1014, 0),
    API_DESIYA_OTA(1015, R.string.hotelSource1015, 0),
    API_GALILEO(1016, R.string.hotelSource1016, 0),
    API_ROOMBOOKPRO(1017, R.string.hotelSource1017, 0),
    API_SABRE(1018, R.string.hotelSource1018, 0),
    API_ALVOVO_HOTEL(3005, R.string.hotelSource3005, 0),
    API_AXIS_ROOMS(1019, R.string.hotelSource1019, 0),
    API_MAKE_MY_TRIP(1020, R.string.hotelSource1020, 0),
    API_UAPI(1021, R.string.hotelSource1021, 0),
    API_DESIYA_INTERNATIONAL(1022, R.string.hotelSource1022, 0),
    API_TBO_V10(1023, R.string.hotelSource1023, 0),
    API_ROOMBOOKPRO_V1(1024, R.string.hotelSource1024, 0),
    API_EZEEGO_V1(1025, R.string.hotelSource1025, 0),
    API_EZEEGO_V2(1029, R.string.hotelSource1029, 0),
    API_EAN_PACKAGE(1026, R.string.hotelSource1026, 0),
    API_DESIYA_SELL(1027, R.string.hotelSource1027, 0),
    API_OTHERS(100000, R.string.hotelSource100000, 0),
    API_EXPEDIAV2(1031, R.string.hotelSource1031, 0),
    API_HOTELBEDS_V3(1028, R.string.hotelSource1028, 0),

    API_GRNCONNECT_V3(1030, R.string.hotelSource1030, 0),
    API_EAN_HOTEL_COLLECT(1033, R.string.hotelSource1033, 0),
    API_TRUSTEDSTAY(1034, R.string.hotelSource1034, 0),
    API_ERES(1035, R.string.hotelSource1035, 0),
    API_MAKEMYTRIPV2(1037, R.string.hotelSource1037, 0),
    API_NIGHTSBRIDGE(1036, R.string.hotelSource1036, 0),
    API_HRS(100, R.string.hotelSource100, 0),

    API_OYO(1038, R.string.hotelSource1038, 0),
    API_ROOMIT(1039, R.string.hotelSource1039, 0),
    API_BOOKINGCOM(1041, R.string.hotelSource1041, 0),


    ;

    private int sourceId;
    /**
     * Holds a string resource id, not the text itself; it must be resolved through Android
     * resources to get the display name.
     */
    private int sourceName;
    private int sourceIcon;

    private HotelSource(int id, int nameId, int iconId)
    {
        sourceIcon = iconId;
        sourceId = id;
        sourceName = nameId;
    }

    @JsonCreator
    public static HotelSource getInstance(int sourceId)
    {
        // Linear scan over values() that compares ids. The ids in this list are unique, and an
        // unknown id returns null, so callers must handle a missing source. If two constants ever
        // shared an id, the one declared first would win.
        for (HotelSource source : HotelSource.values())
        {
            if (source.sourceId == sourceId)
                return source;
        }
        return null;
    }

    public int getSourceId()
    {
        return sourceId;
    }

    public int getSourceName()
    {
        return sourceName;
    }

    public int getSourceIcon()
    {
        return sourceIcon;
    }
}
