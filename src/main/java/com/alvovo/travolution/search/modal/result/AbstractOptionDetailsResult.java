/*
 * Holds one chosen search option together with the search context needed to show its details: the
 * product, an optional missed option, the query in serialized-string and object form, display
 * flags and the missed-saving reasons. Instances come from JSON through the Jackson property names
 * on each field, from the full constructor, or from an Android Parcel. writeToParcel and the
 * Parcel constructor must stay in step, because a Parcel carries no field names and each read
 * consumes the next value written.
 */
package com.alvovo.travolution.search.modal.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.ISearchQuery;

import java.util.ArrayList;

public class AbstractOptionDetailsResult implements Parcelable {

    /**
     * Bound to the JSON key ProductType; inside a Parcel it travels as the enum ordinal, with -1
     * standing for null.
     */
    @JsonProperty("ProductType")
    private Product applicableProduct;

    @JsonProperty("SelectedOption")
    private AbstractSearchOption selectedOption;

    @JsonProperty("MissedOption")
    private AbstractSearchOption missedOption;

    @JsonProperty("SearchQuerySer")
    protected String encryptedSearchQuery;

    @JsonProperty("SearchQuery")
    protected ISearchQuery searchQuery;

    @JsonProperty("isShowToolbarOnSearchResult")
    protected boolean isShowToolbarOnSearchResult;

    @JsonProperty("MissedSavingReasons")
    protected ArrayList<MissedSavingOption> missedSavingOptions;

    @JsonProperty("IsShowMissedSaving")
    protected boolean isShowMissedSaving;

    /**
     * Stores every argument as given, including the list reference, so later changes made to that
     * list through another holder are visible here too.
     */
    public AbstractOptionDetailsResult(Product productType, AbstractSearchOption selectedOption,
                                       AbstractSearchOption missedOption, String encryptedSearchQuery,
                                       ISearchQuery searchQuery, boolean isShowToolbar, ArrayList<MissedSavingOption>
                                               missSavingOption, boolean isShowMissedSaving) {
        this.applicableProduct = productType;
        this.selectedOption = selectedOption;
        this.missedOption = missedOption;
        this.encryptedSearchQuery = encryptedSearchQuery;
        this.searchQuery = searchQuery;
        this.isShowToolbarOnSearchResult = isShowToolbar;
        missedSavingOptions = missSavingOption;
        this.isShowMissedSaving = isShowMissedSaving;


    }

    /**
     * Leaves every field at its Java default (null or false), giving Jackson an instance to fill
     * from the annotated JSON keys.
     */
    public AbstractOptionDetailsResult() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null becomes -1, otherwise the ordinal is written; the third Product constant goes out
        // as 2, so reordering the Product constants changes what a written value decodes to.
        dest.writeInt(this.applicableProduct == null ? -1 : this.applicableProduct.ordinal());
        dest.writeParcelable(this.selectedOption, flags);
        dest.writeParcelable(this.missedOption, flags);
        dest.writeString(this.encryptedSearchQuery);
        dest.writeParcelable(this.searchQuery, flags);
        dest.writeByte(this.isShowToolbarOnSearchResult ? (byte) 1 : (byte) 0);
        // A null list is written as a marker that createTypedArrayList turns back into null on the
        // reading side.
        dest.writeTypedList(missedSavingOptions);
        dest.writeByte(this.isShowMissedSaving ? (byte) 1 : (byte) 0);
    }

    protected AbstractOptionDetailsResult(Parcel in) {
        int tmpApplicableProduct = in.readInt();
        // Reverses the -1 encoding; an ordinal outside the range of Product.values() would throw
        // ArrayIndexOutOfBoundsException.
        this.applicableProduct = tmpApplicableProduct == -1 ? null : Product.values()[tmpApplicableProduct];
        // Reads follow exactly the write order of writeToParcel: product, selected option, missed
        // option, query string, query object, toolbar flag, reasons, missed-saving flag.
        this.selectedOption = in.readParcelable(AbstractSearchOption.class.getClassLoader());
        this.missedOption = in.readParcelable(AbstractSearchOption.class.getClassLoader());
        this.encryptedSearchQuery = in.readString();
        this.searchQuery = in.readParcelable(ISearchQuery.class.getClassLoader());
        this.isShowToolbarOnSearchResult = in.readByte() != 0;
        missedSavingOptions = in.createTypedArrayList(MissedSavingOption.CREATOR);
        this.isShowMissedSaving = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, when the object is read back
     * from a Parcel.
     */
    public static final Creator<AbstractOptionDetailsResult> CREATOR = new Creator<AbstractOptionDetailsResult>() {
        @Override
        public AbstractOptionDetailsResult createFromParcel(Parcel source) {
            return new AbstractOptionDetailsResult(source);
        }

        @Override
        public AbstractOptionDetailsResult[] newArray(int size) {
            return new AbstractOptionDetailsResult[size];
        }
    };

    public Product getApplicableProduct() {
        return applicableProduct;
    }

    public AbstractSearchOption getSelectedOption() {
        return selectedOption;
    }

    public AbstractSearchOption getMissedOption() {
        return missedOption;
    }

    public String getEncryptedSearchQuery() {
        return encryptedSearchQuery;
    }

    public ISearchQuery getSearchQuery() {
        return searchQuery;
    }

    public boolean isShowToolbarOnSearchResult() {
        return isShowToolbarOnSearchResult;
    }

    public ArrayList<MissedSavingOption> getMissedSavingOptions() {
        return missedSavingOptions;
    }

    public boolean isShowMissedSaving() {
        return isShowMissedSaving;
    }
}
