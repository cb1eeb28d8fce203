/*
 * Rail search criteria (route stations, date, train, class, quota, passenger age and identity
 * card, head counts) are bound from JSON through @JsonProperty, with unknown keys ignored, and
 * passed between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor handle both these fields and the inherited AbstractSearchQuery fields in one fixed
 * order, without going through the superclass. getTrainFullName, getSearchQueryUniqueKey and
 * getSearchQueryInfo derive display text and a key from the stored fields; several other overrides
 * return fixed values.
 */
package com.alvovo.travolution.rail.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.models.IdentityCardType;
import com.alvovo.travolution.rail.models.RailBookingClass;
import com.alvovo.travolution.rail.models.RailBookingQuota;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RailSearchQuery extends AbstractSearchQuery {

  private static final long serialVersionUID = 7229287205657479387L;

  public static final Parcelable.Creator<RailSearchQuery> CREATOR = new Parcelable.Creator<RailSearchQuery>() {
    public RailSearchQuery createFromParcel(Parcel in) {
      return new RailSearchQuery(in);
    }

    public RailSearchQuery[] newArray(int size) {
      return new RailSearchQuery[size];
    }
  };

  @JsonProperty("AdultCount")
  private int adultCount;

  @JsonProperty("InfantCount")
  private int infantCount;

  // Departure Station
  @JsonProperty("DepartureStation")
  private Location departureRailwayStation;

  // Arrival Station
  @JsonProperty("ArrivalStation")
  private Location arrivalRailwayStation;

  // Boarding Point
  @JsonProperty("BoardingPoint")
  private String boardingPoint;

  // Reservation Upto
  @JsonProperty("ReservationUpto")
  private String reservationUpto;

  // Departure Date
  @JsonProperty("DepartureDate")
  private Calendar departureDate;

  // Train Number
  @JsonProperty("TrainNumber")
  private int trainNumber;

  //Train Name
  @JsonProperty("TrainName")
  private String trainName;

  // Booking Class
  @JsonProperty("BookingClass")
  private RailBookingClass bookingClass;

  // Booking Quota
  @JsonProperty("Quota")
  private RailBookingQuota quota;

  //Age
  @JsonProperty("PassengerAge")
  private int age;

  //Id Card Type
  @JsonProperty("IdCardType")
  private IdentityCardType idCardType;

  //Id Number
  @JsonProperty("IdNumber")
  private String idNumber;

  public RailSearchQuery()
  {
  }

  public Location getDepartureRailwayStation() { return departureRailwayStation; }

  public Location getArrivalRailwayStation() { return arrivalRailwayStation; }

  public String getBoardingPoint() { return boardingPoint; }

  public String getReservationUpto() { return reservationUpto; }

  public Calendar getDepartureDate() { return departureDate; }

  public int getTrainNumber() { return trainNumber; }

  public String getTrainName() { return trainName; }

  public RailBookingClass getBookingClass() { return bookingClass; }

  public RailBookingQuota getQuota() { return quota; }

  public int getAge() {
    return age;
  }

  public IdentityCardType getIdCardType() {
    return idCardType;
  }

  public String getIdNumber() {
    return idNumber;
  }

  @Override
  public int getAdultCount() {
    return adultCount;
  }

  @Override
  public int getInfantCount() {
    return infantCount;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    return null;
  }

  /**
   * Builds "number - name" when trainNumber is positive and StringUtility.trimAndEmptyIsNull gives
   * non-null for trainName; otherwise it returns the number alone if positive, else trainName
   * unchanged. For example, 12345 with an accepted name "Express" gives "12345 - Express", 0 with
   * "Express" gives "Express", and 0 with null gives null.
   */
  public String getTrainFullName() {
    return (trainNumber > 0 && StringUtility.trimAndEmptyIsNull(trainName) != null) ? trainNumber + " - "
        + trainName
        : (trainNumber > 0 ? trainNumber + "" : trainName);

  }

  @Override
  public boolean isValidSearchQuery() {
    return true;
  }

  @Override
  public Calendar getEndTime() {
    return null;
  }

  @Override
  public Calendar getStartTime() {
    return null;
  }

  @Override
  public Calendar getFirstDepartureTime() {
    return null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes this class's fields, then the inherited query fields, in the exact order
   * RailSearchQuery(Parcel) reads them; enums go out as an ordinal or -1 for null, and
   * isPersonalBooking as one byte, 1 or 0. super.writeToParcel is not called, so a field added to
   * AbstractSearchQuery reaches the parcel only if it is also added here and in the constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(departureRailwayStation, flags);
    dest.writeParcelable(arrivalRailwayStation, flags);
    dest.writeString(boardingPoint);
    dest.writeString(reservationUpto);
    dest.writeSerializable(departureDate);
    dest.writeInt(trainNumber);
    dest.writeString(trainName);
    dest.writeInt(bookingClass == null ? -1 : bookingClass.ordinal());
    dest.writeInt(quota == null ? -1 : quota.ordinal());
    dest.writeInt(age);
    dest.writeInt(idCardType == null ? -1 : idCardType.ordinal());
    dest.writeString(idNumber);
    dest.writeInt(adultCount);
    dest.writeInt(infantCount);
    dest.writeInt(queryType == null ? -1 : queryType.ordinal());
    dest.writeString(searchId);
    dest.writeInt(travelType == null ? -1 : travelType.ordinal());
    dest.writeInt(billingEntityId);
    dest.writeInt(customCodeForApprovalId);
    dest.writeInt(tripSearchQueryRefId);
    dest.writeByte((byte) (isPersonalBooking ? 1 : 0));
  }

  /**
   * Reads back what writeToParcel wrote, field for field: -1 decodes to a null enum, any other
   * value indexes values(), and a non-zero byte makes isPersonalBooking true. Code outside the
   * package and subclasses reaches it through CREATOR.
   */
  protected RailSearchQuery(Parcel in) {
    departureRailwayStation = in.readParcelable(Location.class.getClassLoader());
    arrivalRailwayStation = in.readParcelable(Location.class.getClassLoader());
    boardingPoint = in.readString();
    reservationUpto = in.readString();
    departureDate = (Calendar) in.readSerializable();
    trainNumber = in.readInt();
    trainName = in.readString();
    int tmpBookingClass = in.readInt();
    bookingClass = tmpBookingClass == -1 ? null : RailBookingClass.values()[tmpBookingClass];
    int tmpQuota = in.readInt();
    quota = tmpQuota == -1 ? null : RailBookingQuota.values()[tmpQuota];
    age = in.readInt();
    int tmpIdCardType = in.readInt();
    idCardType = tmpIdCardType == -1 ? null : IdentityCardType.values()[tmpIdCardType];
    idNumber = in.readString();
    adultCount = in.readInt();
    infantCount = in.readInt();
    int tmpQueryType = in.readInt();
    queryType = tmpQueryType == -1 ? null : Product.values()[tmpQueryType];
    searchId = in.readString();
    int tmpTravelType = in.readInt();
    travelType = tmpTravelType == -1 ? null : TravelType.values()[tmpTravelType];
    billingEntityId = in.readInt();
    customCodeForApprovalId = in.readInt();
    tripSearchQueryRefId = in.readInt();
    isPersonalBooking = in.readByte() != 0;
  }

  /**
   * Joins travel type, both station ids, train number, train name and booking class serial, each
   * followed by "|", so the key ends in a separator and a null trainName appears as the text null.
   * Boarding point, quota, date, age, id card and head counts are left out, so queries that differ
   * only there share a key. travelType, both stations and bookingClass must be non-null, since
   * each is dereferenced.
   */
  @Override
  public String getSearchQueryUniqueKey() {
    StringBuilder sb = new StringBuilder();
    sb.append(travelType.serialize()).append("|").
        append(departureRailwayStation.getLocationId()).append("|").
        append(arrivalRailwayStation.getLocationId()).append("|").
        append(trainNumber).append("|").
        append(trainName).append("|").
        append(bookingClass.getSerial()).append("|");
    return sb.toString();
  }

  @Override
  public String getSummary() {
    return null;
  }

  /**
   * Gives "Departure to Arrival on date", using the station names and DateUtility.getDateInDDMMM
   * of departureDate; both stations must be non-null.
   */
  @Override
  public String getSearchQueryInfo() {
    StringBuilder builder = new StringBuilder();
    builder.append(departureRailwayStation.getName()).append(" to ").append(arrivalRailwayStation.getName()).append(" on ").append(DateUtility.getDateInDDMMM(departureDate));

    return builder.toString();
  }
}
