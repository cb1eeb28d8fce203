/*
 * Lets the user choose cart items from a trip search query and send an amendment request for them.
 * onCreate reads the amendment type and query from the fragment arguments. It must run before the
 * view is built, because the title and the proceed button's label read the amendment type;
 * onViewCreated then attaches the item list. Tapping proceed with items selected opens a
 * confirmation dialog. Only a confirmed answer builds a CartAmendmentRequest from the adapter's
 * selection and starts it as an HTTP task.
 */
package com.alvovo.travolution.cart.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.cart.android.adapter.CartAmendmentAdapter;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.reqres.CartAmendmentRequest;
import com.alvovo.travolution.cart.reqres.CartResponse;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.ConfirmationDialog;

import java.util.List;

public class AmendmentDialog extends BaseDialogFragment {

    private View dialogView;

    private RecyclerView rvCartItems;
    private TextView btnProceed;

    private CartAmendmentAdapter cartAmendmentAdapter;

    /**
     * Callers put a parcelable AmendmentType and TripSearchQuery under these keys before the
     * dialog is shown.
     */
    public static final String AMENDMENT_TYPE = "mAmendmentType";
    public static final String TRIP_SEARCH_QUERY = "mTripSearchQuery";

    private AmendmentType mAmendmentType;
    private TripSearchQuery mTripSearchQuery;
    private ConfirmationDialog.ConfirmationDialogCallback mConfirmationDialogCallback;

    @Override
    public void initializeDataElements() {

    }

    @Override
    public void restoreFragmentState(Bundle savedInstanceState) {

    }

    /**
     * Nothing is saved across recreation; the dialog rebuilds itself from its arguments.
     */
    @Nullable
    @Override
    public Bundle getFragmentInstanceState() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void initView() {
        rvCartItems = dialogView.findViewById(R.id.rv_cart_amendment_items);
        btnProceed = dialogView.findViewById(R.id.tv_btn_proceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a short toast appears and no request is made.
                if (cartAmendmentAdapter.getSelectedItems().size() == 0) {
                    Toast.makeText(getContext(), ResourceUtility.getString(R.string.msg_select_some_item), Toast.LENGTH_SHORT).show();
                } else {
                    // A declined confirmation is ignored; on confirmation, the text typed into the
                    // dialog becomes the request's compulsory text.
                    mConfirmationDialogCallback = new ConfirmationDialog.ConfirmationDialogCallback() {
                        @Override
                        public void notifyConfirmationAction(boolean confirmed, String enteredText) {
                            if (confirmed) {
                                processCartForAmendment(enteredText);
                            }
                        }
                    };
                    final ConfirmationDialog dialog = new ConfirmationDialog(getContext(), mConfirmationDialogCallback, "Are you sure to cancel this booking?");
                    dialog.setContentView(null);
                    dialog.show();
                }
            }
        });
        btnProceed.setVisibility(View.VISIBLE);
        // For example, a display string of "Cancel" labels the button "Cancel Request".
        // mAmendmentType must already be set, or this throws a NullPointerException.
        btnProceed.setText(mAmendmentType.getDisplayString() + " Request");
    }

    private void init() {
        Bundle arg = getArguments();
        // Without arguments both fields stay null, and the view setup fails when it reads the
        // amendment type.
        if (arg != null) {
            mAmendmentType = arg.getParcelable(AMENDMENT_TYPE);
            mTripSearchQuery = arg.getParcelable(TRIP_SEARCH_QUERY);

            setDialogTitle(ResourceUtility.getString(R.string.amendment_dialog_title, mAmendmentType.getDisplayString()));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCartItemsRV();

    }

    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        dialogView = inflater.inflate(R.layout.dialog_cart_amendment, container, false);
        initView();
        return dialogView;
    }

    private void setCartItemsRV() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvCartItems.setLayoutManager(llm);
        setOrNotifyAdapter();
    }

    /**
     * The first call creates the adapter from the trip search query; later calls only refresh it.
     */
    private void setOrNotifyAdapter() {
        if (cartAmendmentAdapter == null) {
            cartAmendmentAdapter = new CartAmendmentAdapter(mTripSearchQuery);
            rvCartItems.setAdapter(cartAmendmentAdapter);
        } else {
            cartAmendmentAdapter.notifyDataSetChanged();
        }
    }

    private boolean isAnyItemAmendable() {
        if (mTripSearchQuery != null) {
            Cart cart = mTripSearchQuery.getCart();
            if (cart != null) {
                List<AbstractItem> list = cart.getAllItems();
                if (list != null) {
                    for (AbstractItem item : list) {
                        if (item.isAmendable()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * mTripSearchQuery and its cart must be non-null, because the booking id is read from the
     * cart.
     */
    private void processCartForAmendment(String compulsoryText) {
        CartAmendmentRequest cartAmendmentRequest = new CartAmendmentRequest(
                cartAmendmentAdapter.getSelectedItems(),
                mTripSearchQuery.getCart().getCartBookingId(),
                compulsoryText,
                mAmendmentType);
        // The hosting activity must be a BaseActivity, or this cast throws a ClassCastException.
        new AlvovoHttpTask<>((BaseActivity) getActivity(), cartAmendmentRequest, CartResponse.class                                , null,
                true).startTask();
    }

}
