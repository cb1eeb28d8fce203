/*
 * Declares an activity whose lifecycle hooks from BaseActivity are all overridden with empty
 * bodies, so it sets no layout and saves or restores no state.
 */
package com.alvovo.travolution.trip.android.activity;

import android.os.Bundle;

import com.alvovo.base.android.activity.BaseActivity;

public class TripRequestPassengerActivity extends BaseActivity {

    @Override
    protected void initializeActivity(Bundle b) {

    }

    @Override
    protected void handleError(Bundle b) {

    }

    @Override
    protected void restoreContextData(Bundle b) {

    }

    @Override
    protected void saveContextDataInBundle(Bundle b) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void displayActivity() {

    }
}
