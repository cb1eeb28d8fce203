/*
 * Requests the counts of approval objects, sent to the count endpoint with an empty JSON body. Its
 * only state is the show-home flag. GetApprovalCountResponse checks that flag after storing the
 * counts to decide whether to open the home screen.
 */
package com.alvovo.travolution.approval.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * request class to get the approval object counts
 */
public class GetApprovalCountRequest extends AlvovoRequest 
{
    /**
     * Variable holding "TAG" for logging.
     */
    private static final String TAG = "com.alvovo.travolution.approval.reqres.GetApprovalCountRequest";
 
    private static final long serialVersionUID = -1644723161421081028L;
  
    public GetApprovalCountRequest() {
        super(WebServiceURL.FETCH_APPROVAL_OBJECT_COUNT);
    }

    @Override
    public String getRequestJson() throws JSONException {
        return getRequestJsonObject().toString();
    }


    public JSONObject getRequestJsonObject() throws JSONException 
    {   
        // The body is always "{}", so no search criteria are sent.
        return new JSONObject();
    }

    @Override
    public boolean isSameRequest(AlvovoRequest mCurrentRequest)
    {
        // The type check has no effect: any request, another count request included, gets false.
        boolean isSameRequest = false;
        if(mCurrentRequest instanceof GetApprovalCountRequest){
            //Nothing to write
        }
        
        return isSameRequest;
    }

    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity fromActivity)
    {
        // Shows the cart search message while the count call runs.
        return CommonViewUtility.getCustomProcessDialog(fromActivity, R.string.cart_search_message, null, false);
    }

    /**
     * Defaults to false; set it before sending if the home screen should open after a successful
     * reply.
     */
    private boolean isShowHome = false;
    
    public void setShowHome(boolean isShowHome) {
        this.isShowHome = isShowHome;
    }
    
    public boolean isShowHome() {
        return this.isShowHome;
    }
    
}
