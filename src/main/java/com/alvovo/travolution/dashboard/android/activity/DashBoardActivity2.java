/*
 * Home dashboard that shows a welcome line, optional deposit and credit balances, and quick links
 * whose visibility follows the logged user's product configuration. initializeActivity binds every
 * view and hides the balance row when a resource flag turns it off. displayActivity then fills the
 * texts and decides which links are shown and which get this activity as click listener; it does
 * nothing when no user is logged in. onClick maps the tapped view id to a target: the home screen
 * on a drawer item, trip creation, or a web view for the offer link. The state-saving hooks are
 * empty, so nothing is kept across recreation.
 */
package com.alvovo.travolution.dashboard.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.utility.SamlUrl;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.android.activity.DefaultProductWebViewActivity;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.product.models.WebviewActivityMetadata;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

public class DashBoardActivity2 extends BaseHomeActivity implements View.OnClickListener {

    //ui component
    private TextView tvWelcomeText;
    /**
     * Root container whose background displayActivity replaces when the dashboard background flag
     * is set.
     */
    private View lvDashboard;
    private LinearLayout userBalanceViewContainer;
    private TextView tvUserDebitBalance, tvUserCreditBalance;
    private ViewGroup productQuickLinks, productAirLink, productHotelLink;
    private ViewGroup myTripsLink, createTripLink;
    private TextView tvOffers;

    @Override
    public void initializeActivity(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboard_less_products);
        lvDashboard = findViewById(R.id.lvDashboard);
        tvWelcomeText = (TextView) findViewById(R.id.tvWelcomeText);
        userBalanceViewContainer = (LinearLayout) findViewById(R.id.userBalanceViewContainer);
        tvUserDebitBalance = (TextView) findViewById(R.id.tvUserDebitBalance);
        tvUserCreditBalance = (TextView) findViewById(R.id.tvUserCreditBalance);
        productQuickLinks = (ViewGroup) findViewById(R.id.productQuickLinks);
        productAirLink = (ViewGroup) findViewById(R.id.productAirLink);
        productHotelLink = (ViewGroup) findViewById(R.id.productHotelLink);
        myTripsLink = (ViewGroup) findViewById(R.id.myTripsLink);
        createTripLink = (ViewGroup) findViewById(R.id.createTripLink);
        tvOffers = (TextView) findViewById(R.id.tvOffers);
        // Hidden here from a resource flag before any user data is read. displayActivity can hide
        // it again for corporate users but never makes it visible.
        if(!ResourceUtility.getBool(R.bool.isShowBalance)) {
            userBalanceViewContainer.setVisibility(View.GONE);
        }

