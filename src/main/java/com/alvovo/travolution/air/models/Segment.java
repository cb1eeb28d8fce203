/*
 * Models one leg of a flight search: departure and arrival airport, a departure date, a preferred
 * departure time and a flag marking the leg as a return. The depTime string is a period letter, an
 * hour of one or two digits, or "ANY". getDepTimeDisplayString, getTimeValueTypes and getTimeStamp
 * each interpret it, and setTimeStamp writes it back. New legs get a default date from
 * setSegmentDates, and copies and reversed return legs come from deepCopy and deepCopyAsReturn.
 * isValidSegment and isValidSegments check that legs are complete. The same fields travel through
 * Jackson, Java serialization and Parcel.
 */
package com.alvovo.travolution.air.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.IntegerUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.time.TimeValueTypes;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Segment implements Parcelable, Serializable {
    private static final long serialVersionUID = -925800822790922843L;
    @JsonProperty("DepartureAirport")
    private Location departureAirport;
    @JsonProperty("ArrivalAirport")
    private Location arrivalAirport;
    @JsonProperty("DepDate")
    private Calendar departureDate;
    @JsonProperty("DepTime")
    private String depTime; /*'M','A','E','N' = MORNING, AFTERNOON, EVENING, NIGHT; an hour value; DEFAULT = 'ANY'*/
    @JsonProperty("IsReturn")
    private boolean isReturnSegment;

    public Segment(){

    }

    public Segment(Location departureAirport, Location arrivalAirport) {
        super();
        this.departureAirport = new Location("A", departureAirport.getCode(),departureAirport.getCity());
        this.arrivalAirport = new Location("A", arrivalAirport.getCode(),arrivalAirport.getCity());
        if (departureAirport != null) {
            this.departureAirport.deepCopy(departureAirport);
        }
        if (arrivalAirport != null) {
            this.arrivalAirport.deepCopy(arrivalAirport);
        }
        // A new leg defaults to the domestic offset of 7 days ahead and to "ANY" time.
        setSegmentDates(TravelType.DOMESTIC);
        depTime = "ANY";
    }

    public Location getDepartureAirport() {
        return departureAirport;
    }

    public Location getArrivalAirport() {
        return arrivalAirport;
    }

    public Calendar getDepartureDate() {
        return departureDate;
    }

    public Calendar getArrivalDate() {
        return departureDate;
    }

    public void setDepartureDate(Calendar costomDate) {
        // Only year, month and day are copied into a fresh Calendar, so the caller's Calendar is
        // never shared. The time of day stays at the moment of this call rather than midnight.
        this.departureDate = Calendar.getInstance();
        this.departureDate.set(costomDate.get(Calendar.YEAR), costomDate.get(Calendar.MONTH), costomDate.get(Calendar.DAY_OF_MONTH));
    }

    public String getDepTime() {
        return depTime;
    }

    public String getDepTimeDisplayString() {
        if ("M".equalsIgnoreCase(depTime)) {
            return ResourceUtility.getString(R.string.hintMorning);
        } else if ("A".equalsIgnoreCase(depTime)) {
            return ResourceUtility.getString(R.string.hintAfternoon);
        } else if ("E".equalsIgnoreCase(depTime)) {
            return ResourceUtility.getString(R.string.hintEvening);
        } else if ("N".equalsIgnoreCase(depTime)) {
            return ResourceUtility.getString(R.string.hintNight);
        }
        if (!"ANY".equalsIgnoreCase(depTime) && depTime != null) {
            // Any other non-null value is shown as an hour with the suffix appended, e.g. "14"
            // gives "14" plus the hours suffix; a blank string shows as "00".
            return (StringUtility.trimAndEmptyIsNull(depTime) == null ? "00" : depTime) + ResourceUtility.getString(R.string.hoursSuffix);
        }
        return ResourceUtility.getString(R.string.hintAnyTime);
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public void setSegmentDates(TravelType travelType) {
        Calendar defaultDate = Calendar.getInstance();
        // Server time from the active account is used over the device clock when present. Then 30
        // days are added for international travel and 7 otherwise.
        if (Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getSeverTime() != null) {
            defaultDate.setTime(Travolution.getActiveAccount().getSeverTime().getTime());
        }
        defaultDate.add(Calendar.DAY_OF_MONTH, travelType.isInternational() ? 30 : 7);
        setDepartureDate(defaultDate);
    }

    public String getDisplayDepDate() {
        // Formats the date as the day number, two spaces, the first three letters of the month
        // name, an apostrophe and the last two digits of the year; substring(2, 4) assumes a
        // four-digit year.
        return String.valueOf(departureDate.get(Calendar.DATE))
                + "  " + DateUtility.getMonth(departureDate.get(Calendar.MONTH)).substring(0, 3) + "'"
                + String.valueOf(departureDate.get(Calendar.YEAR)).substring(2, 4);
    }

    public Segment deepCopy(){
        final Segment deepCopy = new Segment(this.getDepartureAirport(), this.getArrivalAirport());
        deepCopy.setDepartureDate(this.getDepartureDate());
        deepCopy.setDepTime(this.getDepTime());
        return deepCopy;
    }

    public Segment deepCopyAsReturn(){
        // Airports are passed in swapped order, so the return leg flies back from the arrival
        // airport with the same date and time preference.
        final Segment deepCopy = new Segment(this.getArrivalAirport(), this.getDepartureAirport());
        deepCopy.setDepartureDate(this.getDepartureDate());
        deepCopy.setDepTime(this.getDepTime());
        deepCopy.setReturnSegment(true);
        return deepCopy;
    }

    public void swapLocation() {
        // The local named arrivalAirport temporarily holds the old departure so the two fields can
        // be exchanged.
        Location arrivalAirport = departureAirport;
        this.departureAirport = this.arrivalAirport;
        this.arrivalAirport = arrivalAirport;
    }

    public boolean isReturnSegment() {
        return isReturnSegment;
    }

    public void setReturnSegment(boolean isReturnSegment) {
        this.isReturnSegment = isReturnSegment;
    }

    public void setDepartureAirport(Location departureAirport) {
        this.departureAirport = departureAirport;
    }

    public void setArrivalAirport(Location arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public TimeValueTypes getTimeValueTypes() {
        if (StringUtility.trimAndEmptyIsNull(depTime) != null) {
            // String.matches must cover the whole string, so only one or two digits such as "7" or
            // "18" count as a clock hour. Letters go to TimeValueTypes.deserialize, and an
            // unrecognised value falls back to ANYTIME.
            if (depTime.matches("^[0-9]{1,2}")) {
                return TimeValueTypes.CLOCK;
            } else {
                TimeValueTypes types = TimeValueTypes.deserialize(depTime);
                return types == null ? TimeValueTypes.ANYTIME : types;
            }
        } else {
            return TimeValueTypes.ANYTIME;
        }
    }

    public void setTimeStamp(TimeStamp timeStamp) {
        // A null timestamp, or one without a date, leaves the leg unchanged.
        if (timeStamp != null && timeStamp.getDateTime() != null) {
            departureDate = timeStamp.getDateTime();
            depTime = timeStamp.getTimeValueWithHours();
        }
    }

    public TimeStamp getTimeStamp() {
        TimeStamp timeStamp = new TimeStamp(departureDate, getTimeValueTypes());
        if (StringUtility.trimAndEmptyIsNull(depTime) != null) {
            try {
                // Non-numeric values such as "M" produce the -1 default and leave hours unset; an
                // hour like "14" sets hours to 14.
                int hours = IntegerUtility.parsetIntWithDefaultOnErr(depTime, -1);
                if (hours > -1) {
                    timeStamp.setHours(hours);
                }
            } catch (Exception e) {
                Log.e(Segment.class.getCanonicalName(), "Error in parsing depTime ", e);
            }
        }
        return timeStamp;
    }

    public boolean isValidSegment() {
        boolean isValid = false;
        // Both airports need a positive location id and a date must be set; otherwise the date
        // comparison is skipped.
        if (departureAirport == null || departureAirport.getLocationId() <= 0 || arrivalAirport == null || arrivalAirport.getLocationId() <= 0 || departureDate == null) {
            return false;
        } else {
            try {
                // Validity then depends on DateUtility's day difference between the departure date
                // and now being zero or more; any exception from it counts as invalid.
                isValid = DateUtility.getDifferenceInDates(departureDate, Calendar.getInstance(), Calendar.DATE) >= 0;
                return isValid;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static boolean isValidSegments(List<Segment> segments) {
        boolean isValidSegments = false;
        // A null or empty list is invalid, and checking stops at the first null or invalid leg.
        if (!CollectionUtility.isCollectionNullOrEmpty(segments)) {
            isValidSegments = true;
            for (Segment segment : segments) {
                if (segment == null || !segment.isValidSegment()) {
                    isValidSegments = false;
                    break;
                }
            }
        }
        return isValidSegments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The constructor taking a Parcel reads these fields in exactly this order; the boolean
        // travels as one byte, 1 or 0.
        parcel.writeParcelable(departureAirport, i);
        parcel.writeParcelable(arrivalAirport, i);
        parcel.writeSerializable(departureDate);
        parcel.writeString(depTime);
        parcel.writeByte(isReturnSegment ? (byte) 1 : 0);
    }

    protected Segment(Parcel in) {
        departureAirport = in.readParcelable(Location.class.getClassLoader());
        arrivalAirport = in.readParcelable(Location.class.getClassLoader());
        departureDate = (Calendar) in.readSerializable();
        depTime = in.readString();
        isReturnSegment = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Segment> CREATOR = new Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel parcel) {
            return new Segment(parcel);
        }

        @Override
        public Segment[] newArray(int size) {
            return new Segment[size];
        }
    };
}
