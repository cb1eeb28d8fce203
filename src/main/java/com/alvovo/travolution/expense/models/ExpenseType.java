/*
 * Describes an expense type, for example domestic or not, holding its own list of ExpenseSubType
 * entries. It maps JSON "Id", "Name" and "SubType" onto code, name and the list, and round-trips
 * all three through a Parcel. As a spinner item the id is code, the label is name and the selected
 * icon is a business icon. isDom is the one check the class makes on its data.
 */
package com.alvovo.travolution.expense.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Expense Type object
 */

public class ExpenseType implements Parcelable, IZSpinnerItem {

    private static final long serialVersionUID = 1L;

    @JsonProperty("Id")
    private String code = null;

    @JsonProperty("Name")
    private String name = null;

    @JsonProperty("SubType")
    private List<ExpenseSubType> expenseSubTypeList = new ArrayList<>();

    public ExpenseType() {
    }

    protected ExpenseType(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        // Rebuilds the subtype list with ExpenseSubType.CREATOR, matching the writeTypedList call
        // in writeToParcel.
        this.expenseSubTypeList = in.createTypedArrayList(ExpenseSubType.CREATOR);
    }

    public List<ExpenseSubType> getExpenseSubTypeList() {
        return expenseSubTypeList;
    }

    public void setExpenseSubTypeList(List<ExpenseSubType> expenseSubTypeList) {
        this.expenseSubTypeList = expenseSubTypeList;
    }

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
        return ResourceUtility.getDrawable(R.drawable.baseline_business_24);
    }

    /**
     * Compares the literal against code, so a null code gives false instead of throwing. The match
     * ignores case: "DOM" or "Dom" return true, "domestic" returns false.
     */
    public boolean isDom() {
        return "dom".equalsIgnoreCase(code);
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay code, name, then the typed subtype list, as read by the Parcel
        // constructor.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeTypedList(this.expenseSubTypeList);
    }

    public static final Creator<ExpenseType> CREATOR = new Creator<ExpenseType>() {
        @Override
        public ExpenseType createFromParcel(Parcel source) {
            return new ExpenseType(source);
        }

        @Override
        public ExpenseType[] newArray(int size) {
            return new ExpenseType[size];
        }
    };
}
