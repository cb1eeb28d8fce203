/*
 * Builds and submits a trip-creation form. initializeActivity reads the logged user, the user
 * configuration and the trip config, then looks up views, wires listeners and calls renderView,
 * which shows or hides each section (trip name, traveller picker, meta info, reporting parameters,
 * cost center, itinerary, travel dates, passport) from that configuration. Itinerary rows live in
 * itineraryDetailsList, which is shared with TripItineraryRVAdapter and changed in place by the
 * add, remove, visa and arrival-date handlers before the adapter is notified. A traveller picked
 * in the search dialog becomes the profile that presets selections and the name and mobile fields.
 * On submit, createTripByFormData validates each visible section into a Trip and returns null if
 * any check failed; otherwise TripHttpUtility.createTrip sends it.
 */
package com.alvovo.travolution.trip.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.android.view.MetaInfoView;
import com.alvovo.travolution.reporting.android.view.MetaInfoViewContainer;
import com.alvovo.travolution.reporting.android.view.ReportingParamView;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.reporting.utility.ReportingUtility;
import com.alvovo.travolution.trip.android.adapter.TripItineraryRVAdapter;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.trip.models.ItineraryDetails;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.travolution.user.android.dialog.UserSearchDialog;
import com.alvovo.travolution.user.android.view.UserDocumentView;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.travolution.user.models.ContactDetails;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.travolution.user.models.UserDocument;
import com.alvovo.travolution.user.models.UserDocumentType;
import com.alvovo.travolution.user.models.UserInfoModal;
import com.alvovo.travolution.user.models.UserPassportDetails;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.IsoToCountryCode;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.customview.ContactNumberInputLayout;
import com.alvovo.widget.customview.PersonNameInputLayout;
import com.alvovo.widget.datetime.DateTimeModel;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.ZDateTimeDialogFragment;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.datetime.time.TimeValueTypes;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.location.LocationPickerDialog;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * To create the necessities for booking
 * Itinerary details are mandatory if take itinerary on creation config is true
 */

public class TripCreationActivity extends BaseHomeActivity implements View.OnClickListener
{
    protected static final String TAG = TripCreationActivity.class.getCanonicalName();

    private TextView tvTripName;
    private CustomSpinner spTripName;
    private TextView tvTripSecondaryDetail;
    private CustomEditText etTripName;
    private CustomEditText etTripUser;
    private CustomEditText etCostCenter;
    /**
     * Read once in initializeActivity; setForPersonalTrip uses it directly, while setTripUser
     * fetches the logged user again into a local.
     */
    private User loggedUser;
    private SwitchCompat cbPersonalTrip;
    private SwitchCompat cbInternationalTrip;
    private CheckBox cbGuest;
    private MetaInfoViewContainer subMetaInfoContainer;
    private LinearLayout reportingParamsContainer;
    private LinearLayout itineraryContainer;
    private LinearLayout itineraryDetails;
    private LinearLayout itineraryActionContainer;
    private TextView tvItineraryContainerTitle;
    private TextView btnAddCity;
    private TextView btnRemoveCity;
    private Button btnCreateTrip;
    /**
     * Zero means no traveller has been chosen. createTripByFormData sends it as the direct user id
     * only when above zero, and reports an error when the traveller field is visible and it is
     * still zero.
     */
    private int selectedTravellerUserId;
    /**
     * Mirrors cbReturnToSourceCity. renderView sets it to true before attaching the checkbox
     * listener, and it is sent with the trip whenever the itinerary section is visible.
     */
    private boolean isReturnToSourceCity;
    /**
     * Arrive-by date for the itinerary. It defaults to now when the itinerary is taken, and the
     * adapter receives it as its depart-by date.
     */
    private Calendar arrivalDate;
    private SwitchCompat cbVisaTravel;
    /**
     * Set only through setSourcePlace when the location picker returns a city.
     */
    private Location itinerarySourceCity;
    private TextView tvSourceCity;
    private TextInputLayout tilArrivalDate;
    private TextInputEditText etArrivalDate;
    private CheckBox cbReturnToSourceCity;
    private RecyclerView mItineraryRecyclerView;
    private PersonNameInputLayout pnTravelerName;
    private ContactNumberInputLayout cnMobileNumber;
    private RelativeLayout rlTripUser;
    private ImageView ivTripUserSearchIcon;
    /**
     * Non-null only after a traveller was picked in the search dialog; getTravellerBookingProfile
     * uses it to choose between this traveller's profile and the logged user's profile.
     */
    private UserInfoModal selectedUserInfo;
    private UserBookingProfile selectedUserBookingProfile;
    /**
     * The one list instance handed to the adapter. It is only cleared, added to or removed from
     * and never reassigned, so the adapter always sees the current rows.
     */
    private ArrayList<ItineraryDetails> itineraryDetailsList = new ArrayList<>();

    private boolean isTakeMetaInfoForPersonalBooking;
    private boolean isTakeReportingParamForPersonalBooking;
    private LinearLayout mUserDocumentContainer;
    private UserDocumentView mPassportView;
    /**
     * Starts from the "isVisa" intent extra and is overwritten by updateItineraryForType whenever
     * the visa switch changes.
     */
    private boolean isCreateVisa;
    private TripItineraryRVAdapter mTripItineraryRVAdapter;
    private CustomEditText etTripStartDate;
    private CustomEditText etTripEndDate;
    /**
     * Both calendars stay null until a date is picked. They are required at submit only while both
     * date fields are visible.
     */
    private Calendar tripStartDateCalendar;
    private Calendar tripEndDateCalendar;
    private final String DATE_TYPE_START = "DateTypeStart";
    private final String DATE_TYPE_END = "DateTypeEnd";
    /**
     * Tells the shared calendar callback which field to fill. onClick sets it before each
     * openCalendar call.
     */
    private String mDateType = DATE_TYPE_START;
    // For callback result on calendar dialog
    private MessageDialogCallback m_messageDialogCallback;
    /**
     * TRIP product config. Most of renderView and createTripByFormData read it without a null
     * check, so it must be loaded before this screen starts.
     */
    private TripConfig tripConfig;

    @Override
    protected void initializeActivity(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_create_trip);
        currentMenuString = "";

        loggedUser = Travolution.getActiveAccount().getLoggedUser();

        UserConfiguration userConfig = UserUtility.getUserConfig();
        // Without a user configuration, both personal-booking flags keep their default value of
        // false.
        if (userConfig != null)
        {
            isTakeMetaInfoForPersonalBooking = userConfig.getUserResources().isShowMetaInfoForPersonalBooking();
            isTakeReportingParamForPersonalBooking = userConfig.getUserResources().isShowReportingForPersonalBooking();
        }

        tripConfig = (TripConfig) UserUtility.getProductConfig(Product.TRIP);

