package com.alvovo.travolution.cart.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alvovo.travolution.cart.models.RepriceDataModal;

/**
 * Repriced data fragment to retain the repriced data after configuration change
 */
public class RepriceDataFragment extends Fragment {
    /**
     * Held only in memory; it survives rotation because the fragment instance is retained, but is
     * not written to any saved-state bundle.
     */
    private RepriceDataModal m_repriceDataModal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }

    public void setData(RepriceDataModal repriceDataModal) {
        m_repriceDataModal = repriceDataModal;
    }

    public RepriceDataModal getData() {
        return m_repriceDataModal;
    }
}
