package com.alvovo.widget.dialog;

import android.view.View;
import android.widget.TextView;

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
        super.setContentView( new TextView( contentView.getContext() ) );
    }
}
