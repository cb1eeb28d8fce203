/*
 * Decides whether two cart items belong together by comparing their carrier codes. A null or
 * non-air item on either side never matches. Codes match ignoring case, and two items that both
 * lack a carrier code also count as the same carrier.
 */
package com.alvovo.travolution.air.models.group.grouper;

import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;

public class AirItemCarrierGrouper extends AbstractItemGrouper{

    @Override
    public boolean isSameGroup(AbstractItem option, AbstractItem otherOption) {

        boolean isSame = false;

        if (option == null || otherOption == null || !(option instanceof AirItem) || !(otherOption instanceof AirItem)) {
            return false;
        }

        final AirItem airItem = (AirItem) option;
        final AirItem otherAirItem = (AirItem) otherOption;

        // For example, "ai" and "AI" match, and null with null matches, but null with "AI" does
        // not.
        if ((airItem.getCarrierCode() == null && otherAirItem.getCarrierCode() == null) || (airItem.getCarrierCode() != null && otherAirItem.getCarrierCode() != null && airItem
                .getCarrierCode().equalsIgnoreCase(otherAirItem.getCarrierCode()))) {
            isSame = true;
        }
        return isSame;
    }
}
