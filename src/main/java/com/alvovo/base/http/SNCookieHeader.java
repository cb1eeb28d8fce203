/*
 * Jackson-bound cookie name and value read from the "CookieParam" and "CookieValue" JSON fields,
 * ignoring unknown fields. HTTPClients keeps a list of these and appends entries as "param=value"
 * to outgoing Cookie headers.
 */
package com.alvovo.base.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("CartType")
public class SNCookieHeader implements Serializable {

    @JsonProperty("CookieParam")
    private String cookieParam;

    @JsonProperty("CookieValue")
    private String cookieValue;

    public String getCookieParam() {
        return cookieParam;
    }

    public void setCookieParam(String cookieParam) {
        this.cookieParam = cookieParam;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
