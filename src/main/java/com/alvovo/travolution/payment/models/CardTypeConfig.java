/*
 * Holds card-payment feature flags read from JSON, each bound to a capitalised key such as
 * "IsEnabledForCC". The flags fall into two groups: one for regular card payment (enabled, SSL,
 * MOTO CVV, card tag, bank check, address) and one for offline cards (enabled, CVV, merchant id,
 * transaction id, name, authorisation code, address). There are no setters, so Jackson fills the
 * fields directly and the class only exposes them through getters.
 */
package com.alvovo.travolution.payment.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in the payload are skipped instead of failing the parse, and any key that is absent
 * leaves its flag at the Java default of false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardTypeConfig {
	@JsonProperty("IsEnabledForCC")
	private boolean isEnabledForCC;
	
	@JsonProperty("IsSSLEnabled")
	private boolean isSSLEnabled;
	
	@JsonProperty("IsMotoCVVRequired")
	private boolean isMotoCVVRequired;
	
	@JsonProperty("IsShowCreditCardTag")
	private boolean isShowCreditCardTag;
	
	@JsonProperty("IsBankCheckEnabled")
	private boolean isBankCheckEnabled;
	
	@JsonProperty("IsAddressRequired")
	private boolean isAddressRequired;
	
	@JsonProperty("IsEnabledForOfflineCC")
	private boolean isEnabledForOfflineCC;
	
	@JsonProperty("IsTakeOfflineCardCVV")
	private boolean isTakeOfflineCardCVV;
	
	@JsonProperty("IsTakeOfflineCCMerchantId")
	private boolean isTakeOfflineCCMerchantId;
	
	@JsonProperty("IsTakeOfflineCCTxnId")
	private boolean isTakeOfflineCCTxnId;
	
	@JsonProperty("IsTakeOfflineCCName")
	private boolean isTakeOfflineCCName;

	@JsonProperty("IsTakeOfflineCCAuthCode")
	private boolean isTakeOfflineCCAuthCode;
	
	@JsonProperty("IsAddressRequiredForOfflineCC")
	private boolean isAddressRequiredForOfflineCC;
	
	
    public boolean isEnabledForCC() {
		return isEnabledForCC;
	}

	public boolean isSSLEnabled() {
		return isSSLEnabled;
	}

	public boolean isMotoCVVRequired() {
		return isMotoCVVRequired;
	}

	public boolean isShowCreditCardTag() {
		return isShowCreditCardTag;
	}
	
	public boolean isBankCheckEnabled() {
		return isBankCheckEnabled;
	}

	public boolean isAddressRequired() {
		return isAddressRequired;
	}

	public boolean isEnabledForOfflineCC() {
		return isEnabledForOfflineCC;
	}

	public boolean isTakeOfflineCardCVV() {
		return isTakeOfflineCardCVV;
	}

	public boolean isTakeOfflineCCMerchantId() {
		return isTakeOfflineCCMerchantId;
	}

	public boolean isTakeOfflineCCTxnId() {
		return isTakeOfflineCCTxnId;
	}

	public boolean isTakeOfflineCCName() {
		return isTakeOfflineCCName;
	}

	public boolean isTakeOfflineCCAuthCode() {
		return isTakeOfflineCCAuthCode;
	}

	public boolean isAddressRequiredForOfflineCC() {
		return isAddressRequiredForOfflineCC;
	}
	
}
