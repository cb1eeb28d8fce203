/*
 * Builds a form for one travel document: a document-type spinner, a visa-type spinner, an
 * issuing-country spinner, three date fields filled only through bottom-sheet date pickers, and
 * text fields for number and place of issue. A caller first narrows the form with one of the
 * initializeView overloads, may prefill it with setUserDocument, and later reads it back with
 * getUserDocumentData, which returns a new UserDocument or null when any required field is empty.
 * The visa spinner starts hidden and is shown only when the visa type is chosen or forced.
 * isMandatory only changes the passport heading text.
 */
package com.alvovo.travolution.user.android.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.user.models.UserDocument;
import com.alvovo.travolution.user.models.UserDocumentType;
import com.alvovo.travolution.user.models.VisaType;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.LocationUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.datetime.BottomSheetDatePickerDialog;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * All child widgets come from the inflated layout; every method here assumes the constructor has
 * already found them.
 */
public class UserDocumentView extends LinearLayout {

    /**
     * Never read or written after construction; every result comes from getUserDocumentData, which
     * builds a new UserDocument.
     */
    private UserDocument m_userDocument = new UserDocument();
    /**
     * Read only when a heading is written, so setMandatory must be called before initializeView or
     * setUserDocument for the asterisk to show.
     */
    private boolean isMandatory;
    private TextView tvUserDocumentHeading;
    private CustomSpinner spUserDocumentType;
    private CustomSpinner spVisaType;
    private CustomSpinner spIssuingCountry;
    private CustomEditText etDateOfBirth;
    private CustomEditText etIssueDate;
    private CustomEditText etExpiryDate;
    private CustomEditText etDocumentNumber;
    private CustomEditText etIssuingPlace;

    /**
     * One picker per date field, each created in the constructor and bound to its field both ways:
     * a tap opens it and its result writes that field.
     */
    private BottomSheetDatePickerDialog m_dateOfBirthPickerDialog;
    private BottomSheetDatePickerDialog m_issueDatePickerDialog;
    private BottomSheetDatePickerDialog m_expiryDatePickerDialog;

    public UserDocumentView(Context context) {
        this(context, null);
    }

    public UserDocumentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDocumentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The three shorter constructors all end here, so setup runs once whichever one the framework
     * or a caller uses.
     */
    public UserDocumentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // attachToRoot is true, so the layout's children are added to this LinearLayout and the
        // lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_user_document, this, true);
        tvUserDocumentHeading = view.findViewById(R.id.tvUserDocumentHeading);
        spUserDocumentType = view.findViewById(R.id.spUserDocumentType);
        spVisaType = view.findViewById(R.id.spVisaType);
        spIssuingCountry = view.findViewById(R.id.spIssuingCountry);
        etDateOfBirth = view.findViewById(R.id.etDateOfBirth);
        etIssueDate = view.findViewById(R.id.etIssueDate);
        etExpiryDate = view.findViewById(R.id.etExpiryDate);
        etDocumentNumber = view.findViewById(R.id.etDocumentNumber);
        etIssuingPlace = view.findViewById(R.id.etIssuingPlace);

        // Each spinner starts with the full list; initializeView(List) may replace the document
        // types later.
        spUserDocumentType.setItems(Arrays.asList(UserDocumentType.values()));
        spVisaType.setItems(Arrays.asList(VisaType.values()));
        spIssuingCountry.setItems(LocationUtility.getCountries());

        m_dateOfBirthPickerDialog = new BottomSheetDatePickerDialog(context);
        m_dateOfBirthPickerDialog.setMinMaxDate(0, 100);
        m_dateOfBirthPickerDialog.setTitle("Select Birth Date");

