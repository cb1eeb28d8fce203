/*
 * Builds the dashboard screen: a header, an employee id, a pending-approval count, a current-trip
 * card and a grid of product shortcuts. onCreateView inflates the layout and keeps its root in
 * view. onActivityCreated then finds the widgets, fills them from the logged user and active trip,
 * attaches click handlers and builds the grid, in that order, because each later step uses fields
 * set by the earlier ones. Weather text comes in separately through setWeatherInfo and is kept in
 * weatherStringBuilder. setUI picks it up if it arrived first; otherwise setWeatherInfo writes it
 * straight to the header. Clicks open the navigation drawer, the profile, the trip or the
 * approvals screen.
 */
package com.alvovo.travolution.dashboard.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.dashboard.android.DashboardItem;
import com.alvovo.travolution.dashboard.android.activity.NewDashBoardActivity;
import com.alvovo.travolution.dashboard.android.view.CircularItemView;
import com.alvovo.travolution.dashboard.android.view.DashboardItemTableLayout;
import com.alvovo.travolution.dashboard.android.view.DashboardItemView;
import com.alvovo.travolution.dashboard.android.view.WNSDashboardView;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.trip.android.activity.TripPlanActivity;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.user.android.activity.UserProfileActivity;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.weather.models.WeatherResponse;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.Logger;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

