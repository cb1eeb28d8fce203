/*
 * Puts two air search options in one group only when both have the multi-city result type and
 * their representative items come from the same search segment. Every other pair returns false,
 * including null or non-air options. Single-trip results are therefore never grouped by this
 * class.
 */
package com.alvovo.travolution.air.models.group.grouper;

import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;

public class AirSearchDomMulticityGrouper extends AbstractSearchOptionGrouper {

    @Override
    public boolean isSameGroup(AbstractSearchOption option, AbstractSearchOption otherOption) {

        if (option != null && otherOption != null && option instanceof AirOption && otherOption instanceof AirOption) {

            final AirOption airOption = (AirOption) option;
            final AirOption otherAirOption = (AirOption) otherOption;

            // "M" marks a multi-city result
            if ("M".equalsIgnoreCase(airOption.getResultType().trim())
                    && "M".equalsIgnoreCase(otherAirOption.getResultType().trim())) {

                final AirItem representativeItem = (AirItem) airOption.getRepresentativeItem();
                final AirItem otherRepresentativeItem = (AirItem) otherAirOption.getRepresentativeItem();

                // Splits one multi-city search into per-segment groups: options from segment 1
                // never join options from segment 2, even though they share a result type.
                if (representativeItem.getSearchSegmentId() == otherRepresentativeItem.getSearchSegmentId()) {

                    return true;
                }
            }
        }

        return false;
    }
}
