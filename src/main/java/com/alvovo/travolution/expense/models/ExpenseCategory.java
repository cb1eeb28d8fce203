/*
 * Describes an expense category that holds its subcategories. It is loaded from JSON, where "Id"
 * maps to code and "Name" to name, and unknown keys are ignored. It can be passed in a Parcel
 * together with its subcategory list. As a spinner item it shows name as the label and uses code
 * as the item id, with a fixed receipt icon when selected.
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

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseCategory implements Parcelable, IZSpinnerItem {

    @JsonProperty("Id")
    private String code;

    @JsonProperty("Name")
    private String name;

    /**
     * May be null when JSON omits "SubCategory". writeTypedList and createTypedArrayList carry
     * null and empty lists through a parcel as they are.
     */
    @JsonProperty("SubCategory")
    private List<ExpenseSubCategory> expenseSubCategories;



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

    public List<ExpenseSubCategory> getExpenseSubCategories() {
        return expenseSubCategories;
    }

    public void setExpenseSubCategories(List<ExpenseSubCategory> expenseSubCategories) {
        this.expenseSubCategories = expenseSubCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: code, name, then the typed subcategory list.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeTypedList(this.expenseSubCategories);
    }

    public ExpenseCategory() {
    }

    protected ExpenseCategory(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        // Uses the subcategory CREATOR to rebuild each element, so that class must keep its own
        // parcel order in step.
        this.expenseSubCategories = in.createTypedArrayList(ExpenseSubCategory.CREATOR);
    }

    public static final Creator<ExpenseCategory> CREATOR = new Creator<ExpenseCategory>() {
        @Override
        public ExpenseCategory createFromParcel(Parcel source) {
            return new ExpenseCategory(source);
        }

        @Override
        public ExpenseCategory[] newArray(int size) {
            return new ExpenseCategory[size];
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
        // Returns the same receipt icon for both values of isDrawInCenter. The unselected drawable
        // is null and isSelected is always false, so selection state lives outside this object.
        return ResourceUtility.getDrawable(R.drawable.baseline_receipt_24);
    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
