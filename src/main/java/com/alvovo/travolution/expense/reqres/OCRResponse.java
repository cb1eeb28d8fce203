/*
 * Response type for OCR calls. The "Data" setter, the error handler and the end-of-parse hook all
 * have empty bodies, so parsing keeps no data and starts no follow-up action.
 */
package com.alvovo.travolution.expense.reqres;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;

import java.io.IOException;

public class OCRResponse extends AlvovoResponse {


    @JsonProperty("Data")
    public void setData (JsonNode data) throws IOException {

    }

    @Override
    public void handleError(BaseActivity activity, AlvovoRequest alvovoRequest) {

    }

    @Override
    public void onEndResponseParse(BaseActivity activity, AlvovoRequest alvovoRequest) {
    }


}
