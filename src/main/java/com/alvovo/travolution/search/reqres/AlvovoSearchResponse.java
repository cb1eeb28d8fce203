/*
 * Turns the "Data" node of a search response into a search result model and hands it to the search
 * result screen. Jackson passes the raw node to setSearchResult, where the "ProductType" code
 * picks an air or a hotel result. Air results are built field by field: the display flags, the
 * missed-saving reasons, the search query with its segments, and then each option with its price
 * breakdown and flight legs. Hotel results are bound in one step by the shared ObjectMapper, and a
 * failure is only recorded in a flag. onEndResponseParse later reads that flag and the built
 * result, so it has to run after parsing has finished.
 */
package com.alvovo.travolution.search.reqres;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.BaseSearchResultActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.TravelClass;
import com.alvovo.travolution.air.models.group.AirDisplayGroup;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.models.pricing.AirPriceData;
import com.alvovo.travolution.air.models.result.AirSearchResult;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.common.models.Money;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.hotel.models.result.HotelSearchResult;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.result.AbstractSearchResult;
import com.alvovo.travolution.search.modal.result.MissedSavingOption;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.IntegerUtility;
import com.alvovo.utility.LocationUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.utility.json.MoneyDeserializer;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * One instance carries the state of one response: setSearchResult fills the two fields below, and
 * onEndResponseParse and handleError act on them afterwards.
 */
public class AlvovoSearchResponse extends AlvovoResponse {
    /**
     * Stays null unless the ProductType code is "A" or "H". A null result is still handed to the
     * activity by onEndResponseParse; only postProcessResult is skipped for it.
     */
    private AbstractSearchResult searchResult;

    /**
     * Set only when binding the hotel payload throws IOException. Nothing in this class clears it,
     * so a reused instance would keep reporting the error.
     */
    private boolean hotelParseFailed;

    /**
     * Jackson's bean deserialization needs a no-argument constructor to create the object before
     * it calls the annotated setter below.
     */
    public AlvovoSearchResponse() {
    }

