/*
 * A dialog that places its content inside the support library's bottom sheet layout, so the
 * content slides up from the bottom. Every setContentView overload routes through
 * wrapInBottomSheet. That method inflates the design_bottom_sheet_dialog layout and puts the
 * content into its sheet. It dismisses the dialog when the sheet is swiped hidden, and cancels on
 * taps outside the sheet when the theme allows it. The theme falls back to bottomSheetDialogTheme,
 * then to a light default.
 */
package com.alvovo.widget.spinner;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alvovo.mercury.R;

public class ZSpinnerBottomSheetDialog extends AppCompatDialog {

    public ZSpinnerBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ZSpinnerBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // The theme has to be resolved in a static helper because it is needed before the super
        // constructor runs.
        super(context, getThemeResId(context, theme));
        // We hide the title bar for any style configuration.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected ZSpinnerBottomSheetDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // We hide the title bar for any style configuration.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(wrapInBottomSheet(layoutResId, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // The window fills the screen so the coordinator layout, and its outside-touch area, cover
        // everything around the sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInBottomSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInBottomSheet(0, view, params));
    }

    /**
     * Takes either a layout id with a null view, or a view with optional params; a layout id is
     * ignored when a view is given.
     */
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        // Support library 28's layout wraps the coordinator in a FrameLayout (id container).
        final CoordinatorLayout coordinator = (CoordinatorLayout) View.inflate(getContext(),
                R.layout.design_bottom_sheet_dialog, null).findViewById(R.id.coordinator);
        if (layoutResId != 0 && view == null) {
            // Inflated against the coordinator for its layout params, but not attached, since it
            // goes into the sheet below.
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        final FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(R.id.design_bottom_sheet);
        // The sheet's behaviour is looked up from the FrameLayout with id design_bottom_sheet in
        // the inflated layout.
        BottomSheetBehavior.from(bottomSheet)
                .setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                    // Handle the peek -> hidden swipe down case by dismissing the dialog manually.
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, @BottomSheetBehavior.State int newState) {
                        // Hiding the sheet does not close the dialog on its own, so dismiss is
                        // called here.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss();
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // Relayouts the coordinator when the sheet reaches full height.
                            coordinator.requestLayout();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
        if (params == null) {
            // Without params, the view keeps any layout params it already carries.
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // We treat the CoordinatorLayout as outside the dialog though it is technically inside
        if (shouldWindowCloseOnTouchOutside()) {


            // The touch_outside view spans the area around the sheet, so a click there acts as a
            // tap outside.
            coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check avoids cancelling a dialog that is no longer showing.
                    if (isShowing()) {
                        cancel();
                    }
                }
            });
        }
        // Returns the root of the inflated layout rather than the coordinator, so the whole tree
        // becomes the dialog's content.
        return (View) coordinator.getParent();
    }

    private boolean shouldWindowCloseOnTouchOutside() {
        // Below API level 11, outside taps always close the dialog.
        if (Build.VERSION.SDK_INT < 11) {
            return true;
        }

        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.windowCloseOnTouchOutside, value, true)) {
            // A resolved boolean attribute holds a non-zero value when true.
            return value.data != 0;
        }

        // If the theme lacks the attribute, outside taps do not close the dialog.
        return false;
    }

    private static int getThemeResId(Context context, int themeId) {
        // Only 0 triggers the lookup; any other theme id is used as given.
        if (themeId == 0) {
            // If the provided theme is 0, then retrieve the dialogTheme from our theme
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                // bottomSheetDialogTheme is not provided; we default to our light theme
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return themeId;
    }
}
