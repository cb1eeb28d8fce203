/*
 * Holds a user's flight preferences: frequent flier memberships, plus meal, seat and special
 * service requests, each kept separately for domestic and international travel. Jackson fills the
 * fields from the JSON keys named on them and ignores any other keys. getFrequentFlierMemberIdMap
 * condenses the flier list into a lookup from code to membership id. The Parcelable methods move
 * the whole object between components, and the writer and the Parcel constructor must list the
 * fields in the same order.
 */
package com.alvovo.travolution.user.preference;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.air.models.UserFrequentFlier;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirPreferences extends UserPrefrence implements Parcelable {
    private static final String TAG = AirPreferences.class.getName();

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
     * Starts with an empty list rather than null, so getFrequentFliers returns a list even when
     * the JSON has no FrequentFliers key.
     */
    public AirPreferences()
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

    /**
     * Returns the field itself rather than a copy, so adding to the result changes this object.
     */
    public ArrayList<UserFrequentFlier> getFrequentFliers()
    {
        return frequentFliers;
    }

    /**
     * Builds a new map on each call, keyed by each flier's code. Fliers whose membership id fails
     * StringUtility.isNonEmpty are left out. When two fliers share a code, the later one wins
     * because HashMap.put replaces the earlier value. For example, fliers (AI, 123), (BA, empty)
     * and (AI, 456) give {AI=456}.
     */
    public Map<String,String> getFrequentFlierMemberIdMap()
    {
        Map<String,String> map = new HashMap<String,String>();
        // When the list is null or empty, the method returns an empty map, never null.
        if ( false == CollectionUtility.isCollectionNullOrEmpty(frequentFliers) )
        {
            for ( UserFrequentFlier flier : frequentFliers )
            {
                if ( StringUtility.isNonEmpty(flier.getMembershipId()) )
                {
                    map.put(flier.getCode(), flier.getMembershipId());
                }
            }
        }
        return map;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the list length and then each flier through its own writeToParcel.
        // A null list is written as -1 and is read back as null.
        dest.writeTypedList(frequentFliers);
        dest.writeString(domMealPrefrence);
        dest.writeString(intlMealPrefrence);
        dest.writeString(domSeatPrefrence);
        dest.writeString(intlSeatPrefrence);
        dest.writeString(domSpecialServiceRequest);
        dest.writeString(intlSpecialServiceRequest);
    }

    protected AirPreferences(Parcel in) {
        // Reads in the same order that writeToParcel writes: the flier list first, then the six
        // strings from domestic meal to international service request.
        frequentFliers= in.createTypedArrayList(UserFrequentFlier.CREATOR);
        domMealPrefrence = in.readString();
        intlMealPrefrence = in.readString();
        domSeatPrefrence = in.readString();
        intlSeatPrefrence = in.readString();
        domSpecialServiceRequest = in.readString();
        intlSpecialServiceRequest = in.readString();
    }

    public static final Creator<AirPreferences> CREATOR = new Creator<AirPreferences>() {
        @Override
        public AirPreferences createFromParcel(Parcel source) {
            return new AirPreferences(source);
        }

        @Override
        public AirPreferences[] newArray(int size) {
            return new AirPreferences[size];
        }
    };
}
