/*
 * Holds the air product settings read from JSON, with property names given by the JsonProperty
 * annotations, and can be passed between Android components as a Parcelable. The wait and failure
 * text getters return the configured text inherited from ProductConfig, but fall back to a
 * localized string resource when that text is empty after trimming. Parceling carries only three
 * values: the search config, the agent commission flag and the inherited enabled flag. They are
 * written and read back in that order.
 */
package com.alvovo.travolution.air.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

/**
 * The configuration for Air search, cart and book api request.
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirConfig extends ProductConfig implements Parcelable {

	private static final long			serialVersionUID	= -6358516912314069428L;
	/** the logger */
	@SuppressWarnings("unused")
	private static final String			TAG					= AirConfig.class.getName();
	/** the air SearchConfig */
	@JsonProperty(value = "SearchConfig")
	private AirSearchConfig				airSearchConfig;

	/** is decides to show agent commission or not */
	@JsonProperty(value = "IsShowAgentCommission")
	private boolean						isShowAgentCommission;

	/** the air IntlSearchPopupMsg */
	@JsonProperty(value = "IntlSearchPopupMsg")
	private String						intlSearchPopupMsg;

	/** the air DomSearchPopupMsg */
	@JsonProperty(value = "DomSearchPopupMsg")
	private String						domSearchPopupMsg;

	@Override
	public AirSearchConfig getSearchConfig() {
		return airSearchConfig;
	}

	public boolean isShowAgentCommission() {
		return isShowAgentCommission;
	}

	@Override
	public String getSearchWaitText() {
		// For example, a configured value of only spaces yields the txt_air_search_wait resource,
		// while a non-blank value is used instead.
		return StringUtility.trimAndEmptyIsDefault(searchWaitText, ResourceUtility.getString(R.string.txt_air_search_wait));
	}

	@Override
	public String getConfirmWaitText() {
		return StringUtility.trimAndEmptyIsDefault(confirmWaitText, ResourceUtility.getString(R.string.txt_air_option_confirm_wait));
	}

	@Override
	public String getConfirmFailedText() {
		return StringUtility.trimAndEmptyIsDefault(confirmFailedText, ResourceUtility.getString(R.string.txt_air_option_confirm_failed));
	}

	@Override
	public String getBookWaitText() {
		return StringUtility.trimAndEmptyIsDefault(bookWaitText, ResourceUtility.getString(R.string.txt_air_book_wait));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here (config, then the two flag bytes) must match the Parcel constructor
		// below, and each boolean goes as one byte, 1 for true.
		dest.writeParcelable(this.airSearchConfig, flags);
		dest.writeByte(isShowAgentCommission ? (byte) 1 : (byte) 0);
		dest.writeByte(isEnabled ? (byte) 1 : (byte) 0);
	}

	public static final Parcelable.Creator<AirConfig> CREATOR = new Parcelable.Creator<AirConfig>() {
		public AirConfig createFromParcel(Parcel source) {
			return new AirConfig(source);
		}

		public AirConfig[] newArray(int size) {
			return new AirConfig[size];
		}
	};

	public AirConfig() {
	}

	protected AirConfig(Parcel in) {
		// Uses AirSearchConfig's class loader so the nested Parcelable can be rebuilt from the
		// parcel.
		this.airSearchConfig = in.readParcelable(AirSearchConfig.class.getClassLoader());
		// Any non-zero byte reads as true, mirroring the 1 or 0 written by writeToParcel.
		isShowAgentCommission = in.readByte() != 0;
		isEnabled = in.readByte() != 0;
	}

	/**
	 * 
	 * Gets intl Search Popup Msg.
	 * 
	 * @return the intlSearchPopupMsg
	 */
	public String getIntlSearchPopupMsg() {
		return intlSearchPopupMsg;
	}

	/**
	 * 
	 * Gets dom search Popup Msg.
	 * 
	 * @return the domSearchPopupMsg
	 */
	public String getDomSearchPopupMsg() {
		return domSearchPopupMsg;
	}
}
