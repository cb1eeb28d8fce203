/*
 * Fills a row's optional views from an IZSpinnerItem and mirrors the selection state on both the
 * row view and the check box. Only tvTitle is required, since it is used without a null check.
 */
package com.alvovo.widget.spinner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.mercury.R;

/**
 * One row of the spinner's chooser (layout zspinner_default_vertical_item_layout): icon, title,
 * subtitle and a check box showing the selection. A tap on the check box counts as a tap on the
 * row.
 */
public class ZSpinnerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Any field may be null when the layout lacks its id, except tvTitle, which bindView uses
     * unchecked.
     */
    protected TextView tvTitle;
    protected TextView tvSubtitle;
    protected ImageView ivIcon;
    protected CheckBox cbSelectItem;

    /**
     * Set by ZSpinnerAdapter on every bind.
     */
    IZSpinnerItem item;

    /**
     * This is the constructor signature ZSpinnerAdapter looks up by reflection.
     */
    public ZSpinnerViewHolder(final View itemView, final View.OnClickListener onSelectionListener) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        cbSelectItem = (CheckBox) itemView.findViewById(R.id.cbSelectItem);

        if (cbSelectItem != null && onSelectionListener != null) {
            cbSelectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes itemView rather than the check box, because the holder tag the
                    // listener reads is set on the row view.
                    onSelectionListener.onClick(itemView);
                }
            });
        }
    }

    public void bindView(IZSpinnerItem item, boolean isSelected) {
        tvTitle.setText(item.getDisplayString());

        if (tvSubtitle != null) {
            tvSubtitle.setText(item.getSubtitle());
            // Only null hides the subtitle; an empty string keeps an empty visible line.
            tvSubtitle.setVisibility(item.getSubtitle() != null ? View.VISIBLE : View.GONE);
        }

        if (ivIcon != null) {
            ivIcon.setImageDrawable(item.getDrawable());
            // A null drawable hides the icon so it takes no space.
            ivIcon.setVisibility(item.getDrawable() != null ? View.VISIBLE : View.GONE);
        }

        // Sets the state explicitly on each bind so a recycled row does not keep the previous
        // item's selection.
        setSelected(isSelected);
    }

    public IZSpinnerItem getItem() {
        return item;
    }

    public void setSelected(boolean isSelected) {
        itemView.setSelected(isSelected);
        if (cbSelectItem != null)
            cbSelectItem.setChecked(isSelected);
    }
}
