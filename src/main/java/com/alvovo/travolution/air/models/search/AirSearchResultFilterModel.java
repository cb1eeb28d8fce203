/*
 * Holds the user's filter over flight search results: a direct-only flag, a price window inside
 * the full price range, carrier selections and per-segment departure windows. It hides or shows
 * each AirOption by setting that option's display flag. The list form of applyFilter runs the
 * single-option check on every enabled AirOption, then checks return options against a given
 * onward option, and collects the options still marked for display. updateFilter merges a newly
 * built filter into this one so the user's choices carry over to a new result set. resetFilter
 * restores the defaults, and getSavedState turns the current choices into a Parcelable SavedState.
 */
package com.alvovo.travolution.air.models.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.OptionSegmentInfo;
import com.alvovo.travolution.common.models.Money;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

public class AirSearchResultFilterModel implements Serializable {

	private boolean isDirectFlightOnly;

	/**
	 * priceRange holds the full [min, max] bounds and filteredPriceRange holds the user's window
	 * inside them; in both, index 0 is the minimum and index 1 the maximum.
	 */
	private Integer[] priceRange;
	private Integer[] filteredPriceRange;

	private boolean isShowAllCarrier;

	private Currency displayCurrency;
	/**
	 * Despite its name, this list holds every carrier passed to the constructor; each carrier's
	 * own selected flag marks whether the user kept it.
	 */
	private List<Carrier> selectedCarriers;

	private boolean isItinerary;

	/**
	 * Keyed by search segment id, which applyFilter uses to find the departure window for each
	 * segment of an option.
	 */
	private SparseArray<SegmentFilterModel> segmentFilterModels;

	private boolean isShowAllOptions;

	public AirSearchResultFilterModel(SparseArray<SegmentFilterModel> segmentFilterModels, Integer[] priceRange,
			ArrayList<Carrier> carriers, boolean isItinerary) {

		// This call must come first because the lines below write into the two price arrays it
		// allocates; copying values into them keeps the bounds and the window as separate arrays.
		// The incoming priceRange needs at least two elements.
		intializeElements();

		this.segmentFilterModels = segmentFilterModels;

		this.priceRange[0] = this.filteredPriceRange[0] = priceRange[0];
		this.priceRange[1] = this.filteredPriceRange[1] = priceRange[1];

		// addAll copies references, so setting the selected flag here also changes the caller's
		// Carrier objects; every carrier starts selected, which matches isShowAllCarrier being
		// true.
		this.selectedCarriers.addAll(carriers);
		for (Carrier carrier : this.selectedCarriers) {
			carrier.setSelected(true);
		}
		this.isItinerary = isItinerary;
		this.displayCurrency = Currency.getInstance("INR");
	}

	private void intializeElements() {

		this.isDirectFlightOnly = false;
		this.isItinerary = false;
		this.isShowAllCarrier = true;
		this.priceRange = new Integer[]{0, 0};
		this.filteredPriceRange = new Integer[]{0, 0};
		this.displayCurrency = Currency.getInstance("INR");
		this.selectedCarriers = new ArrayList<>();
		this.segmentFilterModels = new SparseArray<>();
	}

	public static ArrayList<String> carriers;

	/**
	 * Widens the window back to the full price range, flags every carrier selected again and
	 * resets each segment's time windows; priceRange itself is left unchanged.
	 */
	public void resetFilter() {

		this.isDirectFlightOnly = false;
		this.isShowAllCarrier = true;

		this.filteredPriceRange[0] = this.priceRange[0];
		this.filteredPriceRange[1] = this.priceRange[1];

		for (Carrier carrier : this.selectedCarriers) {
			carrier.setSelected(true);
		}

		for (int i = 0; i < this.segmentFilterModels.size(); i++) {
			SegmentFilterModel segmentFilterModel = this.segmentFilterModels.valueAt(i);
			segmentFilterModel.resetSegmentFilter();
		}
	}

