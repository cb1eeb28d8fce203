/*
 * Orders search options for sorting: hotel options are ranked by price, star rating or hotel name,
 * with the other two fields as tie-breakers, in ascending or descending order. The constructor
 * fixes the primary field and the direction. compare works out all three field comparisons and
 * passes them to compareVars in the chosen priority order, which returns the first non-zero one.
 * That result is then multiplied by +1 or -1 for the direction.
 */
package com.alvovo.travolution.hotel.models.comparator;

import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.search.modal.AbstractSearchOption;

import java.util.Comparator;

/**
 * Comparator to compare 2 hotel options
 *
 */
public class CompareHotelOptions
		implements Comparator<AbstractSearchOption> {

	/**
	 * Constants to determine which hotel attribute to compare
	 */
	private static final int COMPARE_BY_PRICE 	= 0;
	private static final int COMPARE_BY_RATING 	= 1;
	private static final int COMPARE_BY_NAME 	= 2;

	/**
	 * Returns a if it is non-zero, else b if non-zero, else c; for example (0, -1, 5) gives -1 and
	 * (0, 0, 5) gives 5.
	 */
	private int compareVars(int a, int b, int c) {
		int result = 0;
		if (a == 0) {
			if (b == 0) {
				result = c;
			} else {
				result = b;
			}
		} else {
			result = a;
		}
		return result;
	}

	//CONSTRUCTOR VARS
	boolean isAscending		= true;
	int compareBy			= COMPARE_BY_PRICE;

	/**
	 * Constructor to initialise Comparator
	 * 
	 * @param compareBy		COMPARE_BY(PRICE|RATING|NAME)
	 * @param isAscending	Ascending or descending
	 */
	public CompareHotelOptions (int compareBy, boolean isAscending) {
		this.compareBy = compareBy;
		this.isAscending = isAscending;
	}

	@Override
	public int compare(AbstractSearchOption lhs,
					   AbstractSearchOption rhs) {
		//Fix Sorting Order first
		int sortOrder = isAscending ? 1 : -1;

		// Two non-hotel options, including two nulls, rank equal. A single non-hotel side goes
		// after the hotel options when ascending and before them when descending.
		if (!(lhs instanceof HotelSearchOption) && !(rhs instanceof HotelSearchOption)) {
			return 0;
		} else if (lhs == null || !(lhs instanceof HotelSearchOption)) {
			return sortOrder;
		} else if (rhs == null || !(rhs instanceof HotelSearchOption)) {
			return -sortOrder;
		}
		HotelSearchOption hotelOption1 = (HotelSearchOption)lhs;
		HotelSearchOption hotelOption2 = (HotelSearchOption)rhs;

		// All three comparisons run before compareBy is checked, so every option needs non-null
		// hotel details, star rating and hotel name even when price alone decides the order.
		int compareByPrice		= Integer.valueOf(hotelOption1.getDisplayPrice())
				.compareTo(Integer.valueOf(hotelOption2.getDisplayPrice()));

		int compareByRating = (hotelOption1.getHotelDetails().getStarRatingObj())
				.compareTo(hotelOption2.getHotelDetails().getStarRatingObj());

		int compareByName	= (hotelOption1.getHotelDetails().getHotelName())
				.compareTo(hotelOption2.getHotelDetails().getHotelName());

		if (compareBy == COMPARE_BY_PRICE) {
			return sortOrder * compareVars(compareByPrice, compareByRating, compareByName);
		} else if (compareBy == COMPARE_BY_RATING) {
			return sortOrder * compareVars(compareByRating, compareByPrice, compareByName);
		} else if (compareBy == COMPARE_BY_NAME) {
			return sortOrder * compareVars(compareByName, compareByPrice, compareByRating);
		}
		// A compareBy value other than the three constants makes every pair of hotel options
		// compare as equal.
		return 0;
	}
}
