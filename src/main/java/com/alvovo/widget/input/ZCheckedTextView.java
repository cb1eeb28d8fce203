/*
 * A checked text view that flips its own checked state on each click and then reports the new
 * state to the one registered OnCheckedChangeListener.
 */
package com.alvovo.widget.input;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;
import android.view.View;

public class ZCheckedTextView extends AppCompatCheckedTextView {

    /**
     * True while the listener runs. A click raised from inside the listener still toggles the
     * state but does not call the listener again, which stops recursive callbacks.
     */
    private boolean mBroadCasting;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public ZCheckedTextView(Context context) {
        this(context, null);
    }

    public ZCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkedTextViewStyle);
    }

    public ZCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle comes before the guard check, so the listener always receives the
                // state after the flip.
                setChecked(!isChecked());
                if (mBroadCasting) {
                    return;
                }
                mBroadCasting = true;
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(ZCheckedTextView.this, isChecked());
                }
                mBroadCasting = false;
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mOnCheckedChangeListener = l;
    }
}
