/*
 * Stands in for the company backend's sign-in services: branches of an e-mail's company
 * (GET_DOMAIN_NAME), LOGIN by e-mail and password, remember-me code or session, LOGOUT, GET_OTP,
 * FORGET_PASSWORD, GET_SAML_URLS and GET_SAML_LOGIN_SESSION (single-step SAML), plus the SAML
 * sign-in pages a SAML company's users see.
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

public class AuthEndpoints {

	public static void register(BackendServer server) {
		server.on(WebServiceURL.GET_DOMAIN_NAME, false, AuthEndpoints::getDomainName);
		server.on(WebServiceURL.LOGIN, false, AuthEndpoints::login);
		server.on(WebServiceURL.LOGOUT, false, AuthEndpoints::logout);
		server.on(WebServiceURL.GET_OTP, false, AuthEndpoints::getOtp);
		server.on(WebServiceURL.FORGET_PASSWORD, false, AuthEndpoints::forgetPassword);
		server.on(WebServiceURL.GET_SAML_URLS, false, AuthEndpoints::getSamlUrls);
		server.on(WebServiceURL.GET_SAML_LOGIN_SESSION, false, AuthEndpoints::samlLoginSession);
		server.on("/saml", false, AuthEndpoints::samlPage);
	}

	/** {GrouperId, Email?, Role?}: the branches of the e-mail's company, else of the group. */
	static Object getDomainName(Call call) throws Exception {
		String email = call.text("Email");
		ArrayNode configs = Call.NODES.arrayNode();
		ArrayNode samlUrls = Call.NODES.arrayNode();
		if (email != null) {
			Store.User user = call.store.findUserByEmail(email);
			String role = call.text("Role");
			if (user == null || (role != null && !role.equalsIgnoreCase(user.role))) {
				// an unknown user: no branches and no Description, which the app reads as "user does not exist"
				ObjectNode reply = Call.success(Call.NODES.objectNode().set("Configs", configs));
				reply.remove("Description");
				return reply;
			}
			addBranches(call, user.company, configs, samlUrls);
		} else {
			String group = call.text("GrouperId");
			List<Store.Company> companies = call.store.companiesOfGroup(group == null || !group.matches("\\d+") ? 0 : Integer.parseInt(group));
			if (companies.isEmpty()) {
				return Call.failed("No branches for group " + group);
			}
			for (Store.Company company : companies) {
				addBranches(call, company, configs, samlUrls);
			}
		}
		ObjectNode data = Call.NODES.objectNode();
		data.set("Configs", configs);
		if (samlUrls.size() > 0) {
			data.set("SamlUrls", samlUrls);
		}
		return Call.success(data);
	}

	private static void addBranches(Call call, Store.Company company, ArrayNode configs, ArrayNode samlUrls) {
		for (Store.Branch branch : company.branches) {
			ObjectNode config = configs.addObject();
			// Every branch is served by this server, at the address the app used to reach it.
			config.put("DomainName", call.host());
			config.put("GroupMemberName", branch.name);
			config.put("GroupId", company.groupId);
			config.put("IsOTPEnable", branch.isOTPEnable);
		}
		if (company.isSaml) {
			samlUrls.add(samlUrl(call, company));
		}
	}

	private static ObjectNode samlUrl(Call call, Store.Company company) {
		ObjectNode saml = Call.NODES.objectNode();
		saml.put("LoginUrl", call.url("/saml/" + company.code + "/login"));
		saml.put("BaseUrl", call.url("/saml/" + company.code + "/home"));
		saml.put("Token", company.code);
		saml.put("MailDomain", "@" + company.mailDomain);
		return saml;
	}

	/**
	 * {SessionId} or {RMC, UserLoginType?} or {Email, Password, Role?}, with DeviceId,
	 * RegisterationId, IsRemember. SessionId "A" means the session of the JSESSIONID cookie (set by
	 * the SAML pages). Answers the Account and sets the JSESSIONID cookie.
	 */
	static Object login(Call call) throws Exception {
		JsonNode data = call.data();
		Store.User user;
		Store.Session session = null;
		if (data.has("SessionId")) {
			String sessionId = call.text("SessionId");
			session = call.store.getSession("A".equals(sessionId) ? call.cookies.get("JSESSIONID") : sessionId);
			if (session == null) {
				return Call.failed("Your session has ended. Please sign in again.");
			}
			user = session.user;
		} else if (data.has("RMC")) {
			user = call.store.findUserByRememberMeCode(call.text("RMC"));
			if (user == null) {
				return Call.failed("Your saved sign-in is no longer valid. Please sign in again.");
			}
		} else {
			String email = call.text("Email");
			String password = data.path("Password").asText(null);
			if (email == null || password == null || password.length() == 0) {
				return Call.failed("Enter your e-mail and password.");
			}
			user = call.store.findUserByEmail(email);
			String role = call.text("Role");
			if (user == null || (role != null && !role.equalsIgnoreCase(user.role))) {
				return Call.failed("User does not exist: " + email);
			}
			if (!user.password.equals(password) && !call.store.useOtp(user, password)) {
				return Call.failed("The e-mail or password is wrong.");
			}
		}
		if (session == null) {
			session = call.store.newSession(user, call.text("DeviceId"));
		}
		String rememberMeCode = call.store.newRememberMeCode(user);
		return Reply.json(200, Call.success(account(call, session, rememberMeCode))).withSessionCookie(session.id);
	}

	/** The Account of the signed-in user, in the shape of the app's Account, User and UserConfiguration. */
	static ObjectNode account(Call call, Store.Session session, String rememberMeCode) throws Exception {
		Store.User user = session.user;
		Store.Company company = user.company;
		ObjectNode account = Call.NODES.objectNode();
		account.put("SessionId", session.id);
		account.put("ActionUrl", call.url("/web/profile"));
		account.put("UploadBalanceUrl", call.url("/web/balance"));
		account.put("AccountName", user.name + " - " + company.name);
		account.put("PendingApprovalObjectCount", call.store.countPendingApprovalsOf(user));
		account.put("ApprovalObjectCount", call.store.countApprovalsRequestedBy(user));
		account.put("TotalSavings", 0);

		ObjectNode jUser = account.putObject("User");
		jUser.put("Id", user.id);
		jUser.put("Name", user.name);
		jUser.put("Email", user.email);
		// The UserRole code (W, A, C, S): the app reads enums by their toString.
		jUser.put("Role", user.role);
		jUser.put("RMC", rememberMeCode);
		jUser.put("ContactNo", user.contactNo);
		jUser.put("IsCorporateEmployee", user.isCorporateEmployee);
		jUser.put("IsTravelArranger", user.isTravelArranger);
		jUser.put("IsShowLock", false);
		jUser.put("Currency", company.currency);
		jUser.put("DefaultLanguage", "en");
		jUser.put("DefaultCountry", company.country);
		ObjectNode balance = jUser.putObject("UserBalance");
		balance.put("DepositBalance", user.depositBalance);
		balance.put("CreditBalance", user.creditBalance);
		jUser.set("UserConfig", userConfig(call, user));
		// The user's own booking profile (booking.json) under key 0, billed to the company's entity.
		JsonNode stored = ProfileEndpoints.profile(call, user.id);
		ObjectNode profile = jUser.putObject("UBPs").putObject("0");
		String[] name = user.name.split(" ", 2);
		profile.put("Fname", name[0]);
		profile.put("Lname", name.length > 1 ? name[1] : "");
		if (stored.has("DOB")) {
			profile.put("DOB", stored.path("DOB").asText() + " 00:00:00");
		}
		profile.put("EmployeeCode", stored.path("EmployeeCode").asText(null));
		// The mobile, with which a trip form that takes the traveller profile fills the traveller's.
		ObjectNode contact = profile.putArray("ContactDetails").addObject();
		contact.put("Country", company.country);
		contact.put("ContactNumber", user.contactNo);
		ProfileEndpoints.addTravelDetails(call, user, stored, profile);
		profile.putObject("MetaInfo").put("E", company.id);
		return account;
	}

	/** UserRole's constant name for its code (W, A, C, S). */
	static String roleName(String code) {
		switch (code) {
			case "W": return "WEB";
			case "A": return "AGENT";
			case "S": return "SYSTEM";
			default: return "CORPORATE";
		}
	}

	static ObjectNode userConfig(Call call, Store.User user) {
		ObjectNode config = Call.NODES.objectNode();
		ArrayNode productConfigs = config.putArray("ProductConfigs");
		for (String product : user.company.products) {
			ObjectNode entry = productConfigs.addObject();
			entry.put("ProductId", product);
			entry.set("ProductConfig", productConfig(call, user, product));
		}
		if (!user.company.products.contains("Q")) {
			// The app reads the trip config (TripCreationActivity) even where trips are off.
			productConfigs.addObject().put("ProductId", "Q").set("ProductConfig", productConfig(call, user, "Q"));
		}
		ObjectNode resources = config.putObject("UserResources");
		// A company whose policy asks for it (booking.json CompanyPolicies, Globex) takes a cost centre at booking.
		resources.put("IsShowCostCenter", BookingData.policy(call, user).path("IsShowCostCenter").asBoolean());
		resources.put("IsShowEmpCode", false);
		resources.put("GuestCaption", "Guest");
		// The company's reporting parameters (companies.json: Vandelay's trip-level project code) and
		// the cart reporting parameters of its policy (booking.json: Globex's purpose of travel).
		ArrayNode reportingParams = config.putArray("ReportingParams");
		reportingParams.addAll(BookingData.list(user.company.settings.path("ReportingParams")));
		reportingParams.addAll(BookingData.list(BookingData.policy(call, user).path("ReportingParams")));
		// The company's meta-info types (companies.json MetaInfoConfig: Acme's job code on the trip
		// form), each offering the company's job codes, or its cost centres for type E (booking.json).
		if (user.company.settings.path("MetaInfoConfig").size() > 0) {
			ObjectNode metaInfos = config.putObject("MetaInfoConfig");
			for (JsonNode type : user.company.settings.path("MetaInfoConfig")) {
				ObjectNode entry = metaInfos.putObject(type.path("Type").asText());
				entry.setAll((ObjectNode) type);
				ArrayNode values = entry.putArray("Values");
				for (JsonNode code : BookingData.metaInfos(call, user.company, "E".equals(type.path("Type").asText()) ? "CostCentres" : "JobCodes")) {
					values.addObject().put("Code", code.path("Code").asInt()).put("Name", code.path("Name").asText()).put("GroupId", user.company.groupId);
				}
			}
		}
		config.put("IsSearchAllowed", true);
		config.put("CanBookCart", true);
		config.put("IsShowProfile", true);
		config.put("IsPersonalEnabled", true);
		config.put("IsGuestEnabled", user.isTravelArranger);
		config.put("IsToApproveEnabled", user.isApprover);
		config.put("IsSeekApprovalEnabled", user.approverId != 0);
		config.put("ShowProductInMenu", true);
		config.put("isShowTripPlanner", user.company.products.contains("Q") && user.company.settings.path("TripPlanner").asBoolean(true));
		config.put("isCorporateSetup", true);
		ObjectNode feedback = config.putObject("FeedbackConfig");
		feedback.put("isAutoShow", false);
		ArrayNode feedbackTrips = feedback.putArray("feedbackTrips");
		for (ObjectNode trip : call.store.tripsVisibleTo(user)) {
			String bookingId = trip.path("BookingId").asText();
			if (trip.path("DirectUserId").asInt() == user.id && !call.store.feedback.containsKey(bookingId) && !"C".equals(TripEndpoints.status(trip, 1))) {
				ObjectNode feedbackTrip = feedbackTrips.addObject();
				feedbackTrip.put("bookingId", bookingId);
				feedbackTrip.put("name", trip.path("TripName").asText());
				feedbackTrip.put("feedbackUrl", call.url("/web/feedback?bookingId=" + bookingId));
				if (trip.hasNonNull("StartTime")) {
					// "date - time - date - time", as the feedback rows read it.
					String start = trip.path("StartTime").asText();
					String pattern = "dd/MM/yyyy - HH:mm";
					feedbackTrip.put("duration", BookingData.format(BookingData.parseDateTime(start), pattern) + " - "
							+ BookingData.format(BookingData.parseDateTime(trip.path("EndTime").asText(start)), pattern));
				}
			}
		}
		return config;
	}

	static ObjectNode productConfig(Call call, Store.User user, String product) {
		String name = call.store.products.path("Names").path(product).asText(product);
		ObjectNode config = Call.NODES.objectNode();
		config.put("IsEnable", true);
		config.put("SearchWaitText", "Searching " + name.toLowerCase() + "...");
		config.put("ConfirmWaitText", "Checking the price...");
		config.put("ConfirmFailedText", "This option can no longer be booked. Please choose another.");
		config.put("BookWaitText", "Booking...");
		switch (product) {
			case "A":
			case "H":
				// The product's search form settings (products.json), and what this user may search.
				ObjectNode search = config.putObject("SearchConfig");
				search.setAll((ObjectNode) call.store.products.path("SearchConfigs").path(product));
				search.putArray("TravelTypes").add("D").add("I");
				search.put("IsPersonal", true);
				search.put("IsGuest", user.isTravelArranger);
				search.putArray("EnabledSearch").add("D").add("I");
				search.putArray("EnabledAddToTrip").add("D").add("I");
				break;
			case "Q":
				config.put("IsEnabled", user.company.products.contains("Q"));
				config.put("CanCreateTrip", user.company.products.contains("Q"));
				config.put("CanBookCartDirectly", true);
				config.put("IsTakeTravelType", true);
				config.put("IsTakeTravelDate", true);
				config.put("IsShowAllTrips", user.isApprover);
				config.put("CaptionForTripName", "Trip name");
				// Where guests are enabled (IsGuestEnabled), the form takes the traveller's name and mobile: a guest's are entered there.
				config.put("IsTakeTrProfileOnTripCreation", user.isTravelArranger);
				config.putArray("DomesticServices").add("A").add("H");
				config.putArray("InternationalServices").add("A").add("H");
				// The company's own trip settings (companies.json TripConfig) over these.
				if (user.company.settings.path("TripConfig").isObject()) {
					config.setAll((ObjectNode) user.company.settings.get("TripConfig"));
				}
				break;
			case "E":
				config.set("Type", call.store.products.path("ExpenseTypes"));
				config.set("Category", call.store.products.path("ExpenseCategories"));
				config.put("ExpenseDashbordUrl", call.url("/web/expense"));
				config.put("ManageExpenseUrl", call.url("/web/expense/manage"));
				config.put("SearchUrl", call.url("/web/expense"));
				break;
			case "V":
				config.put("SubmitUrl", call.url("/web/product/V"));
				break;
			default:
				// The web products: car, bus, rail, forex, holiday, insurance.
				config.put("SearchUrl", call.url("/web/product/" + product));
				break;
		}
		return config;
	}

	/** {DeviceId}: ends the session of the cookie. */
	static Object logout(Call call) throws Exception {
		if (call.session != null) {
			call.store.endSession(call.session.id);
		}
		return Call.successMessage("You have been signed out.");
	}

	/** {Email, Role}: makes an OTP that LOGIN accepts once as the password. */
	static Object getOtp(Call call) throws Exception {
		Store.User user = call.store.findUserByEmail(call.text("Email"));
		if (user == null) {
			return Call.failed("User does not exist: " + call.text("Email"));
		}
		String otp = call.store.newOtp(user);
		// No mail leaves this stand-in, so the OTP is told here.
		return Call.successMessage("Your one-time password is " + otp + " (sent to " + user.email + ").");
	}

	/** {Email, Role}. */
	static Object forgetPassword(Call call) throws Exception {
		Store.User user = call.store.findUserByEmail(call.text("Email"));
		if (user == null) {
			return Call.failed("User does not exist: " + call.text("Email"));
		}
		return Call.successMessage("Password reset instructions have been sent to " + user.email + ".");
	}

	/** {}: the SAML sign-in of every company that uses it, found by company code. */
	static Object getSamlUrls(Call call) throws Exception {
		ObjectNode data = Call.NODES.objectNode();
		ArrayNode samlUrls = data.putArray("SamlUrls");
		for (Store.Company company : call.store.companies.values()) {
			if (company.isSaml) {
				samlUrls.add(samlUrl(call, company));
			}
		}
		return Call.success(data);
	}

	/**
	 * {id, UserName, Password}: the single-step SAML sign-in (the app's SAML host id, a SAML
	 * company's user). Opens a session and answers its cookie as SamlLoginResponse reads it:
	 * SessionId "JSESSIONID=<id>" and CookieValues; the app then sends LOGIN {SessionId:"A"}.
	 */
	static Object samlLoginSession(Call call) throws Exception {
		Store.User user = call.store.findUserByEmail(call.text("UserName"));
		if (call.text("id") == null) {
			return Call.failed("Choose your company's sign-in.");
		}
		if (user == null || !user.company.isSaml || !user.password.equals(call.data().path("Password").asText())) {
			return Call.failed("The user name or password is wrong.");
		}
		Store.Session session = call.store.newSession(user, null);
		ObjectNode data = Call.NODES.objectNode();
		data.put("SessionId", "JSESSIONID=" + session.id);
		ObjectNode cookie = data.putArray("CookieValues").addObject();
		cookie.put("CookieParam", "JSESSIONID");
		cookie.put("CookieValue", session.id);
		return Call.success(data);
	}

	/**
	 * /saml/{code}/login: the company's sign-in form; a good POST opens a session (cookie) and goes
	 * to /saml/{code}/home, where the app takes the cookie and sends LOGIN {SessionId:"A"}.
	 */
	static Object samlPage(Call call) throws Exception {
		String[] parts = call.subPath.split("/");
		Store.Company company = call.store.findCompanyByCode(parts[0]);
		if (company == null || !company.isSaml || parts.length < 2) {
			return new Reply(404, "text/plain; charset=utf-8", "No such sign-in page");
		}
		String loginPath = "/saml/" + company.code + "/login";
		if ("home".equals(parts[1])) {
			Store.User user = call.user();
			return Reply.html(company.name, user == null ? "<p>Not signed in. <a href=\"" + loginPath + "\">Sign in</a></p>"
					: "<p>Signed in as " + Call.escape(user.name) + ".</p>");
		}
		String error = "";
		if ("POST".equals(call.method)) {
			Map<String, String> form = call.form();
			Store.User user = call.store.findUserByEmail(form.get("email"));
			if (user != null && user.company == company && user.password.equals(form.get("password"))) {
				Store.Session session = call.store.newSession(user, null);
				return Reply.redirect("/saml/" + company.code + "/home").withSessionCookie(session.id);
			}
			error = "<p style=\"color:#b00020\">The e-mail or password is wrong.</p>";
		}
		return Reply.html(company.name + " sign-in", error + "<form method=\"post\" action=\"" + loginPath + "\">"
				+ "<p><input name=\"email\" type=\"email\" placeholder=\"E-mail\"></p>"
				+ "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
				+ "<p><button type=\"submit\">Sign in</button></p></form>");
	}
}
