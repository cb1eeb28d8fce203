package com.alvovo.base.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection before a request is sent.
 */
public class ConnectionManager {

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as disconnected.
		NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
