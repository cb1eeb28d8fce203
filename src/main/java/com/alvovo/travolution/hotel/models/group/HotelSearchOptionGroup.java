/*
 * Groups hotel search results, passing the grouper and the Parcel reading to
 * AbstractSearchOptionGroup and adding a CREATOR so groups can be rebuilt from a Parcel.
 */
package com.alvovo.travolution.hotel.models.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;

public class HotelSearchOptionGroup extends AbstractSearchOptionGroup implements Parcelable {

	private static final long serialVersionUID = -4667638429099501675L;
	
	/**
	 * Constructor
	 * Creates a Hotel Result group for the given grouper
	 * 
	 * @param grouper: Type of Grouping
	 */
	public HotelSearchOptionGroup(AbstractSearchOptionGrouper grouper) {
		super(grouper);
	}
	
	protected HotelSearchOptionGroup(Parcel in) {
		super(in);
	}

    /**
     * Rebuilds groups through the protected Parcel constructor, which hands the parcel to the
     * superclass.
     */
    public static final Creator<HotelSearchOptionGroup> CREATOR = new Creator<HotelSearchOptionGroup>() {
        @Override
        public HotelSearchOptionGroup createFromParcel(Parcel in) {
            return new HotelSearchOptionGroup(in);
        }

        @Override
        public HotelSearchOptionGroup[] newArray(int size) {
            return new HotelSearchOptionGroup[size];
        }
    };

    /**
     * Every pair of groups compares as equal, so a stable sort keeps the groups in their current
     * relative order.
     */
    @Override
	public int compareTo(AbstractItemGroup another) {
		return 0;
	}

    @Override
    public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
