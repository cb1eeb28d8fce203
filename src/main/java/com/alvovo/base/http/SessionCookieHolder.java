package com.alvovo.base.http;

/**
 * Marks the next request as one to send without the session cookies (the SAML login session
 * request sets it). The mark is used up by the request that reads it.
 */
public class SessionCookieHolder {

	private static String data;

	public static synchronized void setData(String value) {
		data = value;
	}

	public static synchronized boolean hasData() {
		return data != null;
	}

	/**
	 * Returns the mark and clears it, so only one request goes out without cookies.
	 */
	public static synchronized String getData() {
		String value = data;
		data = null;
		return value;
	}
}
