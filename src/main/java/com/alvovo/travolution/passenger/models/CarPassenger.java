/*
 * Holds one car-booking passenger, filled from JSON by Jackson with unknown keys skipped and
 * passed between Android components as a Parcelable. writeToParcel writes the Passenger fields
 * through super, then this class's six strings and the price object in a fixed order. The Parcel
 * constructor reads them back in that same order, and CREATOR rebuilds instances through it.
 * getType reports Product.CAR, which marks the passenger as belonging to the car product.
 */
package com.alvovo.travolution.passenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.car.models.pricing.CarPriceData;
import com.alvovo.travolution.product.models.Product;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarPassenger extends Passenger {
    @JsonProperty("ProvisionalId")
    private String provisionalId;
    @JsonProperty("BookingId")
    private String bookingConfirmationId;
    @JsonProperty("DriverName")
    private String driverName;
    @JsonProperty("DriverMobile")
    private String driverMobile;
    @JsonProperty("CarNumber")
    private String plateNumber;
    @JsonProperty("PaxContactNumber")
    private String contactNo;
    /**
     * Has no private modifier, unlike the other fields, so code in this package can read or assign
     * it directly.
     */
    @JsonProperty("PriceInfo")
    CarPriceData paxPriceDetails;

    public CarPassenger() {
    }

    public CarPassenger(PaxType paxType) {
        super(paxType);
    }

    public String getProvisionalId() {
        return provisionalId;
    }

    public String getBookingConfirmationId() {
        return bookingConfirmationId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getContactNo() {
        return contactNo;
    }

    /**
     * Overrides the Passenger accessor so callers holding a CarPassenger get CarPriceData without
     * a cast.
     */
    @Override
    public CarPriceData getPaxPriceDetails() {
        return paxPriceDetails;
    }

    @Override
    public Product getType() {
        return Product.CAR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must come first because the Parcel constructor calls super(in)
        // before reading anything else; swapping this order would shift every read that follows.
        super.writeToParcel(dest, flags);
        dest.writeString(this.provisionalId);
        dest.writeString(this.bookingConfirmationId);
        dest.writeString(this.driverName);
        dest.writeString(this.driverMobile);
        dest.writeString(this.plateNumber);
        dest.writeString(this.contactNo);
        // writeParcelable also records the class name, so a null price is allowed and reads back
        // as null.
        dest.writeParcelable(this.paxPriceDetails, flags);
    }

    protected CarPassenger(Parcel in) {
        super(in);
        this.provisionalId = in.readString();
        this.bookingConfirmationId = in.readString();
        this.driverName = in.readString();
        this.driverMobile = in.readString();
        this.plateNumber = in.readString();
        this.contactNo = in.readString();
        // The loader of CarPriceData is passed so the class named in the parcel can be found when
        // it is rebuilt.
        this.paxPriceDetails = in.readParcelable(CarPriceData.class.getClassLoader());
    }

    /**
     * Android looks up a static field named exactly CREATOR to unparcel this type;
     * createFromParcel hands the whole parcel to the protected constructor.
     */
    public static final Parcelable.Creator<CarPassenger> CREATOR = new Parcelable.Creator<CarPassenger>() {
        @Override
        public CarPassenger createFromParcel(Parcel source) {
            return new CarPassenger(source);
        }

        @Override
        public CarPassenger[] newArray(int size) {
            return new CarPassenger[size];
        }
    };
}
