/*
 * Carries a visa search, keyed by the destination country, through JSON and Android parcels. The
 * country is parcelled together with the inherited query fields: writeToParcel writes them and the
 * protected Parcel constructor reads them back in the same order. The start, end and departure
 * times and the summary and JSON methods return null. The unique key and the info string come from
 * the country.
 */
package com.alvovo.travolution.visa.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class VisaSearchQuery extends AbstractSearchQuery {

	private static final long serialVersionUID = 8101238556389546028L;

	@JsonProperty("Country")
	private Location country;

	public VisaSearchQuery() {}

	public Location getCountry() {
		return country;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(country, flags);
		// Enums are written as ordinals, with -1 for null. The constructor indexes values() with
		// them, so the order of the Product and TravelType constants must match between writer and
		// reader.
		dest.writeInt(queryType == null ? -1 : queryType.ordinal());
		dest.writeString(searchId);
		dest.writeInt(travelType != null ? travelType.ordinal() : -1);
		dest.writeInt(billingEntityId);
		dest.writeInt(customCodeForApprovalId);
		dest.writeInt(tripSearchQueryRefId);
		// The personal-booking flag is a single byte, and the reader treats any nonzero value as
		// true.
		dest.writeByte(isPersonalBooking ? (byte) 1 : (byte) 0);
	}

	protected VisaSearchQuery(Parcel in) {
		country = (Location) in.readParcelable(Location.class
				.getClassLoader());
		int tmpQueryType = in.readInt();
		queryType = tmpQueryType == -1 ? null : Product.values()[tmpQueryType];
		searchId = in.readString();
		int tmpTravelType = in.readInt();
		travelType = tmpTravelType != -1 ? TravelType.values()[tmpTravelType] : null;

		billingEntityId = in.readInt();
		customCodeForApprovalId = in.readInt();
		tripSearchQueryRefId = in.readInt();
		isPersonalBooking = in.readByte() != 0;
	}

	@Override
	public Calendar getStartTime() {
		return null;
	}

	@Override
	public Calendar getEndTime() {
		return null;
	}

	@Override
	public Calendar getFirstDepartureTime() {
		return null;
	}

	@Override
	public String getSummary() {
		return null;
	}

	public static final Parcelable.Creator<VisaSearchQuery> CREATOR = new Parcelable.Creator<VisaSearchQuery>() {
		public VisaSearchQuery createFromParcel(Parcel source) {
			return new VisaSearchQuery(source);
		}

		public VisaSearchQuery[] newArray(int size) {
			return new VisaSearchQuery[size];
		}
	};

	@Override
	public String getSearchQueryUniqueKey() {
		// The key is the country's location id as a string, so id 42 gives "42". A null country
		// throws NullPointerException here, and getSearchQueryInfo does the same.
		return "" + country.getLocationId();
	}

	@Override
	public boolean isValidSearchQuery() {
		// Every query counts as valid, whatever its country.
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return null;
	}

	@Override
	public String getSearchQueryInfo() {
		return this.country.getName();
	}

}
