package com.alvovo.travolution.common.models;

import android.graphics.drawable.Drawable;

import com.alvovo.widget.spinner.IZSpinnerItem;

/**
 * A currency offered in a spinner: the item id is the code (e.g. "INR") and the name is shown,
 * or the code when there is no name.
 */
public class Currency implements IZSpinnerItem {
    private String m_currencyCode;
    private String m_currencyName;

    public Currency() {
    }

    public String getCurrencyCode() {
        return m_currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        m_currencyCode = currencyCode;
    }

    public void setCurrencyName(String currencyName) {
        m_currencyName = currencyName;
    }

    @Override
    public String getItemId() {
        return m_currencyCode;
    }

    @Override
    public String getDisplayString() {
        return m_currencyName != null ? m_currencyName : m_currencyCode;
    }

    @Override
    public Drawable getSelectedDrawable(boolean showIconInSelectedBg) {
        return null;
    }

    @Override
    public Drawable getDrawable() {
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
