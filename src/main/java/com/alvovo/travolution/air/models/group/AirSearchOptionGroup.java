/*
 * An air-specific search option group that can travel through Android Parcels: writeToParcel
 * writes the option list as a typed list, and CREATOR rebuilds a group by handing the Parcel to
 * the superclass constructor.
 */
package com.alvovo.travolution.air.models.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;

public class AirSearchOptionGroup extends AbstractSearchOptionGroup implements Parcelable {
	private static final long			serialVersionUID= -4667638429099501675L;
	
	public AirSearchOptionGroup(AbstractSearchOptionGrouper searchOptionGrouper){
		super(searchOptionGrouper);
	}
	
	protected AirSearchOptionGroup(Parcel parcel){
		super(parcel);
	}
	
	public static final Parcelable.Creator<AirSearchOptionGroup> CREATOR = 
			new Parcelable.Creator<AirSearchOptionGroup>() {
				@Override
				public AirSearchOptionGroup createFromParcel(Parcel parcel) {
					return new AirSearchOptionGroup(parcel);
				}
				@Override
				public AirSearchOptionGroup[] newArray(int size) {
					return new AirSearchOptionGroup[size];
				}
			};
	
	/**
	 * Always 0, so natural ordering treats all air groups as equal; price order comes from a
	 * separate comparator such as the display-price one.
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
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeTypedList(this.searchOptionsList);
	}

	
}
