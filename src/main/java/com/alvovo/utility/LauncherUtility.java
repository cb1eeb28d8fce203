/*
 * Builds Intents for the app's screens and starts them, mostly through
 * AnimationUtility.startActivityBottomToTop, with caller data under the "IntentData" extra. Most
 * launchers finish the calling activity unless isKeepActivityRunning is true. The logout path
 * works in steps: reLaunchApplication logs out the active account, checks again whether one is
 * still active, and then opens MainActivity or the login flow. AppUtility.isWNS() chooses between
 * alternative screens for login and home. The class also sends the login request and sends web
 * view links for other hosts out of the app.
 */
package com.alvovo.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.MainActivity;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.account.models.Account;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.approval.android.activity.ApprovableObjectListActivity;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.reqres.LoginRequest;
import com.alvovo.travolution.auth.reqres.LoginResponse;
import com.alvovo.travolution.cart.android.activity.CartActivity;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity2;
import com.alvovo.travolution.dashboard.android.activity.NewDashBoardActivity;
import com.alvovo.travolution.expense.config.ExpenseConfig;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.hotel.android.activity.HotelSearchActivity;
import com.alvovo.travolution.product.android.activity.DefaultProductWebViewActivity;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.product.models.WebviewActivityMetadata;
import com.alvovo.travolution.pushnotifications.android.NotificationHistoryActivity;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.travolution.user.android.activity.EditUserProfileActivity;
import com.alvovo.travolution.weather.android.activity.WeatherActivity;

/**
 * Class consists of Utility to manage Launching of Activities
 */
@SuppressWarnings("ALL")
public class LauncherUtility {
    /**
     * Log tag is the canonical class name.
     */
    private static final String TAG = LauncherUtility.class.getCanonicalName();

