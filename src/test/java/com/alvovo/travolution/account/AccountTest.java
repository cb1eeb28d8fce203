/*
 * Exercises account handling through the real screens against the backend: adding a second login
 * from the account manager and switching back, refusing a duplicate Account, and logging out from
 * the home drawer. setUp resets the app before each test so that accounts and tokens from earlier
 * tests are not carried over. Each test then logs in through AuthTestSupport.logIn, which leaves
 * an active account. The assertions read that account and the stored list through Travolution's
 * static accessors.
 */
package com.alvovo.travolution.account;

import static com.alvovo.travolution.auth.AuthTestSupport.assertHome;
import static com.alvovo.travolution.auth.AuthTestSupport.logIn;
import static com.alvovo.travolution.auth.AuthTestSupport.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.MainActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.account.models.Account;
import com.alvovo.travolution.account.android.activity.AccountManagerActivity;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Adding and switching accounts, and logging out. */
public class AccountTest extends BackendTestBase {

    @Before
    public void setUp() {
        // The tests count accounts from a known start (one, then two, then none after logout), so
        // state left by an earlier test would break those counts.
        AuthTestSupport.resetApp();
    }

    /** "Add" leads to a second login; the account list then switches back by saved token. */
    @Test
    public void addASecondAccountAndSwitchBack() throws Exception {
        logIn("asha@acme.example", "asha123");
        // The item id is kept because it later serves as the view tag of this account's card in
        // the manager.
        String asha = Travolution.getActiveAccount().getItemId();

        AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // The manager shows one card per stored account, and only the first login exists so far.
        assertEquals(1, ((LinearLayout) accounts.findViewById(R.id.accountsContainer)).getChildCount());
        accounts.findViewById(R.id.addAccount).performClick();
        // Add finishes the manager and starts the branch-identification screen, the first step of
        // a new login; nextActivity(0) reads that started intent.
        assertTrue(accounts.isFinishing());
        assertEquals(UserBranchIdentificationActivity.class.getName(), nextActivity(0).getComponent().getClassName());

        assertHome(logIn("ravi@acme.example", "ravi123"));
        assertEquals("ravi@acme.example", Travolution.getActiveAccount().getLoggedUser().getEmail());

        accounts = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        LinearLayout cards = (LinearLayout) accounts.findViewById(R.id.accountsContainer);
        // Both logins are now listed, and card 1 shows the active account's name, so the newest
        // login follows the first one.
        assertEquals(2, cards.getChildCount());
        assertEquals(Travolution.getActiveAccount().getAccountName(),
                ((TextView) cards.getChildAt(1).findViewById(R.id.tvAccountName)).getText().toString());
        // The first user's card is found by her item id used as its tag; tapping it switches
        // accounts without a new login, and both accounts stay stored.
        cards.findViewWithTag(asha).performClick();

        assertHome(nextActivity(10000));
        assertEquals("asha@acme.example", Travolution.getActiveAccount().getLoggedUser().getEmail());
        assertEquals(2, Travolution.getAccountManager().getAccounts().size());
    }

    /** A fresh Account of an account already listed (same branch and name) is not added twice. */
    @Test
    public void sameAccountIsNotAddedTwice() throws Exception {
        logIn("asha@acme.example", "asha123");
        // The duplicate is built only from the active account's domain name and account name,
        // which are enough for addAccount to treat it as already listed.
        Account again = new Account();
        again.setDomainName(Travolution.getActiveAccount().getDomainName());
        again.setAccountName(Travolution.getActiveAccount().getAccountName());

        // addAccount reports the refusal by returning false, and the stored list keeps its single
        // entry.
        assertFalse(Travolution.getAccountManager().addAccount(again));
        assertEquals(1, Travolution.getAccountManager().getAccounts().size());
    }

    /** The drawer's Log out ends the session, forgets the token and restarts at the launcher. */
    @Test
    public void logoutForgetsTheTokenAndRestarts() throws Exception {
        Intent homeIntent = logIn("asha@acme.example", "asha123");
        String asha = Travolution.getActiveAccount().getItemId();
        // The home screen class is taken from the intent that logIn returned rather than fixed,
        // and the screen is built with that intent.
        Activity home = Robolectric.buildActivity(Class.forName(homeIntent.getComponent().getClassName())
                .asSubclass(Activity.class), homeIntent).setup().get();
        // nextActivity(0) is called until it returns null, which consumes every intent started so
        // far, so the wait after logout sees only the logout's intent.
        while (nextActivity(0) != null) {
            // screens the dashboard itself opened are not part of this test
        }

        NavigationView drawer = (NavigationView) home.findViewById(R.id.navHome);
        // Runs the drawer's logout item as if it had been chosen from the menu.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);

        Intent next = nextActivity(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(Travolution.getActiveAccount());
        assertTrue(Travolution.getAccountManager().getAccounts().isEmpty());
        // The session token had been saved in this preferences file under the account's item id;
        // after logout that key must give null.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("zmercuryinfo_LOGIN", Context.MODE_PRIVATE)
                .getString(asha, null));
    }
}
