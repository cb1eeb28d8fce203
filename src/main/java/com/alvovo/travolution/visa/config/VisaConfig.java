/*
 * Holds the visa product configuration read from JSON, where the submit URL is its only field, and
 * carries it across Android parcels. Unknown JSON keys are ignored. The search URL given to the
 * generic product layer is the same submit URL. The enabled flag comes from the parent class but
 * is parcelled here, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.alvovo.travolution.visa.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.config.ProductConfig;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisaConfig extends ProductConfig implements Parcelable
{
	private static final String TAG = VisaConfig.class.getName();

	private static final long serialVersionUID = -7443452218113451397L;

	@JsonProperty("SubmitUrl")
	private String submitUrl;

	public String getSubmitUrl()
	{
		return submitUrl;
	}

	/**
	 * Callers that ask the generic product config for a search URL get the submit URL, so both
	 * name one endpoint.
	 */
	@Override
	public String getSearchUrl()
	{
		return submitUrl;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The enabled flag is written as one byte (1 or 0), followed by the submit URL.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		Log.i(VisaConfig.class.toString(), "inside write to Parcel");
		dest.writeByte((byte) (isEnabled ? 1 : 0));
		dest.writeString(submitUrl);
	}

	public VisaConfig()
	{}

	/**
	 * Reads the enabled byte and then the URL, in the order writeToParcel writes them; any nonzero
	 * byte counts as enabled.
	 */
	public VisaConfig(Parcel src)
	{
		isEnabled = src.readByte() != 0;
		submitUrl = src.readString();
	}

	public static final Parcelable.Creator<VisaConfig> CREATOR = new Parcelable.Creator<VisaConfig>()
	{
		public VisaConfig createFromParcel(Parcel in)
		{
			return new VisaConfig(in);
		}

		public VisaConfig[] newArray(int size)
		{
			return new VisaConfig[size];
		}
	};
}
