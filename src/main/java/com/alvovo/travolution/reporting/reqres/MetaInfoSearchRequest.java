/*
 * Builds the search request for the values of one meta info type for a given traveller, sent to
 * the fixed SEARCH_JOB_CODE endpoint. Callers should call isValid first, then read
 * getValidationError if it fails. getRequestJson dereferences config and needs it to be non-null.
 */
package com.alvovo.travolution.reporting.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.StringUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaInfoSearchRequest extends AlvovoRequest
{
	private MetaInfoTypeConfig	config;
	private int					travellerId;
	/**
	 * Starts as "" and is set only by a failing isValid call, so it stays "" until then.
	 */
	private String				errorMsg;
	private String[]			paramValues;

	public MetaInfoSearchRequest(MetaInfoTypeConfig config, String[] paramValues, int travellerId)
	{
		super(WebServiceURL.SEARCH_JOB_CODE);
		this.config = config;
		this.paramValues = paramValues;
		this.travellerId = travellerId;
		this.errorMsg = "";
	}

	public String getValidationError()
	{
		return errorMsg;
	}

	@Override
	public String getRequestJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		JSONObject jsondata = new JSONObject();
		jsondata.accumulate("Type", config.getMetaInfoType().serialize());
		// The parameter values are joined with "|", so {"Paris","Q3"} is sent as "Paris|Q3".
		jsondata.accumulate("SearchCriteria", StringUtility.join(paramValues, "|"));
		jsondata.accumulate("DirectUserId", travellerId);
		json.accumulate("Data", jsondata);
		return json.toString();
	}

	public boolean isShowLoadView()
	{
		return true;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest alvovoRequest)
	{
		return false;
	}

	/**
	 * The traveller is checked before the config. With travellerId 0 and a null config, the
	 * message is the traveller one. A traveller id of 0 counts as "no traveller selected".
	 */
	public boolean isValid()
	{
		if (travellerId == 0)
		{
			errorMsg = "Please Select Traveller";
			return false;
		}
		else if (config == null)
		{
			errorMsg = "No Configuration Found.";
			return false;
		}
		return true;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity context)
	{
		if (isShowLoadView())
			return CommonViewUtility.getCustomProcessDialog(context, "Loading Meta Info", null, true);
		return null;
	}
}
