/*
 * Builds the request body for adding expense items, posted to the URL given at construction. The
 * Builder gathers the values, and build() hands them unchanged to the constructor. Later,
 * getRequestJson turns the stored trip id, booking id, item list and serialized string into a JSON
 * body wrapped under "Data".
 */
package com.alvovo.travolution.expense.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExpenseRequest extends AlvovoRequest implements Serializable {
    private WebServiceURL mUrl;
    private String mTripId;
    private String mExpenseBookingId;
    private JSONObject mExpenseReportInfo;
    private List<JSONObject> mExpenseItemsJson;
    private String mExpenseItemSerial;

    /**
     * The URL goes to the superclass and is also kept in mUrl; the other arguments are stored as
     * given, with no checks.
     */
    public AddExpenseRequest(WebServiceURL url, String tripId, String expenseBookingId, JSONObject expenseReportInfo, List<JSONObject> expenseItemsJson, String expenseItemSerial){
        super(url);
        mUrl = url;
        mTripId = tripId;
        mExpenseBookingId = expenseBookingId;
        mExpenseReportInfo = expenseReportInfo;
        mExpenseItemsJson = expenseItemsJson;
        mExpenseItemSerial = expenseItemSerial;
    }

    /**
     * Shapes the body as
     * {"Data":{"TripId","ExpenseBookingId","ExpenseItems":[...],"ExpenseItemSerialized"}}. The two
     * ids are added only when non-empty, so a null or "" trip id leaves that key out.
     * mExpenseItemsJson must not be null because the loop iterates it directly; an empty list
     * gives "ExpenseItems":[]. On Android's JSONObject, putting a null value removes the key, so a
     * null serial is also left out.
     */
    @Override
    public String getRequestJson() throws JSONException {
        JSONObject requestJsonObj = new JSONObject();
        JSONObject dataJsonObj = new JSONObject();

        JSONArray expenseItemJsonArray = new JSONArray();
        for(JSONObject expenseItemJsonObject : mExpenseItemsJson){
            expenseItemJsonArray.put(expenseItemJsonObject);
        }

        if(StringUtility.isNonEmpty(mTripId)){
            dataJsonObj.put("TripId", mTripId);
        }
        if(StringUtility.isNonEmpty(mExpenseBookingId)){
            dataJsonObj.put("ExpenseBookingId", mExpenseBookingId);
        }
        // The item array is always put, even when it is empty.
        dataJsonObj.put("ExpenseItems", expenseItemJsonArray);
        dataJsonObj.put("ExpenseItemSerialized", mExpenseItemSerial);

        requestJsonObj.put("Data", dataJsonObj);

        return requestJsonObj.toString();
    }

    /**
     * Ignores the passed activity and builds the "Processing" dialog on Travolution's current base
     * activity instead.
     */
    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity baseActivity) {
        return CommonViewUtility.getCustomProcessDialog(Travolution.getCurrentBaseActivity(), "Processing", null, false);
    }

    private JSONObject getExpenseReportInfo(){
        JSONObject expenseReportInfoJsonObject = new JSONObject();

        try {
            expenseReportInfoJsonObject.put("ExpenseReportName", "ER1");
            expenseReportInfoJsonObject.put("TravellerId", "193");
            expenseReportInfoJsonObject.put("StartDate", "10/04/2019");
            expenseReportInfoJsonObject.put("EndDate", "11/04/2019");
            expenseReportInfoJsonObject.put("AdvanceAmount", "");
            expenseReportInfoJsonObject.put("AdvanceCurrency", "");
            expenseReportInfoJsonObject.put("AdvanceAmountDate", "");
            expenseReportInfoJsonObject.put("AdvancePayType", "");
            expenseReportInfoJsonObject.put("AdvanceRemark", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  expenseReportInfoJsonObject;
    }

    /**
     * Returns false for every argument, so this request never reports itself the same as another.
     */
    @Override
    public boolean isSameRequest(AlvovoRequest alvovoRequest) {
        return false;
    }

    /**
     * Each setter stores its value and returns this for chaining. Any value that is not set stays
     * null, and an unset item list later makes getRequestJson throw a NullPointerException.
     */
    public static class Builder {
        private WebServiceURL mUrl;
        private String mTripId;
        private String mExpenseBookingId;
        private JSONObject mExpenseReportInfo;
        private List<JSONObject> mExpenseItemsJson;
        private String mExpenseItemSerial;

        public Builder setUrl(WebServiceURL mUrl) {
            this.mUrl = mUrl;
            return this;
        }

        public Builder setTripId(String mTripId) {
            this.mTripId = mTripId;
            return this;
        }

        public Builder setExpenseBookingId(String mExpenseBookingId) {
            this.mExpenseBookingId = mExpenseBookingId;
            return this;
        }

        public Builder setExpenseReportInfo(JSONObject expenseReportInfo){
            this.mExpenseReportInfo = expenseReportInfo;
            return this;
        }

        public Builder setExpenseItemJson(List<JSONObject> expenseItemsJson){
            this.mExpenseItemsJson = expenseItemsJson;
            return this;
        }

        public Builder setExpenseItemSerial(String expenseItemSerial){
            this.mExpenseItemSerial = expenseItemSerial;
            return this;
        }

        public AddExpenseRequest build(){
            return new AddExpenseRequest(mUrl, mTripId,mExpenseBookingId, mExpenseReportInfo, mExpenseItemsJson, mExpenseItemSerial);
        }

    }
}
