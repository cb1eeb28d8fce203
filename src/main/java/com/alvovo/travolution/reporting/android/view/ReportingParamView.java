/*
 * A compound input view that shows one reporting parameter as whichever widget fits it: a spinner
 * when the parameter carries a values map, otherwise a five-step rating radio group, a yes/no text
 * switch or a free-text field, chosen by value type. The constructor hides every widget,
 * setIsPersonalTrip picks the label source, and initializeView binds the parameter, reveals one
 * widget and applies the starting value through setSelectedValue. A spinner item whose id matches
 * the "other" namespace reveals the text field beside it, and getSelectedValue then returns the
 * typed text instead of the item id. validate reads getSelectedValue and calls setError, which
 * marks the widget that produced the empty value.
 */
package com.alvovo.travolution.reporting.android.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.reporting.models.ResourceType;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;
import com.alvovo.widget.text_switch.ZTextSwitch;

import java.util.Set;

public class ReportingParamView extends LinearLayout {

    /**
     * Set by initializeView and read by setSelectedValue, getSelectedValue, setError and validate;
     * those four dereference it directly, so they need initializeView to have been given a
     * non-null parameter first.
     */
    private ReportingParam m_reportingParam;
    // Spinner item id that switches the view to free-text entry
    private String m_otherNameSpace;
    /**
     * Only ever assigned true, in initializeView, when a values-map key equals m_otherNameSpace
     * ignoring case; setSelectedValue uses it to decide whether a value that is not a key goes
     * into the text field.
     */
    private boolean m_hasOtherNameSpace;

    private CustomSpinner spReportingParam;
    private CustomEditText etReportingParam;
    private LinearLayout ratingContainer;
    private TextView tvRatingLabel;
    private RadioGroup rgRating;
    private TextView tvRatingError;
    private ZTextSwitch tsReportingParam;

    /**
     * Read only inside initializeView, so setIsPersonalTrip must be called before initializeView
     * for the label choice to take effect.
     */
    private boolean isPersonalTrip;

    /**
     * Ties each of the five radio buttons to the value stored for it (0 to 4) and to the top
     * drawable it shows when checked or unchecked.
     */
    public enum Rating{
        POOR(0, R.id.rbPoor, R.drawable.ic_poor, R.drawable.ic_poor_disabled),
        SATISFACTORY(1, R.id.rbSatisfactory, R.drawable.ic_satisfactory, R.drawable.ic_satisfactory_disabled),
        AVERAGE(2, R.id.rbAverage, R.drawable.ic_average, R.drawable.ic_average_disabled),
        GOOD(3, R.id.rbGood, R.drawable.ic_good, R.drawable.ic_good_disabled),
        EXCELLENT(4, R.id.rbExcellent, R.drawable.ic_excellent, R.drawable.ic_excellent_disabled);

        int value;
        int uiId;
        int enabledDrawable;
        int disabledDrawable;

        Rating(int value, int uiId, int enabledDrawable, int disabledDrawable){
            this.value = value;
            this.uiId = uiId;
            this.enabledDrawable = enabledDrawable;
            this.disabledDrawable = disabledDrawable;
        }

        /**
         * Linear search by view id; an id outside the enum, such as the -1 RadioGroup reports when
         * nothing is checked, gives null.
         */
        public static Rating getRatingById(int id){
            for(Rating rating: Rating.values()){
                if(rating.getUiId() == id) return rating;
            }
            return null;
        }

        /**
         * Gives null for any value outside 0 to 4; parseRating turns that null into AVERAGE.
         */
        public static Rating getRatingByValue(int value){
            for(Rating rating: Rating.values()){
                if(rating.getValue() == value) return rating;
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        public int getUiId(){
            return uiId;
        }

        public int getEnabledDrawable() {
            return enabledDrawable;
        }

        public int getDisabledDrawable() {
            return disabledDrawable;
        }
    }

    public ReportingParamView(Context context) {
        this(context, null);
    }

    public ReportingParamView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportingParamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * LinearLayout; all four input widgets start GONE and initializeView reveals the one that
     * matches the parameter.
     */
    public ReportingParamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(context).inflate(R.layout.view_reporting_param, this, true);

        spReportingParam = (CustomSpinner) findViewById(R.id.spReportingParam);
        etReportingParam = (CustomEditText) findViewById(R.id.etReportingParam);
        ratingContainer = (LinearLayout) findViewById(R.id.ratingContainer);
        tvRatingLabel = (TextView) findViewById(R.id.tvRatingLabel);
        rgRating = (RadioGroup) findViewById(R.id.rgRating);
        tvRatingError = (TextView) findViewById(R.id.tvRatingError);
        tsReportingParam = (ZTextSwitch) findViewById(R.id.tsReportingParam);

        spReportingParam.setVisibility(View.GONE);
        etReportingParam.setVisibility(View.GONE);
        ratingContainer.setVisibility(View.GONE);
        tsReportingParam.setVisibility(View.GONE);
    }