    /**
     * A web view's link to another host than its page's opens outside the app, away from the web
     * view's JavaScript bridge. Returns false for a link on the page's own host, which the web view
     * loads itself.
     */
    public static boolean openOtherHostOutside(Activity activity, String url, String pageUrl) {
        // A url with no host, for example a relative one, gets a null host here, never matches,
        // and so opens outside.
        String host = Uri.parse(url).getHost();
        // Hosts differing only in letter case count as the same host.
        if (host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            return false;
        }
        // When no app can handle the link, the exception is swallowed and the method still returns
        // true, so the web view does not load the link.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no application can open this link
        }
        return true;
    }

    /**
     * Deletes the login entry keyed by the account's item id from shared preferences and always
     * returns true; a null account throws.
     */
    public static boolean makeLogOut(Context context, Account account) {
        Log.i(TAG,"Logging Out User");
        SharedPrefUtility.removeFormSharedPredrences(context, "zmercuryinfo_LOGIN", account.getItemId());
        return true;
    }

    /**
     * Context must be an Activity, because it is cast in order to finish it. WNS builds go to
     * MainActivity and others go to UserBranchIdentificationActivity.
     */
    @SuppressWarnings("unchecked")
    private static void showLogin(Context context) {
        Intent intent = new Intent(context, UserBranchIdentificationActivity.class);
        if(AppUtility.isWNS()){
            context.startActivity(new Intent(context,MainActivity.class));
        }else {
            context.startActivity(intent);
        }
        Log.i(TAG, "Initiated UserBranchIdentificationActivity Activity");
        ((Activity)context).finish();
    }

    /**
     * Logout runs first, and the check after it decides the target: if no account is active any
     * longer, MainActivity opens; if one is still active, the login flow opens.
     */
    public static void reLaunchApplication(Context context) {
        if(Travolution.getAccountManager() !=null && Travolution.getActiveAccount() !=null)
            Travolution.getAccountManager().makeLogout();
        if(Travolution.getActiveAccount()==null){
            launchMainActivity(context);
        }else {
            showLogin(context);
        }
    }

    /**
     * Context must be an Activity, because it is cast and finished after the launch.
     */
    private static void launchMainActivity(Context context) {
        context.startActivity(new Intent(context,MainActivity.class));
        Log.i(TAG, "Initiated Login Activity");
        ((Activity)context).finish();
    }

    /**
     * Uses the default of finishing the caller.
     */
    public static void launchActivity(BaseActivity activity, Class<? extends BaseActivity> activityClass, Bundle bundle) {
        launchActivity(activity,activityClass,bundle,false);
    }

    /**
     * The bundle is stored even when it is null. The caller finishes only after the start call, so
     * the start happens from a live activity.
     */
    public static void launchActivity(BaseActivity activity, Class<? extends BaseActivity> activityClass, Bundle bundle, boolean isKeepActivityRunning) {
        Intent intent = new Intent(activity,activityClass);
        intent.putExtra("IntentData",bundle);
        AnimationUtility.startActivityBottomToTop(activity,intent,isKeepActivityRunning);
        if(!isKeepActivityRunning)
            activity.finish();
}

    /**
     * Only HOTEL and AIR map to a screen. Any other product, or a null one, starts nothing. The
     * caller is not finished here; isKeepActivityRunning only goes to AnimationUtility.
     */
    public static void showSearchForm(BaseActivity activity, Product applicableProduct, ISearchQuery searchQuery, boolean isKeepActivityRunning){
        if(applicableProduct!=null){
            Intent newIntent=null;
            switch(applicableProduct) {
                case HOTEL:
                    newIntent = new Intent(activity, HotelSearchActivity.class);
                    break;
                case AIR:
                    newIntent = new Intent(activity, AirSearchActivity.class);
                    break;
            }
            if(newIntent!=null){
                if(searchQuery!=null){
                    newIntent.putExtra("SEARCH_QUERY",searchQuery);
                }
                AnimationUtility.startActivityBottomToTop(activity, newIntent,isKeepActivityRunning);
            }
        }
    }

    /**
     * Shorthand with no extra data that finishes the caller.
     */
    public static boolean showHome(BaseActivity activity, NavDrawerItems selectedNavItem){
        return showHome(activity, selectedNavItem, null);
    }

    /**
     * Shorthand that finishes the caller.
     */
    public static boolean showHome(BaseActivity activity, NavDrawerItems selectedNavItem, Bundle dataToPass){
        return showHome(activity,selectedNavItem,dataToPass,false);
    }

    /**
     * Maps a drawer item to a screen. Returns false only when the item yields no intent, as with
     * an OFFER that has no link. A null item opens UserBranchIdentificationActivity without
     * calling finish here, and still returns true.
     */
    public static boolean showHome(BaseActivity activity, NavDrawerItems selectedNavItem, Bundle dataToPass, boolean isKeepActivityRunning){
        if(selectedNavItem !=null){
            Intent newActivityIntent = null;
            switch (selectedNavItem) {
                case HOME:
                    if(AppUtility.isWNS()){
                        newActivityIntent = new Intent(activity, NewDashBoardActivity.class);
                    }else {
                        // A missing user or config, or fewer than 4 enabled products, picks
                        // DashBoardActivity2. For example, 3 products give DashBoardActivity2 and
                        // 4 give DashBoardActivity.
                        if (UserUtility.getLoggedUser() == null || UserUtility.getLoggedUser().getUserConfig() == null || UserUtility.getLoggedUser().getUserConfig().getNumberOfProductsEnabled() < 4)
                            newActivityIntent = new Intent(activity, DashBoardActivity2.class);
                        else
                            newActivityIntent = new Intent(activity, DashBoardActivity.class);
                    }
                    break;
                case WEATHER:
                    newActivityIntent = new Intent(activity, WeatherActivity.class);
                    break;
                case SEEK_APPROVALS:
                case PENDING_APPROVALS:
                    newActivityIntent = new Intent(activity, ApprovableObjectListActivity.class);
                    // The item itself is passed so the shared list screen can tell seek-approvals
                    // from pending-approvals.
                    newActivityIntent.putExtra("SELECTED_NAV_ITEM", (Parcelable) selectedNavItem);
                    break;
                case TRIP:
                case SEARCH_CART:
                    newActivityIntent = new Intent(activity, TripSearchActivity.class);
                    // Tells TripSearchActivity whether TRIP or SEARCH_CART opened it.
                    newActivityIntent.putExtra("SELECTED_NAV_ITEM", (Parcelable) selectedNavItem);
                    break;
                case AIR:
                    newActivityIntent = new Intent(activity, AirSearchActivity.class);
                    break;
                case HOTEL:
                    newActivityIntent = new Intent(activity,HotelSearchActivity.class);
                    break;
                case CAR:
                case VISA:
                case RAIL:
                case BUS:
                case FOREX:
                    newActivityIntent = new Intent(activity, DefaultProductWebViewActivity.class);
                    // Only the enum ordinal is sent, so the receiver must decode it with the same
                    // Product order.
                    newActivityIntent.putExtra("ApplicableProduct", selectedNavItem.getProduct().ordinal());
                    break;
                case EXPENSE:
                    newActivityIntent = new Intent(activity,ExpenseWebviewActivity.class);
                    // Without an expense config, the screen still starts but gets no metadata or
                    // URL.
                    String url = "";
                    if (UserUtility.getUserConfig()!=null && UserUtility.getUserConfig().getProductConfig(Product.EXPENSE)!=null) {
                        url = ((ExpenseConfig) UserUtility.getUserConfig().getProductConfig(Product.EXPENSE)).getManageExpenseUrl();
                        newActivityIntent.putExtra("webview_activity_metadata", WebviewActivityMetadata.create().setActionUrl(url).setIsShowActionbar(true).setActionbarTitle("Expense"));
                    }
                    break;
                case MY_PROFILE:
                    newActivityIntent = new Intent(activity, EditUserProfileActivity.class);
                    break;
                case CREATE_TRIP:
                    newActivityIntent = new Intent(activity, TripCreationActivity.class);
                    break;
                case VIEW_CART:
                    newActivityIntent = new Intent(activity, CartActivity.class);
                    break;
                case VIEW_TRIP:
                    newActivityIntent = new Intent(activity, TripDetailsActivity.class);
                    break;
                case NOTIFICATION:
                    newActivityIntent = new Intent(activity, NotificationHistoryActivity.class);
                    break;
                case OFFER:
                    String offerLink = AppUtility.getOfferLink();
                    if(StringUtility.isNonEmpty(offerLink)){
                        newActivityIntent = new Intent(activity, DefaultProductWebViewActivity.class);
                        // The offer page has no action bar and is flagged as not a product.
                        newActivityIntent.putExtra("webview_activity_metadata",WebviewActivityMetadata.create().setActionUrl(offerLink).setIsShowActionbar(false).setIsProduct(false));
                    }
                    break;
            }

            // Items without a screen (or an offer without a link) are not handled here
            if (newActivityIntent != null) {
                // dataToPass may be null; it is stored under the same key that launchActivity
                // uses.
                newActivityIntent.putExtra("IntentData", dataToPass);
                AnimationUtility.startActivityBottomToTop(activity, newActivityIntent, isKeepActivityRunning);
                // The caller is finished unless isKeepActivityRunning is true.
                if(!isKeepActivityRunning)
                    activity.finish();
            } else
                return false;
        }else {
            // Passes false, so AnimationUtility is told the caller should not stay; finish itself
            // is not called here.
            AnimationUtility.startActivityBottomToTop(activity, new Intent(activity, UserBranchIdentificationActivity.class), false);
        }
        return true;
    }

    /**
     * intentData travels with the request as the bundle for the next task. Any exception while
     * building or starting the task is only logged, so the caller gets no sign of failure.
     */
    public static void makeLogInRequest(BaseActivity activity, LoginFormModel loginFormModel, Bundle intentData, boolean toDismissDialog){
        try{
            LoginRequest request = new LoginRequest(loginFormModel);
            request.setNextTaskBundle(intentData);
            AlvovoHttpTask<LoginResponse> task = new AlvovoHttpTask<LoginResponse>(activity, request, LoginResponse.class,null, toDismissDialog);
            task.startTask();
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException While Creating Login Request", e);
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException While Creating Login Request", e);
        } catch (ClassCastException exception) {
            Log.e(TAG, "ClassCastException While Creating Login Request", exception);
        } catch (Exception e) {
            Log.e(TAG, "Exception While Creating Login Request", e);
        }
    }

    /**
     * The result screen class comes from the query's product type. A null activity or query does
     * nothing, and the caller is not finished.
     */
    public static void showSearchResultActivity(BaseActivity activity, ISearchQuery searchQuery){
        if(activity !=null && searchQuery !=null){
            Intent searchResultIntent = new Intent(activity, searchQuery.getProductQueryType().getSearchResultActivity());
            searchResultIntent.putExtra("SEARCH_QUERY", searchQuery);
            AnimationUtility.startBackButtonActivity(activity, searchResultIntent);
        }
    }

}
