/*
 * Robolectric tests of the user profile features, each run after setUp has signed in one user. The
 * first test opens the trip plan screen and follows the drawer's profile item to the edit screen.
 * It then checks that the edit screen's WebView loaded the account's profile URL in mobile mode,
 * and that a JSESSIONID cookie is set for the profile path. The second reads that user's details
 * off the profile screen and uses its menu to reach the edit screen. The third writes the user's
 * booking profile to a Parcel and reads it back.
 */
package com.alvovo.travolution.user;

import static com.alvovo.travolution.trip.TripTestSupport.createTrip;
import static com.alvovo.travolution.trip.TripTestSupport.drawer;
import static com.alvovo.travolution.trip.TripTestSupport.nextActivity;
import static com.alvovo.travolution.trip.TripTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.FreshBackendTestBase;
import com.alvovo.travolution.trip.TripTestSupport;
import com.alvovo.travolution.trip.android.activity.TripPlanActivity;
import com.alvovo.travolution.user.android.activity.EditUserProfileActivity;
import com.alvovo.travolution.user.android.activity.UserProfileActivity;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.utility.UserUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UserProfileTest extends FreshBackendTestBase {

    @Before
    public void setUp() throws Exception {
        // Every test needs this sign-in, because the active account, the profile URL and the
        // e-mail and name checks below all come from it.
        TripTestSupport.logIn("asha@acme.example", "asha123");
    }

    /** The drawer's "My profile" opens the account's profile page with the session cookie. */
    @Test
    public void editProfileOpensProfilePageSignedIn() throws Exception {
        // setup() takes the activity through its lifecycle, so the drawer and its items exist
        // before the drawer helper uses them.
        TripPlanActivity home = Robolectric.buildActivity(TripPlanActivity.class, createTrip("Profile trip")).setup().get();
        Intent next = drawer(home, R.id.nav_profile);
        assertEquals(EditUserProfileActivity.class.getName(), next.getComponent().getClassName());
        EditUserProfileActivity edit = Robolectric.buildActivity(EditUserProfileActivity.class, next).setup().get();
        // The expected URL is the account's profile action URL with isMobileApp=true appended,
        // compared with the last URL the WebView's shadow loaded.
        assertEquals(Travolution.getActiveAccount().getProfileActionURL() + "?isMobileApp=true",
                shadowOf((WebView) edit.findViewById(R.id.webView)).getLastLoadedUrl());
        // Cookies are read for the profile path on the backend domain, so this passes only if the
        // session cookie was set where the edit page's WebView will send it.
        String cookies = CookieManager.getInstance().getCookie("http://" + WebServiceURL.DOMAIN_NAME + "/web/profile");
        assertNotNull(cookies);
        assertTrue(cookies, cookies.contains("JSESSIONID="));
    }

    /** The profile screen shows the logged user's cards, passport, preferences and supervisor; its menu opens the edit page. */
    @Test
    public void profileShowsUserAndOpensEdit() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("asha@acme.example", ((TextView) profile.findViewById(R.id.tvUserEmail)).getText().toString());
        assertTrue(((TextView) profile.findViewById(R.id.tvUserName)).getText().toString().contains("Asha"));
        // The login profile's passport, frequent-flier numbers and supervisor (booking.json, users.json).
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cvPassportDetails).getVisibility());
        assertTrue(shows(profile.findViewById(R.id.cvPassportDetails), "Z1234567"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cvUserPreferences).getVisibility());
        assertTrue(shows(profile.findViewById(R.id.cvUserPreferences), "AI90011223"));
        assertTrue(shows(profile.findViewById(R.id.supervisorContainer), "Meera"));
        // clickMenuItem returns true only when the activity handled the item, and nextActivity
        // then reads the intent that click started.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.menuEditProfile));
        assertEquals(EditUserProfileActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** The logged user's booking profile keeps its contact numbers when it travels as a parcel. */
    @Test
    public void bookingProfileKeepsItsContactsInAParcel() throws Exception {
        UserBookingProfile profile = UserUtility.getUserBookingProfile();
        Parcel parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        // The position must go back to 0 after writing, or CREATOR would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        UserBookingProfile delivered = UserBookingProfile.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Only the first contact's number is compared, so a profile with no contact details would
        // fail here on get(0).
        assertEquals(profile.getContactDetails().get(0).getContactNumber(), delivered.getContactDetails().get(0).getContactNumber());
    }
}
