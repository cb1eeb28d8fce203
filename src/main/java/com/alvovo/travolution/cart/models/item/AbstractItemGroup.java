package com.alvovo.travolution.cart.models.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups cart items that the grouper considers equal to the group's first item, which acts as the
 * representative. The static group method places items in one pass, first fit: each item joins the
 * first existing group whose representative matches, or else creates a new group through
 * createNewItemGroup. When every item is placed, each group is post-processed. Because matching
 * only ever looks at first items, the result depends on the input order.
 */
public abstract class AbstractItemGroup implements Comparable<AbstractItemGroup>,  Serializable
{
	private static final long serialVersionUID = 8459938289115680355L;

	/**
	 * Decides membership. isSameGroup calls it whenever the group already holds items, so it must
	 * be non-null by then.
	 */
	protected AbstractItemGrouper m_grouper = null;
	protected List<AbstractItem> m_items = new ArrayList<AbstractItem>();
	
	public AbstractItemGroup(AbstractItemGrouper grouper)
	{
		m_grouper = grouper;
	}
	
	public AbstractItemGrouper getItemGrouper()
	{
		return m_grouper;
	}
	
	/**
	 * Only a null list gives null. An empty list makes get(0) throw, so callers need at least one
	 * item.
	 */
	public AbstractItem getRepresentativeItem()
	{
		return m_items == null ? null : m_items.get(0);
	}
	
	public boolean isSameGroup(AbstractItem item)
	{
		if (m_items == null || item == null)
			return false;

		// An empty group accepts any non-null item, and that first item becomes the
		// representative. Every later item is compared only against it.
		return getNumberOfItems() == 0 || m_grouper.isSameGroup(item, getRepresentativeItem());
	}
	
	/**
	 * Two null lists, or two empty lists, count as the same group, while a null or empty list on
	 * one side only does not. The argument itself must be non-null.
	 */
	public boolean isSameGroup(AbstractItemGroup group)
	{
		if (m_items == null && group.getItems() == null)
			return true;
		if (m_items == null || group.getItems() == null)
			return false;
		
		if (getNumberOfItems() == 0 && group.getNumberOfItems() == 0)
			return true;
		if (getNumberOfItems() == 0 || group.getNumberOfItems() == 0)
			return false;
		
		return m_grouper.isSameGroup(getRepresentativeItem(), group.getRepresentativeItem());
	}
	
	public boolean isSameGroupAndSize(AbstractItemGroup group)
	{
		if (m_items == null && group.getItems() == null)
			return true;
		if (m_items == null || group.getItems() == null)
			return false;
		
		if (getNumberOfItems() == 0 && group.getNumberOfItems() == 0)
			return true;
		if (getNumberOfItems() == 0 || group.getNumberOfItems() == 0)
			return false;
		
		// Groups of sizes 2 and 3 return false here even if their representatives match.
		if (getNumberOfItems() != group.getNumberOfItems())
			return false;
		else
			return m_grouper.isSameGroup(getRepresentativeItem(), group.getRepresentativeItem());
	}
	
	public List<AbstractItem> getItems()
	{
		return m_items;
	}
	
	public int getNumberOfItems()
	{
		return m_items == null ? 0 : m_items.size();
	}
	
	public AbstractItem getItem(int index)
	{
		return m_items == null ? null : m_items.get(index);
	}
	public void addGroupItems(AbstractItemGroup group) throws Exception
	{
		if(group==null)
			return;
		// Each item goes through addItem. The first incompatible item throws, and items added
		// before it stay in this group.
		for(AbstractItem item: group.getItems())
		{
			addItem(item);
		}
	}
	public void addItem(AbstractItem item) throws Exception
	{
		if (isSameGroup(item))
			m_items.add(item);
		else
			throw new Exception("Incompatible Item for the Group");
	}
	
	public static List<AbstractItemGroup> group(List<? extends AbstractItem> items, AbstractItemGrouper grouper) throws Exception
	{
		List<AbstractItemGroup> groups = new ArrayList<AbstractItemGroup>();
		// Example: with a grouper that matches a1 and a2, the input a1, b1, a2 gives G1 created
		// from a1, then G2 created from b1, then a2 added to G1. The result is [G1{a1, a2},
		// G2{b1}].
		for (AbstractItem item : items)
		{
			boolean added = false;
			for (AbstractItemGroup group : groups)
			{
				if (grouper.isSameGroup(item, group.getRepresentativeItem()))
				{
					group.addItem(item);
					added = true;
					break;
				}
			}
			
			if (!added)
			{
				// The new group is appended last, so it is checked after all earlier groups for
				// the items that follow.
				groups.add(item.createNewItemGroup(grouper));
			}
		}
		
		if (groups.size() > 0)
		{
			for (AbstractItemGroup group : groups)
			{
				// Runs only after every item has been placed, so each group sees its final
				// membership.
				group.postProcessItemGroup();
			}
		}

		return groups;
	}
	public abstract void postProcessItemGroup();
	
	/**
	 * Returns the last item
	 * @return null if items is null
	 */
	public AbstractItem getLastItem() {
		if(m_items==null)
			return null;
		// On an empty list the index is -1, so get throws.
		return m_items.get(getNumberOfItems()-1);
	}
}
