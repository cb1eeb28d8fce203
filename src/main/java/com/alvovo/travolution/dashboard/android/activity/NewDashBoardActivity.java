/*
 * Dashboard host that places a DashboardFragment in a container, feeds it weather data and
 * overlays a bottom sheet listing feedback forms. initializeActivity binds the views, builds the
 * feedback sheet when the logged user has feedback entries, and wires the sheet's header and close
 * button. The first displayActivity call starts getCurrentLocation, and
 * handleCurrentLocationResult turns the location it receives into a weather request; later
 * displays reuse the weather cached in the user config. Sliding the sheet fades in an overlay and
 * the feedback app bar while shrinking the fragment container. Choosing a feedback item opens its
 * form in a web view.
 */
package com.alvovo.travolution.dashboard.android.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.dashboard.android.fragment.DashboardFragment;
import com.alvovo.travolution.feedback.FeedbackInfo;
import com.alvovo.travolution.feedback.FeedbackRVAdapter;
import com.alvovo.travolution.feedback.FeedbackWebviewActivity;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.weather.models.WeatherFiveDayForecast;
import com.alvovo.travolution.weather.models.WeatherResponse;
import com.alvovo.travolution.weather.presenter.WeatherInteractor;
import com.alvovo.travolution.weather.presenter.WeatherPresenter;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.UserUtility;

import java.util.List;

public class NewDashBoardActivity extends BaseHomeActivity implements View.OnClickListener {

