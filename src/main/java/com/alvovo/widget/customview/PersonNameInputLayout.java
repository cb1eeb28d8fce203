/*
 * Compound input for a person's title, first name and last name, inflated from a layout into this
 * LinearLayout. inflateView must run before any other method: it inflates the layout, looks up the
 * spinner and both text fields, then fills the spinner with every PersonNameTitle and preselects
 * the first. setTitleEnabled hides or shows the title spinner and also decides whether
 * validateAndShowError flags it. The nested Title type lets setTitle pass an arbitrary title
 * string to the spinner.
 */
package com.alvovo.widget.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alvovo.mercury.R;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonNameInputLayout extends LinearLayout {

    private List<IZSpinnerItem> mTitleList;
    private CustomSpinner spTitle;
    private CustomEditText etFirstName;
    private CustomEditText etLastName;
    /**
     * Defaults to true, so the spinner is shown and flagged on errors until setTitleEnabled(false)
     * is called.
     */
    private boolean isTitleEnabled = true;
    private String ERROR_MESSAGE_FIRST_NAME = "Enter first name";
    private String ERROR_MESSAGE_LAST_NAME = "Enter last name";

    public PersonNameInputLayout(Context context) {
        super(context);
    }

    public PersonNameInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonNameInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonNameInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflation must come first so findViewById can find the views, and the spinner must exist
     * before init fills it.
     */
    public void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_person_name, this);
        initializeView();
        init();
    }

    public void initializeView() {
        spTitle = (CustomSpinner) findViewById(R.id.sp_person_name_title);
        etFirstName = (CustomEditText) findViewById(R.id.et_person_first_name);
        etLastName = (CustomEditText) findViewById(R.id.et_person_last_name);
    }

    private void init() {
        initTitleSpinner();
    }

    private void initTitleSpinner() {
        mTitleList = new ArrayList<>();
        // Items follow enum declaration order, so index 0 is Mr, which becomes the preselected
        // title.
        mTitleList.addAll(Arrays.asList(PersonNameTitle.values()));
        spTitle.setItems(mTitleList);
        spTitle.setTitle("Title");
        spTitle.setSelectedItem(mTitleList.get(0));
    }

    /**
     * Always returns true without reading any field; validateAndShowError does the actual checks.
     */
    public boolean validate() {
        return true;
    }

    /**
     * Hides the spinner with GONE so it takes no space, and disables it.
     */
    public void setTitleEnabled(boolean isTitleEnabled) {
        this.isTitleEnabled = isTitleEnabled;
        spTitle.setVisibility(isTitleEnabled ? VISIBLE : GONE);
        spTitle.setEnabled(isTitleEnabled);
    }

    /**
     * Returns true when a name is missing. The title is not checked, but while it is enabled its
     * error flag is turned on whenever either name fails, and off only when both pass.
     */
    public boolean validateAndShowError() {
        boolean hasError = true;
        // Each failing branch writes both name fields' errors, clearing the valid one with an
        // empty text so no stale message remains.
        if(!isFirstNameValid() && !isLastNameValid()) {
            spTitle.setErrorEnabled(isTitleEnabled);
            etFirstName.setError(ERROR_MESSAGE_FIRST_NAME);
            etLastName.setError(ERROR_MESSAGE_LAST_NAME);
        } else if(!isFirstNameValid()) {
            spTitle.setErrorEnabled(isTitleEnabled);
            etFirstName.setError(ERROR_MESSAGE_FIRST_NAME);
            etLastName.setError("");
        } else if(!isLastNameValid()) {
            spTitle.setErrorEnabled(isTitleEnabled);
            etFirstName.setError("");
            etLastName.setError(ERROR_MESSAGE_LAST_NAME);
        } else {
            etFirstName.setError("");
            etLastName.setError("");
            // Error display on all three views is switched off only here, when both names pass.
            spTitle.setErrorEnabled(false);
            etFirstName.setErrorEnabled(false);
            etLastName.setErrorEnabled(false);
            hasError = false;
        }
        return hasError;
    }

    private boolean isFirstNameValid() {
        return StringUtility.isNonEmpty(etFirstName.getText().toString());
    }

    private boolean isLastNameValid() {
        return StringUtility.isNonEmpty(etLastName.getText().toString());
    }

    /**
     * Reads the selected item's display string, so it relies on the spinner having a selection,
     * which initTitleSpinner sets.
     */
    public String getTitle() {
        return spTitle.getSelectedItem().getDisplayString();
    }

    /**
     * Applies to the title spinner regardless of isTitleEnabled, so enabling here does not change
     * a hidden spinner's visibility.
     */
    public void setEnable(boolean enable) {
        spTitle.setEnabled(enable);
        etFirstName.setEnabled(enable);
        etLastName.setEnabled(enable);
    }

    /**
     * Wraps the text in a Title whose item id is empty, rather than looking up a PersonNameTitle
     * constant.
     */
    public void setTitle(String title) {
        spTitle.setSelectedItem(new Title(title));
    }

    public String getFirstName() {
        return etFirstName.getText().toString();
    }

    public void setFirstName(String firstName) {
        etFirstName.setText(firstName);
    }

    public String getLastName() {
        return etLastName.getText().toString();
    }

    public void setLastName(String lastName) {
        etLastName.setText(lastName);
    }

    /**
     * Minimal spinner item holding only a display string: empty item id, no drawables, null
     * subtitle and never marked selected.
     */
    class Title implements IZSpinnerItem {

        private String title;


        public Title(String title) {
           this.title = title;
        }

        @Override
        public String getItemId() {
            return "";
        }

        @Override
        public String getDisplayString() {
            return title;
        }

        @Override
        public Drawable getDrawable() {
            return null;
        }

        @Override
        public Drawable getSelectedDrawable(boolean b) {
            return null;
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public boolean isSelected() {
            return false;
        }
    }
}
