package com.alvovo.travolution.cart.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Gives insurance a passenger view type of its own while leaving all behaviour to PassengerView;
 * each constructor forwards to the next longer one.
 */
public class InsurancePassengerView extends PassengerView {
    public InsurancePassengerView(Context context) {
        this(context, null);
    }

    public InsurancePassengerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsurancePassengerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // With no style resource supplied, zero is passed, so the default style comes only from
        // the style attribute given or from none.
        this(context, attrs, defStyleAttr, 0);
    }

    public InsurancePassengerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
