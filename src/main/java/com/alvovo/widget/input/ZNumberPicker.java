/*
 * A compound counter view that inflates a horizontal or a vertical layout holding a title, a
 * subtitle, the current value and decrement and increment buttons. Every value change, whether
 * from clicks, bound changes, animation steps or callers, goes through setCurrentValue. That
 * method keeps the value inside minCounter and maxCounter, notifies the OnValueChangedListener,
 * grays any button that has reached its bound and shows the value. Bounds, start value, texts and
 * orientation are read from styled attributes in the constructor before initUI runs, because
 * getLayout and the first setCurrentValue depend on them.
 */
package com.alvovo.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

/**
 * This class is view which contain + increase button and decrease button on either side of text view,
 * clicking on these buttons will increase and decrease value of text view by one unit.
 */
public class ZNumberPicker extends LinearLayout implements View.OnClickListener {

    /**
     * Both bounds are inclusive and default to 0 when not set in XML, so an unconfigured picker
     * accepts only 0 until setMaxCounter is called.
     */
    private int minCounter;
    private int maxCounter;
    private int currentValue;

    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvCurrentVal;

    private String mTitle;
    private String mSubTitle;

    private ImageButton iBtnDecrement;
    private ImageButton iBtnIncrement;

    private boolean isHorizontalView;

    private OnValueChangedListener valueChangedListener;

    public ZNumberPicker(Context context) {

        this(context, null);
        initViewAnimator(context, null);

    }

    public ZNumberPicker(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ZNumberPicker);

        try {

            mTitle = attributes.getString(4);
            mSubTitle = attributes.getString(3);

            minCounter = attributes.getInt(2, 0);
            // This is read after minCounter so that the start value defaults to the minimum when
            // the attribute is absent.
            currentValue = attributes.getInt(5, minCounter);
            maxCounter = attributes.getInt(1, 0);
            isHorizontalView = attributes.getBoolean(0, false);

        } finally {

            attributes.recycle();

        }

