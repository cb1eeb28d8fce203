/*
 * Holds one travel requisition: its ids, name, timing, status, people, reporting codes and the
 * list of TripSearchQuery items. It is read from JSON by Jackson and passed between Android
 * components as a Parcelable. Most derived answers, such as travel type, products, start and end
 * time, unsaved or booked items and pending approvals, come from walking tripItems, so that list
 * is the state most methods share. Permission checks read enabledActions, and the status text
 * combines the approval and booking parts of tripStatus. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them.
 */
package com.alvovo.travolution.trip.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.approval.models.ApprovalItemType;
import com.alvovo.travolution.approval.models.ApprovalRecord;
import com.alvovo.travolution.approval.models.ApprovalType;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.common.models.Money;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.expense.models.report.ExpenseReport;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.reporting.utility.ReportingUtility;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.trip.models.status.TripBookingStatus;
import com.alvovo.travolution.trip.models.status.TripStatus;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.user.models.UserPassportDetails;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Model class which represents Trip
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Trip implements IApprovableItem, Parcelable {
	/* Log tag */
	private static final String TAG = Trip.class.getName();
	
	/* Tags */
	@JsonProperty("Id")
	private int tripId;
	@JsonProperty("BookingId")
	private String tripBookingId;
	@JsonProperty("TripName")
	private String tripName;
	@JsonProperty("GenerationTime")
	private Calendar generationTime;
	@JsonProperty("StartTime")
	private Calendar startTime;
	@JsonProperty("EndTime")
	private Calendar endTime;
	/**
	 * Has no JSON mapping of its own; it is set through setDomestic and carried through a Parcel
	 * as a byte.
	 */
	private boolean isDomestic;
	@JsonProperty("Status")
	private TripStatus tripStatus;
	@JsonProperty("TotalTripAmount")
	private Money totalTripAmount;
	/**
	 * Has no JSON mapping here; it is set through setGuest and carried through a Parcel as a byte.
	 */
	private boolean isGuest;
	@JsonProperty("IsPersonal")
	private boolean isPersonal;
	@JsonProperty("DirectUserId")
	private int directUserId;
	@JsonProperty("BookedFor")
	private User bookedFor;
	@JsonProperty("BookedBy")
	private User bookedBy;
	@JsonProperty("CreatedBy")
	private User createdBy;
	@JsonProperty("Supervisors")
	private List<User> supervisors;
	/**
	 * Kept through a Parcel with writeSerializable; no JSON property is declared for it.
	 */
	private Currency currency;
	@JsonProperty("IsLock")
	private boolean isLock;
	@JsonProperty("GenerationKey")
	private String generationKey;
	/**
	 * Integer codes per MetaInfoType; getMetaInfoValue turns a code into a SubuserMetaInfo using
	 * the logged user's configuration.
	 */
	@JsonProperty("MetaInfo")
	private Map<MetaInfoType, Integer> reportingMetaInfoValues;
	/**
	 * Keyed by a type string; when parcelled, the key "H" is read back as a HotelSearchQuery and
	 * "A" as an AirSearchQuery.
	 */
	@JsonProperty("Recommendations")
	private Map<String, ISearchQuery> recommendations;
	@JsonProperty("ExpenseReport")
	private ExpenseReport expenseReport;
	@JsonProperty("PlanItineraryPageUrl")
	private String planItineraryUrl;
	@JsonProperty("TravelItineraries")
	private List<ItineraryDetails> travelItineraries;
	/**
	 * Starts as an empty list so setTripItems can append to it during JSON parsing; getTravelType,
	 * getProducts, updateTripTime and the lookup methods all walk this list.
	 */
	private List<TripSearchQuery> tripItems = new ArrayList<>();
	@JsonProperty("IsTakeVisa")
	private boolean isTakeVisa;
	/**
	 * Values keyed by reporting parameter id; getTriplevelReportingParam picks out the ids that
	 * apply at trip level.
	 */
	@JsonProperty("ReportingInfo")
	private Map<Integer, String> reportingValues;
	private String costCenter;
	/* Title of Traveller */
	@JsonProperty("tripUser_t")
	private String travelerNameTitle;
	/* First Name of Traveller */
	@JsonProperty("tripUser_fn")
	private String travelerFirstName;
	/* Last Name of Traveller */
	@JsonProperty("tripUser_ln")
	private String travelerLastName;
	/* UserId of Traveller */
	@JsonProperty("tripUser_Id")
	private String tripUserId;
	/* Contact number country code of the user */
	@JsonProperty("tripUser_mbl_code")
	private String contactNumberCode;
	/* Contact Number of the user */
	@JsonProperty("tripUser_mbl")
	private String contactNumber;
	/* User Passport Details */
	private UserPassportDetails userPassportDetails;

	/**
	 * Each can* permission check below tests this list for one RequisitionAction, so a null or
	 * empty list denies every action.
	 */
	@JsonProperty("EnabledActions")
	private List<RequisitionAction> enabledActions;

	/**
	 * Plain flag with no JSON mapping and not written to the Parcel, so it is false again after
	 * unparcelling.
	 */
	private boolean isRequiresReload;


	@JsonProperty("TripItems")
	public void setTripItems(JsonNode node) throws IOException {
		if (node != null && node.isArray()) {
			try {
				Iterator<JsonNode> it = node.elements();
				ObjectMapper objectMapper = JsonUtility.getJsonObjectMapper();
				while (it.hasNext()) {
					JsonNode jsonNode = it.next();
					// Elements without an "ItemType" field are skipped silently, so tripItems can
					// end up with fewer entries than the JSON array.
					if (jsonNode.has("ItemType")) {
						TripSearchQuery tripSearchQuery = objectMapper.treeToValue(jsonNode, TripSearchQuery.class);
						tripItems.add(tripSearchQuery);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Error while parsing", e);
			}
		}
	}

	public Location getItinerarySourceCity() {
		return itinerarySourceCity;
	}

	public void setItinerarySourceCity(Location itinerarySourceCity) {
		this.itinerarySourceCity = itinerarySourceCity;
	}

	public Calendar getItineraryDepartBy() {
		return itineraryDepartBy;
	}

	public void setItineraryDepartBy(Calendar itineraryDepartBy) {
		this.itineraryDepartBy = itineraryDepartBy;
	}

	public List<ItineraryDetails> getItineraryList() {
		return travelItineraries;
	}

	public void setItineraryList(List<ItineraryDetails> travelItineraries) {
		this.travelItineraries = travelItineraries;
	}

	/**
	 * These itinerary fields have no JSON mapping and are not written to the Parcel, so only the
	 * setters fill them.
	 */
	private Location itinerarySourceCity;
	private Calendar itineraryDepartBy;
	private boolean isReturnToSourceCity;

	// Parcelable Information
	public static final Creator<Trip> CREATOR = new Creator<Trip>() {
		@Override
		public Trip createFromParcel(Parcel in) {
			return new Trip(in);
		}
		
		@Override
		public Trip[] newArray(int size) {
			return new Trip[size];
		}
	};
	
	public boolean isReturnToSourceCity() {
		return isReturnToSourceCity;
	}

	public void setReturnToSourceCity(boolean returnToSourceCity) {
		isReturnToSourceCity = returnToSourceCity;
	}

	/**
	 * Folds the travel types of all items into one answer. Any AUTO item, or a mix of domestic and
	 * international items, gives AUTO; for example one DOMESTIC and one INTERNATIONAL item give
	 * AUTO, while two DOMESTIC items give DOMESTIC. An empty list, or items without a search
	 * query, also give AUTO.
	 */
	public TravelType getTravelType() {
		boolean hasDomestic = false, hasInternational = false;
		if (!CollectionUtility.isCollectionNullOrEmpty(tripItems)) {
			for (TripSearchQuery tripSearchQuery : tripItems) {
				if (tripSearchQuery != null && tripSearchQuery.getSearchQuery() != null) {
					if (TravelType.DOMESTIC.equals(tripSearchQuery.getSearchQuery().getTravelType())) {
						hasDomestic = true;
					}
					if (TravelType.INTERNATIONAL.equals(tripSearchQuery.getSearchQuery().getTravelType())) {
						hasInternational = true;
					}
					if (TravelType.AUTO.equals(tripSearchQuery.getSearchQuery().getTravelType())) {
						hasDomestic = true;
						hasInternational = true;
					}
				}
			}
		}
		if ((hasDomestic && hasInternational) || (!hasDomestic && !hasInternational)) {
			return TravelType.AUTO;
		} else if (hasDomestic) {
			return TravelType.DOMESTIC;
		} else if (hasInternational) {
			return TravelType.INTERNATIONAL;
		}
		return null;
	}

	/**
	 * Returns one Product per trip item, in list order and with duplicates kept, so two hotel
	 * items give two entries. A null or empty tripItems gives an empty list.
	 */
	public List<Product> getProducts() {
		List<Product> products = new ArrayList<Product>();
		if (!CollectionUtility.isCollectionNullOrEmpty(tripItems)) {
			for (TripSearchQuery tripSearchQuery : tripItems) {
				products.add(tripSearchQuery.getQueryType());
			}
		}
		return products;
	}
	
	/**
	 * A new trip starts with NEW approval and NEW booking status and empty reporting values and
	 * items, so the status checks and the add methods work before any data is loaded.
	 */
	public Trip() {
		tripStatus = new TripStatus(ApprovalStatus.STATUS_NEW, TripBookingStatus.STATUS_NEW);
		reportingValues = new HashMap<>();
		tripItems = new ArrayList<>();
	}
	
	/**
	 * Rebuilds a trip from a Parcel. Every read must match the type and position of the matching
	 * write in writeToParcel, because the Parcel holds no field names; adding a field means adding
	 * it at the same point in both methods.
	 */
	protected Trip(Parcel in) {
		tripId = in.readInt();
		tripBookingId = in.readString();
		tripName = in.readString();
		generationTime = (Calendar) in.readSerializable();
		startTime = (Calendar) in.readSerializable();
		endTime = (Calendar) in.readSerializable();
		isDomestic = in.readByte() != 0;
		tripStatus = in.readParcelable(TripStatus.class.getClassLoader());
		totalTripAmount = in.readParcelable(Money.class.getClassLoader());
		isGuest = in.readByte() != 0;
		isPersonal = in.readByte() != 0;
		bookedFor = in.readParcelable(User.class.getClassLoader());
		bookedBy = in.readParcelable(User.class.getClassLoader());
		createdBy = in.readParcelable(User.class.getClassLoader());
		currency = (Currency) in.readSerializable();
		generationKey = in.readString();
		isLock = in.readByte() != 0;
		int mapSize = in.readInt();
		reportingMetaInfoValues = new HashMap<>(mapSize);
		for (int i = 0; i < mapSize; i++) {
			int tempMetaInfoType = in.readInt();
			// -1 marks a null key; any other value is used as an index into MetaInfoType.values(),
			// so it relies on both sides having the same enum order.
			MetaInfoType key = tempMetaInfoType == -1 ? null : MetaInfoType.values()[tempMetaInfoType];
			Integer reportingMetaInfoValue = (Integer) in.readValue(Integer.class.getClassLoader());
			reportingMetaInfoValues.put(key, reportingMetaInfoValue);
		}
		mapSize = in.readInt();
		ISearchQuery searchQuery;
		recommendations = new HashMap<>(mapSize);
		for (int i = 0; i < mapSize; i++) {
			String searchQueryType = in.readString();
			// The key written for a null key is an empty string, which falls to the default branch
			// like any type other than "H" or "A".
			switch (searchQueryType) {
				case "H":
					searchQuery = in.readParcelable(HotelSearchQuery.class.getClassLoader());
					break;
				case "A":
					searchQuery = in.readParcelable(AirSearchQuery.class.getClassLoader());
					break;
				default:searchQuery = in.readParcelable(ISearchQuery.class.getClassLoader());
			}
			recommendations.put(searchQueryType, searchQuery);
		}
		mapSize = in.readInt();
		reportingValues = new HashMap<>(mapSize);
		for (int i = 0; i < mapSize; i++) {
			// The Integer read first is the map key and the string that follows is its value. This
			// matches the key-then-value order in writeToParcel.
			Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
			String value = in.readString();
			reportingValues.put(key, value);
		}
		// Typed lists are rebuilt with each element type's CREATOR, matching the writeTypedList
		// calls, which carry no class names.
		tripItems = in.createTypedArrayList(TripSearchQuery.CREATOR);
		expenseReport = in.readParcelable(ExpenseReport.class.getClassLoader());
		directUserId = in.readInt();
		supervisors = in.createTypedArrayList(User.CREATOR);
		// Only the count of enabled actions is parcelled; it is skipped here
		in.readInt();
		planItineraryUrl = in.readString();
		travelItineraries = in.createTypedArrayList(ItineraryDetails.CREATOR);
	}
	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes fields in the same order the Parcel constructor reads them. Null maps are replaced
	 * with empty ones first, so a size of 0 is written and the reader creates an empty map; as a
	 * result this call also changes those fields on this object. Fields such as costCenter,
	 * isTakeVisa, the traveler name and contact fields and the passport details are not in this
	 * sequence.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(tripId);
		dest.writeString(tripBookingId);
		dest.writeString(tripName);
		dest.writeSerializable(generationTime);
		dest.writeSerializable(startTime);
		dest.writeSerializable(endTime);
		dest.writeByte((byte) (isDomestic ? 1 : 0));
		dest.writeParcelable(tripStatus, flags);
		dest.writeParcelable(totalTripAmount, flags);
		dest.writeByte((byte) (isGuest ? 1 : 0));
		dest.writeByte((byte) (isPersonal ? 1 : 0));
		dest.writeParcelable(bookedFor, flags);
		dest.writeParcelable(bookedBy, flags);
		dest.writeParcelable(createdBy, flags);
		dest.writeSerializable(currency);
		dest.writeString(generationKey);
		dest.writeByte((byte) (isLock ? 1 : 0));
		if (reportingMetaInfoValues == null) {
			reportingMetaInfoValues = new HashMap<>();
		}
		dest.writeInt(reportingMetaInfoValues.size());
		for (Map.Entry<MetaInfoType, Integer> entry : reportingMetaInfoValues.entrySet()) {
			// A null MetaInfoType key is written as -1, which the constructor turns back into a
			// null key.
			dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
			dest.writeValue(entry.getValue());
		}
		if (recommendations == null) {
			recommendations = new HashMap<>();
		}
		dest.writeInt(recommendations.size());
		for (Map.Entry<String, ISearchQuery> entry : recommendations.entrySet()) {
			// A null key is stored as an empty string, so it comes back as "" rather than null.
			dest.writeString(entry.getKey() == null ? "" : entry.getKey());
			dest.writeParcelable(entry.getValue(), flags);
		}
		if (reportingValues == null) {
			reportingValues = new HashMap<>();
		}
		dest.writeInt(reportingValues.size());
		for (Map.Entry<Integer, String> entry : reportingValues.entrySet()) {
			dest.writeValue(entry.getKey());
			dest.writeString(entry.getValue());
		}
		dest.writeTypedList(tripItems);
		dest.writeParcelable(expenseReport, flags);
		dest.writeInt(directUserId);
		dest.writeTypedList(supervisors);
		// Only the number of enabled actions goes into the Parcel, and the constructor reads and
		// drops it, so enabledActions is null on the unparcelled copy and every can* check returns
		// false there.
		dest.writeInt(enabledActions != null ? enabledActions.size() : 0);
		if (enabledActions != null) {
			for (RequisitionAction action : enabledActions) {
			}
		}
		dest.writeString(planItineraryUrl);
		dest.writeTypedList(travelItineraries);
	}
	
	public Calendar getStartTime() {
		return startTime;
	}
	
	public Calendar getEndTime() {
		return endTime;
	}

	public String getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(String costCenter) {
		this.costCenter = costCenter;
	}

	/** Getter/Setter Methods */
	
	public String getTripName() {
		return tripName;
	}
	
	public void setTripName(String tripName) {
		this.tripName = tripName;
	}
	
	public boolean isGuest() {
		return isGuest;
	}
	
	public void setGuest(boolean isGuest) {
		this.isGuest = isGuest;
	}
	
	public boolean isPersonal() {
		return isPersonal;
	}
	
	public void setPersonal(boolean isPersonal) {
		this.isPersonal = isPersonal;
	}

	public boolean isTakeVisa() {
		return isTakeVisa;
	}

	public void setTakeVisa(boolean takeVisa) {
		isTakeVisa = takeVisa;
	}
	
	public int getTripId() {
		return tripId;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}
	
	public Calendar getGenerationTime() {
		return generationTime;
	}
	
	public void setGenerationTime(Calendar generationTime) {
		this.generationTime = generationTime;
	}
	
	public Currency getCurrency() {
		return currency;
	}
	
	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
	
	public String getGenerationKey() {
		return generationKey;
	}
	
	public void setGenerationKey(String generationKey) {
		this.generationKey = generationKey;
	}

	public Money getTotalTripAmount() {
		return totalTripAmount;
	}

	public void setTotalTripAmount(Money totalTripAmount) {
		this.totalTripAmount = totalTripAmount;
	}

	public TripStatus getTripStatus() {
		return tripStatus;
	}
	
	public void setTripStatus(TripStatus tripStatus) {
		this.tripStatus = tripStatus;
	}
	
	public boolean isLock() {
		return isLock;
	}
	
	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}
	
	public String getTripBookingId() {
		return tripBookingId;
	}
	
	public void setTripBookingId(String tripBookingId) {
		this.tripBookingId = tripBookingId;
	}

	public List<TripSearchQuery> getTripItems() {
		return tripItems;
	}

	public String getPlanItineraryUrl() {
		return planItineraryUrl;
	}

	public List<ItineraryDetails> getTravelItineraries() {
		return travelItineraries;
	}

	public void setTravelItineraries(List<ItineraryDetails> travelItineraries) {
		this.travelItineraries = travelItineraries;
	}

	public void setTripSearchQueries(List<TripSearchQuery> tripSearchQueries) {
		this.tripItems = tripSearchQueries;
	}
	
	/**
	 * Creates the list if a setter left it null, so adding always succeeds.
	 */
	public void addTripSearchQueries(TripSearchQuery tripSearchQuery) {
		if (tripItems == null) {
			tripItems = new ArrayList<>();
		}
		tripItems.add(tripSearchQuery);
	}
	
	public void addAllTripSearchQueries(List<TripSearchQuery> tripSearchQueries) {
		if (tripItems == null) {
			tripItems = new ArrayList<>();
		}
		tripItems.addAll(tripSearchQueries);
	}

	public User getBookedFor() {
		return bookedFor;
	}

	public User getBookedBy() {
		return bookedBy;
	}

	public User getCreatedBy() {
		return createdBy;
	}

	public Map<MetaInfoType, Integer> getReportingMetaInfoValues() {
		return reportingMetaInfoValues;
	}
	
	public void setReportingMetaInfoValues(Map<MetaInfoType, Integer> reportingMetaInfoValues) {
		this.reportingMetaInfoValues = reportingMetaInfoValues;
	}
	
	public void addReportingMetaInfoValues(MetaInfoType metaInfoType, Integer code) {
		if (reportingMetaInfoValues == null) {
			reportingMetaInfoValues = new HashMap<>();
		}
		reportingMetaInfoValues.put(metaInfoType, code);
	}
	
	/**
	 * Returns the stored code for the type, or null when the map is null or empty, the type is
	 * absent, or the stored value is null.
	 */
	public Integer getMetaInfoValueCode(MetaInfoType metaInfoType) {
		if (reportingMetaInfoValues == null || reportingMetaInfoValues.isEmpty()) {
			return null;
		} else {
			if (reportingMetaInfoValues.containsKey(metaInfoType)) {
				return reportingMetaInfoValues.get(metaInfoType);
			} else {
				return null;
			}
		}
	}

	/**
	 * Resolves the stored code into a full SubuserMetaInfo through the active account's logged
	 * user configuration, so it needs an active account with a logged user whenever a code is
	 * present. It returns null when there is no code for the type.
	 */
	public SubuserMetaInfo getMetaInfoValue(MetaInfoType metaInfoType) {
		if (reportingMetaInfoValues == null || reportingMetaInfoValues.isEmpty()) {
			return null;
		} else {
			if (reportingMetaInfoValues.containsKey(metaInfoType)) {
				Integer value = reportingMetaInfoValues.get(metaInfoType);
				if (value != null) {
					return Travolution.getActiveAccount().getLoggedUser().getUserConfig()
							.getMetaInfoValueByCode(metaInfoType, value);
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
	}

	public Map<Integer, String> getReportingValues() {
		return reportingValues;
	}

	public void setReportingValues(Map<Integer, String> reportingValues) {
		this.reportingValues = reportingValues;
	}

	public void addReportingValues(Integer key, String value) {
		if (reportingValues == null) {
			reportingValues = new HashMap<>();
		}
		reportingValues.put(key, value);
	}

	/**
	 * Products may be added only while the trip is not locked and its approval status is approved,
	 * unused, pending or declined; any other status, or a missing status, gives false.
	 */
	public boolean canAddProductToTrip() {
		return !isLock()
				&& getTripStatus() != null
				&& getTripStatus().getApprovalStatus() != null
				&& (getTripStatus().getApprovalStatus().isApproved()
						|| getTripStatus().getApprovalStatus().isUnused()
						|| getTripStatus().getApprovalStatus().isPending()
						|| getTripStatus().getApprovalStatus().isDeclined());
	}

	/**
	 * An item counts as unsaved when its requisition query id is zero or negative;
	 * discardUnpersistedSearchQuery uses the same test.
	 */
	public boolean hasUnsavedTripItems() {
		if (tripItems != null && tripItems.size() > 0) {
			for (TripSearchQuery tsq : tripItems) {
				if (tsq.getRequisitionQueryId() <= 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean hasAnyBookedTripItem() {
		if (tripItems != null && tripItems.size() > 0) {
			for (TripSearchQuery tsq : tripItems) {
				// Blank or whitespace-only cart booking ids do not count as booked.
				if (StringUtility.trimAndEmptyIsNull(tsq.getCartBookingId()) != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes every item whose requisition query id is zero or negative, then recalculates the
	 * trip's start and end times from what is left.
	 */
	public void discardUnpersistedSearchQuery() {
		if (tripItems != null && tripItems.size() > 0) {
			Iterator<TripSearchQuery> it = tripItems.iterator();
			while (it.hasNext()) {
				TripSearchQuery tsq = it.next();
				if (tsq.getRequisitionQueryId() <= 0) {
					// Removing through the iterator avoids a ConcurrentModificationException that
					// removing from the list inside a for-each loop would raise.
					it.remove();
				}
			}
			updateTripTime();
		}
	}
	
	public boolean hasAnyModifyableQuery() {
		boolean canModify = false;
		// Walks tripItems directly, so it needs the list to be non-null; an empty list gives
		// false.
		for (TripSearchQuery tripSearchQuery : tripItems) {
			if (tripSearchQuery.canModify()) {
				canModify = true;
				break;
			}
		}
		return canModify;
	}
	
	/**
	 * Sets startTime to the earliest item start and endTime to the latest item end. For items
	 * running day 5 to day 8 and day 3 to day 6, the trip gets day 3 to day 8. Items without times
	 * are skipped, and if none have times both fields become null. The values are copied into new
	 * Calendar objects, so the trip does not hold an item's own Calendar. It needs tripItems to be
	 * non-null.
	 */
	public void updateTripTime() {
		Calendar startTime = null;
		Calendar endTime = null;
		for (TripSearchQuery tsq : tripItems) {
			if (tsq.getStartTime() != null
					&& (startTime == null || tsq.getStartTime().before(startTime))) {
				if (startTime == null) {
					startTime = Calendar.getInstance();
				}
				startTime.setTime(tsq.getStartTime().getTime());
			}
			if (tsq.getEndTime() != null 
					&& (endTime == null || tsq.getEndTime().after(endTime))) {
				if (endTime == null) {
					endTime = Calendar.getInstance();
				}
				endTime.setTime(tsq.getEndTime().getTime());
			}
		}
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * Returns items in the order of the ids given. An id that matches no item adds a null entry.
	 * If two items share a requisition id, the later one in tripItems wins. An empty array gives
	 * an empty list.
	 */
	public List<TripSearchQuery> getTripSearchQueries(int[] tripSearchQueryIds) {
		List<TripSearchQuery> filterTripSearchQueryList = new ArrayList<>();
		Map<Integer, TripSearchQuery> tripSearcQueryMap = new HashMap<>();
		for (TripSearchQuery tripSearchQuery : getTripItems()) {
			tripSearcQueryMap.put(tripSearchQuery.getRequisitionQueryId(), tripSearchQuery);
		}
		for (int tripSearchQueryId : tripSearchQueryIds) {
			filterTripSearchQueryList.add(tripSearcQueryMap.get(tripSearchQueryId));
		}
		return filterTripSearchQueryList;
	}

	public TripSearchQuery getSearchQueryByReqId(int searchQueryReqId) {
		// Ids of zero or below, which mark unsaved items, never match and give null.
		if (searchQueryReqId > 0) {
			for (TripSearchQuery tripSearchQuery : getTripItems()) {
				if (tripSearchQuery.getRequisitionQueryId() == searchQueryReqId) {
					return tripSearchQuery;
				}
			}
		}
		return null;
	}
	
	public TripSearchQuery getSearchQueryByCartBookingId(String cartBookingId) {
		// The blank check trims the argument, but the comparison uses it untrimmed and ignores
		// case, so " ab1 " passes the check yet matches no stored "AB1".
		if (StringUtility.trimAndEmptyIsNull(cartBookingId) != null) {
			for (TripSearchQuery tripSearchQuery : getTripItems()) {
				if (cartBookingId.equalsIgnoreCase(tripSearchQuery.getCartBookingId())) {
					return tripSearchQuery;
				}
			}
		}
		return null;
	}
	
	public int getDirectUserId() {
		return directUserId;
	}

	public void setDirectUserId(int directUserId) {
		this.directUserId = directUserId;
	}

	/**
	 * Partially approved, sent for approval and sent for reconsideration count as in process. The
	 * switch needs a non-null tripStatus and approval status.
	 */
	public boolean isTripInApprovalProcess() {
		switch (getTripStatus().getApprovalStatus()) {
		case STATUS_PARTIALLY_APPROVED:
		case STATUS_SEND_FOR_APPROVAL:
		case STATUS_SEND_FOR_RECONSIDER:
			return true;
		default : {
		}
				
		}
		return false;
	}

	public boolean canSendTripForApproval() {
		return !CollectionUtility.isCollectionNullOrEmpty(enabledActions)
				&& enabledActions.contains(RequisitionAction.REQUISITION_APPROVAL_REQ);
	}
	
	public boolean canApproveTrip() {
		return !CollectionUtility.isCollectionNullOrEmpty(enabledActions)
				&& enabledActions.contains(RequisitionAction.REQUISITION_APPROVE);
	}
	
	public boolean canAssignTrip() {
		return !CollectionUtility.isCollectionNullOrEmpty(enabledActions)
				&& enabledActions.contains(RequisitionAction.REQUISITION_ASSIGN);
	}

	public boolean canDeclineTrip() {
		return !CollectionUtility.isCollectionNullOrEmpty(enabledActions)
				&& enabledActions.contains(RequisitionAction.REQUISITION_DECLINE);
	}

	public List<User> getSupervisors() {
		return supervisors;
	}
	
	/**
	 * Returns null when there are no items at all, and an empty list when there are items but none
	 * has a pending approval status.
	 */
	public List<IApprovableItem> getAllQueriesToApprove() {
		if (!CollectionUtility.isCollectionNullOrEmpty(getTripItems())) {
			List<IApprovableItem> approvableItems = new ArrayList<>();
			for (TripSearchQuery iTripItem : getTripItems()) {
				if (iTripItem.getApprovalStatus() != null
						&& iTripItem.getApprovalStatus().isPending()) {
					approvableItems.add(iTripItem);
				}
			}
			return approvableItems;
		}
		return null;
	}

	/**
	 * Approval states of partially approved, sent for approval, declined or pending take priority
	 * over the booking state. Otherwise the booking state decides: NEW shows the approval text (or
	 * the unused-approval message for UNUSED), and booked, partially booked, cancelled, to-cancel
	 * and closed show their own text. For example approval APPROVED with booking NEW shows the
	 * approval text, while APPROVED with BOOKED shows the booking text. Any other combination
	 * gives an empty string.
	 */
	public String getTripStatusString() {
		String statusString = "";
		if (tripStatus != null) {
			ApprovalStatus approvalStatus = tripStatus.getApprovalStatus();
			if (approvalStatus != null) {
				switch (approvalStatus) {
				case STATUS_PARTIALLY_APPROVED :
				case STATUS_SEND_FOR_APPROVAL :
				case STATUS_DECLINED :
				case STATUS_PENDING :
					return approvalStatus.getDisplayString();
					
				}
			}
			TripBookingStatus bookingStatus = tripStatus.getBookingStatus();
			if (bookingStatus != null) {
				switch (bookingStatus) {
				case STATUS_NEW: 
					if (approvalStatus != null) {
						if (approvalStatus == ApprovalStatus.STATUS_UNUSED) {
							return ResourceUtility.getString(R.string.unusedApprovalMessageString);
						} else {
							return approvalStatus.getDisplayString(); 
						}
					}
					return bookingStatus.getDisplayString();
				case STATUS_BOOKED:
				case STATUS_PARTIALLY_BOOKED:
				case STATUS_CANCELLED:
				case STATUS_TO_CANCEL:					
				case STATUS_CLOSE :	
					return bookingStatus.getDisplayString();
				
				}
			}
		}
		return statusString;
	}

	public ExpenseReport getExpenseReport() {
		return expenseReport;
	}

	public void setExpenseReport(ExpenseReport expenseReport) {
		this.expenseReport = expenseReport;
	}

	public boolean canDeleteTrip() {
		return !CollectionUtility.isCollectionNullOrEmpty(enabledActions)
				&& enabledActions.contains(RequisitionAction.REQUISITION_DELETE);
	}

	public boolean canEmailTrip() {
		return !CollectionUtility.isCollectionNullOrEmpty(enabledActions)
				&& enabledActions.contains(RequisitionAction.REQUISITION_EMAIL);
	}

	public boolean canSubmitTrip() {
		return !CollectionUtility.isCollectionNullOrEmpty(enabledActions)
				&& enabledActions.contains(RequisitionAction.REQUISITION_SUBMIT_REQUEST);
	}

	/**
	 * Builds the pending list up to twice, once for the null check and once for the size, and
	 * returns 0 when there are no items.
	 */
	public int getCountOfPendingItems() {
		return getAllQueriesToApprove() != null ? getAllQueriesToApprove().size() : 0;
	}

	public Map<String, ISearchQuery> getRecommendations() {
		return recommendations;
	}

	public boolean isOutOfPolicy() {
		return false;
	}

	/**
	 * Returns null unless both start and end times are set; otherwise the two dates are joined
	 * with " - ".
	 */
	public String getDurationDisplayString() {
		String duration = null;
		if (getStartTime() != null && getEndTime() != null) {
			duration = DateUtility.getDateInEEEDDMMMYY(getStartTime()) + " - " + DateUtility.getDateInEEEDDMMMYY(getEndTime());
		}
		return duration;
	}

	public String getItemSummary() {
		return null;
	}

	public ApprovalItemType getApprovalItemType() {
		return ApprovalItemType.TRIP;
	}


	public ApprovalType getApprovalType() {
		return null;
	}

	public List<ApprovalRecord> getApprovalRecords() {
		return null;
	}

	public List<RequisitionAction> getEnabledActions() {
		return enabledActions;
	}

	/**
	 * Unlike the other action checks, this one tests only for null, which gives the same result
	 * because an empty list contains no action.
	 */
	public boolean canSelect() {
		return enabledActions != null && enabledActions.contains(RequisitionAction.REQUISITION_SELECT);
	}

	public boolean isRequiresReload() {
		return isRequiresReload;
	}

	public void setRequiresReload(boolean requiresReload) {
		isRequiresReload = requiresReload;
	}

	public String getTravelerNameTitle() {
		return travelerNameTitle;
	}

	public void setTravelerNameTitle(String travelerNameTitle) {
		this.travelerNameTitle = travelerNameTitle;
	}

	public String getTravelerFirstName() {
		return travelerFirstName;
	}

	public void setTravelerFirstName(String travelerFirstName) {
		this.travelerFirstName = travelerFirstName;
	}

	public String getTravelerLastName() {
		return travelerLastName;
	}

	public void setTravelerLastName(String travelerLastName) {
		this.travelerLastName = travelerLastName;
	}

	public String getTripUserId() {
		return tripUserId;
	}

	public void setTripUserId(String tripUserId) {
		this.tripUserId = tripUserId;
	}

	public String getContactNumberCode() {
		return contactNumberCode;
	}

	public void setContactNumberCode(String contactNumberCode) {
		this.contactNumberCode = contactNumberCode;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public UserPassportDetails getUserPassportDetails() {
		return userPassportDetails;
	}

	public void setUserPassportDetails(UserPassportDetails userPassportDetails) {
		this.userPassportDetails = userPassportDetails;
	}

	public boolean isDomestic() {
		return isDomestic;
	}

	public void setDomestic(boolean domestic) {
		isDomestic = domestic;
	}

	/**
	 * Returns an entry for every trip-level reporting parameter. The value is null when this trip
	 * has none stored, so the map size always equals the number of trip-level parameters. It needs
	 * reportingValues to be non-null.
	 */
	public Map<Integer, String> getTriplevelReportingParam() {

		Map<Integer, String> tripReportingPrams = new HashMap<>();
		for (ReportingParam reportingParam : ReportingUtility.getReportingParamsForTrip()) {
			tripReportingPrams.put(reportingParam.getId(), reportingValues.get(reportingParam.getId()));
		}
		return tripReportingPrams;
	}
}
