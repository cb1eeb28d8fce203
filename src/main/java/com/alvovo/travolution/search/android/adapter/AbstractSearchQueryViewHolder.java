/*
 * Base RecyclerView holder that gives subclasses two protected slots, the search query a row shows
 * and its activity; neither is set here.
 */
package com.alvovo.travolution.search.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.search.modal.ISearchQuery;

public class AbstractSearchQueryViewHolder extends RecyclerView.ViewHolder {

    protected ISearchQuery m_searchQuery;
    protected BaseActivity m_activity;
    public AbstractSearchQueryViewHolder(View itemView) {
        super(itemView);
    }

}
