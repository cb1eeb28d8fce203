/*
 * Search form screen for holidays built on BaseSearchFormActivity. It sets the action bar title
 * from a string resource and hands callers a null search query. Its hooks for saving to the
 * bundle, saving to shared preferences, error handling and restoring are empty, so this class
 * keeps no state of its own across recreation.
 */
package com.alvovo.travolution.holiday.android.activity;

import android.os.Bundle;

import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.search.modal.ISearchQuery;

public class HolidaySearchActivity extends BaseSearchFormActivity {
    @Override
    protected void displayActivity() {
        getSupportActionBar().setTitle(R.string.EMPTY_STRING);
    }

    @Override
    public ISearchQuery createSearchQuery() {
        return null;
    }

    @Override
    protected void initializeActivity(final Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInBundle(final Bundle outState) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void handleError(final Bundle savedInstanceState) {

    }

    @Override
    protected void restoreContextData(final Bundle savedInstanceState) {

    }
}
