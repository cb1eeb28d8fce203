/*
 * Describes an expense subtype with a JSON "Id" kept as code and a "Name". It is loaded by Jackson
 * with unknown keys ignored and passed in parcels as two strings. ExpenseType nests a list of
 * these and rebuilds it through this class's CREATOR. In a spinner the label is name, the id is
 * code and the selected icon is a business icon.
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
public class ExpenseSubType implements Parcelable, IZSpinnerItem {

    /**
     * Parcelable does not use this constant; Android parcels go through writeToParcel and CREATOR
     * instead.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("Id")
    private String code = null;

    @JsonProperty("Name")
    private String name = null;

    public ExpenseSubType() {

    }

    /**
     * Reads code then name, the order writeToParcel writes them. Changing either method alone
     * would swap or corrupt the values.
     */
    protected ExpenseSubType(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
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

    /**
     * Spinner id is the JSON "Id" value, so lookups and selection match on code rather than the
     * label.
     */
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
        // Every subtype shows the same business icon when selected, whatever isDrawInCenter is;
        // the plain drawable and the subtitle are null.
        return ResourceUtility.getDrawable(R.drawable.baseline_business_24);
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpenseSubType> CREATOR = new Creator<ExpenseSubType>() {
        @Override
        public ExpenseSubType createFromParcel(Parcel source) {
            return new ExpenseSubType(source);
        }

        @Override
        public ExpenseSubType[] newArray(int size) {
            return new ExpenseSubType[size];
        }
    };
}
