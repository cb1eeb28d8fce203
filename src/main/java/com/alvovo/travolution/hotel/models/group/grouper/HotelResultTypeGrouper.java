/*
 * Decides whether two search options share a group. Any two non-null HotelSearchOption instances
 * do, so all hotel results fall into one group. A null or non-hotel option never shares a group
 * with anything.
 */
package com.alvovo.travolution.hotel.models.group.grouper;

import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;

/**
 * Group Hotels together if of the same type
 *
 */
@SuppressWarnings("serial")
public class HotelResultTypeGrouper extends AbstractSearchOptionGrouper {

	@Override
	public boolean isSameGroup(AbstractSearchOption s1, AbstractSearchOption s2) {
		if (s1 == null || s2 == null) {
			return false;
		} else if (!(s1 instanceof HotelSearchOption) || !(s2 instanceof HotelSearchOption)) {
			return false;
		}
		return true;
	}
}
