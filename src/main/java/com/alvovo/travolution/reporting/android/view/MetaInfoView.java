/*
 * Shows one configurable meta-info field as a multi-select spinner and spreads each selection to
 * sibling fields held by a MetaInfoViewContainer parent. initializeView must run first, because
 * almost every other method reads the config it stores. A selection triggers three things: a
 * synchronous refresh of dependent siblings in the container, a background mapping request when
 * the config has a mapping, and a custom-code lookup after a single pick in the search dialog.
 * Mapping requests run on a lazily created single-thread executor. Their JSON reply is posted back
 * to this view as a Handler message, parsed, and pushed to the container.
 */
package com.alvovo.travolution.reporting.android.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovo.base.http.DataCallback;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpResponse;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.reporting.android.dialog.MetaInfoPickerDialog;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.reporting.reqres.CustomCodeMetaInfoSearchRequest;
import com.alvovo.travolution.reporting.reqres.CustomCodeMetaInfoSearchResponse;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.Logger;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomMultiSelectSpinner;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaInfoView extends CustomMultiSelectSpinner implements Handler.Callback {

    /**
     * Used as the log tag for the mapping request and response lines.
     */
    private String TAG = MetaInfoView.class.getSimpleName();
    private MetaInfoTypeConfig m_metaInfoTypeConfig;
    private DialogCallbackListener m_dialogCallbackListener;
    /**
     * Tag stored in Message.arg1 so handleMessage only processes messages sent by
     * SearchMappedMetaInfoCallable.
     */
    private final int CODE_HANDLE_MAPPED_METAINFO = 1111;
    /**
     * Created on the first mapping request and shut down and cleared on detach, so the next
     * selection after a reattach gets a fresh executor. One thread means mapping requests run one
     * at a time, in the order they were submitted.
     */
    private ExecutorService mExecutorService;

    public MetaInfoView(Context context) {
        this(context, null);
    }


    public MetaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void initializeView(MetaInfoTypeConfig metaInfoTypeConfig) {
        m_metaInfoTypeConfig = metaInfoTypeConfig;
        // Preloaded values are applied only when present. A config with no values leaves the items
        // to be filled later by the container or the dialog.
        if (!CollectionUtility.isCollectionNullOrEmpty(m_metaInfoTypeConfig.getMetaInfoValues())) {
            setItems(m_metaInfoTypeConfig.getMetaInfoValues());
        }
        setHint(m_metaInfoTypeConfig.getCustomDisplayString());
        setTitle(m_metaInfoTypeConfig.getCustomDisplayString());

        // Single-select configs are capped at one selection; multi-select configs pass 0.
        setMaxSelectionCount(m_metaInfoTypeConfig.canSelectMultiple() ? 0 : 1);
        setOrientation(LinearLayout.VERTICAL);
        setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag flag
            ) {
                // Cascading only happens inside a MetaInfoViewContainer. In any other parent a
                // selection changes nothing else. The mapping request is only submitted here and
                // finishes later, so the synchronous dependent update below always runs first. The
                // server-mapped values can then overwrite the same child when they arrive.
                if (getParent() instanceof MetaInfoViewContainer) {
                    if (m_metaInfoTypeConfig.isMappingExist()) {
                        getMappedMetaInfoConfig(m_metaInfoTypeConfig, (SubuserMetaInfo) item);
                    }

                    ((MetaInfoViewContainer) getParent()).updateDependentMetaInfo(m_metaInfoTypeConfig, (SubuserMetaInfo) item);
                }
            }
        });

        // Fields fixed at trip creation stay visible but cannot be changed.
        if (m_metaInfoTypeConfig.isFixedOnCreateTrip()) {
            setEnabled(false);
        }

        // The dialog listener exists only for search-dialog configs, the same condition under
        // which initializeViewType installs the click listener that hands it to the dialog.
        if (metaInfoTypeConfig.isShowSearchDialog()) {
            m_dialogCallbackListener = new DialogCallbackListener() {
                @Override
                public void onResult(int resultCode, int requestCode, Bundle bundle) {
                    // Result code RESULT_OK and the "SelectedMetaInfos" key must match what the
                    // picker dialog returns; the same key carries the current selection into the
                    // dialog.
                    if (resultCode == DialogCallbackListener.RESULT_OK && bundle != null && bundle.get("SelectedMetaInfos") != null) {
                        List<SubuserMetaInfo> selectedItems = (List<SubuserMetaInfo>) bundle.get("SelectedMetaInfos");
                        if (!CollectionUtility.isCollectionNullOrEmpty(selectedItems)) {
                            // The spinner's choices are replaced by exactly the picked items,
                            // which are then selected. Example: picking one item leaves a one-item
                            // list, selects it, and starts the custom-code lookup below. Picking
                            // two skips the lookup.
                            setItems(selectedItems);
                            setSelectedItems(selectedItems);
                            if (selectedItems.size() == 1) {
                                getMetaInfoForCustomCode(selectedItems.get(0));
                            }
                        }
                    }
                }
            };
        }

        initializeViewType();
    }

    /**
     * Sends the selected item's code and this field's serialized type to the custom-code search
     * service. A non-null success reply is handed to the container, which fills the dependent
     * field and fires its callback. A null item returns without any request.
     */
    public void getMetaInfoForCustomCode(SubuserMetaInfo item) {
        if (item == null) {
            return;
        }
        DataCallback<CustomCodeMetaInfoSearchResponse> dataCallback = new DataCallback<CustomCodeMetaInfoSearchResponse>() {
            @Override
            public void executeOnSuccess(CustomCodeMetaInfoSearchResponse response) {
                if (response != null && getParent() instanceof MetaInfoViewContainer) {
                    ((MetaInfoViewContainer) getParent()).updateMetaDataForCustomCode(response);
                }
            }

            // This overload and executeOnError are empty, so a failed lookup changes nothing on
            // screen.
            @Override
            public void executeOnSuccess(CustomCodeMetaInfoSearchResponse response, String pResponse) {

            }

            @Override
            public void executeOnError(CustomCodeMetaInfoSearchResponse errorResponse) {

            }
        };
        CustomCodeMetaInfoSearchRequest request = new CustomCodeMetaInfoSearchRequest(WebServiceURL.SEARCH_META_INFO_FOR_CUSTOM_CODE, m_metaInfoTypeConfig.getMetaInfoType().serialize(), String.valueOf(item.getCode()));
        request.setDataCallback((DataCallback) dataCallback);

        // Any exception thrown while starting the task is only printed, so the field keeps its
        // current state.
        try {
            new AlvovoHttpTask<>(Travolution.getCurrentBaseActivity(), request, CustomCodeMetaInfoSearchResponse.class, null, true).startTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens MetaInfoPickerDialog when the spinner is tapped. The bundle carries the config, the
     * current selection and the current item list as "FilteredMetaInfos", and the dialog reports
     * back through m_dialogCallbackListener. Nothing is installed while m_zSpinner is null.
     */
    public void configureOnClickListener () {
        if(m_zSpinner != null) {
            m_zSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MetaInfoPickerDialog fragment = new MetaInfoPickerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MetaInfoConfigData", m_metaInfoTypeConfig);
                    bundle.putParcelableArrayList("SelectedMetaInfos", getSelectedMetaValues());
                    bundle.putParcelableArrayList("FilteredMetaInfos", (ArrayList) m_zSpinner.getmItems());
                    fragment.setArguments(bundle);
                    fragment.setDialogCallbackListener(m_dialogCallbackListener);
                    fragment.show(MetaInfoPickerDialog.class.getCanonicalName());
                    fragment.showDrawer();
                }
            });
        }
    }

    /**
     * Always returns a new non-null list, empty when nothing is selected. Selected items that are
     * not SubuserMetaInfo are left out.
     */
    public ArrayList<SubuserMetaInfo> getSelectedMetaValues() {
        ArrayList<SubuserMetaInfo> list = new ArrayList<>();
        if(!CollectionUtility.isCollectionNullOrEmpty(super.getSelectedItems())) {
            for(IZSpinnerItem item : getSelectedItems()) {
                if(item instanceof SubuserMetaInfo) {
                    list.add((SubuserMetaInfo)item);
                }
            }
        }

        return list;
    }

    @Override
    public <T extends IZSpinnerItem> void setItems(List<T> list) {
        // A null or empty input is turned into an empty list, so the old choices are cleared
        // rather than kept.
        if (!CollectionUtility.isCollectionNullOrEmpty(list)) {
            super.setItems(list, false, false);
        } else {
            List newList = new ArrayList<T>();
            super.setItems(newList, false, false);
        }
        // Runs after every item change, so search-dialog fields have the click listener installed
        // again each time their items are replaced.
        initializeViewType();
    }

    private void initializeViewType() {
        if (m_metaInfoTypeConfig != null && m_metaInfoTypeConfig.isShowSearchDialog()) {
            configureOnClickListener();
        }
    }

    public MetaInfoTypeConfig getMetaInfoTypeConfig() {
        return m_metaInfoTypeConfig;
    }

    public MetaInfoType getMetaInfoType() {
        if (m_metaInfoTypeConfig != null) {
            return m_metaInfoTypeConfig.getMetaInfoType();
        }
        return null;
    }

    /**
     * Reads the config, so it must only be called after initializeView.
     */
    public void setError(){
        setError("Please Select " + m_metaInfoTypeConfig.getCustomDisplayString());
    }

    /**
     * Handler(this) binds to the calling thread's Looper. When called from the selection listener,
     * the reply is handled on that same thread, which is where the container is updated.
     */
    private void getMappedMetaInfoConfig(MetaInfoTypeConfig metaInfoTypeConfig, SubuserMetaInfo metaInfo) {
        if(mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(1);
        }
        Handler handler = new Handler(this);

        // A task rejected by the executor is only printed, and no mapping update follows.
        try {
            mExecutorService.submit(new SearchMappedMetaInfoCallable(handler,metaInfoTypeConfig, metaInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * Builds a request body of the form {"Data":{"type":..., "code":...}}. Each key is new, so
     * accumulate stores a plain value rather than an array. If the JSON build fails, the partly
     * built object is still sent. If the entity cannot be created, the method returns null.
     */
    private StringEntity getSearchMappedMetaInfoRequestJson(MetaInfoTypeConfig metaInfoTypeConfig, SubuserMetaInfo metaInfo) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.accumulate("type", metaInfoTypeConfig.getMetaInfoType());
            data.accumulate("code", metaInfo.getCode());
            json.accumulate("Data", data );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity  = null;
        try {
            Logger.d(TAG, "MetaInfoMapping-Request: " + json.toString());
            entity = new StringEntity(json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Expects "Data.metaInfoList" to be an array of objects with "id" (an integer as a string),
     * "val", "sel" and "mType". Returning false lets the Handler also run its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(msg.arg1 == CODE_HANDLE_MAPPED_METAINFO) {
            String responseStr = msg.getData().getString("data");
            List<SubuserMetaInfo> mappedMetaInfoList = new ArrayList<>();
            String mappedType = "";
            try {

                // The callable has already replaced "x2D" before this point; this step handles
                // "x20" before parsing.
                responseStr = responseStr.replaceAll("x20"," ");
                JSONObject json = new JSONObject(responseStr);
                JSONArray array = json.getJSONObject("Data").getJSONArray("metaInfoList");
                JSONObject object = null;
                for (int i = 0; i < array.length(); i++) {
                    object = (JSONObject) array.get(i);
                    SubuserMetaInfo metaInfo = new SubuserMetaInfo();
                    metaInfo.setM_code(Integer.parseInt(object.getString("id")));
                    metaInfo.setM_name(object.getString("val"));
                    metaInfo.setSelected(object.getBoolean("sel"));
                    mappedMetaInfoList.add(metaInfo);
                }
                // The mapped type is read only from the last array element. An empty array keeps
                // "" and still calls the update with an empty list.
                if(object != null){
                    mappedType = object.getString("mType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateMappedChildMetaInfo(mappedMetaInfoList, mappedType);
        }

        return false;
    }

    /**
     * Converts the type string and passes the list to the parent. This assumes the parent is still
     * a MetaInfoViewContainer.
     */
    private void updateMappedChildMetaInfo(List<SubuserMetaInfo> mappedMetaInfoList, String mappedType) {
        MetaInfoType metaInfoType = MetaInfoType.fromJson(mappedType);
        ((MetaInfoViewContainer)getParent()).updateMappedMetaInfo(metaInfoType, mappedMetaInfoList);
    }


    /**
     * Runs on the executor thread. It POSTs the mapping request, replaces "x2D" in a non-empty
     * reply, and posts the string to the handler tagged with CODE_HANDLE_MAPPED_METAINFO. The
     * returned value goes into a Future that no caller reads.
     */
    private class SearchMappedMetaInfoCallable implements Callable{
        Handler handler;
        MetaInfoTypeConfig metaInfoTypeConfig;
        SubuserMetaInfo subuserMetaInfo;
        public SearchMappedMetaInfoCallable(Handler handler, MetaInfoTypeConfig metaInfoTypeConfig, SubuserMetaInfo subuserMetaInfo) {
            this.handler = handler;
            this.metaInfoTypeConfig = metaInfoTypeConfig;
            this.subuserMetaInfo = subuserMetaInfo;
        }
        @Override
        public Object call() throws Exception {
            String responseString = null;
            AlvovoHttpResponse response = new AlvovoHttpClient().execute(WebServiceURL.SEARCH_MAPPED_META_INFO.getURL(), AlvovoHttpClient.RequestMethod.POST, getSearchMappedMetaInfoRequestJson(metaInfoTypeConfig, subuserMetaInfo), null);
            responseString = new String(response.getResponse());
            if(StringUtility.isNonEmpty(responseString)){
                responseString = responseString.replace("x2D", "-");
            }
            Logger.d(TAG, "MetaInfoMapping-Response: " + responseString);

            Message message = new Message();
            message.arg1 = CODE_HANDLE_MAPPED_METAINFO;
            Bundle data = new Bundle();
            data.putString("data",responseString);
            message.setData(data);
            handler.sendMessage(message);
            return responseString;
        }
    }

}
