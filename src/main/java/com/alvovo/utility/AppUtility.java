package com.alvovo.utility;

import com.alvovo.mercury.R;

/**
 * White-label settings of this build. Each comes from a resource, and a system property of the same
 * name overrides it (as Travolution does for base_domain_name), so one build can run as each
 * client.
 */
public class AppUtility {

    private static String getSetting(String name, String resourceValue) {
        return System.getProperty(name, resourceValue);
    }

    /**
     * The WNS client: its own dashboard (NewDashBoardActivity) and login through MainActivity.
     */
    public static boolean isWNS() {
        return Boolean.parseBoolean(getSetting("isWNS", String.valueOf(ResourceUtility.getBool(R.bool.isWNS))));
    }

    /**
     * The Sumeru client: refundable fares of group "0" hide their fare type.
     */
    public static boolean isSumeru() {
        return Boolean.parseBoolean(getSetting("isSumeru", String.valueOf(ResourceUtility.getBool(R.bool.isSumeru))));
    }

    /**
     * The offers page, or "" (never null) when the build has none; Offers is then hidden.
     */
    public static String getOfferLink() {
        return StringUtility.trimAndNullIsEmpty(getSetting("offerLink", ResourceUtility.getString(R.string.offerLink)));
    }
}
