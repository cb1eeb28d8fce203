/*
 * Puts two cart items in the same group exactly when both are non-null HotelItem instances. All
 * hotel items therefore end up together, and a null or other item is never grouped with them.
 */
package com.alvovo.travolution.hotel.models.group.grouper;

import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.hotel.models.item.HotelItem;

/**
 * Class to group all hotel items together
 *
 */
public class OtherItemGrouper extends AbstractItemGrouper{

	@Override
	public boolean isSameGroup(AbstractItem i1, AbstractItem i2) {
		if (i1 == null || i2 == null) {
			return false;
		} else if (!(i1 instanceof HotelItem) || !(i2 instanceof HotelItem)) {
			return false;
		}
		return true;
	}

}
