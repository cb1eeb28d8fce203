/*
 * Exercises hotel search end to end under Robolectric: the form with its location, rooms and date
 * dialogs; the results with sort, filters, name search and map; the details; and booking through
 * review, passengers, payment and cart. Static helpers build each stage from the previous one.
 * formFor and pick fill the form, SearchTestSupport.search gives the results intent, results waits
 * for the answer and lays out the list, and details taps a row and opens the screen it starts.
 * Rows are compared as strings of their visible TextViews joined by '|' (texts), and price() reads
 * an amount from such a string. BaseReviewActivity's static m_repriceResponse is cleared before
 * each review opens, so the wait sees only the new reprice.
 */
package com.alvovo.travolution.hotel;

import static com.alvovo.travolution.search.SearchTestSupport.idle;
import static com.alvovo.travolution.search.SearchTestSupport.nextActivity;
import static com.alvovo.travolution.search.SearchTestSupport.search;
import static com.alvovo.travolution.search.SearchTestSupport.settle;
import static com.alvovo.travolution.search.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.cart.android.activity.CartActivity;
import com.alvovo.travolution.cart.android.activity.PassengerDetailsActivity;
import com.alvovo.travolution.cart.android.activity.PaymentActivity;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.hotel.android.activity.HotelDetailsActivity;
import com.alvovo.travolution.hotel.android.activity.HotelMissedSavingActivity;
import com.alvovo.travolution.hotel.android.activity.HotelSearchActivity;
import com.alvovo.travolution.hotel.android.activity.HotelSearchResultActivity;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelItemViewHolder;
import com.alvovo.travolution.hotel.android.dialog.HotelRoomsDialog;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.product.TripAlertDialog;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.SearchTestSupport;
import com.alvovo.travolution.search.dbhelper.SearchDBHelper;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.reqres.AlvovoFareRulesResponse;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.travolution.trip.TripTestSupport;
import com.alvovo.widget.HorizontalNumberPicker;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.location.LocationPickerDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** Hotel search: the form, the results (sort, filters, map), the details and booking a room. */
public class HotelSearchTest extends BackendTestBase {

    /**
     * Every test starts logged in as this user; the booking tests log in again as other users
     * whose policies they need.
     */
    @Before
    public void logIn() throws Exception {
        SearchTestSupport.logIn("asha@acme.example", "asha123");
    }

    /** The form with the city picked from its location dialog's GET_LOCATION answer. */
    static HotelSearchActivity formFor(String city) throws Exception {
        // setup() runs the form through create, start and resume; idle() then lets the work it
        // posted finish before the city field is tapped.
        HotelSearchActivity form = Robolectric.buildActivity(HotelSearchActivity.class).setup().get();
        idle();
        pick(form, R.id.tvCity, city);
        return form;
    }

