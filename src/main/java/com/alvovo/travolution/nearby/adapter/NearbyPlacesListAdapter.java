/*
 * Shows nearby place results in a RecyclerView. The constructor drops entries without a name or
 * vicinity, each row shows name, address and rating, and a tapped row is passed to the registered
 * SelectedPlaceCallbackListener. The adapter keeps the caller's list reference rather than a copy,
 * so the filtering also changes that list.
 */
package com.alvovo.travolution.nearby.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.nearby.models.Result;
import com.alvovo.utility.StringUtility;

import java.util.List;

public class NearbyPlacesListAdapter extends RecyclerView.Adapter<NearbyPlacesListAdapter.NearbyPlaceDetailViewHolder> {
    private List<Result> mDataList;
    private SelectedPlaceCallbackListener mSelectedPlaceCallbackListener;

    public NearbyPlacesListAdapter(List<Result> mDataList) {
        this.mDataList = mDataList;
        removeEmptyItems();
    }

    /**
     * Walks the list once and removes entries in place. For [A, blank, blank, B] it removes at
     * index 1, steps back, removes the next blank at index 1 again and ends with [A, B].
     */
    private void removeEmptyItems() {
        if(mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                Result result = mDataList.get(i);
                if(!StringUtility.isNonEmpty(result.getName())
                        || !StringUtility.isNonEmpty(result.getVicinity())){
                    mDataList.remove(i);
                    // the next item has shifted into index i
                    i--;
                }
            }
        }
    }

    @Override
    public NearbyPlaceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearby_place_detail_item, parent, false);
        return new NearbyPlaceDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NearbyPlaceDetailViewHolder holder, int position) {
        // Guards against a position past the end, in which case the row is left as it was.
        if(mDataList.size() > position) {
            bindData(holder, mDataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class NearbyPlaceDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPlaceName;
        private TextView tvPlaceRating;
        private AppCompatRatingBar rbPlaceRatingBar;
        private TextView tvAddress;
        private RelativeLayout rlPlaceContainer;

        public NearbyPlaceDetailViewHolder(View itemView) {
            super(itemView);
            rlPlaceContainer = (RelativeLayout)itemView.findViewById(R.id.rl_nearby_place_item);
            tvPlaceName = (TextView)itemView.findViewById(R.id.tv_nearby_place_name);
            tvPlaceRating = (TextView)itemView.findViewById(R.id.tv_nearby_place_rating);
            rbPlaceRatingBar = (AppCompatRatingBar)itemView.findViewById(R.id.rb_nearby_place_rating_bar);
            tvAddress = (TextView)itemView.findViewById(R.id.tv_nearby_place_address);
            // A listener must be set through setSelectedPlaceCallbackListener before any row is
            // tapped. The tapped item is looked up by its current adapter position, so it follows
            // any shift in the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPlaceCallbackListener.selectedPlaceCallback(mDataList.get(getAdapterPosition()));
                }
            });
        }
    }

    private void bindData(NearbyPlaceDetailViewHolder holder, Result data){
        if(data != null){
            String placeName = data.getName();
            Double rating = data.getRating();
            String address = data.getVicinity();
            // removeEmptyItems has already dropped entries whose name or vicinity failed
            // StringUtility.isNonEmpty, before any row is bound.
            holder.tvPlaceName.setText(placeName.trim());
            holder.tvAddress.setText(address.trim());
            // A rating of 4.2 shows as the text "4.2" and fills the bar to 4.2; without a rating
            // the text says so and the bar is set to 0.
            if(rating != null){
                holder.tvPlaceRating.setText(String.valueOf(rating).trim());
                holder.rbPlaceRatingBar.setRating(rating.floatValue());
            }
            else{
                holder.tvPlaceRating.setText("Rating not avialable");
                holder.rbPlaceRatingBar.setRating(0f);
            }
        }
    }

    /**
     * Callback through which the adapter reports the Result of a tapped row.
     */
    public interface SelectedPlaceCallbackListener{
        void selectedPlaceCallback(Result selectedPlace);
    }

    public void setSelectedPlaceCallbackListener (SelectedPlaceCallbackListener listener){
        this.mSelectedPlaceCallbackListener = listener;
    }
}
