/*
 * Holds a list of cart items as a group: the no-argument constructor pairs it with an
 * OtherItemGrouper, Jackson fills the items from the "Items" key, and post-processing does
 * nothing.
 */
package com.alvovo.travolution.hotel.models.item.group;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.hotel.models.group.grouper.OtherItemGrouper;

import java.util.List;

public class OtherItemGroup extends AbstractItemGroup {

    public OtherItemGroup() {
        super(new OtherItemGrouper());
    }

    public OtherItemGroup(AbstractItemGrouper itemGrouper){
        super(itemGrouper);
    }

    @JsonSetter("Items")
    public void setItems(List<AbstractItem> mItems) {
        this.m_items = mItems;
    }

    @Override
    public void postProcessItemGroup() {

    }

    @Override
    public int compareTo(AbstractItemGroup other) {
        // Every pair compares as equal, so a stable sort such as Collections.sort leaves these
        // groups in their existing order.
        return 0;
    }
}
