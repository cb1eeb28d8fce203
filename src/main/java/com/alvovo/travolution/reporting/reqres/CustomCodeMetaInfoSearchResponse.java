/*
 * Holds the parsed reply to a meta info lookup and hands it to the request's data callback once
 * parsing ends. The raw "Data" node is kept as it is, and each getter reads one field from it on
 * demand, using a default when the node or field is absent.
 */
package com.alvovo.travolution.reporting.reqres;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;

import java.io.IOException;

public class CustomCodeMetaInfoSearchResponse extends AlvovoResponse
{
	private JsonNode	data;

	/**
	 * Jackson calls this for the "Data" property. Getters read the node later without copying it,
	 * so every read sees this same node.
	 */
	@JsonProperty("Data")
	public void setData(JsonNode data) throws IOException
	{
		this.data = data;
	}

	@Override
	public void onEndResponseParse(BaseActivity context, AlvovoRequest serviceRequest)
	{
		// Skipped when the request or its callback is null; in that case nothing learns that
		// parsing finished.
		if (serviceRequest != null && serviceRequest.getDataCallback() != null)
		{
			serviceRequest.getDataCallback().executeOnSuccess(this);
		}
	}

	@Override
	public void handleError(BaseActivity context, AlvovoRequest serviceRequest)
	{
	}

	/**
	 * Always returns a new object. It is filled only when both "lCode" and "lName" exist, and
	 * otherwise stays at its defaults.
	 */
	public SubuserMetaInfo getSubUserMetaInfo()
	{
		SubuserMetaInfo subuserMetaInfo = new SubuserMetaInfo();
		if (data != null && data.has("lCode") && data.has("lName"))
		{
			// Jackson's intValue gives 0 for a node that is not numeric, so a text "lCode" ends up
			// as code 0.
			int code = data.get("lCode").intValue();
			String name = data.get("lName").asText();
			subuserMetaInfo.setM_code(code);
			subuserMetaInfo.setM_name(name);
		}
		return subuserMetaInfo;
	}

	public String getCostCenterValue()
	{
		return (data != null && data.has("costCenterVal")) ? data.get("costCenterVal").asText() : "";
	}

	/**
	 * When "code" is absent, an empty string goes to deserialize, and that method alone decides
	 * which type comes back.
	 */
	public MetaInfoType getDependentMetaInfoType()
	{
		String value = (data != null && data.has("code")) ? data.get("code").asText() : "";
		MetaInfoType dependentType = MetaInfoType.deserialize(value);
		return dependentType;
	}
}
