/*
 * Jackson model for one trip awaiting feedback, read from "name", "bookingId", "duration" and
 * "feedbackUrl". Unknown keys are ignored, and any missing key leaves its field null.
 * FeedbackRVAdapter shows these values and expects duration in a hyphen-separated form, which it
 * reformats.
 */
package com.alvovo.travolution.feedback;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackInfo implements IRecyclerItem, Serializable {
    @JsonProperty("name")
    private String name;

    @JsonProperty("bookingId")
    private String bookingId;

    @JsonProperty("duration")
    private String duration;

    @JsonProperty("feedbackUrl")
    private String feedbackUrl;


    public String getName() {
        return name;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getDuration() {
        return duration;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }
}
