/*
 * Pans a drawable sideways through an image matrix, using one infinite ValueAnimator that reverses
 * at each end. New drawable, size and attach callbacks all rebuild the animator, and detaching
 * cancels it. startPanning first calls stopPanning, so at most one animator runs at a time.
 */
package com.alvovo.widget.loader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background picture of the panning loader: scaled to fill the height, it glides slowly from side
 * to side while the view is attached.
 */
public class PanningView extends ImageView {

    private static final long PANNING_DURATION_MS = 20000;
    private ValueAnimator animator;

    public PanningView(Context context) {
        this(context, null);
    }

    public PanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix set on each frame only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        startPanning();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startPanning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPanning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before super so no update reaches the view after it leaves the window.
        stopPanning();
        super.onDetachedFromWindow();
    }

    private void startPanning() {
        stopPanning();
        Drawable drawable = getDrawable();
        // Skips panning before layout, and for drawables without an intrinsic size, such as a
        // color drawable reporting -1, which would give a zero or negative scale.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return;

        // Takes the larger scale so the picture covers both dimensions. Example: a 1080x1920 view
        // and a 1000x1000 drawable give max(1.92, 1.08) = 1.92, so the scaled width is 1920.
        final float scale = Math.max((float) getHeight() / drawable.getIntrinsicHeight(),
                (float) getWidth() / drawable.getIntrinsicWidth());
        // With the example numbers, 1920 - 1080 = 840 pixels lie beyond the view. When the width
        // scale wins, overflow is 0 and the picture only scales.
        float overflow = drawable.getIntrinsicWidth() * scale - getWidth();

        // Runs from 0 to -840 in the example, moving the image left until its right edge meets the
        // view's right edge, then back again.
        animator = ValueAnimator.ofFloat(0, -overflow);
        animator.setDuration(PANNING_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rebuilt from scratch on each frame, with the fixed scale first and the current
                // offset added after it.
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((Float) animation.getAnimatedValue(), 0);
                setImageMatrix(matrix);
            }
        });
        animator.start();
    }

    private void stopPanning() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
