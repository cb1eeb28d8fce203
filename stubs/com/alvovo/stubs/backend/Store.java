/*
 * Stands in for the company backend's data: the companies with their branches, the users, the
 * airports and cities, and the state the server keeps while it runs (sessions, remember-me codes,
 * OTPs, trips, approvals, feedback, partner registrations). The fixed data comes from stubs/resources/backend/ on the
 * class path; the state lives in memory only.
 */
package com.alvovo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static final ObjectMapper MAPPER = new ObjectMapper();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final char[] TOKEN_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789".toCharArray();

	public static class Company {
		public int id;
		public String name;
		/** Company code, also the SAML token the "company code" login asks for. */
		public String code;
		public int groupId;
		public String mailDomain;
		public boolean isSaml;
		public String country;
		public String currency;
		public List<String> products = new ArrayList<String>();
		public List<Branch> branches = new ArrayList<Branch>();
		/** The company's entry in companies.json, for its optional settings (TripPlanner, TripConfig, ...). */
		public JsonNode settings;
	}

	public static class Branch {
		public String name;
		public boolean isOTPEnable;
	}

	public static class User {
		public int id;
		public Company company;
		public String name;
		public String email;
		public String password;
		/** UserRole code: W, A, C or S. */
		public String role;
		public String contactNo;
		public boolean isCorporateEmployee;
		public boolean isTravelArranger;
		public boolean isApprover;
		/** Id of the user who approves this user's bookings and trips; 0 for none. */
		public int approverId;
		/** Booking amount above which this user's bookings need approval. */
		public BigDecimal approvalLimit;
		public BigDecimal depositBalance;
		public BigDecimal creditBalance;
	}

	/** A city (Type 30), a railway station (Type 50) or an airport (Type 100). */
	public static class Place {
		public int id;
		public int type;
		public String code;
		public String name;
		public City city;
		public double lat;
		public double lon;
	}

	public static class City extends Place {
		public String state;
		public String countryCode;
	}

	public static class Session {
		public String id;
		public User user;
		public String deviceId;
	}

	/**
	 * One object waiting for (or done with) an approval: a cart (C), trip (Q), trip query (T) or
	 * expense report (E). Status is the ApprovalStatus code, P while pending.
	 */
	public static class Approval {
		public String itemType;
		public String referenceId;
		public int requesterId;
		public int approverId;
		public String status;
	}

	public final Map<Integer, Company> companies = new LinkedHashMap<Integer, Company>();
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<String, String> countries = new LinkedHashMap<String, String>();
	public final List<City> cities = new ArrayList<City>();
	public final List<Place> airports = new ArrayList<Place>();
	/** A city's main railway station, where it has one. */
	public final List<Place> stations = new ArrayList<Place>();
	/** Product names by code, search form settings, expense types and categories (products.json). */
	public final JsonNode products;

	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, User> rememberMeCodes = new HashMap<String, User>();
	private final Map<Integer, String> otps = new HashMap<Integer, String>();
	/** Trips by BookingId, in the JSON shape of the app's Trip model. */
	public final Map<String, ObjectNode> trips = Collections.synchronizedMap(new LinkedHashMap<String, ObjectNode>());
	public final List<Approval> approvals = Collections.synchronizedList(new ArrayList<Approval>());
	/** Feedback forms sent, by trip booking id. */
	public final Map<String, ObjectNode> feedback = Collections.synchronizedMap(new LinkedHashMap<String, ObjectNode>());
	/** Partner registration requests sent from the registration page. */
	public final List<ObjectNode> registrations = new ArrayList<ObjectNode>();

	public Store() throws IOException {
		for (JsonNode c : read("companies.json")) {
			Company company = new Company();
			company.id = c.path("Id").asInt();
			company.name = c.path("Name").asText();
			company.code = c.path("Code").asText();
			company.groupId = c.path("GroupId").asInt();
			company.mailDomain = c.path("MailDomain").asText();
			company.isSaml = c.path("IsSaml").asBoolean();
			company.country = c.path("Country").asText();
			company.currency = c.path("Currency").asText();
			company.settings = c;
			for (JsonNode p : c.path("Products")) {
				company.products.add(p.asText());
			}
			for (JsonNode b : c.path("Branches")) {
				Branch branch = new Branch();
				branch.name = b.path("Name").asText();
				branch.isOTPEnable = b.path("IsOTPEnable").asBoolean();
				company.branches.add(branch);
			}
			companies.put(company.id, company);
		}
		for (JsonNode u : read("users.json")) {
			User user = new User();
			user.id = u.path("Id").asInt();
			user.company = companies.get(u.path("CompanyId").asInt());
			user.name = u.path("Name").asText();
			user.email = u.path("Email").asText();
			user.password = u.path("Password").asText();
			user.role = u.path("Role").asText();
			user.contactNo = u.path("ContactNo").asText();
			user.isCorporateEmployee = u.path("IsCorporateEmployee").asBoolean();
			user.isTravelArranger = u.path("IsTravelArranger").asBoolean();
			user.isApprover = u.path("IsApprover").asBoolean();
			user.approverId = u.path("ApproverId").asInt();
			user.approvalLimit = u.path("ApprovalLimit").decimalValue();
			user.depositBalance = u.path("DepositBalance").decimalValue();
			user.creditBalance = u.path("CreditBalance").decimalValue();
			users.put(user.id, user);
		}
		products = read("products.json");
		JsonNode places = read("places.json");
		for (JsonNode c : places.path("Countries")) {
			countries.put(c.path("Code").asText(), c.path("Name").asText());
		}
		Map<Integer, City> citiesById = new HashMap<Integer, City>();
		for (JsonNode c : places.path("Cities")) {
			City city = new City();
			readPlace(city, c, 30);
			city.city = city;
			city.state = c.path("State").asText();
			city.countryCode = c.path("CountryCode").asText();
			cities.add(city);
			citiesById.put(city.id, city);
		}
		for (JsonNode a : places.path("Airports")) {
			Place airport = new Place();
			readPlace(airport, a, 100);
			airport.city = citiesById.get(a.path("CityId").asInt());
			airports.add(airport);
		}
		for (JsonNode r : places.path("Stations")) {
			Place station = new Place();
			readPlace(station, r, 50);
			station.city = citiesById.get(r.path("CityId").asInt());
			stations.add(station);
		}
	}

	private static void readPlace(Place place, JsonNode node, int type) {
		place.id = node.path("Id").asInt();
		place.type = type;
		place.code = node.path("Code").asText();
		place.name = node.path("Name").asText();
		place.lat = node.path("Lat").asDouble();
		place.lon = node.path("Lon").asDouble();
	}

	private static JsonNode read(String name) throws IOException {
		InputStream in = Store.class.getResourceAsStream("/backend/" + name);
		if (in == null) {
			throw new IOException("backend data file missing from the class path: /backend/" + name);
		}
		try {
			return MAPPER.readTree(in);
		} finally {
			in.close();
		}
	}

	public static String newToken(int length) {
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < length; i++) {
			token.append(TOKEN_CHARS[RANDOM.nextInt(TOKEN_CHARS.length)]);
		}
		return token.toString();
	}

	public User findUserByEmail(String email) {
		if (email != null) {
			for (User user : users.values()) {
				if (user.email.equalsIgnoreCase(email.trim())) {
					return user;
				}
			}
		}
		return null;
	}

	public List<Company> companiesOfGroup(int groupId) {
		List<Company> result = new ArrayList<Company>();
		for (Company company : companies.values()) {
			if (company.groupId == groupId) {
				result.add(company);
			}
		}
		return result;
	}

	public Company findCompanyByCode(String code) {
		for (Company company : companies.values()) {
			if (company.code.equalsIgnoreCase(code)) {
				return company;
			}
		}
		return null;
	}

	public synchronized Session newSession(User user, String deviceId) {
		Session session = new Session();
		session.id = newToken(32);
		session.user = user;
		session.deviceId = deviceId;
		sessions.put(session.id, session);
		return session;
	}

	public synchronized Session getSession(String id) {
		return id == null ? null : sessions.get(id);
	}

	public synchronized void endSession(String id) {
		sessions.remove(id);
	}

	/** A new remember-me code for the user; older codes stay valid (one per saved account). */
	public synchronized String newRememberMeCode(User user) {
		String code = newToken(24);
		rememberMeCodes.put(code, user);
		return code;
	}

	public synchronized User findUserByRememberMeCode(String code) {
		return code == null ? null : rememberMeCodes.get(code);
	}

	public synchronized String newOtp(User user) {
		String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
		otps.put(user.id, otp);
		return otp;
	}

	/** True once for the OTP last made for the user. */
	public synchronized boolean useOtp(User user, String otp) {
		if (otp != null && otp.equals(otps.get(user.id))) {
			otps.remove(user.id);
			return true;
		}
		return false;
	}

	/** Pending approvals the user has to decide on. */
	public int countPendingApprovalsOf(User approver) {
		int count = 0;
		synchronized (approvals) {
			for (Approval approval : approvals) {
				if (approval.approverId == approver.id && "P".equals(approval.status)) {
					count++;
				}
			}
		}
		return count;
	}

	/** Objects the user asked approval for, in any state. */
	public int countApprovalsRequestedBy(User requester) {
		int count = 0;
		synchronized (approvals) {
			for (Approval approval : approvals) {
				if (approval.requesterId == requester.id) {
					count++;
				}
			}
		}
		return count;
	}

	/** Trips the user travels on, booked, or approves. */
	public List<ObjectNode> tripsVisibleTo(User user) {
		List<ObjectNode> result = new ArrayList<ObjectNode>();
		synchronized (trips) {
			for (ObjectNode trip : trips.values()) {
				int traveller = trip.path("DirectUserId").asInt();
				User travellerUser = users.get(traveller);
				if (traveller == user.id || trip.path("BookedBy").path("Id").asInt() == user.id
						|| (travellerUser != null && travellerUser.approverId == user.id)) {
					result.add(trip);
				}
			}
		}
		return result;
	}

	public City findCity(String name, String countryCode) {
		for (City city : cities) {
			if (city.name.equalsIgnoreCase(name) && (countryCode == null || city.countryCode.equalsIgnoreCase(countryCode))) {
				return city;
			}
		}
		return null;
	}

	public City nearestCity(double lat, double lon) {
		City nearest = null;
		for (City city : cities) {
			if (nearest == null || distanceKm(lat, lon, city.lat, city.lon) < distanceKm(lat, lon, nearest.lat, nearest.lon)) {
				nearest = city;
			}
		}
		return nearest;
	}

	/** Great-circle distance. */
	public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
