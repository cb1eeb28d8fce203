/*
 * Models one flight segment of a cart for display, amendment checks and passing between Android
 * components. Jackson fills the annotated fields from JSON and skips unknown keys; the Parcel
 * constructor and writeToParcel carry a subset of them and must read and write in the same order.
 * Display helpers build their text from the location, carrier and time fields, and getJourneyTime
 * caches a computed duration in journeyTime. Amendment checks walk the passenger list. The nested
 * comparator and compareTo let callers sort segments by departure and tell whether two segments
 * are the same flight.
 */
package com.alvovo.travolution.air.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.zxing.BarcodeFormat;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirItemGroup;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.pricing.AirPriceData;
import com.alvovo.travolution.air.models.seat.AirSeatMap;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.PaxType;
import com.alvovo.travolution.passenger.models.prefrences.PassengerPreference;
import com.alvovo.travolution.passenger.models.prefrences.PreferencePriceComponent;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirItem extends AbstractItem implements Parcelable, Serializable {

    /**
     * Orders cart items by departure instant in milliseconds; descending order is made by swapping
     * the two arguments, not by negating the result. Each item must be an AirItem with a non-null
     * departure time, or the cast or the getTimeInMillis call throws.
     */
    public static class CompareItemByDepartureTime implements Comparator<AbstractItem>
    {
        /**
         * Fixed at construction; true puts the latest departure first.
         */
        private final boolean m_isDescending;
        public CompareItemByDepartureTime(final boolean isDescending)
        {
            m_isDescending = isDescending;
        }
        @Override
        public int compare(final AbstractItem item1, final AbstractItem item2) {
            if(m_isDescending)
                return Long.compare(((AirItem) item2).getDepartureTime().getTimeInMillis(),
                        ((AirItem) item1).getDepartureTime().getTimeInMillis());
            // Ascending: an item departing at 1000 ms sorts before one departing at 2000 ms,
            // because Long.compare returns a negative value.
            return Long.compare(((AirItem) item1).getDepartureTime().getTimeInMillis(),
                    ((AirItem) item2).getDepartureTime().getTimeInMillis());
        }
    };

    @JsonProperty("SearchSegmentId")
    private int searchSegmentId;

    @JsonProperty("LegIndex")
    private int legIndex;

    /**
     * Jackson's Calendar handling supplies the value; null means the departure time is unknown,
     * and the Parcel form writes it as 0.
     */
    @JsonProperty("DepartureTime")
    private Calendar departureTime;

    @JsonProperty("DepartureTerminal")
    private String departureTerminal;

    @JsonProperty("ArrivalTime")
    private Calendar arrivalTime;

    @JsonProperty("ArrivalTerminal")
    private String arrivalTerminal;

    /**
     * Duration in minutes; 0 or less means not yet known, and getJourneyTime then derives and
     * stores it from the two times.
     */
    @JsonProperty("JourneyTime")
    private int journeyTime;

    /**
     * Source of getCarrierCode's IATA code; compareTo does not read it and uses the separate
     * carrierCode string instead.
     */
    @JsonProperty("Carrier")
    private Carrier carrier = null;

    @JsonProperty("FlightNumber")
    private String flightNumber = null;

    @JsonProperty("EquipmentName")
    private String equipment;

    /**
     * Compared by compareTo and used by getCarrierName when carrier is null; getCarrierCode does
     * not return this field.
     */
    @JsonProperty("CarrierCode")
    private String carrierCode = null;

    @JsonProperty("StopOverCount")
    private int stopOverCount;

    @JsonProperty("ProductClass")
    private String productClass;

    /**
     * Read as a code by getFareTypeDisplayString and isRefundable; values 1 to 4 have a string
     * resource and any other value gives the empty string resource.
     */
    @JsonProperty("FareType")
    private int fareType = 0;

    @JsonProperty("BookingType")
    private int bookingType = 0;

    @JsonProperty("BookingClass")
    private String bookingClass;
    @JsonProperty("FareBasis")
    private String fareBasis;

    /**
     * Char fields go into the Parcel as ints and are cast back to char when read.
     */
    @JsonProperty("TicketType")
    private char ticketType = 'A';

    @JsonProperty("CabinClass")
    private char cabinClass = 'A';

    @JsonProperty("CabinClassString")
    private String cabinClassString;

    @JsonProperty("DisplayMessage")
    private String displayMessage;

    @JsonProperty("SaleFareIndex")
    private int saleFareIndex = 0;

    @JsonProperty("OperatingAirline")
    private String operationCarrier;

    @JsonProperty("MarketingAirline")
    private String marketingCarrier;

    @JsonProperty("ValidatingAirline")
    private String validatingCarrier;

    @JsonProperty("AirlinePnr")
    private String airlinePNR;

    /**
     * Lowercase key looked up by getBarcodeFormat; the match is case-sensitive.
     */
    @JsonProperty("BarCodeFormat")
    private String barCodeFormat;

    @JsonProperty("WebCheckinUrl")
    private String webCheckinUrl;

    @JsonProperty("DepartureLocation")
    private Location departureLocation;

    @JsonProperty("ArrivalLocation")
    private Location arrivalLocation;

    /**
     * Read by both amendment checks and by isAnyPassengerAmendable; null and empty lists make all
     * of them return false.
     */
    @JsonProperty("Passengers")
    private List<AirPassenger> m_airPassengers;

    @JsonProperty("PriceInfo")
    private AirPriceData itemPrice;

    /**
     * Filled only through setPaxPriceMap in the shown code; it has no JsonProperty name and is not
     * written to the Parcel.
     */
    private Map<PaxType, AirPriceData> paxPriceMap;

    @JsonProperty("MealPreferences")
    private List<PassengerPreference> mealPrefs;

    @JsonProperty("SeatPreferences")
    private List<PassengerPreference> seatPrefs;

    @JsonProperty("BaggagePreferences")
    private List<PassengerPreference> baggagePrefs;

    @JsonProperty("SpecialRequestPreference")
    private List<PassengerPreference> ssrPrefs;

    @JsonProperty("SeatMap")
    private AirSeatMap seatMap;

    /**
     * Keyed by an integer category; these maps, the preference lists, the seat map and the show
     * flags are not carried in the Parcel form.
     */
    @JsonProperty("MealPriceComponents")
    private Map<Integer, PreferencePriceComponent> mealCategoryPriceComponentMap;

    @JsonProperty("BaggagePriceComponents")
    private Map<Integer, PreferencePriceComponent> baggageCategoryPriceComponentMap;

    @JsonProperty("SeatPriceComponents")
    private Map<Integer, PreferencePriceComponent> seatCategoryPriceComponentMap;

    @JsonProperty("IsSupportFrequentFlier")
    private boolean isSupportFrequentFlier;

    @JsonProperty("IsShowSeatMap")
    private boolean isShowSeatMap;

    @JsonProperty("IsShowSeatPreferences")
    private boolean isShowSeatPref;

    @JsonProperty("IsShowAdultMealPreferences")
    private boolean isShowAdultMealPreferences;

    @JsonProperty("IsShowChildMealPreferences")
    private boolean isShowChildMealPreferences;

    @JsonProperty("IsShowInfantMealPreferences")
    private boolean isShowInfantMealPreferences;

    @JsonProperty("IsShowBaggagePreferences")
    private boolean isShowBaggagePref;

    @JsonProperty("IsBaggageMandatory")
    private boolean isBaggageMandatory;

    @JsonProperty("IsShowSSRPreferences")
    private boolean isShowSSRPreferences;

    @JsonProperty("IsSupportMultipleSSRPreferences")
    private boolean isSupportMultipleSSRPreferences;

    /**
     * Held separately from stopOverCount; neither is derived from the other here.
     */
    @JsonProperty("StopOverCodes")
    private String [] stopOvers;

    /**
     * Returns true at the first passenger whose amendment reference id fails
     * StringUtility.isNonEmpty, so one passenger without a reference is enough; a null list or one
     * where every passenger has a reference gives false.
     */
    public boolean isAnyPassengerAmendable() {
        if(m_airPassengers == null) {
            return false;
        }
        for(Passenger passenger : m_airPassengers) {
            if(!StringUtility.isNonEmpty(passenger.getAmendmentRefId()))
                return true;
        }
        return false;
    }

    /**
     * Used by Jackson, which then fills the fields by their JsonProperty names.
     */
    public AirItem() {
        super();
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, starting with the superclass
     * part; any field added, moved or removed on one side must change the other too.
     */
    protected AirItem(Parcel in) {
        super(in);
        searchSegmentId = in.readInt();
        legIndex = in.readInt();
        journeyTime = in.readInt();
        stopOverCount = in.readInt();
        fareType = in.readInt();
        bookingType = in.readInt();
        // Chars were written with writeInt, so each is read back as an int and narrowed.
        ticketType = (char)in.readInt();
        cabinClass = (char)in.readInt();
        saleFareIndex = in.readInt();

        // a written time of 0 stands for a missing time
        long inTime = in.readLong();
        // Only a positive count becomes a Calendar, so negative values also leave the time null.
        if(inTime > 0)
        {
            // A fresh Calendar in the device's default zone and locale holds the instant; the zone
            // of the original Calendar is not kept.
            this.departureTime = Calendar.getInstance();
            this.departureTime.setTimeInMillis(inTime);
        }

        inTime = in.readLong();
        if(inTime > 0)
        {
            this.arrivalTime = Calendar.getInstance();
            this.arrivalTime.setTimeInMillis(inTime);
        }

        departureTerminal = in.readString();
        arrivalTerminal = in.readString();
        flightNumber = in.readString();
        equipment = in.readString();
        carrierCode = in.readString();
        productClass = in.readString();
        bookingClass = in.readString();
        fareBasis = in.readString();
        cabinClassString = in.readString();
        displayMessage = in.readString();
        operationCarrier = in.readString();
        marketingCarrier = in.readString();
        validatingCarrier = in.readString();
        airlinePNR = in.readString();
        barCodeFormat = in.readString();
        webCheckinUrl = in.readString();
        // Nested objects use their own class loaders so their CREATORs can be found.
        departureLocation = in.readParcelable(Location.class.getClassLoader());
        arrivalLocation = in.readParcelable(Location.class.getClassLoader());
        carrier = in.readParcelable(Carrier.class.getClassLoader());
        itemPrice = in.readParcelable(AirPriceData.class.getClassLoader());
        stopOvers = in.createStringArray();

        // Rebuilds the list through AirPassenger.CREATOR, matching writeTypedList on the writing
        // side.
        m_airPassengers = in.createTypedArrayList(AirPassenger.CREATOR);
    }

    /**
     * Computes the duration only when no positive value is stored and both times exist, then keeps
     * it in journeyTime so later calls and writeToParcel reuse it; later time changes do not clear
     * it.
     */
    public int getJourneyTime() {
        if(journeyTime <= 0 && getArrivalTime() != null && getDepartureTime() != null)
            journeyTime = DateUtility.getDifferenceInDates(getArrivalTime(), getDepartureTime(), Calendar.MINUTE);
        return journeyTime;
    }

    /**
     * Empty string, not null, when the location is missing, so callers can join codes without
     * checks.
     */
    public String getDepartureAirportIATACode() {
        if(departureLocation != null) {
            return departureLocation.getCode();
        } else {
            return "";
        }
    }

    public String getArrivalAirportIATACode() {
        if(arrivalLocation != null) {
            return arrivalLocation.getCode();
        } else {
            return "";
        }
    }

    /**
     * Joins the carrier's IATA code and the flight number, for example carrier code AB and flight
     * 123 give AB-123; with no carrier the result starts with the hyphen.
     */
    public String getFlightNumberDisplayText() {
        return getCarrierCode() + "-" + flightNumber;
    }

    /**
     * Calls getJourneyTime first so a missing duration is filled in from the times before
     * formatting.
     */
    public String getJourneyTimeString() {
        if(this.journeyTime <= 0)
            getJourneyTime();
        StringBuilder sb = new StringBuilder();
        // Hours are shown only when there is at least one full hour: 135 minutes gives 2h 15m, 45
        // gives 45m, and 0 gives 0m.
        if(this.journeyTime / 60 > 0)
            sb.append(this.journeyTime / 60).append("h ");
        sb.append(this.journeyTime % 60).append("m");
        return sb.toString();
    }

    /**
     * Returns a string resource id, not text; callers resolve it through the app resources.
     */
    public int getFareTypeDisplayString() {
        switch(getFareType()) {
            case 1:
                return R.string.fareTypeNonRescheduleable;
            case 2:
                return R.string.fareTypeNonRefundable;
            case 3:
                return R.string.fareTypeRefundable;
            case 4:
                return R.string.fareTypeRescheduleable;
        }
        return R.string.EMPTY_STRING;
    }

    /**
     * Fare types 3 and 4 count as refundable here, matching the third and fourth cases of
     * getFareTypeDisplayString.
     */
    public boolean isRefundable() {
        return getFareType() == 3
                || getFareType() == 4;
    }

    // 0 only for the same carrier, flight number and route; 1 otherwise
    @Override
    public int compareTo(AbstractItem item) {
        AirItem compareItem = (AirItem)item;
        // Uses the raw carrierCode and flightNumber fields, case-insensitively; a null value in
        // this item throws a NullPointerException.
        if(!this.carrierCode.equalsIgnoreCase(compareItem.carrierCode))
            return 1;
        if(!this.flightNumber.equalsIgnoreCase(compareItem.flightNumber))
            return 1;
        // A missing location on either item counts as a difference, so two items that both lack a
        // location never compare equal.
        if(this.departureLocation == null || compareItem.departureLocation == null
            || this.departureLocation.getLocationId() != compareItem.departureLocation.getLocationId())
            return 1;
        if(this.arrivalLocation == null || compareItem.arrivalLocation == null
                || this.arrivalLocation.getLocationId() != compareItem.arrivalLocation.getLocationId())
            return 1;
        return 0;
    }

    /**
     * Starts a new group that holds only this item, built around the supplied grouper.
     */
    @Override
    public AbstractItemGroup createNewItemGroup(AbstractItemGrouper grouper) throws Exception {
        AirItemGroup itemGroup = new AirItemGroup(grouper);
        itemGroup.addItem(this);
        return itemGroup;
    }

    /**
     * Prefers terminal plus airport name through the txt_airport_desc resource, then the airport
     * name alone, then the empty string. The literal text null counts as absent for both.
     * departureLocation must be non-null, because its name is read without a check.
     */
    public String getDepartureDesc() {
        if(StringUtility.isNonEmpty(departureTerminal) && !departureTerminal.equalsIgnoreCase("null")) {
            return ResourceUtility.getString(R.string.txt_airport_desc, departureTerminal,
                    getDepartureLocation().getName());
        }
        if(StringUtility.isNonEmpty(getDepartureLocation().getName())
                && !getDepartureLocation().getName().equalsIgnoreCase("null")) {
            return getDepartureLocation().getName();
        }
        return "";
    }

    /**
     * Mirrors getDepartureDesc with the arrival terminal and location; arrivalLocation must be
     * non-null for the same reason.
     */
    public String getArrivalDesc() {
        if(StringUtility.isNonEmpty(arrivalTerminal) && !arrivalTerminal.equalsIgnoreCase("null")) {
            return ResourceUtility.getString(R.string.txt_airport_desc, arrivalTerminal,
                    getArrivalLocation().getName());
        }
        if(StringUtility.isNonEmpty(getArrivalLocation().getName())
                && !getArrivalLocation().getName().equalsIgnoreCase("null")) {
            return getArrivalLocation().getName();
        }
        return "";
    }

    /**
     * Taken from the Carrier object's IATA code, empty when there is no carrier; the carrierCode
     * field is not consulted.
     */
    public String getCarrierCode() {
        return getCarrier() != null ? getCarrier().getIataCode() : "";
    }

    /**
     * Example: codes AAA and BBB give AAA - BBB; a missing location leaves its side empty.
     */
    public String getSourceDestinationAirport() {
        return getDepartureAirportIATACode() + " - " + getArrivalAirportIATACode();
    }

    public int getSearchSegmentId() {
        return searchSegmentId;
    }

    public int getLegIndex() {
        return legIndex;
    }

    public Calendar getDepartureTime() {
        return departureTime;
    }

    public Location getDepartureLocation() {
        return departureLocation;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public Calendar getArrivalTime() {
        return arrivalTime;
    }

    public Location getArrivalLocation() {
        return arrivalLocation;
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public Carrier getCarrier() {
        return carrier;
    }

    /**
     * Falls back to the raw carrierCode string when no Carrier object was set.
     */
    public String getCarrierName() {
        return carrier != null ? carrier.getName() : carrierCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getEquipment() {
        return equipment;
    }

    public int getStopOverCount() {
        return stopOverCount;
    }

    public String[] getStopOvers() {
        return stopOvers;
    }

    public String getProductClass() {
        return productClass;
    }

    public int getFareType() {
        return fareType;
    }

    public int getBookingType() {
        return bookingType;
    }

    public String getBookingClass() {
        return bookingClass;
    }

    public String getFareBasis() {
        return fareBasis;
    }

    public char getTicketType() {
        return ticketType;
    }

    public char getCabinClass() {
        return cabinClass;
    }

    public String getCabinClassString() {
        return cabinClassString;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public int getSaleFareIndex() {
        return saleFareIndex;
    }

    public String getMarketingCarrier() {
        return marketingCarrier;
    }

    public String getValidatingCarrier() {
        return validatingCarrier;
    }

    /**
     * Returns the stored list itself, the same one getM_airPassengers returns.
     */
    public List<AirPassenger> getPassengers() {
        return m_airPassengers;
    }

    public AirPriceData getItemPrice() {
        return itemPrice;
    }

    public Map<PaxType, AirPriceData> getPaxPriceMap() {
        return paxPriceMap;
    }

    public List<PassengerPreference> getMealPrefs() {
        return mealPrefs;
    }

    public List<PassengerPreference> getSeatPrefs() {
        return seatPrefs;
    }

    public List<PassengerPreference> getBaggagePrefs() {
        return baggagePrefs;
    }

    public List<PassengerPreference> getSsrPrefs() {
        return ssrPrefs;
    }

    public boolean isSupportFrequentFlier() {
        return isSupportFrequentFlier;
    }

    public boolean isShowSeatMap() {
        return isShowSeatMap;
    }

    public boolean isShowSeatPref() {
        return isShowSeatPref;
    }

    public boolean isShowBaggagePref() {
        return isShowBaggagePref;
    }

    public boolean isBaggageMandatory() {
        return isBaggageMandatory;
    }

    public AirSeatMap getSeatMap() {
        return seatMap;
    }

    public boolean isShowSSRPreferences() {
        return isShowSSRPreferences;
    }

    public boolean isSupportMultipleSSRPreferences() {
        return isSupportMultipleSSRPreferences;
    }

    /**
     * Reads the flag for the given passenger type; any other enum value falls through to the
     * infant flag. A null paxType throws when the switch runs.
     */
    public boolean isShowMealPreferences(PaxType paxType) {
        switch (paxType) {
            case ADULT:
                return isShowAdultMealPreferences;
            case CHILD:
                return isShowChildMealPreferences;
            case INFANT:
                return isShowInfantMealPreferences;
        }
        return isShowInfantMealPreferences;
    }

    /**
     * Static accessor for the Parcelable CREATOR field below.
     */
    public static Creator<AirItem> getCREATOR() {
        return CREATOR;
    }

    /**
     * Departure code, an arrow, then arrival code; missing locations give empty sides.
     */
    @Override
    public String getItemDisplayString() {
        return getDepartureAirportIATACode() + " \u2192 " + getArrivalAirportIATACode();
    }

    @Override
    public Calendar getStartTime() {
        return this.departureTime;
    }

    @Override
    public Calendar getEndTime() {
        return this.arrivalTime;
    }

    /**
     * Joins segment id and leg index with a pipe, for example 12 and 0 give 12|0, so legs of one
     * search segment get distinct ids.
     */
    @Override
    public String getItemId() {
        return getSearchSegmentId() + "|" + getLegIndex();
    }

    /**
     * True as soon as one passenger reports itself amendable; the type of amendment is not checked
     * here.
     */
    @Override
    public boolean isAmendable() {
        if(m_airPassengers == null || m_airPassengers.isEmpty())
            return false;
        for(AirPassenger airPassenger : m_airPassengers) {
            if(airPassenger.isAmendable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only CANCEL can be true, and only when some passenger is amendable and has status
     * STATUS_BOOKED; every other amendment type gives false.
     */
    @Override
    public boolean isAmendable(AmendmentType amendmentType) {
        if(AmendmentType.CANCEL == amendmentType) {
            if(m_airPassengers == null || m_airPassengers.isEmpty())
                return false;
            for(AirPassenger airPassenger : m_airPassengers) {
                if(airPassenger.isAmendable() && airPassenger.getBookingStatus() != null
                        && airPassenger.getBookingStatus() == BookingStatus.STATUS_BOOKED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Product getType() {
        return Product.AIR;
    }

    public String getOperationCarrier() {
        return operationCarrier;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the superclass part first, then fields in the order the Parcel constructor reads
     * them. Preferences, seat map, price component maps, paxPriceMap and the boolean show flags
     * are not written, so a copy rebuilt from a Parcel has them unset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(searchSegmentId);
        dest.writeInt(legIndex);
        dest.writeInt(journeyTime);
        dest.writeInt(stopOverCount);
        dest.writeInt(fareType);
        dest.writeInt(bookingType);
        dest.writeInt(ticketType);
        dest.writeInt(cabinClass);
        dest.writeInt(saleFareIndex);
        // Null times are written as 0, which the reader turns back into null.
        dest.writeLong(departureTime != null ? departureTime.getTimeInMillis() : 0l);
        dest.writeLong(arrivalTime != null ? arrivalTime.getTimeInMillis() : 0l);
        dest.writeString(departureTerminal);
        dest.writeString(arrivalTerminal);
        dest.writeString(flightNumber);
        dest.writeString(equipment);
        dest.writeString(carrierCode);
        dest.writeString(productClass);
        dest.writeString(bookingClass);
        dest.writeString(fareBasis);
        dest.writeString(cabinClassString);
        dest.writeString(displayMessage);
        dest.writeString(operationCarrier);
        dest.writeString(marketingCarrier);
        dest.writeString(validatingCarrier);
        dest.writeString(airlinePNR);
        dest.writeString(barCodeFormat);
        dest.writeString(webCheckinUrl);
        dest.writeParcelable(departureLocation, flags);
        dest.writeParcelable(arrivalLocation, flags);
        dest.writeParcelable(carrier, flags);
        dest.writeParcelable(itemPrice, flags);
        dest.writeStringArray(stopOvers);
        dest.writeTypedList(m_airPassengers);
    }

    /**
     * Used by Android to rebuild items and arrays from a Parcel; createFromParcel hands off to the
     * Parcel constructor.
     */
    public static final Creator<AirItem> CREATOR = new Creator<AirItem>() {
        @Override
        public AirItem createFromParcel(Parcel in) {
            return new AirItem(in);
        }

        @Override
        public AirItem[] newArray(int size) {
            return new AirItem[size];
        }
    };

    /**
     * Returns the first preference whose item id matches the code ignoring case, or null when the
     * list is null, empty or has no match. Each preference must have a non-null item id.
     */
    public static PassengerPreference getPassengerPreferenceByCode(List<PassengerPreference> prefList, String prefCode) {
        if(!CollectionUtility.isCollectionNullOrEmpty(prefList)) {
            for (PassengerPreference pref : prefList) {
                if(pref.getItemId().equalsIgnoreCase(prefCode)) {
                    return pref;
                }
            }
        }
        return null;
    }

    public Map<Integer, PreferencePriceComponent> getMealCategoryPriceComponentMap() {
        return mealCategoryPriceComponentMap;
    }

    public Map<Integer, PreferencePriceComponent> getBaggageCategoryPriceComponentMap() {
        return baggageCategoryPriceComponentMap;
    }

    public Map<Integer, PreferencePriceComponent> getSeatCategoryPriceComponentMap() {
        return seatCategoryPriceComponentMap;
    }

    public String getBarCodeType() {
        return barCodeFormat;
    }

    /**
     * Maps the stored lowercase name to a ZXing format; ean-128 and any unknown name both give
     * CODE_128. A null barCodeFormat throws, because a switch on a null String does.
     */
    public BarcodeFormat getBarcodeFormat() {
        switch (barCodeFormat) {
            case "code128":
                return BarcodeFormat.CODE_128;
            case "code39":
                return BarcodeFormat.CODE_39;
            case "intl2of5":
                return BarcodeFormat.ITF;
            case "codabar":
                return BarcodeFormat.CODABAR;
            case "upc-a":
                return BarcodeFormat.UPC_A;
            case "upc-e":
                return BarcodeFormat.UPC_E;
            case "ean-13":
                return BarcodeFormat.EAN_13;
            case "ean-8":
                return BarcodeFormat.EAN_8;
            case "ean-128":
                return BarcodeFormat.CODE_128;
            case "pdf417":
                return BarcodeFormat.PDF_417;
            case "datamatrix":
                return BarcodeFormat.DATA_MATRIX;
            default:
                return BarcodeFormat.CODE_128;
        }
    }

    public String getAirlinePNR() {
        return airlinePNR;
    }

    public String getWebCheckinUrl() {
        return webCheckinUrl;
    }

    /**
     * Puts the URL into the anchor as-is, with no escaping; a null URL becomes the text null.
     */
    public String getWebCheckInHTML() {
        return "<html><a href=\"" + webCheckinUrl + "\">Web Check-In</a></html>";
    }

    public void setWebCheckinUrl(String webCheckinUrl) {
        this.webCheckinUrl = webCheckinUrl;
    }

    public void setSearchSegmentId(int searchSegmentId) {
        this.searchSegmentId = searchSegmentId;
    }

    public void setLegIndex(int legIndex) {
        this.legIndex = legIndex;
    }

    /**
     * Does not reset the cached journeyTime; call setJourneyTime with 0 if getJourneyTime should
     * recompute.
     */
    public void setDepartureTime(Calendar departureTime) {
        this.departureTime = departureTime;
    }

    public void setDepartureLocation(Location departureLocation) {
        this.departureLocation = departureLocation;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    /**
     * Like setDepartureTime, leaves any cached journeyTime in place.
     */
    public void setArrivalTime(Calendar arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setArrivalLocation(Location arrivalLocation) {
        this.arrivalLocation = arrivalLocation;
    }

    public void setArrivalTerminal(String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
    }

    /**
     * A value of 0 or less makes the next getJourneyTime call derive the duration from the times
     * again.
     */
    public void setJourneyTime(int journeyTime) {
        this.journeyTime = journeyTime;
    }

    /**
     * Changes getCarrierCode and getFlightNumberDisplayText but not compareTo, which reads
     * carrierCode.
     */
    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    /**
     * Affects compareTo and the getCarrierName fallback, not getCarrierCode.
     */
    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setStopOverCount(int stopOverCount) {
        this.stopOverCount = stopOverCount;
    }

    public void setStopOvers(String[] stopOvers) {
        this.stopOvers = stopOvers;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public void setFareType(int fareType) {
        this.fareType = fareType;
    }

    public void setBookingType(int bookingType) {
        this.bookingType = bookingType;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
    }

    public void setFareBasis(String fareBasis) {
        this.fareBasis = fareBasis;
    }

    public void setTicketType(char ticketType) {
        this.ticketType = ticketType;
    }

    public void setCabinClass(char cabinClass) {
        this.cabinClass = cabinClass;
    }

    public void setCabinClassString(String cabinClassString) {
        this.cabinClassString = cabinClassString;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public void setSaleFareIndex(int saleFareIndex) {
        this.saleFareIndex = saleFareIndex;
    }

    public void setOperationCarrier(String operationCarrier) {
        this.operationCarrier = operationCarrier;
    }

    public void setMarketingCarrier(String marketingCarrier) {
        this.marketingCarrier = marketingCarrier;
    }

    public void setValidatingCarrier(String validatingCarrier) {
        this.validatingCarrier = validatingCarrier;
    }

    public void setAirlinePNR(String airlinePNR) {
        this.airlinePNR = airlinePNR;
    }

    public String getBarCodeFormat() {
        return barCodeFormat;
    }

    /**
     * Expects one of the lowercase names handled by getBarcodeFormat; others display as CODE_128.
     */
    public void setBarCodeFormat(String barCodeFormat) {
        this.barCodeFormat = barCodeFormat;
    }

    public List<AirPassenger> getM_airPassengers() {
        return m_airPassengers;
    }

    /**
     * Replaces the list used by every passenger-based amendment check.
     */
    public void setM_airPassengers(List<AirPassenger> m_airPassengers) {
        this.m_airPassengers = m_airPassengers;
    }

    public void setItemPrice(AirPriceData itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setPaxPriceMap(Map<PaxType, AirPriceData> paxPriceMap) {
        this.paxPriceMap = paxPriceMap;
    }

    public void setMealPrefs(List<PassengerPreference> mealPrefs) {
        this.mealPrefs = mealPrefs;
    }

    public void setSeatPrefs(List<PassengerPreference> seatPrefs) {
        this.seatPrefs = seatPrefs;
    }

    public void setBaggagePrefs(List<PassengerPreference> baggagePrefs) {
        this.baggagePrefs = baggagePrefs;
    }

    public void setSsrPrefs(List<PassengerPreference> ssrPrefs) {
        this.ssrPrefs = ssrPrefs;
    }

    public void setSeatMap(AirSeatMap seatMap) {
        this.seatMap = seatMap;
    }

    public void setMealCategoryPriceComponentMap(Map<Integer, PreferencePriceComponent> mealCategoryPriceComponentMap) {
        this.mealCategoryPriceComponentMap = mealCategoryPriceComponentMap;
    }

    public void setBaggageCategoryPriceComponentMap(Map<Integer, PreferencePriceComponent> baggageCategoryPriceComponentMap) {
        this.baggageCategoryPriceComponentMap = baggageCategoryPriceComponentMap;
    }

    public void setSeatCategoryPriceComponentMap(Map<Integer, PreferencePriceComponent> seatCategoryPriceComponentMap) {
        this.seatCategoryPriceComponentMap = seatCategoryPriceComponentMap;
    }

    public void setSupportFrequentFlier(boolean supportFrequentFlier) {
        isSupportFrequentFlier = supportFrequentFlier;
    }

    public void setShowSeatMap(boolean showSeatMap) {
        isShowSeatMap = showSeatMap;
    }

    public void setShowSeatPref(boolean showSeatPref) {
        isShowSeatPref = showSeatPref;
    }

    public boolean isShowAdultMealPreferences() {
        return isShowAdultMealPreferences;
    }

    public void setShowAdultMealPreferences(boolean showAdultMealPreferences) {
        isShowAdultMealPreferences = showAdultMealPreferences;
    }

    public boolean isShowChildMealPreferences() {
        return isShowChildMealPreferences;
    }

    public void setShowChildMealPreferences(boolean showChildMealPreferences) {
        isShowChildMealPreferences = showChildMealPreferences;
    }

    public boolean isShowInfantMealPreferences() {
        return isShowInfantMealPreferences;
    }

    /**
     * This flag is also returned by isShowMealPreferences for any passenger type other than adult
     * or child.
     */
    public void setShowInfantMealPreferences(boolean showInfantMealPreferences) {
        isShowInfantMealPreferences = showInfantMealPreferences;
    }

    public void setShowBaggagePref(boolean showBaggagePref) {
        isShowBaggagePref = showBaggagePref;
    }

    public void setBaggageMandatory(boolean baggageMandatory) {
        isBaggageMandatory = baggageMandatory;
    }

    public void setShowSSRPreferences(boolean showSSRPreferences) {
        isShowSSRPreferences = showSSRPreferences;
    }

    public void setSupportMultipleSSRPreferences(boolean supportMultipleSSRPreferences) {
        isSupportMultipleSSRPreferences = supportMultipleSSRPreferences;
    }
}
