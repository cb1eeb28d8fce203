package com.alvovo.base.http;

/**
 * How AlvovoHttpClient adds a part to a multipart body: FILE as a file body, TEXT as a text body.
 */
public enum MultipartMimeType {
	FILE, TEXT
}
