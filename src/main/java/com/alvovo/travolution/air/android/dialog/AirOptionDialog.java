package com.alvovo.travolution.air.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.widget.dialog.BaseDialogFragment;

public class AirOptionDialog extends BaseDialogFragment {

    private AirOption option;

    /**
     * Tab identifiers for the detail view; selectedView starts at FLIGHT_VIEW.
     */
    public static final int FLIGHT_VIEW = 0;

    public static final int PRICE_VIEW = 1;

    public static final int FARE_RULES_VIEW = 2;

    private int selectedView = FLIGHT_VIEW;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params; the dialog attaches
        // the view itself.
        return inflater.inflate(R.layout.activity_air_option_details, container, false);
    }

    /**
     * called if both onCreateDialog() or onCreateView() is not implemented with official override implementation
     *
     * @param inflater the UI inflater
     * @param container the parent container of this fragment
     * @return a view to be displayed
     */
    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // onCreateView supplies this dialog's view, so this fallback returns null.
        return null;
    }

    @Override
    public void restoreFragmentState(Bundle customState) {

    }

    @Override
    public Bundle getFragmentInstanceState() {
        // No custom state is saved.
        return null;
    }

    @Override
    public void initializeDataElements() {

    }
}
