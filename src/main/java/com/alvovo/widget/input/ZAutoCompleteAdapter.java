/*
 * Supplies rows for an auto-complete drop-down from a list of IZSpinnerItem, inflating the same
 * vertical item layout for both the shown view and the drop-down view. Rows are read from
 * filteredData, which starts as the same list object as listData. The filter always reports the
 * whole of listData.
 */
package com.alvovo.widget.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.List;

public class ZAutoCompleteAdapter extends ArrayAdapter implements Filterable {

    private BaseActivity                activity;
    /**
     * Both lists are public, so outside code may replace them; getCustomView reads only
     * filteredData.
     */
    public List<IZSpinnerItem>          listData;
    public List<IZSpinnerItem>          filteredData;

    public ZAutoCompleteAdapter(Context context, List<IZSpinnerItem> list) {
        super(context, R.layout.zspinner_default_vertical_item_layout, list);

        listData = list;
        // This is a plain reference assignment, so both fields point at one list and a change to
        // it shows through either field.
        filteredData = listData;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a fresh row on every call and never reuses convertView. Returns null when
     * filteredData is null or position is past its end, for example position 3 with two items.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        if (filteredData == null || filteredData.size() <= position) {
            return null;
        }

        IZSpinnerItem currentItem = filteredData.get(position);

        // Inflate the custom view
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.zspinner_default_vertical_item_layout, parent, false);

        ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
        // tvSubtitle is filled with the item's id, not with its getSubtitle value.
        TextView subtitle = (TextView) view.findViewById(R.id.tvSubtitle);
        TextView title = (TextView) view.findViewById(R.id.tvTitle);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbSelectItem);


        // Items without a drawable hide the icon with GONE rather than INVISIBLE, so it takes no
        // room in the row.
        if (currentItem.getDrawable() != null) {

            icon.setBackground(currentItem.getDrawable());

        } else {

            icon.setVisibility(View.GONE);

        }

        // Subtitle
        subtitle.setText(currentItem.getItemId());

        // Title
        title.setText(currentItem.getDisplayString());

        // The check box in the shared item layout is hidden on every row.
        checkBox.setVisibility(View.GONE);

        return view;
    }

    @Override
    public Filter getFilter() {

        // Filtering is not performed; results are left unchanged.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Results always carry the full list, and an empty publishResults leaves the shown
                // list the same whatever is typed.
                FilterResults results = new FilterResults();
                results.values = listData;
                results.count = listData.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (filteredData != null && filteredData.size() > 0) {

        }
    }
}
