package com.alvovo.travolution.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.dashboard.HomeTestSupport;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.weather.android.activity.WeatherActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Weather (J59): city suggestions from the backend, then the weather API for the picked city. */
public class WeatherActivityTest extends HomeTestSupport {

    @Test
    public void pickedCitySuggestionShowsThatCitysWeather() throws Exception {
        Intent home = logIn("asha@acme.example", "asha123");
        final WeatherActivity screen = open(screen(home, WeatherActivity.class)
                .putExtra("SELECTED_NAV_ITEM", (android.os.Parcelable) NavDrawerItems.WEATHER), WeatherActivity.class);
        // Without the location permission the screen asks for it.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        final AutoCompleteTextView search = screen.findViewById(R.id.et_search_bar);
        search.setText("Pun");
        assertTrue("no suggestions", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.getAdapter() != null && search.getAdapter().getCount() > 0;
            }
        }));
        assertEquals("Pune, IN", search.getAdapter().getItem(0));

        // As the drop-down does: the field takes the suggestion, then the listener runs.
        search.setText("Pune, IN");
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        final TextView today = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_current_temp);
        assertTrue("no weather shown", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return today.getText().toString().matches("-?\\d+\u00B0C");
            }
        }));
    }
}
