/*
 * Holds card types read from JSON under RazorPay credit, RazorPay debit and offline card keys,
 * with plain getters and setters and no other logic; any list absent from the JSON stays null.
 */
package com.alvovo.travolution.payment.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PaymentMediumSubOption {
	
	// for Razorpay
	@JsonProperty("razorpay_credit_card")
	private List<CCType> razorpayCC;
	@JsonProperty("razorpay_debit_card")
	private List<CCType> razorpayDC;

	//for Offline CC
	@JsonProperty("offline_cc")
	private List<CCType> offlineCC;
	
	public PaymentMediumSubOption() { }

	public List<CCType> getRazorpayCC() {
		return razorpayCC;
	}

	public void setRazorpayCC(List<CCType> razorpayCC) {
		this.razorpayCC = razorpayCC;
	}

	public List<CCType> getRazorpayDC() {
		return razorpayDC;
	}

	public void setRazorpayDC(List<CCType> razorpayDC) {
		this.razorpayDC = razorpayDC;
	}

	public List<CCType> getOfflineCC() {
		return offlineCC;
	}

	public void setOfflineCC(List<CCType> offlineCC) {
		this.offlineCC = offlineCC;
	}
}
