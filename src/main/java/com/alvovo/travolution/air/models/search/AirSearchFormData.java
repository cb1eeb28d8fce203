/*
 * Holds the state of an air search form: which travel-type and journey-type selectors to show,
 * passenger counts, carrier and travel-class choices, and the list of flight segments. The private
 * constructor sets the selector flags from the config, then updateSearchFormData rebuilds the
 * segments for the chosen journey type and refills the carrier and class lists. Segment builders
 * reuse existing segments as deep copies where possible and otherwise create fresh ones.
 * getAirSearchQuery turns the current state back into a query, and the query-based factory does
 * the reverse.
 */
package com.alvovo.travolution.air.models.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.air.config.AirSearchConfig;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.TravelClass;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.search.modal.BaseSearchFormData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirSearchFormData extends BaseSearchFormData implements Serializable {
	private static final long serialVersionUID = 3183968713432657486L;
	/**
	 * Display flags read by the form. The journey and travel-type flags are set once in the
	 * constructor; the carrier and class flags follow the list setters.
	 */
	private boolean isShowTravelTypes;
	private boolean isShowJourneyTypes;
	private boolean isShowOnWay;
	private boolean isShowReturn;
	private boolean isShowMultiCity;
	private boolean isShowCarrier;
	private boolean isShowTravelClass;
	private int numAdult;
	private int numChild;
	private int numInfant;
	/**
	 * The list objects are final and refilled in place by clear and addAll, so a reference taken
	 * from the getter still shows the latest contents after each update.
	 */
	private final ArrayList<Carrier> carrierList = new ArrayList<Carrier>();
	private final ArrayList<TravelClass> travelClassList = new ArrayList<TravelClass>();
	/**
	 * Stays null until the first segment build, so the null check in initializeSegments must run
	 * before any size call.
	 */
	private List<Segment> segments;
	private TravelType selectedTravelType;
	private JourneyType selectedJourneyType;
	
	private Location defaultDepAirport;
	private Location defaultArrAirport;
	private Location defaultIntlDepAirport;
	private Location defaultIntlArrAirport;
	/**
	 * Endpoints for new multi-city segments, used both when building the first two segments and
	 * when adding more.
	 */
	private Location defaultUnsetDepAirport;
	private Location defaultUnsetArrAirport;
	
	/**
	 * Builds the form for the query's travel and journey types, then replaces the generated
	 * segments with the query's own list, so those segments skip the validity check in
	 * initializeSegments.
	 */
	public static AirSearchFormData getAirSearchFormData(BaseActivity activity, AirSearchConfig config, AirSearchQuery query) {
		AirSearchFormData airSearchFormData = getAirSearchFormData(activity, config, query.getTravelType(), query.getJourneyType());
		airSearchFormData.setSegments(query.getSegments());
		airSearchFormData.numAdult = query.getNumAdults();
		airSearchFormData.numChild = query.getNumChild();
		airSearchFormData.numInfant = query.getNumInfant();
		return airSearchFormData;
	}
	
	/**
	 * The constructor must run first so the display flags exist before the segments and lists are
	 * filled.
	 */
	public static AirSearchFormData getAirSearchFormData(BaseActivity activity, AirSearchConfig config, TravelType selectedTravelType, JourneyType selectedJourneyType) {
		AirSearchFormData airSearchFormData = new AirSearchFormData(activity, config);
		airSearchFormData.updateSearchFormData(activity, config, selectedTravelType, selectedJourneyType);
		return airSearchFormData;
	}
	
	/**
	 * The selected types are stored before the segments are built, and the carrier and class lists
	 * are reloaded for the new travel type on every call.
	 */
	public void updateSearchFormData(BaseActivity activity, AirSearchConfig config, TravelType selectedTravelType, JourneyType selectedJourneyType) {
		this.selectedTravelType = selectedTravelType;
		this.selectedJourneyType = selectedJourneyType;
		initializeSegments(config, selectedTravelType, selectedJourneyType);
		setCarrierList(config.getCarriers(activity, selectedTravelType));
		setBookingClassList(config.getTravelClasses(selectedTravelType));
	}
	
	private void initializeSegments(AirSearchConfig config, TravelType selectedTravelType, JourneyType selectedJourneyType) {
		// The old list is kept in a local variable because each populate method replaces
		// this.segments before reading the old one as a source of copies.
		List<Segment> segments = this.segments;
		// Segments are rebuilt only when missing or when their count does not fit the journey
		// type. For example, switching from RETURN with two segments to ONE_WAY gives a count of
		// 2, which is not 1, so the list is rebuilt from a copy of the first segment.
		if(this.segments == null || this.segments.isEmpty() || !hasValidSegments(selectedJourneyType)) {
			switch (selectedJourneyType) {
			case ONE_WAY:
				populateOneWaySegments(selectedTravelType, segments);
				break;
			case RETURN:
				populateReturnSegments(selectedTravelType, segments);
				break;
			case MULTI:
				populateMultiSegments(selectedTravelType, segments);
				break;
			}
		}
	}
	
	private AirSearchFormData(BaseActivity activity, AirSearchConfig config) {
		// The travel-type selector appears only when there is a choice, meaning at least two
		// types, while the journey selector appears with even one journey type.
		if(config.getEnabledTravelTypes() != null && config.getEnabledTravelTypes().size() > 1) {
			isShowTravelTypes = true;
		}
		if(config.getEnabledJourneyTypes() != null && config.getEnabledJourneyTypes().size() > 0) {
			isShowJourneyTypes = true;
			if(config.getEnabledJourneyTypes().contains(JourneyType.ONE_WAY)) {
				isShowOnWay = true;
			}
			if(config.getEnabledJourneyTypes().contains(JourneyType.RETURN)) {
				isShowReturn = true;
			}
			if(config.getEnabledJourneyTypes().contains(JourneyType.MULTI)) {
				isShowMultiCity = true;
			}
		}
	}
	
	public boolean isShowTravelTypes() {
		return isShowTravelTypes;
	}

	public boolean isShowJourneyTypes() {
		return isShowJourneyTypes;
	}

	public boolean isShowOnWay() {
		return isShowOnWay;
	}

	public boolean isShowReturn() {
		return isShowReturn;
	}

	public boolean isShowMultiCity() {
		return isShowMultiCity;
	}

	public boolean isShowCarrier() {
		return isShowCarrier;
	}

	public boolean isShowTravelClass() {
		return isShowTravelClass;
	}

	public int getNumAdult() {
		return numAdult;
	}

	public void setNumAdult(int numAdult) {
		this.numAdult = numAdult;
	}

	public int getNumChild() {
		return numChild;
	}

	public void setNumChild(int numChild) {
		this.numChild = numChild;
	}

	public int getNumInfant() {
		return numInfant;
	}

	public void setNumInfant(int numInfant) {
		this.numInfant = numInfant;
	}

	public ArrayList<Carrier> getCarrierList() {
    	return carrierList;
    }

	public void setCarrierList(List<Carrier> carrierList) {
		this.carrierList.clear();
		this.carrierList.addAll(carrierList);
		// isShowCarrier follows the current list, so it is hidden again when a later update
		// brings no carriers.
		this.isShowCarrier = carrierList != null && carrierList.size() > 0;
	}

	public ArrayList<TravelClass> getBookingClassList() {
    	return travelClassList;
    }

	public void setBookingClassList(List<TravelClass> travelClassList) {
		this.travelClassList.clear();
		this.travelClassList.addAll(travelClassList);
		// Unlike carriers, isShowTravelClass is never reset to false here.
		if(this.travelClassList.size() > 0) {
			this.isShowTravelClass = true;
		}
	}

	/**
	 * Rebuilds the class list as the travel type's base classes followed by any non-empty
	 * carrier-specific entry. For example, base [Economy, Business] plus carrier entry [Premium]
	 * gives three items, and duplicates are not removed. Passing a null carrier yields only the
	 * base classes.
	 */
	public void updateBookingClassList(AirSearchConfig config, Carrier carrier) {
		travelClassList.clear();
		travelClassList.addAll(config.getTravelClasses(selectedTravelType));
		if(config.getAirlineWiseTravelClass() != null && carrier != null 
				&& config.getAirlineWiseTravelClass().get(carrier) != null && !config.getAirlineWiseTravelClass().get(carrier).isEmpty()) {
			travelClassList.addAll(config.getAirlineWiseTravelClass().get(carrier));
		}
		if(travelClassList.size() > 0) {
			this.isShowTravelClass = true;
		}
	}
	
	/**
	 * Only the first old segment is kept; for example, three old multi-city segments collapse to a
	 * copy of the first.
	 */
	private void populateOneWaySegments(TravelType selectedTravelType, List<Segment> segments) {
		this.segments = new ArrayList<Segment>();
		
		Segment s1 = null;
		if(segments != null && segments.size() > 0) {
			s1 = segments.get(0).deepCopy();
		} else {
			s1 = new Segment(getDefaultDepartureAirport(selectedTravelType), getDefaultArrivalAirport(selectedTravelType));
			s1.setSegmentDates(selectedTravelType);
		}
		this.segments.add(s1);
	}
	
	private void populateReturnSegments(TravelType selectedTravelType, List<Segment> segments) {
		Segment s1 = null;
		Segment s2 = null;
		this.segments = new ArrayList<Segment>();
		
		if(segments != null && segments.size() > 0) {
			s1 = segments.get(0).deepCopy();
			// The second leg is derived from the first leg's copy, not from any old second
			// segment, so a fresh return leg is built each time.
			s2 = s1.deepCopyAsReturn();
		} else {
			s1 = new Segment(getDefaultDepartureAirport(selectedTravelType), getDefaultArrivalAirport(selectedTravelType));
			s1.setSegmentDates(selectedTravelType);
			s2 = s1.deepCopyAsReturn();
		}
		this.segments.add(s1);
		this.segments.add(s2);
	}

	/**
	 * Multi-city starts with exactly two segments; each old segment is copied when present, and
	 * missing ones are filled with the unset default endpoints.
	 */
	private void populateMultiSegments(TravelType selectedTravelType, List<Segment> segments) {
		Segment s1 = null;
		Segment s2 = null;
		this.segments = new ArrayList<Segment>();
		if(segments != null && segments.size() > 0) {
			s1 = segments.get(0).deepCopy();
		} else {
			s1 = new Segment(defaultUnsetDepAirport, defaultUnsetArrAirport);
			s1.setSegmentDates(selectedTravelType);
		}
		// A single old segment gives a copy of it plus one new blank second segment.
		if(segments != null && segments.size() > 1) {
			s2 = segments.get(1).deepCopy();
		} else {
			s2 = new Segment(defaultUnsetDepAirport, defaultUnsetArrAirport);
			s2.setSegmentDates(selectedTravelType);
		}
		this.segments.add(s1);
		this.segments.add(s2);
	}
	
	/**
	 * Appends a blank segment dated for the current travel type while the count is below the
	 * config maximum. For example, with a maximum of 5 and 5 segments it returns false and leaves
	 * the list unchanged.
	 */
	public boolean addMutiCitySegment(AirSearchConfig config) {
		if (this.segments.size() < config.getMaxMultiCitySegmentCount()) {
			Segment segment = new Segment(defaultUnsetDepAirport, defaultUnsetArrAirport);
			segment.setSegmentDates(selectedTravelType);
			this.segments.add(segment);
			return true;
		}
		return false;
	}
	
	/**
	 * Removes only the last segment, and never goes below two, the minimum that
	 * populateMultiSegments builds.
	 */
	public boolean removeMutiCitySegment() {
		if (segments.size() > 2) {
			int index = segments.size() - 1;
			this.segments.remove(index);
			return true;
		}
		return false;
	}

	public List<Segment> getSegments() {
		return segments;
	}

	/**
	 * Stores the given list reference as is, with no copy and no check against the journey type.
	 */
	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

	public TravelType getSelectedTravelType() {
		return selectedTravelType;
	}

	public void setSelectedTravelType(TravelType selectedTravelType) {
		this.selectedTravelType = selectedTravelType;
	}

	public JourneyType getSelectedJourneyType() {
		return selectedJourneyType;
	}

	public void setSelectedJourneyType(JourneyType selectedJourneyType) {
		this.selectedJourneyType = selectedJourneyType;
	}

	/**
	 * The passenger counts and segment list are passed to the query as they stand, with no
	 * validity check.
	 */
	public AirSearchQuery getAirSearchQuery(AirSearchConfig config) {
		AirSearchQuery airSearchQuery = new AirSearchQuery(config);
		airSearchQuery.setTravelType(selectedTravelType);
		airSearchQuery.setJourneyType(selectedJourneyType);
		airSearchQuery.setSegments(segments);
		airSearchQuery.setNumAdults(numAdult);
		airSearchQuery.setNumChild(numChild);
		airSearchQuery.setNumInfant(numInfant);
		return airSearchQuery;
	}
	
	/**
	 * Expects segments to be non-null; initializeSegments meets this by checking for null first.
	 */
	public boolean hasValidSegments(JourneyType selectedJourneyType) {
		boolean hasValidSegments = true;
		switch (selectedJourneyType) {
		case ONE_WAY:
			if(segments.size() != 1) {
				hasValidSegments = false;
			}
			break;
		case RETURN:
			if(segments.size() != 2) {
				hasValidSegments = false;
			}
			break;
		case MULTI:
			// Multi-city counts as valid only above two segments, so a two-segment multi-city list
			// is rebuilt from copies of its own first two segments.
			if(segments.size() <= 2) {
				hasValidSegments = false;
			}
			break;
		default:
			hasValidSegments = false;
			break;
		}
		return hasValidSegments;
	}
	
	/**
	 * Returns the first segment whatever the journey type, or null when the list is empty.
	 */
	public Segment getOnwardSegment() {
		if(segments.size() > 0) {			
			return segments.get(0);
		}
		return null;
	}
	
	/**
	 * The second segment counts as a return leg only in RETURN mode; in multi-city mode this
	 * returns null even though a second segment exists.
	 */
	public Segment getReturnSegment() {
		if(selectedJourneyType == JourneyType.RETURN && segments.size() > 1) {			
			return segments.get(1);
		}
		return null;
	}

	private Location getDefaultArrivalAirport(TravelType selectedTravelType) {
		return null;
	}

	private Location getDefaultDepartureAirport(TravelType selectedTravelType) {
		return null;
	}
}
