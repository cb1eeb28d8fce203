/*
 * Represents one bus journey as a cart item. Jackson fills most fields from short JSON keys, and
 * the arrDate and depDate setters turn epoch-millisecond strings into Calendar times. These times
 * serve as the item's start and end. Each item is grouped alone in an OtherItemGroup. The item
 * travels between Android components as a Parcelable, and the constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.alvovo.travolution.bus.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.bus.models.BusCondition;
import com.alvovo.travolution.bus.models.BusSource;
import com.alvovo.travolution.bus.models.BusStop;
import com.alvovo.travolution.bus.models.pricing.BusPriceData;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.hotel.models.item.group.OtherItemGroup;
import com.alvovo.travolution.passenger.models.BusPassenger;
import com.alvovo.travolution.product.models.Product;

import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusItem extends AbstractItem {

    @JsonProperty("arr")
    private String arrTime;

    @JsonProperty("dep")
    private String depTime;

    @JsonProperty("arrD")
    private String arrivalDate;

    @JsonProperty("depD")
    private String departureDate;

    @JsonProperty("DepartureCity")
    private String departureCity;

    @JsonProperty("jTm")
    private String journeyTime;

    @JsonProperty("bsOp")
    private String busOperatorName;

    @JsonProperty("bsTp")
    private String busTypeInfo;

    @JsonProperty("bsCond")
    private BusCondition busCondition;

    @JsonProperty("SupplierName")
    private String supplierName;

    @JsonProperty("src")
    private String busSource;

    /**
     * These Calendars have no JSON property of their own; they are set only through the arrDate
     * and depDate setters or from a Parcel.
     */
    private Calendar arrivalTime;
    private Calendar departureTime;

    @JsonProperty("dest")
    private String busDestination;

    @JsonProperty("DestinationCity")
    private String destinationCity;

    @JsonProperty("seatAvl")
    private String seatsAvailable;

    /**
     * Parses the string as milliseconds since the epoch, so "90000" sets a time 90 seconds after
     * it. Non-numeric or null input makes Long.parseLong throw NumberFormatException, and that
     * aborts deserialization.
     */
    @JsonSetter("arrDate")
    public void setArrivalTime(String arrTime) {
        long millis = Long.parseLong(arrTime);
        this.arrivalTime = Calendar.getInstance();
        this.arrivalTime.setTimeInMillis(millis);
    }

    @JsonSetter("depDate")
    public void setDepartureTime(String depTime) {
        long millis = Long.parseLong(depTime);
        this.departureTime = Calendar.getInstance();
        this.departureTime.setTimeInMillis(millis);
    }

    @JsonProperty("PriceDetails")
    private BusPriceData priceData;

    /**
     * No JSON key fills this field; it gets a value only when read back from a Parcel.
     */
    private BusSource busSourceApi;
    @JsonProperty("Passenger")
    private BusPassenger passengers;

    @JsonProperty("SourceBusStop")
    private BusStop sourceBusStop;

    @JsonProperty("DestinationBusStop")
    private BusStop destinationBusStop;

    @JsonProperty("SelectedSeats")
    private String seatsSelected;


    public BusItem() {
    }

    public BusStop getSourceBusStop() {
        return sourceBusStop;
    }

    public BusStop getDestinationBusStop() {
        return destinationBusStop;
    }


    public Calendar getArrivalTime() {
        return arrivalTime;
    }

    public Calendar getDepartureTime() {
        return departureTime;
    }

    public String getJourneyTime() {
        return journeyTime;
    }

    public String getBusSource() {
        return busSource;
    }

    public String getBusDestination() {
        return busDestination;
    }

    public String getSeatsAvailable() {
        return seatsAvailable;
    }

    public String getArrTime() {
        return arrTime;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getSeatsSelectedDiscription() {
        return seatsSelected;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getBusOperatorName() {
        return busOperatorName;
    }

    public String getBusTypeInfo() {
        return busTypeInfo;
    }

    public BusCondition getBusCondition() {
        return busCondition;
    }

    public BusSource getBusSourceApi() {
        return busSourceApi;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public BusPassenger getPassenger() {
        return passengers;
    }


    /************************************************************************************************/

    public BusPriceData getPriceData() {
        return priceData;
    }

    public void setPriceData(BusPriceData priceData) {
        this.priceData = priceData;
    }


    /**
     * Every bus item starts a fresh OtherItemGroup that holds only itself, tied to the given
     * grouper.
     */
    @Override
    public AbstractItemGroup createNewItemGroup(AbstractItemGrouper grouper) throws Exception {
        OtherItemGroup group = new OtherItemGroup(grouper);
        group.addItem(this);
        return group;
    }

    /**
     * The start time is the departure and the end time is the arrival; either is null until a
     * setter or Parcel sets it.
     */
    @Override
    public Calendar getStartTime() {
        return this.departureTime;
    }

    @Override
    public Calendar getEndTime() {
        return this.arrivalTime;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public String getItemDisplayString() {
        return null;
    }

    /**
     * Returns 0 for every argument, so any ordering treats all bus items as equal.
     */
    @Override
    public int compareTo(AbstractItem another) {
        return 0;
    }

    /**
     * Both amendable checks return false, whatever the amendment type.
     */
    @Override
    public boolean isAmendable() {
        return false;
    }

    @Override
    public boolean isAmendable(AmendmentType amendmentType) {
        return false;
    }

    @Override
    public Product getType() {
        return Product.BUS;
    }

    public String getBusInfo() {

        StringBuilder sbuilder = new StringBuilder();

        return sbuilder.toString();
    }

    /******************************************************************************************************/
    /*Parcelable*/

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusItem> CREATOR = new Creator<BusItem>() {
        @Override
        public BusItem createFromParcel(Parcel source) {
            return new BusItem(source);
        }

        @Override
        public BusItem[] newArray(int size) {
            return new BusItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null time is written as -1, which the reader restores as null.
        if(arrivalTime != null){
            dest.writeLong(arrivalTime.getTimeInMillis());
        }
        else{
            dest.writeLong(-1L);
        }
        if(departureTime != null){
            dest.writeLong(departureTime.getTimeInMillis());
        }
        else{
            dest.writeLong(-1L);
        }
        dest.writeString(arrivalDate);
        dest.writeString(departureDate);
        dest.writeString(departureCity);
        dest.writeString(journeyTime);
        dest.writeString(busOperatorName);
        dest.writeString(busTypeInfo);
        // Enums are stored by ordinal, with -1 for null. Reordering the constants changes what
        // parcelled values mean: NONAC is currently 1, and the reader indexes values() with that
        // number.
        dest.writeInt(busCondition==null? -1 : busCondition.ordinal());
        dest.writeString(supplierName);
        dest.writeString(busSource);
        dest.writeString(busDestination);
        dest.writeString(destinationCity);
        dest.writeString(seatsAvailable);
        // Parcelable members are written with the same flags; the reader restores each one with
        // its own class's loader.
        dest.writeParcelable(priceData,flags);
        dest.writeInt(busSourceApi!=null? busSourceApi.ordinal() : -1);
        dest.writeParcelable(passengers, flags);
        // BusStop is not Parcelable, so the stops go through Java serialization.
        dest.writeSerializable(sourceBusStop);
        dest.writeSerializable(destinationBusStop);
        dest.writeString(seatsSelected);




    }


    /**
     * Reads fields in the same order writeToParcel wrote them. Any mismatch would shift every
     * later field and misread the rest of the parcel.
     */
    public BusItem(Parcel in) {
        long time = in.readLong();
        // Only positive values count as set, so the -1 written for null comes back as null, and so
        // does a stored time of exactly 0.
        if(time>0) {
            arrivalTime = Calendar.getInstance();
            arrivalTime.setTimeInMillis(time);
        }
        time = in.readLong();
        if(time>0) {
            departureTime = Calendar.getInstance();
            departureTime.setTimeInMillis(time);
            departureTime.getTime();
        }
        arrivalDate = in.readString();
        departureDate = in.readString();
        departureCity = in.readString();
        journeyTime = in.readString();
        busOperatorName = in.readString();
        busTypeInfo = in.readString();
        int ordinal = in.readInt();
        // The ordinal indexes values() directly; -1 restores null.
        busCondition = ordinal==-1? null : BusCondition.values()[ordinal];
        supplierName = in.readString();
        busSource = in.readString();
        busDestination = in.readString();
        destinationCity = in.readString();
        seatsAvailable = in.readString();
        priceData = in.readParcelable(BusPriceData.class.getClassLoader());
        ordinal = in.readInt();
        busSourceApi = ordinal==-1? null : BusSource.values()[ordinal];
        passengers = in.readParcelable(BusPassenger.class.getClassLoader());
        // A null stop written by the writer reads back as null, and the cast to BusStop then
        // passes.
        sourceBusStop = (BusStop) in.readSerializable();
        destinationBusStop = (BusStop) in.readSerializable();
        seatsSelected = in.readString();

    }

}
