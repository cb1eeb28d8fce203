/*
 * Search query for the forex product. It holds an expense category id and name, four lists
 * (product types, currencies, rates and amounts), and a start and end date. The no-arg constructor
 * seeds each list with one default entry and both dates with the current time. The Parcel
 * constructor rebuilds the same fields in the order writeToParcel writes them. Both constructors
 * set queryType to Product.FOREX. Jackson fills the annotated fields from the named JSON keys,
 * while the two expense category fields have no JSON mapping.
 */
package com.alvovo.travolution.forex.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.forex.models.ForexProductType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForexSearchQuery extends AbstractSearchQuery {

    private static final long serialVersionUID = -5209605287166476715L;

    private String expenseCategoryId;

    private String expenseCategoryName;

    /**
     * Jackson turns each JSON element into a constant through ForexProductType.deserialize, so an
     * id that matches no constant becomes a null element in this list.
     */
    @JsonProperty("ForexProductTypes")
    private List<ForexProductType> productType;

    @JsonProperty("Currencies")
    private List<Currency> exchangeCurrency;

    @JsonProperty("Rates")
    private List<Double> exchangeRate;

    @JsonProperty("Amounts")
    private List<Double> exchangeAmount;

    @JsonProperty("Date")
    private Calendar exchangeDate; //Start Date


    @JsonProperty("EndDate")
    private Calendar endExchangeDate;

    public ForexSearchQuery() {
        this.queryType = Product.FOREX;
        // Initialize the list of variables for multicurrency support
        productType = new ArrayList<>();
        exchangeCurrency = new ArrayList<>();
        exchangeRate = new ArrayList<>();
        exchangeAmount = new ArrayList<>();
        // Calendar.getInstance gives the current time in the default time zone and locale, so both
        // dates start equal.
        exchangeDate = Calendar.getInstance();
        endExchangeDate = Calendar.getInstance();

        // Add default values.
        productType.add(ForexProductType.TRAVEL_CARD); // Defaulting to travel card for now.
        // Currency.getInstance takes an ISO 4217 code and throws IllegalArgumentException for an
        // unknown one. After these four add calls each list has size 1, so index 0 is filled in
        // all of them.
        exchangeCurrency.add(Currency.getInstance("INR"));
        exchangeRate.add(0d);
        exchangeAmount.add(0d);
    }

    public String getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public String getExpenseCategoryName() {
        return expenseCategoryName;
    }

    public List<ForexProductType> getProductType() {
        return productType;
    }

    public List<Currency> getExchangeCurrency() {
        return exchangeCurrency;
    }

    public List<Double> getExchangeRate() {
        return exchangeRate;
    }

    public List<Double> getExchangeAmount() {
        return exchangeAmount;
    }

    public Calendar getEndExchangeDate() {
        return endExchangeDate;
    }

    public Calendar getExchangeDate() {
        return exchangeDate;
    }

    /***
     * Provides the unique key for a forex search query; currently always empty.
     *
     */
    @Override
    public String getSearchQueryUniqueKey() {
        StringBuilder forexQueryKey = new StringBuilder();
        return forexQueryKey.toString();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }

    @Override
    public boolean isValidSearchQuery() {
        return true;
    }

    @Override
    public String getSearchQueryInfo() {
        return null;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public Calendar getStartTime() {
        return null;
    }

    @Override
    public Calendar getEndTime() {
        return null;
    }

    @Override
    public Calendar getFirstDepartureTime() {
        return null;
    }

    // Parcelable overrides

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expenseCategoryId);
        dest.writeString(expenseCategoryName);
        // writeTypedList calls ForexProductType.writeToParcel for each element, which writes only
        // its id. CASH is written as 1, and createTypedArrayList in the Parcel constructor maps 1
        // back to CASH through deserialize.
        dest.writeTypedList(productType);
        // Currency is not Parcelable, so writeList stores each one as a Serializable. The Double
        // lists on the next two lines are stored as plain values.
        dest.writeList(exchangeCurrency);
        dest.writeList(exchangeRate);
        dest.writeList(exchangeAmount);
        dest.writeSerializable(exchangeDate);
        dest.writeSerializable(endExchangeDate);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ForexSearchQuery> CREATOR = new Parcelable.Creator<ForexSearchQuery>() {
        @Override
        public ForexSearchQuery createFromParcel(Parcel source) {
            return new ForexSearchQuery(source);
        }

        @Override
        public ForexSearchQuery[] newArray(int size) {
            return new ForexSearchQuery[size];
        }
    };

    /**
     * queryType is never written to the parcel, so it is set here again. The reads below must keep
     * the exact order of writeToParcel, because a Parcel carries no field names and a mismatch
     * shifts every later read.
     */
    protected ForexSearchQuery(Parcel in) {
        this.queryType = Product.FOREX;
        this.expenseCategoryId = in.readString();
        this.expenseCategoryName = in.readString();
        this.productType = in.createTypedArrayList(ForexProductType.CREATOR);
        this.exchangeCurrency = new ArrayList<>();
        // readList appends into the list it is given, which is why each list is created empty just
        // before. The class loader is used to resolve the stored values.
        in.readList(this.exchangeCurrency, Currency.class.getClassLoader());
        this.exchangeRate = new ArrayList<>();
        in.readList(this.exchangeRate, Double.class.getClassLoader());
        this.exchangeAmount = new ArrayList<>();
        in.readList(this.exchangeAmount, Double.class.getClassLoader());
        // The cast holds because writeToParcel stored Calendar objects here, and a null date
        // written there comes back as null.
        this.exchangeDate = (Calendar) in.readSerializable();
        this.endExchangeDate = (Calendar) in.readSerializable();
    }
}
