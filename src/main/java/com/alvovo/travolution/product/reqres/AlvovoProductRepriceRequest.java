/*
 * Holds the selection sent to the server to reprice a chosen search result or an existing cart,
 * and writes it as {"Data": ...} JSON. The constructors pick the product's reprice URL, take the
 * trip id from the active account's active trip and the trip query reference from the search query
 * when it is positive, and keep the selected options and cart booking id. getRequestJson sends
 * every option id for air and, for other products, the first option's id plus fields that depend
 * on its type. isValidRequest checks that there is something to reprice and that a trip is present
 * when the user cannot book without one.
 */
package com.alvovo.travolution.product.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.bus.models.search.BusSearchOption;
import com.alvovo.travolution.car.models.search.CarSearchOption;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.common.models.Money;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.search.modal.result.MissedSavingOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which holds data for reprice request sent to server. <BR>
 */
public class AlvovoProductRepriceRequest extends AlvovoRequest {

	private static final long serialVersionUID = 1312674320183632800L;

    protected ISearchQuery        searchQuery;

    /**
     * Zero means absent: tripId, tripQueryId and a blank cartBookingId are left out of the JSON.
     */
    protected int					tripId;
    protected int					tripQueryId;
    protected String				cartBookingId;

    protected Money					totalAmount;

    /**
     * For air all options are sent; for other products only the first element is read.
     */
    protected List<? extends AbstractSearchOption>	selectedOptions;

    protected Product				applicableProduct;

    protected String				serializedSearchQuery;

    protected MissedSavingOption    missedSavingReason;

    /**
     * Wraps the single option in a one-element list.
     */
    public AlvovoProductRepriceRequest(final Product product, final ISearchQuery query, final String serializedSearchQuery, final AbstractSearchOption option) {
        this(product, query, serializedSearchQuery, new ArrayList<AbstractSearchOption>(Arrays.asList(option)));
    }

	/**
	 * Unlike the list constructor, this leaves selectedOptions and missedSavingReason null, so
	 * isValidRequest fails unless a cart booking id is set afterwards.
	 */
	public AlvovoProductRepriceRequest(final Product product, final ISearchQuery searchQuery, final String serializedSearchQuery) {
        super(getRepriceRequestURL(product));
		this.applicableProduct = product;

		if ((Travolution.getActiveAccount() != null) && (Travolution.getActiveAccount().getActiveTrip() != null)) {
			this.tripId = Travolution.getActiveAccount().getActiveTrip().getTripId();
		}

		this.searchQuery = searchQuery;

		if ((this.searchQuery != null) && (this.searchQuery.getTripSearchQueryRefId() > 0)) {
			this.tripQueryId = this.searchQuery.getTripSearchQueryRefId();
		}

		this.serializedSearchQuery = serializedSearchQuery;
	}

	/**
	 * The product comes from the cart's type and the option list is empty, so validity rests on
	 * the cart booking id.
	 */
	public AlvovoProductRepriceRequest(final Cart cart) {
		this(cart.getCartType(), cart.getSearchQuery(), null, new ArrayList<AbstractSearchOption>());
		this.cartBookingId = cart.getCartBookingId();
	}

    public AlvovoProductRepriceRequest(final Product product, final ISearchQuery query, final String serializedSearchQuery, final String cartBookingId) {
        this(product, query, serializedSearchQuery, new ArrayList<AbstractSearchOption>());
        this.cartBookingId = cartBookingId;
    }

