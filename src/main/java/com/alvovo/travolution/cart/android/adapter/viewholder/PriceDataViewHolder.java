/*
 * Fills a RecyclerView row with a price breakdown. The constructor looks up every row and label
 * once and lets a tap on the tax row expand or collapse its detail panel. The Cart and
 * search-option overloads of bindData both pass their price into bindData(AbstractPriceData),
 * which shows each amount row only when its value is positive and hides it otherwise. The product
 * given at construction never changes and decides whether the tax details can be expanded.
 * setHeader controls the total-price header separately from the breakdown.
 */
package com.alvovo.travolution.cart.android.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.StringUtility;

public class PriceDataViewHolder extends RecyclerView.ViewHolder {

    /**
     * Amount labels are filled with strings from StringUtility.getMoneyAsString; the others hold
     * the fare and tax captions.
     */
    private TextView tvTotalPrice, tvFareCategory, tvFareType, tvBasePrice, tvTaxLabel, tvTotalTax, tvGSTax, tvGSTDetails, tvServiceTaxLabel,
            tvServiceTax, tvManagementFee, tvTDS, tvConvenienceFee, tvDiscount, tvTotalAmount;
    private ImageView ivShowBaseDetails, ivShowTaxDetails;
    /**
     * bindData switches these row containers between VISIBLE and GONE, so a hidden row takes up no
     * space.
     */
    private ViewGroup totalPriceHeaderLayout, priceBreakupContainer, basePriceContainer, baseDetailsContainer, taxContainer, taxDetailsContainer, gstContainer,
            serviceTaxContainer, managementFeeContainer, tdsContainer, convenienceFeeContainer, discountContainer, totalPriceContainer;

    /**
     * Any value other than Product.AIR removes the tax-details toggle on each bind, and
     * Product.HOTEL also relabels the tax row.
     */
    private Product applicableProduct;

