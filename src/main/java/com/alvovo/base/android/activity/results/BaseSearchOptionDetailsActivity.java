package com.alvovo.base.android.activity.results;

import android.os.Bundle;
import android.view.View;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.search.modal.result.AbstractOptionDetailsResult;
import com.alvovo.travolution.search.reqres.AlvovoFareRulesResponse;
import com.alvovo.travolution.search.reqres.AlvovoProductFareRulesRequest;

import java.util.List;
import java.util.Map;

/**
 * Base of the screens that show one search option in detail. The option comes in the
 * "OPTION_DETAILS" extra; fare rules (cancellation policies for hotels) are fetched on demand and
 * handed to publishFareRules.
 */
public abstract class BaseSearchOptionDetailsActivity extends BaseActivity {

    protected AbstractOptionDetailsResult m_optionDetailsResult;
    protected Map<String, List<String>> fareRules;
    /**
     * Section to open first: 0 option details, 1 price details, 2 fare rules.
     */
    protected int selectedSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the subclass builds its screen in initializeActivity.
        m_optionDetailsResult = getIntent().getParcelableExtra("OPTION_DETAILS");
        selectedSection = getIntent().getIntExtra("SelectedDetailsSection", 0);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the loader and requests the rules of one item (air search segment or hotel room) of
     * the selected option.
     */
    protected void fetchFareRules(int itemId, boolean isShowMinimalFareRules) {
        if (m_optionDetailsResult == null || m_optionDetailsResult.getSelectedOption() == null) {
            return;
        }
        AlvovoProductFareRulesRequest request = new AlvovoProductFareRulesRequest(m_optionDetailsResult.getApplicableProduct(),
                m_optionDetailsResult.getEncryptedSearchQuery(), m_optionDetailsResult.getSelectedOption().getOptionId(), itemId, isShowMinimalFareRules);
        if (request.isValid()) {
            if (loaderViewContainer != null) {
                loaderViewContainer.setVisibility(View.VISIBLE);
            }
            new AlvovoHttpTask<AlvovoFareRulesResponse>(this, request, AlvovoFareRulesResponse.class).startTask();
        } else {
            notifyOnError();
        }
    }

    public void notifyOnFareRulesFetched(Map<String, List<String>> fareRules) {
        this.fareRules = fareRules;
        if (loaderViewContainer != null) {
            loaderViewContainer.setVisibility(View.GONE);
        }
        publishFareRules();
    }

    /**
     * No rules: publishFareRules gets an empty set and restores the screen.
     */
    public void notifyOnError() {
        this.fareRules = null;
        if (loaderViewContainer != null) {
            loaderViewContainer.setVisibility(View.GONE);
        }
        publishFareRules();
    }

    public abstract void publishFareRules();

    @Override
    public void onBackPressed() {
        finish();
    }
}
