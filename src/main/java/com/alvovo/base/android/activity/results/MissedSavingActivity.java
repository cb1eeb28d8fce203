package com.alvovo.base.android.activity.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.search.modal.result.MissedSavingOption;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;

/**
 * Shows the options the user chose beside the cheaper recommended ones and asks why the saving
 * is missed. The chosen options and the reason go back to the caller when it waits for a result,
 * otherwise straight to ReviewActivity.
 */
public abstract class MissedSavingActivity extends BaseActivity {

    /**
     * Result extras: the options to book and the chosen MissedSavingOption.
     */
    public static final String SELECTED_OPTIONS = "SelectedOptions";
    public static final String MISSED_SAVING_REASON = "MISSED_SAVING_REASON";

    protected ArrayList<AbstractSearchOption> selectedOptions;
    protected ArrayList<AbstractSearchOption> preferredOptions;
    protected ViewGroup selectedOptionsContainer;
    protected ViewGroup recommendedOptionsContainer;
    protected TextView tvSaving;
    protected TextView tvSelectionOptionsAmount;
    protected TextView tvRecommendedOptionsAmount;

    private ArrayList<MissedSavingOption> missedSavingReasons;
    private RadioGroup rgMissedSavingReasons;
    private ISearchQuery searchQuery;
    private String encryptedSearchQuery;
    private Product applicableProduct;

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_missed_saving);
        setTitle(R.string.titleMissedSaving);

        Intent intent = getIntent();
        selectedOptions = intent.getParcelableArrayListExtra(SELECTED_OPTIONS);
        preferredOptions = intent.getParcelableArrayListExtra("RecommendedOptions");
        missedSavingReasons = intent.getParcelableArrayListExtra("MissedSavingReasons");
        searchQuery = intent.getParcelableExtra("SEARCH_QUERY");
        encryptedSearchQuery = intent.getStringExtra("ENCRYPTED_SEARCH_QUERY");
        applicableProduct = Product.deserialize(intent.getStringExtra("ProductType"));

        selectedOptionsContainer = (ViewGroup) findViewById(R.id.selectedOptionsContainer);
        recommendedOptionsContainer = (ViewGroup) findViewById(R.id.recommendedOptionsContainer);
        tvSaving = (TextView) findViewById(R.id.tvSaving);
        tvSelectionOptionsAmount = (TextView) findViewById(R.id.tvSelectionOptionsAmount);
        tvRecommendedOptionsAmount = (TextView) findViewById(R.id.tvRecommendedOptionsAmount);
        rgMissedSavingReasons = (RadioGroup) findViewById(R.id.rgMissedSavingReasons);

        // One radio button per reason; its id is its position in the list plus one.
        if (!CollectionUtility.isCollectionNullOrEmpty(missedSavingReasons)) {
            for (int index = 0; index < missedSavingReasons.size(); index++) {
                RadioButton rbReason = new RadioButton(this);
                rbReason.setId(index + 1);
                rbReason.setText(missedSavingReasons.get(index).getMissedSavingOptionName());
                rgMissedSavingReasons.addView(rbReason);
            }
        }

        ((Button) findViewById(R.id.btnContinue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MissedSavingOption reason = null;
                int checkedIndex = rgMissedSavingReasons.getCheckedRadioButtonId() - 1;
                if (checkedIndex >= 0 && missedSavingReasons != null && checkedIndex < missedSavingReasons.size()) {
                    reason = missedSavingReasons.get(checkedIndex);
                }
                if (reason == null && !CollectionUtility.isCollectionNullOrEmpty(missedSavingReasons)) {
                    MessageUtility.showErrorMessage(MissedSavingActivity.this, R.string.errorMissedSavingReason);
                    return;
                }
                bookSelectedOptions(reason);
            }
        });
    }

    @Override
    protected void displayActivity() {
        setMissedSavingInfo();
    }

    /**
     * Totals of both lists and the difference, e.g. 5400 chosen against 4800 recommended shows a
     * saving of 600.
     */
    protected void setMissedSavingInfo() {
        int selectedAmount = getTotalPrice(selectedOptions);
        int recommendedAmount = getTotalPrice(preferredOptions);
        tvSelectionOptionsAmount.setText(StringUtility.getMoneyAsString(selectedAmount));
        tvRecommendedOptionsAmount.setText(StringUtility.getMoneyAsString(recommendedAmount));
        tvSaving.setText(StringUtility.getMoneyAsString(selectedAmount - recommendedAmount));
    }

    private int getTotalPrice(ArrayList<AbstractSearchOption> options) {
        int total = 0;
        if (options != null) {
            for (AbstractSearchOption option : options) {
                total += option.getTotalPrice();
            }
        }
        return total;
    }

    private void bookSelectedOptions(MissedSavingOption reason) {
        if (getCallingActivity() != null) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(SELECTED_OPTIONS, selectedOptions);
            result.putExtra(MISSED_SAVING_REASON, reason);
            setResult(RESULT_OK, result);
        } else {
            Intent reviewIntent = new Intent(this, ReviewActivity.class);
            reviewIntent.putParcelableArrayListExtra("SELECTED_OPTIONS", selectedOptions);
            reviewIntent.putExtra("SEARCH_QUERY", searchQuery);
            reviewIntent.putExtra("ENCRYPTED_SEARCH_QUERY", encryptedSearchQuery);
            reviewIntent.putExtra("APPLICABLE_PRODUCT", applicableProduct != null ? applicableProduct.ordinal() : Product.DEFAULT.ordinal());
            reviewIntent.putExtra(MISSED_SAVING_REASON, reason);
            AnimationUtility.startBackButtonActivity(this, reviewIntent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void restoreContextData(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInSharedPreferences() {
    }

    @Override
    protected void handleError(Bundle errorBundle) {
    }
}
