package com.alvovo.travolution;

import com.alvovo.utility.ResourceUtility;

/**
 * Client (white-label) settings of this build, read from its resources.
 */
public class ClientUtility {

    /**
     * Label shown on a private (corporate) fare.
     */
    public static String getPrivateFareDisplayString() {
        return ResourceUtility.getString(R.string.privateFareDisplayString);
    }

    public static boolean isShowCorporatePrivateFareIcon() {
        return ResourceUtility.getBool(R.bool.isShowCorporatePrivateFareIcon);
    }
}
