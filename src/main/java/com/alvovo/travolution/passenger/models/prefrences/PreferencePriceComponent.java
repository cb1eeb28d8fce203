/*
 * Holds the fee breakdown attached to a passenger preference: an extra charge, the service tax on
 * it, and a list of payment fee elements, mapped from JSON keys and carried across components as a
 * parcel. The no-arg constructor zeroes both amounts and creates an empty list, so a component
 * made that way returns a non-null list. There are no setters; values come only from JSON, the
 * constructor or a parcel.
 */
package com.alvovo.travolution.passenger.models.prefrences;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;

import java.util.ArrayList;
import java.util.List;

public class PreferencePriceComponent implements Parcelable {

    @JsonProperty("ExtraChrgFee")
    private double extraChargeFee;

    @JsonProperty("STaxOnExtraChrgFee")
    private double serviceTaxOnExtraChrgFee;

    @JsonProperty("PaymentFee")
    private List<PaymentFeeElementModal> paymentFeeElemList;

    public PreferencePriceComponent(){
        extraChargeFee = 0;
        serviceTaxOnExtraChrgFee = 0;
        paymentFeeElemList = new ArrayList<>();
    }

    protected PreferencePriceComponent(Parcel in) {
        extraChargeFee = in.readDouble();
        serviceTaxOnExtraChrgFee = in.readDouble();
        // createTypedArrayList rebuilds the list that writeTypedList wrote, using the element
        // CREATOR. Both doubles must be read first, in the order they were written, or every later
        // value shifts.
        paymentFeeElemList = in.createTypedArrayList(PaymentFeeElementModal.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(extraChargeFee);
        dest.writeDouble(serviceTaxOnExtraChrgFee);
        dest.writeTypedList(paymentFeeElemList);
    }

    public static final Creator<PreferencePriceComponent> CREATOR = new Creator<PreferencePriceComponent>() {
        @Override
        public PreferencePriceComponent createFromParcel(Parcel in) {
            return new PreferencePriceComponent(in);
        }

        @Override
        public PreferencePriceComponent[] newArray(int size) {
            return new PreferencePriceComponent[size];
        }
    };

    public double getExtraChargeFee() {
        return extraChargeFee;
    }

    public double getServiceTaxOnExtraChrgFee() {
        return serviceTaxOnExtraChrgFee;
    }

    public List<PaymentFeeElementModal> getPaymentFeeElemList() {
        return paymentFeeElemList;
    }
    
    
    
}
