/*
 * Drives the nearby-places screen end to end under Robolectric. The test opens the screen from a
 * logged-in home intent, keeps the map once it is ready, and picks the first place category. It
 * then hands a location straight to the screen's private location handler by reflection. Next it
 * waits for the places list to be pushed as a back-stack fragment, and checks that the list and
 * the map hold the same number of entries and that the progress bar is hidden. Last, it checks
 * that back pops the list instead of finishing the screen.
 */
package com.alvovo.travolution.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.alvovo.travolution.R;
import com.alvovo.travolution.dashboard.HomeTestSupport;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.nearby.ui.activity.NearbyActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** Nearby places: a category and the current location give the places list and map markers. */
public class NearbyActivityTest extends HomeTestSupport {

    @Test
    public void categoryAtMyLocationListsPlacesAndMarksThem() throws Exception {
        Intent home = logIn("asha@acme.example", "asha123");
        final NearbyActivity screen = open(screen(home, NearbyActivity.class)
                .putExtra("SELECTED_NAV_ITEM", (android.os.Parcelable) NavDrawerItems.NEARBY), NearbyActivity.class);
        // A one-element array lets the anonymous callback pass the map out, since the callback can
        // only capture final locals; the slot stays null until the callback runs.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Runs pending main-looper work so the map callback has fired and map[0] is set before it
        // is read further down.
        idle();

        // The first option of the table: Restaurant.
        TableLayout options = screen.findViewById(R.id.tl_searchable_places_list);
        ((ViewGroup) options.getChildAt(0)).getChildAt(0).performClick();
        // The click alone shows the progress bar, but no places come until a location arrives.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb_nearby_places_search).getVisibility());
        // The fix the location client would hand over (Play services are not on this device).
        Location here = new Location("fused");
        here.setLatitude(18.52);
        here.setLongitude(73.86);
        // The handler is private, so reflection reaches it; renaming it or changing its parameter
        // makes getDeclaredMethod throw NoSuchMethodException.
        Method result = NearbyActivity.class.getDeclaredMethod("handleCurrentLocationResult", Location.class);
        result.setAccessible(true);
        result.invoke(screen, here);

        // Places being listed shows as the list fragment on the back stack, exactly one entry
        // deep.
        assertTrue("no places listed", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.getSupportFragmentManager().getBackStackEntryCount() == 1;
            }
        }));
        idle();
        RecyclerView places = screen.findViewById(R.id.rv_nearby_places_list);
        int count = places.getAdapter().getItemCount();
        assertTrue(count > 0);
        // Each listed place must have exactly one map marker.
        assertEquals(count, map[0].getMarkers().size());
        assertEquals(View.GONE, screen.findViewById(R.id.pb_nearby_places_search).getVisibility());

        // Back first closes the list, back on the map.
        screen.onBackPressed();
        idle();
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(screen.isFinishing());
    }
}
