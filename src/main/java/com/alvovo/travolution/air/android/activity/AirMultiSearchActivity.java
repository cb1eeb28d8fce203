/*
 * Home-style screen that turns off the title during initialization and inflates its content layout
 * itself before passing the view to the base class; its display and state hooks do nothing.
 */
package com.alvovo.travolution.air.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovo.base.android.activity.BaseHomeActivity;

public class AirMultiSearchActivity extends BaseHomeActivity {

    LinearLayout currentSegmentViewWrapper;

    @Override
    public void initializeActivity(@Nullable Bundle savedInstanceState) {

        //customizing activity display as per the requirement.
        isShowTitle = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the system gives no inflater, no content view is set at all.
        if(li==null){
            return;
        }
        // Inflating with a null parent means the root element's layout_ attributes are ignored.
        View view = li.inflate(layoutResID, null);


        super.setContentView(view);
    }

    @Override
    protected void displayActivity() {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void saveContextDataInBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {

    }

    @Override
    protected void handleError(Bundle savedInstanceState) {

    }
}
