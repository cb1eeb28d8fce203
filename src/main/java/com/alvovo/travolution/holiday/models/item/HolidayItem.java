/*
 * Models a holiday-package cart item. It reports its product as HOLIDAY_PACKAGE and returns null
 * for its id, start time, end time, display string and new item group. It refuses every amendment.
 * It is Parcelable through CREATOR, which rebuilds an instance with the Parcel constructor.
 */
package com.alvovo.travolution.holiday.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.product.models.Product;

import java.util.Calendar;

public class HolidayItem extends AbstractItem
{
	public HolidayItem()
	{
		super();
	}

	@Override
	public String getItemId() {
		return null;
	}

	@Override
	public Product getType() {
		return Product.HOLIDAY_PACKAGE;
	}

	@Override
	public int compareTo(AbstractItem item) {
		return 0;
	}

	@Override
	public Calendar getStartTime() {
		return null;
	}

	@Override
	public Calendar getEndTime() {
		return null;
	}

	@Override
	public boolean isAmendable() {
		return false;
	}

	@Override
	public boolean isAmendable(AmendmentType type) {
		return false;
	}

	@Override
	public String getItemDisplayString() {
		return null;
	}

	@Override
	public AbstractItemGroup createNewItemGroup(AbstractItemGrouper grouper) throws Exception {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
	}

	/** Static field used to regenerate object, individually or as arrays */
		public static final Parcelable.Creator<HolidayItem> CREATOR = new Parcelable.Creator<HolidayItem>()
		{
			@Override
			public HolidayItem createFromParcel(Parcel pc)
			{
				// The parcel constructor reads nothing, as writeToParcel writes nothing, so any
				// field added to writeToParcel needs a matching read in that constructor.
				return new HolidayItem(pc);
			}

			@Override
			public HolidayItem[] newArray(int size)
			{
				return new HolidayItem[size];
			}
		};

	public HolidayItem(Parcel pc) {

	}
}
