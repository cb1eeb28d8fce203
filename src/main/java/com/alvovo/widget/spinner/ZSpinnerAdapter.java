/*
 * Creates chooser rows by reflection from a holder class and layout id, and binds each row's item
 * together with whether it equals the selected item. All rows share one click listener; it finds
 * the row's holder through the view tag set here.
 */
package com.alvovo.widget.spinner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.mercury.R;

import java.util.List;

/**
 * Rows of a ZSpinner's chooser. Each row is tagged with its holder under
 * R.id.tag_zspinner_view_holder_tag, and a tap on it goes to the spinner's selection listener.
 */
public class ZSpinnerAdapter extends RecyclerView.Adapter<ZSpinnerViewHolder> {

    protected Context mContext;
    /**
     * Kept by reference: ZSpinner passes its own mItems list, so its changes show here after a
     * notify.
     */
    protected List<? extends IZSpinnerItem> mItems;
    private Class mViewHolderClass;
    private int mChildLayoutId;
    private View.OnClickListener mOnSelectionListener;
    private IZSpinnerItem mSelectedItem;

    public ZSpinnerAdapter(Context context, Class viewHolderClass, List<? extends IZSpinnerItem> items, int childLayoutId, View.OnClickListener onSelectionListener) {
        mContext = context;
        mViewHolderClass = viewHolderClass;
        mItems = items;
        mChildLayoutId = childLayoutId;
        mOnSelectionListener = onSelectionListener;
    }

    @Override
    public ZSpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mChildLayoutId, parent, false);
        ZSpinnerViewHolder viewHolder;
        try {
            // The holder class needs a public (View, View.OnClickListener) constructor; any
            // reflection failure is rethrown as IllegalStateException naming the class.
            viewHolder = (ZSpinnerViewHolder) mViewHolderClass.getConstructor(View.class, View.OnClickListener.class)
                    .newInstance(view, mOnSelectionListener);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create view holder " + mViewHolderClass, e);
        }
        // The shared listener reads this tag to reach the holder, and ZSpinner's listener ignores
        // a view that lacks it.
        view.setTag(R.id.tag_zspinner_view_holder_tag, viewHolder);
        // Set on the row itself; the check box forwards its own taps to the same listener.
        view.setOnClickListener(mOnSelectionListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ZSpinnerViewHolder holder, int position) {
        IZSpinnerItem item = mItems.get(position);
        // Set before bindView so getItem returns this row's item when the row is tapped.
        holder.item = item;
        holder.bindView(item, isSelectedItem(item));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mItems != null ? mItems.size() : 0;
    }

    public boolean isSelectedItem(IZSpinnerItem object) {
        // Matches by equals, so an equal copy of the selected item is also shown as selected; null
        // is never selected.
        return object != null && object.equals(mSelectedItem);
    }

    public IZSpinnerItem getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Null clears the selection. Rows are not refreshed here.
     */
    public void setSelectedItem(IZSpinnerItem selectedItem) {
        mSelectedItem = selectedItem;
    }
}
