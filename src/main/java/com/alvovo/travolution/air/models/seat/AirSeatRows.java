/*
 * Holds one row of the seat map: its label, exit and extra-leg-room flags, and a map from string
 * keys to AirSeat objects. Parcelling writes the flags as bytes and the map as a count followed by
 * key and seat pairs. The Parcel constructor reads them back in the same order into a new HashMap.
 */
package com.alvovo.travolution.air.models.seat;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class AirSeatRows implements Parcelable {
    @JsonProperty("RowLabel")
    private int rowLabel;
    @JsonProperty("IsExitRow")
    private boolean isExitRow;
    @JsonProperty("IsExtraLegRoomRow")
    private boolean isExtraLegRoomRow;
    @JsonProperty("SeatsInfo")
    private Map<String, AirSeat> availableSeats;

    public int getRowLabel() {
        return rowLabel;
    }

    public boolean isExitRow() {
        return isExitRow;
    }

    public boolean isExtraLegRoomRow() {
        return isExtraLegRoomRow;
    }

    public Map<String, AirSeat> getAvailableSeats() {
        return availableSeats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rowLabel);
        dest.writeByte(this.isExitRow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExtraLegRoomRow ? (byte) 1 : (byte) 0);
        // Requires availableSeats to be non-null, since size() is called on it. Writing the count
        // first tells the reader how many key and seat pairs follow.
        dest.writeInt(this.availableSeats.size());
        for (Map.Entry<String, AirSeat> entry : this.availableSeats.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public AirSeatRows() {
    }

    protected AirSeatRows(Parcel in) {
        this.rowLabel = in.readInt();
        this.isExitRow = in.readByte() != 0;
        this.isExtraLegRoomRow = in.readByte() != 0;
        int availableSeatsSize = in.readInt();
        // Rebuilt as a HashMap sized to the count, so after unparcelling the seats iterate in hash
        // order. Each seat carries back only the fields that AirSeat writes.
        this.availableSeats = new HashMap<>(availableSeatsSize);
        for (int i = 0; i < availableSeatsSize; i++) {
            String key = in.readString();
            AirSeat value = in.readParcelable(AirSeat.class.getClassLoader());
            this.availableSeats.put(key, value);
        }
    }

    public static final Parcelable.Creator<AirSeatRows> CREATOR = new Parcelable.Creator<AirSeatRows>() {
        @Override
        public AirSeatRows createFromParcel(Parcel source) {
            return new AirSeatRows(source);
        }

        @Override
        public AirSeatRows[] newArray(int size) {
            return new AirSeatRows[size];
        }
    };
}
