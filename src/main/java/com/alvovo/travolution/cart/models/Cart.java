/*
 * Models a booking cart that Jackson fills from JSON (unknown keys are ignored) and that Android
 * passes between components as a Parcel. writeToParcel and the Parcel constructor share one fixed
 * field order, so a field added to one must be added to the other at the same position. The no-arg
 * constructor starts the item list, approval records and both maps empty, and the map setters
 * merge into the existing maps rather than replace them. The status text, travel type, meta info
 * lookups and item lookups are all computed from the stored fields on each call.
 */
package com.alvovo.travolution.cart.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.approval.models.ApprovalItemType;
import com.alvovo.travolution.approval.models.ApprovalRecord;
import com.alvovo.travolution.approval.models.ApprovalType;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.status.CartStatus;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.payment.models.GSTInfo;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.travolution.trip.models.RequisitionAction;
import com.alvovo.travolution.user.models.DeliveryInfo;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jackson writes ProductType first when it serializes a Cart; the other properties follow in
 * Jackson's default order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"ProductType"})
public class Cart implements Parcelable, IApprovableItem, Serializable {

    @JsonProperty(value = "TripId")
    private int tripId;

    @JsonProperty(value = "RefTripQueryId")
    private int tripQueryId;

    @JsonProperty(value = "Id")
    private int cartId;

    @JsonProperty(value = "ProductType")
    private Product cartType;

    @JsonProperty(value = "BookingId")
    private String cartBookingId;

    // Not written to the Parcel, so a Cart rebuilt from one has this null.
    @JsonProperty(value = "UecData")
    private String urlEncodedCart;

    // Not written to the Parcel, so a Cart rebuilt from one has this null.
    @JsonProperty(value = "CartData")
    private String serializedCart;

    @JsonProperty(value = "Description")
    private String cartSummary;

    @JsonProperty(value = "CostCenter")
    private String costCenter;

    @JsonProperty(value = "ReasonForBooking")
    private String reasonForBooking;

    @JsonProperty(value = "CustomerCare")
    private String custCareContact;

    @JsonProperty(value = "Airline")
    private String airlineContact;

    @JsonProperty(value = "DepartureTime")
    private Calendar departureTime;

    @JsonProperty(value = "Status")
    private CartStatus cartStatus;

    @JsonProperty(value = "CartSearchQuery")
    private ISearchQuery searchQuery;

    @JsonProperty(value = "PriceDetails")
    private AbstractPriceData cartPrice;

    @JsonProperty(value = "OrderItems")
    private ArrayList<AbstractItem> allItems;

    @JsonProperty(value = "DirectUser")
    private User directUser;

    @JsonProperty(value = "IsPersonal")
    private boolean isPersonal;

    @JsonProperty(value = "IsOutOfPolicy")
    private boolean isOutOfPolicy;

    // Written with writeTypedList, so the element type must be Parcelable with a CREATOR, which
    // the reader uses.
    @JsonProperty(value = "ApprovalRecords")
    private ArrayList<ApprovalRecord> approvalRecords;

    // Maps each meta info type to a value code; getMetaInfoValue turns the code into a full entry
    // through the logged-in user's config.
    @JsonProperty(value = "MetaInfos")
    private Map<MetaInfoType, Integer> metaInfos;

    // Maps a reporting field index to its entered text; every key must be non-null because
    // writeToParcel unboxes each key.
    @JsonProperty(value = "ReportingInfo")
    private Map<Integer, String> reportingValues;

    @JsonProperty(value = "ApprovalType")
    private ApprovalType approvalType;

    @JsonProperty(value = "DeliveryInfo")
    private DeliveryInfo deliveryInfo;

    @JsonProperty(value = "GSTInfo")
    private GSTInfo mGSTInfo;

    @JsonProperty(value = "IsRefundable")
    private boolean isRefundable;

    // Not set by the no-arg constructor, so it stays null until JSON supplies it; the Parcel
    // constructor always sets a list, empty if none.
    @JsonProperty(value = "EnabledActions")
    private List<RequisitionAction> enabledActions;

    // Not written to the Parcel, so a selection made on one instance is lost when the Cart is
    // passed through a Parcel.
    private PaymentFeeElementModal mSelectedPaymentMedium;