    /**
     * With a personal trip every label uses getDisplayString; otherwise the spinner title uses
     * getDisplayTitle and the rest use getDisplayName. A null parameter hides the whole view and
     * nothing else is set up.
     */
    public void initializeView(ReportingParam reportingParam, String otherNameSpace, String selectedValue){
        this.m_reportingParam = reportingParam;
        this.m_otherNameSpace = otherNameSpace;

        if (this.m_reportingParam != null){
            spReportingParam.setHint(isPersonalTrip ? m_reportingParam.getDisplayString() : m_reportingParam.getDisplayName());
            spReportingParam.setTitle(isPersonalTrip ? m_reportingParam.getDisplayString(): m_reportingParam.getDisplayTitle());
            etReportingParam.setHint(isPersonalTrip ? m_reportingParam.getDisplayString() : m_reportingParam.getDisplayName());
            tsReportingParam.setText(isPersonalTrip ? m_reportingParam.getDisplayString() : m_reportingParam.getDisplayName(),
                    isPersonalTrip ? m_reportingParam.getDisplayString() : m_reportingParam.getDisplayName());
            tvRatingLabel.setText(isPersonalTrip ? m_reportingParam.getDisplayString() : m_reportingParam.getDisplayName());
            // A non-empty values map always wins over the value type: the parameter is shown as a
            // spinner over getValues.
            if(!CollectionUtility.isMapNullOrEmpty(m_reportingParam.getValuesMap())){
                spReportingParam.setVisibility(View.VISIBLE);
                // Replaces the hint set a few lines above with the raw parameter name.
                spReportingParam.setHint(reportingParam.getName());
                spReportingParam.setItems(m_reportingParam.getValues());
                // The listener is attached only when an "other" namespace is given; it shows the
                // text field while the selected item's id matches it ignoring case and hides it
                // for every other item or no item.
                if (StringUtility.isNonEmpty(m_otherNameSpace)) {
                    spReportingParam.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelectedListener(IZSpinnerItem currentItem, int position, SelectionFlag selectionFlag) {
                            if (currentItem != null && currentItem.getItemId().equalsIgnoreCase(m_otherNameSpace)){
                                etReportingParam.setVisibility(VISIBLE);
                            } else {
                                etReportingParam.setVisibility(GONE);
                            }
                        }
                    });
                }
                // Must finish before setSelectedValue below, since that method reads
                // m_hasOtherNameSpace to route unknown values.
                if ( StringUtility.isNonEmpty(m_otherNameSpace)) {
                    Set valueSet = m_reportingParam.getValuesMap().keySet();
                    for (Object aValueSet : valueSet) {
                        String key = (String) aValueSet;
                        if (key.equalsIgnoreCase(m_otherNameSpace)) {
                            m_hasOtherNameSpace = true;
                        }
                    }
                }
                setSelectedValue(selectedValue);
            }else{
                // Without a values map the widget depends on the value type; RATING and the two
                // boolean types get dedicated controls and every other type falls to the text
                // field.
                switch (m_reportingParam.getValueType()){
                    case RATING:
                        ratingContainer.setVisibility(VISIBLE);
                        // The listener is attached before the check below so that the initial
                        // check fires it. This paints the checked rating with its enabled drawable
                        // and the other four with disabled ones.
                        rgRating.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                // An unknown id gives a null rating, which matches no constant, so
                                // all five buttons then get their disabled drawables.
                                Rating rating = Rating.getRatingById(checkedId);
                                for(Rating r: Rating.values()){
                                    if (r == rating){
                                        ((RadioButton) group.findViewById(r.getUiId()))
                                                .setCompoundDrawablesWithIntrinsicBounds(0, r.getEnabledDrawable(), 0, 0);
                                    } else{
                                        ((RadioButton) group.findViewById(r.getUiId()))
                                                .setCompoundDrawablesWithIntrinsicBounds(0, r.getDisabledDrawable(), 0, 0);
                                    }
                                }
                            }
                        });
                        // A rating starts at the value in selectedValue, or at AVERAGE (value 2)
                        // when that holds no rating value.
                        rgRating.check(parseRating(selectedValue).getUiId());
                        break;
                    case BOOLEAN:
                    case BOOLEAN_WITH_DEFAULT:
                        tsReportingParam.setVisibility(VISIBLE);
                        // Only Y, YES, true and t, in any case, count as yes; anything else,
                        // including null, empty or "1", leaves the switch unchecked.
                        if ("Y".equalsIgnoreCase(selectedValue)||"YES".equalsIgnoreCase(selectedValue)||
                                "true".equalsIgnoreCase(selectedValue)||"t".equalsIgnoreCase(selectedValue)){
                            tsReportingParam.setChecked(true);
                        } else{
                            tsReportingParam.setChecked(false);
                        }
                        break;
                    default:
                        // The text field receives selectedValue as it is, so a null value is
                        // passed straight to setText.
                        etReportingParam.setVisibility(VISIBLE);
                        etReportingParam.setText(selectedValue);
                        break;
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * A null or empty value returns at once and leaves every widget as it was, so it cannot clear
     * a previous choice.
     */
    public void setSelectedValue(String selectedNamespace){
        if(!StringUtility.isNonEmpty(selectedNamespace)) return;

        if (!CollectionUtility.isMapNullOrEmpty(m_reportingParam.getValuesMap())) {
            // Stays true when no "other" namespace is set or no key matches the value. Example:
            // keys {"A","OTHER"}, other namespace "OTHER": value "Custom" matches no key, so the
            // spinner selects OTHER and the text field shows "Custom"; value "a" matches "A", so
            // the spinner selects "a" by id.
            boolean showOtherNamespace = true;
            if (StringUtility.isNonEmpty(m_otherNameSpace)) {
                Set valueSet = m_reportingParam.getValuesMap().keySet();
                for (Object aValueSet : valueSet) {
                    String key = (String) aValueSet;
                    if (StringUtility.isNonEmpty(selectedNamespace) && key.equalsIgnoreCase(selectedNamespace)) {
                        showOtherNamespace = false;
                    }
                }
            }
            if (m_hasOtherNameSpace) {
                if (showOtherNamespace) {
                    spReportingParam.setSelectedItemById(m_otherNameSpace);
                    etReportingParam.setText(selectedNamespace);
                    etReportingParam.setVisibility(View.VISIBLE);
                } else {
                    etReportingParam.setVisibility(View.GONE);
                    spReportingParam.setSelectedItemById(selectedNamespace);
                }
            } else {
                // Without an "other" key the value goes to the spinner even when it is not one of
                // the keys.
                etReportingParam.setVisibility(View.GONE);
                spReportingParam.setSelectedItemById(selectedNamespace);
            }
        } else{
            // Same type dispatch as initializeView, but only the rating branch makes its widget
            // visible here.
            switch (m_reportingParam.getValueType()){
                case RATING:
                    ratingContainer.setVisibility(VISIBLE);
                    // The given value is checked, or AVERAGE when it holds no rating value.
                    rgRating.check(parseRating(selectedNamespace).getUiId());
                    break;
                case BOOLEAN:
                case BOOLEAN_WITH_DEFAULT:
                    // Same truthy set as initializeView; both outcomes return so the text field
                    // below is not written.
                    if ("Y".equalsIgnoreCase(selectedNamespace)||"YES".equalsIgnoreCase(selectedNamespace)||
                            "true".equalsIgnoreCase(selectedNamespace)||"t".equalsIgnoreCase(selectedNamespace)){
                        tsReportingParam.setChecked(true);
                        return;
                    }
                    tsReportingParam.setChecked(false);
                    return;
                default:
                    break;
            }
            // Reached for RATING as well as the default types, so a rating value is also copied
            // into the hidden text field.
            etReportingParam.setText(selectedNamespace);
        }
    }

