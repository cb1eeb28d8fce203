/*
 * Stands in for the company backend's web pages that the app opens in WebViews with the session
 * cookie: the profile (Account ActionUrl), balance upload (UploadBalanceUrl), the web products'
 * search pages (ProductConfig SearchUrl; car and bus search there and book in the app), the
 * expense dashboard (ExpenseDashbordUrl, with the user's expenses not tagged to a trip), a trip's
 * plan page, the feedback form, the offers page (the app's offerLink), the partner registration
 * form (the app's partner_register_url) and the approved car requisition search
 * (DefaultProductWebViewActivity's requisition URL). Plain HTML;
 * buttons call the app's JavaScript bridges (Android.notifyApp, AndroidWebviewInterface) where the
 * app's WebView offers them.
 */
package com.alvovo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebPages {

	private static final String NOT_SIGNED_IN = "<p>You are not signed in. Please sign in from the app.</p>";

	public static void register(BackendServer server) {
		server.on("/web/profile", false, WebPages::profile);
		server.on("/web/balance", false, WebPages::balance);
		server.on("/web/product", false, WebPages::product);
		server.on("/web/expense", false, WebPages::expense);
		server.on("/web/trip", false, WebPages::trip);
		server.on("/web/feedback", false, WebPages::feedback);
		server.on("/web/offers", false, WebPages::offers);
		server.on("/web/register", false, WebPages::register);
		server.on("/nav/travel_requisitions_car_search", false, WebPages::carRequisition);
	}

	private static String who(Store.User user) {
		return "<p>Signed in as <b>" + Call.escape(user.name) + "</b> (" + Call.escape(user.email) + "), "
				+ Call.escape(user.company.name) + "</p>";
	}

	/** A button that runs the script when the page is inside the app's WebView (which offers the bridge). */
	private static String bridgeButton(String label, String bridge, String script) {
		return "<p><button onclick=\"callApp()\">" + Call.escape(label) + "</button></p><p id=\"msg\"></p>"
				+ "<script>function callApp() { if (window." + bridge + ") { " + script + " } else {"
				+ " document.getElementById('msg').textContent = 'Open this page in the app.'; } }</script>";
	}

	/** Calls Android.notifyApp with the given request. */
	private static String notifyAppButton(String label, String requestJson) {
		return bridgeButton(label, "Android", "Android.notifyApp(JSON.stringify(" + requestJson + "));");
	}

	static Object profile(Call call) {
		Store.User user = call.user();
		if (user == null) {
			return Reply.html("Profile", NOT_SIGNED_IN);
		}
		Store.User approver = call.store.users.get(user.approverId);
		return Reply.html("Profile", who(user) + "<table>"
				+ row("Name", user.name) + row("E-mail", user.email) + row("Phone", user.contactNo)
				+ row("Company", user.company.name) + row("Role", AuthEndpoints.roleName(user.role))
				+ row("Travel arranger", user.isTravelArranger ? "Yes" : "No") + row("Approver", user.isApprover ? "Yes" : "No")
				+ row("Approved by", approver == null ? "-" : approver.name) + "</table>");
	}

	private static String row(String label, String value) {
		return "<tr><th align=\"left\">" + Call.escape(label) + "</th><td>" + Call.escape(value) + "</td></tr>";
	}

	/** Shows the balances; a POSTed amount is added to the deposit balance. */
	static Object balance(Call call) {
		Store.User user = call.user();
		if (user == null) {
			return Reply.html("Balance", NOT_SIGNED_IN);
		}
		String message = "";
		if ("POST".equals(call.method)) {
			try {
				BigDecimal amount = new BigDecimal(call.form().get("amount").trim());
				if (amount.signum() <= 0) {
					throw new NumberFormatException();
				}
				synchronized (user) {
					user.depositBalance = user.depositBalance.add(amount);
				}
				message = "<p>" + amount.toPlainString() + " " + user.company.currency + " added.</p>";
			} catch (Exception e) {
				message = "<p style=\"color:#b00020\">Enter an amount above zero.</p>";
			}
		}
		return Reply.html("Balance", who(user) + message + "<table>"
				+ row("Deposit balance", user.depositBalance.toPlainString() + " " + user.company.currency)
				+ row("Credit balance", user.creditBalance.toPlainString() + " " + user.company.currency) + "</table>"
				+ "<form method=\"post\" action=\"/web/balance\"><p><input name=\"amount\" inputmode=\"decimal\" placeholder=\"Amount\">"
				+ " <button type=\"submit\">Upload</button></p></form>");
	}

	/** /web/product/{code}: the search page of a web product (car, bus, rail, visa, forex, holiday, insurance). */
	static Object product(Call call) throws Exception {
		String name = call.store.products.path("Names").path(call.subPath).asText(null);
		if (name == null) {
			return new Reply(404, "text/plain; charset=utf-8", "No such product");
		}
		Store.User user = call.user();
		if (user == null) {
			return Reply.html(name, NOT_SIGNED_IN);
		}
		if (!user.company.products.contains(call.subPath)) {
			return Reply.html(name, who(user) + "<p>" + Call.escape(name) + " is not enabled for your company.</p>");
		}
		boolean road = "C".equals(call.subPath) || "B".equals(call.subPath);
		return Reply.html(name, who(user) + (road ? roadSearch(call, user) : "<p>Search and book " + Call.escape(name.toLowerCase()) + " for your trip.</p>")
				+ notifyAppButton("Back to my trip", "{APP_REQ_TYPE: 'RELOAD_TRIP'}"));
	}

	private static String input(String name, String value, String hint) {
		return "<input name=\"" + name + "\" value=\"" + Call.escape(value) + "\" placeholder=\"" + hint + "\">";
	}

	/**
	 * The car (C) and bus (B) page: a search by from, to and date (GET), answered with options
	 * stored under a search token; each option's Book button hands the app the request its
	 * WebAppInterface reads for PRODUCT_REPRICE (the JSON list in the "requests" script) and writes
	 * into the "msg" line of the page's bridge button outside the app.
	 */
	static String roadSearch(Call call, Store.User user) throws Exception {
		boolean car = "C".equals(call.subPath);
		String from = call.query.get("from");
		String form = "<form method=\"get\" action=\"/web/product/" + call.subPath + "\"><p>" + input("from", from, car ? "Pick-up city" : "From city")
				+ " " + input("to", call.query.get("to"), car ? "Drop city (none: local use)" : "To city") + " " + input("date", call.query.get("date"), "dd/mm/yyyy")
				+ " <button type=\"submit\">Search</button></p></form>";
		if (from == null) {
			return form;
		}
		BookingData.Search search;
		try {
			search = car ? SearchEndpoints.carOptions(call, from, call.query.get("to"), call.query.get("date"))
					: SearchEndpoints.busOptions(call, from, call.query.get("to"), call.query.get("date"));
		} catch (SearchEndpoints.Invalid e) {
			return form + "<p style=\"color:#b00020\">" + Call.escape(e.getMessage()) + "</p>";
		}
		return form + optionTable(user, search);
	}

	/** The options of a car or bus search, each with its Book button (PRODUCT_REPRICE in the app). */
	static String optionTable(Store.User user, BookingData.Search search) {
		ArrayNode requests = BookingData.arr();
		StringBuilder rows = new StringBuilder();
		for (ObjectNode option : search.options.values()) {
			ObjectNode request = requests.addObject();
			request.put("APP_REQ_TYPE", "PRODUCT_REPRICE");
			request.put("PRODUCT_TYPE", search.product);
			request.put("ENCRYPTED_SEARCH_QUERY", search.token);
			request.set("SEARCH_QUERY", search.query);
			request.set("SELECTED_OPTION", option);
			rows.append("<tr><td>").append(Call.escape(option.path("DisplayName").asText())).append("<br>").append(Call.escape(option.path("Details").asText()))
					.append("</td><td>").append(user.company.currency).append(" ").append(option.path("PriceDetails").path("TotalPrice").asInt())
					.append("</td><td><button onclick=\"book(").append(requests.size() - 1).append(")\">Book</button></td></tr>");
		}
		return "<table>" + rows + "</table><script type=\"application/json\" id=\"requests\">"
				+ requests.toString().replace("</", "<\\/") + "</script><script>function book(i) { if (window.Android) {"
				+ " Android.notifyApp(JSON.stringify(JSON.parse(document.getElementById('requests').textContent)[i])); } else {"
				+ " document.getElementById('msg').textContent = 'Open this page in the app.'; } }</script>";
	}

	/** /web/expense (dashboard) and /web/expense/manage. */
	static Object expense(Call call) throws Exception {
		Store.User user = call.user();
		if (user == null) {
			return Reply.html("Expenses", NOT_SIGNED_IN);
		}
		StringBuilder rows = new StringBuilder();
		ArrayNode prefills = Call.NODES.arrayNode();
		if (!"manage".equals(call.subPath)) {
			// The dashboard lists the expenses saved without a trip (CREATE_EXPENSE without TripId, ADD_UNTAGGED_EXPENSE);
			// each row's Edit opens the app's dialog filled with the item (AddExpenseDialog's prefill keys).
			ArrayNode items = BookingData.of(call.store).expenses.get("0:" + user.id);
			for (int i = 0; items != null && i < items.size(); i++) {
				ObjectNode item = (ObjectNode) items.get(i);
				rows.append("<tr><td>").append(Call.escape(item.path("StartDate").asText())).append("</td><td>")
						.append(Call.escape(expenseTypeName(call, item.path("Type").asText()))).append("</td><td>")
						.append(Call.escape(item.path("City").asText())).append("</td><td>").append(Call.escape(item.path("Currency").asText()))
						.append(" ").append(Call.escape(item.path("RequestedAmount").asText())).append("</td><td><button onclick=\"edit(")
						.append(i).append(")\">Edit</button></td></tr>");
				ObjectNode prefill = prefills.addObject();
				for (String key : new String[] {"Category", "SubCategory", "Type", "SubType"}) {
					prefill.putObject(key).put("Id", item.path(key).asText());
				}
				prefill.put("StartDateWithoutTime", item.path("StartDate").asText());
				prefill.put("EndDateWithOutTime", item.path("EndDate").asText(item.path("StartDate").asText()));
				for (String key : new String[] {"City", "Currency", "RequestedAmount", "ExpenseItemSerial"}) {
					prefill.put(key, item.path(key).asText());
				}
				prefill.put("ItemId", item.path("ExpenseItemSerial").asText());
			}
		}
		return Reply.html("manage".equals(call.subPath) ? "Manage expenses" : "Expenses", who(user)
				+ (rows.length() > 0 ? "<table>" + rows + "</table><script type=\"application/json\" id=\"expenses\">"
						+ prefills.toString().replace("</", "<\\/") + "</script><script>function edit(i) { if (window.AndroidWebviewInterface) {"
						+ " AndroidWebviewInterface.openAddExpenseDialogPrefilled(JSON.stringify(JSON.parse(document.getElementById('expenses').textContent)[i])); } }</script>" : "")
				+ bridgeButton("Add expense", "AndroidWebviewInterface", "AndroidWebviewInterface.openAddExpenseDialog();"));
	}

	/** /web/trip/{bookingId}/plan[/trip_itn...]: the plan page of a stored trip (Trip PlanItineraryPageUrl). */
	static Object trip(Call call) {
		Store.User user = call.user();
		if (user == null) {
			return Reply.html("Trip", NOT_SIGNED_IN);
		}
		String bookingId = call.subPath.split("/")[0];
		ObjectNode trip = call.store.trips.get(bookingId);
		if (trip == null || !call.store.tripsVisibleTo(user).contains(trip)) {
			return Reply.html("Trip", who(user) + "<p>No trip " + Call.escape(bookingId) + ".</p>");
		}
		// The app's trip plan view opens the trip itself for a link to travel_requisitions/search.
		return Reply.html(trip.path("TripName").asText(), who(user) + "<p>Trip " + Call.escape(bookingId)
				+ ": plan the flights and hotels of this trip in the app.</p>"
				+ "<p><a href=\"/web/trip/" + Call.escape(bookingId) + "/travel_requisitions/search\">Done</a></p>");
	}

	/**
	 * /web/feedback?bookingId=...: a rating and a comment for a trip, stored once sent to
	 * /web/feedback/submit_feedback (the app's feedback screen drops the trip's entry on back from there).
	 */
	static Object feedback(Call call) {
		Store.User user = call.user();
		if (user == null) {
			return Reply.html("Feedback", NOT_SIGNED_IN);
		}
		String bookingId = call.query.get("bookingId");
		ObjectNode trip = bookingId == null ? null : call.store.trips.get(bookingId);
		if (trip == null) {
			return Reply.html("Feedback", who(user) + "<p>No trip to give feedback on.</p>");
		}
		if ("POST".equals(call.method)) {
			Map<String, String> form = call.form();
			ObjectNode sent = Call.NODES.objectNode();
			sent.put("UserId", user.id);
			sent.put("Rating", form.get("rating"));
			sent.put("Comment", form.get("comment"));
			call.store.feedback.put(bookingId, sent);
			return Reply.html("Feedback", who(user) + "<p>Thank you for your feedback on "
					+ Call.escape(trip.path("TripName").asText()) + ".</p>");
		}
		StringBuilder options = new StringBuilder();
		for (int i = 5; i >= 1; i--) {
			options.append("<option value=\"").append(i).append("\">").append(i).append("</option>");
		}
		return Reply.html("Feedback", who(user) + "<p>How was " + Call.escape(trip.path("TripName").asText()) + "?</p>"
				+ "<form method=\"post\" action=\"/web/feedback/submit_feedback?bookingId=" + Call.escape(bookingId) + "\">"
				+ "<p><select name=\"rating\">" + options + "</select></p>"
				+ "<p><textarea name=\"comment\" rows=\"4\" cols=\"30\"></textarea></p>"
				+ "<p><button type=\"submit\">Send</button></p></form>");
	}

	private static String expenseTypeName(Call call, String id) {
		for (JsonNode type : call.store.products.path("ExpenseTypes")) {
			if (type.path("Id").asText().equals(id)) {
				return type.path("Name").asText();
			}
		}
		return id;
	}

	/**
	 * /web/offers: the offers of the user's company's products, from booking.json: carriers whose
	 * fares run below the usual (their fare factor), and the hotel brands with the lowest nightly rates.
	 */
	static Object offers(Call call) throws Exception {
		Store.User user = call.user();
		if (user == null) {
			return Reply.html("Offers", NOT_SIGNED_IN);
		}
		JsonNode data = BookingData.of(call.store).data;
		StringBuilder list = new StringBuilder();
		if (user.company.products.contains("A")) {
			for (JsonNode carrier : data.path("Carriers")) {
				long off = Math.round((1 - carrier.path("Factor").asDouble(1)) * 100);
				if (off > 0) {
					list.append("<li>").append(Call.escape(carrier.path("Name").asText())).append(": flights ").append(off)
							.append("% below the usual fare</li>");
				}
			}
		}
		if (user.company.products.contains("H")) {
			List<JsonNode> brands = BookingData.list(data.path("HotelBrands"));
			brands.sort(Comparator.comparingInt(brand -> brand.path("Rate").asInt()));
			for (JsonNode brand : brands.subList(0, Math.min(3, brands.size()))) {
				list.append("<li>").append(Call.escape(brand.path("Name").asText())).append(" (").append(brand.path("Stars").asInt())
						.append(" stars): rooms from ").append(user.company.currency).append(" ").append(brand.path("Rate").asInt())
						.append(" a night</li>");
			}
		}
		return Reply.html("Offers", who(user) + (list.length() == 0 ? "<p>No offers for " + Call.escape(user.company.name) + " at present.</p>"
				: "<p>Offers for " + Call.escape(user.company.name) + ":</p><ul>" + list + "</ul>"));
	}

	/**
	 * /web/register: the partner registration form (the app POSTs is_mobile=true to open it); a
	 * form sent with company, name, e-mail and phone is kept as a registration request.
	 */
	static Object register(Call call) {
		Map<String, String> form = "POST".equals(call.method) ? call.form() : call.query;
		String message = "";
		if (form.containsKey("company")) {
			String company = form.get("company").trim();
			String name = form.getOrDefault("name", "").trim();
			String email = form.getOrDefault("email", "").trim();
			String phone = form.getOrDefault("phone", "").trim();
			if (company.isEmpty() || name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !phone.matches("\\+?[0-9 ]{7,15}")) {
				message = "<p style=\"color:#b00020\">Enter the company, your name, a valid e-mail and phone number.</p>";
			} else {
				ObjectNode request = Call.NODES.objectNode();
				request.put("Company", company);
				request.put("Name", name);
				request.put("Email", email);
				request.put("Phone", phone);
				int number;
				synchronized (call.store.registrations) {
					call.store.registrations.add(request);
					number = call.store.registrations.size();
				}
				return Reply.html("Register as a partner", "<p>Thank you, " + Call.escape(name) + ". The request of "
						+ Call.escape(company) + " is number " + number + "; we will write to " + Call.escape(email) + ".</p>");
			}
		}
		return Reply.html("Register as a partner", message + "<form method=\"post\" action=\"/web/register\">"
				+ "<p>" + input("company", form.get("company"), "Company") + "</p><p>" + input("name", form.get("name"), "Your name") + "</p>"
				+ "<p>" + input("email", form.get("email"), "E-mail") + "</p><p>" + input("phone", form.get("phone"), "Phone") + "</p>"
				+ "<p><button type=\"submit\">Register</button></p></form>");
	}

	/**
	 * /nav/travel_requisitions_car_search/{sequence}/{product}/{tripId}/{queryId}: the approved car
	 * requisitions (the trip's query, or with no query id the user's approved car bookings not yet
	 * booked), each searched again on its city and date, with Book buttons as on the car page.
	 */
	static Object carRequisition(Call call) throws Exception {
		Store.User user = call.user();
		if (user == null) {
			return Reply.html("Car requisition", NOT_SIGNED_IN);
		}
		String[] ids = call.subPath.split("/");
		int tripId = ids.length > 2 && ids[2].matches("\\d+") ? Integer.parseInt(ids[2]) : 0;
		int queryId = ids.length > 3 && ids[3].matches("\\d+") ? Integer.parseInt(ids[3]) : 0;
		List<JsonNode> queries = new ArrayList<JsonNode>();
		ObjectNode trip = queryId > 0 ? TripEndpoints.tripById(call.store, tripId) : null;
		if (trip != null && call.store.tripsVisibleTo(user).contains(trip)) {
			ObjectNode item = TripEndpoints.query(trip, queryId);
			if (item != null && "A".equals(item.path("ApprovalStatus").asText())) {
				queries.add(item.path("SearchQuery"));
			}
		} else if (queryId == 0) {
			for (ObjectNode cart : new ArrayList<ObjectNode>(BookingData.of(call.store).carts.values())) {
				if ("C".equals(cart.path("ProductType").asText()) && cart.path("DirectUser").path("Id").asInt() == user.id
						&& "A".equals(TripEndpoints.status(cart, CartEndpoints.APPROVAL)) && !"B".equals(TripEndpoints.status(cart, CartEndpoints.BOOKING))) {
					queries.add(cart.path("CartSearchQuery"));
				}
			}
		}
		StringBuilder page = new StringBuilder(who(user));
		if (queries.isEmpty()) {
			page.append("<p>No approved car requisition to book.</p>");
		}
		for (JsonNode query : queries) {
			String from = query.path("SourceCity").path("City").asText();
			String to = query.path("DestinationCity").path("City").asText("");
			String date = query.path("ReportingDate").asText().split(" ")[0];
			page.append("<h3>").append(Call.escape(from + (to.length() > 0 ? " - " + to : ", local use") + ", " + date)).append("</h3>");
			try {
				page.append(optionTable(user, SearchEndpoints.carOptions(call, from, to, date)));
			} catch (SearchEndpoints.Invalid e) {
				page.append("<p style=\"color:#b00020\">").append(Call.escape(e.getMessage())).append("</p>");
			}
		}
		return Reply.html("Approved car requisitions", page + "<p id=\"msg\"></p>");
	}
}