    // Like the payment medium, not written to the Parcel and lost when the Cart is passed through
    // one.
    private CardInformation mSelectedCardInformation;

    @JsonProperty(value = "cartPdfUrl")
    private String cartPdfUrl;

    // Starts these collections empty so a fresh cart can be parceled and looked up without null
    // checks; enabledActions is left null.
    public Cart() {
        allItems = new ArrayList<>();
        approvalRecords = new ArrayList<>();
        reportingValues = new HashMap<>();
        metaInfos = new HashMap<>();
    }

    // The approval status wins when it is declined, partially approved, pending or sent for
    // approval; otherwise the booking status text is used. Example: approval pending with booking
    // BOOKED returns the pending text, because the approval switch runs first. Returns "" when
    // there is no status or both parts are null.
    public String getCartStatusDisplayString() {
        if (getCartStatus() == null)
            return "";
        ApprovalStatus approvalStatus = getCartStatus().getApprovalStatus();
        if (approvalStatus != null) {
            switch (approvalStatus) {
                case STATUS_DECLINED:
                case STATUS_PARTIALLY_APPROVED:
                case STATUS_PENDING:
                case STATUS_SEND_FOR_APPROVAL:
                    return approvalStatus.getDisplayString();
                default:
                    break;
            }
        }
        BookingStatus bookingStatus = getCartStatus().getBookingStatus();
        if (bookingStatus != null) {
            switch (bookingStatus) {
                case STATUS_BLOCKED:
                case STATUS_ABORTED:
                case STATUS_BOOKED:
                case STATUS_CANCELLED:
                case STATUS_TO_CANCEL:
                case STATUS_USED:
                case STATUS_PARTIALLY_BOOKED:
                    return bookingStatus.getDisplayString();
                // Only NEW defers to the approval status, which here is any value the first switch
                // did not match; with no approval status it shows NEW's own text.
                case STATUS_NEW:
                    if (approvalStatus != null) {
                        return approvalStatus.getDisplayString();
                    } else {
                        return bookingStatus.getDisplayString();
                    }
                default:
                    return bookingStatus.getDisplayString();
            }
        }
        return "";
    }

    public TravelType getTravelType() {
        // Falls back to AUTO when no search query is set.
        return getSearchQuery() != null ? getSearchQuery().getTravelType() : TravelType.AUTO;
    }

    // Returns the raw code. It returns null when the map is null or empty, the type is absent, or
    // the stored value is null.
    public Integer getMetaInfoValueCode(MetaInfoType type) {
        if (metaInfos != null && !metaInfos.isEmpty()) {
            if (metaInfos.containsKey(type)) {
                return metaInfos.get(type);
            }
        }
        return null;
    }

    // Resolves the stored code into a full entry through the active account's logged user config.
    // That chain is dereferenced directly, so it must exist whenever a code is found.
    public SubuserMetaInfo getMetaInfoValue(MetaInfoType type) {
        if (metaInfos != null && !metaInfos.isEmpty()) {
            if (metaInfos.containsKey(type)) {
                Integer infoValueCode = metaInfos.get(type);
                if (infoValueCode != null) {
                    return Travolution.getActiveAccount().getLoggedUser().getUserConfig().getMetaInfoValueByCode(type, infoValueCode);
                }
            }
        }
        return null;
    }


    // Merges instead of replacing: incoming keys overwrite matching ones and the other keys stay.
    // Example: {1:"A", 2:"B"} merged with {2:"C"} gives {1:"A", 2:"C"}. Null or empty input leaves
    // the map as it is.
    public void setReportingValues(Map<Integer, String> reportingValues) {
        if (this.reportingValues == null) {
            this.reportingValues = new HashMap<>();
        }
        if (reportingValues != null && !reportingValues.isEmpty()) {
            for (Map.Entry<Integer, String> requestedReportingValue : reportingValues.entrySet()) {
                this.reportingValues.put(requestedReportingValue.getKey(), requestedReportingValue.getValue());
            }
        }
    }

