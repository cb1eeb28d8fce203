/*
 * Builds the server call that fetches approval objects for one ApprovalSearchModel. The
 * constructor fixes the endpoint and keeps the model. getRequestJson serializes that model, adds a
 * result limit and client flags, and wraps it under "Data". The matching response reads the model
 * back through the getters. It uses the model to choose between saving carts, opening a single
 * cart and handing the results to the data callback.
 */
package com.alvovo.travolution.approval.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.approval.models.ApprovalItemType;
import com.alvovo.travolution.approval.models.ApprovalSearchModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * request class to get all approval objects
 */
public class ApprovalObjectsSearchRequest extends AlvovoRequest 
{
    private static final long serialVersionUID = 1135557657355657504L;
    
    private ApprovalSearchModel mApprovalSearchModel;
    
    private String bookingId;
    
    // currently not using
    public void setShowLoadView(boolean isLoadView) {
        
    }
  
    public ApprovalObjectsSearchRequest(ApprovalSearchModel approvalSearchModel) 
    {
        super(WebServiceURL.FETCH_APPROVAL_OBJECTS);
        this.mApprovalSearchModel = approvalSearchModel;
    }

    @Override
    public String getRequestJson() throws JSONException 
    {
        JSONObject jsonTH = new JSONObject();
        JSONObject jsonSearchObject = mApprovalSearchModel.toJson();
        // When toJson returns null, no limit or flags are added.
        if (jsonSearchObject != null) {
            // The limit is sent as a string: trip searches ask for "10000" objects, and every
            // other item type asks for "10".
            if (mApprovalSearchModel.getApprovalItemType() == ApprovalItemType.TRIP) {
                jsonSearchObject.accumulate("MLimit", "10000");
            } else {
                jsonSearchObject.accumulate("MLimit", "10");
            }
            jsonSearchObject.accumulate("IsMobile", "Y");
            jsonSearchObject.accumulate("IsLoadComplete", "Y");
        }
        
        jsonTH.accumulate("Data", jsonSearchObject);
        return jsonTH.toString();
    }

    /**
     * Delegates to the model, so the model must be non-null by the time the response handles this
     * request.
     */
    public ApprovalItemType getmApprovalSearchType() {
        return mApprovalSearchModel.getApprovalItemType();
    }
    
    public ApprovalSearchModel getApprovalSearchModel() {
        return mApprovalSearchModel;
    }

    /**
     * Returns false for any request, including another search with the same model.
     */
    @Override
    public boolean isSameRequest(AlvovoRequest mCurrentRequest)
    {
        return false;
    }

    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity fromActivity)
    {
        return null;
    }
    
    public CharSequence getValidationError() {
        return null;        
    }   
}
