/*
 * Decides whether two items belong together; grouping and section headers follow its answer.
 */
package com.alvovo.widget.recyclerview;

public abstract class RecyclerViewItemGrouper
{
    public abstract boolean isSameGroup(IRecyclerItem first, IRecyclerItem second);
}
