/*
 * Stands for the reply to a location upload. Unknown JSON keys are ignored, and both callbacks,
 * for errors and for the end of parsing, do nothing, so the reply has no effect on the activity.
 */
package com.alvovo.travolution.location.reqres;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SendLocationResponse extends AlvovoResponse implements Serializable {

    private static final String TAG = SendLocationResponse.class.getName();
    private static final long serialVersionUID = 2414715886554023262L;

    @Override
    public void handleError(BaseActivity baseActivity, AlvovoRequest alvovoRequest) {

    }

    @Override
    public void onEndResponseParse(BaseActivity baseActivity, AlvovoRequest alvovoRequest) {

    }
}
