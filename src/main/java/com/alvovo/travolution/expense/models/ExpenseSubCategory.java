/*
 * Describes an expense subcategory, the leaf level under ExpenseCategory, with a JSON "Id" kept as
 * code and a "Name". It is loaded by Jackson with unknown keys ignored. It is passed in parcels as
 * two strings, and ExpenseCategory nests it through this class's CREATOR. In a spinner it shows
 * name as the label, uses code as the id and draws a receipt icon when selected.
 */
package com.alvovo.travolution.expense.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseSubCategory implements Parcelable, IZSpinnerItem {

    @JsonProperty("Id")
    private String code;

    @JsonProperty("Name")
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes just code then name; the Parcel constructor reads the same two strings in the
        // same order, and ExpenseCategory relies on this layout when it nests the list.
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    public ExpenseSubCategory() {
    }

    protected ExpenseSubCategory(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    public static final Creator<ExpenseSubCategory> CREATOR = new Creator<ExpenseSubCategory>() {
        @Override
        public ExpenseSubCategory createFromParcel(Parcel source) {
            return new ExpenseSubCategory(source);
        }

        @Override
        public ExpenseSubCategory[] newArray(int size) {
            return new ExpenseSubCategory[size];
        }
    };

    //for z spinner
    @Override
    public String getItemId() {
        return code;
    }

    @Override
    public String getDisplayString() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean isDrawInCenter) {
        // The icon does not depend on isDrawInCenter, and isSelected always returns false.
        return ResourceUtility.getDrawable(R.drawable.baseline_receipt_24);
    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
