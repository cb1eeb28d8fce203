/*
 * Forex search form whose lifecycle and state hooks do nothing. Display only clears the action bar
 * title, and createSearchQuery supplies no query.
 */
package com.alvovo.travolution.forex.android.activity;

import android.os.Bundle;

import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.search.modal.ISearchQuery;

public class ForexSearchActivity extends BaseSearchFormActivity {


    @Override
    protected void initializeActivity(Bundle bundle) {

    }

    @Override
    protected void handleError(Bundle bundle) {

    }

    @Override
    protected void restoreContextData(Bundle bundle) {

    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {

    }

    @Override
    protected void displayActivity() {
        getSupportActionBar().setTitle(R.string.EMPTY_STRING);
    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    public ISearchQuery createSearchQuery() {
        // Callers always receive null here, so they get no search query object from this form.
        return null;
    }

}
