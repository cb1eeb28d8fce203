/*
 * Holds the filter state for a list of hotel search results. For price, star rating, amenities,
 * categories and areas it keeps three things: the options available in the normal view, the
 * options available in the show-all view, and the selection the user has narrowed them to. The
 * constructor or initializeBaseFilterElements copies the available options in, and
 * resetHotelFilters then seeds each selection from whichever view setShowAll has made active. The
 * isShow methods check whether the active view has a filter worth offering, the setFiltered
 * methods replace selections, and the isOption, isValid and has methods test one result against
 * the current selection.
 */
package com.alvovo.travolution.hotel.models.search;

import com.alvovo.travolution.hotel.models.HotelAmenity;
import com.alvovo.travolution.hotel.models.HotelCategory;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Set;

public class HotelSearchResultFilterModal implements Serializable
{
	private static final long serialVersionUID = 5635466901289329731L;
	
	private boolean hasAnyOptionOnShowAll;
	/**
	 * Picks which member of each normal/show-all pair is active; changing it through setShowAll
	 * also resets every filtered selection.
	 */
	private boolean isShowAll;
	
	/**
	 * Each price array holds [min, max] in two slots, allocated once and only written into
	 * afterwards.
	 */
	private Integer [] priceRange, priceRangeOnShowAll;	
	private Integer [] filteredPriceRange;
	private Currency displayCurrency;
	
	/**
	 * Six slots indexed by star rating 0 to 5, true meaning that rating is offered or selected.
	 */
	private boolean [] starRatingRange, starRatingRangeOnShowAll;
	private boolean [] filteredStarRating;
	
	/**
	 * Indexed by HotelAmenity ordinal, with length taken from values() when allocated, so
	 * reordering the enum constants changes what each stored flag means.
	 */
	private boolean [] hotelAmenities, hotelAmenitiesOnShowAll;
	private boolean [] filteredHotelAmenities;
	
	private boolean [] hotelCategories, hotelCategoriesOnShowAll;
	private boolean [] filteredHotelCategories;	
	
	private List<String> hotelAreas, hotelAreasOnShowAll, filteredHotelAreas;
	
	private String		hotelName;
	/**
	 * One count per star rating 0 to 5, filled by countHotelForEveryRating.
	 */
	private int			hotelCountForParticularStarRating[] = new int [6];
	public boolean		isInitialRatingState=true;
	
	/**
	 * Leaves every option set empty: prices 0..0, and no ratings, amenities, categories or areas
	 * enabled.
	 */
	public HotelSearchResultFilterModal()
	{
		this.initializeElements();
		this.resetHotelFilters();
	}
	
	/**
	 * Arrays are copied and sets are converted to flags; because isShowAll starts false, the
	 * selections start equal to the normal-view options.
	 */
	public HotelSearchResultFilterModal(		
			boolean hasAnyOptionOnShowAll, 
			boolean [] starRatingRange, boolean [] starRatingRangeOnShowAll,
			Integer [] priceRange, Integer [] priceRangeOnShowAll, 
			Set<HotelAmenity> hotelAmenities, Set<HotelAmenity> hotelAmenitiesOnShowAll,
			Set<HotelCategory> hotelCategories,	Set<HotelCategory> hotelCategoriesOnShowAll,
			Set<String> hotelAreas, Set<String> hotelAreasOnShowAll)
	{
		this.initializeElements();
		initializeBaseFilterElements(
				hasAnyOptionOnShowAll, 
				starRatingRange, starRatingRangeOnShowAll, 
				priceRange, priceRangeOnShowAll, 
				hotelAmenities, hotelAmenitiesOnShowAll, 
				hotelCategories, hotelCategoriesOnShowAll, 
				hotelAreas, hotelAreasOnShowAll);
	}
	
