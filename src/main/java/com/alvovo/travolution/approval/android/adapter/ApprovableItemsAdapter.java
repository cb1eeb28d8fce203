/*
 * Picks a row layout for each entry of an approval list. getItemViewType turns an
 * IApprovableItem's ApprovalItemType into its enum ordinal, and onCreateViewHolder turns that
 * ordinal back into the enum value to inflate a CartViewHolder or TripViewHolder. Both holders get
 * the adapter's click listener.
 */
package com.alvovo.travolution.approval.android.adapter;

import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.approval.models.ApprovalItemType;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.BaseRecyclerViewHolder;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.List;

public class ApprovableItemsAdapter extends BaseRecyclerAdapter
{

    public ApprovableItemsAdapter(BaseActivity activity, List<? extends IRecyclerItem> itemList, OnItemSelectedListener itemClickListener)
    {
        super(activity, null, itemList, -1, itemClickListener);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only IApprovableItem entries get a real view type, and it is their enum ordinal. An
        // empty list or any other item type gives -1.
        if ( !CollectionUtility.isCollectionNullOrEmpty(m_itemList) && m_itemList.get(position) instanceof IApprovableItem )
        {
            return ((IApprovableItem)m_itemList.get(position)).getApprovalItemType().ordinal();
        }

        return -1;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        BaseRecyclerViewHolder vh = null;

        if ( viewType != -1 )
        {
            // This reverses the ordinal from getItemViewType, so values() indexing relies on both
            // methods using the same enum order.
            ApprovalItemType type = ApprovalItemType.values()[viewType];

            // Only CART and TRIP build a holder. For -1, or any other enum value, vh stays null
            // and null is returned.
            switch ( type )
            {
                case CART:
                {
                    vh = new CartViewHolder(m_activity.getLayoutInflater().inflate(R.layout.cart_list_item_layout, parent, false), m_itemClickListener);
                    break;
                }
                case TRIP:
                {
                    vh = new TripViewHolder(m_activity.getLayoutInflater().inflate(R.layout.trip_list_item_layout, parent, false), m_itemClickListener);
                    break;
                }
            }
        }

        return vh;
    }

}
