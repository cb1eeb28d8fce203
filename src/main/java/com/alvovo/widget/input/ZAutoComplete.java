/*
 * An AutoCompleteTextView subclass that can hold one chosen IZSpinnerItem, which callers set and
 * read through setSelectedItem and getSelectedItem. The constructors only chain to the platform
 * ones.
 */
package com.alvovo.widget.input;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;
import com.alvovo.widget.CustomTextInputLayout;
import com.alvovo.widget.spinner.IZSpinnerItem;

/**
 * Editable text view with auto complete options.
 * @see AutoCompleteTextView
 */
public class ZAutoComplete extends AutoCompleteTextView {

    private BaseActivity activity;
    private ZAutoCompleteAdapter widgetAdapter;
    private IZSpinnerItem selectedItem;

    private int dropDownTextStringRes;
    private int dropDownSubTextStringRes;

    // Item selection text input layout.
    private CustomTextInputLayout textInputLayout;

    public ZAutoComplete(Context context) {
        this(context, null);
    }

    /**
     * Passes the app's autoCompleteTextViewStyle theme attribute as the default style, so views
     * built from XML take the theme's auto-complete styling.
     */
    public ZAutoComplete(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoCompleteTextViewStyle);
    }

    public ZAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the TargetApi mark; older
     * devices must use the other constructors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZAutoComplete(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public IZSpinnerItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Stores the reference only; nothing here changes the shown text to match.
     */
    public void setSelectedItem(IZSpinnerItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void onItemSelectedCallback(IZSpinnerItem selectedItem) {

    }

}
