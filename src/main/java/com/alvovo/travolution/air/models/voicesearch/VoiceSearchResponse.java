package com.alvovo.travolution.air.models.voicesearch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.location.models.Location;

import java.io.Serializable;

/**
 * Reply of the voice search service: the flight search it understood from the spoken query.
 * Status "Success" means the other fields are filled; dates are dd/MM/yyyy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoiceSearchResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("Status")
    private String status;

    @JsonProperty("Source")
    private Location source;

    @JsonProperty("Destination")
    private Location destination;

    @JsonProperty("DepartureDate")
    private String departureDate;

    @JsonProperty("ReturnDate")
    private String returnDate;

    @JsonProperty("NumAdults")
    private int numAdults;

    public String getStatus() {
        return status;
    }

    public Location getSource() {
        return source;
    }

    public Location getDestination() {
        return destination;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public int getNumAdults() {
        return numAdults;
    }
}
