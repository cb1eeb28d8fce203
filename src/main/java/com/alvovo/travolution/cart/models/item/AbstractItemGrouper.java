/*
 * Decides whether two cart items share a group; AbstractItemGroup passes a candidate item and a
 * representative.
 */
package com.alvovo.travolution.cart.models.item;

import java.io.Serializable;

public abstract class AbstractItemGrouper implements Serializable
{
	private static final long serialVersionUID = -4000026962071645397L;
	
	public abstract boolean isSameGroup(AbstractItem item, AbstractItem item2);
}
