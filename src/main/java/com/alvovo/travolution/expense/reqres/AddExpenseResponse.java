/*
 * Handles the reply to an add-expense request. The "Data" payload is accepted and discarded, and
 * once parsing ends, a successful response opens the expense web view.
 */
package com.alvovo.travolution.expense.reqres;

import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;

import java.io.IOException;

public class AddExpenseResponse extends AlvovoResponse {

    @JsonProperty("Data")
    public void setData(JsonNode data) throws IOException {

    }

    @Override
    public void handleError(BaseActivity activity, AlvovoRequest alvovoRequest) {

    }

    @Override
    public void onEndResponseParse(BaseActivity activity, AlvovoRequest alvovoRequest) {

        if (isSuccess()){
            Intent intent = new Intent(activity, ExpenseWebviewActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an ExpenseWebviewActivity already in the task and
            // closes the activities above it, rather than stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
