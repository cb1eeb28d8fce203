/*
 * A row holder whose tap reports the item most recently passed to setItem. BaseRecyclerAdapter
 * calls bindView and then setItem on each bind.
 */
package com.alvovo.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row. A tap on the row reports the row view and its bound item to the listener.
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Read when the row is tapped, not when the listener is attached, so a recycled holder reports
     * its current item; it is null before the first bind.
     */
    protected IRecyclerItem item;
    protected BaseRecyclerAdapter.OnItemSelectedListener m_onClickListener;

    /**
     * BaseRecyclerAdapter builds holders by reflection through the public (View,
     * OnItemSelectedListener) constructor, so subclasses it creates must declare that one.
     */
    public BaseRecyclerViewHolder(View itemView)
    {
        this(itemView, null);
    }

    public BaseRecyclerViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener)
    {
        super(itemView);
        m_onClickListener = onItemSelectedListener;

        // With a null listener no click listener is set on the row.
        if (m_onClickListener != null)
        {
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_onClickListener.onItemSelected(v, item);
                }
            });
        }
    }

    public abstract void bindView(IRecyclerItem item);

    public void setItem(IRecyclerItem item)
    {
        this.item = item;
    }
}
