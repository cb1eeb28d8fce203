/*
 * On a successful logout reply, deletes stored notifications, logs out the active account, then
 * asks the account manager to drop it: when none remains the app relaunches, otherwise home opens
 * for the next account. A failed reply does nothing, since handleError is empty.
 */
package com.alvovo.travolution.auth.reqres;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.pushnotifications.dbHelper.NotificationDBHelper;
import com.alvovo.utility.LauncherUtility;

public class LogoutResponse extends AlvovoResponse {

	private static final long serialVersionUID = -3605866805019850988L;
	@Override
	public void onEndResponseParse(BaseActivity context, AlvovoRequest request) {
		if(isSuccess()) {

			NotificationDBHelper.deleteAllNotification(context);
			LauncherUtility.makeLogOut(context, Travolution.getActiveAccount());

			if(Travolution.getAccountManager().makeLogout() == null) {
				// Re-Launch App if Not Account Found
				LauncherUtility.reLaunchApplication(context);
			} else {
				// Nav drawer for next account 
				LauncherUtility.showHome(context ,null);
			}
		}
	}

	@Override
	public void handleError(BaseActivity context, AlvovoRequest request) {

	}

}
