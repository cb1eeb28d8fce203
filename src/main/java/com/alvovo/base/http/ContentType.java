package com.alvovo.base.http;

/**
 * Content types of the server's replies that AlvovoHttpTask knows how to handle.
 */
public enum ContentType {
	APPLICATION_JSON("application/json"),
	APPLICATION_MSEXCEL("application/vnd.ms-excel");

	private String mimeType;

	private ContentType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Reads a Content-Type header value such as "application/json; charset=utf-8": parameters
	 * after ';' are ignored and the type is matched in any case. Null when the type is unknown.
	 */
	public static ContentType getContentType(String contentType) {
		if (contentType != null) {
			String type = contentType.split(";")[0].trim();
			for (ContentType value : values()) {
				if (value.mimeType.equalsIgnoreCase(type)) {
					return value;
				}
			}
		}
		return null;
	}

	public static boolean isJsonContent(String contentType) {
		return getContentType(contentType) == APPLICATION_JSON;
	}
}
