/*
 * Creates progress dialogs, with the message given as text or as a string resource; neither method
 * shows the dialog, so the caller decides when.
 */
package com.alvovo.utility;

import android.support.annotation.StringRes;
import android.view.View;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.widget.dialog.CustomProgressDialog;

/**
 * Builds the app's common views.
 */
public class CommonViewUtility {

    /**
     * The app's waiting dialog, not yet shown.
     */
    public static CustomProgressDialog getCustomProcessDialog(BaseActivity activity, CharSequence message, View customView, boolean isCancelable) {
        return new CustomProgressDialog(activity, message, customView, isCancelable);
    }

    public static CustomProgressDialog getCustomProcessDialog(BaseActivity activity, @StringRes int messageId, View customView, boolean isCancelable) {
        // The resource text is looked up through the application context, not through the passed
        // activity.
        return getCustomProcessDialog(activity, ResourceUtility.getString(messageId), customView, isCancelable);
    }
}
