/*
 * Defines only string constants, grouped into nested static classes by feature, so that code which
 * writes and reads the same preference file, intent extra or bundle entry can name one shared key
 * instead of repeating the literal. Nothing here runs or holds state. Changing a value changes the
 * key for every user of that constant, so values already stored under the old string are no longer
 * matched by it.
 */
package com.alvovo;

public class Constants
{
    //Application
    public static class Application{
        public static final String SPF_TRAVOLUTION = "TravolutionApp";
        public static final String SPF_TRAVOLUTION_CACHE_DIR = "travolution";
    }

    //HTTP
    public static class HTTP{
        public static final String KEY_TASK_NAMEVAL_PAIR = "NameValuePair";
        public static final String KEY_ALVOVO_REQUEST = "AlvovoRequest";
        public static final String KEY_ALVOVO_RESPONSE = "AlvovoResponse";
    }

    //GCM
    public static class GCM{
        /**
         * GCM and LOGIN both declare SHARED_PREF_FILE with different strings, so the enclosing
         * class name in a reference decides which file is meant.
         */
        public static final String SHARED_PREF_FILE = "zmercuryinfo_GCM";
        public static final String GCM_MESSAGE_TYPE = "type";
        public static final String GCM_REG_ID = "RegistrationId";
        public static final String GCM_REG_VERSION = "RegistrationVersion";
        public static final String GCM_VALID_USERS = "validUsers";
        public static final String REGISTRATION_COMPLETE = "GCMRegistrationCompleted";
        public static final String SENT_TOKEN_TO_SERVER = "SentGCMTokenToServer";
        public static final String CART_BOOKING_ID = "cartId";
        public static final String TRIP_BOOKING_ID = "tripId";
        public static final String HAS_NOTIFICATION = "HasNotification";
    }

    //LOGIN
    public static class LOGIN{
        public static final String SHARED_PREF_FILE = "zmercuryinfo_LOGIN";
        /**
         * This differs from LOGIN.SHARED_PREF_FILE just above, so the two constants name two
         * distinct preference files.
         */
        public static final String LOGIN_DATA_PREF_FILE = "zmercuryinfo_LOGIN_DATA";
        public static final String LOGIN_DATA_USER_ID = "LoginUserId";
        public static final String KEY_LOGIN_FORM_DATA = "LoginFormData";
        public static final String KEY_LOGIN_EMAIL_DATA = "LoginEmailData";
        public static final String KEY_LOGIN_BRANCHES = "CorporateBranches";
        public static final String KEY_LOGIN_ROLES = "UserRoles";
    }

    //LOCATION
    public static class LOCATION{
        public static final String LOCATION_TYPE = "LOC_TYPE";
        public static final String LOC_PRODUCT = "LOC_PRODUCT";
        public static final String TRAVEL_TYPE = "LOC_TRAVEL_TYPE";
        public static final String SEARCH_HINT = "LOC_SEARCH_HINT";
    }

    //TIME_TABLE
    public static class TIME{
        /**
         * Each period is a one-letter code, while TIME_ANY is three letters, so code that compares
         * these values should use the constants rather than assume a fixed length.
         */
        public static final String TIME_MORNING = "M";
        public static final String TIME_AFTERNOON = "A";
        public static final String TIME_EVENING = "E";
        public static final String TIME_NIGHT = "N";
        public static final String TIME_ANY = "ANY";
    }

    //webview
    public static final String INTENT_EXTRA_ACTION_LINK         = "webview_action_link";
    public static final String INTENT_EXTRA_IS_PRODUCT          = "webview_is_product";
    public static final String INTENT_EXTRA_SHOW_ACTIONBAR      = "webview_show_actionbar";
    public static final String INTENT_EXTRA_WEBVIEW_ACTIVITY_METADATA = "webview_activity_metadata";

    //navigation
    public static class NAV{
        public static final String SELECTED_NAV_ITEM = "SELECTED_NAV_ITEM";
    }

    //Expense
    public static class EXPENSE{
        public static final String INTENT_DATA_EXPENSE_REPORT_LIST = "ExpenseReportList";
        public static final String INTENT_DATA_EXPENSE_BILL_IMAGE  = "ExpenseBillImage";
        public static final String INTENT_DATA_EXPENSE_ITEM  = "ExpenseItem";
    }

    /**
     * These three carry the same strings as the ones in EXPENSE, so Constants.X and
     * Constants.EXPENSE.X resolve to the same key. Editing one copy without the other makes the
     * two sets stop matching.
     */
    public static final String INTENT_DATA_EXPENSE_REPORT_LIST = "ExpenseReportList";
    public static final String INTENT_DATA_EXPENSE_BILL_IMAGE  = "ExpenseBillImage";
    public static final String INTENT_DATA_EXPENSE_ITEM  = "ExpenseItem";

    //Approval
    public static class APPROVAL{
        public static final String APPROVAL_ITEMS = "ApprovalItemsList";
    }

    //Air Results
    public static class AIR{
        public static final String AIR_SEARCH_FRAGMENT_DATA     = "AirSearchResultFragmentData";
        public static final String AIR_SEARCH_FRAGMENT_INDEX    = "AirSearchResultFragmentIndex";

    }
}
