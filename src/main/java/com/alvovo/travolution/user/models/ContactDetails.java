package com.alvovo.travolution.user.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A contact number of a booking profile, with the ISO code of its country.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("Country")
    private String m_country;

    @JsonProperty("ContactNumber")
    private String m_contactNumber;

    public ContactDetails() {
    }

    public String getCountry() {
        return m_country;
    }

    public String getContactNumber() {
        return m_contactNumber;
    }
}
