/*
 * Builds one flight item's preference panel inside a passenger form, with meal and baggage
 * spinners and up to three special-request rows. Call initializeView after construction. It hides
 * the whole view when the passenger or item is missing, or when the item has no meal, baggage or
 * special-request options. Otherwise it fills each control from the item and preselects the
 * choices the passenger already holds. Selection listeners find the passenger by walking up to the
 * enclosing PassengerView, write changes onto it keyed by the item id, then notify the
 * chargeable-element listener. validate checks mandatory baggage against that same passenger.
 */
package com.alvovo.travolution.air.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.android.view.PassengerView;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.prefrences.PassengerPreference;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.input.CustomSpinnerEditText;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

public class AirPreferenceView extends LinearLayout {

    /**
     * Hint texts shared by all special-request rows; rows 1 and 2 only receive them at setup when
     * they are shown because the passenger already holds a preference in that slot.
     */
    private final String HINT_SPECIAL_REQUEST = "Special Request";
    private final String HINT_SPECIAL_REQUEST_COMMENT = "Add Comment";

    private TextView tvAirItemPreferenceHeading;
    private CustomSpinner spMealPreference, spSeatPreference, spBaggagePreference;
    private ViewGroup ssrPreferenceContainer;
    /**
     * The three rows map to the passenger's special-request slots 0, 1 and 2; rows 1 and 2 are
     * only used when the item supports multiple requests.
     */
    private CustomSpinnerEditText ssrPreference0, ssrPreference1, ssrPreference2;
    private ViewGroup ssrActionContainer;
    private TextView addSSRRequest, removeSSRRequest;

    /**
     * Assigned in initializeView only after the null and empty checks pass, so it stays null for a
     * hidden view, and validate then skips its baggage check.
     */
    private AirItem m_airItem;
    /**
     * Stored before the early return in initializeView, so it is replaced even when the view ends
     * up hidden.
     */
    private BaseReviewActivity.OnChargeableElementSelectedListener m_onChargeableElementSelectedListener;

    public AirPreferenceView(Context context) {
        this(context, null);
    }

