/*
 * Price data for an insurance product: it reports Product.INSURANCE as its type and leaves every
 * parceled field to AbstractPriceData, adding only a CREATOR that consumes the leading type
 * string.
 */
package com.alvovo.travolution.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;

public class InsurancePriceData extends AbstractPriceData{

	public InsurancePriceData() {
	}
	@Override
	public Product getType() {
		return Product.INSURANCE;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	/**
	 * Expects the parcel to be positioned just after the type string, as CREATOR leaves it; given
	 * a parcel still holding that string, it would read the string as a field.
	 */
	public InsurancePriceData(Parcel parcel) {
		super(parcel);
	}
	
	/**
	 * Discards the leading type string before the constructor reads the rest through
	 * super(parcel). AbstractPriceData.writeToParcel writes that string ahead of its fields.
	 */
	public static final Parcelable.Creator<InsurancePriceData> CREATOR = new Parcelable.Creator<InsurancePriceData>() {
		@Override
		public InsurancePriceData createFromParcel(Parcel source) {
			source.readString();
			
			return new InsurancePriceData(source);
		}

		@Override
		public InsurancePriceData[] newArray(int size) {
			return new InsurancePriceData[size];
		}

	};
}
