/*
 * Holds the inputs of a car search (travel type, source and destination city and area, addresses,
 * reporting and return dates, car category and count) and converts them into the forms other code
 * needs. The default constructor seeds a usable query, and setters fill in the rest. toJson builds
 * the request body, with nested preference and reporting-parameter objects. getSummary,
 * getDurationString and getSearchQueryInfo produce display text, and getSearchQueryUniqueKey
 * builds a pipe-joined key. The Parcel constructor and writeToParcel move the same ordered
 * sequence of fields, including inherited ones such as queryType, travelType and billingEntityId,
 * so the two must change together.
 */
package com.alvovo.travolution.car.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.travolution.car.models.CarCategory;
import com.alvovo.travolution.car.models.CarSubTravelType;
import com.alvovo.travolution.car.models.CarTravelType;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jackson skips JSON properties that have no matching field here instead of failing, so extra
 * server keys are harmless.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarSearchQuery extends AbstractSearchQuery {

    /**
     * Fixed serialization version; changing it makes previously Java-serialized instances of this
     * class unreadable.
     */
    private static final long serialVersionUID = -7860246408854472184L;

    @JsonProperty("CarTravelType")
    private CarTravelType carTravelType;

    @JsonProperty("CarSubTravelType")
    private CarSubTravelType carSubTravelType;

    /**
     * Bound to the JSON key IsPickup. toJson never writes this flag; it only appears in the unique
     * key and the Parcel.
     */
    @JsonProperty("IsPickup")
    private boolean isPickupOrDrop;

    @JsonProperty("IsAtDisposal")
    private boolean isAtDisposal;

    /**
     * The city is kept twice: as a Location object here and as a plain int id below. toJson and
     * the unique key read the id from the Location object, not from the int fields.
     */
    @JsonProperty("SourceCity")
    private Location sourceCityLocation;

    @JsonProperty("DestinationCity")
    private Location destinationCityLocation;

    /**
     * Set only through its setter. Neither toJson nor the Parcel methods carry this id, so it is
     * lost in a parcel round trip.
     */
    @JsonProperty("sourceCityLocationId")
    private int sourceCityLocationId;

    @JsonProperty("destinationCityLocationId")
    private int destinationCityLocationId;

    @JsonProperty("SourceArea")
    private Location sourceAreaLocation;

    @JsonProperty("DestinationArea")
    private Location destinationAreaLocation;

    /**
     * Like the city ids, these area id ints are not written to the Parcel or to the JSON built by
     * toJson.
     */
    @JsonProperty("SourceAreaId")
    private int sourceAreaLocationId;

    @JsonProperty("DestinationAreaId")
    private int destinationAreaLocationId;

    @JsonProperty("SourceAddress")
    private String sourceAddress;

    @JsonProperty("DestinationAddress")
    private String destinationAddress;

    @JsonProperty("ReportingDate")
    private Calendar reportingDate;

    /**
     * The time strings sit beside the Calendar dates but are not parcelled. toJson sends only the
     * formatted Calendar date.
     */
    @JsonProperty("ReportingTime")
    private String reportingTime;

    @JsonProperty("ReturnDate")
    private Calendar returnDate;

    @JsonProperty("ReturnTime")
    private String returnTime;

    @JsonProperty("FlightOrTrainNum")
    private String flightOrTrainNumber;

    @JsonProperty("CarCategory")
    private CarCategory carCategory;

    @JsonProperty("CarCount")
    private int carCount;

    @JsonProperty("Landmark")
    private String landmark;

    @JsonProperty("SpecialRequest")
    private String specialRequest;

    /**
     * The fields from here down carry no JSON annotation, and neither toJson nor the Parcel
     * methods use them; they live only through their accessors.
     */
    private List<String> preferredCarCodes = null;

    private List<String> preferredCarModels = null;

    private double pickupLatitude;

    private double pickupLongitude;

    private double dropLatitude;

    private double dropLongitude;

    private String leadReference = null;

    private String accountCode = null;

    private String customCodeForApprovalName = null;

    private boolean isSingleFemaleTraveler = false;

    /**
     * Defaults are an airport-pickup travel type "A", a source city deserialized from a string
     * resource, today as the reporting date and one car. The return date stays null, so getEndTime
     * returns null until it is set.
     */
    public CarSearchQuery () {
        queryType = Product.CAR;
        carTravelType = new CarTravelType("A", "Airport Pickup");
        sourceCityLocation = Location.deserialize(ResourceUtility.getString(R.string.defaultCitySerial));
        reportingDate = Calendar.getInstance();
        carCount = 1;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Inserting or moving a field on
     * one side only shifts every later read, for example turning carCount into the landmark
     * length.
     */
    protected CarSearchQuery (Parcel in) {
        carTravelType = in.readParcelable(CarTravelType.class.getClassLoader());
        carSubTravelType = in.readParcelable(CarSubTravelType.class.getClassLoader());
        isPickupOrDrop = in.readByte() != 0;
        isAtDisposal = in.readByte() != 0;
        sourceCityLocation = in.readParcelable(Location.class.getClassLoader());
        destinationCityLocation = in.readParcelable(Location.class.getClassLoader());
        sourceAreaLocation = in.readParcelable(Location.class.getClassLoader());
        destinationAreaLocation = in.readParcelable(Location.class.getClassLoader());
        sourceAddress = in.readString();
        destinationAddress = in.readString();
        reportingDate = (Calendar) in.readSerializable();
        returnDate = (Calendar) in.readSerializable();
        flightOrTrainNumber = in.readString();
        carCategory = in.readParcelable(CarCategory.class.getClassLoader());
        carCount = in.readInt();
        landmark = in.readString();
        specialRequest = in.readString();
        int tmpQueryType = in.readInt();
        // -1 is the marker for a null enum; any other value is an ordinal index. Reordering the
        // Product or TravelType constants changes what already-parcelled values decode to.
        this.queryType = tmpQueryType == -1 ? null : Product.values()[tmpQueryType];
        this.searchId = in.readString();
        int tmpTravelType = in.readInt();
        this.travelType = tmpTravelType == -1 ? null : TravelType.values()[tmpTravelType];
        this.billingEntityId = in.readInt();
        this.customCodeForApprovalId = in.readInt();
        tripSearchQueryRefId = in.readInt();
        this.isPersonalBooking = in.readByte() != 0;
    }

    public CarTravelType getCarTravelType () {
        return carTravelType;
    }

    public void setCarTravelType (CarTravelType carTravelType) {
        this.carTravelType = carTravelType;
    }

    public CarSubTravelType getCarSubTravelType () {
        return carSubTravelType;
    }

    public boolean isPickupOrDrop () {
        return isPickupOrDrop;
    }

    /**
     * Only setter for isPickupOrDrop; the name is used as it stands by callers.
     */
    public void seTisPickupOrDrop (boolean pickupOrDrop) {
        isPickupOrDrop = pickupOrDrop;
    }

    public boolean isAtDisposal () {
        return isAtDisposal;
    }

    public Location getSourceCityLocation () {
        return sourceCityLocation;
    }

    public Location getDestinationCityLocation () {
        return destinationCityLocation;
    }

    public int getSourceCityLocationId () {
        return sourceCityLocationId;
    }

    public int getDestinationCityLocationId () {
        return destinationCityLocationId;
    }

    public void setSourceCityLocationId (int sourceLocationId) {
        this.sourceCityLocationId = sourceLocationId;
    }

    public void setDestinationCityLocationId (int destinationLocationId) {
        this.destinationCityLocationId = destinationLocationId;
    }

    public Location getSourceAreaLocation () {
        return sourceAreaLocation;
    }

    public Location getDestinationAreaLocation () {
        return destinationAreaLocation;
    }

    public int getSourceAreaLocationId () {
        return sourceAreaLocationId;
    }

    public int getDestinationAreaLocationId () {
        return destinationAreaLocationId;
    }

    public void setSourceAreaLocationId (int sourceAreaLocationId) {
        this.sourceAreaLocationId = sourceAreaLocationId;
    }

    public void setDestinationAreaLocationId (int destinationAreaLocationId) {
        this.destinationAreaLocationId = destinationAreaLocationId;
    }

    public String getSourceAddress () {
        return sourceAddress;
    }

    public void setSourceAddress (String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getDestinationAddress () {
        return destinationAddress;
    }

    public void setDestinationAddress (String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public Calendar getReportingDate () {
        return reportingDate;
    }

    public void setReportingDate (Calendar reportingDate) {
        this.reportingDate = reportingDate;
    }

    public Calendar getReturnDate () {
        return returnDate;
    }

    public void setReturnDate (Calendar returnDate) {
        this.returnDate = returnDate;
    }

    public String getFlightOrTrainNumber () {
        return flightOrTrainNumber;
    }

    public void setFlightOrTrainNumber (String flightOrTrainNumber) {
        this.flightOrTrainNumber = flightOrTrainNumber;
    }

    public CarCategory getCarCategory () {
        return carCategory;
    }

    public void setCarCategory (CarCategory carCategory) {
        this.carCategory = carCategory;
    }

    public int getCarCount () {
        return carCount;
    }

    public void setCarCount (int carCount) {
        this.carCount = carCount;
    }

    public String getLandmark () {
        return landmark;
    }

    public String getSpecialRequest () {
        return specialRequest;
    }

    @Override
    public JSONObject toJson () throws JSONException {
        JSONObject carSearchQueryObj = new JSONObject();
        JSONObject carPreferencesObj = new JSONObject();
        JSONObject reportingParamsObj = new JSONObject();
        // A trip reference id of 0 or less means the query is not tied to a trip search, so the
        // key is omitted.
        if (tripSearchQueryRefId > 0) {
            carSearchQueryObj.accumulate("RefTripQueryId", tripSearchQueryRefId);
        }
        carSearchQueryObj.accumulate("ProductQueryType", Product.CAR.serialize());
        carSearchQueryObj.accumulate("IsMobileSearchQuery", "Y");
        // Sends only the first character of the travel type's display string; for example, a
        // display string starting with 'B' sends 'B'. getTravelType() must be non-null here.
        carSearchQueryObj.accumulate("TravelType", getTravelType().getDisplayStr().charAt(0));
        // A missing car travel type or subtype is sent as an empty string, whereas missing
        // locations become absent keys.
        carSearchQueryObj.accumulate("CarTravelType", carTravelType != null ? carTravelType.getCarTravelTypeId() : "");
        carSearchQueryObj.accumulate("CarSubTravelType", carSubTravelType != null ? carSubTravelType.getSubTravelTypeId() : "");
        carSearchQueryObj.accumulate("IsPersonalBooking", isPersonal() ? "Y" : "N");
        carSearchQueryObj.accumulate("SourceCity", sourceCityLocation != null ? sourceCityLocation.getLocationId() : null);
        carSearchQueryObj.accumulate("DestinationCity", destinationCityLocation != null ? destinationCityLocation.getLocationId() : null);
        carSearchQueryObj.accumulate("SourceArea", sourceAreaLocation != null ? sourceAreaLocation.getLocationId() : null);
        carSearchQueryObj.accumulate("DestinationArea", destinationAreaLocation != null ? destinationAreaLocation.getLocationId() : null);
        // Free text fields pass through StringUtility.trimAndEmptyIsNull before being sent.
        carSearchQueryObj.accumulate("SourceAddress", StringUtility.trimAndEmptyIsNull(sourceAddress));
        carSearchQueryObj.accumulate("DestinationAddress", StringUtility.trimAndEmptyIsNull(destinationAddress));
        carSearchQueryObj.accumulate("ReportingDate", DateUtility.getDateDDMMYYYYCheckHHMMUnset(reportingDate));
        carSearchQueryObj.accumulate("ReturnDate", DateUtility.getDateDDMMYYYYCheckHHMMUnset(returnDate));
        carSearchQueryObj.accumulate("FlightOrTrainNum", StringUtility.trimAndEmptyIsNull(flightOrTrainNumber));
        carSearchQueryObj.accumulate("Landmark", StringUtility.trimAndEmptyIsNull(landmark));
        carSearchQueryObj.accumulate("SpecialRequest", StringUtility.trimAndEmptyIsNull(specialRequest));
        carSearchQueryObj.accumulate("CarCount", carCount);
        // The category id is added only when a category is chosen. Otherwise CarSearchPreferences
        // is sent as an empty object.
        if (carCategory != null) {
            carPreferencesObj.accumulate("CarCategory", carCategory.getCarCategoryId());
        }
        // Billing entity and custom code come from inherited getters; either may be absent,
        // leaving SearchLevelReportingParams partly or fully empty.
        if (getBillingEntity() != null) {
            reportingParamsObj.accumulate("BillingEntityCode", getBillingEntity().getCode());
        }
        if (getCustomCodeForApproval() != null) {
            reportingParamsObj.accumulate("CustomCode", getCustomCodeForApproval().getCode());
        }

        // Both nested objects are always attached, even when empty.
        carSearchQueryObj.accumulate("CarSearchPreferences", carPreferencesObj);
        carSearchQueryObj.accumulate("SearchLevelReportingParams", reportingParamsObj);
        return carSearchQueryObj;
    }

    @Override
    public String getSummary () {
        StringBuilder sb = new StringBuilder();
        sb.append(Product.CAR.toString());
        CarTravelType carTravelType = getCarTravelType();
        if (carTravelType != null) {
            sb.append(" - ");
            // For pickup/drop types, only an airport or railway-station source area adds transfer
            // text. Any other area leaves the summary ending in " - " before the category part.
            if (carTravelType.isPickupDropEnabled()) {
                if (sourceAreaLocation != null && (sourceAreaLocation.getLocType() == LocationType.AIRPORT || sourceAreaLocation.getLocType() == LocationType.RAILWAY_STATION)) {
                    sb.append(sourceAreaLocation.getLocType().getName());
                    sb.append(" Transfer ");
                    // The city is appended only when it is non-blank after trimming, so a blank
                    // city omits "In ".
                    if (sourceCityLocation != null && StringUtility.trimAndEmptyIsNull(sourceCityLocation.getCity()) != null) {
                        sb.append("In ");
                        sb.append(sourceCityLocation.getCity());
                    }
                }
            } else if (destinationCityLocation == null && sourceCityLocation != null) {
                sb.append("Travel in ");
                sb.append(sourceCityLocation.getCity());
            } else {
                sb.append("Travel from ");
                sb.append(sourceCityLocation.getCity());
                sb.append(" to ");
                sb.append(destinationCityLocation.getCity());
            }
        }
        // Tests the getter but reads the field directly; both refer to the same value.
        if (getCarCategory() != null) {
            sb.append(" by ");
            sb.append(carCategory.getCarCategoryName());
        }
        return sb.toString();
    }

    /**
     * The first departure and the start time both map to the reporting date.
     */
    @Override
    public Calendar getFirstDepartureTime () {
        return reportingDate;
    }

    @Override
    public Calendar getStartTime () {
        return reportingDate;
    }

    @Override
    public Calendar getEndTime () {
        return returnDate;
    }

    @Override
    public boolean isValidSearchQuery () {
        return true;
    }

    /**
     * Returns a pluralised day count when both dates are set, with the quantity computed by
     * DateUtility in Calendar.DATE units. Without both dates, a non-pickup travel type yields the
     * subtype name, or "" if no subtype is set. In every other case it returns null, which callers
     * must handle.
     */
    public String getDurationString () {
        if (returnDate != null && reportingDate != null) {
            return ResourceUtility.getQuantityString(R.plurals.daysString, DateUtility.getDifferenceInDates(reportingDate, returnDate, Calendar.DATE));
        }
        if(carTravelType != null && !carTravelType.isPickupDropEnabled()) {
            return (carSubTravelType != null) ?  carSubTravelType.getSubTravelTypeName() : "";
        }
        return null;
    }

    @Override
    public String getSearchQueryUniqueKey () {
        StringBuilder sb = new StringBuilder();
        sb.append(carTravelType.getCarTravelTypeId());
        sb.append("|");
        sb.append(carSubTravelType != null ? carSubTravelType.getSubTravelTypeId() : "");
        sb.append("|");
        sb.append(isAtDisposal);
        sb.append("|");
        sb.append(isPickupOrDrop);
        sb.append("|");
        sb.append(sourceCityLocation.getLocationId());
        sb.append("|");
        sb.append(destinationCityLocation != null ? destinationCityLocation.getLocationId() : "");
        sb.append("|");
        return sb.toString();
    }

    public String getCarTravelTypeDisplayName() {
        return null;
    }

    @Override
    public String getSearchQueryInfo () {
        return carTravelType.getCarTravelTypeDisplayName() + " from " + sourceCityLocation.getName();
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeParcelable(carTravelType, flags);
        dest.writeParcelable(carSubTravelType, flags);
        dest.writeByte((byte) (isPickupOrDrop ? 1 : 0));
        dest.writeByte((byte) (isAtDisposal ? 1 : 0));
        dest.writeParcelable(sourceCityLocation, flags);
        dest.writeParcelable(destinationCityLocation, flags);
        dest.writeParcelable(sourceAreaLocation, flags);
        dest.writeParcelable(destinationAreaLocation, flags);
        dest.writeString(sourceAddress);
        dest.writeString(destinationAddress);
        dest.writeSerializable(reportingDate);
        dest.writeSerializable(returnDate);
        dest.writeString(flightOrTrainNumber);
        dest.writeParcelable(carCategory, flags);
        dest.writeInt(carCount);
        dest.writeString(landmark);
        dest.writeString(specialRequest);
        // Enums travel as ordinals with -1 for null, matching the decode in the Parcel
        // constructor.
        dest.writeInt(this.queryType == null ? -1 : this.queryType.ordinal());
        dest.writeString(this.searchId);
        dest.writeInt(this.travelType == null ? -1 : this.travelType.ordinal());
        dest.writeInt(this.billingEntityId);
        dest.writeInt(this.customCodeForApprovalId);
        dest.writeInt(tripSearchQueryRefId);
        dest.writeByte((byte) (this.isPersonalBooking ? 1 : 0));
    }

    /**
     * Android finds this static CREATOR by reflection when unparcelling; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CarSearchQuery> CREATOR = new Parcelable.Creator<CarSearchQuery>() {
        @Override
        public CarSearchQuery createFromParcel (Parcel in) {
            return new CarSearchQuery(in);
        }

        @Override
        public CarSearchQuery[] newArray (int size) {
            return new CarSearchQuery[size];
        }
    };

    public List<String> getPreferredCarCodes() {
        return preferredCarCodes;
    }

    public void setPreferredCarCodes(List<String> preferredCarCodes) {
        this.preferredCarCodes = preferredCarCodes;
    }

    public List<String> getPreferredCarModels() {
        return preferredCarModels;
    }

    public void setPreferredCarModels(List<String> preferredCarModels) {
        this.preferredCarModels = preferredCarModels;
    }

    public String getLeadReference() {
        return leadReference;
    }

    public void setLeadReference(String leadReference) {
        this.leadReference = leadReference;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getCustomCodeForApprovalName() {
        return customCodeForApprovalName;
    }

    public void setCustomCodeForApprovalName(String customCodeForApprovalName) {
        this.customCodeForApprovalName = customCodeForApprovalName;
    }

    public boolean isSingleFemaleTraveler() {
        return isSingleFemaleTraveler;
    }

    public void setSingleFemaleTraveler(boolean singleFemaleTraveler) {
        isSingleFemaleTraveler = singleFemaleTraveler;
    }

    public double getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(double pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(double pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public double getDropLatitude() {
        return dropLatitude;
    }

    public void setDropLatitude(double dropLatitude) {
        this.dropLatitude = dropLatitude;
    }

    public double getDropLongitude() {
        return dropLongitude;
    }

    public void setDropLongitude(double dropLongitude) {
        this.dropLongitude = dropLongitude;
    }

    /**
     * UI-side flag only; it is not sent in JSON and not parcelled.
     */
    private boolean isForRequestForm = false;

    public boolean isForRequestForm() {
        return isForRequestForm;
    }

    public void setIsForRequestForm(boolean isForRequestForm) {
        this.isForRequestForm = isForRequestForm;
    }


    public String getReportingTime() {
        return reportingTime;
    }

    public void setReportingTime(String reportingTime) {
        this.reportingTime = reportingTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    /**
     * Returns a three-slot array with the car count in the first slot and zero in the other two;
     * for example, 2 cars gives {2, 0, 0}.
     */
    public int[] getPassengerTypeCount() {
        return new int[]{ getCarCount(), 0, 0};
    }

    @Override
    public int getAdultCount() {
        return carCount;
    }
}
