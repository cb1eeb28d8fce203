/*
 * Flight search form that builds an AirSearchQuery from what the user picks or speaks.
 * initializeActivity loads the layout and finds the views; displayActivity then creates the
 * listeners, applies the configuration, binds the listeners and, on its first run only, fills the
 * form from the saved query. setJourneyType is the one place the journey type changes: the radio
 * group, the segment views' callbacks, the saved query and voice search all go through it. Spoken
 * input goes from the recognizer to onActivityResult, then to VoiceSearchTask, then to
 * voiceSearchHandler and setVoiceSearchResponse. createSearchQuery checks the form before
 * returning a query, while fetchFareCalendar sends the same form values unchecked.
 */
package com.alvovo.travolution.air.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;

import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.base.android.activity.search.OnTravelTypeChangeListener;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.config.AirSearchConfig;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.TravelClass;
import com.alvovo.travolution.air.models.result.GetFareCalendarResponse;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.air.models.voicesearch.VoiceSearchResponse;
import com.alvovo.travolution.air.reqres.GetFareCalendarRequest;
import com.alvovo.travolution.air.reqres.VoiceSearchTask;
import com.alvovo.travolution.air.views.AirSegmentLayout;
import com.alvovo.travolution.air.views.MultiCitySegmentContainerView;
import com.alvovo.travolution.air.views.ReturnAirSegmentLayout;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.time.TimeValueTypes;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.input.ZNumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Flight search form: journey type (one way, return, multi-city), airports and dates through the
 * segment views, passengers, class and carrier, billing entity and custom code. It turns them into
 * an AirSearchQuery.
 */
public class AirSearchActivity extends BaseSearchFormActivity
{
    /**
     * Journey type shown on the form; the fare calendar shows fares only when it is not MULTI.
     */
    public static JourneyType sJourneyType = JourneyType.ONE_WAY;

    /**
     * Request code that marks the speech recognizer's answer in onActivityResult; it is a
     * different kind of value from VOICE_SEARCH_RESULT, which is read from a Message.
     */
    private static final int VOICE_SEARCH_REQ_CODE = 104;

    /**
     * VoiceSearchTask answers with this value in Message.arg1.
     */
    private static final int VOICE_SEARCH_RESULT = 101;

    /**
     * Journey type of this form; change it only through setJourneyType, which also copies it into
     * sJourneyType and updates the views.
     */
    private JourneyType journeyType = JourneyType.ONE_WAY;
    /**
     * Set on the first displayActivity so that populateDefaultSearchQuery runs only once per
     * activity instance.
     */
    private boolean isDefaultSearchQueryShown;

    private RadioGroup rgJourneyType;
    private ReturnAirSegmentLayout returnAirSegmentLayout;
    private MultiCitySegmentContainerView multiCitySegmentContainerView;
    private ZNumberPicker npAdult, npChild, npInfant;
    private CustomSpinner spCarrier, spTravelClass;
    private View ivVoiceSearch;

    private OnJourneyTypeChanged journeyTypeChangedCallback;
    private AirSegmentLayout.FareCalendarCallback fareCalendarCallback;

