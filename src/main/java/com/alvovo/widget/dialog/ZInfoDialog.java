/*
 * A ZDialog built from a BaseActivity, whose setContentView hands the view to the superclass
 * unchanged.
 */
package com.alvovo.widget.dialog;

import android.view.View;

import com.alvovo.base.android.activity.BaseActivity;

public class ZInfoDialog extends ZDialog
{
    public ZInfoDialog( BaseActivity baseActivity )
    {
        super( baseActivity );
    }

    @Override
    public void setContentView( View contentView )
    {
        super.setContentView( contentView );
    }
}
