/*
 * Holds a payment-options response that Jackson fills from the JSON keys named in the annotations:
 * enabled medium codes, a fee element per enabled medium, a medium-to-sub-option mapping and
 * captions keyed by string. The getters return the parsed values as they are, including null for
 * an absent key.
 */
package com.alvovo.travolution.payment.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class PaymentModal {

    @JsonProperty("PaymentMediumOption")
    private List<String> enabledPayments;

    @JsonProperty("EnabledPaymentMediums")
    private List<PaymentFeeElementModal> enabledPaymentMediums;

    @JsonProperty("PaymentMediumOptionToSubOption")
    private PaymentMediumSubOption paymentMediumSubOption;

    @JsonProperty("paymentMediumCaption")
    private Map<String, String> paymentMediumCaption;

    public List<String> getEnabledPayments() {
        return enabledPayments;
    }

    public List<PaymentFeeElementModal> getEnabledPaymentMediums() {
        return enabledPaymentMediums;
    }

    public PaymentMediumSubOption getPaymentMediumSubOption() {
        return paymentMediumSubOption;
    }

    public Map<String, String> getPaymentMediumCaption() {
        return paymentMediumCaption;
    }

}
