/*
 * Builds the JSON body of a product booking request from the state captured out of a reprice
 * result. The constructor copies the passengers, cart, flags and the approval, GST and insurance
 * choices from a RepriceDataModal. getRequestJson starts from the product-specific object returned
 * by the subclass's getRequestJsonData, appends the shared fields and wraps the result as {"Data":
 * ...}. The four isSend flags decide which of the delivery, reporting, approval and payment
 * sections are written, and subclasses supply the passenger and segment reporting arrays. Fields
 * are added with JSONObject.accumulate, which turns a key that is already present into an array,
 * so a key written by a subclass and again here ends up as an array.
 */
package com.alvovo.travolution.product.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.payment.models.GSTInfo;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.search.modal.result.MissedSavingOption;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class which should encapsulate all Alvovo Product Booking Request
 */
public abstract class AlvovoProductBookingRequest extends AlvovoRequest implements Serializable {

    /**
     * Not assigned in this class, so it stays false and "LockTrip" is sent as "N" unless a
     * subclass sets it.
     */
    protected boolean isLockTrip;

    /**
     * Serialized search form copied from the reprice data and sent as "SearchFormData".
     */
    protected String serializedSearchQuery=null;

    /**
     * Misssed Saving Reason
     */
    protected MissedSavingOption missedSavingOption;

    protected List<Passenger> paxList;

    /**
     * Option ids copied from the reprice data; written as "AirOriginDestinationOptions" only when
     * the array is non-null and non-empty.
     */
    private int[] selectedOptions;

    protected Cart  cart;

    protected String reasonForTravel;
    /**
     * Keyed by integer; getRequestJson turns each key into a string key of "ReasonsForBooking".
     */
    protected Map<Integer, String>  reasonForBookingIfWFException;
    /**
     * Values are written as decimal strings under "Supervisors", for example {"A": 42} becomes
     * {"A":"42"}.
     */
    protected Map<String, Integer>  selectedSupervisorsForApprovalRecord;

    /**
     * Written as "GSTInfo" only when a cart exists and this is non-null.
     */
    private  GSTInfo gstInfo;

    /**
     * Insurance info is added only when both this and isInsuranceSelected are true.
     */
    protected boolean canAddInsurance;

    protected boolean isInsuranceSelected;

    // Flags
    protected int     requestType;
    /**
     * Each isSend flag is copied from the reprice data's matching isShow...Activity value and
     * gates one section of getRequestJson.
     */
    protected boolean isSendPaxDetails;
    protected boolean isSendReportingDetails;
    protected boolean isSendApprovalDetails;
    protected boolean isSendPaymentDetails;


    /**
     * Constructor using requestType, Pax List and Cart from the reprice data <br>
     * @param url
     */
    public AlvovoProductBookingRequest(final WebServiceURL url,RepriceDataModal modal) {
        // With a null modal only the URL is set: every flag is false and cart stays null, so
        // getRequestJson returns null.
        super(url);
        if(modal!=null){
            requestType = modal.getResultStatus();
            isSendPaxDetails = modal.isShowPassengerDetailsActivity();
            isSendReportingDetails = modal.isShowReportingParamsActivity();
            isSendApprovalDetails = modal.isShowApprovalRequestActivity();
            isSendPaymentDetails = modal.isShowPaymentDetailsActivity();
            serializedSearchQuery = modal.getSearchQuerySerialized();
            paxList = modal.getPassengers();
            selectedOptions =  modal.getSelectedOptionIds();
            missedSavingOption = modal.getMissedSavingReason();
            if(modal.getCart()!=null){
                cart = modal.getCart();
            }
            reasonForTravel = modal.getReasonForTravel();
            reasonForBookingIfWFException = modal.getReasonForBookingIfWFException();
            selectedSupervisorsForApprovalRecord = modal.getSelectedSupervisorsForApprovalRecord();
            gstInfo=modal.getResellerGSTInfo();
            canAddInsurance=modal.canAddInsurance();
            isInsuranceSelected=modal.isInsuranceSelected();
        }

    }

    /**
     * Turns the trip-level reporting map into [{"Id":...,"Value":...}], for example {3:"Sales"}
     * gives [{"Id":3,"Value":"Sales"}]; a null or empty map gives [].
     */
    private JSONArray getTripReportingParamJsonArray(final Trip trip) throws JSONException {
        final JSONArray jsonArray = new JSONArray();

        if (!CollectionUtility.isMapNullOrEmpty(trip.getTriplevelReportingParam())) {
            for (final Map.Entry<Integer, String> entry : trip.getTriplevelReportingParam().entrySet()) {
                final JSONObject reportingJsonObject = new JSONObject();
                reportingJsonObject.accumulate("Id", entry.getKey().intValue());
                reportingJsonObject.accumulate("Value", entry.getValue());
                jsonArray.put(reportingJsonObject);
            }
        }
        return jsonArray;
    }

