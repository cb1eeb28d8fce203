package com.alvovo.widget.recyclerview;

/**
 * Groups sectioned items by header id. Items that are not sectioned never share a group.
 */
public class DefaultRecyclerItemGrouper extends RecyclerViewItemGrouper
{
    @Override
    public boolean isSameGroup(IRecyclerItem first, IRecyclerItem second)
    {
        if (first instanceof ISectionedRecyclerItem && second instanceof ISectionedRecyclerItem)
        {
            return ((ISectionedRecyclerItem) first).getHeaderId() == ((ISectionedRecyclerItem) second).getHeaderId();
        }
        return false;
    }
}
