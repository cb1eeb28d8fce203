/*
 * ViewHolder base that keeps the FeedbackInfo passed to bindView in a protected field for
 * subclasses. It also declares a protected item-selected listener field for them.
 */
package com.alvovo.travolution.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class FeedbackItemViewHolder extends RecyclerView.ViewHolder {

    protected FeedbackInfo feedbackInfo;
    protected BaseRecyclerAdapter.OnItemSelectedListener m_onItemSelectedListener;

    public FeedbackItemViewHolder(final View itemView) {
        super(itemView);
    }

    public void bindView(FeedbackInfo item) {
        this.feedbackInfo = item;
    }
}
