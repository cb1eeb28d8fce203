/*
 * Builds the dashboard home screen. It shows a welcome header with an id line and optional
 * savings, up to four product shortcut icons, a current-trip or create-trip card, an offers or
 * pending-approval card, and an optional feedback bottom sheet. initializeActivity inflates the
 * layout and binds every view through initView, and displayActivity then wires listeners and fills
 * the cards from the active account and its logged user. All registered clicks meet in one
 * onClick, which mostly hands a NavDrawerItems entry to LauncherUtility.showHome. The bottom
 * sheet's state is shared by onClick, onBackPressed, openFeedbackForm and the slide callback, and
 * back presses close an expanded sheet before the double-press exit check runs.
 */
package com.alvovo.travolution.dashboard.android.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.feedback.FeedbackInfo;
import com.alvovo.travolution.feedback.FeedbackRVAdapter;
import com.alvovo.travolution.feedback.FeedbackWebviewActivity;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.reqres.CancelTripRequest;
import com.alvovo.travolution.trip.reqres.CancelTripResponse;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.font.TypefaceSpan;
import com.alvovo.widget.bottomsheet.BottomSheetBehaviorGoogleMapsLike;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the user a really nice overview of all the important things
 */

public class DashBoardActivity extends BaseHomeActivity implements View.OnClickListener {

    //views
    private TextView tvUserName;
    private TextView tvUserSecondaryInfo;
    private TextView tvEmployeeCode;
    private TextView tvMySaving;
    private ViewGroup productsContainer;
    private ImageView productItem1;
    private ImageView productItem2;
    private ImageView productItem3;
    private ImageView productItem4;
    private ImageView employeeProfile;
    private CardView totalSavingsContainer;
    private TextView tvTotalSavingValue;
    private CardView currentTripContainer;
    private CardView createTripContainer;
    private TextView tvTripName;
    private TextView tvTripBookingId;
    private TextView tvTripInfo;
    private LinearLayout llCancelTrip;
    private CardView savedTripContainer;
    private TextView tvSavedTripInfo;
    private CardView pendingApprovalContainer;
    private CardView offersContainer;
    private TextView tvPendingApprovalInfo;
    /**
     * Dimming overlay over the dashboard; the slide callback shows it and raises its alpha as the
     * feedback sheet opens.
     */
    private View bgOverlay;
    private TextView tvOffers;
    /**
     * This scroll view is itself the bottom sheet: mBottomSheetBehaviour is obtained from it, and
     * it is scrolled back to the top whenever the sheet collapses.
     */
    private NestedScrollView mBottomSheetNestedScrollView;
    private LinearLayout llBottomSheetContentContainer;
    /**
     * Single source of the sheet's collapsed or expanded state, read by onClick and onBackPressed
     * and changed by openFeedbackForm.
     */
    private BottomSheetBehavior mBottomSheetBehaviour;
    private AppBarLayout mFeedbackAppbarLayout;
    /**
     * Main app bar; while the sheet is open it is swapped out for mFeedbackAppbarLayout, and it
     * returns only when the slide offset is back to exactly zero.
     */
    private AppBarLayout m_appBarLayout;
    private RelativeLayout rlDashboardContentContainer;

    private boolean backPressedToExitOnce;
    /**
     * Set true by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is still true lets the activity exit.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private boolean startServiceFroTheFirstTime = true;
    private RecyclerView rvFeedback;
    private LinearLayout llBottomSheetHeader;
    private ImageView ivBtnCloseFeedback;
    private RelativeLayout rlNoFeedbackDataView;
    /**
     * Created anew each time setFeedbackRV runs, so it always holds the feedback list last passed
     * in.
     */
    private FeedbackRVAdapter mFeedbackRVAdapter;
    private View feedbackBG;
    private TextView tvSecondToolbarTitle;
    private BottomSheetBehaviorGoogleMapsLike feedbackDetailsContainerBehavior;
    private View feedbackDetailsContainer;
    private View feedbackHeaderView;

