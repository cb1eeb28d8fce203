/*
 * Builds the bus booking call to WebServiceURL.BUS_BOOK from a reprice model, and supplies the
 * passenger section of that call. getPassengersJsonArray turns each BusPassenger in the inherited
 * paxList into a JSON object. Each object holds the bus id, pax type code, title and names. Date
 * of birth and reporting parameters are added only when the passenger has them.
 */
package com.alvovo.travolution.bus.reqres;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.passenger.models.BusPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.product.reqres.AlvovoProductBookingRequest;
import com.alvovo.utility.DateUtility;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusBookingRequest extends AlvovoProductBookingRequest implements Serializable {

    public BusBookingRequest(RepriceDataModal repriceDataModal) {
        super(WebServiceURL.BUS_BOOK, repriceDataModal);
    }

    @Override
    protected JSONArray getPassengersJsonArray() throws JSONException {
        JSONArray passengers = new JSONArray();
        BusPassenger passenger;
        // Entries that are not BusPassenger are skipped without error, so the array can be shorter
        // than paxList or empty.
        for (Passenger pax : this.paxList) {
            if (pax instanceof BusPassenger) {
                passenger = (BusPassenger) pax;
                JSONObject passengerJson = new JSONObject();

                passengerJson.accumulate("BusId", passenger.getPassengerItemId());
                passengerJson.accumulate("PaxType", passenger.getPaxType().getCode());
                passengerJson.accumulate("Title", passenger.getTitle());
                passengerJson.accumulate("FirstName", passenger.getFirstName());
                passengerJson.accumulate("LastName", passenger.getLastName());

                if (passenger.getDateOfBirth() != null) {
                    // Passengers without a birth date leave the DateOfBirth key out entirely
                    // rather than sending an empty value.
                    passengerJson.accumulate("DateOfBirth", DateUtility.getDateDDMMYYYY(passenger.getDateOfBirth()));
                }

                // A null or empty map omits ReportingParameters instead of sending an empty array.
                if (passenger.getReportingParams() != null && passenger.getReportingParams().size() > 0) {
                    JSONArray reportingParamsData = new JSONArray();
                    JSONObject paramObj;

                    for(Map.Entry<Integer, String> entry : passenger.getReportingParams().entrySet()) {
                        paramObj = new JSONObject();
                        // Each map entry becomes one object; for example, {3: "Sales"} yields
                        // [{"Id":3,"Value":"Sales"}], in the map's iteration order.
                        paramObj.accumulate("Id", entry.getKey());
                        paramObj.accumulate("Value", entry.getValue());
                        reportingParamsData.put(paramObj);
                    }

                    passengerJson.accumulate("ReportingParameters", reportingParamsData);
                }

                passengers.put(passengerJson);
            }
        }
        return passengers;
    }

    @Override
    public JSONObject getRequestJsonData() throws JSONException {
        return null;
    }

    @Override
    protected JSONArray getSegmentWiseReportingJsonArray() throws JSONException {
        return null;
    }

    @Override
    public boolean isSameRequest(AlvovoRequest request) {
        return false;
    }
}