	public void updateFilter(AirSearchResultFilterModel newFilter) {

		this.priceRange[0] = newFilter.priceRange[0];
		this.priceRange[1] = newFilter.priceRange[1];

		// Each end of the window is clamped on its own: with an old window of 3000–9000 and a new
		// range of 5000–12000, the min 3000 lies below 5000 and becomes 5000, while 9000 stays,
		// giving 5000–9000.
		if (this.filteredPriceRange[0] < this.priceRange[0] || this.filteredPriceRange[0] > this.priceRange[1]) {
			this.filteredPriceRange[0] = this.priceRange[0];
		}

		if (this.filteredPriceRange[1] < this.priceRange[0] || this.filteredPriceRange[1] > this.priceRange[1]) {
			this.filteredPriceRange[1] = this.priceRange[1];
		}

		// Carriers are matched with indexOf, so by Carrier.equals; deselections are written onto
		// newFilter's carrier objects, and this filter's own carrier list is not replaced.
		List<Carrier> newCarriers = newFilter.getSelectedCarriers();
		int index;
		for (Carrier carrier : this.selectedCarriers) {
			index = newCarriers.indexOf(carrier);
			if (!carrier.isSelected() && index >= 0) {
				Carrier newCarrier = newCarriers.get(index);
				newCarrier.setSelected(false);
			}
		}

		// Carry the current min/max selections over to the matching new segment filters
		for (int i = 0; i < segmentFilterModels.size(); i++) {

			// Every old segment is compared with every new one; the new model's setters accept a
			// value only if it lies inside that model's own range, so an old time outside it
			// leaves the new default in place.
			for (int j = 0; j < newFilter.getSegmentFilterModels().size(); j++) {

				SegmentFilterModel oldSegmentFilterModel = segmentFilterModels.valueAt(i);
				SegmentFilterModel newSegmentFilterModel = newFilter.getSegmentFilterModels().valueAt(j);

				if (oldSegmentFilterModel.getSearchSegmentId() == newSegmentFilterModel.getSearchSegmentId()) {
					newSegmentFilterModel.setMinDepTime(oldSegmentFilterModel.getMinDepTime());
					newSegmentFilterModel.setMaxDepTime(oldSegmentFilterModel.getMaxDepTime());
					newSegmentFilterModel.setMinArrTime(oldSegmentFilterModel.getMinArrTime());
					newSegmentFilterModel.setMaxArrTime(oldSegmentFilterModel.getMaxArrTime());
				}
			}
		}

		// This filter then takes over newFilter's segment objects, keyed again by search segment
		// id, so segments missing from the new results are dropped.
		this.segmentFilterModels.clear();
		for (int i = 0; i < newFilter.getSegmentFilterModels().size(); i++) {
			SegmentFilterModel segmentFilterModel = newFilter.getSegmentFilterModels().valueAt(i);
			this.segmentFilterModels.put(segmentFilterModel.getSearchSegmentId(), segmentFilterModel);
		}
	}

	public boolean isDirectFlightOnly() {
		return isDirectFlightOnly;
	}

	public void setDirectFlightOnly(boolean isDirectFlightOnly) {
		this.isDirectFlightOnly = isDirectFlightOnly;
	}

	/**
	 * The min and max getters return the user's window; the getDefault variants below return the
	 * full bounds.
	 */
	public Integer getMinPrice() {
		return filteredPriceRange[0];
	}

	public Integer getMaxPrice() {
		return filteredPriceRange[1];
	}

	public Integer getDefaultMinPrice() {
		return priceRange[0];
	}

	public Integer getDefaultMaxPrice() {
		return priceRange[1];
	}

	/**
	 * No check against priceRange or the other end is made here; clamping happens only in
	 * updateFilter.
	 */
	public void setMinPrice(Integer minPrice) {
		this.filteredPriceRange[0] = minPrice;
	}

	public void setMaxPrice(Integer maxPrice) {
		this.filteredPriceRange[1] = maxPrice;
	}

	public static ArrayList<String> getCarriers() {
		return carriers;
	}

	public static void setCarriers(ArrayList<String> carriers) {
		AirSearchResultFilterModel.carriers = carriers;
	}

	public boolean isShowAllCarrier() {
		return isShowAllCarrier;
	}

	public void setShowAllCarrier(boolean isShowAllCarrier) {
		this.isShowAllCarrier = isShowAllCarrier;
	}

	/**
	 * Returns the array itself, so writes through it change the bounds directly.
	 */
	public Integer[] getPriceRange() {
		return priceRange;
	}

	public void setPriceRange(Integer[] priceRange) {
		this.priceRange = priceRange;
	}

	public Integer[] getFilteredPriceRange() {
		return filteredPriceRange;
	}

	public void setFilteredPriceRange(Integer[] filteredPriceRange) {
		this.filteredPriceRange = filteredPriceRange;
	}

	public Currency getDisplayCurrency() {
		return displayCurrency;
	}

	public void setDisplayCurrency(Currency displayCurrency) {
		this.displayCurrency = displayCurrency;
	}

	public List<Carrier> getSelectedCarriers() {
		return selectedCarriers;
	}

	public void setSelectedCarriers(List<Carrier> selectedCarriers) {
		this.selectedCarriers = selectedCarriers;
	}

