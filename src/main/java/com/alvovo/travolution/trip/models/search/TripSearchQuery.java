/*
 * Represents one search query within a trip's requisition, built either from a search query (with
 * chosen search/modify actions) or from a cart whose summary, status, approval records and actions
 * it copies. Permission checks combine the enabledActions list with the query id, approval status
 * and the active trip from UserUtility, and getEnabledQueryActions collects their results.
 * Passenger counts come from the search query when there is no cart, otherwise from a per-product
 * rule over the cart. Jackson maps the JSON names, and writeToParcel and the Parcel constructor
 * must read and write the fields in the same order.
 */
package com.alvovo.travolution.trip.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.approval.models.ApprovalItemType;
import com.alvovo.travolution.approval.models.ApprovalRecord;
import com.alvovo.travolution.approval.models.ApprovalType;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.insurance.models.item.InsuranceItem;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.PaxType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.models.item.RailItem;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.trip.models.RequisitionAction;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.UserUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"ProductType", "SearchQueryJson"})
public class TripSearchQuery implements Parcelable, IApprovableItem {
    private static final long serialVersionUID = -4637736345888095443L;

    //actual member variables
    @JsonProperty("Id")
    private int requisitionQueryId;
    // Compared with the active trip's id in isTripSelected; a value of 0 also lets canSearch pass
    // when another trip, or no trip, is active.
    @JsonProperty("RefTripId")
    private int refTripId;
    @JsonProperty("ProductType")
    private Product queryType;
    @JsonProperty("Description")
    private String itemSummary;
    @JsonProperty("IsOutOfPolicy")
    private boolean isOutOfPolicy;
    @JsonProperty("ApprovalStatus")
    private ApprovalStatus approvalStatus;
    @JsonProperty("TripSearchQuerySerial")
    private String tripSearchQuerySerial;
    // Can be null (default constructor, null search query, or a cart with no actions), so every
    // check guards against null before calling contains.
    @JsonProperty("EnabledActions")
    private List<RequisitionAction> enabledActions;
    @JsonProperty("SequenceNumber")
    private int sequenceNumber;

    //helper member variables
    @JsonProperty("SearchQuery")
    private ISearchQuery searchQuery;
    // When present, passenger counts switch to the cart-based rules, and getSearchQuery falls back
    // to the cart's query if searchQuery is null.
    @JsonProperty("Cart")
    private Cart cart;
    @JsonProperty("ApprovalRecords")
    private List<ApprovalRecord> approvalRecords;

    //constructors
    public TripSearchQuery() {

    }

    // Same as the three-argument constructor with modification not allowed, so only QUERY_SEARCH
    // can end up enabled.
    public TripSearchQuery(ISearchQuery searchQuery, boolean allowSearch) {
        this(searchQuery, allowSearch, false);
    }

    // A null searchQuery leaves every field at its default, including a null enabledActions.
    // Otherwise the list is non-null even when both flags are false, holding QUERY_SEARCH and/or
    // QUERY_MODIFY in that order.
    public TripSearchQuery(ISearchQuery searchQuery, boolean allowSearch, boolean allowModify) {
        if (searchQuery != null) {
            this.requisitionQueryId = searchQuery.getTripSearchQueryRefId();
            this.searchQuery = searchQuery;
            this.queryType = searchQuery.getProductQueryType();
            enabledActions = new ArrayList<>();
            if (allowSearch) {
                enabledActions.add(RequisitionAction.QUERY_SEARCH);
            }
            if (allowModify) {
                enabledActions.add(RequisitionAction.QUERY_MODIFY);
            }
        }
    }

    // requisitionQueryId and refTripId stay 0, so canModify is true and canSearch skips the trip
    // match. Actions are copied into a new list only when the cart has some; otherwise
    // enabledActions stays null.
    public TripSearchQuery(Cart cart) {
        if (cart != null) {
            this.searchQuery = cart.getSearchQuery();
            this.cart = cart;
            queryType = cart.getCartType();
            itemSummary = cart.getCartSummary();
            approvalRecords = cart.getApprovalRecords();
            this.approvalStatus = cart.getCartStatus().getApprovalStatus();
            if (!CollectionUtility.isCollectionNullOrEmpty(cart.getEnabledActions())) {
                enabledActions = new ArrayList<>();
                enabledActions.addAll(cart.getEnabledActions());
            }
        }
    }

    public Calendar getStartTime() {
        return searchQuery != null ? searchQuery.getStartTime() : null;
    }

    public Calendar getEndTime() {
        return searchQuery != null ? searchQuery.getEndTime() : null;
    }

