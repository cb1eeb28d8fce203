/*
 * Holds SAML action details read from JSON: login URL, base URL, token and mail domain, with
 * unknown properties ignored.
 */
package com.alvovo.travolution.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SamlActionUrl implements Serializable {

	private static final long serialVersionUID = -7730133165475288889L;

	@JsonProperty("LoginUrl")
	private String loginUrl;
	@JsonProperty("BaseUrl")
	private String baseUrl;
	@JsonProperty("Token")
	private String token;
	/**
	 * Defaults to an empty string, so getMainDomain returns it rather than null when the JSON has
	 * no "MailDomain" key.
	 */
	@JsonProperty("MailDomain")
	private String mailDomain = "";

	public String getToken() {
		return token;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getMainDomain() {
		return mailDomain;
	}

}
