package com.alvovo.widget.recyclerview;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of items, one row each. By default a row is inflated from the layout id and bound
 * by a holder of the given class, made through its (View, OnItemSelectedListener) constructor.
 */
public class BaseRecyclerAdapter<T extends IRecyclerItem> extends RecyclerView.Adapter<BaseRecyclerViewHolder>
{
    public interface OnItemSelectedListener
    {
        void onItemSelected(View view, IRecyclerItem item);
    }

    protected BaseActivity m_activity;
    protected List<T> m_itemList;
    protected OnItemSelectedListener m_itemClickListener;
    private Class m_viewHolderClass;
    private int m_layoutId;

    public BaseRecyclerAdapter(BaseActivity activity, Class viewHolderClass, @LayoutRes int layoutId, OnItemSelectedListener itemClickListener)
    {
        this(activity, viewHolderClass, null, layoutId, itemClickListener);
    }

    /**
     * The given list is kept, not copied, so the caller's later changes show after a notify. A
     * null list starts empty.
     */
    public BaseRecyclerAdapter(BaseActivity activity, Class viewHolderClass, List<? extends IRecyclerItem> itemList, @LayoutRes int layoutId, OnItemSelectedListener itemClickListener)
    {
        m_activity = activity;
        m_viewHolderClass = viewHolderClass;
        m_itemList = itemList != null ? (List<T>) itemList : new ArrayList<T>();
        m_layoutId = layoutId;
        m_itemClickListener = itemClickListener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = m_activity.getLayoutInflater().inflate(m_layoutId, parent, false);
        try
        {
            return (BaseRecyclerViewHolder) m_viewHolderClass.getConstructor(View.class, OnItemSelectedListener.class)
                    .newInstance(view, m_itemClickListener);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot create view holder " + m_viewHolderClass, e);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position)
    {
        T item = m_itemList.get(position);
        holder.bindView(item);
        holder.setItem(item);
    }

    @Override
    public int getItemCount()
    {
        return m_itemList.size();
    }
}
