/*
 * Wraps a base adapter and inserts a header row before each run of items that a
 * RecyclerViewItemGrouper puts together. Sections are rebuilt at construction and on every change
 * the base adapter reports. Each rebuild also reorders the base adapter's list in place, so each
 * group's items sit together. Positions in this adapter count the headers, and
 * sectionedPositionToPosition maps them back to base positions. View types are shifted by one so
 * that type 0 is free for headers. Header view holders are built by reflection from a class that
 * has a View constructor.
 */
package com.alvovo.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;
import com.alvovo.utility.CollectionUtility;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
{
    protected final BaseActivity m_activity;
    /**
     * View type for headers; base view types are offset by one so they never equal it.
     */
    private static final int SECTION_TYPE = 0;
    private BaseRecyclerAdapter mBaseAdapter = null;
    private LayoutInflater mLayoutInflater;
    /**
     * False when the base adapter is empty, which makes this adapter report zero rows.
     */
    private boolean mValid = true;
    private int mHeaderLayoutId = 0;
    private Class mHeaderViewHolder = null;

    /**
     * Keyed by each header's position in the sectioned list, so a present key marks that position
     * as a header. SparseArray keeps its keys sorted, which sectionedPositionToPosition relies on.
     */
    private SparseArray<Section> mSections = new SparseArray<Section>();
    private RecyclerViewItemGrouper mRecyclerViewItemGrouper = null;

    public SectionedRecyclerViewAdapter(BaseActivity activity, BaseRecyclerAdapter baseAdapter)
    {
        this(activity, baseAdapter, null);
    }

    public SectionedRecyclerViewAdapter(BaseActivity activity, BaseRecyclerAdapter baseAdapter, RecyclerViewItemGrouper recyclerViewItemGrouper)
    {
        this(activity, baseAdapter, null, -1, recyclerViewItemGrouper);
    }

    public SectionedRecyclerViewAdapter(BaseActivity activity, BaseRecyclerAdapter baseAdapter, Class headerViewHolderClass, int headerLayoutId, RecyclerViewItemGrouper recyclerViewItemGrouper)
    {
        m_activity = activity;
        mBaseAdapter = baseAdapter;
        // A null class or a layout id of -1 selects the default header holder and layout.
        mHeaderViewHolder = (headerViewHolderClass == null ? DefaultSectionHeaderViewHolder.class : headerViewHolderClass);
        mHeaderLayoutId = (headerLayoutId == -1 ? R.layout.default_section_header_layout : headerLayoutId);

        mRecyclerViewItemGrouper = recyclerViewItemGrouper;

        if (mBaseAdapter != null)
        {
            mSections = new SparseArray<SectionedRecyclerViewAdapter.Section>();
            // The base list is reordered here, before any row is bound.
            generateSections(baseAdapter.m_itemList, recyclerViewItemGrouper);

            // Every notification, whatever its range, causes a full rebuild and a full data-set
            // change, because one change can shift every header position.
            mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
            {
                @Override
                public void onChanged()
                {
                    mValid = mBaseAdapter.getItemCount() > 0;
                    generateSections(mBaseAdapter.m_itemList, mRecyclerViewItemGrouper);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount)
                {
                    mValid = mBaseAdapter.getItemCount() > 0;
                    generateSections(mBaseAdapter.m_itemList, mRecyclerViewItemGrouper);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount)
                {
                    mValid = mBaseAdapter.getItemCount() > 0;
                    generateSections(mBaseAdapter.m_itemList, mRecyclerViewItemGrouper);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount)
                {
                    mValid = mBaseAdapter.getItemCount() > 0;
                    generateSections(mBaseAdapter.m_itemList, mRecyclerViewItemGrouper);
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void generateSections(List<? extends IRecyclerItem> listItems, RecyclerViewItemGrouper grouper)
    {
        // Sections are rebuilt from scratch on each data change
        mSections.clear();
        List<RecyclerViewItemGroup> groups = new ArrayList<>();
        try
        {
            // Without a grouper, RecyclerViewItemGroup falls back to its default grouper.
            groups = (grouper != null ? RecyclerViewItemGroup.group(listItems, grouper) : RecyclerViewItemGroup.group(listItems));

            if (!CollectionUtility.isCollectionNullOrEmpty(groups))
            {
                int headerPosition = 0;

                List<IRecyclerItem> itemList = new ArrayList<>();

                for (RecyclerViewItemGroup group : groups)
                {
                    itemList.addAll(group.getItems());
                    // Each header sits just before its group's items. The representative must
                    // implement ISectionedRecyclerItem to supply the header text.
                    mSections.put(headerPosition, new Section(headerPosition, ((ISectionedRecyclerItem) group.getRepresentativeItem()).getHeaderDisplayText()));
                    // Skips past the header and its items: groups of 3 and 2 put headers at 0 and
                    // 4.
                    headerPosition += (group.getNumberOfItems() + 1);
                }
                // The base list takes the grouped order, so the rows under each header are its group's.
                Collections.copy((List<IRecyclerItem>) listItems, itemList);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a representative that is not an ISectionedRecyclerItem,
            // leaves no headers. A failure before the copy also leaves the base list in its old
            // order.
            mSections.clear();
            Log.e("SectionedRecyclerViewAdapter", "Could not build sections", e);
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == SECTION_TYPE)
        {
            View view = LayoutInflater.from(m_activity).inflate(mHeaderLayoutId, parent, false);
            try
            {
                // getDeclaredConstructor together with setAccessible allows the holder's View
                // constructor to be non-public. Any reflection failure is rethrown unchecked.
                Constructor constructor = mHeaderViewHolder.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (BaseRecyclerViewHolder) constructor.newInstance(view);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        else
        {
            // Undoes the +1 shift applied in getItemViewType.
            return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position)
    {
        if (isSectionHeaderPosition(position))
        {
            // Header holders receive the Section itself as their bind data.
            holder.bindView(mSections.get(position));
        }
        else
        {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount()
    {
        // Rows are the base items plus one per section, so 5 items in two groups give 7 rows.
        return (mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0);
    }

    public int sectionedPositionToPosition(int sectionedPosition)
    {
        if (isSectionHeaderPosition(sectionedPosition))
        {
            // Headers have no base position, so -1 is returned.
            return -1;
        }

        int offset = 0;
        // Counts the headers at or before this position. Sorted keys let the loop stop at the
        // first header past it. With headers at 0 and 4, position 5 subtracts 2 and maps to base
        // position 3.
        for (int i = 0; i < mSections.size()
                && mSections.valueAt(i).startPosition <= sectionedPosition; ++i)
        {
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position)
    {
        return mSections.get(position) != null;
    }

    public static class Section implements IRecyclerItem
    {
        CharSequence title;
        int startPosition;
        int sectionedPosition;

        /**
         * startPosition is a position in the sectioned list, not in the base adapter.
         */
        public Section(int startPosition, CharSequence title)
        {
            this.startPosition = startPosition;
            this.title = title;
        }

        public CharSequence getTitle()
        {
            return title;
        }
    }
}
