/*
 * Describes a bus search by source city, destination city and departure date, and sets queryType
 * to Product.BUS on construction. It gives a display line for the search and a key that identifies
 * it. It travels between Android components as a Parcel. writeToParcel does not call the parent,
 * so the parent's query type, search id, travel type, billing and approval ids, trip reference and
 * personal-booking flag are written and read here. writeToParcel and the Parcel constructor must
 * keep the same order.
 */
package com.alvovo.travolution.bus.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;
import com.alvovo.utility.DateUtility;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class BusSearchQuery extends AbstractSearchQuery {
    @JsonProperty("SourceCity")
    private Location sourceCityLocation;

    @JsonProperty("DestinationCity")
    private Location destinationCityLocation;

    @JsonProperty("DepartureDate")
    private Calendar departureDate;

    public BusSearchQuery() {
        super();
        queryType = Product.BUS;
    }

    public Location getSourceCityLocation() {
        return sourceCityLocation;
    }

    public Location getDestinationCityLocation() {
        return destinationCityLocation;
    }

    public Calendar getDepartureDate() {
        return departureDate;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }

    /**
     * The key is built from the source city id and the destination city id, separated by "_";
     * the date is not part of it. It throws NullPointerException if no source city is set.
     */
    @Override
    public String getSearchQueryUniqueKey() {
        // For example, source id 12 and destination id 40 give "12_40", and a missing destination
        // gives "12_".
        return sourceCityLocation.getLocationId() + "_"
                + (destinationCityLocation == null ? "" : destinationCityLocation.getLocationId() + "");
    }

    @Override
    public boolean isValidSearchQuery() {
        return true;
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
    public String getSearchQueryInfo() {
        // Produces text of the form "<source name> to <destination name> on <date>", with the date
        // formatted by DateUtility.getDateInDDMMM. Both locations are dereferenced, so both must
        // be set.
        return sourceCityLocation.getName() + " to " + destinationCityLocation.getName() + " on " + DateUtility.getDateInDDMMM(departureDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sourceCityLocation, flags);
        dest.writeParcelable(this.destinationCityLocation, flags);
        // The Calendar goes in as a Serializable object, so its time zone travels with it; reading
        // casts it straight back.
        dest.writeSerializable(this.departureDate);
        // Enums are stored as ordinals, with -1 for null. Reordering the Product or TravelType
        // constants would make existing parcels decode to a different value.
        dest.writeInt(this.queryType == null ? -1 : this.queryType.ordinal());
        dest.writeString(this.searchId);

        dest.writeInt(this.travelType != null ? this.travelType.ordinal() : -1);

        dest.writeInt(this.billingEntityId);
        dest.writeInt(this.customCodeForApprovalId);
        dest.writeInt(this.tripSearchQueryRefId);
        // The boolean is sent as one byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(this.isPersonalBooking ? (byte) 1 : (byte) 0);
    }


    protected BusSearchQuery(Parcel in) {
        this.sourceCityLocation = in.readParcelable(Location.class.getClassLoader());
        this.destinationCityLocation = in.readParcelable(Location.class.getClassLoader());
        this.departureDate = (Calendar) in.readSerializable();

        int tmpQueryType = in.readInt();
        // The ordinal indexes values() directly, so -1 restores null, and any other number must
        // lie within the enum's range.
        this.queryType = tmpQueryType == -1 ? null : Product.values()[tmpQueryType];
        this.searchId = in.readString();
        int tmpTravelType = in.readInt();
        this.travelType = tmpTravelType == -1 ? null : TravelType.values()[tmpTravelType];
        this.billingEntityId = in.readInt();
        this.customCodeForApprovalId = in.readInt();
        this.tripSearchQueryRefId = in.readInt();
        this.isPersonalBooking = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BusSearchQuery> CREATOR = new Parcelable.Creator<BusSearchQuery>() {
        public BusSearchQuery createFromParcel(Parcel source) {
            return new BusSearchQuery(source);
        }

        public BusSearchQuery[] newArray(int size) {
            return new BusSearchQuery[size];
        }
    };
}
