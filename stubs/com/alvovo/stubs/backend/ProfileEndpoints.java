/*
 * Stands in for the company backend's profile, reporting and expense services: SEARCH_USER,
 * GET_USER_PROFILE (booking profiles of booking.json: contacts, passport, frequent-flier numbers,
 * co-travellers), SEARCH_JOB_CODE, SEARCH_META_INFO_FOR_CUSTOM_CODE, SEARCH_MAPPED_META_INFO (the
 * company's cost centres and job codes), SEND_LOCATION, CREATE_EXPENSE and ADD_UNTAGGED_EXPENSE
 * (expense items kept per trip), and the receipt reader PERFORM_OCR / OCR_RESULT.
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.alvovo.stubs.backend.BookingData.obj;
import static com.alvovo.stubs.backend.SearchEndpoints.check;
import static com.alvovo.stubs.backend.SearchEndpoints.guard;

public class ProfileEndpoints {

	public static void register(BackendServer server) {
		server.on(WebServiceURL.SEARCH_USER, true, guard(ProfileEndpoints::searchUser));
		server.on(WebServiceURL.GET_USER_PROFILE, true, guard(ProfileEndpoints::userProfile));
		server.on(WebServiceURL.SEARCH_JOB_CODE, true, guard(ProfileEndpoints::searchJobCode));
		server.on(WebServiceURL.SEARCH_META_INFO_FOR_CUSTOM_CODE, true, guard(ProfileEndpoints::customCode));
		server.on(WebServiceURL.SEARCH_MAPPED_META_INFO, true, guard(ProfileEndpoints::mappedMetaInfo));
		server.on(WebServiceURL.SEND_LOCATION, false, guard(ProfileEndpoints::sendLocation));
		server.on(WebServiceURL.CREATE_EXPENSE, true, guard(ProfileEndpoints::addExpense));
		server.on(WebServiceURL.ADD_UNTAGGED_EXPENSE, true, guard(ProfileEndpoints::addExpense));
		server.on(WebServiceURL.PERFORM_OCR, true, ProfileEndpoints::performOcr);
		server.on(WebServiceURL.OCR_RESULT, true, ProfileEndpoints::ocrResult);
	}

	static JsonNode profile(Call call, int userId) throws Exception {
		return BookingData.of(call.store).data.path("Profiles").path(String.valueOf(userId));
	}

	/** D{UserNamePrefix, IsShowArrangerOnCreateTrip}: Data.Users, colleagues and co-travellers by name or e-mail. */
	static Object searchUser(Call call) throws Exception {
		String prefix = call.text("UserNamePrefix");
		check(prefix != null, "Enter the first letters of a name.");
		Store.User me = call.user();
		ArrayNode users = Call.NODES.arrayNode();
		for (Store.User user : call.store.users.values()) {
			boolean mayBook = user == me || me.isTravelArranger || user.approverId == me.id;
			if (user.company == me.company && mayBook && LookupEndpoints.matches(prefix, user.name, user.email)) {
				users.add(userInfo(user.id, 0, null, user.name, user.email));
			}
			if (user == me || (me.isTravelArranger && user.company == me.company)) {
				for (JsonNode co : profile(call, user.id).path("CoTravellers")) {
					String name = co.path("Fname").asText() + " " + co.path("Lname").asText();
					if (LookupEndpoints.matches(prefix, name)) {
						users.add(userInfo(user.id, co.path("Id").asInt(), co.path("Relation").asText(), name, user.email));
					}
				}
			}
		}
		ObjectNode data = obj();
		data.set("Users", users);
		return Call.success(data);
	}

	private static ObjectNode userInfo(int id, int coTravellerId, String relation, String name, String email) {
		ObjectNode info = obj();
		info.put("Id", id);
		info.put("GDSId", id);
		info.put("CoTravellerId", coTravellerId);
		info.put("CoTravellerRelation", relation);
		info.put("Name", name);
		info.put("Email", email);
		return info;
	}

	/** D{UserId, CoTravellerId?, IsLoadBasicInfo, ...}: Data = UserBookingProfile. */
	static Object userProfile(Call call) throws Exception {
		String id = call.text("UserId");
		Store.User user = id != null && id.matches("\\d+") ? call.store.users.get(Integer.parseInt(id)) : null;
		Store.User me = call.user();
		check(user != null && user.company == me.company && (user == me || me.isTravelArranger || user.approverId == me.id), "No such traveller.");
		JsonNode stored = profile(call, user.id);
		ObjectNode profile = obj();
		String coId = call.text("CoTravellerId");
		if (coId != null && !"0".equals(coId)) {
			JsonNode found = null;
			for (JsonNode co : stored.path("CoTravellers")) {
				found = co.path("Id").asText().equals(coId) ? co : found;
			}
			check(found != null, "No such co-traveller.");
			profile.put("Title", found.path("Title").asText());
			profile.put("Fname", found.path("Fname").asText());
			profile.put("Lname", found.path("Lname").asText());
			profile.put("DOB", found.path("DOB").asText() + " 00:00:00");
			ObjectNode prefs = profile.putArray("UserPrefs").addObject();
			prefs.put("ProductId", "A");
			prefs.putObject("ProductPrefrence").set("FrequentFliers", found.has("FrequentFliers") ? found.path("FrequentFliers") : Call.NODES.arrayNode());
		} else {
			String[] name = user.name.split(" ", 2);
			profile.put("Title", stored.path("Title").asText());
			profile.put("Fname", name[0]);
			profile.put("Lname", name.length > 1 ? name[1] : "");
			profile.put("DOB", stored.path("DOB").asText() + " 00:00:00");
			profile.put("EmployeeCode", stored.path("EmployeeCode").asText());
			for (JsonNode centre : costCentres(call)) {
				if (centre.path("Code").asInt() == stored.path("CostCentre").asInt()) {
					profile.put("CostCenter", centre.path("Name").asText());
				}
			}
			addTravelDetails(call, user, stored, profile);
		}
		ObjectNode delivery = profile.putArray("DeliveryInfo").addObject();
		delivery.put("Mobile", user.contactNo);
		delivery.put("Email", user.email);
		ObjectNode contact = profile.putArray("ContactDetails").addObject();
		contact.put("Country", user.company.country);
		contact.put("ContactNumber", user.contactNo);
		return Call.success(profile);
	}

	/** The user's passport, air preferences (frequent-flier numbers) and supervisor, as UserBookingProfile reads them. */
	static void addTravelDetails(Call call, Store.User user, JsonNode stored, ObjectNode profile) {
		if (stored.has("Passport")) {
			ObjectNode passport = profile.putArray("Passports").addObject();
			passport.setAll((ObjectNode) stored.path("Passport").deepCopy());
			passport.put("DateOfBirth", stored.path("DOB").asText());
		}
		ObjectNode prefs = profile.putArray("UserPrefs").addObject();
		prefs.put("ProductId", "A");
		prefs.putObject("ProductPrefrence").set("FrequentFliers", stored.path("FrequentFliers"));
		if (user.approverId != 0) {
			profile.putArray("Supervisors").add(BookingData.userNode(call.store.users.get(user.approverId)));
		}
	}

	static JsonNode costCentres(Call call) throws Exception {
		return BookingData.metaInfos(call, call.user().company, "CostCentres");
	}

	static JsonNode jobCodes(Call call) throws Exception {
		return BookingData.metaInfos(call, call.user().company, "JobCodes");
	}

	/**
	 * D{Type, SearchCriteria "a|b", DirectUserId}: Data.MetaInfo, the company's cost centres
	 * (Type E, billing entity) or job codes (other types) whose name or code matches a criterion.
	 */
	static Object searchJobCode(Call call) throws Exception {
		String type = call.text("Type");
		String criteria = call.text("SearchCriteria");
		JsonNode list = "E".equals(type) ? costCentres(call) : jobCodes(call);
		ArrayNode found = Call.NODES.arrayNode();
		for (JsonNode entry : list) {
			boolean match = criteria == null;
			for (String part : criteria == null ? new String[0] : criteria.split("\\|")) {
				match |= part.trim().length() == 0 || LookupEndpoints.matches(part, entry.path("Name").asText(), entry.path("Code").asText());
			}
			if (match) {
				ObjectNode info = found.addObject();
				info.put("Code", entry.path("Code").asInt());
				info.put("Name", entry.path("Name").asText());
				info.put("SearchCriteria", entry.path("Name").asText());
				info.put("GroupId", call.user().company.groupId);
				if (entry.has("CostCentre")) {
					info.putArray("MappedSubMetaInfos").add(entry.path("CostCentre").asInt());
				}
			}
		}
		ObjectNode data = obj();
		data.set("MetaInfo", found);
		return Call.success(data);
	}

	/** D{type, CustomCode}: the job code named by its code or name, with its cost centre. */
	static Object customCode(Call call) throws Exception {
		String code = call.text("CustomCode");
		check(code != null, "Enter a code.");
		for (JsonNode entry : jobCodes(call)) {
			if (entry.path("Name").asText().equalsIgnoreCase(code) || entry.path("Code").asText().equals(code)) {
				ObjectNode data = obj();
				data.put("lCode", entry.path("Code").asInt());
				data.put("lName", entry.path("Name").asText());
				data.put("code", entry.path("Name").asText());
				for (JsonNode centre : costCentres(call)) {
					if (centre.path("Code").asInt() == entry.path("CostCentre").asInt()) {
						data.put("costCenterVal", centre.path("Name").asText());
					}
				}
				return Call.success(data);
			}
		}
		return Call.failed("No code " + code + " in " + call.user().company.name + ".");
	}

	/** D{type, code}: Data.metaInfoList, the cost centres with the one mapped to the job code selected. */
	static Object mappedMetaInfo(Call call) throws Exception {
		String code = call.text("code");
		int mapped = 0;
		for (JsonNode entry : jobCodes(call)) {
			mapped = entry.path("Code").asText().equals(code) ? entry.path("CostCentre").asInt() : mapped;
		}
		check(mapped != 0, "No job code " + code + ".");
		ArrayNode list = Call.NODES.arrayNode();
		for (JsonNode centre : costCentres(call)) {
			ObjectNode info = list.addObject();
			info.put("id", centre.path("Code").asText());
			info.put("val", centre.path("Name").asText().replace("-", "x2D").replace(" ", "x20"));
			info.put("sel", centre.path("Code").asInt() == mapped);
			info.put("mType", "E");
		}
		ObjectNode data = obj();
		data.set("metaInfoList", list);
		return Call.success(data);
	}

	/** {UserId?, DeviceId, Latitude, Longitude}: keeps the device's last position. */
	static Object sendLocation(Call call) throws Exception {
		JsonNode data = call.data();
		String device = call.text("DeviceId");
		check(device != null, "The device is not known.");
		double lat = data.path("Latitude").asDouble(Double.NaN);
		double lon = data.path("Longitude").asDouble(Double.NaN);
		check(lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180, "The position is not valid.");
		ObjectNode position = obj();
		position.put("UserId", call.user() != null ? call.user().id : data.path("UserId").asInt());
		position.put("Latitude", lat);
		position.put("Longitude", lon);
		position.put("Time", BookingData.now());
		BookingData.of(call.store).locations.put(device, position);
		Store.City city = call.store.nearestCity(lat, lon);
		return Call.successMessage("Location received near " + city.name + ".");
	}

	/**
	 * D{TripId?, ExpenseBookingId?, ExpenseItems[{Category, SubCategory, Type, SubType, Currency,
	 * IsDom, City, StartDate, EndDate, RequestedAmount, ImageString?}], ExpenseItemSerialized?}.
	 * Without a TripId (the expense dashboard, no active trip) the items are the user's untagged ones;
	 * each kept item gets an ExpenseItemSerial, which ADD_UNTAGGED_EXPENSE names to change that item.
	 */
	static Object addExpense(Call call) throws Exception {
		String tripId = call.text("TripId");
		boolean untagged = call.path.equals(WebServiceURL.ADD_UNTAGGED_EXPENSE.getPath());
		if (tripId != null) {
			TripEndpoints.trip(call);
		}
		List<JsonNode> items = BookingData.list(call.data().path("ExpenseItems"));
		check(!items.isEmpty(), "Add at least one expense item.");
		JsonNode types = call.store.products.path("ExpenseTypes");
		for (JsonNode item : items) {
			check(types.findValues("Id").toString().contains("\"" + item.path("Type").asText() + "\""), "Choose the type of each expense.");
			check(item.path("RequestedAmount").asText("").matches("\\d+(\\.\\d{1,2})?") && item.path("RequestedAmount").asDouble() > 0, "Enter the amount of each expense.");
			java.util.Calendar start = BookingData.parseDate(item.path("StartDate").asText(null));
			java.util.Calendar end = BookingData.parseDate(item.path("EndDate").asText(item.path("StartDate").asText(null)));
			check(start != null && end != null && !end.before(start), "Enter the dates of each expense.");
		}
		BookingData booking = BookingData.of(call.store);
		String key = untagged || tripId == null ? "0:" + call.user().id : tripId;
		String reportId = call.text("ExpenseBookingId") != null ? call.text("ExpenseBookingId") : BookingData.newBookingId('E');
		synchronized (booking.expenses) {
			ArrayNode stored = booking.expenses.get(key);
			if (stored == null) {
				stored = Call.NODES.arrayNode();
				booking.expenses.put(key, stored);
			}
			// An untagged item's dialog names the item (ExpenseItemSerialized): it is changed, not added again.
			String serial = untagged ? call.text("ExpenseItemSerialized") : null;
			int at = -1;
			for (int i = 0; serial != null && i < stored.size(); i++) {
				at = serial.equals(stored.get(i).path("ExpenseItemSerial").asText()) ? i : at;
			}
			check(serial == null || at >= 0 && items.size() == 1, "No such untagged expense item.");
			for (JsonNode item : items) {
				ObjectNode copy = ((ObjectNode) item).deepCopy();
				copy.remove("ImageString");
				copy.put("ExpenseBookingId", reportId);
				copy.put("HasReceipt", item.hasNonNull("ImageString"));
				copy.put("ExpenseItemSerial", serial != null ? serial : String.valueOf(booking.newId()));
				if (at >= 0) {
					stored.set(at, copy);
				} else {
					stored.add(copy);
				}
			}
		}
		ObjectNode data = obj();
		data.put("ExpenseBookingId", reportId);
		data.put("ExpenseItemCount", booking.expenses.get(key).size());
		ObjectNode reply = Call.success(data);
		reply.put("Description", items.size() + " expense item(s) saved.");
		return reply;
	}

	/** Multipart {file, fileName, TabScannerAPIKey}: keeps the file; answers {success, token, uniqueDBRowId}. */
	static Object performOcr(Call call) throws Exception {
		ObjectNode reply = obj();
		String type = String.valueOf(call.exchange.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		String file = null;
		if (boundary.find()) {
			for (String part : new String(call.rawBytes, Charset.forName("ISO-8859-1")).split("--" + Pattern.quote(boundary.group(1)))) {
				int headerEnd = part.indexOf("\r\n\r\n");
				if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
					file = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				}
			}
		}
		reply.put("success", file != null);
		if (file == null) {
			reply.put("message", "No file was uploaded.");
			return reply;
		}
		String token = "OCR" + Store.newToken(20);
		BookingData.of(call.store).uploads.put(token, file.getBytes(Charset.forName("ISO-8859-1")));
		reply.put("token", token);
		reply.put("uniqueDBRowId", BookingData.of(call.store).newId());
		return reply;
	}

	private static final Pattern AMOUNT = Pattern.compile("(\\d{1,3}(?:,\\d{3})+|\\d+)(\\.\\d{1,2})?");

	/**
	 * {token, uniqueDBRowId} (text/plain): {success, result{total}}, the total read from a text
	 * receipt, or from the text Debian's tesseract reads on an image (the amount on a line naming
	 * the total, else the largest amount; "" when there is none).
	 */
	static Object ocrResult(Call call) throws Exception {
		byte[] file = BookingData.of(call.store).uploads.get(call.body().path("token").asText());
		ObjectNode reply = obj();
		if (file == null) {
			reply.put("success", false);
			reply.put("message", "Unknown token.");
			return reply;
		}
		String text = new String(file, Charset.forName("UTF-8"));
		int printable = 0;
		for (char c : text.toCharArray()) {
			printable += c == '\n' || c == '\r' || c == '\t' || (c >= 32 && c != 0xFFFD) ? 1 : 0;
		}
		if (text.length() > 0 && printable <= text.length() * 0.95) {
			text = imageText(file);
		}
		Double total = null;
		double largest = -1;
		if (text.length() > 0) {
			for (String line : text.split("\r?\n")) {
				Matcher matcher = AMOUNT.matcher(line);
				while (matcher.find()) {
					double amount = Double.parseDouble(matcher.group().replace(",", ""));
					largest = Math.max(largest, amount);
					if (line.toLowerCase(Locale.US).contains("total") && !line.toLowerCase(Locale.US).contains("sub")) {
						total = amount;
					}
				}
			}
		}
		if (total == null && largest >= 0) {
			total = largest;
		}
		// Read at once: a failed reply would only make the app poll again (3 × 30 s) for nothing.
		reply.put("success", true);
		if (total == null) {
			reply.put("message", "No total found on the receipt.");
			reply.putObject("result").put("total", "");
		} else {
			reply.putObject("result").put("total", total);
		}
		return reply;
	}

	/** The text tesseract (packages tesseract-ocr, tesseract-ocr-eng) reads on an image; "" for none. */
	private static String imageText(byte[] image) throws IOException, InterruptedException {
		ProcessBuilder builder = new ProcessBuilder("tesseract", "stdin", "stdout");
		// One thread: OpenMP's waiting threads slow it many times over on a busy machine.
		builder.environment().put("OMP_THREAD_LIMIT", "1");
		Process tesseract = builder.start();
		try (OutputStream in = tesseract.getOutputStream()) {
			in.write(image);
		}
		String text = new String(Call.readAll(tesseract.getInputStream()), Charset.forName("UTF-8"));
		tesseract.waitFor();
		return text;
	}
}