    @Override
    public void initializeActivity(@Nullable Bundle savedInstanceState) {
        // The layout has to be inflated before initView, because findViewById finds nothing in an
        // activity that has no content view yet.
        setContentView(R.layout.activity_dashboard_multiple_products);
        initView();
        isShowTitle = false;
        initializeFirebase();
    }

    /**
     * Caches every view the activity uses. tvTotalSavingValue and tvPendingApprovalInfo are looked
     * up inside their own cards, so those ids are resolved only within that card.
     */
    private void initView() {
        m_appBarLayout = findViewById(R.id.app_bar);
        tvUserName = findViewById(R.id.tvUserName);
        tvUserSecondaryInfo = findViewById(R.id.tvUserSecondaryInfo);
        tvEmployeeCode = findViewById(R.id.tvEmployeeCode);
        tvMySaving = findViewById(R.id.tvMySaving);
        productsContainer = findViewById(R.id.productsContainer);
        productItem1 = findViewById(R.id.productItem1);
        productItem2 = findViewById(R.id.productItem2);
        productItem3 = findViewById(R.id.productItem3);
        productItem4 = findViewById(R.id.productItem4);
        employeeProfile = findViewById(R.id.employeeProfile);
        totalSavingsContainer = findViewById(R.id.totalSavingsContainer);
        tvTotalSavingValue = totalSavingsContainer.findViewById(R.id.tvTotalSavingValue);
        currentTripContainer = findViewById(R.id.currentTripContainer);
        createTripContainer = findViewById(R.id.createTripContainer);
        tvTripName = findViewById(R.id.tvTripName);
        tvTripBookingId = findViewById(R.id.tvTripBookingId);
        tvTripInfo = findViewById(R.id.tvTripInfo);
        llCancelTrip = findViewById(R.id.llCancelTrip);
        savedTripContainer = findViewById(R.id.savedTripContainer);
        tvSavedTripInfo = findViewById(R.id.tvSavedTripInfo);
        pendingApprovalContainer = findViewById(R.id.pendingApprovalContainer);
        offersContainer = findViewById(R.id.offersContainer);
        feedbackHeaderView = findViewById(R.id.header);
        tvPendingApprovalInfo = pendingApprovalContainer.findViewById(R.id.tvPendingApprovalInfo);
        bgOverlay = findViewById(R.id.bgOverlay);
        tvOffers = findViewById(R.id.tvOffers);
        mBottomSheetNestedScrollView = findViewById(R.id.nsv_dashboard_bottomsheet);
        llBottomSheetContentContainer = findViewById(R.id.ll_dashboard_bottomsheet_content_container);
        // BottomSheetBehavior.from needs the scroll view to sit in a CoordinatorLayout with a
        // bottom-sheet behavior set in the layout; otherwise it throws IllegalArgumentException.
        mBottomSheetBehaviour = BottomSheetBehavior.from(mBottomSheetNestedScrollView);
        mFeedbackAppbarLayout = findViewById(R.id.feedback_appbar_layout);
        rlDashboardContentContainer = findViewById(R.id.rl_content_dashboard);
        rvFeedback = findViewById(R.id.rv_feedback_items);
        rlNoFeedbackDataView = findViewById(R.id.rl_no_data_layout);
        llBottomSheetHeader = findViewById(R.id.ll_dashboard_bottomsheet_header);
        ivBtnCloseFeedback = findViewById(R.id.iv_btn_feedback_close);
        tvSecondToolbarTitle = findViewById(R.id.tv_feeback_toolbar_title);
    }

    /**
     * Wires listeners and fills the screen from the active account. Everything after the product
     * and offer setup depends on a logged user; with no user, the text views keep their layout
     * defaults.
     */
    @Override
    protected void displayActivity() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");

        // Puts the custom-font "Feedback" title on the second toolbar. That toolbar is the one
        // shown while the sheet is open.
        setToolbarTitle();
        //setting listeners
        productItem1.setOnClickListener(this);
        productItem2.setOnClickListener(this);
        productItem3.setOnClickListener(this);
        productItem4.setOnClickListener(this);

