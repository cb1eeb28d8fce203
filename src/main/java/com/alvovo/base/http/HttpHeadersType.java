/*
 * Lists 20 HTTP header names, each tagged common, request or response with the int constants 0, 1
 * and 2. getHttpHeadersType maps a header name to its constant ignoring case, so "content-type"
 * gives CONTENT_TYPE. It returns null for an unknown name or null input, since
 * equalsIgnoreCase(null) is false. getHeaderType lets callers group headers by category.
 */
package com.alvovo.base.http;

/**
 * HttpHeadersType enum denotes Http Header types and their corresponding Strings.
 * It specifies Header names for Header categories i.e. Request Headers , Common Headers , Response Headers
 */
public enum HttpHeadersType {

    CONTENT_LENGTH("Content-Length",HttpHeadersType.COMMOM_HEADER), 
    CONTENT_TYPE("Content-Type",HttpHeadersType.COMMOM_HEADER),

    ACCEPT("Accept",HttpHeadersType.REQUEST_HEADER), 
    ACCEPT_ENCODING("Accept-Encoding",HttpHeadersType.REQUEST_HEADER), 
    AUTHORIZATION("Authorization",HttpHeadersType.REQUEST_HEADER), 
    COOKIE("Cookie",HttpHeadersType.REQUEST_HEADER),
    USER_AGENT("User-Agent",HttpHeadersType.REQUEST_HEADER),
    X_CSRF_TOKEN("X-Csrf-Token",HttpHeadersType.REQUEST_HEADER),

    CONTENT_DISPOSITION("Content-Disposition",HttpHeadersType.RESPONSE_HEADER),
    CONTENT_ENCODING("Content-Encoding",HttpHeadersType.RESPONSE_HEADER),
    CONTENT_RANGE("Content-Range",HttpHeadersType.RESPONSE_HEADER),
    EXPIRES("Expires",HttpHeadersType.RESPONSE_HEADER),
    LAST_MODIFIED("Last-Modified",HttpHeadersType.RESPONSE_HEADER), 
    SET_COOKIE("Set-Cookie",HttpHeadersType.RESPONSE_HEADER), 
    STATUS("Status", HttpHeadersType.RESPONSE_HEADER),
    X_FRAME_OPTIONS("X-Frame-Options", HttpHeadersType.RESPONSE_HEADER),
    X_XSS_PROTECTION("X-XSS-Protection", HttpHeadersType.RESPONSE_HEADER),
    CONTENT_SECURITY_POLICY("Content-Security-Policy", HttpHeadersType.RESPONSE_HEADER),
    X_CONTENT_TYPE_OPTIONS("X-Content-Type-Options", HttpHeadersType.RESPONSE_HEADER),
    X_CONTENT_DURATION("X-Content-Duration", HttpHeadersType.RESPONSE_HEADER),
    ;

    private String headerDisplayString;
    private int headerType;

    /**
     * These are compile-time constants, so the enum constants above can use them even though they
     * are declared later.
     */
    public static final int COMMOM_HEADER = 0;
    public static final int REQUEST_HEADER = 1;
    public static final int RESPONSE_HEADER = 2;

    HttpHeadersType(String headerDisplayString,int headerType){
        this.headerDisplayString = headerDisplayString;
        this.headerType = headerType;
    }

    public static HttpHeadersType getHttpHeadersType(String headerDisplayString){
        // Linear scan in declaration order; the first case-insensitive match is returned.
        for(HttpHeadersType httpHeadersType : values()){
            if(httpHeadersType.headerDisplayString.equalsIgnoreCase(headerDisplayString)){
                return httpHeadersType;
            }
        }
        return null;
    }

    public int getHeaderType() {
        return headerType;
    }
    
}