	public boolean isItinerary() {
		return isItinerary;
	}

	public SparseArray<SegmentFilterModel> getSegmentFilterModels() {
		return segmentFilterModels;
	}

	public void setSegmentFilterModels(SparseArray<SegmentFilterModel> segmentFilterModels) {
		this.segmentFilterModels = segmentFilterModels;
	}

	public void setItinerary(boolean isItinerary) {
		this.isItinerary = isItinerary;
	}

	/**
	 * Both labels show the full range bounds, not the user's window, formatted through Money.
	 */
	public String getMinPriceLabel() {
		return new Money(this.priceRange[0]).format();
	}

	public String getMaxPriceLabel() {
		return new Money(this.priceRange[1]).format();
	}

	public ArrayList<AbstractSearchOption> applyFilter(List<? extends AbstractSearchOption> abstractSearchOptions) {
		return applyFilter(abstractSearchOptions, null);
	}

	/**
	 * Disabled options are skipped and never returned, and a null or empty list gives an empty
	 * result. For each enabled AirOption the single-option filter sets the display flag before the
	 * checks below read it.
	 */
	public ArrayList<AbstractSearchOption> applyFilter(List<? extends AbstractSearchOption> abstractSearchOptions,
			AbstractSearchOption onwardOption) {
		ArrayList<AbstractSearchOption> filterOptions = new ArrayList<>();
		if (abstractSearchOptions != null && abstractSearchOptions.size() > 0) {
			for (AbstractSearchOption abstractSearchOption : abstractSearchOptions) {
				if (abstractSearchOption.isOptionEnabled()) {
					if (abstractSearchOption instanceof AirOption) {
						applyFilter((AirOption) abstractSearchOption);
					}

					// Only when the option is still shown, the onward option is an AirOption
					// marked as onward and this option is a return option does the display flag
					// become whether the onward option accepts this return as valid.
					if (abstractSearchOption.isDisplayOption() && onwardOption != null
							&& onwardOption instanceof AirOption) {
						AirOption airOnwardOption = (AirOption) onwardOption;

						if (airOnwardOption.isOnwardOption() && abstractSearchOption instanceof AirOption
								&& ((AirOption) abstractSearchOption).isReturnOption()) {
							abstractSearchOption.setDisplayOption(airOnwardOption
									.isValidReturnOption((AirOption) abstractSearchOption));
						}
					}
					// Entries that are not AirOption keep whatever display flag they already had.
					if (abstractSearchOption.isDisplayOption())
						filterOptions.add(abstractSearchOption);
				}
			}
		}
		return filterOptions;
	}

	/**
	 * Null or disabled options keep their flag. Otherwise the checks run in order and stop at the
	 * first failure, setting display to false: direct-only, then the price window, then carriers,
	 * then segment departure windows. An option that passes them all is set to display true.
	 */
	public void applyFilter(AirOption airOption) {
		if (airOption == null || !airOption.isOptionEnabled()) {
			return;
		}

		if (this.isDirectFlightOnly && !airOption.isDirectFlight()) {
			airOption.setDisplayOption(false);
			return;
		}

		int optionPrice = airOption.getTotalPrice();
		// Both ends are inclusive: with a window of 5000–9000, prices of 5000 and 9000 pass and
		// 9001 is hidden.
		if (optionPrice < this.filteredPriceRange[0] || optionPrice > this.filteredPriceRange[1]) {
			airOption.setDisplayOption(false);
			return;
		}
		boolean isCarrierFound;
		// Every carrier on the option must be in the filter and selected, compared by IATA code
		// ignoring case, so one deselected carrier hides the whole option.
		if (!this.isShowAllCarrier) {
			// Apply Filter on Carrier
			for (Carrier carrier : airOption.getCarriersList()) {
				isCarrierFound = false;
				for (Carrier filterCarrier : this.selectedCarriers) {
					if (filterCarrier.getIataCode().equalsIgnoreCase(carrier.getIataCode()) && filterCarrier.isSelected()) {
						isCarrierFound = true;
						break;
					}
				}
				if (!isCarrierFound) {
					airOption.setDisplayOption(false);
					return;
				}
			}
		}

		// Apply Filter On Option Segments
		if (airOption.getLogicalSegmentWiseList() != null && airOption.getLogicalSegmentWiseList().size() > 0) {

			// A segment with no filter model for its search segment id is not restricted. Only
			// departure time is tested here, and a time equal to either bound passes because
			// before and after are strict.
			for (OptionSegmentInfo optionSegmentInfo : airOption.getLogicalSegmentWiseList()) {

				// Check For Departure Filter
				SegmentFilterModel segmentFilterModel = this.segmentFilterModels.get(optionSegmentInfo
						.getSearchSegmentId());
				if (segmentFilterModel != null) {
					if (optionSegmentInfo.getLogicalDepartureTime().before(segmentFilterModel.getMinDepartureTime())) {
						airOption.setDisplayOption(false);
						return;
					}
					if (optionSegmentInfo.getLogicalDepartureTime().after(segmentFilterModel.getMaxDepartureTime())) {
						airOption.setDisplayOption(false);
						return;
					}
				}
			}
		}
		airOption.setDisplayOption(true);
	}

