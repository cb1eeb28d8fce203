/*
 * Holds price data for the visa product and has no fields of its own. Parcelling is passed
 * entirely to AbstractPriceData, and getType reports VISA.
 */
package com.alvovo.travolution.visa.models.pricing;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;

public class VisaPriceData extends AbstractPriceData {

	@Override
	public Product getType() {
		return Product.VISA;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	public VisaPriceData() {
	}
	
	/**
	 * Passes the parcel straight to the parent, so a caller outside CREATOR must first read off
	 * the type string that CREATOR skips.
	 */
	public VisaPriceData(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<VisaPriceData> CREATOR = new Parcelable.Creator<VisaPriceData>() {
		// Skips the leading type string so that super(parcel) starts reading after it.
		public VisaPriceData createFromParcel(Parcel in) {
			in.readString();
			return new VisaPriceData(in);
		}

		public VisaPriceData[] newArray(int size) {
			return new VisaPriceData[size];
		}
	};

}