        // With focus off and clicks on, a tap goes to the listener and opens the picker instead of
        // a keyboard, so the text can only come from a picker result.
        etDateOfBirth.setFocusable(false);
        etDateOfBirth.setClickable(true);
        etDateOfBirth.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps repeated taps from calling show again on a picker that
                // is already open.
                if(m_dateOfBirthPickerDialog != null && !m_dateOfBirthPickerDialog.isShowing()) {
                    // The sheet is set to expanded before show so the whole date picker is visible
                    // at once.
                    m_dateOfBirthPickerDialog.getBottomSheetBehaviour().setState(BottomSheetBehavior.STATE_EXPANDED);
                    m_dateOfBirthPickerDialog.show();
                }
            }
        });
        // Only a confirmed result writes the field; any other result code leaves its current text
        // unchanged.
        m_dateOfBirthPickerDialog.setDateCallbackListener(new DialogCallbackListener() {
            @Override
            public void onResult(int i, int i1, Bundle bundle) {
                // 1 signals a confirmed date selection
                if(i == DialogCallbackListener.RESULT_OK) {
                    // The picker returns epoch milliseconds; they are turned into a Calendar in
                    // the device's default time zone before being formatted, and
                    // getUserDocumentData later parses this same text back.
                    long selectedDate = bundle.getLong("SelectedDate");
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(selectedDate);

                    etDateOfBirth.setText(DateUtility.getDateDDMMYYYY(date));
                }
            }
        });

        // Issue date uses the same range arguments as birth date, while the expiry picker below
        // uses the mirrored pair.
        m_issueDatePickerDialog = new BottomSheetDatePickerDialog(context);
        m_issueDatePickerDialog.setMinMaxDate(0, 100);
        m_issueDatePickerDialog.setTitle("Select Issue Date");

        etIssueDate.setFocusable(false);
        etIssueDate.setClickable(true);
        etIssueDate.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(m_issueDatePickerDialog != null && !m_issueDatePickerDialog.isShowing()) {
                    m_issueDatePickerDialog.getBottomSheetBehaviour().setState(BottomSheetBehavior.STATE_EXPANDED);
                    m_issueDatePickerDialog.show();
                }
            }
        });
        m_issueDatePickerDialog.setDateCallbackListener(new DialogCallbackListener() {
            @Override
            public void onResult(int i, int i1, Bundle bundle) {
                if(i == DialogCallbackListener.RESULT_OK) {
                    long selectedDate = bundle.getLong("SelectedDate");
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(selectedDate);

                    etIssueDate.setText(DateUtility.getDateDDMMYYYY(date));
                }
            }
        });

        m_expiryDatePickerDialog = new BottomSheetDatePickerDialog(context);
        m_expiryDatePickerDialog.setTitle("Select Expiry Date");
        m_expiryDatePickerDialog.setMinMaxDate(-100, 0);

        etExpiryDate.setFocusable(false);
        etExpiryDate.setClickable(true);
        etExpiryDate.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(m_expiryDatePickerDialog != null && !m_expiryDatePickerDialog.isShowing()) {
                    m_expiryDatePickerDialog.getBottomSheetBehaviour().setState(BottomSheetBehavior.STATE_EXPANDED);
                    m_expiryDatePickerDialog.show();
                }
            }
        });
        m_expiryDatePickerDialog.setDateCallbackListener(new DialogCallbackListener() {
            @Override
            public void onResult(int i, int i1, Bundle bundle) {
                if(i == DialogCallbackListener.RESULT_OK) {
                    long selectedDate = bundle.getLong("SelectedDate");
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(selectedDate);

                    etExpiryDate.setText(DateUtility.getDateDDMMYYYY(date));
                }
            }
        });

        // Hidden until a visa type is picked or forced, so a fresh form gives no visa type.
        spVisaType.setVisibility(GONE);
    }

    /**
     * A null or empty list hides the whole form. Otherwise the list replaces the constructor's
     * full list, and a listener keeps the visa spinner's visibility in step with the current
     * selection.
     */
    public void initializeView(List<UserDocumentType> allowedDocumentTypes) {
        if(!CollectionUtility.isCollectionNullOrEmpty(allowedDocumentTypes)) {
            spUserDocumentType.setItems(allowedDocumentTypes);

            spUserDocumentType.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag selectionFlag) {
                    // The instanceof check guards the cast, so items that are not a
                    // UserDocumentType never change the visa spinner.
                    if(item instanceof UserDocumentType) {
                        UserDocumentType currentType = (UserDocumentType) item;

                        // The visa spinner is shown for the visa type and hidden for any other type.
                        if(UserDocumentType.VISA.equals(currentType)) {
                            spVisaType.setVisibility(VISIBLE);
                        } else {
                            spVisaType.setVisibility(GONE);
                        }
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Fixes the form to a single type by hiding the type spinner. Passport and visa relabel the
     * heading and number hint; any other type, or null, hides the whole form. It does not set the
     * type spinner's selection.
     */
    public void initializeView(UserDocumentType documentType) {
        if(documentType != null) {
            if (UserDocumentType.PASSPORT.equals(documentType)) {
                // The asterisk is added only for passport and only when setMandatory(true) ran
                // earlier.
                tvUserDocumentHeading.setText(isMandatory ? "Passport Information*" : "Passport Information");
                spUserDocumentType.setVisibility(View.GONE);

                etDocumentNumber.setHint("Passport Number");
            } else if (UserDocumentType.VISA.equals(documentType)) {
                tvUserDocumentHeading.setText("Visa Information");
                spUserDocumentType.setVisibility(View.GONE);

                etDocumentNumber.setHint("Visa Number");
                spVisaType.setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Prefills the form; a null document or a null type changes nothing. Fields whose values are
     * null or empty are skipped, so text already in those widgets stays. dateFormat is only tested
     * for emptiness and picks which formatter is used; its own value is never passed on.
     */
    public void setUserDocument(UserDocument userDocument, String dateFormat) {
        if (userDocument != null) {
            if (userDocument != null && userDocument.getUserDocumentType() != null) {
                // Passport and visa hide the type spinner as initializeView(UserDocumentType)
                // does, but leave the number hint unchanged.
                if (UserDocumentType.PASSPORT.equals(userDocument.getUserDocumentType())) {
                    tvUserDocumentHeading.setText(isMandatory ? "Passport Information*" : "Passport Information");
                    spUserDocumentType.setVisibility(View.GONE);
                } else if (UserDocumentType.VISA.equals(userDocument.getUserDocumentType())) {
                    tvUserDocumentHeading.setText("Visa Information");
                    spUserDocumentType.setVisibility(View.GONE);

                    spVisaType.setVisibility(VISIBLE);
                    spVisaType.setSelectedItem(userDocument.getVisaType());
                } else {
                    // For any other type the spinner stays visible and just selects the type, and
                    // the heading is not touched.
                    spUserDocumentType.setSelectedItem(userDocument.getUserDocumentType());
                }

                if(StringUtility.isNonEmpty(userDocument.getIssuingCountry())) {
                    // The country is matched by item id, the same value getUserDocumentData stores
                    // from getItemId, so a document read out can be written back.
                    spIssuingCountry.setSelectedItemById(userDocument.getIssuingCountry());
                }

                if(StringUtility.isNonEmpty(userDocument.getDocumentNumber())) {
                    etDocumentNumber.setText(userDocument.getDocumentNumber());
                }

                // With a non-empty dateFormat the formatter gets getTime() of each stored date;
                // with an empty or null one it gets the stored value itself.
                if (StringUtility.isNonEmpty(dateFormat)) {
                    if (userDocument.getIssuingDate() != null) {
                        etIssueDate.setText(DateUtility.getDateInDDMMYYYY(userDocument.getIssuingDate().getTime()));
                    }

                    if (userDocument.getExpiryDate() != null) {
                        etExpiryDate.setText(DateUtility.getDateInDDMMYYYY(userDocument.getExpiryDate().getTime()));
                    }

                    if (userDocument.getBirthDate() != null) {
                        etDateOfBirth.setText(DateUtility.getDateInDDMMYYYY(userDocument.getBirthDate().getTime()));
                    }
                } else {
                    if (userDocument.getIssuingDate() != null) {
                        etIssueDate.setText(DateUtility.getDateInDDMMMYY(userDocument.getIssuingDate()));
                    }

                    if (userDocument.getExpiryDate() != null) {
                        etExpiryDate.setText(DateUtility.getDateInDDMMMYY(userDocument.getExpiryDate()));
                    }

                    if (userDocument.getBirthDate() != null) {
                        etDateOfBirth.setText(DateUtility.getDateInDDMMMYY(userDocument.getBirthDate()));
                    }
                }

                if(StringUtility.isNonEmpty(userDocument.getPlaceOfIssue())) {
                    etIssuingPlace.setText(userDocument.getPlaceOfIssue());
                }
            }
        }
    }

    /**
     * Each field sets or clears its own error, so every problem shows at once rather than only the
     * first. The chosen document type and, while its spinner shows, the visa type are read into the
     * result.
     */
    public UserDocument getUserDocumentData() {
        UserDocument userDocument = new UserDocument();
        boolean isError = false;

        // The type comes from the spinner's selection even when the spinner is hidden, and is left
        // unset if that selection is not a UserDocumentType.
        if(spUserDocumentType.getSelectedItem() instanceof UserDocumentType) {
            userDocument.setUserDocumentType((UserDocumentType) spUserDocumentType.getSelectedItem());
        }
        // A hidden visa spinner is skipped, so a document of another type never carries a stale
        // visa type.
        if(spVisaType.getVisibility() == VISIBLE && spVisaType.getSelectedItem() instanceof VisaType) {
            userDocument.setVisaType((VisaType) spVisaType.getSelectedItem());
        }

        // The country check runs first, so the flag starts from its result, and each later field
        // can only raise it.
        if(spIssuingCountry.getSelectedItem() != null) {
            userDocument.setIssuingCountry(spIssuingCountry.getSelectedItem().getItemId());

            isError = false;
            spIssuingCountry.setError(null);
        } else {
            isError = true;
            spIssuingCountry.setError("Please enter issuing country");
        }
        
        // Only emptiness is checked; the parsed Calendar is stored as returned without further
        // checks.
        if (StringUtility.isNonEmpty(etDateOfBirth.getText().toString())) {
            userDocument.setBirthDate(DateUtility.getParsedDateAsCalendar(etDateOfBirth.getText().toString()));

            etDateOfBirth.setError(null);
        } else {
            isError = true;
            etDateOfBirth.setError("Please enter date of birth");
        }

        if (StringUtility.isNonEmpty(etIssueDate.getText().toString())) {
            userDocument.setIssuingDate(DateUtility.getParsedDateAsCalendar(etIssueDate.getText().toString()));

            etIssueDate.setError(null);
        } else {
            isError = true;
            etIssueDate.setError("Please enter issue date");
        }

        if (StringUtility.isNonEmpty(etExpiryDate.getText().toString())) {
            userDocument.setExpiryDate(DateUtility.getParsedDateAsCalendar(etExpiryDate.getText().toString()));

            etExpiryDate.setError(null);
        } else {
            isError = true;
            etExpiryDate.setError("Please enter expiry date");
        }

        if(StringUtility.isNonEmpty(etDocumentNumber.getText().toString())) {
            userDocument.setDocumentNumber(etDocumentNumber.getText().toString());

            etDocumentNumber.setError(null);
        } else {
            isError = true;
            etDocumentNumber.setError("Please enter document number");
        }

        if(StringUtility.isNonEmpty(etIssuingPlace.getText().toString())) {
            userDocument.setPlaceOfIssue(etIssuingPlace.getText().toString());

            etIssuingPlace.setError(null);
        } else {
            isError = true;
            etIssuingPlace.setError("Please enter issuing place");
        }

        // One empty field discards everything gathered. For example, with all fields filled but
        // the place of issue, the other five errors are cleared, only the place field shows its
        // message, and the caller gets null instead of a partial document.
        if(isError) {
            userDocument = null;
        }

        return userDocument;
    }

    /**
     * Only the issuing-country spinner is marked required; the other fields are enforced only by
     * the empty checks in getUserDocumentData.
     */
    public void setRequired() {
        spIssuingCountry.setRequired(true);
    }

    public boolean isMandatory() {
        return this.isMandatory;
    }

    /**
     * Changes no widget itself; the new value shows only at the next heading update.
     */
    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void updateView(Passenger passenger) {
        //TODO: Yet not implemented.
    }

}
