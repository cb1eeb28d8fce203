/*
 * Declares a BaseActivity whose lifecycle hooks for saving and restoring context, handling errors,
 * initializing and displaying all have empty bodies, so it sets no layout and keeps no state.
 */
package com.alvovo.travolution.cart.android.activity;

import android.os.Bundle;

import com.alvovo.base.android.activity.BaseActivity;

public class PaymentGatewayActivity extends BaseActivity {

	@Override
	protected void saveContextDataInBundle(Bundle outState) {

	}

	@Override
	protected void restoreContextData(Bundle savedInstanceState) {

	}

	@Override
	protected void saveContextDataInSharedPreferences() {

	}

	@Override
	protected void handleError(Bundle savedInstanceState) {

	}

	@Override
	protected void initializeActivity(Bundle savedInstanceState) {

	}

	
	@Override
	protected void displayActivity() {

	}

}
