/*
 * Holds the car-specific price breakdown (allowances, booking fee, tax, and extra-kilometre and
 * extra-hour rates and charges), filled by Jackson from capitalised JSON keys with unknown keys
 * ignored. It also moves between Android components as a Parcelable. The superclass's parcel data
 * comes first, then the eight int fields in a fixed order shared by writeToParcel and the Parcel
 * constructor.
 */
package com.alvovo.travolution.car.models.pricing;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarPriceData extends AbstractPriceData {
    /**
     * Fixed serialization id, so changing the fields does not by itself alter the id used for Java
     * serialization.
     */
    private static final long serialVersionUID = -6312573074187034154L;
    @JsonProperty("DriverAllowance")
    public int driverAllowance;
    @JsonProperty("NightAllowance")
    private int nightAllowance;
    @JsonProperty("BookingFee")
    private int bookingFee;
    @JsonProperty("Tax")
    private int tax;
    @JsonProperty("ExtraKilometerRate")
    private int extraKilometerRate;
    @JsonProperty("ExtraKilometerCharges")
    private int extraKilometerCharges;
    @JsonProperty("ExtraHourRate")
    private int extraHourRate;
    @JsonProperty("ExtraHourCharges")
    private int extraHourCharges;

    /**
     * Always reports the car product, whatever the field values are.
     */
    @Override
    public Product getType() {
        return Product.CAR;
    }

    /**
     * The superclass writes first, then the ints in alphabetical field order; the Parcel
     * constructor must read them in exactly this sequence or every value shifts into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.bookingFee);
        dest.writeInt(this.driverAllowance);
        dest.writeInt(this.extraHourCharges);
        dest.writeInt(this.extraHourRate);
        dest.writeInt(this.extraKilometerCharges);
        dest.writeInt(this.extraKilometerRate);
        dest.writeInt(this.nightAllowance);
        dest.writeInt(this.tax);
    }

    public CarPriceData() {
    }

  /**
   * Zero means the parcel carries no file descriptors or other special objects.
   */
  @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Expects the parcel positioned at the superclass's data, mirroring writeToParcel field for
     * field.
     */
    public CarPriceData(Parcel in) {
        super(in);
        this.bookingFee = in.readInt();
        this.driverAllowance = in.readInt();
        this.extraHourCharges = in.readInt();
        this.extraHourRate = in.readInt();
        this.extraKilometerCharges = in.readInt();
        this.extraKilometerRate = in.readInt();
        this.nightAllowance = in.readInt();
        this.tax = in.readInt();
    }

    /**
     * The Parcel constructor is called only after one string has been consumed, so it starts at
     * the superclass's data.
     */
    public static final Parcelable.Creator<CarPriceData> CREATOR = new Parcelable.Creator<CarPriceData>() {
        @Override
        public CarPriceData createFromParcel(Parcel source) {
            // Discard the leading string before reading the price data
            source.readString();
            return new CarPriceData(source);
        }

        @Override
        public CarPriceData[] newArray(int size) {
            return new CarPriceData[size];
        }
    };
}
