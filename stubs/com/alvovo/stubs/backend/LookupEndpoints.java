/*
 * Stands in for the company backend's look-ups: GET_LOCATION (airports and cities, or countries, by prefix, or
 * the user's trips by name prefix) and WEATHER_CITIES_SUGGESTION (cities by prefix), over the
 * places in stubs/resources/backend/places.json and the stored trips.
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LookupEndpoints {

	private static final int MAX_RESULTS = 20;

	public static void register(BackendServer server) {
		server.on(WebServiceURL.GET_LOCATION, false, LookupEndpoints::getLocation);
		server.on(WebServiceURL.WEATHER_CITIES_SUGGESTION, false, LookupEndpoints::weatherCities);
	}

	/**
	 * D{LocationType, Prefix, TravelType} gives Data.Locations; D{TripNamePrefix} gives Data.Trips
	 * of the signed-in user.
	 */
	static Object getLocation(Call call) throws Exception {
		if (call.data().has("TripNamePrefix")) {
			return tripsByName(call);
		}
		String prefix = call.text("Prefix");
		if (prefix == null) {
			return Call.failed("Enter the first letters of a place.");
		}
		String type = call.text("LocationType");
		// Domestic searches keep to the user's country (the first company's without a session).
		String homeCountry = call.user() != null ? call.user().company.country : call.store.companies.values().iterator().next().country;
		boolean domesticOnly = "D".equalsIgnoreCase(call.text("TravelType"));
		if ("10".equals(type)) {
			return Call.success(Call.NODES.objectNode().set("Locations", countries(call, prefix, homeCountry)));
		}
		List<Store.Place> candidates = new ArrayList<Store.Place>();
		if (type == null || "100".equals(type)) {
			candidates.addAll(call.store.airports);
		}
		if (type == null || !"100".equals(type)) {
			candidates.addAll(call.store.cities);
		}
		ArrayNode locations = Call.NODES.arrayNode();
		for (Store.Place place : candidates) {
			Store.City city = place.city;
			if (locations.size() < MAX_RESULTS && matches(prefix, place.code, place.name, city.name)
					&& (!domesticOnly || homeCountry.equals(city.countryCode))) {
				ObjectNode location = locations.addObject();
				String comment = place.type == 100 ? "" : call.store.countries.get(city.countryCode);
				// FullName marks the place as looked up (Location.setFullName); the fields after it keep their values.
				location.put("FullName", String.join("|", place.name, city.name, city.state, city.countryCode, comment));
				location.put("Type", place.type);
				location.put("Id", place.id);
				location.put("Code", place.code);
				location.put("Name", place.name);
				location.put("City", city.name);
				location.put("State", city.state);
				location.put("CountryCode", city.countryCode);
				// An airport's row shows its name as its comment: Location.getComment puts the Name
				// before the Comment, which adds to it (e.g. a terminal); the country is on the city line.
				location.put("Comment", comment);
				location.put("IsDomestic", homeCountry.equals(city.countryCode));
			}
		}
		ObjectNode data = Call.NODES.objectNode();
		data.set("Locations", locations);
		return Call.success(data);
	}

	/**
	 * Countries (LocationType 10, the nationality picker) of places.json whose name or code starts
	 * with the prefix: Id is the country's place in that list, Code and CountryCode its ISO code.
	 */
	static ArrayNode countries(Call call, String prefix, String homeCountry) {
		ArrayNode countries = Call.NODES.arrayNode();
		int id = 0;
		for (Map.Entry<String, String> country : call.store.countries.entrySet()) {
			id++;
			if (countries.size() < MAX_RESULTS && matches(prefix, country.getKey(), country.getValue())) {
				ObjectNode location = countries.addObject();
				location.put("FullName", country.getValue() + "|||" + country.getKey());
				location.put("Type", 10);
				location.put("Id", id);
				location.put("Code", country.getKey());
				location.put("Name", country.getValue());
				location.put("CountryCode", country.getKey());
				location.put("IsDomestic", homeCountry.equals(country.getKey()));
			}
		}
		return countries;
	}

	private static Object tripsByName(Call call) throws Exception {
		if (call.user() == null) {
			return Call.unknownSession();
		}
		String prefix = call.text("TripNamePrefix");
		ArrayNode trips = Call.NODES.arrayNode();
		for (ObjectNode trip : call.store.tripsVisibleTo(call.user())) {
			if (prefix == null || matches(prefix, trip.path("TripName").asText())) {
				ObjectNode found = trips.addObject();
				found.put("TripBookingId", trip.path("BookingId").asText());
				found.put("TripName", trip.path("TripName").asText());
			}
		}
		ObjectNode data = Call.NODES.objectNode();
		data.set("Trips", trips);
		return Call.success(data);
	}

	/** D{search_seq}: cities whose name or code starts with the text. */
	static Object weatherCities(Call call) throws Exception {
		String prefix = call.text("search_seq");
		if (prefix == null) {
			return Call.failed("Enter the first letters of a city.");
		}
		ArrayNode cities = Call.NODES.arrayNode();
		for (Store.City city : call.store.cities) {
			if (cities.size() < MAX_RESULTS && matches(prefix, city.code, city.name)) {
				ObjectNode location = cities.addObject();
				location.put("CityId", String.valueOf(city.id));
				location.put("CityName", city.name);
				location.put("CountryCode", city.countryCode);
				location.put("Lattitude", String.valueOf(city.lat));
				location.put("Longitude", String.valueOf(city.lon));
			}
		}
		ObjectNode data = Call.NODES.objectNode();
		data.set("Location", cities);
		return Call.success(data);
	}

	/** True when one of the texts, or one of their words, starts with the prefix (any case). */
	static boolean matches(String prefix, String... texts) {
		String p = prefix.trim().toLowerCase();
		for (String text : texts) {
			if (text != null) {
				String t = text.toLowerCase();
				if (t.startsWith(p)) {
					return true;
				}
				for (String word : t.split("[\\s,()-]+")) {
					if (word.startsWith(p)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
