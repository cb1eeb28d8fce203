/*
 * Stands in for the company backend's view of one request: the path, query, cookies and body the
 * app sent, the session they name, and the envelope {Status, StatusCode, Description, Data} every
 * JSON answer of the app's web service carries.
 */
package com.alvovo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.Map;

public class Call {

	public static final JsonNodeFactory NODES = JsonNodeFactory.instance;

	public final HttpExchange exchange;
	public final Store store;
	public final String method;
	public final String path;
	/** What follows the registered path, e.g. "addQuery" for MODIFY_TRIP; "" when nothing. */
	public String subPath = "";
	public final Map<String, String> query;
	public final Map<String, String> cookies = new HashMap<String, String>();
	public final String rawBody;
	/** The body as sent, for uploads of binary files. */
	public final byte[] rawBytes;
	private JsonNode body;
	/** The session named by the JSESSIONID cookie, null when there is none or it is unknown. */
	public final Store.Session session;

	public Call(HttpExchange exchange, Store store) throws IOException {
		this.exchange = exchange;
		this.store = store;
		this.method = exchange.getRequestMethod();
		this.path = exchange.getRequestURI().getRawPath();
		this.query = parseForm(exchange.getRequestURI().getRawQuery());
		String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookieHeader != null) {
			for (String pair : cookieHeader.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
		this.rawBytes = readAll(exchange.getRequestBody());
		this.rawBody = decode(rawBytes);
		this.session = store.getSession(cookies.get("JSESSIONID"));
	}

	public Store.User user() {
		return session == null ? null : session.user;
	}

	/** The JSON body; an empty object for an empty body. Throws on a body that isn't JSON. */
	public JsonNode body() throws IOException {
		if (body == null) {
			body = rawBody.trim().length() == 0 ? NODES.objectNode() : Store.MAPPER.readTree(rawBody);
		}
		return body;
	}

	/** The "Data" object of the body, or the body itself when it has none. */
	public JsonNode data() throws IOException {
		JsonNode root = body();
		return root.has("Data") ? root.get("Data") : root;
	}

	/** A trimmed text value of data(), null when missing, null or blank. */
	public String text(String key) throws IOException {
		JsonNode value = data().get(key);
		if (value == null || value.isNull()) {
			return null;
		}
		String text = value.asText().trim();
		return text.length() == 0 ? null : text;
	}

	/** Form fields of a POSTed page form. */
	public Map<String, String> form() {
		return parseForm(rawBody);
	}

	/** host:port as the app addressed this server. */
	public String host() {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
		}
		return host;
	}

	/** Absolute http URL of a path on this server. */
	public String url(String pathOnServer) {
		return "http://" + host() + pathOnServer;
	}

	public static ObjectNode success(JsonNode data) {
		ObjectNode reply = NODES.objectNode();
		reply.put("Status", "Success");
		reply.put("StatusCode", "S1000");
		reply.put("Description", "");
		reply.set("Data", data == null ? NODES.objectNode() : data);
		return reply;
	}

	public static ObjectNode successMessage(String description) {
		ObjectNode reply = success(null);
		reply.put("Description", description);
		return reply;
	}

	public static ObjectNode failed(String description) {
		ObjectNode reply = NODES.objectNode();
		reply.put("Status", "Failed");
		reply.put("StatusCode", "E1000");
		reply.put("Description", description);
		return reply;
	}

	/** The answer to a request whose session the server doesn't know: the app logs in again and replays. */
	public static ObjectNode unknownSession() {
		ObjectNode reply = failed("Your session has expired. Please log in again.");
		reply.put("StatusCode", "E1001");
		return reply;
	}

	static Map<String, String> parseForm(String raw) {
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				try {
					if (eq > 0) {
						values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					} else if (pair.length() > 0) {
						values.put(URLDecoder.decode(pair, "UTF-8"), "");
					}
				} catch (Exception e) {
					// a malformed pair is left out
				}
			}
		}
		return values;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The app sends its JSON without a charset (Latin-1 by default): UTF-8 when valid, else Latin-1. */
	private static String decode(byte[] bytes) {
		try {
			return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, Charset.forName("ISO-8859-1"));
		}
	}

	public static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
