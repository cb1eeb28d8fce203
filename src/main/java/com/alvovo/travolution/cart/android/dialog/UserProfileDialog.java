/*
 * Offers a list of user profile options, read as a serializable list under "user_profile_list",
 * and returns the one the user picks. The options go into an OtherPaxRVAdapter. When a
 * CoTravellerProfile is picked, its selection listener passes it back through the base dialog's
 * callback listener with RESULT_OK and the request code, then dismisses the dialog. Picks of any
 * other item type are ignored and leave the dialog open.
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
import com.alvovo.travolution.cart.models.CoTravellerProfile;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.ArrayList;
import java.util.List;

public class UserProfileDialog extends BaseDialogFragment {

    private View dialogView;

    private OtherPaxRVAdapter mOtherPaxRVAdapter;
    private List<IRecyclerItem> mUserProfileOptions;

    private RecyclerView rvUserProfile;
    /**
     * Key of the result bundle entry that holds the selected CoTravellerProfile.
     */
    public static final String SELECTED_USER_PROFILE_OPTION = "selecte_user_profile_option";

    public UserProfileDialog() {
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
     * The title and header flags are set before the view is generated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogTitleString = "User Profile";
        isShowScroll = false;
        isHideHeader = false;
    }

    private void initView() {
        rvUserProfile = dialogView.findViewById(R.id.rv_user_profile);
    }

    private void init() {
        Bundle arg = getArguments();
        if (arg != null) {
            // The stored value must be an ArrayList, or this cast throws a ClassCastException;
            // missing arguments leave the options null.
            mUserProfileOptions = (ArrayList<IRecyclerItem>) arg.getSerializable("user_profile_list");
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRecyclerView();
    }

    /**
     * The options are read here, before onViewCreated builds the adapter from them.
     */
    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        dialogView = inflater.inflate(R.layout.dialog_user_profile_option, container, false);
        initView();
        init();
        return dialogView;
    }

    private void setRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvUserProfile.setLayoutManager(llm);
        setOrNotifyAdapter();
    }

    private void setOrNotifyAdapter() {
        if (mOtherPaxRVAdapter == null) {
            mOtherPaxRVAdapter = new OtherPaxRVAdapter(mUserProfileOptions);
            rvUserProfile.setAdapter(mOtherPaxRVAdapter);
            // The listener is attached only when the adapter is first created, and later refreshes
            // keep the same listener.
            mOtherPaxRVAdapter.setOnItemSelectedListener(new OtherPaxRVAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelectCallback(IRecyclerItem iRecyclerItem) {
                    if (iRecyclerItem instanceof CoTravellerProfile) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(SELECTED_USER_PROFILE_OPTION, (CoTravellerProfile) iRecyclerItem);
                        // dialogCallbackListener must be non-null here; the base-class requestCode
                        // is passed back unchanged with the result.
                        dialogCallbackListener.onResult(DialogCallbackListener.RESULT_OK, requestCode, bundle);
                        dismiss();
                    }
                }
            });
        } else {
            mOtherPaxRVAdapter.notifyDataSetChanged();
        }
    }

}
