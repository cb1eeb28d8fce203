/*
 * Holds a vertical set of MetaInfoView children and applies changes that one child's selection
 * causes in its siblings. Each child reaches these methods through getParent(). Dependent fields
 * are filtered from their own config values, mapped fields are replaced with server-supplied
 * lists, and custom-code replies fill a dependent field and then notify the registered
 * MetaInfoCallback. The traveller booking profile set here is used when resolving mapped ids.
 */
package com.alvovo.travolution.reporting.android.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.reporting.reqres.CustomCodeMetaInfoSearchResponse;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.utility.CollectionUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are found by scanning getChildCount() each time, so the cascades only reach
 * MetaInfoView children that have been added.
 */
public class MetaInfoViewContainer extends LinearLayout {
    private MetaInfoCallback metaInfoCallback;

    public MetaInfoViewContainer(Context context) {
        this(context, null);
    }

    public MetaInfoViewContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetaInfoViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here. The four-argument LinearLayout constructor exists only
     * from API level 21.
     */
    public MetaInfoViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Read by updateDependentMetaInfo when resolving mapped ids, so it should be set before the
     * user makes selections.
     */
    private UserBookingProfile travellerUserBookingProfile;

    public void setCallback (MetaInfoCallback callback) {
        this.metaInfoCallback = callback;
    }

    /**
     * Only children whose type is listed in the selected field's getMappedMetaInfos are touched.
     * Example: field A maps to [B, C]. If B is mapped by group id, it gets A's values whose group
     * id matches the selected item. If C is mapped by ids, it gets the values matching the ids
     * resolved from the item, the traveller profile and A's type.
     */
    public void updateDependentMetaInfo(MetaInfoTypeConfig metaInfoTypeConfig, SubuserMetaInfo subuserMetaInfo) {
        //Dependent children get the values mapped by group id or by mapped ids; an empty list when none match
        if (metaInfoTypeConfig != null && !CollectionUtility.isCollectionNullOrEmpty(metaInfoTypeConfig.getMappedMetaInfos()) && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof MetaInfoView) {
                    MetaInfoView metaInfoView = (MetaInfoView) getChildAt(i);
                    if (metaInfoTypeConfig.getMappedMetaInfos().contains(metaInfoView.getMetaInfoType())) {
                        List items = new ArrayList<SubuserMetaInfo>();
                        MetaInfoTypeConfig childMetaInfo = metaInfoView.getMetaInfoTypeConfig();
                        if (childMetaInfo != null) {
                            if(childMetaInfo.isMappedByGroupId()) {
                                List<SubuserMetaInfo> list = childMetaInfo.getMetaInfoValuesByGroupId(subuserMetaInfo.getGroupId());
                                if(!CollectionUtility.isCollectionNullOrEmpty(list)){
                                    items.clear();
                                    items.addAll(list);
                                }
                            } else {
                                List<SubuserMetaInfo> list = childMetaInfo.getMetaInfoValuesByMappedIds(subuserMetaInfo.getMappedSubuserMetaInfoIds(travellerUserBookingProfile, metaInfoTypeConfig.getMetaInfoType()));
                                if(!CollectionUtility.isCollectionNullOrEmpty(list)) {
                                    items.clear();
                                    items.addAll(list);
                                }
                            }
                        }
                        metaInfoView.setItems(items);
                    }
                }
            }
        }
    }

    /**
     * Only children whose type equals the given type receive the items. Each item flagged as
     * selected is passed to setSelectedItem in list order. If no item is flagged, the child's
     * selection is cleared, so a stale choice does not survive a new list.
     */
    public void updateMappedMetaInfo(MetaInfoType metaInfoType, List<SubuserMetaInfo> items) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MetaInfoView) {
                MetaInfoView metaInfoView = (MetaInfoView) getChildAt(i);
                if (metaInfoView.getMetaInfoType() == metaInfoType) {
                    metaInfoView.setItems(items);
                    boolean valueFound = false;
                    for(SubuserMetaInfo metaInfo : items) {
                        if(metaInfo.isSelected()) {
                            metaInfoView.setSelectedItem(metaInfo);
                            valueFound = true;
                        }
                    }
                    if(!valueFound){
                        metaInfoView.clearSelection();
                    }
                }
            }
        }
    }

    /**
     * The child of the response's dependent type gets a one-item list containing the returned
     * value. The callback fires even when no child matches, but only when the response carries a
     * value.
     */
    public void updateMetaDataForCustomCode(CustomCodeMetaInfoSearchResponse responseFor) {
        if(responseFor != null && responseFor.getSubUserMetaInfo() != null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof MetaInfoView) {
                    MetaInfoView metaInfoView = (MetaInfoView) getChildAt(i);
                    if (metaInfoView.getMetaInfoType() == responseFor.getDependentMetaInfoType()) {
                        List items = new ArrayList<SubuserMetaInfo>();
                        items.add(responseFor.getSubUserMetaInfo());
                        metaInfoView.setItems(items);
                    }
                }
            }
            sendCallback(responseFor);
        }
    }

    public UserBookingProfile getTravellerUserBookingProfile () {
        return travellerUserBookingProfile;
    }

    public void setTravellerUserBookingProfile(UserBookingProfile travellerUserBookingProfile) {
        this.travellerUserBookingProfile = travellerUserBookingProfile;
    }

    /**
     * This overload is chosen only when the argument's static type is MetaInfoView; other views go
     * through LinearLayout's own addView.
     */
    public void addView(MetaInfoView child) {
        super.addView(child);
    }

    /**
     * Only custom-code responses produce a message, tagged arg1 101 and carrying the cost-center
     * value under "costCenter". setCallback must have been called first, because metaInfoCallback
     * is used without a null check.
     */
    public void sendCallback(AlvovoResponse response) {
        if (response instanceof CustomCodeMetaInfoSearchResponse) {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("costCenter", ((CustomCodeMetaInfoSearchResponse) response).getCostCenterValue());
            message.arg1 = 101;
            message.setData(data);
            metaInfoCallback.callback(message);
        }
    }

    public interface MetaInfoCallback {
        void callback(Message message);
    }

}
