/*
 * Shows a list of area names as checkable rows in a RecyclerView and tracks which names are
 * checked in a set keyed by the name string. The adapter owns both the name list and the selection
 * set. Binding reads the set to check each row, and each row's checked-change callback first tells
 * the listener and then adds or removes its area in that same set. The bulk methods replace or
 * clear the set and then redraw every row with notifyDataSetChanged.
 */
package com.alvovo.travolution.hotel.android.adapter;

import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.android.activity.HotelSearchResultActivity;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.input.ZCheckedTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <h1>Class to help bind area/ location list data into recycler view.</h1>
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {

  HotelSearchResultActivity activity;
  /**
   * Checked area names. Because this is a set, duplicate names in areaList share one checked
   * state.
   */
  Set<String> selectedAreaSet;
  List<String> areaList;
  private OnSelectionChangeListener onAreaSelectionListener;

  public AreaAdapter(HotelSearchResultActivity context, OnSelectionChangeListener selectionListener) {
    this.activity = context;
    this.selectedAreaSet = new HashSet<>();
    this.areaList = new ArrayList<>();

    onAreaSelectionListener = selectionListener;
  }

  @Override
  public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Each row is a ZCheckedTextView built in code under a theme wrapper rather than inflated from
    // a layout file.
    ZCheckedTextView view = new ZCheckedTextView(new ContextThemeWrapper(activity, R.style.InverseCustomCheckedTextView));
    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
    view.setGravity(Gravity.CENTER_VERTICAL);

    return new AreaViewHolder(view, onAreaSelectionListener);
  }

  @Override
  public void onBindViewHolder(AreaViewHolder holder, int position) {
    // The checked state comes from set membership, not from anything stored per position, so it
    // survives recycling.
    holder.bindData(areaList.get(position), selectedAreaSet.contains(areaList.get(position)));
  }

  @Override
  public int getItemCount() {
    return areaList.size();
  }

  public class AreaViewHolder extends RecyclerView.ViewHolder {

    private OnSelectionChangeListener selectionListener;
    private String area;

    public AreaViewHolder(View itemView, OnSelectionChangeListener selectionListener) {
      super(itemView);
      this.selectionListener = selectionListener;

      ((ZCheckedTextView) itemView).setOnCheckedChangeListener(new ZCheckedTextView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(View widget, boolean isChecked) {

          // area stays null until the first bindData, so a callback before binding changes
          // nothing. bindData assigns area before setChecked, so a callback raised there names the
          // row's new area.
          if (area != null && selectedAreaSet != null) {
            if (AreaViewHolder.this.selectionListener != null) {
              // The listener is told before the set changes, so getSelectedAreasList called inside
              // it still returns the old selection.
              AreaViewHolder.this.selectionListener.notifySelectionChanged(widget, isChecked, area);
            }

            if (isChecked) {
              selectedAreaSet.add(area);
            } else {
              selectedAreaSet.remove(area);
            }
          }
        }
      });
    }

    public void bindData(String rawData, boolean defaultSelection) {
      this.area = rawData;

      ((ZCheckedTextView) itemView).setText(rawData);
      ((ZCheckedTextView) itemView).setChecked(defaultSelection);
    }
  }

  public List<String> getSelectedAreasList() {
    // Returns a new list each time, ordered by HashSet iteration rather than by areaList.
    return selectedAreaSet.size() > 0 ? new ArrayList<String>(selectedAreaSet) : new ArrayList<String>();
  }

  /**
   * used to select all locations at once
   */
  public void selectAllAreas(boolean isSelectAll) {
    if (isSelectAll) {
      selectedAreaSet.addAll(areaList);
    } else {
      // Deselecting swaps in a new set instead of clearing. Holders read the adapter's field at
      // callback time, so they update the new set.
      selectedAreaSet = new HashSet<>();
    }
    notifyDataSetChanged();
  }

  public void updateAreaListValues(List<String> newAreaList) {
    // A null or empty list is ignored, so the previous areas stay on screen.
    if (!CollectionUtility.isCollectionNullOrEmpty(newAreaList)) {
      areaList.clear();
      areaList.addAll(newAreaList);
      notifyDataSetChanged();
    }
  }

  public interface OnSelectionChangeListener {
    public void notifySelectionChanged(View view, boolean isSelected, String callerArea);
  }

  /**
   * Replaces the selection. Null or empty input leaves nothing checked. Names not in areaList
   * still count as selected and are returned by getSelectedAreasList.
   */
  public void setSelectedItems(List<String> selectedItems) {
    selectedAreaSet.clear();
    if (!CollectionUtility.isCollectionNullOrEmpty(selectedItems)) {
      selectedAreaSet.addAll(selectedItems);
    }
    notifyDataSetChanged();
  }

  /**
   * Checks every area, like selectAllAreas(true), but first drops any selected name that is not in
   * areaList.
   */
  public void resetSelections() {
    selectedAreaSet.clear();
    selectedAreaSet.addAll(areaList);
    notifyDataSetChanged();
  }

  public void clearSelections() {
    selectedAreaSet.clear();
    notifyDataSetChanged();
  }
}