    // True if any one holds: the id is 0 or negative, there is no status, the status is unused, or
    // QUERY_MODIFY is enabled. Example: id 12, a status that is not unused and actions
    // [QUERY_SEARCH] gives false.
    public boolean canModify() {
        return requisitionQueryId <= 0 || approvalStatus == null || approvalStatus.isUnused() ||
                (enabledActions != null && enabledActions.contains(RequisitionAction.QUERY_MODIFY));
    }

    //method to check if you can search on a query
    public boolean canSearch() {
        // The trip condition passes either when the active trip matches refTripId or when
        // refTripId is 0. Both cases also need QUERY_SEARCH in enabledActions.
        return (isTripSelected() || refTripId == 0) && !CollectionUtility.isCollectionNullOrEmpty(enabledActions) &&
                enabledActions.contains(RequisitionAction.QUERY_SEARCH);
    }

    public boolean canBookApprovedCart() {
        boolean queryActionBook = !CollectionUtility.isCollectionNullOrEmpty(enabledActions) &&
                enabledActions.contains(RequisitionAction.QUERY_BOOK);
        // A positive id also requires the active trip to match refTripId. An id of 0 or below
        // needs only the QUERY_BOOK action.
        if (requisitionQueryId > 0) {
            return isTripSelected() && queryActionBook;
        } else {
            return queryActionBook;
        }
    }

    public boolean canViewCart() {
        return cart != null;
    }

    public boolean canReplaceOrDisable() {
        Trip activeTrip = UserUtility.getActiveTrip();
        // isTripSelected is checked first because it returns false when there is no active trip;
        // the && then stops before isLock is called on a null trip.
        return isTripSelected() && !activeTrip.isLock() && enabledActions != null &&
                enabledActions.contains(RequisitionAction.QUERY_RECALL);
    }

    public boolean canApprove() {
        return enabledActions != null && enabledActions.contains(RequisitionAction.QUERY_APPROVE);
    }

    public boolean isTripSelected() {
        Trip activeTrip = UserUtility.getActiveTrip();
        return activeTrip != null && activeTrip.getTripId() == refTripId;
    }

    // Each action goes to its own check: approve and decline share canApprove, replace and disable
    // share canReplaceOrDisable, and view depends only on a cart being present, not on
    // enabledActions. Any other action is a plain membership test, and null gives false.
    public boolean isQueryActionEnabled(RequisitionAction action) {
        if (action != null) {
            if (RequisitionAction.QUERY_APPROVE.equals(action) ||
                    RequisitionAction.QUERY_DECLINE.equals(action)) {
                return canApprove();
            } else if (RequisitionAction.QUERY_BOOK.equals(action)) {
                return canBookApprovedCart();
            } else if (RequisitionAction.QUERY_SEARCH.equals(action)) {
                return canSearch();
            } else if (RequisitionAction.QUERY_REPLACE.equals(action) ||
                    RequisitionAction.QUERY_DISABLE.equals(action)) {
                return canReplaceOrDisable();
            } else if (RequisitionAction.QUERY_VIEW.equals(action)) {
                return canViewCart();
            } else if (enabledActions != null && enabledActions.contains(action)) {
                return true;
            }
        }
        return false;
    }

    public int getCartPrice() {
        // Gives 0 when there is no cart or the cart has no price object.
        return cart != null && cart.getCartPrice() != null ? cart.getCartPrice().getTotalPrice() : 0;
    }

    public List<RequisitionAction> getEnabledQueryActions() {
        // Built fresh from the checks in a fixed order: approve, decline, book, search, replace,
        // disable. QUERY_VIEW and QUERY_MODIFY are never added, even when allowed.
        List<RequisitionAction> filterActions = new ArrayList<>();
        if (canApprove()) {
            filterActions.add(RequisitionAction.QUERY_APPROVE);
            filterActions.add(RequisitionAction.QUERY_DECLINE);
        }
        if (canBookApprovedCart()) {
            filterActions.add(RequisitionAction.QUERY_BOOK);
        }
        if (canSearch()) {
            filterActions.add(RequisitionAction.QUERY_SEARCH);
        }
        if (canReplaceOrDisable()) {
            filterActions.add(RequisitionAction.QUERY_REPLACE);
            filterActions.add(RequisitionAction.QUERY_DISABLE);
        }
        return filterActions;
    }

    public int getAdultCount() {
        // With no cart the count comes straight from the search query; with a cart it follows the
        // per-product rules in getCartPaxTypeCount. The same holds for children and infants.
        return cart == null ? getSQPaxTypeCount(PaxType.ADULT) : getCartPaxTypeCount(PaxType.ADULT);
    }

    public int getChildCount() {
        return cart == null ? getSQPaxTypeCount(PaxType.CHILD) : getCartPaxTypeCount(PaxType.CHILD);
    }