    /** Taps the form's field, types the text into the location dialog it opens and picks the row holding it. */
    static void pick(HotelSearchActivity form, int field, String city) throws Exception {
        form.findViewById(field).performClick();
        idle();
        // The location dialog is registered under LocationPickerDialog's canonical class name,
        // which is how it is found here.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(LocationPickerDialog.class.getCanonicalName());
        ((EditText) picker.getView().findViewById(R.id.etSearchBox)).setText(city);
        final View loading = picker.getView().findViewById(R.id.pbLoadingLocation);
        // The loading spinner going away is taken as the sign that GET_LOCATION answered for the
        // typed text.
        assertTrue("GET_LOCATION unanswered", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getVisibility() == View.GONE;
            }
        }));
        // Settling lays out the location list so its rows exist as child views.
        settle(form);
        RecyclerView locations = picker.getView().findViewById(R.id.rvLocations);
        View row = null;
        // Only clickable rows holding the text count. If several match, the last one wins, because
        // the loop keeps overwriting row.
        for (int i = 0; i < locations.getChildCount(); i++) {
            if (locations.getChildAt(i).isClickable() && texts(locations.getChildAt(i)).contains(city)) {
                row = locations.getChildAt(i);
            }
        }
        assertNotNull("no city " + city, row);
        row.performClick();
        idle();
    }

    /** The rooms dialog the form opens. */
    static DialogFragment rooms(HotelSearchActivity form) {
        // Each call taps the rooms container again and returns the dialog it opens, so a second
        // call shows what the form kept.
        form.findViewById(R.id.roomsInfoContainer).performClick();
        idle();
        return (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(HotelRoomsDialog.class.getCanonicalName());
    }

    /** The age picker of the first room's first child, a child added when there is none. */
    static HorizontalNumberPicker childAge(HotelSearchActivity form) {
        View room = rooms(form).getView();
        ViewGroup ages = room.findViewById(R.id.childAgeContainer);
        // With no age pickers yet, a tap on the child counter's increment adds a child, and with
        // it the first age picker.
        if (ages.getChildCount() == 0) {
            room.findViewById(R.id.npChild).findViewById(R.id.iBtnIncrement).performClick();
        }
        return (HorizontalNumberPicker) ages.getChildAt(0);
    }

    /** The tab's text stands out from its background (contrast ratio of at least 3). */
    static void assertReadable(View dialog, int textId, int tabId) {
        int text = ((TextView) dialog.findViewById(textId)).getCurrentTextColor();
        // The tab's background must be a GradientDrawable; its colour state list's default colour
        // is compared.
        int tab = ((GradientDrawable) dialog.findViewById(tabId).getBackground()).getColor().getDefaultColor();
        double ratio = (luminance(text) + 0.05) / (luminance(tab) + 0.05);
        // Taking the larger of ratio and 1/ratio makes the order of the two colours irrelevant.
        // For example, black text on white gives 0.05 / 1.05 ≈ 0.048, so 1/ratio is 21, which
        // passes.
        assertTrue(String.format("text %08x on %08x", text, tab), Math.max(ratio, 1 / ratio) >= 3);
    }

    static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // Shifts 16, 8 and 0 take the red, green and blue bytes in turn; alpha is ignored.
            double c = ((color >> (16 - 8 * i)) & 0xff) / 255.0;
            // This is the sRGB linearisation: small values are divided by 12.92, the rest go
            // through the 2.4 power. For example, grey 0x808080 gives c ≈ 0.502, linear ≈ 0.216,
            // and since the weights sum to 1, luminance ≈ 0.216.
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** The results screen, once HOTEL_SEARCH is answered and the list laid out. */
    static HotelSearchResultActivity results(Intent intent) throws Exception {
        final HotelSearchResultActivity result = SearchTestSupport.open(intent, HotelSearchResultActivity.class);
        assertTrue("no search result", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null search result means HOTEL_SEARCH was answered; only then is the list
                // settled and returned.
                return result.getSearchResult() != null;
            }
        }));
        settle(result);
        return result;
    }

    static List<String> rows(HotelSearchResultActivity result) {
        RecyclerView list = result.findViewById(R.id.rvHotelSearchResult);
        List<String> rows = new ArrayList<>();
        // Only children the RecyclerView has laid out are read, not every adapter item, so the
        // sort and name checks see only the rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    static int price(String row) {
        // Starts at the last rupee sign and keeps every digit after it, for example ₹ 4,500|
        // becomes 4500. Digits in any later text of the row would be joined into the number too.
        String amount = row.substring(row.lastIndexOf('\u20b9'));
        return Integer.parseInt(amount.replaceAll("[^0-9]", ""));
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // A TextView counts only when it is VISIBLE itself; its parent's visibility is not
        // checked, and children of any ViewGroup are always walked, depth first.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Taps a hotel row (HOTEL_DETAILS) and opens the details screen the app starts. */
    static HotelDetailsActivity details(HotelSearchResultActivity result, int row) throws Exception {
        ((RecyclerView) result.findViewById(R.id.rvHotelSearchResult)).getChildAt(row).performClick();
        // The row tap sends HOTEL_DETAILS; the app starting the details screen is the sign it was
        // answered.
        Intent intent = nextActivity();
        assertNotNull("no details after HOTEL_DETAILS", intent);
        HotelDetailsActivity details = SearchTestSupport.open(intent, HotelDetailsActivity.class);
        // The room list appears only after the select-room tap, so it is tapped and settled here
        // for the callers that read rvBookableOptions.
        details.findViewById(R.id.tvSelectRoom).performClick();
        settle(details);
        return details;
    }

    /**
     * The city and the nationality (a country of GET_LOCATION's type 10) picked on the
     * form are searched with a child of age 7 and readable date tabs, kept as a recent search, and
     * the city's hotels are listed.
     */
    @Test
    public void citySearchListsItsHotels() throws Exception {
        final HotelSearchActivity form = formFor("Mumbai");
        // The nationality is picked through the same location dialog flow as the city.
        pick(form, R.id.nationalityContainer, "Singapore");
        assertEquals("Singapore", ((TextView) form.findViewById(R.id.tvNationality)).getText().toString());

        form.findViewById(R.id.checkOutContainer).performClick();
        idle();
        // The date dialog is found under BaseDialogFragment's shared tag; both the end and start
        // tabs must pass the contrast check before the dialog is dismissed.
        View dates = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.getDialogTag())).getView();
        assertReadable(dates, R.id.tvEndDate, R.id.endDateContainer);
        assertReadable(dates, R.id.tvStartDate, R.id.startDateContainer);
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.getDialogTag())).dismiss();

        HorizontalNumberPicker age = childAge(form);
        // The picker's last child holds the value buttons, and the last of those is tapped; the
        // assertion below expects six such taps to reach age 7.
        ViewGroup values = (ViewGroup) age.getChildAt(age.getChildCount() - 1);
        for (int i = 0; i < 6; i++) {
            values.getChildAt(values.getChildCount() - 1).performClick();
        }
        assertEquals("7", age.getSelectedValue());
        // Done keeps the age; reopening the rooms dialog must show 7 again before close dismisses
        // it without further changes.
        age.getRootView().findViewById(R.id.btnDone).performClick();
        idle();
        age = childAge(form);
        assertEquals("7", age.getSelectedValue());
        age.getRootView().findViewById(R.id.ivClose).performClick();
        idle();

        Intent next = search(form);
        assertNotNull(next);
        // Saving the recent search may finish after the next screen's intent is sent, so the test
        // polls the database instead of checking once.
        assertTrue("the search is not among the recent ones", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SearchDBHelper.getRecentSearchQueries(form, Product.HOTEL).isEmpty();
            }
        }));
        HotelSearchQuery query = next.getParcelableExtra(BaseSearchFormActivity.SEARCH_QUERY);
        assertEquals("Mumbai", query.getCityLocation().getName());
        assertEquals("SG", query.getNationality().getCode());
        assertEquals(7, query.getRooms().get(0).getChildrenAge()[0]);
        // Check-in must fall strictly before check-out.
        assertTrue(query.getCheckInDate().before(query.getCheckOutDate()));
        List<String> rows = rows(results(next));
        assertTrue(rows.size() > 1);
        for (String row : rows) {
            assertTrue(row, row.contains("Mumbai"));
        }
    }

    /** Price sort orders cheapest first and a second tap reverses. */
    @Test
    public void sortByPrice() throws Exception {
        HotelSearchResultActivity result = results(search(formFor("Mumbai")));
        // The first tap sorts cheapest first and the second reverses it. Each pass compares
        // neighbouring laid-out rows by price().
        result.findViewById(R.id.priceFactor).performClick();
        settle(result);
        List<String> rows = rows(result);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.toString(), price(rows.get(i - 1)) <= price(rows.get(i)));
        }
        result.findViewById(R.id.priceFactor).performClick();
        settle(result);
        rows = rows(result);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.toString(), price(rows.get(i - 1)) >= price(rows.get(i)));
        }

    }

    /**
     * A star-rating filter, applied, keeps as many hotels as its row counts; a name of 3+
     * letters keeps only the hotels whose name holds it.
     */
    @Test
    public void starFilterAndNameSearch() throws Exception {
        final HotelSearchResultActivity result = results(search(formFor("Mumbai")));
        RecyclerView list = result.findViewById(R.id.rvHotelSearchResult);
        // The full item count is taken before filtering, so the filter and the name search can
        // each be shown to shrink the list.
        final int all = list.getAdapter().getItemCount();
        List<String> unfiltered = rows(result);
        shadowOf(result).clickMenuItem(R.id.menuFilter);
        settle(result);
        ViewGroup ratings = result.findViewById(R.id.ratingFilterContainer);
        ViewGroup chosen = null;
        // Picks the first visible rating row whose count (its second child) is not 0; its first
        // child is the checkbox.
        for (int i = 0; i < ratings.getChildCount() && chosen == null; i++) {
            ViewGroup row = (ViewGroup) ratings.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && !"0".equals(((TextView) row.getChildAt(1)).getText().toString())) {
                chosen = row;
            }
        }
        assertNotNull("no star rating to filter by", chosen);
        ((CheckBox) chosen.getChildAt(0)).setChecked(true);
        int expected = Integer.parseInt(((TextView) chosen.getChildAt(1)).getText().toString());
        result.findViewById(R.id.btnApplyFilters).performClick();
        settle(result);
        assertEquals(expected, list.getAdapter().getItemCount());
        assertTrue(expected < all);
        List<String> starred = rows(result);

        String name = rows(result).get(0);
        // The hotel name is the first text of a row, so the first word of the first row is a name
        // fragment. It is typed in lower case, while rows must still start with it as shown, so
        // the match ignores case.
        final String word = name.substring(0, name.indexOf(' '));
        ((EditText) result.findViewById(R.id.etHotelNameFilter)).setText(word.toLowerCase());
        assertTrue("the name search showed nothing", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name search is done when no error view shows and fewer hotels than the
                // unfiltered list remain.
                return result.findViewById(R.id.errorView).getVisibility() != View.VISIBLE
                        && ((RecyclerView) result.findViewById(R.id.rvHotelSearchResult)).getAdapter().getItemCount() < all;
            }
        }));
        settle(result);
        for (String row : rows(result)) {
            assertTrue(row, row.startsWith(word));
        }

        // A second name replaces the first: each change is searched, not only every other one.
        String other = null;
        // Takes the first word of the first unfiltered hotel whose row does not hold the first
        // name, so the second search must change the list.
        for (String row : unfiltered) {
            if (other == null && !row.toLowerCase().contains(word.toLowerCase())) {
                other = row.substring(0, row.indexOf(' '));
            }
        }
        assertNotNull("no hotel of another name", other);
        ((EditText) result.findViewById(R.id.etHotelNameFilter)).setText(other);
        final String second = other;
        assertTrue("the second name was not searched", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Settling inside the poll lays out the list again on every check, since rows()
                // reads only laid-out children.
                settle(result);
                return !rows(result).isEmpty() && rows(result).get(0).startsWith(second);
            }
        }));
        for (String row : rows(result)) {
            assertTrue(row, row.startsWith(second));
        }

        // Three letters typed and cleared at once, while their search still runs: the star-filtered
        // hotels come back, and that search's late answer does not replace them.
        EditText nameBox = result.findViewById(R.id.etHotelNameFilter);
        nameBox.setText(second.substring(0, 3));
        // The 300 ms pause lets the three-letter search start before the box is cleared. The
        // star-filtered rows must then stay, even after that search answers.
        Thread.sleep(300);
        nameBox.setText("");
        settle(result);
        assertEquals(starred, rows(result));
    }

    /**
     * On a device with Play services (the availability check's answer stood in for), the map
     * shows one marker per hotel and the city's landmarks (its airport and railway station), and a
     * tap on a hotel marker's info window opens that hotel's details.
     */
    @Test
    public void hotelsOnMapOpenDetails() throws Exception {
        // Only create() runs here, so the field below is set before start, postCreate and resume
        // read it.
        ActivityController<HotelSearchResultActivity> screen = Robolectric.buildActivity(HotelSearchResultActivity.class, search(formFor("Mumbai"))).create();
        Field playServices = HotelSearchResultActivity.class.getDeclaredField("isSupportMapView");
        playServices.setAccessible(true);
        // isSupportMapView is set to true through reflection, so the screen offers the map view.
        playServices.setBoolean(screen.get(), true);
        final HotelSearchResultActivity result = screen.start().postCreate(null).resume().visible().get();
        assertTrue("no search result", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getSearchResult() != null;
            }
        }));
        settle(result);
        List<AbstractSearchOption> hotels = result.getHotelSearchOptions();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ivMapView).getVisibility());
        result.findViewById(R.id.ivMapView).performClick();
        settle(result);

        // A one-element array holds the map, because the anonymous callback can only write to an
        // effectively final variable; idle() below delivers the callback.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) result.getSupportFragmentManager().findFragmentById(R.id.mapViewFragment)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        List<Marker> markers = new ArrayList<>();
        Set<Object> landmarks = new HashSet<>();
        for (Marker marker : map[0].getMarkers()) {
            // Markers tagged with a String are landmarks keyed by their name; every other visible
            // marker is counted as a hotel.
            if (marker.getTag() instanceof String) {
                landmarks.add(marker.getTag());
            } else if (marker.isVisible()) {
                markers.add(marker);
            }
        }
        assertEquals(hotels.size(), markers.size());
        assertEquals(new HashSet<Object>(Arrays.asList("Chhatrapati Shivaji Maharaj International Airport", "Chhatrapati Shivaji Maharaj Terminus")), landmarks);

        Marker marker = markers.get(markers.size() - 1);
        HotelSearchOption hotel = null;
        for (AbstractSearchOption option : hotels) {
            // The hotel for the chosen marker is found by equal position, so two hotels at the
            // same spot would resolve to the last one.
            if (marker.getPosition().equals(((HotelSearchOption) option).getPosition())) {
                hotel = (HotelSearchOption) option;
            }
        }
        assertNotNull("a marker of no hotel", hotel);
        // Drains every queued started activity, such as the map's permission request, so the next
        // intent read after the click is the details one.
        while (shadowOf(result).getNextStartedActivity() != null) {
            // the map's request for the location permission
        }
        // The marker is clicked first so its info window exists to be clicked.
        map[0].clickMarker(marker);
        map[0].clickInfoWindow(marker);
        Intent details = nextActivity();
        assertNotNull("no details after HOTEL_DETAILS", details);
        assertEquals(hotel.getHotelDetails().getHotelName(),
                ((TextView) SearchTestSupport.open(details, HotelDetailsActivity.class).findViewById(R.id.tvHotelName)).getText().toString());
    }

    /**
     * Details show the hotel, its pictures in the image pager and its rooms; a room's
     * cancellation policy comes from HOTEL_CANCELLATION_POLICY.
     */
    @Test
    public void detailsShowRoomsAndCancellationPolicy() throws Exception {
        HotelSearchResultActivity result = results(search(formFor("Mumbai")));
        // The first row's text up to the first '|' is the hotel's name, which the details screen
        // must show.
        String name = rows(result).get(0).substring(0, rows(result).get(0).indexOf('|'));
        final HotelDetailsActivity details = details(result, 0);
        assertEquals(name, ((TextView) details.findViewById(R.id.tvHotelName)).getText().toString());
        final ViewPager images = details.findViewById(R.id.vpHotelImages);
        // The fixture hotel has three pictures, so the pager counts 3 and the indicator starts at
        // 1/3.
        assertEquals(3, images.getAdapter().getCount());
        assertEquals("1/3", ((TextView) details.findViewById(R.id.tvImageIndicator)).getText().toString());
        assertTrue("no picture loaded", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView picture = images.getChildAt(0).findViewById(R.id.imageView);
                // The picture counts as loaded only once its drawable is a BitmapDrawable instead
                // of a placeholder.
                return picture.getDrawable() instanceof BitmapDrawable;
            }
        }));
        RecyclerView rooms = details.findViewById(R.id.rvBookableOptions);
        assertTrue(rooms.getChildCount() > 0);
        rooms.getChildAt(0).findViewById(R.id.tvCancellationPolicy).performClick();
        assertTrue("no cancellation policy shown", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) details.findViewById(R.id.policyViewContainer)).getChildCount() > 0;
            }
        }));
    }

    /** A room whose HOTEL_CANCELLATION_POLICY has no rules shows none of the room checked before it. */
    @Test
    public void roomWithoutPolicyRulesShowsNoneOfThePreviousRoom() throws Exception {
        HotelDetailsActivity details = details(results(search(formFor("Mumbai"))), 0);
        final ViewGroup policies = details.findViewById(R.id.policyViewContainer);
        ((RecyclerView) details.findViewById(R.id.rvBookableOptions)).getChildAt(0).findViewById(R.id.tvCancellationPolicy).performClick();
        assertTrue("no cancellation policy shown", waitFor(() -> policies.getChildCount() > 0));
        // Parses a reply whose PolicyRules is empty and hands it to onEndResponseParse with the
        // details screen, as a room without rules would answer; the container filled by the first
        // room must then be emptied.
        JsonUtility.getJsonObjectMapper().readValue("{\"Status\":\"Success\",\"Data\":{\"PolicyRules\":{}}}", AlvovoFareRulesResponse.class)
                .onEndResponseParse(details, null);
        assertEquals(0, policies.getChildCount());
    }

    /** Booking a room asks for a trip when none is active. */
    @Test
    public void bookRoomWithoutTripAsksForATrip() throws Exception {
        HotelDetailsActivity details = details(results(search(formFor("Mumbai"))), 0);
        ((RecyclerView) details.findViewById(R.id.rvBookableOptions)).getChildAt(0).findViewById(R.id.btnBook).performClick();
        idle();
        // Without an active trip, the book button shows TripAlertDialog instead of starting a
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TripAlertDialog);
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /**
     * With an active trip two rooms in Jaipur go to the review screen (HOTEL_REPRICE)
     * listing both rooms, then passengers (a guest for each room), payment by deposit and the booked
     * cart showing both rooms and their guests. Meera needs no approval, so her trip's rooms are
     * bookable at once.
     */
    @Test
    public void bookRoomWithTripGoesToTheBookedCart() throws Exception {
        SearchTestSupport.logIn("meera@acme.example", "meera123");
        // A trip is created and checked before searching, so booking goes ahead instead of asking
        // for one.
        assertNotNull("no trip created", TripTestSupport.createTrip("Jaipur stay"));

        HotelSearchActivity form = formFor("Jaipur");
        View rooms = rooms(form).getView();
        // One added room makes two, and Done keeps them for the search.
        rooms.findViewById(R.id.btnAddRoom).performClick();
        rooms.findViewById(R.id.btnDone).performClick();
        idle();
        HotelDetailsActivity details = details(results(search(form)), 0);
        ((RecyclerView) details.findViewById(R.id.rvBookableOptions)).getChildAt(0).findViewById(R.id.btnBook).performClick();
        idle();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertNotNull("no review opened", intent);
        ArrayList<HotelSearchOption> options = intent.getParcelableArrayListExtra("SELECTED_OPTIONS");
        // The two rooms travel as one selected option, and APPLICABLE_PRODUCT carries
        // Product.HOTEL's ordinal.
        assertEquals(1, options.size());
        assertEquals(Product.HOTEL.ordinal(), intent.getIntExtra("APPLICABLE_PRODUCT", -1));
        // The static response is cleared before the review opens, so the wait below sees only this
        // HOTEL_REPRICE answer.
        BaseReviewActivity.m_repriceResponse = null;
        ReviewActivity review = AuthTestSupport.open(intent, ReviewActivity.class);
        assertTrue("no reprice", waitFor(() -> BaseReviewActivity.m_repriceResponse != null));
        idle();
        assertEquals(View.GONE, review.findViewById(R.id.errorView).getVisibility());
        String shown = texts(review.findViewById(R.id.itineraryInfoContainer));
        // Splitting on the room name giving three parts means it appears exactly twice with text
        // after the second, one for each room; no null may appear.
        assertTrue(shown, shown.contains("2 Rooms|") && shown.split("Standard Room\\|").length == 3 && !shown.contains("null"));
        // Bound again, as a recycled holder is, the card still has one row per guest.
        HotelItem room = (HotelItem) BaseReviewActivity.m_repriceResponse.getCart().getAllItems().get(0);
        HotelItemViewHolder card = new HotelItemViewHolder(review.getLayoutInflater().inflate(R.layout.layout_hotel_item_view, null, false));
        // Binding the same item twice must not double the guest rows: the card still has two, one
        // per room.
        card.bindView(review, room, false);
        card.bindView(review, room, false);
        assertEquals(2, card.passengersContainer.getChildCount());
        review.findViewById(R.id.btnContinue).performClick();
        // The second guest is named here, while the cart check expects the first guest under the
        // logged-in user's name.
        PassengerDetailsActivity passengers = AuthTestSupport.open(nextActivity(), PassengerDetailsActivity.class);
        ViewGroup guests = passengers.findViewById(R.id.passengersViewContainer);
        assertEquals(2, guests.getChildCount());
        ((CustomEditText) guests.getChildAt(1).findViewById(R.id.etFirstName)).setText("Ravi");
        ((CustomEditText) guests.getChildAt(1).findViewById(R.id.etLastName)).setText("Kumar");
        passengers.findViewById(R.id.btnContinue).performClick();
        PaymentActivity payment = AuthTestSupport.open(nextActivity(), PaymentActivity.class);
        ((CheckBox) payment.findViewById(R.id.cbAccept)).setChecked(true);
        payment.findViewById(R.id.btnContinue).performClick();
        CartActivity cart = AuthTestSupport.open(nextActivity(), CartActivity.class);
        shown = texts(cart.findViewById(R.id.vCartItemContainer));
        assertTrue(shown, shown.contains("Meera Shah") && shown.contains("Ravi Kumar") && shown.contains("2 Rooms|"));
    }

    /**
     * Missed saving: Globex's policy asks for a reason when a cheaper hotel of the same stars
     * is passed over; booking the second room of Palm Court (5 stars) opens the missed-saving
     * screen with Grand Residency recommended and the hotel reasons to choose from, and with
     * a reason the review (HOTEL_REPRICE) holds that room at its price.
     */
    @Test
    public void bookingThePricierOfTwoFiveStarHotelsAsksWhyTheCheaperWasMissed() throws Exception {
        SearchTestSupport.logIn("nisha@globex.example", "nisha123");
        assertNotNull("no trip created", TripTestSupport.createTrip("Mumbai visit"));

        HotelSearchResultActivity result = results(search(formFor("Mumbai")));
        RecyclerView list = result.findViewById(R.id.rvHotelSearchResult);
        // Scrolling to the end lays out later rows; the loop below then looks for the target hotel
        // among the rows on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(result);
        int row = 0;
        while (!rows(result).get(row).startsWith("Palm Court")) {
            row++;
        }
        HotelDetailsActivity details = details(result, row);
        // The second room is booked, and its name and price are kept to find them on the review
        // later.
        View room = ((RecyclerView) details.findViewById(R.id.rvBookableOptions)).getChildAt(1);
        String name = ((TextView) room.findViewById(R.id.tvRoomName)).getText().toString();
        String price = ((TextView) room.findViewById(R.id.tvPrice)).getText().toString();
        room.findViewById(R.id.btnBook).performClick();
        idle();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertNotNull("no missed-saving screen", intent);
        HotelMissedSavingActivity screen = AuthTestSupport.open(intent, HotelMissedSavingActivity.class);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Grand Residency Mumbai") && shown.contains("Palm Court Resort Mumbai"));
        // Only hotel reasons may be offered; an airline reason would mean another product's
        // reasons were shown.
        assertTrue(shown, shown.contains("Preferred hotel chain") && !shown.contains("airline"));
        assertEquals(price, ((TextView) screen.findViewById(R.id.tvSelectionOptionsAmount)).getText().toString());
        ((RadioButton) ((RadioGroup) screen.findViewById(R.id.rgMissedSavingReasons)).getChildAt(0)).setChecked(true);
        screen.findViewById(R.id.btnContinue).performClick();
        // The static response is cleared here, after Continue but before the review opens, so the
        // wait sees only the reprice started by that screen.
        BaseReviewActivity.m_repriceResponse = null;
        ReviewActivity review = AuthTestSupport.open(nextActivity(), ReviewActivity.class);
        assertTrue("no reprice", waitFor(() -> BaseReviewActivity.m_repriceResponse != null));
        idle();
        shown = texts(review.findViewById(R.id.itineraryInfoContainer)) + texts(review.findViewById(R.id.priceInfoContainer));
        // Name and price must appear as whole texts between '|' separators, in the itinerary or
        // price section.
        assertTrue(shown, shown.contains("|" + name + "|") && shown.contains("|" + price + "|"));
    }
}
