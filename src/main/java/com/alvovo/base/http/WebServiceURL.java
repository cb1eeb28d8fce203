package com.alvovo.base.http;

import android.net.Uri;

import com.alvovo.base.http.AlvovoHttpClient.RequestMethod;

/**
 * Every web-service call of the app, with its path on the company's server and its request
 * method. The URL is built at call time from DOMAIN_NAME, so a change of branch or account takes
 * effect on the next request.
 */
public enum WebServiceURL {
	GET_DOMAIN_NAME("/api/auth/domains"),
	LOGIN("/api/auth/login"),
	LOGOUT("/api/auth/logout"),
	GET_OTP("/api/auth/otp"),
	FORGET_PASSWORD("/api/auth/forget_password"),
	GET_SAML_URLS("/api/auth/saml_urls"),
	GET_SAML_LOGIN_SESSION("/api/auth/saml_session"),

	AIR_SEARCH("/api/air/search"),
	AIR_REPRICE("/api/air/reprice"),
	AIR_BOOK("/api/air/book"),
	AIR_FARE_RULES("/api/air/fare_rules"),
	AIR_FARE_CALENDAR("/api/air/fare_calendar"),
	AIR_VOICE_SEARCH("/api/air/voice_search"),
	HOTEL_SEARCH("/api/hotel/search"),
	HOTEL_DETAILS("/api/hotel/details"),
	HOTEL_REPRICE("/api/hotel/reprice"),
	HOTEL_BOOK("/api/hotel/book"),
	HOTEL_CANCELLATION_POLICY("/api/hotel/cancellation_policy"),
	CAR_SEARCH("/api/car/search"),
	CAR_REPRICE("/api/car/reprice"),
	CAR_BOOK("/api/car/book"),
	CAR_CANCELLATION_POLICY("/api/car/cancellation_policy"),
	BUS_REPRICE("/api/bus/reprice"),
	BUS_BOOK("/api/bus/book"),

	RETRIEVE_CART("/api/cart/retrieve"),
	AMEND_CART("/api/cart/amend"),
	APPROVE_CART("/api/cart/approve"),
	BOOK_APPROVED_CART("/api/cart/book_approved"),
	EMAIL_CART("/api/cart/email"),
	FETCH_APPROVAL_OBJECTS("/api/approval/objects"),
	FETCH_APPROVAL_OBJECT_COUNT("/api/approval/count"),

	CREATE_TRIP("/api/trip/create"),
	LOAD_TRIP("/api/trip/load"),
	MODIFY_TRIP("/api/trip/modify"),
	TRIP_APPROVAL("/api/trip/approval"),
	CANCEL_TRIP("/api/trip/cancel"),
	SEARCH_TRIP("/api/trip/search"),
	SEARCH_TRIP_SQ("/api/trip/search_query"),

	CREATE_EXPENSE("/api/expense/create"),
	ADD_UNTAGGED_EXPENSE("/api/expense/add_untagged"),
	PERFORM_OCR("/api/expense/ocr", RequestMethod.POST_WITH_MULTIPART),
	OCR_RESULT("/api/expense/ocr_result"),

	SEARCH_USER("/api/user/search"),
	GET_USER_PROFILE("/api/user/profile"),
	SEARCH_JOB_CODE("/api/metainfo/job_code"),
	SEARCH_META_INFO_FOR_CUSTOM_CODE("/api/metainfo/custom_code"),
	SEARCH_MAPPED_META_INFO("/api/metainfo/mapped"),

	GET_LOCATION("/api/location/search"),
	SEND_LOCATION("/api/location/send"),
	// Answered in the shape of a places nearby search, so it has that service's path.
	GET_NEARBY("/maps/api/place/nearbysearch/json", RequestMethod.GET),
	WEATHER_CITIES_SUGGESTION("/api/weather/cities");

	/**
	 * Host or host:port of the server in use, without a scheme. Set on branch and account changes.
	 */
	public static String DOMAIN_NAME;

	private String path;
	private RequestMethod requestMethod;

	private WebServiceURL(String path) {
		this(path, RequestMethod.POST);
	}

	private WebServiceURL(String path, RequestMethod requestMethod) {
		this.path = path;
		this.requestMethod = requestMethod;
	}

	public String getPath() {
		return path;
	}

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	/**
	 * A new builder on each call, as callers append segments to it. Null while no domain is set.
	 */
	public Uri.Builder getURLBuilder() {
		String domain = DOMAIN_NAME;
		if (domain == null || domain.trim().length() == 0) {
			return null;
		}
		// The scheme setting: the system property base_url_scheme, else http (the backend stand-in
		// on this machine speaks plain http).
		return new Uri.Builder().scheme(System.getProperty("base_url_scheme", "http"))
				.encodedAuthority(domain.trim()).encodedPath(path);
	}

	/**
	 * The full URL, or "" while no domain is set (a blank URL is not sent).
	 */
	public String getURL() {
		Uri.Builder builder = getURLBuilder();
		return builder == null ? "" : builder.build().toString();
	}
}
