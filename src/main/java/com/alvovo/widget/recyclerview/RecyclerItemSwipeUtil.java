/*
 * Draws a coloured backdrop, a white delete icon and a text label behind a RecyclerView row while
 * it is swiped, and leaves the result of a swipe to subclasses through onSwiped. The icon and
 * margin are loaded on the first draw, not in the constructor, so the Context must be able to
 * resolve them by then. Callers set the backdrop colour and the label through the setters. The
 * colour defaults to 0, which as an Android colour int is fully transparent. Dragging is turned
 * off, so only swipe gestures have any effect.
 */
package com.alvovo.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.alvovo.mercury.R;

public abstract class RecyclerItemSwipeUtil extends ItemTouchHelper.SimpleCallback
{
    /**
     * Used by init to load the margin dimension and the icon.
     */
    private Context context;
    private Drawable background;
    private Drawable deleteIcon;
    private int xMarkMargin;
    /**
     * Guards init so the resources are loaded once, on the first onChildDraw.
     */
    private boolean initiated;

    private int leftColorCode;

    private String leftSwipeLabel;

    public RecyclerItemSwipeUtil(int dragDirs, int swipeDirs, Context context)
    {
        super(dragDirs, swipeDirs);
        this.context = context;
    }

    private void init()
    {
        background = new ColorDrawable();
        xMarkMargin = (int) this.context.getResources().getDimension(R.dimen.ic_clear_margin);
        deleteIcon = ContextCompat.getDrawable(this.context, android.R.drawable.ic_menu_delete);
        // SRC_ATOP with white keeps the icon's shape and alpha but paints every visible pixel
        // white.
        deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        initiated = true;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Returning false rejects every move, so dragging never reorders items.
        return false;
    }

    /**
     * Draw Background + Icon
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        View itemView = viewHolder.itemView;

        if (!initiated) {
            init();
        }

        int itemHeight = itemView.getBottom() - itemView.getTop();

        // Draw the delete background
        ((ColorDrawable) background).setColor(getLeftColorCode());

        // dX is negative for a left swipe, so the rectangle spans the gap the row has uncovered.
        // With a right edge of 1080 and dX of -300 it covers x 780 to 1080.
        background.setBounds(
                itemView.getRight() + (int) dX,
                itemView.getTop(),
                itemView.getRight(),
                itemView.getBottom()
        );
        background.draw(c);


        // Calculate position of delete icon
        int intrinsicWidth = deleteIcon.getIntrinsicWidth();
        int intrinsicHeight = deleteIcon.getIntrinsicWidth();
        // The icon is pinned to the row's right edge, inset by the margin, however far the row has
        // moved.
        int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
        int xMarkRight = itemView.getRight() - xMarkMargin;
        // Places a box of the icon's height in the vertical middle of the row.
        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;

        // Draw the delete icon
        deleteIcon.setBounds(
                xMarkLeft,
                xMarkTop + 16,
                xMarkRight,
                xMarkTop + intrinsicHeight
        );
        deleteIcon.draw(c);

        Paint labelTextPaint = new Paint();
        labelTextPaint.setColor(Color.WHITE);
        labelTextPaint.setTextSize(48);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);

        // With CENTER alignment, x is the text's midpoint, 40 px right of the icon's left edge.
        c.drawText(this.getLeftSwipeLabel(), xMarkLeft + 40, xMarkTop + 10, labelTextPaint);

        // The base implementation shifts the item view by dX. Drawing the backdrop first keeps it
        // underneath the moving row.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public String getLeftSwipeLabel()
    {
        return leftSwipeLabel;
    }

    public void setLeftSwipeLabel(String leftSwipeLabel)
    {
        this.leftSwipeLabel = leftSwipeLabel;
    }

    public int getLeftColorCode()
    {
        return leftColorCode;
    }

    public void setLeftColorCode(int leftColorCode)
    {
        this.leftColorCode = leftColorCode;
    }

    @Override
    public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
