/*
 * Wraps a finished Apache HttpClient reply. The constructor copies the headers it recognises into
 * an enum-keyed map and reads the whole entity body into a byte array, inflating it first when
 * Content-Encoding is gzip. After that the body, status and headers are all held in memory, and
 * the getters read only those fields. getResponseJson returns the body as text only when the
 * status is 2xx and the Content-Type is JSON.
 */
package com.alvovo.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class AlvovoHttpResponse {

	/**
	 * Zero until the constructor runs, and zero fails isValidResponse.
	 */
	int statusCode = 0;

	String statusMessage;
	Map<HttpHeadersType, String> headersMap;

	private byte[] responseBody;

	/**
	 * The body is read entirely inside the constructor, so the entity stream is consumed here and
	 * later reads go to responseBody.
	 */
	@SuppressWarnings("deprecation")
	AlvovoHttpResponse(int statusCode, String statusMessage,
			Header[] headers, HttpResponse httpResponse) throws IOException {
		super();
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;

		boolean gzip = false;
		this.headersMap = new HashMap<HttpHeadersType, String>();
		if (headers != null && headers.length > 0) {
			for (Header header : headers) {
				// A header whose name getHttpHeadersType cannot map yields null and is not stored.
				// If the same header type appears twice, put keeps the later value.
				HttpHeadersType type = HttpHeadersType
						.getHttpHeadersType(header.getName());

				// The match is case-insensitive but exact: "GZIP" inflates, while "x-gzip" or
				// "gzip, br" are read as raw bytes.
				if (type == HttpHeadersType.CONTENT_ENCODING
						&& "gzip".equalsIgnoreCase(header.getValue())) {
					gzip = true;
				}
				if (type != null) {
					this.headersMap.put(type, header.getValue());
				}
			}
		}

		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			if (!gzip) {
				this.responseBody = EntityUtils.toByteArray(httpResponse
						.getEntity());
			} else {
				inputStream = httpResponse.getEntity().getContent();
				inputStream = new GZIPInputStream(inputStream);
				outputStream = readSourceContent(inputStream);
				// The inflated bytes are kept exactly as read.
				this.responseBody = outputStream.toByteArray();
			}
		} catch (IOException e) {
			// I/O failures reach the caller, after the finally block has closed both streams.
			throw e;
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns "" rather than null when the status is not 2xx, the Content-Type is missing or not
	 * JSON, or there is no body. The bytes are always decoded as UTF-8, whatever charset the
	 * header names.
	 */
	public String getResponseJson() throws Exception {
		String responseJson = null;
		if (isValidResponse() && this.headersMap != null
				&& this.headersMap.get(HttpHeadersType.CONTENT_TYPE) != null
				&& ContentType.isJsonContent(this.headersMap.get(HttpHeadersType.CONTENT_TYPE))
				&& this.responseBody != null) {
			StringBuffer responseJsonBuffer = new StringBuffer();
			responseJsonBuffer.append(new String(this.responseBody, 0,
					this.responseBody.length, "UTF-8"));
			responseJson = responseJsonBuffer.toString();
		}
		return responseJson != null ? responseJson : "";
	}

	public boolean isValidResponse() {
		// For example, 200 and 204 count as valid, while 199, 304 and 500 do not.
		return this.statusCode >= 200 && this.statusCode < 300;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public Map<HttpHeadersType, String> getHeadersMap() {
		return headersMap;
	}

	public void setHeadersMap(Map<HttpHeadersType, String> headersMap) {
		this.headersMap = headersMap;
	}

	public byte[] getResponse() {
		return this.responseBody;
	}

	public String getHeaderValue(HttpHeadersType headerType) {
		String headerValue = null;
		if (this.headersMap != null && this.headersMap.size() > 0) {
			headerValue = this.headersMap.get(headerType);
		}
		return headerValue;
	}
	public ContentType getContentType(){
		ContentType type = null;
		if (this.headersMap != null && this.headersMap.size() > 0) {
			type = ContentType.getContentType(this.headersMap.get(HttpHeadersType.CONTENT_TYPE));
		}
		return type;
	}
	public boolean isHTTPError() {
		return !isValidResponse();
	}

	/**
	 * Copies the stream one byte per read() call until read() returns -1. Closing a
	 * ByteArrayOutputStream has no effect, so toByteArray still works on the returned stream. A
	 * read failure is rethrown wrapped, with the original exception as its cause.
	 */
	public static ByteArrayOutputStream readSourceContent(InputStream source)
			throws IOException {
		ByteArrayOutputStream destination = new ByteArrayOutputStream();
		try {
			for (int i = source.read(); i != -1; i = source.read()) {
				destination.write(i);
			}
			destination.flush();
		} catch (IOException e) {
			throw new IOException("Exception occurred while reading content", e);
		} finally {
			destination.close();
		}
		return destination;
	}

	/**
	 * Uses the platform default charset. A null argument makes getBytes throw, and that exception
	 * is swallowed, so the method returns null.
	 */
	public static byte[] encodeString(String unicodeString) throws Exception {
		byte[] encodedStringBytes = null;
		try {

			encodedStringBytes = unicodeString.getBytes();
		} catch (Exception e) {
		}
		return encodedStringBytes;
	}
}
