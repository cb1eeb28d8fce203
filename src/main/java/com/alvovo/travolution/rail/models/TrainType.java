/*
 * Lists the train types. Each has a one-letter code that Jackson uses in both directions, through
 * @JsonValue and @JsonCreator, and a string resource id for its label. getAllTrainTypes returns
 * every constant as an array.
 */
package com.alvovo.travolution.rail.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum TrainType implements Serializable {
    RAJDHANI("R", R.string.txtRailTypeRajdhani),
    SHATABDI("S", R.string.txtRailTypeShatabdi),
    ORDINARY_A("A", R.string.txtRailTypeOrdinary),
    /**
     * ORDINARY_A and ORDINARY_B have different codes but the same label, so they look the same on
     * screen.
     */
    ORDINARY_B("B", R.string.txtRailTypeOrdinary);

    private String m_serialStr;
    /**
     * This field holds a string resource id, not the text. getDisplayString turns it into text
     * each time it is called.
     */
    private int m_displayStr;

    private TrainType(String serialStr, int displayStr) {
        m_serialStr     = "" + serialStr;
        m_displayStr    = displayStr;
    }

    @JsonValue
    public String serialize() {
        return m_serialStr;
    }

    public String getDisplayString() {
        return ResourceUtility.getString(m_displayStr);
    }

    /**
     * The code must match exactly; for example "R" gives RAJDHANI, while an unknown value or null
     * gives null.
     */
    @JsonCreator
    public static TrainType deserialize(String serial) {
        for(TrainType trainType : TrainType.values()) {
            if(trainType.serialize().equals(serial))
                return trainType;
        }
        return null;
    }

    public static TrainType[] getAllTrainTypes(){
        List<TrainType> trainTypeList = new ArrayList<TrainType>();
        for(TrainType trainType : TrainType.values()) {
            trainTypeList.add(trainType);
        }
        return trainTypeList.toArray(new TrainType[trainTypeList.size()]);
    }
}
