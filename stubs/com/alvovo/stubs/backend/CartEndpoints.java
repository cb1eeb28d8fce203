/*
 * Stands in for the company backend's cart services: AIR/HOTEL/CAR/BUS_REPRICE (a cart from the
 * chosen options of a stored search, bookable, needing the user's approval or the trip's),
 * AIR/HOTEL/CAR/BUS_BOOK (passengers checked and stored, paid by company deposit or credit, held
 * when no medium is chosen, or sent for approval), RETRIEVE_CART, FETCH_APPROVAL_OBJECTS,
 * EMAIL_CART, AMEND_CART, APPROVE_CART and BOOK_APPROVED_CART; and the card gateway's payment page
 * (FormActionURL), a billing stand-in that declines every card.
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.alvovo.stubs.backend.BookingData.obj;
import static com.alvovo.stubs.backend.SearchEndpoints.check;
import static com.alvovo.stubs.backend.SearchEndpoints.guard;
import static com.alvovo.stubs.backend.TripEndpoints.setStatus;
import static com.alvovo.stubs.backend.TripEndpoints.status;

public class CartEndpoints {

	/** Cart Status parts: booking|payment|approval|used|invoice. */
	static final int BOOKING = 0, PAYMENT = 1, APPROVAL = 2;

	public static void register(BackendServer server) {
		for (WebServiceURL url : new WebServiceURL[] {WebServiceURL.AIR_REPRICE, WebServiceURL.HOTEL_REPRICE, WebServiceURL.CAR_REPRICE, WebServiceURL.BUS_REPRICE}) {
			server.on(url, true, guard(CartEndpoints::reprice));
		}
		for (WebServiceURL url : new WebServiceURL[] {WebServiceURL.AIR_BOOK, WebServiceURL.HOTEL_BOOK, WebServiceURL.CAR_BOOK, WebServiceURL.BUS_BOOK}) {
			server.on(url, true, guard(CartEndpoints::book));
		}
		server.on(WebServiceURL.RETRIEVE_CART, true, guard(CartEndpoints::retrieveCart));
		server.on(WebServiceURL.FETCH_APPROVAL_OBJECTS, true, guard(CartEndpoints::approvalObjects));
		server.on(WebServiceURL.EMAIL_CART, true, guard(CartEndpoints::emailCart));
		server.on(WebServiceURL.AMEND_CART, true, guard(CartEndpoints::amendCart));
		server.on(WebServiceURL.APPROVE_CART, true, guard(CartEndpoints::approveCart));
		server.on(WebServiceURL.BOOK_APPROVED_CART, true, guard(CartEndpoints::bookApprovedCart));
		server.on("/pay", false, CartEndpoints::cardPage);
	}

	/** The product letter of a reprice or book call, from its path (/api/air/... is "A"). */
	static String product(Call call) {
		return call.path.contains("/hotel/") ? "H" : call.path.contains("/car/") ? "C" : call.path.contains("/bus/") ? "B" : "A";
	}

	/** True when the user may see the cart: its traveller, a colleague who booked it, or its approver. */
	static boolean visible(Call call, ObjectNode cart) {
		Store.User user = call.user();
		Store.User traveller = call.store.users.get(cart.path("DirectUser").path("Id").asInt());
		return traveller != null && (traveller.id == user.id || traveller.approverId == user.id
				|| (user.isTravelArranger && traveller.company == user.company) || cart.path("BookedById").asInt() == user.id)
				|| TripEndpoints.approvalOf(call.store, "C", cart.path("BookingId").asText(), user.id) != null;
	}

	static ObjectNode cart(Call call) throws Exception {
		ObjectNode cart = BookingData.of(call.store).cartOf(call);
		check(cart != null && visible(call, cart), "No such cart.");
		return cart;
	}

	/**
	 * D{SearchFormData, TripId?, RefTripQueryId?, CartBookingId?, ReasonId?, ReasonString?} with
	 * AirOriginDestinationOptions [ids] (air) or OptionId (+ GroupId hotel, SourceId car; bus: option_val, seats).
	 */
	static Object reprice(Call call) throws Exception {
		String product = product(call);
		BookingData booking = BookingData.of(call.store);
		BookingData.Search search = SearchEndpoints.search(call);
		check(product.equals(search.product), "This search is not for this product.");
		List<ObjectNode> options = new ArrayList<ObjectNode>();
		JsonNode ids = call.data().path("AirOriginDestinationOptions");
		// A bus option is named by its SerializedOption ("token/id", sent as option_val): the app's
		// parcel of the option keeps no OptionId.
		String busOption = call.text("option_val");
		JsonNode optionId = busOption != null ? Call.NODES.textNode(busOption.substring(busOption.lastIndexOf('/') + 1)) : call.data().path("OptionId");
		for (JsonNode id : ids.isArray() ? ids : optionId.isMissingNode() ? ids : Call.NODES.arrayNode().add(optionId)) {
			ObjectNode option = search.options.get(id.asInt());
			check(option != null, "This option is no longer available. Please search again.");
			options.add(option);
		}
		check(!options.isEmpty(), "Choose an option to book.");
		List<JsonNode> items = new ArrayList<JsonNode>();
		List<JsonNode> prices = new ArrayList<JsonNode>();
		boolean refundable = true;
		if ("A".equals(product)) {
			List<Integer> segments = new ArrayList<Integer>();
			for (ObjectNode option : options) {
				check(!segments.contains(option.path("SearchSegmentId").asInt()), "Choose one flight for each way.");
				segments.add(option.path("SearchSegmentId").asInt());
				items.addAll(BookingData.list(option.path("OptionSegmentsInfo")));
				prices.add(option.path("PriceDetails"));
				refundable &= option.path("IsRefundable").asBoolean();
			}
			int wanted = "I".equals(options.get(0).path("ResultType").asText()) ? 1 : search.query.path("Segments").size();
			check(segments.size() == wanted, "Choose the onward and the return flight.");
		} else if (!"H".equals(product)) {
			// Car and bus: the option's one item.
			JsonNode item = options.get(0).path("C".equals(product) ? "CarDetails" : "item");
			items.add(item);
			prices.add(item.path("PriceDetails"));
			refundable = options.get(0).path("IsRefundable").asBoolean();
		} else {
			ObjectNode option = options.get(0);
			JsonNode groups = option.path("Groups");
			int group = call.data().path("GroupId").asInt(-1);
			check(group < groups.size(), "This room choice is no longer available. Please search again.");
			int cheapest = 0;
			for (int g = 0; group < 0 && g < groups.size(); g++) {
				cheapest = groupPrice(option, g) < groupPrice(option, cheapest) ? g : cheapest;
			}
			// One item for the hotel (its first room's details) with a guest entry for each room.
			ObjectNode hotel = null;
			for (JsonNode room : option.path("Rooms")) {
				for (JsonNode id : groups.path(group < 0 ? cheapest : group)) {
					if (room.path("ItemId").asInt() == id.asInt()) {
						if (hotel == null) {
							hotel = room.deepCopy();
							hotel.set("HotelDetails", option.path("HotelDetails"));
							hotel.putArray("Guests");
							items.add(hotel);
						}
						hotel.withArray("Guests").add(roomGuest(room, search.query.path("RoomInfo").path(room.path("ItemId").asInt() % 10)));
						prices.add(room.path("PriceInfo"));
						refundable &= room.path("IsRefundable").asBoolean();
					}
				}
			}
			hotel.set("PriceInfo", BookingData.sumPrices("H", prices));
		}
		Store.User user = call.user();
		ObjectNode cart = call.text("CartBookingId") == null ? null : booking.carts.get(call.text("CartBookingId"));
		check(cart == null || !"B".equals(status(cart, BOOKING)), "This cart is already booked.");
		if (cart == null) {
			cart = obj();
			cart.put("ItemType", "C");
			cart.put("Id", booking.newId());
			cart.put("BookingId", BookingData.newBookingId('C'));
			cart.put("CartData", "CD" + Store.newToken(30));
			cart.put("Status", "N|N|N|P|N");
			cart.set("DirectUser", BookingData.userNode(user));
			cart.put("BookedById", user.id);
			cart.putArray("ApprovalRecords");
			cart.put("cartPdfUrl", call.url("/cart/pdf/" + cart.path("BookingId").asText()));
		}
		cart.put("UecData", cart.path("BookingId").asText());
		cart.put("ProductType", product);
		cart.put("SearchToken", search.token);
		cart.put("Description", describe(product, items));
		cart.set("CartSearchQuery", search.query);
		ObjectNode total = BookingData.sumPrices(product, prices);
		cart.set("PriceDetails", total);
		cart.remove("SeatCharges");
		ArrayNode orderItems = cart.putArray("OrderItems");
		for (JsonNode item : items) {
			ObjectNode copy = orderItems.addObject();
			copy.setAll((ObjectNode) item);
			if ("A".equals(product) && carrier(booking, item).path("SeatMap").asBoolean()) {
				copy.put("IsShowSeatMap", true);
				copy.set("SeatMap", seatMap(item, search.query.path("NumAdults").asInt() + search.query.path("NumChildren").asInt()));
			}
		}
		cart.put("IsPersonal", search.query.path("IsPersonalBooking").asBoolean());
		cart.put("IsRefundable", refundable);
		cart.put("CustomerCare", "+91 22 4000 1234");
		if (call.text("ReasonString") != null) {
			cart.put("ReasonForBooking", call.text("ReasonString"));
		}
		boolean overLimit = user.approverId != 0 && !cart.path("IsPersonal").asBoolean()
				&& user.approvalLimit.intValue() < total.path("TotalPrice").asInt();
		cart.put("IsOutOfPolicy", overLimit);
		boolean approved = "A".equals(status(cart, APPROVAL));
		cart.put("ApprovalType", overLimit && !approved ? "F" : "N");
		if (overLimit && !approved) {
			supervisorOffer(call, cart);
		}
		booking.carts.put(cart.path("BookingId").asText(), cart);
		ObjectNode trip = null;
		String tripId = call.text("TripId");
		if (tripId != null && tripId.matches("\\d+")) {
			trip = TripEndpoints.tripById(call.store, Integer.parseInt(tripId));
			check(trip != null && TripEndpoints.visible(call, trip), "No such trip.");
			TripEndpoints.linkCart(call, trip, call.data().path("RefTripQueryId").asInt(), cart, search);
		}
		int resultStatus = trip != null && TripEndpoints.needsApproval(call.store, trip) ? 4 : overLimit && !approved ? 2 : 1;
		return Call.success(repriceData(call, cart, resultStatus, trip));
	}

	/**
	 * The guest entry of a hotel room (HotelPassenger shape): the room and its occupancy as searched
	 * (room r of the query is ItemId % 10); the names stay empty until the booking gives them.
	 */
	static ObjectNode roomGuest(JsonNode room, JsonNode occupancy) {
		ObjectNode guest = obj();
		guest.put("ItemType", "H");
		guest.put("Type", "A");
		guest.put("Title", "");
		guest.put("FirstName", "");
		guest.put("LastName", "");
		guest.put("ItemId", room.path("ItemId").asInt());
		guest.put("RoomId", room.path("ItemId").asInt());
		guest.put("RoomName", room.path("RoomName").asText());
		guest.put("RoomDesc", room.path("RoomDesc").asText());
		guest.put("DependentAdults", occupancy.path("NumAdults").asInt(1) - 1);
		guest.put("DependentChilds", occupancy.path("NumChildren").asInt());
		guest.set("Inclusions", room.path("Inclusions"));
		guest.set("Amenities", room.path("Amenities"));
		return guest;
	}

	/** The carrier of booking.json that flies an air item (missing node when none). */
	static JsonNode carrier(BookingData booking, JsonNode item) {
		for (JsonNode carrier : booking.data.path("Carriers")) {
			if (carrier.path("Code").asText().equals(item.path("CarrierCode").asText())) {
				return carrier;
			}
		}
		return Call.NODES.missingNode();
	}

	/**
	 * The seat map (AirSeatMap shape) of a flight's cabin: business 3 rows of A C D F, others 6 rows
	 * of A-F with row 1 (extra leg room) and the exit row priced; a share of the seats is taken (by
	 * the flight number), always leaving a seat for each passenger who sits (adults and children).
	 */
	static ObjectNode seatMap(JsonNode item, int seated) {
		boolean front = "B".equals(item.path("CabinClass").asText()) || "F".equals(item.path("CabinClass").asText());
		String columns = front ? "ACDF" : "ABCDEF";
		int rows = front ? 3 : 6;
		int exitRow = rows / 2 + 1;
		int free = rows * columns.length();
		int seed = Math.abs(item.path("FlightNumber").asText().hashCode());
		ObjectNode map = obj();
		map.put("RowsCount", rows);
		ArrayNode labels = map.putArray("ColumnLabels");
		for (char column : columns.toCharArray()) {
			labels.add(String.valueOf(column));
		}
		ArrayNode rowsInfo = map.putArray("RowsInfo");
		for (int r = 1; r <= rows; r++) {
			ObjectNode row = rowsInfo.addObject();
			row.put("RowLabel", r);
			row.put("IsExitRow", !front && r == exitRow);
			row.put("IsExtraLegRoomRow", !front && r == 1);
			ObjectNode seats = row.putObject("SeatsInfo");
			for (int c = 0; c < columns.length(); c++) {
				boolean taken = (seed + r * 7 + c * 5) % 3 == 0 && free > seated;
				free -= taken ? 1 : 0;
				ObjectNode seat = seats.putObject(String.valueOf(columns.charAt(c)));
				seat.put("SeatLabel", r + String.valueOf(columns.charAt(c)));
				seat.put("SeatingClass", taken ? "o" : "a");
				seat.put("SeatPrice", front ? 0 : r == 1 ? 450 : r == exitRow ? 300 : 0);
				seat.put("PCategory", 1);
			}
		}
		return map;
	}

	static int groupPrice(JsonNode option, int group) {
		int price = 0;
		for (JsonNode id : option.path("Groups").path(group)) {
			for (JsonNode room : option.path("Rooms")) {
				price += room.path("ItemId").asInt() == id.asInt() ? room.path("PriceInfo").path("TotalPrice").asInt() : 0;
			}
		}
		return price;
	}

	static String describe(String product, List<JsonNode> items) {
		StringBuilder text = new StringBuilder();
		for (JsonNode item : items) {
			if ("A".equals(product)) {
				text.append(text.length() == 0 ? "" : ", ").append(item.path("CarrierCode").asText()).append("-")
						.append(item.path("FlightNumber").asText()).append(" ")
						.append(item.path("DepartureLocation").path("Code").asText()).append("-").append(item.path("ArrivalLocation").path("Code").asText())
						.append(" ").append(item.path("DepartureTime").asText().substring(0, 16));
			} else if ("C".equals(product)) {
				text.append(item.path("CarTypeName").asText()).append(", ").append(item.path("PickupAddress").asText())
						.append(item.has("DropAddress") ? " - " + item.path("DropAddress").asText() : "").append(", ").append(item.path("StartTime").asText().substring(0, 16));
			} else if ("B".equals(product)) {
				text.append(item.path("bsOp").asText()).append(", ").append(item.path("src").asText()).append(" - ").append(item.path("dest").asText())
						.append(", ").append(item.path("depD").asText()).append(" ").append(item.path("dep").asText());
			} else if (text.length() == 0) {
				text.append(item.path("HotelDetails").path("Name").asText()).append(", ").append(item.path("Guests").size()).append(" x ")
						.append(item.path("RoomName").asText()).append(", ").append(item.path("CheckInDate").asText().substring(0, 10))
						.append(" - ").append(item.path("CheckOutDate").asText().substring(0, 10));
			}
		}
		return text.toString();
	}

	/** The RepriceDataModal of a cart: result status, passengers to fill in, payment media. */
	static ObjectNode repriceData(Call call, ObjectNode cart, int resultStatus, ObjectNode trip) throws Exception {
		Store.User user = call.user();
		Store.User traveller = call.store.users.get(cart.path("DirectUser").path("Id").asInt());
		String product = cart.path("ProductType").asText();
		JsonNode query = cart.path("CartSearchQuery");
		int total = cart.path("PriceDetails").path("TotalPrice").asInt();
		ObjectNode data = obj();
		data.put("ResultStatus", resultStatus);
		data.set("Cart", cart);
		data.put("SearchQuerySerialized", cart.path("SearchToken").asText());
		ArrayNode passengers = data.putArray("PassengerList");
		String[] name = traveller.name.split(" ", 2);
		if ("A".equals(product)) {
			String[] types = {"A", "C", "I"};
			String[] counts = {"NumAdults", "NumChildren", "NumInfants"};
			int index = 0;
			for (int t = 0; t < 3; t++) {
				for (int i = 0; i < query.path(counts[t]).asInt(); i++) {
					ObjectNode pax = passengers.addObject();
					pax.put("ItemType", "A");
					pax.put("Type", types[t]);
					pax.put("PaxIndex", index++);
					pax.put("PaxTypeIndex", i);
					if (index == 1) {
						lead(pax, traveller, name);
					}
				}
			}
		} else {
			int index = 0;
			for (JsonNode item : cart.path("OrderItems")) {
				// A passenger for each room of a hotel item (its guest entries), else for the item.
				for (JsonNode room : "H".equals(product) ? item.path("Guests") : BookingData.arr().add(item)) {
					ObjectNode pax = passengers.addObject();
					pax.put("ItemType", product);
					pax.put("Type", "A");
					pax.put("PaxIndex", index++);
					pax.put("ItemId", room.path("ItemId").asInt());
					pax.put("RoomId", room.path("ItemId").asInt());
					pax.put("RoomName", room.path("RoomName").asText());
					if (index == 1) {
						lead(pax, traveller, name);
					}
				}
			}
		}
		// A travel arranger may pick any colleague's booking profile (SEARCH_USER); the traveller's
		// co-travellers and the frequent-flier programmes of the cart's carriers are offered.
		data.put("CanManageUserBookingProfile", user.isTravelArranger);
		JsonNode profile = ProfileEndpoints.profile(call, traveller.id);
		if (profile.has("Title") && passengers.size() > 0) {
			((ObjectNode) passengers.get(0)).put("Title", profile.path("Title").asText());
		}
		ArrayNode coTravellers = data.putArray("CoTravellers");
		for (JsonNode co : profile.path("CoTravellers")) {
			ObjectNode entry = coTravellers.addObject();
			entry.putArray("Title").add(co.path("Title").asText());
			entry.putArray("FirstName").add(co.path("Fname").asText());
			entry.putArray("LastName").add(co.path("Lname").asText());
		}
		if ("A".equals(product)) {
			ArrayNode programmes = data.putArray("CarrierCodesSupportsFFliers");
			for (JsonNode item : cart.path("OrderItems")) {
				String code = item.path("CarrierCode").asText();
				if (carrier(BookingData.of(call.store), item).has("FFProgramme") && !programmes.toString().contains("\"" + code + "\"")) {
					programmes.add(code);
				}
			}
			// Every passenger has the list; the traveller's own memberships go with the lead.
			for (JsonNode pax : passengers) {
				((ObjectNode) pax).putArray("FrequentFliersFromUBP");
			}
			ArrayNode memberships = (ArrayNode) passengers.get(0).path("FrequentFliersFromUBP");
			for (JsonNode ff : profile.path("FrequentFliers")) {
				memberships.addObject().put("ProgramId", ff.path("CarrierCode").asText()).put("MembershipNumber", ff.path("MemberId").asText());
			}
		}
		ObjectNode delivery = cart.putObject("DeliveryInfo");
		delivery.put("Mobile", traveller.contactNo.replaceAll("\\D", ""));
		delivery.put("Email", traveller.email);
		// A company with GST details on its policy (Globex) is billed with them, editable at booking;
		// a personal cart is not billed to the company.
		// The reporting step looks them up in GSTInfos under "tenant_state": the company as tenant
		// (ResellerUserId) and the traveller's GST state, that of the GSTIN (its first two digits).
		JsonNode gst = cart.path("IsPersonal").asBoolean() ? Call.NODES.missingNode() : BookingData.policy(call, traveller).path("GSTInfo");
		ObjectNode gstConfig = data.putObject("GSTConfigModal").put("IsShowGSTInfo", gst.isObject()).put("IsGSTInfoEditable", true);
		if (gst.isObject()) {
			int state = Integer.parseInt(gst.path("GSTN").asText().substring(0, 2));
			data.put("ResellerUserId", traveller.company.id);
			gstConfig.put("TravelerGSTStateCode", state);
			gstConfig.putObject("GSTInfos").putArray(traveller.company.id + "_" + state).add(((ObjectNode) gst.deepCopy()).put("StateCode", state));
		}
		// A company whose policy names a meta-info type to take at booking (Globex: job code, type M)
		// offers the company's job codes.
		JsonNode subEntity = BookingData.policy(call, traveller).path("SubBillingEntity");
		if (subEntity.isObject()) {
			ObjectNode entity = data.putObject("SubBillingEntityConfig");
			entity.setAll((ObjectNode) subEntity);
			ArrayNode values = entity.putArray("Values");
			for (JsonNode code : ProfileEndpoints.jobCodes(call)) {
				values.addObject().put("Code", code.path("Code").asInt()).put("Name", code.path("Name").asText()).put("GroupId", traveller.company.groupId);
			}
		}
		ObjectNode config = data.putObject("PaymentConfig");
		ArrayNode media = config.putArray("EnabledPaymentMediums");
		addMedium(media, "D", "Company deposit (balance " + user.depositBalance.toPlainString() + ")", 0);
		addMedium(media, "R", "Company credit (available " + user.creditBalance.toPlainString() + ")", 0);
		// Cards: Visa and Master Card (CCType ids), each enabled for online payment (flag bit 1).
		ObjectNode cards = config.putObject("CCTypeConfigs");
		for (int card : new int[] {1, 2}) {
			addMedium(media, "C", "Credit card", Math.round(total * 0.018)).put("Type", card);
			cards.put(String.valueOf(card), 1);
		}
		config.put("IsGuaranteeBookingEnabled", false);
		data.putObject("PaymentModal").putArray("PaymentMediumOption");
		data.put("IsAutoHold", true);
		Calendar holdLimit = Calendar.getInstance();
		holdLimit.add(Calendar.HOUR_OF_DAY, 24);
		data.put("IsShowHoldLimit", true);
		data.put("HoldLimitDate", BookingData.format(holdLimit, BookingData.DATE_TIME));
		data.put("IsQuotationEnabled", true);
		data.putObject("QuotationOptions").put("1", "E-mail the quotation to me");
		String csrf = "S" + Store.newToken(23);
		cart.put("SecToken", csrf);
		data.put("CSRFToken", csrf);
		data.put("FormActionURL", call.url("/pay/card"));
		data.put("BookButtonText", resultStatus == 2 ? "Send for approval" : "Book");
		data.put("IsNonRefundableFare", !cart.path("IsRefundable").asBoolean());
		if (!cart.path("IsRefundable").asBoolean()) {
			data.put("NonRefundableMessage", "This fare is non-refundable.");
		}
		data.put("IsBirthDateMandatory", false);
		data.put("IsAllPaxEmailMobile", false);
		data.put("IsTakeDocumentDetails", "I".equals(query.path("TravelType").asText()));
		data.put("CountOfBookableQueries", 1);
		if (trip != null) {
			data.set("TripDetails", TripEndpoints.view(call, trip));
		}
		return data;
	}

	private static void lead(ObjectNode pax, Store.User traveller, String[] name) {
		pax.put("PassengerId", traveller.id);
		pax.put("FirstName", name[0]);
		pax.put("LastName", name.length > 1 ? name[1] : "");
		pax.put("Email", traveller.email);
		pax.put("Mobile", traveller.contactNo);
	}

	private static ObjectNode addMedium(ArrayNode media, String code, String name, long fee) {
		ObjectNode medium = media.addObject();
		medium.put("Medium", code);
		medium.put("MediumName", name);
		medium.put("PayFee", fee);
		return medium;
	}

	private static final String TITLES = "|mr|mrs|ms|miss|mstr|master|dr|prof|";

	/**
	 * D{Passengers[], CartData, CartBookingId, TripId?, RefTripQueryId?, DeliveryInfo?,
	 * PaymentMethod?{Mode, SubMode}, CostCenter?, MetaInfos, ...}: Data{Cart, TripDetails?}.
	 */
	static Object book(Call call) throws Exception {
		ObjectNode cart = cart(call);
		check(product(call).equals(cart.path("ProductType").asText()), "This cart is not for this product.");
		check(!"B".equals(status(cart, BOOKING)), "This cart is already booked.");
		check(!"P".equals(status(cart, APPROVAL)), "This cart is waiting for approval.");
		check(!"D".equals(status(cart, APPROVAL)), "This booking was declined by the approver.");
		ObjectNode trip = cart.path("TripId").asInt() > 0 ? TripEndpoints.tripById(call.store, cart.path("TripId").asInt()) : null;
		String tripId = call.text("TripId");
		if (trip == null && tripId != null && tripId.matches("\\d+") && Integer.parseInt(tripId) > 0) {
			trip = TripEndpoints.tripById(call.store, Integer.parseInt(tripId));
			check(trip != null && TripEndpoints.visible(call, trip), "No such trip.");
			TripEndpoints.linkCart(call, trip, call.data().path("RefTripQueryId").asInt(),
					cart, BookingData.of(call.store).searches.get(cart.path("SearchToken").asText()));
		}
		check(trip == null || !TripEndpoints.needsApproval(call.store, trip), "Ask approval for the trip before booking it.");
		JsonNode query = cart.path("CartSearchQuery");
		String product = cart.path("ProductType").asText();
		Calendar start = BookingData.parseDate(cart.path("OrderItems").path(0).path("A".equals(product) ? "DepartureTime" : "H".equals(product) ? "CheckInDate" : "C".equals(product) ? "StartTime" : "depD").asText());
		List<JsonNode> passengers = BookingData.list(call.data().path("Passengers"));
		check(!passengers.isEmpty(), "Enter the passengers' details.");
		int[] counts = new int[3];
		List<Integer> rooms = new ArrayList<Integer>();
		for (JsonNode pax : passengers) {
			String first = pax.path("FirstName").asText("").trim();
			String last = pax.path("LastName").asText("").trim();
			String who = (first + " " + last).trim();
			check(first.matches("[\\p{L} .'-]+") && last.matches("[\\p{L} .'-]+"), "Enter the first and last name of each passenger in letters"
					+ (who.length() > 0 ? " (" + who + ")." : "."));
			String title = pax.path("Title").asText("").trim().toLowerCase(Locale.US).replace(".", "");
			check(title.length() == 0 || TITLES.contains("|" + title + "|"), "Choose a title for " + who + ".");
			String type = pax.path("Type").asText(pax.path("PaxType").asText("A")).substring(0, 1).toUpperCase(Locale.US);
			Calendar birth = BookingData.parseDate(pax.path("DateOfBirth").asText(null));
			check(pax.path("DateOfBirth").isMissingNode() || birth != null, "The date of birth of " + who + " is not a date.");
			if ("C".equals(type) || "I".equals(type)) {
				check(birth != null, "Enter the date of birth of " + who + ".");
				Calendar limit = (Calendar) start.clone();
				limit.add(Calendar.YEAR, "I".equals(type) ? -2 : -12);
				check(birth.after(limit), who + " is too old to travel as " + ("I".equals(type) ? "an infant (under 2)." : "a child (under 12)."));
				limit.add(Calendar.YEAR, 10);
				check(!"C".equals(type) || !birth.after(limit), who + " is under 2: book as an infant.");
				check(!birth.after(start), "The date of birth of " + who + " is after the journey.");
			}
			counts["ACI".indexOf(type) < 0 ? 0 : "ACI".indexOf(type)]++;
			if (pax.has("RoomId")) {
				rooms.add(pax.path("RoomId").asInt());
			}
		}
		if ("A".equals(cart.path("ProductType").asText())) {
			check(counts[0] == query.path("NumAdults").asInt() && counts[1] == query.path("NumChildren").asInt() && counts[2] == query.path("NumInfants").asInt(),
					"Enter " + query.path("NumAdults").asInt() + " adult(s), " + query.path("NumChildren").asInt() + " child(ren) and "
							+ query.path("NumInfants").asInt() + " infant(s), as searched.");
		} else if ("H".equals(cart.path("ProductType").asText())) {
			for (JsonNode room : cart.path("OrderItems").path(0).path("Guests")) {
				check(rooms.contains(room.path("RoomId").asInt()), "Enter a guest for each room.");
			}
		}
		if ("A".equals(product)) {
			chargeSeats(cart, passengers);
		}
		JsonNode delivery = call.data().path("DeliveryInfo");
		check(delivery.path("Email").isMissingNode() || delivery.path("Email").asText().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Enter a valid e-mail address.");
		check(delivery.path("Mobile").isMissingNode() || delivery.path("Mobile").asText().replaceAll("\\D", "").length() >= 7, "Enter a valid mobile number.");
		keepReporting(call, cart, trip);
		BookingData booking = BookingData.of(call.store);
		booking.passengers.put(cart.path("BookingId").asText(), call.data().path("Passengers"));
		if (call.text("CostCenter") != null) {
			cart.put("CostCenter", call.text("CostCenter"));
		}
		if (call.data().path("MetaInfos").isObject()) {
			cart.set("MetaInfos", call.data().get("MetaInfos"));
		}
		JsonNode gst = call.data().path("GSTInfo");
		if (gst.isObject()) {
			// Kept in the shape of the app's GSTInfo.
			cart.putObject("GSTInfo").put("GSTN", gst.path("GSTNumber").asText()).put("Name", gst.path("GSTName").asText())
					.put("Email", gst.path("GSTEmail").asText()).put("Phone", gst.path("GSTPhone").asText()).put("Address", gst.path("GSTAddress").asText());
		}
		Store.User user = call.user();
		if ("F".equals(cart.path("ApprovalType").asText()) && !"A".equals(status(cart, APPROVAL))) {
			// Over the user's limit: the cart waits for the approver's decision.
			Store.User traveller = call.store.users.get(cart.path("DirectUser").path("Id").asInt());
			Store.Approval approval = TripEndpoints.approvalOf(call.store, "C", cart.path("BookingId").asText(), 0);
			if (approval == null) {
				approval = new Store.Approval();
				approval.itemType = "C";
				approval.referenceId = cart.path("BookingId").asText();
				call.store.approvals.add(approval);
			}
			Store.User supervisor = chosenSupervisor(call, traveller);
			approval.requesterId = user.id;
			approval.approverId = supervisor.id;
			approval.status = "P";
			setStatus(cart, APPROVAL, "P");
			if (call.text("ReasonForBooking") != null) {
				cart.put("ReasonForBooking", call.text("ReasonForBooking"));
			}
			removeOffers(cart);
			approvalRecord(call, cart, "P", supervisor, call.text("ReasonForBooking"));
		} else {
			JsonNode method = call.data().path("PaymentMethod");
			String mode = method.path("Mode").asText("");
			BigDecimal total = new BigDecimal(cart.path("PriceDetails").path("TotalPrice").asInt());
			if (mode.length() == 0) {
				// No medium chosen: the booking is held until paid.
				setStatus(cart, BOOKING, "L");
			} else {
				check(!"C".equals(mode), "Card payments are made on the payment page.");
				check("D".equals(mode) || "R".equals(mode), "This payment medium is not offered for this booking.");
				synchronized (user) {
					BigDecimal balance = "D".equals(mode) ? user.depositBalance : user.creditBalance;
					check(balance.compareTo(total) >= 0, "Your company " + ("D".equals(mode) ? "deposit" : "credit") + " balance ("
							+ balance.toPlainString() + ") does not cover " + total.toPlainString() + ".");
					if ("D".equals(mode)) {
						user.depositBalance = user.depositBalance.subtract(total);
					} else {
						user.creditBalance = user.creditBalance.subtract(total);
					}
				}
				markBooked(cart, passengers);
				cart.put("PaymentMode", mode);
			}
		}
		if (trip != null) {
			TripEndpoints.updateTimes(trip);
		}
		return cartReply(call, cart);
	}

	/**
	 * Checks the reporting values of the booker's company policy (CompanyPolicies: required cart
	 * parameters, the job code of the meta-info type; a personal cart or trip's bookings bill
	 * neither, and the app skips the reporting step for them) and keeps the cart parameters as ReportingInfo.
	 */
	static void keepReporting(Call call, ObjectNode cart, ObjectNode trip) throws Exception {
		JsonNode policy = BookingData.policy(call, call.user());
		boolean personal = cart.path("IsPersonal").asBoolean() || (trip != null && trip.path("IsPersonal").asBoolean());
		ObjectNode kept = obj();
		for (JsonNode value : call.data().path("CartReportingParams")) {
			if (value.path("Value").asText("").trim().length() > 0) {
				kept.put(value.path("Id").asText(), value.path("Value").asText().trim());
			}
		}
		for (JsonNode param : policy.path("ReportingParams")) {
			check(personal || !param.path("IsRequired").asBoolean() || kept.has(param.path("Id").asText()), "Enter " + param.path("Name").asText() + ".");
		}
		String type = policy.path("SubBillingEntity").path("Type").asText(null);
		if (type != null && !personal) {
			String code = call.data().path("MetaInfos").path(type).asText("");
			boolean known = false;
			for (JsonNode job : ProfileEndpoints.jobCodes(call)) {
				known |= job.path("Code").asText().equals(code);
			}
			check(known || (code.length() == 0 && !policy.path("SubBillingEntity").path("IsMendatoryOnBook").asBoolean()),
					"Choose a " + policy.path("SubBillingEntity").path("DisplayString").asText() + " of " + call.user().company.name + ".");
		}
		if (kept.size() > 0) {
			cart.set("ReportingInfo", kept);
		}
	}

	/**
	 * Checks the seats the passengers chose on the seat maps (Preferences[{Id "segment|leg",
	 * SeatPreference}]) and puts their charges into the cart's price (SeatCharges replaced, not
	 * added again, when the cart is booked after a hold).
	 */
	static void chargeSeats(ObjectNode cart, List<JsonNode> passengers) {
		int charges = 0;
		List<String> chosen = new ArrayList<String>();
		for (JsonNode pax : passengers) {
			for (JsonNode preference : pax.path("Preferences")) {
				String label = preference.path("SeatPreference").asText("");
				for (JsonNode item : cart.path("OrderItems")) {
					if (item.has("SeatMap") && preference.path("Id").asText().equals(item.path("SearchSegmentId").asInt() + "|" + item.path("LegIndex").asInt())) {
						JsonNode seat = item.path("SeatMap").path("RowsInfo").path(label.replaceAll("\\D", "").length() == 0 ? -1 : Integer.parseInt(label.replaceAll("\\D", "")) - 1)
								.path("SeatsInfo").path(label.replaceAll("\\d", ""));
						check(seat.isObject() && "a".equals(seat.path("SeatingClass").asText()), "Seat " + label + " is not free on " + item.path("CarrierCode").asText() + "-" + item.path("FlightNumber").asText() + ".");
						check(!chosen.contains(preference.path("Id").asText() + label), "Seat " + label + " was chosen twice.");
						chosen.add(preference.path("Id").asText() + label);
						charges += seat.path("SeatPrice").asInt();
					}
				}
			}
		}
		ObjectNode price = (ObjectNode) cart.path("PriceDetails");
		int previous = cart.path("SeatCharges").asInt();
		price.put("BasePrice", price.path("BasePrice").asInt() - previous + charges);
		price.put("TotalPrice", price.path("TotalPrice").asInt() - previous + charges);
		cart.put("SeatCharges", charges);
	}

	/** Sets the cart booked and gives each item its passengers with PNRs and ticket numbers. */
	static void markBooked(ObjectNode cart, List<JsonNode> passengers) {
		setStatus(cart, BOOKING, "B");
		setStatus(cart, PAYMENT, "C");
		String product = cart.path("ProductType").asText();
		String pnr = Store.newToken(6);
		int index = 0;
		for (JsonNode item : cart.path("OrderItems")) {
			JsonNode rooms = item.path("Guests");
			ArrayNode list = ((ObjectNode) item).putArray("A".equals(product) ? "Passengers" : "Guests");
			for (JsonNode pax : passengers) {
				JsonNode room = Call.NODES.missingNode();
				for (JsonNode entry : rooms) {
					room = entry.path("RoomId").asInt() == pax.path("RoomId").asInt() ? entry : room;
				}
				if (!"H".equals(product) || room.isObject()) {
					ObjectNode booked = list.addObject();
					booked.put("ItemId", itemId(item));
					if (room.isObject()) {
						// A hotel guest keeps the room's id, name and occupancy.
						booked.setAll((ObjectNode) room);
					}
					booked.put("ItemType", product);
					booked.put("Type", pax.path("Type").asText(pax.path("PaxType").asText("A")).substring(0, 1).toUpperCase(Locale.US));
					booked.put("PaxIndex", index++);
					for (String key : new String[] {"Title", "FirstName", "LastName"}) {
						booked.put(key, pax.path(key).asText(""));
					}
					booked.put("BookingStatus", "B");
					booked.put("IsAmendable", true);
					booked.put("CrsPnr", pnr);
					booked.put("EticketNumber", "A".equals(product) ? "098" + (1000000000L + Math.abs((long) (pnr + index).hashCode()) % 8999999999L) : null);
					booked.put("ConfirmationId", "A".equals(product) ? null : "HC" + pnr + index);
				}
			}
			((ObjectNode) item).put("AirlinePnr", pnr);
		}
	}

	/** An item's id: a flight leg has SearchSegmentId*100+LegIndex, other items their ItemId. */
	static int itemId(JsonNode item) {
		return item.has("LegIndex") ? item.path("SearchSegmentId").asInt() * 100 + item.path("LegIndex").asInt() : item.path("ItemId").asInt();
	}

	static void approvalRecord(Call call, ObjectNode cart, String status, Store.User approver, String comment) {
		ObjectNode record = obj();
		record.put("ApprovalStatus", status);
		record.put("ApprovalType", "F");
		record.put("ApprovalItemType", "C");
		record.put("Level", 1);
		record.set("AuthUser", BookingData.userNode(approver));
		record.set("ModifyingUser", BookingData.userNode(call.user()));
		record.put("ModificationTS", BookingData.now());
		record.put("TSQCartId", cart.path("BookingId").asText());
		record.put("Comments", comment);
		record.put("CanApproveRequest", "P".equals(status));
		cart.withArray("ApprovalRecords").add(record);
	}

	/**
	 * The approval step's record of a cart over the limit: level 1, no approver yet, and the
	 * supervisors to choose from (ApprovalStatus N); Book replaces it with the pending record.
	 */
	static void supervisorOffer(Call call, ObjectNode cart) {
		removeOffers(cart);
		ObjectNode record = obj();
		record.put("ApprovalStatus", "N");
		record.put("ApprovalType", "F");
		record.put("ApprovalItemType", "C");
		record.put("Level", 1);
		record.put("TSQCartId", cart.path("BookingId").asText());
		record.put("AliasName", "Approver");
		record.put("WorkflowName", "Booking over the approval limit");
		ArrayNode offered = record.putArray("Supervisors");
		for (Store.User supervisor : supervisors(call.store, call.store.users.get(cart.path("DirectUser").path("Id").asInt()))) {
			offered.add(BookingData.userNode(supervisor));
		}
		cart.withArray("ApprovalRecords").add(record);
	}

	static void removeOffers(ObjectNode cart) {
		ArrayNode records = cart.withArray("ApprovalRecords");
		for (int i = records.size() - 1; i >= 0; i--) {
			if ("N".equals(records.get(i).path("ApprovalStatus").asText())) {
				records.remove(i);
			}
		}
	}

	/** Who may approve the traveller's bookings: the traveller's approver first, then the company's other approvers. */
	static List<Store.User> supervisors(Store store, Store.User traveller) {
		List<Store.User> supervisors = new ArrayList<Store.User>();
		if (store.users.get(traveller.approverId) != null) {
			supervisors.add(store.users.get(traveller.approverId));
		}
		for (Store.User user : store.users.values()) {
			if (user.isApprover && user.company == traveller.company && user != traveller && !supervisors.contains(user)) {
				supervisors.add(user);
			}
		}
		return supervisors;
	}

	/**
	 * The supervisor the approval step chose (Supervisors {"id|level": "userId"}, level 1), one of
	 * those offered; the traveller's approver when none was sent.
	 */
	static Store.User chosenSupervisor(Call call, Store.User traveller) throws Exception {
		Store.User chosen = call.store.users.get(traveller.approverId);
		Iterator<Map.Entry<String, JsonNode>> entries = call.data().path("Supervisors").fields();
		while (entries.hasNext()) {
			Map.Entry<String, JsonNode> entry = entries.next();
			if (entry.getKey().endsWith("|1")) {
				chosen = call.store.users.get(entry.getValue().asInt());
				check(chosen != null && supervisors(call.store, traveller).contains(chosen), "Choose one of the offered supervisors.");
			}
		}
		return chosen;
	}

	/** Data{Cart, TripDetails?}: the answer CartResponse reads. */
	static ObjectNode cartReply(Call call, ObjectNode cart) {
		ObjectNode data = obj();
		data.set("Cart", cart);
		ObjectNode trip = cart.path("TripId").asInt() > 0 ? TripEndpoints.tripById(call.store, cart.path("TripId").asInt()) : null;
		if (trip != null) {
			data.set("TripDetails", TripEndpoints.view(call, trip));
		}
		return Call.success(data);
	}

	/**
	 * D{CartBookingId}: Data{Cart, TripDetails?} (also as Carts[1]); or D{MLimit, ApprovalStatus?}:
	 * Data.Carts, the user's latest carts first.
	 */
	static Object retrieveCart(Call call) throws Exception {
		if (call.text("CartBookingId") != null) {
			ObjectNode cart = cart(call);
			ObjectNode reply = cartReply(call, cart);
			((ObjectNode) reply.get("Data")).putArray("Carts").add(cart);
			return reply;
		}
		String approval = call.text("ApprovalStatus");
		int limit = call.data().path("MLimit").asInt(10);
		ObjectNode data = obj();
		ArrayNode carts = data.putArray("Carts");
		List<ObjectNode> all = new ArrayList<ObjectNode>(BookingData.of(call.store).carts.values());
		for (int i = all.size() - 1; i >= 0 && carts.size() < limit; i--) {
			if (visible(call, all.get(i)) && (approval == null || approval.equals(status(all.get(i), APPROVAL)))) {
				carts.add(all.get(i));
			}
		}
		return Call.success(data);
	}

	/**
	 * D{ReferenceId, ApprovalItemType?} or D{ApprovalStatus?, ApprovalItemType?, IsToApprove?,
	 * MLimit}: Data.ApprovalObjects (carts "C" and trips "Q").
	 */
	static Object approvalObjects(Call call) throws Exception {
		BookingData booking = BookingData.of(call.store);
		String reference = call.text("ReferenceId");
		String type = call.text("ApprovalItemType");
		String approval = call.text("ApprovalStatus");
		boolean toApprove = BookingData.yes(call.data().get("IsToApprove"));
		int limit = call.data().path("MLimit").asInt(10);
		ArrayNode found = Call.NODES.arrayNode();
		List<ObjectNode> candidates = new ArrayList<ObjectNode>();
		if (type == null || "C".equals(type)) {
			candidates.addAll(booking.carts.values());
		}
		if (type == null || "Q".equals(type)) {
			candidates.addAll(call.store.trips.values());
		}
		for (int i = candidates.size() - 1; i >= 0 && found.size() < limit; i--) {
			ObjectNode object = candidates.get(i);
			boolean isCart = "C".equals(object.path("ItemType").asText());
			String id = object.path("BookingId").asText();
			if (reference != null) {
				if (reference.equalsIgnoreCase(id) && (isCart ? visible(call, object) : TripEndpoints.visible(call, object))) {
					found.add(isCart ? object : TripEndpoints.view(call, object));
				}
				continue;
			}
			Store.Approval decision = TripEndpoints.approvalOf(call.store, isCart ? "C" : "Q", id, 0);
			boolean mine = toApprove ? decision != null && decision.approverId == call.user().id
					: decision != null && decision.requesterId == call.user().id
							|| (isCart ? object.path("DirectUser").path("Id").asInt() : object.path("DirectUserId").asInt()) == call.user().id;
			String letter = isCart ? status(object, APPROVAL) : status(object, 0);
			if (mine && (approval == null || approval.equals(letter))) {
				found.add(isCart ? object : TripEndpoints.view(call, object));
			}
		}
		ObjectNode data = obj();
		data.set("ApprovalObjects", found);
		return Call.success(data);
	}

	/** D{BookingId}. */
	static Object emailCart(Call call) throws Exception {
		ObjectNode cart = cart(call);
		Store.User traveller = call.store.users.get(cart.path("DirectUser").path("Id").asInt());
		return Call.successMessage("The itinerary of " + cart.path("BookingId").asText() + " was sent to " + traveller.email
				+ (traveller == call.user() ? "." : " and " + call.user().email + "."));
	}

	/** D{Items[item ids], CartBookingId, Comments, AmendType "C" cancel or "R" reschedule}. */
	static Object amendCart(Call call) throws Exception {
		ObjectNode cart = cart(call);
		check("B".equals(status(cart, BOOKING)), "Only a booked cart can be amended.");
		String type = call.text("AmendType");
		check("C".equals(type) || "R".equals(type), "Choose to cancel or reschedule.");
		check("C".equals(type) || call.text("Comments") != null, "Say when you want to travel instead.");
		List<JsonNode> ids = BookingData.list(call.data().path("Items"));
		check(!ids.isEmpty(), "Choose the items to amend.");
		String reference = "AM" + Store.newToken(8);
		for (JsonNode id : ids) {
			boolean matched = false;
			for (JsonNode item : cart.path("OrderItems")) {
				if (String.valueOf(itemId(item)).equals(id.asText())) {
					matched = true;
					for (JsonNode pax : item.path(item.has("Passengers") ? "Passengers" : "Guests")) {
						check(pax.path("IsAmendable").asBoolean(), "This item was already amended.");
						((ObjectNode) pax).put("BookingStatus", "C".equals(type) ? "C" : "R");
						((ObjectNode) pax).put("IsAmendable", false);
						((ObjectNode) pax).put("AmendmentRefId", reference);
					}
				}
			}
			check(matched, "No item " + id.asText() + " in this cart.");
		}
		boolean allCancelled = true;
		for (JsonNode item : cart.path("OrderItems")) {
			for (JsonNode pax : item.path(item.has("Passengers") ? "Passengers" : "Guests")) {
				allCancelled &= "C".equals(pax.path("BookingStatus").asText());
			}
		}
		if (allCancelled) {
			setStatus(cart, BOOKING, "C");
		}
		cart.put("AmendmentComments", call.text("Comments"));
		ObjectNode reply = cartReply(call, cart);
		reply.put("Description", ("C".equals(type) ? "Cancellation" : "Reschedule") + " request " + reference + " registered.");
		return reply;
	}

	/** D{RequestType "Approve"/"Decline", CartBookingId, CartData, BufferAmount or Comment, UserId}. */
	static Object approveCart(Call call) throws Exception {
		ObjectNode cart = cart(call);
		Store.Approval approval = TripEndpoints.approvalOf(call.store, "C", cart.path("BookingId").asText(), call.user().id);
		check(approval != null, "Only the approver of this booking can decide on it.");
		check("P".equals(approval.status), "This booking was already " + ("A".equals(approval.status) ? "approved." : "declined."));
		boolean approve = "Approve".equalsIgnoreCase(call.text("RequestType"));
		check(approve || "Decline".equalsIgnoreCase(call.text("RequestType")), "Approve or decline the booking.");
		String buffer = call.text("BufferAmount");
		check(!approve || buffer == null || buffer.matches("\\d+(\\.\\d+)?"), "The buffer amount must be a number.");
		check(approve || call.text("Comment") != null, "Say why the booking is declined.");
		approval.status = approve ? "A" : "D";
		setStatus(cart, APPROVAL, approval.status);
		for (JsonNode record : cart.path("ApprovalRecords")) {
			((ObjectNode) record).put("CanApproveRequest", false);
		}
		approvalRecord(call, cart, approval.status, call.user(), call.text("Comment"));
		if (approve) {
			// A car or bus is booked again from the requisition search page (Q), others here (B).
			cart.putArray("EnabledActions").add("C".equals(cart.path("ProductType").asText()) || "B".equals(cart.path("ProductType").asText()) ? "Q" : "B");
		}
		if (approve && buffer != null) {
			((ObjectNode) cart.path("ApprovalRecords").get(cart.path("ApprovalRecords").size() - 1)).put("BufferAmount", (int) Double.parseDouble(buffer));
		}
		ObjectNode reply = cartReply(call, cart);
		reply.put("Description", "Booking " + cart.path("BookingId").asText() + (approve ? " approved." : " declined."));
		return reply;
	}

	/** D{TripId?, TripQueryId?, CartBookingId, CartData, IsRenew}: the approved cart, ready to pay. */
	static Object bookApprovedCart(Call call) throws Exception {
		ObjectNode cart = cart(call);
		check(!"B".equals(status(cart, BOOKING)), "This cart is already booked.");
		ObjectNode trip = cart.path("TripId").asInt() > 0 ? TripEndpoints.tripById(call.store, cart.path("TripId").asInt()) : null;
		// The cart's own approval, or that of its trip search query.
		ObjectNode query = trip == null ? null : TripEndpoints.query(trip, cart.path("RefTripQueryId").asInt());
		check("A".equals(status(cart, APPROVAL)) || query != null && "A".equals(query.path("ApprovalStatus").asText()),
				"P".equals(status(cart, APPROVAL)) ? "This booking still waits for approval." : "This booking is not approved.");
		if (BookingData.yes(call.data().get("IsRenew"))) {
			cart.put("CartData", "CD" + Store.newToken(30));
		}
		return Call.success(repriceData(call, cart, 1, trip));
	}

	/**
	 * /pay/card (FormActionURL, POST sec_token, cart, search_query): the card gateway stand-in.
	 * It forwards to /pay/amex_3d_res, which declines in the words the app looks for.
	 */
	static Object cardPage(Call call) throws Exception {
		BookingData booking = BookingData.of(call.store);
		if ("card".equals(call.subPath)) {
			String id = call.form().get("cart");
			ObjectNode cart = id == null ? null : booking.carts.get(id.trim());
			if (cart == null || !cart.path("SecToken").asText().equals(call.form().get("sec_token"))) {
				return Reply.html("Payment", "<p>This payment request is not valid. Please start again from the app.</p>");
			}
			String next = "/pay/amex_3d_res?cart=" + cart.path("BookingId").asText();
			return Reply.html("Payment", "<p>Paying " + cart.path("PriceDetails").path("TotalPrice").asInt() + " for "
					+ Call.escape(cart.path("Description").asText()) + "...</p><script>location.href='" + next + "';</script>"
					+ "<p><a href=\"" + next + "\">Continue</a></p>");
		}
		if ("amex_3d_res".equals(call.subPath)) {
			ObjectNode cart = booking.carts.get(String.valueOf(call.query.get("cart")));
			if (cart != null) {
				cart.put("LastPaymentResult", "Declined " + BookingData.now());
			}
			// This page always declines and never charges a card, whatever the cart or amount,
			// unlike a working card gateway, which authorises or declines by the card given. The
			// card page before it never asks for card details either: it only checks sec_token and
			// forwards straight here. A card payment therefore never books a cart here; only the
			// deposit or credit modes of book reach markBooked.
			return Reply.html("Payment declined", "<p>Your card was not charged.</p><p>Response Code for authorisation: 05 (Do not honour)</p>");
		}
		return new Reply(404, "text/plain; charset=utf-8", "No such page");
	}
}