    public AirPreferenceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirPreferenceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor funnels here. It inflates the layout with this view as the attached
     * root and looks up each child once, so the fields are set before initializeView runs.
     */
    public AirPreferenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_air_preference, this, true);

        tvAirItemPreferenceHeading = (TextView) findViewById(R.id.tvAirItemPreferenceHeading);
        spMealPreference = (CustomSpinner) findViewById(R.id.spMealPreference);
        spSeatPreference = (CustomSpinner) findViewById(R.id.spSeatPreference);
        spBaggagePreference = (CustomSpinner) findViewById(R.id.spBaggagePreference);

        ssrPreferenceContainer = (ViewGroup) findViewById(R.id.ssrPreferenceContainer);
        ssrPreference0 = (CustomSpinnerEditText) findViewById(R.id.ssrPreference0);
        ssrPreference1 = (CustomSpinnerEditText) findViewById(R.id.ssrPreference1);
        ssrPreference2 = (CustomSpinnerEditText) findViewById(R.id.ssrPreference2);
        ssrActionContainer = (ViewGroup) findViewById(R.id.ssrActionContainer);
        addSSRRequest = (TextView) findViewById(R.id.addSSRRequest);
        removeSSRRequest = (TextView) findViewById(R.id.removeSSRRequest);
    }

    /**
     * The airPassenger argument is only read here, for initial selections and row visibility. The
     * listeners call getPassenger on every change, so they act on whatever passenger the enclosing
     * PassengerView holds at that moment.
     */
    public void initializeView(final AirItem airItem, AirPassenger airPassenger, BaseReviewActivity.OnChargeableElementSelectedListener onChargeableElementSelectedListener) {
        m_onChargeableElementSelectedListener = onChargeableElementSelectedListener;
        // For example, an item with only special requests and no meal or baggage options still
        // shows; the view hides only when all three lists are null or empty.
        if(airPassenger == null || airItem == null ||
                (CollectionUtility.isCollectionNullOrEmpty(airItem.getMealPrefs()) &&
                        CollectionUtility.isCollectionNullOrEmpty(airItem.getBaggagePrefs()) &&
                        CollectionUtility.isCollectionNullOrEmpty(airItem.getSsrPrefs()))) {
            setVisibility(View.GONE);
            return;
        }

        this.m_airItem = airItem;
        tvAirItemPreferenceHeading.setText(m_airItem.getSourceDestinationAirport());

        //Setting up Meal Preferences
        if(!CollectionUtility.isCollectionNullOrEmpty(m_airItem.getMealPrefs())) {
            // When the item does not offer meals for this passenger type, the options are still
            // loaded but the spinner is disabled with its drop-down off, so a saved value stays
            // visible without being changeable.
            if (!m_airItem.isShowMealPreferences(airPassenger.getPaxType()))  {
                spMealPreference.setEnabled(false);
                spMealPreference.showDropDown(false);
            }
            spMealPreference.setItems(m_airItem.getMealPrefs());
            // Unlike the baggage and special-request listeners, this one is attached even when no
            // chargeable-element listener was supplied.
            spMealPreference.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag selectionFlag) {
                    AirPassenger airPassenger = getPassenger();
                    // Selections are ignored when no AirPassenger is found or when the item is not
                    // a PassengerPreference.
                    if (airPassenger != null && item instanceof PassengerPreference) {
                        PassengerPreference preference = (PassengerPreference) item;
                        if(selectionFlag.isSelected()) {
                            // When the item's meal price map has entries, the price is looked up
                            // by the preference's category and stored on the preference before it
                            // is added under this item id; on deselection the price is cleared and
                            // the preference removed.
                            if(!CollectionUtility.isMapNullOrEmpty(m_airItem.getMealCategoryPriceComponentMap())) {
                                preference.setPreferencePrice(m_airItem.getMealCategoryPriceComponentMap().get(preference.getCategory()));
                            }
                            airPassenger.addMealPreference(m_airItem.getItemId(), preference);
                        } else {
                            if(!CollectionUtility.isMapNullOrEmpty(m_airItem.getMealCategoryPriceComponentMap())) {
                                preference.setPreferencePrice(null);
                            }
                            airPassenger.removeMealPreference(m_airItem.getItemId(), preference);
                        }
                        if(m_onChargeableElementSelectedListener != null) {
                            m_onChargeableElementSelectedListener.notifyChargeableElementSelected();
                        }
                    }
                }
            });
            // Preselects the meal already stored on the passenger for this item id, if there is
            // one.
            if (airPassenger.getMealPreference().get(airItem.getItemId()) != null) {
                spMealPreference.setSelectedItem(airPassenger.getMealPreference().get(airItem.getItemId()));
            }
        } else {
            spMealPreference.setVisibility(View.GONE);
        }

        //Setting up Baggage Preferences
        if(!CollectionUtility.isCollectionNullOrEmpty(m_airItem.getBaggagePrefs())) {
            // Same disabled, no-drop-down treatment as meals, but decided by the item alone and
            // not by passenger type.
            if (!m_airItem.isShowBaggagePref()) {
                spBaggagePreference.setEnabled(false);
                spBaggagePreference.showDropDown(false);
            }
            spBaggagePreference.setItems(m_airItem.getBaggagePrefs());
            // Baggage picks are written to the passenger only when a chargeable-element listener
            // was passed in, because the selection listener is attached only in that case.
            if(m_onChargeableElementSelectedListener != null) {
                spBaggagePreference.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag selectionFlag) {
                        AirPassenger airPassenger = getPassenger();
                        if (airPassenger != null && item instanceof PassengerPreference) {
                            PassengerPreference preference = (PassengerPreference) item;
                            if(selectionFlag.isSelected()) {
                                // Price handling mirrors meals, using the baggage category price
                                // map; the price is set on select and cleared on deselect only
                                // when that map has entries.
                                if(!CollectionUtility.isMapNullOrEmpty(m_airItem.getBaggageCategoryPriceComponentMap())) {
                                    preference.setPreferencePrice(m_airItem.getBaggageCategoryPriceComponentMap().get(preference.getCategory()));
                                }
                                airPassenger.addBaggagePreference(m_airItem.getItemId(), preference);
                            } else {
                                if(!CollectionUtility.isMapNullOrEmpty(m_airItem.getBaggageCategoryPriceComponentMap())) {
                                    preference.setPreferencePrice(null);
                                }
                                airPassenger.removeBaggagePreference(m_airItem.getItemId(), preference);
                            }

                            if (m_onChargeableElementSelectedListener != null) {
                                m_onChargeableElementSelectedListener.notifyChargeableElementSelected();
                            }
                        }
                    }
                });
            }
            // A stored baggage choice takes priority. The mandatory default of the first option
            // applies only when nothing is stored for this item id.
            if (airPassenger.getBaggageRequests().get(airItem.getItemId()) != null) {
                spBaggagePreference.setSelectedItem(airPassenger.getBaggageRequests().get(airItem.getItemId()));
            } else if(m_airItem.isBaggageMandatory()) {
                //Mandatory baggage defaults to the first option
                spBaggagePreference.setSelectedItem(m_airItem.getBaggagePrefs().get(0));
            }
        } else {
            spBaggagePreference.setVisibility(View.GONE);
        }

        //Setting up Special Service Request
        if(!CollectionUtility.isCollectionNullOrEmpty(m_airItem.getSsrPrefs())) {
            // Row 0 always appears when special requests exist, seeded from the passenger's slot 0
            // preference and comment for this item.
            ssrPreference0.initializeView(m_airItem.getSsrPrefs(), airPassenger.getSSRPreference(0, m_airItem.getItemId()), airPassenger.getSSRPreferenceComment(0, m_airItem.getItemId()), null);
            if(m_onChargeableElementSelectedListener != null) {
                // Each row writes to its own passenger slot: row 0 through
                // add/removeSSRPreference, rows 1 and 2 through the SSR1 and SSR2 methods. The
                // listener is notified after every add or remove.
                ssrPreference0.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag selectionFlag) {
                        AirPassenger airPassenger = getPassenger();
                        if (airPassenger != null && m_onChargeableElementSelectedListener != null) {
                            if (selectionFlag.isSelected()) {
                                airPassenger.addSSRPreference(m_airItem.getItemId(), (PassengerPreference) item);
                            } else {
                                airPassenger.removeSSRPreference(m_airItem.getItemId(), (PassengerPreference) item);
                            }
                            m_onChargeableElementSelectedListener.notifyChargeableElementSelected();
                        }
                    }
                });
            }
            ssrPreference0.setCustomSpinnerHint(HINT_SPECIAL_REQUEST);
            ssrPreference0.setEditTextHint(HINT_SPECIAL_REQUEST_COMMENT);
            // With multiple requests supported, rows 1 and 2 are set up as well but start hidden
            // unless the passenger already has a preference in that slot.
            if(m_airItem.isSupportMultipleSSRPreferences()) {
                ssrPreference1.initializeView(m_airItem.getSsrPrefs(), airPassenger.getSSRPreference(1, m_airItem.getItemId()), airPassenger.getSSRPreferenceComment(1, m_airItem.getItemId()), null);
                if(m_onChargeableElementSelectedListener != null) {
                    ssrPreference1.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag selectionFlag) {
                            AirPassenger airPassenger = getPassenger();
                            if (airPassenger != null && m_onChargeableElementSelectedListener != null) {
                                if (selectionFlag.isSelected()) {
                                    airPassenger.addSSR1Preference(m_airItem.getItemId(), (PassengerPreference) item);
                                } else {
                                    airPassenger.removeSSR1Preference(m_airItem.getItemId(), (PassengerPreference) item);
                                }
                                m_onChargeableElementSelectedListener.notifyChargeableElementSelected();
                            }
                        }
                    });
                }
                if(airPassenger.getSSRPreference(1, m_airItem.getItemId()) != null) {
                    ssrPreference1.setVisibility(View.VISIBLE);
                    ssrPreference1.setCustomSpinnerHint(HINT_SPECIAL_REQUEST);
                    ssrPreference1.setEditTextHint(HINT_SPECIAL_REQUEST_COMMENT);
                } else {
                    ssrPreference1.setVisibility(View.GONE);
                }
                ssrPreference2.initializeView(m_airItem.getSsrPrefs(), airPassenger.getSSRPreference(2, m_airItem.getItemId()), airPassenger.getSSRPreferenceComment(2, m_airItem.getItemId()), null);
                if(m_onChargeableElementSelectedListener != null) {
                    ssrPreference2.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag selectionFlag) {
                            AirPassenger airPassenger = getPassenger();
                            if (airPassenger != null && m_onChargeableElementSelectedListener != null) {
                                if (selectionFlag.isSelected()) {
                                    airPassenger.addSSR2Preference(m_airItem.getItemId(), (PassengerPreference) item);
                                } else {
                                    airPassenger.removeSSR2Preference(m_airItem.getItemId(), (PassengerPreference) item);
                                }
                                m_onChargeableElementSelectedListener.notifyChargeableElementSelected();
                            }
                        }
                    });
                }
                if(airPassenger.getSSRPreference(2, m_airItem.getItemId()) != null) {
                    ssrPreference2.setVisibility(View.VISIBLE);
                    ssrPreference2.setCustomSpinnerHint(HINT_SPECIAL_REQUEST);
                    ssrPreference2.setEditTextHint(HINT_SPECIAL_REQUEST_COMMENT);
                } else {
                    ssrPreference2.setVisibility(View.GONE);
                }
                // The add and remove actions exist only in multiple-request mode.
                ssrActionContainer.setVisibility(View.VISIBLE);
                // Reveals rows in order. The first click shows row 1. The next click shows row 2
                // and hides the add action, since all three rows are then open. The remove action
                // becomes visible either way.
                addSSRRequest.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ssrPreference1.getVisibility() == View.VISIBLE) {
                            ssrPreference2.setVisibility(View.VISIBLE);
                            addSSRRequest.setVisibility(View.GONE);
                        } else {
                            ssrPreference1.setVisibility(View.VISIBLE);
                        }
                        removeSSRRequest.setVisibility(View.VISIBLE);
                    }
                });
                // Shows the remove action at setup only when an extra row is already open from
                // saved data.
                if (ssrPreference1.getVisibility() == View.VISIBLE || ssrPreference2.getVisibility() == View.VISIBLE) {
                    removeSSRRequest.setVisibility(View.VISIBLE);
                }
                // Hides rows in reverse order: row 2 first, then row 1 together with the remove
                // action, and add reappears after any removal. Hiding only changes visibility; the
                // passenger's stored preference for that slot is left as it is.
                removeSSRRequest.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ssrPreference2.getVisibility() == View.VISIBLE) {
                            ssrPreference2.setVisibility(View.GONE);
                        } else {
                            ssrPreference1.setVisibility(View.GONE);
                            removeSSRRequest.setVisibility(View.GONE);
                        }
                        addSSRRequest.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Single-request items show only row 0, with no add or remove actions.
                ssrPreference1.setVisibility(View.GONE);
                ssrPreference2.setVisibility(View.GONE);
                ssrActionContainer.setVisibility(View.GONE);
            }
        } else {
            // Hides row 0 together with the other rows when the item has no special requests.
            ssrPreferenceContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Returns false only when all of these hold: an initialized item, baggage options, mandatory
     * baggage, and no baggage stored on the passenger under the item id. In that case it also puts
     * an error on the baggage spinner.
     */
    public boolean validate() {
        AirPassenger passenger = getPassenger();
        if(m_airItem != null && !CollectionUtility.isCollectionNullOrEmpty(m_airItem.getBaggagePrefs()) && m_airItem.isBaggageMandatory() &&
                passenger.getBaggageRequests().get(m_airItem.getItemId()) == null) {
            spBaggagePreference.setError("Select Baggage");
            return false;
        }
        return true;
    }

    /**
     * Starts at this view's parent and climbs parents until it reaches a PassengerView. It returns
     * that view's passenger when it is an AirPassenger, otherwise null. The view must sit below a
     * PassengerView when this is called.
     */
    public AirPassenger getPassenger() {
        ViewParent viewParent = getParent();
        while(!(viewParent instanceof PassengerView)) {
            viewParent = viewParent.getParent();
        }
        PassengerView passengerView = (PassengerView)viewParent;
        if(passengerView.getPassenger() instanceof AirPassenger) {
            return ((AirPassenger)passengerView.getPassenger());
        }
        return null;
    }

    public void updateView(AirPassenger airPassenger) {}

}
