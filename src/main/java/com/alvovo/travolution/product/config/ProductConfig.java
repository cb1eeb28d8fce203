/*
 * Abstract base for per-product settings that Jackson reads from JSON. The enable flag and the
 * wait and failure texts come from capitalised keys such as "IsEnable", and unknown keys are
 * skipped rather than failing the read. Parcelable's methods are left to concrete subclasses.
 */
package com.alvovo.travolution.product.config;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
abstract public class ProductConfig implements Parcelable {
    private static final long serialVersionUID = 4623855081439424595L;
    private static final String TAG = ProductConfig.class.getName();

    @JsonProperty("IsEnable")
    protected boolean isEnabled;
    @JsonProperty("SearchWaitText")
    protected String searchWaitText;
    @JsonProperty("ConfirmWaitText")
    protected String confirmWaitText;
    @JsonProperty("ConfirmFailedText")
    protected String confirmFailedText;
    @JsonProperty("BookWaitText")
    protected String bookWaitText;

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getSearchWaitText() {
        return searchWaitText;
    }

    public String getConfirmWaitText() {
        return confirmWaitText;
    }

    public String getConfirmFailedText() {
        return confirmFailedText;
    }

    public String getBookWaitText() {
        return bookWaitText;
    }

    /**
     * Both search accessors return null in this base, so callers must treat null as "no search
     * settings" unless a subclass overrides them.
     */
    public ProductSearchConfig getSearchConfig() {
        return null;
    }

    public String getSearchUrl() {
        return null;
    }

}
