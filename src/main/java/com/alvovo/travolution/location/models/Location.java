/*
 * Models one selectable place, whether a country, state, city, area, railway station or airport,
 * and feeds it to sectioned lists and spinners. Instances come from the typed factory methods,
 * from JSON (Jackson fields plus setFullName for a '|'-joined FullName), from the '|'-delimited
 * text that serialize writes and deserialize parses, or from a Parcel. Display text is assembled
 * per type: getDisplayString, getComment, getSubInfo and getName each treat airports, cities,
 * states or countries differently, and getName fills an empty name in place. sectionCategory picks
 * the list header and is kept by the Parcel but not by the text form. Equality and hashing use
 * only locationId, code and locType.
 */
package com.alvovo.travolution.location.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.recyclerview.ISectionedRecyclerItem;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Location implements Parcelable, ISectionedRecyclerItem, IZSpinnerItem, Serializable {

    /**
     * Section values double as indices into the header string arrays read by getHeaderDisplayText,
     * so each array needs at least three entries; RECENT_SECTION is 0, the value a fresh instance
     * starts with.
     */
    public static final int POPULAR_SECTION = 1;
    public static final int RECENT_SECTION = 0;
    public static final int SEARCHED_SECTION = 2;

    @JsonProperty("Type")
    private LocationType locType;

    @JsonProperty("Id")
    private int locationId;

    @JsonProperty("Code")
    String code;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("City")
    private String city;

    @JsonProperty("State")
    private String state;

    @JsonProperty("CountryCode")
    private String countryCode;

    /**
     * Starts as "", but the nine-argument constructor sets whatever it is passed, and the Country,
     * State, City and Area factories pass null.
     */
    @JsonProperty("Comment")
    private String comment = "";

    @JsonProperty("IsDomestic")
    private boolean isDomestic;

    /**
     * Not mapped from JSON; setFullName and setSectionCategory set it, and only the Parcel carries
     * it.
     */
    private int sectionCategory;

    @JsonProperty("GooglePlaceId")
    private String googlePlaceId;

    /**
     * Gives an airport with empty code, city, state and country code; name and googlePlaceId stay
     * null and locationId is 0.
     */
    @JsonCreator
    public Location() {
        this.locType = LocationType.AIRPORT;
        this.code = "";//empty string
        this.city = "";
        this.state = "";
        this.countryCode = "";
    }

    /**
     * Reads fields in the order writeToParcel writes them; a type ordinal of -1 restores a null
     * locType.
     */
    public Location(Parcel in){
        int tmpLocType = in.readInt();
        this.locType = tmpLocType == -1 ? null : LocationType.values()[tmpLocType];
        this.locationId = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.countryCode = in.readString();
        this.isDomestic = in.readByte() != 0;
        this.comment = in.readString();
        this.sectionCategory = in.readInt();
        this.googlePlaceId = in.readString();
    }

    /**
     * Copies only type, code, city, state and country code; locationId, name, isDomestic and
     * sectionCategory keep their defaults, and comment stays "". deepCopy copies more fields. A
     * null argument yields the same values as the no-argument constructor.
     */
    public Location(Location loc) {
        if(loc != null){
            this.locType = loc.locType;
            this.code = loc.code;
            this.city = loc.city;
            this.state = loc.state;
            this.countryCode = loc.countryCode;
        }
        else{
            this.locType = LocationType.AIRPORT;
            this.code = "";
            this.city = "";
            this.state = "";
            this.countryCode = "";
        }
    }

    public Location(LocationType type, int locationId, String code, String name, String city, String state, String countryCode, String comment, boolean isDomestic) {
        this.locType = type;
        this.locationId = locationId;
        this.code = code;
        this.name = name;
        this.city = city;
        this.state = state;
        this.countryCode = countryCode;
        this.comment = comment;
        this.isDomestic = isDomestic;
    }

    /**
     * Only the first character of typeCode is used, so "A" and "Airport" both give AIRPORT, an
     * unknown letter leaves locType null, and an empty typeCode throws; state and countryCode stay
     * null.
     */
    public Location(String typeCode, String code, String cityCode) {
        this.locType = LocationType.getLocationType(typeCode.charAt(0));
        this.code = code;
        this.city = cityCode;
    }

    /**
     * code fills both code and countryCode here; city and state stay null.
     */
    public static Location Country(int locationId, String code, String name) {
        return new Location(
                LocationType.COUNTRY,
                locationId, code, name,
                null,
                null, code, null, false);
    }

    /**
     * name is stored as both name and state; code and country code stay null and the location is
     * marked domestic.
     */
    public static Location State(int locationId, String name) {
        return new Location(LocationType.STATE, locationId, null, name, null, name, null, null, true);
    }

    /**
     * name fills both name and state, and getDisplayString drops state for STATE, so the name is
     * shown once.
     */
    public static Location State(int locationId, String code, String name, String countryCode, boolean isDomestic) {
        return new Location(LocationType.STATE, locationId, code, name, null, name, countryCode, null, isDomestic);
    }

    /**
     * name fills both name and city, and getDisplayString skips city for CITY, so the name is
     * shown once.
     */
    public static Location City(int locationId, String code, String name, String state, String countryCode, boolean isDomestic) {
        return new Location(LocationType.CITY, locationId, code, name, name, state, countryCode, null, isDomestic);
    }

    /**
     * The city code goes into the city field, so getDisplayString shows it after the area name.
     */
    public static Location Area(int locationId, String code, String name, String cityCode, String state, String countryCode, boolean isDomestic) {
        return new Location(LocationType.AREA, locationId, code, name, cityCode, state, countryCode, null, isDomestic);
    }

    public static Location RailwayStation(int locationId, String code, String name, String city, String state, String countryCode, String comment, boolean isDomestic) {
        return new Location(LocationType.RAILWAY_STATION, locationId, code, name, city, state, countryCode, comment, isDomestic);
    }

    public static Location Airport(int locationId, String code, String name, String city, String state, String countryCode, String comment, boolean isDomestic) {
        return new Location(LocationType.AIRPORT, locationId, code, name, city, state, countryCode, comment, isDomestic);
    }

    public boolean isAirport() {
        return LocationType.AIRPORT.equals(locType);
    }

    /**
     * Throws NullPointerException when locType is null, which the Parcel and deserialize paths can
     * produce.
     */
    public String getLocTypeCode() {
        return this.locType.getCode();
    }

    public LocationType getLocType() {
        return this.locType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setDomestic(boolean isDomestic){
        this.isDomestic = isDomestic;
    }

    public void setComment(String comment){
        this.comment = comment;
    }

    public void setGooglePlaceId(String googlePlaceId){
        this.googlePlaceId = googlePlaceId;
    }

    /**
     * Resolves through java.util.Locale in the default locale, e.g. "IN" gives "India" under an
     * English locale; a null or blank code gives "".
     */
    public String getCountryName() {
        String countryName = "";
        if (countryCode != null && countryCode.trim().length() > 0) {
            countryName = new java.util.Locale("", countryCode).getDisplayCountry();
        }
        return countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Collects up to four parts, in the order name, city, state and country, and hands them to
     * StringUtility.join with ", ". For City(1, "PNQ", "Pune", "Maharashtra", "IN", true) the
     * parts are Pune, Maharashtra and the display name of IN. An airport drops its name and starts
     * from the city, and a COUNTRY shows its code as "[IN]" instead of the country name.
     */
    @Override
    public String getDisplayString() {
        List<String> list = new ArrayList<>();

        if (locType != null && !locType.equals(LocationType.AIRPORT)) {
            if (this.name != null && this.name.trim().length() > 0) {
                list.add(this.name);
            }
        }
        // locType is dereferenced here without a null check, so a null type with a non-blank city
        // throws.
        if (city != null && city.trim().length() > 0) {
            if(!(locType.equals(LocationType.CITY)))
            list.add(city);
        }
        if (state != null && state.trim().length() > 0) {
            if(!(locType.equals(LocationType.STATE)))
            list.add(state);
        }
        if (countryCode != null && countryCode.trim().length() > 0) {
            if(LocationType.COUNTRY.equals(locType)) {
                if(countryCode != null) {
                    list.add("["+countryCode.toUpperCase()+"]");
                }
            } else {
                list.add(new java.util.Locale("", countryCode).getDisplayCountry());
            }
        }

        return StringUtility.join(list, ", ");
    }

    @Override
    public String toString() {
        return this.getDisplayString();
    }

    /**
     * Writes id|type letter|code|name|city|state|countryCode|comment|isDomestic with nulls as
     * empty text, e.g. "7|C|PNQ|Pune|Pune|Maharashtra|IN||true" for a city without a comment.
     * sectionCategory and googlePlaceId are not written, a '|' inside any field shifts the tokens
     * deserialize reads, and a null locType throws.
     */
    public String serialize() {
        return this.locationId + "|"
                + this.locType.serialize() + "|"
                + (this.code == null ? "" : this.code) + "|"
                + (this.name == null ? "" : this.name) + "|"
                + (this.city == null ? "" : this.city) + "|"
                + (this.state == null ? "" : this.state) + "|"
                + (this.countryCode == null ? "" : this.countryCode) + "|"
                + (this.comment == null ? "" : this.comment) + "|"
                + this.isDomestic;
    }

    /**
     * Fills name, city, state, countryCode and comment in that order from a '|'-joined value, each
     * token passing through StringUtility.trimAndNullIsEmpty. Tokens that are absent leave their
     * fields unchanged, e.g. "Pune|Pune|Maharashtra|IN" keeps the old comment. The location is
     * marked as a search result even when fullName is empty.
     */
    @JsonSetter("FullName")
    public void setFullName(String fullName) {
        if (StringUtility.isNonEmpty(fullName)) {
            String[] parts = fullName.split("\\|");
            int tokenCounter = 0;
            if (parts != null && parts.length > tokenCounter) {
                this.name = StringUtility.trimAndNullIsEmpty(parts[tokenCounter++]);
                if (parts.length > tokenCounter) {
                    this.city = StringUtility.trimAndNullIsEmpty(parts[tokenCounter++]);
                    if (parts.length > tokenCounter) {
                        this.state = StringUtility.trimAndNullIsEmpty(parts[tokenCounter++]);
                        if (parts.length > tokenCounter) {
                            this.countryCode = StringUtility.trimAndNullIsEmpty(parts[tokenCounter++]);
                            if (parts.length > tokenCounter) {
                                this.comment = StringUtility.trimAndNullIsEmpty(parts[tokenCounter]);
                            }
                        }
                    }
                }
            }
        }
        this.sectionCategory = SEARCHED_SECTION;
    }

    /**
     * Accepts a serialize string (longer than 6 characters with at least 7 '|' tokens) or a bare
     * 3-character code, which gives a default airport with that code. Other lengths or too few
     * tokens return null, and so does null input.
     */
    @JsonCreator
    public static Location deserialize(String str) {
        int tokenCounter = 0;
        Location loc = null;
        if (str != null) {
            loc = new Location();
            if (str.length() > 6) {
                String[] parts = str.split("\\|");
                if (parts != null && parts.length >= 7) {

                    tokenCounter = 0;

                    // A non-numeric first token throws NumberFormatException instead of returning
                    // null.
                    loc.locationId = Integer.valueOf(parts[tokenCounter++]);

                    // the type is either the numeric type value or the one-letter code
                    if (parts[tokenCounter] != null && parts[tokenCounter].length() > 0
                            && parts[tokenCounter].matches("\\d+")) {
                        loc.locType = LocationType.deserialize(Integer.valueOf(parts[tokenCounter++]));
                    } else {
                        loc.locType = LocationType.deserialize(parts[tokenCounter++]);
                    }
                    // Empty tokens come back as "" rather than null, so a round trip through
                    // serialize turns null fields into empty strings.
                    loc.code = parts[tokenCounter++];
                    loc.name = parts[tokenCounter++];
                    loc.city = parts[tokenCounter++];
                    loc.state = parts[tokenCounter++];
                    loc.countryCode = parts[tokenCounter++];
                    // comment and isDomestic are optional; Boolean.valueOf treats anything but
                    // "true", in any case, as false.
                    if (parts.length > tokenCounter) {
                        loc.comment = parts[tokenCounter++];
                    }

                    if (parts.length > tokenCounter) {
                        loc.isDomestic = Boolean.valueOf(parts[tokenCounter++]);
                    }
                } else {
                    loc = null;
                }
            } else if (str.length() == 3) {
                loc.setCode(str);
            } else {
                loc = null;
            }
        }
        return loc;
    }

    /**
     * Overwrites all identity and display fields except sectionCategory and googlePlaceId. comment
     * is copied as stored, without the airport name prefix that getComment adds. A null
     * argument throws.
     */
    public void deepCopy(Location loc) {
        this.locationId = loc.locationId;
        this.locType = loc.locType;
        this.name = loc.name;
        this.code = loc.code;
        this.city = loc.city;
        this.state = loc.state;
        this.countryCode = loc.countryCode;
        this.comment = loc.comment;
        this.isDomestic = loc.isDomestic;
    }

    /**
     * Never returns null. For an airport the name leads and the stored comment follows after ", ",
     * e.g. name "Pune Airport" and comment "Lohegaon" give "Pune Airport, Lohegaon"; other types
     * return the stored comment alone.
     */
    public String getComment() {
        String comment;
        if (locType != null && locType.equals(LocationType.AIRPORT)) {

            if (this.name != null) {
                comment = this.name;
            } else {
                comment = "";
            }
            if (this.comment != null && this.comment.length() > 0) {
                if (comment.length() > 0) {
                    comment += ", ";
                }
                comment += this.comment;
            }
        } else {
            comment = this.comment != null ? this.comment : "";
        }
        return comment;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locid) {
        this.locationId = locid;
    }

    /**
     * When name is null or empty, it is filled and stored from the country name (falling back to
     * countryCode through StringUtility.trimAndEmptyIsDefault), the state or the city for COUNTRY,
     * STATE or CITY, so later calls see it. Other types return name as is, and a null locType
     * makes the switch throw when name is empty.
     */
    public String getName() {
        if (!StringUtility.isNonEmpty(name)) {
            switch (locType) {
                case COUNTRY:
                    name = StringUtility.trimAndEmptyIsDefault(getCountryName(), countryCode);
                    break;

                case STATE:
                    name = this.state;
                    break;

                case CITY:
                    name = this.city;
                    break;
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocType(LocationType locType) {
        this.locType = locType;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    /**
     * Hashes the same three fields equals compares, so equal locations hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + locationId;
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + ((locType != null) ? locType.hashCode() : 0);
        return result;
    }

    /**
     * Only locationId, code and locType decide equality; two airports with the same id and code
     * but different names or cities are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Location other = (Location) obj;
        if (locationId == -1) {
            if (other.locationId != -1)
                return false;
        } else if (locationId != other.locationId)
            return false;
        if (code == null) {
            if (other.code != null)
                return false;
        } else if (!code.equals(other.code))
            return false;
        if (locType != other.locType)
            return false;

        return true;
    }

    @Override
    public int getHeaderId() {
        return sectionCategory;
    }

    /**
     * Picks a string array per type and indexes it by sectionCategory, so a value beyond the array
     * throws ArrayIndexOutOfBoundsException; STATE and AREA share the generic array.
     */
    @Override
    public String getHeaderDisplayText() {
        switch (locType) {
            case COUNTRY:
                return ResourceUtility.getStringArray(R.array.location_category_country)[sectionCategory];
            case CITY:
                return ResourceUtility.getStringArray(R.array.location_category_city)[sectionCategory];
            case RAILWAY_STATION:
                return ResourceUtility.getStringArray(R.array.location_category_railway)[sectionCategory];
            case AIRPORT:
                return ResourceUtility.getStringArray(R.array.location_category_airport)[sectionCategory];
            default:
                return ResourceUtility.getStringArray(R.array.location_category)[sectionCategory];
        }
    }

    public void setSectionCategory(int sectionCategory) {
        this.sectionCategory = sectionCategory;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    /**
     * True when the flag is set or when countryCode matches the user's country from UserUtility,
     * so a location with the flag false can still report domestic.
     */
    public boolean isDomestic() {
        return isDomestic || (countryCode != null && countryCode.equals(UserUtility.getCountryCode()));
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public Drawable getSelectedDrawable(boolean to_select) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor; locType is written by ordinal with -1
     * for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.locType == null ? -1 : this.locType.ordinal());
        dest.writeInt(this.locationId);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.countryCode);
        dest.writeByte(this.isDomestic ? (byte) 1 : (byte) 0);
        dest.writeString(this.comment);
        dest.writeInt(this.sectionCategory);
        dest.writeString(this.googlePlaceId);
    }

    @Override
    public String getItemId() {
        return ""+locationId;
    }

    @Override
    public String getSubtitle() {
        return name;
    }

    /**
     * Airports and railway stations give the city, plus ", " and the country code unless the code
     * is "IN", e.g. "London, GB"; other types give the country display name.
     */
    public String getSubInfo(){
        if(locType == LocationType.AIRPORT || locType == LocationType.RAILWAY_STATION){
            if("IN".equals(countryCode)){
                return city;
            }else{
                return city+", "+countryCode;
            }
        }
        else{
            return getCountryName();
        }
    }
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
