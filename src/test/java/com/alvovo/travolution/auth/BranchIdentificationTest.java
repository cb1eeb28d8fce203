package com.alvovo.travolution.auth;

import static com.alvovo.travolution.auth.AuthTestSupport.awaitSnackbar;
import static com.alvovo.travolution.auth.AuthTestSupport.identify;
import static com.alvovo.travolution.auth.AuthTestSupport.nextActivity;
import static com.alvovo.travolution.auth.AuthTestSupport.open;
import static com.alvovo.travolution.auth.AuthTestSupport.assertHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.android.activity.CompanyCodeSAMLLoginActivity;
import com.alvovo.travolution.auth.android.activity.LoginActivity;
import com.alvovo.travolution.auth.android.activity.SAMLLoginActivityByCompanyCode;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.user.models.UserRole;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

/** The branch identification screen and where it leads. */
public class BranchIdentificationTest extends BackendTestBase {

    /**
     * Built anew for each test; one test may reuse it for several attempts in a row, as the rule
     * checks do.
     */
    private UserBranchIdentificationActivity screen;

    @Before
    public void setUp() {
        // Runs before the screen is built, so the screen is created without the account, domain or
        // cookies an earlier test in this class left in static fields.
        AuthTestSupport.resetApp();
        // setup() takes the screen through create, start and resume, so its views and click
        // handlers are ready.
        screen = Robolectric.buildActivity(UserBranchIdentificationActivity.class).setup().get();
    }

    /** Role and e-mail fetch the company's branches; the login screen gets them. */
    @Test
    public void emailFindsTheCompanysBranches() throws Exception {
        // The lookup runs in the background, so nothing has started yet; nextActivity pumps the
        // main looper for up to 10 s until the login screen's intent appears.
        identify(screen, UserRole.CORPORATE, "asha@acme.example");

        Intent next = nextActivity(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Read straight from the started intent, without the parcel round trip that open()
        // performs.
        LoginFormModel form = next.getParcelableExtra("LoginFormData");
        assertEquals("asha@acme.example", form.getEmail());
        assertEquals(UserRole.CORPORATE, form.getRole());
        assertEquals(2, form.getEnabledBranches().size());
        assertEquals("Acme Mumbai", form.getEnabledBranches().get(0).getGroupMemberName());
        assertEquals("Acme Delhi", form.getEnabledBranches().get(1).getGroupMemberName());
    }

    /** An e-mail of a company that signs in by SAML goes straight to its sign-in page. */
    @Test
    public void samlCompanysEmailOpensItsSignInPage() throws Exception {
        identify(screen, UserRole.CORPORATE, "vikram@initech.example");

        Intent page = nextActivity(10000);
        assertEquals(CompanyCodeSAMLLoginActivity.class.getName(), page.getComponent().getClassName());
        String host = "http://" + System.getProperty("base_domain_name");
        assertEquals(host + "/saml/INITECH/login", page.getStringExtra("loginUrl"));
        assertEquals(host + "/saml/INITECH/home", page.getStringArrayExtra("baseUrl")[0]);
    }

    /** Error path: an e-mail the server doesn't know leaves the user here with an error. */
    @Test
    public void unknownEmailShowsAnErrorAndStays() throws Exception {
        identify(screen, UserRole.CORPORATE, "nobody@nowhere.example");

        // nextActivity(0) still runs its loop once (a 50 ms idle, one check and a sleep), so it
        // proves nothing was started after the error.
        assertEquals(ResourceUtility.getString(R.string.errorUserNotExist), awaitSnackbar(screen));
        assertNull(nextActivity(0));
    }

    /**
     * The screen's rules before anything is sent: the role first, then a blank e-mail; an e-mail
     * the validator rejects sends nothing; surrounding spaces pass the validator.
     */
    @Test
    public void roleAndEmailAreCheckedBeforeTheLookup() throws Exception {
        ((CustomEditText) screen.findViewById(R.id.email)).setText("asha@acme.example");
        // No role is selected, so the role check fails first even though the e-mail is valid, and
        // the error comes as a snackbar.
        screen.findViewById(R.id.btnFetchWhitelabels).performClick();
        assertEquals(ResourceUtility.getString(R.string.errInvalidRole), awaitSnackbar(screen));

        identify(screen, UserRole.CORPORATE, "  ");
        // A blank e-mail shows its error on the field (read by errorOf), not as a snackbar.
        assertEquals(ResourceUtility.getString(R.string.errInvalidEmail), errorOf(R.id.email));

        identify(screen, UserRole.CORPORATE, "asha@acme");
        // Waits 1.5 s and expects no screen, because an e-mail the validator rejects never reaches
        // the server.
        assertNull(nextActivity(1500));

        identify(screen, UserRole.CORPORATE, " asha@acme.example ");
        // Same screen, now with a valid e-mail padded by spaces, and this time the lookup reaches
        // the login screen.
        assertEquals(LoginActivity.class.getName(), nextActivity(10000).getComponent().getClassName());
    }

    /** A System ID opens the login screen with that one branch, without asking the server. */
    @Test
    public void systemIdOpensLoginWithThatBranch() throws Exception {
        // System ID mode hides the e-mail field and uses the System ID field (mUrlName) instead.
        screen.findViewById(R.id.btnLoginWithSystemId).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.email).getVisibility());
        ((CustomSpinner) screen.findViewById(R.id.userType)).setSelectedItem(UserRole.CORPORATE);

