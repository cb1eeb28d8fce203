/*
 * Stands in for the company backend's search services: AIR_SEARCH and HOTEL_SEARCH (options made
 * from the query: flights of the carriers in booking.json with times, durations from the airports'
 * coordinates and prices from distance, class, date and passengers; hotels of the brands in
 * booking.json in the asked city with room rates per night x nights x rooms), HOTEL_DETAILS,
 * AIR_FARE_RULES, HOTEL/CAR_CANCELLATION_POLICY, AIR_FARE_CALENDAR and AIR_VOICE_SEARCH; and the
 * car and bus options of their web pages (car types and bus operators of booking.json, prices from
 * the road distance). Each answered search is kept under its SearchQuerySer token for the calls
 * that follow.
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.alvovo.stubs.backend.BookingData.DATE;
import static com.alvovo.stubs.backend.BookingData.DATE_TIME;
import static com.alvovo.stubs.backend.BookingData.arr;
import static com.alvovo.stubs.backend.BookingData.format;
import static com.alvovo.stubs.backend.BookingData.obj;

public class SearchEndpoints {

	/** Bad input: the endpoint answers Status "Failed" with this message. */
	public static class Invalid extends RuntimeException {
		public Invalid(String message) {
			super(message);
		}
	}

	/** Wraps an endpoint so that Invalid becomes a "Failed" answer. */
	public static Endpoint guard(final Endpoint endpoint) {
		return call -> {
			try {
				return endpoint.handle(call);
			} catch (Invalid e) {
				return Call.failed(e.getMessage());
			}
		};
	}

	public static void register(BackendServer server) {
		server.on(WebServiceURL.AIR_SEARCH, true, guard(SearchEndpoints::airSearch));
		server.on(WebServiceURL.HOTEL_SEARCH, true, guard(SearchEndpoints::hotelSearch));
		server.on(WebServiceURL.HOTEL_DETAILS, true, guard(SearchEndpoints::hotelDetails));
		server.on(WebServiceURL.AIR_FARE_RULES, true, guard(SearchEndpoints::policyRules));
		server.on(WebServiceURL.HOTEL_CANCELLATION_POLICY, true, guard(SearchEndpoints::policyRules));
		server.on(WebServiceURL.CAR_CANCELLATION_POLICY, true, guard(SearchEndpoints::policyRules));
		server.on(WebServiceURL.AIR_FARE_CALENDAR, true, guard(SearchEndpoints::fareCalendar));
		server.on(WebServiceURL.AIR_VOICE_SEARCH, false, SearchEndpoints::voiceSearch);
	}

	static void check(boolean ok, String message) {
		if (!ok) {
			throw new Invalid(message);
		}
	}

	// ---- air ----

	/** D = AirSearchQuery.toJson(), or {SearchFormData} / {TripSearchQuerySerial} of a stored search. */
	static Object airSearch(Call call) throws Exception {
		BookingData booking = BookingData.of(call.store);
		BookingData.Search search = storedOrNew(call, "A");
		ObjectNode data = obj();
		data.put("ProductType", "A");
		data.put("RefTripQueryId", search.query.path("RefTripQueryId").asInt());
		data.put("SearchQuerySer", search.token);
		data.put("isShowToolbarOnSearchResult", true);
		data.put("IsShowMissedSaving", markMissedSavings(call, search));
		data.put("IsShowFilter", true);
		data.set("MissedSavingReasons", booking.data.path("MissedSavingReasons"));
		data.set("SearchQuery", search.query);
		ArrayNode results = data.putArray("SearchResult");
		results.addAll(search.options.values());
		return Call.success(data);
	}

	/** The company's missed-saving window in hours (booking.json CompanyPolicies), 0 when its policy asks none. */
	static int missedSavingHours(Call call) throws Exception {
		return BookingData.of(call.store).data.path("CompanyPolicies").path(String.valueOf(call.user().company.id)).path("MissedSavingWindowHours").asInt();
	}

	/**
	 * Where the company's policy asks, gives each flight option the cheapest option of the same
	 * way leaving within the policy's window of it (MissedSavingOptionId0), when that one is
	 * cheaper; true when the policy asks.
	 */
	static boolean markMissedSavings(Call call, BookingData.Search search) throws Exception {
		int hours = missedSavingHours(call);
		for (ObjectNode option : search.options.values()) {
			ObjectNode cheapest = option;
			Calendar leaves = BookingData.parseDateTime(option.path("OptionSegmentsInfo").path(0).path("DepartureTime").asText());
			for (ObjectNode other : search.options.values()) {
				Calendar otherLeaves = BookingData.parseDateTime(other.path("OptionSegmentsInfo").path(0).path("DepartureTime").asText());
				if (hours > 0 && other.path("SearchSegmentId").asInt() == option.path("SearchSegmentId").asInt()
						&& Math.abs(otherLeaves.getTimeInMillis() - leaves.getTimeInMillis()) <= hours * 3600000L
						&& other.path("PriceDetails").path("TotalPrice").asInt() < cheapest.path("PriceDetails").path("TotalPrice").asInt()) {
					cheapest = other;
				}
			}
			option.put("MissedSavingOptionId0", cheapest == option ? 0 : cheapest.path("OptionId").asInt());
		}
		return hours > 0;
	}

	/** The search named by SearchFormData or TripSearchQuerySerial, else a new one from the query. */
	static BookingData.Search storedOrNew(Call call, String product) throws Exception {
		BookingData booking = BookingData.of(call.store);
		String token = call.text("SearchFormData") != null ? call.text("SearchFormData") : call.text("TripSearchQuerySerial");
		if (token != null) {
			BookingData.Search search = booking.searches.get(token);
			check(search != null && search.product.equals(product), "This search has expired. Please search again.");
			return search;
		}
		return newSearch(call, call.data(), product);
	}

	/** Makes and stores a search with its options from a query in the app's request shape. */
	static BookingData.Search newSearch(Call call, JsonNode raw, String product) throws Exception {
		if ("A".equals(product)) {
			return airOptions(call, airQuery(call, raw));
		}
		check("H".equals(product), "Searches of this product are made on its web page.");
		return hotelOptions(call, hotelQuery(call, raw));
	}

	/** The AirSearchQuery model shape of a request's AirSearchQuery.toJson(); Invalid on bad input. */
	static ObjectNode airQuery(Call call, JsonNode raw) throws Exception {
		String home = call.user().company.country;
		String journey = raw.path("JourneyType").asText("O").toUpperCase(Locale.US);
		check(journey.matches("[ORM]"), "Choose one-way, return or multi-city.");
		List<JsonNode> legs = BookingData.list(raw.path("AirOriginDestinations"));
		if (raw.path("AirOriginDestinations").isObject()) {
			legs.add(raw.path("AirOriginDestinations"));
		}
		check(legs.size() > 0, "Choose where you fly from and to.");
		check(!"O".equals(journey) || legs.size() == 1, "A one-way search has one flight.");
		check(!"R".equals(journey) || legs.size() == 2, "A return search needs the onward and the return date.");
		check(!"M".equals(journey) || (legs.size() >= 2 && legs.size() <= 4), "A multi-city search has 2 to 4 flights.");
		JsonNode pax = raw.path("AirPassengerQuantities");
		int adults = pax.path("NumAdults").asInt(1);
		int children = pax.path("NumChildren").asInt(0);
		int infants = pax.path("NumInfants").asInt(0);
		check(adults >= 1 && adults + children <= 9, "Between 1 and 9 adults and children may travel on one booking.");
		check(infants <= adults, "Each infant needs an adult to travel with.");
		ObjectNode query = obj();
		query.put("ProductQueryType", "A");
		query.put("JourneyType", journey);
		query.put("NumAdults", adults);
		query.put("NumChildren", children);
		query.put("NumInfants", infants);
		JsonNode prefs = raw.path("AirSearchPreferences");
		if (prefs.hasNonNull("Carrier") && !"ANY".equalsIgnoreCase(prefs.path("Carrier").asText())) {
			query.put("Carrier", prefs.path("Carrier").asText());
		}
		if (prefs.hasNonNull("BookingClass")) {
			query.put("BookingClass", prefs.path("BookingClass").asText());
		}
		boolean international = false;
		Calendar previous = BookingData.today();
		ArrayNode segments = query.putArray("Segments");
		for (int i = 0; i < legs.size(); i++) {
			JsonNode leg = legs.get(i);
			Store.Place from = BookingData.place(call.store, leg.path("DepartureAirport").asText(null));
			Store.Place to = BookingData.place(call.store, leg.path("ArrivalAirport").asText(null));
			check(from != null, "Unknown departure airport: " + leg.path("DepartureAirport").asText());
			check(to != null, "Unknown arrival airport: " + leg.path("ArrivalAirport").asText());
			check(from.city != to.city, "The departure and arrival cities must differ.");
			Calendar date = BookingData.parseDate(leg.path("DepartureDate").asText(null));
			check(date != null, "Choose a departure date for " + from.code + " - " + to.code + ".");
			check(!date.before(previous), i == 0 ? "The departure date has passed." : "Each flight must leave on or after the one before.");
			previous = date;
			international |= !home.equals(from.city.countryCode) || !home.equals(to.city.countryCode);
			ObjectNode segment = segments.addObject();
			segment.set("DepartureAirport", BookingData.location(call.store, from, home));
			segment.set("ArrivalAirport", BookingData.location(call.store, to, home));
			segment.put("DepDate", format(date, DATE_TIME));
			segment.put("DepTime", leg.path("DepartureTime").asText("ANY"));
			segment.put("IsReturn", "R".equals(journey) && i == 1);
		}
		String travelType = raw.path("TravelType").asText("A").toUpperCase(Locale.US);
		check(!"D".equals(travelType) || !international, "This route leaves " + call.store.countries.get(home) + ": search it as an international trip.");
		query.put("TravelType", international ? "I" : "D");
		query.put("BillingEntityId", 0);
		query.put("IsPersonalBooking", BookingData.yes(raw.get("IsPersonalBooking")) || forPersonalTrip(call, raw));
		query.put("IsGuest", false);
		if (raw.path("RefTripQueryId").asInt() > 0) {
			query.put("RefTripQueryId", raw.path("RefTripQueryId").asInt());
		}
		return query;
	}

	/**
	 * True for a search made for a personal trip: the trip of its RefTripQueryId, else the trip of
	 * the request's TripId, else the session's active trip (the app's air search always sends "N").
	 */
	static boolean forPersonalTrip(Call call, JsonNode raw) throws Exception {
		String tripId = call.text("TripId");
		ObjectNode trip = tripId != null && tripId.matches("\\d+") ? TripEndpoints.tripById(call.store, Integer.parseInt(tripId))
				: call.store.trips.get(String.valueOf(BookingData.of(call.store).activeTrips.get(call.session.id)));
		synchronized (call.store.trips) {
			for (ObjectNode each : call.store.trips.values()) {
				trip = TripEndpoints.query(each, raw.path("RefTripQueryId").asInt(-1)) != null ? each : trip;
			}
		}
		return trip != null && trip.path("IsPersonal").asBoolean();
	}

	/** One flight: its legs (one, or two via a hub) and its adult fare. */
	static class Flight {
		JsonNode carrier;
		final List<ObjectNode> legs = new ArrayList<ObjectNode>();
		int minutes;
		int adultBase;
		boolean refundable;
	}

	static BookingData.Search airOptions(Call call, ObjectNode query) throws Exception {
		BookingData booking = BookingData.of(call.store);
		BookingData.Search search = booking.newSearch("A", call.user(), query);
		boolean international = "I".equals(query.path("TravelType").asText());
		String cabin = query.path("BookingClass").asText("G");
		String wanted = query.path("Carrier").asText(null);
		List<JsonNode> carriers = new ArrayList<JsonNode>();
		for (JsonNode carrier : booking.data.path("Carriers")) {
			if (carrier.path(international ? "International" : "Domestic").asBoolean()
					&& (wanted == null || wanted.equalsIgnoreCase(carrier.path("Code").asText()))
					&& reasonableHub(call, carrier, query.path("Segments"))) {
				carriers.add(carrier);
			}
		}
		check(!carriers.isEmpty(), wanted == null ? "No flights on this route." : "No flights of " + wanted + " on this route.");
		// Domestic round trips list each way apart ("O"/"R"), domestic multi-city trips each leg ("M")
		// and then whole trips ("I"); other journeys combine all segments per option ("I").
		List<List<Flight>> perSegment = new ArrayList<List<Flight>>();
		JsonNode segments = query.path("Segments");
		for (int s = 0; s < segments.size(); s++) {
			perSegment.add(flights(call, segments.get(s), s, carriers, cabin, international));
		}
		boolean separate = !international && "R".equals(query.path("JourneyType").asText());
		boolean multi = !international && "M".equals(query.path("JourneyType").asText());
		int adults = query.path("NumAdults").asInt();
		int children = query.path("NumChildren").asInt();
		int infants = query.path("NumInfants").asInt();
		List<Integer> returnIds = new ArrayList<Integer>();
		List<ObjectNode> onward = new ArrayList<ObjectNode>();
		int count = perSegment.get(0).size();
		for (int s = 0; s < (separate ? segments.size() : multi ? segments.size() + 1 : 1); s++) {
			boolean perLeg = separate || (multi && s < segments.size());
			for (int k = 0; k < count; k++) {
				List<Flight> flights = new ArrayList<Flight>();
				if (perLeg) {
					flights.add(perSegment.get(s).get(k));
				} else {
					for (List<Flight> segmentFlights : perSegment) {
						flights.add(segmentFlights.get(k));
					}
				}
				ObjectNode regular = null;
				for (int group = 0; group < 2; group++) {
					// group 0: the published fare; group 1: the company's corporate fare, cheaper and refundable.
					if (group == 1 && flights.get(0).carrier.path("Factor").asDouble() < 1.0) {
						continue;
					}
					int base = 0;
					int tax = 0;
					int minutes = 0;
					boolean refundable = group == 1;
					ArrayNode items = arr();
					for (Flight flight : flights) {
						int adultBase = group == 1 ? flight.adultBase * 92 / 100 : flight.adultBase;
						int paxBase = adults * adultBase + children * adultBase * 3 / 4 + infants * adultBase / 10;
						base += paxBase;
						tax += paxBase * 12 / 100 + (adults + children) * 450;
						minutes += flight.minutes;
						refundable |= flight.refundable;
						for (ObjectNode leg : flight.legs) {
							items.add(leg.deepCopy());
						}
					}
					if ("R".equals(cabin) && !refundable) {
						continue;
					}
					ObjectNode option = obj();
					int optionId = booking.newId();
					option.put("ItemType", "A");
					option.put("OptionId", optionId);
					option.put("IsOutOfPolicy", call.user().approverId != 0
							&& call.user().approvalLimit.intValue() < base + tax);
					option.put("IsPrivateFare", group == 1);
					option.put("IsAgencyFare", false);
					option.put("IsSaleFare", false);
					option.put("DisplayName", flights.get(0).carrier.path("Name").asText());
					option.put("MissedSavingOptionId0", 0);
					option.put("MissedSavingOptionId1", 0);
					option.put("MissedSavingOptionId2", 0);
					option.put("IsBlockOption", false);
					option.set("PriceDetails", BookingData.price("A", base, tax));
					option.put("SearchSegmentId", perLeg ? s : 0);
					option.put("DisplayGroup", String.valueOf(group));
					option.put("ResultType", separate ? (s == 0 ? "O" : "R") : perLeg ? "M" : "I");
					option.put("JourneyTime", minutes);
					option.put("ReturnFareOptId", 0);
					option.put("IsNoBaggageFare", false);
					option.put("IsRefundable", refundable);
					option.putArray("CorporateOptionIds");
					option.putArray("EnabledReturnOptionIds");
					option.putArray("RegularOptionIds");
					option.putArray("SpecialReturnOptionIds");
					option.set("OptionSegmentsInfo", items);
					if (group == 0) {
						regular = option;
					} else if (regular != null) {
						// The published fare of the same flights.
						option.withArray("RegularOptionIds").add(regular.path("OptionId").asInt());
						regular.withArray("CorporateOptionIds").add(optionId);
					}
					search.options.put(optionId, option);
					if (separate && s == 1) {
						returnIds.add(optionId);
					} else {
						onward.add(option);
					}
				}
			}
		}
		if (separate) {
			for (ObjectNode option : onward) {
				option.set("EnabledReturnOptionIds", BookingData.ids(returnIds));
			}
		}
		return search;
	}

	/** True when the carrier flies each segment direct, or via its hub at most 40% longer. */
	static boolean reasonableHub(Call call, JsonNode carrier, JsonNode segments) {
		Store.Place hub = BookingData.place(call.store, carrier.path("Hub").asText(null));
		for (JsonNode segment : segments) {
			Store.Place from = BookingData.place(call.store, segment.path("DepartureAirport").path("Code").asText());
			Store.Place to = BookingData.place(call.store, segment.path("ArrivalAirport").path("Code").asText());
			if (hub != null && hub.city != from.city && hub.city != to.city && Store.distanceKm(from.lat, from.lon, hub.lat, hub.lon)
					+ Store.distanceKm(hub.lat, hub.lon, to.lat, to.lon) > 1.4 * Store.distanceKm(from.lat, from.lon, to.lat, to.lon)) {
				return false;
			}
		}
		return true;
	}

	/** Flights of the carriers on one segment, spread over the day. */
	static List<Flight> flights(Call call, JsonNode segment, int segmentId, List<JsonNode> carriers, String cabin, boolean international) throws Exception {
		Store.Place from = BookingData.place(call.store, segment.path("DepartureAirport").path("Code").asText());
		Store.Place to = BookingData.place(call.store, segment.path("ArrivalAirport").path("Code").asText());
		Calendar date = BookingData.parseDate(segment.path("DepDate").asText());
		int perCarrier = international ? 2 : 3;
		int total = carriers.size() * perCarrier;
		List<Flight> flights = new ArrayList<Flight>();
		for (int k = 0; k < total; k++) {
			JsonNode carrier = carriers.get(k % carriers.size());
			Flight flight = new Flight();
			flight.carrier = carrier;
			// A stop on every third domestic flight, and abroad when neither end is the carrier's hub.
			Store.Place via = null;
			String hub = carrier.path("Hub").asText(null);
			if (international && hub != null && !hub.equals(from.code) && !hub.equals(to.code)) {
				via = BookingData.place(call.store, hub);
			} else if (!international && k % 3 == 2) {
				// The home airport off the route that adds the least distance.
				double best = Double.MAX_VALUE;
				for (Store.Place candidate : call.store.airports) {
					double detour = Store.distanceKm(from.lat, from.lon, candidate.lat, candidate.lon)
							+ Store.distanceKm(candidate.lat, candidate.lon, to.lat, to.lon);
					if (candidate.city != from.city && candidate.city != to.city
							&& candidate.city.countryCode.equals(from.city.countryCode) && detour < best) {
						best = detour;
						via = candidate;
					}
				}
			}
			Calendar departure = (Calendar) date.clone();
			departure.add(Calendar.MINUTE, 6 * 60 + k * (16 * 60 / total) / 5 * 5);
			Store.Place[] stops = via == null ? new Store.Place[] {from, to} : new Store.Place[] {from, via, to};
			double distance = 0;
			int flightNumber = 100 + Math.abs((carrier.path("Code").asText() + from.code + to.code + k).hashCode()) % 8800;
			for (int leg = 0; leg + 1 < stops.length; leg++) {
				double km = Store.distanceKm(stops[leg].lat, stops[leg].lon, stops[leg + 1].lat, stops[leg + 1].lon);
				distance += km;
				int minutes = (int) Math.round((35 + km / 780 * 60) / 5) * 5;
				Calendar arrival = (Calendar) departure.clone();
				arrival.add(Calendar.MINUTE, minutes);
				flight.legs.add(leg(call, carrier, segmentId, leg, stops[leg], stops[leg + 1], departure, arrival, minutes,
						String.valueOf(flightNumber + leg), cabin, km > 4000, stops.length - 2));
				flight.minutes += minutes;
				if (leg + 2 < stops.length) {
					flight.minutes += 80;
					departure = (Calendar) arrival.clone();
					departure.add(Calendar.MINUTE, 80);
				}
			}
			long daysAhead = (date.getTimeInMillis() - BookingData.today().getTimeInMillis()) / 86400000L;
			double dateFactor = daysAhead < 7 ? 1.4 : daysAhead < 21 ? 1.15 : 1.0;
			// Weekend days cost more, and each route and day varies a little.
			int weekday = date.get(Calendar.DAY_OF_WEEK);
			dateFactor *= (weekday == Calendar.FRIDAY || weekday == Calendar.SUNDAY ? 1.12 : 1.0)
					* (1 + ((date.get(Calendar.DAY_OF_YEAR) * 7 + from.id * 3 + to.id) % 9 - 4) / 100.0);
			double classFactor = "F".equals(cabin) ? 4.0 : "B".equals(cabin) ? 2.6 : "W".equals(cabin) ? 1.5 : 1.0;
			flight.adultBase = (int) Math.round((1200 + distance * 3.1) * carrier.path("Factor").asDouble(1) * classFactor
					* dateFactor * (via == null ? 1.0 : 0.88) / 10) * 10;
			flight.refundable = k % 2 == 0 || !"G".equals(cabin) && !"A".equals(cabin);
			flights.add(flight);
		}
		return flights;
	}

	static ObjectNode leg(Call call, JsonNode carrier, int segmentId, int legIndex, Store.Place from, Store.Place to,
			Calendar departure, Calendar arrival, int minutes, String flightNumber, String cabin, boolean longHaul, int stops) {
		String home = call.user().company.country;
		String code = carrier.path("Code").asText();
		ObjectNode item = obj();
		item.put("ItemType", "A");
		item.put("SearchSegmentId", segmentId);
		item.put("LegIndex", legIndex);
		item.put("DepartureTime", format(departure, DATE_TIME));
		item.set("DepartureLocation", BookingData.location(call.store, from, home));
		item.put("DepartureTerminal", String.valueOf(1 + Math.abs(from.code.hashCode()) % 3));
		item.put("ArrivalTime", format(arrival, DATE_TIME));
		item.set("ArrivalLocation", BookingData.location(call.store, to, home));
		item.put("ArrivalTerminal", String.valueOf(1 + Math.abs(to.code.hashCode()) % 3));
		ObjectNode carrierNode = item.putObject("Carrier");
		carrierNode.put("Code", code);
		carrierNode.put("Name", carrier.path("Name").asText());
		item.put("CarrierCode", code);
		item.put("JourneyTime", minutes);
		item.put("FlightNumber", flightNumber);
		item.put("EquipmentName", longHaul && carrier.has("LongHaul") ? carrier.path("LongHaul").asText() : carrier.path("Equipment").asText(carrier.path("LongHaul").asText()));
		item.put("StopOverCount", stops);
		String bookingClass = "F".equals(cabin) ? "F" : "B".equals(cabin) ? "J" : "W".equals(cabin) ? "W" : "Y";
		item.put("BookingClass", bookingClass);
		item.put("FareBasis", bookingClass + "OW" + code);
		item.put("CabinClass", "F".equals(cabin) ? "F" : "B".equals(cabin) ? "B" : "W".equals(cabin) ? "W" : "E");
		item.put("CabinClassString", "F".equals(cabin) ? "First" : "B".equals(cabin) ? "Business" : "W".equals(cabin) ? "Premium Economy" : "Economy");
		item.put("TicketType", "E");
		item.put("OperatingAirline", code);
		item.put("MarketingAirline", code);
		item.put("ValidatingAirline", code);
		return item;
	}

	// ---- hotel ----

	/** The HotelSearchQuery model shape of a request's HotelSearchQuery.toJson(). */
	static ObjectNode hotelQuery(Call call, JsonNode raw) throws Exception {
		String home = call.user().company.country;
		JsonNode info = raw.path("HotelSearchInfo");
		Store.City city = BookingData.cityById(call.store, info.path("CityLocationId").asInt());
		check(city != null, "Choose the city of your stay.");
		Calendar checkIn = BookingData.parseDate(info.path("CheckInDate").asText(null));
		Calendar checkOut = BookingData.parseDate(info.path("CheckOutDate").asText(null));
		check(checkIn != null && checkOut != null, "Choose the check-in and check-out dates.");
		check(!checkIn.before(BookingData.today()), "The check-in date has passed.");
		long nights = (checkOut.getTimeInMillis() - checkIn.getTimeInMillis() + 3600000L) / 86400000L;
		check(nights >= 1, "Check-out must be after check-in.");
		check(nights <= 30, "A stay can be booked for up to 30 nights.");
		List<JsonNode> rooms = BookingData.list(raw.path("HotelRoomQuantities"));
		check(rooms.size() >= 1 && rooms.size() <= 4, "Book 1 to 4 rooms.");
		ObjectNode query = obj();
		query.put("ProductQueryType", "H");
		query.put("TravelType", home.equals(city.countryCode) ? "D" : "I");
		query.set("City", BookingData.location(call.store, city, home));
		query.put("CheckInDate", format(checkIn, DATE_TIME));
		query.put("CheckOutDate", format(checkOut, DATE_TIME));
		ArrayNode roomInfo = query.putArray("RoomInfo");
		for (JsonNode room : rooms) {
			check(room.path("NumAdults").asInt() >= 1 && room.path("NumAdults").asInt() <= 4, "Each room takes 1 to 4 adults.");
			ObjectNode r = roomInfo.addObject();
			r.put("NumAdults", room.path("NumAdults").asInt());
			r.put("NumChildren", room.path("NumChildren").asInt());
			ArrayNode ages = r.putArray("ChildrenAge");
			for (JsonNode age : room.path("ChildrenAge")) {
				check(age.asInt() >= 0 && age.asInt() <= 12, "Children are up to 12 years old.");
				ages.add(age.asInt());
			}
		}
		String nationality = info.path("Nationality").asText(home);
		ObjectNode nation = query.putObject("Nationality");
		nation.put("Type", 10);
		nation.put("Code", nationality);
		nation.put("Name", call.store.countries.get(nationality));
		nation.put("CountryCode", nationality);
		String name = raw.path("HotelSearchPreferences").path("HotelName").asText(null);
		if (name != null && name.trim().length() > 0) {
			query.put("HotelName", name.trim());
		}
		query.put("BillingEntityId", 0);
		query.put("IsPersonalBooking", BookingData.yes(raw.get("IsPersonalBooking")) || forPersonalTrip(call, raw));
		if (raw.path("RefTripQueryId").asInt() > 0) {
			query.put("RefTripQueryId", raw.path("RefTripQueryId").asInt());
		}
		return query;
	}

	static BookingData.Search hotelOptions(Call call, ObjectNode query) throws Exception {
		BookingData booking = BookingData.of(call.store);
		BookingData.Search search = booking.newSearch("H", call.user(), query);
		Store.City city = BookingData.cityById(call.store, query.path("City").path("Id").asInt());
		Calendar checkIn = BookingData.parseDate(query.path("CheckInDate").asText());
		Calendar checkOut = BookingData.parseDate(query.path("CheckOutDate").asText());
		int nights = (int) ((checkOut.getTimeInMillis() - checkIn.getTimeInMillis() + 3600000L) / 86400000L);
		int rooms = query.path("RoomInfo").size();
		boolean abroad = "I".equals(query.path("TravelType").asText());
		String wantedName = query.path("HotelName").asText("").toLowerCase(Locale.US);
		JsonNode areas = booking.data.path("HotelAreas");
		JsonNode brands = booking.data.path("HotelBrands");
		for (int b = 0; b < brands.size(); b++) {
			JsonNode brand = brands.get(b);
			String hotelName = brand.path("Name").asText() + " " + city.name;
			if (!hotelName.toLowerCase(Locale.US).contains(wantedName)) {
				continue;
			}
			int optionId = booking.newId();
			String area = areas.get((b + city.id) % areas.size()).asText();
			ObjectNode details = obj();
			details.put("Name", hotelName);
			details.put("Code", city.code + "H" + (b + 1));
			details.put("Category", brand.path("Category").asInt());
			ObjectNode latLong = details.putObject("LatLong");
			latLong.put("Latitude", city.lat + ((b * 37 + city.id) % 11 - 5) * 0.006 + 0.0001);
			latLong.put("Longitude", city.lon + ((b * 53 + city.id) % 11 - 5) * 0.006 + 0.0001);
			details.put("StarRating", brand.path("Stars").asInt());
			ObjectNode address = details.putObject("Address");
			address.put("Line1", (12 + b * 7) + ", " + area);
			address.put("City", city.name);
			address.put("State", city.state);
			address.put("Country", call.store.countries.get(city.countryCode));
			details.put("Type", abroad ? "I" : "D");
			details.set("Images", ServedFiles.hotelImageUrls(call));
			details.put("ThumbnailURL", details.path("Images").path(0).asText());
			details.put("Desc", brand.path("Stars").asInt() + "-star stay in " + area + ", " + city.name + ".");
			details.put("Phone", "+" + (1000000000L + Math.abs((long) hotelName.hashCode()) % 8999999999L));
			details.putArray("Areas").add(area);
			details.set("Amenities", brand.path("Amenities"));
			details.putArray("Facilities").add("24-hour front desk").add("Luggage storage");
			details.putArray("Policies").add("Check-in from 14:00").add("Check-out until 12:00");
			ArrayNode items = arr();
			ArrayNode groups = arr();
			int cheapest = Integer.MAX_VALUE;
			JsonNode roomTypes = booking.data.path("RoomTypes");
			for (int t = 0; t < roomTypes.size(); t++) {
				JsonNode roomType = roomTypes.get(t);
				int nightly = (int) Math.round(brand.path("Rate").asInt() * (abroad ? 1.6 : 1.0) * roomType.path("Factor").asDouble() / 10) * 10;
				ArrayNode group = groups.addArray();
				int groupTotal = 0;
				for (int r = 0; r < rooms; r++) {
					int itemId = optionId * 100 + t * 10 + r;
					ObjectNode item = items.addObject();
					item.put("ItemType", "H");
					item.put("ItemId", itemId);
					item.put("SourceId", 1);
					item.put("CheckInDate", query.path("CheckInDate").asText());
					item.put("CheckOutDate", query.path("CheckOutDate").asText());
					item.put("RoomName", roomType.path("Name").asText());
					item.put("RoomDesc", roomType.path("Desc").asText());
					item.set("Inclusions", roomType.path("Inclusions"));
					item.putArray("Amenities").add("Air conditioning").add("Television");
					item.put("IsCorporateFare", t == 1);
					item.put("IsShowCancellationRules", true);
					item.put("IsRefundable", t > 0);
					ObjectNode price = BookingData.price("H", nightly * nights, nightly * nights * 12 / 100);
					ArrayNode days = price.putArray("DayWisePrices");
					for (int n = 0; n < nights; n++) {
						days.add(String.valueOf(nightly));
					}
					item.set("PriceInfo", price);
					group.add(itemId);
					groupTotal += price.path("TotalPrice").asInt();
				}
				cheapest = Math.min(cheapest, groupTotal);
			}
			ObjectNode option = obj();
			option.put("ItemType", "H");
			option.put("OptionId", optionId);
			option.set("HotelDetails", details);
			option.set("Rooms", items);
			option.set("Groups", groups);
			option.put("DisplayName", hotelName);
			option.put("DisplayPrice", cheapest);
			option.put("IsDisplayOnShowAll", false);
			option.put("IsOutOfPolicy", call.user().approverId != 0 && call.user().approvalLimit.intValue() < cheapest);
			option.put("MissedSavingOptionId0", 0);
			option.put("MissedSavingOptionId1", 0);
			option.put("MissedSavingOptionId2", 0);
			option.set("PriceDetails", BookingData.price("H", cheapest * 100 / 112, cheapest - cheapest * 100 / 112));
			search.options.put(optionId, option);
		}
		check(!search.options.isEmpty(), "No hotel in " + city.name + " matches \"" + query.path("HotelName").asText() + "\".");
		return search;
	}

	// ---- car and bus (searched on their web pages, WebPages.roadSearch) ----

	/** A city by its code (or an airport's) or name; Invalid when blank or unknown. */
	static Store.City city(Call call, String text, String what) {
		check(text != null && text.trim().length() > 0, "Enter the " + what + ".");
		Store.Place place = BookingData.place(call.store, text);
		Store.City city = place != null ? place.city : call.store.findCity(text.trim(), null);
		check(city != null, "Unknown city: " + text.trim());
		return city;
	}

	/** The query part both road products share (CarSearchQuery / BusSearchQuery shape), checked. */
	static ObjectNode roadQuery(Call call, String product, Store.City from, Store.City to, Calendar date) {
		String home = call.user().company.country;
		check(date != null && !date.before(BookingData.today()), "Enter a date from today on, as dd/mm/yyyy.");
		check(to == null || (to != from && to.countryCode.equals(from.countryCode)), to == from ? "The two cities must differ." : "Road trips stay within one country.");
		ObjectNode query = obj();
		query.put("ProductQueryType", product);
		query.put("TravelType", home.equals(from.countryCode) ? "D" : "I");
		query.set("SourceCity", BookingData.location(call.store, from, home));
		if (to != null) {
			query.set("DestinationCity", BookingData.location(call.store, to, home));
		}
		query.put("BillingEntityId", 0);
		query.put("IsPersonalBooking", false);
		return query;
	}

	/** By road: a quarter longer than the great circle. */
	static int roadKm(Store.City from, Store.City to) {
		return (int) Math.round(Store.distanceKm(from.lat, from.lon, to.lat, to.lon) * 1.25);
	}

	/** The part of a car or bus option the page lists: ids, name, details, price and policy. */
	static ObjectNode roadOption(Call call, String product, int optionId, String name, String details, ObjectNode price) {
		ObjectNode option = obj();
		option.put("ItemType", product);
		option.put("OptionId", optionId);
		option.put("DisplayName", name);
		option.put("Details", details);
		option.put("IsOutOfPolicy", call.user().approverId != 0 && call.user().approvalLimit.intValue() < price.path("TotalPrice").asInt());
		option.put("IsRefundable", true);
		option.set("PriceDetails", price);
		return option;
	}

	/**
	 * A car of each type in booking.json from 09:00 on the date: with a drop city one way at the
	 * distance rate plus the driver's allowance per 400 km day, without one for local use (8 hours
	 * / 80 km) at the day rate.
	 */
	static BookingData.Search carOptions(Call call, String fromText, String toText, String dateText) throws Exception {
		Store.City from = city(call, fromText, "pick-up city");
		Store.City to = toText == null || toText.trim().length() == 0 ? null : city(call, toText, "drop city");
		Calendar start = BookingData.parseDate(dateText);
		ObjectNode query = roadQuery(call, "C", from, to, start);
		start.set(Calendar.HOUR_OF_DAY, 9);
		int km = to == null ? 80 : roadKm(from, to);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.MINUTE, to == null ? 480 : km * 60 / 50);
		String travelType = to == null ? "Local" : "Outstation";
		query.putObject("CarTravelType").put("Id", travelType.substring(0, 1)).put("Name", travelType);
		ObjectNode sub = query.putObject("CarSubTravelType").put("Id", to == null ? 1 : 2).put("Name", to == null ? "8 hours / 80 km" : "One way, " + km + " km");
		query.put("IsAtDisposal", to == null);
		query.put("ReportingDate", format(start, DATE_TIME));
		query.put("ReportingTime", "09:00");
		query.put("CarCount", 1);
		BookingData booking = BookingData.of(call.store);
		BookingData.Search search = booking.newSearch("C", call.user(), query);
		for (JsonNode type : booking.data.path("CarTypes")) {
			int base = to == null ? type.path("PerDay").asInt() : km * type.path("PerKm").asInt() + (km + 399) / 400 * 300;
			ObjectNode price = BookingData.price("C", base, base * 5 / 100);
			int optionId = booking.newId();
			ObjectNode item = obj();
			item.put("ItemType", "C");
			item.put("ItemId", optionId);
			item.put("CarSourceId", 1);
			item.put("CarTypeId", type.path("Id").asText());
			item.put("CarTypeName", type.path("Name").asText() + " (" + type.path("Model").asText() + ")");
			item.put("CategoryId", type.path("Id").asText());
			item.put("CategoryName", type.path("Name").asText());
			item.put("PickupAddress", from.name);
			if (to != null) {
				item.put("DropAddress", to.name);
			}
			item.put("TravelType", travelType);
			item.put("StartTime", format(start, DATE_TIME));
			item.put("EndTime", format(end, DATE_TIME));
			item.set("PriceDetails", price);
			ObjectNode option = roadOption(call, "C", optionId, item.path("CarTypeName").asText(), sub.path("Name").asText(), price);
			option.put("TotalPrice", price.path("TotalPrice").asText());
			option.put("Type", travelType);
			option.putObject("Category").put("Id", type.path("Id").asText()).put("Name", type.path("Name").asText());
			option.set("CarDetails", item);
			search.options.put(optionId, option);
		}
		return search;
	}

	/** A seat on each bus operator of booking.json between two cities (at most 1500 km by road), at its hour, 55 km/h. */
	static BookingData.Search busOptions(Call call, String fromText, String toText, String dateText) throws Exception {
		Store.City from = city(call, fromText, "departure city");
		Store.City to = city(call, toText, "arrival city");
		Calendar date = BookingData.parseDate(dateText);
		ObjectNode query = roadQuery(call, "B", from, to, date);
		int km = roadKm(from, to);
		check(km <= 1500, "No buses run between " + from.name + " and " + to.name + ".");
		query.put("DepartureDate", format(date, DATE_TIME));
		BookingData booking = BookingData.of(call.store);
		BookingData.Search search = booking.newSearch("B", call.user(), query);
		int minutes = km * 60 / 55 + 30;
		String duration = minutes / 60 + "h " + minutes % 60 + "m";
		for (JsonNode operator : booking.data.path("BusOperators")) {
			String[] leaves = operator.path("Leaves").asText().split(":");
			Calendar departure = (Calendar) date.clone();
			departure.set(Calendar.HOUR_OF_DAY, Integer.parseInt(leaves[0]));
			departure.set(Calendar.MINUTE, Integer.parseInt(leaves[1]));
			Calendar arrival = (Calendar) departure.clone();
			arrival.add(Calendar.MINUTE, minutes);
			int base = (int) Math.round(km * operator.path("PerKm").asDouble() / 10) * 10;
			ObjectNode price = BookingData.price("B", base, base * 5 / 100);
			int optionId = booking.newId();
			ObjectNode item = obj();
			item.put("ItemType", "B");
			item.put("ItemId", optionId);
			item.put("bsOp", operator.path("Name").asText());
			item.put("SupplierName", operator.path("Name").asText());
			item.put("bsTp", operator.path("Type").asText());
			item.put("bsCond", operator.path("Condition").asText());
			item.put("src", from.name);
			item.put("DepartureCity", from.name);
			item.put("dest", to.name);
			item.put("DestinationCity", to.name);
			item.put("dep", format(departure, "HH:mm"));
			item.put("arr", format(arrival, "HH:mm"));
			item.put("depD", format(departure, DATE));
			item.put("arrD", format(arrival, DATE));
			item.put("depDate", String.valueOf(departure.getTimeInMillis()));
			item.put("arrDate", String.valueOf(arrival.getTimeInMillis()));
			item.put("jTm", duration);
			item.set("PriceDetails", price);
			ObjectNode option = roadOption(call, "B", optionId, operator.path("Name").asText() + ", " + operator.path("Type").asText(),
					item.path("dep").asText() + " - " + item.path("arr").asText() + " (" + duration + ")", price);
			option.set("BoardingPoint", query.path("SourceCity"));
			option.set("DroppingPoint", query.path("DestinationCity"));
			option.put("bPrc", String.valueOf(base));
			option.put("tTax", price.path("TotalTax").asText());
			option.put("tPrc", price.path("TotalPrice").asText());
			option.put("SerializedOption", search.token + "/" + optionId);
			option.put("depM", format(departure, DATE_TIME));
			option.put("arrM", format(arrival, DATE_TIME));
			option.set("item", item);
			search.options.put(optionId, option);
		}
		return search;
	}

	/** D = HotelSearchQuery.toJson(), or {SearchFormData} / {TripSearchQuerySerial}. */
	static Object hotelSearch(Call call) throws Exception {
		BookingData.Search search = storedOrNew(call, "H");
		ObjectNode data = obj();
		data.put("ProductType", "H");
		data.put("RefTripQueryId", search.query.path("RefTripQueryId").asInt());
		data.put("SearchQuerySer", search.token);
		data.put("isShowToolbarOnSearchResult", true);
		data.put("IsShowMissedSaving", false);
		data.put("IsShowFilter", true);
		data.putArray("MissedSavingReasons");
		data.set("SearchQuery", search.query);
		data.putArray("SearchResult").addAll(search.options.values());
		// The map's landmarks: the city's airports and railway station.
		ObjectNode landmarks = data.putObject("NearByLocations");
		List<Store.Place> places = new ArrayList<Store.Place>(call.store.airports);
		places.addAll(call.store.stations);
		for (Store.Place place : places) {
			if (place.city.id == search.query.path("City").path("Id").asInt()) {
				landmarks.putObject(place.name).put("Latitude", String.valueOf(place.lat)).put("Longitude", String.valueOf(place.lon));
			}
		}
		return Call.success(data);
	}

	/** The stored option a request names by SelectedOptionId (or OptionId) in its SearchFormData. */
	static ObjectNode option(Call call, BookingData.Search search) throws Exception {
		String id = call.text("SelectedOptionId") != null ? call.text("SelectedOptionId") : call.text("OptionId");
		ObjectNode option = id == null || !id.matches("\\d+") ? null : search.options.get(Integer.parseInt(id));
		check(option != null, "This option is no longer available. Please search again.");
		return option;
	}

	static BookingData.Search search(Call call) throws Exception {
		BookingData.Search search = BookingData.of(call.store).searches.get(String.valueOf(call.text("SearchFormData")));
		check(search != null, "This search has expired. Please search again.");
		return search;
	}

	/** D{SearchQuery?, SelectedOptionId, SearchFormData, TripId, RefTripQueryId}. */
	static Object hotelDetails(Call call) throws Exception {
		BookingData.Search search = search(call);
		ObjectNode data = obj();
		data.put("ProductType", "H");
		ObjectNode selected = option(call, search);
		data.set("SelectedOption", selected);
		// The option the missed-saving check compares with: the cheaper one the app names
		// (MissedSavingOptionId), where the company's policy asks; else the selected one.
		String missedId = call.text("MissedSavingOptionId");
		ObjectNode missed = missedId == null || !missedId.matches("\\d+") ? null : search.options.get(Integer.parseInt(missedId));
		boolean policy = missedSavingHours(call) > 0;
		missed = policy && missed != null && missed.path("DisplayPrice").asInt() < selected.path("DisplayPrice").asInt() ? missed : selected;
		data.set("MissedOption", missed);
		data.put("SearchQuerySer", search.token);
		data.set("SearchQuery", search.query);
		data.put("isShowToolbarOnSearchResult", true);
		data.set("MissedSavingReasons", policy ? BookingData.of(call.store).data.path("HotelMissedSavingReasons") : arr());
		data.put("IsShowMissedSaving", missed != selected);
		return Call.success(data);
	}

	/**
	 * D{SearchFormData, SelectedOptionId, SearchSegmentId or RoomId, IsShowMinimalFareRules}:
	 * Data.PolicyRules {title: [lines]} from the option's refundability, price and dates.
	 */
	static Object policyRules(Call call) throws Exception {
		BookingData.Search search = search(call);
		ObjectNode option = option(call, search);
		ObjectNode rules = obj();
		String currency = call.user().company.currency;
		if ("A".equals(search.product)) {
			int total = option.path("PriceDetails").path("TotalPrice").asInt();
			boolean refundable = option.path("IsRefundable").asBoolean();
			Calendar departure = BookingData.parseDate(option.path("OptionSegmentsInfo").path(0).path("DepartureTime").asText());
			departure.add(Calendar.DATE, -1);
			rules.putArray("Cancellation").add(refundable
					? "Refundable: " + currency + " " + (total / 10) + " is kept if cancelled before " + format(departure, DATE) + ", " + currency + " " + (total / 4) + " after."
					: "Non-refundable: only the taxes (" + currency + " " + option.path("PriceDetails").path("TotalTax").asInt() + ") are returned on cancellation.");
			rules.putArray("Date change").add("Changes allowed up to 24 hours before departure for " + currency + " " + (refundable ? 1500 : 3000) + " plus any fare difference.");
			if (!call.data().path("IsShowMinimalFareRules").asText().equals("Y")) {
				rules.putArray("Baggage").add("Check-in: " + ("I".equals(search.query.path("TravelType").asText()) ? "30 kg" : "15 kg") + " per adult and child").add("Cabin: 7 kg");
			}
		} else {
			ObjectNode item = null;
			for (JsonNode room : option.path("Rooms")) {
				if (call.text("RoomId") == null || room.path("ItemId").asText().equals(call.text("RoomId"))) {
					item = (ObjectNode) room;
					break;
				}
			}
			check(item != null, "This room is no longer available. Please search again.");
			Calendar checkIn = BookingData.parseDate(item.path("CheckInDate").asText());
			checkIn.add(Calendar.DATE, -2);
			int night = item.path("PriceInfo").path("DayWisePrices").path(0).asInt();
			rules.putArray("Cancellation policy").add(item.path("IsRefundable").asBoolean()
					? "Free cancellation until " + format(checkIn, DATE) + " 12:00; after that the first night (" + currency + " " + night + ") is charged."
					: "Non-refundable: the full amount is charged on cancellation or no-show.");
			rules.putArray("Stay").add("Check-in from 14:00, check-out until 12:00").add("A photo identity card is needed at check-in");
		}
		ObjectNode data = obj();
		data.set("PolicyRules", rules);
		return Call.success(data);
	}

	/** D = AirSearchQuery.toJson(): the cheapest adult fare of each day of the first date's month. */
	static Object fareCalendar(Call call) throws Exception {
		ObjectNode query = airQuery(call, call.data());
		BookingData booking = BookingData.of(call.store);
		boolean international = "I".equals(query.path("TravelType").asText());
		List<JsonNode> carriers = new ArrayList<JsonNode>();
		for (JsonNode carrier : booking.data.path("Carriers")) {
			if (carrier.path(international ? "International" : "Domestic").asBoolean()) {
				carriers.add(carrier);
			}
		}
		Calendar start = BookingData.parseDate(query.path("Segments").path(0).path("DepDate").asText());
		start.set(Calendar.DATE, 1);
		if (start.before(BookingData.today())) {
			start = BookingData.today();
		}
		ObjectNode data = obj();
		data.put("StartDate", format(start, DATE));
		String[] keys = {"OnwardFares", "ReturnFares"};
		for (int s = 0; s < Math.min(2, query.path("Segments").size()); s++) {
			if (s == 1 && !"R".equals(query.path("JourneyType").asText())) {
				break;
			}
			StringBuilder fares = new StringBuilder();
			Calendar day = (Calendar) start.clone();
			int month = start.get(Calendar.MONTH);
			while (day.get(Calendar.MONTH) == month) {
				ObjectNode segment = query.path("Segments").get(s).deepCopy();
				segment.put("DepDate", format(day, DATE_TIME));
				int cheapest = Integer.MAX_VALUE;
				for (Flight flight : flights(call, segment, s, carriers, query.path("BookingClass").asText("G"), international)) {
					cheapest = Math.min(cheapest, flight.adultBase + flight.adultBase * 12 / 100 + 450);
				}
				fares.append(fares.length() == 0 ? "" : ",").append(cheapest);
				day.add(Calendar.DATE, 1);
			}
			data.put(keys[s], fares.toString());
		}
		return Call.success(data);
	}

	private static final Pattern DATE_WORDS = Pattern.compile("(\\d{1,2})(?:st|nd|rd|th)?\\s+(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*");

	/**
	 * {contexts, lang, query, sessionId, timezone}: reads "from X to Y", a date ("today",
	 * "tomorrow", "12 March", "return on ...") and "N adults" from the spoken text. Answered as
	 * VoiceSearchResponse itself (no envelope).
	 */
	static Object voiceSearch(Call call) throws Exception {
		String text = call.body().path("query").asText("").toLowerCase(Locale.US);
		ObjectNode reply = obj();
		String home = call.user() != null ? call.user().company.country : "IN";
		Store.Place from = null;
		Store.Place to = null;
		int fromAt = Integer.MAX_VALUE;
		int toAt = Integer.MAX_VALUE;
		for (Store.City city : call.store.cities) {
			for (String name : new String[] {city.name.toLowerCase(Locale.US), city.code.toLowerCase(Locale.US)}) {
				int at = text.indexOf("from " + name);
				if (at >= 0 && at < fromAt) {
					fromAt = at;
					from = BookingData.place(call.store, city.code);
				}
				at = text.indexOf("to " + name);
				if (at >= 0 && at < toAt) {
					toAt = at;
					to = BookingData.place(call.store, city.code);
				}
			}
		}
		List<Calendar> dates = new ArrayList<Calendar>();
		if (text.contains("today")) {
			dates.add(BookingData.today());
		}
		if (text.contains("tomorrow")) {
			Calendar tomorrow = BookingData.today();
			tomorrow.add(Calendar.DATE, 1);
			dates.add(tomorrow);
		}
		Matcher matcher = DATE_WORDS.matcher(text);
		String months = "janfebmaraprmayjunjulaugsepoctnovdec";
		while (matcher.find()) {
			Calendar date = BookingData.today();
			date.set(Calendar.DATE, 1);
			date.set(Calendar.MONTH, months.indexOf(matcher.group(2)) / 3);
			date.set(Calendar.DATE, Math.min(Integer.parseInt(matcher.group(1)), date.getActualMaximum(Calendar.DATE)));
			if (date.before(BookingData.today())) {
				date.add(Calendar.YEAR, 1);
			}
			dates.add(date);
		}
		Matcher adults = Pattern.compile("(\\d)\\s+(adult|passenger|people|person)").matcher(text);
		if (from == null || to == null || dates.isEmpty()) {
			reply.put("Status", "Failed");
			reply.put("Description", "Say where you fly from and to, and when, e.g. \"from Mumbai to Delhi tomorrow\".");
			return reply;
		}
		reply.put("Status", "Success");
		reply.set("Source", BookingData.location(call.store, from, home));
		reply.set("Destination", BookingData.location(call.store, to, home));
		reply.put("DepartureDate", format(dates.get(0), DATE));
		if (dates.size() > 1) {
			reply.put("ReturnDate", format(dates.get(1), DATE));
		}
		reply.put("NumAdults", adults.find() ? Integer.parseInt(adults.group(1)) : 1);
		return reply;
	}
}
