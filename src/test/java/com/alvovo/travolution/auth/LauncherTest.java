package com.alvovo.travolution.auth;

import static com.alvovo.travolution.auth.AuthTestSupport.assertHome;
import static com.alvovo.travolution.auth.AuthTestSupport.logIn;
import static com.alvovo.travolution.auth.AuthTestSupport.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.MainActivity;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start: MainActivity routes by whether a login was remembered on this device. */
public class LauncherTest extends BackendTestBase {

    @Before
    public void setUp() throws Exception {
        AuthTestSupport.resetApp();
        AuthTestSupport.startProviders();
    }

    /** A fresh install: the launcher gives way to branch identification. */
    @Test
    public void withoutSavedLoginOpensBranchIdentification() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).create().get();

        assertTrue(main.isFinishing());
        assertEquals(UserBranchIdentificationActivity.class.getName(), nextActivity(0).getComponent().getClassName());
    }

    /** After a login and a restart of the process the launcher logs in by token and opens home. */
    @Test
    public void savedLoginLogsInByTokenAndOpensHome() throws Exception {
        logIn("asha@acme.example", "asha123");
        // The process ends; a new one loads the remembered accounts.
        Travolution.setActiveAccount(null);
        Travolution.setCurrentBaseActivity(null);
        HTTPClients.cookieValues = null;
        WebServiceURL.DOMAIN_NAME = null;
        RuntimeEnvironment.getApplication().onCreate();

        Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        assertHome(nextActivity(10000));
        assertEquals("asha@acme.example", Travolution.getActiveAccount().getLoggedUser().getEmail());
    }

    /**
     * A remembered token the server no longer knows: the launcher drops the saved accounts,
     * restarts itself and then asks for the branch.
     */
    @Test
    public void staleSavedLoginStartsOverAtBranchIdentification() throws Exception {
        logIn("asha@acme.example", "asha123");
        String asha = Travolution.getActiveAccount().getItemId();
        Travolution.setActiveAccount(null);
        Travolution.setCurrentBaseActivity(null);
        HTTPClients.cookieValues = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("zmercuryinfo_LOGIN", Context.MODE_PRIVATE)
                .edit().putString(asha, "forgotten-by-the-server").commit();
        RuntimeEnvironment.getApplication().onCreate();

        Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        Intent restart = nextActivity(10000);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, restart).create();
        assertEquals(UserBranchIdentificationActivity.class.getName(), nextActivity(0).getComponent().getClassName());
        assertNull(Travolution.getActiveAccount());
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }
}
