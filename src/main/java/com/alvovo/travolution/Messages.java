package com.alvovo.travolution;

import com.alvovo.utility.ResourceUtility;

/**
 * App-level messages shown to the user, each backed by a string resource.
 */
public enum Messages {
    NO_INTERNET_FOUND(R.string.errorNoInternetFound);

    private int m_displayString;

    Messages(int displayString) {
        m_displayString = displayString;
    }

    public String getDisplayString() {
        return ResourceUtility.getString(m_displayString);
    }
}
