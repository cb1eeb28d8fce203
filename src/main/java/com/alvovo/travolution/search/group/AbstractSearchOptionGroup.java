package com.alvovo.travolution.search.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.hotel.models.group.HotelSearchOptionGroup;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds search options that a grouper treats as one group. The group's representative option is
 * what new options are compared against when grouping.
 */
public abstract class AbstractSearchOptionGroup implements Comparable<AbstractItemGroup>, Serializable, Parcelable {
	/*************************
	 * attributes declaration
	 *************************/
	private static final long serialVersionUID = -2132687427409639196L;

	/** grouping of search_option_group **/
	protected AbstractSearchOptionGrouper grouper;

	/** list of discrete search_option under a single group **/
	protected List<AbstractSearchOption> searchOptionsList;

	/*********************
	 * constructor
	 *********************/
	public AbstractSearchOptionGroup(AbstractSearchOptionGrouper grouper) {
		this.grouper = grouper;
		this.searchOptionsList = new ArrayList<>();
	}

	@SuppressWarnings("ConstantConditions")
	protected AbstractSearchOptionGroup(Parcel in) {
		searchOptionsList = new ArrayList<>();
		// Only air and hotel groups read options back from the parcel. Any other subclass starts
		// with an empty list, and the grouper is not read here.
		if (this instanceof AirSearchOptionGroup) {
			searchOptionsList.addAll(in.createTypedArrayList(AirOption.CREATOR));
		} else if (this instanceof HotelSearchOptionGroup) {
			searchOptionsList.addAll(in.createTypedArrayList(HotelSearchOption.CREATOR));
		}
	}

	/**
	 * Override this method to return source and destination info
	 * @return source and destination info
	 */
	public String[] getSegmentSourceAndDestination() {
		// Throws unless a subclass overrides it, so callers need a subclass that supplies source
		// and destination.
		throw new RuntimeException("Unreachable Code");
	}

	/*********************
	 * accessors
	 *********************/

	public void addSearchOption(AbstractSearchOption option) {
		this.searchOptionsList.add(option);
	}

	public List<AbstractSearchOption> getSearchOptionsList() {
		return searchOptionsList;
	}

	public void setSearchOptionsList(List<? extends AbstractSearchOption> searchOptionsList) {
		// The given list is stored as is, not copied. Later calls to addSearchOption write into
		// the caller's list.
		this.searchOptionsList = (List<AbstractSearchOption>) searchOptionsList;
	}

	public int getOptionsCount() {
		return searchOptionsList != null ? searchOptionsList.size() : 0;
	}

	/**
	 * An index at or past the end returns null. A negative index reaches List.get and throws.
	 */
	public AbstractSearchOption getSearchOption(int index) {
		if (searchOptionsList != null && (searchOptionsList.size() > index)) {
			return this.searchOptionsList.get(index);
		}
		return null;
	}

	/*********************
	 * utility
	 *********************/

	/**
	 * this method do the main task of grouping the search_options on basis of {@link com
	 * .alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper} provided as parameter. Can be used as generic method for grouping of search_options.
	 *
	 * @param list
	 * List of search_option objects which are to be grouped.
	 * @param grouper
	 * grouper based on which the grouping is done i.e. internally isSameGroup() method is called.
	 * @return list of AbstractSearchOptionGroup object representing the grouped search_options
	 */
	public static List<AbstractSearchOptionGroup> group(List<? extends AbstractSearchOption> list,
	    AbstractSearchOptionGrouper grouper) {

		List<AbstractSearchOptionGroup> groups = new ArrayList<>();
		/**
		 * iterate over the list of search_option and add each one to the first group whose representative option
		 * the grouper considers the same group.
		 **/
		boolean isfound;
		for (AbstractSearchOption option : list) {

			// Clears an air option's same-group map before regrouping, so entries from an earlier
			// grouping do not carry over.
			if (option instanceof AirOption) {
				AirOption airOption = (AirOption) option;
				if (airOption.getSameOptionGroupItemsMap() != null) {

					airOption.getSameOptionGroupItemsMap().clear();

				}
			}
			isfound = false;
			// The option joins the first group whose representative it matches, so group order
			// decides ties. The representative can change as options are added or selected.
			for (AbstractSearchOptionGroup sGroup : groups) {

				if ((sGroup != null) && (grouper.isSameGroup(option, sGroup.getRepresentativeOption()))) {

					sGroup.addSearchOption(option);
					isfound = true;
					break;
				}
			}
			/**
			 * since list of group options does not contains the current option been iterated the create a new instance based on the type and add it to the group list.
			 */
			if (!isfound) {
				// The option itself chooses which group subclass to create.
				groups.add(option.createNewSearchOptionGroup(grouper));
			}
		}
		for (AbstractSearchOptionGroup sGroup : groups) {
			// Each group's options are sorted by price only after all options are placed, so
			// grouping compares against the unsorted order.
			Collections.sort(sGroup.searchOptionsList, new AirOption.CompareOptionByPrice());
		}
		return groups;
	}

