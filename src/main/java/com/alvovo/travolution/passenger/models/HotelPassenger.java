/*
 * Holds one hotel-room passenger, filled from JSON by Jackson with unknown keys skipped and passed
 * between Android components as a Parcelable. It carries the room, the counts of dependent adults
 * and children, booking ids and status, and the room's inclusion and amenity lists. writeToParcel
 * writes the Passenger fields through super and then its own fields in a fixed order; the Parcel
 * constructor must read them in that same order. getOccupancyDetails and
 * getDependentsDisplayString turn the counts and the dependents list into display text.
 */
package com.alvovo.travolution.passenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.travolution.user.models.UserInfoModal;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Serializable on top of the Parcelable support, so instances can also go through Java
 * serialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelPassenger extends Passenger implements Serializable {

    /**
     * The only field of this class with a setter; all the others are set by Jackson or by the
     * Parcel constructor.
     */
    @JsonProperty("RoomId")
    private int roomId;
    @JsonProperty("RoomName")
    private String roomName;
    @JsonProperty("RoomDesc")
    private String roomDesc;
    @JsonProperty("DependentAdults")
    private int dependentAdults;
    @JsonProperty("DependentChilds")
    private int dependentChilds;
    @JsonProperty("ProvisionId")
    private String provisionId;
    @JsonProperty("ConfirmationId")
    private String confirmationId;
    @JsonProperty("BookingStatus")
    private BookingStatus bookingStatus;
    @JsonProperty("IsTakeAllPaxInfo")
    private boolean isTakeAllPaxInfo;
    @JsonProperty("Inclusions")
    private List<String> roomInclusions;
    @JsonProperty("Amenities")
    private List<String> roomAmenities;

    /**
     * Has no JSON mapping and is neither written to nor read from the Parcel, so an instance
     * rebuilt from a Parcel has it null.
     */
    private List<HotelPassenger> dependents;

    public HotelPassenger() {
    }

    public HotelPassenger(PaxType paxType) {
        super(paxType);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public Product getType() {
        return Product.HOTEL;
    }

    /**
     * Only delegates to Passenger.update and adds no hotel-specific step.
     */
    @Override
    public void update(UserBookingProfile bookingProfile, UserInfoModal userInfo, Cart cart) {
        super.update(bookingProfile, userInfo, cart);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.roomDesc);
        dest.writeInt(this.dependentAdults);
        dest.writeInt(this.dependentChilds);
        dest.writeString(this.provisionId);
        dest.writeString(this.confirmationId);
        // An enum cannot be written directly, so its ordinal is sent with -1 standing for null;
        // for example, the constant at ordinal 2 is written as 2 and read back as values()[2], so
        // both sides rely on the same order of BookingStatus constants.
        dest.writeInt(this.bookingStatus == null ? -1 : this.bookingStatus.ordinal());
        // The boolean goes out as one byte, 1 or 0; the read side treats any non-zero byte as
        // true.
        dest.writeByte(this.isTakeAllPaxInfo ? (byte) 1 : (byte) 0);
        // writeStringList accepts a null list, and createStringArrayList on the read side then
        // returns null rather than an empty list.
        dest.writeStringList(this.roomInclusions);
        dest.writeStringList(this.roomAmenities);
    }

    protected HotelPassenger(Parcel in) {
        super(in);
        this.roomId = in.readInt();
        this.roomName = in.readString();
        this.roomDesc = in.readString();
        this.dependentAdults = in.readInt();
        this.dependentChilds = in.readInt();
        this.provisionId = in.readString();
        this.confirmationId = in.readString();
        int tmpBookingStatus = in.readInt();
        // Any value other than -1 is used as an index into values(), so it must be a valid
        // ordinal.
        this.bookingStatus = tmpBookingStatus == -1 ? null : BookingStatus.values()[tmpBookingStatus];
        this.isTakeAllPaxInfo = in.readByte() != 0;
        this.roomInclusions = in.createStringArrayList();
        this.roomAmenities = in.createStringArrayList();
    }

    public static final Parcelable.Creator<HotelPassenger> CREATOR = new Parcelable.Creator<HotelPassenger>() {
        @Override
        public HotelPassenger createFromParcel(Parcel source) {
            return new HotelPassenger(source);
        }

        @Override
        public HotelPassenger[] newArray(int size) {
            return new HotelPassenger[size];
        }
    };

    public String getRoomName() {
        return roomName;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public int getDependentAdults() {
        return dependentAdults;
    }

    public int getDependentChilds() {
        return dependentChilds;
    }

    public List<HotelPassenger> getDependents() {
        return dependents;
    }

    public String getProvisionId() {
        return provisionId;
    }

    public String getConfirmationId() {
        return confirmationId;
    }

    @Override
    public BookingStatus getBookingStatus() {
        return bookingStatus;
    }

    public boolean isTakeAllPaxInfo() {
        return isTakeAllPaxInfo;
    }

    public List<String> getRoomInclusions() {
        return roomInclusions;
    }

    public List<String> getRoomAmenities() {
        return roomAmenities;
    }

    /**
     * Adds one to dependentAdults for the lead passenger and appends a child count only when it is
     * above zero; for example, 1 dependent adult and 2 children gives "2 Adults 2 Children", and 0
     * and 0 gives "1 Adults " with its trailing space.
     */
    public String getOccupancyDetails() {
        StringBuilder builder = new StringBuilder();
        // the lead passenger is counted as one adult on top of the dependents
        builder.append(dependentAdults+1).append(" Adults ");
        if (dependentChilds > 0) {
            builder.append(dependentChilds);
            if (dependentChilds > 1) {
                builder.append(" Children");
            } else {
                builder.append(" Child");
            }
        }
        return builder.toString();
    }

    /**
     * Builds HTML-style text with one entry per dependent: the full name, the pax type's display
     * string inside sub tags, then a br break. The dependents list must be non-null, since the
     * for-each loop dereferences it; an empty list yields an empty string.
     */
    public String getDependentsDisplayString() {
        StringBuilder builder = new StringBuilder();
        for (Passenger dependent: dependents) {
            builder.append(dependent.getPaxFullName()).append(" <sub>").append(dependent.getPaxType().getDisplayString()).append("</sub>").append("<br/>");
        }
        return builder.toString();
    }
}
