/*
 * A plain IZSpinnerItem that holds an id and display text and can be passed in a Parcel. It
 * supplies no drawable, no subtitle and no selected state.
 */
package com.alvovo.widget.input;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.widget.spinner.IZSpinnerItem;

public class ZSpinnerItem implements IZSpinnerItem, Parcelable {

    private String id;
    private String displayString;

    public ZSpinnerItem(String id, String displayString) {
        this.id = id;
        this.displayString = displayString;
    }

    @Override
    public String getItemId() {
        return id;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public String getDisplayString() {
        return displayString;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean selected) {
        return null;
    }

    /**
     * Always reports unselected, because this item stores no selection.
     */
    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Writes id and then displayString; the Parcel constructor must read them back in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(displayString);

    }

    protected ZSpinnerItem(Parcel in) {

        id = in.readString();
        displayString = in.readString();

    }

    /**
     * Parcelable requires this: it lets Android rebuild single items, or arrays of them, from a
     * Parcel through the protected constructor.
     */
    public static final Creator<ZSpinnerItem> CREATOR = new Creator<ZSpinnerItem>() {

        @Override
        public ZSpinnerItem createFromParcel(Parcel in) {
            return new ZSpinnerItem(in);
        }

        @Override
        public ZSpinnerItem[] newArray(int size) {
            return new ZSpinnerItem[size];

        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

}
