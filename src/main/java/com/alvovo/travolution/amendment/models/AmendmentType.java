/*
 * Lists the two kinds of amendment, each with a numeric id, a one-letter serial code and a display
 * label, and sends them through Android parcels. writeToParcel writes all three fields, and
 * CREATOR reads them back in the same order but keeps only the serial, which deserialize turns
 * into the matching constant.
 */
package com.alvovo.travolution.amendment.models;

import android.os.Parcel;
import android.os.Parcelable;

public enum AmendmentType implements Parcelable {

	CANCEL(1, "C", "Cancel"),
	RESCHEDULE(2, "R", "Reschedule");

	private int id;
	private String mSerial;
	private String displayString;

	AmendmentType(int id, String serial, String displayString) {
		this.id = id;
		mSerial = serial;
		this.displayString = displayString;
	}

	AmendmentType(Parcel in) {
		id = in.readInt();
		mSerial = in.readString();
		displayString = in.readString();
	}

    public static final Parcelable.Creator<AmendmentType> CREATOR = new Parcelable.Creator<AmendmentType>() {
        @Override
        public AmendmentType createFromParcel(final Parcel parcel) {
            // The id and label are read only to step past them, since the constant found by its
            // serial already holds both.
            parcel.readInt();
            final AmendmentType type = deserialize(parcel.readString());
            parcel.readString();
            return type;
        }

        @Override
        public AmendmentType[] newArray(final int size) {
            return new AmendmentType[size];
        }
    };

	@Override
    public void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeInt(id);
		parcel.writeString(mSerial);
        parcel.writeString(displayString);
    }

	/**
	 * Matches on the serial code, so "R" gives RESCHEDULE; an unknown code or null gives null.
	 */
	public static AmendmentType deserialize(String serial) {
		for(AmendmentType type : AmendmentType.values()) {
			if(type.serialize().equals(serial)) {
				return type;
			}
		}
		return null;
	}

	public String serialize() {
		return mSerial;
	}

	public String getDisplayString() {
		return displayString;
	}

    @Override
    public int describeContents() {
        return 0;
    }

}