    /**
     * Example: " 4 " trims and parses to 4, giving EXCELLENT; "7" parses but matches no constant,
     * giving AVERAGE; "x" throws NumberFormatException, giving AVERAGE; null or empty also gives
     * AVERAGE.
     */
    private Rating parseRating(String value){
        if (!StringUtility.isNonEmpty(value)) return Rating.AVERAGE;
        try {
            Rating rating = Rating.getRatingByValue(Integer.parseInt(value.trim()));
            return rating != null ? rating : Rating.AVERAGE;
        } catch (NumberFormatException e) {
            return Rating.AVERAGE;
        }
    }

    public ReportingParam getReportingParam(){
        return m_reportingParam;
    }

    /**
     * Returns 0 when no parameter has been bound.
     */
    public int getReportingParamId(){
        return (m_reportingParam != null) ? (m_reportingParam.getId()) : (0);
    }

    public String getOtherNameSpace(){
        return m_otherNameSpace;
    }

    public boolean isHasOtherNameSpace(){
        return m_hasOtherNameSpace;
    }

    /**
     * Follows the same branch order as initializeView. In spinner mode the "other" item yields the
     * text field content passed through trimAndEmptyIsNull, any other item yields its id, and no
     * selection yields null.
     */
    public String getSelectedValue(){
        if(!CollectionUtility.isMapNullOrEmpty(m_reportingParam.getValuesMap())){
            if (spReportingParam.getSelectedItem() != null){
                if (spReportingParam.getSelectedItem().getItemId().equalsIgnoreCase(m_otherNameSpace)){
                    return StringUtility.trimAndEmptyIsNull(etReportingParam.getText().toString());
                } else {
                    return spReportingParam.getSelectedItem().getItemId();
                }
            }
            return null;
        } else {
            // Boolean types always return "Y" or "N" from the switch state, never null.
            if(ResourceType.BOOLEAN.equals(m_reportingParam.getValueType())||
                    ResourceType.BOOLEAN_WITH_DEFAULT.equals(m_reportingParam.getValueType())){
                if(tsReportingParam.isChecked()){
                    return "Y";
                } else {
                    return "N";
                }
            } else if (ResourceType.RATING.equals(m_reportingParam.getValueType())){
                Rating rating = Rating.getRatingById(rgRating.getCheckedRadioButtonId());
                // The rating's value as a decimal string, e.g. GOOD gives "3"; null when no radio
                // button is checked.
                return rating != null ? rating.getValue() + "" : null;
            }
            // Every other type reads the text field, passed through trimAndEmptyIsNull.
            return StringUtility.trimAndEmptyIsNull(etReportingParam.getText().toString());
        }
    }

