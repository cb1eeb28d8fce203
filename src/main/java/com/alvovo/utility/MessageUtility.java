package com.alvovo.utility;

import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.Travolution;

/**
 * Shows short messages to the user.
 */
public class MessageUtility {

    /**
     * A snackbar on the activity's content; a toast when there is no activity on screen to hold
     * one.
     */
    public static void showErrorMessage(BaseActivity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity != null ? activity : Travolution.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showErrorMessage(BaseActivity activity, @StringRes int messageId) {
        showErrorMessage(activity, ResourceUtility.getString(messageId));
    }

    /**
     * A snackbar on the anchor that stays until its action is tapped, which dismisses it.
     */
    public static void showInfoMessage(View anchor, String message, String action) {
        final Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }
}
