/*
 * Holds the per-item cost breakdown of a flight: base fare, separate taxes and surcharges, and
 * extra charges for meals, seats and baggage. Values arrive from JSON, either as top-level
 * properties or through the CustomTaxDetails node. They pass between Android components as a
 * Parcel in a fixed field order that writeToParcel and the Parcel constructor must keep in step.
 * recalculateCartPrice rebuilds the extra-charge totals from the passengers' chosen preferences
 * and seats. It hands each chargeable element to calculatePaymentFeePriceComponent, which also
 * accumulates inherited fee fields.
 */
package com.alvovo.travolution.air.models.pricing;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.travolution.air.models.seat.AirSeat;
import com.alvovo.travolution.cart.models.IChargeableElement;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.prefrences.PassengerPreference;
import com.alvovo.travolution.passenger.models.prefrences.PreferencePriceComponent;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.CollectionUtility;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * The AirPriceData is data holder for flights per item cost calculation.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirPriceData extends AbstractPriceData implements Serializable {

    /**
     * Android uses this creator to rebuild the object from a Parcel; the constructor it calls must
     * consume values in exactly the order they were written.
     */
    public static final Parcelable.Creator<AirPriceData> CREATOR = new Parcelable.Creator<AirPriceData>() {

        @Override
        public AirPriceData createFromParcel(Parcel parcel) {

            parcel.readString(); // Skips the leading string before the fields.
            return new AirPriceData(parcel);
        }

        @Override
        public AirPriceData[] newArray(int size) {

            return new AirPriceData[size];
        }
    };

    /**
     * Each charge is an int amount bound to the JSON key shown. Unknown keys are ignored, and a
     * key absent from the input leaves its field at 0.
     */
    @JsonProperty("FuelSurcharge")
    private int m_fuelSurcharge;

    @JsonProperty("CongestionCharge")
    private int m_congestionCharge;

    @JsonProperty("AirportTax")
    private int m_airportTax;

    @JsonProperty("UdfCharge")
    private int m_udfCharge;

    @JsonProperty("SBCTax")
    private int m_sbcTax;

    @JsonProperty("SupplierServiceTax")
    private int m_supplierServiceTax;

    @JsonProperty("OCTransactionFee")
    private int m_ocTransactionFee;

    @JsonProperty("SupplierFee")
    private int m_supplierFeeForPassThrough;

    @JsonProperty("KKCTax")
    private int m_kkcTax;

    @JsonProperty("ExtraTax")
    private int m_extraTax;

    @JsonProperty("SupplierExtraCharge")
    private int m_totalSupplierExtraCharge;

    /**
     * Meal, seat, baggage and total supplier extra charges are reset and rebuilt by
     * recalculateCartPrice, so values deserialized into them last only until the next
     * recalculation.
     */
    @JsonProperty("MealExtraCharge")
    private int m_mealExtraCharge;

    @JsonProperty("SeatExtraCharge")
    private int m_seatExtraCharge;

    @JsonProperty("BaggageExtraCharge")
    private int m_baggageExtraCharge;

    public AirPriceData() {}

    /**
     * Sets the inherited base price and five charges; every other charge starts at 0.
     */
    public AirPriceData(int baseFare, int fuelSurcharge, int congestionCharge, int airportTax, int udfCharge, int sbcTax) {

        basePrice = baseFare;
        m_fuelSurcharge = fuelSurcharge;
        m_congestionCharge = congestionCharge;
        m_airportTax = airportTax;
        m_udfCharge = udfCharge;
        m_sbcTax = sbcTax;
    }

    /**
     * Jackson calls this for the CustomTaxDetails property and overwrites eight charges from the
     * node. For fields that also have a top-level property, whichever value Jackson applies last
     * wins. The node must contain every key read here, and asInt yields 0 for a value that cannot
     * be read as a number.
     */
    @JsonProperty("CustomTaxDetails")
    public void setCustomTaxDetails(JsonNode customAirItemTaxDetail) {

        m_airportTax = customAirItemTaxDetail.get("AirportTax").asInt();
        m_fuelSurcharge = customAirItemTaxDetail.get("FuelSurcharge").asInt();
        m_ocTransactionFee = customAirItemTaxDetail.get("OCTransactionFee").asInt();
        m_congestionCharge = customAirItemTaxDetail.get("CongestionCharge").asInt();
        m_supplierServiceTax = customAirItemTaxDetail.get("SupplierServiceTax").asInt();
        m_supplierFeeForPassThrough = customAirItemTaxDetail.get("SupplierFee").asInt();
        m_udfCharge = customAirItemTaxDetail.get("UdfCharge").asInt();
        m_sbcTax = customAirItemTaxDetail.get("SBCTax").asInt();
    }

    @Override
    public Product getType() {

        return Product.AIR;
    }

    public int getFuelSurcharge() {

        return m_fuelSurcharge;
    }

    public int getAirportTax() {

        return m_airportTax;
    }

    public int getUdfCharge() {

        return m_udfCharge;
    }

    public int getSupplierServiceTax() {

        return m_supplierServiceTax;
    }

    public int getOcTransactionFee() {

        return m_ocTransactionFee;
    }

    public int getSupplierFeeForPassThrough() {

        return m_supplierFeeForPassThrough;
    }

    public int getCongestionCharge() {

        return m_congestionCharge;
    }

    public int getSbcTax() {

        return m_sbcTax;
    }

    public int getKkcTax() {

        return m_kkcTax;
    }

    public int getExtraTax() {

        return m_extraTax;
    }

    @Override
    public int getTotalSupplierExtraCharge() {

        return m_totalSupplierExtraCharge;
    }

    public int getMealExtraCharge() {

        return m_mealExtraCharge;
    }

    public int getSeatExtraCharge() {

        return m_seatExtraCharge;
    }

    public int getBaggageExtraCharge() {

        return m_baggageExtraCharge;
    }

    /**
     * These accessors read and write the same fields as the getters above, so a setter here
     * changes what both getter families return.
     */
    public int getM_fuelSurcharge() {
        return m_fuelSurcharge;
    }

    public void setM_fuelSurcharge(int m_fuelSurcharge) {
        this.m_fuelSurcharge = m_fuelSurcharge;
    }

    public int getM_airportTax() {
        return m_airportTax;
    }

    public void setM_airportTax(int m_airportTax) {
        this.m_airportTax = m_airportTax;
    }

    public int getM_udfCharge() {
        return m_udfCharge;
    }

    public void setM_udfCharge(int m_udfCharge) {
        this.m_udfCharge = m_udfCharge;
    }

    public int getM_supplierServiceTax() {
        return m_supplierServiceTax;
    }

    public void setM_supplierServiceTax(int m_supplierServiceTax) {
        this.m_supplierServiceTax = m_supplierServiceTax;
    }

    public int getM_ocTransactionFee() {
        return m_ocTransactionFee;
    }

    public void setM_ocTransactionFee(int m_ocTransactionFee) {
        this.m_ocTransactionFee = m_ocTransactionFee;
    }

    public int getM_supplierFeeForPassThrough() {
        return m_supplierFeeForPassThrough;
    }

    public void setM_supplierFeeForPassThrough(int m_supplierFeeForPassThrough) {
        this.m_supplierFeeForPassThrough = m_supplierFeeForPassThrough;
    }

    public int getM_congestionCharge() {
        return m_congestionCharge;
    }

    public void setM_congestionCharge(int m_congestionCharge) {
        this.m_congestionCharge = m_congestionCharge;
    }

    public int getM_sbcTax() {
        return m_sbcTax;
    }

    public void setM_sbcTax(int m_sbcTax) {
        this.m_sbcTax = m_sbcTax;
    }

    public int getM_kkcTax() {
        return m_kkcTax;
    }

    public void setM_kkcTax(int m_kkcTax) {
        this.m_kkcTax = m_kkcTax;
    }

    public int getM_extraTax() {
        return m_extraTax;
    }

    public void setM_extraTax(int m_extraTax) {
        this.m_extraTax = m_extraTax;
    }

    public int getM_totalSupplierExtraCharge() {
        return m_totalSupplierExtraCharge;
    }

    public void setM_totalSupplierExtraCharge(int m_totalSupplierExtraCharge) {
        this.m_totalSupplierExtraCharge = m_totalSupplierExtraCharge;
    }

    public int getM_mealExtraCharge() {
        return m_mealExtraCharge;
    }

    public void setM_mealExtraCharge(int m_mealExtraCharge) {
        this.m_mealExtraCharge = m_mealExtraCharge;
    }

    public int getM_seatExtraCharge() {
        return m_seatExtraCharge;
    }

    public void setM_seatExtraCharge(int m_seatExtraCharge) {
        this.m_seatExtraCharge = m_seatExtraCharge;
    }

    public int getM_baggageExtraCharge() {
        return m_baggageExtraCharge;
    }

    public void setM_baggageExtraCharge(int m_baggageExtraCharge) {
        this.m_baggageExtraCharge = m_baggageExtraCharge;
    }

    @Override
    public int describeContents() {

        // Returning 0 tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Superclass state goes first, matching the super(parcel) call on the read side. The
        // fourteen ints then follow in an order that differs from the declaration order: airport
        // tax is second and congestion charge seventh. The constructor must mirror this order
        // exactly.
        super.writeToParcel(dest, flags);
        dest.writeInt(m_fuelSurcharge);
        dest.writeInt(m_airportTax);
        dest.writeInt(m_udfCharge);
        dest.writeInt(m_supplierServiceTax);
        dest.writeInt(m_ocTransactionFee);
        dest.writeInt(m_supplierFeeForPassThrough);
        dest.writeInt(m_congestionCharge);
        dest.writeInt(m_sbcTax);
        dest.writeInt(m_kkcTax);
        dest.writeInt(m_extraTax);
        dest.writeInt(m_totalSupplierExtraCharge);
        dest.writeInt(m_mealExtraCharge);
        dest.writeInt(m_seatExtraCharge);
        dest.writeInt(m_baggageExtraCharge);
    }

    public AirPriceData(Parcel parcel) {
        // Each read must line up with the same position in writeToParcel; a field added to one
        // method must be added at the same place in the other, or every later value shifts.
        super(parcel);
        m_fuelSurcharge = parcel.readInt();
        m_airportTax = parcel.readInt();
        m_udfCharge = parcel.readInt();
        m_supplierServiceTax = parcel.readInt();
        m_ocTransactionFee = parcel.readInt();
        m_supplierFeeForPassThrough = parcel.readInt();
        m_congestionCharge = parcel.readInt();
        m_sbcTax = parcel.readInt();
        m_kkcTax = parcel.readInt();
        m_extraTax = parcel.readInt();
        m_totalSupplierExtraCharge = parcel.readInt();
        m_mealExtraCharge = parcel.readInt();
        m_seatExtraCharge = parcel.readInt();
        m_baggageExtraCharge = parcel.readInt();
    }

    /**
     * Calculate payment fee price component of passenger according to all passengers on cart.
     */
    @Override
    public void recalculateCartPrice(List<Passenger> passengers, PaymentFeeElementModal paymentFee) {

        // The base recalculation runs first. The four extra-charge totals are then zeroed so
        // repeated calls rebuild them instead of adding to old values.
        super.recalculateCartPrice(passengers, paymentFee);

        m_mealExtraCharge = 0;
        m_seatExtraCharge = 0;
        m_baggageExtraCharge = 0;
        m_totalSupplierExtraCharge = 0;

        // With no passengers, all four totals stay at 0 after the reset.
        if (CollectionUtility.isCollectionNullOrEmpty(passengers)) {
            return;
        }

        for (Passenger passenger : passengers) {
            // Non-air passengers add nothing. Each passenger adds at most one meal charge and one
            // baggage charge, but every charged seat.
            if (passenger instanceof AirPassenger) {

                AirPassenger airPassenger = (AirPassenger) passenger;

                // Only the first chargeable meal preference is counted.
                if (!CollectionUtility.isMapNullOrEmpty(airPassenger.getMealPreference())) {
                    for (PassengerPreference passengerPreference : airPassenger.getMealPreference().values()) {
                        // Zero or negative charges are skipped, so a free preference neither
                        // counts nor stops the search for a charged one.
                        if (passengerPreference != null && passengerPreference.getCharge() > 0) {

                            m_mealExtraCharge += passengerPreference.getCharge();
                            // Every amount added to the meal, baggage or seat total is also added
                            // to m_totalSupplierExtraCharge through this call. For example, meal
                            // 150, baggage 400 and seats 500 give a supplier total of 1050.
                            calculatePaymentFeePriceComponent(passengerPreference, paymentFee);
                            break;
                        }
                    }
                }

                // Only the first chargeable baggage request is counted.
                if (!CollectionUtility.isMapNullOrEmpty(airPassenger.getBaggageRequests())) {
                    for (PassengerPreference passengerPreference : airPassenger.getBaggageRequests().values()) {
                        if (passengerPreference != null && passengerPreference.getCharge() > 0) {

                            m_baggageExtraCharge += passengerPreference.getCharge();
                            calculatePaymentFeePriceComponent(passengerPreference, paymentFee);
                            break;
                        }
                    }
                }

                // Unlike meals and baggage, all chargeable seats are summed; two seats of 300 and
                // 200 add 500.
                if (!CollectionUtility.isMapNullOrEmpty(airPassenger.getSelectedSeatMap())) {
                    for (AirSeat seat : airPassenger.getSelectedSeatMap().values()) {
                        if (seat != null && seat.getCharge() > 0) {

                            m_seatExtraCharge += seat.getCharge();
                            calculatePaymentFeePriceComponent(seat, paymentFee);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calculate payment fee for ExtraCharge element.
     */
    public void calculatePaymentFeePriceComponent(IChargeableElement element, PaymentFeeElementModal paymentFee) {

        // Adds to running totals instead of setting them, so the supplier total is only right when
        // recalculateCartPrice has zeroed it first.
        m_totalSupplierExtraCharge += element.getCharge();
        if (element.getPriceComponents() != null) {

            PreferencePriceComponent priceComponents = element.getPriceComponents();
            // Only positive fee parts are added. The int casts drop any fractional part of each
            // fee before it is added, so two fees of 10.6 add 20, not 21.
            if (priceComponents.getExtraChargeFee() > 0) {

                m_extraChargeFee += (int) priceComponents.getExtraChargeFee();
            }
            if (priceComponents.getServiceTaxOnExtraChrgFee() > 0) {

                m_serviceTaxOnExtraCharge += (int) priceComponents.getServiceTaxOnExtraChrgFee();
            }

            // A null paymentFee, or an element with no fee list, skips the lookup and leaves the
            // convenience and service tax fees unchanged.
            if (paymentFee != null && !CollectionUtility.isCollectionNullOrEmpty(priceComponents.getPaymentFeeElemList())) {

                // Only the first fee element matching the payment medium and item is applied.
                for (PaymentFeeElementModal paymentFeeElement : priceComponents.getPaymentFeeElemList()) {

                    // The medium is compared with equals and the item id ignoring case; both must
                    // match before the element's fees are added.
                    if (paymentFee.getMedium().equals(paymentFeeElement.getMedium())
                            && paymentFee.getItemId().equalsIgnoreCase(paymentFeeElement.getItemId())) {

                        convenienceFee += (int) paymentFeeElement.getPayFee();
                        m_serviceTaxFee += (int) paymentFeeElement.getServiceTaxFee();
                        break;
                    }
                }
            }
        }
    }
}
