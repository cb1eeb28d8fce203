package com.alvovo.utility.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the app's page transformers: each page is handed to onTransform with its position, 0
 * for the page in view, -1 and 1 for the pages just left and right of it.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
