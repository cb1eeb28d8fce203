/*
 * Lists the bus air-conditioning kinds, each tied to a one-character wire code and a string
 * resource for display. serialize gives the code, and Jackson turns a code back into a constant
 * through deserialize.
 */
package com.alvovo.travolution.bus.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

import java.io.Serializable;

public enum BusCondition implements Serializable {

    AC('A',R.string.txtACBus),
    NONAC('N',R.string.txtNonACBus),
    BOTH('B',R.string.txtAC_NonACBus),
    ANY('O',R.string.txtAny),
    ;

    private String m_serialStr;
    private int m_displayStr;


    BusCondition(char c, int displayString)
    {
        // Concatenating with an empty string turns the char into a one-character string, so 'A'
        // becomes "A".
        m_serialStr = c+"";
        m_displayStr = displayString;
    }

    public String serialize()
    {
        return m_serialStr;
    }


    public String getDisplayString()
    {
        return ResourceUtility.getString(m_displayStr);
    }

    public boolean isAC() {
        return this == AC;
    }

    public boolean isNonAC() {
        return this  == NONAC;
    }

    public boolean isANY() {
        return this == ANY;
    }

    /**
     * Scans every constant for an equal code; an unknown or null input returns null instead of
     * throwing.
     */
    @JsonCreator
    public static BusCondition deserialize(String str)
    {
        for(BusCondition busCondition:BusCondition.values())
        {
            if (busCondition.serialize().equals(str) )
            {
                return busCondition;
            }
        }
        return null;
    }
}
