/*
 * Indeterminate progress dialog with a message and an optional custom view, placed in the app's
 * own layout in onCreate. Touches outside never cancel it, while the back button cancels it only
 * if isCancelable was given. clone builds a new, unshown dialog with the same settings for another
 * activity, picking the constructor by whether a style was set.
 */
package com.alvovo.widget.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;

public class CustomProgressDialog extends ProgressDialog {

    private final BaseActivity context;
    private final View customView;
    private final CharSequence dialogMessage;
    private boolean isCancelable = false;
    /**
     * Stays 0 when the four-argument constructor is used; clone reads 0 as no style.
     */
    private int progressDialogStyle;

    public CustomProgressDialog(BaseActivity context, CharSequence dialogMessage, View customView, boolean isCancelable) {
        super(context);
        this.context = context;
        this.customView = customView;
        this.dialogMessage = dialogMessage;
        this.isCancelable = isCancelable;
        setCanceledOnTouchOutside(false);
    }

    public CustomProgressDialog(BaseActivity context, CharSequence dialogMessage, View customView, boolean isCancelable, int progressDialogStyle) {
        super(context, progressDialogStyle);
        this.context = context;
        this.customView = customView;
        this.dialogMessage = dialogMessage;
        this.isCancelable = isCancelable;
        this.progressDialogStyle = progressDialogStyle;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the dialog window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_dialog_layout, null);
        LinearLayout linearLayoutContainer = (LinearLayout) view.findViewById(R.id.customDialogContainerLayout);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvDialogMessage);
        if (customView != null) {
            // A view can have only one parent, so it is removed from any earlier one, such as a
            // dialog it was cloned from, before being added here.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            linearLayoutContainer.addView(customView);
        } else {
            //hiding the linearlayout if view is not present
            linearLayoutContainer.setVisibility(View.GONE);
        }
        tvMessage.setText(dialogMessage);
        setContentView(view);
        // Applied after setCanceledOnTouchOutside(false) from the constructor, so back-button
        // cancelling follows isCancelable.
        setCancelable(isCancelable);
        setIndeterminate(true);
    }

    public static CustomProgressDialog clone(BaseActivity context, CustomProgressDialog cpd) {
        // A dialog with style 0 is cloned through the four-argument constructor, while any other
        // style is passed on; the same customView instance is shared, which is why onCreate
        // detaches it first.
        if (cpd.progressDialogStyle != 0) {
            return new CustomProgressDialog(context, cpd.dialogMessage, cpd.customView, cpd.isCancelable, cpd.progressDialogStyle);
        } else {
            return new CustomProgressDialog(context, cpd.dialogMessage, cpd.customView, cpd.isCancelable);
        }
    }
}
