/*
 * Gives every row an inset of 20 px on the left, top and right and none at the bottom. Rows are
 * thus separated by the top gap and held away from both sides.
 */
package com.alvovo.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewItemSpaceDecorator extends RecyclerView.ItemDecoration
{
    private int space = 0;
    private int ADDITIONAL_PADDING = 20;

    public RecyclerViewItemSpaceDecorator(int space)
    {
        this.space = space;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Only views whose adapter position is below the current item count get the inset; others
        // get an empty rect.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount())
        {
            outRect.set(ADDITIONAL_PADDING, ADDITIONAL_PADDING, ADDITIONAL_PADDING, 0);
        }
        else
        {
            outRect.setEmpty();
        }
    }
}
