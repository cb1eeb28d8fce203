/*
 * Stores the bounds and both selected values as doubles and turns them into Integer or Long only
 * when read through toValue, the kind being fixed by the factory used. Positions map linearly
 * between values and x coordinates inset by the thumb radius, through valueToX and xToValue. A
 * touch picks the nearer thumb on down and moves it on each move, and the listener is told once,
 * on up or cancel.
 */
package com.alvovo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Slider with two thumbs choosing a sub-range of [min, max]. The labels with the chosen values
 * are drawn above the ends of the bar; a time bar shows its values (milliseconds) as clock times.
 * The listener hears the chosen values when a thumb is let go.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * Set by the factory: true gives Long results and false Integer, matching the T each factory
     * returns.
     */
    private final boolean isLong;
    private final String minLabel, maxLabel;
    /**
     * Always ordered, absoluteMin <= absoluteMax, because setRange sorts them.
     */
    private double absoluteMin, absoluteMax;
    /**
     * Kept inside the bounds with selectedMin <= selectedMax by the setters and by the touch
     * handling.
     */
    private double selectedMin, selectedMax;
    private boolean isTimeSeekBar;
    /**
     * Which thumb the current gesture moves; null between gestures, which also tells the up
     * handler whether a drag took place.
     */
    private Boolean isDraggingMinThumb;
    private OnRangeSeekBarChangeListener<T> listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius = ResourceUtility.dpToPx(10);
    private final float barHeight = ResourceUtility.dpToPx(4);
    private final float textSize = ResourceUtility.dpToPx(12);

    private RangeSeekBar(Context context, String minLabel, String maxLabel, boolean isLong, double min, double max) {
        super(context);
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.isLong = isLong;
        // setRange selects the whole range, so a new bar starts with both thumbs at the ends.
        setRange(min, max);
        paint.setTextSize(textSize);
    }

    public static RangeSeekBar<Integer> getIntRangeSeekBar(Context context, String minLabel, String maxLabel, int min, int max) {
        return new RangeSeekBar<>(context, minLabel, maxLabel, false, min, max);
    }

    public static RangeSeekBar<Long> getLongRangeSeekBar(Context context, String minLabel, String maxLabel, long min, long max) {
        // The long bounds become doubles, which hold whole numbers exactly only up to 2^53;
        // millisecond times are far below that.
        return new RangeSeekBar<>(context, minLabel, maxLabel, true, min, max);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * New bounds; the whole range becomes the selection.
     */
    public void setRangeValues(T min, T max) {
        // min and max may come in either order, as setRange sorts them.
        setRange(min.doubleValue(), max.doubleValue());
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(selectedMax);
    }

    /**
     * Kept within the bounds and not above the selected maximum.
     */
    public void setSelectedMinValue(T value) {
        // With bounds 0 to 100 and selected max 60, asking for 80 gives 60 and asking for -5 gives
        // 0.
        selectedMin = Math.max(absoluteMin, Math.min(value.doubleValue(), selectedMax));
        invalidate();
    }

    /**
     * Kept within the bounds and not below the selected minimum.
     */
    public void setSelectedMaxValue(T value) {
        selectedMax = Math.min(absoluteMax, Math.max(value.doubleValue(), selectedMin));
        invalidate();
    }

    public void setTimeSeekBar(boolean isTimeSeekBar) {
        this.isTimeSeekBar = isTimeSeekBar;
        invalidate();
    }

    private void setRange(double min, double max) {
        absoluteMin = Math.min(min, max);
        absoluteMax = Math.max(min, max);
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
    }

    private T toValue(double value) {
        // Rounds to the nearest whole number, so 2.5 reads back as 3, as Integer or as Long for a
        // long bar; the unchecked cast holds because isLong matches T.
        return (T) (isLong ? (Number) Math.round(value) : (Number) (int) Math.round(value));
    }

    private String format(double value) {
        if (isTimeSeekBar)
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Math.round(value)));
        return String.valueOf(toValue(value));
    }

    private float valueToX(double value) {
        double range = absoluteMax - absoluteMin;
        // An empty range puts both thumbs at the left end rather than dividing by zero.
        double fraction = range > 0 ? (value - absoluteMin) / range : 0;
        // The track is inset by the thumb radius at both ends so the thumbs are never cut off;
        // width 220, radius 10, range 0 to 100 and value 50 give 10 + 0.5 * 200 = 110.
        return (float) (thumbRadius + fraction * (getWidth() - 2 * thumbRadius));
    }

    private double xToValue(float x) {
        double fraction = (x - thumbRadius) / (getWidth() - 2 * thumbRadius);
        // The fraction is clamped to 0..1, so dragging past either end pins the value at that
        // bound.
        fraction = Math.max(0, Math.min(1, fraction));
        return absoluteMin + fraction * (absoluteMax - absoluteMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at two text heights for the label line, the thumb diameter and the
        // padding; the width follows the parent's spec.
        int height = (int) (textSize * 2 + thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textY = getPaddingTop() + textSize;
        // The bar centre is half a text height plus one thumb radius below the label baseline, so
        // the thumbs clear the labels.
        float barY = textY + textSize / 2 + thumbRadius;
        float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);

        paint.setColor(ResourceUtility.getColor(R.color.colorDefaultText));
        paint.setTextAlign(Paint.Align.LEFT);
        // The labels are anchored to the view's left and right edges, not to the thumbs.
        canvas.drawText(minLabel + ": " + format(selectedMin), 0, textY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(maxLabel + ": " + format(selectedMax), getWidth(), textY, paint);

        paint.setColor(ResourceUtility.getColor(R.color.colorGrayLight));
        // The whole track is drawn in light gray first, then the selected part and both thumbs in
        // the primary colour over it.
        canvas.drawRect(thumbRadius, barY - barHeight / 2, getWidth() - thumbRadius, barY + barHeight / 2, paint);
        paint.setColor(ResourceUtility.getColorByAttr(getContext(), R.attr.colorPrimary));
        canvas.drawRect(minX, barY - barHeight / 2, maxX, barY + barHeight / 2, paint);
        canvas.drawCircle(minX, barY, thumbRadius, paint);
        canvas.drawCircle(maxX, barY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is taken. On a tie, as when both thumbs share a spot,
                // a touch at or left of them takes the min thumb and one to the right the max
                // thumb, so the pair can be pulled apart either way.
                float minDistance = Math.abs(x - valueToX(selectedMin)), maxDistance = Math.abs(x - valueToX(selectedMax));
                isDraggingMinThumb = minDistance < maxDistance || (minDistance == maxDistance && x <= valueToX(selectedMin));
                // Stops parents such as scroll views from taking over the gesture while a thumb is
                // held.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive without a down on this view first are ignored.
                if (isDraggingMinThumb != null) {
                    // Each thumb stops at the other, so they can meet but never cross.
                    if (isDraggingMinThumb)
                        selectedMin = Math.min(xToValue(x), selectedMax);
                    else
                        selectedMax = Math.max(xToValue(x), selectedMin);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears only on release or cancel, not during the drag, and only when
                // a down on this view started the gesture.
                if (isDraggingMinThumb != null && listener != null)
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                isDraggingMinThumb = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
