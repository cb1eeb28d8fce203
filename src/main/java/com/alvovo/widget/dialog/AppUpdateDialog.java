/*
 * Dialog fragment whose Update button sends the user to this app's Play Store page, trying a
 * market: link for the store app first and the web page when no activity handles that link. The
 * Later button has a null listener, so it only closes the dialog.
 */
package com.alvovo.widget.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.alvovo.mercury.R;

/**
 * Tells the user a newer version of the app exists. "Update" opens the app's store page; "Later"
 * just closes the dialog.
 */
public class AppUpdateDialog extends DialogFragment {

    /**
     * Empty public constructor, which the fragment framework needs to recreate the fragment, for
     * example after a configuration change.
     */
    public AppUpdateDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.titleAppUpdate)
                .setMessage(R.string.msgAppUpdate)
                .setPositiveButton(R.string.btnUpdate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getPackageName gives the running app's own id, so the link always points
                        // to the installed app.
                        String packageName = getActivity().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton(R.string.btnLater, null)
                .create();
    }
}