        initializeFirebase();
    }

    @Override
    protected void displayActivity() {
        // Everything below needs the logged user. With none, no text, listener or background is
        // set, and the links keep their layout visibility.
        if (Travolution.getActiveAccount().getLoggedUser() != null) {
            tvWelcomeText.setText(getResources().getString(R.string.welcomeText, Travolution.getActiveAccount().getLoggedUser().getName()));
            // Guards against the balance container being absent from the inflated layout.
            if (userBalanceViewContainer != null) {
                if (Travolution.getActiveAccount().getLoggedUser().isCorporateEmp()) {
                    userBalanceViewContainer.setVisibility(View.GONE);
                } else {
                    if (Travolution.getActiveAccount().getLoggedUser().getUserBalance() != null && Travolution.getActiveAccount().getLoggedUser().getUserBalance().getDepositBalance() != null) {
                        // With currency symbol "$" and a deposit of 1500.50, the text is "Deposit
                        // : $1500.50". With no default currency, a single space goes before the
                        // amount instead. toPlainString keeps exponent notation out, so a balance
                        // of 1E+3 shows as 1000.
                        tvUserDebitBalance.setText("Deposit : " + (Travolution.getActiveAccount().getLoggedUser().getDefaultCurrency() != null ? Travolution.getActiveAccount().getLoggedUser().getDefaultCurrency().getSymbol() : " ") + Travolution.getActiveAccount().getLoggedUser().getUserBalance().getDepositBalance().toPlainString());
                    } else {
                        // INVISIBLE rather than GONE keeps the view's layout space.
                        tvUserDebitBalance.setVisibility(View.INVISIBLE);
                    }
                    if (Travolution.getActiveAccount().getLoggedUser().getUserBalance() != null && Travolution.getActiveAccount().getLoggedUser().getUserBalance().getCreditBalance() != null) {
                        // The leading space separates it from the deposit text. Unlike the deposit
                        // branch, a missing currency adds nothing before the amount.
                        tvUserCreditBalance.setText(" Credit : " + (Travolution.getActiveAccount().getLoggedUser().getDefaultCurrency() != null ? Travolution.getActiveAccount().getLoggedUser().getDefaultCurrency().getSymbol() : "") + Travolution.getActiveAccount().getLoggedUser().getUserBalance().getCreditBalance().toPlainString());
                    } else {
                        tvUserCreditBalance.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The cast assumes the config stored for TRIP is a TripConfig.
            TripConfig tripConfig = (TripConfig) UserUtility.getProductConfig(Product.TRIP);
            // Three cases are checked in order. If trips are enabled but the user may not create
            // them, My Trips and Air are shown. If trips are enabled, creation is allowed and
            // there is no active trip, My Trips and Create Trip are shown. Otherwise Air and Hotel
            // follow their own configs, and My Trips appears only when Hotel is off and trips are
            // enabled. Example: trips enabled, creation allowed and an active trip present leads
            // to the third case.
            if (tripConfig != null && tripConfig.isEnabled() && !UserUtility.canCreateTrip()) {
                myTripsLink.setVisibility(View.VISIBLE);
                productAirLink.setVisibility(View.VISIBLE);
                myTripsLink.setOnClickListener(this);
                productAirLink.setOnClickListener(this);
            } else if (tripConfig != null && tripConfig.isEnabled() && UserUtility.getActiveTrip() == null) {
                myTripsLink.setVisibility(View.VISIBLE);
                createTripLink.setVisibility(View.VISIBLE);
                createTripLink.setOnClickListener(this);
                myTripsLink.setOnClickListener(this);
            } else {
                ProductConfig productAirConfig = UserUtility.getProductConfig(Product.AIR);
                if (productAirConfig != null && productAirConfig.isEnabled()) {
                    productAirLink.setVisibility(View.VISIBLE);
                } else {
                    productAirLink.setVisibility(View.GONE);
                }
                ProductConfig productHotelConfig = UserUtility.getProductConfig(Product.HOTEL);
                if (productHotelConfig != null && productHotelConfig.isEnabled()) {
                    productHotelLink.setVisibility(View.VISIBLE);
                } else {
                    productHotelLink.setVisibility(View.GONE);
                    if (tripConfig != null && tripConfig.isEnabled()) {
                        myTripsLink.setVisibility(View.VISIBLE);
                        myTripsLink.setOnClickListener(this);
                    }
                }
                // Listeners are attached even to a link set to GONE; a GONE view receives no taps.
                productAirLink.setOnClickListener(this);
                productHotelLink.setOnClickListener(this);
            }

            // Offers shows when the domain matches this SamlUrl constant or an offer link is
            // configured. So it can be shown with an empty offer link, in which case onClick opens
            // nothing.
            if(SamlUrl.CWT_BOOKING.serialize().equalsIgnoreCase(WebServiceURL.DOMAIN_NAME) || StringUtility.isNonEmpty(AppUtility.getOfferLink())) {
                tvOffers.setVisibility(View.VISIBLE);
                tvOffers.setOnClickListener(this);
            }

            // The background is only ever set here, never cleared, so a later display keeps it.
            if (getResources().getBoolean(R.bool.isShowDashboardBackground)) {
                lvDashboard.setBackground(getResources().getDrawable(R.drawable.home_background));
            }
        }
    }

    @Override
    protected void handleError(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    protected void saveContextDataInBundle(Bundle outState) {
        //do nothing
    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    protected void saveContextDataInSharedPreferences() {
        //do nothing
    }

    @Override
    public int getBackgroundDrawable() {
        return R.drawable.home_background;
    }

    @Override
    public void onClick(View v) {
        // Air, Hotel and My Trips open the home screen on the matching drawer item. Create Trip
        // opens TripCreationActivity with a bottom-to-top animation.
        if (v.getId() == R.id.productAirLink) {
            LauncherUtility.showHome(this, NavDrawerItems.AIR);
        } else if (v.getId() == R.id.productHotelLink) {
            LauncherUtility.showHome(this, NavDrawerItems.HOTEL);
        } else if (v.getId() == R.id.myTripsLink) {
            LauncherUtility.showHome(this, NavDrawerItems.TRIP);
        } else if (v.getId() == R.id.createTripLink) {
            AnimationUtility.startActivityBottomToTop(this, new Intent(this, TripCreationActivity.class), false);
        } else if (v.getId() == R.id.tvOffers) {
            // The offer link is read again at tap time, so it reflects the current value.
            String offerLink  = AppUtility.getOfferLink();
            if(!offerLink.isEmpty()) {
                Intent intent = new Intent(this, DefaultProductWebViewActivity.class);
                // The web view gets the link as its action URL with the action bar hidden, passed
                // under the "webview_activity_metadata" key.
                intent.putExtra("webview_activity_metadata", WebviewActivityMetadata.create()
                        .setActionUrl(offerLink)
                        .setIsShowActionbar(false));
                startActivity(intent);
            }
        }
    }
}
