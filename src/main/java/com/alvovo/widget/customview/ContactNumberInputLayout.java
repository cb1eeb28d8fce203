/*
 * Compound input for a dialing code and a contact number, inflated from a layout into this
 * LinearLayout. inflateView must be called before any getter, setter or validator, because the two
 * fields stay null until initializeView looks them up after inflation. validateAndShowError
 * inspects both fields and sets error messages; validate does no checks.
 */
package com.alvovo.widget.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alvovo.mercury.R;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.input.CustomEditText;

public class ContactNumberInputLayout extends LinearLayout {

    private CustomEditText etCode;
    private CustomEditText etContactNumber;

    private final String ERROR_MESSAGE_CODE= "Enter code";
    private final String ERROR_MESSAGE_CONTACT_NUMBER = "Enter contact number";

    public ContactNumberInputLayout(Context context) {
        super(context);
    }

    public ContactNumberInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactNumberInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactNumberInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Order matters: the layout must be inflated into this view before findViewById can find the
     * fields.
     */
    public void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_contact_number, this);
        initializeView();
        init();
    }

    public void initializeView() {
        etCode = (CustomEditText) findViewById(R.id.et_country_code);
        etContactNumber = (CustomEditText) findViewById(R.id.et_contact_number);
    }

    private void init() {
    }

    /**
     * Always returns true without reading the fields; use validateAndShowError for real checks.
     */
    public boolean validate() {
        return true;
    }

    public String getCode() {
        return etCode.getText().toString();
    }

    public String getContactNumber() {
        return etContactNumber.getText().toString();
    }

    public void setCode(String code) {
        etCode.setText(code);
    }

    public void setContactNumber(String contactNumber) {
        etContactNumber.setText(contactNumber);
    }

    /**
     * Returns true when either field is empty. Every branch sets both fields' errors, so a message
     * left by an earlier call is replaced.
     */
    public boolean validateAndShowError() {
        boolean hasError = true;
        if(!isCodeValid() && !isContactNumberValid()) {
            etCode.setError(ERROR_MESSAGE_CODE);
            etContactNumber.setError(ERROR_MESSAGE_CONTACT_NUMBER);
        } else if(!isCodeValid()) {
            etCode.setError(ERROR_MESSAGE_CODE);
            // The valid field gets an empty error text but its error display stays enabled; error
            // display is disabled only when both fields pass.
            etContactNumber.setError("");
        } else if(!isContactNumberValid()) {
            etCode.setError("");
            etContactNumber.setError(ERROR_MESSAGE_CONTACT_NUMBER);
        } else {
            etCode.setError("");
            etContactNumber.setError("");
            etCode.setErrorEnabled(false);
            etContactNumber.setErrorEnabled(false);
            hasError = false;
        }
        return hasError;
    }

    /**
     * Validity is just non-emptiness as judged by StringUtility.isNonEmpty; no format check on the
     * code.
     */
    public boolean isCodeValid() {
        return StringUtility.isNonEmpty(etCode.getText().toString());
    }

    public boolean isContactNumberValid() {
        return StringUtility.isNonEmpty(etContactNumber.getText().toString());
    }
}
