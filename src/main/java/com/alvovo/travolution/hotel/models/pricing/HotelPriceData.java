/*
 * Carries hotel pricing on top of the shared price data: extra guest charges, a total tax amount
 * and a list of per-day prices, readable from JSON and passed between Android components as a
 * Parcelable. writeToParcel writes the parent's fields and then the three hotel fields, and the
 * Parcel constructor reads them back in that same order. The CREATOR first discards one leading
 * string before calling that constructor.
 */
package com.alvovo.travolution.hotel.models.pricing;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.common.models.Money;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Maintains details about hotel price of rooms and extra charges.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelPriceData extends AbstractPriceData implements Serializable{



    /**
     * Extra guest charges
     */
    @JsonProperty("ExtraGuestGharges")
    private Money extraGuestCharges;

    public Money getExtraGuestCharges() {
        return extraGuestCharges;
    }

    public void setExtraGuestCharges(final Money extraGuestCharges) {
        this.extraGuestCharges = extraGuestCharges;
    }

    /**
     * Prices for the entire stay
     */
    @JsonProperty("DayWisePrices")
    private ArrayList<Money> dayWisePrices;

    /**
     * Starts with zero tax and an empty day-wise list, so callers can read or append without a
     * null check; extra guest charges stay null until set.
     */
    public HotelPriceData() {
        totaltaxCharges = new Money(0.0);
        dayWisePrices = new ArrayList<>();
    }

    public ArrayList<Money> getDayWisePrices() {
        return dayWisePrices;
    }

    public void setDayWisePrices(ArrayList<Money> dayWisePrices) {
        this.dayWisePrices = dayWisePrices;
    }

    /**
     *  TotalTaxCharges
     */
    private Money totaltaxCharges;



    public Money getTotaltaxCharges() {
        return totaltaxCharges;
    }

    public void setTotaltaxCharges(Money totaltaxCharges) {
        this.totaltaxCharges = totaltaxCharges;
    }


    @Override
    public Product getType() {
        return Product.HOTEL;
    }

    public static final Parcelable.Creator<HotelPriceData> CREATOR = new Parcelable.Creator<HotelPriceData>() {
        @Override
        public HotelPriceData createFromParcel(Parcel parcel) {
            // One string sits ahead of the object's fields in the parcel and must be consumed
            // first, or every later read would be shifted.
            parcel.readString(); //Throwaway for class name
            return new HotelPriceData(parcel);
        }

        @Override
        public HotelPriceData[] newArray(int mSize) {
            return new HotelPriceData[mSize];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Field order here must match the reads in HotelPriceData(Parcel); a null Money is written
        // as a null parcelable and read back as null.
        dest.writeParcelable(extraGuestCharges, flags);

        //writing TotalTaxCharges to parcable object
        dest.writeParcelable(totaltaxCharges,flags);

        //writing DayWise Prices to parcable object
        dest.writeTypedList(dayWisePrices);
    }

    public HotelPriceData(Parcel in) {
        super(in);

        extraGuestCharges = in.readParcelable(Money.class.getClassLoader());

        //reading TotalTaxCharges to parcable object
        totaltaxCharges = in.readParcelable(Money.class.getClassLoader());

        //reading DayWise Prices to parcable object
        dayWisePrices = in.createTypedArrayList(Money.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
