/*
 * Lists the rail booking quotas, each with a display label and a short code. deserialize accepts
 * either the code or the constant name, and Jackson calls it through @JsonCreator.
 */
package com.alvovo.travolution.rail.models;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.List;

public enum RailBookingQuota {
    /**
     * The second argument is the code that deserialize matches, so "CK" or "TATKAL_QUOTA" both
     * give TATKAL_QUOTA.
     */
    GENERAL_QUOTA("General", "GN"),
    TATKAL_QUOTA("Tatkal", "CK"),
    LADIES_QUOTA("Ladies", "LD"),
    PREMIUM_TATKAL_QUOTA("Premium Tatkal", "PT"),
    HANDICAPPED_QUOTA("PHYSICALLY HANDICAP", "HP");

    private String m_displayStr;
    private String m_serial;
    RailBookingQuota(String displayStr, String serial) {
        m_displayStr = displayStr;
        m_serial     = serial;
    }

    public String getDisplayStr() {
        return m_displayStr;
    }

    public String getSerial() {
        return m_serial;
    }

    @JsonCreator
    public static RailBookingQuota deserialize(String serial) {
        for(RailBookingQuota quota : RailBookingQuota.values()) {
            if(quota.getSerial().equals(serial) || quota.name().equals(serial))
                return quota;
        }
        return null;
    }

    /**
     * Each call builds a new mutable list in declaration order, so callers may change it without
     * affecting the enum.
     */
    public static List<RailBookingQuota> getAllQuotasList() {
        List<RailBookingQuota> quotaList = new ArrayList<RailBookingQuota>();
        for(RailBookingQuota quota : RailBookingQuota.values()){
            quotaList.add(quota);
        }
        return quotaList;
    }

    /**
     * Only TATKAL_QUOTA passes; PREMIUM_TATKAL_QUOTA gives false.
     */
    public boolean isTatkal() {
        return this == TATKAL_QUOTA;
    }
}
