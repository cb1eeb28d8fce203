package com.alvovo.base.android.activity.results.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;

/**
 * Base of the rows of the search result lists: one option group, shown by its representative
 * option, with the other options of the group below it.
 */
public class BaseSearchOptionViewHolder extends RecyclerView.ViewHolder {

    protected BaseActivity activity;
    protected BaseSearchResultAdapter.OnItemSelectedListener onItemSelectedListener;
    protected ViewGroup optionContainer;
    protected ViewGroup otherOptionsContainer;
    protected AbstractSearchOptionGroup optGroup;
    protected AbstractSearchOption representativeOption;

    public BaseSearchOptionViewHolder(BaseActivity activity, View itemView, BaseSearchResultAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(itemView);
        this.activity = activity;
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
