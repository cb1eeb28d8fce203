/*
 * Holds the air-specific part of a passenger: booking and fare fields that Jackson fills from
 * JSON, plus per-item meal, seat, baggage, special service, seat and frequent flier choices kept
 * in string-keyed maps. update clears those maps and refills them from the user's saved air
 * preferences for each flight item in the cart, and the add and remove methods then change single
 * entries. The add methods create a map when it is still null. A Parcel carries only the
 * superclass data and the scalar fields, not the maps. Unknown JSON properties are ignored.
 */
package com.alvovo.travolution.passenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.travolution.air.models.UserFrequentFlier;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.models.pricing.AirPriceData;
import com.alvovo.travolution.air.models.seat.AirSeat;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.passenger.models.prefrences.PassengerPreference;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.travolution.user.models.UserInfoModal;
import com.alvovo.travolution.user.preference.AirPreferences;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirPassenger extends Passenger implements Serializable{

	/**
	 * update keys these maps by cart item id. The three numbered special service request maps each
	 * pair with a comment map of the same number, which getSSRPreferenceComment reads.
	 */
	public Map<String, PassengerPreference> mealPreferenceMap = null;
    public Map<String, PassengerPreference> seatPreferenceMap  = null;
    public Map<String, PassengerPreference> baggageRequestMap  = null;
    public Map<String, PassengerPreference> ssrRequest0Map     = null;
    public Map<String, PassengerPreference> ssrRequest1Map     = null;
    public Map<String, PassengerPreference> ssrRequest2Map     = null;
    public Map<String, String> ssrRequest0CommentMap           = null;
    public Map<String, String> ssrRequest1CommentMap           = null;
    public Map<String, String> ssrRequest2CommentMap           = null;
   /**
    * Filled only through addSelectedSeatMap; callers outside read it through getSelectedSeatMap's
    * read-only view.
    */
   public Map<String,AirSeat> selectedSeatMap = null;
   
   /**
    * update keys this by the carrier code of each frequent flier it keeps.
    */
   public Map<String,UserFrequentFlier> frequentFliers= null;
   
    @JsonProperty("CrsPnr")
    private String crsPNR;
    @JsonProperty("EticketNumber")
    private String ticketNumber;
    @JsonProperty("BookingClass")
    private String bookingClass;
    @JsonProperty("FareType")
    private String fareType;
    @JsonProperty("TicketType")
    private String ticketType;
    @JsonProperty("CabinClass")
    private String cabinClass;
    @JsonProperty("FareBasis")
    private String fareBasis;
    @JsonProperty("CabinClassString")
    private String cabinClassString;
    
    
    @JsonProperty("MealPreference")
    private String mealPreference;
    @JsonProperty("SeatPreference")
    private String seatPreference;
    @JsonProperty("BaggagePreference")
    private String baggagePreference;
    /**
     * Program id to membership number, built only by the JSON setter setFrequentFliersMap.
     */
    private Map<String,String> frequentFliersMap;
    
    /**
     * Neither JSON-annotated nor written to the Parcel.
     */
    boolean isSelectedForAmend;
   

    public String getBookingClass() {
        return bookingClass;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
    }

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public String getFareBasis() {
        return fareBasis;
    }

    public void setFareBasis(String fareBasis) {
        this.fareBasis = fareBasis;
    }

    public String getCrsPNR() {
        return crsPNR;
    }

    public void setCrsPNR(String crsPNR) {
        this.crsPNR = crsPNR;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

   
    
    public Map<String, UserFrequentFlier> getFrequentFliers() {
		return frequentFliers;
	}

	public void setFrequentFliers(Map<String, UserFrequentFlier> frequentFliers) {
		this.frequentFliers = frequentFliers;
	}

	@Override
    public int getPassengerItemId() {
        return super.itemId;
    }

	public void setItemId(int itemId) {
		super.itemId = itemId;
	}

    public boolean isSelectedForAmend() {
        return isSelectedForAmend;
    }

    public void setSelectedForAmend(boolean isSelectedForAmend) {
        this.isSelectedForAmend = isSelectedForAmend;
    }

    @Override
    public boolean isAmendable() {
        return super.isAmendable;
    }

    public void setIsAmendable(boolean isAmendable) {
        super.isAmendable = isAmendable;
    }

    @Override
    public String getAmendmentRefId() {
        return super.amendmentRefId;
    }

    public void setAmendmentRefId(String amendmentRefId) {
        super.amendmentRefId = amendmentRefId;
    }

    public String getCabinClassString() {
        return cabinClassString;
    }

    public void setCabinClassString(String cabinClassString) {
        this.cabinClassString = cabinClassString;
    }

    @Override
    public BookingStatus getBookingStatus() {
        return super.bookingStatus;
    }

	/**
	 * Sets the pax type and creates reportingParams and the meal, seat, baggage and first special
	 * service maps. The second and third special service maps, the comment maps, the seat map and
	 * frequentFliers stay null until an add method or update creates them.
	 */
	public AirPassenger(PaxType type, boolean isDomestic, boolean isLCC) {
		paxType = type;
		reportingParams = new HashMap<Integer,String>();
		mealPreferenceMap = new HashMap<String, PassengerPreference>();
		seatPreferenceMap = new HashMap<String, PassengerPreference>();
		baggageRequestMap = new HashMap<String, PassengerPreference>();
		ssrRequest0Map = new HashMap<String, PassengerPreference>();
	}

	public void setPaxPriceDetails(AirPriceData paxPriceDetails) {
        super.paxPriceDetails = paxPriceDetails;
    }

	/**
	 * The shorter constructors pass false for both flags. This one also leaves paxType null.
	 */
	public AirPassenger() {
		this(null, false, false);
	}

	public AirPassenger(PaxType type) {
		this(type, false, false);
	}

	public AirPassenger(PaxType type, boolean isDomestic) {
		this(type, isDomestic, false);
	}
	
    public Map<String,PassengerPreference> getMealPreference(){
    	return mealPreferenceMap;
    }
    
    /**
     * Puts or replaces the entry for key, creating the map first if it is null. A repeated key
     * keeps the last preference.
     */
    public void addMealPreference(String key,PassengerPreference preference){
    	
    	if(mealPreferenceMap != null)
    		mealPreferenceMap.put(key, preference);
    	else{
    		mealPreferenceMap = new HashMap<String, PassengerPreference>();
    		mealPreferenceMap.put(key, preference);
    	}
    }
    
    /**
     * Removal looks at the key alone. A null map or an absent key leaves everything unchanged.
     */
    public void removeMealPreference(String key,PassengerPreference preference){
    	
    	if(mealPreferenceMap != null && mealPreferenceMap.containsKey(key)){
    		mealPreferenceMap.remove(key);
    	}
    }
    
    public Map<String,PassengerPreference> getSeatPreferences(){
      	return seatPreferenceMap;
    }
    
    /**
     * Same create-if-null put pattern as addMealPreference, here for the seat map.
     */
    public void addSeatPreference(String key,PassengerPreference preference){
    	if(seatPreferenceMap != null)
    		seatPreferenceMap.put(key, preference);
    	else{
    		seatPreferenceMap = new HashMap<String, PassengerPreference>();
    		seatPreferenceMap.put(key, preference);
    	}
    }
    
    
    public Map<String,PassengerPreference> getBaggageRequests(){
      	return baggageRequestMap;
    }
    
    public void addBaggagePreference(String key,PassengerPreference preference){
    	if(baggageRequestMap != null)
    		baggageRequestMap.put(key, preference);
    	else{
    		baggageRequestMap = new HashMap<String, PassengerPreference>();
    		baggageRequestMap.put(key, preference);
    	}
    }
    
    public void removeBaggagePreference(String key,PassengerPreference preference){
    	
    	if(baggageRequestMap != null && baggageRequestMap.containsKey(key)){
    		baggageRequestMap.remove(key);
    	}
    }

    /**
     * Replaces any flier already stored under the same key. Keys here need not match the carrier
     * codes that update uses.
     */
    public void addFrequentFliersPreference(String key,UserFrequentFlier frequentFlier){
        if(frequentFliers != null)
        	frequentFliers.put(key, frequentFlier);
    	else{
    		frequentFliers = new HashMap<String, UserFrequentFlier>();
    		frequentFliers.put(key, frequentFlier);
    	}
    }
    
    public Map<String,PassengerPreference> getSsrRequest(){
    	return ssrRequest0Map;
    }
    
    /**
     * Writes only to the first special service map; addSSR1Preference and addSSR2Preference fill
     * the other two.
     */
    public void addSSRPreference(String key,PassengerPreference preference){
    	
    	if(ssrRequest0Map != null)
    		ssrRequest0Map.put(key, preference);
    	else{
    		ssrRequest0Map = new HashMap<String, PassengerPreference>();
    		ssrRequest0Map.put(key, preference);
    	}
    	
    	}
    
    public void removeSSRPreference(String key,PassengerPreference preference){
    	
    	if(ssrRequest0Map != null && ssrRequest0Map.containsKey(key)){
    		ssrRequest0Map.remove(key);
    	}
    }
    
    public void addSSR1Preference(String key,PassengerPreference preference){
    	
    	if(ssrRequest1Map != null)
    		ssrRequest1Map.put(key, preference);
    	else{
    		ssrRequest1Map = new HashMap<String, PassengerPreference>();
    		ssrRequest1Map.put(key, preference);
    	}
    	}
    
    public void removeSSR1Preference(String key,PassengerPreference preference){
    	
    	if(ssrRequest1Map != null && ssrRequest1Map.containsKey(key)){
    		ssrRequest1Map.remove(key);
    	}
    }
    
    public void addSSR2Preference(String key,PassengerPreference preference){
    	
    	if(ssrRequest2Map != null)
    		ssrRequest2Map.put(key, preference);
    	else{
    		ssrRequest2Map = new HashMap<String, PassengerPreference>();
    		ssrRequest2Map.put(key, preference);
    	}
    	}
    
    public void removeSSR2Preference(String key,PassengerPreference preference){
    	
    	if(ssrRequest2Map != null && ssrRequest2Map.containsKey(key)){
    		ssrRequest2Map.remove(key);
    	}
    }
    
    /**
     * Creates an empty backing map when none exists, so it never returns null. The returned map is
     * read-only: putting into it throws UnsupportedOperationException, so changes must go through
     * addSelectedSeatMap.
     */
    public Map<String,AirSeat> getSelectedSeatMap(){
    	if(selectedSeatMap == null){
    		selectedSeatMap = new HashMap<String, AirSeat>();
    	}
    	return Collections.unmodifiableMap(selectedSeatMap);
    }
    
    /**
     * Keys that fail StringUtility.isNonEmpty are dropped without notice, but the map is still
     * created.
     */
    public void addSelectedSeatMap(String key,AirSeat seat){
    	
    	if(selectedSeatMap == null)
    		selectedSeatMap = new HashMap<String, AirSeat>();
    	if(StringUtility.isNonEmpty(key))
    		selectedSeatMap.put(key, seat);
    }

   /**
    * Index 0, 1 or 2 picks the matching special service map; any other index, or a map that is
    * still null, gives null. For example, getSSRPreference(1, "X") on a passenger built by a
    * constructor returns null, because ssrRequest1Map is not created there.
    */
   public PassengerPreference getSSRPreference(int index,String key){
    	
    	
    	switch (index) {
		case 0:
			return (ssrRequest0Map != null ? ssrRequest0Map.get(key) : null);
			
		case 1:
			return (ssrRequest1Map != null ? ssrRequest1Map.get(key) : null);

		case 2:
			return (ssrRequest2Map != null ? ssrRequest2Map.get(key) : null);
		}
		
		return null;
    }

    /**
     * Same index rule as getSSRPreference, applied to the comment maps. update leaves all three as
     * empty maps, so lookups after it return null until entries are put.
     */
    public String getSSRPreferenceComment(int index,String key){
    	
    	
    	switch (index) {
		case 0:
			return (ssrRequest0CommentMap != null ? ssrRequest0CommentMap.get(key) : null);
			
		case 1:
			return (ssrRequest1CommentMap != null ? ssrRequest1CommentMap.get(key) : null);

		case 2:
			return (ssrRequest2CommentMap != null ? ssrRequest2CommentMap.get(key) : null);
		}
		
		return null;
    }

    @Override
	public Product getType() {
		return Product.AIR;
	}
    
	/**
	 * The write order here must match the read order in the Parcel constructor: superclass data,
	 * the amendable flag as one byte, then eight strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte(this.isAmendable ? (byte) 1 : (byte) 0);
		dest.writeString(this.crsPNR);
        dest.writeString(this.ticketNumber);
        dest.writeString(this.bookingClass);
        dest.writeString(this.fareType);
        dest.writeString(this.ticketType);
        dest.writeString(this.cabinClass);
        dest.writeString(this.fareBasis);
        dest.writeString(this.cabinClassString);
	}

	/**
	 * A copy rebuilt here keeps every map null, because none is written to the parcel and field
	 * initializers are null.
	 */
	protected AirPassenger(Parcel in) {
		super(in);
		isAmendable = in.readByte() != 0;
		this.crsPNR = in.readString();
        this.ticketNumber = in.readString();
        this.bookingClass = in.readString();
        this.fareType = in.readString();
        this.ticketType = in.readString();
        this.cabinClass = in.readString();
        this.fareBasis = in.readString();
        this.cabinClassString = in.readString();
	}

	public static final Parcelable.Creator<AirPassenger> CREATOR = new Parcelable.Creator<AirPassenger>() {
		@Override
		public AirPassenger createFromParcel(Parcel source) {
			return new AirPassenger(source);
		}

		@Override
		public AirPassenger[] newArray(int size) {
			return new AirPassenger[size];
		}
	};

	/**
	 * Fills per-item preferences from the saved profile. Every preference and comment map is
	 * replaced, so earlier choices are lost even when nothing is refilled.
	 */
	@Override
	public void update(UserBookingProfile userBookingProfile,UserInfoModal userInfoModal,Cart cart) {
		// A null profile returns before the superclass update and before any map is reset, so the
		// passenger keeps its current state.
		if (userBookingProfile == null) return;
		super.update(userBookingProfile,userInfoModal,cart);
		mealPreferenceMap = new HashMap<>();
        seatPreferenceMap = new HashMap<>();
        baggageRequestMap = new HashMap<>();
        ssrRequest0Map = new HashMap<>();
        ssrRequest1Map = new HashMap<>();
        ssrRequest2Map = new HashMap<>();
        ssrRequest0CommentMap = new HashMap<>();
        ssrRequest1CommentMap = new HashMap<>();
        ssrRequest2CommentMap = new HashMap<>();
        
        frequentFliers = new HashMap<String, UserFrequentFlier>();
        
        // Without saved air preferences, or with a null cart, the maps stay empty after the reset
        // above.
        if(userBookingProfile.getProductWisePrefrences().get(Product.AIR) != null){
            // The cast relies on the profile storing an AirPreferences object under Product.AIR;
            // any other type throws ClassCastException.
            AirPreferences userPreferences = (AirPreferences) userBookingProfile.getProductWisePrefrences().get(Product.AIR) ;
            if(cart != null) {
                List<String> carrierCodeList = new ArrayList<>();
                for(AbstractItem item:cart.getAllItems()){
                    if(item instanceof AirItem){
                        AirItem airItem = (AirItem) item;
                        carrierCodeList.add(airItem.getCarrierCode());
                        // The cart's search query decides domestic or international for every item
                        // alike, so all legs use the same preference set.
                        if(cart.getSearchQuery().isDomestic()) {
                            // One entry per flight item id; items that are not AirItem instances
                            // get no entry and add no carrier code.
                            mealPreferenceMap.put(item.getItemId(), AirItem.getPassengerPreferenceByCode(airItem.getMealPrefs(), userPreferences.getDomMealPrefrence()));
                            seatPreferenceMap.put(item.getItemId(),  AirItem.getPassengerPreferenceByCode(airItem.getSeatPrefs(), userPreferences.getDomSeatPrefrence()));
                            ssrRequest0Map.put(item.getItemId(),     AirItem.getPassengerPreferenceByCode(airItem.getSsrPrefs(), userPreferences.getDomSpecialServiceRequest()));
                        } else {
                            mealPreferenceMap.put(item.getItemId(), AirItem.getPassengerPreferenceByCode(airItem.getMealPrefs(), userPreferences.getIntlMealPrefrence()));
                            seatPreferenceMap.put(item.getItemId(),  AirItem.getPassengerPreferenceByCode(airItem.getSeatPrefs(), userPreferences.getIntlSeatPrefrence()));
                            ssrRequest0Map.put(item.getItemId(),     AirItem.getPassengerPreferenceByCode(airItem.getSsrPrefs(), userPreferences.getIntlSpecialServiceRequest()));
                        }
                    }
                }

                // Keep only frequent flier memberships for carriers present in the cart
                if(!CollectionUtility.isCollectionNullOrEmpty(userPreferences.getFrequentFliers())
                        && !CollectionUtility.isCollectionNullOrEmpty(carrierCodeList)){
                    // Only fliers whose code matches a cart carrier and whose membership id is
                    // non-empty are kept. For example, with cart carriers AA and BB, and saved
                    // fliers AA with an id, BB with an empty id and CC with an id, only AA is
                    // stored.
                    for (UserFrequentFlier userFrequentFlier:userPreferences.getFrequentFliers()){
                        if(carrierCodeList.contains(userFrequentFlier.getCode()) &&
                                StringUtility.isNonEmpty(userFrequentFlier.getMembershipId())){
                            // A repeated carrier code keeps the last matching flier.
                            this.frequentFliers.put(userFrequentFlier.getCode(),userFrequentFlier);
                        }
                    }
                }
            }
        }
	}

	/**
	 * Builds a new map on each call, so callers can change it without touching frequentFliers. A
	 * null or empty frequentFliers gives an empty map.
	 */
	public Map<String,String> getFrequentFlierCodeMemberShipIdMap(){
		
		Map<String,String> airVendorCodeMemberShipIdMap = new HashMap<>();
		
		if(!CollectionUtility.isMapNullOrEmpty(frequentFliers)){
			
			for(UserFrequentFlier ufFlier: frequentFliers.values()){
				
				if(StringUtility.isNonEmpty(ufFlier.getMembershipId())){
					// Keyed by each flier's own code, not by the key it is stored under in
					// frequentFliers. Fliers with an empty membership id are skipped.
					airVendorCodeMemberShipIdMap.put(ufFlier.getCode(), ufFlier.getMembershipId());
				}
			}
		}
		return airVendorCodeMemberShipIdMap;
	}


	public String getSeatPreference() {
		return seatPreference;
	}


	public String getBaggagePreference() {
		return baggagePreference;
	}


	/**
	 * @return the frequentFliersMap
	 */
	public Map<String, String> getFrequentFliersMap() {
		return frequentFliersMap;
	}

	/**
	 * Builds the program id to membership number map from the given JSON elements.
	 */
	@JsonProperty("FrequentFliersFromUBP")
	public void setFrequentFliersMap(JsonNode frequentFliersMap) {
		// The map is replaced on every call, so a null node leaves an empty map, never null.
		// Elements without ProgramId or without MembershipNumber are skipped.
		// A repeated ProgramId keeps the last value.
		this.frequentFliersMap = new HashMap<String, String>();
		if(frequentFliersMap != null){
			Iterator<JsonNode> elements = frequentFliersMap.elements();
			while(elements.hasNext()){
				JsonNode node = elements.next();
				 if(node.has("ProgramId") && node.has("MembershipNumber")) {
				        this.frequentFliersMap.put(node.get("ProgramId").asText(), node.get("MembershipNumber").asText());
				 }
			}
		}
	}

	/**
	 * Returns 0 because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
