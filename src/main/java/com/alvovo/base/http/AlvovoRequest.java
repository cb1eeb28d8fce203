/*
 * Describes one web service call: getURL combines a WebServiceURL with extra path segments and
 * key/value parameters into the final address. Subclasses supply the JSON body, the progress
 * dialog and the test for whether two requests are the same. Two flags decide whether a dialog is
 * shown and whether an auth error should trigger automatic login. A DataCallback can be attached
 * to receive the AlvovoResponse.
 */
package com.alvovo.base.http;

import android.app.ProgressDialog;
import android.net.Uri;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.utility.CollectionUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public abstract class AlvovoRequest implements Serializable {
	private static final long serialVersionUID = 4376130466266915838L;
	protected WebServiceURL webServiceUrl;
	/**
	 * Segments appended after the base URL path in getURL, in the order they were added.
	 */
	protected List<String> customURLPath;
	
	protected boolean isAutoLoginOnAuthError = true;
	protected boolean isShowProgressDialog = true;
	/**
	 * Despite the name, these become query parameters, and only when the request method is GET.
	 */
	protected Map<String, String> requestPUTParams;

	protected DataCallback<AlvovoResponse> m_dataCallback;
		
	public AlvovoRequest(WebServiceURL webServiceUrl) {
		this.webServiceUrl = webServiceUrl;
		requestPUTParams = new HashMap<String, String>();
		customURLPath = new ArrayList<String>();
	}
    public boolean isValidRequest() {
        return true;
    }
	public boolean isAutoLoginOnAuthError() {
		return isAutoLoginOnAuthError;
	}

	/**
	 * Returns null when isShowProgressDialog is false, which it is not by default. The subclass
	 * dialog is only built when the flag is set.
	 */
	public ProgressDialog getProgressDialog(BaseActivity baseActivity) {
		if (isShowProgressDialog) {
			return getRequestProgressDialog(baseActivity);
		} else {
			return null;
		}
	}
	
	abstract public ProgressDialog getRequestProgressDialog(BaseActivity baseActivity);
	
	public WebServiceURL getWebServiceUrl() {
		return webServiceUrl;
	}
	
	public String getURL() throws Exception{
		
		Uri.Builder uriBuilder = webServiceUrl.getURLBuilder();

		// A null builder from the WebServiceURL is reported as an "Invalid URL" exception rather
		// than a NullPointerException.
		if (uriBuilder == null) {
			throw new Exception("Invalid URL");
		}
		
		// Each segment is appended separately, so a list holding "trips" then "42" adds
		// "/trips/42" to the builder's path.
		if(!CollectionUtility.isCollectionNullOrEmpty(customURLPath)) {
			
			for (String pathSegment : customURLPath) {
				uriBuilder.appendPath(pathSegment);
			}
			
		}		

		// POST and any other method get the URL without query parameters; the parameter map is not
		// read for them.
		if (webServiceUrl.getRequestMethod() == AlvovoHttpClient.RequestMethod.POST) {
			return uriBuilder.build().toString();
		} else if (webServiceUrl.getRequestMethod() == AlvovoHttpClient.RequestMethod.GET) {
			
			if (requestPUTParams != null && requestPUTParams.size() > 0) {
				// Iterates a HashMap, so the order of query parameters in the built URL is not
				// fixed.
				for (String key : requestPUTParams.keySet()) {
					uriBuilder.appendQueryParameter(key, requestPUTParams.get(key));
				}
				
				return uriBuilder.build().toString();
				
			} else {
				return uriBuilder.build().toString();
			}
		}else{
			return uriBuilder.build().toString();
		}
		
	}

	
	public void setWebServiceUrl(WebServiceURL webServiceUrl) {
		this.webServiceUrl = webServiceUrl;
	}
	
	public boolean isShowProgressDialog() {
		return isShowProgressDialog;
	}
	
	public void setAutoLoginOnAuthError(boolean isAutoLoginOnAuthError) {
		this.isAutoLoginOnAuthError = isAutoLoginOnAuthError;
	}
	
	public void setShowProgressDialog(boolean isShowProgressDialog) {
		this.isShowProgressDialog = isShowProgressDialog;
	}
	/**
	 * Recreates the list if it is null. Returns the live list, so the caller sees every segment
	 * added so far.
	 */
	public List<String> addCustomPath(String value) {
		
		if (customURLPath == null) {
			customURLPath = new ArrayList<String>();
		}
		customURLPath.add(value);
		return customURLPath;
		
	}
	public void setDataCallback(DataCallback<AlvovoResponse> dataCallback) {
		this.m_dataCallback = dataCallback;
	}
	
	public DataCallback<AlvovoResponse> getDataCallback() {
		return this.m_dataCallback;
	}
	public static final String TAG = AlvovoRequest.class.getCanonicalName();

	abstract public boolean isSameRequest(AlvovoRequest request);
	
	
	abstract public String getRequestJson() throws JSONException ;
}