	/**
	 * Must run before initializeBaseFilterElements, which copies into these arrays rather than
	 * replacing them and would throw NullPointerException otherwise. The display currency is fixed
	 * to INR here and has no setter.
	 */
	public void initializeElements()
	{
		this.isShowAll = false;
		this.priceRange = new Integer[] { 0, 0 };
		this.priceRangeOnShowAll = new Integer[] { 0, 0 };
		this.filteredPriceRange = new Integer [] { 0, 0 };
		this.displayCurrency = Currency.getInstance("INR");
		
		// create the hotel areas
		this.hotelAreas = new ArrayList<String>();
		this.hotelAreasOnShowAll = new ArrayList<String>();
		this.filteredHotelAreas = new ArrayList<String>();
		
		// create the star rating array
		this.starRatingRange = new boolean[6];
		this.starRatingRangeOnShowAll = new boolean[6];
		this.filteredStarRating = new boolean[6];
		
		Arrays.fill(this.starRatingRange, false);
		Arrays.fill(this.starRatingRangeOnShowAll, false);
		Arrays.fill(this.filteredStarRating, false);
		
		// create the amenities boolean array
		this.hotelAmenities = new boolean [HotelAmenity.values().length];
		this.hotelAmenitiesOnShowAll = new boolean [HotelAmenity.values().length];
		this.filteredHotelAmenities = new boolean [HotelAmenity.values().length];
		
		Arrays.fill(this.hotelAmenities, false);
		Arrays.fill(this.hotelAmenitiesOnShowAll, false);
		Arrays.fill(this.filteredHotelAmenities, false);
					
		// create the category representation
		this.hotelCategories = new boolean [HotelCategory.values().length];
		this.hotelCategoriesOnShowAll = new boolean [HotelCategory.values().length];
		this.filteredHotelCategories = new boolean [HotelCategory.values().length];
		
		Arrays.fill(this.hotelCategories, false);
		Arrays.fill(this.hotelCategoriesOnShowAll, false);
		Arrays.fill(this.filteredHotelCategories, false);
	}
	
	public void initializeBaseFilterElements(
			boolean hasAnyOptionOnShowAll, 
			boolean [] starRatingRange, boolean [] starRatingRangeOnShowAll,
			Integer [] priceRange, Integer [] priceRangeOnShowAll, 
			Set<HotelAmenity> hotelAmenities, Set<HotelAmenity> hotelAmenitiesOnShowAll,
			Set<HotelCategory> hotelCategories,	Set<HotelCategory> hotelCategoriesOnShowAll,
			Set<String> hotelAreas, Set<String> hotelAreasOnShowAll)
	{
		this.hasAnyOptionOnShowAll = hasAnyOptionOnShowAll;
		
		// add the price range
		System.arraycopy(priceRange, 0, this.priceRange, 0, priceRange.length);
		System.arraycopy(priceRangeOnShowAll, 0, this.priceRangeOnShowAll, 0, priceRangeOnShowAll.length);
		
		// add the star rating range
		System.arraycopy(starRatingRange, 0, this.starRatingRange, 0, starRatingRange.length);
		System.arraycopy(starRatingRangeOnShowAll, 0, this.starRatingRangeOnShowAll, 0, starRatingRangeOnShowAll.length);
		
		// add the amenities exposure
		if(!CollectionUtility.isCollectionNullOrEmpty(hotelAmenities))
		{
			Arrays.fill(this.hotelAmenities, false);
			for (HotelAmenity amenity : hotelAmenities) {
				this.hotelAmenities[amenity.ordinal()] = true;
			}
		}
		
		if(!CollectionUtility.isCollectionNullOrEmpty(hotelAmenitiesOnShowAll))
		{
			Arrays.fill(this.hotelAmenitiesOnShowAll, false);
			for (HotelAmenity amenity : hotelAmenitiesOnShowAll) {
				this.hotelAmenitiesOnShowAll[amenity.ordinal()] = true;
			}
		}
		
		// add the categories exposure
		if(!CollectionUtility.isCollectionNullOrEmpty(hotelCategories))
		{
			Arrays.fill(this.hotelCategories, false);
			for (HotelCategory category : hotelCategories) {
				this.hotelCategories[category.ordinal()] = true;
			}
		}
		
		if(!CollectionUtility.isCollectionNullOrEmpty(hotelCategoriesOnShowAll))
		{
			Arrays.fill(this.hotelCategoriesOnShowAll, false);
			for (HotelCategory category : hotelCategoriesOnShowAll) {
				this.hotelCategoriesOnShowAll[category.ordinal()] = true;
			}
		}
		
		// add the areas
		this.hotelAreas.clear();
		if(!CollectionUtility.isCollectionNullOrEmpty(hotelAreas))
			this.hotelAreas.addAll(hotelAreas);
		
		this.hotelAreasOnShowAll.clear();
		if(!CollectionUtility.isCollectionNullOrEmpty(hotelAreasOnShowAll))
			this.hotelAreasOnShowAll.addAll(hotelAreasOnShowAll);
		
		// call the reset on all filters
		this.resetHotelFilters();
	}
	