public class DashboardFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = BaseActivity.class.getName();
    /**
     * Set in onAttach only when the host implements OnFragmentInteractionListener, and cleared in
     * onDetach; onButtonPressed does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;
    private TextView tvHeaderText;
    private TextView tvEmployeeId;
    private TextView tvEmployeeIdValue;
    private TextView tvTripName;
    private TextView tvTripId;
    private TextView tvTripInfo;
    private TextView tvPendingApprovalHeading;
    private TextView tvPendingApprovalInfo;
    private ImageView ivPofileIcon;
    private ImageView ivNavigator;
    private CardView cvCurrentTrip;
    private CardView cvPendingApprovals;
    private Context mContext;
    /**
     * Root of the inflated layout; initView and setDashboard look up children in it, so they can
     * only run after onCreateView.
     */
    private View view;
    private AppBarLayout m_appBarLayout;
    private NestedScrollView nsvDashboardContentContainer;
    private DrawerLayout drawerHome;
    /**
     * Null until setWeatherInfo receives a non-null response; while it holds text, setUI shows it
     * in the header instead of the plain user name.
     */
    private SpannableStringBuilder weatherStringBuilder;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with an empty arguments Bundle, since the screen reads all its data
     * from UserUtility and Travolution.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.i(TAG, "onCreateView : " + this.getClass().getSimpleName());

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.i(TAG, "onActivityCreated : " + this.getClass().getSimpleName());

        // initView must come first: setUI, setClickListener and setDashboard all dereference the
        // widget fields and the view root it relies on.
        initView();

        init();

        setUI();

        setClickListener();

        setDashboard();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Logger.i(TAG, "onAttach : " + this.getClass().getSimpleName());

        mContext = context;
        // A host that does not implement the interface leaves mListener null, so interaction
        // events are silently dropped.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logger.i(TAG, "onCreateView : " + this.getClass().getSimpleName());

        // Dropping the listener keeps the fragment from holding the activity it has been detached
        // from.
        mListener = null;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_icon_navigation:
                // The host is cast to NewDashBoardActivity to reach its drawer; the tap closes the
                // start-edge drawer when it is open and opens it otherwise.
                NewDashBoardActivity homeActivity = (NewDashBoardActivity) getActivity();
                if (homeActivity.drawerHome.isDrawerOpen(Gravity.START)) {
                    homeActivity.drawerHome.closeDrawer(Gravity.START);
                } else {
                    homeActivity.drawerHome.openDrawer(Gravity.START);
                }
                break;
            case R.id.iv_icon_user:
                LauncherUtility.launchActivity((NewDashBoardActivity) getActivity(), UserProfileActivity.class, null);
                break;
            case R.id.currentTripContainer:
                // Acts only when the TRIP product is enabled for the user and there is an active
                // trip; otherwise the tap does nothing.
                if (UserUtility.getUserConfig().getEnabledProducts().contains(Product.TRIP) && UserUtility.getActiveTrip() != null) {
                    Bundle bundle = new Bundle();
                    // When the trip needs a reload, its booking id goes into the bundle under
                    // "TripBookingId". If it also has a non-empty itinerary URL, TripPlanActivity
                    // is started with the trip. The view-trip screen is shown in every case, with
                    // an empty bundle when no reload is needed.
                    if (Travolution.getActiveAccount().getActiveTrip().isRequiresReload()) {
                        bundle.putString("TripBookingId", UserUtility.getActiveTrip().getTripBookingId());
                        if (StringUtility.isNonEmpty(UserUtility.getActiveTrip().getPlanItineraryUrl())) {
                            Intent planIntent = new Intent(Travolution.getCurrentBaseActivity(), TripPlanActivity.class);
                            planIntent.putExtra("Trip", UserUtility.getActiveTrip());
                            Travolution.getCurrentBaseActivity().startActivity(planIntent);
                        }
                    }
                    LauncherUtility.showHome(Travolution.getCurrentBaseActivity(), NavDrawerItems.VIEW_TRIP, bundle);
                }
                break;
            case R.id.pendingApprovalContainer:
                // Opens the pending-approvals screen through the current base activity, with no
                // extra arguments.
                LauncherUtility.showHome(Travolution.getCurrentBaseActivity(), NavDrawerItems.PENDING_APPROVALS);
                break;
        }
    }

    private void init() {

        Logger.i(TAG, "init : " + this.getClass().getSimpleName());
    }

    /**
     * Fills the header, employee id, pending approval count and current-trip card for the logged in
     * user.
     */
    private void setUI() {

        Logger.i(TAG, "setUI : " + this.getClass().getSimpleName());

        // All header and card fields are filled only when a user is logged in; with no user the
        // layout's own texts stay.
        User user = UserUtility.getLoggedUser();

        if (user != null) {
            String userName = user.getName();
            String itemId = user.getItemId();
            int pendingApprovals = Travolution.getActiveAccount().getPendingApprovalObjectCount();
            Travolution.getActiveAccount().getTotalSavings();

            // set text for header field weather info
            if (weatherStringBuilder != null && StringUtility.isNonEmpty(weatherStringBuilder.toString())) {
                tvHeaderText.setText(weatherStringBuilder) ;
            } else if (StringUtility.isNonEmpty(userName)) {
                // The user name is the fallback when no weather text is stored yet; if both are
                // empty, the header keeps its layout text.
                tvHeaderText.setText(userName);
            }

            // An empty id leaves the value field as the layout defines it, rather than blanking
            // it.
            if (StringUtility.isNonEmpty(itemId)) {
                tvEmployeeIdValue.setText(itemId);
            }

            // Only a positive count is written, for example 3 shows as "3"; zero leaves the
            // layout's default text.
            if (pendingApprovals > 0) {
                tvPendingApprovalInfo.setText(String.valueOf(pendingApprovals));
            }

            // The current-trip card: the active trip's name, booking id and dates.
            Trip activeTrip = UserUtility.getActiveTrip();
            // Without an active trip the card's name, booking id and dates are left as in the
            // layout.
            if (activeTrip != null) {
                tvTripName.setText(activeTrip.getTripName());
                tvTripId.setText(activeTrip.getTripBookingId());
                tvTripInfo.setText(activeTrip.getDurationDisplayString());
            }
        }
    }

    /**
     * Resolves every widget from the root view into fields; nothing here checks for missing ids,
     * so the layout must contain each one.
     */
    private void initView() {
        Logger.i(TAG, "initView : " + this.getClass().getSimpleName());

        ivNavigator = (ImageView) view.findViewById(R.id.iv_icon_navigation);
        tvHeaderText = (TextView) view.findViewById(R.id.tv_dashboard_header_text);
        tvEmployeeId = (TextView) view.findViewById(R.id.tvEmployeeId);
        tvEmployeeIdValue = (TextView) view.findViewById(R.id.tvEmployeeIdValue);
        tvTripName = (TextView) view.findViewById(R.id.tvTripName);
        tvTripId = (TextView) view.findViewById(R.id.tvTripBookingId);
        tvTripInfo = (TextView) view.findViewById(R.id.tvTripInfo);
        tvPendingApprovalHeading = (TextView) view.findViewById(R.id.tvPendingApprovalHeading);
        tvPendingApprovalInfo = (TextView) view.findViewById(R.id.tvPendingApprovalInfo);
        ivPofileIcon = (ImageView) view.findViewById(R.id.iv_icon_user);
        cvCurrentTrip = (CardView) view.findViewById(R.id.currentTripContainer);
        cvPendingApprovals = (CardView) view.findViewById(R.id.pendingApprovalContainer);
        m_appBarLayout = (AppBarLayout) view.findViewById(R.id.m_new_dashboard_appbar_layout);
        nsvDashboardContentContainer = (NestedScrollView) view.findViewById(R.id.nsv_dashboard_content);
    }

    private void setClickListener() {
        // The four views share this fragment as their listener, and onClick tells them apart by
        // view id.
        ivNavigator.setOnClickListener(this);
        ivPofileIcon.setOnClickListener(this);
        cvCurrentTrip.setOnClickListener(this);
        cvPendingApprovals.setOnClickListener(this);
    }

    private void setDashboard() {
        // Both dashboard variants sit in the same layout; the branch below decides which one is
        // filled.
        DashboardItemTableLayout itemTableLayout = (DashboardItemTableLayout) view.findViewById(R.id.gl_dashboard_items);
        WNSDashboardView wnsDashboardView = (WNSDashboardView) view.findViewById(R.id.wns_dashboard);

        // In WNS mode the table is hidden and the WNS view shown; each item click starts the
        // item's own activity class.
        if(AppUtility.isWNS()) {
            itemTableLayout.setVisibility(View.GONE);
            wnsDashboardView.setVisibility(View.VISIBLE);

            wnsDashboardView.setClickListener(new CircularItemView.ClickListener() {
                @Override
                public void performItemClick(DashboardItem dashboardItem) {
                    Intent intent = new Intent(getContext(), dashboardItem.getActivityClass());
                    // "isVisa" is true only for DASHBOARD_ITEM CREATE_VISA, so one target activity
                    // can tell a visa request from other uses.
                    intent.putExtra("isVisa", dashboardItem.equals(DashboardItem.CREATE_VISA));
                    getActivity().startActivity(intent);
                }
            });

            // In both branches the click listener is registered before inflateLayout is called.
            wnsDashboardView.inflateLayout();
        } else {
            // Outside WNS mode each tile reports a product id, which getItemByProductId maps to a
            // NavDrawerItems entry that showHome then opens.
            itemTableLayout.setClickListeners(new DashboardItemView.ProductClickListener() {
                @Override
                public void performItemClick(String productId) {
                    LauncherUtility.showHome(((BaseActivity) getActivity()), NavDrawerItems.getItemByProductId(productId));
                }
            });

            itemTableLayout.inflateLayout();
        }
    }

    /**
     * Lets the host activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds the header text as the user name plus " | ", then the temperature in °C and the
     * weather description. For name "Ann" with 21 and "Sunny" it gives "Ann | 21°C  Sunny". A null
     * response leaves both the stored text and the header unchanged.
     */
    public void setWeatherInfo(WeatherResponse weatherInfo) {

        Logger.i(TAG, "setWeatherInfo : " + this.getClass().getSimpleName());

        if (weatherInfo != null) {

            String userName = UserUtility.getLoggedUser().getName() + " | ";
            weatherStringBuilder  = new SpannableStringBuilder(userName);
            weatherStringBuilder.append(weatherInfo.getCurrentTempC() + "\u00B0C" + "  " + weatherInfo.getCurrentWeatherDesc());
            // The span runs from the end of the name prefix to the end of the text, so with "Ann |
            // " (length 6) it covers index 6 onward. The weather part is drawn at 10sp, converted
            // to pixels, while the name keeps the TextView's size.
            weatherStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtility.spToPx(10.0F)), userName.length(),weatherStringBuilder.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Before initView has run the header is still null; the text is then only stored, and
            // setUI shows it later.
            if (tvHeaderText != null) {
                tvHeaderText.setText(weatherStringBuilder);
            }
        }
    }
}
