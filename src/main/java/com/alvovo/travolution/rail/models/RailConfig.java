/*
 * Holds the rail product configuration. Jackson reads it from JSON with the keys ProductConfig,
 * ProductId and SearchUrl, and any other key goes into additionalProperties. As a Parcelable it
 * can be passed between Android components. The class extends ProductConfig and also keeps a
 * separate ProductConfig under the ProductConfig key. writeToParcel and the Parcel constructor
 * must handle the four fields in the same order.
 */
package com.alvovo.travolution.rail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.alvovo.travolution.product.config.ProductConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Null fields are left out when Jackson writes this object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ProductConfig",
        "ProductId",
        "SearchUrl"
})
public class RailConfig extends ProductConfig implements Parcelable {

    @JsonProperty("ProductConfig")
    private ProductConfig productConfig;
    @JsonProperty("ProductId")
    private String productId;
    @JsonProperty("SearchUrl")
    private String searchUrl;
    // JsonIgnore keeps the map from being written as a property of its own. The any-getter and
    // any-setter below read and write its entries as top-level keys instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     */
    public RailConfig() {
    }

    // Android uses CREATOR to rebuild instances and arrays from a Parcel.
    public static final Parcelable.Creator<RailConfig> CREATOR =
            new Parcelable.Creator<RailConfig>() {
                public RailConfig createFromParcel(Parcel in) {
                    return new RailConfig(in);
                }

                public RailConfig[] newArray(int size) {
                    return new RailConfig[size];
                }
            };

    // The fields are read in the order writeToParcel wrote them: productConfig, productId,
    // searchUrl, then the map. If only one side changes, values land in the wrong fields.
    protected RailConfig(Parcel in) {
        this.productConfig = (ProductConfig) in.readValue((ProductConfig.class.getClassLoader()));
        this.productId = (String) in.readValue((String.class.getClassLoader()));
        this.searchUrl = (String) in.readValue((String.class.getClassLoader()));
        this.additionalProperties = (Map<String, Object>) in.readValue((Map.class.getClassLoader()));
    }

    @JsonProperty("ProductConfig")
    public ProductConfig getProductConfig() {
        return productConfig;
    }

    @JsonProperty("ProductConfig")
    public void setProductConfig(ProductConfig productConfig) {
        this.productConfig = productConfig;
    }

    @JsonProperty("ProductId")
    public String getProductId() {
        return productId;
    }

    @JsonProperty("ProductId")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    // This overrides the parent's getSearchUrl, so code that holds a ProductConfig gets this
    // class's SearchUrl value.
    @Override
    @JsonProperty("SearchUrl")
    public String getSearchUrl() {
        return searchUrl;
    }

    @JsonProperty("SearchUrl")
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Jackson calls this for each JSON key with no matching property. A repeated key replaces
        // the earlier value.
        this.additionalProperties.put(name, value);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(productConfig);
        dest.writeValue(productId);
        dest.writeValue(searchUrl);
        dest.writeValue(additionalProperties);
    }

    // Zero means the parcel carries no file descriptors.
    public int describeContents() {
        return 0;
    }
}