    /**
     * Mirrors getSelectedValue's branches, so the message lands on the widget whose value came
     * back empty: the text field for the "other" item, otherwise the spinner.
     */
    public void setError(){
        if (!CollectionUtility.isMapNullOrEmpty(m_reportingParam.getValuesMap())){
            if (spReportingParam.getSelectedItem() != null){
                if (spReportingParam.getSelectedItem().getItemId().equalsIgnoreCase(m_otherNameSpace)){
                    etReportingParam.requestFocus();
                    etReportingParam.setError("Please Enter "+m_reportingParam.getName());
                } else {
                    spReportingParam.setError("Please Select "+m_reportingParam.getName());
                }
            } else {
                spReportingParam.setError("Please Select "+m_reportingParam.getName());
            }
        }else {
            if(ResourceType.BOOLEAN.equals(m_reportingParam.getValueType())||
                    ResourceType.BOOLEAN_WITH_DEFAULT.equals(m_reportingParam.getValueType())){
                // Boolean types have no inline error slot, so the message goes through the current
                // base activity instead.
                MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(),
                        "Please Choose "+m_reportingParam.getName());

            } else if (ResourceType.RATING.equals(m_reportingParam.getValueType())){
                // Rating errors are shown as text under the radio group rather than through
                // setError.
                tvRatingError.setText("Please Rate for "+m_reportingParam.getName());
            } else {
                etReportingParam.setError("Please Enter "+m_reportingParam.getName());
            }
        }
    }

    /**
     * Clears all three inline error slots whatever the value type; a message already shown for a
     * boolean is not affected.
     */
    public void clearError(){
        spReportingParam.setError(null);
        etReportingParam.setError(null);
        tvRatingError.setText("");
    }

    /**
     * Old errors are cleared first so that a now-valid field loses its mark; setError runs only
     * for a required parameter whose selected value is null or empty.
     */
    public boolean validate(){
        clearError();
        if (m_reportingParam.isRequired() && !StringUtility.isNonEmpty(getSelectedValue())){
            setError();
            return false;
        } else {
            return true;
        }
    }

    public void setIsPersonalTrip(boolean isPersonalTrip) {
        this.isPersonalTrip = isPersonalTrip;
    }
}
