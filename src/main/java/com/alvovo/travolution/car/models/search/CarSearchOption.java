/*
 * Holds one car option from a search response, bound by Jackson from the TotalPrice, wfn,
 * CarDetails, Category and Type keys, with unknown keys ignored. It moves between Android
 * components as a Parcelable. Jackson creates instances through the no-argument constructor and
 * sets the annotated fields. writeToParcel and the protected Parcel constructor carry the option
 * id, total price, car item, category and type in one fixed order.
 */
package com.alvovo.travolution.car.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.car.models.CarCategory;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarSearchOption extends AbstractSearchOption implements IRecyclerItem, Parcelable {

    @JsonProperty("TotalPrice")
    private String totalPrice;
    @JsonProperty("wfn")
    private String wfn;
    /**
     * Nested car details, filled from the CarDetails JSON object.
     */
    @JsonProperty("CarDetails")
    private CarItem carItem;
    @JsonProperty("Category")
    private CarCategory category;
    @JsonProperty("Type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CarItem getCarItem() {
        return carItem;
    }

    public void setCarItem(CarItem carItem) {
        this.carItem = carItem;
    }

    /**
     * Reads and writes the optionId field inherited from AbstractSearchOption.
     */
    @Override
    public int getOptionId() {
        return optionId;
    }

    @Override
    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getWfn() {
        return wfn;
    }

    public void setWfn(String wfn) {
        this.wfn = wfn;
    }

    public CarCategory getCategory() {
        return category;
    }

    @Override
    public int getItemsCount() {
        return 0;
    }

    @Override
    public List<? extends AbstractItem> geItemsList() {
        return null;
    }

    @Override
    public void setItemList(List<? extends AbstractItem> itemList) {

    }

    @Override
    public AbstractItem getRepresentativeItem() {
        return null;
    }

    @Override
    public AbstractSearchOptionGroup createNewSearchOptionGroup(AbstractSearchOptionGrouper grouper) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CarSearchOption() {
    }

    /**
     * The order here is int, string, two parcelables, then string. The protected constructor reads
     * in the same order, so any field added here must be added at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.optionId);
        dest.writeString(this.totalPrice);
        // writeParcelable records the class name along with the data, and the reader needs a
        // matching class loader to rebuild the object; a null field is written as null and comes
        // back as null.
        dest.writeParcelable(this.carItem, flags);
        dest.writeParcelable(this.category, flags);
        dest.writeString(this.type);
    }

    protected CarSearchOption(Parcel in) {
        this.optionId = in.readInt();
        this.totalPrice = in.readString();
        // Each nested parcelable is read with its own class's loader so Android can resolve the
        // recorded class name.
        this.carItem = in.readParcelable(CarItem.class.getClassLoader());
        this.category = in.readParcelable(CarCategory.class.getClassLoader());
        this.type = in.readString();
    }

    /**
     * Builds options straight from the parcel's current position through the protected
     * constructor.
     */
    public static final Parcelable.Creator<CarSearchOption> CREATOR = new Parcelable.Creator<CarSearchOption>() {
        @Override
        public CarSearchOption createFromParcel(Parcel source) {
            return new CarSearchOption(source);
        }

        @Override
        public CarSearchOption[] newArray(int size) {
            return new CarSearchOption[size];
        }
    };
}