    /**
     * findViewById returns null for an id that the inflated layout lacks, which is why the header
     * layout, tax panel, tax arrow and tax label are null-checked before later use.
     */
    public PriceDataViewHolder(View rootView, Product applicableProduct) {
        super(rootView);
        this.applicableProduct = applicableProduct;

        totalPriceHeaderLayout = rootView.findViewById(R.id.totalPriceHeaderLayout);
        tvTotalPrice = rootView.findViewById(R.id.tvTotalPrice);
        tvFareCategory = rootView.findViewById(R.id.tvFareCategory);
        tvFareType = rootView.findViewById(R.id.tvFareType);
        priceBreakupContainer = rootView.findViewById(R.id.priceBreakupContainer);
        basePriceContainer = rootView.findViewById(R.id.basePriceContainer);
        ivShowBaseDetails = rootView.findViewById(R.id.ivShowBaseDetails);
        tvBasePrice = rootView.findViewById(R.id.tvBasePrice);
        baseDetailsContainer = rootView.findViewById(R.id.baseDetailsContainer);
        taxContainer = rootView.findViewById(R.id.taxContainer);
        tvTaxLabel = rootView.findViewById(R.id.tvTaxLabel);
        ivShowTaxDetails = rootView.findViewById(R.id.ivShowTaxDetails);
        tvTotalTax = rootView.findViewById(R.id.tvTotalTax);
        taxDetailsContainer = rootView.findViewById(R.id.taxDetailsContainer);
        gstContainer = rootView.findViewById(R.id.gstContainer);
        tvGSTax = rootView.findViewById(R.id.tvGSTax);
        tvGSTDetails = rootView.findViewById(R.id.tvGSTDetails);
        serviceTaxContainer = rootView.findViewById(R.id.serviceTaxContainer);
        tvServiceTaxLabel = rootView.findViewById(R.id.tvServiceTaxLabel);
        tvServiceTax = rootView.findViewById(R.id.tvServiceTax);
        managementFeeContainer = rootView.findViewById(R.id.managementFeeContainer);
        tvManagementFee = rootView.findViewById(R.id.tvManagementFee);
        tdsContainer = rootView.findViewById(R.id.tdsContainer);
        tvTDS = rootView.findViewById(R.id.tvTDS);
        convenienceFeeContainer = rootView.findViewById(R.id.convenienceFeeContainer);
        tvConvenienceFee = rootView.findViewById(R.id.tvConvenienceFee);
        discountContainer = rootView.findViewById(R.id.discountContainer);
        tvDiscount = rootView.findViewById(R.id.tvDiscount);
        totalPriceContainer = rootView.findViewById(R.id.totalPriceContainer);
        tvTotalAmount = rootView.findViewById(R.id.tvTotalAmount);

        taxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while the detail panel has no children.
                if (taxDetailsContainer.getChildCount() > 0) {
                    // A measured height of zero counts as collapsed. The panel is then measured at
                    // its current width with no height limit to find its natural height; for
                    // example, three 40-pixel rows give 120, which becomes the target of the
                    // expand animation.
                    if (taxDetailsContainer.getMeasuredHeight() == 0) {
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(taxDetailsContainer.getWidth(), View.MeasureSpec.EXACTLY);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        taxDetailsContainer.measure(widthSpec, heightSpec);
                        AnimationUtility.expand(taxDetailsContainer, 300, taxDetailsContainer.getMeasuredHeight());
                    } else {
                        // Otherwise the panel animates back to height zero over the same duration.
                        AnimationUtility.collapse(taxDetailsContainer, 300, 0);
                    }
                }
            }
        });
    }

    /**
     * The cart must not be null; its cart price follows the same visibility rules as any other
     * price data.
     */
    public void bindData(Cart cart) {
        bindData(cart.getCartPrice());
    }

    public void bindData(AbstractSearchOption searchOption) {
        bindData(searchOption.getPriceDetails());
    }

    /**
     * When the layout has a header, a totalPrice of zero hides it. For example, setHeader(4500,
     * "Saver", "") shows the formatted 4500 and "Saver", and sets the empty fare type to GONE.
     */
    public void setHeader(int totalPrice, String farecategory, String faretype) {
        if (totalPrice != 0) {
            if (totalPriceHeaderLayout != null)
                totalPriceHeaderLayout.setVisibility(View.VISIBLE);
            tvTotalPrice.setText(StringUtility.getMoneyAsString(totalPrice));

            // Visibility is reset before the emptiness check, so a label hidden by an earlier call
            // reappears when a later call supplies text.
            tvFareCategory.setVisibility(View.VISIBLE);
            if (StringUtility.isNonEmpty(farecategory))
                tvFareCategory.setText(farecategory);
            else
                tvFareCategory.setVisibility(View.GONE);

            tvFareType.setVisibility(View.VISIBLE);
            if (StringUtility.isNonEmpty(faretype))
                tvFareType.setText(faretype);
            else
                tvFareType.setVisibility(View.GONE);
        } else if (totalPriceHeaderLayout != null) {
            totalPriceHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null priceData changes nothing and leaves the previous bind on screen. Every amount uses a
     * strict greater-than-zero test, so negative values are hidden just like zero.
     */
    public void bindData(AbstractPriceData priceData) {
        if (priceData != null) {
            if (priceData.getBasePrice() > 0) {
                tvBasePrice.setText(StringUtility.getMoneyAsString(priceData.getBasePrice()));
                basePriceContainer.setVisibility(View.VISIBLE);
            } else
                basePriceContainer.setVisibility(View.GONE);


            // The GST row is updated only inside this branch; when the custom tax is zero, the GST
            // row keeps its last visibility.
            if (priceData.getTotalCustomTax() > 0) {
                tvTotalTax.setText(StringUtility.getMoneyAsString(priceData.getTotalCustomTax()));
                taxContainer.setVisibility(View.VISIBLE);

                if (priceData.getTotalGST() > 0) {
                    tvGSTax.setText(StringUtility.getMoneyAsString(priceData.getTotalGST()));
                    tvGSTDetails.setText(priceData.getGSTBreakupString());
                    gstContainer.setVisibility(View.VISIBLE);
                } else {
                    gstContainer.setVisibility(View.GONE);
                }

                // This runs only while the tax row is shown. Non-air products get a fixed row: the
                // panel is hidden, the arrow is set INVISIBLE so it keeps its space, and the click
                // listener is dropped so the row cannot expand. Later binds never restore the
                // listener.
                if (applicableProduct != Product.AIR && taxDetailsContainer != null && ivShowTaxDetails != null) {
                    taxDetailsContainer.setVisibility(View.GONE);
                    ivShowTaxDetails.setVisibility(View.INVISIBLE);
                    taxContainer.setOnClickListener(null);

                    // Hotels read "Hotel Taxes"; other non-air products keep the row's existing
                    // label.
                    if(applicableProduct == Product.HOTEL)
                        setCustomTextLabel("Hotel Taxes");
                }

            } else
                taxContainer.setVisibility(View.GONE);

            if (priceData.getServiceTax() > 0) {
                tvServiceTax.setText(StringUtility.getMoneyAsString(priceData.getServiceTax()));
                serviceTaxContainer.setVisibility(View.VISIBLE);
            } else
                serviceTaxContainer.setVisibility(View.GONE);

            if (priceData.getManagementFee() > 0) {
                tvManagementFee.setText(StringUtility.getMoneyAsString(priceData.getManagementFee()));
                managementFeeContainer.setVisibility(View.VISIBLE);
            } else
                managementFeeContainer.setVisibility(View.GONE);


            if (priceData.getTds() > 0) {
                tvTDS.setText(StringUtility.getMoneyAsString(priceData.getTds()));
                tdsContainer.setVisibility(View.VISIBLE);
            } else
                tdsContainer.setVisibility(View.GONE);


            if (priceData.getConvenienceFee() > 0) {
                tvConvenienceFee.setText(StringUtility.getMoneyAsString(priceData.getConvenienceFee()));
                convenienceFeeContainer.setVisibility(View.VISIBLE);
            } else
                convenienceFeeContainer.setVisibility(View.GONE);


            if (priceData.getTotalDiscount() > 0) {
                tvDiscount.setText(StringUtility.getMoneyAsString(priceData.getTotalDiscount()));
                discountContainer.setVisibility(View.VISIBLE);
            } else
                discountContainer.setVisibility(View.GONE);

            if (priceData.getTotalPrice() > 0) {
                tvTotalAmount.setText(StringUtility.getMoneyAsString(priceData.getTotalPrice()));
                totalPriceContainer.setVisibility(View.VISIBLE);
            } else
                totalPriceContainer.setVisibility(View.GONE);

            // These labels are written regardless of the checks above, so a hidden row still holds
            // the current amount; for example, a TDS of 0 is formatted as money.
            tvTotalTax.setText(StringUtility.getMoneyAsString(priceData.getTotalCustomTax()));
            tvServiceTax.setText(StringUtility.getMoneyAsString(priceData.getServiceTax()));
            tvManagementFee.setText(StringUtility.getMoneyAsString(priceData.getManagementFee()));
            tvTDS.setText(StringUtility.getMoneyAsString(priceData.getTds()));
            tvManagementFee.setText(StringUtility.getMoneyAsString(priceData.getManagementFee()));
            tvManagementFee.setText(StringUtility.getMoneyAsString(priceData.getManagementFee()));
            tvManagementFee.setText(StringUtility.getMoneyAsString(priceData.getManagementFee()));

        }
    }

    /**
     * A null label, or a layout without a tax label, leaves the existing text unchanged.
     */
    public void setCustomTextLabel(String txtLabel) {
        if (this.tvTaxLabel != null && txtLabel != null) {
            this.tvTaxLabel.setText(txtLabel);
        }
    }

}