    @Override
    public String getRequestJson() throws JSONException {
        // The subclass's product-specific fields form the base; a null result is replaced by an
        // empty object so the shared fields can still be added.
        JSONObject requestJsonData = getRequestJsonData();

        if (requestJsonData == null) {
            requestJsonData = new JSONObject();
        }

        // For example options {101, 205} are sent as "AirOriginDestinationOptions":[101,205].
        if ((this.selectedOptions != null)&&(this.selectedOptions.length>0)) {
            final JSONArray optionIdArray = new JSONArray();
            for (int id : selectedOptions) {
                optionIdArray.put(id);
            }
            requestJsonData.accumulate("AirOriginDestinationOptions", optionIdArray);
        }

        if (missedSavingOption != null) {
            requestJsonData.accumulate("ReasonId", missedSavingOption.getMissedSavingOptionId());
            requestJsonData.accumulate("ReasonString", missedSavingOption.getMissedSavingOptionName());
        }

        requestJsonData.accumulate("SearchFormData", serializedSearchQuery);

        requestJsonData.accumulate("LockTrip", (isLockTrip)?"Y":"N");

        // Passenger List
        requestJsonData.accumulate("Passengers", getPassengersJsonArray());

        // Every section below needs the cart; without it the method returns null even though the
        // fields above were built and the passenger array was requested.
        if (cart != null) {
            // Trip id and reference query id are sent only when positive, so 0 counts as absent.
            if (cart.getTripId() > 0) {
                requestJsonData.accumulate("TripId", cart.getTripId());
            }

            if ((cart.getSearchQuery() != null) && (cart.getSearchQuery().getTripSearchQueryRefId() > 0)) {
                requestJsonData.accumulate("RefTripQueryId", cart.getSearchQuery().getTripSearchQueryRefId());
            }

            requestJsonData.accumulate("CartData", cart.getSerializedCart());
            requestJsonData.accumulate("CartBookingId", cart.getCartBookingId());

            // START::Pax Details != NULL Section
            if ((isSendPaxDetails) && (cart.getDeliveryInfo() != null)) {
                // Delivery contact comes from the cart's delivery info, and both email and SMS
                // sending are always requested as "Y".
                final JSONObject deliveryJson = new JSONObject();

                deliveryJson.put("Mobile", cart.getDeliveryInfo().getContactNumber());
                deliveryJson.put("Email",cart.getDeliveryInfo().getEmailAddress());
                deliveryJson.put("SendEmail", "Y");
                deliveryJson.put("SendSMS", "Y");

                requestJsonData.accumulate("DeliveryInfo", deliveryJson);
            }

            // END::Pax Details != NULL Section

            // START::Reporting Details != NULL Section
            if (isSendReportingDetails) {
                // If Cost Center exists accumulate
                if ((StringUtility.trimAndEmptyIsNull(cart.getCostCenter()) != null)) {
                    // Blank cost centers are skipped, since only a value that trimAndEmptyIsNull
                    // leaves non-null is sent.
                    requestJsonData.accumulate("CostCenter", cart.getCostCenter());
                }

                // Cart Reporting Parameter List
                requestJsonData.accumulate("CartReportingParams", getCartReportingParamJsonArray());

                // Segment Reporting Parameter List
                requestJsonData.accumulate("SegmentReportingParams", getSegmentWiseReportingJsonArray());

            }

            // Accumulate Trip Level Reporting Parameter List
            if (Travolution.getActiveAccount().getActiveTrip() != null) {
                // If cost center already not set accumulate
                if ((StringUtility.trimAndEmptyIsNull(cart.getCostCenter()) != null) && (!requestJsonData.has("CostCenter"))) {
                    // The has("CostCenter") check keeps a cost center already written by the
                    // reporting section from being accumulated again into an array.
                    requestJsonData.accumulate("CostCenter", cart.getCostCenter());
                }

                // Trip Reporting Parameter List
                final JSONArray tripReportingParamJsonArray = getTripReportingParamJsonArray(Travolution.getActiveAccount().getActiveTrip());
                // The trip array is built whenever the account has an active trip, but is sent
                // only when UserUtility reports no active trip or a non-personal one.
                if (((UserUtility.getActiveTrip() == null) || (!UserUtility.getActiveTrip().isPersonal()))) {
                    requestJsonData.accumulate("ReportingParams", tripReportingParamJsonArray);
                }
            }

            // Adding Meta Info
            final JSONObject metaInfoJsonObject = getMetaInfosJsonObject();
            // Meta info is built for every request with a cart and attached under the same
            // personal-trip condition as the trip reporting params.
            if (((UserUtility.getActiveTrip() == null) || (!UserUtility.getActiveTrip().isPersonal()))) {
                requestJsonData.accumulate("MetaInfos", metaInfoJsonObject);
            }

            //Adding GST Info
            setGstInfoInRequest(requestJsonData);

            // END::Reporting Info != NULL Section

            // START::Approval Details != NULL Section
            if (isSendApprovalDetails) {
                if (!CollectionUtility.isMapNullOrEmpty(selectedSupervisorsForApprovalRecord)) {
                    final JSONObject supervisorsJsonObject = new JSONObject();

                    for (Map.Entry<String, Integer> entry : selectedSupervisorsForApprovalRecord.entrySet()) {
                        supervisorsJsonObject.accumulate(entry.getKey() + "", String.valueOf(entry.getValue().intValue()));
                    }

                    requestJsonData.accumulate("Supervisors", supervisorsJsonObject);
                }

                if (!CollectionUtility.isMapNullOrEmpty(reasonForBookingIfWFException)) {
                    final JSONObject reasonsForBooking = new JSONObject();

                    // Integer keys become string keys, for example {7:"Client meeting"} becomes
                    // {"7":"Client meeting"}.
                    for (Map.Entry<Integer, String> entry : reasonForBookingIfWFException.entrySet()) {
                        reasonsForBooking.accumulate(entry.getKey() + "", entry.getValue());
                    }

                    requestJsonData.accumulate("ReasonsForBooking", reasonsForBooking);
                }
                // Sent whenever the approval section is on, taking its value from reasonForTravel.
                requestJsonData.accumulate("ReasonForBooking", reasonForTravel);
            }
            // END::Approval Details != NULL Section

            // START::PaymentInfo != NULL Section
            if (isSendPaymentDetails) {

                // Without a selected payment medium the "PaymentMethod" object is left out.
                if (cart.getSelectedPaymentMedium() != null) {

                    final JSONObject paymentMethod = new JSONObject();

                    // BTA and the CTA and hotel-guarantee card media are all sent with the
                    // credit-card Mode and told apart by a fixed SubMode string; any other medium
                    // sends its own serialized Mode.
                    if (cart.getSelectedPaymentMedium().getMedium().equals(PaymentMediumType.BTA)) {
                        paymentMethod.put("Mode", PaymentMediumType.MEDIUM_CC.serialize());
                        paymentMethod.put("SubMode", "cc_bta");

                    } else if (cart.getSelectedPaymentMedium().getMedium().equals(PaymentMediumType.CTA_MASTER)||
                            cart.getSelectedPaymentMedium().getMedium().equals(PaymentMediumType.CTA_VISA)||
                            cart.getSelectedPaymentMedium().getMedium().equals(PaymentMediumType.HOTEL_GUARANTEE_CARD)) {

                        paymentMethod.put("Mode", PaymentMediumType.MEDIUM_CC.serialize() );
                        if(cart.getSelectedPaymentMedium().getMedium().equals(PaymentMediumType.CTA_MASTER)) {
                            paymentMethod.put("SubMode", "cc_cta_master");
                        }else
                            if(cart.getSelectedPaymentMedium().getMedium().equals(PaymentMediumType.CTA_VISA)) {
                                paymentMethod.put("SubMode", "cc_cta_visa");
                            }else
                                if(cart.getSelectedPaymentMedium().getMedium().equals(PaymentMediumType.HOTEL_GUARANTEE_CARD)) {
                                    paymentMethod.put("SubMode", "cc_hotel_guarantee");
                                }
                    } else {
                        paymentMethod.put("Mode", cart.getSelectedPaymentMedium().getMedium().serialize());
                    }

                    // put replaces an existing key, so a sub-type's item id overrides any fixed
                    // SubMode set above, for example a BTA medium with a sub-type loses "cc_bta".
                    if ((cart.getSelectedPaymentMedium().getSubType() != null)) {
                        paymentMethod.put("SubMode", cart.getSelectedPaymentMedium().getSubType().getItemId());
                    }

                    requestJsonData.accumulate("PaymentMethod", paymentMethod);
                }
            }

            // END::PaymentInfo != NULL Section


            //START:: Adding Insurance Info
            if(canAddInsurance && isInsuranceSelected){

                final JSONObject insuranceJsonObj = new JSONObject();
                insuranceJsonObj.accumulate("InsuranceSourceId", "10");

                requestJsonData.accumulate("InsuranceInfo", insuranceJsonObj);

            }

        }

        // The result is wrapped as {"Data": {...}} only when a cart exists; otherwise the caller
        // gets null.
        if(cart != null)  {
            final JSONObject requestBuilder = new JSONObject();
            requestBuilder.accumulate("Data", requestJsonData);
            return requestBuilder.toString();
        }
        else {
            return null;
        }
    }

