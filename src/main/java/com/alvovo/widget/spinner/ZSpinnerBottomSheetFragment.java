/*
 * A plain BottomSheetDialog built from a BaseActivity; the package-private constructor allows
 * creation only inside this package.
 */
package com.alvovo.widget.spinner;

import android.support.design.widget.BottomSheetDialog;

import com.alvovo.base.android.activity.BaseActivity;

public class ZSpinnerBottomSheetFragment extends BottomSheetDialog {


    ZSpinnerBottomSheetFragment(BaseActivity context) {
        super(context);
    }
}
