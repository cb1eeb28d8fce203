/*
 * Extends the shared price-breakdown holder with charge lines found only on air fares. bindData
 * ignores anything that is not an AirPriceData; otherwise it lets the parent bind the common price
 * fields. It then shows each of ten air charges as its own row only when that charge is non-zero,
 * formatted as money. The badge row is never touched by bindData; only setIndicatorVisibility
 * changes it.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.pricing.AirPriceData;
import com.alvovo.travolution.cart.android.adapter.viewholder.PriceDataViewHolder;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.StringUtility;

public class AirPriceDataViewHolder extends PriceDataViewHolder {

    /**
     * The four badges are looked up here but never changed individually in this class. Only their
     * container's visibility is changed, through setIndicatorVisibility.
     */
    private LinearLayout indicatorContainer;
    private TextView ivOutOfPolicy;
    private TextView ivPrivateFare;
    private TextView ivNoBaggageFare;
    private TextView ivFreeMeal;

    // charges
    private ViewGroup fuelChargesContainer;
    private TextView tvFuelSurcharge;

    private ViewGroup airportTaxContainer;
    private TextView tvAirportTax;

    private ViewGroup udfChargesContainer;
    private TextView tvUDFCharges;

    private ViewGroup supplierServiceTaxContainer;
    private TextView tvSupplierServiceTax;

    private ViewGroup ocTransactionFeeContainer;
    private TextView tvOCTransactionFee;

    private ViewGroup supplierFeeContainer;
    private TextView tvSupplierFee;

    private ViewGroup kkcTaxContainer;
    private TextView tvKKCTax;

    private ViewGroup sbcTaxContainer;
    private TextView tvSBCTax;

    private ViewGroup congestionChargeContainer;
    private TextView tvCongestionCharge;

    private ViewGroup extraTaxContainer;
    private TextView tvExtraTax;

    public AirPriceDataViewHolder(View itemView) {
        super(itemView, Product.AIR);

        indicatorContainer = (LinearLayout) itemView.findViewById(R.id.indicatorContainer);
        ivOutOfPolicy = (TextView) itemView.findViewById(R.id.ivOutOfPolicy);
        ivPrivateFare = (TextView) itemView.findViewById(R.id.ivPrivateFare);
        ivNoBaggageFare = (TextView) itemView.findViewById(R.id.ivNoBaggage);
        ivFreeMeal = (TextView) itemView.findViewById(R.id.ivFreeMeal);

        fuelChargesContainer = (ViewGroup) itemView.findViewById(R.id.fuelChargesContainer);
        tvFuelSurcharge = (TextView) itemView.findViewById(R.id.tvFuelSurcharge);

        airportTaxContainer = (ViewGroup) itemView.findViewById(R.id.airportTaxContainer);
        tvAirportTax = (TextView) itemView.findViewById(R.id.tvAirportTax);

        udfChargesContainer = (ViewGroup) itemView.findViewById(R.id.udfChargesContainer);
        tvUDFCharges = (TextView) itemView.findViewById(R.id.tvUDFCharges);

        supplierServiceTaxContainer = (ViewGroup) itemView.findViewById(R.id.supplierServiceTaxContainer);
        tvSupplierServiceTax = (TextView) itemView.findViewById(R.id.tvSupplierServiceTax);

        ocTransactionFeeContainer = (ViewGroup) itemView.findViewById(R.id.ocTransactionFeeContainer);
        tvOCTransactionFee = (TextView) itemView.findViewById(R.id.tvOCTransactionFee);

        supplierFeeContainer = (ViewGroup) itemView.findViewById(R.id.supplierFeeContainer);
        tvSupplierFee = (TextView) itemView.findViewById(R.id.tvSupplierFee);

        kkcTaxContainer = (ViewGroup) itemView.findViewById(R.id.kkcTaxContainer);
        tvKKCTax = (TextView) itemView.findViewById(R.id.tvKKCTax);

        sbcTaxContainer = (ViewGroup) itemView.findViewById(R.id.sbcTaxContainer);
        tvSBCTax = (TextView) itemView.findViewById(R.id.tvSBCTax);

        congestionChargeContainer = (ViewGroup) itemView.findViewById(R.id.congestionChargeContainer);
        tvCongestionCharge = (TextView) itemView.findViewById(R.id.tvCongestionCharge);

        extraTaxContainer = (ViewGroup) itemView.findViewById(R.id.extraTaxContainer);
        tvExtraTax = (TextView) itemView.findViewById(R.id.tvExtraTax);
    }

    @Override
    public void bindData(AbstractPriceData priceData) {
        // Null or non-air price data returns before super.bindData. Neither the common fields nor
        // the charge rows are updated, so the holder keeps its previous content.
        if (priceData == null || !(priceData instanceof AirPriceData)) {
            return;
        }

        super.bindData(priceData);

        AirPriceData airPriceData = (AirPriceData) priceData;

        // charges
        if (airPriceData.getFuelSurcharge() != 0) {
            fuelChargesContainer.setVisibility(View.VISIBLE);
            // Both the container and the amount view are made visible. The else branch hides only
            // the container, which is enough to hide the amount with it.
            tvFuelSurcharge.setVisibility(View.VISIBLE);
            tvFuelSurcharge.setText(StringUtility.getMoneyAsString(airPriceData.getFuelSurcharge()));
        } else {
            fuelChargesContainer.setVisibility(View.GONE);
        }

        if (airPriceData.getAirportTax() != 0) {
            airportTaxContainer.setVisibility(View.VISIBLE);
            tvAirportTax.setVisibility(View.VISIBLE);
            tvAirportTax.setText(StringUtility.getMoneyAsString(airPriceData.getAirportTax()));
        } else {
            airportTaxContainer.setVisibility(View.GONE);
        }

        if (airPriceData.getUdfCharge() != 0) {
            udfChargesContainer.setVisibility(View.VISIBLE);
            tvUDFCharges.setVisibility(View.VISIBLE);
            tvUDFCharges.setText(StringUtility.getMoneyAsString(airPriceData.getUdfCharge()));
        } else {
            udfChargesContainer.setVisibility(View.GONE);
        }

        if (airPriceData.getSupplierServiceTax() != 0) {
            supplierServiceTaxContainer.setVisibility(View.VISIBLE);
            tvSupplierServiceTax.setVisibility(View.VISIBLE);
            tvSupplierServiceTax.setText(StringUtility.getMoneyAsString(airPriceData.getSupplierServiceTax()));
        } else {
            supplierServiceTaxContainer.setVisibility(View.GONE);
        }

        if (airPriceData.getOcTransactionFee() != 0) {
            ocTransactionFeeContainer.setVisibility(View.VISIBLE);
            tvOCTransactionFee.setVisibility(View.VISIBLE);
            tvOCTransactionFee.setText(StringUtility.getMoneyAsString(airPriceData.getOcTransactionFee()));
        } else {
            ocTransactionFeeContainer.setVisibility(View.GONE);
        }

        // This row shows the pass-through supplier fee.
        if (airPriceData.getSupplierFeeForPassThrough() != 0) {
            supplierFeeContainer.setVisibility(View.VISIBLE);
            tvSupplierFee.setVisibility(View.VISIBLE);
            tvSupplierFee.setText(StringUtility.getMoneyAsString(airPriceData.getSupplierFeeForPassThrough()));
        } else {
            supplierFeeContainer.setVisibility(View.GONE);
        }

        // The checks run in a different order from the field declarations, but each block touches
        // only its own two views. Reordering them does not change the result.
        if (airPriceData.getCongestionCharge() != 0) {
            congestionChargeContainer.setVisibility(View.VISIBLE);
            tvCongestionCharge.setVisibility(View.VISIBLE);
            tvCongestionCharge.setText(StringUtility.getMoneyAsString(airPriceData.getCongestionCharge()));
        } else {
            congestionChargeContainer.setVisibility(View.GONE);
        }

        if (airPriceData.getSbcTax() != 0) {
            sbcTaxContainer.setVisibility(View.VISIBLE);
            tvSBCTax.setVisibility(View.VISIBLE);
            tvSBCTax.setText(StringUtility.getMoneyAsString(airPriceData.getSbcTax()));
        } else {
            sbcTaxContainer.setVisibility(View.GONE);
        }

        if (airPriceData.getKkcTax() != 0) {
            kkcTaxContainer.setVisibility(View.VISIBLE);
            tvKKCTax.setVisibility(View.VISIBLE);
            tvKKCTax.setText(StringUtility.getMoneyAsString(airPriceData.getKkcTax()));
        } else {
            kkcTaxContainer.setVisibility(View.GONE);
        }

        // Extra tax follows the same zero-hides rule as the rows above.
        if (airPriceData.getExtraTax() != 0) {
            extraTaxContainer.setVisibility(View.VISIBLE);
            tvExtraTax.setVisibility(View.VISIBLE);
            tvExtraTax.setText(StringUtility.getMoneyAsString(airPriceData.getExtraTax()));
        } else {
            extraTaxContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The only place the badge row's visibility is set. Because bindData never resets it, it stays
     * as last set here across rebinds.
     */
    public void setIndicatorVisibility(boolean visible) {
        indicatorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