        fetchIntent();
        initializeViewElements();
        setTravellerProfileView();
        setClickListeners();
        setTextChangeListeners();
        renderView();
    }

    /**
     * Every other method assumes these references are set, so this runs before any rendering or
     * listener setup.
     */
    private void initializeViewElements()
    {
        tvTripName = (TextView) findViewById(R.id.tvTripName);
        spTripName = (CustomSpinner) findViewById(R.id.sp_trip_name);
        tvTripSecondaryDetail = (TextView) findViewById(R.id.tvTripSecondaryDetail);
        etTripName = (CustomEditText) findViewById(R.id.etTripName);
        etTripUser = (CustomEditText) findViewById(R.id.etTripUser);
        cbPersonalTrip = (SwitchCompat) findViewById(R.id.cbPersonalTrip);
        cbInternationalTrip = (SwitchCompat) findViewById(R.id.cbInternationalTrip);
        cbGuest = (CheckBox) findViewById(R.id.cbGuest);
        subMetaInfoContainer = (MetaInfoViewContainer) findViewById(R.id.subMetaInfoContainer);
        reportingParamsContainer = (LinearLayout) findViewById(R.id.reportingParamsContainer);
        itineraryContainer = (LinearLayout) findViewById(R.id.itineraryContainer);
        itineraryDetails = (LinearLayout) findViewById(R.id.itineraryDetails);
        itineraryActionContainer = (LinearLayout) findViewById(R.id.itineraryActionContainer);
        tvItineraryContainerTitle = (TextView) findViewById(R.id.tv_itinerary_container_title);
        btnAddCity = (TextView) findViewById(R.id.btnAddCity);
        btnRemoveCity = (TextView) findViewById(R.id.btnRemoveCity);
        btnCreateTrip = (Button) findViewById(R.id.btnCreateTrip);
        cbVisaTravel = (SwitchCompat) findViewById(R.id.cbVisaTravel);
        tvSourceCity = (TextView) findViewById(R.id.tvSourceCity);
        tilArrivalDate = (TextInputLayout) findViewById(R.id.til_arrival_date);
        etArrivalDate = (TextInputEditText) findViewById(R.id.et_arrival_date);
        cbReturnToSourceCity = (CheckBox) findViewById(R.id.cbReturnToSourceCity);
        mItineraryRecyclerView = (RecyclerView) findViewById(R.id.rv_itinerary_details);
        pnTravelerName = (PersonNameInputLayout) findViewById(R.id.pn_traveler_name);
        cnMobileNumber = (ContactNumberInputLayout) findViewById(R.id.cn_mobile_number);
        rlTripUser = (RelativeLayout) findViewById(R.id.rl_trip_user);
        etCostCenter = (CustomEditText) findViewById(R.id.etCostCenter);
        mUserDocumentContainer = (LinearLayout) findViewById(R.id.userDocumentContainer);
        etTripStartDate = (CustomEditText) findViewById(R.id.etStartDate);
        etTripEndDate = (CustomEditText) findViewById(R.id.etEndDate);
        ivTripUserSearchIcon = (ImageView) findViewById(R.id.iv_search_icon);
    }

    private void setTravellerProfileView()
    {
        // The name and mobile inputs are shown and inflated only under this config. Elsewhere
        // their visibility decides whether they are filled from a profile, validated and sent.
        if (tripConfig.isTakeTrProfileOnTripCreation())
        {
            pnTravelerName.setVisibility(View.VISIBLE);
            pnTravelerName.inflateView();
            cnMobileNumber.setVisibility(View.VISIBLE);
            cnMobileNumber.inflateView();
        }
    }

    private void renderView()
    {
        // The traveller, personal-trip and meta info sections are set up before
        // updateItineraryForType, which rebuilds the meta info views again for the current visa
        // state.
        setToolbar();

        setTripUser();
        setForPersonalTrip();
        addMetaInfoViews();

        if (tripConfig.isTakeItineraryOnTripCreation())
        {
            // Creates the first empty row and the adapter before updateItineraryForType runs, so
            // its visa trimming and adapter notify have a list and adapter to work on.
            setItineraryRecyclerView();
        }
        // Runs even without an itinerary section. It fixes the add and remove actions and the
        // title, and always calls addMetaInfoViews, so the meta info container is rebuilt a second
        // time here.
        updateItineraryForType(isCreateVisa);
        addReportingParamViews();

        // Presets meta info and reporting selections from the logged user's own profile. Only
        // containers that are visible and have children are touched.
        updateUserBookingProfile(null, UserUtility.getUserBookingProfile());

        if (AppUtility.isWNS())
        {
            // Visa travel is not changeable here; a visa request also fixes the trip as international
            if (isCreateVisa)
            {
                //setting it as visa requested
                cbVisaTravel.toggle();
                //setting international trip
                cbInternationalTrip.toggle();
                cbInternationalTrip.setEnabled(false);
            }
            // Under this flag the visa switch is locked in every case. The toggles above run
            // before the listeners below are attached, so they call neither updateItineraryForType
            // nor updatePassportView.
            cbVisaTravel.setEnabled(false);
        }

        if (tripConfig.isTakeVisaOrProductsOnCreateTrip())
        {
            // A change re-runs updateItineraryForType with the new state and then disables the
            // switch, so the user can flip it only once.
            cbVisaTravel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    updateItineraryForType(b);
                    cbVisaTravel.setEnabled(false);
                }
            });
        }
        else
        {
            // Even while hidden, the switch's checked state is still read by createTripByFormData
            // when the itinerary is visible.
            cbVisaTravel.setVisibility(View.GONE);
        }

        cbInternationalTrip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // The passport section follows the international switch only when the config asks
                // for passport details. Otherwise the switch only affects setDomestic at submit.
                if (tripConfig.isShowPassportDetailsOnTripCreation())
                {
                    updatePassportView(b);
                }
            }
        });

        if (tripConfig.isTakeItineraryOnTripCreation())
        {
            // Defaults the arrive-by date to today, formatted by DateUtility.getDateInDDMMMYY.
            arrivalDate = Calendar.getInstance();
            etArrivalDate.setText(DateUtility.getDateInDDMMMYY(arrivalDate));
            displayItineraryLayout();
        }
        else
        {
            // With the container hidden, createTripByFormData skips itinerary validation and sends
            // no itinerary, source city, depart-by date, return flag or visa flag.
            itineraryContainer.setVisibility(View.GONE);
            itineraryDetails.setVisibility(View.GONE);
        }

        // For setting value of isReturnToSourceCity in the begining when value of cbReturnToSourceCity is not being changed from UI
        isReturnToSourceCity = true;
        // Enables or disables the departure date of the last row, and only when at least one row
        // exists. The departure-date helpers also need that row's view holder to be laid out.
        cbReturnToSourceCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // This view can be shown only when there is atleast one itinerary so enable last itinerary
                if (!CollectionUtility.isCollectionNullOrEmpty(itineraryDetailsList))
                {
                    if (!isChecked)
                    {
                        isReturnToSourceCity = false;
                        setIsLastDepartureDateEnable(false);
                    }
                    else
                    {
                        isReturnToSourceCity = true;
                        setIsLastDepartureDateEnable(true);
                    }
                }
            }
        });

        // A non-empty list of allowed names replaces the free-text name with a spinner.
        // createTripByFormData then takes the name from the spinner's selection and rejects an
        // empty selection.
        if(tripConfig.getAllowedTripNames() != null && !CollectionUtility.isCollectionNullOrEmpty(tripConfig.getAllowedTripNames()))
        {
            etTripName.setVisibility(View.GONE);
            spTripName.setVisibility(View.VISIBLE);
            spTripName.setItems(tripConfig.getAllowedTripNames());
            if(StringUtility.isNonEmpty(tripConfig.getCaptionForTripName()))
            {
                spTripName.setTitle(tripConfig.getCaptionForTripName());
            }
            else
            {
                // Fallback title used when the config gives no caption for the trip name.
                spTripName.setTitle("Trip Name");
            }
            spTripName.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener()
            {
                @Override
                public void onItemSelectedListener(IZSpinnerItem itemDetail, int position, SelectionFlag selectionFlag)
                {
                    // Copies the chosen name into the header. A null item or an empty display
                    // string leaves the header text unchanged.
                    if(itemDetail != null && StringUtility.isNonEmpty(itemDetail.getDisplayString()))
                    {
                        tvTripName.setText(itemDetail.getDisplayString());
                    }
                }
            });
        }
        else
        {
            // Free-text mode. The watcher set in setTextChangeListeners keeps the header in step
            // with what is typed.
            etTripName.setVisibility(View.VISIBLE);
            spTripName.setVisibility(View.GONE);
            if(StringUtility.isNonEmpty(tripConfig.getCaptionForTripName()))
            {
                etTripName.setHint(tripConfig.getCaptionForTripName());
            }
        }

        // When visible, the cost center is mandatory at submit. When hidden, it is neither checked
        // nor sent.
        if(tripConfig.isTakeCostCenter())
        {
            etCostCenter.setVisibility(View.VISIBLE);
        }
        else
        {
            etCostCenter.setVisibility(View.GONE);
        }

        subMetaInfoContainer.setCallback(new MetaInfoViewContainer.MetaInfoCallback()
        {
            @Override
            public void callback(Message msg)
            {
                Bundle data = msg.getData();
                if(data != null)
                {
                    // Only arg1 101 is acted on. Any other value passes through the switch with no
                    // effect.
                    switch (msg.arg1)
                    {
                        // Cost center update from a meta info view
                        case 101:
                            String costCenter = data.getString("costCenter");
                            // An empty cost center from the meta info view does not clear what the
                            // user already typed.
                            if(StringUtility.isNonEmpty(costCenter))
                            {
                                etCostCenter.setText(costCenter);
                            }
                            break;
                    }
                }
            }
        });

        // Clicks on the date fields go to onClick, which chooses between start and end. When the
        // fields are hidden, no start or end time is validated or sent.
        if (tripConfig.isTakeTravelDatesOnTripCreation())
        {
            etTripStartDate.setVisibility(View.VISIBLE);
            etTripEndDate.setVisibility(View.VISIBLE);

            etTripStartDate.setClickListener(this);
            etTripEndDate.setClickListener(this);
        }
        else
        {
            etTripStartDate.setVisibility(View.GONE);
            etTripEndDate.setVisibility(View.GONE);
        }

        // Fills the name and mobile fields from the logged user's profile. It changes nothing
        // unless both fields are visible.
        setSelectedTravelerInfo(UserUtility.getUserBookingProfile());
    }

    private void fetchIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // A missing extra defaults to a normal trip, not a visa request.
            this.isCreateVisa = intent.getBooleanExtra("isVisa", false);
        }
    }

    private void updatePassportView(boolean b)
    {
        if (b)
        {
            mUserDocumentContainer.setVisibility(View.VISIBLE);
            // The passport view is built only when the container is empty. Switching international
            // off removes it, so switching back on rebuilds it from the profile and drops anything
            // typed meanwhile.
            if (mUserDocumentContainer.getChildCount() == 0)
            {
                this.mPassportView = new UserDocumentView(this);
                mPassportView.setMandatory(true);
                mPassportView.initializeView(UserDocumentType.PASSPORT);
                mUserDocumentContainer.addView(mPassportView);

                // Prefills from the first passport entry of the current traveller's profile, which
                // is the picked traveller or else the logged user.
                if (getTravellerBookingProfile() != null && !CollectionUtility.isCollectionNullOrEmpty(getTravellerBookingProfile().getPassportDetails()))
                {
                    UserPassportDetails userPassportDetails = getTravellerBookingProfile().getPassportDetails().get(0);
                    if (userPassportDetails != null)
                    {
                        UserDocument userDocument = new UserDocument();
                        userDocument.setUserDocumentType(UserDocumentType.PASSPORT);
                        userDocument.setDocumentNumber(userPassportDetails.getPassportNumber());
                        userDocument.setBirthDate(userPassportDetails.getPassportDOB());
                        userDocument.setIssuingDate(userPassportDetails.getPassportDOI());
                        userDocument.setExpiryDate(userPassportDetails.getPassportDOE());
                        userDocument.setPlaceOfIssue(userPassportDetails.getPassportPOI());
                        userDocument.setIssuingCountry(userPassportDetails.getPassportCountry());

                        // The date pattern string is passed to the view exactly as written here.
                        mPassportView.setUserDocument(userDocument, "dd/mm/yyyy");
                    }
                }
            }
        }
        else
        {
            // Removing the view and hiding the container makes createTripByFormData skip the
            // passport block.
            mUserDocumentContainer.removeAllViews();
            mUserDocumentContainer.setVisibility(View.GONE);
        }
    }


    @SuppressLint("RestrictedApi")
    private void addMetaInfoViews()
    {
        // When this list is null or empty, the container is left as it was and is not cleared.
        List<MetaInfoTypeConfig> listOfMetaInfo = ReportingUtility.getSequencedMITsForCreateTrip();
        if (!CollectionUtility.isCollectionNullOrEmpty(listOfMetaInfo))
        {
            // Cleared on each call because this method runs more than once: from renderView, from
            // updateItineraryForType and after each visa switch change. Without the clear, rows
            // would be duplicated.
            subMetaInfoContainer.removeAllViews();
            for (MetaInfoTypeConfig metaInfoTypeConfig : listOfMetaInfo)
            {
                // Each visa-state change rebuilds the container, so this type appears again once
                // the trip is no longer a visa request.
                if (isCreateVisa && metaInfoTypeConfig.getMetaInfoType() == MetaInfoType.CUSTOM_CODE_FOR_META_INFO_2)
                {
                    // Not shown for visa requests
                    continue;
                }

                // The theme wrapper gives every meta info view the small text-label style.
                MetaInfoView metaInfoView = new MetaInfoView(new ContextThemeWrapper(this, R.style.TextLabel_Small));
                metaInfoView.initializeView(metaInfoTypeConfig);
                subMetaInfoContainer.addView(metaInfoView);
            }
        }
    }

    private void moveEngagementNumberToTop(List<MetaInfoTypeConfig> listOfMetaInfo)
    {

        if (listOfMetaInfo != null && !CollectionUtility.isCollectionNullOrEmpty(listOfMetaInfo))
        {
            int index = 0;
            for (int i = 0; i < listOfMetaInfo.size(); i++)
            {
                if (listOfMetaInfo.get(i) != null && listOfMetaInfo.get(i).getMetaInfoType() == MetaInfoType.CUSTOM_CODE_FOR_APPROVAL && listOfMetaInfo.get(i).getCustomDisplayString().toLowerCase().contains("engagement number"))
                {
                    index = i;
                    break;
                }
            }
            listOfMetaInfo.add(0, listOfMetaInfo.remove(index));
        }
    }

    private void addReportingParamViews()
    {
        // Returns the reporting parameters for trip creation. An empty result leaves any existing
        // views in place.
        List<ReportingParam> listOfReportingParam = ReportingUtility.getReportingParamsForCreateTrip(false);
        if (!CollectionUtility.isCollectionNullOrEmpty(listOfReportingParam))
        {
            // Cleared first because the personal switch listener calls this method again on every
            // change.
            reportingParamsContainer.removeAllViews();
            for (ReportingParam reportingParam : listOfReportingParam)
            {
                ReportingParamView view = new ReportingParamView(this);
                // The personal flag is fixed when each view is built, which is why the personal
                // listener rebuilds the views before changing their visibility.
                view.setIsPersonalTrip(cbPersonalTrip.isChecked());
                view.initializeView(reportingParam, null, null);
                reportingParamsContainer.addView(view);
            }
        }
    }

    private void setToolbar()
    {
        setTitle("");
        View view = findViewById(R.id.toolbar);
        if (view != null)
        {
            Drawable drawable = ResourceUtility.getDrawable(R.drawable.ic_menu_overflow);
            if (drawable != null)
            {
                // mutate() gives this drawable its own state, so the tint does not carry over to
                // other uses of the same overflow icon resource.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable.mutate(), ResourceUtility.getColor(R.color.colorCreateTripOverflowIcon));
                ((Toolbar) findViewById(R.id.toolbar)).setOverflowIcon(drawable);
            }
        }
    }

    @Override
    protected void saveContextDataInBundle(Bundle savedInstanceState)
    {

    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState)
    {

    }

    @Override
    protected void saveContextDataInSharedPreferences()
    {

    }

    private void setClickListeners()
    {
        // All these clicks are handled in onClick by view id. The date fields are registered
        // separately in renderView, and only when they are shown.
        btnCreateTrip.setOnClickListener(this);
        btnAddCity.setOnClickListener(this);
        btnRemoveCity.setOnClickListener(this);
        etArrivalDate.setOnClickListener(this);
        tvSourceCity.setOnClickListener(this);
    }

    private void setTextChangeListeners()
    {
        etTripName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // An empty field resets the header to "New Trip", so the header is never blank.
                if (s != null && StringUtility.isNonEmpty(s.toString()))
                {
                    tvTripName.setText(s.toString());
                }
                else
                {
                    tvTripName.setText("New Trip");
                }

            }
        });

    }

    private void setTripUser()
    {
        User loggedUser = Travolution.getActiveAccount().getLoggedUser();

        // Travel arrangers and corporate users get the traveller picker. An arranger starts with
        // themself as the traveller. A corporate user who is not an arranger starts at id 0 and
        // must pick someone before submit.
        if (loggedUser != null && (loggedUser.isTravelArranger() || loggedUser.isCorporate()))
        {
            rlTripUser.setVisibility(View.VISIBLE);
            ivTripUserSearchIcon.setVisibility(View.VISIBLE);
            // TYPE_NULL stops the soft keyboard, so the field works as a button that opens the
            // search dialog.
            etTripUser.setInputType(InputType.TYPE_NULL);
            if (loggedUser.isTravelArranger())
            {
                etTripUser.setText(loggedUser.getName());
                selectedTravellerUserId = loggedUser.getUserId();
            }
            etTripUser.setTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    // The dialog opens on finger lift. Returning true consumes every touch event,
                    // so the field never takes focus or typed input.
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                        UserSearchDialog userSearchDialog = new UserSearchDialog();
                        userSearchDialog.setDialogCallbackListener(new DialogCallbackListener()
                        {
                            @Override
                            public void onResult(int result, int request, Bundle resultBundle)
                            {
                                // Only RESULT_OK is handled, and the request code is not
                                // checked.
                                if (result == DialogCallbackListener.RESULT_OK)
                                {
                                    // An OK result is expected to carry both parcelables;
                                    // userInfoModal is dereferenced below without a check.
                                    UserBookingProfile selectedUBP = resultBundle.getParcelable("SELECTED_UBP");
                                    UserInfoModal userInfoModal = resultBundle.getParcelable("SELECTED_USER_INFO");

                                    // Storing both makes getTravellerBookingProfile return this
                                    // traveller's profile from now on, for the guest reset and the
                                    // personal-switch preset.
                                    selectedUserInfo = userInfoModal;
                                    selectedUserBookingProfile = selectedUBP;
                                    // Presets meta info and reporting selections from the chosen
                                    // traveller's profile, again only in visible, non-empty
                                    // containers.
                                    updateUserBookingProfile(userInfoModal, selectedUBP);

                                    etTripUser.setText(userInfoModal.getName());
                                    subMetaInfoContainer.setTravellerUserBookingProfile(selectedUBP);
                                    selectedTravellerUserId = userInfoModal.getUserId();
                                    // The name and mobile fields are refilled only when the config
                                    // takes a traveller profile on trip creation, the same
                                    // condition that shows those fields.
                                    if (tripConfig.isTakeTrProfileOnTripCreation())
                                    {
                                        setSelectedTravelerInfo(selectedUBP);
                                    }
                                }
                            }
                        });
                        userSearchDialog.show(UserSearchDialog.class.getCanonicalName());
                    }
                    return true;
                }
            });
        }
        else
        {
            rlTripUser.setVisibility(View.GONE);
            ivTripUserSearchIcon.setVisibility(View.GONE);
            // A corporate employee without the picker books for themself. Any other user stays at
            // 0, so no direct user id is sent.
            if (loggedUser != null && loggedUser.isCorporateEmp())
            {
                selectedTravellerUserId = loggedUser.getUserId();
            }
        }
    }

    private void setForPersonalTrip()
    {
        // Taken from the logged user, unlike initializeActivity's UserUtility config. If it is
        // null, the personal and guest controls are hidden and no personal listener is attached.
        final UserConfiguration userConfig = loggedUser.getUserConfig();
        if (userConfig != null)
        {
            // The personal switch is shown only when the user config and the app resource flag
            // both allow it.
            cbPersonalTrip.setVisibility(userConfig.isPersonalEnabled() && ResourceUtility.getBool(R.bool.isPersonalTripEnabled) ? View.VISIBLE : View.GONE);
            cbGuest.setVisibility(userConfig.isGuestEnabled() ? View.VISIBLE : View.GONE);
            cbGuest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isGuest)
                {
                    // A guest's name and mobile are entered here; otherwise the profile fills and locks them.
                    if (pnTravelerName.getVisibility() == View.VISIBLE)
                    {
                        // Clears the fields first. For a non-guest, setSelectedTravelerInfo
                        // refills them from the traveller profile and disables them again. For a
                        // guest it receives null, so the fields stay empty and editable.
                        pnTravelerName.setEnable(isGuest);
                        pnTravelerName.setFirstName("");
                        pnTravelerName.setLastName("");
                        cnMobileNumber.setContactNumber("");
                        setSelectedTravelerInfo(isGuest ? null : getTravellerBookingProfile());
                    }
                }
            });
            // Whether shown or hidden, the switch's checked state still decides setDomestic at
            // submit, so an untouched hidden switch sends the trip as domestic.
            if (tripConfig != null && tripConfig.isTakeTravelType())
            {
                // Would be shown only if config checkbox is checked for trip type selection
                cbInternationalTrip.setVisibility(View.VISIBLE);
            }
            else
            {
                cbInternationalTrip.setVisibility(View.GONE);
            }

            // The listener depends only on the user config, not on the resource flag that also
            // controls the switch's visibility.
            if (userConfig.isPersonalEnabled())
            {
                cbPersonalTrip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                    {
                        // Rebuilt first so every reporting view carries the new personal flag
                        // before its visibility is decided.
                        addReportingParamViews();

                        if (b)
                        {
                            // The hidden sections are skipped by createTripByFormData, so a
                            // personal trip sends no reporting values, cost center or meta info.
                            reportingParamsContainer.setVisibility(View.GONE);
                            etCostCenter.setVisibility(View.GONE);
                            subMetaInfoContainer.setVisibility(View.GONE);
                        }
                        else
                        {
                            int metaInfoCount = 0;
                            if (tripConfig != null && tripConfig.isTakeCostCenter())
                            {
                                etCostCenter.setVisibility(View.VISIBLE);
                            }
                            // The reporting container is shown again only if it has views to show.
                            reportingParamsContainer.setVisibility(reportingParamsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                            // Called after the reporting container is made visible, because
                            // updateUserBookingProfile fills only visible containers.
                            updateUserBookingProfile(selectedUserInfo, getTravellerBookingProfile());

                            if (subMetaInfoContainer != null && subMetaInfoContainer.getChildCount() > 0)
                            {
                                // Counts only MetaInfoView children, so the container is shown
                                // only if at least one such view exists.
                                for (int i = 0; i < subMetaInfoContainer.getChildCount(); i++)
                                {
                                    View metaInfoView = subMetaInfoContainer.getChildAt(i);
                                    if (metaInfoView instanceof MetaInfoView)
                                    {
                                        ((MetaInfoView) metaInfoView).setVisibility(View.VISIBLE);
                                        metaInfoCount++;
                                    }
                                }
                            }
                            subMetaInfoContainer.setVisibility(metaInfoCount != 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        }
        else
        {
            cbPersonalTrip.setVisibility(View.GONE);
            cbGuest.setVisibility(View.GONE);
        }
    }

    private void setSourcePlace(final Location sourceCity)
    {
        // The caller must pass a non-null location, since its name is read straight away. The text
        // set here is what createTripByFormData checks for the source city.
        itinerarySourceCity = sourceCity;
        tvSourceCity.setText(sourceCity.getName());
    }

    private void setArrivalDate(Calendar selectedArrivalDate)
    {
        // Replaces the field and shows the date formatted by DateUtility.getDateInDDMMMYY.
        arrivalDate = selectedArrivalDate;

        etArrivalDate.setText(DateUtility.getDateInDDMMMYY(selectedArrivalDate));
    }

    /**
     * if ticket is created : itineraries can be added or removed,
     * if visa is created : can only modify and cannot add or remove from itinerary
     *
     * @param areVisaCreated whether the trip is a visa request
     */
    private void updateItineraryForType(boolean areVisaCreated)
    {
        // Stored so that setOrNotifyItineraryAdapter and addMetaInfoViews see the new state. A
        // visa request hides the add and remove actions.
        isCreateVisa = areVisaCreated;
        if (isCreateVisa)
        {
            itineraryActionContainer.setVisibility(View.GONE);
            if (itineraryDetailsList != null && itineraryDetailsList.size() > 1)
            {
                // Visa is created only for one destination so making only one itinerary.
                ItineraryDetails itineraryDetails = itineraryDetailsList.get(0);
                // For example, three rows become one row holding the first entry, and the adapter
                // is notified of the change. A list of one or zero rows is left as it is.
                itineraryDetailsList.clear();
                itineraryDetailsList.add(itineraryDetails);
                setOrNotifyItineraryAdapter();
            }

            tvItineraryContainerTitle.setText("Requested Visa Details");
        }
        else
        {
            itineraryActionContainer.setVisibility(View.VISIBLE);
            tvItineraryContainerTitle.setText("Itinerary Details");
        }

        // Rebuilt so that the meta info type excluded for visa requests is added or removed to
        // match the new state.
        addMetaInfoViews();
    }

    private void displayItineraryLayout()
    {
        itineraryDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Updates UI objects according to selected User Booking Profile
     *
     * @param selectedUserBookingProfile profile whose meta infos and reporting infos are preselected
     */
    public void updateUserBookingProfile(final UserInfoModal userInfoModal, final UserBookingProfile selectedUserBookingProfile)
    {
        if (selectedUserBookingProfile != null)
        {
            // Each MetaInfoView selects the item whose id is the profile's stored value for that
            // view's type, turned into a string. A stored 42 selects id "42", and types with no
            // stored value are left alone. A null profile changes nothing.
            if (!CollectionUtility.isMapNullOrEmpty(selectedUserBookingProfile.getMetaInfos()) && subMetaInfoContainer != null)
            {
                if (subMetaInfoContainer.getVisibility() == View.VISIBLE && subMetaInfoContainer.getChildCount() > 0)
                {
                    for (int i = 0; i < subMetaInfoContainer.getChildCount(); i++)
                    {
                        View metaInfoView = subMetaInfoContainer.getChildAt(i);
                        if (metaInfoView instanceof MetaInfoView)
                        {
                            MetaInfoView infoView = (MetaInfoView) metaInfoView;
                            if (selectedUserBookingProfile.getMetaInfos().get(infoView.getMetaInfoType()) != null)
                            {
                                infoView.setSelectedItemById(selectedUserBookingProfile.getMetaInfos().get(infoView.getMetaInfoType()) + "");
                            }
                        }
                    }
                }
            }

            // Reporting values are looked up by each view's parameter id. Only views with a
            // non-null stored value are changed.
            if (!CollectionUtility.isMapNullOrEmpty(selectedUserBookingProfile.getReportingInfos()) && reportingParamsContainer != null)
            {
                if (reportingParamsContainer.getVisibility() == View.VISIBLE && reportingParamsContainer.getChildCount() > 0)
                {
                    for (int i = 0; i < reportingParamsContainer.getChildCount(); i++)
                    {
                        View metaInfoView = reportingParamsContainer.getChildAt(i);
                        if (metaInfoView instanceof ReportingParamView)
                        {
                            ReportingParamView infoView = (ReportingParamView) metaInfoView;
                            if (selectedUserBookingProfile.getReportingInfos().get(infoView.getReportingParamId()) != null)
                            {
                                infoView.setSelectedValue(selectedUserBookingProfile.getReportingInfos().get(infoView.getReportingParamId()));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Validate fields for filling data
     *
     * @return flag indicating whether to display error message or not
     */
    private boolean validateData()
    {
        // Returns true when at least one row has an error. Rows without a current view holder are
        // skipped, and each check runs only if its field is visible in that row.
        boolean isError = false;

        for (int i = 0; i < itineraryDetailsList.size(); i ++)
        {
            ItineraryDetails itineraryDetails = itineraryDetailsList.get(i);

            TripItineraryRVAdapter.CreateTripItineraryViewHolder viewHolder = (TripItineraryRVAdapter.CreateTripItineraryViewHolder) this.mItineraryRecyclerView.findViewHolderForAdapterPosition(i);

            if(viewHolder != null)
            {
                // A visible travel-place field needs a destination city in the row model.
                if (viewHolder.tilTravelPlace.getVisibility() == View.VISIBLE && itineraryDetails.getDestinationCity() == null)
                {
                    viewHolder.setError(ResourceUtility.getString(R.string.error_message_enter_travel_place), viewHolder.tilTravelPlace);
                    isError = true;
                }

                if (viewHolder.spReasonList.getVisibility() == View.VISIBLE && itineraryDetails.getReasonForTraveling() == null)
                {
                    viewHolder.setError(ResourceUtility.getString(R.string.error_message_choose_travel_reason), viewHolder.spReasonList);
                    isError = true;
                }

                // The reason text comes from getFilledData, which createTripByFormData runs first.
                // Rows marked personal are exempt from this check.
                if (viewHolder.tilReasonForTravel.getVisibility() == View.VISIBLE && !itineraryDetails.isPersonal() && !StringUtility.isNonEmpty(itineraryDetails.getReasonName()))
                {
                    viewHolder.setError(ResourceUtility.getString(R.string.error_message_enter_travel_reason), viewHolder.tilReasonForTravel);
                    isError = true;
                }
            }
        }
        return isError;
    }

    /**
     * Prepares Trip object through user form data
     *
     * @return trip, or null when validation fails
     */
    public Trip createTripByFormData()
    {
        // getFilledData runs before any checks so the typed reasons are in the row models when
        // validateData reads them.
        Trip trip = new Trip();
        getFilledData();

        // Every section is checked even after one fails, so all errors appear at once. Any failure
        // makes the method return null.
        boolean isInputValidationFailed = false;

        // The name comes from whichever input is visible. If neither is visible, no name is set
        // and no error is raised.
        if (etTripName != null && etTripName.getVisibility() == View.VISIBLE)
        {
            // Whitespace-only names are rejected, but the untrimmed text is what gets stored.
            if (StringUtility.trimAndEmptyIsNull(etTripName.getText().toString()) != null)
            {
                trip.setTripName(etTripName.getText().toString());
                etTripName.setError(null);
            }
            else
            {
                etTripName.setError("Enter Valid Trip Name");
                isInputValidationFailed = true;
            }
        }
        else if(spTripName != null && spTripName.getVisibility() == View.VISIBLE)
        {
            if(spTripName.getSelectedItem() != null)
            {
                trip.setTripName(spTripName.getSelectedItem().getDisplayString());
                spTripName.setError(null);
            }
            else
            {
                spTripName.setError("Select Trip Name");
                isInputValidationFailed = true;
            }
        }

        if (selectedTravellerUserId > 0)
        {
            trip.setDirectUserId(selectedTravellerUserId);
        }

        // Uses etTripUser's own visibility flag to decide whether a traveller is required.
        if (etTripUser.getVisibility() == View.VISIBLE && selectedTravellerUserId == 0)
        {
            etTripUser.setError("Please Select Traveller");
            isInputValidationFailed = true;
        }
        else
        {
            etTripUser.setError(null);
        }

        if (pnTravelerName.getVisibility() == View.VISIBLE)
        {
            // validateAndShowError returns true on failure and shows the error itself. The trip
            // user id is sent as a string, which is "0" when no traveller is set.
            if (pnTravelerName.validateAndShowError())
            {
                isInputValidationFailed = true;
            }
            else
            {
                trip.setTravelerNameTitle(this.pnTravelerName.getTitle());
                trip.setTravelerFirstName(this.pnTravelerName.getFirstName());
                trip.setTravelerLastName(this.pnTravelerName.getLastName());
                trip.setTripUserId(String.valueOf(this.selectedTravellerUserId));
            }
        }

        if (cnMobileNumber.getVisibility() == View.VISIBLE)
        {
            if (cnMobileNumber.validateAndShowError())
            {
                isInputValidationFailed = true;
            }
            else
            {
                trip.setContactNumberCode(this.cnMobileNumber.getCode());
                trip.setContactNumber(this.cnMobileNumber.getContactNumber());
            }
        }

        // Only the first selected item of each meta info view is sent, cast to SubuserMetaInfo for
        // its code. An empty selection fails only when the config marks the field mandatory on
        // trip creation.
        if (subMetaInfoContainer != null && subMetaInfoContainer.getVisibility() == View.VISIBLE && subMetaInfoContainer.getChildCount() > 0)
        {
            for (int i = 0; i < subMetaInfoContainer.getChildCount(); i++)
            {
                View metaInfoView = subMetaInfoContainer.getChildAt(i);
                if (metaInfoView instanceof MetaInfoView)
                {
                    MetaInfoView infoView = (MetaInfoView) metaInfoView;
                    if (infoView.getMetaInfoType() != null && !CollectionUtility.isCollectionNullOrEmpty(infoView.getSelectedItems()) && infoView.getSelectedItems().get(0) != null)
                    {
                        trip.addReportingMetaInfoValues(infoView.getMetaInfoType(), ((SubuserMetaInfo) infoView.getSelectedItems().get(0)).getCode());
                        infoView.setError(null);
                    }
                    else
                    {
                        if (infoView.getMetaInfoTypeConfig() != null && infoView.getMetaInfoTypeConfig().isMendatoryOnCreateTrip())
                        {
                            infoView.setError("This field is required");
                            isInputValidationFailed = true;
                        }
                    }
                }
            }
        }

        if (reportingParamsContainer != null && reportingParamsContainer.getVisibility() == View.VISIBLE && reportingParamsContainer.getChildCount() > 0)
        {
            for (int i = 0; i < reportingParamsContainer.getChildCount(); i++)
            {
                View rpView = reportingParamsContainer.getChildAt(i);
                if (rpView instanceof ReportingParamView)
                {
                    ReportingParamView infoView = (ReportingParamView) rpView;
                    if (infoView.getReportingParam() != null && StringUtility.isNonEmpty(infoView.getSelectedValue()))
                    {
                        trip.addReportingValues(infoView.getReportingParam().getId(), infoView.getSelectedValue());
                    }
                    else
                    {
                        // A missing required value is an error only for non-personal trips.
                        if (infoView.getReportingParam() != null && infoView.getReportingParam().isRequired() && !cbPersonalTrip.isChecked())
                        {
                            infoView.setError();
                            isInputValidationFailed = true;
                        }
                    }
                }
            }
        }

        if(etCostCenter.getVisibility() == View.VISIBLE)
        {
            // Whenever the field is visible, an empty cost center fails validation.
            if(StringUtility.isNonEmpty(etCostCenter.getText().toString()))
            {
                trip.setCostCenter(etCostCenter.getText().toString());
                etCostCenter.setError(null);
            }
            else
            {
                etCostCenter.setError("Please enter cost center");
                isInputValidationFailed = true;
            }
        }

        // Dates are checked only when both fields are visible. Each missing calendar gives its own
        // error.
        if (this.etTripStartDate.getVisibility() == View.VISIBLE && this.etTripEndDate.getVisibility() == View.VISIBLE)
        {
            if (tripStartDateCalendar != null)
            {
                trip.setStartTime(tripStartDateCalendar);
                etTripStartDate.setError(null);
            }
            else
            {
                etTripStartDate.setError("Please enter trip start date");
                isInputValidationFailed = true;
            }

            if (tripEndDateCalendar != null)
            {
                trip.setEndTime(tripEndDateCalendar);
                etTripEndDate.setError(null);
            }
            else
            {
                etTripEndDate.setError("Please enter trip end date");
                isInputValidationFailed = true;
            }
        }

        if (mUserDocumentContainer.getVisibility() == View.VISIBLE)
        {
            // A null document from the passport view counts as a failure, with no message set
            // here. Otherwise its fields are copied into passport details.
            UserDocument userDocument = this.mPassportView.getUserDocumentData();
            if (userDocument != null)
            {
                UserPassportDetails userPassportDetails = new UserPassportDetails();
                userPassportDetails.setPassportNumber(userDocument.getDocumentNumber());
                userPassportDetails.setPassportDOB(userDocument.getBirthDate());
                userPassportDetails.setPassportDOI(userDocument.getIssuingDate());
                userPassportDetails.setPassportDOE(userDocument.getExpiryDate());
                userPassportDetails.setPassportPOI(userDocument.getPlaceOfIssue());
                userPassportDetails.setPassportCountry(userDocument.getIssuingCountry());
                trip.setUserPassportDetails(userPassportDetails);
            }
            else
            {
                isInputValidationFailed = true;
            }
        }

        if (itineraryContainer.getVisibility() == View.VISIBLE)
        {
            // validateData returns true on error, so true here marks the form as failed.
            if (validateData())
            {
                isInputValidationFailed = true ;
            }

            // The list is attached even when row validation failed. Only the final return value
            // decides whether the trip is used.
            trip.setItineraryList(this.itineraryDetailsList);

            // The check reads the displayed text. itinerarySourceCity is set only together with
            // that text in setSourcePlace.
            if (StringUtility.isNonEmpty(tvSourceCity.getText().toString()))
            {
                trip.setItinerarySourceCity(itinerarySourceCity);
                tvSourceCity.setError(null);
            }
            else
            {
                tvSourceCity.setError("Enter Source City");
                isInputValidationFailed = true;
            }
            trip.setItineraryDepartBy(this.arrivalDate);
            trip.setReturnToSourceCity(isReturnToSourceCity);
            trip.setTakeVisa(this.cbVisaTravel.isChecked());
        }

        // These three flags are set from the controls' checked state whether or not the controls
        // are visible.
        trip.setGuest(cbGuest.isChecked());
        trip.setPersonal(cbPersonalTrip.isChecked());
        trip.setDomestic(!cbInternationalTrip.isChecked());

        return isInputValidationFailed ? null : trip;
    }

    @Override
    public void onBackPressed()
    {
        // Back navigates to the home screen instead of using the default finish.
        // AlvovoHttpTask.kill is then called with this activity.
        LauncherUtility.showHome(this, NavDrawerItems.HOME);
        AlvovoHttpTask.kill(this);
    }

    @Override
    protected void displayActivity()
    {

    }

    @Override
    protected void handleError(Bundle errorBundle)
    {

    }

    /**
     * Call Trip api for creating trip
     */
    private void performOperationCreateTrip()
    {
        // A null trip means validation failed. The field errors are already shown, and a general
        // error message is added.
        Trip trip = createTripByFormData();

        if(trip != null)
        {
            // The request goes through the current base activity, not necessarily this instance.
            TripHttpUtility.createTrip(Travolution.getCurrentBaseActivity(), trip);
        }
        else
        {
            MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(), "Unable to Create Trip");
        }
    }

    private void performOperationSetArrivalDate()
    {
        // Kept before the dialog opens so the callback can work out how far the date moved and
        // shift the rows to match.
        final Calendar previousSelectedArrivalDate = arrivalDate;
        DateTimeModel dateTimeModel = new DateTimeModel();
        // A single calendar without a clock, preselected on today rather than on the current
        // arrival date.
        dateTimeModel.setDualCalendar(false)
                .setEndDateMendatory(true)
                .setStartCalendarTitle("Arrive by")
                .setCurrentSelectedTab(true)
                .setShowClock(false)
                .setSelectedStartTimeStamp(new TimeStamp(Calendar.getInstance(), TimeValueTypes.ANYTIME));

        ZDateTimeDialogFragment.newInstance(dateTimeModel, new MessageDialogCallback<Bundle>()
        {
            @Override
            public void executeOnSuccess(Bundle bundle)
            {
                if (bundle != null)
                {
                    TimeStamp startTimeStamp = bundle.getParcelable("StartDateTimeStamp");

                    if (startTimeStamp != null && startTimeStamp.getDateTime() != null)
                    {
                        // The adapter receives this new Calendar. setArrivalDate then replaces the
                        // field with the time stamp's own Calendar, so the field and the adapter
                        // hold different objects.
                        arrivalDate = Calendar.getInstance();
                        arrivalDate.setTimeInMillis(startTimeStamp.getTimeStampInMillis());

                        if(mTripItineraryRVAdapter != null)
                        {
                            mTripItineraryRVAdapter.setDepartByDate(arrivalDate);
                        }

                        setArrivalDate(startTimeStamp.getDateTime());
                        // Shifts each row's travel date by the same number of days as the arrival
                        // date moved.
                        updateAllItinerariesDate(previousSelectedArrivalDate, startTimeStamp.getDateTime());
                    }

                }
            }

            @Override
            public void executeOnSuccess(Bundle bundle, String bundleKey)
            {
                // The keyed variant ignores its key and behaves like the plain success case.
                executeOnSuccess(bundle);
            }

            @Override
            public void executeOnError(Bundle bundle)
            {

            }
        }).show(BaseDialogFragment.getDialogTag());
    }

    private void performOperationSetSourceCity()
    {
        LocationPickerDialog locationPickerDialog = new LocationPickerDialog();
        locationPickerDialog.setDialogCallbackListener(new DialogCallbackListener()
        {
            @Override
            public void onResult(int result, int request, Bundle resultBundle)
            {
                // Only an OK result with request code 1 is handled; that is the code put into the
                // dialog arguments below.
                if (result == DialogCallbackListener.RESULT_OK)
                {
                    if (request == 1)
                    {
                        Location selectedLocation = null;

                        // The picked value is used only if it is a Location; any other result
                        // leaves the source city unchanged.
                        if (resultBundle != null && resultBundle.getParcelable("SELECTED_LOCATION") != null && resultBundle.getParcelable("SELECTED_LOCATION") instanceof Location)
                        {
                            selectedLocation = resultBundle.getParcelable("SELECTED_LOCATION");
                        }
                        if (selectedLocation != null)
                        {
                            setSourcePlace(selectedLocation);
                        }

                    }
                }
            }
        });

        Bundle bundle = new Bundle();
        bundle.putInt("DialogRefRequestCode", 1);
        // The picker is opened with the hotel product and the city location type, so it offers
        // cities.
        bundle.putString("CURRENT_PRODUCT", Product.HOTEL.serialize());
        bundle.putInt("LOCATION_TYPE", LocationType.CITY.getType());
        bundle.putInt("LOC_TITLE_RES", R.string.loc_dialog_title_city);
        locationPickerDialog.setArguments(bundle);
        locationPickerDialog.show(LocationPickerDialog.class.getCanonicalName());
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches by view id. Ids not listed here are ignored.
        switch (view.getId())
        {
            case R.id.btnCreateTrip:
                performOperationCreateTrip();
                break;
            case R.id.et_arrival_date:
                performOperationSetArrivalDate();
                break;
            case R.id.tvSourceCity:
                performOperationSetSourceCity();
                break;
            case R.id.btnAddCity:
                addItinerary();
                break;
            case R.id.btnRemoveCity:
                removeItinerary();
                break;
            case R.id.etStartDate:
                mDateType = DATE_TYPE_START;
                openCalendar();
                break;
            case R.id.etEndDate:
                // The end date can be picked only after the start field has text. Otherwise the
                // end field shows an error and no dialog opens.
                if (StringUtility.isNonEmpty(etTripStartDate.getText().toString()))
                {
                    mDateType = DATE_TYPE_END;
                    openCalendar();
                }
                else
                {
                    etTripEndDate.setError("Please Select Start Date First");
                }
                break;
        }
    }

    private void openCalendar()
    {
        // Rebuilds the callback on each open. It reads mDateType when the result arrives, so the
        // field set just before this call decides where the date goes.
        handleDateSelectionCallback();

        DateTimeModel dateTimeModel = new DateTimeModel();
        dateTimeModel.setDualCalendar(false)
                .setCurrentSelectedTab(true)
                .setShowClock(false)
                .setSelectedStartTimeStamp(TimeStamp.getCurrentTimeStamp());

        // Start picker: with no end date, the earliest selectable date is today; with an end date,
        // the end date is the latest selectable date.
        if (mDateType == DATE_TYPE_START)
        {
            dateTimeModel.setStartCalendarTitle("Trip Start Date");
            if (tripEndDateCalendar == null)
            {
                dateTimeModel.setMinTimeStamp(TimeStamp.getCurrentTimeStamp());
            }
            else
            {
                dateTimeModel.setMaxTimeStamp(new TimeStamp(tripEndDateCalendar, TimeValueTypes.ANYTIME));
            }

            // The termination cap replaces any maximum taken from the end date. For example,
            // termination on day 10 with an offset of 5 makes day 15 the latest selectable date; a
            // negative offset moves the cap earlier. The cap applies only when a booking profile
            // is loaded.
            if (UserUtility.getUserBookingProfile() != null && UserUtility.getUserBookingProfile().getDateOfTermination() != null)
            {
                int offset = this.tripConfig.getOffsetForDateOfTermination();
                Calendar dateOfTermination = Calendar.getInstance();
                dateOfTermination.setTime(UserUtility.getUserBookingProfile().getDateOfTermination().getTime());

                TimeStamp timeStamp = new TimeStamp();
                dateOfTermination.add(Calendar.DATE, offset);
                timeStamp.setDateTime(dateOfTermination);

                dateTimeModel.setMaxTimeStamp(timeStamp);
            }
        }
        else
        {
            dateTimeModel.setStartCalendarTitle("Trip End Date");
            // End picker: the earliest selectable date is the start date when one is set,
            // otherwise today.
            if (tripStartDateCalendar == null)
            {
                dateTimeModel.setMinTimeStamp(TimeStamp.getCurrentTimeStamp());
            }
            else
            {
                dateTimeModel.setMinTimeStamp(new TimeStamp(tripStartDateCalendar, TimeValueTypes.ANYTIME));
            }

            // The same termination cap as for the start picker limits the latest end date.
            if (UserUtility.getUserBookingProfile() != null && UserUtility.getUserBookingProfile().getDateOfTermination() != null)
            {
                int offset = this.tripConfig.getOffsetForDateOfTermination();
                Calendar dateOfTermination = Calendar.getInstance();
                dateOfTermination.setTime(UserUtility.getUserBookingProfile().getDateOfTermination().getTime());

                TimeStamp timeStamp = new TimeStamp();
                dateOfTermination.add(Calendar.DATE, offset);
                timeStamp.setDateTime(dateOfTermination);

                dateTimeModel.setMaxTimeStamp(timeStamp);
            }
        }
        // The shared callback receives the result. Its key and error variants do nothing.
        ZDateTimeDialogFragment.newInstance(dateTimeModel, this.m_messageDialogCallback)
                .show(BaseDialogFragment.getDialogTag());
    }

    private void handleDateSelectionCallback()
    {
        this.m_messageDialogCallback = new MessageDialogCallback()
        {

            @Override
            public void executeOnSuccess(Object obj)
            {
                if (obj != null)
                {
                    Bundle bundle = (Bundle) obj;
                    // The bundle must carry a start time stamp, because it is dereferenced without
                    // a check.
                    TimeStamp startStamp = bundle.getParcelable("StartDateTimeStamp");
                    if (mDateType.equals(DATE_TYPE_START))
                    {
                        // Picking a start date also resets the end date to the same day. For
                        // example, picking day 5 sets both fields to day 5 and clears any end-date
                        // error.
                        tripStartDateCalendar = startStamp.getDateTime();
                        etTripStartDate.setText(startStamp.getDateDisplayString("dd/MM/yyyy"));

                        tripEndDateCalendar = startStamp.getDateTime();
                        etTripEndDate.setText(startStamp.getDateDisplayString("dd/MM/yyyy"));
                        etTripEndDate.setError(null);
                    }
                    else
                    {
                        // Picking an end date changes only the end date.
                        tripEndDateCalendar = startStamp.getDateTime();
                        etTripEndDate.setText(startStamp.getDateDisplayString("dd/MM/yyyy"));
                    }
                }
            }

            @Override
            public void executeOnSuccess(Object obj, String key)
            {

            }

            @Override
            public void executeOnError(Object obj)
            {

            }
        };
    }

    /**
     * Sets up the itinerary list, starting with at least one itinerary
     */
    private void setItineraryRecyclerView()
    {
        // Guarantees one row, so there is always a last row for the return-to-source checkbox to
        // act on.
        if (this.itineraryDetailsList.size() < 1)
        {
            this.itineraryDetailsList.add(new ItineraryDetails());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mItineraryRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the rows scroll with the outer page.
        mItineraryRecyclerView.setNestedScrollingEnabled(false);
        // A pool size of 0 for view type 1 means holders of that type are not kept for reuse.
        mItineraryRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        setOrNotifyItineraryAdapter();
    }

    private void setOrNotifyItineraryAdapter()
    {
        // The adapter is created once, with the shared list, a tag and the config's reason
        // settings. Later calls only update its visa flag and refresh all rows.
        if (mTripItineraryRVAdapter == null)
        {
            this.mTripItineraryRVAdapter = new TripItineraryRVAdapter(this.itineraryDetailsList, "create_trip_adapter", tripConfig.isTakeReasonItineraryWise(), tripConfig.getReasonCodes());
            this.mTripItineraryRVAdapter.setDepartByDate(arrivalDate);
            this.mTripItineraryRVAdapter.setIsVisa(this.isCreateVisa);
            mItineraryRecyclerView.setAdapter(this.mTripItineraryRVAdapter);
        }
        else
        {
            this.mTripItineraryRVAdapter.setIsVisa(this.isCreateVisa);
            this.mTripItineraryRVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * To add an itinerary in the itinerary recycleview
     */
    private void addItinerary()
    {
        // Re-enables the departure date on the current last row before a new row is added, since
        // that row is no longer last. The new last row is handled after layout.
        setIsLastDepartureDateEnable(true);
        this.itineraryDetailsList.add(new ItineraryDetails());
        setOrNotifyItineraryAdapter();
        notifyIsDeptatureDateEnable();
    }

    /**
     * Check the status of return to source city
     */
    private void notifyIsDeptatureDateEnable()
    {
        // The new or remaining last row has no view holder until the next layout. This one-shot
        // listener applies the checkbox state then and removes itself, so it runs once per add or
        // remove.
        mItineraryRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Applied after the next layout, once the itinerary rows are bound
                if (cbReturnToSourceCity.isChecked())
                {
                    setIsLastDepartureDateEnable(true);
                }
                else
                {
                    setIsLastDepartureDateEnable(false);
                }
                mItineraryRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Removes the last itinerary, keeping at least one
     */
    private void removeItinerary()
    {
        // With one row, lastPosition is 0, so the last row is never removed and a toast is shown
        // instead. For example, three rows drop the row at index 2.
        final int lastPosition = itineraryDetailsList.size() - 1;
        if (lastPosition > 0)
        {
            itineraryDetailsList.remove(lastPosition);
            setOrNotifyItineraryAdapter();
            notifyIsDeptatureDateEnable();
        }
        else
        {
            Toast.makeText(this, ResourceUtility.getString(R.string.message_no_itinerary_to_remove),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the entered travel reasons from the visible itinerary rows
     */
    private void getFilledData()
    {
        if (!CollectionUtility.isCollectionNullOrEmpty(itineraryDetailsList))
        {
            // Copies each bound row's reason text into its model, because the text is read from
            // the view, not kept in the list. Rows without a view holder keep their earlier value.
            for (int iCounter = 0; iCounter < itineraryDetailsList.size(); iCounter++)
            {
                TripItineraryRVAdapter.CreateTripItineraryViewHolder viewHolder = (TripItineraryRVAdapter.CreateTripItineraryViewHolder) mItineraryRecyclerView.findViewHolderForAdapterPosition(iCounter);
                if (viewHolder != null)
                {
                    itineraryDetailsList.get(iCounter).setReasonName(viewHolder.etReasonForTravel.getText().toString());
                }
            }
        }
    }

    public void setError(String error, CustomSpinner spinner)
    {
        // A null error clears the message and turns off the spinner's error display.
        if (error == null)
        {
            spinner.setError(null);
            spinner.setErrorEnabled(false);
        }
        else
        {
            spinner.setError(error);
            spinner.setErrorEnabled(true);
        }
    }

    private void updateAllItinerariesDate(Calendar previousSelectedArrivalDate, Calendar arrivalDate)
    {
        // The difference counts calendar days and ignores the time of day. For example, moving
        // from day 10 at 18:00 to day 12 at 09:00 shifts every itinerary by 2 days. Moving back 3
        // days gives -3.
        final long diffInDays = DateUtility.getDifferenceInDatesWithoutSwap(arrivalDate, previousSelectedArrivalDate, Calendar.DATE);

        if (!CollectionUtility.isCollectionNullOrEmpty(this.itineraryDetailsList))
        {
            for (int index = 0; index < this.itineraryDetailsList.size(); index++)
            {
                if (this.itineraryDetailsList.get(index).getTravelDate() != null)
                {
                    // Changes each row's travel-date Calendar in place. Rows with no travel date
                    // are skipped.
                    this.itineraryDetailsList.get(index).getTravelDate().add(Calendar.DATE, (int) diffInDays);
                }
            }
        }

        // Refreshes the rows so they show the shifted dates.
        setOrNotifyItineraryAdapter();
    }

    /**
     * The chosen traveller's booking profile, or the logged user's while no traveller is chosen.
     */
    private UserBookingProfile getTravellerBookingProfile()
    {
        return selectedUserInfo != null ? selectedUserBookingProfile : UserUtility.getUserBookingProfile();
    }

    private void setSelectedTravelerInfo(UserBookingProfile userBookingProfile)
    {
        if (userBookingProfile != null)
        {

            // Changes nothing unless both the name and mobile fields are visible. A null profile
            // leaves them untouched.
            if (pnTravelerName.getVisibility() == View.VISIBLE && cnMobileNumber.getVisibility() == View.VISIBLE)
            {
                pnTravelerName.setTitle(StringUtility.isNonEmpty(userBookingProfile.getTitle()) ? userBookingProfile.getTitle() : "");
                pnTravelerName.setFirstName(StringUtility.isNonEmpty(userBookingProfile.getfName()) ? userBookingProfile.getfName() : "");
                pnTravelerName.setLastName(StringUtility.isNonEmpty(userBookingProfile.getlName()) ? userBookingProfile.getlName() : "");
                // Profile-filled names are locked. The guest checkbox listener re-enables them for
                // guests.
                pnTravelerName.setEnable(false);

                List<ContactDetails> contactDetailsList = userBookingProfile.getContactDetails();
                if (!CollectionUtility.isCollectionNullOrEmpty(contactDetailsList))
                {
                    // Uses the first contact entry only, turning its country value into a phone
                    // country code with IsoToCountryCode. Missing values become empty strings.
                    cnMobileNumber.setCode(StringUtility.isNonEmpty(contactDetailsList.get(0).getCountry()) ? IsoToCountryCode.getPhoneCountryCode(contactDetailsList.get(0).getCountry()) : "");
                    cnMobileNumber.setContactNumber(StringUtility.isNonEmpty(contactDetailsList.get(0).getContactNumber()) ? contactDetailsList.get(0).getContactNumber() : "");
                }
            }

        }
    }

    /**
     * Enables or disables the date of departure for the last itinerary
     * @param isDepartureDateEnable whether the departure date can be edited
     */
    private void setIsLastDepartureDateEnable(boolean isDepartureDateEnable)
    {
        if(mItineraryRecyclerView != null && mItineraryRecyclerView.getAdapter() != null)
        {
            // The last row is at itemCount minus one. With no rows this is -1, which matches no
            // view holder, so nothing changes.
            setIsLastDepartureDateEnable(isDepartureDateEnable, mItineraryRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Enables or disables the date of departure for the itinerary at the given position
     * @param isDepartureDateEnable whether the departure date can be edited
     * @param position layout position of the itinerary
     */
    private void setIsLastDepartureDateEnable(boolean isDepartureDateEnable, int position)
    {
        if(mItineraryRecyclerView != null)
        {
            // A row that is not laid out has no view holder and is skipped, which is why callers
            // wait for layout after adding or removing rows.
            TripItineraryRVAdapter.CreateTripItineraryViewHolder viewHolder = (TripItineraryRVAdapter.CreateTripItineraryViewHolder) this.mItineraryRecyclerView.findViewHolderForLayoutPosition(position);
            if(viewHolder != null)
            {
                viewHolder.etDepartDate.setEnabled(isDepartureDateEnable);
            }
        }
    }
}
