/*
 * Adapter that lists trips awaiting feedback and reports a tapped trip to a callback.
 * onCreateViewHolder inflates the feedback trip row. Each onBindViewHolder call fills the title,
 * booking id and date views and installs a fresh click listener for that position.
 * setFeedbackCallback must be called before any row is tapped, because the click handler calls the
 * callback without a null check.
 */
package com.alvovo.travolution.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.utility.StringUtility;

import java.util.List;

public class FeedbackRVAdapter extends RecyclerView.Adapter<FeedbackRVAdapter.FeedbackItemViewHolder> {

    private List<FeedbackInfo> mFeedbackInfoList;
    private FeedbackSelectionCallback mFeedbackSelectionCallback;

    public class FeedbackItemViewHolder extends RecyclerView.ViewHolder {

        private View feedbackItemView;
        private TextView tvTripTitle;
        private TextView tvTripId;
        private TextView tvTripDate;

        public FeedbackItemViewHolder(View itemView) {

            super(itemView);
            this.tvTripTitle = (TextView) itemView.findViewById(R.id.tv_feedback_trip_title);
            this.tvTripId = (TextView) itemView.findViewById(R.id.tv_feedback_trip_id);
            this.tvTripDate = (TextView) itemView.findViewById(R.id.tv_feedback_trip_date);
            this.feedbackItemView = itemView;
        }
    }

    /**
     * The list may be null; getItemCount then returns 0 and bindData does no work.
     */
    public FeedbackRVAdapter(List<FeedbackInfo> mFeedbackInfoList) {
        this.mFeedbackInfoList = mFeedbackInfoList;
    }

    @Override
    public FeedbackItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.feedback_trip_item, parent, false);
        return new FeedbackItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackItemViewHolder holder, int position) {
        bindData(holder, position);
        setClickListener(holder, position);
    }

    @Override
    public int getItemCount() {
        return mFeedbackInfoList == null ? 0: mFeedbackInfoList.size();
    }

    private void bindData(FeedbackItemViewHolder holder, int position) {
        // The size check guards against a position past the end of the list; a null entry is
        // skipped without touching the views.
        if(mFeedbackInfoList != null && mFeedbackInfoList.size() > position) {

            FeedbackInfo feedbackInfo = mFeedbackInfoList.get(position);

            if(feedbackInfo == null) return;

            // A null or empty field clears that view's text.
            if (StringUtility.isNonEmpty(feedbackInfo.getName())) {
                holder.tvTripTitle.setText(feedbackInfo.getName());
            } else {
                holder.tvTripTitle.setText("");
            }
            if (StringUtility.isNonEmpty(feedbackInfo.getBookingId())) {
                holder.tvTripId.setText(feedbackInfo.getBookingId());
            } else {
                holder.tvTripId.setText("");
            }
            if (StringUtility.isNonEmpty(feedbackInfo.getDuration())) {
                String duration = formatDuration(feedbackInfo.getDuration());
                holder.tvTripDate.setText(duration);
            } else {
                holder.tvTripDate.setText("");
            }
        }
    }


    private void setClickListener(FeedbackItemViewHolder holder, final int position) {
        // The position is captured at bind time, so a tap reports the entry that was at that index
        // when the row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFeedbackInfoList != null && mFeedbackInfoList.size() > position)
                    mFeedbackSelectionCallback.FeedbackCallback(mFeedbackInfoList.get(position));
            }
        });
    }

    // Turns "date - time - date - time" into "date time to date time"
    private String formatDuration(String duration) {
        // Splits on every hyphen. Parts 0 and 1 give the onward date and time, and parts 2 and 3
        // give the return ones; each part is trimmed and each pair is joined by a space. For "D1 -
        // T1 - D2 - T2" the result is "D1 T1 to D2 T2". For "D1 - T1", or when both halves are
        // equal, it is just "D1 T1". With fewer than two parts the result is "". A date containing
        // its own hyphens shifts the parts.
        String[] durationList = duration.split("-");
        String onwardDate = "", returnDate = "", formattedDuration = "";
        try {
            if (durationList.length >= 2) {
                String startDate = durationList[0].trim();
                String startTime = durationList[1].trim();
                onwardDate = startDate + " " + startTime;
            }
            if (durationList.length >= 4) {
                String endDate = durationList[2].trim();
                String endTime = durationList[3].trim();
                returnDate = endDate + " " + endTime;
            }

            // A missing return half, or one equal to the onward half ignoring case, collapses to
            // the onward text alone.
            if (returnDate.isEmpty() || onwardDate.equalsIgnoreCase(returnDate)) {
                formattedDuration = onwardDate;
            } else if (!onwardDate.isEmpty() && !returnDate.isEmpty())
                formattedDuration = onwardDate + " " + "to" + " " + returnDate;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDuration;
    }

    /**
     * Receives the FeedbackInfo of the tapped row.
     */
    public interface FeedbackSelectionCallback {
        void FeedbackCallback(FeedbackInfo feedbackInfo);
    }

    public void setFeedbackCallback(FeedbackSelectionCallback mFeedbackSelectionCallback) {
        this.mFeedbackSelectionCallback = mFeedbackSelectionCallback;
    }
}
