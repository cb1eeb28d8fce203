/*
 * Stands in for the company backend's HTTP replies: status, content type, extra headers and body.
 */
package com.alvovo.stubs.backend;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

	public static final String JSON = "application/json; charset=utf-8";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public int status = 200;
	public String contentType;
	public byte[] body;
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	public Reply(int status, String contentType, String body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body.getBytes(UTF8);
	}

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static Reply json(int status, Object node) throws Exception {
		return new Reply(status, JSON, Store.MAPPER.writeValueAsString(node));
	}

	public static Reply html(String title, String bodyHtml) {
		return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + Call.escape(title)
				+ "</title></head><body><h2>" + Call.escape(title) + "</h2>" + bodyHtml + "</body></html>");
	}

	public static Reply redirect(String location) {
		Reply reply = new Reply(302, "text/plain; charset=utf-8", "");
		reply.headers.put("Location", location);
		return reply;
	}

	/** Only name=value and Path: other attributes would come back to the server as cookies. */
	public Reply withSessionCookie(String sessionId) {
		headers.put("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
		return this;
	}
}
