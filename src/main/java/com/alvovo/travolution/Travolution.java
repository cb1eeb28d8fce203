package com.alvovo.travolution;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.account.models.Account;
import com.alvovo.travolution.account.models.AccountManager;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.utility.ImageUtility;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.font.FontsOverride;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Application class. Holds the process-wide state: the application context, the account manager
 * with the accounts saved on this device, the active account and the activity in front.
 */
public class Travolution extends Application {

    private static Context sContext;
    private static AccountManager sAccountManager;
    private static Account sActiveAccount;
    private static BaseActivity sCurrentBaseActivity;

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Only the app tracker is used; every activity reports through it.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        FontsOverride.setApplicationFonts(this);
        ImageUtility.initialize(this);

        // Accounts with a remembered login; those with a stored user id come first in getNextActiveAccount.
        sAccountManager = new AccountManager();
        List<Account> accounts = SharedPrefUtility.getLoggedInAccountsFromSP(this);
        if (accounts == null) {
            accounts = SharedPrefUtility.getSavedLogins(this);
        }
        if (accounts != null) {
            sAccountManager.setAccounts(accounts);
        }
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackers.put(trackerId, analytics.newTracker(getString(R.string.ga_trackingId)));
        }
        return mTrackers.get(trackerId);
    }

    public static Context getContext() {
        return sContext;
    }

    public static AccountManager getAccountManager() {
        return sAccountManager;
    }

    public static Account getActiveAccount() {
        return sActiveAccount;
    }

    public static void setActiveAccount(Account account) {
        sActiveAccount = account;
    }

    public static BaseActivity getCurrentBaseActivity() {
        return sCurrentBaseActivity;
    }

    public static void setCurrentBaseActivity(BaseActivity activity) {
        sCurrentBaseActivity = activity;
    }

    /**
     * The saved login of the active account, or null when no account is active or it has no
     * remembered token.
     */
    public static LoginFormModel getActiveAccountLoginData(BaseActivity activity) {
        if (sActiveAccount == null) {
            return null;
        }
        return SharedPrefUtility.getCurrentAccountLogin(activity);
    }

    /**
     * The branch this build asks for its white labels: the base domain setting (system property
     * "base_domain_name" overrides the string resource) and the build's group id. Null when no
     * domain is set.
     */
    public static WhitelabelConfig getBaseWhitelabelConfig() {
        if (sContext == null) {
            return null;
        }
        String domainName = System.getProperty("base_domain_name", sContext.getString(R.string.base_domain_name));
        if (domainName == null || domainName.trim().isEmpty()) {
            return null;
        }
        WhitelabelConfig config = new WhitelabelConfig(sContext.getString(R.string.app_name), sContext.getResources().getInteger(R.integer.base_group_id));
        config.setDomainName(domainName.trim());
        return config;
    }

    /**
     * Currency of the device's locale, or null when the locale names no country.
     */
    public static Currency getLocalCurrency() {
        try {
            return Currency.getInstance(Locale.getDefault());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getRootPackageName() {
        return sContext.getPackageName();
    }
}
