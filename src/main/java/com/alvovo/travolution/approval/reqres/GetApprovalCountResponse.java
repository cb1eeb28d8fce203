/*
 * Reads the pending and total approval-object counts from the count reply and stores them as
 * strings in the "TravilutionApp" shared preferences. setData fills the two int fields from
 * "Data". onEndResponseParse saves them only on success, then opens the home screen if the request
 * asked for it. On failure it calls handleError instead.
 */
package com.alvovo.travolution.approval.reqres;

import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.MainActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.SharedPrefUtility;

import java.io.IOException;

/**
 * response class holding the approval object counts
 */
public class GetApprovalCountResponse extends AlvovoResponse {

    /**
     * Variable holding "TAG" for logging.
     */
    private static final String TAG = GetApprovalCountResponse.class.getName();
    
	private static final long serialVersionUID = 6778459171642724129L;
	private static int retryCount = 0;
    
    private int pendingApprovalObjectCount;
    
    private int approvalObjectCount;

    @JsonProperty("Data")
	public void setData(JsonNode data) throws IOException {
    	
    	// A missing key leaves its count at 0, and asInt also gives 0 for a value that cannot be
    	// read as a number.
    	if (data != null) {
    		if (data.has("PendingApprovalObjectCount")) {
    			pendingApprovalObjectCount = Integer.valueOf(data.get("PendingApprovalObjectCount").asInt());
    		}
    		
    		if (data.has("ApprovalObjectCount")) {
    			approvalObjectCount = Integer.valueOf(data.get("ApprovalObjectCount").asInt());
    		}
        }
	}
    
    @Override
    public void onEndResponseParse(BaseActivity fromActivity, AlvovoRequest fromRequest) 
    {
        if(isSuccess()) {
        	// Stored as decimal text, so a count of 3 becomes "3" and readers must parse it back.
        	SharedPrefUtility.storeToSharedPredrences(fromActivity, "TravilutionApp", "PendingApprovalObjectCount", pendingApprovalObjectCount + "");
        	SharedPrefUtility.storeToSharedPredrences(fromActivity, "TravilutionApp", "ApprovalObjectCount", approvalObjectCount + "");
            
            if (fromRequest instanceof GetApprovalCountRequest && ((GetApprovalCountRequest)fromRequest).isShowHome()) {
                LauncherUtility.showHome(fromActivity, NavDrawerItems.HOME);
            }
        } else {
            handleError(fromActivity, fromRequest);
        }
    }
    
    public boolean isReload() {
        return false;
    }
    
    @Override
    public void handleError(BaseActivity fromActivity, AlvovoRequest fromRequest) {
        // A toast appears only on MainActivity and only when the response carries a description.
        // It shows a fixed server-not-responding message, not the description.
        if (fromActivity instanceof MainActivity && getDescription() != null) {
                Toast.makeText(fromActivity, fromActivity.getResources().getString(R.string.errorServerNotResponding), Toast.LENGTH_SHORT).show();
        }
    }
}
