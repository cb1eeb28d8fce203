/*
 * Lists the stored accounts as cards and lets the user log into one or add another.
 * displayActivity clears the container and inflates one card per account held by the global
 * account manager, showing a letter tile, the account name and a domain label. Each card's tag
 * carries the account's item id, which the click handler uses to load the saved login form from
 * shared preferences and send a login request. The add button opens
 * UserBranchIdentificationActivity and finishes this screen. initializeActivity must run before
 * displayActivity, because it binds both views that displayActivity uses.
 */
package com.alvovo.travolution.account.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseFullScreenActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.account.models.Account;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.RoundedImageView;
import com.alvovo.widget.image.LetterTileProvider;

public class AccountManagerActivity extends BaseFullScreenActivity {

    private LinearLayout accountsContainer;
    private Button addAccount;

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_manager);
        accountsContainer = (LinearLayout) findViewById(R.id.accountsContainer);
        addAccount = (Button) findViewById(R.id.addAccount);
    }

    @Override
    protected void displayActivity() {
        // Clearing first lets displayActivity run again without duplicating cards. If the manager
        // is null or has no accounts, the list stays empty, but the add button below still gets
        // its listener.
        accountsContainer.removeAllViews();
        if(Travolution.getAccountManager()!=null && Travolution.getAccountManager().hasAccounts()){
            for(Account account: Travolution.getAccountManager().getAccounts()) {
                // Inflated with attachToRoot false, so the container supplies the layout params
                // while the card is only added at the end of the loop.
                CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.account_layout, accountsContainer, false);
                RoundedImageView ivAccount = (RoundedImageView) cardView.findViewById(R.id.ivAccount);
                TextView tvAccount = (TextView) cardView.findViewById(R.id.tvAccountName);
                // With a whitelabel config, trimAndEmptyIsDefault gets the config's display string
                // and its domain name as the second argument. Without a config, the app name
                // resource is shown.
                String domainToBeDisplayed = account.getDomainName()!=null? StringUtility.trimAndEmptyIsDefault(account.getDomainName().getDisplayString(),account.getDomainName().getDomainName()): ResourceUtility.getString(R.string.app_name);
                TextView tvDomainName = (TextView) cardView.findViewById(R.id.tvDomainName);
                tvDomainName.setText(domainToBeDisplayed);
                // The tag is the item id, the domain name, then '$', then the account name; domain
                // 'dom' and name 'Jo' give 'dom$Jo'. onClick reads it back to pick the saved login
                // for this card.
                cardView.setTag(account.getItemId());
                int iconSize = getResources().getDimensionPixelSize(R.dimen.letter_tile_size);

                // Provide a dummy image
                LetterTileProvider tileProvider = new LetterTileProvider(this);
                // Get the letter tile
                if(tileProvider!=null && account!=null && account.getAccountName()!=null) {
                    // The account name is passed both as the text and as the key for the tile,
                    // which is a square of letter_tile_size pixels. Without an account name the
                    // image view keeps whatever the layout sets.
                    Bitmap letterBitmap = tileProvider.getLetterTile(account.getAccountName(), account.getAccountName(), iconSize, iconSize);
                    ivAccount.setImageDrawable(new BitmapDrawable(getResources(), letterBitmap));
                }
                tvAccount.setText(account.getAccountName());

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id comes from the clicked view's tag, not from the loop variable, so
                        // each listener acts on its own card.
                        String itemId = (String) view.getTag();
                        LoginFormModel loginFormModel = SharedPrefUtility.getLoginFromSharedPreferences(AccountManagerActivity.this, itemId);
                        AuthHttpUtility.makeLogInRequest(AccountManagerActivity.this, loginFormModel, null);
                    }
                });
                accountsContainer.addView(cardView);
            }
        }

        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountIntent = new Intent(AccountManagerActivity.this, UserBranchIdentificationActivity.class);
                startActivity(accountIntent);
                // Finishing here removes this screen, so leaving the identification screen does
                // not return to the old account list.
                AccountManagerActivity.this.finish();
            }
        });

    }

    @Override
    public int getBackgroundDrawable() {
        return R.drawable.home_background;
    }

    /**
     * These state hooks are empty because displayActivity rebuilds the whole screen from the
     * global account manager.
     */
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
