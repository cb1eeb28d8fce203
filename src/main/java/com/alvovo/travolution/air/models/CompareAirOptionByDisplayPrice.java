/*
 * Orders air search option groups by the total price of their representative options, cheapest
 * first. Non-positive prices sort after positive ones. Equal prices fall back to fewer items, then
 * to the earlier departure time of day. Null or non-air groups sort after air groups.
 */
package com.alvovo.travolution.air.models;

import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;

import java.util.Calendar;
import java.util.Comparator;

/**
 * The Class CompareAirOptionByDisplayPrice.
 * 
 */
public class CompareAirOptionByDisplayPrice implements Comparator<AbstractSearchOptionGroup> {

	@Override
	public int compare(AbstractSearchOptionGroup lhs, AbstractSearchOptionGroup rhs) {
		// A null or non-air group sorts after an air group; two of them tie.
		if (lhs != null && lhs instanceof AirSearchOptionGroup) {
			if (rhs != null && rhs instanceof AirSearchOptionGroup) {
				AirOption o1 = (AirOption) lhs.getRepresentativeOption();
				AirOption o2 = (AirOption) rhs.getRepresentativeOption();

				int price1 = o1.getTotalPrice();
				int price2 = o2.getTotalPrice();

				// Two non-positive prices tie, while a non-positive price sorts after a positive
				// one: for example, 0 against 500 returns 1.
				if (price1 == 0 && price2 == 0) {
					return 0;
				} else if (price1 <= 0 && price2 <= 0) {
					return 0;
				} else if (price1 == 0 || price1 < 0) {
					return 1;
				} else if (price2 == 0 || price2 < 0) {
					return -1;
				}
				int result = price1 - price2;

				AirItem ai1 = (AirItem) o1.getRepresentativeItem();
				AirItem ai2 = (AirItem) o2.getRepresentativeItem();
				Integer ci1 = o1.getItemsCount();
				Integer ci2 = o2.getItemsCount();
				// Departure is taken as minutes since midnight, ignoring the date, so 09:30
				// becomes 570.
				int dt1 = ai1.getDepartureTime().get(Calendar.HOUR_OF_DAY) * 60 + ai1.getDepartureTime().get(Calendar.MINUTE);
				int dt2 = ai2.getDepartureTime().get(Calendar.HOUR_OF_DAY) * 60 + ai2.getDepartureTime().get(Calendar.MINUTE);
				// On equal price, the option with fewer items comes first, then the one with the
				// earlier departure minute.
				if (result == 0 || result == 0) {
					if (ci1.equals(ci2))
						return Integer.valueOf(dt1).compareTo(dt2);
					return ci1.compareTo(ci2);

				} else {
					return result;
				}
			} else {
				return -1;
			}
		} else {
			return (rhs instanceof AirSearchOptionGroup) ? 1 : 0;
		}

	}

}
