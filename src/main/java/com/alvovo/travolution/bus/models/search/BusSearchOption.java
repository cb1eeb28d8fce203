/*
 * Holds one bus search option as Jackson reads it from JSON: boarding and dropping points, fare
 * parts kept as strings, seat-selection JSON, an opaque option string, arrival and departure times
 * and a bus item. Any JSON property without a mapping here is ignored, not rejected. The same
 * fields move between Android components through writeToParcel and the protected Parcel
 * constructor. These two must handle fields in exactly the same order, because a Parcel has no
 * field names.
 */
package com.alvovo.travolution.bus.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusSearchOption extends AbstractSearchOption implements IRecyclerItem, Parcelable {

    @JsonProperty("BoardingPoint")
    private Location boardingLocation;

    @JsonProperty("DroppingPoint")
    private Location droppingLocation;

    /**
     * All fare parts are kept as the strings received, so no parsing, rounding or currency
     * handling happens in this class.
     */
    @JsonProperty("bFee")
    private String baseFee;

    @JsonProperty("bPrc")
    private String basePrice;

    @JsonProperty("tPrc")
    private String totalPrice;

    @JsonProperty("sTax")
    private String serviceTax;

    @JsonProperty("tComm")
    private String totalCommision;

    @JsonProperty("tTax")
    private String totalTax;

    @JsonProperty("SelectedSeatJson")
    private String selectedSeatJson;

    @JsonProperty("SerializedOption")
    private String encryptedOption;

    /**
     * Jackson fills these Calendar fields from the short keys "arrM" and "depM"; in a parcel only
     * their instant in milliseconds is kept.
     */
    @JsonProperty("arrM")
    private Calendar arrivalTime;

    @JsonProperty("depM")
    private Calendar departureTime;

    @JsonProperty("item")
    private BusItem busItem;

    public BusSearchOption() {
    }

    public Location getBoardingLocation() {
        return boardingLocation;
    }

    public Location getDroppingLocation() {
        return droppingLocation;
    }

    public String getBaseFee() {
        return baseFee;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getServiceTax() {
        return serviceTax;
    }

    public String getTotalCommision() {
        return totalCommision;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public String getSelectedSeatJson() {
        return selectedSeatJson;
    }

    public String getEncryptedOption() {
        return encryptedOption;
    }

    public Calendar getArrivalTime() {
        return arrivalTime;
    }

    public Calendar getDepartureTime() {
        return departureTime;
    }

    public BusItem getBusItem() {
        return busItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is locations, seat JSON, six fare strings, option string, arrival millis,
     * departure millis, bus item; the Parcel constructor reads that same sequence back, and a
     * change on one side only shifts every later value. Both times are dereferenced here, so an
     * option with a missing arrival or departure time cannot be parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.boardingLocation, flags);
        dest.writeParcelable(this.droppingLocation, flags);
        dest.writeString(this.selectedSeatJson);

        dest.writeString(this.baseFee);
        dest.writeString(this.basePrice);
        dest.writeString(this.totalPrice);
        dest.writeString(this.serviceTax);
        dest.writeString(this.totalCommision);
        dest.writeString(this.totalTax);

        dest.writeString(this.encryptedOption);
        dest.writeLong(this.arrivalTime.getTimeInMillis());
        dest.writeLong(this.departureTime.getTimeInMillis());

        dest.writeParcelable(this.busItem, flags);
    }

    /**
     * Both calendars are rebuilt with Calendar.getInstance(), so the reading process's default
     * time zone and locale apply. Only the instant survives the round trip; for example,
     * 1700000000000 written out comes back as the same moment in the local zone.
     */
    protected BusSearchOption(Parcel in) {
        this.boardingLocation = in.readParcelable(Location.class.getClassLoader());
        this.droppingLocation = in.readParcelable(Location.class.getClassLoader());
        this.selectedSeatJson = in.readString();

        this.baseFee = in.readString();
        this.basePrice = in.readString();
        this.totalPrice = in.readString();
        this.serviceTax = in.readString();
        this.totalCommision = in.readString();
        this.totalTax = in.readString();

        this.encryptedOption = in.readString();
        Calendar arrivalCalendar = Calendar.getInstance();
        arrivalCalendar.setTimeInMillis(in.readLong());
        this.arrivalTime = arrivalCalendar;
        Calendar departureCalendar = Calendar.getInstance();
        departureCalendar.setTimeInMillis(in.readLong());
        this.departureTime = departureCalendar;

        this.busItem = in.readParcelable(BusItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<BusSearchOption> CREATOR = new Parcelable.Creator<BusSearchOption>() {
        public BusSearchOption createFromParcel(Parcel source) {
            return new BusSearchOption(source);
        }

        public BusSearchOption[] newArray(int size) {
            return new BusSearchOption[size];
        }
    };

    @Override
    public List<? extends AbstractItem> geItemsList() {
        return null;
    }

    @Override
    public void setItemList(List<? extends AbstractItem> itemList) {

    }

    @Override
    public int getItemsCount() {
        return 0;
    }

    @Override
    public AbstractItem getRepresentativeItem() {
        return null;
    }

    @Override
    public AbstractSearchOptionGroup createNewSearchOptionGroup(AbstractSearchOptionGrouper grouper) {
        return null;
    }

    /**
     * Accepts the raw JSON node so either a number or numeric text can fill the parent's optionId;
     * asInt yields 0 when the node cannot be read as an integer.
     */
    public void setOptionId(JsonNode node) {
        super.optionId = node.asInt();
    }
}