        initUI(context);
        initViewAnimator(context, attrs);
    }

    private int getLayout() {

        if (isHorizontalView) {

            return com.alvovo.mercury.R.layout.number_picker_horizontal_layout;

        } else {

            return com.alvovo.mercury.R.layout.number_picker_layout;

        }

    }

    private void initUI(Context context) {

        // Get the LayoutInflater from the context.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout.
        // The closing setCurrentValue runs before any listener can be set, so it only applies
        // tints and text, and only if the start value lies in range.
        if (inflater != null) {

            // Get the view by inflating the XML.
            View view = inflater.inflate(getLayout(), this, true);

            // Init views.
            tvTitle = (TextView) view.findViewById(com.alvovo.mercury.R.id.tvTitle);
            tvSubtitle = (TextView) view.findViewById(com.alvovo.mercury.R.id.tvSubtitle);
            tvCurrentVal = (TextView) view.findViewById(com.alvovo.mercury.R.id.tvCurrentVal);

            iBtnDecrement = (ImageButton) view.findViewById(com.alvovo.mercury.R.id.iBtnDecrement);
            iBtnIncrement = (ImageButton) view.findViewById(com.alvovo.mercury.R.id.iBtnIncrement);

            //Set onClick event to buttons
            iBtnDecrement.setOnClickListener(this);
            iBtnIncrement.setOnClickListener(this);

            // Set Text fields.
            if (StringUtility.isNonEmpty(mTitle)) {

                tvTitle.setText(mTitle);

            }

            if (StringUtility.isNonEmpty(mSubTitle)) {

                tvSubtitle.setText(mSubTitle);

            }

            //set Current value of the counter
            setCurrentValue(currentValue);
        }
    }

    /**
     * Steps the shown value one unit at a time from currentValue to finalValue by posting delayed
     * setCurrentValue calls on a Handler tied to the calling thread's Looper. Step k (k = i - min)
     * is delayed by round(100 × decelerated fraction) × k ms. Going from 2 to 5, the four steps
     * fire at 0, 48, 166 and 300 ms.
     */
    public void animateTextView(final int finalValue) {

        DecelerateInterpolator decelerateInterpolat = new DecelerateInterpolator(0.8f);
        int min = Math.min(currentValue, finalValue);
        int max = Math.max(currentValue, finalValue);
        int totalValueToAnimate = Math.abs(finalValue - currentValue);
        Handler handler = new Handler();

        for (int i = min; i <= max; i++) {

            float fract = decelerateInterpolat.getInterpolation((float) (i - min) / totalValueToAnimate);
            int time = Math.round(fract * 100);
            time *= i - min;
            if (currentValue > finalValue) {
                int startValue = currentValue;
            }
            // Direction is fixed from currentValue at call time, since no posted step has run yet.
            // When counting down, min + max - i mirrors the index, so going from 5 to 2 posts 5,
            // 4, 3 and 2 in delay order.
            final int stepValue = currentValue > finalValue ? min + max - i : i;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    setCurrentValue(stepValue);
                }
            };

            // getting indictor into final state it might be forward or revers
            handler.postDelayed(runnable, time);

        }

    }

    /**
     * Values outside minCounter..maxCounter are dropped silently. The listener is called with the
     * old and new values before currentValue changes, and it is called even when the value stays
     * the same.
     */
    public void setCurrentValue(int value) {

        if (minCounter <= value && value <= maxCounter) {

            int oldValue = currentValue;

            if (valueChangedListener != null) {
                valueChangedListener.onValueChanged(currentValue, value);
            }

            currentValue = value;

            // Gray marks a button whose bound is reached; when min equals max, both buttons turn
            // gray.
            if(currentValue == minCounter){

                this.iBtnDecrement.setColorFilter( ResourceUtility.getColor( com.alvovo.mercury.R.color.colorGray ));

            } else {

                this.iBtnDecrement.setColorFilter( ResourceUtility.getColorByAttr( this.getContext(), com.alvovo.mercury.R.attr.colorAccent ));

            }

            if(currentValue == maxCounter){

                this.iBtnIncrement.setColorFilter( ResourceUtility.getColor( com.alvovo.mercury.R.color.colorGray ));

            } else {

                this.iBtnIncrement.setColorFilter( ResourceUtility.getColorByAttr( this.getContext(), com.alvovo.mercury.R.attr.colorAccent ));

            }

            // Pads the value to at least two digits, so 7 shows as 07 and 12 as 12.
            tvCurrentVal.setText(String.format("%02d", value));

        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == com.alvovo.mercury.R.id.iBtnDecrement) {

            // The buttons stay clickable at a bound; such a click shows an error message through
            // the current activity instead of changing the value.
            if (this.currentValue > this.minCounter) {

                this.setCurrentValue(currentValue - 1);

            } else {

                MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(), "Can't Decrease More");

            }

        } else if (v.getId() == com.alvovo.mercury.R.id.iBtnIncrement) {

            if (this.currentValue < this.maxCounter) {

                this.setCurrentValue(currentValue + 1);

            } else {

                MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(), "Can't Increase More");

            }

        }

    }

    /**
     * Pulls currentValue up to a raised minimum through setCurrentValue, so the listener hears the
     * change.
     */
    public void setMinCounter(int minCounter) {

        this.minCounter = minCounter;
        if (currentValue < minCounter) {

            this.setCurrentValue(minCounter);

        }

    }

    /**
     * Pulls currentValue down to a lowered maximum in the same way.
     */
    public void setMaxCounter(int maxCounter) {

        this.maxCounter = maxCounter;
        if (currentValue > maxCounter) {

            this.setCurrentValue(maxCounter);

        }

    }

    public int getCurrentValue() {

        return currentValue;

    }

    public interface OnValueChangedListener {

        void onValueChanged(int oldValue, int newValue);

    }

    public void setValueChangedListener(OnValueChangedListener l) {

        valueChangedListener = l;

    }

    /**
     * Replaces any subtitle given in XML; unlike the constructor path, it also sets empty text.
     */
    public void setSubtitle(String subTitleTxt) {

        tvSubtitle.setText(subTitleTxt);

    }

    private void initViewAnimator(Context context, AttributeSet attrs) {
    }

}
