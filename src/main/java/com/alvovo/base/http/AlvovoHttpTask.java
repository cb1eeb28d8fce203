/*
 * Sends one request off the UI thread and hands the parsed reply to whichever activity is attached
 * when the work ends. A task is built directly or from a bundle made by getTaskBundle, and
 * startTask starts it. onPreExecute registers it in the static tasksMap, and doInBackground both
 * sends the request and parses the reply. onPostExecute then calls onEndResponseParse, starts a
 * re-login or reports an error, and finally removes the task from the map. detach, attach and kill
 * let an activity drop, reclaim or stop its task across recreation, and taskStatus records how far
 * the work got so that a late attach can still process a fetched reply.
 */
package com.alvovo.base.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.cart.reqres.RepriceResponse;
import com.alvovo.travolution.messages.Messages;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.KeyboardUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;

/**
 * AsyncTask that sends one AlvovoRequest, parses the reply into T and reports to the owning
 * activity. At most one task per activity class is kept in tasksMap.
 */
public class AlvovoHttpTask<T extends AlvovoResponse> extends AsyncTask<Void, String, AlvovoHttpResponse> {
    public static String REQUEST_RESPONSE_FORMAT_JSON = "json";
    public static String REQUEST_RESPONSE_FORMAT_XML = "xml";
    private static final String TAG = AlvovoHttpTask.class.getCanonicalName();
    /**
     * Controls whether onPreExecute shows progressDialog. A dialog is only shown when one exists
     * and this flag is true.
     */
    boolean isShowDialog = false;
    boolean isShowProgressBar = false;
    /**
     * Normal progress is 0, then 1 or 2, then 3, then 4. Status 5 marks a failed fetch or a
     * non-2xx reply, and 6 marks a failed parse. onPostExecute and attach both branch on these
     * values.
     */
    private static final int STATUS_UNINITIALIZED = 0;
    private static final int STATUS_INITIATED = 1;
    private static final int STATUS_INPROGRESS = 2;
    private static final int STATUS_RESPONSE_FETCHED = 3;
    private static final int STATUS_RESPONSE_PROCESSED = 4;
    private static final int STATUS_ERROR_IN_FETCH_RESPONSE = 5;
    private static final int STATUS_ERROR_IN_PROCESS_RESPONSE = 6;

    private int taskStatus = STATUS_UNINITIALIZED;
    private ArrayList<NameValuePair> headers;
    private AlvovoHttpClient m_webClient;

    private ProgressDialog progressDialog;
    private AlvovoRequest request;
    private Class<T> m_responseClass;
    private AlvovoHttpResponse httpResponse;

    private T response;
    private Exception error;
    private ArrayList<MultipartNameValuePair> formData;
    private BaseActivity activity;

    /**
     * Keyed by the activity's canonical class name, so every instance of one activity class shares
     * a single slot.
     */
    private static Map<String, AlvovoHttpTask> tasksMap = new HashMap<String, AlvovoHttpTask>();

