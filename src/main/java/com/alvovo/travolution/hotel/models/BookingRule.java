/*
 * Plain mutable holder for one booking rule. It has two public advance-booking offsets used as
 * fields, and three private DOW int values read and written through getters and setters, with no
 * validation anywhere.
 */
package com.alvovo.travolution.hotel.models;

public class BookingRule
{
    /**
     * Nothing here checks that the minimum stays at or below the maximum, or that either value is
     * non-negative.
     */
    public int m_minAdvancedBookingOffset;
    public int m_maxAdvancedBookingOffset;
    private int m_availableDOW;
    private int m_arrivalDOW;
    private int m_requiredDOW;

    public int getAvailableDOW() {
        return m_availableDOW;
    }

    public void setAvailableDOW(int availableDOW) {
        this.m_availableDOW = availableDOW;
    }

    public int getArrivalDOW() {
        return m_arrivalDOW;
    }

    public void setArrivalDOW(int arrivalDOW) {
        this.m_arrivalDOW = arrivalDOW;
    }

    public int getRequiredDOW() {
        return m_requiredDOW;
    }

    public void setRequiredDOW(int requiredDOW) {
        this.m_requiredDOW = requiredDOW;
    }
}
