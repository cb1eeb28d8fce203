/*
 * A grid cell holder for spinner items that shows the title and icon and switches both to the
 * selected colour and drawable. Both constructors pass a null listener to the parent, so a
 * listener given to the second constructor is dropped.
 */
package com.alvovo.widget.spinner;

import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

public class ZSpinnerGridViewHolder extends ZSpinnerViewHolder {

    public ZSpinnerGridViewHolder(View itemView) {
        super(itemView, null);
    }

    public ZSpinnerGridViewHolder(View itemView, View.OnClickListener onSelectionListener){
        super(itemView, null);
    }

    @Override
    public void bindView(IZSpinnerItem item, boolean isSelected ) {

        tvTitle.setText(item.getDisplayString());
        tvTitle.setTextColor(ResourceUtility.getColor(isSelected ? R.color.colorIconSelected : R.color.colorIcon ));
        ivIcon.setImageDrawable(isSelected ? item.getSelectedDrawable(false) : item.getDrawable());
    }
}
