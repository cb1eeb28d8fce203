/*
 * Request for the OCR endpoint at the given URL. It sends an empty string as its body, offers no
 * progress dialog (null), and reports no match with any other request.
 */
package com.alvovo.travolution.expense.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;

import org.json.JSONException;

public class OCRRequest extends AlvovoRequest {


    public OCRRequest(WebServiceURL url) {
        super(url);
    }

    @Override
    public String getRequestJson() throws JSONException {
        return "";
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
