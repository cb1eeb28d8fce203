/*
 * Holds a whole seat map from JSON: a row count, the column labels and one AirSeatRows per row,
 * with unknown JSON keys skipped. It parcels these three values in a fixed order and hands each
 * row to AirSeatRows' own parcel code.
 */
package com.alvovo.travolution.air.models.seat;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirSeatMap implements Parcelable {
    /**
     * The count is kept as sent and is not checked against the size of rowsInfo.
     */
    @JsonProperty("RowsCount")
    private int rows;
    @JsonProperty("ColumnLabels")
    private String[] columnLabels;
    @JsonProperty("RowsInfo")
    private List<AirSeatRows> rowsInfo;

    public int getRows() {
        return rows;
    }

    public String[] getColumnLabels() {
        return columnLabels;
    }

    public List<AirSeatRows> getRowsInfo() {
        return rowsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor; writeTypedList pairs with
        // createTypedArrayList using AirSeatRows.CREATOR.
        dest.writeInt(this.rows);
        dest.writeStringArray(this.columnLabels);
        dest.writeTypedList(this.rowsInfo);
    }

    public AirSeatMap() {
    }

    protected AirSeatMap(Parcel in) {
        this.rows = in.readInt();
        this.columnLabels = in.createStringArray();
        this.rowsInfo = in.createTypedArrayList(AirSeatRows.CREATOR);
    }

    public static final Parcelable.Creator<AirSeatMap> CREATOR = new Parcelable.Creator<AirSeatMap>() {
        @Override
        public AirSeatMap createFromParcel(Parcel source) {
            return new AirSeatMap(source);
        }

        @Override
        public AirSeatMap[] newArray(int size) {
            return new AirSeatMap[size];
        }
    };
}
