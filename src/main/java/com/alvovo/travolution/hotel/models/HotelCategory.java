/*
 * Fixed set of property categories, each with a numeric id, a display name and the view id of its
 * filter checkbox. Jackson turns a JSON integer into a constant through deserialize, spinner
 * widgets read it via IZSpinnerItem, and getHotelTypes gives an id-to-name map. Ids 0 to 4 follow
 * declaration order and so match ordinal(), which HotelDetails writes into its Parcel.
 */
package com.alvovo.travolution.hotel.models;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum HotelCategory implements Serializable, IZSpinnerItem
{
    HOTEL           (0, "Hotels", R.id.cbHotels),
    RESORT          (1, "Resorts", R.id.cbResorts),
    APARTMENT       (2, "Apartments", R.id.cbApartments),
    GUEST_HOUSE     (3, "Guest Houses", R.id.cbGuestHouse),
    BED_AND_BREAKFAST (4, "Bed and Breakfasts", R.id.cbBedAndBreakFast)
    ;

    private int m_id;
    private String m_name;
    /**
     * Starts true for every constant, and nothing in this enum changes it.
     */
    private boolean isSelected;

    private int m_uiId;

    private HotelCategory(int id, String name, int uiId)
    {
        m_id = id;
        m_name = name;
        isSelected = true;
        m_uiId = uiId;
    }

    public String serialize()
    {
        // Concatenates the id and the name, so RESORT gives "1Resorts".
        return m_id + m_name;
    }

    public int getId()
    {
        return m_id;
    }

    @JsonCreator
    public static HotelCategory deserialize(int categoryId)
    {
        HotelCategory[] types = HotelCategory.values();
        for (HotelCategory type : types)
        {
            if (type.m_id == categoryId)
            {
                return type;
            }
        }

        return null;
    }

    public static Map<Integer, String> getHotelTypes()
    {
        // A fresh HashMap is built on each call, and its iteration order is unspecified.
        Map<Integer, String> mapItems = new HashMap<Integer, String>();
        HotelCategory[] hotelCategories = values();
        for (HotelCategory hotelCategory : hotelCategories)
        {
            mapItems.put(hotelCategory.m_id, hotelCategory.m_name);
        }
        return mapItems;
    }

    @Override
    public String getItemId() {
        return m_id + "";
    }

    @Override
    public String getDisplayString() {
        return m_name;
    }

    @Override
    public String getSubtitle()
    {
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

    public int getUiId()
    {
        return m_uiId;
    }
}
