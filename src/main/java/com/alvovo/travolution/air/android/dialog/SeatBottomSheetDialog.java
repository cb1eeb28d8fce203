/*
 * Bottom sheet dialog for the seat map that falls back to the design library's light bottom sheet
 * theme when no theme is given; both constructors end by calling setContentView with null.
 */
package com.alvovo.travolution.air.android.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.alvovo.travolution.R;
import com.alvovo.widget.bottomsheet.ZBottomSheetDialog;

/**
 * extended bottom sheet dialog class for seat map
 */
public class SeatBottomSheetDialog extends ZBottomSheetDialog {

    public SeatBottomSheetDialog(@NonNull Context context) {
        this(context, R.style.Theme_Design_Light_BottomSheetDialog);
    }

    public SeatBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        setContentView(null);
    }
}
