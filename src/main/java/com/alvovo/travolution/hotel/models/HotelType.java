/*
 * Domestic-or-international classification that Jackson reads and writes as a one-letter code.
 * Each constant also carries a full label and a short label for display, and two convenience
 * tests.
 */
package com.alvovo.travolution.hotel.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum HotelType implements Serializable
{
    DOMESTIC('D', "Domestic", "Dom"),
    INTERNATIONAL('I', "International", "Intl");

    private String m_serialStr;
    private String m_displayStr;
    private String m_shortDisplayStr;

    private HotelType(char serialChar, String displayStr, String shortStr)
    {
        // The char becomes a one-character String, so serialize and deserialize can compare with
        // equals; for example, 'D' becomes "D".
        m_serialStr = serialChar + "";
        m_displayStr = displayStr;
        m_shortDisplayStr = shortStr;
    }

    public String serialize()
    {
        return m_serialStr;
    }

    public String getDisplayString()
    {
        return m_displayStr;
    }

    public String getShortDisplayString()
    {
        return m_shortDisplayStr;
    }

    public boolean isDomestic()
    {
        return this == DOMESTIC;
    }

    public boolean isInternational()
    {
        return this == INTERNATIONAL;
    }

    @JsonCreator
    public static HotelType deserialize(String serializedStr)
    {
        HotelType[] types = HotelType.values();
        for (HotelType type : types)
        {
            if (type.serialize().equals(serializedStr))
            {
                return type;
            }
        }

        return null;
    }
}
