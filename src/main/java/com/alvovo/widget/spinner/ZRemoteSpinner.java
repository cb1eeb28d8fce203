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

        // The super constructor has already run init, so this runs it a second time, which changes
        // nothing. The shorter constructors run it once, through the super constructors.
        init(context, attributeSet);
    }
}
