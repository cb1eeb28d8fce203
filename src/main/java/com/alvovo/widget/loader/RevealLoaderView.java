/*
 * Relative layout that plays the reveal loader animation on its first layout. Every constructor
 * path ends in the three-argument one, which reads and recycles the LoaderView styled attributes
 * and attaches a RevealLoaderAttacher to itself.
 */
package com.alvovo.widget.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alvovo.travolution.R;

public class RevealLoaderView extends RelativeLayout
{
    //region Variables

    /*
    * Objects
    * */
    private final RevealLoaderAttacher mAttacher;

    //endregion

    //region Constructors
    public RevealLoaderView(Context context)
    {
        this(context, null);
    }

    public RevealLoaderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RevealLoaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        context.obtainStyledAttributes(attrs, R.styleable.LoaderView).recycle();
        // The attacher registers itself as this view's layout listener, so creating it here is
        // enough to start the reveal on the first layout.
        mAttacher = new RevealLoaderAttacher(context, this);
    }
    //endregion
}