    /**
     * Rebuilds a task from a bundle made by getTaskBundle, so the bundle keys here must match the
     * ones written there. Any failure, such as a cast error, is only logged and leaves the fields
     * null, which makes isValidTask return false.
     */
    public AlvovoHttpTask(BaseActivity activity, Bundle restoreBundle) {
        this.activity = activity;
        try {
            if (restoreBundle != null) {
                this.request = (AlvovoRequest) restoreBundle.get("AlvovoRequest");
                this.m_responseClass = (Class) restoreBundle.get("AlvovoResponse");
                this.headers = (ArrayList) restoreBundle.get("NameValuePair");
                if (this.request != null) {
                    this.progressDialog = this.request.getProgressDialog(activity);
                    if (this.progressDialog != null) {
                        this.isShowDialog = true;
                        this.isShowProgressBar = false;
                        this.progressDialog.setCancelable(true);
                        this.progressDialog.setCanceledOnTouchOutside(false);
                        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                // Cancels this task, and removes it from the map only if it is
                                // still the entry registered for its activity class.
                                AlvovoHttpTask.this.cancel(true);
                                AlvovoHttpTask.this.removeTask();
                            }
                        });
                    } else {
                        this.isShowDialog = false;
                        this.isShowProgressBar = false;
                    }
                    this.m_webClient = new AlvovoHttpClient();
                }
            }
        } catch (Exception e) {

            Log.e(TAG, "Unable to get previous task info", e);
        }
    }

    public AlvovoHttpTask(BaseActivity activity, AlvovoRequest zillousRequest, Class<T> response) {
        this(activity, zillousRequest, response, null);
    }

    public AlvovoHttpTask(BaseActivity activity, AlvovoRequest zillousRequest, Class<T> response, ArrayList<NameValuePair> headers) {
        this(activity, zillousRequest, response, headers, true);
    }

    public AlvovoHttpTask(BaseActivity activity, AlvovoRequest zillousRequest, Class<T> response, ArrayList<NameValuePair> headers, boolean isShowDialog) {
        this(activity, zillousRequest, response, headers, null, isShowDialog);
    }

    /**
     * With a null request, no dialog or client is created, and doInBackground then sends nothing.
     */
    public AlvovoHttpTask(BaseActivity activity, AlvovoRequest zillousRequest, Class<T> response, ArrayList<NameValuePair> headers, ArrayList<MultipartNameValuePair> formData,boolean isShowDialog) {
        this.activity = activity;
        this.m_responseClass = response;
        if (zillousRequest != null) {
            this.request = zillousRequest;
            this.progressDialog = this.request.getProgressDialog(activity);
            if (this.progressDialog != null) {
                this.isShowDialog = true;
                this.isShowProgressBar = false;
                this.progressDialog.setCancelable(true);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // kill cancels whichever task is registered for this activity class, which
                        // need not be this one.
                        AlvovoHttpTask.kill(AlvovoHttpTask.this.activity);
                    }
                });
            } else {
                this.isShowDialog = false;
                this.isShowProgressBar = false;
            }
            this.m_webClient = new AlvovoHttpClient();
        }
       // The caller's flag replaces the value derived from the dialog above. Showing the dialog
       // still needs progressDialog to be non-null.
       this.isShowDialog=isShowDialog;
        this.headers = headers;
        this.formData = formData;
    }

    protected void onCancelled() {
        Log.i(TAG, "Async Task Cancelled");
        super.onCancelled();
    }

    /**
     * Runs on the UI thread before doInBackground. Without an activity nothing is registered.
     * Without a connection, isInternetConnectionAvailable has already cancelled the task, so
     * AsyncTask calls onCancelled instead of onPostExecute and removeTask never runs.
     */
    protected void onPreExecute() {
        Log.i(TAG, "Initiating Async Task" + this.request.getClass().getName());
        if (this.activity != null) {

            try {
                if (isInternetConnectionAvailable(this.activity)) {

                    registerTask();
                    KeyboardUtility.hide(this.activity);
                    if (this.isShowDialog && this.progressDialog != null && !this.progressDialog.isShowing()) {
                        this.progressDialog.show();
                    }
                } else {
                    if (this.isShowDialog && this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while sending Request", e);
                cancel(true);
            }
            super.onPreExecute();
        }
    }

    /**
     * If a task for the same activity class is already registered and its request is the same,
     * this task cancels itself and the running task keeps the slot. If the request differs, this
     * task only marks itself initiated and the map still points to the older task. If the slot is
     * empty, every other registered task's visible dialog is dismissed before this task takes the
     * slot.
     */
    private void registerTask() {
        if (tasksMap != null) {
            if (tasksMap.containsKey(this.activity.getClass().getCanonicalName())) {
                AlvovoHttpTask existingTask = tasksMap.get(this.activity.getClass().getCanonicalName());
                if (this.request.isSameRequest(existingTask.request)) {
                    cancel(true);
                } else {
                    this.taskStatus = STATUS_INITIATED;
                }
            } else {
                for (AlvovoHttpTask taskInMap : tasksMap.values()) {
                    if (taskInMap.progressDialog != null && taskInMap.progressDialog.isShowing()) {
                        taskInMap.progressDialog.dismiss();
                    }
                }
                tasksMap.put(this.activity.getClass().getCanonicalName(), this);
            }
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Cancelling the task is a side effect here, so an offline startTask both skips execution and
     * leaves the task marked cancelled.
     */
    private boolean isInternetConnectionAvailable(Context activity) {
        if (!ConnectionManager.isConnected(activity)) {

            cancel(true);
            Log.i(TAG, "No Internet Connection");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs on a worker thread. With no request, no web service URL or a blank URL, it returns null
     * and leaves taskStatus unchanged. Parsing happens here through processResponse, so JSON
     * mapping stays off the UI thread. Any exception is stored in error and sets status 5.
     */
    protected AlvovoHttpResponse doInBackground(Void... params) {

        AlvovoHttpResponse response = null;
        try {
            if (this.request != null && this.request.getWebServiceUrl() != null && this.request.getURL().trim().length() > 0) {
                Log.i(TAG, "Executing Async Task " + this.request.getURL());
                Log.i(TAG, this.request.getRequestJson());
                StringEntity entity = new StringEntity(this.request.getRequestJson());
                this.taskStatus = STATUS_INPROGRESS;
                response = this.m_webClient.execute(this.request.getURL(), this.request.getWebServiceUrl().getRequestMethod(), entity, this.headers, this.formData);
                this.taskStatus = STATUS_RESPONSE_FETCHED;
                Log.i(TAG, "Async Task Completed Successfully");
                processResponse(response);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error Occurred While Executing Async Task", e);
            this.taskStatus = STATUS_ERROR_IN_FETCH_RESPONSE;
            this.error = e;
        }
        return response;
    }

    public void startTask() {
        if (isInternetConnectionAvailable(this.activity)) {
            // From Honeycomb on, execute() runs AsyncTasks one after another, so the thread pool
            // executor is used to let this task run alongside others.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                execute(new Void[0]);
            }
        }
    }

    /**
     * Runs on the UI thread with whatever doInBackground returned, and stores it so that attach
     * can process it later.
     */
    protected final void onPostExecute(AlvovoHttpResponse result) {
        this.httpResponse = result;
        try {
            closeProcessDialog();
            if (this.taskStatus == STATUS_ERROR_IN_FETCH_RESPONSE || this.taskStatus == STATUS_ERROR_IN_PROCESS_RESPONSE) {
                // The generic message is shown only when no parsed response exists.
                if (this.response == null) {
                    handleError(this.activity, "Error While Processing : Try Again!");
                }
            } else if (this.taskStatus != STATUS_RESPONSE_PROCESSED || this.response == null || !this.response.isSuccess() || isCancelled()) {

                if (this.response != null && !this.response.isSuccess() && "E1001".equals(this.response.getStatusCode()) || "I1000".equals(this.response.getStatusCode())) {
                    LoginFormModel loginFormModel = Travolution.getActiveAccountLoginData(this.activity);
                    if (loginFormModel != null) {
                        // Passes getTaskBundle so the login flow receives the request, the
                        // response class and the headers that the restore constructor reads.
                        LauncherUtility.makeLogInRequest(this.activity, loginFormModel, getTaskBundle(), false);
                    } else {
                        LauncherUtility.reLaunchApplication(this.activity);
                    }
                } else {

                    // Every other case is turned into the generic error report by the catch block
                    // below.
                    throw new Exception("Failed Response");
                }
            } else {
                this.response.onEndResponseParse(this.activity, this.request);

            }
        } catch (Exception e) {
            Log.e(TAG, "Error While Parsing", e);
            handleError(this.activity, "Error While Processing : Try Again!");
        } finally {

            // Runs on every path, so the dialog is closed and the map slot is released even after
            // an error.
            closeProcessDialog();
            removeTask();
        }
    }

    /**
     * Called from doInBackground and from attach. With no activity attached, the result is left
     * as fetched so that attach can process it.
     */
    private void processResponse(AlvovoHttpResponse result) {

        // When the activity is detached, only the fetched state is recorded. attach later calls
        // this method again with the stored reply.
        if (this.activity == null) {
            Log.e(TAG, "No Activity Context Found");
            this.taskStatus = STATUS_RESPONSE_FETCHED;
        } else if (this.error == null && result != null) {
            // A non-2xx reply is not parsed at all.
            if (!result.isValidResponse()) {
                Log.e(TAG, "Invalid Response Found : " + result.getStatusCode());
                this.taskStatus = STATUS_ERROR_IN_FETCH_RESPONSE;
            } else {
                try {
                    handleResponseProcessing(result);
                    this.taskStatus = STATUS_RESPONSE_PROCESSED;
                } catch (Exception e) {
                    Log.e(TAG, "Error while Processing Response" + this.m_responseClass.getName(), e);
                    this.taskStatus = STATUS_ERROR_IN_PROCESS_RESPONSE;
                }
            }
        } else {
            // Reached when an earlier error was stored or no reply arrived.
            Log.e(TAG, "Error Occured While Executing Request: Post Execute ", this.error);
            this.taskStatus = STATUS_ERROR_IN_PROCESS_RESPONSE;
        }
    }

    /**
     * Removes the entry only if this task is still the one registered, so a newer task for the
     * same class is left alone. While the activity is detached nothing is removed, which keeps the
     * task available to attach.
     */
    private void removeTask() {
        if (this.activity != null && tasksMap.get(this.activity.getClass().getCanonicalName()) == this) {
            tasksMap.remove(this.activity.getClass().getCanonicalName());
            Log.i(TAG, "Task Removed Successfully : " + this.request.getWebServiceUrl().toString());
        }
    }

    /**
     * The dialog is left alone when the activity is detached or finishing.
     */
    private synchronized void closeProcessDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The task keeps running without an activity. When it finishes in that state, its entry stays
     * in the map with the reply fetched but not yet processed.
     */
    public static void detach(BaseActivity activity) {
        AlvovoHttpTask currentTask = tasksMap.get(activity.getClass().getCanonicalName());
        if (currentTask != null) {
            currentTask.setActivity(null);
            if (currentTask.progressDialog != null) {
                currentTask.progressDialog.dismiss();
            }
        }
    }

    /**
     * cancel(true) may interrupt the worker thread. The slot is removed whichever task holds it.
     */
    public static void kill(BaseActivity activity) {
        AlvovoHttpTask currentTask = tasksMap.get(activity.getClass().getCanonicalName());
        if (currentTask != null) {
            if (currentTask.progressDialog != null && currentTask.progressDialog.isShowing()) {
                currentTask.progressDialog.dismiss();
            }
            currentTask.cancel(true);
            tasksMap.remove(activity.getClass().getCanonicalName());
        }
    }

    private void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    private BaseActivity getActivity() {
        return this.activity;
    }

    /**
     * Only a detached task is adopted. If its reply is already fetched, it is processed now on the
     * calling thread. Otherwise a new dialog from the new activity is shown, and this dialog
     * cannot be cancelled.
     */
    public static void attach(BaseActivity activity) {
        AlvovoHttpTask currentTask = tasksMap.get(activity.getClass().getCanonicalName());
        if (currentTask != null && currentTask.getActivity() == null) {
            currentTask.setActivity(activity);
            if (currentTask.taskStatus == STATUS_RESPONSE_FETCHED) {
                currentTask.processResponse(currentTask.httpResponse);
            } else if (currentTask.request != null && (currentTask.progressDialog == null || !currentTask.progressDialog.isShowing())) {
                currentTask.progressDialog = currentTask.request.getProgressDialog(activity);
                if (currentTask.progressDialog != null && !currentTask.progressDialog.isShowing()) {
                    currentTask.progressDialog.setCancelable(false);
                    currentTask.isShowDialog = true;
                    currentTask.progressDialog.show();
                }
            }
        }
    }


    private void handleResponseProcessing(AlvovoHttpResponse result) throws Exception {
        ContentType contentType = result.getContentType();
        // A null content type makes this switch throw a NullPointerException, which
        // processResponse records as status 6.
        switch (contentType) {
            case APPLICATION_JSON:
                String json = result.getResponseJson();
                // Log the JSON in chunks of 1000 characters
                for(int ii =0 ;ii<=json.length()/1000;ii++){
                    Log.v(TAG,json.substring(ii*1000, (ii+1)*1000<json.length()?(ii+1)*1000:json.length()));
                }
                if (RepriceResponse.class.isAssignableFrom(this.m_responseClass)) {
                    json = json.replaceAll("\\x20", " ");
                }
                Log.i(TAG, "Starting Response Parsing " + DateUtility.getDateInDDMMYYYYTHHMMSS(Calendar.getInstance().getTime()));
                // A mapping failure throws to processResponse, which sets status 6 and leaves
                // response null.
                T object = JsonUtility.getJsonObjectMapper().readValue(json, this.m_responseClass);
                Log.i(TAG, "Response Parsing Completed " + DateUtility.getDateInDDMMYYYYTHHMMSS(Calendar.getInstance().getTime()));
                this.response = object;
                break;
            // Saves the raw body to a Travolution folder in external storage. No response object
            // is created, so response stays null.
            case APPLICATION_MSEXCEL:
                File directory = Environment.getExternalStorageDirectory();

                File toSaveDirectory = new File(directory.getAbsolutePath() + "/Travolution");
                toSaveDirectory.mkdirs();

                String fileName = "file_" + DateUtility.getDateDDMMYYYY(Calendar.getInstance());
                String contentDisposition = result.getHeaderValue(HttpHeadersType.CONTENT_DISPOSITION);
                // For example, "attachment; filename=report.xls" gives index 12, and the name
                // becomes "report.xls". Any quotes after "filename=" are kept as part of the name.
                int index = contentDisposition != null ? contentDisposition.indexOf("filename=") : -1;
                if (index != -1) {
                    // getName keeps only the last path component, so "a/b.xls" becomes "b.xls".
                    // Empty names, "." and ".." fall back to the dated default.
                    String headerFileName = new File(contentDisposition.substring(index + "filename=".length())).getName();
                    if (headerFileName.length() > 0 && !".".equals(headerFileName) && !"..".equals(headerFileName)) {
                        fileName = headerFileName;
                    }
                }

                File excelFile = new File(toSaveDirectory, fileName);

                // An existing file with the same name is overwritten.
                FileOutputStream excelOutputStream = new FileOutputStream(excelFile);
                try {
                    excelOutputStream.write(result.getResponse());
                } finally {
                    excelOutputStream.close();
                }
                break;
            // For other content types the body is ignored and response stays null.
            default:

                break;
        }
    }

    /**
     * Creates an empty response if none was parsed, marks it failed, keeps any description the
     * server already sent, and lets the response class show the error. If no instance can be
     * created, nothing is reported.
     */
    private void handleError(BaseActivity activity, String message) {
        if (this.response == null) {
            getResponseInstance();
        }
        if (this.response != null) {
            this.response.setFailedStatus();
            if (this.response.getDescription() == null) {
                this.response.setDescription(message);
            }
            this.response.handleError(activity, this.request);
        }
    }

    /**
     * getConstructor finds only a public no-argument constructor. Any reflection failure is logged
     * and leaves response null.
     */
    private void getResponseInstance() {
        try {
            Constructor<T> responseConstructor = null;
            responseConstructor = this.m_responseClass.getConstructor(new Class[0]);
            this.response = (responseConstructor != null ? responseConstructor.newInstance(new Object[0]) : null);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Unable to get Response Instance", e);
        } catch (InstantiationException e) {
            Log.e(TAG, "Unable to get Response Instance", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Unable to get Response Instance", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Unable to get Response Instance", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Unable to get Response Instance", e);
        }
    }

    /**
     * For an authentication error on a request that allows auto-login, this logs in again with the
     * task bundle, or relaunches the app if no stored login exists. For any other message, the
     * message's code and text replace the response's status code and description.
     */
    private void handleError(BaseActivity activity, Messages messages) {
        if (messages.equals(Messages.ERROR_AUTHENTICATION) && this.request.isAutoLoginOnAuthError()) {
            LoginFormModel loginFormModel = SharedPrefUtility.getCurrentAccountLogin(activity);
            if (loginFormModel != null) {
                AuthHttpUtility.makeLogInRequest(activity, loginFormModel, getTaskBundle());
            } else {
                LauncherUtility.reLaunchApplication(activity);
            }
        } else {
            if (this.response == null) {
                getResponseInstance();
            }
            if (this.response != null) {
                this.response.setFailedStatus();
                this.response.setStatusCode(String.valueOf(messages.getMessageCode()));
                this.response.setDescription(messages.getMessageString());
                this.response.handleError(activity, this.request);
            }
        }
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTaskStatus() {
        return this.taskStatus;
    }

    /**
     * The keys must match the ones read by the restore constructor. Headers are left out when
     * empty, and a restored task then has null headers.
     */
    public Bundle getTaskBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("AlvovoRequest", this.request);
        bundle.putSerializable("AlvovoResponse", this.m_responseClass);
        if (this.headers != null && !this.headers.isEmpty()) {
            bundle.putSerializable("NameValuePair", this.headers);
        }
        return bundle;
    }

    public boolean isValidTask() {
        // All four must be non-null. A restore constructor that failed leaves them null, so it
        // yields false.
        return this.activity != null && this.request != null && this.request.getWebServiceUrl() != null && this.m_responseClass != null;
    }
}
