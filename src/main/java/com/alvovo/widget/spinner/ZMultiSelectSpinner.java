/*
 * Spinner that lets the user pick several items from a dialog list and shows them in its text as a
 * comma-joined summary. The selection lives in two places. The adapter's list changes on each tap.
 * The spinner's selectedItems is copied from it only when the close button is pressed or, with a
 * limit of one, right after a pick. setDefaultAdapter pushes the spinner's stored limit and
 * selection into a new ZMultiSelectSpinnerAdapter, so values set before the adapter exists carry
 * over; several methods cast recyclerViewAdapter to that type.
 */
package com.alvovo.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.bottomsheet.ZBottomSheetDialog;
import com.alvovo.widget.dialog.ZDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ZMultiSelectSpinner extends ZSpinner {

    /**
     * Committed selection behind the text; null until first set, and separate from the adapter's
     * working list.
     */
    private List<IZSpinnerItem> selectedItems;
    /**
     * Kept here so it can be handed to an adapter created later; in the adapter, 0 means no limit.
     */
    private int maxSelectionCount;

    public ZMultiSelectSpinner(Context context) {
        this(context,null);
    }

    public ZMultiSelectSpinner(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public ZMultiSelectSpinner(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void setDefaultSelectionListener() {
        onSelectionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each row carries its ZSpinnerViewHolder as a tag under
                // tag_zspinner_view_holder_tag, and clicks on views without that tag are ignored.
                if (v.getTag(R.id.tag_zspinner_view_holder_tag) == null || !(v.getTag(R.id.tag_zspinner_view_holder_tag) instanceof ZSpinnerViewHolder))
                    return;

                ZSpinnerViewHolder viewHolder = (ZSpinnerViewHolder) v.getTag(R.id.tag_zspinner_view_holder_tag);

                // A tap toggles: an item already in the adapter's list is removed, otherwise it is
                // added, and the adapter enforces the limit on add.
                if (recyclerViewAdapter.isSelectedItem(viewHolder.getItem()))
                {
                    ((ZMultiSelectSpinnerAdapter) recyclerViewAdapter).removeSelectedItem(viewHolder.getItem());
                    viewHolder.setSelected(false);

                }else{
                    ((ZMultiSelectSpinnerAdapter) recyclerViewAdapter).addSelectedItem(viewHolder.getItem());
                }

                // Rebinds only the tapped row so its selected look follows the adapter's list.
                recyclerViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition());

                if (onItemSelectedListener!=null)
                    onItemSelectedListener.onItemSelectedListener(viewHolder.getItem(),viewHolder.getAdapterPosition(), SelectionFlag.SELECTED);

                // With a limit of one, the pick is committed and the dialog closed at once,
                // because the close button is hidden in that mode; this reads the adapter's limit,
                // which is 0 when no adapter exists.
                if(getMaxSelectionCount() == 1){
                    selectedItems = ((ZMultiSelectSpinnerAdapter) recyclerViewAdapter).getSelectedItems();
                    ZMultiSelectSpinner.this.setText(getSelectedItemDisplayString());
                    zSpinnerDialog.dismiss();
                }
            }
        };
    }

    @Override
    protected void setDefaultAdapter() {
        // The spinner's stored limit and non-empty selection are copied in here, so settings made
        // before the adapter existed are applied.
        recyclerViewAdapter = new ZMultiSelectSpinnerAdapter(Travolution.getCurrentBaseActivity(), viewHolderClass, mItems, childLayoutId, onSelectionListener );
        ((ZMultiSelectSpinnerAdapter) recyclerViewAdapter).setMaxSelectionCount(maxSelectionCount);
        if (!CollectionUtility.isCollectionNullOrEmpty(selectedItems))
            ((ZMultiSelectSpinnerAdapter) recyclerViewAdapter).setSelectedItems(selectedItems);
    }

    @Override
    protected void customizeAndShowDialog() {

        // In this class, only this handler and the single-selection branch of the click listener
        // copy the adapter's working selection back into selectedItems and the text.
        setCloseButtonVisibility(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewAdapter instanceof ZMultiSelectSpinnerAdapter){
                    selectedItems = ((ZMultiSelectSpinnerAdapter) recyclerViewAdapter).getSelectedItems();
                    ZMultiSelectSpinner.this.setText(getSelectedItemDisplayString());
                }

                zSpinnerDialog.dismiss();
            }
        });

        zSpinnerDialog.show();
    }

    private void setCloseButtonVisibility(OnClickListener onClickListener){

        // The close button is hidden for single selection, where a pick already closes the dialog;
        // for any other dialog type, or a null dialog, nothing changes.
        if(zSpinnerDialog instanceof ZBottomSheetDialog){
            ((ZBottomSheetDialog) zSpinnerDialog).setCloseButtonVisibility(maxSelectionCount == 1 ? View.GONE : View.VISIBLE);
            ((ZBottomSheetDialog) zSpinnerDialog).setCloseButtonOnClickListener(onClickListener);
        }
        else if(zSpinnerDialog instanceof ZDialog){
            ((ZDialog) zSpinnerDialog).setCloseButtonVisibility(maxSelectionCount == 1 ? View.GONE : View.VISIBLE);
            ((ZDialog) zSpinnerDialog).setCloseButtonOnClickListener(onClickListener);
        }



    }

    public boolean isSelectedItem(IZSpinnerItem object) {

        // Checks the committed list, not the adapter's, matching with equals through contains.
        if (object!=null && selectedItems != null && selectedItems.contains(object))
            return true;

        return false;
    }

    public String getSelectedItemDisplayString() {

        // Each non-null label is followed by ", " while more items remain; once the text passes 20
        // characters, the rest is summarised. Example: Alpha, Beta, Gamma, Delta gives "Alpha,
        // Beta, Gamma, Delta", because the text is exactly 20 long before Delta and so not past
        // the cutoff. If the first two labels already made it 21 long out of four, the third would
        // add " & 2 more", counting itself and those after it.
        if (!CollectionUtility.isCollectionNullOrEmpty(selectedItems)){
            int selectedCount = 0;
            StringBuilder s = new StringBuilder();
            selectedCount = selectedItems.size();
            for (IZSpinnerItem item : selectedItems){

                if (item!=null){
                    if (item.getDisplayString()!=null && s.length() > 20){
                        s.append(" & ").append(selectedCount).append(" more");
                        break;
                    }
                    s.append(item.getDisplayString()).append( selectedCount>1 ? ", " : "");
                }

                selectedCount--;
            }

            return s.toString();
        }
        else
            return null;

    }

    public int getMaxSelectionCount() {
        // Reports the adapter's limit, not the field, so it is 0 before an adapter exists even
        // after setMaxSelectionCount.
        return recyclerViewAdapter!=null ? ((ZMultiSelectSpinnerAdapter)recyclerViewAdapter).getMaxSelectionCount() : 0;
    }

    public void setMaxSelectionCount(int maxSelectionCount) {
        // Stored for later adapters and pushed into a current one.
        this.maxSelectionCount = maxSelectionCount;
        if (recyclerViewAdapter instanceof ZMultiSelectSpinnerAdapter)
            ((ZMultiSelectSpinnerAdapter) recyclerViewAdapter).setMaxSelectionCount(maxSelectionCount);

        if(this.maxSelectionCount == 1){
            // Hides the close button on an existing dialog; the null listener is replaced when
            // customizeAndShowDialog installs its own.
            setCloseButtonVisibility(null);
        }
    }

    public List<? extends IZSpinnerItem> getSelectedItems() {
        // Callers get a read-only view over the live list, or a new empty list when nothing was
        // ever set.
        return selectedItems != null ?
                Collections.unmodifiableList(selectedItems) : new ArrayList<IZSpinnerItem>();
    }

    public void setSelectedItems(List<? extends IZSpinnerItem> selectedItems) {

        if (this.selectedItems == null)
            this.selectedItems = new ArrayList<>();
        // The existing list is reused and cleared before copying, so passing this spinner's own
        // list would empty it first; the adapter is not touched here.
        this.selectedItems.clear();

        if (!CollectionUtility.isCollectionNullOrEmpty(selectedItems)) {
            this.selectedItems.addAll(selectedItems);
            ZMultiSelectSpinner.this.setText(getSelectedItemDisplayString());
        }
        else
            ZMultiSelectSpinner.this.setText(null);
    }

    @Override
    public void notifySelectionOnItemsChange() {

        // check if there are selected item, if yes then set that in editbox

        if (!CollectionUtility.isCollectionNullOrEmpty(selectedItems)) {

            // remove the items that are no longer exists in new array
            Iterator<IZSpinnerItem> iterator = selectedItems.iterator();
            // Drops committed items no longer present in mItems, compared with equals.
            while (iterator.hasNext())
            {
                IZSpinnerItem tmpItem = iterator.next(); // must be called before you can call iterator.remove()
                if (!mItems.contains(tmpItem))
                    iterator.remove();
            }
            // A copy is passed because setSelectedItems clears selectedItems before adding, which
            // then refreshes the text.
            setSelectedItems(new ArrayList<>(selectedItems));
        }
    }

    @Override
    public void clearSelection() {
        if (selectedItems != null)
            selectedItems.clear();
        // A null item makes the adapter clear its whole selection list.
        if (recyclerViewAdapter!=null)
            recyclerViewAdapter.setSelectedItem(null);
    }
}
