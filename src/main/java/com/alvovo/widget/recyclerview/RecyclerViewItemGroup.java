/*
 * Holds items that a RecyclerViewItemGrouper judges alike, and splits a flat list into such
 * groups. A group's first item is its representative, and every membership test compares a
 * candidate with that item only. group() makes one pass over the input. It puts each item in the
 * first existing group whose representative matches, or else starts a new group at the end. Groups
 * therefore appear in the order their first members appear in the list.
 */
package com.alvovo.widget.recyclerview;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewItemGroup
{
    /**
     * Decides membership for addItem and for both comparisons with another group.
     */
    protected RecyclerViewItemGrouper m_grouper;
    protected List<IRecyclerItem> m_items = new ArrayList<>();

    public RecyclerViewItemGroup(RecyclerViewItemGrouper grouper)
    {
        this.m_grouper = grouper;
    }

    public RecyclerViewItemGrouper getItemGrouper()
    {
        return m_grouper;
    }

    public IRecyclerItem getRepresentativeItem()
    {
        if (m_items == null) return null;
        return m_items.get(0);
    }

    public boolean isSameGroup(IRecyclerItem item)
    {
        boolean isSameGroup = false;
        if (m_items == null || item == null)
        {
            return false;
        }
        else
        {
            // An empty group accepts any non-null item, which lets group() seed a new group with
            // its first item.
            if (getNumberOfItems() == 0)
            {
                isSameGroup = true;
            }
            else
            {
                isSameGroup = m_grouper.isSameGroup(item, getRepresentativeItem());
            }
        }
        return isSameGroup;
    }

    public boolean isSameGroup(RecyclerViewItemGroup group)
    {
        boolean isSameGroup = false;
        // Two groups whose lists are both null count as alike; if only one list is null they
        // differ.
        if (m_items == null && group.getItems() == null)
        {
            return true;
        }
        else if (m_items == null || group.getItems() == null)
        {
            return false;
        }
        else
        {
            // Two empty groups match, but an empty group and a non-empty group never do, because
            // there is no representative to compare.
            if (getNumberOfItems() == 0 && group.getNumberOfItems() == 0)
            {
                isSameGroup = true;
            }
            else if (getNumberOfItems() == 0 || group.getNumberOfItems() == 0)
            {
                return false;
            }
            else
            {
                isSameGroup = m_grouper.isSameGroup(getRepresentativeItem(), group.getRepresentativeItem());
            }
        }
        return isSameGroup;
    }

    public boolean isSameGroupAndSize(RecyclerViewItemGroup group)
    {
        boolean isSameGroupAndSize = false;
        if (m_items == null && group.getItems() == null)
        {
            return true;
        }
        else if (m_items == null || group.getItems() == null)
        {
            return false;
        }
        else
        {
            if (getNumberOfItems() == 0 && group.getNumberOfItems() == 0)
            {
                isSameGroupAndSize = true;
            }
            else if (getNumberOfItems() == 0 || group.getNumberOfItems() == 0)
            {
                return false;
            }
            else if (getNumberOfItems() != group.getNumberOfItems())
            {
                return false;
            }
            else
            {
                isSameGroupAndSize = m_grouper.isSameGroup(getRepresentativeItem(), group.getRepresentativeItem());
            }
        }
        return isSameGroupAndSize;
    }

    public List<IRecyclerItem> getItems()
    {
        return m_items;
    }

    public int getNumberOfItems()
    {
        return m_items != null ? m_items.size() : 0;
    }

    public IRecyclerItem getItem(int index)
    {
        return m_items != null ? m_items.get(index) : null;
    }

    /**
     * Items are added one at a time. If one is rejected, the items before it stay in this group
     * and the exception propagates.
     */
    public void addGroupItems(RecyclerViewItemGroup group) throws Exception
    {
        if (group == null) return;

        for (IRecyclerItem item : group.getItems())
        {
            addItem(item);
        }
    }

    public void addItem(IRecyclerItem item) throws Exception
    {
        // Rejecting items keeps the rule that every member matches the representative.
        if (!isSameGroup(item)) throw new Exception("Incompatible Item for the Group");
        m_items.add(item);
    }

    public static List<RecyclerViewItemGroup> group(List<? extends IRecyclerItem> listItems) throws Exception
    {
        return group(listItems, new DefaultRecyclerItemGrouper());
    }

    /**
     * Example with a grouper that compares first letters: A1, B1, A2 yields [A1, A2] and then
     * [B1]. The work grows with the number of items times the number of groups.
     */
    public static List<RecyclerViewItemGroup> group(List<? extends IRecyclerItem> listItems, RecyclerViewItemGrouper grouper) throws Exception
    {
        List<RecyclerViewItemGroup> listResult = new ArrayList<RecyclerViewItemGroup>();
        for (IRecyclerItem item : listItems)
        {
            boolean hasAdded = false;
            for (RecyclerViewItemGroup group : listResult)
            {
                if (grouper.isSameGroup(item, group.getRepresentativeItem()))
                {
                    // This call cannot throw, because addItem checks the same representative with
                    // the same grouper that just matched.
                    group.addItem(item);
                    hasAdded = true;
                    break;
                }
            }
            if (!hasAdded)
            {
                RecyclerViewItemGroup group = new RecyclerViewItemGroup(grouper);
                group.addItem(item);
                listResult.add(group);
            }
        }
        return listResult;
    }
}
