/*
 * A CircularItemView that shows either a Product or an explicit drawable and title, and reports
 * clicks as a product id through ProductClickListener. setUI uses the product when one is set and
 * otherwise falls back to the values given to setProduct. The click handler installed by the base
 * constructor is replaced by one that reads the product's item id.
 */
package com.alvovo.travolution.dashboard.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alvovo.travolution.product.models.Product;

/**
 * This class represents a concrete class of CircularItemView to support creation of dynamically added Dashboard items.
 */

public class DashboardItemView extends CircularItemView
{
    private ProductClickListener mClickListener;
    private Product              mProduct;
    private String               mTitle;
    private String               tag;
    private int                  mDrawableId;

    public DashboardItemView(Context context)
    {
        super(context);
        init(context);
    }

    public DashboardItemView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public DashboardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DashboardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void setUI()
    {
        // With no product, shows the drawable id and title from setProduct.
        if(mProduct == null){
            ivItemIcon.setImageDrawable(getDrawable(mDrawableId));
            tvItemSubtitle.setText(mTitle);
            return;
        }

        ivItemIcon.setImageDrawable(getDrawable(mProduct.getIcon()));
        String subtitle = mProduct.getDisplayString();
        // Forex products show the fixed text "Forex" instead of their display string.
        if (mProduct.isForex()){
            subtitle = "Forex";
        }
        tvItemSubtitle.setText(subtitle);
    }

    /**
     * Returns the private tag field rather than the tag stored through View.setTag.
     */
    @Override public String getTag()
    {
        return tag;
    }

    @Override public DashboardItemView setItem(Product product)
    {
        this.mProduct = product;
        return this;
    }

    public DashboardItemView setProduct(int imageId, String title){
        mDrawableId = imageId;
        mTitle = title;
        return this;
    }

    /**
     * This overload takes a ProductClickListener and leaves the base ClickListener field unset.
     */
    public CircularItemView setClickListener(ProductClickListener listener)
    {
        mClickListener = listener;
        return this;
    }

    /**
     * Runs from the base constructor. When the view is clicked, both the listener and the product
     * must already be set.
     */
    @Override public void setListener()
    {
        this.setOnClickListener(new OnClickListener()
        {
            @Override public void onClick(View v)
            {
                mClickListener.performItemClick(mProduct.getItemId());
            }
        });
    }

    public interface ProductClickListener{
        void performItemClick(String productId);
    }
}
