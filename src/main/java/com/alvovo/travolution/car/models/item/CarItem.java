/*
 * Represents a car as a cart item. Jackson fills it from JSON, and it meets the AbstractItem
 * contract by reporting the CAR product type, its start and end times and the group it belongs in.
 * Each call to createNewItemGroup puts the car into a new OtherItemGroup, and car items never
 * allow amendment of any type. It travels between Android components as a Parcel holding the
 * AbstractItem fields followed by this class's fields in a fixed order that writeToParcel and the
 * Parcel constructor must share.
 */
package com.alvovo.travolution.car.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.car.models.pricing.CarPriceData;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.hotel.models.item.group.OtherItemGroup;
import com.alvovo.travolution.passenger.models.CarPassenger;
import com.alvovo.travolution.product.models.Product;

import java.util.Calendar;

/**
 * Extra JSON keys are ignored instead of making the whole item fail to parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarItem extends AbstractItem {

    @JsonProperty("SelectedCarServiceCodes")
    private String[] selectedCarServiceCodes;

    @JsonProperty("CarImageUrl")
    private String carImageUrl;

    @JsonProperty("CarSourceId")
    private int carSourceId;

    @JsonProperty("CarTypeId")
    public String carTypeId;

    @JsonProperty("CategoryId")
    private String categoryId;

    @JsonProperty("DropAddress")
    private String dropAddress;

    @JsonProperty("InternalGrade")
    private int internalGrade;

    /**
     * Kept as the raw JSON string rather than a boolean, and passed through the Parcel as a
     * string.
     */
    @JsonProperty("IsFemaleChauffeur")
    private String isFemaleChauffeur;

    @JsonProperty("ItemType")
    private String itemType;

    @JsonProperty("PickupAddress")
    private String pickupAddress;

    @JsonProperty("PriceDetails")
    private CarPriceData priceDetails;

    @JsonProperty("SupplierId")
    private int supplierId;

    @JsonProperty("SupplierImage")
    private String supplierImage;

    @JsonProperty("SupplierRating")
    private int supplierRating;

    @JsonProperty("TravelType")
    private String travelType;

    @JsonProperty("Passenger")
    private CarPassenger passenger;

    /**
     * Jackson fills these Calendar values from JSON; in a Parcel they travel as Serializable
     * objects.
     */
    @JsonProperty("StartTime")
    private Calendar startTime;

    @JsonProperty("EndTime")
    private Calendar endTime;

    @JsonProperty("CarTypeName")
    public String carTypeName;

    @JsonProperty("CategoryName")
    private String categoryName;


    private static final long serialVersionUID = -8581728060265075053L;

    public String getCarTypeId() {
        return carTypeId;
    }


    public String getDropAddress() {
        return dropAddress;
    }

    public int getInternalGrade() {
        return internalGrade;
    }

    public String getItemType() {
        return itemType;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String[] getSelectedCarServiceCodes() {
        return selectedCarServiceCodes;
    }

    public String getSupplierImage() {
        return supplierImage;
    }

    public int getSupplierRating() {
        return supplierRating;
    }

    public String getIsFemaleChauffeur() {
        return isFemaleChauffeur;
    }

    public CarPriceData getPriceDetails() {
        return priceDetails;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public CarItem() {

    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }
    public int getCarSourceId() {
        return carSourceId;
    }


    public String getTravelType() {
        return travelType;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public String getItemDisplayString() {
        return null;
    }

    /**
     * Creates a fresh OtherItemGroup from the given grouper and adds this item to it, so the
     * caller always gets a new group rather than an existing one. Exceptions from OtherItemGroup
     * or addItem pass straight to the caller.
     */
    @Override
    public AbstractItemGroup createNewItemGroup(AbstractItemGrouper grouper) throws Exception {
        OtherItemGroup group = new OtherItemGroup(grouper);
        group.addItem(this);
        return group;
    }

    @Override
    public Calendar getStartTime() {
        return startTime;
    }

    @Override
    public Calendar getEndTime() {
        return endTime;
    }

    /**
     * Both overloads return false, so no amendment is offered for a car item whatever the
     * amendment type.
     */
    @Override
    public boolean isAmendable() {
        return false;
    }

    @Override
    public boolean isAmendable(AmendmentType amendmentType) {
        return false;
    }

    public String getCarImageUrl() {
        return carImageUrl;
    }

    @Override
    public Product getType() {
        return Product.CAR;
    }

    public static final Parcelable.Creator<CarItem> CREATOR = new Parcelable.Creator<CarItem>() {
        @Override
        public CarItem createFromParcel(Parcel source) {
            return new CarItem(source);
        }

        @Override
        public CarItem[] newArray(int size) {
            return new CarItem[size];
        }
    };

    /**
     * Returns 0 for any other item, so this method never puts one item ahead of another.
     */
    @Override
    public int compareTo(AbstractItem another) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The AbstractItem fields must go first because the Parcel constructor calls super(in)
        // before reading anything declared here.
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.selectedCarServiceCodes);
        dest.writeString(this.carImageUrl);
        dest.writeInt(this.carSourceId);
        dest.writeString(this.carTypeId);
        dest.writeString(this.categoryId);
        dest.writeString(this.dropAddress);
        dest.writeInt(this.internalGrade);
        dest.writeString(this.isFemaleChauffeur);
        dest.writeString(this.itemType);
        dest.writeString(this.pickupAddress);
        // writeParcelable also records the class name, so the reading side needs a class loader; a
        // null price or passenger is written as null and read back as null.
        dest.writeParcelable(this.priceDetails, flags);
        dest.writeInt(this.supplierId);
        dest.writeString(this.supplierImage);
        dest.writeInt(this.supplierRating);
        dest.writeString(this.travelType);
        dest.writeParcelable(this.passenger, flags);
        // Calendars go through Java serialization, and the casts in the constructor expect
        // Calendar objects back in this same order.
        dest.writeSerializable(this.startTime);
        dest.writeSerializable(this.endTime);
        dest.writeString(this.carTypeName);
        dest.writeString(this.categoryName);
    }

    /**
     * Rebuilds the item by reading in the same order writeToParcel writes, so an extra, missing or
     * reordered read misaligns every field after it. Nested Parcelables are loaded with the class
     * loaders of CarPriceData and CarPassenger.
     */
    protected CarItem(Parcel in) {
        super(in);
        this.selectedCarServiceCodes = in.createStringArray();
        this.carImageUrl = in.readString();
        this.carSourceId = in.readInt();
        this.carTypeId = in.readString();
        this.categoryId = in.readString();
        this.dropAddress = in.readString();
        this.internalGrade = in.readInt();
        this.isFemaleChauffeur = in.readString();
        this.itemType = in.readString();
        this.pickupAddress = in.readString();
        this.priceDetails = in.readParcelable(CarPriceData.class.getClassLoader());
        this.supplierId = in.readInt();
        this.supplierImage = in.readString();
        this.supplierRating = in.readInt();
        this.travelType = in.readString();
        this.passenger = in.readParcelable(CarPassenger.class.getClassLoader());
        this.startTime = (Calendar) in.readSerializable();
        this.endTime = (Calendar) in.readSerializable();
        this.carTypeName = in.readString();
        this.categoryName = in.readString();
    }

    public CarPassenger getPassenger() {
        return passenger;
    }

}