    /**
     * Found or created in displayActivity. The weather callback skips its update while this is
     * null.
     */
    private DashboardFragment mDashboardFragment;
    private NestedScrollView mBottomSheetNestedScrollView, nsvDashboardContentContainer;
    private LinearLayout llBottomSheetHeader, llBottomSheetContentContainer;
    private ImageView ivBtnCloseFeedback;
    private FeedbackRVAdapter mFeedbackRVAdapter;
    private RecyclerView rvFeedback;
    /**
     * Wraps mBottomSheetNestedScrollView; its state decides what header and close taps do.
     */
    private BottomSheetBehavior mBottomSheetBehaviour;
    private FrameLayout flDashboardFragmentContainer;
    private AppBarLayout mFeedbackAppbarLayout;
    private View bgOverlay;
    private RelativeLayout rlNoFeedbackDataView;
    /**
     * Set in init and handed to WeatherPresenter.
     */
    private Context mContext;
    /**
     * True until the first displayActivity call ends, so the location and weather request runs
     * once per activity instance. Later displays use the cached weather.
     */
    private boolean shouldGetCurrentLocation = true;

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_dashboard);
        // Must run first, because init and setClickListener use the views it binds.
        initView();
        init();
        setClickListener();
        initializeFirebase();
    }

    private void initView() {
        bgOverlay = findViewById(R.id.bgOverlay);
        mBottomSheetNestedScrollView = findViewById(R.id.nsv_dashboard_bottomsheet);
        llBottomSheetContentContainer = findViewById(R.id.ll_dashboard_bottomsheet_content_container);
        // BottomSheetBehavior.from requires the scroll view's layout params to carry a bottom
        // sheet behavior.
        mBottomSheetBehaviour = BottomSheetBehavior.from(mBottomSheetNestedScrollView);
        mFeedbackAppbarLayout = findViewById(R.id.feedback_appbar_layout);
        nsvDashboardContentContainer = findViewById(R.id.nsv_dashboard_content);
        rvFeedback = findViewById(R.id.rv_feedback_items);
        rlNoFeedbackDataView = findViewById(R.id.rl_no_data_layout);
        llBottomSheetHeader = findViewById(R.id.ll_dashboard_bottomsheet_header);
        ivBtnCloseFeedback = findViewById(R.id.iv_btn_feedback_close);
        flDashboardFragmentContainer = findViewById(R.id.fl_dashboard_fragment_container);
    }

    private void init() {
        mContext = this;
        User user = Travolution.getActiveAccount().getLoggedUser();
        // With no logged user nothing changes here, and the sheet keeps its layout visibility. The
        // sheet is built only when the feedback list has entries; otherwise it is hidden.
        if (user != null) {
            if (user.getUserConfig() != null && user.getUserConfig().getFeedbackConfig() != null && !CollectionUtility.isCollectionNullOrEmpty(user.getUserConfig().getFeedbackConfig().getFeedbackInfos())) {
                setBottomSheet(user);
            } else {
                mBottomSheetNestedScrollView.setVisibility(View.GONE);
            }
        }
    }

    private void setClickListener() {
        llBottomSheetHeader.setOnClickListener(this);
        ivBtnCloseFeedback.setOnClickListener(this);
    }

    @Override
    protected void displayActivity() {
        // The fragment must exist before the weather branch below, which calls setWeatherInfo on
        // it. A later display rebuilds its views, so they show the current user and trip. A
        // fragment restored with the saved state is used again.
        if (mDashboardFragment == null) {
            mDashboardFragment = (DashboardFragment) getSupportFragmentManager().findFragmentById(R.id.fl_dashboard_fragment_container);
        }
        if (mDashboardFragment == null) {
            inflateFragment();
        } else {
            getSupportFragmentManager().beginTransaction().detach(mDashboardFragment).attach(mDashboardFragment).commit();
        }
        if (shouldGetCurrentLocation) {
            getCurrentLocation();
        } else {
            if (UserUtility.getUserConfig() != null && UserUtility.getUserConfig().getWeatherResponse() != null) {
                // Shows the weather cached by an earlier response; nothing is set when none was
                // cached.
                mDashboardFragment.setWeatherInfo(UserUtility.getUserConfig().getWeatherResponse());
            }
        }
        shouldGetCurrentLocation = false;
    }

    @Override
    protected void handleCurrentLocationResult(Location location) {
        // A null location still starts a request, with an empty location parameter.
        getWeatherData(location);
    }

    private void getWeatherData(Location location) {
        WeatherPresenter weatherPresenter = new WeatherPresenter(mContext);
        // Only the current-day response is used; the five-day callback is left empty. The fragment
        // must exist, the response must be non-null and a user config must exist (the header needs
        // the logged user) before the weather is cached and shown.
        weatherPresenter.getData(new WeatherInteractor() {
            @Override
            public void sendWeatherResponse(WeatherResponse weatherResponse) {
                if (mDashboardFragment != null && weatherResponse != null && UserUtility.getUserConfig() != null) {
                    UserUtility.getUserConfig().setWeatherResponse(weatherResponse);
                    mDashboardFragment.setWeatherInfo(weatherResponse);
                }
            }

            @Override
            public void sendWeatherResponse(WeatherFiveDayForecast weatherFiveDayForecast) {

            }

        }, 0, getCurrentLocationParam(location));
    }

    /**
     * Latitude 12.97 and longitude 77.59 give "lat=12.97&lon=77.59".
     */
    private String getCurrentLocationParam(Location location) {
        if (location != null) {
            return "lat=" + String.valueOf(location.getLatitude()) + "&" + "lon=" + String.valueOf(location.getLongitude());
        }
        return "";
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
    public void onClick(View view) {
        // The navigation case toggles drawerHome at the start edge.
        switch (view.getId()) {
            case R.id.iv_icon_navigation:
                if (drawerHome.isDrawerOpen(GravityCompat.START)) {
                    drawerHome.closeDrawer(GravityCompat.START);
                } else {
                    drawerHome.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.ll_dashboard_bottomsheet_header:
                if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // falls through to collapse an already expanded sheet
            case R.id.iv_btn_feedback_close:
                // The scroll is reset before collapsing; the collapsed-state callback resets it
                // again once the state changes.
                if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetNestedScrollView.scrollTo(0, 0);
                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
        }
    }

    /**
     * Fills the feedback list or shows the no-data view, makes the sheet visible, and sets side
     * margins that shrink as the sheet expands.
     */
    private void setBottomSheet(User loggedUser) {
        List<FeedbackInfo> feedbackInfos;
        if (loggedUser.getUserConfig() != null && loggedUser.getUserConfig().getFeedbackConfig() != null && !CollectionUtility.isCollectionNullOrEmpty(loggedUser.getUserConfig().getFeedbackConfig().getFeedbackInfos())) {
            // Read again through the active account; init passes that same logged user in.
            feedbackInfos = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getFeedbackConfig().getFeedbackInfos();
            rlNoFeedbackDataView.setVisibility(View.GONE);
            setFeedbackRV(feedbackInfos);

        } else {
            rvFeedback.setVisibility(View.GONE);
            rlNoFeedbackDataView.setVisibility(View.VISIBLE);
        }
        mBottomSheetNestedScrollView.setVisibility(View.VISIBLE);

        // The listener added in scrollToTop removes itself after the first layout pass, so it
        // resets the scroll only once.
        mBottomSheetNestedScrollView.scrollTo(0, 0);
        scrollToTop();
        // Side margin in dp while the sheet rests; onSlide scales it down as the sheet opens.
        int defaultBottomSheetSideMargin = 10;
        // The same params object is captured and changed in onSlide, so each slide step only
        // rewrites its margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(ResourceUtility.dpToPx(defaultBottomSheetSideMargin), 0, ResourceUtility.dpToPx(defaultBottomSheetSideMargin), 0);
        llBottomSheetContentContainer.setLayoutParams(lp);
        llBottomSheetContentContainer.setPadding(0, 0, 0, 0);
        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        mBottomSheetNestedScrollView.scrollTo(0, 0);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // An expanded sheet is scrolled 50 dp down from its top.
                        mBottomSheetNestedScrollView.scrollTo(0, ResourceUtility.dpToPx(50));
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded; only values above 1
                // are capped here.
                float clampedOffset = Math.min(slideOffset * 1f, 1);
                // If dpToPx(10) returns 30, an offset of 0.5 gives (1 - 0.5) * 30 = 15 px per
                // side. At offset 1 the margin is 0 and the content spans the full width.
                int sideMargin = (int) ((1 - clampedOffset) * ResourceUtility.dpToPx(defaultBottomSheetSideMargin));

                lp.setMargins(sideMargin, 0, sideMargin, 0);
                llBottomSheetContentContainer.setLayoutParams(lp);
                // At exactly 0 the overlay and app bar are hidden and the fragment is back at full
                // scale, so a collapsed sheet leaves the dashboard as it was.
                if (slideOffset == 0) {
                    bgOverlay.setVisibility(View.GONE);
                    bgOverlay.setAlpha(0f);
                    mFeedbackAppbarLayout.setVisibility(View.GONE);
                    mFeedbackAppbarLayout.setAlpha(0f);
                    flDashboardFragmentContainer.setScaleX(1f);
                    flDashboardFragmentContainer.setScaleY(1f);
                } else {
                    bgOverlay.setVisibility(View.VISIBLE);
                    // The overlay and app bar fade in faster than the slide. For example, offset
                    // 0.1 gives overlay alpha 0.6 and app bar alpha 0.3.
                    bgOverlay.setAlpha(6 * slideOffset);
                    mFeedbackAppbarLayout.setVisibility(View.VISIBLE);
                    mFeedbackAppbarLayout.setAlpha(3 * slideOffset);
                    // The fragment container shrinks in step with the slide. Offset 0.25 scales it
                    // to 0.75, and it reaches scale 0 when the sheet is fully expanded.
                    flDashboardFragmentContainer.setScaleX(1 - slideOffset);
                    flDashboardFragmentContainer.setScaleY(1 - slideOffset);
                }
            }
        });

    }

    private void scrollToTop() {
        mBottomSheetNestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBottomSheetNestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mBottomSheetNestedScrollView.scrollTo(0, 0);
            }
        });
    }

    private void setFeedbackRV(List<FeedbackInfo> feedbackInfos) {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mFeedbackRVAdapter = new FeedbackRVAdapter(feedbackInfos);
        rvFeedback.setLayoutManager(new LinearLayoutManager(this));
        rvFeedback.setAdapter(mFeedbackRVAdapter);
        // Declares that the list's own size does not depend on the adapter contents.
        rvFeedback.setHasFixedSize(true);
        // A chosen feedback item opens its form through openFeedbackForm.
        mFeedbackRVAdapter.setFeedbackCallback(new FeedbackRVAdapter.FeedbackSelectionCallback() {
            @Override
            public void FeedbackCallback(FeedbackInfo feedbackInfo) {
                openFeedbackForm(feedbackInfo);
            }
        });
    }

    private void openFeedbackForm(FeedbackInfo feedbackInfo) {
        Intent i = new Intent(this, FeedbackWebviewActivity.class);
        // The form URL travels under the "FEEDBACK_FORM_URL" extra. The sheet is collapsed after
        // the form starts, so it is closed when the user comes back.
        i.putExtra("FEEDBACK_FORM_URL", feedbackInfo.getFeedbackUrl());
        AnimationUtility.startActivityBottomToTop(this, i, false);
        if (mBottomSheetBehaviour != null) {
            mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * The transaction is also added to the back stack, so a back press pops it and removes the
     * fragment from the container.
     */
    private void inflateFragment() {
        mDashboardFragment = new DashboardFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.fl_dashboard_fragment_container, mDashboardFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
