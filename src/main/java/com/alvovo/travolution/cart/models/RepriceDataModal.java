/*
 * Holds a cart's reprice response. Jackson fills it from the JSON keys in the annotations, and
 * Android carries it between screens as a Parcelable. After parsing, postProcessModal copies
 * option ids and the missed-saving reason from the request and loads reporting params grouped by
 * granularity. It then runs configureEnabledActivityFlow, which sets the passenger, payment,
 * approval and reporting screen flags, picks a default payment medium and reprices the cart. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. Fields
 * without a parcel step, such as the payment, GST and other-pax data, come back null or false
 * after unparcelling.
 */
package com.alvovo.travolution.cart.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.dbhelper.AirDBHelper;
import com.alvovo.travolution.air.models.UserFrequentFlier;
import com.alvovo.travolution.approval.models.ApprovalType;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.payment.models.GSTConfig;
import com.alvovo.travolution.payment.models.GSTInfo;
import com.alvovo.travolution.payment.models.PaymentConfigModal;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.payment.models.PaymentModal;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.product.reqres.AlvovoProductRepriceRequest;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.reporting.models.ReportingParam.ParamGranularity;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.reporting.utility.ReportingUtility;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.result.MissedSavingOption;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.travolution.user.models.UserDocument;
import com.alvovo.travolution.user.models.UserDocumentType;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class RepriceDataModal implements Parcelable {

	/**
	 * Possible values of resultStatus. postProcessModal and configureEnabledActivityFlow branch on
	 * the failed, booking-details, needs-approval and trip-approval values.
	 */
	public static final int STATUS_FAILED = 0;
	public static final int STATUS_BOOKING_DETAILS = 1;
	public static final int STATUS_NEEDS_APPROVAL = 2;
	public static final int STATUS_CANNOT_BOOK = 3;
	public static final int STATUS_NEEDS_APPROVAL_FOR_TRIP = 4;
	
	public static final int STATUS_UNSET = -1;

	/**
	 * Android calls this to rebuild an instance through the Parcel constructor, and to allocate
	 * typed arrays of it.
	 */
	public static final Creator<RepriceDataModal> CREATOR = new Creator<RepriceDataModal>() {
		@Override
		public RepriceDataModal createFromParcel(Parcel in) {
			return new RepriceDataModal(in);
		}

		@Override
		public RepriceDataModal[] newArray(int size) {
			return new RepriceDataModal[size];
		}
	};

	@JsonProperty("IsShowHoldLimit")
	private boolean isShowHoldLimit;

	@JsonProperty("HoldLimitDate")
	protected String limitDate;

	/**
	 * Drives isGSTInfoMandatory, isGSTInfoEditable and isShowGSTInfo, which all answer false when
	 * this is null; it is not parcelled.
	 */
	@JsonProperty("GSTConfigModal")
	protected GSTConfig m_gstConfig;

	/**
	 * postProcessModal reads its enabled mediums to choose the cart's default payment medium; it
	 * is not parcelled.
	 */
	@JsonProperty("PaymentConfig")
	private PaymentConfigModal paymentConfigModal;
	@JsonProperty("PaymentModal")
	private PaymentModal	paymentModal;
	
	/**
	 * Filled only from JSON; writeToParcel skips it, so it is null after unparcelling.
	 */
	@JsonProperty("OtherPaxDetails")
	private ArrayList<OtherPaxDetail> otherPaxDetailsList;

	/**
	 * These have no JSON key. configureEnabledActivityFlow and isShowReportingActivity compute
	 * them inside postProcessModal, and they are parcelled so a restored copy keeps the decided
	 * screen flow.
	 */
	private boolean isShowPassengerDetailsActivity, isShowReportingParamsActivity, isShowPaymentDetailsActivity, isShowApprovalRequestActivity;

	/**
	 * Has no JSON mapping here; it stays -1 unless a parcel carries a value.
	 */
	protected int itemId = -1;

	@JsonProperty("ErrorCode")
	private String errorCode;

	@JsonProperty("ErrorMessage")
	private String errorMessage;

	@JsonProperty("SearchQuerySerialized")
	private String searchQuerySerialized;

	@JsonProperty("TourCode")
	private String tourCode;
	@JsonProperty("NonRefundableMessage")
	private String nonRefundableMessage;
	@JsonProperty("TremsURL")
	private String termsURL;

	@JsonProperty("BookButtonText")
	private String bookButtonText;

	@JsonProperty("CSRFToken")
	private String csrfToken;

	@JsonProperty("FormActionURL")
	private String bookURL;

	/** quotation related variables **/
	/**
	 * whether quotation feature should be shown
	 */
	@JsonProperty("IsQuotationEnabled")
	private boolean isQuotationEnabled;
	/**
	 * Map to store quotation options to be shown to user
	 */
	@JsonProperty("QuotationOptions")
	private Map<Integer, String> quotationOptions;

	@JsonProperty("IsRoboticBooking")
	private boolean isRoboticBooking;

	/**
	 * Set only by postProcessModal from a reprice request or by the Parcel constructor; the JSON
	 * has no key for it.
	 */
	protected MissedSavingOption missedSavingReason;

	@JsonProperty("BillingEntityConfig")
	private MetaInfoTypeConfig billingEntityConfig;
	
	@JsonProperty("SubBillingEntityConfig")
	private MetaInfoTypeConfig subBillingEntityConfig;

	/**
	 * Built by postProcessModal through ReportingUtility, except for trip-level approval;
	 * getReportingParams and isShowReportingActivity read it by granularity key.
	 */
	private Map<ParamGranularity, List<ReportingParam>> granularityWiseParamsMap;

	@JsonProperty("ResellerGSTInfo")
	private GSTInfo resellerGSTInfo;

	public RepriceDataModal() {
		super();
	}

	/**
	 * Each read here pairs with a write in writeToParcel at the same position, so a field added,
	 * removed or reordered in one method must change the other too. Booleans travel as single
	 * bytes, where any non-zero byte means true.
	 */
	protected RepriceDataModal(Parcel in) {
		isShowPassengerDetailsActivity = in.readByte() != 0;
		isShowReportingParamsActivity = in.readByte() != 0;
		isShowPaymentDetailsActivity = in.readByte() != 0;
		isShowApprovalRequestActivity = in.readByte() != 0;
		isFareJump = in.readByte() != 0;
		isNonRefundableFare = in.readByte() != 0;
		isShowSeatMapOnLoad = in.readByte() != 0;
		IsShowUserIdRM = in.readByte() != 0;
		isShowEmployeeCodeRM = in.readByte() != 0;
		isTakeAllPaxEmailMobile = in.readByte() != 0;
		isDisplayEmailOptions = in.readByte() != 0;
		isAllowMultipleCCMobile = in.readByte() != 0;
		isAllowMultipleEmail = in.readByte() != 0;
		isRoboticBooking = in.readByte() != 0;
		isQuotationEnabled = in.readByte() != 0;
		isAutoHold = in.readByte() != 0;
		isIgnoreRMValidationOnHold = in.readByte() != 0;
		isTakeDocumentDetails = in.readByte() != 0;
		isDocumentDetailsMandatory = in.readByte() != 0;
		isPassportDetailsMandatory = in.readByte() != 0;
		isTakeTourCode =  in.readByte() != 0;
		isTakeHotelLoyalty =  in.readByte() != 0;
		canManageUserBookingProfile = in.readByte() !=0;
		isPassengerReadOnly = in.readByte() !=0;
		itemId = in.readInt();
		resultStatus = in.readInt();
		countOfBookableQueries = in.readInt();
		fareJumpAmount = in.readDouble();
		selectedOptionsId = in.createIntArray();
		// A count comes first, and the ordinal array follows only when the count is positive. A
		// count of 0 leaves the list null rather than empty.
		int docSize = in.readInt();
		if (docSize > 0) {
			int[] docTypeOrdinals = in.createIntArray();
			this.enabledUserDocumentType = new ArrayList<UserDocumentType>();
			for(int i = 0 ; i < docTypeOrdinals.length ; i++){
				// Ordinals map back through UserDocumentType.values(), so the enum's constant
				// order must be the same on both sides of the parcel.
				enabledUserDocumentType.add(UserDocumentType.values()[docTypeOrdinals[i]]);
			}
		}
		errorCode = in.readString();
		errorMessage = in.readString();
		searchQuerySerialized = in.readString();
		tourCode = in.readString();
		nonRefundableMessage = in.readString();
		termsURL = in.readString();
		bookButtonText = in.readString();
		csrfToken = in.readString();
		bookURL = in.readString();
		missedSavingReason = in.readParcelable(MissedSavingOption.class.getClassLoader());
		billingEntityConfig = in.readParcelable(MetaInfoTypeConfig.class.getClassLoader());
		subBillingEntityConfig = in.readParcelable(MetaInfoTypeConfig.class.getClassLoader());
		resellerGSTInfo = in.readParcelable(GSTInfo.class.getClassLoader());

		// The layout is the entry count, then for each entry the key ordinal (-1 for a null key)
		// and its typed list. For example, a map holding only CART with two params is read as 1,
		// CART's ordinal, then a list of 2. A count of 0 leaves the map null.
		int size = in.readInt();
		if (size > 0) {
			granularityWiseParamsMap = new HashMap<ParamGranularity, List<ReportingParam>>(size);
			for (int i = 0; i < size; i++) {
				int ordinal = in.readInt();
				ParamGranularity key = ordinal == -1 ? null : ParamGranularity.values()[ordinal];
				List<ReportingParam> value = in.createTypedArrayList(ReportingParam.CREATOR);
				granularityWiseParamsMap.put(key, value);
			}
		}

		// The layout is the entry count, then for each entry a boxed Integer key read with
		// readValue and its String value; a count of 0 leaves the map null.
		size = in.readInt();
		if (size > 0) {
			quotationOptions = new HashMap<Integer, String>();
			for (int i = 0; i < size; i++) {
				quotationOptions.put((Integer) in.readValue(Integer.class.getClassLoader()), in.readString());
			}
		}
		carrierCodesSupportsFrequentFliers = in.createStringArray();
		updatedTrip = in.readParcelable(Trip.class.getClassLoader());
		// Always non-null after unparcelling, even when the stored count is 0, so writeToParcel
		// can run again on a restored copy.
		passengers = new ArrayList<Passenger>();

		int length = in.readInt();
		for(int i = 0; i < length; i++) {
			// The int comes from passenger.getType().ordinal() and only chooses the class loader
			// for the passenger subclass. An ordinal at or past the number of Product constants
			// falls back to Product.DEFAULT.
			int ordinal = in.readInt();
			Product product;
			if (Product.values().length <= ordinal) {
				product = Product.DEFAULT;
			}else{
				product = Product.values()[ordinal];
			}
			// A product without a pax class uses the base Passenger loader.
			Passenger passenger = in.readParcelable(product.getPaxClass() != null ? product.getPaxClass().getClassLoader() : Passenger.class.getClassLoader());
			passengers.add(passenger);
		}

		cart = in.readParcelable(Cart.class.getClassLoader());
		m_userFrequentFliers = in.createTypedArrayList(UserFrequentFlier.CREATOR);
		loggedUserDocuments = in.createTypedArrayList(UserDocument.CREATOR);
	}

	public ArrayList<OtherPaxDetail> getOtherPaxDetailsList() {
		return otherPaxDetailsList;
	}

	/**
	 * The order here defines the parcel layout that the Parcel constructor reads back; the two
	 * must stay in step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isShowPassengerDetailsActivity ? 1 : 0));
		dest.writeByte((byte) (isShowReportingParamsActivity ? 1 : 0));
		dest.writeByte((byte) (isShowPaymentDetailsActivity ? 1 : 0));
		dest.writeByte((byte) (isShowApprovalRequestActivity ? 1 : 0));
		dest.writeByte((byte) (isFareJump ? 1 : 0));
		dest.writeByte((byte) (isNonRefundableFare ? 1 : 0));
		dest.writeByte((byte) (isShowSeatMapOnLoad ? 1 : 0));
		dest.writeByte((byte) (IsShowUserIdRM ? 1 : 0));
		dest.writeByte((byte) (isShowEmployeeCodeRM ? 1 : 0));
		dest.writeByte((byte) (isTakeAllPaxEmailMobile ? 1 : 0));
		dest.writeByte((byte) (isDisplayEmailOptions ? 1 : 0));
		dest.writeByte((byte) (isAllowMultipleCCMobile ? 1 : 0));
		dest.writeByte((byte) (isAllowMultipleEmail ? 1 : 0));
		dest.writeByte((byte) (isRoboticBooking ? 1 : 0));
		dest.writeByte((byte) (isQuotationEnabled ? 1 : 0));
		dest.writeByte((byte) (isAutoHold ? 1 : 0));
		dest.writeByte((byte) (isIgnoreRMValidationOnHold ? 1 : 0));
		dest.writeByte((byte) (isTakeDocumentDetails ? 1 : 0));
		dest.writeByte((byte) (isDocumentDetailsMandatory ? 1 : 0));
		dest.writeByte((byte) (isPassportDetailsMandatory ? 1 : 0));
		dest.writeByte((byte) ( isTakeTourCode ? 1 : 0));
		dest.writeByte((byte) ( isTakeHotelLoyalty ? 1 : 0));
		dest.writeByte((byte) ( canManageUserBookingProfile ? 1 : 0));
		dest.writeByte((byte) ( isPassengerReadOnly ? 1 : 0));
		dest.writeInt(itemId);
		dest.writeInt(resultStatus);
		dest.writeInt(countOfBookableQueries);
		dest.writeDouble(fareJumpAmount);
		dest.writeIntArray(selectedOptionsId);
		// The count is always written, as 0 when the list is null, while the ordinal array is
		// written only for a non-empty list; the reader checks the count before reading the array.
		int docTypeCount = this.enabledUserDocumentType != null ? this.enabledUserDocumentType.size() : 0;
		dest.writeInt(docTypeCount);
		if (!CollectionUtility.isCollectionNullOrEmpty(this.enabledUserDocumentType)){
			int[] docTypeOrdinals = new int[docTypeCount];
			int key = 0;
			for(UserDocumentType documentType: enabledUserDocumentType){
				docTypeOrdinals[key++] = documentType.ordinal();
			}
			dest.writeIntArray(docTypeOrdinals);
		}

		dest.writeString(errorCode);
		dest.writeString(errorMessage);
		dest.writeString(searchQuerySerialized);
		dest.writeString(tourCode);
		dest.writeString(nonRefundableMessage);
		dest.writeString(termsURL);
		dest.writeString(bookButtonText);
		dest.writeString(csrfToken);
		dest.writeString(bookURL);
		dest.writeParcelable(missedSavingReason, flags);
		dest.writeParcelable(billingEntityConfig, flags);
		dest.writeParcelable(subBillingEntityConfig, flags);
		dest.writeParcelable(resellerGSTInfo, flags);
		// Mirrors the map layout read back in the constructor: the size, then a key ordinal (-1
		// for null) and a typed list per entry.
		dest.writeInt(granularityWiseParamsMap != null ? granularityWiseParamsMap.size() : 0);
		if (!CollectionUtility.isMapNullOrEmpty(granularityWiseParamsMap)) {
			for (Entry<ParamGranularity, List<ReportingParam>> entry : granularityWiseParamsMap.entrySet()) {
				dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
				dest.writeTypedList(entry.getValue());
			}
		}
		dest.writeInt(quotationOptions != null ? quotationOptions.size() : 0);
		if (!CollectionUtility.isMapNullOrEmpty(quotationOptions)) {
			for (Entry<Integer, String> entry : quotationOptions.entrySet()) {
				dest.writeValue(entry.getKey());
				dest.writeString(entry.getValue());
			}
		}
		dest.writeStringArray(carrierCodesSupportsFrequentFliers);
		dest.writeParcelable(updatedTrip, flags);
		// passengers is dereferenced with no null check, so it must already be set from
		// PassengerList or from a parcel before this runs.
		dest.writeInt(passengers.size());
		for(Passenger passenger:  passengers) {
			// The type ordinal goes ahead of each passenger so the reader can choose the right
			// class loader before unparcelling it.
			dest.writeInt(passenger.getType().ordinal());
			dest.writeParcelable(passenger, flags);
		}
		dest.writeParcelable(cart,flags);
		dest.writeTypedList(m_userFrequentFliers);
		dest.writeTypedList(loggedUserDocuments);
	}

	/**
	 * status of reprice api : 
	 * <ul> 
	 * <li>0 : failed </li>
	 * <li>1 : booking details </li>
	 * <li>2 : needs approval </li> 
	 * <li>3 : cannot book </li>
	 * <li>4 : needs approval for trip </li>
	 * </ul>
	 **/
	@JsonProperty("ResultStatus")
	private int resultStatus;

	/**
	 * Parsed and parcelled only; nothing in this class derives it.
	 */
	@JsonProperty("CountOfBookableQueries")
	private int countOfBookableQueries;

	@JsonProperty("FareJumpAmount")
	private double fareJumpAmount;

	/**
	 * Has no JSON key. postProcessModal fills it in the request's option order, and the parcel
	 * restores it.
	 */
	protected int[] selectedOptionsId;

	@JsonProperty("IsFareJump")
	private boolean isFareJump;

	public double getFareJumpAmount() {
		return fareJumpAmount;
	}

	/**
	 * Subtracts the fare jump, truncated to int, from the cart's total price and returns the
	 * result as text. For example, a total of 5400 with fareJumpAmount 399.75 subtracts 399,
	 * giving 5001. It returns an empty string when there is no cart.
	 */
	public String getCartInitialAmount() {
		return "" + (cart != null ? (cart.getCartPrice().getTotalPrice() - (int) fareJumpAmount) : "");
	}

	/**
	 * Call once after the response is parsed. Option ids and the missed-saving reason come only
	 * from a AlvovoProductRepriceRequest. For any other request they keep their parsed or
	 * parcelled values.
	 */
	public void postProcessModal(AlvovoRequest request) {
		if (request != null && request instanceof AlvovoProductRepriceRequest) {
			AlvovoProductRepriceRequest repriceRequest = (AlvovoProductRepriceRequest) request;
			List<? extends AbstractSearchOption> options = repriceRequest.getSelectedOptions();
			// A null or empty option list leaves any existing ids untouched, while a non-empty one
			// replaces the whole array.
			if (!CollectionUtility.isCollectionNullOrEmpty(options)) {
				selectedOptionsId = new int[options.size()];
				int index = 0;
				for (AbstractSearchOption option : options) {
					selectedOptionsId[index] = option.getOptionId();
					index++;
				}
			}
			// Assigned whatever the request holds, null included, so an earlier reason is
			// replaced.
			missedSavingReason = repriceRequest.getMissedSavingReason();
		}

		// For trip-level approval the reporting map, screen flags and payment default are all left
		// as they were, so on a fresh parse every show flag stays false.
		if (resultStatus != STATUS_NEEDS_APPROVAL_FOR_TRIP) {
			// Loaded before the flow is configured because isShowReportingActivity reads this map.
			// The argument tells the utility whether the booking is in the approval path.
			granularityWiseParamsMap = ReportingUtility.getAllReportingParamGranularityWise(this.resultStatus == STATUS_NEEDS_APPROVAL);
			configureEnabledActivityFlow();

			if (this.paymentConfigModal != null && !CollectionUtility.isCollectionNullOrEmpty(this.paymentConfigModal.getEnabledPaymentMediums())) {
				List<PaymentFeeElementModal> paymentFeeElements = new ArrayList<PaymentFeeElementModal>();
				// Only elements whose medium is non-null and enabled qualify for the default.
				for (PaymentFeeElementModal elementModal : this.paymentConfigModal.getEnabledPaymentMediums()) {
					if (elementModal.getMedium() != null && elementModal.getMedium().isEnabled()) {
						paymentFeeElements.add(elementModal);
					}
				}
				if (!CollectionUtility.isCollectionNullOrEmpty(paymentFeeElements)) {
					// Sorts ascending by the medium enum's ordinal, so the lowest-ordinal enabled
					// medium becomes the default; mediums with ordinals 3, 1 and 2 leave 1 first.
					Collections.sort(paymentFeeElements, new Comparator<PaymentFeeElementModal>() {

						@Override
						public int compare(PaymentFeeElementModal paymentFeeElement1, PaymentFeeElementModal paymentFeeElement2) {
							return paymentFeeElement1.getMedium().ordinal() - paymentFeeElement2.getMedium().ordinal();
						}
					});
					// cart is used without a null check here, so it must be present whenever
					// enabled mediums exist. The price is then recalculated for all passengers
					// with the chosen medium.
					this.cart.setSelectedPaymentMedium(paymentFeeElements.get(0));
					this.cart.getCartPrice().recalculateCartPrice(this.passengers, this.cart.getSelectedPaymentMedium());
				}
			}
		}
	}

	/**
	 * Sets the passenger flag to true in three cases: booking details, any pax reporting param
	 * forced on approval, or a logged-in travel arranger. It never clears that flag. It then
	 * routes to payment or approval by status, and computes the reporting flag last.
	 */
	private void configureEnabledActivityFlow() {
		if (this.resultStatus == STATUS_BOOKING_DETAILS || ReportingUtility.isAnyPaxReportingParamIsForceOnApproval()
				|| (UserUtility.getLoggedUser() != null && UserUtility.getLoggedUser().isTravelArranger())) {
			isShowPassengerDetailsActivity = true;
		} else if(resultStatus == STATUS_NEEDS_APPROVAL && cart.getSearchQuery().isGuest()){
			// For guest user, passenger details must be set even if approval is required
			isShowPassengerDetailsActivity = true;
		}

		// Frequent fliers for air carts come from the local database rather than the response.
		// Payment opens directly when the cart is approved, needs no approval or is a robotic
		// booking; otherwise the approval request screen is shown instead.
		if (this.resultStatus == STATUS_BOOKING_DETAILS){
			if (Product.AIR.equals(cart.getCartType())){
				m_userFrequentFliers = AirDBHelper.getAllFrequentFliers(Travolution.getCurrentBaseActivity());
			}
			if (cart.getCartStatus().getApprovalStatus().isApproved() || cart.getApprovalType() == ApprovalType.NO_APPROVAL_REQUIRED || isRoboticBooking) {
				isShowPaymentDetailsActivity = true;
				isShowApprovalRequestActivity = false;
			} else {
				isShowPaymentDetailsActivity = false;
				isShowApprovalRequestActivity = true;
			}
		}

		// The needs-approval status always routes to the approval request, never to payment.
		if (this.resultStatus == STATUS_NEEDS_APPROVAL) {
			isShowPaymentDetailsActivity = false;
			isShowApprovalRequestActivity = true;
		}

		// Must run after the approval flag is final, because the cost-center check reads
		// isShowApprovalRequestActivity.
		isShowReportingParamsActivity = isShowReportingActivity();
	}

	/**
	 * Decides the reporting screen in order. A personal search returns false. A cost center shown
	 * outside the approval path returns true. A billing entity shown on book with none chosen
	 * returns true. Otherwise it returns true when filtered cart params, segment params,
	 * travel-requisition params for a locked user on a trip, or passenger params on a hotel cart
	 * exist.
	 */
	private boolean isShowReportingActivity() {

		if (cart!=null && cart.getSearchQuery()!=null && cart.getSearchQuery().isPersonal()) {
			return false;
		}

		UserConfiguration config = UserUtility.getUserConfig();

		boolean isShowCostCenter = config != null && config.getUserResources() != null && config.getUserResources().isShowCostCenter() && !isShowApprovalRequestActivity;
		if(isShowCostCenter){
			return true;
		}

		// Side effect: billingEntityConfig is replaced by the utility's config only when that
		// config has at least one value with GST info.
		MetaInfoTypeConfig tempBillingModel = ReportingUtility.getMetaInfoTypeConfig(MetaInfoType.BILLING_ENTITY);
		if (tempBillingModel != null && !isGstInfoNull(tempBillingModel)) {
			billingEntityConfig = tempBillingModel;
		}

		User user = UserUtility.getLoggedUser();
		SubuserMetaInfo bill=null;
		// getActiveAccount() is dereferenced directly, so an active account must exist whenever
		// this runs.
		Trip trip = Travolution.getActiveAccount().getActiveTrip();
		if (trip != null) {
			// The billing entity is looked up first on the active trip, then on the cart, and last
			// through the logged user's profile at key 0 resolved against the user configuration.
			bill = trip.getMetaInfoValue(MetaInfoType.BILLING_ENTITY);
		}
		if (this.cart != null && bill == null){
			bill = cart.getMetaInfoValue(MetaInfoType.BILLING_ENTITY);
		}
		if (bill == null && user != null) {
			UserBookingProfile profile = user.getUserProfilesMap().get(0);
			if (config != null && profile != null) {
				bill = config.getMetaInfoValueByCode(MetaInfoType.BILLING_ENTITY,
						profile.getMetaInfos().get(MetaInfoType.BILLING_ENTITY));
			}
		}

		// An entity counts as chosen only when it has a non-null item id.
		boolean hasBillEntity = bill != null && bill.getItemId() != null;

		boolean isShowBillingEntity = tempBillingModel != null && tempBillingModel.isShowOnBook();
		if ( isShowBillingEntity && !hasBillEntity) {
			return true;
		}

		// The cart's travel type wins over the trip's, and AUTO is used when neither exists.
		TravelType travelType = TravelType.AUTO;
		if (cart!=null) {
			travelType = cart.getTravelType();
		} else
		if (trip!=null) {
			travelType = trip.getTravelType();
		}

		List<Product> productList = new ArrayList<Product>();
		if (cart!=null) {
			productList.add(cart.getCartType());
		}
		if (trip!=null) {
			productList.addAll(trip.getProducts());
		}

		List<ReportingParam> cartList = new ArrayList<ReportingParam>();
		if (!CollectionUtility.isMapNullOrEmpty(this.granularityWiseParamsMap)
				&& !CollectionUtility.isCollectionNullOrEmpty(this.granularityWiseParamsMap.get(ReportingParam.ParamGranularity.CART))) {
			for (ReportingParam param : this.granularityWiseParamsMap.get(ReportingParam.ParamGranularity.CART)) {

				// A cart param is dropped when the travel type is not AUTO and differs from the
				// param's own. When the type is AUTO, every param passes this test.
				if (!TravelType.AUTO.equals(travelType) && !travelType.equals(param.getTravelType())) {
					continue;
				} else if (StringUtility.trimAndEmptyIsNull(param.getEnabledProducts()) != null
						&& !CollectionUtility.isCollectionNullOrEmpty(productList) && !param.isEnabledForProductSet(productList)) {
					continue;
				}
				cartList.add(param);
			}
		}

		// With no reporting params at all the screen is hidden, whatever the other checks found.
		if(!CollectionUtility.isMapNullOrEmpty(this.granularityWiseParamsMap)){

			boolean flightCartPass = !CollectionUtility.isCollectionNullOrEmpty(cartList

			) || !CollectionUtility.isCollectionNullOrEmpty(this.granularityWiseParamsMap.get(ReportingParam.ParamGranularity.SEGMENT));

			if (trip != null){
				// user is dereferenced here without a null check, so a trip implies a logged-in
				// user.
				flightCartPass = flightCartPass
						|| (user.isShowLock() && !CollectionUtility.isCollectionNullOrEmpty(this.granularityWiseParamsMap.get(ReportingParam.ParamGranularity.TRAVEL_REQUISITION)));
			}

			// Hotel carts also need the screen when passenger-level params exist.
			if(cart != null && cart.getCartType()== Product.HOTEL && granularityWiseParamsMap!= null && !granularityWiseParamsMap.isEmpty()){
				flightCartPass = flightCartPass || !CollectionUtility.isCollectionNullOrEmpty(this.granularityWiseParamsMap.get(ReportingParam.ParamGranularity.PASSENGER));
			}

			return flightCartPass;
		}

		return false;
	}

	public int[] getSelectedOptionIds() {
		return selectedOptionsId;
	}

	public int getItemId() {
		return itemId;
	}

	public MissedSavingOption getMissedSavingReason() {
		return missedSavingReason;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public boolean isFareJump() {
		return isFareJump;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getSearchQuerySerialized() {
		return searchQuerySerialized;
	}

	@JsonProperty("Cart")
	private Cart cart;

	public Cart getCart() {
		return cart;
	}

	@JsonProperty("PassengerList")
	private List<Passenger> passengers;

	public List<Passenger> getPassengers() {
		return passengers;
	}

	@JsonProperty("TripDetails")
	private Trip updatedTrip;

	public Trip getUpdatedTrip() {
		return updatedTrip;
	}

	@JsonProperty("CarrierCodesSupportsFFliers")
	private String[] carrierCodesSupportsFrequentFliers;

	public String[] getCarrierCodesSupportsFrequentFliers() {
		return carrierCodesSupportsFrequentFliers;
	}

	/**
	 * Returns the same array as getCarrierCodesSupportsFrequentFliers.
	 */
	public String[] getCarriersSupportsFrequentFliers() {
		return carrierCodesSupportsFrequentFliers;
	}

	@JsonProperty("IsNonRefundableFare")
	private boolean isNonRefundableFare;

	public boolean isNonRefundableFare() {
		return isNonRefundableFare;
	}

	public String getNonRefundableMessage() {
		return nonRefundableMessage;
	}

	public String getTourCode() {
		return tourCode;
	}

	public String getTermsURL() {
		return termsURL;
	}

	@JsonProperty("IsShowUserIdRM")
	private boolean IsShowUserIdRM;
	@JsonProperty("IsShowEmployeeCodeRM")
	private boolean isShowEmployeeCodeRM;
	@JsonProperty("IsAllPaxEmailMobile")
	private boolean isTakeAllPaxEmailMobile;
	@JsonProperty("IsDisplayEmailOptions")
	private boolean isDisplayEmailOptions;
	@JsonProperty("IsAllowMultipleCCMobile")
	private boolean isAllowMultipleCCMobile;
	@JsonProperty("IsAllowMultipleEmail")
	private boolean isAllowMultipleEmail;

	public boolean isShowUserIdRM() {
		return IsShowUserIdRM;
	}
	public boolean isShowEmployeeCodeRM() {
		return isShowEmployeeCodeRM;
	}

	public boolean isTakeAllPaxEmailMobile() {
		return isTakeAllPaxEmailMobile;
	}

	public boolean isDisplayEmailOptions() {
		return isDisplayEmailOptions;
	}

	public boolean isAllowMultipleCCMobile() {
		return isAllowMultipleCCMobile;
	}

	public boolean isAllowMultipleEmail() {
		return isAllowMultipleEmail;
	}

	public String getBookButtonText() {
		return bookButtonText;
	}

	public boolean isRoboticBooking() {
		return isRoboticBooking;
	}

	public int getCountOfBookableQueries() {
		return countOfBookableQueries;
	}

	public String getCsrfToken() {
		return csrfToken;
	}

	public String getBookURL() {
		return bookURL;
	}

	public boolean isQuotationEnabled() {
		return isQuotationEnabled;
	}

	public Map<Integer, String> getQuotationOptions() {
		return quotationOptions;
	}

	@JsonProperty("IsAutoHold")
	private boolean isAutoHold;
	@JsonProperty("IsIgnoreRMValidationOnHold")
	private boolean isIgnoreRMValidationOnHold;

	public boolean isAutoHold() {
		return isAutoHold;
	}

	public boolean isIgnoreRMValidationOnHold() {
		return isIgnoreRMValidationOnHold;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}


	@JsonProperty("IsShowSeatMapOnLoad")
	private boolean isShowSeatMapOnLoad;

	public boolean isShowSeatMapOnLoad() {
		return isShowSeatMapOnLoad;
	}

	public boolean isShowPassengerDetailsActivity() {
		return isShowPassengerDetailsActivity;
	}

	/**
	 * GST display alone is enough to show the reporting screen, even when the computed flag is
	 * false.
	 */
	public boolean isShowReportingParamsActivity() {
		return isShowReportingParamsActivity || isShowGSTInfo();
	}

	public boolean isShowPaymentDetailsActivity() {
		return isShowPaymentDetailsActivity;
	}

	public boolean isShowApprovalRequestActivity() {
		return isShowApprovalRequestActivity;
	}

	public List<UserFrequentFlier> getFrequentFliers() {
		return m_userFrequentFliers;
	}

	/**
	 * Returns null when the map was never built, for example for trip-level approval or before
	 * postProcessModal has run.
	 */
	public List<ReportingParam> getReportingParams(ParamGranularity granularity) {
		return this.granularityWiseParamsMap != null ? this.granularityWiseParamsMap.get(granularity) : null;
	}

	@JsonProperty("IsTakeDocumentDetails")
	private boolean isTakeDocumentDetails;
	@JsonProperty("IsDocumentDetailsMandatory")
	private boolean isDocumentDetailsMandatory;
	@JsonProperty("EnabledUserDocumentType")
	private List<UserDocumentType> enabledUserDocumentType;
	@JsonProperty("LoggedUserDocuments")
	private List<UserDocument> loggedUserDocuments;
	@JsonProperty("IsPassportDetailsMandatory")
	private boolean isPassportDetailsMandatory;
	@JsonProperty("IsTakeTourCode")
	private boolean isTakeTourCode;
	@JsonProperty("IsTakeHotelLoyalty")
	private boolean isTakeHotelLoyalty;

	public boolean isTakeDocumentDetails() {
		return isTakeDocumentDetails;
	}

	public boolean isDocumentDetailsMandatory() {
		return isDocumentDetailsMandatory;
	}

	public List<UserDocumentType> getEnabledUserDocumentType() {
		return enabledUserDocumentType;
	}

	public List<UserDocument> getLoggedUserDocuments() {
		return loggedUserDocuments;
	}

	public boolean isPassportDetailsMandatory() {
		return isPassportDetailsMandatory;
	}

	public boolean isTakeTourCode() {
		return isTakeTourCode;
	}

	public boolean isTakeHotelLoyalty() {
		return isTakeHotelLoyalty;
	}

	@JsonProperty("CanManageUserBookingProfile")
	private boolean canManageUserBookingProfile;
	@JsonProperty("IsPassengerReadOnly")
	protected boolean isPassengerReadOnly;

	/**
	 * Each GST getter answers false when no GST config was parsed.
	 */
	public boolean isGSTInfoMandatory() {
		return m_gstConfig != null ? m_gstConfig.isGSTInfoMandatory() : false;
	}

	public boolean isGSTInfoEditable() {
		return m_gstConfig != null ? m_gstConfig.isGSTInfoEditable() : false;
	}
	public boolean isShowGSTInfo() {return m_gstConfig != null? m_gstConfig.isShowGSTInfo() : false;}

	public GSTConfig getGstConfig() {
		return m_gstConfig;
	}

	public MetaInfoTypeConfig getBillingEntityConfig() {
		return billingEntityConfig;
	}

	public MetaInfoTypeConfig getSubBillingEntityConfig() {
		return subBillingEntityConfig;
	}
	@JsonProperty("IsTakeBookingType")
	private boolean isTakeBookingType;

	public boolean canManageUserBookingProfile() {
		return canManageUserBookingProfile;
	}

	public boolean isPassengerReadOnly() {
		return isPassengerReadOnly;
	}

	@JsonProperty("IsBirthDateMandatory")
	protected boolean isBirthDateMandatory;

	public void setResellerGSTInfo(GSTInfo resellerGSTInfo) {
		this.resellerGSTInfo = resellerGSTInfo;
	}

	public GSTInfo getResellerGSTInfo() {
		return resellerGSTInfo;
	}

	public PaymentConfigModal getPaymentConfigModal() {
		return paymentConfigModal;
	}

	public PaymentModal getPaymentModal() {
		return paymentModal;
	}

	/**
	 * Filled only from JSON and not parcelled.
	 */
	@JsonProperty("CoTravellers")
	List<CoTravellerProfile> coTravellerProfileList;

	public boolean isCanManageUserBookingProfile() {
		return canManageUserBookingProfile;
	}

	public boolean isShowHoldLimit() {
		return isShowHoldLimit;
	}

	public String getLimitDate() {
		return limitDate;
	}

	public List<UserFrequentFlier> getUserFrequentFliers() {
		return m_userFrequentFliers;
	}

	/**
	 * Has no JSON mapping. It is filled from the local database for air booking details, or
	 * restored from the parcel.
	 */
	List<UserFrequentFlier> m_userFrequentFliers;

	/**
	 * Returns true unconditionally here.
	 */
	public boolean hasUserProfileOptions() { return true; }

	public boolean isTakeBookingType() {
		return isTakeBookingType;
	}

	public boolean isBirthDateMandatory() {
		return isBirthDateMandatory;
	}

	/**
	 * Passenger-level reporting is needed when passenger-granularity params exist or either RM
	 * field is shown.
	 */
	public boolean isTakePassengerReportingParams() {
		return !CollectionUtility.isCollectionNullOrEmpty(this.getReportingParams(ReportingParam.ParamGranularity.PASSENGER)) ||
				this.isShowUserIdRM() || this.isShowEmployeeCodeRM();
	}

	public void setReasonForTravel(String reasonForTravel) {
		this.reasonForTravel = reasonForTravel;
	}

	public void setSelectedSupervisorsForApprovalRecord(Map<String, Integer> selectedSupervisorsForApprovalRecord){
		this.selectedSupervisorsForApprovalRecord = selectedSupervisorsForApprovalRecord;
	}

	public void setReasonForBookingIfWFException(Map<Integer, String> reasonForBookingIfWFException){
		this.reasonForBookingIfWFException = reasonForBookingIfWFException;
	}

	/**
	 * These have no JSON mapping and are not parcelled, so they hold only what the setters above
	 * assign in the current process.
	 */
	protected String reasonForTravel;
	protected Map<String, Integer> selectedSupervisorsForApprovalRecord;
	protected Map<Integer, String> reasonForBookingIfWFException;

	public String getReasonForTravel() {
		return reasonForTravel;
	}

	public Map<String, Integer> getSelectedSupervisorsForApprovalRecord() {
		return selectedSupervisorsForApprovalRecord;
	}

	public Map<Integer, String> getReasonForBookingIfWFException() {
		return reasonForBookingIfWFException;
	}

	/**
	 * Parsed only; neither of these two fields is parcelled.
	 */
	@JsonProperty("WorkflowReasons")
	private List<String> workflowReasons;
	@JsonProperty("ResellerUserId")
	private int resellerUserId;

	public List<String> getWorkflowReasons() {
		return workflowReasons;
	}

	public int getResellerUserId() {
		return resellerUserId;
	}

	public boolean canAddInsurance(){
		// cart must be non-null. The result also depends on the app's boolean resource for
		// insurance upsell.
		return cart.getCartType() == Product.AIR && ResourceUtility.getBool(R.bool.isShowInsuranceUpsell);
	}

	/**
	 * Returns true unless at least one meta-info value carries non-null GST infos. A null config
	 * or a null value list also returns true, and the loop keeps scanning after a match.
	 */
	public boolean isGstInfoNull(MetaInfoTypeConfig config) {
		boolean isGstInfoNull = true;
		if (config != null && config.getMetaInfoValues()!= null) {
			for (SubuserMetaInfo subuserMetaInfoValue : config.getMetaInfoValues()) {
				if (subuserMetaInfoValue.getGstInfos() != null) {
					isGstInfoNull = false;
				}
			}
		}
		return isGstInfoNull;
	}

	public List<CoTravellerProfile> getCoTravellerProfileList() {
		return coTravellerProfileList;
	}

	/**
	 * Set through the setter only; it is not parcelled and has no JSON key.
	 */
	boolean isInsuranceSelected = false;

	public boolean isInsuranceSelected() {
		return isInsuranceSelected;
	}

	public void setInsuranceSelected(boolean insuranceSelected) {
		isInsuranceSelected = insuranceSelected;
	}
}
