package com.alvovo.base.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Full screen activity that hides the home icon of its action bar.
 */
public abstract class BaseFullScreenBackButtonActivity extends BaseFullScreenActivity {

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Runs after onCreate, so an action bar set during initializeActivity already exists here.
        super.onPostCreate(savedInstanceState);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }
}