    /**
     * Jackson calls this with the whole "Data" node. Most fields are read with get(...) and then
     * dereferenced without a presence check, so a missing required field ends in a
     * NullPointerException rather than a partial result. Only the fields guarded by a != null
     * check are optional.
     */
    @JsonProperty("Data")
    public void setSearchResult(JsonNode searchResultRaw) {
        // textValue() is null when ProductType is not a JSON string, and switching on a null
        // String throws NullPointerException. Any other code, such as "X", matches no case and
        // leaves searchResult untouched, so neither branch below runs.
        switch (searchResultRaw.get("ProductType").textValue()) {
            case "A":
                searchResult = new AirSearchResult();
                break;
            case "H":
                searchResult = new HotelSearchResult();
                break;
        }
        // The air branch builds every model object by hand. Later steps assume the objects created
        // here, such as the missed-saving option list returned by the result.
        if (searchResult instanceof AirSearchResult) {
            // The same ProductType text that chose the result class, "A" here, is mapped to a
            // Product.
            searchResult.setApplicableProduct(Product.deserialize(searchResultRaw.get("ProductType").textValue()));
            searchResult.setTripQueryId(searchResultRaw.get("RefTripQueryId").asInt());
            searchResult.setEncryptedSearchQuery(searchResultRaw.get("SearchQuerySer").asText());
            searchResult.setEncryptedSearchQuery(searchResultRaw.get("SearchQuerySer").asText());
            // asBoolean() gives true for a JSON true or the text "true". Other values give false,
            // but a missing field fails earlier, on the null returned by get.
            searchResult.setShowToolbarOnSearchResult(searchResultRaw.get("isShowToolbarOnSearchResult").asBoolean());
            searchResult.setShowMissedSaving(searchResultRaw.get("IsShowMissedSaving").asBoolean());
            // Optional: when IsShowFilter is absent, the setter is not called and the result keeps
            // its own default.
            if (searchResultRaw.get("IsShowFilter") != null)
                searchResult.setIsShowFilter(searchResultRaw.get("IsShowFilter").asBoolean());
            // Each reason is appended to the list already held by the result, so
            // getMissedSavingOptions must return a mutable, non-null list. An empty array adds
            // nothing, while a missing field throws when the loop iterates null.
            for (JsonNode opt : searchResultRaw.get("MissedSavingReasons")) {
                MissedSavingOption missedSavingOption = new MissedSavingOption();
                missedSavingOption.setMissedSavingOptionId(opt.get("id").asInt());
                missedSavingOption.setMissedSavingOptionCode(opt.get("code").asText());
                missedSavingOption.setMissedSavingOptionName(opt.get("name").asText());
                searchResult.getMissedSavingOptions().add(missedSavingOption);
            }

            // Only the "A" query type builds a query. Any other type leaves the result without a
            // search query, but the options below are still parsed.
            JsonNode searchQuery = searchResultRaw.get("SearchQuery");
            switch (searchQuery.get("ProductQueryType").textValue()) {
                case "A":
                    // this is an air search query
                    AirSearchQuery airSearchQuery = new AirSearchQuery();
                    airSearchQuery.setJourneyType(JourneyType.deserialize(searchQuery.get("JourneyType").asText()));
                    // asInt() returns 0 for text that is not a number, so a malformed count
                    // becomes zero passengers rather than an error.
                    airSearchQuery.setNumAdults(searchQuery.get("NumAdults").asInt());
                    airSearchQuery.setNumChild(searchQuery.get("NumChildren").asInt());
                    airSearchQuery.setNumInfant(searchQuery.get("NumInfants").asInt());
                    JsonNode carrier = searchQuery.get("Carrier");
                    // A JSON null Carrier is a NullNode, not Java null, so it is checked
                    // separately and no preferred carrier is set for it.
                    if (carrier != null && !carrier.isNull()) {
                        Carrier airCarrier = new Carrier();
                        airCarrier.setIataCode(carrier.asText());
                        airSearchQuery.setPrefCarrier(airCarrier);
                    }

                    // Only an absent BookingClass is skipped here. Unlike the Carrier check above,
                    // a present JSON null is not tested separately.
                    if (searchQuery.get("BookingClass") != null)
                        airSearchQuery.setBookingClass(new TravelClass(searchQuery.get("BookingClass").asText()));


                    // Segments keep the array order of the response. A return leg is marked by
                    // IsReturn rather than by its position, and the departure time stays as raw
                    // text while the date goes through DateUtility.
                    JsonNode segmentsNode = searchQuery.get("Segments");
                    List<Segment> segments = new ArrayList<>();
                    for (JsonNode segmentNode : segmentsNode) {
                        Segment segment = new Segment();
                        segment.setDepartureAirport(getLocationDeserialized(segmentNode.get("DepartureAirport")));
                        segment.setArrivalAirport(getLocationDeserialized(segmentNode.get("ArrivalAirport")));
                        segment.setDepartureDate(getCalenderDeserialized(segmentNode.get("DepDate")));
                        segment.setDepTime(segmentNode.get("DepTime").asText());
                        segment.setReturnSegment(segmentNode.get("IsReturn").asBoolean());
                        segments.add(segment);
                    }
                    airSearchQuery.setSegments(segments);
                    // The query id is kept as text, while the billing entity and the two reference
                    // ids below are read as ints.
                    airSearchQuery.setSearchId(searchQuery.get("SearchQueryId").asText());
                    airSearchQuery.setTravelType(TravelType.deserialize(searchQuery.get("TravelType").asText()));
                    airSearchQuery.setBillingEntityId(searchQuery.get("BillingEntityId").asInt());
                    // CustomCodeId and RefTripQueryId are optional; when they are missing, the
                    // setters are not called.
                    if (searchQuery.get("CustomCodeId") != null)
                        airSearchQuery.setCustomCodeForApprovalId(searchQuery.get("CustomCodeId").asInt());
                    if (searchQuery.get("RefTripQueryId") != null)
                        airSearchQuery.setTripSearchQueryRefId(searchQuery.get("RefTripQueryId").asInt());
                    airSearchQuery.setPersonalBooking(searchQuery.get("IsPersonalBooking").asBoolean());
                    searchResult.setSearchQuery(airSearchQuery);
                    break;
            }

            // Only items whose ItemType is "A" become AirOption objects. Items of any other type
            // are skipped without notice, so the option list can be shorter than the SearchResult
            // array.
            JsonNode searchResultItems = searchResultRaw.get("SearchResult");
            ArrayList<AirOption> airOptions = new ArrayList<>();
            for (JsonNode airOptionItem : searchResultItems) {

                String searchItemType = airOptionItem.get("ItemType").textValue();
                switch (searchItemType) {
                    case "A":
                        AirOption airOption = new AirOption();
                        airOption.setOptionId(airOptionItem.get("OptionId").asInt());
                        // These two flags go through JsonUtility.getBooleanValue, while
                        // IsAgencyFare and IsSaleFare below count as true only for the text "Y" in
                        // either case. For example, "y" gives true, and "N" or "true" give false.
                        if (airOptionItem.get("IsOutOfPolicy") != null)
                            airOption.setOutofPolicy(JsonUtility.getBooleanValue(airOptionItem.get("IsOutOfPolicy")));
                        if (airOptionItem.get("IsPrivateFare") != null)
                            airOption.setPrivateFare(JsonUtility.getBooleanValue(airOptionItem.get("IsPrivateFare")));
                        if (airOptionItem.get("IsAgencyFare") != null)
                            airOption.setIsAgencyFare(airOptionItem.get("IsAgencyFare").asText().equalsIgnoreCase("Y"));
                        if (airOptionItem.get("IsSaleFare") != null)
                            airOption.setIsSaleFare(airOptionItem.get("IsSaleFare").asText().equalsIgnoreCase("Y"));
                        if (airOptionItem.get("DisplayName") != null)
                            airOption.setDisplayName(airOptionItem.get("DisplayName").asText());

                        // The three missed-saving ids are required. Each is read with asInt, so a
                        // non-numeric value becomes 0.
                        airOption.setMissedSavingOptionId0(airOptionItem.get("MissedSavingOptionId0").asInt());
                        airOption.setMissedSavingOptionId1(airOptionItem.get("MissedSavingOptionId1").asInt());
                        airOption.setMissedSavingOptionId2(airOptionItem.get("MissedSavingOptionId2").asInt());

                        // Unlike the flags above, IsBlockOption is passed to getBooleanValue
                        // without a presence check, so an absent field reaches the helper as null.
                        airOption.setBlockOption(JsonUtility.getBooleanValue(airOptionItem.get("IsBlockOption")));
                        // The price block has its own ItemType. Only "A" builds an AirPriceData,
                        // and any other type leaves the option without price details.
                        JsonNode priceDetails = airOptionItem.get("PriceDetails");
                        String type = priceDetails.get("ItemType").textValue();
                        switch (type) {
                            case "A":
                                AirPriceData airPriceData = new AirPriceData();
                                // Every amount is optional and is parsed from its text by
                                // IntegerUtility with 0 as the fallback. An absent field leaves
                                // that setter uncalled, so the model keeps its own default for it.
                                // The same field set is read again for each leg's PriceInfo below,
                                // so a new amount has to be added in both places.
                                if (priceDetails.get("BasePrice") != null)
                                    airPriceData.setBasePrice(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("BasePrice").asText(), 0));
                                if (priceDetails.get("TotalTax") != null)
                                    airPriceData.setTotalCustomTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("TotalTax").asText(), 0));
                                if (priceDetails.get("TotalPrice") != null)
                                    airPriceData.setTotalPrice(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("TotalPrice").asText(), 0));
                                if (priceDetails.get("ServiceTax") != null)
                                    airPriceData.setServiceTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("ServiceTax").asText(), 0));
                                if (priceDetails.get("Commission") != null)
                                    airPriceData.setM_totalCommission(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("Commission").asText(), 0));
                                if (priceDetails.get("Discount") != null)
                                    airPriceData.setTotalDiscount(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("Discount").asText(), 0));
                                if (priceDetails.get("ConvenienceFee") != null)
                                    airPriceData.setConvenienceFee(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("ConvenienceFee").asText(), 0));
                                if (priceDetails.get("ManagementFee") != null)
                                    airPriceData.setManagementFee(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("ManagementFee").asText(), 0));
                                if (priceDetails.get("TDS") != null)
                                    airPriceData.setTds(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("TDS").asText(), 0));
                                if (priceDetails.get("GST") != null)
                                    airPriceData.setM_totalGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("GST").asText(), 0));
                                if (priceDetails.get("CGST") != null)
                                    airPriceData.setM_centralGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("CGST").asText(), 0));
                                if (priceDetails.get("SGST") != null)
                                    airPriceData.setM_stateGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SGST").asText(), 0));
                                if (priceDetails.get("UTGST") != null)
                                    airPriceData.setM_unionTerritoryGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("UTGST").asText(), 0));
                                if (priceDetails.get("IGST") != null)
                                    airPriceData.setM_integratedGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("IGST").asText(), 0));
                                if (priceDetails.get("FuelSurcharge") != null)
                                    airPriceData.setM_fuelSurcharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("FuelSurcharge").asText(), 0));
                                if (priceDetails.get("AirportTax") != null)
                                    airPriceData.setM_airportTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("AirportTax").asText(), 0));
                                if (priceDetails.get("UdfCharge") != null)
                                    airPriceData.setM_udfCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("UdfCharge").asText(), 0));
                                if (priceDetails.get("SupplierServiceTax") != null)
                                    airPriceData.setM_supplierServiceTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SupplierServiceTax").asText(), 0));
                                if (priceDetails.get("OCTransactionFee") != null)
                                    airPriceData.setM_ocTransactionFee(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("OCTransactionFee").asText(), 0));
                                if (priceDetails.get("SupplierFee") != null)
                                    airPriceData.setM_supplierFeeForPassThrough(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SupplierFee").asText(), 0));
                                if (priceDetails.get("CongestionCharge") != null)
                                    airPriceData.setM_congestionCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("CongestionCharge").asText(), 0));
                                if (priceDetails.get("SBCTax") != null)
                                    airPriceData.setM_sbcTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SBCTax").asText(), 0));
                                if (priceDetails.get("KKCTax") != null)
                                    airPriceData.setM_kkcTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("KKCTax").asText(), 0));
                                if (priceDetails.get("ExtraTax") != null)
                                    airPriceData.setM_extraTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("ExtraTax").asText(), 0));
                                if (priceDetails.get("SupplierExtraCharge") != null)
                                    airPriceData.setM_totalSupplierExtraCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SupplierExtraCharge").asText(), 0));
                                if (priceDetails.get("MealExtraCharge") != null)
                                    airPriceData.setM_mealExtraCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("MealExtraCharge").asText(), 0));
                                if (priceDetails.get("SeatExtraCharge") != null)
                                    airPriceData.setM_seatExtraCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SeatExtraCharge").asText(), 0));
                                if (priceDetails.get("BaggageExtraCharge") != null)
                                    airPriceData.setM_baggageExtraCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("BaggageExtraCharge").asText(), 0));
                                airOption.setPriceDetails(airPriceData);
                                break;
                        }
                        // From here the option fields are required. DisplayGroup is read with
                        // textValue, so a non-string value reaches the AirDisplayGroup constructor
                        // as null.
                        airOption.setSearchSegmentId(airOptionItem.get("SearchSegmentId").asInt());
                        airOption.setDisplayGroup(new AirDisplayGroup(airOptionItem.get("DisplayGroup").textValue()));
                        airOption.setResultType(airOptionItem.get("ResultType").asText());
                        airOption.setJourneyTime(airOptionItem.get("JourneyTime").asInt());
                        airOption.setReturnFareOptId(airOptionItem.get("ReturnFareOptId").asInt());
                        airOption.setNoBaggageFare(airOptionItem.get("IsNoBaggageFare").asBoolean());

                        // The four id lists are copied in array order with asInt. An empty array
                        // gives an empty list, and a missing field throws when the for-each loop
                        // reaches null.
                        List<Integer> corporateOptionIds = new ArrayList<>();
                        for (JsonNode correpIds : airOptionItem.get("CorporateOptionIds")) {
                            corporateOptionIds.add(correpIds.asInt());
                        }
                        airOption.setCorporateOptionIds(corporateOptionIds);

                        List<Integer> enabledReturnOptionIds = new ArrayList<>();
                        for (JsonNode enableOptIds : airOptionItem.get("EnabledReturnOptionIds")) {
                            enabledReturnOptionIds.add(enableOptIds.asInt());
                        }
                        airOption.setEnabledReturnOptionIds(enabledReturnOptionIds);

                        List<Integer> regularOptionIds = new ArrayList<>();
                        for (JsonNode regOptIds : airOptionItem.get("RegularOptionIds")) {
                            regularOptionIds.add(regOptIds.asInt());
                        }
                        airOption.setRegularOptionIds(regularOptionIds);
                        List<Integer> specialReturnOptionIds = new ArrayList<>();
                        for (JsonNode specialReturnId : airOptionItem.get("SpecialReturnOptionIds")) {
                            specialReturnOptionIds.add(specialReturnId.asInt());
                        }
                        airOption.setSpecialReturnOptionIds(specialReturnOptionIds);

                        // Each entry of OptionSegmentsInfo becomes one AirItem, in response order.
                        // Each AirItem keeps its SearchSegmentId and LegIndex, which relate it to
                        // the query segments.
                        JsonNode optionSegments = airOptionItem.get("OptionSegmentsInfo");
                        List<AirItem> airOptionSegments = new ArrayList<>();
                        for (JsonNode airOptionSegment : optionSegments) {
                            AirItem searchOptionItem = new AirItem();
                            airOptionSegment.get("ReportingParameters");
                            // SearchSegmentId, LegIndex, the departure and arrival times and
                            // locations, JourneyTime, FlightNumber and EquipmentName are required
                            // for every leg. The terminals and the carrier details are optional.
                            searchOptionItem.setSearchSegmentId(airOptionSegment.get("SearchSegmentId").asInt());
                            searchOptionItem.setLegIndex(airOptionSegment.get("LegIndex").asInt());
                            searchOptionItem.setDepartureTime(getCalenderDeserialized(airOptionSegment.get("DepartureTime")));
                            searchOptionItem.setDepartureLocation(getLocationDeserialized(airOptionSegment.get("DepartureLocation")));
                            if (airOptionSegment.get("DepartureTerminal") != null) {
                                searchOptionItem.setDepartureTerminal(airOptionSegment.get("DepartureTerminal").asText());
                            }
                            if (airOptionSegment.get("ArrivalTerminal") != null) {
                                searchOptionItem.setArrivalTerminal(airOptionSegment.get("ArrivalTerminal").asText());
                            }
                            // Code and Name inside Carrier are each optional. textValue() leaves
                            // the value null for a non-string node.
                            if (airOptionSegment.get("Carrier") != null) {
                                Carrier airCarrier = new Carrier();
                                if (airOptionSegment.get("Carrier").get("Code") != null) {
                                    airCarrier.setIataCode(airOptionSegment.get("Carrier").get("Code").textValue());
                                }
                                if (airOptionSegment.get("Carrier").get("Name") != null) {
                                    airCarrier.setName(airOptionSegment.get("Carrier").get("Name").textValue());
                                }
                                searchOptionItem.setCarrier(airCarrier);
                            }
                            if (airOptionSegment.get("CarrierCode") != null) {
                                searchOptionItem.setCarrierCode(airOptionSegment.get("CarrierCode").textValue());
                            }
                            searchOptionItem.setArrivalTime(getCalenderDeserialized(airOptionSegment.get("ArrivalTime")));
                            searchOptionItem.setArrivalLocation(getLocationDeserialized(airOptionSegment.get("ArrivalLocation")));
                            searchOptionItem.setJourneyTime(airOptionSegment.get("JourneyTime").asInt());
                            searchOptionItem.setFlightNumber(airOptionSegment.get("FlightNumber").asText());
                            searchOptionItem.setEquipment(airOptionSegment.get("EquipmentName").asText());
                            // The optional leg attributes below keep the model's default when
                            // absent. TicketType and CabinClass keep only their first character,
                            // so an empty string there throws StringIndexOutOfBoundsException.
                            if (airOptionSegment.get("StopOverCount") != null)
                                searchOptionItem.setStopOverCount(airOptionSegment.get("StopOverCount").asInt());
                            if (airOptionSegment.get("ProductClass") != null)
                                searchOptionItem.setProductClass(airOptionSegment.get("ProductClass").asText());
                            if (airOptionSegment.get("FareType") != null)
                                searchOptionItem.setFareType(airOptionSegment.get("FareType").asInt());
                            if (airOptionSegment.get("BookingType") != null)
                                searchOptionItem.setBookingType(airOptionSegment.get("BookingType").asInt());
                            if (airOptionSegment.get("BookingClass") != null)
                                searchOptionItem.setBookingClass(airOptionSegment.get("BookingClass").asText());
                            if (airOptionSegment.get("FareBasis") != null)
                                searchOptionItem.setFareBasis(airOptionSegment.get("FareBasis").asText());
                            if (airOptionSegment.get("TicketType") != null)
                                searchOptionItem.setTicketType(airOptionSegment.get("TicketType").asText().charAt(0));
                            if (airOptionSegment.get("CabinClass") != null)
                                searchOptionItem.setCabinClass(airOptionSegment.get("CabinClass").asText().charAt(0));
                            if (airOptionSegment.get("CabinClassString") != null)
                                searchOptionItem.setCabinClassString(airOptionSegment.get("CabinClassString").asText());
                            if (airOptionSegment.get("DisplayMessage") != null)
                                searchOptionItem.setDisplayMessage(airOptionSegment.get("DisplayMessage").asText());

                            // Here the field must be present, since get is dereferenced directly.
                            // A JSON null or non-string value gives a null textValue and is
                            // skipped, so the leg keeps no operating carrier. MarketingAirline
                            // below follows the same rule.
                            if (airOptionSegment.get("OperatingAirline").textValue() != null) {
                                searchOptionItem.setOperationCarrier(airOptionSegment.get("OperatingAirline").textValue());
                            }
                            if (airOptionSegment.get("MarketingAirline").textValue() != null) {
                                searchOptionItem.setMarketingCarrier(airOptionSegment.get("MarketingAirline").textValue());
                            }
                            if (airOptionSegment.get("Carrier") != null) {
                                JsonNode carrierNode = airOptionSegment.get("Carrier");
                                if (carrierNode != null) {
                                    Carrier carrier = new Carrier();
                                    if (carrierNode.get("Name") != null)
                                        carrier.setName(carrierNode.get("Name").textValue());
                                    if (carrierNode.get("Code") != null)
                                        carrier.setIataCode(carrierNode.get("Code").textValue());
                                    searchOptionItem.setCarrier(carrier);
                                }
                            }
                            // ValidatingAirline must be present. Its textValue may still be null,
                            // and that null is stored as it is.
                            searchOptionItem.setValidatingCarrier(airOptionSegment.get("ValidatingAirline").textValue());

                            // Every leg starts with an empty meal preference list, so later code
                            // can add to it without a null check.
                            searchOptionItem.setMealPrefs(new ArrayList<>());

                            // The leg price reuses the priceDetails variable. The option-level
                            // price was already stored with setPriceDetails, so overwriting the
                            // variable affects only the rest of this loop. A leg without PriceInfo
                            // has no item price set.
                            if (airOptionSegment.get("PriceInfo") != null) {
                                AirPriceData searchItemPrice = new AirPriceData();
                                priceDetails = airOptionSegment.get("PriceInfo");
                                if (priceDetails.get("BasePrice") != null)
                                    searchItemPrice.setBasePrice(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("BasePrice").asText(), 0));
                                if (priceDetails.get("TotalTax") != null)
                                    searchItemPrice.setTotalCustomTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("TotalTax").asText(), 0));
                                if (priceDetails.get("TotalPrice") != null)
                                    searchItemPrice.setTotalPrice(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("TotalPrice").asText(), 0));
                                if (priceDetails.get("ServiceTax") != null)
                                    searchItemPrice.setServiceTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("ServiceTax").asText(), 0));
                                if (priceDetails.get("Commission") != null)
                                    searchItemPrice.setM_totalCommission(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("Commission").asText(), 0));
                                if (priceDetails.get("Discount") != null)
                                    searchItemPrice.setTotalDiscount(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("Discount").asText(), 0));
                                if (priceDetails.get("ConvenienceFee") != null)
                                    searchItemPrice.setConvenienceFee(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("ConvenienceFee").asText(), 0));
                                if (priceDetails.get("ManagementFee") != null)
                                    searchItemPrice.setManagementFee(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("ManagementFee").asText(), 0));
                                if (priceDetails.get("TDS") != null)
                                    searchItemPrice.setTds(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("TDS").asText(), 0));
                                if (priceDetails.get("GST") != null)
                                    searchItemPrice.setM_totalGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("GST").asText(), 0));
                                if (priceDetails.get("CGST") != null)
                                    searchItemPrice.setM_centralGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("CGST").asText(), 0));
                                if (priceDetails.get("SGST") != null)
                                    searchItemPrice.setM_stateGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SGST").asText(), 0));
                                if (priceDetails.get("UTGST") != null)
                                    searchItemPrice.setM_unionTerritoryGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("UTGST").asText(), 0));
                                if (priceDetails.get("IGST") != null)
                                    searchItemPrice.setM_integratedGST(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("IGST").asText(), 0));
                                if (priceDetails.get("FuelSurcharge") != null)
                                    searchItemPrice.setM_fuelSurcharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("FuelSurcharge").asText(), 0));
                                if (priceDetails.get("AirportTax") != null)
                                    searchItemPrice.setM_airportTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("AirportTax").asText(), 0));
                                if (priceDetails.get("UdfCharge") != null)
                                    searchItemPrice.setM_udfCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("UdfCharge").asText(), 0));
                                if (priceDetails.get("SupplierServiceTax") != null)
                                    searchItemPrice.setM_supplierServiceTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SupplierServiceTax").asText(), 0));
                                if (priceDetails.get("OCTransactionFee") != null)
                                    searchItemPrice.setM_ocTransactionFee(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("OCTransactionFee").asText(), 0));
                                if (priceDetails.get("SupplierFee") != null)
                                    searchItemPrice.setM_supplierFeeForPassThrough(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SupplierFee").asText(), 0));
                                if (priceDetails.get("CongestionCharge") != null)
                                    searchItemPrice.setM_congestionCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("CongestionCharge").asText(), 0));
                                if (priceDetails.get("SBCTax") != null)
                                    searchItemPrice.setM_sbcTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SBCTax").asText(), 0));
                                if (priceDetails.get("KKCTax") != null)
                                    searchItemPrice.setM_kkcTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("KKCTax").asText(), 0));
                                if (priceDetails.get("ExtraTax") != null)
                                    searchItemPrice.setM_extraTax(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("ExtraTax").asText(), 0));
                                if (priceDetails.get("SupplierExtraCharge") != null)
                                    searchItemPrice.setM_totalSupplierExtraCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SupplierExtraCharge").asText(), 0));
                                if (priceDetails.get("MealExtraCharge") != null)
                                    searchItemPrice.setM_mealExtraCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("MealExtraCharge").asText(), 0));
                                if (priceDetails.get("SeatExtraCharge") != null)
                                    searchItemPrice.setM_seatExtraCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("SeatExtraCharge").asText(), 0));
                                if (priceDetails.get("BaggageExtraCharge") != null)
                                    searchItemPrice.setM_baggageExtraCharge(IntegerUtility.parsetIntWithDefaultOnErr(priceDetails.get("BaggageExtraCharge").asText(), 0));
                                searchOptionItem.setItemPrice(searchItemPrice);
                            }

                            airOptionSegments.add(searchOptionItem);
                        }
                        airOption.setSearchOptionItems(airOptionSegments);
                        airOptions.add(airOption);
                        break;
                }
            }
            // The options are copied into a raw ArrayList before they are stored. An empty
            // SearchResult array, or one with no "A" items, gives an empty list rather than null.
            ArrayList searchOptionBlocks = new ArrayList<>();
            searchOptionBlocks.addAll(airOptions);
            searchResult.setSearchOptions(searchOptionBlocks);
        } else if (searchResult instanceof HotelSearchResult) {
            try {
                // The hotel payload is re-read from its JSON text by the shared ObjectMapper,
                // which replaces the empty HotelSearchResult created above. On IOException the
                // stack trace is printed and the failure is recorded, so an error is notified
                // instead of a result.
                searchResult = JsonUtility.getJsonObjectMapper().readValue(searchResultRaw.toString(), searchResult.getClass());
            } catch (IOException e) {
                e.printStackTrace();
                hotelParseFailed = true;
            }
        }
    }

    /**
     * DateUtility parses the node's text into a Calendar. A missing node throws
     * NullPointerException here, because asText is called on null.
     */
    private Calendar getCalenderDeserialized(JsonNode dateValue) {
        return DateUtility.getParsedDateAsCalendar(dateValue.asText());
    }

    /**
     * The whole JSON location object is handed to LocationUtility, which builds the Location from
     * it.
     */
    private Location getLocationDeserialized(JsonNode locationNode) {
        return LocationUtility.getLocationFormJson(locationNode);
    }

    /**
     * Returns a zero Money without a currency setting when the node is null. Otherwise it picks a
     * currency and parses the node's text as a number.
     */
    private Money getMoneyDeserialized(JsonNode moneyValue) {
        if (moneyValue == null) return new Money(0.0);
        try {
            Currency currency;
            // The currency comes from the logged-in user's default currency, or from the app's
            // local currency when no user is logged in.
            if (Travolution.getActiveAccount().getLoggedUser() != null)
                currency = Travolution.getActiveAccount().getLoggedUser()
                        .getDefaultCurrency();
            else currency = Travolution.getLocalCurrency();

            // The last fallback is the currency code in the defaultCurrency string resource.
            // Currency.getInstance throws IllegalArgumentException for an unknown code, and the
            // outer catch turns that into a null result.
            if (currency == null)
                currency = Currency.getInstance(ResourceUtility
                        .getString(R.string.defaultCurrency));
            String moneyAsString = StringUtility.trimAndEmptyIsNull(moneyValue.asText());
            // Blank text is not an error: it gives a zero amount in the chosen currency.
            if (moneyAsString == null) return new Money(0.0, Money.MoneySetting.getMoneySetting(currency));
            // Parsing uses the US locale, whatever the device's, as the server writes amounts with
            // a decimal point: "1,234.50" parses to 1234.5. parse also stops at the first
            // character it cannot use, so "12abc" gives 12.
            NumberFormat format = NumberFormat.getInstance(Locale.US);
            Number number;
            try {
                // The text is trimmed again before parsing, so surrounding spaces are ignored
                // whatever trimAndEmptyIsNull left.
                number = format.parse(moneyAsString.trim());
            } catch (ParseException e) {
                // The failure is logged under MoneyDeserializer's tag and becomes a zero amount
                // rather than an exception.
                Log.e(MoneyDeserializer.class.getCanonicalName(),
                        "Parsing Error while Deserializing money", e);
                return new Money(0.0, Money.MoneySetting.getMoneySetting(currency));
            }
            // parse returns a Long for whole numbers and a Double otherwise. doubleValue brings
            // both to one type: "250" gives 250.0.
            double amount = number.doubleValue();
            return new Money(amount,
                    Money.MoneySetting.getMoneySetting(currency));
        } catch (Exception e) {
            Log.e(MoneyDeserializer.class.getCanonicalName(),
                    "Error while Deserializing money", e);
            return null;
        }
    }

    /**
     * Acts on the state left by setSearchResult. A recorded hotel failure goes straight to
     * handleError. Activities that are not BaseSearchResultActivity get nothing. Otherwise the
     * result is post-processed, set on the activity, and the activity is told it has arrived, in
     * that order.
     */
    @Override
    public void onEndResponseParse(BaseActivity activity, AlvovoRequest request) {
        try {
            if (hotelParseFailed) {
                handleError(activity, request);
                return;
            }
            if (activity instanceof BaseSearchResultActivity) {
                // A null result skips post-processing but is still set and announced, so the
                // activity must cope with a null search result.
                if (searchResult != null)
                    searchResult.postProcessResult();
                ((BaseSearchResultActivity) activity).setSearchResult(searchResult);
                ((BaseSearchResultActivity) activity).notifyOnResultFetched();
            }
        } catch (Exception e) {
            // Any exception from post-processing or from the activity callbacks is logged and
            // turned into an error notification, so a partly delivered result still ends with
            // notifyOnError.
            Log.e(AlvovoSearchResponse.class.getCanonicalName(),
                    "Error", e);
            handleError(activity, request);
        }
    }

    @Override
    public void handleError(BaseActivity activity,
                            AlvovoRequest request) {
        // Only a BaseSearchResultActivity is told about the error. Any other activity receives no
        // notification.
        if (activity instanceof BaseSearchResultActivity)
            ((BaseSearchResultActivity) activity).notifyOnError();
    }
}
