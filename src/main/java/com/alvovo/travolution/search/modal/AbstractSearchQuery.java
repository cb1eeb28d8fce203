/*
 * Shared base for product search queries: it holds the JSON-mapped fields common to every product,
 * resolves the billing entity and approval custom code from their ids on first access and caches
 * them, and returns passenger counts of zero for subclasses to override. Two static factories
 * build a query for a product, one seeded from the user's product search config and one with plain
 * defaults. The remaining ISearchQuery methods, such as times, summary, validity and toJson, are
 * left to subclasses.
 */
package com.alvovo.travolution.search.modal;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.travolution.air.config.AirSearchConfig;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.car.models.search.CarSearchQuery;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.hotel.config.HotelSearchConfig;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.passenger.models.PaxType;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.config.ProductSearchConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.reporting.utility.ReportingUtility;
import com.alvovo.utility.UserUtility;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractSearchQuery implements ISearchQuery, Parcelable
{
	private static final long serialVersionUID = -6071290884075901353L;
	
	/** user defined attributes **/
	@JsonProperty(value = "TravelType")
	protected TravelType travelType;
	
	@JsonProperty(value = "BillingEntityId")
	protected int billingEntityId;
	
	@JsonProperty(value = "CustomCodeId")
	protected int customCodeForApprovalId;
	
	@JsonProperty(value = "SearchQueryId")
	protected String searchId;
	
	@JsonProperty(value = "IsPersonalBooking")
	protected boolean isPersonalBooking;
	
	/**
	 * Stays 0 when unset or absent from the JSON.
	 */
	@JsonProperty(value = "RefTripQueryId")
	protected int tripSearchQueryRefId = 0;
	
	@JsonProperty(value = "IsGuest")
	protected boolean isGuest;
	
	/**
	 * Caches for the lookups behind the two ids above; transient keeps them out of Java
	 * serialization, and the getters rebuild them from the ids while they are null.
	 */
	protected transient SubuserMetaInfo billingEntity;
	
	protected transient SubuserMetaInfo customCodeForApproval;
	
	protected Product queryType;

    /**
     * Jackson passes the raw ProductQueryType node, which is turned back into JSON text so
     * Product.deserialize can parse it.
     */
    @JsonProperty(value = "ProductQueryType")
	public void setQueryType(JsonNode queryTypeNode) {
		this.queryType = Product.deserialize(queryTypeNode.toString());
	}
	
	@Override
	public TravelType getTravelType()
	{
		return travelType;
	}
	
	public void setTravelType(TravelType travelType)
	{
		this.travelType = travelType;
	}
	
	/**
	 * A null travel type counts as not domestic.
	 */
	@Override
	public boolean isDomestic()
	{
		return TravelType.DOMESTIC.equals(travelType);
	}
	
	@Override
	public SubuserMetaInfo getBillingEntity()
	{
		// The lookup runs only while the cache is null, so a lookup that finds nothing is repeated
		// on every call.
		if(billingEntity == null)
		{
			billingEntity = ReportingUtility.getMetaInfoTypeValue(MetaInfoType.BILLING_ENTITY, billingEntityId);
		}
		return billingEntity;
	}
	
	public void setBillingEntity(SubuserMetaInfo billingEntity)
	{
		this.billingEntity = billingEntity;
		// A null entity clears the cache but keeps the old id, so the next getBillingEntity looks
		// up that old id again.
		if(billingEntity != null)
		this.billingEntityId = billingEntity.getCode();
	}
	
	@Override
	public SubuserMetaInfo getCustomCodeForApproval()
	{
		if(customCodeForApproval == null)
		{
			customCodeForApproval = ReportingUtility.getMetaInfoTypeValue(MetaInfoType.CUSTOM_CODE_FOR_APPROVAL, customCodeForApprovalId);
		}
		return customCodeForApproval;
	}
	
	public void setCustomCode(SubuserMetaInfo customCodeForApproval)
	{
		this.customCodeForApproval = customCodeForApproval;
		// Same rule as setBillingEntity: passing null leaves the stored id unchanged.
		if(customCodeForApproval != null)
		this.customCodeForApprovalId = customCodeForApproval.getCode();
	}
	
	@Override
	public Product getProductQueryType()
	{
		return queryType;
	}
	
	public void setProductQueryType(Product productQueryType)
	{
		this.queryType = productQueryType;
	}
	
	@Override
	public int getTripSearchQueryRefId()
	{
		return tripSearchQueryRefId;
	}
	
	@Override
	public void setTripSearchQueryRefId(int tripSearchQueryRefId)
	{
		this.tripSearchQueryRefId = tripSearchQueryRefId;
	}
	
	public String getSearchId()
	{
		return searchId;
	}
	
	public void setSearchId(String searchId)
	{
		this.searchId = searchId;
	}
	
	public int getBillingEntityId()
	{
		return billingEntityId;
	}
	
	public void setBillingEntityId(int billingEntityId)
	{
		this.billingEntityId = billingEntityId;
	}
	
	public int getCustomCodeForApprovalId()
	{
		return customCodeForApprovalId;
	}
	
	public void setCustomCodeForApprovalId(int customCodeForApprovalId)
	{
		this.customCodeForApprovalId = customCodeForApprovalId;
	}
	
	public boolean isPersonalBooking()
	{
		return isPersonalBooking;
	}

	public void setGuest(boolean guest) {
		isGuest = guest;
	}
	
	@Override
	public boolean isPersonal()
	{
		return isPersonalBooking;
	}
	
	public void setPersonalBooking(boolean isPersonalBooking)
	{
		this.isPersonalBooking = isPersonalBooking;
	}

	@Override
	public boolean isGuest() {
		return this.isGuest;
	}

	public static AbstractSearchQuery getDefaultSearchQuery(Product type) {
		ProductConfig productConfig = UserUtility.getProductConfig(type);
		ProductSearchConfig searchConfig = null;
		if(productConfig != null) {
			searchConfig = productConfig.getSearchConfig();
		}

		// type must not be null, since switching on a null enum throws NullPointerException. The
		// user's search config is passed on only when it is the product's own config subtype,
		// otherwise the default constructor is used; products other than AIR and HOTEL get null.
		switch (type)
		{
			case AIR:
				return (searchConfig != null && searchConfig instanceof AirSearchConfig) ? new AirSearchQuery((AirSearchConfig) searchConfig) :new AirSearchQuery();
			case HOTEL:
				return (searchConfig != null && searchConfig instanceof HotelSearchConfig) ? new HotelSearchQuery((HotelSearchConfig) searchConfig) :new HotelSearchQuery();
		}
		return null;
	}

	/**
	 * Defaults of zero; subclasses that carry passengers override these getters, and
	 * getPaxTypeCount uses the overrides.
	 */
	@Override
	public int getAdultCount() {
		return 0;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public int getInfantCount() {
		return 0;
	}

	@Override
	public int getPaxTypeCount(PaxType paxType) {

		// A null or unlisted type gives 0; e.g. in a subclass whose getAdultCount returns 2, ADULT
		// gives 2.
		if(paxType != null ) {
			switch (paxType) {
				case ADULT:
					return getAdultCount();
				case CHILD:
					return getChildCount();
				case INFANT:
					return getInfantCount();
			}
		}
		return 0;
	}
	public static ISearchQuery getDummyInstance(Product type) {

		// Unlike getDefaultSearchQuery, this accepts null, ignores the user config and also covers
		// CAR; any other product gives null.
		if(type != null) {
			switch (type) {

				case CAR:
					return new CarSearchQuery();

				case HOTEL:
					return  new HotelSearchQuery();

				case AIR:
					return new AirSearchQuery();
			}
		}
		return null;
	}


}
