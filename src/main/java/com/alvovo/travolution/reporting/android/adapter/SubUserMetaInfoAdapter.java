/*
 * Shows a list of SubuserMetaInfo rows and keeps two lists: m_baseItems, the full set given to
 * setItems, and the inherited m_itemList, which is the list shown. setItems fills both lists,
 * while addItem, removeItem and clearItems change only the shown list. filter rebuilds the shown
 * list from m_baseItems. onBindViewHolder passes the config to each SubUserMetaInfoViewHolder so
 * the row can label its search criteria. setSelectedItems sets the selection flags that the view
 * holder reads to color rows.
 */
package com.alvovo.travolution.reporting.android.adapter;

import android.text.TextUtils;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.reporting.android.adapter.viewholder.SubUserMetaInfoViewHolder;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubUserMetaInfoAdapter extends BaseRecyclerAdapter<SubuserMetaInfo> {

    /**
     * Passed to every bindView call; when it is null, rows show no search-criteria details.
     */
    private MetaInfoTypeConfig m_metaInfoTypeConfig;
    /**
     * Full, unfiltered list, filled only by setItems. filter always starts from it, so items added
     * with addItem drop out after the next filter.
     */
    private List<SubuserMetaInfo> m_baseItems;

    public SubUserMetaInfoAdapter(BaseActivity activity, MetaInfoTypeConfig config, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(activity, SubUserMetaInfoViewHolder.class, R.layout.layout_sub_user_meta_info, onItemSelectedListener);

        m_metaInfoTypeConfig = config;
        m_baseItems = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        // Skips binding when the position is past the end of the shown list or the holder is of
        // another type.
        if(viewHolder != null && m_itemList != null && m_itemList.size() > position && viewHolder instanceof SubUserMetaInfoViewHolder) {
            ((SubUserMetaInfoViewHolder) viewHolder).bindView(m_itemList.get(position), m_metaInfoTypeConfig);

            // Stores the row's item and tags the row view with its holder.
            viewHolder.setItem(m_itemList.get(position));
            viewHolder.itemView.setTag(viewHolder);
        }
    }

    /**
     * Replaces both lists; null or empty input leaves both empty.
     */
    public void setItems(List<SubuserMetaInfo> items) {
        m_itemList.clear();
        m_baseItems.clear();

        if(!CollectionUtility.isCollectionNullOrEmpty(items)) {
            m_itemList.addAll(items);
            m_baseItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(SubuserMetaInfo item) {
        // Uses SubuserMetaInfo equality to ignore duplicates, and adds only to the shown list.
        if(item != null && !m_itemList.contains(item)) {
            m_itemList.add(item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(SubuserMetaInfo item) {
        // Removing an item that is not present leaves the list unchanged but still notifies.
        if(!CollectionUtility.isCollectionNullOrEmpty(m_itemList)) {
            m_itemList.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the selection flags of the shown items, then empties the shown list; m_baseItems is
     * kept, so a later filter with empty text brings them back. No notify call is made here.
     */
    public void clearItems() {
        if (!CollectionUtility.isCollectionNullOrEmpty(m_itemList)) {
            for (SubuserMetaInfo model : m_itemList) {
                model.setSelected(false);
            }
            m_itemList.clear();
        }
    }

    /**
     * Read-only view of the shown list, not narrowed by isSelected; later changes to the adapter
     * show through it.
     */
    public List<SubuserMetaInfo> getSelectedItems() {
        return Collections.unmodifiableList(m_itemList);
    }

    /**
     * Case-insensitive substring match of getDisplayString over m_baseItems; for example "ann"
     * matches "Joanna". Null or empty text restores the full list. The shown list is replaced and
     * refreshed on the UI thread, where the RecyclerView reads it.
     */
    public void filter(final String text) {
        Thread filterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SubuserMetaInfo> filteredModelList = new ArrayList<>();
                if (TextUtils.isEmpty(text)) {
                    filteredModelList.addAll(m_baseItems);
                } else {
                    // toLowerCase uses the default locale on both sides of the comparison.
                    for (SubuserMetaInfo model : m_baseItems) {
                        if (model.getDisplayString().toLowerCase().contains(text.toLowerCase())) {
                            filteredModelList.add(model);
                        }
                    }
                }

                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_itemList.clear();
                        m_itemList.addAll(filteredModelList);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        filterThread.start();
    }

    /**
     * Flags every base item by equality-based membership in items, so null items clears all flags.
     * Nothing is notified, so rows repaint with the new colors only when they are next bound.
     */
    public void setSelectedItems(List<SubuserMetaInfo> items) {
        if (!CollectionUtility.isCollectionNullOrEmpty(m_baseItems)) {
            for(SubuserMetaInfo model : m_baseItems) {
                if (items != null && items.contains(model)) {
                    model.setSelected(true);
                } else {
                    model.setSelected(false);
                }
            }
        }
    }
}
