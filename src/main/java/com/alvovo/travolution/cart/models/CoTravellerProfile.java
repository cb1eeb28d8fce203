package com.alvovo.travolution.cart.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.io.Serializable;
import java.util.List;

/**
 * A co-traveller of the booking user, read from the "CoTravellers" list of the reprice data. Each
 * name field is a list; callers use its first entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CoTravellerProfile implements Serializable, IRecyclerItem {
    private static final long serialVersionUID = 1L;

    @JsonProperty("Title")
    private List<String> m_title;

    @JsonProperty("FirstName")
    private List<String> m_firstName;

    @JsonProperty("LastName")
    private List<String> m_lastName;

    public CoTravellerProfile() {
    }

    public List<String> getTitle() {
        return m_title;
    }

    public void setTitle(List<String> title) {
        m_title = title;
    }

    public List<String> getFirstName() {
        return m_firstName;
    }

    public void setFirstName(List<String> firstName) {
        m_firstName = firstName;
    }

    public List<String> getLastName() {
        return m_lastName;
    }

    public void setLastName(List<String> lastName) {
        m_lastName = lastName;
    }
}
