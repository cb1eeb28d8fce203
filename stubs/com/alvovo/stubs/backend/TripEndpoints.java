/*
 * Stands in for the company backend's trip services: CREATE_TRIP, LOAD_TRIP, MODIFY_TRIP/*
 * (addQuery, saveQueries, replaceQuery, disableQuery, closeTrip, disableTrip), TRIP_APPROVAL/*
 * (request, approve, decline, assign, approveTSQ, declineTSQ), CANCEL_TRIP, SEARCH_TRIP and
 * SEARCH_TRIP_SQ. Trips are kept in Store.trips in the JSON shape of the app's Trip model, with
 * their search queries (TripItems) and the carts booked for them; approvals in Store.approvals.
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.alvovo.stubs.backend.BookingData.DATE_TIME;
import static com.alvovo.stubs.backend.BookingData.obj;
import static com.alvovo.stubs.backend.SearchEndpoints.check;
import static com.alvovo.stubs.backend.SearchEndpoints.guard;

public class TripEndpoints {

	public static void register(BackendServer server) {
		server.on(WebServiceURL.CREATE_TRIP, true, guard(TripEndpoints::createTrip));
		server.on(WebServiceURL.LOAD_TRIP, true, guard(TripEndpoints::loadTrip));
		server.on(WebServiceURL.MODIFY_TRIP, true, guard(TripEndpoints::modifyTrip));
		server.on(WebServiceURL.TRIP_APPROVAL, true, guard(TripEndpoints::tripApproval));
		server.on(WebServiceURL.CANCEL_TRIP, true, guard(TripEndpoints::cancelTrip));
		server.on(WebServiceURL.SEARCH_TRIP, true, guard(TripEndpoints::searchTrip));
		server.on(WebServiceURL.SEARCH_TRIP_SQ, true, guard(TripEndpoints::searchTripQuery));
	}

	// ---- helpers shared with the cart endpoints ----

	public static ObjectNode tripById(Store store, int id) {
		synchronized (store.trips) {
			for (ObjectNode trip : store.trips.values()) {
				if (trip.path("Id").asInt() == id) {
					return trip;
				}
			}
		}
		return null;
	}

	/** The trip of a request (TripId, or TripBookingId), visible to the user; Invalid otherwise. */
	static ObjectNode trip(Call call) throws Exception {
		String id = call.text("TripId");
		String bookingId = call.text("TripBookingId");
		if (id == null && bookingId == null && BookingData.yes(call.data().get("IsLoadFromSession"))) {
			bookingId = BookingData.of(call.store).activeTrips.get(call.session.id);
		}
		ObjectNode trip = id != null && id.matches("\\d+") ? tripById(call.store, Integer.parseInt(id)) : call.store.trips.get(String.valueOf(bookingId));
		check(trip != null && visible(call, trip), "No such trip.");
		return trip;
	}

	static boolean visible(Call call, ObjectNode trip) {
		Store.User user = call.user();
		Store.User traveller = call.store.users.get(trip.path("DirectUserId").asInt());
		return trip.path("BookedBy").path("Id").asInt() == user.id || (traveller != null
				&& (traveller.id == user.id || traveller.approverId == user.id)) || approvalOf(call.store, "Q", trip.path("BookingId").asText(), user.id) != null;
	}

	/** The approval of an object that the given user decides on (any user for 0). */
	static Store.Approval approvalOf(Store store, String itemType, String referenceId, int approverId) {
		synchronized (store.approvals) {
			for (Store.Approval approval : store.approvals) {
				if (approval.itemType.equals(itemType) && approval.referenceId.equals(referenceId)
						&& (approverId == 0 || approval.approverId == approverId)) {
					return approval;
				}
			}
		}
		return null;
	}

	/** One part of a Status: a trip's "approval|booking", a cart's "booking|payment|approval|used|invoice". */
	static String status(ObjectNode node, int part) {
		String[] parts = node.path("Status").asText("N|N|N|P|N").split("\\|");
		return parts.length > part ? parts[part] : "N";
	}

	static void setStatus(ObjectNode node, int part, String letter) {
		String[] parts = node.path("Status").asText().split("\\|");
		parts[part] = letter;
		node.put("Status", String.join("|", parts));
	}

	/** True when the trip's bookings wait for its approval (a traveller with an approver, not personal). */
	static boolean needsApproval(Store store, ObjectNode trip) {
		Store.User traveller = store.users.get(trip.path("DirectUserId").asInt());
		return traveller != null && traveller.approverId != 0 && !trip.path("IsPersonal").asBoolean()
				&& !"A".equals(status(trip, 0));
	}

	/** The trip as the user sees it: the stored trip with the actions open to this user. */
	static ObjectNode view(Call call, ObjectNode trip) {
		ObjectNode copy = trip.deepCopy();
		ArrayNode actions = copy.putArray("EnabledActions");
		String approval = status(trip, 0);
		boolean open = "O".equals(status(trip, 1)) || "P".equals(status(trip, 1)) || "B".equals(status(trip, 1));
		boolean traveller = trip.path("DirectUserId").asInt() == call.user().id || trip.path("BookedBy").path("Id").asInt() == call.user().id;
		Store.Approval pending = approvalOf(call.store, "Q", trip.path("BookingId").asText(), call.user().id);
		if (open && traveller) {
			actions.add("S").add("1").add("0").add("E");
			if (needsApproval(call.store, trip) && !"P".equals(approval)) {
				actions.add("5");
			}
			actions.add("O").add("D");
		}
		if (open && pending != null && "P".equals(pending.status)) {
			actions.add("2").add("3").add("4");
		}
		for (JsonNode item : copy.path("TripItems")) {
			ArrayNode itemActions = ((ObjectNode) item).putArray("EnabledActions");
			if (item.has("Cart")) {
				itemActions.add("V");
			}
			if (open && traveller) {
				// search again; replace or disable while no cart is booked for it
				itemActions.add("Q");
				if (!item.has("Cart")) {
					itemActions.add("R");
				} else if ("A".equals(item.path("ApprovalStatus").asText()) && !"B".equals(status((ObjectNode) item.get("Cart"), CartEndpoints.BOOKING))) {
					// book the approved query's cart (BOOK_APPROVED_CART)
					itemActions.add("B");
				}
			}
			if (pending != null && "P".equals(item.path("ApprovalStatus").asText())) {
				// approve or decline this query
				itemActions.add("H").add("J");
			}
		}
		return copy;
	}

	/** The trip's expense items (CREATE_EXPENSE with its TripId) as the app's ExpenseReport. */
	static ObjectNode expenseReport(Call call, ArrayNode expenses) {
		ObjectNode report = obj();
		report.put("ItemType", "E");
		ArrayNode items = report.putArray("ExpenseItems");
		synchronized (expenses) {
			for (JsonNode sent : expenses) {
				report.put("ExpenseBookingId", sent.path("ExpenseBookingId").asText());
				ObjectNode item = items.addObject();
				for (JsonNode category : call.store.products.path("ExpenseCategories")) {
					if (category.path("Id").asText().equals(sent.path("Category").asText())) {
						item.putObject("Category").put("Id", category.path("Id").asText()).put("Name", category.path("Name").asText());
					}
				}
				item.put("ItemStatus", sent.path("HasReceipt").asBoolean() ? "Submitted with receipt" : "Submitted");
				item.put("StartDateWithoutTime", sent.path("StartDate").asText().split(" ")[0]);
				item.put("EndDateWithOutTime", sent.path("EndDate").asText(sent.path("StartDate").asText()).split(" ")[0]);
				item.put("Currency", sent.path("Currency").asText(null));
				item.put("City", sent.path("City").asText(null));
				item.put("RequestedAmount", sent.path("RequestedAmount").asInt());
			}
		}
		report.put("ExpenseReportName", items.size() + " expense item(s)");
		return report;
	}

	static ObjectNode tripReply(Call call, ObjectNode trip) throws Exception {
		BookingData.of(call.store).activeTrips.put(call.session.id, trip.path("BookingId").asText());
		ObjectNode data = obj();
		data.set("TripDetail", view(call, trip));
		ArrayNode expenses = BookingData.of(call.store).expenses.get(trip.path("Id").asText());
		if (expenses != null) {
			((ObjectNode) data.get("TripDetail")).set("ExpenseReport", expenseReport(call, expenses));
		}
		data.put("isDomestic", trip.path("IsDomestic").asBoolean(true));
		return Call.success(data);
	}

	/** The trip search query with this Id, null when none. */
	static ObjectNode query(ObjectNode trip, int id) {
		for (JsonNode item : trip.path("TripItems")) {
			if (item.path("Id").asInt() == id) {
				return (ObjectNode) item;
			}
		}
		return null;
	}

	/** Adds a search to the trip as a new trip search query. */
	static ObjectNode addQuery(Call call, ObjectNode trip, BookingData.Search search, int sequence) throws Exception {
		// The services of the company's trip config (companies.json TripConfig; flights and hotels otherwise).
		JsonNode services = call.user().company.settings.path("TripConfig").path(trip.path("IsDomestic").asBoolean(true) ? "DomesticServices" : "InternationalServices");
		check(services.isArray() ? services.toString().contains("\"" + search.product + "\"") : "AH".contains(search.product),
				"This trip cannot hold " + call.store.products.path("Names").path(search.product).asText(search.product).toLowerCase() + " searches.");
		BookingData booking = BookingData.of(call.store);
		ObjectNode item = obj();
		int id = booking.newId();
		item.put("ItemType", "T");
		item.put("Id", id);
		item.put("RefTripId", trip.path("Id").asInt());
		item.put("ProductType", search.product);
		item.put("Description", describe(call, search.query));
		item.put("IsOutOfPolicy", false);
		item.put("ApprovalStatus", needsApproval(call.store, trip) ? "N" : "A");
		item.put("TripSearchQuerySerial", search.token);
		item.put("SequenceNumber", sequence > 0 ? sequence : trip.path("TripItems").size() + 1);
		search.query.put("RefTripQueryId", id);
		item.set("SearchQuery", search.query);
		item.putArray("ApprovalRecords");
		trip.withArray("TripItems").add(item);
		updateTimes(trip);
		return item;
	}

	static String describe(Call call, JsonNode query) {
		if ("A".equals(query.path("ProductQueryType").asText())) {
			StringBuilder text = new StringBuilder("Flight ");
			for (JsonNode segment : query.path("Segments")) {
				text.append(segment.path("DepartureAirport").path("Code").asText()).append("-")
						.append(segment.path("ArrivalAirport").path("Code").asText()).append(" ")
						.append(segment.path("DepDate").asText().substring(0, 10)).append("; ");
			}
			return text.substring(0, text.length() - 2);
		}
		if ("C".equals(query.path("ProductQueryType").asText()) || "B".equals(query.path("ProductQueryType").asText())) {
			String date = query.path("C".equals(query.path("ProductQueryType").asText()) ? "ReportingDate" : "DepartureDate").asText();
			return ("C".equals(query.path("ProductQueryType").asText()) ? "Car " : "Bus ") + query.path("SourceCity").path("City").asText()
					+ (query.has("DestinationCity") ? " - " + query.path("DestinationCity").path("City").asText() : ", local use") + " " + date.substring(0, Math.min(10, date.length()));
		}
		return "Hotel in " + query.path("City").path("City").asText() + " " + query.path("CheckInDate").asText().substring(0, 10)
				+ " - " + query.path("CheckOutDate").asText().substring(0, 10) + ", " + query.path("RoomInfo").size() + " room(s)";
	}

	/** Start and end of the trip from its queries; the total and booking state from its carts. */
	static void updateTimes(ObjectNode trip) {
		Calendar start = null;
		Calendar end = null;
		int total = 0;
		int booked = 0;
		int carts = 0;
		for (JsonNode item : trip.path("TripItems")) {
			JsonNode query = item.path("SearchQuery");
			for (String key : new String[] {"CheckInDate", "CheckOutDate", "DepDate"}) {
				List<JsonNode> dates = new ArrayList<JsonNode>(query.findValues(key));
				for (JsonNode date : dates) {
					Calendar day = BookingData.parseDate(date.asText());
					if (day != null && (start == null || day.before(start))) {
						start = day;
					}
					if (day != null && (end == null || day.after(end))) {
						end = day;
					}
				}
			}
			if (item.has("Cart")) {
				carts++;
				total += item.path("Cart").path("PriceDetails").path("TotalPrice").asInt();
				if ("B".equals(status((ObjectNode) item.get("Cart"), CartEndpoints.BOOKING))) {
					booked++;
				}
			}
		}
		if (start != null && !trip.hasNonNull("StartTime")) {
			trip.put("StartTime", BookingData.format(start, DATE_TIME));
		}
		if (end != null && !trip.hasNonNull("EndTime")) {
			trip.put("EndTime", BookingData.format(end, DATE_TIME));
		}
		trip.put("TotalTripAmount", String.valueOf(total));
		String bookingStatus = status(trip, 1);
		if ("O".equals(bookingStatus) || "P".equals(bookingStatus) || "B".equals(bookingStatus)) {
			setStatus(trip, 1, booked == 0 ? "O" : booked == trip.path("TripItems").size() && booked == carts ? "B" : "P");
		}
	}

	/** Links a cart to the trip: to its query RefTripQueryId, else to a new query of the cart's search. */
	static void linkCart(Call call, ObjectNode trip, int queryId, ObjectNode cart, BookingData.Search search) throws Exception {
		ObjectNode item = query(trip, queryId);
		if (item == null) {
			item = addQuery(call, trip, search, 0);
		}
		item.set("Cart", cart);
		cart.put("TripId", trip.path("Id").asInt());
		cart.put("RefTripQueryId", item.path("Id").asInt());
		updateTimes(trip);
	}

	// ---- endpoints ----

	/** D{TripName, startDate?, endDate?, TravellerId?, IsPersonal, IsGuest, IsDomestic, tripUser_*?, IsTakeVisa...}. */
	static Object createTrip(Call call) throws Exception {
		Store.User user = call.user();
		check(user.company.products.contains("Q"), "Trips are not enabled for " + user.company.name + ".");
		String name = call.text("TripName");
		check(name != null, "Give the trip a name.");
		check(name.length() <= 60, "A trip name has at most 60 characters.");
		Calendar start = BookingData.parseDate(call.text("startDate"));
		Calendar end = BookingData.parseDate(call.text("endDate"));
		check(call.text("startDate") == null || start != null, "The start date is not a date.");
		check(call.text("endDate") == null || end != null, "The end date is not a date.");
		check(start == null || !start.before(BookingData.today()), "The trip cannot start in the past.");
		check(start == null || end == null || !end.before(start), "The trip cannot end before it starts.");
		for (JsonNode param : user.company.settings.path("ReportingParams")) {
			check(!param.path("IsRequired").asBoolean() || !param.path("IsShowOnCreateTrip").asBoolean() || BookingData.yes(call.data().get("IsPersonal"))
					|| call.data().path("ReportingInfos").toString().contains("\"Id\":\"" + param.path("Id").asText() + "\""), "Enter the " + param.path("Name").asText() + ".");
		}
		boolean guest = BookingData.yes(call.data().get("IsGuest"));
		Store.User traveller = user;
		String travellerId = call.text("TravellerId");
		if (!guest && travellerId != null && !travellerId.equals(String.valueOf(user.id))) {
			traveller = travellerId.matches("\\d+") ? call.store.users.get(Integer.parseInt(travellerId)) : null;
			check(traveller != null && traveller.company == user.company, "No such traveller in your company.");
			check(user.isTravelArranger, "Only a travel arranger can create trips for others.");
		}
		if (guest) {
			check(user.isTravelArranger, "Only a travel arranger can create trips for guests.");
			check(call.text("tripUser_fn") != null && call.text("tripUser_ln") != null, "Enter the guest's first and last name.");
		}
		BookingData booking = BookingData.of(call.store);
		ObjectNode trip = obj();
		String bookingId = BookingData.newBookingId('T');
		trip.put("ItemType", "Q");
		trip.put("Id", booking.newId());
		trip.put("BookingId", bookingId);
		trip.put("TripName", name);
		trip.put("GenerationTime", BookingData.now());
		if (start != null) {
			trip.put("StartTime", BookingData.format(start, DATE_TIME));
		}
		if (end != null) {
			trip.put("EndTime", BookingData.format(end, DATE_TIME));
		}
		trip.put("Status", "U|O"); // not yet sent for approval
		trip.put("TotalTripAmount", "0");
		trip.put("IsPersonal", BookingData.yes(call.data().get("IsPersonal")));
		trip.put("IsDomestic", !"N".equals(call.text("IsDomestic")));
		trip.put("IsTakeVisa", BookingData.yes(call.data().get("IsTakeVisa")));
		trip.put("DirectUserId", traveller.id);
		trip.set("BookedFor", BookingData.userNode(traveller));
		trip.set("BookedBy", BookingData.userNode(user));
		trip.set("CreatedBy", BookingData.userNode(user));
		ArrayNode supervisors = trip.putArray("Supervisors");
		if (traveller.approverId != 0) {
			supervisors.add(BookingData.userNode(call.store.users.get(traveller.approverId)));
		}
		for (String key : new String[] {"tripUser_t", "tripUser_fn", "tripUser_ln", "tripUser_Id", "tripUser_mbl_code", "tripUser_mbl"}) {
			if (call.text(key) != null) {
				trip.put(key, call.text(key));
			}
		}
		if (call.data().path("MetaInfos").isObject()) {
			trip.set("MetaInfo", call.data().get("MetaInfos"));
		}
		for (String key : new String[] {"CostCenter", "ReportingInfos", "Itinerary"}) {
			if (call.data().hasNonNull(key)) {
				trip.set(key, call.data().get(key));
			}
		}
		trip.put("PlanItineraryPageUrl", call.url("/web/trip/" + bookingId + "/plan"));
		trip.putArray("TripItems");
		call.store.trips.put(bookingId, trip);
		ObjectNode reply = tripReply(call, trip);
		((ObjectNode) reply.get("Data")).set("UserConfig", AuthEndpoints.userConfig(call, user));
		return reply;
	}

	/** D{TripBookingId, IsLoadFromSession?}. */
	static Object loadTrip(Call call) throws Exception {
		return tripReply(call, trip(call));
	}

	/** /<operation>: D{TripId, TripSearchQueries[] | TripSearchQueryId}. */
	static Object modifyTrip(Call call) throws Exception {
		ObjectNode trip = trip(call);
		BookingData booking = BookingData.of(call.store);
		String operation = call.subPath;
		boolean traveller = trip.path("DirectUserId").asInt() == call.user().id || trip.path("BookedBy").path("Id").asInt() == call.user().id;
		check(traveller, "Only the traveller or the booker can change this trip.");
		check(!"C".equals(status(trip, 1)) && !"S".equals(status(trip, 1)), "This trip is closed.");
		if ("addQuery".equals(operation) || "saveQueries".equals(operation)) {
			List<JsonNode> queries = BookingData.list(call.data().path("TripSearchQueries"));
			check(!queries.isEmpty(), "Choose a search to add to the trip.");
			for (JsonNode query : queries) {
				String token = query.path("TripSearchQuerySerial").asText(null);
				BookingData.Search search = token == null ? null : booking.searches.get(token);
				if (search == null) {
					check(query.has("ProductQueryType"), "This search has expired. Please search again.");
					search = SearchEndpoints.newSearch(call, query, query.path("ProductQueryType").asText());
				}
				boolean known = false;
				for (JsonNode item : trip.path("TripItems")) {
					known |= search.token.equals(item.path("TripSearchQuerySerial").asText());
				}
				if (!known) {
					addQuery(call, trip, search, query.path("SequenceNumber").asInt(query.path("SequenceNUmber").asInt()));
				}
			}
		} else if ("replaceQuery".equals(operation) || "disableQuery".equals(operation)) {
			ObjectNode item = query(trip, call.data().path("TripSearchQueryId").asInt());
			check(item != null, "No such search in this trip.");
			check(!item.has("Cart") || !"B".equals(status((ObjectNode) item.get("Cart"), CartEndpoints.BOOKING)), "A booked item cannot be changed; amend its booking instead.");
			ArrayNode items = trip.withArray("TripItems");
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) == item) {
					items.remove(i);
					break;
				}
			}
			if ("replaceQuery".equals(operation)) {
				// The query is searched again, as a fresh search with the same terms.
				BookingData.Search old = booking.searches.get(item.path("TripSearchQuerySerial").asText());
				BookingData.Search search = booking.newSearch(old.product, call.user(), old.query.deepCopy());
				search.options.putAll(old.options);
				addQuery(call, trip, search, item.path("SequenceNumber").asInt());
			}
		} else if ("closeTrip".equals(operation)) {
			setStatus(trip, 1, "S");
		} else if ("disableTrip".equals(operation)) {
			for (JsonNode item : trip.path("TripItems")) {
				check(!item.has("Cart") || !"B".equals(status((ObjectNode) item.get("Cart"), CartEndpoints.BOOKING)), "A trip with bookings cannot be deleted; cancel them first.");
			}
			setStatus(trip, 1, "C");
		} else {
			check(false, "Unknown trip operation: " + operation);
		}
		updateTimes(trip);
		return tripReply(call, trip);
	}

	/** /<request|approve|decline|assign|approveTSQ|declineTSQ>: D{TripId, ApprovalComment, ...}. */
	static Object tripApproval(Call call) throws Exception {
		ObjectNode trip = trip(call);
		String operation = call.subPath;
		String bookingId = trip.path("BookingId").asText();
		Store.User user = call.user();
		if ("request".equals(operation)) {
			Store.User traveller = call.store.users.get(trip.path("DirectUserId").asInt());
			check(traveller != null && traveller.approverId != 0, "This trip needs no approval.");
			check(!"P".equals(status(trip, 0)), "Approval for this trip has already been asked.");
			check(!"A".equals(status(trip, 0)), "This trip is already approved.");
			Store.Approval approval = approvalOf(call.store, "Q", bookingId, 0);
			if (approval == null) {
				approval = new Store.Approval();
				approval.itemType = "Q";
				approval.referenceId = bookingId;
				call.store.approvals.add(approval);
			}
			approval.requesterId = user.id;
			approval.approverId = traveller.approverId;
			approval.status = "P";
			if (call.text("CostCenter") != null) {
				trip.put("CostCenter", call.text("CostCenter"));
			}
			setStatus(trip, 0, "P");
			for (JsonNode item : trip.path("TripItems")) {
				((ObjectNode) item).put("ApprovalStatus", "P");
			}
			record(call, trip, "P", call.text("ApprovalComment"));
			return tripReply(call, trip);
		}
		Store.Approval approval = approvalOf(call.store, "Q", bookingId, user.id);
		check(approval != null && "P".equals(approval.status), "Only the approver of this trip can decide on it, while its approval is pending.");
		if ("approve".equals(operation) || "decline".equals(operation)) {
			String letter = "approve".equals(operation) ? "A" : "D";
			check("A".equals(letter) || call.text("ApprovalComment") != null, "Say why the trip is declined.");
			approval.status = letter;
			setStatus(trip, 0, letter);
			for (JsonNode item : trip.path("TripItems")) {
				if ("P".equals(item.path("ApprovalStatus").asText())) {
					((ObjectNode) item).put("ApprovalStatus", letter);
				}
			}
			record(call, trip, letter, call.text("ApprovalComment"));
		} else if ("assign".equals(operation)) {
			String assignee = call.text("supervisor_assigned");
			Store.User supervisor = assignee != null && assignee.matches("\\d+") ? call.store.users.get(Integer.parseInt(assignee)) : null;
			check(supervisor != null && supervisor.isApprover && supervisor.company == user.company && supervisor != user,
					"Choose another approver of your company.");
			approval.approverId = supervisor.id;
			trip.withArray("Supervisors").removeAll().add(BookingData.userNode(supervisor));
			record(call, trip, "P", call.text("ApprovalComment"));
		} else if ("approveTSQ".equals(operation) || "declineTSQ".equals(operation)) {
			ObjectNode item = query(trip, call.data().path("TripSearchQueryId").asInt());
			check(item != null, "No such search in this trip.");
			item.put("ApprovalStatus", "approveTSQ".equals(operation) ? "A" : "D");
			boolean pending = false;
			boolean approved = false;
			for (JsonNode each : trip.path("TripItems")) {
				pending |= "P".equals(each.path("ApprovalStatus").asText());
				approved |= "A".equals(each.path("ApprovalStatus").asText());
			}
			if (!pending) {
				approval.status = approved ? "A" : "D";
				setStatus(trip, 0, approval.status);
			}
		} else {
			check(false, "Unknown approval operation: " + operation);
		}
		return tripReply(call, trip);
	}

	private static void record(Call call, ObjectNode trip, String status, String comment) {
		ObjectNode record = obj();
		record.put("ApprovalStatus", status);
		record.put("ApprovalType", "T");
		record.put("ApprovalItemType", "Q");
		record.set("ModifyingUser", BookingData.userNode(call.user()));
		record.put("ModificationTS", BookingData.now());
		record.put("Comments", comment);
		trip.withArray("ApprovalRecords").add(record);
	}

	/** Empty body: the session's active trip is cancelled (booking status C) and left; answers the user's configuration. */
	static Object cancelTrip(Call call) throws Exception {
		ObjectNode trip = call.store.trips.get(String.valueOf(BookingData.of(call.store).activeTrips.remove(call.session.id)));
		if (trip != null) {
			setStatus(trip, 1, "C");
		}
		ObjectNode data = obj();
		data.set("UserConfig", AuthEndpoints.userConfig(call, call.user()));
		return Call.success(data);
	}

	/** D{tripBookingId} or D{MLimit, ApprovalStatus?}: Data.Trips. */
	static Object searchTrip(Call call) throws Exception {
		ArrayNode trips = Call.NODES.arrayNode();
		String id = call.text("tripBookingId");
		String approval = call.text("ApprovalStatus");
		int limit = call.data().path("MLimit").asInt(100);
		for (ObjectNode trip : new ArrayList<ObjectNode>(call.store.trips.values())) {
			if (visible(call, trip) && (id == null || id.equals(trip.path("BookingId").asText()))
					&& (approval == null || approval.equals(status(trip, 0))) && trips.size() < limit) {
				trips.add(view(call, trip));
			}
		}
		check(id == null || trips.size() == 1, "No such trip: " + id);
		ObjectNode data = obj();
		data.set("Trips", trips);
		return Call.success(data);
	}

	/** D{RefTripQueryId, TripSearchQuerySerial, ViewAllSearch}: Data.TripSearchQueries of the trip query. */
	static Object searchTripQuery(Call call) throws Exception {
		int queryId = call.data().path("RefTripQueryId").asInt();
		String token = call.text("TripSearchQuerySerial");
		ArrayNode found = Call.NODES.arrayNode();
		for (ObjectNode trip : new ArrayList<ObjectNode>(call.store.trips.values())) {
			if (visible(call, trip)) {
				for (JsonNode item : view(call, trip).path("TripItems")) {
					if (item.path("Id").asInt() == queryId || (token != null && token.equals(item.path("TripSearchQuerySerial").asText()))
							|| BookingData.yes(call.data().get("ViewAllSearch")) && query(trip, queryId) != null) {
						found.add(item);
					}
				}
			}
		}
		check(found.size() > 0, "No such trip search.");
		ObjectNode data = obj();
		data.set("TripSearchQueries", found);
		data.set("TripSearchQuery", found.get(0));
		return Call.success(data);
	}
}
