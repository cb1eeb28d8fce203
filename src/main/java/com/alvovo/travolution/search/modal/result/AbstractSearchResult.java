/*
 * Base type for product-specific search results, holding the found options, the missed-saving
 * reasons, the query in serialized-string and object form, a trip query id, a summary and display
 * flags. Jackson reads the ProductType property to choose the concrete subclass from the
 * single-letter codes listed on the class. Callers find an option with getOptionByOptionId and
 * then call getOptionDetailsResult to package that option with this result's shared context for a
 * details view. Parcel writes and reads go through writeToParcel and the protected Parcel
 * constructor, which must keep the same order.
 */
package com.alvovo.travolution.search.modal.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alvovo.travolution.air.models.result.AirSearchResult;
import com.alvovo.travolution.bus.models.result.BusSearchResult;
import com.alvovo.travolution.car.models.result.CarSearchResult;
import com.alvovo.travolution.hotel.models.result.HotelSearchResult;
import com.alvovo.travolution.insurance.models.InsuranceSearchResult;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.models.RailSearchResult;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.visa.models.result.VisaSearchResult;
import com.alvovo.utility.CollectionUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Type names are matched against the ProductType value in the JSON, so "H" creates a
 * HotelSearchResult and "R" a RailSearchResult.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "ProductType")
@JsonSubTypes({
        @JsonSubTypes.Type(name = "A", value = AirSearchResult.class),
        @JsonSubTypes.Type(name = "B", value = BusSearchResult.class),
        @JsonSubTypes.Type(name = "C", value = CarSearchResult.class),
        @JsonSubTypes.Type(name = "H", value = HotelSearchResult.class),
        @JsonSubTypes.Type(name = "I", value = InsuranceSearchResult.class),
        @JsonSubTypes.Type(name = "R", value = RailSearchResult.class),
        @JsonSubTypes.Type(name = "V", value = VisaSearchResult.class)})
public abstract class AbstractSearchResult implements Parcelable {

    @JsonProperty("ProductType")
    protected Product applicableProduct;

    @JsonProperty("IsShowFilter")
    protected boolean isShowFilter;

    @JsonProperty("IsShowMissedSaving")
    protected boolean isShowMissedSaving;

    // Bound to the JSON key SearchResult; each element's getOptionId is the value
    // getOptionByOptionId compares against.
    @JsonProperty("SearchResult")
    protected ArrayList<AbstractSearchOption> searchOptions;

    @JsonProperty("MissedSavingReasons")
    protected ArrayList<MissedSavingOption> missedSavingOptions;

    @JsonProperty("RefTripQueryId")
    protected int tripQueryId;

    @JsonProperty("SearchQuerySer")
    protected String encryptedSearchQuery;

    @JsonProperty("SearchQuery")
    protected ISearchQuery searchQuery;

    protected String summary;

    @JsonProperty("isShowToolbarOnSearchResult")
    protected boolean isShowToolbarOnSearchResult;

    // Starts both lists empty rather than null, so a freshly built result can be scanned or handed
    // to getOptionDetailsResult before any setter runs.
    public AbstractSearchResult() {
        this.searchOptions = new ArrayList<>();
        this.missedSavingOptions = new ArrayList<>();
    }

    public Product getApplicableProduct() {
        return applicableProduct;
    }

    public void setApplicableProduct(Product applicableProduct) {
        this.applicableProduct = applicableProduct;
    }

    // Replaces the list made by the constructor with the caller's own list reference, without
    // copying it.
    public void setSearchOptions(ArrayList<AbstractSearchOption> searchOptions) {
        this.searchOptions = searchOptions;
    }

    public void setTripQueryId(int tripQueryId) {
        this.tripQueryId = tripQueryId;
    }

    public void setEncryptedSearchQuery(String encryptedSearchQuery) {
        this.encryptedSearchQuery = encryptedSearchQuery;
    }

    public void setSearchQuery(ISearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setShowToolbarOnSearchResult(boolean showToolbarOnSearchResult) {
        isShowToolbarOnSearchResult = showToolbarOnSearchResult;
    }

    public void setMissedSavingOptions(ArrayList<MissedSavingOption> missedSavingOptions) {
        this.missedSavingOptions = missedSavingOptions;
    }

    public void setShowMissedSaving(boolean showMissedSaving) {
        isShowMissedSaving = showMissedSaving;
    }

    public void setIsShowFilter(boolean isShowFilter) {
        this.isShowFilter = isShowFilter;
    }

    public boolean isShowMissedSaving() {
        return isShowMissedSaving;
    }

    public List<AbstractSearchOption> getSearchOptions() {
        return searchOptions;
    }

    public int getTripQueryId() {
        return tripQueryId;
    }

    public String getEncryptedSearchQuery() {
        return encryptedSearchQuery;
    }

    public ISearchQuery getSearchQuery() {
        return searchQuery;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isShowToolbarOnSearchResult() {
        return isShowToolbarOnSearchResult;
    }

    public ArrayList<MissedSavingOption> getMissedSavingOptions() {
        return missedSavingOptions;
    }

    // Does nothing here; being public and not final, it can be overridden by subclasses to adjust
    // the result after its fields are filled.
    public void postProcessResult() {

    }

    // Scans searchOptions in list order and returns the first option whose id equals optionId, or
    // null when none matches. With ids 3, 7, 7, asking for 7 returns the first of the two 7s, and
    // asking for 5 returns null.
    public AbstractSearchOption getOptionByOptionId(int optionId) {
        if (!CollectionUtility.isCollectionNullOrEmpty(searchOptions)) {
            for (AbstractSearchOption searchOption : searchOptions) {
                if (searchOption.getOptionId() == optionId) {
                    return searchOption;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes these six fields in this order; the Parcel constructor must read them back in the
        // same order.
        dest.writeInt(this.tripQueryId);
        dest.writeString(this.encryptedSearchQuery);
        dest.writeParcelable(this.searchQuery, flags);
        dest.writeString(this.summary);
        dest.writeByte(this.isShowToolbarOnSearchResult ? (byte) 1 : (byte) 0);
        dest.writeTypedList(missedSavingOptions);
    }

    // Does not call the no-argument constructor, so fields not read here keep their Java defaults:
    // searchOptions and applicableProduct stay null and the filter and missed-saving flags stay
    // false unless a subclass sets them.
    protected AbstractSearchResult(Parcel in) {
        this.tripQueryId = in.readInt();
        this.encryptedSearchQuery = in.readString();
        this.searchQuery = in.readParcelable(ISearchQuery.class.getClassLoader());
        this.summary = in.readString();
        this.isShowToolbarOnSearchResult = in.readByte() != 0;
        missedSavingOptions = in.createTypedArrayList(MissedSavingOption.CREATOR);
    }

    // Builds a details result for selectedOption with no missed option, passing this result's
    // product, query, flags and missed-saving list by reference, so that list is shared between
    // the two objects rather than copied.
    public AbstractOptionDetailsResult getOptionDetailsResult(AbstractSearchOption selectedOption) {
        return new AbstractOptionDetailsResult(applicableProduct, selectedOption, null,
                encryptedSearchQuery, searchQuery, isShowToolbarOnSearchResult, missedSavingOptions, isShowMissedSaving);
    }

    public boolean isShowFilter() {
        return isShowFilter;
    }
}
