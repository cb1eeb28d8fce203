package com.alvovo.widget.recyclerview;

/**
 * Marker for anything a BaseRecyclerAdapter can show as a row.
 */
public interface IRecyclerItem {
}
