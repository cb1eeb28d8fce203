/*
 * Runs one approval-count request as a WorkManager job, without a progress dialog. The HTTP task
 * runs the request asynchronously, so doWork reports success as soon as the request has started,
 * whatever the server later answers.
 */
package com.alvovo.travolution.approval;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.reqres.GetApprovalCountRequest;
import com.alvovo.travolution.approval.reqres.GetApprovalCountResponse;
import com.alvovo.utility.Logger;

public class GetApprovalObjectCountWorker extends Worker {

    public static final String TAG = GetApprovalObjectCountWorker.class.getCanonicalName();

    public static final String WORK_NAME = "Get_Approval_Object_Count";

    public GetApprovalObjectCountWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.d(TAG, "GetApprovalCountWorker Executing");

        // A request needs a current activity and an active account with a name; when either is
        // missing nothing is sent, but the run still counts as a success.
        if (Travolution.getCurrentBaseActivity() != null && Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getAccountName() != null) {
            GetApprovalCountRequest request = new GetApprovalCountRequest();
            request.setShowProgressDialog(false);
            AlvovoHttpTask<GetApprovalCountResponse> getApprovalCountTask = new AlvovoHttpTask<>(Travolution.getCurrentBaseActivity(), request, GetApprovalCountResponse.class, null, false);
            getApprovalCountTask.startTask();
        }

        return Result.success();
    }
}
