/*
 * Holds the bus-specific part of a passenger: PNRs, ticket and seat number, lady-seat and seater
 * flags and a bus price object, all filled from JSON and exposed only through getters. Parcel
 * writing and reading follow one fixed field order after the superclass data.
 */
package com.alvovo.travolution.passenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.travolution.bus.models.pricing.BusPriceData;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.ResourceUtility;

public class BusPassenger extends Passenger implements Parcelable {

    @JsonProperty("CrsPnr")
    private String crsPNR;
    @JsonProperty("BusPnr")
    private String busPNR;
    @JsonProperty("EticketNumber")
    private String ticketNumber;
    @JsonProperty("SeatNo")
    private String seatNumber;
    @JsonProperty("IsLadySeat")
    private boolean isLadySeat;
    @JsonProperty("isSeater")
    private boolean isSeater;
    /**
     * Its own price field, which getPaxPriceDetails returns with the narrower BusPriceData type.
     */
    @JsonProperty("PriceInfo")
    private BusPriceData paxPriceDetails;

    public BusPassenger() {
    }

    public BusPassenger(PaxType paxType){
        super(paxType);
    }

    public String getCrsPNR() {
        return crsPNR;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public boolean isLadySeat() {
        return isLadySeat;
    }

    public boolean isSeater() {
        return isSeater;
    }

    @Override
    public BusPriceData getPaxPriceDetails() {
        return paxPriceDetails;
    }

    /**
     * Chooses the seater text when isSeater is true and the sleeper text otherwise, read from
     * string resources.
     */
    public String getSeatDescription(){
        return ResourceUtility.getString(isSeater ? R.string.txtSeaterSeat: R.string.txtSleeperSeat);
    }

    public String getBusPNR() {
        return busPNR;
    }

    @Override
    public Product getType() {
        return Product.BUS;
    }



    /**
     * Each field is written in exactly the order the Parcel constructor reads it; the two flags go
     * as single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.crsPNR);
        dest.writeString(this.busPNR);
        dest.writeString(this.ticketNumber);
        dest.writeString(this.seatNumber);
        dest.writeByte(this.isLadySeat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSeater ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.paxPriceDetails, flags);
    }

    protected BusPassenger(Parcel in) {
        super(in);
        this.crsPNR = in.readString();
        this.busPNR = in.readString();
        this.ticketNumber = in.readString();
        this.seatNumber = in.readString();
        this.isLadySeat = in.readByte() != 0;
        this.isSeater = in.readByte() != 0;
        // Uses BusPriceData's class loader so the price object can be rebuilt from the parcel.
        this.paxPriceDetails = in.readParcelable(BusPriceData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BusPassenger> CREATOR = new Parcelable.Creator<BusPassenger>() {
        @Override
        public BusPassenger createFromParcel(Parcel source) {
            return new BusPassenger(source);
        }

        @Override
        public BusPassenger[] newArray(int size) {
            return new BusPassenger[size];
        }
    };
}