    // Same merge as setReportingValues, but the map is only created when the input has entries.
    public void setMetaInfoValues(Map<MetaInfoType, Integer> configMetaInfoResponse) {
        if (configMetaInfoResponse != null && !configMetaInfoResponse.isEmpty()) {
            if (metaInfos == null) {
                metaInfos = new HashMap<>();
            }
            for (Map.Entry<MetaInfoType, Integer> requestedActiveConfig : configMetaInfoResponse.entrySet()) {
                metaInfos.put(requestedActiveConfig.getKey(), requestedActiveConfig.getValue());
            }
        }
    }

    public void addMetaInfo(MetaInfoType metaInfoType, Integer metaInfoValueCode) {
        if (metaInfos == null) {
            metaInfos = new HashMap<>();
        }
        // The comparison unboxes the code, so a null code throws NullPointerException; a code of
        // zero or less is silently ignored. The map is still created even when nothing is added.
        if (metaInfoType != null && metaInfoValueCode > 0) {
            metaInfos.put(metaInfoType, metaInfoValueCode);
        }
    }

    public void addReportingValues(Integer index, String data) {
        if (reportingValues == null) {
            reportingValues = new HashMap<>();
        }
        // Overwrites any existing value at this index and stores null data as given.
        reportingValues.put(index, data);
    }

    public int getTripId() {
        return tripId;
    }

    public int getTripQueryId() {
        return tripQueryId;
    }

    public int getCartId() {
        return cartId;
    }

    public String getCartBookingId() {
        return cartBookingId;
    }

    public String getSerializedCart() {
        return serializedCart;
    }

    public String getUrlEncodedCart() {
        return urlEncodedCart;
    }