    /**
     * The Handler is bound to the looper of the thread that creates the activity, so
     * setVoiceSearchResponse updates the views on that thread.
     */
    private final Handler voiceSearchHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // A message without the result marker or without data is consumed and ignored.
            if (msg.arg1 == VOICE_SEARCH_RESULT && msg.getData() != null)
            {
                Bundle data = msg.getData();
                // Anything under "data" that is not a VoiceSearchResponse, including null, counts
                // as a failure, and the text under "errorMessage" is shown.
                if (data.getSerializable("data") instanceof VoiceSearchResponse)
                {
                    setVoiceSearchResponse((VoiceSearchResponse) data.getSerializable("data"));
                }
                else
                {
                    MessageUtility.showErrorMessage(AirSearchActivity.this, data.getString("errorMessage"));
                }
            }
            return true;
        }
    });

    /**
     * Told when a segment view changes the journey type itself, e.g. a return date picked on a
     * one way journey.
     */
    public interface OnJourneyTypeChanged
    {
        void onJourneyTypeChanged(JourneyType journeyType);
    }

    /*
     * Activity initialize methods
     */
    @Override
    public void initializeActivity(@Nullable Bundle savedInstance)
    {
        // The layout must be set before initializeViewElements looks up its views.
        this.setContentView(R.layout.activity_air_search);
        initializeDataElements();
        initializeViewElements();

        isShowTitle = false;
    }

    protected void initializeDataElements()
    {
        // Base set-up for the air product; getAirSearchConfig later reads the search config the
        // base holds.
        super.initializeDataElements(Product.AIR);
    }

    @Override
    protected void initializeViewElements()
    {
        super.initializeViewElements();
        rgJourneyType = (RadioGroup) findViewById(R.id.rgJourneyType);
        returnAirSegmentLayout = (ReturnAirSegmentLayout) findViewById(R.id.returnAirSegmentLayout);
        multiCitySegmentContainerView = (MultiCitySegmentContainerView) findViewById(R.id.multiCitySegmentContainerView);
        npAdult = (ZNumberPicker) findViewById(R.id.npAdult);
        npChild = (ZNumberPicker) findViewById(R.id.npChild);
        npInfant = (ZNumberPicker) findViewById(R.id.npInfant);
        spCarrier = (CustomSpinner) findViewById(R.id.spCarrier);
        spTravelClass = (CustomSpinner) findViewById(R.id.spTravelClass);
        ivVoiceSearch = findViewById(R.id.ivVoiceSearch);
    }

    @Override
    protected void initializeListeners()
    {
        this.travelTypeChangeListener = new OnTravelTypeChangeListener()
        {
            @Override
            public void onTravelTypeChanged(TravelType newType)
            {
                // Views are rebuilt only on a real change, so repeated reports of the same travel
                // type do nothing.
                if (travelType != newType)
                {
                    travelType = newType;
                    updateTravelTypeSpecificView();
                }
            }
        };

        // Goes through setJourneyType so the radio group and the visible segment view follow a
        // change made inside a segment view.
        this.journeyTypeChangedCallback = new OnJourneyTypeChanged()
        {
            @Override
            public void onJourneyTypeChanged(JourneyType newType)
            {
                setJourneyType(newType);
            }
        };

        this.fareCalendarCallback = new AirSegmentLayout.FareCalendarCallback()
        {
            @Override
            public void getFareCalendar()
            {
                fetchFareCalendar();
            }
        };
    }

    @Override
    protected void configureViews()
    {
        // The config may be null; every use below falls back to a default or hides the control.
        AirSearchConfig config = getAirSearchConfig();
        List<JourneyType> journeyTypes = (config != null) ? config.getEnabledJourneyTypes() : null;
        // Without a configured list every journey type is offered.
        if (!CollectionUtility.isCollectionNullOrEmpty(journeyTypes))
        {
            // Journey types missing from the configured list lose their radio button.
            findViewById(R.id.rbOneWay).setVisibility(journeyTypes.contains(JourneyType.ONE_WAY) ? View.VISIBLE : View.GONE);
            findViewById(R.id.rbReturn).setVisibility(journeyTypes.contains(JourneyType.RETURN) ? View.VISIBLE : View.GONE);
            findViewById(R.id.rbMultiCity).setVisibility(journeyTypes.contains(JourneyType.MULTI) ? View.VISIBLE : View.GONE);
        }

        // Passenger counts run from the first to the last count the configuration allows.
        setCounterRange(npAdult, (config != null) ? config.getAdults() : null, 1, 9);
        // Children and infants default to 0 to 9, adults to 1 to 9; a configured list such as {1,
        // 2, 3, 4} gives 1 to 4.
        setCounterRange(npChild, (config != null) ? config.getChildren() : null, 0, 9);
        setCounterRange(npInfant, (config != null) ? config.getInfants() : null, 0, 9);

        // The base configuration runs after the air-specific views are set.
        super.configureViews();
    }

    /**
     * Billing entity and custom code come from the base; carriers and classes follow the travel
     * type.
     */
    @Override
    protected void updateTravelTypeSpecificView()
    {
        super.updateTravelTypeSpecificView();

        AirSearchConfig config = getAirSearchConfig();
        // Carriers depend on the travel type; when there are none the spinner is hidden, and
        // createSearchQuery then sets no preferred carrier.
        List<Carrier> carriers = (config != null) ? config.getCarriers(this, travelType) : null;
        if (!CollectionUtility.isCollectionNullOrEmpty(carriers))
        {
            spCarrier.setItems(carriers);
            // Starts on ANY_CARRIER, which createSearchQuery treats as no preference.
            spCarrier.setSelectedItemById(Carrier.ANY_CARRIER);
            spCarrier.setVisibility(View.VISIBLE);
        }
        else
        {
            spCarrier.setVisibility(View.GONE);
        }

        List<TravelClass> travelClasses = (config != null) ? config.getTravelClasses(travelType) : null;
        if (!CollectionUtility.isCollectionNullOrEmpty(travelClasses))
        {
            spTravelClass.setItems(travelClasses);
            spTravelClass.setVisibility(View.VISIBLE);
        }
        else
        {
            spTravelClass.setVisibility(View.GONE);
        }

        returnAirSegmentLayout.setTravelType(travelType);
    }

    @Override
    protected void populateDefaultSearchQuery()
    {
        // Without a saved AirSearchQuery, only the current journey type is applied to the views.
        if (searchQuery instanceof AirSearchQuery)
        {
            AirSearchQuery asq = (AirSearchQuery) searchQuery;

            // The travel type is switched first so the carrier and class spinners hold the right
            // items before a saved selection is matched against them.
            if (asq.getTravelType() != null && asq.getTravelType() != travelType)
            {
                travelType = asq.getTravelType();
                updateTravelTypeSpecificView();
            }

            // A saved query without a journey type opens as one way.
            JourneyType type = (asq.getJourneyType() != null) ? asq.getJourneyType() : JourneyType.ONE_WAY;
            setJourneyType(type);
            // Segments go to the view that setJourneyType has just made visible.
            if (JourneyType.MULTI.equals(type))
            {
                multiCitySegmentContainerView.setSegments(asq.getSegments());
            }
            else
            {
                returnAirSegmentLayout.setSegments(asq.getSegments());
            }

            // The pickers' ranges were set by configureViews earlier in displayActivity.
            npAdult.setCurrentValue(asq.getNumAdults());
            npChild.setCurrentValue(asq.getNumChild());
            npInfant.setCurrentValue(asq.getNumInfant());

            if (asq.getPrefCarrier() != null)
            {
                spCarrier.setSelectedItemById(asq.getPrefCarrier().getItemId());
            }
            if (asq.getBookingClass() != null)
            {
                spTravelClass.setSelectedItemById(asq.getBookingClass().getItemId());
            }
        }
        else
        {
            setJourneyType(journeyType);
        }
        super.populateDefaultSearchQuery();
    }

    @Override
    protected void bindListeners()
    {
        super.bindListeners();

        // Calls coming back from setJourneyType's own check call are harmless, because
        // setJourneyType only checks a button that is not already checked.
        rgJourneyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.rbReturn)
                {
                    setJourneyType(JourneyType.RETURN);
                }
                else if (checkedId == R.id.rbMultiCity)
                {
                    setJourneyType(JourneyType.MULTI);
                }
                else if (checkedId == R.id.rbOneWay)
                {
                    setJourneyType(JourneyType.ONE_WAY);
                }
            }
        });

        // Only the return layout gets the journey-type and fare-calendar callbacks; the multi-city
        // view reports just travel-type changes.
        returnAirSegmentLayout.setTravelTypeChangeListener(travelTypeChangeListener);
        returnAirSegmentLayout.setJourneyTypeChangedCallback(journeyTypeChangedCallback);
        returnAirSegmentLayout.setFareCalendarCallback(fareCalendarCallback);
        multiCitySegmentContainerView.setTravelTypeChangeListener(travelTypeChangeListener);

        ivVoiceSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.hintVoiceSearch));
                // Devices with no speech recognizer raise ActivityNotFoundException, and the user
                // sees an error instead.
                try
                {
                    startActivityForResult(intent, VOICE_SEARCH_REQ_CODE);
                }
                catch (ActivityNotFoundException e)
                {
                    MessageUtility.showErrorMessage(AirSearchActivity.this, R.string.errorVoiceSearchUnavailable);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers to the voice request that succeeded and carry data are used.
        if (requestCode == VOICE_SEARCH_REQ_CODE && resultCode == RESULT_OK && data != null)
        {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!CollectionUtility.isCollectionNullOrEmpty(results))
            {
                // Only the first recognizer result is sent; the task's answer arrives in
                // voiceSearchHandler.
                new VoiceSearchTask(voiceSearchHandler, results.get(0)).execute();
            }
        }
    }

    @Override
    protected void displayActivity()
    {
        // Listeners first, as bindListeners attaches them; defaults are filled in last.
        getSupportActionBar().setTitle(R.string.EMPTY_STRING);

        // These run on every displayActivity, so listeners are created again and bound again each
        // time.
        initializeListeners();
        configureViews();
        bindListeners();

        // Once: a later resume (back from voice input) keeps what the form shows.
        if (!isDefaultSearchQueryShown)
        {
            isDefaultSearchQueryShown = true;
            populateDefaultSearchQuery();
        }
    }

    @Override
    protected void handleError(Bundle errorBundle)
    {

    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle)
    {

    }

    @Override
    protected void saveContextDataInSharedPreferences()
    {

    }

    @Override
    protected void restoreContextData(Bundle savedInstance)
    {
    }

    /*
     * Utility Methods
     */

    /**
     * Get a new search query to be searched with latest data
     *
     * @return new search query, or null after showing what is missing
     */
    @Override
    public ISearchQuery createSearchQuery()
    {
        // The segment check comes before the carrier, class, billing and custom code checks; a
        // RETURN journey gets the return-segment message and every other journey type the general
        // one.
        AirSearchQuery asq = getFormSearchQuery();

        if (!asq.hasValidSegments(journeyType) || !Segment.isValidSegments(asq.getSegments()))
        {
            MessageUtility.showErrorMessage(this, JourneyType.RETURN.equals(journeyType) ? R.string.errorSelectReturnSegment : R.string.errorSelectSegments);
            return null;
        }

        // A preferred carrier is set only when the spinner is visible and holds a real carrier
        // rather than ANY_CARRIER.
        if (spCarrier.getVisibility() == View.VISIBLE && spCarrier.getSelectedItem() instanceof Carrier
                && !Carrier.ANY_CARRIER.equals(spCarrier.getSelectedItem().getItemId()))
        {
            asq.setPrefCarrier((Carrier) spCarrier.getSelectedItem());
        }
        if (spTravelClass.getVisibility() == View.VISIBLE && spTravelClass.getSelectedItem() instanceof TravelClass)
        {
            asq.setBookingClass((TravelClass) spTravelClass.getSelectedItem());
        }

        //Check To see Billing Entity And SubUser Stuff
        if (isBillingEntityShown && spBillingEntity != null && spBillingEntity.getSelectedItem() instanceof SubuserMetaInfo)
        {
            asq.setBillingEntity((SubuserMetaInfo) spBillingEntity.getSelectedItem());
        }
        else if (isBillingEntityShown && billingEntityConfig != null && billingEntityConfig.isMendatoryOnSearch())
        {
            MessageUtility.showErrorMessage(this, "No Billing Entity found.");
            return null;
        }

        // Same rule for the custom code, with its mandatory flag read from subBillingEntityConfig.
        if (isCustomCodeShown && spCustomCode != null && spCustomCode.getSelectedItem() instanceof SubuserMetaInfo)
        {
            asq.setCustomCode((SubuserMetaInfo) spCustomCode.getSelectedItem());
        }
        else if (isCustomCodeShown && subBillingEntityConfig != null && subBillingEntityConfig.isMendatoryOnSearch())
        {
            MessageUtility.showErrorMessage(this, "No Custom Code found.");
            return null;
        }

        return asq;
    }

    /**
     * The journey, segments and passengers as the form shows them, without any check.
     */
    private AirSearchQuery getFormSearchQuery()
    {
        // Shared by createSearchQuery and fetchFareCalendar, which is why it does no checking.
        AirSearchQuery asq = new AirSearchQuery();
        asq.setTravelType(travelType);
        asq.setJourneyType(journeyType);
        asq.setSegments(JourneyType.MULTI.equals(journeyType) ? multiCitySegmentContainerView.getSegments()
                : returnAirSegmentLayout.getSegments());
        asq.setNumAdults(npAdult.getCurrentValue());
        asq.setNumChild(npChild.getCurrentValue());
        asq.setNumInfant(npInfant.getCurrentValue());
        return asq;
    }

    /**
     * Asks for the fares of the days around the chosen route; the date picker shows them once the
     * response broadcasts "notify_fare_calendar".
     */
    private void fetchFareCalendar()
    {
        AirSearchQuery asq = getFormSearchQuery();
        // No request is sent while the form has no segments.
        if (!CollectionUtility.isCollectionNullOrEmpty(asq.getSegments()))
        {
            new AlvovoHttpTask<>(this, new GetFareCalendarRequest(asq), GetFareCalendarResponse.class).startTask();
        }
    }

    public void setJourneyType(JourneyType type)
    {
        this.journeyType = type;
        // The static copy lets code without a reference to this activity read the current journey
        // type.
        sJourneyType = type;

        boolean isMultiCity = JourneyType.MULTI.equals(type);
        returnAirSegmentLayout.setVisibility(isMultiCity ? View.GONE : View.VISIBLE);
        multiCitySegmentContainerView.setVisibility(isMultiCity ? View.VISIBLE : View.GONE);
        // One way and return share the return layout, which is told which of the two to show.
        if (!isMultiCity)
        {
            returnAirSegmentLayout.setJourneyType(type);
        }

        int checkedId = isMultiCity ? R.id.rbMultiCity : (JourneyType.RETURN.equals(type) ? R.id.rbReturn : R.id.rbOneWay);
        // Checking only on a difference keeps the radio listener from calling setJourneyType again
        // for the same type.
        if (rgJourneyType.getCheckedRadioButtonId() != checkedId)
        {
            rgJourneyType.check(checkedId);
        }
    }

    /**
     * Fills the form with what the voice search understood. Fields it did not give stay as they
     * are.
     */
    private void setVoiceSearchResponse(VoiceSearchResponse response)
    {
        // Each date that cannot be parsed comes back as null and leaves that field unchanged.
        Calendar departureDate = DateUtility.getCalendarInDDMMYYNullIfError(response.getDepartureDate());
        Calendar returnDate = DateUtility.getCalendarInDDMMYYNullIfError(response.getReturnDate());

        // A parsed return date gives RETURN, otherwise ONE_WAY, even when the form was multi-city,
        // because voice results fill only the return layout.
        setJourneyType(returnDate != null ? JourneyType.RETURN : JourneyType.ONE_WAY);
        if (response.getSource() != null)
        {
            returnAirSegmentLayout.setSourceAirport(response.getSource());
        }
        if (response.getDestination() != null)
        {
            returnAirSegmentLayout.setDestinationAirport(response.getDestination());
        }
        if (departureDate != null)
        {
            returnAirSegmentLayout.setDepartureDateTime(new TimeStamp(departureDate, TimeValueTypes.ANYTIME));
        }
        if (returnDate != null)
        {
            returnAirSegmentLayout.setReturnDateTime(new TimeStamp(returnDate, TimeValueTypes.ANYTIME));
        }
        // A count of 0 or less keeps the adult count the form already shows.
        if (response.getNumAdults() > 0)
        {
            npAdult.setCurrentValue(response.getNumAdults());
        }

        // Travel type is set only when both airports are known: both domestic gives DOMESTIC, any
        // other mix gives INTERNATIONAL; the listener ignores an unchanged type.
        if (response.getSource() != null && response.getDestination() != null)
        {
            travelTypeChangeListener.onTravelTypeChanged(response.getSource().isDomestic() && response.getDestination().isDomestic()
                    ? TravelType.DOMESTIC : TravelType.INTERNATIONAL);
        }
    }

    private void setCounterRange(ZNumberPicker picker, int[] counts, int defaultMin, int defaultMax)
    {
        // Counts are taken as sorted: the first entry is the minimum and the last the maximum, and
        // null or empty uses the defaults.
        boolean hasCounts = counts != null && counts.length > 0;
        picker.setMaxCounter(hasCounts ? counts[counts.length - 1] : defaultMax);
        picker.setMinCounter(hasCounts ? counts[0] : defaultMin);
    }

    public AirSearchConfig getAirSearchConfig()
    {
        // Assumes the base holds an AirSearchConfig for Product.AIR; a null config stays null,
        // which every caller above handles.
        return (AirSearchConfig) getSearchConfig();
    }
}
