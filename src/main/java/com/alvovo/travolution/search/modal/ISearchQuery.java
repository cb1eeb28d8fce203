/*
 * Contract every product search query fulfils, covering its time window, descriptive text, travel
 * type, billing and approval meta info, personal and guest flags, passenger counts and JSON
 * output. Jackson picks the implementation from the ProductQueryType property, using one of eight
 * listed subtypes. AbstractSearchQuery implements the shared accessors and leaves the time, text,
 * validity and toJson methods to each product.
 */
package com.alvovo.travolution.search.modal;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.bus.models.search.BusSearchQuery;
import com.alvovo.travolution.car.models.search.CarSearchQuery;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.forex.models.search.ForexSearchQuery;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.insurance.models.search.InsuranceSearchQuery;
import com.alvovo.travolution.passenger.models.PaxType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.models.search.RailSearchQuery;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.visa.models.search.VisaSearchQuery;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "ProductQueryType")
@JsonSubTypes({
		// A ProductQueryType value outside these eight gives Jackson no implementation to build.
		@JsonSubTypes.Type(name = "A", value = AirSearchQuery.class),
		@JsonSubTypes.Type(name = "B", value = BusSearchQuery.class),
		@JsonSubTypes.Type(name = "C", value = CarSearchQuery.class),
		@JsonSubTypes.Type(name = "F", value = ForexSearchQuery.class),
		@JsonSubTypes.Type(name = "H", value = HotelSearchQuery.class),
		@JsonSubTypes.Type(name = "I", value = InsuranceSearchQuery.class),
		@JsonSubTypes.Type(name = "R", value = RailSearchQuery.class),
		@JsonSubTypes.Type(name = "V", value = VisaSearchQuery.class)
})
public interface ISearchQuery extends Parcelable
{
	public Calendar getStartTime();
	
	public Calendar getEndTime();

	public Calendar getFirstDepartureTime();
	
	public String getSearchQueryInfo();
	
	public String getSearchQueryUniqueKey();
	
	public TravelType getTravelType();

	public boolean isDomestic();
	
	public String getSummary();
	
	public SubuserMetaInfo getBillingEntity();
	
	public SubuserMetaInfo getCustomCodeForApproval();

	public Product getProductQueryType();
	
	public int getTripSearchQueryRefId();
	
	public void setTripSearchQueryRefId(int tripSearchQueryRefId);
	
	public boolean isValidSearchQuery();
	
	public boolean isPersonal();

	public boolean isGuest();

	public int getAdultCount();

	public int getChildCount();

	public int getInfantCount();

	// In AbstractSearchQuery this dispatches to the adult, child or infant getter and returns 0
	// for null or any other type.
	public int getPaxTypeCount(PaxType paxType);

	// Builds the query's JSON with org.json; errors raised while building it reach the caller as
	// JSONException.
	public JSONObject toJson() throws JSONException;

}
