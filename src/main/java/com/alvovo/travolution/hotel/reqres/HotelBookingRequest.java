/*
 * Builds the hotel booking call to the HOTEL_BOOK endpoint from reprice data, on top of the shared
 * product booking request. The base class supplies the passenger list (paxList) and the cart, and
 * two builders turn them into JSON. One makes a passenger entry for each hotel guest, with an
 * optional birth date and passport block. The other groups reporting parameters into one entry for
 * each guest. Automatic login on an auth error is switched off for this request.
 */
package com.alvovo.travolution.hotel.reqres;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.passenger.models.HotelPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.product.reqres.AlvovoProductBookingRequest;
import com.alvovo.utility.DateUtility;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelBookingRequest extends AlvovoProductBookingRequest implements Serializable {

    private static final long serialVersionUID = -8643396750586573867L;

    public HotelBookingRequest(RepriceDataModal repriceData) {
        super(WebServiceURL.HOTEL_BOOK, repriceData);
        // This is set after the base constructor runs, so an auth error on this request does not
        // lead to an automatic login attempt.
        this.isAutoLoginOnAuthError = false;
    }


    @Override
    public JSONObject getRequestJsonData() throws JSONException {
        return null;
    }


    @Override
    protected JSONArray getPassengersJsonArray() throws JSONException {
        JSONArray jsonPaxArray = new JSONArray();
        JSONObject paxJson = new JSONObject();
        for (Passenger pax : paxList) {
            // Passengers of any other type are skipped, so the array can be shorter than paxList.
            // An empty list gives an empty array.
            if (pax instanceof HotelPassenger) {
                HotelPassenger hotelPax = (HotelPassenger) pax;

                paxJson = new JSONObject();
                paxJson.accumulate("RoomId", hotelPax.getPassengerItemId());
                paxJson.accumulate("PaxType", hotelPax.getPaxType().getCode());
                paxJson.accumulate("Title", hotelPax.getTitle());
                paxJson.accumulate("FirstName", hotelPax.getFirstName());
                paxJson.accumulate("LastName", hotelPax.getLastName());
                // Dates are sent as day-month-year strings through DateUtility. A null date is
                // left out rather than sent as null.
                if (hotelPax.getDateOfBirth() != null)
                    paxJson.accumulate("DateOfBirth", DateUtility.getDateDDMMYYYY(hotelPax.getDateOfBirth()));

                // The nested Passport object is added only when passport details exist. Inside it,
                // the issue and expiry dates are each optional on their own.
                if (hotelPax.getPassportDetails() != null) {
                    JSONObject passportJson = new JSONObject();
                    passportJson.accumulate("PassportNumber", hotelPax.getPassportDetails().getDocumentNumber());
                    passportJson.accumulate("POI", hotelPax.getPassportDetails().getPlaceOfIssue());
                    passportJson.accumulate("IssueCountry", hotelPax.getPassportDetails().getIssuingCountry());
                    if (hotelPax.getPassportDetails().getIssuingDate() != null)
                        passportJson.accumulate("DOI", DateUtility.getDateDDMMYYYY(hotelPax.getPassportDetails().getIssuingDate()));
                    if (hotelPax.getPassportDetails().getExpiryDate() != null)
                        passportJson.accumulate("DOE", DateUtility.getDateDDMMYYYY(hotelPax.getPassportDetails().getExpiryDate()));
                    paxJson.accumulate("Passport", passportJson);
                }

                jsonPaxArray.put(paxJson);
            }
        }

        return jsonPaxArray;
    }

    @Override
    protected JSONArray getSegmentWiseReportingJsonArray() throws JSONException {
        JSONArray segArray = new JSONArray();
        JSONArray reportingArray = null;
        // The cart's first item must be a HotelItem, so an empty cart or any other item type
        // throws here. One entry is built for each guest of that item, keyed by the guest's item
        // id.
        for (HotelPassenger hotelPax : ((HotelItem) this.cart.getAllItems().get(0)).getGuests()) {
            JSONObject itemJson = new JSONObject();
            reportingArray = new JSONArray();
            itemJson.accumulate("ItemId", hotelPax.getItemId());
            // Every passenger is cast to HotelPassenger without a type check. The parameters of
            // all passengers go into each guest's entry, so with two guests and three parameters
            // in total, both entries list the same three.
            for (Passenger pax : this.paxList) {
                HotelPassenger hp = (HotelPassenger) pax;
                if ((hp.getReportingParams() == null) || hp.getReportingParams().size() <= 0)
                    continue;

                for (Map.Entry<Integer, String> entry : hp.getReportingParams().entrySet()) {
                    JSONObject params = new JSONObject();
                    params.accumulate("Id", entry.getKey());
                    params.accumulate("Value", entry.getValue());
                    reportingArray.put(params);
                }
            }
            // A guest whose gathered list is empty adds no entry, so the result is empty when no
            // passenger has parameters.
            if (reportingArray.length() > 0) {
                itemJson.accumulate("ReportingParameters", reportingArray);
                segArray.put(itemJson);
            }
        }
        return segArray;
    }

    @Override
    public boolean isSameRequest(AlvovoRequest other) {
        // Returns false even for a request with identical data.
        return false;
    }

}
