/*
 * Decides whether two air search options that describe the same flight collapse into one group.
 * The decision depends on two resource flags read once at construction. As a side effect, each
 * same-flight pair is linked in both directions, even when grouping is then refused.
 */
package com.alvovo.travolution.air.models.group.grouper;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirDisplayGroup;
import com.alvovo.travolution.search.group.grouper.AbstractSearchOptionGrouper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.ResourceUtility;

public class AirSpecialReturnOptionGrouper extends AbstractSearchOptionGrouper {

    /**
     * These defaults are overwritten by the constructor, so the resource values are what take
     * effect.
     */
    boolean isMergeAirSearchResultOverGroups = false;
    boolean isMergeSameGroupOption = true;

    public AirSpecialReturnOptionGrouper() {
        isMergeAirSearchResultOverGroups = ResourceUtility.getBool(R.bool.isMergeAirSearchResultOverGroups);
        isMergeSameGroupOption = ResourceUtility.getBool(R.bool.isMergeSameGroupOption);
    }

    @Override
    public boolean isSameGroup(AbstractSearchOption option, AbstractSearchOption otherOption) {
        if (option != null && otherOption != null && option instanceof AirOption && otherOption instanceof AirOption) {

            final AirOption airOption = (AirOption) option;
            final AirOption otherAirOption = (AirOption) otherOption;

            if (airOption.isSameFlightOption(otherAirOption)) {

                // Linking happens before any flag is checked, so each option records the other
                // even when this method returns false.
                airOption.linkSameOption(otherAirOption);
                otherAirOption.linkSameOption(airOption);

                // When merging across groups is on, any same-flight pair groups. When it is off,
                // same-group merging must be allowed and the display groups must be equal or
                // related according to AirDisplayGroup.isBelongsSameGroup.
                if (!isMergeAirSearchResultOverGroups) {

                    if (!isMergeSameGroupOption) {
                        return false;
                    }

                    if (airOption.getDisplayGroup().equals(otherAirOption.getDisplayGroup())
                            || AirDisplayGroup.isBelongsSameGroup(airOption.getDisplayGroup(), otherAirOption.getDisplayGroup())) {
                        return true;
                    } else {

                        return false;
                    }
                } else {

                    return true;
                }
            }
        }
        return false;
    }
}
