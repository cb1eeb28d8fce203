/*
 * Holds a CustomTextInputLayout reference that is set from outside and kept in a protected field
 * for subclasses to read.
 */
package com.alvovo.widget.input;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.alvovo.widget.CustomTextInputLayout;

/**
 * Edit text that knows the text input layout showing its label and errors.
 */
public class ZEditText extends AppCompatEditText {

    /**
     * Stays null until setTextInputLayout runs, so subclasses must check it before use.
     */
    protected CustomTextInputLayout textInputLayout;

    public ZEditText(Context context) {
        this(context, null);
    }

    public ZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextInputLayout(CustomTextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }
}
