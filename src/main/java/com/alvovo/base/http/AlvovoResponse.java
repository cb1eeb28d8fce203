/*
 * Base class for parsed server replies. Jackson fills StatusCode, Status and Description and skips
 * unknown JSON fields. Subclasses define what happens for a request once parsing ends or when an
 * error must be handled.
 */
package com.alvovo.base.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.base.android.activity.BaseActivity;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AlvovoResponse implements Serializable{
	
	private static final String FAILURE = "Failed";
	private static final String SUCCESS = "Success";
	
	@JsonProperty("StatusCode")
	protected String statusCode;
	
	@JsonProperty("Status")
	protected String statusString;
	
	@JsonProperty("Description")
	protected String description;
	
	private static final long serialVersionUID = -2275990417864636599L;
	
	/**
	 * Matches "Success" or "OK" without regard to case. A null status, or any other status such as
	 * the "Failed" set by setFailedStatus, yields false.
	 */
	public boolean isSuccess() {
		return ("Success".equalsIgnoreCase(statusString) || "OK".equalsIgnoreCase(statusString));
	}
	
	public abstract void onEndResponseParse(BaseActivity baseActivity, AlvovoRequest request);
	public abstract void handleError(BaseActivity baseActivity, AlvovoRequest request);
	
	public String getDescription() {
		return description;
	}
	
	public void setStatus(String status){
		this.statusString = status;
	}
	
	public void setFailedStatus(){
		this.statusString = FAILURE;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getStatusCode() {
		return statusCode;
	}
	
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
