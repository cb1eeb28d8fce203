/*
 * Drives the login screen against the test backend and checks what each path leaves behind. Each
 * test starts from an app reset in setUp, then drives LoginActivity through the AuthTestSupport
 * helpers or by clicking its views. It then checks the active account, saved preferences, toasts,
 * snackbars and the next started activity. The tests share static state (Travolution's active
 * account, HTTPClients.cookieValues and a system property), so each one sets what it relies on,
 * and the SAML test clears its property in finally. The last two tests work below the screen:
 * LoginFormModel's encrypted round trip, and AlvovoHttpClient reading a truncated gzip body from a
 * local BackendServer.
 */
package com.alvovo.travolution.auth;

import static com.alvovo.travolution.auth.AuthTestSupport.assertHome;
import static com.alvovo.travolution.auth.AuthTestSupport.awaitSnackbar;
import static com.alvovo.travolution.auth.AuthTestSupport.logIn;
import static com.alvovo.travolution.auth.AuthTestSupport.nextActivity;
import static com.alvovo.travolution.auth.AuthTestSupport.openLogin;
import static com.alvovo.travolution.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.travolution.MainActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.reqres.GetApprovalCountRequest;
import com.alvovo.travolution.approval.reqres.GetApprovalCountResponse;
import com.alvovo.travolution.auth.android.activity.LoginActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.auth.utility.SamlUrl;
import com.alvovo.stubs.backend.BackendServer;
import com.alvovo.stubs.backend.Reply;
import com.alvovo.travolution.user.models.UserRole;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import org.apache.http.entity.StringEntity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/** Company login, OTP login and forgotten password on the login screen, and the silent re-login that every later call rests on. */
public class LoginTest extends BackendTestBase {

    @Before
    public void setUp() {
        // Runs before every test, so an account, token or cookie left by an earlier test cannot
        // make a login check pass.
        AuthTestSupport.resetApp();
    }

    /** Branch, password, Login: the account becomes active, its token is kept, home opens. */
    @Test
    public void companyLoginOpensTheDashboard() throws Exception {
        // logIn fills and submits the whole form and returns the intent of the screen started
        // afterwards, which assertHome checks.
        Intent home = logIn("asha@acme.example", "asha123");

        assertHome(home);
        assertEquals("asha@acme.example", Travolution.getActiveAccount().getLoggedUser().getEmail());
        assertEquals("Acme Mumbai", Travolution.getActiveAccount().getDomainName().getGroupMemberName());
        // The token is saved in the login preferences under the active account's item id. Only its
        // presence is checked, because its value comes from the server.
        assertNotNull(loginPrefs().getString(Travolution.getActiveAccount().getItemId(), null));
    }

    /**
     * Single-step SAML (off in this build by a resource switch, so sent as the login button
     * sends it then): a wrong password shows the error; the SAML user's password brings the
     * session cookies (GET_SAML_LOGIN_SESSION), and LOGIN with that session opens home.
     */
    @Test
    public void singleStepSamlLoginOpensTheDashboard() throws Exception {
        // Sets saml.host.CWT_PROD to the base_domain_name property for this test only. The finally
        // block clears it so later tests never inherit it.
        System.setProperty("saml.host.CWT_PROD", System.getProperty("base_domain_name"));
        try {
            LoginActivity login = openLogin("asha@acme.example");
            // The form has no branch (null) and a wrong password for the SAML user. The same form
            // object is reused below with the right password.
            LoginFormModel form = new LoginFormModel(null, UserRole.CORPORATE, "vikram@initech.example", "vikram12");
            form.setSamlUrl(SamlUrl.CWT_PROD);
            AuthHttpUtility.makeSamlLoginRequest(login, form);
            // A wrong SAML password is reported with the app's generic errorServerNotResponding
            // string, not a server text.
            assertEquals(login.getString(R.string.errorServerNotResponding), awaitSnackbar(login));
            // nextActivity(0) checks without waiting that the failed attempt started no screen.
            assertNull(nextActivity(0));

            form.setPassword("vikram123");
            AuthHttpUtility.makeSamlLoginRequest(login, form);
            // Allows up to 10 seconds for the two calls in a row (session cookies, then LOGIN)
            // before home must open.
            assertHome(nextActivity(10000));
            assertEquals("vikram@initech.example", Travolution.getActiveAccount().getLoggedUser().getEmail());
        } finally {
            System.clearProperty("saml.host.CWT_PROD");
        }
    }

