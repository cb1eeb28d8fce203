/*
 * Carries payment settings from JSON: guarantee booking, enabled payment mediums, corporate card
 * pass-through and, per card type, an integer of bit flags. Each static helper tests one bit of
 * such an integer. hasAnyCCTypeEnabled and hasAnyOfflineCCTypeEnabled scan the per-card map using
 * two of those helpers.
 */
package com.alvovo.travolution.payment.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.utility.CollectionUtility;

import java.util.List;
import java.util.Map;

public class PaymentConfigModal {
	@JsonProperty("IsGuaranteeBookingEnabled")
	private boolean isGuaranteeBookingEnabled;
	@JsonProperty("CCTypeConfigs")
	private Map<CCType, Integer> ccTypeConfigs;
	@JsonProperty("EnabledPaymentMediums")
	private List<PaymentFeeElementModal> enabledPaymentMediums;
	@JsonProperty("EnabledCorporateCards")
	private Map<CCType, Boolean> enabledCorporateCardsPassthroughMap;
	
	public PaymentConfigModal() { }

	public List<PaymentFeeElementModal> getEnabledPaymentMediums() {
		return enabledPaymentMediums;
	}

	public Map<CCType, Boolean> getEnabledCorporateCardsPassthroughMap() {
		return enabledCorporateCardsPassthroughMap;
	}
	
	public Map<CCType, Integer> getCcTypeConfigs() {
		return ccTypeConfigs;
	}
	
	public boolean hasAnyCCTypeEnabled() {
		boolean hasAnyCCTypeEnabled = false;
		// Returns false for a null or empty map, skips null values, and stops at the first card
		// type whose flag has bit 1 set.
		if (!CollectionUtility.isMapNullOrEmpty(ccTypeConfigs)) {
			for (Map.Entry<CCType, Integer> config : ccTypeConfigs.entrySet()) {
				if (config.getValue() != null) {
					boolean isCCEnabled = PaymentConfigModal.isEnabledForCC(config.getValue());
					if (isCCEnabled) {
						hasAnyCCTypeEnabled = true;
						break;
					}
				}
			}
		}
		return hasAnyCCTypeEnabled;
	}
	
	public boolean hasAnyOfflineCCTypeEnabled() {
		boolean hasAnyOfflineCCTypeEnabled = false;
		// Same scan as hasAnyCCTypeEnabled, but testing bit 64.
		if (!CollectionUtility.isMapNullOrEmpty(ccTypeConfigs)) {
			for (Map.Entry<CCType, Integer> config : ccTypeConfigs.entrySet()) {
				if (config.getValue() != null) {
					boolean isOfflineEnabled = PaymentConfigModal.isEnabledForOfflineCC(config.getValue());
					if (isOfflineEnabled) {
						hasAnyOfflineCCTypeEnabled = true;
						break;
					}
				}
			}
		}
		return hasAnyOfflineCCTypeEnabled;
	}
	
	public boolean isGuaranteeBookingEnabled() {
		return isGuaranteeBookingEnabled;
	}

	/**
	 * Each helper masks one bit and compares it with the mask, so other bits never change the
	 * answer; flag 48, which is 32 plus 16, passes this check and isBankCheckEnabled.
	 */
	public static boolean isAddressRequired(int flag) {
		return (flag & 32) == 32;
	}
	
	public static boolean isAddressRequiredForOfflineCC(int flag) {
		return (flag & 4096) == 4096;
	}
	
	public static boolean isBankCheckEnabled(int flag) {
		return (flag & 16) == 16;
	}
	
	public static boolean isEnabledForCC(int flag) {
		return (flag & 1) == 1;
	}

	public static boolean isEnabledForOfflineCC(int flag) {
		return (flag & 64) == 64;
	}
	
	public static boolean isMotoCVVRequired(int flag) {
		return (flag & 4) == 4;
	}
	
	public static boolean isSSLEnabled(int flag) {
		return (flag & 2) == 2;
	}

	
	public static boolean isShowCreditCardTag(int flag) {
		return (flag & 8) == 8;
	}
	
	public static boolean isTakeOfflineCCAuthCode(int flag) {
		return (flag & 2048) == 2048;
	}
	
	public static boolean isTakeOfflineCCMerchantId(int flag) {
		return (flag & 256) == 256;
	}
	
	public static boolean isTakeOfflineCCName(int flag) {
		return (flag & 1024) == 1024;
	}
	
	public static boolean isTakeOfflineCCTxnId(int flag) {
		return (flag & 512) == 512;
	}
	
	public static boolean isTakeOfflineCardCVV(int flag) {
		return (flag & 128) == 128;
	}
}
