/*
 * Adapter that shows FeedbackInfo entries in a RecyclerView using the trip list item layout. The
 * constructor fixes the backing list, onCreateViewHolder inflates a row whose holder looks up its
 * three text views once, and onBindViewHolder fills them from the entry at the given position. The
 * holder is an inner class, so it reads the adapter's list directly.
 */
package com.alvovo.travolution.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedbackItemAdapter extends RecyclerView.Adapter<FeedbackItemAdapter.ViewHolder> {

    private List<FeedbackInfo> feedbackInfos;
    private DashBoardActivity activity;

    @Override
    public FeedbackItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, since RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_list_item_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(FeedbackItemAdapter.ViewHolder holder, int position) {
        FeedbackInfo feedbackInfo = feedbackInfos.get(position);

        holder.tvTripName.setText(feedbackInfo.getName());
        holder.tvTripBookingId.setText(feedbackInfo.getBookingId());
        // The duration view is made visible only when a duration is present, and hidden
        // otherwise.
        if(feedbackInfo.getDuration() != null) {
            // Only null counts as absent: an empty string still makes the view visible, with blank
            // text.
            holder.tvTripTimeDuration.setVisibility(View.VISIBLE);
            holder.tvTripTimeDuration.setText(feedbackInfo.getDuration());
        } else {
            holder.tvTripTimeDuration.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // The list is never null thanks to the constructor, so this call cannot throw.
        return feedbackInfos.size();
    }

    /**
     * A null list is replaced by an empty one, so getItemCount returns 0 and later calls on the
     * list do not throw.
     */
    public FeedbackItemAdapter(DashBoardActivity dashBoardActivity, List<FeedbackInfo> info) {
        activity = dashBoardActivity;
        feedbackInfos = info;
        if(info == null)
            feedbackInfos = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTripName, tvTripBookingId, tvTripTimeDuration;

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackInfo item = feedbackInfos.get(getLayoutPosition());

                }
            });

            tvTripName = (TextView) itemView.findViewById(R.id.tvTripName);
            tvTripBookingId = (TextView) itemView.findViewById(R.id.tvTripBookingId);
            tvTripTimeDuration = (TextView) itemView.findViewById(R.id.tvTripTimeDuration);
        }
    }
}
