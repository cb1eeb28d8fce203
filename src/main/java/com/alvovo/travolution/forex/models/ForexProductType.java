package com.alvovo.travolution.forex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

/**
 * Forex product kinds. The integer id is the value used in JSON and in parcels.
 */
public enum ForexProductType implements Parcelable {

    /**
     * Ids 0, 1 and 2 must stay unique, because deserialize returns the first match.
     */
    TRAVEL_CARD(0, R.string.txtForexProductTravelCard),
    CASH(1, R.string.txtForexProductCash),
    CHEQUE(2, R.string.txtForexProductCheque);

    private int forexProductId;
    /**
     * This holds a string resource id, not text. It is resolved on each call to
     * getForexProductName.
     */
    private int forexProductName;

    ForexProductType(int forexProductId, int forexProductName){
        this.forexProductId = forexProductId;
        this.forexProductName = forexProductName;
    }

    /**
     * Getter for forex product id
     *
     * @return the integer forex product id
     */
    public int getForexProductId() {
        return forexProductId;
    }

    /**
     * Getter for forex product name
     *
     * @return the string forex product name
     */

    public String getForexProductName() {
        return ResourceUtility.getString(forexProductName);
    }

    /**
     * Deserializes the json int id to a {@link com.alvovo.travolution.forex.models.ForexProductType}
     * object
     *
     * @param id the json integer attribute which holds the value of forex product type
     * @return the forex product type enum value found from the attribute i.e. json
     */
    @JsonCreator
    public static ForexProductType deserialize(int id) {
        // Linear scan over three values. An id with no match, such as 5, gives null rather than an
        // exception.
        for (ForexProductType forexProductType : ForexProductType.values()) {
            if (forexProductType.getForexProductId() == id) {
                return forexProductType;
            }
        }

        return null;
    }

    /*
     *******PARCELABLE*******
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the id is written, and createFromParcel maps it back through deserialize. An
        // unknown id therefore comes back as null.
        dest.writeInt(this.getForexProductId());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ForexProductType> CREATOR = new Parcelable.Creator<ForexProductType>() {
        @Override
        public ForexProductType createFromParcel(final Parcel in) {
            return deserialize(in.readInt());
        }

        @Override
        public ForexProductType[] newArray(int size) {
            return new ForexProductType[size];
        }
    };
}
