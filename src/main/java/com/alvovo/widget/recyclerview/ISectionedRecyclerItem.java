package com.alvovo.widget.recyclerview;

/**
 * A row that belongs to a section: items with the same header id are grouped under one header
 * showing the header display text.
 */
public interface ISectionedRecyclerItem extends IRecyclerItem {
    int getHeaderId();
    String getHeaderDisplayText();
}
