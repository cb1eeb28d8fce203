/*
 * Rail booking entry in a cart: Jackson fills its fields from the JSON keys named in the
 * @JsonProperty annotations, and the Parcel constructor and writeToParcel carry the same fields
 * between Android components. RailItem(Parcel) reads exactly what writeToParcel writes, in the
 * same order and after the AbstractItem part, so adding or moving a field means changing both
 * together. Nullable enums travel as their ordinal with -1 for null, dates as Serializable
 * Calendars, and the price block travels as a nested RailPriceData Parcelable. getType reports
 * Product.RAIL, and the other AbstractItem overrides return fixed values.
 */
package com.alvovo.travolution.rail.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.passenger.models.RailPassenger;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.models.RailBookingClass;
import com.alvovo.travolution.rail.models.RailBookingQuota;
import com.alvovo.travolution.rail.models.TrainType;
import com.alvovo.travolution.rail.models.pricing.RailPriceData;

import java.util.Calendar;
import java.util.List;

/**
 * Fields are exposed read-only through getters and no setter is declared here, so values come from
 * JSON binding or from a parcel.
 */
public class RailItem extends AbstractItem
{

  public RailItem() {
  }

  @Override
  public String getItemId()
  {
    return null;
  }

  @Override
  public String getItemDisplayString()
  {
    return null;
  }

  @Override
  public Product getType()
  {
    // Returns the RAIL constant whatever the state; RailPriceData.getType returns the same value,
    // so an item and its price block report the same product.
    return Product.RAIL;
  }

  public Location getDepartureRailwayStation() { return departureRailwayStation; }

  public Location getArrivalRailwayStation() { return arrivalRailwayStation; }

  public Location getBoardingPoint() { return boardingPoint; }

  public Location getReservationUpto() { return reservationUpto; }

  public Calendar getDepartureDate() { return departureDate; }

  public Calendar getArrivalDate() { return arrivalDate; }

  public int getTrainNumber() { return trainNumber; }

  public String getTrainName() { return trainName; }

  public TrainType getTrainType() { return trainType; }

  public RailBookingClass getBookingClass() { return bookingClass; }

  public RailBookingQuota getQuota() { return quota; }

  public List<RailPassenger> getPassengers() { return passengers; }

  public RailPriceData getPriceInfo() { return priceInfo; }

  public String getRailPNR() { return railPNR; }

  public String getTicketNumber() { return ticketNumber; }

  @Override
  public int compareTo(AbstractItem another)
  {
    // Returns 0 for any argument, so every item ranks equal to every other in an ordering.
    return 0;
  }

  @Override
  public Calendar getStartTime()
  {
    return null;
  }

  @Override
  public Calendar getEndTime()
  {
    return null;
  }

  @Override
  public boolean isAmendable()
  {
    // Reports the item as not amendable in every case.
    return false;
  }

  @Override
  public boolean isAmendable(AmendmentType amendmentType)
  {
    // Returns false for any amendment type, null included, since the argument is never read.
    return false;
  }

  @Override
  public AbstractItemGroup createNewItemGroup(AbstractItemGrouper aItemGrouper) throws Exception
  {
    return null;
  }

  // serialVersionUID
  private static final long serialVersionUID = -5905308861295213461L;

  // Rail Departure Station
  @JsonProperty("DepartureStation")
  private Location departureRailwayStation;

  // Rail Arrival Station
  @JsonProperty("ArrivalStation")
  private Location arrivalRailwayStation;

  // Rail Boarding Points
  @JsonProperty("BoardingPoint")
  private Location boardingPoint;

  // Rail Reservation Upto
  @JsonProperty("ReservationUpto")
  private Location reservationUpto;

  // Rail Departure Date
  @JsonProperty("DepartureDate")
  private Calendar departureDate;

  // Rail Arrival Date
  @JsonProperty("ArrivalDate")
  private Calendar arrivalDate;

  // Rail Train Number
  @JsonProperty("TrainNumber")
  private int trainNumber;

  // Rail Train Name
  @JsonProperty("TrainName")
  private String trainName;

  // Rail Train Type
  @JsonProperty("TrainType")
  private TrainType trainType;

  // Rail Traveling Class
  @JsonProperty("BookingClass")
  private RailBookingClass bookingClass;

  // Rail Booking Quota
  @JsonProperty("Quota")
  private RailBookingQuota quota;

