/*
 * Squeezes each page sideways toward its outer edge while scrolling: position -0.25 scales to 0.75
 * pinned left, and 0.25 scales to 0.75 pinned right.
 */
package com.alvovo.utility.animation;

import android.view.View;

/**
 * @class {@code .AccordionTransformer}
 * @extends {@link ABaseTransformer}
 */
public class AccordionTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float scale = position < 0 ? position + 1f : 1f - position;
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setScaleX(scale);
    }
}
