/*
 * Lists bookable hotel search options in a RecyclerView, one inflated view_hotel_bookable_option
 * row each, and passes row actions to the listener given at construction. setBookableOptions
 * replaces the whole list and redraws. HotelBookableOptionViewHolder fills each row and calls the
 * listener's book and checkCancellationPolicies methods.
 */
package com.alvovo.travolution.hotel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelBookableOptionViewHolder;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.utility.CollectionUtility;

import java.util.ArrayList;
import java.util.List;

public class HotelBookableOptionsAdapter extends RecyclerView.Adapter<HotelBookableOptionViewHolder> {

  private BaseActivity m_baseActivity;
  private List<HotelSearchOption> bookableOptions;
  private OnOptionActionRequestListener actionListener;

  public HotelBookableOptionsAdapter(BaseActivity baseActivity, OnOptionActionRequestListener actionListener) {
    this.m_baseActivity = baseActivity;
    this.actionListener = actionListener;

    // Starts empty, so getItemCount is 0 until setBookableOptions is called.
    this.bookableOptions = new ArrayList<>();
  }

  @Override
  public HotelBookableOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against parent for layout params but not attached, because RecyclerView attaches
    // item views itself.
    return new HotelBookableOptionViewHolder(LayoutInflater.from(m_baseActivity).inflate(R.layout.view_hotel_bookable_option,parent,false), actionListener);
  }

  @Override
  public void onBindViewHolder(HotelBookableOptionViewHolder holder, int position) {
    if(holder != null) {
      // The activity is passed as the context the holder uses to inflate one sub-view per room.
      holder.bindData(m_baseActivity, bookableOptions.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return bookableOptions.size();
  }

  public void setBookableOptions(List<HotelSearchOption> searchOptions) {
    bookableOptions.clear();
    // Null or empty input leaves the list empty rather than keeping the old options.
    if(!CollectionUtility.isCollectionNullOrEmpty(searchOptions)) {
      bookableOptions.addAll(searchOptions);
    }
    notifyDataSetChanged();
  }

  /**
   * Callbacks raised from a bookable-option row: the book button, and a room's cancellation-policy
   * link with that room's item.
   */
  public interface OnOptionActionRequestListener {
    public void checkCancellationPolicies(HotelSearchOption hotelSearchOption, HotelItem selectedRoomItem);
    public void book(HotelSearchOption hotelSearchOption);
  }
}
