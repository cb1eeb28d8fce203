/*
 * A FrameLayout that pairs a FloatingActionButton with a TextView and recolours both when it is
 * selected. init reads the normal and selected colours for the button and the text from the
 * AmPmView styleable, falling back to colorPrimary. addView keeps references to the inflated
 * button and text children and fixes their drawing order. setSelected then applies the matching
 * colour pair. The AM flag is a plain marker that callers set and read.
 */
package com.alvovo.widget.datetime.time;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

public class AmPmView extends FrameLayout
{
    private FloatingActionButton m_floatingActionButton;

    private TextView m_textView;

    private boolean isSelected;
    private boolean isAM;

    private int fabColor;
    private int fabSelectedColor;
    private int fabTextColor;
    private int fabSelectedTextColor;
    private int textGravity;

    /**
     * Unlike the other constructors, this one skips init, so all four colours stay 0 unless init
     * is called later.
     */
    public AmPmView(final Context context)
    {
        super(context);
    }

    public AmPmView(final Context context, @Nullable final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AmPmView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public AmPmView(final Context context, final @Nullable AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(final Context context, final AttributeSet attrs)
    {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AmPmView);
        try
        {
            // Values are read by position in the styleable array: the normal text colour comes
            // from position 3 and the selected text colour from position 2.
            fabColor = a.getColor(0, ResourceUtility.getColor(com.alvovo.mercury.R.color.colorPrimary));
            fabSelectedColor = a.getColor(1, ResourceUtility.getColor(com.alvovo.mercury.R.color.colorPrimary));

            fabTextColor = a.getColor(3, ResourceUtility.getColor(com.alvovo.mercury.R.color.colorPrimary));
            fabSelectedTextColor = a.getColor(2, ResourceUtility.getColor(com.alvovo.mercury.R.color.colorPrimary));
            textGravity = a.getInt(4, 5);

            // If a FloatingActionButton child is added later, addView replaces this instance with
            // that child.
            m_floatingActionButton = new FloatingActionButton(context, attrs);
        }
        finally
        {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    @Override
    public void addView(final View child, int index, final ViewGroup.LayoutParams params)
    {
        // The button is placed at index 0 and the text at index 1. A FrameLayout draws later
        // children on top, so the label stays above the button whatever the XML order.
        if (child instanceof FloatingActionButton)
        {
            m_floatingActionButton = (FloatingActionButton) child;
            super.addView(child, 0, params);
        }
        else if (child instanceof TextView)
        {
            m_textView = (TextView) child;
            super.addView(child, 1, params);
        }
        else
        {
            super.addView(child, index, params);
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Requires a TextView child to have been added, because m_textView is only set in addView.
        isSelected = selected;

        m_floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(selected ? fabSelectedColor: fabColor));
        m_textView.setTextColor(selected ? fabSelectedTextColor : fabTextColor);
        super.setSelected(selected);
    }

    @Override
    public boolean isSelected()
    {
        return isSelected;
    }

    public boolean isAM() {
        return isAM;
    }

    public void setAM(boolean isAM) {
        this.isAM = isAM;
    }
}
