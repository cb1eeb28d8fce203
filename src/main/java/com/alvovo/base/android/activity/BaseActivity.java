/*
 * Provides an abstract base activity that wraps each subclass layout in a shared frame, reports
 * screen views and lifecycle to analytics, and builds a common options menu for home, account
 * switching and the current trip. Lifecycle overrides drive the subclass hooks: onCreate calls
 * initializeActivity once, each onResume calls displayActivity, and state passes through
 * restoreContextData and saveContextDataInBundle. File picking, image capture and permission
 * results come back through onActivityResult and onRequestPermissionsResult and are forwarded to
 * whichever callback object was last registered with the setters. Remote Config is held in a
 * static field shared by all instances, and a successful fetch can trigger a one-time update
 * dialog per remote version code.
 */
package com.alvovo.base.android.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.account.android.activity.AccountManagerActivity;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.trip.android.activity.TripPlanActivity;
import com.alvovo.utility.Constants;
import com.alvovo.utility.ImageUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.Logger;
import com.alvovo.utility.PermissionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.SharedFunction;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.font.TypefaceSpan;
import com.alvovo.widget.dialog.AppUpdateDialog;
import com.alvovo.widget.loader.LoaderView;

import java.util.HashMap;

/**
 * Subclasses implement the abstract hooks; every lifecycle override here also registers or logs
 * the current activity, so subclasses that override them must call super.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Intent extra key that activities can share when passing data to one another.
     */
    public static final String INTENT_DATA	= "IntentData";
    protected ViewGroup activityBG;
    protected ViewGroup baseContainer;
    protected LoaderView loaderViewContainer;
    protected boolean isLayoutListenerAdded = false;
    protected View.OnLayoutChangeListener layoutChangeListener;
    protected boolean showTipMenu = true;
    /**
     * Only one callback is kept; a later setBaseActivityCallback call replaces the previous one,
     * and file and camera results go to whichever is set when the result arrives.
     */
    private BaseActivityCallback mBaseActivityCallback;

    private BaseActivityPermissionCallback mBaseActivityPermissionCallback;
    private static final String TAG = BaseActivity.class.getName();
    /**
     * Static, so the instance created by initializeFirebase is reused by every activity and by
     * checkForNewVersion, which relies on it already being set.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Passed to fetch as the cache expiration in seconds, so values fetched within that window are
     * served from cache instead of the network.
     */
    private static final int mFirebaseConfigExpiration = 43200; // 12 hours = 24*60*60/2
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Trackers run before initializeActivity so the app-level current activity is already this
        // one while the subclass sets itself up.
        setTrackers();
        initializeActivity(savedInstanceState);
        Logger.i(TAG, "Activity Created : " + BaseActivity.this.getClass().getSimpleName());
    }

    /**
     * Runs once per creation, from onCreate; displayActivity runs on every onResume, so work that
     * must be repeated after returning to the screen belongs there.
     */
    protected abstract void initializeActivity(Bundle savedInstanceState);
    protected abstract void displayActivity();
    public int getBackgroundDrawable(){return 0;};
    /**
     * When canRemovePlanTrip is true the layout goes through the wrapping override below;
     * otherwise it is inflated bare and baseContainer points to its view with id
     * baseRootContainer, which findViewById leaves null when the layout has no such view.
     */
    public void setContentView(int layoutResouceId, boolean canRemovePlanTrip) {
        if(canRemovePlanTrip) {
            setContentView(layoutResouceId);
        } else {
            View view	= getLayoutInflater().inflate(layoutResouceId, null);
            baseContainer = (ViewGroup) view.findViewById(R.id.baseRootContainer);
            super.setContentView(view);
        }
    }
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the shared frame and swaps its ViewStub for the subclass layout, so the
        // subclass views sit inside activity_base and baseContainer refers to the frame root.
        baseContainer = (ViewGroup) inflater.inflate(R.layout.activity_base, null);
        ViewStub baseContainerStub = (ViewStub) baseContainer.findViewById(R.id.baseContainer);
        baseContainerStub.setLayoutResource(layoutResID);
        baseContainerStub.inflate();
        super.setContentView(baseContainer);
    }
    protected void setTrackers() {
        Tracker mTracker = ((Travolution) getApplication()).getTracker(Travolution.TrackerName.APP_TRACKER);
        // Every activity reports the same screen name, so analytics hits are not split per screen.
        mTracker.setScreenName("Home");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        // Registers this instance as the app-wide current activity; onResume and onActivityResult
        // repeat it because another activity may have registered itself in the meantime.
        Travolution.setCurrentBaseActivity(this);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Subclass state is restored after the framework has restored view state, so
        // restoreContextData can overwrite restored widget values.
        restoreContextData(savedInstanceState);
        Logger.i(TAG, "Activity Instance Restored : " + BaseActivity.this.getClass().getSimpleName());
    }

    protected abstract void restoreContextData(Bundle bundle);
    protected abstract void saveContextDataInBundle(Bundle bundle);

    @Override
    protected void onResume() {
        super.onResume();
        Travolution.setCurrentBaseActivity(this);
        // displayActivity runs before the background and loader are set, and activityBG is looked
        // up again on each resume in case the subclass replaced its views.
        displayActivity();
        setLoaderBackground();
        activityBG = (ViewGroup) findViewById(R.id.activityBG);
        // A background image is applied only when a subclass returns a positive drawable id and
        // the layout contains a view with id activityBG; the default 0 skips it.
        if(getBackgroundDrawable() >0 && activityBG!=null)
            ImageUtility.setBackgroundImage(this,getBackgroundDrawable(),activityBG);
        Logger.i(TAG, "Activity Resumed : " + BaseActivity.this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG, "Activity Paused : " + BaseActivity.this.getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Subclass data is written into outState before the framework saves view state, so both
        // end up in the same bundle handed back to onRestoreInstanceState.
        saveContextDataInBundle(outState);
        super.onSaveInstanceState(outState);
        Logger.i(TAG, "Activity Instance Saved : " + BaseActivity.this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        Logger.i(TAG, "Activity Stopped : " + BaseActivity.this.getClass().getSimpleName());
        super.onStop();
        // Pairs with reportActivityStart in onStart so analytics sees each visible period of the
        // activity.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        Logger.i(TAG, "Activity Started : " + BaseActivity.this.getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so it
        // stays alive and resumes where it was left.
        moveTaskToBack(true);
        Logger.i(TAG, "Activity Gone in Back : " + BaseActivity.this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "Activity Destroyed : " + BaseActivity.this.getClass().getSimpleName());
    }

    protected abstract void saveContextDataInSharedPreferences();

    protected abstract void handleError(Bundle errorBundle);

    public void setLoaderBackground(){
        // The loader background is applied only once a subclass has assigned loaderViewContainer;
        // the colour resource is passed for use when the theme attribute gives no image.
        if(loaderViewContainer != null){
            ImageUtility.setBackgroundImageNameByAttr(this,R.attr.loaderBackgroundDrawable,loaderViewContainer,R.color.colorLoaderBG);
        }
    }
    public void hideActionBar() {
        if(getSupportActionBar() != null && getSupportActionBar().isShowing())  {
            getSupportActionBar().hide();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        MenuItem menuTrip = menu.findItem(R.id.menuCurrentTrip);
        // This click handler is replaced by the one set in onPrepareOptionsMenu whenever an active
        // account with a logged user and an active trip exist.
        if(menuTrip.getActionView() != null) {
            menuTrip.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(UserUtility.getActiveTrip() != null) {
                        // A trip with an itinerary URL opens the plan screen directly; a trip
                        // without one opens the home screen on the trip section; nothing happens
                        // when there is no active trip.
                        if(StringUtility.isNonEmpty(UserUtility.getActiveTrip().getPlanItineraryUrl())) {
                            Intent tripReload = new Intent(getApplicationContext(), TripPlanActivity.class);
                            tripReload.putExtra("Trip", UserUtility.getActiveTrip());
                            getApplicationContext().startActivity(tripReload);
                        } else {
                            LauncherUtility.showHome(BaseActivity.this, NavDrawerItems.TRIP);
                        }
                    }
                }
            });
        }
        for(int index = 0; index < menu.size(); index++) {
            Drawable drawable = menu.getItem(index).getIcon();
            if(drawable != null) {
                // mutate gives this icon its own drawable state, so the white tint does not spread
                // to other users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuHome	= menu.findItem(R.id.menuHome);
        if(menuHome!=null)
            if(Travolution.getActiveAccount() != null && !(this instanceof BaseHomeActivity) && !(this instanceof BaseReviewActivity)) {
                menuHome.setVisible(true);
            } else {
                menuHome.setVisible(false);
            }
        MenuItem menuAccount  = menu.findItem(R.id.add_account);
        if(menuAccount != null) {
            boolean canHaveAccount = ResourceUtility.getBool(R.bool.canHaveAddAccount);
            menuAccount.setVisible(canHaveAccount);
        }
        final MenuItem menuTrip = menu.findItem(R.id.menuCurrentTrip);
        // The trip item is shown only when an account, its logged user and its active trip all
        // exist; otherwise it is hidden.
        if(menuTrip != null && menuTrip.getActionView() != null && Travolution.getActiveAccount() != null
                && Travolution.getActiveAccount().getLoggedUser() != null &&
                Travolution.getActiveAccount().getActiveTrip() != null) {
            View view			= menuTrip.getActionView();
            TextView tvCount 	= (TextView) view.findViewById(R.id.tvPendingItemsCount);
            int numberOfPendingItem = Travolution.getActiveAccount().getActiveTrip().getCountOfPendingItems();
            if (tvCount != null) {
                // The badge shows the pending count, e.g. 3 pending items shows "3"; zero hides
                // the notification view, while the text keeps its previous value.
                if (numberOfPendingItem > 0) {
                    tvCount.setText("" + numberOfPendingItem);
                    view.findViewById(R.id.notificationView).setVisibility(View.VISIBLE);
                } else{
                    view.findViewById(R.id.notificationView).setVisibility(View.GONE);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    // When the trip needs a reload its booking id is passed to the home screen,
                    // and with an itinerary URL the plan screen is started as well; the home
                    // screen on VIEW_TRIP opens in every case.
                    if(UserUtility.getActiveTrip() != null && Travolution.getActiveAccount().getActiveTrip().isRequiresReload()) {
                        extras.putString("TripBookingId", UserUtility.getActiveTrip().getTripBookingId());
                        if(StringUtility.isNonEmpty(UserUtility.getActiveTrip().getPlanItineraryUrl())) {
                            Intent tripReload = new Intent(getApplicationContext(), TripPlanActivity.class);
                            tripReload.putExtra("Trip", UserUtility.getActiveTrip());
                            BaseActivity.this.startActivity(tripReload);
                        }
                    }
                    LauncherUtility.showHome(BaseActivity.this, NavDrawerItems.VIEW_TRIP,extras);
                }
            });
            menuTrip.setVisible(true);
        }else if(menuTrip != null){
            menuTrip.setVisible(false);
        }
        // The enableTripOptionMenu flag overrides the visibility chosen above.
        if(!showTipMenu){
            menuTrip.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menuHome) {
            LauncherUtility.showHome(this, NavDrawerItems.HOME);
            return true;
        }
        else if(item.getItemId() == R.id.add_account){
            // The account manager opens in add-account mode and this activity finishes, so back
            // from there does not return here.
            Intent intent = new Intent(getApplicationContext(), AccountManagerActivity.class);
            intent.putExtra("addAccount",Boolean.TRUE);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if(toolbar == null) return;
        //Set custom font to all the TextView
        for(int count=0; count<toolbar.getChildCount(); count++) {
            View v	= toolbar.getChildAt(count);
            if(v instanceof TextView) {
                TextView view	= (TextView) v;
                view.setTypeface(Typeface.createFromAsset(getAssets(), ResourceUtility.getString(R.string.defaultFont)));
            }
        }
    }
    @Override
    public void setTitle(CharSequence title) {
        // A null title is ignored, so the previous title stays in place.
        if (title == null) return;
        SpannableString s = new SpannableString(title);
        // The span covers the whole title, e.g. 0 to 6 for "Search", so every character uses the
        // monospace font.
        s.setSpan(new TypefaceSpan(this, ResourceUtility.getString(R.string.monospaceFont)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The framework action bar wins when present; the support bar comes next and the window
        // title is the fallback.
        if(getActionBar() != null) {
            getActionBar().setTitle(s);
        } else if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(s);
        } else {
            super.setTitle(s);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        if (subtitle == null) return;
        SpannableString s = new SpannableString(subtitle);
        s.setSpan(new TypefaceSpan(this, ResourceUtility.getString(R.string.monospaceFont)), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Unlike setTitle there is no window fallback, so without either action bar the subtitle
        // is not shown.
        if(getActionBar() != null) {
            getActionBar().setSubtitle(s);
        } else if(getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(s);
        }
    }

    public View getView(){
        // Returns the root view passed to setContentView, which with the wrapping override is
        // baseContainer.
        return	(ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }
    protected void handleErrorInFileSelection(){

    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Travolution.setCurrentBaseActivity(this);
        Bundle params = new Bundle();
        // Request codes other than the two below are left to subclasses that override this method.
        switch (requestCode) {
            // result of openFileChooser()
            case Constants.FILE_SELECT_CODE:
                // On success the callback gets the content Uri under selected_file_uri and the
                // path resolved from it under selected_file_path; a cancel gets an empty bundle.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    Logger.d(TAG, "Selected File Uri: " + uri.toString());
                    String path = SharedFunction.getPath(this, uri);
                    Logger.d(TAG, "Selected File Path: " + path);
                    params.putParcelable("selected_file_uri", uri);
                    params.putString("selected_file_path", path);
                    if (mBaseActivityCallback != null) {
                        mBaseActivityCallback.executeOnSuccess(params);
                    }
                } else {
                    if (mBaseActivityCallback != null) {
                        mBaseActivityCallback.executeOnFailure(params);
                    }
                }
                break;
            case Constants.IMAGE_CAPTURE_CODE:
                // The capture result carries no data here, so success and failure both receive
                // empty bundles and the callback must know where the image was saved.
                if(mBaseActivityCallback != null && resultCode == RESULT_OK) {
                    mBaseActivityCallback.executeOnSuccess(new Bundle());
                } else if (mBaseActivityCallback != null) {
                    mBaseActivityCallback.executeOnFailure((new Bundle()));
                }
                break;
        }

    }

    public void showCurrentTrip() {
        Bundle extras = new Bundle();
        // Does nothing without an active trip; the booking id is added only when the trip needs a
        // reload.
        if(UserUtility.getActiveTrip() != null) {
            if (UserUtility.getActiveTrip().isRequiresReload())
                extras.putString("TripBookingId", UserUtility.getActiveTrip().getTripBookingId());
            LauncherUtility.showHome(this, NavDrawerItems.VIEW_TRIP, extras);
        }
    }

    protected void handleSelectedFile(Uri uri, String path) {

    }
    private void checkForNewVersion() {
        String showUpdate = SharedPrefUtility.getDataFromSharedPredrences(this,"app_meta_info","show_app_update_dialog");
        // On first run the stored value starts at 4, so a remote code of 4 or less never shows the
        // dialog.
        if(showUpdate == null) {
            showUpdate = String.valueOf(4);
            updateValueInSP(4);
        }
        // Remote Config returns the number as a double, which is cast down to an int version code.
        int latestVerionCode = (int)mFirebaseRemoteConfig.getDouble("mercury_latest_versioncode");
        // Example: with a stored "4" and a remote value of 7 the dialog shows once and "7" is
        // stored; later checks compare 7 with "7" and skip it until the remote value changes.
        if((latestVerionCode>4) && !showUpdate.equalsIgnoreCase(String.valueOf(latestVerionCode))) {
            AppUpdateDialog appUpdateDialog = new AppUpdateDialog();
            // Not cancelable, so the dialog cannot be dismissed with back or an outside tap.
            appUpdateDialog.setCancelable(false);
            appUpdateDialog.show(getSupportFragmentManager(), AppUpdateDialog.class.getCanonicalName());
            updateValueInSP(latestVerionCode);
        }

    }
    private void updateValueInSP(int latestVersionCode){
        // Writes a single key into the app_meta_info preferences, holding the version code as a
        // string to match the string read in checkForNewVersion.
        HashMap<String,String> hm = new HashMap<>();
        hm.put("show_app_update_dialog",String.valueOf(latestVersionCode));
        SharedPrefUtility.storeToSharedPredrences(this,"app_meta_info",hm);
    }
    protected void initializeFirebase(){
        if (mFirebaseRemoteConfig == null)
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode off keeps fetch subject to the cache expiration and the library's
        // throttling.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.fetch(mFirebaseConfigExpiration)
        .addOnCompleteListener((new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // checkForNewVersion runs only after a successful fetch has been activated, so
                // getDouble reads the newly fetched value; a failed fetch shows nothing.
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                    checkForNewVersion();
                }
            }
        }));

    }
    protected void openFileChooser(){
        // Permission is checked against the activity registered on the app, which is normally this
        // one after onResume.
        if(PermissionUtility.hasPermission(Travolution.getCurrentBaseActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // The chosen file comes back through onActivityResult under FILE_SELECT_CODE and
                // reaches the registered BaseActivityCallback.
                startActivityForResult(Intent.createChooser(intent, "Select a file to share"), Constants.FILE_SELECT_CODE);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // When permission is missing only the request is made; the chooser opens on a later
            // call once the permission is held.
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, BaseActivity.this.PERMISSION_CODE_EXTERNAL_STORAGE);
        }
    }

    protected void enableTripOptionMenu(boolean value){
        this.showTipMenu = value;
        // invalidateOptionsMenu makes the framework run onPrepareOptionsMenu again, which applies
        // the new flag.
        invalidateOptionsMenu();
    }
    /**
     * Results for codes other than the two private ones below are forwarded to the permission
     * callback, so callers should pick other codes.
     */
    public void requestPermission(String[] permissions, int permissionRequestCode){
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }
    protected void handlePermissionResult(boolean isGranted, int requestCode){

    }
    /**
     * Constant instance fields, so they can serve as switch case labels in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_CODE_REQUEST_LOCATION = 1001;
    private final int PERMISSION_CODE_EXTERNAL_STORAGE = 1002;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISSION_CODE_REQUEST_LOCATION: {
                // Only the first result is read, matching the single fine-location permission
                // requested; a grant re-enters getCurrentLocation, which now passes its check.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    getCurrentLocation();
                }
            }
            break;
            case PERMISSION_CODE_EXTERNAL_STORAGE: {
                if(grantResults.length>0){
                    int grantResult = grantResults[0];
                }
            }
            break;
            default:
                // The bundle carries the request code, the permission names and the grant results
                // under the exact keys written below, which receivers must match as spelled.
                if(mBaseActivityPermissionCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("permission_request_code", requestCode);
                    bundle.putStringArray("permisssions_required", permissions);
                    bundle.putIntArray("permission_result", grantResults);
                    mBaseActivityPermissionCallback.executeOnPermissionResult(bundle);
                }
                break;
        }
    }
    protected void getCurrentLocation() {
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Both fine and coarse location must already be granted; if either is missing, only fine
        // location is requested under PERMISSION_CODE_REQUEST_LOCATION.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.ACCESS_FINE_LOCATION },PERMISSION_CODE_REQUEST_LOCATION);
        } else {
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The last known location can be null, e.g. when no fix has been recorded yet,
                    // and then the subclass hook is not called.
                    if(location != null) {
                        handleCurrentLocationResult(location);
                        Log.d("longlat", "lat="+String.valueOf(location.getLatitude())+"&lon="+String.valueOf(location.getLongitude()));
                    }
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d("Error","Couldn't get location");
                    e.printStackTrace();
                }
            });
        }
    }
    /**
     * Empty by default; subclasses override it to receive a non-null location from
     * getCurrentLocation.
     */
    protected void handleCurrentLocationResult(Location location) {

    }

    public void setBaseActivityCallback(BaseActivityCallback baseActivityCallback) {
        this.mBaseActivityCallback = baseActivityCallback;
    }

    public void setBaseActivityPermissionCallback(BaseActivityPermissionCallback callback) {
        this.mBaseActivityPermissionCallback = callback;
    }

    /**
     * Receives results of file selection and image capture from onActivityResult; executeOnFailure
     * covers both cancelled and failed results.
     */
    public interface BaseActivityCallback {
        void executeOnSuccess(Bundle params);

        void executeOnFailure(Bundle params);
    }

    /**
     * Receives permission results for request codes this class does not handle itself, packed in
     * one bundle.
     */
    public interface BaseActivityPermissionCallback {
        void executeOnPermissionResult(Bundle bundle);
    }
}