    /** Error path: a wrong password shows the server's message and keeps the login screen. */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = openLogin("asha@acme.example");
        CustomSpinner branch = (CustomSpinner) login.findViewById(R.id.userBranch);
        // Chooses the branch at index 1 and enters a wrong password, so the branch check passes
        // and only the server can reject the login.
        branch.setSelectedItem(branch.getItems().get(1));
        ((CustomEditText) login.findViewById(R.id.etPassword)).setText("asha124");
        login.findViewById(R.id.btnLogin).performClick();

        // The snackbar shows the server's message word for word.
        assertEquals("The e-mail or password is wrong.", awaitSnackbar(login));
        assertNull(nextActivity(0));
        // A rejected login leaves no active account.
        assertNull(Travolution.getActiveAccount());
    }

    /** The form's rules before LOGIN is sent: a branch must be chosen and the password be 6+ long. */
    @Test
    public void loginNeedsABranchAndAFullPassword() throws Exception {
        LoginActivity login = openLogin("asha@acme.example");
        ((CustomEditText) login.findViewById(R.id.etPassword)).setText("asha123");
        // First attempt: the password is valid but no branch is chosen yet.
        login.findViewById(R.id.btnLogin).performClick();
        // Waits 1.5 seconds, which gives any wrongly sent request time to open a screen; none may
        // open.
        assertNull(nextActivity(1500));

        CustomSpinner branch = (CustomSpinner) login.findViewById(R.id.userBranch);
        // Second attempt: a branch is chosen, but the password set next, "asha1", has 5
        // characters, one below the 6 the form requires.
        branch.setSelectedItem(branch.getItems().get(0));
        ((CustomEditText) login.findViewById(R.id.etPassword)).setText("asha1");
        login.findViewById(R.id.btnLogin).performClick();
        assertNull(nextActivity(1500));
        assertNull(Travolution.getActiveAccount());
    }

    /** A branch with OTP asks for one first; the OTP then signs in like a password. */
    @Test
    public void otpLogin() throws Exception {
        LoginActivity login = openLogin("karan@globex.example");
        // This account's branch uses OTP, so the password field and Login button start hidden
        // until an OTP is generated.
        assertEquals(View.GONE, login.findViewById(R.id.etPassword).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btnLogin).getVisibility());

        login.findViewById(R.id.btnGenerateOTP).performClick();
        // The generated OTP arrives in a toast; waitFor polls until any toast text exists.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }));
        // Takes the first run of six digits from the toast. For example, a toast containing
        // "123456" gives otp.group() "123456", and find() must succeed before group() can be read.
        Matcher otp = Pattern.compile("\\d{6}").matcher(ShadowToast.getTextOfLatestToast());
        // The toast text is the failure message, so a toast without a code is shown in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), otp.find());
        assertEquals(View.VISIBLE, login.findViewById(R.id.etPassword).getVisibility());
        // Generating an OTP reveals the password field for the code and a resend link.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvResendOTP).getVisibility());

        ((CustomEditText) login.findViewById(R.id.etPassword)).setText(otp.group());
        // The OTP goes into the password field and the normal Login button submits it.
        login.findViewById(R.id.btnLogin).performClick();
        Intent home = nextActivity(10000);
        assertHome(home);
        assertEquals("karan@globex.example", Travolution.getActiveAccount().getLoggedUser().getEmail());
    }

    /** "Forgot password" with a branch chosen shows the server's answer. */
    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        LoginActivity login = openLogin("asha@acme.example");
        CustomSpinner branch = (CustomSpinner) login.findViewById(R.id.userBranch);
        // A branch must be chosen before the forgot-password link sends its request.
        branch.setSelectedItem(branch.getItems().get(0));
        login.findViewById(R.id.tvForgetPassword).performClick();

        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }));
        // The toast repeats the server's answer, which names the account's e-mail.
        assertEquals("Password reset instructions have been sent to asha@acme.example.", ShadowToast.getTextOfLatestToast());
        // Asking for a reset never leaves the login screen.
        assertNull(nextActivity(0));
    }

    /**
     * StatusCode E1001 (the server lost the session): the app logs in again with the saved token
     * and replays the call; without a saved login it restarts at the launcher.
     */
    @Test
    public void expiredSessionLogsInAgainAndReplaysTheCall() throws Exception {
        logIn("asha@acme.example", "asha123");
        // After logIn the current base activity is still the LoginActivity; it serves as the
        // context for the tasks below.
        final LoginActivity from = (LoginActivity) Travolution.getCurrentBaseActivity();
        // Replaces the shared session cookie with one the server no longer knows. The next call is
        // then answered with E1001 and triggers the silent re-login.
        HTTPClients.cookieValues = "JSESSIONID=expired;";

        // As the approval-count poller sends it.
        new AlvovoHttpTask<>(from, new GetApprovalCountRequest(), GetApprovalCountResponse.class, null, false).startTask();
        // The replayed call is seen to succeed when its count is written under
        // PendingApprovalObjectCount in the TravilutionApp preferences.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return countPrefs().contains("PendingApprovalObjectCount");
            }
        }));
        // The silent login replaced the cookie string with a fresh JSESSIONID. The next line
        // checks that the expired value is gone.
        assertTrue(HTTPClients.cookieValues, HTTPClients.cookieValues.startsWith("JSESSIONID="));
        assertTrue(!HTTPClients.cookieValues.contains("expired"));
        assertEquals("asha@acme.example", Travolution.getActiveAccount().getLoggedUser().getEmail());
        // The re-login happens without starting any screen.
        assertNull(nextActivity(0));

        // With no active account there is no saved login to replay, so the same expired call has
        // to fall back to the launcher.
        Travolution.setActiveAccount(null);
        HTTPClients.cookieValues = "JSESSIONID=expired;";
        new AlvovoHttpTask<>(from, new GetApprovalCountRequest(), GetApprovalCountResponse.class, null, false).startTask();
        Intent next = nextActivity(10000);
        // The fallback restarts at MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A login form with its branch comes back whole from encyptedSerialize through decryptedDeserialize. */
    @Test
    public void loginFormSerializesAndComesBack() throws Exception {
        LoginActivity login = openLogin("asha@acme.example");
        WhitelabelConfig branch = (WhitelabelConfig) ((CustomSpinner) login.findViewById(R.id.userBranch)).getItems().get(0);
        LoginFormModel form = new LoginFormModel(branch, UserRole.CORPORATE, "asha@acme.example", "asha123");

        // Encrypts the form and decrypts it back.
        LoginFormModel back = LoginFormModel.decryptedDeserialize(form.encyptedSerialize());
        assertEquals("asha@acme.example", back.getEmail());
        // Comparing the unique keys checks more of the form than the e-mail alone.
        assertEquals(form.getLoginUniqueKey(), back.getLoginUniqueKey());
    }

    /** A gzip reply that breaks off before its end is a failed call, not an empty body. */
    @Test
    public void cutOffGzipReplyFails() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        // Writes a complete gzip stream of a small JSON body. close() writes the trailer.
        gzip.write("{\"Status\":\"Success\"}".getBytes("UTF-8"));
        gzip.close();
        // Drops the last 10 bytes. The gzip trailer is 8 bytes (CRC-32 and length), so this
        // removes it and 2 bytes of compressed data, and the stream cannot end normally.
        final Reply reply = new Reply(200, Reply.JSON, Arrays.copyOf(zipped.toByteArray(), zipped.size() - 10));
        // The gzip header makes the client inflate the body instead of reading it raw.
        reply.headers.put("Content-Encoding", "gzip");
        BackendServer server = new BackendServer();
        server.on("/cut", false, call -> reply);
        // Port 0 lets the server take a free port, which startServer returns.
        int port = server.startServer(0);
        try {
            // execute must throw IOException. If it returns, the next line fails the test.
            new AlvovoHttpClient().execute("http://127.0.0.1:" + port + "/cut", AlvovoHttpClient.RequestMethod.POST, new StringEntity("{}"), null);
            fail("the cut-off reply was read as an empty body");
        } catch (IOException expected) {
            // the read's failure reaches the caller
        } finally {
            // Stops the server in finally so it is closed whether the call throws or not.
            server.stopServer();
        }
    }

    /**
     * The preference file where the login token is saved, keyed by account item id.
     */
    private static SharedPreferences loginPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("zmercuryinfo_LOGIN", Context.MODE_PRIVATE);
    }

    /**
     * The preference file where the approval poller stores its count.
     */
    private static SharedPreferences countPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TravilutionApp", Context.MODE_PRIVATE);
    }
}
