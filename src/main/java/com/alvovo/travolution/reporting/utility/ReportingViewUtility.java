/*
 * Inflates the default spinner layout with no parent and fills it from the config. The custom
 * display string serves as both title and hint, and the meta info values become the items, listed
 * vertically. The config must be non-null, because it is dereferenced right away.
 */
package com.alvovo.travolution.reporting.utility;

import android.support.v7.widget.RecyclerView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.widget.input.CustomSpinner;

public class ReportingViewUtility
{
	public static CustomSpinner getMetaInfoView(BaseActivity context, MetaInfoType type, MetaInfoTypeConfig config)
	{
		CustomSpinner spinner = (CustomSpinner) context.getLayoutInflater().inflate(R.layout.default_spinner_layout, null, false);
		spinner.setTitle(config.getCustomDisplayString());
		spinner.setHint(config.getCustomDisplayString());
		spinner.setItems(config.getMetaInfoValues());
		spinner.setItemsOrientation(RecyclerView.VERTICAL);
		return spinner;
	}
}