    /**
     * Adds "GSTInfo" only when gstInfo is set, passing each holder field through
     * StringUtility.trimAndNullIsEmpty.
     */
    private void setGstInfoInRequest(JSONObject requestJsonObject) throws JSONException {
        if(gstInfo!=null){
            JSONObject gstInfoObject = new JSONObject();
            gstInfoObject.accumulate("GSTNumber",StringUtility.trimAndNullIsEmpty(gstInfo.getNumber()));
            gstInfoObject.accumulate("GSTName",StringUtility.trimAndNullIsEmpty(gstInfo.getHolderName()));
            gstInfoObject.accumulate("GSTPhone",StringUtility.trimAndNullIsEmpty(gstInfo.getHolderPhone()));
            gstInfoObject.accumulate("GSTAddress",StringUtility.trimAndNullIsEmpty(gstInfo.getHolderAddress()));
            gstInfoObject.accumulate("GSTEmail",StringUtility.trimAndNullIsEmpty(gstInfo.getHolderEmail()));
            requestJsonObject.accumulate("GSTInfo",gstInfoObject);
        }
    }

    /**
     * Reads counts from MetaInfoType.getMetaInfoValues for the cart and keeps only non-null
     * positive ones as strings, for example a count of 2 is sent as "2"; an empty map gives {}.
     */
    private JSONObject getMetaInfosJsonObject()  throws JSONException{

        final JSONObject metaInfoJsonObject    = new JSONObject();
        final Map<MetaInfoType,Integer> metaInfosMap = MetaInfoType.getMetaInfoValues(this.cart);

        if(!CollectionUtility.isMapNullOrEmpty(metaInfosMap)){
            for (final Map.Entry<MetaInfoType,Integer> entry : metaInfosMap.entrySet()) {
                if((entry.getValue()!=null) && (entry.getValue()>0)){
                    metaInfoJsonObject.accumulate(entry.getKey().serialize(), String.valueOf(entry.getValue().intValue()));
                }
            }
        }

        return metaInfoJsonObject;
    }

