package com.alvovo.travolution.air.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.widget.dialog.BaseDialogFragment;

/**
 * generateFragmentView and getFragmentInstanceState both return null here, so this dialog supplies
 * no content view and no saved state of its own.
 */
public class AirSearchOptionMultiplePriceDialog extends BaseDialogFragment {
    /**
     * called if both onCreateDialog() or onCreateView() is not implemented with official override implementation
     *
     * @param inflater the UI inflater
     * @param container the parent container of this fragment
     * @return a view to be displayed
     */
    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Override
    public void restoreFragmentState(Bundle customState) {

    }

    @Override
    public Bundle getFragmentInstanceState() {
        return null;
    }

    @Override
    public void initializeDataElements() {

    }
}
