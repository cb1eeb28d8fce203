/*
 * Groups air search options whose result types are equal, ignoring case. Multi-city options must
 * also have representative items from the same search segment. A null or non-air option on either
 * side, or a missing result type, gives false.
 */
package com.alvovo.travolution.air.models.group.grouper;

import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;

public class AirResultTypeGrouper extends AbstractSearchOptionGrouper{

    @Override
    public boolean isSameGroup(AbstractSearchOption option, AbstractSearchOption otherOption) {

        if (option == null || otherOption == null || !(option instanceof AirOption) || !(otherOption instanceof AirOption)) {
            return false;
        }

        final AirOption airOption = (AirOption) option;
        final AirOption otherAirOption = (AirOption) otherOption;

        // Both result types must be present; a null on either side falls through to false rather
        // than counting as equal.
        if (airOption.getResultType() != null && otherAirOption.getResultType() != null) {
            if (airOption.getResultType().equalsIgnoreCase(otherAirOption.getResultType())) {

                // Only the first option's multi-city flag decides whether the segment check runs,
                // so a non-multi-city first option matches on result type alone.
                if (!airOption.isMultiCityOption()) {
                    return true;
                }

                final AirItem representativeItem = (AirItem) airOption.getRepresentativeItem();
                final AirItem otherRepresentativeItem = (AirItem) otherAirOption.getRepresentativeItem();
                // Options with the same result type but from different segments of one multi-city
                // search, for example segment 1 and segment 2, end up in separate groups.
                if(representativeItem.getSearchSegmentId() == otherRepresentativeItem.getSearchSegmentId()){

                    return true;
                }
            }
        }

        return false;
    }
}
