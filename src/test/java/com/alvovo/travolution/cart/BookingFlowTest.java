/*
 * Drives the booking screens (review, passengers, optional reporting and seat map, payment, cart
 * screen) after a login done in @Before. Private helpers chain the screens: each builds the
 * activity from the intent BookingSession.nextStarted or AuthTestSupport.open provides, clicks
 * Continue and returns the next intent or the booked Cart. bookByDeposit covers the whole path,
 * while afterPassengers, payByDeposit and reportAndPay split it so a test can add the reporting
 * step or start from a personal trip. The reprice result lives in the static
 * BaseReviewActivity.m_repriceResponse, so several tests set it to null before opening a review,
 * which lets waitFor see only the new reprice. Other tests read carts from JSON and pass them
 * through a Parcel. RecyclerViews are measured and laid out by hand so their rows exist to click.
 */
package com.alvovo.travolution.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.cart.android.activity.CartActivity;
import com.alvovo.travolution.cart.android.activity.PassengerDetailsActivity;
import com.alvovo.travolution.cart.android.activity.PaymentActivity;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.cart.android.activity.SeatPickerActivity;
import com.alvovo.travolution.cart.android.dialog.AmendmentDialog;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.insurance.models.item.InsuranceItem;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.rail.models.item.RailItem;
import com.alvovo.travolution.reporting.android.activity.ReportingActivity;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.search.modal.result.AbstractSearchResult;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.travolution.trip.TripTestSupport;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.user.android.dialog.UserSearchDialog;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.utility.json.JsonUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reprice, passengers, payment and book, the booked cart, cancelling it and e-mailing it or
 * downloading its PDF, over the backend stand-in.
 */
public class BookingFlowTest extends BackendTestBase {

    /**
     * Every test starts logged in as the same traveller; tests that need another user log in again
     * themselves.
     */
    @Before
    public void login() throws Exception {
        BookingSession.login("asha@acme.example", "asha123");
    }

    /** Books the first economy fare BOM-DEL by deposit through review, passengers and payment; the cart screen's intent. */
    private static Intent bookByDeposit() throws Exception {
        // Class "G" is searched, and bookByDeposit expects its reprice to go straight to passenger
        // details, with no approval step.
        AbstractSearchResult result = BookingSession.searchFlights("BOM", "DEL", "G");
        ReviewActivity review = BookingSession.review(BookingSession.reviewIntent(result));
        Cart cart = BaseReviewActivity.m_repriceResponse.getCart();
        // The review screen titles itself with the repriced cart's booking id.
        assertEquals(cart.getCartBookingId(), review.getSupportActionBar().getTitle().toString());
        review.findViewById(R.id.btnContinue).performClick();
        Intent next = BookingSession.nextStarted(review);
        assertEquals(PassengerDetailsActivity.class.getName(), next.getComponent().getClassName());

        PassengerDetailsActivity passengers = Robolectric.buildActivity(PassengerDetailsActivity.class, next).setup().get();
        // Continue with the passenger form as it is prefilled; no field is typed.
        passengers.findViewById(R.id.btnContinue).performClick();
        next = BookingSession.nextStarted(passengers);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());