    public int getInfantCount() {
        return cart == null ? getSQPaxTypeCount(PaxType.INFANT) : getCartPaxTypeCount(PaxType.INFANT);
    }

    // Types other than the three listed, and a null searchQuery, both give 0.
    private int getSQPaxTypeCount(PaxType paxType) {
        if (searchQuery != null) {
            switch (paxType) {
                case ADULT:
                    return searchQuery.getAdultCount();
                case CHILD:
                    return searchQuery.getChildCount();
                case INFANT:
                    return searchQuery.getInfantCount();
            }
            return 0;
        } else {
            return 0;
        }
    }

    private int getCartPaxTypeCount(PaxType paxType) {
        // Gives 0 when the cart has no items, even if a search query carries counts. For most
        // products the source is, in order: this object's searchQuery, then the cart's search
        // query, then the passengers of the first cart item only.
        if (paxType != null && cart != null && !CollectionUtility.isCollectionNullOrEmpty(cart.getAllItems())) {
            Product productType = cart.getCartType();
            switch (productType) {
                case AIR:
                    if (searchQuery != null) {
                        return searchQuery.getPaxTypeCount(paxType);
                    } else if (cart.getSearchQuery() != null) {
                        return cart.getSearchQuery().getPaxTypeCount(paxType);
                    } else {
                        int paxCountCart = 0;
                        AirItem bookingItem = (AirItem) cart.getAllItems().get(0);
                        if (!CollectionUtility.isCollectionNullOrEmpty(bookingItem.getPassengers())) {
                            for (Passenger passenger : bookingItem.getPassengers()) {
                                if (paxType.equals(passenger.getPaxType())) paxCountCart++;
                            }
                        }
                        return paxCountCart;
                    }
                case CAR:
                    // without a search query, each cart item counts as one adult
                    if (PaxType.ADULT.equals(paxType)) {
                        if (searchQuery != null) {
                            return searchQuery.getPaxTypeCount(paxType);
                        } else if (cart.getSearchQuery() != null) {
                            return cart.getSearchQuery().getPaxTypeCount(paxType);
                        }
                        return cart.getAllItems().size();
                    }
                    return 0;
                case RAIL:
                    if (searchQuery != null) {
                        return searchQuery.getPaxTypeCount(paxType);
                    } else if (cart.getSearchQuery() != null) {
                        return cart.getSearchQuery().getPaxTypeCount(paxType);
                    } else {
                        int paxCountCart = 0;
                        // The item is cast to RailItem, so a rail cart is expected to hold
                        // RailItem entries at index 0.
                        RailItem bookingItem = (RailItem) cart.getAllItems().get(0);
                        if (!CollectionUtility.isCollectionNullOrEmpty(bookingItem.getPassengers())) {
                            for (Passenger passenger : bookingItem.getPassengers()) {
                                if (paxType.equals(passenger.getPaxType())) paxCountCart++;
                            }
                        }
                        return paxCountCart;
                    }
                case BUS:
                    //for bus, each cart item counts as one adult
                    return PaxType.ADULT.equals(paxType) ? cart.getAllItems().size() : 0;
                case HOTEL:
                    HotelItem bookingItem = (HotelItem) cart.getAllItems().get(0);
                    // Adults equal the total room count of the hotel search query, and the query
                    // is cast to HotelSearchQuery. Without any query, adults equal the number of
                    // cart items. Children and infants are 0 either way.
                    if (searchQuery != null || cart.getSearchQuery() != null) {
                        HotelSearchQuery sq = (HotelSearchQuery) (searchQuery != null ? searchQuery : cart.getSearchQuery());
                        return PaxType.ADULT.equals(paxType) ? sq.getTotalRoomCount() : 0;
                    }
                    return PaxType.ADULT.equals(paxType) ? cart.getAllItems().size() : 0;
                case INSURANCE:
                    if (searchQuery != null) {
                        return searchQuery.getPaxTypeCount(paxType);
                    } else if (cart.getSearchQuery() != null) {
                        return cart.getSearchQuery().getPaxTypeCount(paxType);
                    } else {
                        int paxCountCart = 0;
                        // Counts insured persons of the requested type on the first insurance
                        // item. Example: persons ADULT, ADULT, CHILD with CHILD asked gives 1.
                        InsuranceItem insuranceItem = (InsuranceItem) cart.getAllItems().get(0);
                        if (!CollectionUtility.isCollectionNullOrEmpty(insuranceItem.getInsuredPersons())) {
                            for (Passenger passenger : insuranceItem.getInsuredPersons()) {
                                if (paxType.equals(passenger.getPaxType())) paxCountCart++;
                            }
                        }
                        return paxCountCart;
                    }
                case FOREX:
                case VISA:
                case EXPENSE:
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    public int getPaxTypeCount(PaxType paxType) {
        // Switching on a null enum throws NullPointerException, so paxType must not be null here.
        // Unlisted types give 0.
        switch (paxType) {
            case ADULT:
                return getAdultCount();
            case CHILD:
                return getChildCount();
            case INFANT:
                return getInfantCount();
        }
        return 0;
    }

    //getters and setters
    public int getRequisitionQueryId() {
        return requisitionQueryId;
    }

    public int getRefTripId() {
        return refTripId;
    }

    public Product getQueryType() {
        return queryType;
    }

    public ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public String getTripSearchQuerySerial() {
        return tripSearchQuerySerial;
    }

    public List<RequisitionAction> getEnabledActions() {
        return enabledActions;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public ISearchQuery getSearchQuery() {
        // Falls back to the cart's query only when this object's own query is null.
        return searchQuery == null && cart != null ? cart.getSearchQuery() : searchQuery;
    }

    public Cart getCart() {
        return cart;
    }

    @Override
    public String getItemSummary() {
        ISearchQuery query = getSearchQuery();
        // A stored summary (set from the cart or JSON) wins over the query's generated summary;
        // null only when both are missing.
        return itemSummary != null ? itemSummary : query != null ? query.getSummary() : null;
    }

    @Override
    public List<ApprovalRecord> getApprovalRecords() {
        return approvalRecords;
    }

    @Override
    public ApprovalType getApprovalType() {
        // Null when there is no cart, since the approval type comes only from the cart.
        return cart != null ? cart.getApprovalType() : null;
    }

    @Override
    public boolean isOutOfPolicy() {
        return isOutOfPolicy;
    }

    @Override
    public ApprovalItemType getApprovalItemType() {
        // Constant, so approval screens can tell a trip search query from other approvable items.
        return ApprovalItemType.TRIP_SEARCH_QUERY;
    }

    //for parcel
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requisitionQueryId);
        dest.writeInt(refTripId);
        // Enums are written as ordinals with -1 for null, so both sides must use the same
        // declaration order of Product and ApprovalStatus.
        dest.writeInt(queryType == null ? -1 : queryType.ordinal());
        dest.writeString(itemSummary);
        dest.writeByte(isOutOfPolicy ? (byte) 1 : (byte) 0);
        dest.writeInt(approvalStatus != null ? approvalStatus.ordinal() : -1);
        dest.writeString(tripSearchQuerySerial);
        dest.writeList(enabledActions);
        dest.writeInt(sequenceNumber);
        dest.writeParcelable(searchQuery, flags);
        dest.writeParcelable(cart, flags);
        // The last write; the constructor below reads the same fields in this exact order, so any
        // added field must go in at the same position in both places.
        dest.writeTypedList(approvalRecords);
    }

    // Needed by Parcelable; it rebuilds instances through the protected Parcel constructor.
    public static final Creator<TripSearchQuery> CREATOR = new Creator<TripSearchQuery>() {
        @Override
        public TripSearchQuery createFromParcel(Parcel in) {
            return new TripSearchQuery(in);
        }

        @Override
        public TripSearchQuery[] newArray(int size) {
            return new TripSearchQuery[size];
        }
    };

    protected TripSearchQuery(Parcel in) {
        requisitionQueryId = in.readInt();
        refTripId = in.readInt();
        int tmpQueryType = in.readInt();
        // -1 turns back into null; any other value indexes Product.values(), matching the ordinal
        // written in writeToParcel.
        queryType = tmpQueryType == -1 ? null : Product.values()[tmpQueryType];
        itemSummary = in.readString();
        isOutOfPolicy = in.readByte() != 0;
        int tmpApprovalStatus = in.readInt();
        approvalStatus = tmpApprovalStatus == -1 ? null : ApprovalStatus.values()[tmpApprovalStatus];
        tripSearchQuerySerial = in.readString();
        // Always a fresh non-null list, so an enabledActions that was null before parcelling comes
        // back empty.
        enabledActions = new ArrayList<>();
        in.readList(enabledActions, RequisitionAction.class.getClassLoader());
        sequenceNumber = in.readInt();
        // Class loaders let the concrete search query and cart types be found when the parcelables
        // are recreated.
        searchQuery = in.readParcelable(ISearchQuery.class.getClassLoader());
        cart = in.readParcelable(Cart.class.getClassLoader());
        approvalRecords = in.createTypedArrayList(ApprovalRecord.CREATOR);
    }

    // Null when there is no cart.
    public String getCartBookingId() {
        return cart != null ? cart.getCartBookingId() : null;
    }

    // Replaces only this field; queryType, requisitionQueryId and the actions stay as they were.
    public void setSearchQuery(ISearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setQueryType(Product queryType) {
        this.queryType = queryType;
    }
}