	/**
	 * this method removes the group between search_options. Used to make a single list of entire search_option.
	 *
	 * @param list
	 * List of group of search_options which are to be removed.
	 * @return list of discrete search_option object
	 */
	public static List<AbstractSearchOption> ungroup(List<? extends AbstractSearchOptionGroup> list) {
		List<AbstractSearchOption> options = new ArrayList<>();
		// Options keep their group order, then their order within each group.
		for (AbstractSearchOptionGroup group : list) {
			options.addAll(group.getSearchOptionsList());
		}
		return options;
	}

	/*********************
	 * group representations
	 *********************/

	public AbstractSearchOption getRepresentativeOption() {

		// The first option that is enabled, displayed and selected wins. Otherwise the first
		// option is used whatever its flags.
		for (AbstractSearchOption searchOption : this.getSearchOptionsList()) {
			if (searchOption.isOptionEnabled() && searchOption.isDisplayOption() && (searchOption.isSelected())) {
				return searchOption;
			}
		}

		// fall back to the first option
		if (!CollectionUtility.isCollectionNullOrEmpty(this.getSearchOptionsList())) {
			return this.getSearchOptionsList().get(0);
		}
		return null;
	}

	// gets the representative option if it is selected.
	public AbstractSearchOption getSelectedOption() {
		AbstractSearchOption selectedOption = getRepresentativeOption();

		// The fallback option may be unselected, so this returns null unless the representative is
		// actually selected.
		if (selectedOption != null && selectedOption.isSelected()) {
			return selectedOption;
		}
		return null;
	}

	public boolean setSelectedOption(int optionId) {
		boolean isSelected = false;
		// Single select: every option whose id matches is selected and all others are cleared. If
		// no id matches, all end up cleared and false is returned.
		if (getOptionsCount() > 0) {
			for (AbstractSearchOption option : this.getSearchOptionsList()) {
				if (option.getOptionId() == optionId) {
					option.setSelected(true);
					isSelected = true;
				} else {
					option.setSelected(false);
				}
			}
		}
		return isSelected;
	}

	/**
	 * this method returns the sub options in this group which are both enabled and displayed
	 *
	 * @return {@link java.util.List} list of AbstractSearchOption
	 */
	public List<AbstractSearchOption> getEnabledOptions() {
		List<AbstractSearchOption> enabledOptions = new ArrayList<>();
		if (!CollectionUtility.isCollectionNullOrEmpty(this.searchOptionsList)) {
			for (AbstractSearchOption option : this.searchOptionsList) {
				if (option.isDisplayOption() && option.isOptionEnabled())
					enabledOptions.add(option);
			}
		}
		return enabledOptions;
	}

	public boolean isValidReturnOption(AirOption matchingOption) {
		if (getOptionsCount() > 0) {
			for (AbstractSearchOption searchOption : getSearchOptionsList()) {
				// Options that are not air options never count as a valid return.
				if (searchOption instanceof AirOption && ((AirOption) searchOption).isValidReturnOption(matchingOption)) {
					return true;
				}
			}
		}
		return false;
	}

	public AbstractSearchOption getOptionById(int optionId) {
		new ArrayList<>();

		if (!CollectionUtility.isCollectionNullOrEmpty(this.searchOptionsList)) {
			for (AbstractSearchOption option : this.searchOptionsList) {
				// Only displayed and enabled options can be found by id. Hidden or disabled
				// options give null.
				if (option.getOptionId() == optionId && option.isDisplayOption() && option.isOptionEnabled()) {
					return option;
				}
			}
		}
		return null;
	}

	public void setOptionsSelectedForMail(boolean isSelectedForMail) {
		if (!CollectionUtility.isCollectionNullOrEmpty(this.searchOptionsList)) {
			boolean isSelectedAll = ResourceUtility.getBool(R.bool.isMailAllSearchOptionInGroup);
			for (AbstractSearchOption option : this.searchOptionsList) {
				// false clears every option. true marks every option when the resource flag is
				// set, otherwise only the selected ones. Example: flag off, options
				// selected/unselected gives true/false.
				option.setSelectedForMail(isSelectedForMail ? (isSelectedAll ? isSelectedAll : option.isSelected()) : isSelectedForMail);
			}
		}
	}

	public int getMaxPrice() {
		int maxPrice = 0;
		if (!CollectionUtility.isCollectionNullOrEmpty(this.searchOptionsList)) {
			for (AbstractSearchOption searchOption : this.searchOptionsList) {
				// Prices of zero or below are ignored, and an empty group gives 0. Example: prices
				// 0, 1200 and 950 give 1200.
				if (searchOption.getTotalPrice() > 0 && (searchOption.getTotalPrice() > maxPrice))
					maxPrice = searchOption.getTotalPrice();
			}
		}
		return maxPrice;
	}

}
