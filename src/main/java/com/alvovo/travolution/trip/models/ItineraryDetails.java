/*
 * Describes one itinerary leg: its destination, dates, personal flag and travel reason. Jackson
 * fills it from uppercase keys, getJson turns it into an org.json request object, and it is passed
 * between screens as a Parcelable. The Jackson mapping, the getJson output and the parcel each use
 * a different subset of the fields.
 */
package com.alvovo.travolution.trip.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.utility.DateUtility;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ItineraryDetails implements Parcelable, IRecyclerItem
{
	@JsonProperty( "ITNLOCATIONID" )
	private int locationId;

	@JsonProperty( "ITNLOCATIONNAME" )
	private String locationName;

	@JsonProperty( "DestinationCity" )
	private Location destinationCity;

	@JsonProperty( "STARTDATE" )
	private Calendar travelDate;

	@JsonProperty( "ENDDATE" )
	private Calendar returnDate;

	@JsonProperty( "ISPERSONAL" )
	private boolean isPersonal;

	@JsonProperty( "ReasonForTraveling" )
	private ReportingParam reasonForTraveling;

	@JsonProperty( "REASON" )
	private String reason;

	@JsonProperty( "ReasonName" )
	private String reasonName;

	@JsonProperty( "REASONLIST" )
	private String reasonList;

	public ItineraryDetails( )
	{}

	public int getLocationId( )
	{
		return locationId;
	}

	public void setLocationId( int locationId )
	{
		this.locationId = locationId;
	}

	public String getLocationName( )
	{
		return locationName;
	}

	public void setLocationName( String locationName )
	{
		this.locationName = locationName;
	}

	public Location getDestinationCity( )
	{
		return destinationCity;
	}

	public void setDestinationCity( Location destinationCity )
	{
		this.destinationCity = destinationCity;
	}

	public Calendar getTravelDate( )
	{
		return travelDate;
	}

	public void setTravelDate( Calendar travelDate )
	{
		this.travelDate = travelDate;
	}

	public Calendar getReturnDate( )
	{
		return returnDate;
	}

	public void setReturnDate( Calendar returnDate )
	{
		this.returnDate = returnDate;
	}

	public boolean isPersonal( )
	{
		return isPersonal;
	}

	public void setPersonal( boolean personal )
	{
		isPersonal = personal;
	}

	public ReportingParam getReasonForTraveling( )
	{
		return reasonForTraveling;
	}

	public void setReasonForTraveling( ReportingParam reasonForTraveling )
	{
		this.reasonForTraveling = reasonForTraveling;
	}

	public String getReasonName( )
	{
		return reasonName;
	}

	public void setReasonName( String reasonName )
	{
		this.reasonName = reasonName;
	}

	public String getReason( )
	{
		return reason;
	}

	public void setReason( String reason )
	{
		this.reason = reason;
	}

	public String getReasonList( )
	{
		return reasonList;
	}

	public void setReasonList( String reasonList )
	{
		this.reasonList = reasonList;
	}

	public JSONObject getJson( ) throws JSONException
	{
		JSONObject jsonItinerary = new JSONObject( );

		// The id comes from destinationCity rather than the locationId field. Both destinationCity
		// and reasonForTraveling must be set, or getJson throws NullPointerException. Each key is
		// added only once to a fresh object, so accumulate behaves like put here.
		jsonItinerary.accumulate( "LocationId", destinationCity.getLocationId( ) );
		jsonItinerary.accumulate( "TravelDate", DateUtility.getDateInDDMMYYYYWithUnsetOnNull( travelDate ) );

		// ReturnDate is left out entirely when returnDate is null, while TravelDate is always
		// written.
		if( returnDate != null )
			jsonItinerary.accumulate( "ReturnDate", DateUtility.getDateInDDMMYYYYWithUnsetOnNull( returnDate ) );

		jsonItinerary.accumulate( "IsPersonal", isPersonal );
		jsonItinerary.accumulate( "ReasonId", reasonForTraveling.getId( ) );
		// The key reasonForTraveling carries the free-text reason string; the chosen reason
		// parameter goes out only as ReasonId.
		jsonItinerary.accumulate( "reasonForTraveling", reason );

		return jsonItinerary;
	}

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Only these four fields are parceled, in this order, and the parcel constructor must
        // match it. Dates, names and ids come back as null or 0.
        dest.writeParcelable( this.destinationCity, flags );
        dest.writeByte( (byte) ( isPersonal ? 1 : 0 ) );
        dest.writeParcelable( this.reasonForTraveling, flags );
        dest.writeString( this.reason );
    }

    protected ItineraryDetails( Parcel in )
    {
        // Each nested parcelable is read with its own class's loader so Android can instantiate
        // Location and ReportingParam.
        this.destinationCity = in.readParcelable( Location.class.getClassLoader( ) );
        this.isPersonal = in.readByte( ) != 0;
        this.reasonForTraveling = in.readParcelable( ReportingParam.class.getClassLoader( ) );
        this.reason = in.readString( );
    }

    public static final Creator< ItineraryDetails > CREATOR = new Creator< ItineraryDetails >( ) {
        @Override
        public ItineraryDetails createFromParcel( Parcel source )
        {
            return new ItineraryDetails( source );
        }

        @Override
        public ItineraryDetails[] newArray( int size )
        {
            return new ItineraryDetails[size];
        }
    };

    @Override
    public int describeContents( )
    {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
