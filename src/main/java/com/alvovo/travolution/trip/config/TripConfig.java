/*
 * Holds the trip feature settings that Jackson reads from server JSON, and passes them between
 * Android components as a Parcelable. Most members are JSON-mapped flags and strings with getters.
 * A few derive their answer: isEnabled reads the trip flag, and isTakeServices looks at both
 * service lists. AllowedTripNames arrives as a list of strings, and its setter turns that list
 * into AllowedTripName objects. The parcel constructor and writeToParcel must handle the same
 * fields in the same order, and they carry only part of the configuration.
 */
package com.alvovo.travolution.trip.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.trip.models.AllowedTripName;
import com.alvovo.utility.CollectionUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so the server payload may
 * carry settings this class does not declare.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TripConfig extends ProductConfig
{
	/**
	 * Kept fixed so Java serialization accepts instances written with the same class shape.
	 */
	private static final long serialVersionUID = -7839399832743123687L;

	/**
	 * Bound to the key IsEnabled; this value also answers the overridden isEnabled check below.
	 */
	@JsonProperty("IsEnabled")
	private boolean isTripEnabled;

	@JsonProperty("IsTakeReasonItineraryWise")
	private boolean isTakeReasonItineraryWise;

	@JsonProperty("IsDisablePersonal")
	private boolean isDisablePersonal;

	@JsonProperty("IsTakeItineraryOnTripCreation")
	private boolean isTakeItineraryOnTripCreation;

	@JsonProperty("IsTakeTravelType")
	private boolean isTakeTravelType;

	@JsonProperty("IsTakeTravelDate")
	private boolean isTakeTravelDate;

	@JsonProperty("IsTakeVisaOrProductsOnCreateTrip")
	private boolean isTakeVisaOrProductsOnCreateTrip;

	@JsonProperty("CanBookCartDirectly")
	private boolean canBookCartDirectly;

	/**
	 * Defaults to true, so trip creation stays allowed when the JSON omits CanCreateTrip; the
	 * parcel constructor overwrites it with the byte that was written.
	 */
	@JsonProperty("CanCreateTrip")
	private boolean canCreateTrip = true;

	@JsonProperty("IsPassengerSetReadOnly")
	private boolean isPassengerSetReadOnly;

	@JsonProperty("DefaultTripMode")
	private String defaultTripMode;

	@JsonProperty("DefaultTravellerType")
	private String defaultTravellerType;

	/**
	 * Has no JSON annotation of its own; Jackson fills it through setAllowedTripNames, and because
	 * the field is never reassigned the getter never returns null.
	 */
	private List<AllowedTripName> allowedTripNames = new ArrayList<>( );

	@JsonProperty("DomesticServices")
	private List<Product> domesticServices;

	@JsonProperty("InternationalServices")
	private List<Product> intlServices;

	@JsonProperty("ReasonCodes")
	private List<ReportingParam> reasonCodes;

	@JsonProperty("IsShowAllTrips")
	private boolean isShowAllTrips;

	@JsonProperty("MyTripsUrl")
	private String myTripsUrl;

	@JsonProperty("AllTripsUrl")
	private String allTripsUrl;

	@JsonProperty("CaptionForTripName")
	private String captionForTripName;

	@JsonProperty("TakeCostCenter")
	private boolean takeCostCenter;
	
	/**
	 * The JSON key NoOfDigit, not the field name, is what binds this value.
	 */
	@JsonProperty("NoOfDigit")
	private int noOfDigitToStartSearch;

	@JsonProperty("IsShowPassportDetailsOnTripCreation")
	private boolean isShowPassportDetailsOnTripCreation;

	@JsonProperty("IsTakeTravelDatesOnTripCreation")
	private boolean isTakeTravelDatesOnTripCreation;

	@JsonProperty("IsTakeTrProfileOnTripCreation")
	private boolean isTakeTrProfileOnTripCreation;
	
	@JsonProperty("OffsetForDateOfTermination")
	private int offsetForDateOfTermination;

	public TripConfig( )
	{
		super();
	}

	public boolean isTripEnabled( )
	{
		return isTripEnabled;
	}

	/**
	 * Answers the generic enabled check from the trip-specific IsEnabled value, not from the
	 * inherited isEnabled field that the parcel also carries.
	 */
	@Override
	public boolean isEnabled( )
	{
		return isTripEnabled;
	}

	public boolean isTakeServices( )
	{
		// True when at least one list has an entry. Example: domestic null and international
		// holding one product gives true; both null or empty gives false.
		return ! ( CollectionUtility.isCollectionNullOrEmpty( domesticServices ) && CollectionUtility.isCollectionNullOrEmpty( intlServices ) );
	}

	public boolean isTakeTravelDate( )
	{
		return isTakeTravelDate;
	}

	public boolean isTakeTravelType( )
	{
		return isTakeTravelType;
	}

	public List< Product > getDomesticServices( )
	{
		return domesticServices;
	}

	public List< Product > getIntlServices( )
	{
		return intlServices;
	}

	public boolean isCanBookCartDirectly( )
	{
		return canBookCartDirectly;
	}

	public boolean isPassengerSetReadOnly( )
	{
		return isPassengerSetReadOnly;
	}

	public String getDefaultTripMode( )
	{
		return defaultTripMode;
	}

	public String getDefaultTravellerType( )
	{
		return defaultTravellerType;
	}

	public void setTripEnabled( boolean isTripEnabled )
	{
		this.isTripEnabled = isTripEnabled;
	}

	public void setCanBookCartDirectly( boolean canBookCartDirectly )
	{
		this.canBookCartDirectly = canBookCartDirectly;
	}

	public boolean isDisablePersonal( )
	{
		return isDisablePersonal;
	}

	public List< ReportingParam > getReasonCodes( )
	{
		return reasonCodes;
	}

	public boolean isTakeItineraryOnTripCreation( )
	{
		return isTakeItineraryOnTripCreation;
	}

	public boolean isTakeReasonItineraryWise( )
	{
		return isTakeReasonItineraryWise;
	}

	public boolean isTakeVisaOrProductsOnCreateTrip( )
	{
		return isTakeVisaOrProductsOnCreateTrip;
	}

	public void setPassengerSetReadOnly( boolean isPassengerSetReadOnly )
	{
		this.isPassengerSetReadOnly = isPassengerSetReadOnly;
	}

	public void setDefaultTripMode( String defaultTripMode )
	{
		this.defaultTripMode = defaultTripMode;
	}

	public void setDefaultTravellerType( String defaultTravellerType )
	{
		this.defaultTravellerType = defaultTravellerType;
	}

	public boolean isCanCreateTrip( )
	{
		return canCreateTrip;
	}

	public void setCanCreateTrip( boolean canCreateTrip )
	{
		this.canCreateTrip = canCreateTrip;
	}

	public boolean isShowAllTrips( )
	{
		return isShowAllTrips;
	}

	public String getMyTripsUrl( )
	{
		return myTripsUrl;
	}

	public String getAllTripsUrl( )
	{
		return allTripsUrl;
	}

	public String getCaptionForTripName( )
	{
		return captionForTripName;
	}

	public List< AllowedTripName > getAllowedTripNames( )
	{
		return allowedTripNames;
	}

	public boolean isTakeCostCenter( )
	{
		return takeCostCenter;
	}

	public void setTakeCostCenter( boolean takeCostCenter )
	{
		this.takeCostCenter = takeCostCenter;
	}

	public int getNoOfDigitToStartSearch( )
	{
		return noOfDigitToStartSearch;
	}

	public void setNoOfDigitToStartSearch( int noOfDigitToStartSearch )
	{
		this.noOfDigitToStartSearch = noOfDigitToStartSearch;
	}

	public boolean isShowPassportDetailsOnTripCreation( )
	{
		return isShowPassportDetailsOnTripCreation;
	}

	public void setShowPassportDetailsOnTripCreation( boolean isShowPassportDetailsOnTripCreation )
	{
		this.isShowPassportDetailsOnTripCreation = isShowPassportDetailsOnTripCreation;
	}

	public boolean isTakeTravelDatesOnTripCreation( )
	{
		return isTakeTravelDatesOnTripCreation;
	}

	public boolean isTakeTrProfileOnTripCreation( )
	{
		return isTakeTrProfileOnTripCreation;
	}

	public int getOffsetForDateOfTermination( )
	{
		return offsetForDateOfTermination;
	}

	// Trip names arrive as plain strings; each gets its list position as id.
	@JsonProperty( "AllowedTripNames" )
	public void setAllowedTripNames( List< String > list )
	{
		// Entries are appended without clearing the list, so a second call adds duplicates whose
		// ids start again at "0". A null list throws NullPointerException at size(). Example:
		// ["Business","Leisure"] yields ids "0" and "1".
		for( int i = 0; i < list.size( ); i++ )
		{
			AllowedTripName allowedTripName = new AllowedTripName( );
			allowedTripName.setId( String.valueOf( i ) );
			allowedTripName.setTripName( list.get( i ) );
			this.allowedTripNames.add( allowedTripName );
		}
	}

	/**
	 * Android rebuilds instances through this creator, which delegates to the parcel constructor.
	 */
	public static final Parcelable.Creator< TripConfig > CREATOR = new Parcelable.Creator< TripConfig >( ) {
		@Override
		public TripConfig createFromParcel( Parcel in )
		{
			return new TripConfig( in );
		}

		@Override
		public TripConfig[] newArray( int size )
		{
			return new TripConfig[size];
		}
	};

	protected TripConfig( Parcel in )
	{
		// Reads must mirror writeToParcel byte for byte. Each boolean is one byte, where nonzero
		// means true, and any reordering misaligns every later field. Fields not read here, such
		// as the service lists and reason codes, keep their declared defaults.
		isTripEnabled = in.readByte( ) != 0;
		canBookCartDirectly = in.readByte( ) != 0;
		canCreateTrip = in.readByte( ) != 0;
		isPassengerSetReadOnly = in.readByte( ) != 0;
		defaultTripMode = in.readString( );
		defaultTravellerType = in.readString( );
		// This is the inherited isEnabled field, separate from isTripEnabled, so the two travel
		// independently.
		isEnabled = in.readByte( ) != 0;
		isShowAllTrips = in.readByte( ) != 0;
		myTripsUrl = in.readString( );
		allTripsUrl = in.readString( );
		captionForTripName = in.readString( );
		takeCostCenter = in.readByte( ) != 0;
		isShowPassportDetailsOnTripCreation = in.readByte( ) != 0;
		isTakeTravelDatesOnTripCreation = in.readByte( ) != 0;
		isTakeTrProfileOnTripCreation = in.readByte( ) != 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// The order here is the wire format the parcel constructor reads back, so a new field must
		// be added at the same position on both sides.
		dest.writeByte( (byte) ( isTripEnabled ? 1 : 0 ) );
		dest.writeByte( (byte) ( canBookCartDirectly ? 1 : 0 ) );
		dest.writeByte( (byte) ( canCreateTrip ? 1 : 0 ) );
		dest.writeByte( (byte) ( isPassengerSetReadOnly ? 1 : 0 ) );
		dest.writeString( defaultTripMode );
		dest.writeString( defaultTravellerType );
		dest.writeByte( (byte) ( isEnabled ? 1 : 0 ) );
		dest.writeByte( (byte) ( isShowAllTrips ? 1 : 0 ) );
		dest.writeString( myTripsUrl );
		dest.writeString( allTripsUrl );
		dest.writeString( captionForTripName );
		dest.writeByte( (byte) ( takeCostCenter ? 1 : 0 ) );
		dest.writeByte( (byte) ( isShowPassportDetailsOnTripCreation ? 1 : 0 ) );
		dest.writeByte( (byte) ( isTakeTravelDatesOnTripCreation ? 1 : 0 ) );
		dest.writeByte( (byte) ( isTakeTrProfileOnTripCreation ? 1 : 0 ) );
	}

	@Override
	public int describeContents( )
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
}
