/*
 * Lists the rail booking classes, each with a display label and a short code. The is* methods each
 * test for one constant. deserialize turns a code or a constant name back into its constant, and
 * Jackson calls it through @JsonCreator.
 */
package com.alvovo.travolution.rail.models;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum RailBookingClass {
    /**
     * Arguments come in the order label, then code. IdentityCardType takes them the other way
     * round.
     */
    FIRST_AC("FIRST AC", "1A"),
    SECOND_AC("SECOND AC", "2A"),
    THIRD_AC("THIRD AC", "3A"),
    THREE_AC_Economy("3 AC Economy", "3E"),
    AC_CHAIR_CAR("AC CHAIR CAR", "CC"),
    FIRST_CLASS("FIRST_CLASS", "FC"),
    SLEEPER_CLASS("SLEEPER CLASS", "SL"),
    SECOND_SEATING("SECOND SEATING", "2S");

    private String m_displayStr;
    private String m_serialStr;

    /**
     * For example, SECOND_AC gets the label "SECOND AC" and the code "2A".
     */
    RailBookingClass(String displayStr, String serialStr) {
        m_displayStr = displayStr;
        m_serialStr = serialStr;
    }

    public String getDisplayStr() {
        return m_displayStr;
    }

    public String getSerial() {
        return m_serialStr;
    }

    /**
     * Comparing with == is enough here because each enum constant exists only once. This method is
     * true only for FIRST_AC.
     */
    public boolean isFirstAC() {
        return this == RailBookingClass.FIRST_AC;
    }

    public boolean isSecondAC() {
        return this == RailBookingClass.SECOND_AC;
    }

    public boolean isFirstClass() {
        return this == RailBookingClass.FIRST_CLASS;
    }

    public boolean isThirdAC() {
        return this == RailBookingClass.THIRD_AC;
    }

    public boolean isThreeACEconomy() {
        return this == RailBookingClass.THREE_AC_Economy;
    }

    public boolean isACChairCar() {
        return this == RailBookingClass.AC_CHAIR_CAR;
    }

    /**
     * Only SLEEPER_CLASS passes; every other class gives false.
     */
    public boolean isSpleeper() {
        return this == RailBookingClass.SLEEPER_CLASS;
    }

    public boolean isSecondSeater() {
        return this == RailBookingClass.SECOND_SEATING;
    }

    /**
     * Matches the code, or the constant name that Jackson writes, exactly and is case-sensitive.
     * An unknown or null code gives null.
     */
    @JsonCreator
    public static RailBookingClass deserialize(String serial) {
        for(RailBookingClass bookingClass : RailBookingClass.values()) {
            if(bookingClass.getSerial().equals(serial) || bookingClass.name().equals(serial))
                return bookingClass;
        }
        return null;
    }
}