	/**
	 * Price, ratings, categories and areas are reset to everything the active view offers.
	 * Amenities are cleared instead, because an amenity selection is a list of requirements, and
	 * an empty one lets every hotel pass in hasAllFilteredAmenities.
	 */
	public void resetHotelFilters()
	{
		
		// reset the hotel name
		this.hotelName = null;
		
		// reset the price range
		System.arraycopy(!this.isShowAll ? this.priceRange : this.priceRangeOnShowAll, 
				0, this.filteredPriceRange, 0, priceRange.length);

		// reset the star rating filter
		System.arraycopy(!this.isShowAll ? this.starRatingRange : this.starRatingRangeOnShowAll, 
				0, this.filteredStarRating, 0, starRatingRange.length);
		
		// reset the hotel amenities filter
		Arrays.fill(this.filteredHotelAmenities, false);
		
		// reset the hotel categories filter
		System.arraycopy(!this.isShowAll ? this.hotelCategories : this.hotelCategoriesOnShowAll, 
				0, this.filteredHotelCategories, 0, hotelCategories.length);
		
		// reset the hotel areas 
		this.filteredHotelAreas.clear();
		this.filteredHotelAreas.addAll(!this.isShowAll ? this.hotelAreas : this.hotelAreasOnShowAll);
	}
	
	public boolean hasAnyOptionOnShowAll()
	{
		return hasAnyOptionOnShowAll; 
	}
	
	/**
	 * Shown only when the active range spans more than one value: [500, 500] gives false and [500,
	 * 900] gives true.
	 */
	public boolean isShowPriceFilter()
	{
		return !this.isShowAll
				? this.priceRange[0] < this.priceRange[1] 
				: this.priceRangeOnShowAll[0] < this.priceRangeOnShowAll[1];
	}
	
	public boolean isShowStarRatingFilter()
	{
		return CollectionUtility.hasMoreThanOneEnabled(this.isShowAll 
				? this.starRatingRangeOnShowAll : this.starRatingRange);
	}
	
	public boolean isShowAmenitiesFilter()
	{
		return CollectionUtility.hasMoreThanOneEnabled(this.isShowAll
				? this.hotelAmenitiesOnShowAll : this.hotelAmenities);
	}
	
	public boolean isShowCategoryFilter()
	{
		return CollectionUtility.hasMoreThanOneEnabled(this.isShowAll
				? this.hotelCategoriesOnShowAll : this.hotelCategories);
	}
	
	public boolean isShowAreaFilter()
	{
		return !this.isShowAll
				? !CollectionUtility.isCollectionNullOrEmpty(this.hotelAreas)
				: !CollectionUtility.isCollectionNullOrEmpty(this.hotelAreasOnShowAll);
	}
	
	/**
	 * Returns the stored array itself, so a caller that writes into it changes the offered range.
	 */
	public Integer [] getPriceRange()
	{
		return !isShowAll ? this.priceRange : this.priceRangeOnShowAll;
	}
	