        // Fills the four product slots. A slot that gets no product keeps no tag, and onClick
        // ignores such slots.
        setDashboardEnabledProduct();

        //show either offer card or pending approval card
        if (NavDrawerItems.OFFER.isNavItemEnabled()) {
            offersContainer.setVisibility(View.VISIBLE);
            pendingApprovalContainer.setVisibility(View.GONE);
            offersContainer.setOnClickListener(this);
        }
        else {
            offersContainer.setVisibility(View.GONE);
            pendingApprovalContainer.setVisibility(View.VISIBLE);
            pendingApprovalContainer.setOnClickListener(this);
        }

        employeeProfile.setVisibility(View.VISIBLE);
        employeeProfile.setOnClickListener(this);
        currentTripContainer.setOnClickListener(this);
        llCancelTrip.setOnClickListener(this);
        savedTripContainer.setOnClickListener(this);
        pendingApprovalContainer.setOnClickListener(this);
        tvOffers.setOnClickListener(this);
        llBottomSheetHeader.setOnClickListener(this);
        ivBtnCloseFeedback.setOnClickListener(this);

        User user = Travolution.getActiveAccount().getLoggedUser();

        if (user != null) {
            tvUserName.setText(getResources().getString(R.string.welcomeText, Travolution.getActiveAccount().getLoggedUser().getName()));
            // The label changes with the resource flag: false gives "System Id : " and true gives
            // "Employee Id : ". Both are followed by the user's item id, e.g. "System Id : 42".
            String info = !isShowMissedSavingMessage() ? "System Id : " : "Employee Id : ";
            tvUserSecondaryInfo.setText(info + user.getItemId());

            // The savings line appears only when the flag is true and the total is positive, e.g.
            // a total of 350 shows "Your Saving: (-)350".
            if (Travolution.getActiveAccount().getTotalSavings() > 0 && isShowMissedSavingMessage()) {
                tvMySaving.setVisibility(View.VISIBLE);
                tvMySaving.setText("Your Saving: (-)" + Travolution.getActiveAccount().getTotalSavings());
            }

            //Show employee info if exists on the basis of flag, we should never mix employee id and saving on the same screen
            UserBookingProfile userBookingProfile = user.getUserProfilesMap().get(0);

            // The employee code appears only when the flag is false, a profile exists under key 0,
            // and its code is non-empty after trimming. The code and the savings line therefore
            // never show together.
            if (!isShowMissedSavingMessage() && userBookingProfile != null &&
                    StringUtility.trimAndEmptyIsNull(userBookingProfile.getEmployeeCode()) != null) {
                tvEmployeeCode.setVisibility(View.VISIBLE);
                tvEmployeeCode.setText("Employee Id : " + StringUtility.trimAndEmptyIsNull(userBookingProfile.getEmployeeCode()));
            }

            // A positive account count turns the card text red, e.g. 3 gives "3 items to Approve".
            if (Travolution.getActiveAccount().getPendingApprovalObjectCount() > 0) {
                tvPendingApprovalInfo.setText( Travolution.getActiveAccount().getPendingApprovalObjectCount() + " items to Approve");
                tvPendingApprovalInfo.setTextColor(getResources().getColor(R.color.red));
            }

            // Uses the same test that setBottomSheet repeats: the sheet is built only when the
            // user config has a non-empty feedback list, and otherwise the whole sheet is hidden.
            if (user.getUserConfig() != null && user.getUserConfig().getFeedbackConfig() != null && !CollectionUtility.isCollectionNullOrEmpty(user.getUserConfig().getFeedbackConfig().getFeedbackInfos())) {
                setBottomSheet(user);
            } else {
                mBottomSheetNestedScrollView.setVisibility(View.GONE);
            }

            if (UserUtility.getActiveTrip() != null) {

                Trip activeTrip =  UserUtility.getActiveTrip();
                if(StringUtility.isNonEmpty(activeTrip.getTripName())) {
                    tvTripName.setText(activeTrip.getTripName());
                    tvTripName.setVisibility(View.VISIBLE);
                }else{
                    // With no trip name, the fallback text is set but the view's visibility is
                    // left as the layout defines it.
                    tvTripName.setText("Current Trip");
                }
                // A booking id hides the date line here, but the check below shows it again when
                // both start and end times exist. In that case the date range is shown anyway.
                if(StringUtility.isNonEmpty(activeTrip.getTripBookingId())) {
                    tvTripBookingId.setText(activeTrip.getTripBookingId());
                    tvTripBookingId.setVisibility(View.VISIBLE);
                    tvTripInfo.setVisibility(View.GONE);
                }else {
                    tvTripBookingId.setVisibility(View.GONE);
                }

                if (activeTrip.getStartTime() != null && activeTrip.getEndTime() != null){
                    // Both ends are formatted by DateUtility and joined with " - " into a single
                    // range string.
                    tvTripInfo.setText(DateUtility.getDateInEEEDDMMMYY(activeTrip.getStartTime()) + " - " + DateUtility.getDateInEEEDDMMMYY(activeTrip.getEndTime()));
                    tvTripInfo.setVisibility(View.VISIBLE);
                } else {
                    tvTripInfo.setVisibility(View.GONE);
                }
                // Exactly one of the two trip cards stays visible: the current-trip card when a
                // trip is active, and the create-trip card otherwise.
                currentTripContainer.setVisibility(View.VISIBLE);
                createTripContainer.setVisibility(View.GONE);
            } else {
                currentTripContainer.setVisibility(View.GONE);
                createTripContainer.setVisibility(View.VISIBLE);
                // Only this card gets an inline listener, and only when there is no active trip,
                // so the shared onClick never sees it.
                createTripContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LauncherUtility.showHome(DashBoardActivity.this, NavDrawerItems.CREATE_TRIP);
                    }
                });
            }
            //setting pending item count from shared preferences
            if (StringUtility.isNonEmpty(SharedPrefUtility.getDataFromSharedPredrences(this, "TravilutionApp", "PendingApprovalObjectCount")) &&
                    Integer.parseInt(SharedPrefUtility.getDataFromSharedPredrences(this, "TravilutionApp", "PendingApprovalObjectCount")) > 0) {
                // The stored value must be an integer string, or Integer.parseInt throws. When it
                // is positive it replaces the text set from the account count, e.g. "5" gives "5
                // items Pending to Approve".
                tvPendingApprovalInfo.setText( SharedPrefUtility.getDataFromSharedPredrences(this, "TravilutionApp", "PendingApprovalObjectCount") + " items Pending to Approve");
                tvPendingApprovalInfo.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Walks NavDrawerItems in declaration order and keeps each item's product that appears among
     * the enabled products. It stops once four are collected, so the first four matches in enum
     * order fill the slots.
     */
    private void setDashboardEnabledProduct() {
        List<Product> dashboardProducts = new ArrayList<>();
        List<Product> enabledProducts = UserUtility.getUserConfig().getEnabledProducts();
        // With no enabled-product list, all four slots keep their layout images and have no tags.
        if(enabledProducts == null)
            return;

        for (NavDrawerItems navDrawerItems : NavDrawerItems.values()) {
            if (enabledProducts.contains(navDrawerItems.getProduct())) {
                dashboardProducts.add(navDrawerItems.getProduct());
            }
            if(dashboardProducts.size() >= 4)
                break;
        }

        if (dashboardProducts != null) {
            if (dashboardProducts.size() > 0) {
                // The Product is stored as the view's tag so onClick can map a tapped slot back to
                // its nav item. The same icon, filter and tag steps repeat for each slot that has
                // a product.
                productItem1.setImageDrawable(dashboardProducts.get(0).getDrawable());
                productItem1.setColorFilter(ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.MULTIPLY);
                productItem1.setTag(dashboardProducts.get(0));
            }
            if (dashboardProducts.size() > 1) {
                productItem2.setImageDrawable(dashboardProducts.get(1).getDrawable());
                productItem2.setColorFilter(ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.MULTIPLY);
                productItem2.setTag(dashboardProducts.get(1));
            }
            if (dashboardProducts.size() > 2) {
                productItem3.setImageDrawable(dashboardProducts.get(2).getDrawable());
                productItem3.setColorFilter(ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.MULTIPLY);
                productItem3.setTag(dashboardProducts.get(2));
            }
            if (dashboardProducts.size() > 3) {
                productItem4.setImageDrawable(dashboardProducts.get(3).getDrawable());
                productItem4.setColorFilter(ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.MULTIPLY);
                productItem4.setTag(dashboardProducts.get(3));
            }
        }
    }

    /**
     * This flag is used to determine that account screen's main text of dashboard should be used to show savings message
     */
    private boolean isShowMissedSavingMessage() {
        // Read from a boolean resource, so the value comes from the resource configuration rather
        // than from user data.
        return getResources().getBoolean(R.bool.isShowMissedSavingMessage);
    }

    /**
     * These state hooks are left empty. Nothing is saved or restored here, and the cards are
     * filled from the active account in displayActivity.
     */
    @Override
    protected void handleError(Bundle savedInstanceState) {

    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    public int getBackgroundDrawable() {
        // Drawable handed to the base activity as the screen background.
        return R.drawable.air_recent_search_bg;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The account item is visible only for a logged user who is corporate but not a corporate
        // employee, and hidden in every other case.
        MenuItem menuItem = menu.findItem(R.id.menuAccount);
        if(menuItem != null){
            User loggedUser = UserUtility.getLoggedUser();
            if(loggedUser!=null
                    && loggedUser.isCorporate()
                    && !loggedUser.isCorporateEmp()){
                menuItem.setVisible(true);
            }
            else{
                menuItem.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Tapping the account item opens a popup anchored to the item's view. It shows the deposit
        // and credit balances, and needs the same corporate test plus a non-null balance object.
        if(menuItem.getItemId() == R.id.menuAccount){
            User loggedUser = UserUtility.getLoggedUser();
            if(loggedUser!=null
                    && loggedUser.getUserBalance()!=null
                    && loggedUser.isCorporate()
                    && !loggedUser.isCorporateEmp()) {
                PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.menuAccount));
                popupMenu.getMenuInflater().inflate(R.menu.popup_account, popupMenu.getMenu());

                MenuItem menuDepositBalance = popupMenu.getMenu().findItem(R.id.tvDepositBalance);
                // Html.fromHtml lets the string resource carry markup around the balance text
                // inserted into it.
                menuDepositBalance.setTitle(Html.fromHtml(ResourceUtility.getString(R.string.txtDepositBalance, loggedUser.getUserBalance().getDepositBalanceDisplayString())));

                MenuItem menuCurrentBalance = popupMenu.getMenu().findItem(R.id.tvCurrentBalance);
                // A null credit balance is shown as an empty string. toPlainString writes the
                // number without exponent notation.
                menuCurrentBalance.setTitle(Html.fromHtml(ResourceUtility.getString(R.string.txtCurrentBalance, loggedUser.getUserBalance().getCreditBalance() == null ? "" : loggedUser.getUserBalance().getCreditBalance().toPlainString())));

                popupMenu.show();
            }
            // Returns true for the account item even when the popup was not shown, so the event is
            // consumed either way.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        // Product slots react only when they carry a Product tag, which setDashboardEnabledProduct
        // sets only on filled slots.
        if( (v.getId() == R.id.productItem1 || v.getId() ==R.id.productItem2 || v.getId() == R.id.productItem3 || v.getId() == R.id.productItem4) && v.getTag() != null){
            Product product = (Product)v.getTag();
            // If no nav item matches the product id, the lookup gives null and the tap does
            // nothing.
            NavDrawerItems navDrawerItems = NavDrawerItems.getItemByProductId(product.getItemId());
            if(navDrawerItems != null)
                LauncherUtility.showHome(this, navDrawerItems);
        }else if(v.getId() == R.id.employeeProfile){
            LauncherUtility.showHome(this, NavDrawerItems.MY_PROFILE);
        }else if(v.getId() == R.id.currentTripContainer){
            showCurrentTrip();
        }else if(v.getId() == R.id.llCancelTrip){
            cancelTrip();
        }else if(v.getId() == R.id.savedTripContainer){
            LauncherUtility.showHome(this, NavDrawerItems.TRIP);
        }else if(v.getId() == R.id.pendingApprovalContainer){
            LauncherUtility.showHome(this, NavDrawerItems.PENDING_APPROVALS);
        }else if(v.getId() == R.id.offers || v.getId() == R.id.tvOffers || v.getId() == R.id.offersContainer){
            LauncherUtility.showHome(this, NavDrawerItems.OFFER);
        } else if (v.getId() == R.id.ll_dashboard_bottomsheet_header) {
            // A header tap only opens a collapsed sheet. In any other state it has no effect.
            if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } else if (v.getId() == R.id.iv_btn_feedback_close) {
            // The content is scrolled to the top before collapsing, so the sheet reopens showing
            // its first rows.
            if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetNestedScrollView.scrollTo(0, 0);
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    private void cancelTrip(){
        // Sends a request built only from the CANCEL_TRIP endpoint through AlvovoHttpTask, with
        // this activity as context. The reply is parsed as CancelTripResponse.
        CancelTripRequest request = new CancelTripRequest(WebServiceURL.CANCEL_TRIP);
        new AlvovoHttpTask<>(this, request, CancelTripResponse.class).startTask();
    }

    @Override
    public void onBackPressed() {
        // Close feedback panel on back key press
        if (null != mBottomSheetBehaviour && mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetNestedScrollView.scrollTo(0, 0);
            mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }

        // A second press inside the window falls through to the default back handling.
        if (this.doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Opens a 2000 ms window. For example, a press at 0 s shows the toast, a press at 1.5 s
        // exits, and a press at 2.5 s only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     Set Bottom Sheet UI - visibility, animation
     @param loggedUser
     **/
    private void setBottomSheet(final User loggedUser) {
        // Repeats the feedback-list check from displayActivity. When the list is empty, the
        // no-data view replaces the list.
        if (loggedUser.getUserConfig() != null && loggedUser.getUserConfig().getFeedbackConfig() != null && !CollectionUtility.isCollectionNullOrEmpty(loggedUser.getUserConfig().getFeedbackConfig().getFeedbackInfos())) {
            // Reads the list from the active account's logged user, which is the same object
            // displayActivity passes in.
            List<FeedbackInfo> feedbackList = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getFeedbackConfig().getFeedbackInfos();
            rlNoFeedbackDataView.setVisibility(View.GONE);
            setFeedbackRV(feedbackList);
        } else {
            rvFeedback.setVisibility(View.GONE);
            rlNoFeedbackDataView.setVisibility(View.VISIBLE);
        }
        // Makes the sheet visible and resets its scroll. scrollToTop repeats the reset after the
        // next layout pass, once the content has been measured.
        mBottomSheetNestedScrollView.setVisibility(View.VISIBLE);
        mBottomSheetNestedScrollView.scrollTo(0, 0);
        scrollToTop();

        // These params are captured by onSlide and updated in place. FrameLayout params suit the
        // content because its parent, a NestedScrollView, is a FrameLayout. Collapsed, the content
        // has 10 dp side margins.
        final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.setMargins(ResourceUtility.dpToPx(10), 0, ResourceUtility.dpToPx(10), 0);
        llBottomSheetContentContainer.setLayoutParams(frameLayoutParams);
        llBottomSheetContentContainer.setPadding(0, 0, 0, 0);


        // The support BottomSheetBehavior holds one callback, so this replaces any callback set
        // before.
        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // Collapsing returns the content to the top. Expanding scrolls it down by
                        // 50 dp.
                        mBottomSheetNestedScrollView.scrollTo(0, 0);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        mBottomSheetNestedScrollView.scrollTo(0, ResourceUtility.dpToPx(50));
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, and the side margin
                // shrinks from 10 dp to 0. For example, with 10 dp equal to 30 px, an offset of
                // 0.5 gives 15 px margins.
                final float rate = Math.min(slideOffset * 1, 1.0f);
                final float value = (1 - rate) * ResourceUtility.dpToPx(10);
                frameLayoutParams.setMargins((int) value, 0, (int) value, 0);
                llBottomSheetContentContainer.setLayoutParams(frameLayoutParams);

                // Only an offset of exactly zero brings back the main app bar, hides the overlay
                // and feedback bar, and resets the dashboard scale to 1.
                if (slideOffset == 0.0f) {
                    m_appBarLayout.setVisibility(View.VISIBLE);
                    bgOverlay.setVisibility(View.GONE);
                    bgOverlay.setAlpha(0.0f);
                    mFeedbackAppbarLayout.setVisibility(View.GONE);
                    mFeedbackAppbarLayout.setAlpha(0.0f);
                    rlDashboardContentContainer.setScaleX(1.0f);
                    rlDashboardContentContainer.setScaleY(1.0f);
                } else {
                    m_appBarLayout.setVisibility(View.GONE);
                    bgOverlay.setVisibility(View.VISIBLE);
                    // Alpha grows at three times the offset, e.g. 0.2 gives 0.6, so overlay and
                    // feedback bar are fully opaque by a third of the slide. Meanwhile the
                    // dashboard scales to 1 minus the offset, e.g. half size at 0.5.
                    bgOverlay.setAlpha(slideOffset * 3);
                    mFeedbackAppbarLayout.setVisibility(View.VISIBLE);
                    mFeedbackAppbarLayout.setAlpha(slideOffset * 3);
                    rlDashboardContentContainer.setScaleX(1.0f - slideOffset);
                    rlDashboardContentContainer.setScaleY(1.0f - slideOffset);
                }
            }
        });
    }

    /**
     * Scroll to top of nested scroll view
     */
    private void scrollToTop(){
        // The listener removes itself on the first layout pass, so later layout passes leave the
        // sheet's scroll position alone.
        mBottomSheetNestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBottomSheetNestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mBottomSheetNestedScrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Binds the feedback list to the RecyclerView with a vertical linear layout and a new adapter.
     */
    private void setFeedbackRV(List<FeedbackInfo> feedbackInfoList) {
        LinearLayoutManager feedbackRVLayoutManager = new LinearLayoutManager(this);
        feedbackRVLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mFeedbackRVAdapter = new FeedbackRVAdapter(feedbackInfoList);
        rvFeedback.setLayoutManager(new LinearLayoutManager(this));
        rvFeedback.setAdapter(mFeedbackRVAdapter);
        // Declares that adapter content changes do not change the RecyclerView's own size.
        rvFeedback.setHasFixedSize(true);

        // Set feedback item click call back to launch feedback webview
        mFeedbackRVAdapter.setFeedbackCallback(new FeedbackRVAdapter.FeedbackSelectionCallback() {
            @Override
            public void FeedbackCallback(FeedbackInfo feedbackInfo) {
                openFeedbackForm(feedbackInfo);
            }
        });
    }

    /**
     * Launch feedback webview with slide up animation
     * @param feedbackInfo
     */
    private void openFeedbackForm(FeedbackInfo feedbackInfo) {
        Intent intent = new Intent(this, FeedbackWebviewActivity.class);
        // The receiving activity has to read the URL under this same "FEEDBACK_FORM_URL" key.
        intent.putExtra("FEEDBACK_FORM_URL", feedbackInfo.getFeedbackUrl());
        AnimationUtility.startActivityBottomToTop(this, intent, false);

        // The sheet is collapsed while the form opens, so the dashboard is collapsed when the user
        // comes back.
        if (null != mBottomSheetBehaviour) {
            mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void setToolbarTitle() {
        // Title of the second toolbar
        SpannableString title = new SpannableString("Feedback");
        // The span covers the whole title. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge from taking on the font.
        title.setSpan(new TypefaceSpan(this, ResourceUtility.getString(R.string.monospaceFont)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvSecondToolbarTitle.setText(title);
    }
}
