/*
 * Lists the insurance providers as constants that pair a numeric sourceId, a display-name string
 * resource, a domestic flag and a drawable id, and maps ids back to constants. Jackson and the
 * Parcel creator both turn an int into a constant through deserialize, so JSON and this enum's own
 * parcels carry the sourceId rather than the ordinal. Domestic and international variants share
 * one name resource, so both show the same name.
 */
package com.alvovo.travolution.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

public enum InsuranceSource implements Parcelable {
	BAJAJ_ALLIANZ(1, R.string.source_bajaj, true, R.drawable.ic_bajaj),
	BAJAJ_ALLIANZ_INTERNATIONAL(5, R.string.source_bajaj, false, 0),
	TATA_AIG(2, R.string.source_tata, true, R.drawable.ic_tata_aig),
	TATA_AIG_OVERSEAS(7, R.string.source_tata, false, R.drawable.ic_tata_aig),
	RELIANCE(3, R.string.source_reliance, true, R.drawable.ic_reliance),
	RELIANCE_OVERSEAS(4, R.string.source_reliance, false, R.drawable.ic_reliance),
	TRAWELL_TAG_DOMESTIC(8, R.string.source_trawell, true, R.drawable.ic_tata_aig),
	TRAWELL_TAG_INTERNATIONAL(9, R.string.source_trawell, false, 0),
	ICICI_LOMBARD_DOMESTIC(10, R.string.source_icici, true, R.drawable.ic_icici_lombard),
	ICICI_LOMBARD_INTERNATIONAL(11, R.string.source_icici, false, R.drawable.ic_icici_lombard),
	;
	
	private int sourceId;
	/**
	 * Holds a string resource id, not text; getSourceName resolves it through ResourceUtility on
	 * each call.
	 */
	private int sourceName;
	private boolean isDomestic;
	/**
	 * Zero for BAJAJ_ALLIANZ_INTERNATIONAL and TRAWELL_TAG_INTERNATIONAL, and zero is not a valid
	 * Android resource id.
	 */
	private int imageId;
	
	private InsuranceSource(int sourceId, int sourceName, boolean isDomestic, int imageId) {
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.isDomestic = isDomestic;
		this.imageId = imageId;
	}
	
	public int getSourceId() {
		return sourceId;
	}
	
	public String getSourceName() {
		return ResourceUtility.getString(sourceName);
	}
	
	public boolean isDomestic() {
		return isDomestic;
	}
	
	public int getImageId() {
		return imageId;
	}
	
	@JsonCreator
	public static InsuranceSource deserialize(int sourceId) {
		for(InsuranceSource source: values()) {
			if(source.getSourceId() == sourceId) {
				return source;
			}
		}
		return null;
	}

	
	/********************************************************** parceble ********************************************************/
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getSourceId());
	}

	public static final Parcelable.Creator<InsuranceSource> CREATOR = new Parcelable.Creator<InsuranceSource>() {

		@Override
		public InsuranceSource createFromParcel(Parcel source) {
			return InsuranceSource.deserialize(source.readInt());
		}

		@Override
		public InsuranceSource[] newArray(int size) {
			return new InsuranceSource[size];
		}
	};
}
