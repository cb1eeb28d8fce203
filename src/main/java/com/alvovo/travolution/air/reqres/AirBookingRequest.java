/*
 * Builds the JSON pieces of the air book call for the flights in the cart. The constructor binds
 * the request to the AIR_BOOK endpoint with the reprice data. The two overridden builders read the
 * inherited cart and paxList. Segment reporting walks the cart items and emits only segments that
 * carry reporting parameters. The passenger builder emits one object for each passenger with type,
 * name and an optional birth date. For air passengers it also adds passport data, per-item seat,
 * meal, baggage and SSR choices, and loyalty cards, and then each passenger's own reporting
 * parameters.
 */
package com.alvovo.travolution.air.reqres;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.air.models.UserFrequentFlier;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.models.seat.AirSeat;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.prefrences.PassengerPreference;
import com.alvovo.travolution.product.reqres.AlvovoProductBookingRequest;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>AirBookingRequest</code> class is responsible to create <b>book call</b>
 * request for the selected flight(s)
 * 
 */
public class AirBookingRequest extends AlvovoProductBookingRequest implements Serializable
{
    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = -8643396750586573867L;
    
    /**
     * Item id that stands for "no choice": a meal or baggage preference whose item id equals it,
     * ignoring case, is left out of the request.
     */
    private final String dummyPrefId = "-1";
    
    /**
     * Instantiates a new air booking request.
     * 
     * @param repriceDataModal
     *            the reprice data
     */
    public AirBookingRequest(RepriceDataModal repriceDataModal)
    {
        super(WebServiceURL.AIR_BOOK,repriceDataModal);
        // Clears the inherited isAutoLoginOnAuthError flag for this book call after the base
        // constructor has run, so the base constructor's setting does not apply here.
        isAutoLoginOnAuthError = false;
    }
    
    /** {@inheritDoc}
     */
    @Override
    protected JSONArray getSegmentWiseReportingJsonArray() throws JSONException
    {
       JSONArray segmentWiseReportingJSONArray = new JSONArray(); 
       for(AbstractItem item : cart.getAllItems())
       {
           // Every cart item is cast to AirItem here without a check, so this method relies on the
           // cart holding only air items.
           AirItem airItem = (AirItem) item;
           JSONObject segmentObject = new JSONObject();
           segmentObject.accumulate("SearchSegmentId", airItem.getSearchSegmentId());
           segmentObject.accumulate("LegIndex", airItem.getLegIndex());
           JSONArray reportingArray = new JSONArray();
           // Each reporting map entry becomes {"Id": key, "Value": value}; a null or empty map
           // leaves reportingArray empty.
           if(!CollectionUtility.isMapNullOrEmpty(airItem.getReportingParams()))
           {
               for(Map.Entry<Integer, String> entry : airItem.getReportingParams().entrySet())
               {
                   JSONObject reportingObject = new JSONObject();
                   reportingObject.accumulate("Id", entry.getKey());
                   reportingObject.accumulate("Value", entry.getValue());
                   reportingArray.put(reportingObject);
               }
           }
           // A segment is emitted only when it has at least one reporting parameter. For example,
           // a cart with two legs where only the second has parameters yields an array with a
           // single object carrying that leg's SearchSegmentId and LegIndex.
           if(reportingArray.length()>0)
           {
              segmentObject.accumulate("ReportingParameters", reportingArray);
              segmentWiseReportingJSONArray.put(segmentObject);
           }
       }
        return segmentWiseReportingJSONArray;
    }
    
