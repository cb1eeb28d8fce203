package com.alvovo.base.android.activity.results.adapter;

import android.support.v7.widget.RecyclerView;

import com.alvovo.base.android.activity.results.BaseSearchResultActivity;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the search result lists. Subclasses show either option groups or plain options and
 * report taps to the OnItemSelectedListener.
 */
public abstract class BaseSearchResultAdapter<VH extends BaseSearchOptionViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Receives a tapped option, or the group whose selected option changed.
     */
    public interface OnItemSelectedListener {
        void notifySelectedOption(AbstractSearchOption selectedOption);

        void notifySelectionGroup(AbstractSearchOptionGroup searchOptionGroup);
    }

    protected BaseSearchResultActivity activity;
    protected OnItemSelectedListener itemSelectedListener;
    protected List<AbstractSearchOptionGroup> searchOptionGroups = new ArrayList<>();
    protected List<AbstractSearchOption> searchOptions = new ArrayList<>();
    protected AbstractSearchOption selectedOption;
    protected boolean isShowCheckBox;
    protected boolean isShowCommission;

    public BaseSearchResultAdapter(BaseSearchResultActivity activity, OnItemSelectedListener itemSelectedListener) {
        this.activity = activity;
        this.itemSelectedListener = itemSelectedListener;
    }
}
