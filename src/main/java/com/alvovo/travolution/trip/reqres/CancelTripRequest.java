/*
 * Cancel-trip call sent to a caller-supplied endpoint with an empty string as its body, shown with
 * a "Processing" progress dialog.
 */
package com.alvovo.travolution.trip.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;

public class CancelTripRequest extends AlvovoRequest 
{
	public CancelTripRequest(WebServiceURL url)
	{
		super(url);
	}
	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) 
	{
			return CommonViewUtility.getCustomProcessDialog(activity, "Processing",null,false);
	}
	
	@Override
	public boolean isSameRequest(AlvovoRequest request) 
	{
		// Never reports a match with any other request.
		return false;
	}
	
	@Override
	public String getRequestJson() throws JSONException 
	{
		return "";
	}
}
