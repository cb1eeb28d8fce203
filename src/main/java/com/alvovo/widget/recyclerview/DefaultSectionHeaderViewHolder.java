/*
 * Binds a section's title into the tvTitle view of a header row.
 */
package com.alvovo.widget.recyclerview;

import android.view.View;
import android.widget.TextView;

import com.alvovo.mercury.R;

/**
 * Header row of a section in layout default_section_header_layout: shows the section's title.
 */
public class DefaultSectionHeaderViewHolder extends BaseRecyclerViewHolder
{
    private TextView tvTitle;

    /**
     * With only a (View) constructor, the holder gets no listener and the header row has no tap
     * handling from the base class.
     */
    public DefaultSectionHeaderViewHolder(View itemView)
    {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
    }

    @Override
    public void bindView(IRecyclerItem item)
    {
        // Other item types leave the title as it was.
        if (item instanceof SectionedRecyclerViewAdapter.Section)
        {
            tvTitle.setText(((SectionedRecyclerViewAdapter.Section) item).getTitle());
        }
    }
}
