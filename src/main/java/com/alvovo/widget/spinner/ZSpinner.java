package com.alvovo.widget.spinner;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.widget.bottomsheet.ZBottomSheetDialog;
import com.alvovo.widget.input.ZEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A read-only field that opens a chooser of IZSpinnerItems in a bottom sheet when tapped and
 * shows the chosen item's display string. A tap on a row picks it, closes the chooser and tells
 * the listener (SELECTED).
 */
public class ZSpinner extends ZEditText {

    public interface OnItemSelectedListener {
        void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag selectionFlag);
    }

    protected List<IZSpinnerItem> mItems = new ArrayList<>();
    protected ZSpinnerAdapter recyclerViewAdapter;
    protected Dialog zSpinnerDialog;
    protected View.OnClickListener onSelectionListener;
    protected OnItemSelectedListener onItemSelectedListener;
    protected Class viewHolderClass = ZSpinnerViewHolder.class;
    protected int childLayoutId = R.layout.zspinner_default_vertical_item_layout;

    private IZSpinnerItem selectedItem;
    private CharSequence title;
    private int gridColumn;
    private int itemsOrientation = RecyclerView.VERTICAL;
    private boolean isShowDropDown = true;

    public ZSpinner(Context context) {
        this(context, null);
    }

    public ZSpinner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.editTextStyle);
    }

    public ZSpinner(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    /**
     * Makes the field read-only and opens the chooser on a tap. Running it again changes nothing.
     */
    protected void init(Context context, AttributeSet attributeSet) {
        setKeyListener(null);
        setFocusable(false);
        setCursorVisible(false);
        setLongClickable(false);
        showDropDown(isShowDropDown);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinnerDialog();
            }
        });
    }

    private void showSpinnerDialog() {
        if (!isEnabled() || !isShowDropDown)
            return;

        setDefaultSelectionListener();
        setDefaultAdapter();

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(gridColumn > 1
                ? new GridLayoutManager(getContext(), gridColumn)
                : new LinearLayoutManager(getContext(), itemsOrientation, false));
        recyclerView.setAdapter(recyclerViewAdapter);

        ZBottomSheetDialog dialog = new ZBottomSheetDialog(getContext());
        dialog.setTitle(title != null ? title : (textInputLayout != null ? textInputLayout.getHint() : getHint()));
        dialog.setContentView(recyclerView);
        zSpinnerDialog = dialog;

        customizeAndShowDialog();
    }

    protected void setDefaultSelectionListener() {
        onSelectionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v.getTag(R.id.tag_zspinner_view_holder_tag) instanceof ZSpinnerViewHolder))
                    return;

                ZSpinnerViewHolder viewHolder = (ZSpinnerViewHolder) v.getTag(R.id.tag_zspinner_view_holder_tag);
                IZSpinnerItem item = viewHolder.getItem();
                zSpinnerDialog.dismiss();

                // A tap on the row already picked changes nothing.
                if (item == null || item.equals(selectedItem))
                    return;

                setSelectedItem(item);
                if (onItemSelectedListener != null)
                    onItemSelectedListener.onItemSelectedListener(item, viewHolder.getAdapterPosition(), SelectionFlag.SELECTED);
            }
        };
    }

    protected void setDefaultAdapter() {
        recyclerViewAdapter = new ZSpinnerAdapter(getContext(), viewHolderClass, mItems, childLayoutId, onSelectionListener);
        recyclerViewAdapter.setSelectedItem(selectedItem);
    }

    protected void customizeAndShowDialog() {
        zSpinnerDialog.show();
    }

    /**
     * Keeps the selection only if it is still among the items, and shows it again.
     */
    public void notifySelectionOnItemsChange() {
        if (selectedItem != null)
            setSelectedItem(mItems.contains(selectedItem) ? selectedItem : null);
    }

    public void clearSelection() {
        selectedItem = null;
        setText(null);
        if (recyclerViewAdapter != null)
            recyclerViewAdapter.setSelectedItem(null);
    }

    public List<IZSpinnerItem> getmItems() {
        return mItems;
    }

    /**
     * Replaces the items. With isPreselect the first item that reports itself selected becomes
     * the selection.
     */
    public <T extends IZSpinnerItem> void setItems(List<T> items, boolean isPreselect) {
        mItems.clear();
        if (items != null)
            mItems.addAll(items);

        notifySelectionOnItemsChange();

        if (isPreselect) {
            for (IZSpinnerItem item : mItems) {
                if (item != null && item.isSelected()) {
                    setSelectedItem(item);
                    break;
                }
            }
        }
    }

    public IZSpinnerItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Shows the item's display string; null clears the field. No listener is told.
     */
    public void setSelectedItem(IZSpinnerItem selectedItem) {
        this.selectedItem = selectedItem;
        setText(selectedItem != null ? selectedItem.getDisplayString() : null);
        if (recyclerViewAdapter != null)
            recyclerViewAdapter.setSelectedItem(selectedItem);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Title of the chooser; without one the label of the field is used.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * More than one column shows the items as a grid of icons.
     */
    public void setGridColumn(int gridColumn) {
        this.gridColumn = gridColumn;
        viewHolderClass = gridColumn > 1 ? ZSpinnerGridViewHolder.class : ZSpinnerViewHolder.class;
        childLayoutId = gridColumn > 1 ? R.layout.zspinner_default_grid_item_layout : R.layout.zspinner_default_vertical_item_layout;
    }

    /**
     * RecyclerView.VERTICAL or HORIZONTAL, for the list chooser.
     */
    public void setItemsOrientation(int itemsOrientation) {
        this.itemsOrientation = itemsOrientation;
    }

    /**
     * Without the drop-down the field shows no arrow and a tap opens nothing.
     */
    public void showDropDown(boolean isShowDropDown) {
        this.isShowDropDown = isShowDropDown;
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1],
                isShowDropDown ? ContextCompat.getDrawable(getContext(), R.drawable.ic_zspinner_drop_down) : null,
                getCompoundDrawables()[3]);
    }
}
