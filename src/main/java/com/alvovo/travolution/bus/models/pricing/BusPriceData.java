/*
 * Bus price data that reports Product.BUS as its product type and leaves every stored value to the
 * parent class. Writing calls the parent unchanged, and the creator builds instances through the
 * parent's Parcel constructor once the parcel has been moved past one string.
 */
package com.alvovo.travolution.bus.models.pricing;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;

public class BusPriceData extends AbstractPriceData{

    @Override
    public Product getType() {
        return Product.BUS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing bus-specific is added, so the parcel layout is entirely the parent's.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<BusPriceData> CREATOR = new Parcelable.Creator<BusPriceData>() {
        public BusPriceData createFromParcel(Parcel in) {
            // Discard the leading string before reading the price data
            in.readString();
            return new BusPriceData(in);
        }

        public BusPriceData[] newArray(int size) {
            return new BusPriceData[size];
        }
    };

    public BusPriceData() {
    }

    public BusPriceData(final Parcel in) {
        super(in);
    }
}
