/*
 * Stands in for the company backend's booking state: the searches it answered (by SearchQuerySer
 * token), the carts made from them (by BookingId and CartData token), expense items and OCR
 * uploads, with the fixed booking data of stubs/resources/backend/booking.json (carriers, hotel
 * brands, room types, car types, bus operators, cost centres and job codes). Trips and approvals live in Store. Also the
 * small helpers the booking endpoints share: JSON building, ids, dates and prices.
 */
package com.alvovo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BookingData {

	public static final String DATE = "dd/MM/yyyy";
	public static final String DATE_TIME = "dd/MM/yyyy HH:mm:ss";

	private static final Map<Store, BookingData> BY_STORE = new WeakHashMap<Store, BookingData>();

	/** One answered search: the query in the app's model shape and the options by OptionId. */
	public static class Search {
		public String token;
		public String product;
		public int userId;
		public ObjectNode query;
		public final Map<Integer, ObjectNode> options = new LinkedHashMap<Integer, ObjectNode>();
	}

	public final JsonNode data;
	public final Map<String, Search> searches = Collections.synchronizedMap(new LinkedHashMap<String, Search>());
	/** Carts by BookingId, in the JSON shape of the app's Cart model. */
	public final Map<String, ObjectNode> carts = Collections.synchronizedMap(new LinkedHashMap<String, ObjectNode>());
	/** Passengers of each cart (request shape), once booked or sent for approval. */
	public final Map<String, JsonNode> passengers = Collections.synchronizedMap(new LinkedHashMap<String, JsonNode>());
	/** Expense items by trip id ("0" untagged), as sent. */
	public final Map<String, ArrayNode> expenses = Collections.synchronizedMap(new LinkedHashMap<String, ArrayNode>());
	/** OCR uploads by token. */
	public final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
	/** The trip each session works on (created or loaded last), by session id. */
	public final Map<String, String> activeTrips = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** Last reported position by device id. */
	public final Map<String, ObjectNode> locations = Collections.synchronizedMap(new LinkedHashMap<String, ObjectNode>());
	private final AtomicInteger nextId = new AtomicInteger(1000);

	private BookingData() throws IOException {
		InputStream in = BookingData.class.getResourceAsStream("/backend/booking.json");
		if (in == null) {
			throw new IOException("backend data file missing from the class path: /backend/booking.json");
		}
		try {
			data = Store.MAPPER.readTree(in);
		} finally {
			in.close();
		}
	}

	public static BookingData of(Store store) throws IOException {
		synchronized (BY_STORE) {
			BookingData booking = BY_STORE.get(store);
			if (booking == null) {
				booking = new BookingData();
				BY_STORE.put(store, booking);
			}
			return booking;
		}
	}

	/** The booking policy of the user's company (booking.json CompanyPolicies), a missing node when it has none. */
	public static JsonNode policy(Call call, Store.User user) {
		try {
			return of(call.store).data.path("CompanyPolicies").path(String.valueOf(user.company.id));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The company's cost centres or job codes (booking.json MetaInfos; kind "CostCentres" or "JobCodes"). */
	public static JsonNode metaInfos(Call call, Store.Company company, String kind) {
		try {
			return of(call.store).data.path("MetaInfos").path(String.valueOf(company.id)).path(kind);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int newId() {
		return nextId.incrementAndGet();
	}

	/** An alphanumeric booking id of 12 characters, starting with the given letter. */
	public static String newBookingId(char kind) {
		return kind + Store.newToken(11);
	}

	public Search newSearch(String product, Store.User user, ObjectNode query) {
		Search search = new Search();
		search.token = "SQ" + Store.newToken(22);
		search.product = product;
		search.userId = user.id;
		search.query = query;
		query.put("SearchQueryId", search.token);
		searches.put(search.token, search);
		return search;
	}

	public ObjectNode cartByToken(String token) {
		if (token != null) {
			synchronized (carts) {
				for (ObjectNode cart : carts.values()) {
					if (token.equals(cart.path("CartData").asText())) {
						return cart;
					}
				}
			}
		}
		return null;
	}

	/** The cart of a request: by CartBookingId (or BookingId), else by its CartData token. */
	public ObjectNode cartOf(Call call) throws IOException {
		String id = call.text("CartBookingId");
		ObjectNode cart = carts.get(id != null ? id : String.valueOf(call.text("BookingId")));
		return cart != null ? cart : cartByToken(call.text("CartData"));
	}

	// ---- JSON, dates and prices ----

	public static ObjectNode obj() {
		return Call.NODES.objectNode();
	}

	public static ArrayNode arr() {
		return Call.NODES.arrayNode();
	}

	public static String format(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
	}

	/** A date in dd/MM/yyyy (a time after it is ignored); null when missing or not a date. */
	public static Calendar parseDate(String text) {
		if (text == null || text.trim().length() < 8) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
			format.setLenient(false);
			Date date = format.parse(text.trim().substring(0, Math.min(10, text.trim().length())));
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/** A date and time in dd/MM/yyyy HH:mm:ss; null when missing or not one. */
	public static Calendar parseDateTime(String text) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(DATE_TIME, Locale.US).parse(text));
			return calendar;
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	public static Calendar today() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static String now() {
		return format(Calendar.getInstance(), DATE_TIME);
	}

	/** True for "Y", "true" or true. */
	public static boolean yes(JsonNode node) {
		return node != null && (node.asBoolean() || "Y".equalsIgnoreCase(node.asText()));
	}

	/** Price details in the shape of the app's price data, for an item type, from base and tax. */
	public static ObjectNode price(String itemType, int base, int tax) {
		ObjectNode price = obj();
		price.put("ItemType", itemType);
		price.put("BasePrice", base);
		price.put("TotalTax", tax);
		price.put("GST", tax);
		price.put("TotalPrice", base + tax);
		return price;
	}

	/** Sums the price details of several nodes into one of the given item type. */
	public static ObjectNode sumPrices(String itemType, List<JsonNode> prices) {
		int base = 0;
		int tax = 0;
		for (JsonNode price : prices) {
			base += price.path("BasePrice").asInt();
			tax += price.path("TotalTax").asInt();
		}
		return price(itemType, base, tax);
	}

	/** The User shape of a user, as carts and trips show it. */
	public static ObjectNode userNode(Store.User user) {
		ObjectNode node = obj();
		if (user != null) {
			node.put("Id", user.id);
			node.put("Name", user.name);
			node.put("Email", user.email);
			node.put("ContactNo", user.contactNo);
		}
		return node;
	}

	/** The place with this airport or city code (an airport first), null when unknown. */
	public static Store.Place place(Store store, String code) {
		if (code != null) {
			for (Store.Place airport : store.airports) {
				if (airport.code.equalsIgnoreCase(code.trim())) {
					return airport;
				}
			}
			for (Store.City city : store.cities) {
				if (city.code.equalsIgnoreCase(code.trim())) {
					for (Store.Place airport : store.airports) {
						if (airport.city == city) {
							return airport;
						}
					}
					return city;
				}
			}
		}
		return null;
	}

	public static Store.City cityById(Store store, int id) {
		for (Store.City city : store.cities) {
			if (city.id == id) {
				return city;
			}
		}
		for (Store.Place airport : store.airports) {
			if (airport.id == id) {
				return airport.city;
			}
		}
		return null;
	}

	/** The Location shape of a place, as the app's Location model reads it. */
	public static ObjectNode location(Store store, Store.Place place, String homeCountry) {
		ObjectNode location = obj();
		location.put("Type", place.type);
		location.put("Id", place.id);
		location.put("Code", place.code);
		location.put("Name", place.name);
		location.put("City", place.city.name);
		location.put("State", place.city.state);
		location.put("CountryCode", place.city.countryCode);
		location.put("Comment", store.countries.get(place.city.countryCode));
		location.put("IsDomestic", place.city.countryCode.equals(homeCountry));
		return location;
	}

	/** Ids of the stored options of a search, for the id lists the air results carry. */
	public static ArrayNode ids(List<Integer> ids) {
		ArrayNode array = arr();
		for (Integer id : ids) {
			array.add(id);
		}
		return array;
	}

	public static List<JsonNode> list(JsonNode array) {
		List<JsonNode> list = new ArrayList<JsonNode>();
		if (array != null) {
			for (JsonNode node : array) {
				list.add(node);
			}
		}
		return list;
	}
}
