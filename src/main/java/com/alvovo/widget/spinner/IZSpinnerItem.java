/*
 * Contract for an entry shown in the spinner's list: its id, label, subtitle, normal and selected
 * icons, and selected state.
 */
package com.alvovo.widget.spinner;

import android.graphics.drawable.Drawable;

import com.alvovo.widget.recyclerview.IRecyclerItem;

public interface IZSpinnerItem extends IRecyclerItem {
    String getItemId();
    String getDisplayString();
    Drawable getSelectedDrawable(boolean showIconInSelectedBg);
    Drawable getDrawable();
    String getSubtitle();
    boolean isSelected();

}
