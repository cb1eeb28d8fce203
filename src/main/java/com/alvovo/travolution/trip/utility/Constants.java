/*
 * String keys for the create-trip and trip-details adapters; interface fields are implicitly
 * constant.
 */
package com.alvovo.travolution.trip.utility;

public interface Constants {

	public String TRIP_ADAPTER_CREATE_TRIP = "create_trip_adapter";
	public String TRIP_ADAPTER_TRIP_DETAILS = "trip_details_adapter";

}
