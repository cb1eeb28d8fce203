/*
 * Reads only the open_now flag from an opening-hours JSON object and drops every other key; when
 * the key is absent the flag stays false.
 */
package com.alvovo.travolution.location.models.nearby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OpeningHours implements Serializable {

    private static final long serialVersionUID = 8476796348044269328L;

    @JsonProperty("open_now")
    boolean open_now;

    public OpeningHours() {

    }
}
