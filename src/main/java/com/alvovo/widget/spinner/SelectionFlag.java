package com.alvovo.widget.spinner;

/**
 * Tells a ZSpinner listener whether the reported item was picked or dropped.
 */
public enum SelectionFlag {
    SELECTED,
    UNSELECTED;

    public boolean isSelected() {
        return this == SELECTED;
    }
}
