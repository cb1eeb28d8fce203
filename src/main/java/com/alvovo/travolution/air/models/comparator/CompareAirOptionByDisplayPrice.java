/*
 * Orders search option groups for display by the total price of each group's representative air
 * option. Null groups and groups of other types sort after air groups, and options with no
 * positive price sort after priced ones. Equal prices are broken first by item count and then by
 * departure time of day.
 */
package com.alvovo.travolution.air.models.comparator;

import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;

import java.util.Comparator;
import java.util.GregorianCalendar;

public class CompareAirOptionByDisplayPrice implements Comparator<AbstractSearchOptionGroup> {
	@Override
	public int compare(AbstractSearchOptionGroup searchOptionGroup1, AbstractSearchOptionGroup searchOptionGroup2) {
		// Null 같지 않은 타입이 무조건 크다.
		if(      searchOptionGroup1== null) return (searchOptionGroup2 instanceof AirSearchOptionGroup) ? 1 : 0;
		// A null or non-air first group sorts after an air second group and ties with any other
		// second group, the same as the null case.
		if(!(    searchOptionGroup1 instanceof AirSearchOptionGroup)) return (searchOptionGroup2 instanceof AirSearchOptionGroup) ? 1 : 0;
		// Past this point the first group is an air group, so a null or non-air second group puts
		// the first ahead.
		if(      searchOptionGroup2== null) return -1;
		if(!(searchOptionGroup2 instanceof AirSearchOptionGroup)) return -1;
		

		// The casts rely on air groups holding AirOption representatives.
		AirOption searchOption1= 
				(AirOption) searchOptionGroup1.getRepresentativeOption();
		AirOption searchOption2= 
				(AirOption) searchOptionGroup2.getRepresentativeOption();

		int computedPrice1= searchOption1.getTotalPrice();
		int computedPrice2= searchOption2.getTotalPrice();

		// A zero or negative total counts as having no usable price. Such options sort last, and
		// two of them tie.
		if(computedPrice1<= 0
		 &&computedPrice2<= 0
		 ){
			return 0;
		}

		// Only one price can be non-positive here; for example, 0 against 95000 returns 1, so the
		// unpriced option goes after the priced one.
		if(computedPrice1== 0
		 ||computedPrice1< 0){
			return  1;
		}
		if(computedPrice2== 0
		 ||computedPrice2< 0){
			return -1;
		}
		
		// Only the sign matters: 120000 against 95000 gives 25000, so the cheaper second option
		// comes first.
		int comparateResult= computedPrice1-computedPrice2;

		AirItem item1=  (AirItem) searchOption1.getRepresentativeItem();
		AirItem item2=  (AirItem) searchOption2.getRepresentativeItem();
		

		Integer comparator1= searchOption1.getItemsCount();
		Integer comparator2= searchOption2.getItemsCount();


		// Minutes since midnight, with the date ignored: 14:35 gives 14*60+35 = 875, so an earlier
		// clock time sorts first even on a later day.
		int departureMinutes1= item1.getDepartureTime().get(GregorianCalendar.HOUR_OF_DAY)*60
				+
				item1.getDepartureTime().get(GregorianCalendar.MINUTE);
		int departureMinutes2= item2.getDepartureTime().get(GregorianCalendar.HOUR_OF_DAY)*60
				+
				item2.getDepartureTime().get(GregorianCalendar.MINUTE);

		// 가격이 같다면
		if(comparateResult == 0){
			// same item count: fall back to departure time of day
			if(comparator1.equals(comparator2)){
				comparator1= departureMinutes1;
				comparator2= departureMinutes2;
			}

			// With equal prices, fewer items sorts first; when the counts are also equal, the
			// earlier departure minute wins, for example 875 before 930.
			comparateResult= comparator1.compareTo(comparator2);
		}
		return comparateResult;
	}
}