        screen.findViewById(R.id.btnFetchWhitelabels).performClick();
        // An empty System ID gives an error on that field and sends nothing.
        assertEquals(ResourceUtility.getString(R.string.errInvalidSystemId), errorOf(R.id.mUrlName));

        ((CustomEditText) screen.findViewById(R.id.mUrlName)).setText(" vapt ");
        screen.findViewById(R.id.btnFetchWhitelabels).performClick();
        // No server is asked, so the intent is already started by the click and one check with no
        // wait finds it.
        Intent next = nextActivity(0);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginFormModel form = next.getParcelableExtra("LoginFormData");
        assertNull(form.getEmail());
        assertEquals(1, form.getEnabledBranches().size());
        WhitelabelConfig branch = form.getEnabledBranches().get(0);
        assertEquals("VAPT", branch.getGroupMemberName());
        assertEquals(System.getProperty("base_domain_name"), branch.getDomainName());

        // The login screen then asks for the e-mail, as none is known yet.
        LoginActivity login = open(next, LoginActivity.class);
        // open() delivers the intent through a parcel; the form carries no e-mail, so the login
        // screen shows its e-mail field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.email).getVisibility());
    }

    /** The company code leads to the company's sign-in page, whose session then logs in. */
    @Test
    public void companyCodeSignsInThroughTheCompanysPage() throws Exception {
        // The company code button opens its own screen and finishes this one.
        screen.findViewById(R.id.btnLoginWithCompanyCode).performClick();
        SAMLLoginActivityByCompanyCode codeScreen = open(nextActivity(10000), SAMLLoginActivityByCompanyCode.class);
        assertTrue(screen.isFinishing());

        ((CustomEditText) codeScreen.findViewById(R.id.etSSOCode)).setText("initech");
        // The code "initech" leads to the INITECH URLs below without a server wait, so
        // nextActivity(0) suffices.
        codeScreen.findViewById(R.id.btnProceedToLogin).performClick();

        Intent page = nextActivity(0);
        assertEquals(CompanyCodeSAMLLoginActivity.class.getName(), page.getComponent().getClassName());
        String host = "http://" + System.getProperty("base_domain_name");
        assertEquals(host + "/saml/INITECH/login", page.getStringExtra("loginUrl"));
        String home = page.getStringArrayExtra("baseUrl")[0];
        assertEquals(host + "/saml/INITECH/home", home);

        // The page's part (a WebView loads nothing here): the company's form signs the user in and
        // the browser keeps the session cookie; the app takes it over when the home page is reached.
        CompanyCodeSAMLLoginActivity sso = open(page, CompanyCodeSAMLLoginActivity.class);
        // Redirects are not followed, so the test can read the 302 itself and take its Set-Cookie
        // header, then store it for the home URL as the browser would.
        HttpURLConnection form = (HttpURLConnection) new URL(page.getStringExtra("loginUrl")).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write("email=vikram%40initech.example&password=vikram123".getBytes("UTF-8"));
        assertEquals(302, form.getResponseCode());
        CookieManager.getInstance().setCookie(home, form.getHeaderField("Set-Cookie"));
        // The WebView is the first child of the content view; reporting the home URL as finished
        // is what makes the app take over the session.
        WebView webView = (WebView) ((ViewGroup) sso.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, home);

        // The takeover logs in through background tasks, hence the 10 s wait for a dashboard.
        assertHome(nextActivity(10000));
        assertEquals("vikram@initech.example", Travolution.getActiveAccount().getLoggedUser().getEmail());
    }

    /** Register opens the partner registration page (partner.register.url); its form is sent; back returns here. */
    @Test
    public void registerOpensThePartnerFormAndBackReturnsHere() throws Exception {
        String register = "http://" + System.getProperty("base_domain_name") + "/web/register";
        System.setProperty("partner.register.url", register);
        try {
            screen.findViewById(R.id.tvRegister).performClick();
            Intent page = nextActivity(0);
            // Registration reuses the web sign-in screen, with the page's address in loginUrl.
            assertEquals(register, page.getStringExtra("loginUrl"));
            CompanyCodeSAMLLoginActivity web = open(page, CompanyCodeSAMLLoginActivity.class);

            // The page's part: the app's POST (is_mobile) opens the form, which is then sent.
            assertTrue(AuthTestSupport.fetch(register, null, "is_mobile=true").contains("name=\"company\""));
            // A complete form is answered with a request number; the form with a blank name, the
            // e-mail "bruce" and the phone "1" is answered with "Enter the company".
            String sent = AuthTestSupport.fetch(register, null, "company=Wayne+Travel&name=Bruce+Lee&email=bruce%40wayne.example&phone=9876543210");
            assertTrue(sent, sent.contains("The request of Wayne Travel is number"));
            assertTrue(AuthTestSupport.fetch(register, null, "company=Wayne+Travel&name=&email=bruce&phone=1").contains("Enter the company"));

            // Back from the web screen starts the branch identification screen again.
            web.onBackPressed();
            assertEquals(UserBranchIdentificationActivity.class.getName(), nextActivity(0).getComponent().getClassName());
        } finally {
            System.clearProperty("partner.register.url");
        }
    }

    /**
     * The field's first child is the TextInputLayout that holds its error; the method returns null
     * when no error is set.
     */
    private String errorOf(int fieldId) {
        CharSequence error = ((TextInputLayout) ((CustomEditText) screen.findViewById(fieldId))
                .getChildAt(0)).getError();
        return error == null ? null : error.toString();
    }
}