	public boolean [] getStarRatingRange()
	{
		return !isShowAll ? this.starRatingRange : this.starRatingRangeOnShowAll;
	}
	
	public boolean [] getHotelAmenities()
	{
		return !isShowAll ? this.hotelAmenities : this.hotelAmenitiesOnShowAll;
	}
	
	public boolean [] getHotelCategories()
	{
		return !isShowAll ? this.hotelCategories : this.hotelCategoriesOnShowAll;
	}
	
	public List<String> getHotelAreas()
	{
		// The lists are created in initializeElements and never replaced, so the active list
		// itself is returned and can be changed by the caller.
		List<String> activeHotelAreas = this.isShowAll ? this.hotelAreasOnShowAll : this.hotelAreas;
		
		return activeHotelAreas == null
				? new ArrayList<String>()
				: activeHotelAreas;
	}

	public boolean isShowAll() {
		return isShowAll;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
		this.resetHotelFilters();
	}

	public String getHotelName()
	{
		return hotelName;
	}

	public void setHotelName(String hotelName)
	{
		this.hotelName = hotelName;
	}

	/**
	 * The same array that setFilteredMinPrice and setFilteredMaxPrice write into.
	 */
	public Integer[] getFilteredPriceRange() {
		return filteredPriceRange;
	}
	
	public Integer getFilteredMinPrice()
	{
		return filteredPriceRange[0];
	}
	
	public Integer getFilteredMaxPrice()
	{
		return filteredPriceRange[1];
	}

	public boolean[] getFilteredStarRating() {
		return filteredStarRating;
	}
	
	public boolean [] getFilteredHotelAmenities()
	{
		return this.filteredHotelAmenities;
	}
	
	public boolean [] getFilteredHotelCategories()
	{
		return this.filteredHotelCategories;
	}
	
	public List<String> getFilteredHotelAreas()
	{
		return filteredHotelAreas != null ? filteredHotelAreas : new ArrayList<String>();
	}

	/*
	 * 	Exposes the filter functions
	 */
	
	public boolean isOptionInPriceRange(int optionPrice)
	{
		// Both bounds are inclusive: with [500, 900], prices 500 and 900 pass and 901 fails. A
		// null bound set through a setter throws NullPointerException when it is unboxed here.
		return optionPrice >= this.filteredPriceRange[0]
				&& optionPrice <= this.filteredPriceRange[1];
	}
	
	public boolean isValidStarRating(int rating)
	{
		// A rating outside 0 to 5, such as 6 or -1, returns false instead of indexing past the
		// array.
		return rating >= 0 && rating <= 5
				? this.filteredStarRating[rating] 
				: false;
	}
	
	public boolean hasAllFilteredAmenities(List<HotelAmenity> amenites)
	{
		// With no amenity selected, every hotel passes, even one whose list is null. Otherwise the
		// hotel must hold every selected amenity: if ordinals 0 and 2 are selected, a hotel
		// lacking ordinal 2 fails.
		if(CollectionUtility.hasAnyTrue(this.filteredHotelAmenities))
		{
			if(CollectionUtility.isCollectionNullOrEmpty(amenites))
				return false;
			
			for(int ii=0; ii<this.filteredHotelAmenities.length; ++ii)
			{
				if(this.filteredHotelAmenities[ii] 
						&& !amenites.contains(HotelAmenity.values()[ii]))
					return false;
			}
		}
				
		// finally no hits ... we are ready
		return true;
	}
	
	public boolean hasValidHotelCategory(HotelCategory category)
	{
		// A null category counts as not matching instead of throwing.
		return category != null
				? this.filteredHotelCategories[category.ordinal()]
				: false;
	}
	
	// reset the functions for the filter values
	public void setFilteredMinPrice(Integer filteredMinPrice) {
		// Nothing enforces min <= max; a min above the max makes isOptionInPriceRange reject every
		// price.
		this.filteredPriceRange[0] = filteredMinPrice;
	}
	
