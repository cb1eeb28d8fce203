/*
 * Shows hotel search results in a RecyclerView on top of BaseSearchResultAdapter, which supplies
 * activity, itemSelectedListener and the searchOptions list used here. Results arrive as generic
 * AbstractSearchOption values. setSearchResults replaces them, and sort reorders them in place
 * with CompareHotelOptions. Each bind passes only HotelSearchOption entries to
 * HotelOptionViewHolder.
 */
package com.alvovo.travolution.hotel.android.adapter;

import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.BaseSearchResultActivity;
import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelOptionViewHolder;
import com.alvovo.travolution.hotel.models.comparator.CompareHotelOptions;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;

import java.util.Collections;
import java.util.List;

public class HotelSearchResultAdapter extends BaseSearchResultAdapter<HotelOptionViewHolder> {

  /**
   * Sort-type codes for sort, which hands them unchanged to CompareHotelOptions.
   */
  public static final int SORT_FACTOR_NAME = 2;
  public static final int SORT_FACTOR_RATING = 1;

  public HotelSearchResultAdapter(BaseActivity activity, OnItemSelectedListener itemSelectedListener) {
    // The activity must really be a BaseSearchResultActivity, otherwise the cast throws
    // ClassCastException at construction.
    super((BaseSearchResultActivity) activity, itemSelectedListener);
  }

  @Override
  public HotelOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new HotelOptionViewHolder(activity, activity.getLayoutInflater().inflate(R.layout.layout_hotel_option2, parent, false), itemSelectedListener);
  }

  @Override
  public void onBindViewHolder(HotelOptionViewHolder holder, int position) {
    // A position past the list end or an entry of another subtype skips binding. The recycled
    // holder then keeps whatever it showed before.
    if (holder != null && !CollectionUtility.isCollectionNullOrEmpty(searchOptions) && searchOptions.size() > position && searchOptions.get(position) instanceof HotelSearchOption) {
      holder.bindView((HotelSearchOption) searchOptions.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return searchOptions.size();
  }

  public void setSearchResults(List<AbstractSearchOption> searchResultsList) {
    searchOptions.clear();
    if (!CollectionUtility.isCollectionNullOrEmpty(searchResultsList)) {
      searchOptions.addAll(searchResultsList);
    }
    notifyDataSetChanged();
  }

  /**
   * Sorts the shared list in place. Collections.sort is stable, so entries the comparator rates
   * equal keep their current order.
   */
  public void sort(int SORT_TY, boolean defaultIsAscending) {
    Collections.sort(searchOptions, new CompareHotelOptions(SORT_TY, defaultIsAscending));
    notifyDataSetChanged();
  }
}