	/**
	 * Carriers are stored as the IATA codes of the selected ones only when show-all is off;
	 * otherwise selectedCarriers stays null. Each segment becomes a triple of segment id, min
	 * departure and max departure in millis.
	 */
	public SavedState getSavedState() {
		SavedState savedState = new SavedState();
		savedState.isDirectFlightOnly = this.isDirectFlightOnly;
		savedState.isShowAllCarrier = this.isShowAllCarrier;
		savedState.isShowAllOptions = this.isShowAllOptions;
		savedState.filteredPriceRange = this.filteredPriceRange;

		if (!this.isShowAllCarrier && !CollectionUtility.isCollectionNullOrEmpty(this.selectedCarriers)) {
			List<String> carriers = new ArrayList<>();
			for (Carrier carrier : this.selectedCarriers) {
				if (carrier.isSelected())
					carriers.add(carrier.getIataCode());
			}
			savedState.selectedCarriers = carriers.toArray(new String[carriers.size()]);
		}

		if (this.segmentFilterModels != null && this.segmentFilterModels.size() > 0) {
			savedState.departureFilter = new ArrayList<>();
			SegmentFilterModel segmentFilterModel;
			for (int i = 0, size = this.segmentFilterModels.size(); i < size; i++) {
				segmentFilterModel = this.segmentFilterModels.valueAt(i);
				savedState.departureFilter.add(new Long[] { (long) segmentFilterModel.getSearchSegmentId(),
						segmentFilterModel.getMinDepTime(), segmentFilterModel.getMaxDepTime() });
			}
		}

		return savedState;
	}

	/**
	 * Parcelable snapshot built by getSavedState; its fields are package-private, so code in this
	 * package reads them directly.
	 */
	public static class SavedState implements Parcelable {
		boolean isDirectFlightOnly;
		boolean isShowAllCarrier;
		boolean isShowAllOptions;
		Integer[] filteredPriceRange;
		String[] selectedCarriers;

		List<Long[]> departureFilter;
		/*
		 * [0] = SearchSegmentId, [1] = min departure time millis, [2] = max departure time millis
		 */

		public SavedState() {
			this.departureFilter = new ArrayList<>();
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order is direct flag, show-all flag, price array, carrier codes, count of
			// departure triples, then each triple; the Parcel constructor must read in exactly
			// this order.
			dest.writeByte(this.isDirectFlightOnly ? (byte) 1 : 0);
			dest.writeByte(this.isShowAllCarrier ? (byte) 1 : 0);
			dest.writeArray(this.filteredPriceRange);
			dest.writeStringArray(this.selectedCarriers);
			dest.writeInt((this.departureFilter != null ? this.departureFilter.size() : 0));
			if (this.departureFilter.size() > 0) {
				for (Long[] departureFilter : this.departureFilter) {
					dest.writeArray(departureFilter);
				}
			}
		}

		/**
		 * Reads in writeToParcel's order, using the count read first to know how many triples
		 * follow.
		 */
		protected SavedState(Parcel in) {
			this.isDirectFlightOnly = in.readByte() != 0;
			this.isShowAllCarrier = in.readByte() != 0;
			// readArray returns Object[], so copy into the typed array
			Object[] priceRangeValues = in.readArray(Integer[].class.getClassLoader());
			this.filteredPriceRange = priceRangeValues != null
					? Arrays.copyOf(priceRangeValues, priceRangeValues.length, Integer[].class) : null;
			this.selectedCarriers = in.createStringArray();

			int departureFilterSize = in.readInt();
			this.departureFilter = new ArrayList<>();
			for (int i = 0; i < departureFilterSize; i++) {
				Object[] departureValues = in.readArray(Long.class.getClassLoader());
				this.departureFilter.add(departureValues != null
						? Arrays.copyOf(departureValues, departureValues.length, Long[].class) : null);
			}
		}
	}
}
