/*
 * Collects location dialog arguments into a Bundle through chained setters, each returning the
 * builder itself. Empty titles and null products are skipped, so an earlier value stays in place.
 */
package com.alvovo.widget.location;

import android.os.Bundle;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

public class LocationDialogBuilder
{
    private BaseActivity mBaseActivity;
    private Bundle locationDialogBundle;

    public LocationDialogBuilder(BaseActivity baseActivity)
    {
        this.mBaseActivity = baseActivity;
        locationDialogBundle = new Bundle();
    }

    public LocationDialogBuilder setTitle(String title)
    {
        if(StringUtility.isNonEmpty(title))
        {
            // The title is stored under the LOC_SEARCH_HINT key.
            locationDialogBundle.putString("LOC_SEARCH_HINT", title);
        }
        return this;
    }

    public LocationDialogBuilder setTitle(int resId)
    {
        // Resolves the resource and reuses the String overload, so an empty resolved string is
        // skipped too.
        return setTitle(ResourceUtility.getString(resId));
    }

    public LocationDialogBuilder setProduct(Product product)
    {
        if(product != null)
        {
            // Stored as a Parcelable under the LOC_PRODUCT key.
            locationDialogBundle.putParcelable("LOC_PRODUCT", product);
        }
        return this;
    }
}
