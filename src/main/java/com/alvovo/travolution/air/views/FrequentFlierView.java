/*
 * A LinearLayout for a passenger's frequent flier entries for an airline; its constructors follow
 * the usual view chain, each shorter one passing null attributes or zero style values on to the
 * next.
 */
package com.alvovo.travolution.air.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvovo.travolution.air.models.UserFrequentFlier;

import java.util.List;

public class FrequentFlierView extends LinearLayout {

    public FrequentFlierView(Context context) {
        this(context, null);
    }

    public FrequentFlierView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrequentFlierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor ends here and only hands its arguments to the LinearLayout
     * superclass.
     */
    public FrequentFlierView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initializeFrequentFliers(String airLineCode, List<UserFrequentFlier> frequentFliers) {}

}
