/*
 * Treats two cart air items as one group when their search segment ids are equal, so items from
 * the same leg of a search are collected together. A null or non-air item never matches.
 */
package com.alvovo.travolution.air.models.group.grouper;

import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;

public class AirSearchSegmentIdGrouper extends AbstractItemGrouper {

    @Override
    public boolean isSameGroup(AbstractItem option, AbstractItem otherOption) {

        boolean isSame = false;

        if (option == null || otherOption == null || !(option instanceof AirItem) || !(otherOption instanceof AirItem)) {
            return false;
        }

        final AirItem airItem = (AirItem) option;
        final AirItem otherAirItem = (AirItem) otherOption;

        // For example, ids 0 and 0 match, while 0 and 1 put the items in different groups.
        if (airItem.getSearchSegmentId() == otherAirItem.getSearchSegmentId()) {
            isSame = true;
        }
        return isSame;
    }
}
