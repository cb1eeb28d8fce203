/*
 * Builds the request that looks up meta info for one custom code: the type and code given at
 * construction are written under "Data" as "type" and "CustomCode", for example
 * {"Data":{"type":"X","CustomCode":"42"}}. The key here is lower-case "type", unlike the "Type"
 * key sent by the meta info search request.
 */
package com.alvovo.travolution.reporting.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCodeMetaInfoSearchRequest extends AlvovoRequest
{
	private String	type;
	private String code;

	public CustomCodeMetaInfoSearchRequest(WebServiceURL webServiceURL, String type, String code)
	{
		super(webServiceURL);
		this.type = type;
		this.code = code;
	}

	@Override
	public String getRequestJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		JSONObject jsondata = new JSONObject();
		jsondata.accumulate("type", type);
		jsondata.accumulate("CustomCode", code);
		json.accumulate("Data", jsondata);
		return json.toString();
	}

	public boolean isShowLoadView()
	{
		return true;
	}

	/**
	 * Always false, so this request is never reported as the same as another request.
	 */
	@Override
	public boolean isSameRequest(AlvovoRequest alvovoRequest)
	{
		return false;
	}

	/**
	 * The dialog is titled "Loading Meta Info", and isShowLoadView always returns true, so the
	 * null branch is never reached here.
	 */
	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity context)
	{
		if (isShowLoadView())
			return CommonViewUtility.getCustomProcessDialog(context, "Loading Meta Info", null, true);
		return null;
	}
}
