package com.alvovo.travolution.pushnotifications.history;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One stored push message, as read back by NotificationDBHelper. Message type "C" means a cart,
 * any other a trip.
 */
public class Notification {

    private String messageType;
    private String bookingId;
    private String message;
    private Calendar time;

    public Notification() {
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * When the message came, or null if its stored time could not be read.
     */
    public Calendar getTime() {
        return time;
    }

    /**
     * Reads the ts column. GCMService stores Timestamp.toString() text, "yyyy-mm-dd hh:mm:ss.f"
     * in local time; a row that left ts out holds SQLite's CURRENT_TIMESTAMP,
     * "yyyy-MM-dd HH:mm:ss" in UTC. The fraction of a second is dropped.
     */
    public void setTimeStamp(String timeStamp) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            if (!timeStamp.contains(".")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(timeStamp));
            this.time = calendar;
        } catch (Exception e) {
            this.time = null;
        }
    }
}
