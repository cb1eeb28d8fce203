/*
 * Base model for one search result option of any product, read from JSON by Jackson, which picks
 * the concrete subclass from the ItemType property and ignores unknown fields. It holds the option
 * id, policy and fare flags, price details and app-side flags that AbstractSearchOptionGroup reads
 * when it picks a representative option, filters enabled options and marks options for mail.
 * Prices come from the optional price details and fall back to zero. Subclasses supply their own
 * group type and item list.
 */
package com.alvovo.travolution.search.modal;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.bus.models.search.BusSearchOption;
import com.alvovo.travolution.car.models.search.CarSearchOption;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;

import java.util.List;

/**
 * Search Option Modal
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "ItemType")
@JsonSubTypes({
		// The ItemType value chooses which subclass Jackson builds; for a value not listed here
		// Jackson has no concrete class to create.
		@JsonSubTypes.Type(name = "A", value = AirOption.class),
		@JsonSubTypes.Type(name = "H", value = HotelSearchOption.class),
		@JsonSubTypes.Type(name = "C", value = CarSearchOption.class),
		@JsonSubTypes.Type(name = "B", value = BusSearchOption.class)
})
public abstract class AbstractSearchOption implements Parcelable
{
	private static final long serialVersionUID = -5521770938181130045L;
	
	/** options identifiers **/
	@JsonProperty("OptionId")
	protected int optionId;
	
	// AbstractSearchOptionGroup treats an option as enabled only when this and isOptionEnabled are
	// both true, and takes a selected option as representative only if it is also displayed and
	// enabled.
	protected boolean isDisplayOption;
	
	protected boolean isOptionEnabled;
	
	@JsonProperty("IsOutOfPolicy")
	protected boolean isOutofPolicy;
	
	@JsonProperty("IsPrivateFare")
	protected boolean isPrivateFare;
	
	// Set by AbstractSearchOptionGroup.setSelectedOption, which sets it on options with the chosen
	// id and clears it on every other option in that group.
	protected boolean isSelected;
	
	// Written by AbstractSearchOptionGroup.setOptionsSelectedForMail: false for every option when
	// unselecting, otherwise true for all or only for selected options, depending on a boolean
	// resource.
	protected boolean isSelectedForMail;
	
	@JsonProperty("MissedSavingOptionId0")
	protected int missedSavingOptionId0;
	
	@JsonProperty("MissedSavingOptionId1")
	protected int missedSavingOptionId1;
	
	@JsonProperty("MissedSavingOptionId2")
	protected int missedSavingOptionId2;
	
	// May be null; the price getters treat a missing value as zero.
	@JsonProperty("PriceDetails")
	protected AbstractPriceData priceDetails;
	
	@JsonProperty("IsBlockOption")
	protected boolean isBlockOption;
	
	public int getOptionId()
	{
		return optionId;
	}
	
	public void setOptionId(int optionId)
	{
		this.optionId = optionId;
	}
	
	public boolean isDisplayOption()
	{
		return isDisplayOption;
	}
	
	public void setDisplayOption(boolean isDisplayOption)
	{
		this.isDisplayOption = isDisplayOption;
	}
	
	public boolean isOptionEnabled()
	{
		return isOptionEnabled;
	}
	
	public void setOptionEnabled(boolean isOptionEnabled)
	{
		this.isOptionEnabled = isOptionEnabled;
	}
	
	public boolean isOutofPolicy()
	{
		return this.isOutofPolicy;
	}
	
	public boolean isPrivateFare()
	{
		return this.isPrivateFare;
	}
	
	public boolean isSelected()
	{
		return isSelected;
	}
	
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
	
	public int getTotalPrice()
	{
		return (priceDetails != null) ? priceDetails.getTotalPrice() : 0;
	}
	
	public int getTotalCommission()
	{
		return (priceDetails != null) ? priceDetails.getTotalCommission() : 0;
	}
	
	// Total minus commission, e.g. a total of 1000 with commission 150 gives 850; with no price
	// details both are 0, so the net is 0.
	public int getNetPrice()
	{
		return (getTotalPrice() - getTotalCommission());
	}
	
	// Options compare equal by option id alone, even across subclasses: an air option and a hotel
	// option both with id 5 are equal. Any other object falls back to Object identity.
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof AbstractSearchOption)
		{
			return getOptionId() == ((AbstractSearchOption)obj).getOptionId();
		}
		return super.equals(obj);
	}
	
	public boolean isSelectedForMail()
	{
		return isSelectedForMail;
	}
	
	public void setSelectedForMail(boolean isSelectedForMail)
	{
		this.isSelectedForMail = isSelectedForMail;
	}
	
	public int getMissedSavingOptionId0()
	{
		return missedSavingOptionId0;
	}
	
	public int getMissedSavingOptionId1()
	{
		return missedSavingOptionId1;
	}
	
	public int getMissedSavingOptionId2()
	{
		return missedSavingOptionId2;
	}
	
	public AbstractPriceData getPriceDetails()
	{
		return priceDetails;
	}
	
	public void setOutofPolicy(boolean isOutofPolicy) {
		this.isOutofPolicy = isOutofPolicy;
	}
	
	public void setPrivateFare(boolean isPrivateFare) {
		this.isPrivateFare = isPrivateFare;
	}

	
	public void setPriceDetails(AbstractPriceData priceDetails) {
		this.priceDetails = priceDetails;
	}
	
	public void setMissedSavingOptionId0(int missedSavingOptionId0) {
		this.missedSavingOptionId0 = missedSavingOptionId0;
	}

	public void setMissedSavingOptionId1(int missedSavingOptionId1) {
		this.missedSavingOptionId1 = missedSavingOptionId1;
	}

	public void setMissedSavingOptionId2(int missedSavingOptionId2) {
		this.missedSavingOptionId2 = missedSavingOptionId2;
	}
	
	public boolean isBlockOption()
	{
		return isBlockOption;
	}
	
	public void setBlockOption(boolean isBlockOption)
	{
		this.isBlockOption = isBlockOption;
	}
    // AbstractSearchOptionGroup.group calls this for an option that matches no existing group and
    // adds the returned group without adding the option to it, so the option appears in the
    // grouped result only if the new group already holds it.
    public abstract AbstractSearchOptionGroup createNewSearchOptionGroup(AbstractSearchOptionGrouper grouper);

	public abstract AbstractItem getRepresentativeItem();

	public abstract int getItemsCount();

	public abstract void setItemList(List<? extends AbstractItem> options);

	public abstract List<? extends AbstractItem> geItemsList();
}
