/*
 * Fixed list of hotel amenities, each with a numeric id, a display name, a drawable resource for
 * its icon and the view id of its filter checkbox. Jackson builds a constant from an id string
 * through deserialize, and spinner widgets read it through the IZSpinnerItem methods. Callers can
 * also look one up by int id or fetch an id-to-name map. Ids run from 0 to 7 in declaration order,
 * so here they equal ordinal().
 */
package com.alvovo.travolution.hotel.models;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum  HotelAmenity implements Serializable, IZSpinnerItem
{
    BAR                 (0, "Bar", R.drawable.ic_ha_bar, R.id.cbBar),
    BUSINESS_CENTRE     (1, "Business Centre", R.drawable.ic_ha_business, R.id.cbBusiness),
    GYM                 (2, "Gym", R.drawable.ic_ha_gym, R.id.cbGym),
    POOL                (3, "Swimming Pool", R.drawable.ic_ha_swimming, R.id.cbSwimming),
    RESTAURANT          (4, "Restaurant", R.drawable.ic_ha_restaurent, R.id.cbRestaurant),
    INTERNET_WIFI       (5, "Internet Connectivity", R.drawable.ic_ha_internet, R.id.cbInternet),
    ROOM_SERVICE        (6, "Room Service", R.drawable.ic_ha_room_service, R.id.cbRoomService),
    AIR_CONDITIONING    (7, "Air Conditioning", R.drawable.ic_ha_ac, R.id.cbAc),
    ;

    private int amenityIcon;

    private int m_id;
    private String m_name;
    /**
     * Set to true in the constructor and never changed in this enum, so isSelected() reports true
     * for every constant. Enum constants are singletons, so the flag is shared across the whole
     * app.
     */
    private boolean isSelected;

    private int uiId;

    private HotelAmenity(int id, String name, int icon, int uiId)
    {
        m_id = id;
        m_name = name;
        amenityIcon = icon;
        isSelected = true;
        this.uiId = uiId;
    }

    public int getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public String serialize()
    {
        // An int plus a String concatenates, so BAR yields "0Bar".
        return m_id + m_name;
    }

    public int getHotelAmenityIcon()
    {
        return amenityIcon;
    }

    @JsonCreator
    public static HotelAmenity deserialize(String serializedStr)
    {
        // Linear scan that compares each id as a decimal string, so "3" returns POOL. Any other
        // text, including null, returns null.
        HotelAmenity[] roomAmentities = HotelAmenity.values();
        for (HotelAmenity amentity : roomAmentities)
        {
            if (("" + amentity.getId()).equals(serializedStr))
            {
                return amentity;
            }
        }

        return null;
    }

    public static Map<Integer, String> getHotelAmenities()
    {
        // A new HashMap is built on each call, keyed by id; HashMap iteration order is
        // unspecified, so it need not follow declaration order.
        Map<Integer, String> mapItems = new HashMap<Integer, String>();
        HotelAmenity[] hotelAmenities = values();
        for (HotelAmenity hotelAmenity : hotelAmenities)
        {
            mapItems.put(hotelAmenity.m_id, hotelAmenity.m_name);
        }
        return mapItems;
    }

    @Override
    public String getItemId() {
        // The id as a decimal string, which is the same form deserialize matches.
        return m_id + "";
    }

    @Override
    public String getDisplayString() {
        return m_name;
    }

    @Override
    public String getSubtitle()
    {
        // This enum supplies no subtitle or drawables to the spinner; the icon resource is reached
        // through getHotelAmenityIcon instead.
        return null;
    }

    @Override
    public Drawable getDrawable()
    {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean isSelected)
    {
        return null;
    }

    @Override
    public boolean isSelected()
    {
        return isSelected;
    }

    public static HotelAmenity getHotelAmenityById(int id)
    {
        // Same linear scan as deserialize but on the int id. An unknown id returns null, so
        // callers must check for null.
        for (HotelAmenity amentity : HotelAmenity.values())
        {
            if (amentity.getId() == id)
            {
                return amentity;
            }
        }
        return null;
    }

    public int getUiId()
    {
        return this.uiId;
    }
}