    /** {@inheritDoc}
     */
    @Override
    protected JSONArray getPassengersJsonArray() throws JSONException
    {
        JSONArray paxJsonArray = new JSONArray();
        JSONObject paxObject = new JSONObject();
        
        // Builds a fresh object for each passenger in paxList, so the result has one entry per
        // passenger in list order; an empty list gives an empty array.
        for (Passenger pax : paxList)
        {
            paxObject = new JSONObject();
            paxObject.accumulate("Type", pax.getPaxType());
            paxObject.accumulate("Title", pax.getTitle());
            paxObject.accumulate("FirstName", pax.getFirstName());
            paxObject.accumulate("LastName", pax.getLastName());
            
            // With no birth date the DateOfBirth key is omitted rather than sent empty; otherwise
            // the date is formatted by DateUtility.getDateDDMMYYYY.
            if (pax.getDateOfBirth() != null)
            {
                paxObject.accumulate("DateOfBirth", DateUtility.getDateDDMMYYYY(pax.getDateOfBirth()));
            }
            if(pax instanceof AirPassenger)
            {
                AirPassenger airPax = (AirPassenger) pax;
                // The Passport block is added only when passport details exist and carry a
                // non-empty document number; place and country of issue are then sent as they are.
                if (airPax.getPassportDetails() != null
                        && StringUtility.isNonEmpty(airPax.getPassportDetails().getDocumentNumber()))
                {
                    JSONObject passportObject = new JSONObject();
                    passportObject.accumulate("PassportNumber", airPax.getPassportDetails().getDocumentNumber());
                    passportObject.accumulate("POI", airPax.getPassportDetails().getPlaceOfIssue());
                    passportObject.accumulate("IssueCountry", airPax.getPassportDetails().getIssuingCountry());

                    // Issue and expiry dates are optional and are omitted when null, like
                    // DateOfBirth.
                    if(airPax.getPassportDetails().getIssuingDate()!=null)
                    {
                        passportObject.accumulate("DOI", DateUtility.getDateDDMMYYYY(airPax.getPassportDetails().getIssuingDate()));
                    }
                    if(airPax.getPassportDetails().getExpiryDate()!=null)
                    {
                        passportObject.accumulate("DOE", DateUtility.getDateDDMMYYYY(airPax.getPassportDetails().getExpiryDate()));
                    }
                    
                    paxObject.accumulate("Passport", passportObject);
                }
               
                /* Seat, Meal, Baggage, SSR */
                JSONArray itemPreferencesArray = new JSONArray();
                // Set once any air item has any meal, seat, baggage or SSR choice for this
                // passenger, and it decides which of the two arrays is sent.
                boolean isPrefAvailable = false;
                JSONArray preferenceIDArray = new JSONArray();
                
                // Unlike the segment builder, non-air items are skipped here. Each air item always
                // adds its id to preferenceIDArray and an {"Id": ...} object to
                // itemPreferencesArray, even with no choices, and all preference maps are keyed by
                // that item id.
                for (AbstractItem item : cart.getAllItems())
                {
                    if (item instanceof AirItem)
                    {
                        AirItem airItem = (AirItem) item;

                        JSONObject airItemPrefObject = new JSONObject();
                        airItemPrefObject.put("Id", airItem.getItemId());
                        preferenceIDArray.put(airItem.getItemId());
                        
                        if (airPax.getMealPreference() != null && airPax.getMealPreference().size() > 0)
                        {
                            PassengerPreference meal = airPax.getMealPreference().get(airItem.getItemId());
                            if (meal != null && !meal.getItemId().equalsIgnoreCase(dummyPrefId))
                            {
                                airItemPrefObject.put("MealPreference", meal.getItemId());
                                isPrefAvailable = true;
                            }
                        }
                        
                        if (airPax.getSeatPreferences() != null && airPax.getSeatPreferences().size() > 0)
                        {
                            PassengerPreference seatPref = airPax.getSeatPreferences().get(airItem.getItemId());
                            if (seatPref != null)
                            {
                                airItemPrefObject.put("SeatPreference", seatPref.getItemId());
                                isPrefAvailable = true;
                            }
                        }
                        
                        // A seat picked on the seat map overwrites the SeatPreference set just
                        // above, because put replaces the key. For example, a seat preference and
                        // a selected seat both present for the same item send only the seat label.
                        if (airPax.getSelectedSeatMap() != null && airPax.getSelectedSeatMap().size() > 0)
                        {
                            AirSeat airSeat = airPax.getSelectedSeatMap().get(airItem.getItemId());
                            if (airSeat != null)
                            {
                                airItemPrefObject.put("SeatPreference", airSeat.getSeatLabel());
                                isPrefAvailable = true;
                            }
                        }
                        
                        if (airPax.getBaggageRequests() != null && airPax.getBaggageRequests().size() > 0)
                        {
                            PassengerPreference baggagePref = airPax.getBaggageRequests().get(airItem.getItemId());
                            if (baggagePref != null && !baggagePref.getItemId().equalsIgnoreCase(dummyPrefId))
                            {
                                airItemPrefObject.put("BaggagePreference", baggagePref.getItemId());
                                isPrefAvailable = true;
                            }
                        }
                        
                        if (airPax.getSsrRequest() != null && airPax.getSsrRequest().size() > 0)
                        {
                            PassengerPreference ssrPref = airPax.getSsrRequest().get(airItem.getItemId());
                            if (ssrPref != null)
                            {
                                airItemPrefObject.put("SSRPreference", ssrPref.getItemId());
                                isPrefAvailable = true;
                            }
                        }
                        itemPreferencesArray.put(airItemPrefObject);
                    }
                }
                
                // If any choice exists, Preferences lists every air item, including the ones with
                // only an Id. For example, items A and B with a meal only on A give
                // [{"Id":A,"MealPreference":m},{"Id":B}]. With no choices at all, PreferenceId is
                // sent instead, as [A, B].
                if(isPrefAvailable)
                {
                   paxObject.accumulate("Preferences", itemPreferencesArray);
                }
                else 
                {
                    paxObject.accumulate("PreferenceId", preferenceIDArray);
                }
                
                /* Loyality Card */
                if (!CollectionUtility.isMapNullOrEmpty(airPax.getFrequentFliers()))
                {
                    JSONArray frequentFlierJsonArray = new JSONArray();
                    // Null entries in the frequent-flier map are skipped. The FrequentFlier array
                    // is still attached whenever the map is non-empty, so it can be empty if every
                    // entry is null.
                    for (UserFrequentFlier ff : airPax.getFrequentFliers().values())
                    {
                        if (ff != null)
                        {
                            JSONObject ffObject = new JSONObject();
                            ffObject.accumulate("CarrierCode", ff.getCode());
                            ffObject.accumulate("FrequentFlierCode", ff.getCode());
                            ffObject.accumulate("MembershipId", ff.getMembershipId());
                            frequentFlierJsonArray.put(ffObject);
                        }
                    }
                    paxObject.accumulate("FrequentFlier", frequentFlierJsonArray);
                }
            }
            JSONArray reportingArray = new JSONArray();
            // The passenger's reporting parameters use the same {"Id", "Value"} shape as the
            // segment ones.
            if(!CollectionUtility.isMapNullOrEmpty(pax.getReportingParams()) && !CollectionUtility.isCollectionNullOrEmpty(pax.getReportingParams().values()))
            {
                for(Map.Entry<Integer, String> entry : pax.getReportingParams().entrySet())
                {
                    JSONObject reportingObject = new JSONObject();
                    reportingObject.accumulate("Id", entry.getKey());
                    reportingObject.accumulate("Value", entry.getValue());
                    reportingArray.put(reportingObject);
                }
            }
            // Unlike segments, ReportingParameters is always sent for a passenger, as an empty
            // array when there are none.
            paxObject.accumulate("ReportingParameters", reportingArray);
            paxJsonArray.put(paxObject);
        }
        return paxJsonArray;
    }

    /** {@inheritDoc}
     * @see com.alvovo.base.http.AlvovoRequest#getRequestJsonData()
     */
    @Override
    public JSONObject getRequestJsonData() throws JSONException
    {
        return null;
    }

    /** {@inheritDoc}
     * @see com.alvovo.base.http.AlvovoRequest#isSameRequest(com.alvovo.base.http.AlvovoRequest)
     */
    @Override
    public boolean isSameRequest(AlvovoRequest otherRequest)
    {
        // Never treats this request as matching another request.
        return false;
    }
}
