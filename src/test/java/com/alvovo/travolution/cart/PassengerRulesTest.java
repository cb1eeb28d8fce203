/*
 * Robolectric tests of the passenger details, seat, reporting and document steps, run against a
 * reprice result that BookingSession loads from a fixture. Each test logs in first, puts a
 * RepriceDataModal into the static BaseReviewActivity.m_repriceResponse, and only then builds a
 * screen. It fills fields through their view ids, clicks continue, and checks three things: the
 * error text on each field, whether the screen started a next activity, and the values written
 * back into that same shared modal. Because every screen here works on the one static modal, each
 * test sets it before building a screen and reads results from it afterwards.
 */
package com.alvovo.travolution.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.BackendTestBase;
import com.alvovo.travolution.cart.android.activity.PassengerDetailsActivity;
import com.alvovo.travolution.cart.android.activity.PaymentActivity;
import com.alvovo.travolution.cart.android.activity.SeatPickerActivity;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.reporting.android.activity.ReportingActivity;
import com.alvovo.travolution.reporting.android.view.ReportingParamView;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.user.android.view.UserDocumentView;
import com.alvovo.travolution.user.models.UserDocument;
import com.alvovo.travolution.user.models.UserDocumentType;
import com.alvovo.travolution.user.models.VisaType;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Passenger details (the checks of PassengerView and PassengerDetailsActivity), seats and
 * reporting, and which step follows (RepriceDataModal's flow), on a reprice result shaped as the
 * server sends it.
 */
public class PassengerRulesTest extends BackendTestBase {

    /**
     * Runs before each test, and BookingSession.login sets m_repriceResponse to null and resets
     * the app, so no test starts from a modal an earlier test changed.
     */
    @Before
    public void login() throws Exception {
        BookingSession.login("asha@acme.example", "asha123");
    }

    /**
     * Loads a fresh fixture (an adult and a child, birth date mandatory) into the static before
     * the activity is built; setup() then takes the screen through its lifecycle so its views are
     * in place.
     */
    private PassengerDetailsActivity open() throws Exception {
        BaseReviewActivity.m_repriceResponse = BookingSession.repriceFixture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengerDetailsActivity.class);
        return Robolectric.buildActivity(PassengerDetailsActivity.class, intent).setup().get();
    }

    /**
     * Assumes the field view is a ViewGroup whose first child is a TextInputLayout. Callers wrap
     * the result in String.valueOf, so a field with no error compares as "null" and the assertion
     * fails with readable text.
     */
    private static CharSequence error(View field) {
        return ((TextInputLayout) ((ViewGroup) field).getChildAt(0)).getError();
    }

    /**
     * The id is looked up under the given parent, so ids repeated in each passenger view reach
     * only that passenger's field.
     */
    private static void type(View parent, int id, String text) {
        ((CustomEditText) parent.findViewById(id)).setText(text);
    }

    /**
     * With the child's names and birth date empty, continue must show all three errors and start
     * nothing.
     */
    @Test
    public void namesAndAMandatoryBirthDateAreRequired() throws Exception {
        PassengerDetailsActivity screen = open();
        ViewGroup passengers = screen.findViewById(R.id.passengersViewContainer);
        // One view per passenger in the fixture: index 0 is the adult, index 1 the child.
        assertEquals(2, passengers.getChildCount());
        type(passengers.getChildAt(0), R.id.etDateOfBirth, "12/05/1990");
        View child = passengers.getChildAt(1);
        // The traveller's own birth date is not offered for the child.
        assertEquals("", ((CustomEditText) child.findViewById(R.id.etDateOfBirth)).getText().toString());
        // Typed empty on purpose, so the birth-date check runs on a field known to be blank.
        type(child, R.id.etDateOfBirth, "");
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please Enter First Name", String.valueOf(error(child.findViewById(R.id.etFirstName))));
        assertEquals("Please Enter Last Name", String.valueOf(error(child.findViewById(R.id.etLastName))));
        assertEquals("Please Select Birth date", String.valueOf(error(child.findViewById(R.id.etDateOfBirth))));
        // A null next intent shows the failed checks kept the flow on this screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * The email check and then the mobile check each block continue in turn; once both hold,
     * payment is started and the contact and passenger values are written to the modal.
     */
    @Test
    public void contactEmailAndMobileAreRequiredAndKeptForTheBooking() throws Exception {
        PassengerDetailsActivity screen = open();
        ViewGroup passengers = screen.findViewById(R.id.passengersViewContainer);
        type(passengers.getChildAt(0), R.id.etDateOfBirth, "12/05/1990");
        View child = passengers.getChildAt(1);
        type(child, R.id.etFirstName, "Tara");
        type(child, R.id.etLastName, "Rao");
        type(child, R.id.etDateOfBirth, "02/03/2022");
        // The contact fields sit outside the passenger views, so they are looked up from the whole
        // window.
        type(screen.getWindow().getDecorView(), R.id.etContactEmail, "");
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please Enter Contact Email", String.valueOf(error(screen.findViewById(R.id.etContactEmail))));
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen.getWindow().getDecorView(), R.id.etContactEmail, "travel@acme.example");
        type(screen.getWindow().getDecorView(), R.id.etContactMobile, "");
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please Enter Contact Number", String.valueOf(error(screen.findViewById(R.id.etContactMobile))));
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen.getWindow().getDecorView(), R.id.etContactMobile, "9820000555");
        screen.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        // This is the object open() put into the static, so what the screen stored is read back
        // here.
        RepriceDataModal modal = BaseReviewActivity.m_repriceResponse;
        assertEquals("travel@acme.example", modal.getCart().getDeliveryInfo().getEmailAddress());
        assertEquals("9820000555", modal.getCart().getDeliveryInfo().getContactNumber());
        assertEquals("Tara", modal.getPassengers().get(1).getFirstName());
        // Whether the date is read day-first or month-first, the year is 2022, so this checks that
        // the typed date reached the passenger.
        assertEquals(2022, modal.getPassengers().get(1).getDateOfBirth().get(java.util.Calendar.YEAR));
    }

    /**
     * Opening the seat map must start SeatPickerActivity. A seat picked there for the child must
     * be stored on that passenger and added to the payable amount.
     */
    @Test
    public void aSeatChosenOnTheSeatMapIsChargedToItsPassenger() throws Exception {
        PassengerDetailsActivity screen = open();
        ViewGroup passengers = screen.findViewById(R.id.passengersViewContainer);
        type(passengers.getChildAt(0), R.id.etDateOfBirth, "12/05/1990");
        View child = passengers.getChildAt(1);
        type(child, R.id.etFirstName, "Tara");
        type(child, R.id.etLastName, "Rao");
        type(child, R.id.etDateOfBirth, "02/03/2022");
        screen.findViewById(R.id.btnShowSeatMap).performClick();
        // Robolectric only records the started intent, so the seat screen is built by hand from it
        // next.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeatPickerActivity.class.getName(), next.getComponent().getClassName());

        // Seat 1A (300) for the child; the payable amount follows.
        SeatPickerActivity seats = Robolectric.buildActivity(SeatPickerActivity.class, next).setup().get();
        RecyclerView map = seats.findViewById(R.id.rvSeatMap);
        // Without measure and layout the RecyclerView binds no children, and getChildAt(0) would
        // return null.
        layout(map);
        map.getChildAt(0).performClick();
        // Clicking a seat opens a dialog listing the passengers; the child is picked at index 1.
        RecyclerView paxList = ShadowDialog.getLatestDialog().findViewById(R.id.rvPassengers);
        layout(paxList);
        assertEquals(2, paxList.getChildCount());
        paxList.getChildAt(1).performClick();
        AirPassenger tara = (AirPassenger) BaseReviewActivity.m_repriceResponse.getPassengers().get(1);
        // The child's seat map holds the chosen seat under the key "1|0", and its label must be
        // 1A.
        assertEquals("1A", tara.getSelectedSeatMap().get("1|0").getSeatLabel());
        // The fixture's 12091 plus the seat's 300 gives 12391, formatted the way the screen
        // formats money.
        assertEquals(StringUtility.getMoneyAsString(12091 + 300), ((TextView) seats.findViewById(R.id.tvCartPayableAmount)).getText().toString());
        seats.findViewById(R.id.btnContinue).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(seats).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Exact specs of 1000 by 2000 give the list a real size, so it lays out and binds the items
     * that fit.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /**
     * A required cart-level (Level "C") domestic reporting param makes the reporting step follow
     * passenger details and requires a value before payment.
     */
    @Test
    public void cartReportingParamsOfTheUserBringTheReportingStepWhereTheyAreRequired() throws Exception {
        ReportingParam param = JsonUtility.getJsonObjectMapper().readValue(
                "{\"Id\":7,\"Name\":\"Project code\",\"ValueType\":\"STR\",\"Level\":\"C\",\"TravelType\":\"D\",\"IsRequired\":true}",
                ReportingParam.class);
        // Added to the logged-in user before the fixture is loaded, so the modal that
        // repriceFixture builds and post-processes takes it into account.
        UserUtility.getLoggedUser().getUserConfig().getEnabledReportingParams().add(param);
        RepriceDataModal modal = BookingSession.repriceFixture();
        assertTrue(modal.isShowReportingParamsActivity());
        BaseReviewActivity.m_repriceResponse = modal;
        // A bare instance, never set up, is enough to ask which step comes next from the shared
        // modal.
        assertEquals(ReportingActivity.class, new PassengerDetailsActivity().getNextActivity());

        // The required value is asked for, then kept on the cart.
        ReportingActivity screen = Robolectric.buildActivity(ReportingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportingActivity.class)).setup().get();
        ViewGroup cartParams = screen.findViewById(R.id.cartLevelRMContainer);
        View paramView = null;
        // Keeps the last ReportingParamView among the container's children and skips other views;
        // if there is none, paramView stays null and the lookup below throws.
        for (int i = 0; i < cartParams.getChildCount(); i++) {
            paramView = cartParams.getChildAt(i) instanceof ReportingParamView ? cartParams.getChildAt(i) : paramView;
        }
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please Enter Project code", String.valueOf(error(paramView.findViewById(R.id.etReportingParam))));
        assertNull(shadowOf(screen).getNextStartedActivity());
        type(paramView, R.id.etReportingParam, "PRJ-7");
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Cart reporting values are keyed by the param's Id, 7 here.
        assertEquals("PRJ-7", modal.getCart().getReportingValues().get(7));
    }

    /**
     * A segment-level (Level "S") param is asked for per segment, and its value is kept on the
     * cart's first item.
     */
    @Test
    public void segmentReportingParamsAreAskedForAndKeptOnTheFirstSegment() throws Exception {
        ReportingParam param = JsonUtility.getJsonObjectMapper().readValue(
                "{\"Id\":8,\"Name\":\"Cost centre\",\"ValueType\":\"STR\",\"Level\":\"S\",\"TravelType\":\"A\",\"IsRequired\":true}",
                ReportingParam.class);
        UserUtility.getLoggedUser().getUserConfig().getEnabledReportingParams().add(param);
        RepriceDataModal modal = BookingSession.repriceFixture();
        BaseReviewActivity.m_repriceResponse = modal;

        // The cart's one segment asks for the required value, then keeps it.
        ReportingActivity screen = Robolectric.buildActivity(ReportingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportingActivity.class)).setup().get();
        ViewGroup segmentParams = screen.findViewById(R.id.segmentLevelRMContainer).findViewById(R.id.reportingParamsContainer);
        // Takes the first child as the param view; the fixture's cart has one segment.
        View paramView = segmentParams.getChildAt(0);
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please Enter Cost centre", String.valueOf(error(paramView.findViewById(R.id.etReportingParam))));
        assertNull(shadowOf(screen).getNextStartedActivity());
        type(paramView, R.id.etReportingParam, "CC-9");
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Stored under the param's Id, 8, on item 0 of the cart.
        assertEquals("CC-9", modal.getCart().getAllItems().get(0).getReportingParams().get(8));
    }

    /**
     * readerForUpdating merges only the two given fields into the loaded modal: it turns on
     * document details and sets the enabled document types; every other field stays as the fixture
     * set it.
     */
    @Test
    public void aDocumentKeepsTheTypeAndVisaTypeChosenForIt() throws Exception {
        RepriceDataModal modal = BookingSession.repriceFixture();
        JsonUtility.getJsonObjectMapper().readerForUpdating(modal)
                .readValue("{\"IsTakeDocumentDetails\":true,\"EnabledUserDocumentType\":[\"S\",\"N\"]}");
        BaseReviewActivity.m_repriceResponse = modal;
        PassengerDetailsActivity screen = Robolectric.buildActivity(PassengerDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PassengerDetailsActivity.class)).setup().get();
        ViewGroup documents = screen.findViewById(R.id.userDocumentContainer);
        // Takes the last view in the document container as the document under test.
        UserDocumentView document = (UserDocumentView) documents.getChildAt(documents.getChildCount() - 1);
        ((CustomSpinner) document.findViewById(R.id.spUserDocumentType)).setSelectedItemById(UserDocumentType.VISA.getItemId());
        ((CustomSpinner) document.findViewById(R.id.spVisaType)).setSelectedItemById(VisaType.Business.getItemId());
        ((CustomSpinner) document.findViewById(R.id.spIssuingCountry)).setSelectedItemById("1");
        // The remaining document fields are filled so that the data read back comes from a
        // complete entry.
        type(document, R.id.etDocumentNumber, "V7712");
        type(document, R.id.etDateOfBirth, "14/02/1990");
        type(document, R.id.etIssueDate, "10/01/2024");
        type(document, R.id.etExpiryDate, "09/01/2026");
        type(document, R.id.etIssuingPlace, "Mumbai");
        // getUserDocumentData builds a UserDocument from the view's current inputs, so the two
        // spinner choices must come back as VISA and Business.
        UserDocument data = document.getUserDocumentData();
        assertEquals(UserDocumentType.VISA, data.getUserDocumentType());
        assertEquals(VisaType.Business, data.getVisaType());
    }
}
