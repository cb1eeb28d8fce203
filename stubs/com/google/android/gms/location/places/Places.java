/*
 * Stand-in for com.google.android.gms.location.places.Places, the legacy Places API of
 * play-services-places. Why: the legacy Places API is not served (only PlaceReport, from
 * play-services-places-placereport, is). GEO_DATA_API and PLACE_DETECTION_API are real Api
 * objects of play-services-base 15.0.1, so GoogleApiClient.Builder.addApi takes them; their
 * client connects without any service. GeoDataApi knows no photos (see GeoDataApi).
 */
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public class Places {

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = newApi("Places.GEO_DATA_API");

    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = newApi("Places.PLACE_DETECTION_API");

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    private static Api<Api.ApiOptions.NoOptions> newApi(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
            @Override
            public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                                           Api.ApiOptions.NoOptions options,
                                           GoogleApiClient.ConnectionCallbacks callbacks,
                                           GoogleApiClient.OnConnectionFailedListener failedListener) {
                return new LocalClient(looper, callbacks);
            }
        }, new Api.ClientKey<LocalClient>());
    }

    /**
     * A client with no remote service behind it: connecting succeeds on the client's looper
     * (as the GoogleApiClient requires) and it stays connected until disconnected.
     */
    private static final class LocalClient implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connected;

        LocalClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks reportCallbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    reportCallbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                    callbacks.onConnected(null);
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            // Stays false even while the posted connect is still pending, unlike a real Play
            // services client, which reports connecting until its service binds.
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
            signOutCallbacks.onSignOutComplete();
        }

        /**
         * False here, unlike the real Places clients, which run on Google Play services; no Play
         * services service is ever bound by this client.
         */
        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return null;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