    public String getCartSummary() {
        return cartSummary;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public String getReasonForBooking() {
        return reasonForBooking;
    }

    public String getCustCareContact() {
        return custCareContact;
    }

    public String getAirlineContact() {
        return airlineContact;
    }

    public Calendar getDepartureTime() {
        return departureTime;
    }

    public Product getCartType() {
        return cartType;
    }

    public CartStatus getCartStatus() {
        return cartStatus;
    }

    public ISearchQuery getSearchQuery() {
        return searchQuery;
    }

    public AbstractPriceData getCartPrice() {
        return cartPrice;
    }

    // Returns the live list, so changes by callers change this cart's items directly.
    public ArrayList<AbstractItem> getAllItems() {
        return allItems;
    }

    public Map<MetaInfoType, Integer> getMetaInfos() {
        return metaInfos;
    }

    public Map<Integer, String> getReportingValues() {
        return reportingValues;
    }

    public User getDirectUser() {
        return directUser;
    }

    public boolean isPersonal() {
        return isPersonal;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public PaymentFeeElementModal getSelectedPaymentMedium() {
        return mSelectedPaymentMedium;
    }

    public void setSelectedPaymentMedium(PaymentFeeElementModal selectedPaymentMedium) {
        this.mSelectedPaymentMedium = selectedPaymentMedium;
    }

    public CardInformation getSelectedCardInformation() {
        return mSelectedCardInformation;
    }

    public void setSelectedCardInformation(CardInformation mSelectedCardInformation) {
        this.mSelectedCardInformation = mSelectedCardInformation;
    }


    public String getCartPdfUrl() {
        return cartPdfUrl;
    }

    public GSTInfo getGSTInfo() {
        return mGSTInfo;
    }

    public boolean isRefundable() {
        return isRefundable;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    @Override
    public boolean isOutOfPolicy() {
        return isOutOfPolicy;
    }

    @Override
    public ArrayList<ApprovalRecord> getApprovalRecords() {
        return approvalRecords;
    }

    @Override
    public ApprovalType getApprovalType() {
        return approvalType;
    }

    @Override
    public String getItemSummary() {
        return cartSummary;
    }

    @Override
    public ApprovalItemType getApprovalItemType() {
        return ApprovalItemType.CART;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The order here is the wire format that Cart(Parcel) reads back step by step, so the two
    // methods must change together.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes and are read back as true for any non-zero value.
        dest.writeByte((byte) (isPersonal ? 1 : 0));
        dest.writeByte((byte) (isOutOfPolicy ? 1 : 0));
        dest.writeByte((byte) (isRefundable ? 1 : 0));
        dest.writeInt(tripId);
        dest.writeInt(tripQueryId);
        dest.writeInt(cartId);
        // Enums are written as ordinals, with -1 for null, so reordering the constants of Product
        // or ApprovalType changes what parceled data means.
        dest.writeInt(cartType == null ? -1 : cartType.ordinal());
        dest.writeInt(approvalType == null ? -1 : approvalType.ordinal());
        dest.writeString(cartBookingId);
        dest.writeString(cartSummary);
        dest.writeString(costCenter);
        dest.writeString(reasonForBooking);
        dest.writeString(custCareContact);
        dest.writeString(airlineContact);
        // A null time is written as 0, and the reader restores only values above 0, so a time at
        // or before the epoch comes back as null.
        dest.writeLong(departureTime != null ? departureTime.getTimeInMillis() : 0);
        dest.writeParcelable(cartStatus, flags);
        dest.writeParcelable(searchQuery, flags);
        dest.writeParcelable(cartPrice, flags);
        dest.writeParcelable(directUser, flags);
        dest.writeParcelable(deliveryInfo, flags);
        dest.writeParcelable(mGSTInfo, flags);
        dest.writeTypedList(approvalRecords);

        // The size call needs metaInfos to be non-null. The count goes first, then an (ordinal,
        // value) pair per entry; a null value is written as -1, and each key must be non-null for
        // ordinal().
        dest.writeInt(metaInfos.size());
        if (!CollectionUtility.isMapNullOrEmpty(metaInfos)) {
            for (Map.Entry<MetaInfoType, Integer> metaInfosEntry : metaInfos.entrySet()) {
                dest.writeInt(metaInfosEntry.getKey().ordinal());
                if (metaInfosEntry.getValue() != null) {
                    dest.writeInt(metaInfosEntry.getValue());
                } else {
                    dest.writeInt(-1);
                }
            }
        }

        // reportingValues must be non-null here; the count goes first, then an (index, text) pair
        // per entry.
        dest.writeInt(reportingValues.size());
        if (!CollectionUtility.isMapNullOrEmpty(reportingValues)) {
            for (Map.Entry<Integer, String> reportEntry : reportingValues.entrySet()) {
                dest.writeInt(reportEntry.getKey());
                dest.writeString(reportEntry.getValue());
            }
        }

        // Each item is preceded by its product ordinal so the reader can choose that product's
        // item class loader before reading the item.
        dest.writeInt(allItems != null ? allItems.size() : 0);
        if (!CollectionUtility.isCollectionNullOrEmpty(allItems)) {
            for (AbstractItem item : allItems) {
                Log.i("ItemParcel", item.getType().getDisplayString());
                dest.writeInt(item.getType().ordinal());
                dest.writeParcelable(item, flags);
            }
        }

        // Actions go out as ordinals after their count; a null list is written as count 0.
        dest.writeInt(enabledActions != null ? enabledActions.size() : 0);
        if (!CollectionUtility.isCollectionNullOrEmpty(enabledActions)) {
            for (RequisitionAction action : enabledActions) {
                dest.writeInt(action.ordinal());
            }
        }
        // Written last, so it is read last; any field added after it must follow it in both
        // methods.
        dest.writeString(cartPdfUrl);
    }

    // Reads in the order writeToParcel writes. Any exception is logged and rethrown, so a failed
    // read yields no half-filled Cart. This constructor does not run the no-arg one.
    public Cart(Parcel in) {

        try {
            isPersonal = in.readByte() != 0;
            isOutOfPolicy = in.readByte() != 0;
            isRefundable = in.readByte() != 0;
            tripId = in.readInt();
            tripQueryId = in.readInt();
            cartId = in.readInt();
            int cartTypeOrdinal = in.readInt();
            // Maps -1 back to null; any other out-of-range ordinal throws, and the catch below
            // wraps it.
            cartType = (cartTypeOrdinal == -1) ? null : Product.values()[cartTypeOrdinal];
            int approvalTypeOrdinal = in.readInt();
            approvalType = (approvalTypeOrdinal == -1) ? null : ApprovalType.values()[approvalTypeOrdinal];
            cartBookingId = in.readString();
            cartSummary = in.readString();
            costCenter = in.readString();
            reasonForBooking = in.readString();
            custCareContact = in.readString();
            airlineContact = in.readString();
            long departureMs = in.readLong();
            // Matches the 0 that the writer uses for a missing time, leaving departureTime null.
            if (departureMs > 0) {
                departureTime = Calendar.getInstance();
                departureTime.setTimeInMillis(departureMs);
            }
            cartStatus = in.readParcelable(CartStatus.class.getClassLoader());
            searchQuery = in.readParcelable(ISearchQuery.class.getClassLoader());
            cartPrice = in.readParcelable(AbstractPriceData.class.getClassLoader());
            directUser = in.readParcelable(User.class.getClassLoader());
            deliveryInfo = in.readParcelable(DeliveryInfo.class.getClassLoader());
            mGSTInfo = in.readParcelable(GSTInfo.class.getClassLoader());

            approvalRecords = in.createTypedArrayList(ApprovalRecord.CREATOR);
            int metaSize = in.readInt();
            if (metaSize > 0) {
                // A value written as -1 for null is read back as -1, not null.
                metaInfos = new HashMap<>(metaSize);
                for (int i = 0; i < metaSize; i++) {
                    int ordinal = in.readInt();
                    MetaInfoType type = (ordinal == -1) ? null : MetaInfoType.values()[ordinal];
                    metaInfos.put(type, in.readInt());
                }
            } else {
                metaInfos = new HashMap<>();
            }

            int reportSize = in.readInt();
            if (reportSize > 0) {
                // Both branches create an empty-or-filled map, so reportingValues is never null
                // after a successful read.
                reportingValues = new HashMap<>();
                for (int i = 0; i < reportSize; i++) {
                    reportingValues.put(in.readInt(), in.readString());
                }
            } else {
                reportingValues = new HashMap<>();
            }

            int itemSize = in.readInt();
            allItems = new ArrayList<>();
            for (int i = 0; i < itemSize; i++) {
                int itemTypeOrdinal = in.readInt();
                // The ordinal written before each item picks the class loader from
                // getProductItemClass; a negative ordinal cannot name a product and throws.
                Product itemType = (itemTypeOrdinal >= 0) ? Product.values()[itemTypeOrdinal] : null;
                if (itemType != null) {
                    allItems.add((AbstractItem) in.readParcelable(itemType.getProductItemClass().getClassLoader()));
                } else {
                    throw new RuntimeException("No Product Found");
                }
            }

            int actionsSize = in.readInt();
            enabledActions = new ArrayList<>();
            for (int i = 0; i < actionsSize; i++) {
                int ordinal = in.readInt();
                // A negative ordinal throws rather than adding a null action.
                RequisitionAction action = (ordinal >= 0) ? RequisitionAction.values()[ordinal] : null;
                if (action != null) {
                    enabledActions.add(action);
                } else {
                    throw new RuntimeException("No Action Found");
                }
            }
            cartPdfUrl = in.readString();
        } catch (Exception e) {
            Log.e(Cart.class.getSimpleName(), "ERROR", e);
            throw new RuntimeException(e);
        }
    }

    // Android calls createFromParcel to rebuild a Cart; any read failure comes out of it as a
    // RuntimeException.
    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };


    // Only AIR carts are checked. It returns true as soon as one AirItem has its show flag set and
    // a non-null seat map. allItems is iterated directly, so it must be non-null.
    public boolean hasSeatMap() {
        if (Product.AIR.equals(getCartType())) {
            for (AbstractItem abstractItem : allItems) {
                if (abstractItem instanceof AirItem) {
                    AirItem airItem = (AirItem) abstractItem;
                    if (airItem.isShowSeatMap() && airItem.getSeatMap() != null && airItem.isShowSeatMap()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Returns the first item whose id equals itemUniqueId. It returns null for a null or empty
    // list, for an id that fails StringUtility.isNonEmpty, or when nothing matches.
    public AbstractItem getItemByUniqueId(String itemUniqueId) {
        if (!CollectionUtility.isCollectionNullOrEmpty(allItems)) {
            if (StringUtility.isNonEmpty(itemUniqueId)) {
                for (AbstractItem item : allItems) {
                    if (itemUniqueId.equals(item.getItemId())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    // Null for a cart built by the no-arg constructor until JSON sets it; empty after a Parcel
    // read that carried no actions.
    public List<RequisitionAction> getEnabledActions() {
        return enabledActions;
    }

}
