/*
 * Spinner list adapter that keeps the chosen items in mSelectedItems, capped by maxSelectionCount.
 * A limit of 0 means unlimited, and a limit of 1 makes a new pick replace the old one instead of
 * being refused. The spinner toggles rows through addSelectedItem and removeSelectedItem and reads
 * the result back as a copy.
 */
package com.alvovo.widget.spinner;

import android.content.Context;
import android.view.View;

import com.alvovo.travolution.Travolution;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;

import java.util.ArrayList;
import java.util.List;

public class ZMultiSelectSpinnerAdapter extends ZSpinnerAdapter {

    protected int maxSelectionCount = 0;
    protected List<IZSpinnerItem> mSelectedItems =  new ArrayList<>();


    public ZMultiSelectSpinnerAdapter(Context context, Class viewHolderClass, List<? extends IZSpinnerItem> items, int childLayoutId, View.OnClickListener onSelectionListener) {
        super(context, viewHolderClass, items, childLayoutId, onSelectionListener);
    }

    @Override
    public boolean isSelectedItem(IZSpinnerItem object) {
        // Membership uses equals through contains.
        if (object!=null && mSelectedItems != null && mSelectedItems.contains(object))
            return true;

        return false;
    }

    @Override
    public IZSpinnerItem getSelectedItem() {
        // Only the first selected item is reported, or null when none.
        return !CollectionUtility.isCollectionNullOrEmpty(mSelectedItems) ? mSelectedItems.get(0) : null;
    }

    public List<IZSpinnerItem> getSelectedItems() {
        // A copy, so callers can change it without altering the adapter.
        return new ArrayList<>(mSelectedItems);
    }

    @Override
    public void setSelectedItem(IZSpinnerItem selectedItem) {

        // Null clears everything; below the limit the item is appended without a duplicate check;
        // at a limit above one it is dropped silently.
        if (selectedItem!=null){
            if (maxSelectionCount==0 || mSelectedItems.size() < maxSelectionCount)
                mSelectedItems.add(selectedItem);
            else if (maxSelectionCount==1){
                mSelectedItems.clear();
                mSelectedItems.add(selectedItem);
            }
        }else{
            mSelectedItems.clear();
        }
    }

    public void setSelectedItems(List<IZSpinnerItem> selectedItems) {

        //if selectedItems is null, assume user wants to clear the selections
        mSelectedItems.clear();
        // The limit is not applied here, and the list is only refreshed when items were added.
        if (!CollectionUtility.isCollectionNullOrEmpty(selectedItems)){

            mSelectedItems.addAll(selectedItems);

            notifyDataSetChanged();

        }
    }

    public void addSelectedItem(IZSpinnerItem selectedItem) {

        if (selectedItem!=null) {

            // Example: with a limit of 3 and 3 chosen, a fourth shows an error message and is not
            // added.
            if (maxSelectionCount != 0 && mSelectedItems.size() >= maxSelectionCount) {
                if(maxSelectionCount==1){
                    mSelectedItems.clear();
                    mSelectedItems.add(selectedItem);
                }
                else
                    MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(), "Can't Select More Options" );
            }
            else
                mSelectedItems.add(selectedItem);
        }
    }

    public void removeSelectedItem(IZSpinnerItem selectedItem) {
        // Removes the first equal entry and does nothing if there is none.
        mSelectedItems.remove(selectedItem);
    }

    public int getMaxSelectionCount() {
        return maxSelectionCount;
    }

    public void setMaxSelectionCount(int maxSelectionCount) {
        this.maxSelectionCount = maxSelectionCount;
    }
}
