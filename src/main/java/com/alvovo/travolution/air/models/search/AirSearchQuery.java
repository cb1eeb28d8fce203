/*
 * Models an air search query: the journey type, the ordered flight segments, the passenger counts
 * and optional carrier and class preferences. It starts from default airports and segment counts,
 * which come from string resources or an AirSearchConfig. toJson turns the query into the request
 * body and drops placeholder segments from the query as it does so. The query also produces
 * display strings and a unique key, validates itself, and can be split into one-way queries. It
 * travels between Android components as a Parcel, with writeToParcel and the Parcel constructor
 * sharing one field order.
 */
package com.alvovo.travolution.air.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.config.AirSearchConfig;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.TravelClass;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the compulsory details which an user must enter during
 * any air search.This is the base model to access air search related
 * information
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirSearchQuery extends AbstractSearchQuery implements Parcelable, Serializable {
	private static final long serialVersionUID = 2342347184377333239L;
	
	/**
	 * Defaults to ONE_WAY in both public constructors and decides how many segments
	 * hasValidSegments accepts.
	 */
	@JsonProperty("JourneyType")
	private JourneyType journeyType;
	
	/**
	 * Ordered legs of the journey; index 0 is the first departure and the last index is used as
	 * the final leg by the summary and display helpers.
	 */
	@JsonProperty("Segments")
	private List<Segment> segments;
	
	@JsonProperty("NumAdults")
	private int numberOfAdults;
	
	@JsonProperty("NumChildren")
	private int numberOfChild;
	
	@JsonProperty("NumInfants")
	private int numberOfInfant;
	
	@JsonProperty("Carrier")
	private Carrier prefCarrier;
	
	@JsonProperty("BookingClass")
	private TravelClass bookingClass;
	
	/**
	 * Kept as a string and sent as-is under IsDirectFlight by toJson; not part of equals or
	 * hashCode.
	 */
	private String isDirectFlight;
	
	/**
	 * These caps are sent as MaxOptionsCount by toJson, chosen by travel type and, for
	 * international searches, by journey type.
	 */
	public final static int INTL_ONWARD_MAX_RESULT_OPTION_COUNT = 1000;
	public final static int DOM_MAX_RESULT_OPTION_COUNT = 10000;
	public final static int INTL_RETURN_MAX_RESULT_OPTION_COUNT = 1000;
	public final static int INTL_MULTI_MAX_RESULT_OPTION_COUNT = 1000;

	/**
	 * Builds a domestic one-way query with a single segment between the default departure and
	 * arrival airports read from string resources; child and infant counts stay at 0.
	 */
	public AirSearchQuery() {
		this.queryType = Product.AIR;
		this.travelType = TravelType.DOMESTIC;
		this.journeyType = JourneyType.ONE_WAY;
		this.segments = new ArrayList<Segment>();
		this.segments.add(new Segment(Location.deserialize(ResourceUtility
				.getString(R.string.defaultDepartureAirportSerial)), Location
				.deserialize(ResourceUtility.getString(R.string.defaultArrivalAirportSerial))));

		this.numberOfAdults = 1;
		this.billingEntity = null;
		this.customCodeForApproval = null;
		this.prefCarrier = null;
		this.bookingClass = null;
		this.isPersonalBooking = false;
	}
	
	/**
	 * Takes the travel and journey type from the first entry of each enabled list in the config,
	 * then builds default segments whose count depends on that journey type.
	 */
	public AirSearchQuery(AirSearchConfig airSearchConfig){
		this.queryType = Product.AIR;
		this.journeyType = JourneyType.ONE_WAY;
		if(airSearchConfig != null){
			if(airSearchConfig.getEnabledTravelTypes() != null && airSearchConfig.getEnabledTravelTypes().size() > 0){
			this.travelType = airSearchConfig.getEnabledTravelTypes().get(0);
			}else{
				// An empty but non-null enabled travel type list is filled with every TravelType
				// value, so this changes the caller's config object, not just this query.
				if(airSearchConfig.getEnabledTravelTypes() != null){
					airSearchConfig.getEnabledTravelTypes().addAll(Arrays.asList(TravelType.values()));
				}
				this.travelType = TravelType.values()[0];
			}
			if(airSearchConfig.getEnabledJourneyTypes() != null && airSearchConfig.getEnabledJourneyTypes().size() > 0){
			this.journeyType = airSearchConfig.getEnabledJourneyTypes().get(0);
			}
		}
		this.numberOfAdults = 1;
		// The segments field has not been assigned yet in this constructor, so this branch always
		// builds the default list.
		if(this.segments == null || !Segment.isValidSegments(segments)){
			this.segments = new ArrayList<Segment>();
			Location departureAirportLocation = Location.deserialize(ResourceUtility.getString(R.string.defaultDepartureAirportSerial));
			Location arrivalAirportLocation = null;
			// Without a config both default airports are used; with a config the arrival depends
			// on its travel types, and it stays null when the config's travel type list is null.
			if(airSearchConfig == null){
				departureAirportLocation = Location.deserialize(ResourceUtility.getString(R.string.defaultDepartureAirportSerial));
				arrivalAirportLocation = Location.deserialize(ResourceUtility.getString(R.string.defaultArrivalAirportSerial));
			}else{
				if(CollectionUtility.isCollectionNullOrEmpty(airSearchConfig.getEnabledTravelTypes()) == false){
					if(airSearchConfig.getEnabledTravelTypes().contains(TravelType.DOMESTIC) || airSearchConfig.getEnabledTravelTypes().contains(TravelType.AUTO)){
						arrivalAirportLocation = Location.deserialize(ResourceUtility.getString(R.string.defaultArrivalAirportSerial));
					}else{
						arrivalAirportLocation = Location.deserialize(ResourceUtility.getString(R.string.defaultArrivalInternationalAirportSerial));
					}
				}
			}
			
			Segment segment = new Segment(departureAirportLocation, arrivalAirportLocation);
			// RETURN and MULTI start with two legs, the segment and its deepCopyAsReturn result,
			// so that hasValidSegments passes for both types.
			switch (journeyType) {
			case ONE_WAY: {
				this.segments.add(segment);
			}
				break;
			case RETURN:
			case MULTI: {
				this.segments.add(segment);
				this.segments.add(segment.deepCopyAsReturn());
			}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Clears the existing list in place, so anyone holding the list from getSegments sees it
	 * empty. Journey type, travel type, child and infant counts and isDirectFlight are left as
	 * they were.
	 */
	public void reInitializeSearchQuery(){
		this.segments.clear();
		this.prefCarrier = null;
		this.bookingClass = null;
		this.numberOfAdults = 1;
		this.billingEntity = null;
		this.customCodeForApproval = null;
		this.isPersonalBooking = false;
	}
	/**
	 * @return the type
	 */
	public JourneyType getJourneyType() {
		return journeyType;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setJourneyType(JourneyType type) {
		this.journeyType = type;
	}

	/**
	 * 
	 * @return <code>true</code> in case user is going for an on-ward flight
	 */
	public boolean isOnward() {
		return (JourneyType.ONE_WAY.equals(this.journeyType));
	}

	/**
	 * 
	 * @return <code>true</code> in case user is going for an return flight
	 */
	public boolean isReturn() {
		return (JourneyType.RETURN.equals(this.journeyType));
	}

	/**
	 * 
	 * @return <code>true</code> in case user is going for an multi city flight
	 */
	public boolean isMultiCity() {
		return (JourneyType.MULTI.equals(this.journeyType));
	}

	/**
	 * 
	 * @return <code>true</code> in case user is going for a Domestic onward
	 *         flight
	 */
	public boolean isDomOnward() {
		return isDomestic() && (isOnward());
	}

	/**
	 * 
	 * @return <code>true</code> in case user is going for a Domestic return
	 *         flight
	 */
	public boolean isDomReturn() {
		return isDomestic() && (isReturn());
	}

	/**
	 * 
	 * @return <code>true</code> in case user is going for a Domestic multi city
	 *         flight
	 */
	public boolean isDomMultiCity() {
		return isDomestic() && (isMultiCity());
	}

	/**
	 * @return the dateSegments
	 */
	public List<Segment> getSegments() {
		return segments;
	}

	/**
	 * Returns 0 rather than throwing when segments is null.
	 */
	public int getSegmentCount() {
		return this.segments != null ? this.segments.size() : 0;
	}

	/**
	 * @param segments
	 *            the dateSegments to set
	 */
	public void setSegmentsByDeepCopy(List<Segment> segments) {
		// Clears this query's own list first, so segments must already be non-null, as the public
		// constructors ensure.
		this.segments.clear();

		for (Segment seg : segments) {
			// Only the two airports, the departure date and the departure time are carried over;
			// any other Segment field takes whatever the two-argument constructor gives.
			Segment newSeg = new Segment(seg.getDepartureAirport(), seg.getArrivalAirport());
			newSeg.setDepartureDate(seg.getDepartureDate());
			newSeg.setDepTime(seg.getDepTime());
			this.segments.add(newSeg);
		}
	}

	/**
	 * @param segments
	 *            the dateSegments to set
	 */
	public void setSegments(List<Segment> segments) {
		// Stores the caller's list itself, so later changes, including toJson removing placeholder
		// segments, show up in that list.
		this.segments = segments;
	}

	/**
	 * @return the numberOfAdults
	 */
	public int getNumAdults() {
		return numberOfAdults;
	}

	/**
	 * @param numberOfAdults
	 *            the numberOfAdults to set
	 */
	public void setNumAdults(int numberOfAdults) {
		this.numberOfAdults = numberOfAdults;
	}

	/**
	 * @return the numberOfChild
	 */
	public int getNumChild() {
		return numberOfChild;
	}

	/**
	 * @param numberOfChild
	 *            the numberOfChild to set
	 */
	public void setNumChild(int numberOfChild) {
		this.numberOfChild = numberOfChild;
	}

	/**
	 * @return the numberOfInfant
	 */
	public int getNumInfant() {
		return numberOfInfant;
	}

	/**
	 * @param numberOfInfant
	 *            the numberOfInfant to set
	 */
	public void setNumInfant(int numberOfInfant) {
		this.numberOfInfant = numberOfInfant;
	}


	/**
	 * @return the bookingClass
	 */
	public TravelClass getBookingClass() {
		return bookingClass;
	}

	/**
	 * @param bookingClass
	 *            the bookingClass to set
	 */
	public void setBookingClass(TravelClass bookingClass) {
		this.bookingClass = bookingClass;
	}

	/**
	 * @return the prefCarrier
	 */
	public Carrier getPrefCarrier() {
		return prefCarrier;
	}

	/**
	 * @param prefCarrier
	 *            the prefCarrier to set
	 */
	public void setPrefCarrier(Carrier prefCarrier) {
		this.prefCarrier = prefCarrier;
	}

	/**
	 * @return the isDirectFlight
	 */
	public String getIsDirectFlight() {
		return isDirectFlight;
	}

	/**
	 * @param isDirectFlight the isDirectFlight to set
	 */
	public void setIsDirectFlight(String isDirectFlight) {
		this.isDirectFlight = isDirectFlight;
	}

	/**
	 * @return a copy of this search query with its segments deep copied
	 */
	public AirSearchQuery deepCopy() {
		// Starts from the default constructor, whose default segment is then replaced through
		// setSegmentsByDeepCopy. searchId and tripSearchQueryRefId are not copied, and queryType
		// is the AIR value set by that constructor.
		AirSearchQuery copiedAirSearchQuery = new AirSearchQuery();

		copiedAirSearchQuery.setTravelType(this.getTravelType());
		copiedAirSearchQuery.setJourneyType(this.getJourneyType());
		copiedAirSearchQuery.setPersonalBooking(this.isPersonal());
		copiedAirSearchQuery.setSegmentsByDeepCopy(this.getSegments());
		copiedAirSearchQuery.setNumAdults(this.getNumAdults());
		copiedAirSearchQuery.setNumChild(this.getNumChild());
		copiedAirSearchQuery.setNumInfant(this.getNumInfant());
		copiedAirSearchQuery.setBookingClass(this.getBookingClass());
		copiedAirSearchQuery.setPrefCarrier(this.getPrefCarrier());
		copiedAirSearchQuery.setBillingEntity(this.getBillingEntity());
		copiedAirSearchQuery.setCustomCode(this.getCustomCodeForApproval());
		copiedAirSearchQuery.setIsDirectFlight(this.getIsDirectFlight());
		return copiedAirSearchQuery;
	}
	
	@JsonIgnore
	public List<AirSearchQuery> getSegmentWiseAirSearchQuery() {
		List<AirSearchQuery> segmentWiseAirSearchQuery = new ArrayList<AirSearchQuery>();
		if (this.getSegments() != null) {
			if (this.isOnward()) {
				// A one-way query is returned as this very instance, not a copy.
				segmentWiseAirSearchQuery.add(this);
			} else {
				for (Segment segment : this.getSegments()) {
					AirSearchQuery segmentWiseQuery = this.deepCopy();
					segmentWiseQuery.setJourneyType(JourneyType.ONE_WAY);
					List<Segment> segmentList = new ArrayList<Segment>();
					segmentList.add(segment);
					segmentWiseQuery.setSegments(segmentList);
					segmentWiseAirSearchQuery.add(segmentWiseQuery);
				}
			}
		}
		return segmentWiseAirSearchQuery;
	}

	/*
	 * Gets summary info for search query
	 */
	public String getSearchQuerySummary() {
		
		String journeySummary = "";
		
		// Needs at least one segment, because get(0) on an empty list throws.
		Segment firstSegment = this.getSegments().get(0);
		Segment lastSegment = this.getSegments().get(this.getSegments().size()-1);
		
		String depCity = firstSegment.getDepartureAirport().getCity()+"("+firstSegment.getDepartureAirport().getCode()+")";
		String destCity = lastSegment.getArrivalAirport().getCity()+"("+lastSegment.getArrivalAirport().getCode()+")";
		// For a return trip the last leg departs from the outbound destination, so legs A→B and
		// B→A give "city(A) → city(B)" instead of back to A.
		String retDestCity = lastSegment.getDepartureAirport().getCity()+"("+lastSegment.getDepartureAirport().getCode()+")";
		// One-way and return use a single right arrow; multi-city uses the two-headed arrow.
		String arrow = (isOnward() || isReturn())?" \u2192 ":" \u21A0 ";
		
		if(this.isOnward()){
			journeySummary = depCity+arrow+destCity;
		}else if (this.isReturn()){
			journeySummary = depCity+arrow+retDestCity;
		}else{
			journeySummary = depCity+arrow+destCity;
		}
		return journeySummary;
	}

	@Override
	public Calendar getFirstDepartureTime() {
		// Uses the first segment's date, not the earliest; getStartTime scans all segments.
		if (getSegments() != null && getSegments().size() > 0) {
			return getSegments().get(0).getDepartureDate();
		}
		return null;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		final JSONArray arrAirOriginDestinations = new JSONArray();
		final JSONObject jsonObjectAirPassengerQuantities = new JSONObject();
		final JSONObject jsonObjectAirSearchPreferences = new JSONObject();
		final JSONObject jsonObjectReportingParams = new JSONObject();

		// A trip reference is sent only when a positive id was set.
		if (tripSearchQueryRefId > 0) {
			jsonObject.accumulate("RefTripQueryId", tripSearchQueryRefId);
		}

		jsonObject.accumulate("ProductQueryType", Product.AIR.serialize());
		jsonObject.accumulate("IsMobileSearchQuery", "Y");

		/*
		 * International searches are limited to 1000 results per journey type,
		 * domestic searches to 10,000.
		 */
		if (TravelType.INTERNATIONAL.equals(getTravelType())) {
			switch (getJourneyType()) {
			case ONE_WAY:
				jsonObject.accumulate("MaxOptionsCount", "" + INTL_ONWARD_MAX_RESULT_OPTION_COUNT);
				break;
			case RETURN:
				jsonObject.accumulate("MaxOptionsCount", "" + INTL_RETURN_MAX_RESULT_OPTION_COUNT);
				break;
			case MULTI:
				jsonObject.accumulate("MaxOptionsCount", "" + INTL_MULTI_MAX_RESULT_OPTION_COUNT);
				break;
			}

		} else {
			jsonObject.accumulate("MaxOptionsCount", "" + DOM_MAX_RESULT_OPTION_COUNT);
		}

		// Travel and journey type are sent as the first character of their display strings.
		jsonObject.accumulate("TravelType", getTravelType().getDisplayStr().charAt(0));
		jsonObject.accumulate("JourneyType", getJourneyType().getDisplayStr().charAt(0));
		jsonObject.accumulate("IsPersonalBooking", isPersonal() ? "Y" : "N");

		JSONObject airOriginDestObj = null;
		List<Segment> placeholderSegments = new ArrayList<Segment>();
		Iterator<Segment> segmentItr = this.getSegments().iterator();
		// Legs with a placeholder airport code are collected during the loop and removed
		// afterwards, because removing from the list while its iterator is running would throw a
		// ConcurrentModificationException.
		while(segmentItr.hasNext())
		{
			Segment segment = segmentItr.next();
			
			// A segment is skipped when either airport code, trimmed and compared ignoring case,
			// is "DEPT" or "ARIV".
			if(!("DEPT".equalsIgnoreCase(segment.getDepartureAirport().getCode().trim())
					|| "DEPT".equalsIgnoreCase(segment.getArrivalAirport().getCode().trim())
					|| "ARIV".equalsIgnoreCase(segment.getDepartureAirport().getCode().trim())
					|| "ARIV".equalsIgnoreCase(segment.getArrivalAirport().getCode().trim()))) {
				airOriginDestObj = new JSONObject();
				airOriginDestObj.accumulate("DepartureAirport", segment.getDepartureAirport().getCode());
				airOriginDestObj.accumulate("ArrivalAirport", segment.getArrivalAirport().getCode());
				airOriginDestObj.accumulate("DepartureDate", DateUtility.getDateInDDMMYYYYWithUnsetOnNull(segment.getDepartureDate()));
				
				// The departure time is omitted when it is "ANY", null or empty. equalsIgnoreCase
				// accepts null, so the null check comes before length() is called.
				if(!("ANY".equalsIgnoreCase(segment.getDepTime()) ||
						segment.getDepTime() == null ||
						segment.getDepTime().length() <=0))
				{
					airOriginDestObj.accumulate("DepartureTime", segment.getDepTime());
				}
				arrAirOriginDestinations.put(airOriginDestObj);
			}
			else
			{
				// Placeholder airports are left out of the request and dropped from the query
				placeholderSegments.add(segment);
			}
		}
		if(placeholderSegments.size() > 0)
		{
			// This changes the query itself, so after toJson getSegments and hasValidSegments see
			// fewer legs.
			this.getSegments().removeAll(placeholderSegments);
		}

		// Adults are always sent; children and infants only when non-zero.
		jsonObjectAirPassengerQuantities.accumulate("NumAdults", getNumAdults());
		if (getNumChild() != 0) {
			jsonObjectAirPassengerQuantities.accumulate("NumChildren", getNumChild());
		}
		if (getNumInfant() != 0) {
			jsonObjectAirPassengerQuantities.accumulate("NumInfants", getNumInfant());
		}

		if (getBookingClass() != null) {
			jsonObjectAirSearchPreferences.accumulate("BookingClass", getBookingClass().getItemId());
		}

		if (getPrefCarrier() != null) {
			jsonObjectAirSearchPreferences.accumulate("Carrier", getPrefCarrier().getIataCode());
		}

		if (getBillingEntity() != null) {
			jsonObjectReportingParams.accumulate("BillingEntityCode", getBillingEntity().getCode());
		}

		if (getCustomCodeForApproval() != null) {
			jsonObjectReportingParams.accumulate("CustomCode", getCustomCodeForApproval().getCode());
		}

		
		// The preference and reporting objects are added even when nothing was put into them.
		jsonObject.accumulate("AirOriginDestinations", arrAirOriginDestinations);
		jsonObject.accumulate("AirPassengerQuantities", jsonObjectAirPassengerQuantities);
		jsonObject.accumulate("AirSearchPreferences", jsonObjectAirSearchPreferences);
		jsonObject.accumulate("SearchLevelReportingParams", jsonObjectReportingParams);
			
		jsonObject.accumulate("IsDirectFlight", isDirectFlight);
		return jsonObject;
	}
	
	@Override
	public String getSummary() {
		StringBuilder sb = new StringBuilder();
		sb.append(Product.AIR.serialize());
		sb.append("- ");
		return sb.toString();
	}

	@Override
	public Calendar getStartTime() {
		// Returns a new Calendar holding the earliest non-null departure instant, or null when no
		// segment has a date. For departures of 5 and 2 of a month, the result ends up at the 2nd.
		Calendar minDate = null;
		if (segments != null && segments.size() > 0) {
			for (Segment s : segments) {
				if (s.getDepartureDate() != null && (minDate == null || s.getDepartureDate().before(minDate))) {
					if (minDate == null) {
						minDate = Calendar.getInstance();
					}
					minDate.setTime(s.getDepartureDate().getTime());
				}
			}
		}
		return minDate;
	}

	@Override
	public Calendar getEndTime() {
		// Same scan as getStartTime but over arrival dates, keeping the latest one.
		Calendar maxDate = null;
		if (segments != null && segments.size() > 0) {
			for (Segment s : segments) {
				if (s.getArrivalDate() != null && (maxDate == null || s.getArrivalDate().after(maxDate))) {
					if (maxDate == null) {
						maxDate = Calendar.getInstance();
					}
					maxDate.setTime(s.getArrivalDate().getTime());
				}
			}
		}
		return maxDate;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		AirSearchQuery that = (AirSearchQuery) o;

		if (numberOfAdults != that.numberOfAdults)
			return false;
		if (numberOfChild != that.numberOfChild)
			return false;
		if (numberOfInfant != that.numberOfInfant)
			return false;
		if (journeyType != that.journeyType)
			return false;
		if (segments != null ? !segments.equals(that.segments) : that.segments != null)
			return false;
		if (prefCarrier != null ? !prefCarrier.equals(that.prefCarrier) : that.prefCarrier != null)
			return false;
		return bookingClass != null ? bookingClass.equals(that.bookingClass) : that.bookingClass == null;

	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal queries hash alike.
		int result = journeyType != null ? journeyType.hashCode() : 0;
		result = 31 * result + (segments != null ? segments.hashCode() : 0);
		result = 31 * result + numberOfAdults;
		result = 31 * result + numberOfChild;
		result = 31 * result + numberOfInfant;
		result = 31 * result + (prefCarrier != null ? prefCarrier.hashCode() : 0);
		result = 31 * result + (bookingClass != null ? bookingClass.hashCode() : 0);
		return result;
	}

	@Override
	public boolean isValidSearchQuery() {
		// Checks the segment count for the journey type and the segments themselves, and needs at
		// least one adult.
		return (travelType != null &&
				journeyType != null &&
				hasValidSegments(journeyType) &&
				Segment.isValidSegments(segments) &&
				numberOfAdults > 0);
	}

	@Override
	public String getSearchQueryUniqueKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(travelType.serialize());
		sb.append("|");
		sb.append(journeyType.serialize());
		sb.append("|");
		for(Segment segment : segments) {
			sb.append(segment.getDepartureAirport().getCode());
			sb.append("|");
			sb.append(segment.getArrivalAirport().getCode());
			sb.append("|");
		}
		return sb.toString();
	}


	
	@Override
	public String getSearchQueryInfo() {
		int count = 0;

		StringBuilder searchQuery = new StringBuilder();
		
		// For a return trip the first line is followed by "\n&", giving "A to B on <date>\n&\nB to
		// A on <date>\n"; every line, the last included, ends with a newline.
		for(Segment segment : segments) {
			searchQuery.append(segment.getDepartureAirport().getCode());
			searchQuery.append(" to ");
			searchQuery.append(segment.getArrivalAirport().getCode());
			searchQuery.append(" on ");
			searchQuery.append(DateUtility.getDateInDDMMM(segment.getDepartureDate()));							//Format for date
			if(JourneyType.RETURN.equals(journeyType) && count == 0) {
				searchQuery.append("\n");
				searchQuery.append("&");
			} 
			count++;
			searchQuery.append("\n");
		}
		return searchQuery.toString();
	}

	
	
	/**
	 * ONE_WAY needs exactly one segment, RETURN exactly two and MULTI two or more; any other value
	 * gives false.
	 */
	public boolean hasValidSegments(final JourneyType jType) {
		switch (jType) {
		case ONE_WAY:
			return (segments.size() == 1);

		case RETURN:
			return (segments.size() == 2);

		case MULTI:
			return (segments.size() >= 2);
		}
		return false;
	}
	
	/**
	 * Adults always appear; children and infants are added only when above zero, e.g. "2 <adult>,
	 * 1 <infant>".
	 */
	public String getTravellersInfoDisplayString(){
		StringBuilder sb = new StringBuilder();
		sb.append(getNumAdults()).append(" ").append(ResourceUtility.getString(R.string.adult));
		if(getNumChild() > 0){
			sb.append(", ").append(getNumChild()).append(" ").append(ResourceUtility.getString(R.string.child));
		}
		if(getNumInfant() > 0){
			sb.append(", ").append(getNumInfant()).append(" ").append(ResourceUtility.getString(R.string.infant));
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor exactly. Enums go as
		// ordinals with -1 for null, so reordering an enum's constants changes what is restored.
		dest.writeInt(this.journeyType == null ? -1 : this.journeyType.ordinal());
		dest.writeTypedList(this.segments);
		dest.writeInt(this.numberOfAdults);
		dest.writeInt(this.numberOfChild);
		dest.writeInt(this.numberOfInfant);
		dest.writeParcelable(this.prefCarrier, flags);
		dest.writeParcelable(this.bookingClass, flags);
		dest.writeInt(this.queryType == null ? -1 : this.queryType.ordinal());
		dest.writeString(this.searchId);
		dest.writeInt(this.travelType != null ? travelType.ordinal() : -1);
		// Only the billing entity and custom code ids are written, not the objects returned by
		// their getters.
		dest.writeInt(this.billingEntityId);
		dest.writeInt(this.customCodeForApprovalId);
		dest.writeInt(this.tripSearchQueryRefId);
		dest.writeByte(this.isPersonalBooking ? (byte) 1 : (byte) 0);
		dest.writeString(this.isDirectFlight);
	}

	/**
	 * Reads fields in the same order writeToParcel wrote them and maps -1 back to null for each
	 * enum.
	 */
	protected AirSearchQuery(Parcel in) {
		int tmpJourneyType = in.readInt();
		this.journeyType = tmpJourneyType == -1 ? null : JourneyType.values()[tmpJourneyType];
		this.segments = in.createTypedArrayList(Segment.CREATOR);
		this.numberOfAdults = in.readInt();
		this.numberOfChild = in.readInt();
		this.numberOfInfant = in.readInt();
		this.prefCarrier = in.readParcelable(Carrier.class.getClassLoader());
		this.bookingClass = in.readParcelable(TravelClass.class.getClassLoader());
		int tmpQueryType = in.readInt();
		this.queryType = tmpQueryType == -1 ? null : Product.values()[tmpQueryType];
		this.searchId = in.readString();
		int tmpTravelType = in.readInt();
		this.travelType = tmpTravelType == -1 ? null : TravelType.values()[tmpTravelType];
		this.billingEntityId = in.readInt();
		this.customCodeForApprovalId = in.readInt();
		this.tripSearchQueryRefId = in.readInt();
		this.isPersonalBooking = in.readByte() != 0;
		this.isDirectFlight = in.readString();
	}

	/**
	 * Lets Android rebuild queries from a Parcel through the protected constructor.
	 */
	public static final Creator<AirSearchQuery> CREATOR = new Creator<AirSearchQuery>() {
		public AirSearchQuery createFromParcel(Parcel source) {
			return new AirSearchQuery(source);
		}

		public AirSearchQuery[] newArray(int size) {
			return new AirSearchQuery[size];
		}
	};
	
	public String getFirstDepartureAirportCode() {
		// Returns an empty string when there are no segments or the first departure airport is
		// null.
		if (CollectionUtility.isCollectionNullOrEmpty(segments) == false &&
				segments.get(0).getDepartureAirport() != null) {
			return segments.get(0).getDepartureAirport().getCode();
		}
		return "";
	}
	
	public String getLastDepartureAirportCode() {
		if (CollectionUtility.isCollectionNullOrEmpty(segments) == false &&
				segments.get(segments.size()-1).getArrivalAirport() != null) {
			// For a return trip the last leg's departure airport is the outbound destination, so
			// it is used instead of the arrival; only the arrival airport is checked for null.
			return (JourneyType.RETURN.equals(journeyType)) ? segments.get(segments.size()-1).getDepartureAirport().getCode()
					: segments.get(segments.size()-1).getArrivalAirport().getCode();
		}
		return "";
	}
	
	public String getJourneyDuration() {
		if (CollectionUtility.isCollectionNullOrEmpty(segments) == false &&
				segments.get(0).getDepartureDate() != null &&
				segments.get(segments.size()-1).getDepartureDate() != null) {
			// One-way shows only the first date; other types fill the resource template with the
			// first and last departure dates. Both dates must be set, otherwise the result is an
			// empty string.
			if(isOnward()){
				return DateUtility.getDateInEEEDDSpaceMMM(segments.get(0).getDepartureDate().getTime());
			}else{
				return ResourceUtility.getString(R.string.txt_journey_dates,
						DateUtility.getDateInDDMMM(segments.get(0).getDepartureDate()), 
						DateUtility.getDateInDDMMM(segments.get(segments.size()-1).getDepartureDate()));
			}
		}
		return "";
	}
	
	public String getTravellersDisplayString() {
		// Adds all three passenger counts, so 2 adults and 1 infant give a plural string for 3.
		int travellerCount = getNumAdults() + getNumChild() + getNumInfant();
		return ResourceUtility.getPluralQuantityString(R.plurals.travellers, travellerCount, travellerCount);
	}
	
	public String getBookingClassDisplayString() {
		return bookingClass != null ? bookingClass.getDisplayString() : "";
	}

	@Override
	public int getAdultCount() {
		return numberOfAdults;
	}

	@Override
	public int getChildCount() {
		return numberOfChild;
	}

	@Override
	public int getInfantCount() {
		return numberOfInfant;
	}
}
