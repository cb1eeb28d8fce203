/*
 * Drives the hotel search form: city, check-in and check-out dates, rooms and nationality. It
 * fills these from a stored query or from the active trip, lets the user change each one through a
 * picker or dialog, and turns them into a validated HotelSearchQuery. displayActivity fixes the
 * order of setup: listeners are created, views configured, listeners attached, and the default
 * query loaded last. Each form value is written only by its setter, which also updates the
 * on-screen text and ignores null or wrong-typed input. createSearchQuery reads those stored
 * values and returns null after showing a message when one is missing or inconsistent.
 */
package com.alvovo.travolution.hotel.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.base.android.activity.search.OnTravelTypeChangeListener;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.hotel.android.dialog.HotelRoomsDialog;
import com.alvovo.travolution.hotel.config.HotelSearchConfig;
import com.alvovo.travolution.hotel.models.Room;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.search.dbhelper.SearchDBHelper;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.datetime.DateTimeModel;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.ZDateTimeDialogFragment;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.datetime.time.TimeValueTypes;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.location.LocationPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HotelSearchActivity extends BaseSearchFormActivity
{

    /**
     * Put into the arguments of both location pickers and checked again in each picker's result
     * callback. A result carrying any other request code is dropped.
     */
    public static final int HOTEL_CITY_REQ_CODE = 103;

    /**
     * The setters store these with their time fields cleared, so comparisons and night counts work
     * on whole dates.
     */
    private Calendar checkInDate, checkOutDate;
    /**
     * The same list object is given to the rooms dialog and to the built query; setRooms never
     * replaces it with a null or empty list.
     */
    private ArrayList<Room> rooms;
    /**
     * Accepted only when the location type is CITY for selectedCity and COUNTRY for nationality;
     * anything else leaves the previous value.
     */
    private Location selectedCity, nationality;

    private View checkInContainer, checkOutContainer, roomsInfoContainer;
    private TextView tvCheckInDate, tvCheckOutDate, tvNightCount, tvRoomCount, tvAdultCount, tvChildCount;
    private TextView tvCheckInDay, tvCheckInMonthYear, tvCheckOutDay, tvCheckOutMonthYear, tvNationality;
    private ImageView ivNationFlag;

    private TextView tvCity;
    private ViewGroup nationalityContainer;

    private MessageDialogCallback m_messageDialogCallback;
    private View.OnClickListener dateClickListener;
    /**
     * Passed to the date dialog as the minimum gap between its start and end calendars.
     */
    private static final int MINIMUM_DAYS_FOR_STAY = 1;

    /*
   * Activity initialize methods
   * */
    @Override
    public void initializeActivity(@Nullable Bundle savedInstance)
    {
        // The layout must be set before initializeViewElements, because its findViewById lookups
        // resolve against this content view.
        this.setContentView(R.layout.activity_hotel_search);
        initializeDataElements();
        initializeViewElements();

        // Set after the view setup has run.
        isShowTitle = false;
    }

    protected void initializeDataElements()
    {
        // Runs the base form setup for the hotel product.
        super.initializeDataElements(Product.HOTEL);
    }

    @Override
    protected void initializeViewElements()
    {
        super.initializeViewElements();
        tvCity = (TextView) findViewById(R.id.tvCity);

        checkInContainer = findViewById(R.id.checkInContainer);
        checkOutContainer = findViewById(R.id.checkOutContainer);
        tvCheckInDate = (TextView) findViewById(R.id.tvCheckInDate);
        tvCheckInDay = (TextView) findViewById(R.id.tvCheckInDay);
        tvCheckInMonthYear = (TextView) findViewById(R.id.tvCheckInMonthYear);
        tvCheckOutDate = (TextView) findViewById(R.id.tvCheckOutDate);
        tvCheckOutDay = (TextView) findViewById(R.id.tvCheckOutDay);
        tvCheckOutMonthYear = (TextView) findViewById(R.id.tvCheckOutMonthYear);
        tvNightCount = (TextView) findViewById(R.id.tvNightCount);

        roomsInfoContainer = findViewById(R.id.roomsInfoContainer);
        tvRoomCount = (TextView) findViewById(R.id.tvRoomCount);
        tvAdultCount = (TextView) findViewById(R.id.tvAdultCount);
        tvChildCount = (TextView) findViewById(R.id.tvChildCount);

        nationalityContainer = (ViewGroup) findViewById(R.id.nationalityContainer);
        tvNationality = (TextView) findViewById(R.id.tvNationality);
        ivNationFlag = (ImageView) findViewById(R.id.ivNationFlag);
    }

    @Override
    protected void initializeListeners()
    {
        /**
         * Listener on Travel Type Toggle Button
         */
        this.travelTypeChangeListener = new OnTravelTypeChangeListener()
        {
            @Override
            public void onTravelTypeChanged(TravelType newType)
            {
                // Only a real change updates the view. Re-selecting the same type, or picking
                // another city of the same kind, does no extra work.
                if (travelType != newType)
                {
                    travelType = newType;
                    updateTravelTypeSpecificView();
                }
            }
        };

        /**
         * Message Dialog - For Date Pickers
         */
        m_messageDialogCallback = new MessageDialogCallback<Bundle>()
        {
            @Override
            public void executeOnSuccess(Bundle bundle)
            {
                // New dates are applied only when both stamps and their date-times exist and
                // check-in is strictly before check-out. Any other result is ignored, and the form
                // keeps its previous dates.
                if (bundle != null)
                {
                    TimeStamp startDate = bundle.getParcelable("StartDateTimeStamp");
                    TimeStamp endDate = bundle.getParcelable("EndDateTimeStamp");

                    if (startDate != null && endDate != null && startDate.getDateTime() != null
                            && endDate.getDateTime() != null && startDate.getDateTime().before(endDate.getDateTime()))
                    {
                        // Check-in is set first, so its night count is computed against the old
                        // check-out. Setting check-out next recomputes the count with both new
                        // dates.
                        setCheckInDate((startDate.getDateTime()));
                        setCheckOutDate(endDate.getDateTime());
                    }
                }
            }

            @Override
            public void executeOnSuccess(Bundle responseBundle, String key)
            {
                // The key is ignored; both success forms share one handler.
                executeOnSuccess(responseBundle);
            }

            // A failed date pick leaves the form unchanged.
            @Override
            public void executeOnError(Bundle responseBundle)
            {

            }
        };

        this.dateClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A fresh model is built on every tap and seeded with the current check-in and
                // check-out, so the dialog opens on the dates already chosen.
                DateTimeModel d = new DateTimeModel();
                d.setMinDualCalendarDateGap(MINIMUM_DAYS_FOR_STAY);
                // setCurrentSelectedTab gets true only when the tapped view is the check-in
                // container, which lets one listener serve both date fields.
                d.setDualCalendar(true)
                        .setEndDateMendatory(true)
                        .setStartCalendarTitle("Check In Date")
                        .setEndCalendarTitle("Check Out Date")
                        .setCurrentSelectedTab(v.getId() == checkInContainer.getId())
                        .setShowClock(false)
                        .setSelectedStartTimeStamp(new TimeStamp(checkInDate, TimeValueTypes.ANYTIME))
                        .setSelectedEndTimeStamp(new TimeStamp(checkOutDate, TimeValueTypes.ANYTIME));
                // When the trip config requires travel dates at trip creation and a trip is
                // active, the selectable range is clamped to that trip's start and end.
                if ((UserUtility.getUserConfig() != null && UserUtility.getUserConfig().getProductConfig(Product.TRIP) != null && ((TripConfig) UserUtility
                        .getUserConfig().getProductConfig(Product.TRIP)).isTakeTravelDatesOnTripCreation())
                        )
                {
                    Trip trip = UserUtility.getActiveTrip();
                    if (trip != null)
                    {
                        TimeStamp startTripDate = new TimeStamp(trip.getStartTime(), TimeValueTypes.ANYTIME);
                        TimeStamp endTripDate = new TimeStamp(trip.getEndTime(), TimeValueTypes.ANYTIME);
                        if (startTripDate != null && endTripDate != null)
                        {
                            d.setMinTimeStamp(startTripDate);
                            d.setMaxTimeStamp(endTripDate);
                        }
                    }
                }

                // The callback built in initializeListeners receives the chosen dates.
                ZDateTimeDialogFragment.newInstance(d, m_messageDialogCallback).show(BaseDialogFragment.getDialogTag());
            }
        };
    }

    @Override
    protected void populateDefaultSearchQuery()
    {
        // Loads the stored hotel query. The cast requires that whatever is stored for the hotel
        // product is a HotelSearchQuery.
        HotelSearchQuery hsq = (HotelSearchQuery) SearchDBHelper.getSearchQueryToInflate(DBHelper.getDatabase(Travolution.getCurrentBaseActivity(), false),
                Product.HOTEL);

        // Called on the loaded query before the null check, so it can receive null.
        adjustDatesInSearchQuery(hsq);
        // With no stored query, the form's own query is filled from the active trip instead.
        if (hsq == null)
        {
            hsq = this.getSearchQuery();
            Trip trip = UserUtility.getActiveTrip();

            if (UserUtility.getUserConfig() != null && UserUtility.getUserConfig().getProductConfig(Product.TRIP) != null
                    && ((TripConfig) UserUtility.getUserConfig().getProductConfig(Product.TRIP)).isTakeTravelDatesOnTripCreation())
            {
                // Start and end are copied separately, so a trip with only one of them set changes
                // only that date.
                if (trip != null && trip.getStartTime() != null)
                {
                    hsq.setCheckInDate(trip.getStartTime());
                }
                if (trip != null && trip.getEndTime() != null)
                {
                    hsq.setCheckOutDate(trip.getEndTime());
                }
            }

            // A non-domestic active trip switches the form to international and presets a city.
            // This happens only when no stored query was found.
            if (trip != null && !trip.isDomestic())
            {
                hsq.setCity(Location.City(2002775, "LON", "London", "England", "GB", false));
                travelType = TravelType.INTERNATIONAL;
                hsq.setTravelType(travelType);
                updateTravelTypeSpecificView();
            }
        }

        // Each setter ignores null or wrong-typed values, so a value missing from the query keeps
        // what the form already showed. The base populate runs only after the hotel fields are
        // set.
        if (hsq != null)
        {
            setHotelCity(hsq.getCityLocation());
            setCheckInDate(hsq.getCheckInDate());
            setCheckOutDate(hsq.getCheckOutDate());
            setNationality(hsq.getNationality());
            setRooms(hsq.getRooms());
            super.populateDefaultSearchQuery();
        }
    }

    @Override
    protected void bindListeners()
    {
        super.bindListeners();

        // Opens a city-type picker for the hotel product, using the request code that onResult
        // checks.
        tvCity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LocationPickerDialog dialog = new LocationPickerDialog();
                dialog.setDialogCallbackListener(new DialogCallbackListener()
                {
                    @Override
                    public void onResult(int resultCode, int requestCode, Bundle bundle)
                    {
                        // RESULT_OK is the only result acted on here. Picking a city also
                        // switches the travel type to match the city's domestic flag.
                        if (resultCode == DialogCallbackListener.RESULT_OK && requestCode == HOTEL_CITY_REQ_CODE)
                        {
                            Location location = null;
                            if (bundle != null && bundle.getParcelable("SELECTED_LOCATION") != null &&
                                    bundle.getParcelable("SELECTED_LOCATION") instanceof Location)
                            {
                                location = (Location) bundle.getParcelable("SELECTED_LOCATION");
                            }

                            if (location != null)
                            {
                                setHotelCity(location);
                                travelTypeChangeListener.onTravelTypeChanged(
                                        location.isDomestic() ? TravelType.DOMESTIC : TravelType.INTERNATIONAL);
                            }
                        }
                    }
                });

                Bundle bundle = new Bundle();
                bundle.putInt("DialogRefRequestCode", HOTEL_CITY_REQ_CODE);
                bundle.putString("CURRENT_PRODUCT", Product.HOTEL.serialize());
                bundle.putInt("LOCATION_TYPE", LocationType.CITY.getType());
                bundle.putInt("LOC_TITLE_RES", R.string.loc_dialog_title_city);
                dialog.setArguments(bundle);
                dialog.show(LocationPickerDialog.class.getCanonicalName());
            }
        });

        // Asks for COUNTRY-type locations with the travel-type filter hidden. A pick changes only
        // the nationality, never the travel type.
        nationalityContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LocationPickerDialog dialog = new LocationPickerDialog();
                dialog.setDialogCallbackListener(new DialogCallbackListener()
                {
                    @Override
                    public void onResult(int resultCode, int requestCode, Bundle bundle)
                    {
                        if (resultCode == DialogCallbackListener.RESULT_OK && requestCode == HOTEL_CITY_REQ_CODE)
                        {
                            Location location = null;
                            if (bundle != null && bundle.getParcelable("SELECTED_LOCATION") != null &&
                                    bundle.getParcelable("SELECTED_LOCATION") instanceof Location)
                            {
                                location = (Location) bundle.getParcelable("SELECTED_LOCATION");
                            }

                            if (location != null)
                            {
                                // setNationality still rejects anything that is not COUNTRY-typed.
                                setNationality(location);
                            }
                        }
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("DialogRefRequestCode", HOTEL_CITY_REQ_CODE);
                bundle.putString("CURRENT_PRODUCT", Product.DEFAULT.serialize());
                bundle.putInt("LOCATION_TYPE", LocationType.COUNTRY.getType());
                bundle.putInt("LOC_TITLE_RES", R.string.loc_dialog_title_city);
                bundle.putBoolean("IS_SHOW_TRAVEL_TYPE_FILTER", false);
                dialog.setArguments(bundle);
                dialog.show(LocationPickerDialog.class.getCanonicalName());
            }
        });

        // Both date containers share one listener, and the tapped view's id decides which tab the
        // dialog opens on.
        checkInContainer.setOnClickListener(dateClickListener);
        checkOutContainer.setOnClickListener(dateClickListener);

        roomsInfoContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                HotelRoomsDialog dialog = new HotelRoomsDialog();
                Bundle bundle = new Bundle();
                // The current rooms list is passed in so the dialog starts from the existing
                // setup.
                bundle.putParcelableArrayList("RoomsInfo", rooms);
                dialog.setDialogCallbackListener(new DialogCallbackListener()
                {
                    @Override
                    public void onResult(int resultCode, int requestCode, Bundle bundle)
                    {
                        if (resultCode == DialogCallbackListener.RESULT_OK)
                        {
                            ArrayList<Room> roomsInfo = bundle.getParcelableArrayList("RoomsInfo");
                            // A missing or empty result keeps the previous rooms.
                            if (!CollectionUtility.isCollectionNullOrEmpty(roomsInfo))
                            {
                                setRooms(roomsInfo);
                            }
                        }
                    }
                });
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), HotelRoomsDialog.class.getCanonicalName());
            }
        });
    }

    @Override
    protected void displayActivity()
    {
        getSupportActionBar().setTitle(R.string.EMPTY_STRING);

        // The order matters. dateClickListener is assigned only in initializeListeners, so calling
        // bindListeners first would attach a null listener to both date containers.
        initializeListeners();
        configureViews();
        bindListeners();

        // Runs last because its setters write into views and may call the travel-type update, both
        // of which must already exist.
        populateDefaultSearchQuery();
    }

    /**
     * Errors that reach this override are ignored.
     */
    @Override
    protected void handleError(Bundle errorBundle)
    {

    }

    /**
     * This override writes no form state to the bundle.
     */
    @Override
    protected void saveContextDataInBundle(Bundle bundle)
    {

    }

    /**
     * No form values are written to shared preferences here.
     */
    @Override
    protected void saveContextDataInSharedPreferences()
    {

    }

    /**
     * Nothing is read back here; displayActivity refills the form through
     * populateDefaultSearchQuery.
     */
    @Override
    protected void restoreContextData(Bundle savedInstance)
    {
    }

    /*
    * Utility Methods
    * */
    public HotelSearchQuery getSearchQuery()
    {
        // Throws ClassCastException if the base holds a query of another type.
        return (HotelSearchQuery) super.searchQuery;
    }


    /**
     * Get a new search query to be searched with latest data
     *
     * @return new search query
     */
    @Override
    public ISearchQuery createSearchQuery()
    {
        // A city must already be selected; otherwise an error message is shown.
        // Only domestic cities set a travel type here; otherwise the query keeps its own default.
        HotelSearchQuery hsq = new HotelSearchQuery();
        // Checks run in this order: city, check-in, check-out, billing entity, custom code. The
        // first failure shows its message and returns null, so callers must treat null as a
        // rejected form.
        if (selectedCity == null)
        {
            MessageUtility.showErrorMessage(this, "Select City");
            return null;
        }
        hsq.setCity(selectedCity);
        if (selectedCity.isDomestic())
        {
            hsq.setTravelType(TravelType.DOMESTIC);
        }

        if (checkInDate == null)
        {
            MessageUtility.showErrorMessage(this, "Select Check-In Date");
            return null;

        }

        // Check-out must be at least one day after check-in.
        if (checkOutDate == null || !checkInDate.before(checkOutDate))
        {
            // Because the times were cleared, equal dates fail here. For example, check-in and
            // check-out both on the 10th give before() == false, and the search is refused.
            MessageUtility.showErrorMessage(this, "Select Check-Out Date");
            return null;
        }

        // Rooms and nationality are copied as stored and can be null if never set; only the city
        // and the two dates are required.
        hsq.setCheckInDate(checkInDate);
        hsq.setCheckOutDate(checkOutDate);
        hsq.setRooms(rooms);
        hsq.setNationality(nationality);

        //Check To see Billing Entity And SubUser Stuff
        if (isBillingEntityShown && spBillingEntity != null && spBillingEntity.getSelectedItem() != null && spBillingEntity.getSelectedItem() instanceof
                SubuserMetaInfo)
        {
            // A selected SubuserMetaInfo becomes the billing entity. With none selected, the
            // search is refused only when the billing entity is shown and its config marks it
            // mandatory.
            hsq.setBillingEntity((SubuserMetaInfo) spBillingEntity.getSelectedItem());
        }
        else if (isBillingEntityShown && billingEntityConfig != null && billingEntityConfig.isMendatoryOnSearch())
        {
            MessageUtility.showErrorMessage(this, "No Billing Entity found.");
            return null;
        }

        if (isCustomCodeShown && spCustomCode != null && spCustomCode.getSelectedItem() != null && spCustomCode.getSelectedItem() instanceof SubuserMetaInfo)
        {
            // Same rule for custom codes, with subBillingEntityConfig deciding whether a missing
            // one blocks the search.
            hsq.setCustomCode((SubuserMetaInfo) spCustomCode.getSelectedItem());
        }
        else if (isCustomCodeShown && subBillingEntityConfig != null && subBillingEntityConfig.isMendatoryOnSearch())
        {
            MessageUtility.showErrorMessage(this, "No Custom Code found.");
            return null;
        }


        return hsq;
    }

    public void setHotelCity(Location city)
    {
        // Null and non-city locations are ignored, keeping the previous city and label.
        if (city != null && LocationType.CITY.equals(city.getLocType()))
        {
            this.selectedCity = city;
            StringBuilder str = new StringBuilder();
            // The label is the name followed by the state for domestic cities, or by the country
            // name otherwise. The country code is passed as the default argument in both cases.
            str.append(city.getName()).append(", ");

            if (city.isDomestic())
            {
                str.append(StringUtility.trimAndEmptyIsDefault(city.getState(), city.getCountryCode()));
            }
            else
            {
                str.append(StringUtility.trimAndEmptyIsDefault(city.getCountryName(), city.getCountryCode()));
            }

            tvCity.setText(str.toString());
        }
    }

    public void setNationality(Location nationality)
    {
        // Only COUNTRY-type locations are accepted, and the flag drawable is looked up from the
        // location's code.
        if (nationality != null && LocationType.COUNTRY.equals(nationality.getLocType()))
        {
            this.nationality = nationality;
            tvNationality.setText(nationality.getName());
            ivNationFlag.setImageResource(ResourceUtility.getCountryFlag(nationality.getCode()));
        }
    }

    public void setCheckInDate(Calendar date)
    {

        if (date != null)
        {
            // Clearing the time fields makes stays compare by date alone. The weekday is a
            // US-English short name such as "Mon" regardless of device locale.
            this.checkInDate = DateUtility.clearTimeFields(date);
            tvCheckInDay.setText(checkInDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US));
            tvCheckInDate.setText(DateUtility.getDateAsDD(checkInDate));
            tvCheckInMonthYear.setText(DateUtility.getMonthYearAsMMMYY(checkInDate));
            if (this.checkInDate != null && checkOutDate != null)
            {
                // The night count is refreshed only once both dates exist, from the day difference
                // between check-in and check-out.
                int nightCount = DateUtility.getDifferenceInDates(checkInDate, checkOutDate, Calendar.DAY_OF_MONTH);
                tvNightCount.setText("" + nightCount);
            }
        }
    }

    public void setCheckOutDate(Calendar date)
    {
        if (date != null)
        {
            // Mirrors setCheckInDate, so whichever date is set second produces the up-to-date
            // night count.
            this.checkOutDate = DateUtility.clearTimeFields(date);
            tvCheckOutDay.setText(checkOutDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US));
            tvCheckOutDate.setText(DateUtility.getDateAsDD(checkOutDate));
            tvCheckOutMonthYear.setText(DateUtility.getMonthYearAsMMMYY(checkOutDate));
            if (this.checkInDate != null && checkOutDate != null)
            {
                int nightCount = DateUtility.getDifferenceInDates(checkInDate, checkOutDate, Calendar.DAY_OF_MONTH);
                tvNightCount.setText("" + nightCount);
            }
        }
    }

    public void setRooms(ArrayList<Room> rooms)
    {
        if (!CollectionUtility.isCollectionNullOrEmpty(rooms))
        {
            // The given list itself is kept, not a copy, so later changes to it by the caller also
            // reach the next search query.
            this.rooms = rooms;
            int roomCount = this.rooms.size();

            int adultCount = 0, childCount = 0;

            // Totals are summed over all rooms. For example, rooms of 2 adults + 1 child and 1
            // adult + 0 children show 2 rooms, 3 adults and 1 child.
            for (Room room : this.rooms)
            {
                adultCount += room.getNumAdult();
                childCount += room.getNumChildren();
            }

            tvRoomCount.setText(String.valueOf(roomCount));
            tvAdultCount.setText(String.valueOf(adultCount));
            tvChildCount.setText(String.valueOf(childCount));

        }
    }


    public HotelSearchConfig getHotelConfig()
    {
        // Throws ClassCastException if the base config is not a HotelSearchConfig.
        return (HotelSearchConfig) getSearchConfig();
    }
}
