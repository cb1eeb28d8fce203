/*
 * A CustomEditText turned display-only. The inner field gets a transparent background, no input
 * type and no focus or clicks, and the wrapper also refuses clicks and focus.
 */
package com.alvovo.widget.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class CustomTextView extends CustomEditText
{
    /** Constructors **/
    public CustomTextView ( Context context )
    {
        this( context, null );
    }

    public CustomTextView ( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public CustomTextView ( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super(context,attrs,defStyleAttr);
        // If the base class left editText null, only the wrapper settings below apply.
        if(editText!=null) {
            editText.setBackgroundResource( android.R.color.transparent);
            editText.setInputType( InputType.TYPE_NULL );
            editText.setFocusable( false );    // keeps the soft keyboard from showing
            editText.setClickable( false );
        }
        setClickable( false );    // the wrapper itself takes no clicks or focus
        setFocusable( false );
    }

}
