package com.alvovo.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class ZRemoteSpinner extends ZSpinner{

    private List<IZSpinnerItem> selectedItems;

    public ZRemoteSpinner(Context context) {
        this(context,null);
    }

    public ZRemoteSpinner(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public ZRemoteSpinner(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // Only this constructor calls init. The shorter ones chain to the two-argument super and
        // skip it.
        init(context, attributeSet);
    }
}