  // List of Travelers
  @JsonProperty("Passengers")
  private List<RailPassenger> passengers;

  // Rail PNR
  @JsonProperty("RailPNR")
  private String railPNR;

  // Rail Ticket Number
  @JsonProperty("EticketNumber")
  private String ticketNumber;

  //Rail Price Info
  @JsonProperty("PriceInfo")
  private RailPriceData priceInfo;


  /**
   * Rebuilds an item from a parcel written by writeToParcel: the AbstractItem fields come first
   * through super(in), then this class's fields in write order. A change of order shifts every
   * later read; for example, swapping the two date reads would silently swap departure and
   * arrival.
   */
  public RailItem(Parcel in)
  {
    super(in);

    // Departure Railway Station
    departureRailwayStation = in.readParcelable(Location.class.getClassLoader());
    // Arrival Railway Station
    arrivalRailwayStation = in.readParcelable(Location.class.getClassLoader());
    // Boarding Points
    boardingPoint = in.readParcelable(Location.class.getClassLoader());
    // Reservation Upto Station
    reservationUpto = in.readParcelable(Location.class.getClassLoader());
    // Departure Date
    departureDate = (Calendar) in.readSerializable();
    // Arrival Date
    arrivalDate = (Calendar) in.readSerializable();
    // Train Number
    trainNumber = in.readInt();
    // Train Name
    trainName = in.readString();
    // Train Type
    int tmpTrainType = in.readInt();
    // -1 marks a null enum, and any other value is an ordinal into values(), so 2 gives the third
    // declared TrainType. Reordering or removing constants changes what stored ordinals decode to,
    // and an ordinal past the end throws ArrayIndexOutOfBoundsException. Class and quota below use
    // the same scheme.
    trainType = tmpTrainType == -1 ? null : TrainType.values()[tmpTrainType];
    // Traveling Class
    int tmpBookingClass = in.readInt();
    bookingClass = tmpBookingClass == -1 ? null : RailBookingClass.values()[tmpBookingClass];
    // Booking Quota
    int tmpBookingQuota = in.readInt();
    quota = tmpBookingQuota == -1 ? null : RailBookingQuota.values()[tmpBookingQuota];
    // List of Travelers
    passengers = in.createTypedArrayList(RailPassenger.CREATOR);
    // Rail PNR
    railPNR = in.readString();
    // Rail Ticket Number
    ticketNumber = in.readString();
    //Price Info
    priceInfo = in.readParcelable(RailPriceData.class.getClassLoader());
  }

  /**
   * Android entry point for unparcelling: createFromParcel delegates to the Parcel constructor,
   * and newArray gives a null-filled array of the requested size.
   */
  public static final Parcelable.Creator<RailItem> CREATOR = new Parcelable.Creator<RailItem>()
  {
    @Override
    public RailItem createFromParcel(Parcel source)
    {
      return new RailItem(source);
    }

    @Override
    public RailItem[] newArray(int size)
    {
      return new RailItem[size];
    }
  };

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // Superclass data is written first because the Parcel constructor calls super(in) before
    // reading anything else. Enums below go out as an ordinal or -1, so null survives the trip;
    // writeTypedList likewise marks a null passenger list, which createTypedArrayList reads back
    // as null.
    super.writeToParcel(dest, flags);

    // Departure Railway Station
    dest.writeParcelable(departureRailwayStation, flags);
    // Arrival Railway Station
    dest.writeParcelable(arrivalRailwayStation, flags);
    // Boarding Points
    dest.writeParcelable(boardingPoint, flags);
    // Reservation Upto Station
    dest.writeParcelable(reservationUpto, flags);
    // Departure Date
    dest.writeSerializable(departureDate);
    // Arrival Date
    dest.writeSerializable(arrivalDate);
    // Train Number
    dest.writeInt(trainNumber);
    // Train Name
    dest.writeString(trainName);
    // Train Type
    dest.writeInt(trainType == null ? -1 : trainType.ordinal());
    // Traveling Class
    dest.writeInt(bookingClass == null ? -1 : bookingClass.ordinal());
    // Booking Quota
    dest.writeInt(quota == null ? -1 : quota.ordinal());
    // List of Travelers
    dest.writeTypedList(passengers);
    // Rail PNR
    dest.writeString(railPNR);
    // Rail Ticket No
    dest.writeString(ticketNumber);
    //Price Info
    dest.writeParcelable(priceInfo, flags);
  }
}
