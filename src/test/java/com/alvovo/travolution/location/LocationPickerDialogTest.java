/*
 * These tests drive the place picker dialog over a logged-in dashboard. A helper opens it with
 * hotel and city arguments, and each test then types into its search box or flips its domestic
 * switch. To find rows by name, the tests give the list a fixed size and lay it out, then poll
 * with waitFor until the expected row or loading state appears. The last test builds the sectioned
 * adapter on its own to check the order of headers and places.
 */
package com.alvovo.travolution.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.dashboard.HomeTestSupport;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity2;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.location.LocationAdapter;
import com.alvovo.widget.location.LocationPickerDialog;
import com.alvovo.widget.recyclerview.SectionedRecyclerViewAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Picking a place: recent places first, GET_LOCATION for a typed prefix, the pick goes back. */
public class LocationPickerDialogTest extends HomeTestSupport {

    /** The row whose place name starts with the text, after laying the list out; or null. */
    private static View row(RecyclerView list, String name) {
        // An exact 1000x5000 size plus a layout pass makes the RecyclerView bind and attach rows
        // without a window. Only rows fitting in 5000 pixels become children, so a match further
        // down would be missed. Callers poll this repeatedly, and each call lays the list out
        // again to pick up adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvLocationName);
            // A prefix match also accepts longer titles such as "Pune, ..." and returns the first
            // such child in layout order.
            if (title != null && title.getText().toString().startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The hotel city picker as the hotel search form opens it, over a logged-in dashboard. */
    private static LocationPickerDialog showCityPicker(DialogCallbackListener listener) throws Exception {
        open(logIn("asha@acme.example", "asha123"), DashBoardActivity2.class);
        LocationPickerDialog dialog = new LocationPickerDialog();
        dialog.setDialogCallbackListener(listener);
        Bundle args = new Bundle();
        // This request code comes back unchanged in onResult, where the first test asserts it is
        // 7.
        args.putInt("DialogRefRequestCode", 7);
        args.putString(LocationPickerDialog.CURRENT_PRODUCT, Product.HOTEL.serialize());
        args.putInt(LocationPickerDialog.LOCATION_TYPE, LocationType.CITY.getType());
        dialog.setArguments(args);
        dialog.show("location");
        // Running pending work here creates the dialog's view, so callers can use getView right
        // away.
        idle();
        return dialog;
    }

    /** Types the text and waits until its search is over. */
    private static void type(final LocationPickerDialog dialog, String text) throws Exception {
        ((EditText) dialog.getView().findViewById(R.id.etSearchBox)).setText(text);
        // A hidden loading spinner is taken to mean the search for this text has ended.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.getView().findViewById(R.id.pbLoadingLocation).getVisibility() != View.VISIBLE;
            }
        }));
    }

    @Test
    public void typedPrefixListsMatchingCitiesAndThePickGoesBack() throws Exception {
        // A one-element array lets the anonymous callback hand the result back, since it can only
        // capture final locals.
        final Bundle[] picked = new Bundle[1];
        LocationPickerDialog dialog = showCityPicker(new DialogCallbackListener() {
            @Override
            public void onResult(int resultCode, int requestCode, Bundle result) {
                // These assertions run inside the dialog's callback, so a failure is thrown from
                // the dialog's click handling.
                assertEquals(DialogCallbackListener.RESULT_OK, resultCode);
                assertEquals(7, requestCode);
                picked[0] = result;
            }
        });

        final RecyclerView list = dialog.getView().findViewById(R.id.rvLocations);
        // Before typing: the recent hotel cities kept on the device.
        assertTrue("no recent cities", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        }));
        // Pune must be absent from the recent list, or the wait below could pass without any
        // search taking place.
        assertTrue(row(list, "Pune") == null);

        ((EditText) dialog.getView().findViewById(R.id.etSearchBox)).setText("Pun");
        assertTrue("Pune not found", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, "Pune") != null;
            }
        }));
        row(list, "Pune").performClick();
        // This lets the click's callback and the dialog's dismissal complete before the checks
        // below.
        idle();

        assertNotNull("nothing picked", picked[0]);
        Location city = picked[0].getParcelable(LocationPickerDialog.SELECTED_LOCATION);
        assertEquals("Pune", city.getCity());
        assertTrue(city.isDomestic());
        // After a pick, the dialog is expected to be gone, not merely to have reported a result.
        assertFalse(dialog.isAdded());
    }

    /** Clearing the box while an earlier search still runs leaves it cleared. */
    @Test
    public void clearedBoxStaysClearedWhenAnEarlierSearchEnds() throws Exception {
        LocationPickerDialog dialog = showCityPicker(null);
        RecyclerView list = dialog.getView().findViewById(R.id.rvLocations);
        EditText box = dialog.getView().findViewById(R.id.etSearchBox);
        // "Pune" extends "Pun", so the first search keeps running; clearing cancels only the second.
        box.setText("Pun");
        box.setText("Pune");
        box.setText("");
        // Searches run one after another: once this one is over, so is the search for "Pun".
        final AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        // The no-op task above reaching FINISHED is the signal that the queued searches are done.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return after.getStatus() == AsyncTask.Status.FINISHED;
            }
        }));
        // Results that arrive late for "Pun" must not refill the list once the box is empty.
        assertNull(row(list, "Pune"));
        // With empty text, the clear-text icon is expected to be hidden.
        assertFalse(dialog.getView().findViewById(R.id.ivClearText).getVisibility() == View.VISIBLE);
    }

    /** The domestic switch narrows the search to the user's country. */
    @Test
    public void domesticSwitchKeepsForeignCitiesOut() throws Exception {
        LocationPickerDialog dialog = showCityPicker(null);
        RecyclerView list = dialog.getView().findViewById(R.id.rvLocations);
        SwitchCompat domestic = dialog.getView().findViewById(R.id.zsLocationFilter);
        // The domestic filter must be shown for the hotel city picker before the switch can be
        // tested.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.filterContainer).getVisibility());

        domestic.setChecked(true);
        type(dialog, "Fra");
        assertNull(row(list, "Frankfurt"));
        domestic.setChecked(false);
        // This uses a different prefix than the earlier "Fra", so the box's text really changes
        // and a new search runs with the switch off.
        type(dialog, "Fran");
        assertNotNull(row(list, "Frankfurt"));
    }

    /** Places of two sections that come mixed each list under their own section's header. */
    @Test
    public void mixedSectionsListEachPlaceUnderItsOwnHeader() throws Exception {
        DashBoardActivity2 home = open(logIn("asha@acme.example", "asha123"), DashBoardActivity2.class);
        // The adapter is built straight from the activity, with no dialog, so only the grouping
        // logic is under test.
        LocationAdapter places = new LocationAdapter(home, null);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new SectionedRecyclerViewAdapter(home, places));
        // The input order interleaves the sections (searched, recent, searched) to show that
        // grouping does not follow input order.
        places.setItems(Arrays.asList(city("Pune", Location.SEARCHED_SECTION), city("Goa", Location.RECENT_SECTION),
                city("Agra", Location.SEARCHED_SECTION)));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.tvTitle);
            TextView name = list.getChildAt(i).findViewById(R.id.tvLocationName);
            // Header rows carry tvTitle; place rows show text of the form "name,...", so only the
            // part before the first comma is kept.
            rows.add(header != null ? header.getText().toString() : name.getText().toString().split(",")[0]);
        }
        // The expected order is the searched section's header, Pune, then Agra as given, then the
        // recent header and Goa. This is so even though Goa came second in the input.
        assertEquals(Arrays.asList("Cities", "Pune", "Agra", "Recent Cities", "Goa"), rows);
    }

    private static Location city(String name, int section) {
        // The name fills two of the pipe-separated fields while the rest stay fixed, so helper
        // places differ only in name and section.
        Location city = Location.deserialize("1|C||" + name + "|" + name + "||IN");
        // The section category decides which header the sectioned adapter lists this place under.
        city.setSectionCategory(section);
        return city;
    }
}