    public AlvovoProductRepriceRequest(final Product product, final ISearchQuery searchQuery, final String serializedSearchQuery, final List<? extends AbstractSearchOption> selectedOptions) {
        super(getRepriceRequestURL(product));
		this.applicableProduct = product;

		if ((Travolution.getActiveAccount() != null) && (Travolution.getActiveAccount().getActiveTrip() != null)) {
			this.tripId = Travolution.getActiveAccount().getActiveTrip().getTripId();
		}

		this.searchQuery = searchQuery;

		if ((this.searchQuery != null) && (this.searchQuery.getTripSearchQueryRefId() > 0)) {
			this.tripQueryId = this.searchQuery.getTripSearchQueryRefId();
		}

		this.serializedSearchQuery = serializedSearchQuery;
		this.selectedOptions = selectedOptions;
        // The reason fields reach the JSON only when getMissedSavingOptionId() is above zero.
        this.missedSavingReason = new MissedSavingOption(0, "", "Lowest Selected");
	}
	
	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
		return null;
	}

	/**
	 * Returns false for any other request, so no two reprice requests are treated as the same.
	 */
	@Override
	public boolean isSameRequest(AlvovoRequest other) {
		return false;
	}

	@Override
	public String getRequestJson() throws JSONException {
		final JSONObject requestBuilder = new JSONObject();
		final JSONObject requestData = new JSONObject();
		
		// With no options, as for a cart reprice, no option fields are written.
		if (!CollectionUtility.isCollectionNullOrEmpty(this.selectedOptions)) {
			// For example air options with ids 11 and 12 are sent as
			// "AirOriginDestinationOptions":[11,12].
			if (Product.AIR.equals(this.applicableProduct)) {
					JSONArray optionIdArray = new JSONArray();
					for (AbstractSearchOption presentOption : this.selectedOptions) {
						optionIdArray.put(presentOption.getOptionId());
					}
					requestData.accumulate("AirOriginDestinationOptions", optionIdArray);
			} else {
				// Only the first option is used; hotel adds its group index, car its source id,
				// and bus its encrypted option, seat JSON and boarding and dropping location ids.
				requestData.accumulate("OptionId", this.selectedOptions.get(0).getOptionId());
				
				if (this.selectedOptions.get(0) instanceof HotelSearchOption){
				    requestData.accumulate("GroupId", ((HotelSearchOption)this.selectedOptions.get(0)).getGroupIndex());
				} else if (this.selectedOptions.get(0) instanceof CarSearchOption) {
				    requestData.accumulate("SourceId", ((CarSearchOption)this.selectedOptions.get(0)).getCarItem().getCarSourceId());
				} else if (this.selectedOptions.get(0) instanceof BusSearchOption) {
				    requestData.accumulate("option_val", ((BusSearchOption)this.selectedOptions.get(0)).getEncryptedOption());
				    requestData.accumulate("selected_seats_json", ((BusSearchOption)this.selectedOptions.get(0)).getSelectedSeatJson());
				    requestData.accumulate("selected_boarding_id", ((BusSearchOption)this.selectedOptions.get(0)).getBoardingLocation().getLocationId());
				    requestData.accumulate("selected_dropping_id", ((BusSearchOption)this.selectedOptions.get(0)).getDroppingLocation().getLocationId());
				}
			}
		}

        if (this.missedSavingReason!=null && this.missedSavingReason.getMissedSavingOptionId() > 0) {
            requestData.accumulate("ReasonString", this.missedSavingReason.getMissedSavingOptionName());
            requestData.accumulate("ReasonId", this.missedSavingReason.getMissedSavingOptionId());
        }
		
		requestData.accumulate("SearchFormData", this.serializedSearchQuery);

		if (this.tripId > 0) {
			requestData.accumulate("TripId", this.tripId);
		}
		
		if (this.tripQueryId > 0) {
			requestData.accumulate("RefTripQueryId", this.tripQueryId);
		}
		
		// A blank cart booking id is treated as absent.
		if (StringUtility.trimAndEmptyIsNull(this.cartBookingId) != null) {
			requestData.accumulate("CartBookingId", this.cartBookingId);
		}

		requestBuilder.accumulate("Data", requestData);

		return requestBuilder.toString();
	}

	public String getSerializedSearchQuery() {
		return serializedSearchQuery;
	}

	public void setSerializedSearchQuery(String serializedSearchQuery) {
		this.serializedSearchQuery = serializedSearchQuery;
	}

	public Money getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Money totalAmount) {
		this.totalAmount = totalAmount;
	}

	public ISearchQuery getSearchQuery() {
		return searchQuery;
	}

	public int getTripId() {
		return tripId;
	}

	public int getTripQueryId() {
		return tripQueryId;
	}

	public String getCartBookingId() {
		return cartBookingId;
	}

	public void setSearchQuery(final ISearchQuery value) {
		this.searchQuery = value;
	}

	public void setTripId(final int value) {
		this.tripId = value;
	}

	public void setTripQueryId(final int value) {
		this.tripQueryId = value;
	}

	public void setCartBookingId(final String value) {
		this.cartBookingId = value;
	}

    /**
     * Products other than air, hotel, car and bus map to null, which the constructors pass on to
     * the superclass.
     */
    public static  WebServiceURL getRepriceRequestURL(final Product product) {
        switch (product) {
            case AIR:
                return WebServiceURL.AIR_REPRICE;
            case HOTEL:
                return WebServiceURL.HOTEL_REPRICE;
            case CAR:
                return WebServiceURL.CAR_REPRICE;
            case BUS:
                return WebServiceURL.BUS_REPRICE;
            default:
                return null;
        }
    }

    @Override
    public boolean isValidRequest() {
        // For example, a request with no options and an empty cart booking id is invalid; one with
        // options and tripId 0 is valid only when canBookWithoutTrip is true.
        if (CollectionUtility.isCollectionNullOrEmpty(this.selectedOptions) && (!StringUtility.isNonEmpty(this.cartBookingId))) {
            return false;
        } else if ((UserUtility.canBookWithoutTrip()) || ((!UserUtility.canBookWithoutTrip()) && (this.tripId > 0))) {
            return true;
        } else {
            return false;
        }
    }

    public void setMissedSavingReason(MissedSavingOption missedSavingReason) {
        this.missedSavingReason = missedSavingReason;
    }

    public List<? extends AbstractSearchOption> getSelectedOptions() {
        return selectedOptions;
    }

    public MissedSavingOption getMissedSavingReason() {
        return missedSavingReason;
    }
}