    /**
     * Same {"Id","Value"} shape as the trip params but read from the cart's reporting values; it
     * dereferences cart, so it is called only inside the cart section.
     */
    private JSONArray getCartReportingParamJsonArray() throws JSONException {
        final JSONArray cartReportingParamsJsonArray = new JSONArray();
        new JSONObject();

        if (!CollectionUtility.isMapNullOrEmpty(this.cart.getReportingValues())) {
            for (final Map.Entry<Integer, String> entry : this.cart.getReportingValues().entrySet()) {
                final JSONObject reportingObject = new JSONObject();
                reportingObject.accumulate("Id", entry.getKey().intValue());
                reportingObject.accumulate("Value", entry.getValue());
                cartReportingParamsJsonArray.put(reportingObject);
            }
        }
        return cartReportingParamsJsonArray;
    }


    /**
     * Supplies the "Passengers" array; it is called even when there is no cart.
     */
    protected abstract JSONArray getPassengersJsonArray() throws JSONException;

    /**
     * Called only when the reporting section is on and a cart exists.
     */
    protected abstract JSONArray getSegmentWiseReportingJsonArray() throws JSONException;

    /**
     * May return null; getRequestJson then starts from an empty object.
     */
    public abstract JSONObject getRequestJsonData() throws JSONException;

    /**
     * Replaces the supervisor map taken from the reprice data; it is read only if the approval
     * flag is set when getRequestJson runs.
     */
    public void setSelectedSupervisorsForApprovalRecord(Map<String, Integer> selectedSupervisorsForApprovalRecord) {
        this.selectedSupervisorsForApprovalRecord = selectedSupervisorsForApprovalRecord;
    }


    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
        // A progress dialog is shown only for approval requests; other bookings get null.
        if (isSendApprovalDetails) {
            return CommonViewUtility.getCustomProcessDialog(activity,"Requesting For Approval...",null,false);
        }else{
            return null;
        }
    }

}