	public void setFilteredMaxPrice(Integer filteredMaxPrice) {
		this.filteredPriceRange[1] = filteredMaxPrice;
	}

	/**
	 * A null, all-false or wrongly sized selection falls back to every rating the active view
	 * offers. So clearing every box shows all available ratings rather than matching nothing.
	 */
	public void setFilteredStarRating(boolean [] selectedStarRating)
	{
		// check whether any value is selected
		boolean isAnyRatingSelected = false;
		if (selectedStarRating != null)
			for (boolean b : selectedStarRating) isAnyRatingSelected|=b;
		
		if(isAnyRatingSelected && selectedStarRating != null
				&& this.filteredStarRating.length == selectedStarRating.length)
		{
			System.arraycopy(selectedStarRating, 0, 
					this.filteredStarRating, 0, this.filteredStarRating.length);
		}
		else
		{
			System.arraycopy(this.getStarRatingRange(), 0, 
					this.filteredStarRating, 0, this.filteredStarRating.length);
		}
	}
	
	/**
	 * Unlike ratings and categories, an all-false array is copied as it is, since an empty amenity
	 * selection already means no restriction. Null or wrongly sized input is ignored, and the
	 * previous selection stays.
	 */
	public void setFilteredAmenities(boolean [] selectedAmenities)
	{
		if(selectedAmenities != null
				&& this.filteredHotelAmenities.length == selectedAmenities.length)
		{
			System.arraycopy(selectedAmenities, 0, 
					this.filteredHotelAmenities, 0, this.filteredHotelAmenities.length);
		}
	}
	
	/**
	 * Uses the same fallback as setFilteredStarRating: a null, all-false or wrongly sized input
	 * restores the active view's categories.
	 */
	public void setFilteredCategories(boolean [] filteredCategories)
	{
		// check whether any value is selected
		boolean isAnyCategorySelected = false;
		if (filteredCategories != null)
			for (boolean b : filteredCategories) isAnyCategorySelected|=b;
		
		if(isAnyCategorySelected && filteredCategories != null
				&& this.filteredHotelCategories.length == filteredCategories.length)
		{
			System.arraycopy(filteredCategories, 0, 
					this.filteredHotelCategories, 0, this.filteredHotelCategories.length);
		}
		else
		{
			System.arraycopy(this.getHotelCategories(), 0, 
					this.filteredHotelCategories, 0, this.filteredHotelCategories.length);
		}
	}
	
	public void setFilteredAreas(List<String> filteredAreas)
	{
		// A null or empty list keeps the previous selection, so this setter cannot empty the
		// areas. resetHotelFilters restores the full active list.
		if(!CollectionUtility.isCollectionNullOrEmpty(filteredAreas))
		{
			this.filteredHotelAreas.clear();
			this.filteredHotelAreas.addAll(filteredAreas);
		}
	}
	
	public void countHotelForEveryRating(List<AbstractSearchOption> filteredOptions)
	{
		// Counts are zeroed first so that repeated calls do not add up. Every option must be a
		// HotelSearchOption, or a ClassCastException is thrown, and a star rating outside 0 to 5
		// throws ArrayIndexOutOfBoundsException.
		Arrays.fill(this.hotelCountForParticularStarRating,0);
		for(AbstractSearchOption option:filteredOptions)
		{
			HotelSearchOption hotelOption = (HotelSearchOption)option;
			// Example: options rated 3, 3 and 5 leave count[3] = 2, count[5] = 1 and every other
			// count at 0.
			this.hotelCountForParticularStarRating[hotelOption.getHotelDetails().getStarRating()]++;
		}
	}
	
	/**
	 * star must be 0 to 5. The count comes from the latest countHotelForEveryRating call and is 0
	 * before any call.
	 */
	public int gethotelCountForParticularStarRating(int star)
	{
		return hotelCountForParticularStarRating[star];
	}
	
}
