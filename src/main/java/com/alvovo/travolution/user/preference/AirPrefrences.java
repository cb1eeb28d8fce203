/*
 * Holds flight preferences with the same JSON keys, fields and parcel layout as AirPreferences in
 * this package. It has no frequent-flier lookup map and no getter for the flier list. Jackson
 * fills the fields from the named JSON keys. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.alvovo.travolution.user.preference;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.air.models.UserFrequentFlier;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirPrefrences extends UserPrefrence implements Parcelable {
    private static final String TAG = AirPrefrences.class.getName();

    private static final long serialVersionUID = 6324588265250993514L;

    @JsonProperty("FrequentFliers")
    private ArrayList<UserFrequentFlier> frequentFliers = null;

    @JsonProperty("DomMealPref")
    private String domMealPrefrence = null;

    @JsonProperty("IntlMealPref")
    private String intlMealPrefrence = null;

    @JsonProperty("DomSeatPref")
    private String domSeatPrefrence =null;

    @JsonProperty("IntlSeatPref")
    private String intlSeatPrefrence =null;

    @JsonProperty("DomSSR")
    private String domSpecialServiceRequest =null;

    @JsonProperty("IntlSSR")
    private String intlSpecialServiceRequest =null;

    /**
     * Starts the flier list empty, so writeToParcel writes an empty list rather than -1 when the
     * JSON carried no FrequentFliers key.
     */
    public AirPrefrences()
    {
        frequentFliers = new ArrayList<UserFrequentFlier>();
    }

    public String getDomMealPrefrence() {
        return domMealPrefrence;
    }

    public void setDomMealPrefrence(String domMealPrefrence) {
        this.domMealPrefrence = domMealPrefrence;
    }

    public String getIntlMealPrefrence() {
        return intlMealPrefrence;
    }

    public void setIntlMealPrefrence(String intlMealPrefrence) {
        this.intlMealPrefrence = intlMealPrefrence;
    }

    public String getDomSeatPrefrence() {
        return domSeatPrefrence;
    }

    public void setDomSeatPrefrence(String domSeatPrefrence) {
        this.domSeatPrefrence = domSeatPrefrence;
    }

    public String getIntlSeatPrefrence() {
        return intlSeatPrefrence;
    }

    public void setIntlSeatPrefrence(String intlSeatPrefrence) {
        this.intlSeatPrefrence = intlSeatPrefrence;
    }

    public String getDomSpecialServiceRequest() {
        return domSpecialServiceRequest;
    }

    public void setDomSpecialServiceRequest(String domSpecialServiceRequest) {
        this.domSpecialServiceRequest = domSpecialServiceRequest;
    }

    public String getIntlSpecialServiceRequest() {
        return intlSpecialServiceRequest;
    }

    public void setIntlSpecialServiceRequest(String intlSpecialServiceRequest) {
        this.intlSpecialServiceRequest = intlSpecialServiceRequest;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the flier list first, then the six strings; the Parcel constructor below reads in
        // exactly this order.
        dest.writeTypedList(frequentFliers);
        dest.writeString(domMealPrefrence);
        dest.writeString(intlMealPrefrence);
        dest.writeString(domSeatPrefrence);
        dest.writeString(intlSeatPrefrence);
        dest.writeString(domSpecialServiceRequest);
        dest.writeString(intlSpecialServiceRequest);
    }

    protected AirPrefrences(Parcel in) {
        // Reading out of step with writeToParcel would put each string into the wrong field, so
        // this order must change together with the writer.
        frequentFliers= in.createTypedArrayList(UserFrequentFlier.CREATOR);
        domMealPrefrence = in.readString();
        intlMealPrefrence = in.readString();
        domSeatPrefrence = in.readString();
        intlSeatPrefrence = in.readString();
        domSpecialServiceRequest = in.readString();
        intlSpecialServiceRequest = in.readString();
    }

    public static final Creator<AirPrefrences> CREATOR = new Creator<AirPrefrences>() {
        @Override
        public AirPrefrences createFromParcel(Parcel source) {
            return new AirPrefrences(source);
        }

        @Override
        public AirPrefrences[] newArray(int size) {
            return new AirPrefrences[size];
        }
    };
}
