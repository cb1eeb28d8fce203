/*
 * Lets the user search for a person by name and pick one, then loads that person's booking profile
 * and hands it back to the caller. Typing three or more characters starts a UserFetcherTask that
 * posts the prefix to the user search service and fills UserAdapter with the returned users.
 * Tapping a row starts a UBPLoader, which posts the user's id to the profile service, delivers the
 * profile and the chosen user through dialogCallbackListener and dismisses the dialog. Both tasks
 * share the dialog's views and the isCreateTrip flag, which shapes both requests.
 */
package com.alvovo.travolution.user.android.dialog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpResponse;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.user.android.adapter.UserAdapter;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.travolution.user.models.UserInfoModal;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.IRecyclerItem;
import com.alvovo.widget.recyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String DEFAULT_USER_LIST = "DEFAULT_USER_LIST";
    /**
     * Keys under which the result bundle carries the loaded booking profile and the chosen user.
     */
    public static final String SELECTED_UBP = "SELECTED_UBP";
    public static final String SELECTED_USER_INFO = "SELECTED_USER_INFO";

    private View userSearchDialogView;
    private RelativeLayout searchBoxContainer;
    private AppCompatEditText etSearchBox;
    private ImageButton ivClearText;
    private RecyclerView rvUsers;
    private ProgressBar pbLoadingUser;


    /**
     * When true, the search asks for arrangers ("Y") and the profile load asks for no basic info,
     * contacts, documents, preferences or supervisors.
     */
    private boolean isCreateTrip;
    private UserAdapter m_userAdapter;
    private SectionedRecyclerViewAdapter sectionedLocationAdapter;
    private BaseRecyclerAdapter.OnItemSelectedListener onUserSelectedListener;
    /**
     * Most recently started search; the next keystroke compares its prefix against this task's to
     * decide whether to cancel it.
     */
    private UserFetcherTask userFetcherTask;
    private List<User> defaultUsers;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated first because initializeViewElements looks up every view inside it.
        userSearchDialogView = inflater.inflate(R.layout.dialog_user_search_layout, container, false);

        initializeViewElements();

        // Both start hidden: the clear button appears once there is text, the spinner while a
        // search runs.
        ivClearText.setVisibility(View.INVISIBLE);
        pbLoadingUser.setVisibility(View.INVISIBLE);

        onUserSelectedListener = new BaseRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, IRecyclerItem item) {
                // With no callback listener a tap does nothing, since the loader reports its
                // result through it.
                if(dialogCallbackListener != null && item instanceof UserInfoModal) {
                    new UBPLoader((UserInfoModal)item).execute();
                }
            }
        };
        // Row taps are routed to onUserSelectedListener through the adapter and its view holders.
        m_userAdapter = new UserAdapter(activityContext, onUserSelectedListener);
        rvUsers.setAdapter(m_userAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        rvUsers.setLayoutManager(layoutManager);

        userSearchDialogView.findViewById(R.id.ivClose).setOnClickListener(this);
        ivClearText.setOnClickListener(this);

        // Only afterTextChanged does work; the other two callbacks are empty.
        etSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length checks below all use this processed text rather than the raw
                // editable.
                String text = StringUtility.trimAndNullIsEmpty(s.toString());
                if(text.length()>0) {
                    ivClearText.setVisibility(View.VISIBLE);
                } else {
                    ivClearText.setVisibility(View.INVISIBLE);
                }
                // Search only once at least three characters are typed
                if(text.length()>2) {
                    // Every text starts a task. Text that does not extend the last task's prefix
                    // cancels that task first; text that extends it leaves the earlier one running.
                    if(userFetcherTask != null && !text.startsWith(userFetcherTask.getUserNamePrefix())) {
                        userFetcherTask.cancel(true);
                    }
                    // Example: typing "smi" then "smit" starts two tasks and keeps both; each that
                    // finishes replaces the list, so the later one to finish wins. Typing "bob"
                    // after "smit" cancels the "smit" task, and a cancelled AsyncTask never
                    // reaches onPostExecute.
                    userFetcherTask = new UserFetcherTask(text);
                    userFetcherTask.execute();
                }

                // An empty box resets the list to the adapter's default users, or to nothing if it
                // has none.
                if(text.length() == 0) {
                    m_userAdapter.setItems(null);
                }
            }
        });
        return userSearchDialogView;
    }

    private void initializeViewElements() {
        searchBoxContainer = (RelativeLayout)userSearchDialogView.findViewById(R.id.searchBoxContainer);
        etSearchBox = (AppCompatEditText)userSearchDialogView.findViewById(R.id.etSearchBox);
        ivClearText = (ImageButton)userSearchDialogView.findViewById(R.id.ivClearText);
        pbLoadingUser = (ProgressBar)userSearchDialogView.findViewById(R.id.pbLoadingLocation);
        rvUsers = (RecyclerView)userSearchDialogView.findViewById(R.id.rvUsers);
    }

    /**
     * No state is kept across recreation: getFragmentInstanceState returns null and this restores
     * nothing.
     */
    @Override
    public void restoreFragmentState(Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public Bundle getFragmentInstanceState() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ivClose) {
            this.dismiss();
        } else if(v.getId() == R.id.ivClearText) {
            // Clearing the text fires afterTextChanged, which hides this button and resets the
            // list.
            etSearchBox.setText("");
        }
    }

    /**
     * The view is built in onCreateView instead, so this returns no view.
     */
    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Override
    public void initializeDataElements() {

    }

    /**
     * Runs one user search for the prefix given to its constructor; the execute arguments are not
     * read.
     */
    public class UserFetcherTask extends AsyncTask<String, Void, List<UserInfoModal>> {
        private String userNamePrefix;

        public UserFetcherTask(String userNamePrefix) {
            this.userNamePrefix = userNamePrefix;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The clear button gives way to the spinner while the request runs, and onPostExecute
            // swaps them back.
            ivClearText.setVisibility(View.GONE);
            pbLoadingUser.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<UserInfoModal> doInBackground(String... params) {
            List<UserInfoModal> userList = null;
            // Repeats the three-character rule, so a shorter prefix returns null without any
            // request.
            if(userNamePrefix != null && userNamePrefix.length()>=3) {
                try {
                    String url = WebServiceURL.SEARCH_USER.getURL();
                    // Example body for prefix "smi" with isCreateTrip false:
                    // {"Data":{"UserNamePrefix":"smi","IsShowArrangerOnCreateTrip":"N"}}.
                    JSONObject request = new JSONObject();
                    JSONObject requestData = new JSONObject();
                    try {
                        requestData.accumulate("UserNamePrefix", userNamePrefix);
                        requestData.accumulate("IsShowArrangerOnCreateTrip", (isCreateTrip ? "Y":"N"));
                        request.accumulate("Data", requestData);
                    } catch (JSONException e) {
                        Log.e("Users Auto Complete", "Error while Parsing Response for User Search Response", e);
                    }

                    AlvovoHttpClient httpClient = new AlvovoHttpClient();
                    AlvovoHttpResponse response = httpClient.execute(url, AlvovoHttpClient.RequestMethod.POST, new StringEntity(request.toString(), "UTF-8"), null);
                    if (response != null && response.isValidResponse()) {
                        String responseJson = response.getResponseJson();
                        if (responseJson != null) {
                            ObjectMapper objectMapper = JsonUtility.getJsonObjectMapper();
                            JsonNode rootNode = objectMapper.readValue(responseJson, JsonNode.class);
                            String status = rootNode.get("Status").textValue();

                            // Only a Status of "Success", in any letter case, yields a list, read
                            // from Data.Users into UserInfoModal objects; any other status or an
                            // invalid response leaves the result null.
                            if ("Success".equalsIgnoreCase(status)) {
                                JsonNode data = rootNode.get("Data");
                                JsonNode userListNode = data.get("Users");
                                TypeReference<List<UserInfoModal>> userListRef = new TypeReference<List<UserInfoModal>>() {};
                                userList = objectMapper.readValue(userListNode.traverse(), userListRef);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a missing Status, Data or Users node, is logged and
                    // yields null, which the adapter turns into its default users.
                    Log.e("LocationFetcherExp", "Exp", e);
                }
            }
            return userList;
        }

        @Override
        protected void onPostExecute(List<UserInfoModal> userList) {
            super.onPostExecute(userList);
            pbLoadingUser.setVisibility(View.GONE);
            // An emptied box keeps its cleared state.
            if(StringUtility.trimAndNullIsEmpty(etSearchBox.getText().toString()).length() == 0){
                return;
            }
            // Otherwise the clear button returns and the list is replaced; a null result shows the
            // adapter's defaults.
            ivClearText.setVisibility(View.VISIBLE);
            m_userAdapter.setItems(userList);
        }

        public String getUserNamePrefix() {
            return userNamePrefix;
        }
    }

    /**
     * Loads the booking profile of the user passed to its constructor while a progress dialog is
     * shown, then reports to the caller and dismisses the search dialog; the execute arguments are
     * not read.
     */
    public class UBPLoader extends AsyncTask<UserInfoModal, Void, UserBookingProfile> {
        private ProgressDialog pbLoader;
        private UserInfoModal selectedUser;
        public UBPLoader(UserInfoModal selectedUser) {
            this.selectedUser = selectedUser;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is attached to the current base activity and its message names
            // the chosen user.
            pbLoader = CommonViewUtility.getCustomProcessDialog( Travolution.getCurrentBaseActivity(), ResourceUtility
                    .getString(R.string.ubp_load_dialog_message, selectedUser.getName()), null, false);
            pbLoader.show();
        }

        @Override
        protected UserBookingProfile doInBackground(UserInfoModal... userInfoModal) {
            UserBookingProfile userProfile = null;
            // A user without a positive id skips the request, so the caller receives a null
            // profile.
            if(this.selectedUser != null && this.selectedUser.getUserId()>0) {
                try {
                    String url = WebServiceURL.GET_USER_PROFILE.getURL();

                    JSONObject request = new JSONObject();
                    JSONObject requestData = new JSONObject();
                    try {
                        requestData.accumulate("UserId", selectedUser.getUserId());
                        // CoTravellerId is sent only when positive, so a user without a
                        // co-traveller is looked up by UserId alone.
                        if(this.selectedUser.getCoTravellerId() > 0)
                            requestData.accumulate("CoTravellerId", selectedUser.getCoTravellerId());
                        // These five flags all carry the inverse of isCreateTrip, so creating a
                        // trip asks for none of them, while reporting parameters are always
                        // requested.
                        requestData.accumulate("IsLoadBasicInfo", JsonUtility.serialize(!isCreateTrip));
                        requestData.accumulate("IsLoadContacts", JsonUtility.serialize(!isCreateTrip));
                        requestData.accumulate("IsLoadDocuments", JsonUtility.serialize(!isCreateTrip));
                        requestData.accumulate("IsLoadUserPrefs", JsonUtility.serialize(!isCreateTrip));
                        requestData.accumulate("IsLoadSupervisors", JsonUtility.serialize(!isCreateTrip));
                        requestData.accumulate("IsLoadReportingParams", "Y");
                        request.accumulate("Data", requestData);
                    } catch (JSONException e) {
                        Log.e("Users Auto Complete", "Error while Parsing Response for User Search Response", e);
                    }
                    AlvovoHttpClient httpClient = new AlvovoHttpClient();
                    AlvovoHttpResponse response = httpClient.execute(url, AlvovoHttpClient.RequestMethod.POST, new StringEntity(request.toString()), null);
                    if(response != null && response.isValidResponse()) {
                        String jsonResponse = response.getResponseJson();
                        if(jsonResponse != null) {
                            ObjectMapper objectMapper = JsonUtility.getJsonObjectMapper();
                            JsonNode rootNode = objectMapper.readValue(jsonResponse, JsonNode.class);
                            String status = rootNode.get("Status").textValue();
                            // On success the whole Data node becomes the UserBookingProfile; any
                            // other status leaves the profile null.
                            if("Success".equalsIgnoreCase(status)) {
                                JsonNode dataNode = rootNode.get("Data");
                                userProfile = objectMapper.treeToValue(dataNode, UserBookingProfile.class);
                            } else {
                                MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(), "Unable to Load UBP");
                            }
                        }
                    }

                } catch(Exception e) {
                    // Parsing or network failures are logged and also leave the profile null.
                    Log.e("LocationFetcherExp", "Exp", e);
                }
            }
            return userProfile;
        }

        public UserInfoModal getSelectedUser() {
            return selectedUser;
        }

        @Override
        protected void onPostExecute(UserBookingProfile userBookingProfile) {
            super.onPostExecute(userBookingProfile);
            // The result bundle is built even when the profile is null, so the caller can receive
            // a null SELECTED_UBP value.
            Bundle resultData = new Bundle();
            resultData.putParcelable(SELECTED_UBP, userBookingProfile);
            resultData.putParcelable(SELECTED_USER_INFO, selectedUser);
            dialogCallbackListener.onResult(DialogCallbackListener.RESULT_OK, requestCode, resultData);
            // The progress dialog closes only after the caller has the result, then the search
            // dialog is dismissed.
            pbLoader.cancel();
            dismiss();
        }
    }
}
