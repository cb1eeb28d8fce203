/*
 * Jackson model for feedback settings. "isAutoShow" maps to a boolean that stays false when
 * absent, "feedbackTrips" maps to a list of FeedbackInfo that stays null when absent, and unknown
 * keys are ignored.
 */
package com.alvovo.travolution.feedback;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackConfig implements Serializable {
    @JsonProperty("isAutoShow")
    private boolean isAutoShow;

    @JsonProperty("feedbackTrips")
    private List<FeedbackInfo> feedbackInfos;

    public List<FeedbackInfo> getFeedbackInfos() {
        return feedbackInfos;
    }

    public boolean isAutoShow() {
        return isAutoShow;
    }
}