        // Deposit, the first medium, is chosen already; the terms must be accepted.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
        ((CheckBox) payment.findViewById(R.id.cbAccept)).setChecked(true);
        // Continue works only because the terms checkbox was ticked just before; the medium is
        // left at its default.
        payment.findViewById(R.id.btnContinue).performClick();
        next = BookingSession.nextStarted(payment);
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
        Cart booked = next.getBundleExtra("IntentData").getParcelable("mCartData");
        // The booked cart keeps the booking id the reprice gave, which ties the cart screen to the
        // reviewed cart.
        assertEquals(cart.getCartBookingId(), booked.getCartBookingId());
        return next;
    }

    @Test
    public void repriceEnterPassengersPayByDepositAndViewTheBookedCart() throws Exception {
        Intent viewCart = bookByDeposit();
        Cart booked = viewCart.getBundleExtra("IntentData").getParcelable("mCartData");
        // The cart handed to the cart screen is already booked.
        assertEquals(BookingStatus.STATUS_BOOKED, booked.getCartStatus().getBookingStatus());

        CartActivity screen = Robolectric.buildActivity(CartActivity.class, viewCart).setup().get();
        assertEquals(booked.getCartBookingId(), ((TextView) screen.findViewById(R.id.tvCartBookingId)).getText().toString());
        // At least one item view is drawn for the booked cart.
        assertTrue(((ViewGroup) screen.findViewById(R.id.vCartItemContainer)).getChildCount() > 0);
        // The booking is shared as text with its flight and PNR.
        screen.findViewById(R.id.fabShare).performClick();
        // Share starts a chooser, and the text to share is in the intent the chooser wraps under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The whole text is the failure message, so a missing part can be seen.
        assertTrue(text, text.contains("Booking Id: " + booked.getCartBookingId()) && text.contains("BOM To DEL") && text.contains("PNR: "));
    }

    /** Opened for a result, the cart screen goes back to its caller on back, with RESULT_OK. */
    @Test
    public void backFromACartOpenedForAResultReturnsToTheCaller() throws Exception {
        CartActivity screen = Robolectric.buildActivity(CartActivity.class, bookByDeposit()).setup().get();
        // Marks the screen as started for a result by PaymentActivity, the case the back handling
        // is tested for.
        shadowOf(screen).setCallingActivity(new ComponentName(screen, PaymentActivity.class));
        screen.onBackPressed();
        assertTrue("back left the cart screen open", screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void repriceOfAnExpiredSearchShowsTheErrorScreen() throws Exception {
        AbstractSearchResult result = BookingSession.searchFlights("BOM", "DEL", "G");
        Intent intent = BookingSession.reviewIntent(result);
        // Replaces the search query with a fixed value the reprice answers as no longer available,
        // instead of a cart.
        intent.putExtra("ENCRYPTED_SEARCH_QUERY", "SQEXPIRED0000000");
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        View error = review.findViewById(R.id.errorView);
        // Waits for the error view, because the reprice answer arrives asynchronously.
        BookingSession.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Air No longer Available.", ((TextView) review.findViewById(R.id.tvErrorDesc)).getText().toString());
        review.findViewById(R.id.btnContinue).performClick();
        // Continue on the error screen starts nothing.
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    /** The cart as another screen gets it: written to a parcel and read back. */
    private static Cart throughParcel(Cart cart) {
        // throughParcel writes the cart to a parcel and reads it back. setDataPosition(0) rewinds
        // the parcel; without it, createFromParcel would start reading at the end of the written
        // data. recycle hands the parcel back only after the copy is read.
        Parcel parcel = Parcel.obtain();
        cart.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Cart delivered = Cart.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return delivered;
    }

    /** A rail cart keeps its train when it travels to another screen as a parcel. */
    @Test
    public void aRailCartKeepsItsTrainInAParcel() throws Exception {
        // A cart with one order item, which the test below casts to RailItem.
        Cart cart = JsonUtility.getJsonObjectMapper().readValue("{\"ItemType\":\"C\",\"BookingId\":\"R00000000001\",\"OrderItems\":["
                + "{\"ItemType\":\"R\",\"TrainNumber\":12951,\"TrainName\":\"Mumbai Rajdhani\",\"RailPNR\":\"2456789012\"}]}", Cart.class);
        Cart delivered = throughParcel(cart);
        // Exactly one item comes back, with the train name and PNR it was read with.
        assertEquals(1, delivered.getAllItems().size());
        RailItem train = (RailItem) delivered.getAllItems().get(0);
        assertEquals("Mumbai Rajdhani", train.getTrainName());
        assertEquals("2456789012", train.getRailPNR());
    }

    /** An insurance cart keeps its insured person and prices when it travels to another screen as a parcel. */
    @Test
    public void anInsuranceCartKeepsItsInsuredPersonInAParcel() throws Exception {
        // Prices sit on both the item and the insured person, each in its own PriceInfo, so both
        // are checked after the parcel.
        Cart cart = JsonUtility.getJsonObjectMapper().readValue("{\"ItemType\":\"C\",\"ProductType\":\"I\",\"BookingId\":\"I00000000001\",\"OrderItems\":["
                + "{\"ItemType\":\"I\",\"PlanType\":\"Gold\",\"PriceInfo\":{\"ItemType\":\"I\",\"TotalPrice\":1200},\"Passengers\":["
                + "{\"ItemType\":\"InsuranceApplicant\",\"FirstName\":\"Asha\",\"PriceInfo\":{\"ItemType\":\"I\",\"TotalPrice\":1200}}]}]}", Cart.class);
        Cart delivered = throughParcel(cart);
        InsuranceItem insurance = (InsuranceItem) delivered.getAllItems().get(0);
        assertEquals(1200, insurance.getItemPrice().getTotalPrice());
        assertEquals("Asha", insurance.getInsuredPersons().get(0).getFirstName());
        assertEquals(1200, insurance.getInsuredPersons().get(0).getPaxPriceDetails().getTotalPrice());
    }

    /** A bus cart still without its traveller (as repriced) shows its bus; a cart screen opened with no cart shows none. */
    @Test
    public void aBusCartWithoutATravellerShowsItsBus() throws Exception {
        // A bus cart with a status string and no passengers, shaped like a cart fresh from
        // reprice.
        Cart cart = JsonUtility.getJsonObjectMapper().readValue("{\"ItemType\":\"C\",\"ProductType\":\"B\",\"BookingId\":\"B00000000001\",\"Status\":\"N|N|N|P|N\",\"OrderItems\":["
                + "{\"ItemType\":\"B\",\"bsOp\":\"Orange Travels\",\"DepartureCity\":\"Pune\",\"DestinationCity\":\"Mumbai\"}]}", Cart.class);
        Bundle data = new Bundle();
        data.putParcelable(CartActivity.DATA_CART, cart);
        Intent viewCart = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class);
        // Opens the screen with a copy of the intent that carries the cart, so viewCart itself
        // stays without extras for the second screen.
        CartActivity screen = AuthTestSupport.open(new Intent(viewCart).putExtra("IntentData", data), CartActivity.class);
        ViewGroup items = screen.findViewById(R.id.vCartItemContainer);
        // One item view is drawn, and it shows the bus operator even though the cart has no
        // traveller.
        assertEquals(1, items.getChildCount());
        assertEquals("Orange Travels", ((TextView) items.findViewById(R.id.tvBusOperatorName)).getText().toString());

        // Opened with no IntentData at all, the screen starts and leaves the booking id empty.
        CartActivity empty = AuthTestSupport.open(viewCart, CartActivity.class);
        assertEquals("", ((TextView) empty.findViewById(R.id.tvCartBookingId)).getText().toString());
    }

    /** Download PDF asks for the storage permission; granted, the cart's PDF is saved. */
    @Test
    public void downloadPdfSavesTheCartAfterThePermission() throws Exception {
        Intent viewCart = bookByDeposit();
        String bookingId = viewCart.getBundleExtra("IntentData").<Cart>getParcelable("mCartData").getCartBookingId();
        CartActivity screen = Robolectric.buildActivity(CartActivity.class, viewCart).setup().get();
        // The storage is reported as mounted, so the download has external storage to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The menu item is built with only its title.
        screen.onOptionsItemSelected(new RoboMenuItem().setTitle(R.string.menu_download_pdf));
        // Choosing Download PDF must first ask for WRITE_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The permission is granted before the result is delivered, so checks made during the
        // result see it granted.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        File pdf = new File(Environment.getExternalStorageDirectory(), "Alvovo/Downloads/Cart-" + bookingId + ".pdf");
        // String.valueOf turns a missing toast into "null", so polling before any toast has
        // appeared does not throw.
        BookingSession.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to "));
        assertEquals("Saved to " + pdf.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        // The saved file must begin with the PDF header and contain the cart's title and route.
        assertTrue(text.startsWith("%PDF-") && text.contains("(Cart " + bookingId + ")") && text.contains("BOM-DEL"));
    }

    @Test
    public void cancelAFlightOfTheBookedCartAndEmailIt() throws Exception {
        CartActivity screen = Robolectric.buildActivity(CartActivity.class, bookByDeposit()).setup().get();
        screen.onOptionsItemSelected(new RoboMenuItem().setTitle(R.string.menu_email_cart));
        // E-mailing is asynchronous; the test waits for its confirmation toast.
        BookingSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Cart has been sent on mail successfully", ShadowToast.getTextOfLatestToast());

        screen.onOptionsItemSelected(new RoboMenuItem().setTitle(R.string.menu_cancel));
        // Runs the main looper so the fragment transaction that shows AmendmentDialog is committed
        // before the lookup by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AmendmentDialog amendment = (AmendmentDialog) screen.getSupportFragmentManager().findFragmentByTag(AmendmentDialog.class.getCanonicalName());
        assertNotNull(amendment);
        RecyclerView items = amendment.getView().findViewById(R.id.rv_cart_amendment_items);
        // The list has no rows until it is measured and laid out; after that, its first row's
        // checkbox can be ticked.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        ((CheckBox) items.getChildAt(0).findViewById(R.id.cb_cart_item)).setChecked(true);
        // Proceed opens a confirmation dialog that takes a comment.
        amendment.getView().findViewById(R.id.tv_btn_proceed).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((CustomEditText) confirm.findViewById(R.id.et_comment)).setText("Meeting moved");
        confirm.findViewById(R.id.btnPositive).performClick();
        // After the cancellation the cart screen restarts itself with the updated cart.
        Intent next = BookingSession.nextStarted(screen);
        Cart cancelled = next.getBundleExtra("IntentData").getParcelable("mCartData");
        assertEquals(BookingStatus.STATUS_CANCELLED, cancelled.getCartStatus().getBookingStatus());
    }

    /** The review intent of a direct BOM-DEL economy flight of a carrier. */
    private static Intent reviewIntentOf(String carrier) throws Exception {
        // One adult and no children.
        return reviewIntentOf(carrier, 0);
    }

    /** As above, for one adult and that many children. */
    private static Intent reviewIntentOf(String carrier, int children) throws Exception {
        // The search carries the child count, so the reprice has one passenger per traveller.
        AbstractSearchResult result = BookingSession.searchFlights("BOM", "DEL", "G", children);
        Intent intent = BookingSession.reviewIntent(result);
        // Each option with a single leg on the given carrier overwrites SELECTED_OPTIONS, so the
        // last match wins. If none matches, the intent keeps the selection reviewIntent put there.
        for (Object option : result.getSearchOptions()) {
            List<AirItem> legs = ((AirOption) option).getSearchOptionItems();
            if (legs.size() == 1 && carrier.equals(legs.get(0).getCarrierCode())) {
                intent.putParcelableArrayListExtra("SELECTED_OPTIONS", new ArrayList<>(Collections.singletonList((AirOption) option)));
            }
        }
        return intent;
    }

    /**
     * A travel arranger fills the passenger from a colleague's booking profile (the search-user
     * icon, UserSearchDialog: SEARCH_USER, GET_USER_PROFILE); an Air India flight has frequent-flier rows.
     */
    @Test
    public void anArrangerFillsThePassengerFromAColleaguesProfile() throws Exception {
        // This user is a travel arranger, for whom the passenger form offers the search-user icon.
        BookingSession.login("ravi@acme.example", "ravi123");
        // Cleared first, so the wait below is met only by this review's reprice.
        BaseReviewActivity.m_repriceResponse = null;
        ReviewActivity review = AuthTestSupport.open(reviewIntentOf("AI"), ReviewActivity.class);
        BookingSession.waitFor(() -> BaseReviewActivity.m_repriceResponse != null);
        review.findViewById(R.id.btnContinue).performClick();
        PassengerDetailsActivity passengers = AuthTestSupport.open(BookingSession.nextStarted(review), PassengerDetailsActivity.class);
        View pax = ((ViewGroup) passengers.findViewById(R.id.passengersViewContainer)).getChildAt(0);
        // The carrier's flight gives the passenger frequent-flier rows, and at least one is drawn.
        assertEquals(View.VISIBLE, pax.findViewById(R.id.frequentFliersContainer).getVisibility());
        assertTrue(((ViewGroup) pax.findViewById(R.id.frequentFliers)).getChildCount() > 0);
        assertEquals(View.VISIBLE, pax.findViewById(R.id.ivSearchUser).getVisibility());
        CustomEditText first = pax.findViewById(R.id.etFirstName);
        searchAndTapUser(passengers, pax, "Asha");
        // Filling from a profile is asynchronous, so the test waits for the first name before
        // checking the rest.
        BookingSession.waitFor(() -> "Asha".equals(first.getText().toString()));
        assertEquals("Rao", ((CustomEditText) pax.findViewById(R.id.etLastName)).getText().toString());
        assertEquals("14/02/1990", ((CustomEditText) pax.findViewById(R.id.etDateOfBirth)).getText().toString());
        // Her membership for the flight's carrier goes with her onto the passenger.
        assertEquals("AI90011223", ((AirPassenger) BaseReviewActivity.m_repriceResponse.getPassengers().get(0)).getFrequentFlierCodeMemberShipIdMap().get("AI"));
        // Asha's co-traveller, offered by the same search (GET_USER_PROFILE with CoTravellerId).
        searchAndTapUser(passengers, pax, "Kab");
        // The text "Kab" is a prefix; the first user found is the colleague's co-traveller.
        BookingSession.waitFor(() -> "Kabir".equals(first.getText().toString()));
    }

    /** Opens the passenger's user search, types the text and taps the first user found. */
    private static void searchAndTapUser(PassengerDetailsActivity passengers, View pax, String text) throws Exception {
        // Clicks the icon, then runs the main looper so the UserSearchDialog fragment exists. It
        // finds the dialog by its canonical class name tag, types the text, waits for at least one
        // result and taps the first one. The caller waits for the fields that the chosen profile
        // fills.
        pax.findViewById(R.id.ivSearchUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) passengers.getSupportFragmentManager()
                .findFragmentByTag(UserSearchDialog.class.getCanonicalName())).getView();
        ((EditText) dialog.findViewById(R.id.etSearchBox)).setText(text);
        RecyclerView users = dialog.findViewById(R.id.rvUsers);
        BookingSession.waitFor(() -> users.getChildCount() > 0);
        users.getChildAt(0).performClick();
    }

    /**
     * The traveller's passengers on an Air India flight: the lead has the profile's title, the
     * child frequent-flier rows too, and the co-traveller picked for the child one of the form's titles.
     */
    @Test
    public void passengersHaveTheProfilesTitlesAndFrequentFlierRows() throws Exception {
        BaseReviewActivity.m_repriceResponse = null;
        // One adult and one child, so the passenger list has a lead at index 0 and the child at
        // index 1.
        ReviewActivity review = BookingSession.review(reviewIntentOf("AI", 1));
        review.findViewById(R.id.btnContinue).performClick();
        PassengerDetailsActivity passengers = AuthTestSupport.open(BookingSession.nextStarted(review), PassengerDetailsActivity.class);
        ViewGroup list = passengers.findViewById(R.id.passengersViewContainer);
        // The lead's title comes from the traveller's profile.
        assertEquals("Ms", ((CustomSpinner) list.getChildAt(0).findViewById(R.id.spTitle)).getSelectedItem().getItemId());
        View child = list.getChildAt(1);
        assertTrue(((ViewGroup) child.findViewById(R.id.frequentFliers)).getChildCount() > 0);
        child.findViewById(R.id.ivSearchUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView profiles = ((DialogFragment) passengers.getSupportFragmentManager()
                .findFragmentByTag(UserSearchDialog.class.getCanonicalName())).getView().findViewById(R.id.rv_user_profile);
        // The profile list inside the dialog is measured and laid out by hand so its rows exist.
        profiles.measure(0, 0);
        profiles.layout(0, 0, 1000, 2000);
        // Every row that shows "Kabir" is clicked.
        for (int i = 0; i < profiles.getChildCount(); i++) {
            if (TripTestSupport.shows(profiles.getChildAt(i), "Kabir")) {
                profiles.getChildAt(i).performClick();
            }
        }
        assertEquals("Kabir", ((CustomEditText) child.findViewById(R.id.etFirstName)).getText().toString());
        // Picking the co-traveller for a child sets the "Master" title.
        assertEquals("Master", ((CustomSpinner) child.findViewById(R.id.spTitle)).getSelectedItem().getItemId());
    }

    /** Another company's traveller (Priya) leads with her own profile's title and birth date. */
    @Test
    public void theLeadPassengerHasTheTravellersProfile() throws Exception {
        BookingSession.login("priya@hooli.example", "priya123");
        BaseReviewActivity.m_repriceResponse = null;
        ReviewActivity review = BookingSession.review(reviewIntentOf("AI"));
        review.findViewById(R.id.btnContinue).performClick();
        PassengerDetailsActivity passengers = AuthTestSupport.open(BookingSession.nextStarted(review), PassengerDetailsActivity.class);
        View lead = ((ViewGroup) passengers.findViewById(R.id.passengersViewContainer)).getChildAt(0);
        // The lead's name line is title, first and last name from this traveller's profile.
        assertEquals("Ms Priya Menon", ((TextView) lead.findViewById(R.id.tvPassengerName)).getText().toString());
        assertEquals("08/03/1991", ((CustomEditText) lead.findViewById(R.id.etDateOfBirth)).getText().toString());
    }

    /** An IndiGo flight has a seat map; a priced seat picked for the traveller is part of the booked price. */
    @Test
    public void aSeatChosenOnTheSeatMapIsPaidWithTheBooking() throws Exception {
        BaseReviewActivity.m_repriceResponse = null;
        ReviewActivity review = AuthTestSupport.open(reviewIntentOf("6E"), ReviewActivity.class);
        BookingSession.waitFor(() -> BaseReviewActivity.m_repriceResponse != null);
        // The fare before any seat is kept, so the booked total can be compared with it.
        int fare = BaseReviewActivity.m_repriceResponse.getCart().getCartPrice().getTotalPrice();
        review.findViewById(R.id.btnContinue).performClick();
        PassengerDetailsActivity passengers = AuthTestSupport.open(BookingSession.nextStarted(review), PassengerDetailsActivity.class);
        passengers.findViewById(R.id.btnShowSeatMap).performClick();
        SeatPickerActivity seats = AuthTestSupport.open(BookingSession.nextStarted(passengers), SeatPickerActivity.class);
        RecyclerView map = seats.findViewById(R.id.rvSeatMap);
        // Exact measure specs (1000 by 3000) let the seat map bind enough rows to include the
        // priced front row.
        map.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 1000, 3000);
        // The legend names the kinds of seat on the map and the selected seat, each beside a swatch of its colour.
        ViewGroup legend = seats.findViewById(R.id.legendsContainer);
        // Only visible legend rows count; each row's label is its second child.
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < legend.getChildCount(); i++) {
            if (legend.getChildAt(i).getVisibility() == View.VISIBLE) {
                kinds.add(((TextView) ((ViewGroup) legend.getChildAt(i)).getChildAt(1)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("Occupied", "Available", "Selected"), kinds);
        // The swatch is the first child of legend row 11 and must have the colorSeatSelected
        // colour.
        View selectedSwatch = ((ViewGroup) legend.getChildAt(11)).getChildAt(0);
        assertEquals(seats.getResources().getColor(R.color.colorSeatSelected), ((ColorDrawable) selectedSwatch.getBackground()).getColor());
        // Row 1 (extra leg room, 450): the first of its seats that is free.
        Dialog before = ShadowDialog.getLatestDialog();
        // Clicks seats in order until a new dialog appears, meaning the first free seat opened the
        // passenger chooser; occupied seats open nothing.
        for (int i = 0; i < map.getChildCount() && ShadowDialog.getLatestDialog() == before; i++) {
            map.getChildAt(i).performClick();
        }
        RecyclerView paxList = ShadowDialog.getLatestDialog().findViewById(R.id.rvPassengers);
        paxList.measure(0, 0);
        paxList.layout(0, 0, 1000, 2000);
        // Assigns the seat to the first passenger in the chooser.
        paxList.getChildAt(0).performClick();
        seats.findViewById(R.id.btnContinue).performClick();
        PaymentActivity payment = AuthTestSupport.open(BookingSession.nextStarted(seats), PaymentActivity.class);
        ((CheckBox) payment.findViewById(R.id.cbAccept)).setChecked(true);
        payment.findViewById(R.id.btnContinue).performClick();
        Cart booked = BookingSession.nextStarted(payment).getBundleExtra("IntentData").getParcelable("mCartData");
        assertEquals(BookingStatus.STATUS_BOOKED, booked.getCartStatus().getBookingStatus());
        // The booked total is the fare plus the seat's 450; for example, a fare of 5000 books at
        // 5450.
        assertEquals(fare + 450, booked.getCartPrice().getTotalPrice());
    }

    /** Searches BOM-DEL economy and goes through review and passengers; the step after the passengers. */
    private static Intent afterPassengers() throws Exception {
        AbstractSearchResult result = BookingSession.searchFlights("BOM", "DEL", "G");
        // Cleared before the review opens, so the wait below is met only by this reprice.
        BaseReviewActivity.m_repriceResponse = null;
        ReviewActivity review = AuthTestSupport.open(BookingSession.reviewIntent(result), ReviewActivity.class);
        BookingSession.waitFor(() -> BaseReviewActivity.m_repriceResponse != null);
        review.findViewById(R.id.btnContinue).performClick();
        PassengerDetailsActivity passengers = AuthTestSupport.open(BookingSession.nextStarted(review), PassengerDetailsActivity.class);
        passengers.findViewById(R.id.btnContinue).performClick();
        // The intent returned is whatever follows passengers: the reporting step for a company
        // that has one, otherwise payment.
        return BookingSession.nextStarted(passengers);
    }

    /** Pays the cart of the payment step by deposit; the booked cart. */
    private static Cart payByDeposit(Intent paymentStep) throws Exception {
        // Opens payment, ticks the terms, continues, and returns the cart passed on to the cart
        // screen.
        PaymentActivity payment = AuthTestSupport.open(paymentStep, PaymentActivity.class);
        ((CheckBox) payment.findViewById(R.id.cbAccept)).setChecked(true);
        payment.findViewById(R.id.btnContinue).performClick();
        return BookingSession.nextStarted(payment).getBundleExtra("IntentData").getParcelable("mCartData");
    }

    /** Enters the cost centre, the purpose of travel and the job code GLX-SITE-VISITS, then pays by deposit; the booked cart. */
    private static Cart reportAndPay(ReportingActivity reporting) throws Exception {
        ((CustomEditText) reporting.findViewById(R.id.etCostCenter)).setText("Operations");
        // The cart reporting parameter (free text) and the job code, picked in the spinner's chooser.
        ViewGroup purpose = reporting.findViewById(R.id.cartLevelRMContainer);
        ((CustomEditText) purpose.getChildAt(0).findViewById(R.id.etReportingParam)).setText("Client demo");
        ((CustomSpinner) reporting.findViewById(R.id.spSubBillingEntity)).getSpinner().performClick();
        // The job-code chooser is a dialog; its list is found by searching the dialog's view tree
        // with recyclerIn.
        RecyclerView jobCodes = recyclerIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        jobCodes.measure(0, 0);
        jobCodes.layout(0, 0, 1000, 2000);
        // Clicks the row whose title is GLX-SITE-VISITS.
        for (int i = 0; i < jobCodes.getChildCount(); i++) {
            if (((TextView) jobCodes.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().equals("GLX-SITE-VISITS")) {
                jobCodes.getChildAt(i).performClick();
            }
        }
        reporting.findViewById(R.id.btnContinue).performClick();
        // Continue on the reporting screen leads to payment, which is paid by deposit.
        return payByDeposit(BookingSession.nextStarted(reporting));
    }

    /**
     * Globex takes a cost centre, the purpose of travel, a job code and GST details (the
     * company's, filled in) after the passengers; the booked cart keeps them.
     */
    @Test
    public void theReportingStepOfGlobexIsKeptOnTheBookedCart() throws Exception {
        // This user's company adds the reporting step after passengers.
        BookingSession.login("nisha@globex.example", "nisha123");
        ReportingActivity reporting = AuthTestSupport.open(afterPassengers(), ReportingActivity.class);
        reporting.findViewById(R.id.btnContinue).performClick();
        // Continue with the cost centre empty starts no screen.
        assertNull("went on without a cost centre", shadowOf(reporting).getNextStartedActivity());
        Cart booked = reportAndPay(reporting);
        assertEquals("Operations", booked.getCostCenter());
        // The GST number and holder name are filled in from the company, not typed by the test.
        assertEquals("29AABCG1234F1Z5", booked.getGSTInfo().getNumber());
        assertEquals("Globex Labs Pvt Ltd", booked.getGSTInfo().getHolderName());
        // The purpose typed into the first cart-level field is kept at index 1 of the reporting
        // values.
        assertEquals("Client demo", booked.getReportingValues().get(1));
        // The chosen job code is kept on the cart as a meta info under CUSTOM_CODE_FOR_META_INFO.
        assertEquals(Integer.valueOf(2201), booked.getMetaInfos().get(MetaInfoType.CUSTOM_CODE_FOR_META_INFO));
    }

    /**
     * On a personal trip: the search answers it as personal, so Karan's Globex flight skips
     * the reporting step (no job code) and is booked.
     */
    @Test
    public void aGlobexFlightOnAPersonalTripSkipsTheReportingStep() throws Exception {
        BookingSession.login("karan@globex.example", "karan123");
        TripCreationActivity trip = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        ((CustomEditText) trip.findViewById(R.id.etTripName)).setText("Family visit");
        ((CompoundButton) trip.findViewById(R.id.cbPersonalTrip)).setChecked(true);
        // Creates a trip marked personal before searching.
        trip.findViewById(R.id.btnCreateTrip).performClick();
        // Takes the intent the trip screen started; only the trip it created matters to the search
        // below.
        BookingSession.nextStarted(trip);
        Intent next = afterPassengers();
        // On a personal trip, payment follows the passengers directly, with no reporting step.
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BookingStatus.STATUS_BOOKED, payByDeposit(next).getCartStatus().getBookingStatus());
    }

    private static RecyclerView recyclerIn(View view) {
        // Searches depth first. The loop runs only when the view is a ViewGroup that is not itself
        // a RecyclerView, and it returns the first RecyclerView found among the children in order.
        for (int i = 0; !(view instanceof RecyclerView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // The view itself if it is a RecyclerView, otherwise null when no child holds one.
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }
}
