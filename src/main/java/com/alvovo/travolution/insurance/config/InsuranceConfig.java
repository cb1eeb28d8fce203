/*
 * Holds insurance product settings. The search URL is read from JSON under SearchUrl, and unknown
 * fields are ignored. The whole config, including the enabled sources and their plan categories,
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, or the values are read into the wrong
 * fields.
 */
package com.alvovo.travolution.insurance.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.insurance.models.IInsurancePlanCategory;
import com.alvovo.travolution.insurance.models.InsuranceSource;
import com.alvovo.travolution.product.config.ProductConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceConfig extends ProductConfig implements Parcelable {
    private static final long serialVersionUID = -1148199888383903624L;
    @JsonProperty("SearchUrl")
    private String searchUrl;

    /**
     * Keys may be null: a null source is written as ordinal -1 and restored as null.
     */
    Map<InsuranceSource, List<IInsurancePlanCategory>> enabledSourcesAndPlans;

    @Override
    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Parcel layout: the map size, then for each entry the source ordinal and its plan
        // list, then the enabled flag, then the search URL. Requires enabledSourcesAndPlans to be non-null.
        dest.writeInt(enabledSourcesAndPlans.size());
        for (Map.Entry<InsuranceSource, List<IInsurancePlanCategory>> entry : enabledSourcesAndPlans.entrySet()) {
            // Sources are written as enum ordinals and resolved on the reading side against
            // InsuranceSource.values() in the same constant order. For example, ordinal 2 restores
            // the third constant.
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeList(entry.getValue());
        }

        dest.writeByte(isEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(searchUrl);
    }

    public InsuranceConfig() {
    }

    protected InsuranceConfig(Parcel in) {

        // map size is read, then the entries are restored
        int size = in.readInt();
        // A fresh HashMap is built even when size is 0, so a config restored from a parcel never
        // has a null map.
        this.enabledSourcesAndPlans = new HashMap<>();
        for (int i = 0; i < size; i++) {
            int ordinal = in.readInt();
            InsuranceSource source = ordinal == -1 ? null : InsuranceSource.values()[ordinal];
            List<IInsurancePlanCategory> plans = new ArrayList<>();
            // IInsurancePlanCategory's class loader is used to recreate the elements of each plan
            // list.
            in.readList(plans, IInsurancePlanCategory.class.getClassLoader());
            this.enabledSourcesAndPlans.put(source, plans);
        }

        // The enabled flag and then the URL are read after the map, matching the positions where
        // writeToParcel put them.
        this.isEnabled = in.readByte() != 0;
        this.searchUrl = in.readString();

    }

    public static final Parcelable.Creator<InsuranceConfig> CREATOR = new Parcelable.Creator<InsuranceConfig>() {
        @Override
        public InsuranceConfig createFromParcel(Parcel source) {
            return new InsuranceConfig(source);
        }

        @Override
        public InsuranceConfig[] newArray(int size) {
            return new InsuranceConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
