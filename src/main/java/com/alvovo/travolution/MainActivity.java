package com.alvovo.travolution;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.account.models.Account;
import com.alvovo.travolution.account.models.AccountManager;
import com.alvovo.travolution.approval.GetApprovalObjectCountWorker;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.cart.reqres.CartResponse;
import com.alvovo.travolution.cart.reqres.CartSearchRequest;
import com.alvovo.travolution.pushnotifications.GCMRegistrationIntentService;
import com.alvovo.travolution.pushnotifications.ZNotificationManager;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.StringUtility;

import java.util.concurrent.TimeUnit;

/**
 * Launcher. Starts the push registration, the notification channel and the approval-count poll,
 * then routes: with a remembered login it logs in by token (LoginResponse opens home, or the task
 * passed from a push); without one it opens branch identification, or in a WNS build fetches the
 * branches itself and LoginActivity follows.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getName();

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main, false);

        ZNotificationManager.createNotificationChannel();
        // Started before any login so that LOGIN can carry the registration id.
        startService(new Intent(this, GCMRegistrationIntentService.class));
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(GetApprovalObjectCountWorker.WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(GetApprovalObjectCountWorker.class, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS).build());

        LoginFormModel savedLogin = getSavedLogin();
        if (savedLogin != null) {
            Log.i(TAG, "Logging in with the remembered login");
            AuthHttpUtility.makeLogInRequest(this, savedLogin, getNextTaskBundle(getIntent().getExtras()));
        } else if (AppUtility.isWNS()) {
            AuthHttpUtility.fetchWhiteLabels(this, null, null);
        } else {
            startActivity(new Intent(this, UserBranchIdentificationActivity.class));
            finish();
        }
    }

    /**
     * The remembered login of the account loaded at start-up that still has a logged user, else
     * of the first saved account; null when there is none.
     */
    private LoginFormModel getSavedLogin() {
        AccountManager accountManager = Travolution.getAccountManager();
        if (accountManager == null || !accountManager.hasAccounts()) {
            return null;
        }
        Account account = accountManager.getNextActiveAccount();
        if (account == null) {
            account = accountManager.getAccounts().get(0);
        }
        return SharedPrefUtility.getLoginFromSharedPreferences(this, account);
    }

    /**
     * What LoginResponse does after the login: an expense push carries its web view metadata, a
     * booking push its cart id, fetched as a task that opens the cart. Null opens home.
     */
    private Bundle getNextTaskBundle(Bundle extras) {
        if (extras == null) {
            return null;
        }
        Parcelable metadata = extras.getParcelable("webview_activity_metadata");
        if (extras.getBoolean("HasNotification") && metadata != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("webview_activity_metadata", metadata);
            return bundle;
        }
        String cartId = extras.getString("CartId");
        if (StringUtility.isNonEmpty(cartId)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("AlvovoRequest", new CartSearchRequest(cartId, null));
            bundle.putSerializable("AlvovoResponse", CartResponse.class);
            return bundle;
        }
        return null;
    }

    @Override
    protected void displayActivity() {
    }

    @Override
    protected void restoreContextData(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInSharedPreferences() {
    }

    @Override
    protected void handleError(Bundle errorBundle) {
    }
}
