/*
 * Shows a read-only vertical list of other passengers, taken from the arguments under
 * "other_pax_detail". The list is read while the view is generated, and the adapter is attached in
 * onViewCreated, so the arguments must be set before the dialog is shown. Nothing is returned to
 * the caller.
 */
package com.alvovo.travolution.cart.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.android.adapter.OtherPaxRVAdapter;
import com.alvovo.travolution.cart.models.OtherPaxDetail;
import com.alvovo.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;

public class OtherPassengerListDialog extends BaseDialogFragment {

    private View dialogView;

    private OtherPaxRVAdapter mOtherPaxRVAdapter;
    private ArrayList<OtherPaxDetail> mOtherPaxDetailList;

    private RecyclerView rvOtherPassenger;

    /**
     * The constructor takes its activity from Travolution, using whichever activity is current at
     * construction time, not one passed as a parameter.
     */
    public OtherPassengerListDialog() {
        super(Travolution.getCurrentBaseActivity(), R.style.CustomDialog, 0);
    }


    @Override
    public void initializeDataElements() {

    }

    @Override
    public void restoreFragmentState(Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public Bundle getFragmentInstanceState() {
        return null;
    }

    /**
     * The title and header flags are base-class fields, set here before the view is generated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogTitleString = "Other Passengers";
        isShowScroll = false;
        isHideHeader = false;
    }

    private void initView() {
        rvOtherPassenger = dialogView.findViewById(R.id.rv_other_passenger);
    }

    private void init() {
        Bundle arg = getArguments();
        if (arg != null) {
            mOtherPaxDetailList = arg.getParcelableArrayList("other_pax_detail");
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOtherPaxRV();

    }

    /**
     * init runs after initView and before onViewCreated, so the list is in place when the adapter
     * is created. With no arguments, the adapter receives a null list.
     */
    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        dialogView = inflater.inflate(R.layout.dialog_other_passenger, container, false);
        initView();
        init();
        return dialogView;
    }

    private void setOtherPaxRV() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvOtherPassenger.setLayoutManager(llm);
        setOrNotifyAdapter();
    }

    /**
     * Builds the adapter once; repeated calls only refresh it.
     */
    private void setOrNotifyAdapter() {
        if (mOtherPaxRVAdapter == null) {
            mOtherPaxRVAdapter = new OtherPaxRVAdapter(mOtherPaxDetailList);
            rvOtherPassenger.setAdapter(mOtherPaxRVAdapter);
        } else {
            mOtherPaxRVAdapter.notifyDataSetChanged();
        }
    }

}
