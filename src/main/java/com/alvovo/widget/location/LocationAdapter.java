/*
 * Recycler adapter for Location items that falls back to a stored list when given no items.
 * setItems shows the given list if it has entries, otherwise the stored locations, otherwise
 * nothing. It then always notifies the adapter so the list redraws.
 */
package com.alvovo.widget.location;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseRecyclerAdapter<Location>
{
    /**
     * Fallback list shown whenever setItems gets a null or empty list; the field holds the
     * caller's list itself.
     */
    private List<Location> storedLocations;

    public LocationAdapter(BaseActivity context, OnItemSelectedListener itemSelectedListener)
    {
        super (context, LocationViewHolder.class, R.layout.location_list_item_view, itemSelectedListener);
        m_itemList = (m_itemList != null) ? new ArrayList<>(): m_itemList;
    }

    public void setItems(List<Location> locations)
    {
        if(!CollectionUtility.isCollectionNullOrEmpty(locations))
        {
            // Cleared before adding so the new items replace the old ones rather than being
            // appended.
            m_itemList.clear();
            m_itemList.addAll(locations);
        }
        else if(! CollectionUtility.isCollectionNullOrEmpty(storedLocations))
        {
            m_itemList.clear();
            m_itemList.addAll(storedLocations);
        }
        else
        {
            m_itemList.clear();
        }
        notifyDataSetChanged();
    }

    public void setStoredLocations(List<Location> storedLocations)
    {
        this.storedLocations = storedLocations;
        // Passing null forces the fallback branch, so the new stored list is shown at once in
        // place of the current items.
        setItems(null);
    }
}
