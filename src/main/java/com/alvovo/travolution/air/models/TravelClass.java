/*
 * Represents a cabin class choice for a spinner: a category with a one-letter code plus an
 * optional sub-code, joined as "category_sub" for its id and JSON form. The String constructor
 * parses that form back. The nested enum maps codes to categories and lists the categories offered
 * for a travel type. Parcel writes the category by its code, then the sub-code and the selection
 * flag.
 */
package com.alvovo.travolution.air.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.alvovo.travolution.R;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.ArrayList;
import java.util.List;

public class TravelClass implements IZSpinnerItem, Parcelable {
    private static final long serialVersionUID = 730209180862854442L;
    private TravelClassCategory travelClassCategory;
    private String subCategory;
    boolean isSelected;

    @JsonCreator
    public TravelClass(String code) {
        if (StringUtility.isNonEmpty(code)) {
            // Splits on underscore, e.g. "B_J" gives category SC_BUSINESS and sub-code "J"; only
            // the first two parts are used. A code failing StringUtility.isNonEmpty leaves every
            // field unset, with isSelected false.
            String[] splitted = code.split("[_]");
            if (splitted.length > 0) {
                travelClassCategory = TravelClassCategory.deserialize(splitted[0]);
                if (splitted.length > 1) {
                    subCategory = splitted[1];
                }
            }
            isSelected = false;
        }
    }

    public TravelClass(TravelClassCategory travelClassCategory, String subCategory) {
        this.travelClassCategory = travelClassCategory;
        this.subCategory = subCategory;
        // Unlike the parsing constructor, this one marks the item as selected.
        isSelected = true;
    }

    @Override
    @JsonValue
    public String getItemId() {
        // Rebuilds the form the String constructor parses; an empty sub-code is not null, so it
        // still adds the underscore, e.g. "B_".
        return "" + travelClassCategory.code + ((subCategory != null) ? ("_" + subCategory) : "");
    }

    @Override
    public String getDisplayString() {
        // The sub-code is passed as a format argument to the category's string resource.
        return ResourceUtility.getString(travelClassCategory.getDisplayStringRes(), subCategory);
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
    public Drawable getSelectedDrawable(boolean isNotSelected) {
        return null;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setSubCode(String subCode){
        this.subCategory = subCode;
    }

    public enum TravelClassCategory implements Parcelable {
        /**
         * Two constants share code "G" and differ only by travel type; deserialize returns the
         * first match in declaration order, which is SC_ECONOMY.
         */
        SC_ANY("A", R.string.txt_sc_any, null),
        SC_ECONOMY("G", R.string.txt_sc_economy, TravelType.INTERNATIONAL),//code:G class specific
        SC_LOWEST_ECONOMY("G", R.string.txt_sc_lowest_economy, TravelType.DOMESTIC),//code:G class specific
        SC_REFUNDABLE_ECONOMY("R", R.string.txt_sc_refundable_economy, null),
        SC_PREMIUM_ECONOMY("W", R.string.txt_sc_premium_economy, null),
        SC_BUSINESS("B", R.string.txt_sc_business, null),
        SC_FIRST_CLASS("F", R.string.txt_sc_first_class, null),
        SC_GIVEN_CLASS("C", R.string.txt_sc_custom_class, null);

        private String code;
        private int displayString;

        TravelClassCategory(String code, int displayString, TravelType travelClassType) {
            this.code = code;
            this.displayString = displayString;
            this.travelClassType = travelClassType;
        }

        private TravelType travelClassType;

        @JsonCreator
        public static TravelClassCategory deserialize(String code) {
            for (TravelClassCategory travelClassCategory : TravelClassCategory.values()) {
                // Comparison is case-sensitive, and a code that matches no constant, including
                // null, returns null.
                if (travelClassCategory.code.equals(code)) {
                    return travelClassCategory;
                }
            }

            return null;
        }

        public String getCode() {
            return code;
        }

        public int getDisplayStringRes() {
            return displayString;
        }

        public static List<TravelClass> getTravelClassByTravelType(TravelType type){
            List<TravelClass> travelClasses = new ArrayList<>();
            for(TravelClassCategory travelClassCategory : TravelClassCategory.values()){
                // Categories with no travel type are offered for every type. For example, DOMESTIC
                // yields seven items, with SC_LOWEST_ECONOMY in place of SC_ECONOMY, each created
                // selected with an empty sub-code.
                if(travelClassCategory.travelClassType == null || travelClassCategory.travelClassType.equals(type))
                    travelClasses.add(new TravelClass(travelClassCategory, ""));
            }
            return travelClasses;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Only the code is written, so reading back goes through deserialize and its
            // first-match rule.
            parcel.writeString(getCode());
        }

        public static final Creator<TravelClassCategory> CREATOR = new Creator<TravelClassCategory>() {
            @Override
            public TravelClassCategory createFromParcel(Parcel parcel) {
                return TravelClassCategory.deserialize(parcel.readString());
            }

            @Override
            public TravelClassCategory[] newArray(int i) {
                return new TravelClassCategory[i];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor reads the category, sub-code and selection byte in this same
        // order.
        parcel.writeParcelable(travelClassCategory, i);
        parcel.writeString(subCategory);
        parcel.writeByte(isSelected ? (byte) 1 : 0);
    }

    protected TravelClass(Parcel in) {
        travelClassCategory = in.readParcelable(TravelClassCategory.class.getClassLoader());
        subCategory = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TravelClass> CREATOR = new Creator<TravelClass>() {
        @Override
        public TravelClass createFromParcel(Parcel parcel) {
            return new TravelClass(parcel);
        }

        @Override
        public TravelClass[] newArray(int size) {
            return new TravelClass[size];
        }
    };
}
