/*
 * Payment sub-type shown as a spinner item, exposing an id, name, icon resource and pass-through
 * flag.
 */
package com.alvovo.travolution.payment.models;

import com.alvovo.widget.spinner.IZSpinnerItem;

public interface IPaymentMediumSubType extends IZSpinnerItem {
	
	public static final int DEFAULT = 0;

	public int getTypeId();
	
	public String getTypeName();
	
	public int getTypeIcon();

	public boolean getIsAllowedInMgmtFeePassThrough();
}
