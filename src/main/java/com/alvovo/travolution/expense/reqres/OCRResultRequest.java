/*
 * Request for OCR results at the given URL. Unlike OCRRequest, it returns null rather than an
 * empty string as its body; it also gives no progress dialog and never reports matching another
 * request.
 */
package com.alvovo.travolution.expense.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;

import org.json.JSONException;

public class OCRResultRequest extends AlvovoRequest {
    public OCRResultRequest(WebServiceURL url) {
        super(url);
    }

    @Override
    public String getRequestJson() throws JSONException {
        return null;
    }

    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity baseActivity) {
        return null;
    }

    @Override
    public boolean isSameRequest(AlvovoRequest alvovoRequest) {
        return false;
    }
}
