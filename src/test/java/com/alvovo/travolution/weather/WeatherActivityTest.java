package com.alvovo.travolution.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.dashboard.HomeTestSupport;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.weather.android.activity.WeatherActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Weather: city suggestions from the backend, then the weather API for the picked city. */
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

        // The 5-day list: 3-hourly times read on the 24-hour clock (noon is 12 PM, not 12 AM), each
        // with its icon from the weather service's host.
        ((TabLayout) screen.findViewById(R.id.tl_weather)).getTabAt(1).select();
        idle();
        final RecyclerView days = screen.findViewById(R.id.rv_forecast_data);
        assertTrue("no forecast icons", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return days.getChildCount() > 0 && ((ImageView) days.getChildAt(0).findViewById(R.id.iv_forecast_weather_icon)).getDrawable() != null;
            }
        }));
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            days.scrollToPosition(i);
            idle();
            times.append(((TextView) days.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_forecast_day)).getText()).append('|');
        }
        assertTrue(times.toString(), times.toString().contains("12 PM") && times.toString().contains("12 AM"));
        // Each row's date keeps its own colour (gray_nine), set apart from the description's.
        TextView lastDay = days.findViewHolderForAdapterPosition(days.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.tv_forecast_day);
        ForegroundColorSpan[] dateColour = ((Spanned) lastDay.getText()).getSpans(0, 1, ForegroundColorSpan.class);
        assertTrue("the date lost its colour", dateColour.length == 1 && dateColour[0].getForegroundColor() == screen.getResources().getColor(R.color.gray_nine));
    }
}
