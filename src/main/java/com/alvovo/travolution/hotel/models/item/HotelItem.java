/*
 * A hotel booking held as a cart item, read from JSON and passed between Android components as a
 * Parcelable. Its check-in and check-out dates serve as the item's start and end times, and
 * Product.HOTEL is its type. Amendability and the confirmation id are worked out from the guest
 * list, and items compare by item id and room type code. createNewItemGroup always starts an
 * OtherItemGroup. writeToParcel and the Parcel constructor handle the superclass state first and
 * then the fields in one fixed order, which both must keep.
 */
package com.alvovo.travolution.hotel.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.hotel.models.HotelDetails;
import com.alvovo.travolution.hotel.models.HotelSource;
import com.alvovo.travolution.hotel.models.RoomTypeCode;
import com.alvovo.travolution.hotel.models.item.group.OtherItemGroup;
import com.alvovo.travolution.hotel.models.pricing.HotelPriceData;
import com.alvovo.travolution.passenger.models.HotelPassenger;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

import java.util.Calendar;
import java.util.List;

/**
 * A class that represents Hotel Items
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class HotelItem extends AbstractItem {
	/**
	 * Returns 0 when the other item is the same hotel item with the same room type code, 1 otherwise.
	 *
	 * @param another Item to compare with
	 */
	@Override
	public int compareTo(AbstractItem another) {
		// Any non-hotel item returns 0, so it ranks as equal to this one.
		if (!(another instanceof HotelItem)) {
			return 0;
		}
		HotelItem hotelItem = (HotelItem) another;
		// The result is only 0 or 1, never negative, so compareTo tells same from different but
		// gives no ordering.
		if (this.hotelItemId != hotelItem.hotelItemId) {
			return 1;
		}else if(!this.roomTypeCode.equals(hotelItem.roomTypeCode)){
			return 1;
		}
		return 0;
	}


	public static final Creator<HotelItem> CREATOR = new Creator<HotelItem>() {
		@Override
		public HotelItem createFromParcel(Parcel in) {
			return new HotelItem(in);
		}

		@Override
		public HotelItem[] newArray(int size) {
			return new HotelItem[size];
		}
	};

	/**
	 * Creates a new item group containing this item
	 *
	 * @param groupType Grouper for the new group
	 */
	@Override
	public AbstractItemGroup createNewItemGroup(AbstractItemGrouper groupType)
			throws Exception {
		// The new group starts out holding only this item.
		AbstractItemGroup itemGroup = null; 
		itemGroup = new OtherItemGroup(groupType);
		itemGroup.addItem(this);
		return itemGroup;
	}

	@Override
	public Calendar getStartTime() {
		return checkInDate;
	}

	@Override
	public Calendar getEndTime() {
		return checkOutDate;
	}

	@Override
	public Product getType() {
		return Product.HOTEL;
	}

	@Override
	public String getItemId() {
		// Returns the numeric id as a decimal string; for example, 42 becomes "42".
		return hotelItemId + "";
	}

	@Override
	public String getItemDisplayString() {
		return null;
	}

	public BookingStatus getBookingStatus() {
		return null;
	}

	@Override
	public boolean isAmendable(AmendmentType amendmentType) {
		// getBookingStatus in this class returns null, so this is false unless getBookingStatus is
		// overridden to return STATUS_BOOKED and at least one guest is amendable.
		return isAmendable() && getBookingStatus() != null && getBookingStatus() == BookingStatus.STATUS_BOOKED;
	}

	@Override
	public boolean isAmendable() {
		// Returns true as soon as any guest reports amendable; a null or empty guest list gives
		// false.
		if (!CollectionUtility.isCollectionNullOrEmpty(guests)) {
			for (HotelPassenger hotelPassengerTemp : guests) {
				if (hotelPassengerTemp.isAmendable()) {
					return true;
				}
			}
		}
		return false;
	}

	public String getConfirmationId() {
		// Returns the first guest confirmation id that StringUtility.isNonEmpty accepts, or null
		// if no guest has one.
		if (!CollectionUtility.isCollectionNullOrEmpty(guests)) {
			for (HotelPassenger hotelPassengerTemp : guests) {
				if (StringUtility.isNonEmpty(hotelPassengerTemp.getConfirmationId())) {
					return hotelPassengerTemp.getConfirmationId();
				}
			}
		}
		return null;
	}

	@JsonProperty("IsCorporateFare")
	private boolean isCorporateFare;

	@JsonProperty("IsShowCancellationRules")
	private boolean isShowCancellationRules;

	@JsonProperty("ItemId")
	private int hotelItemId;

	@JsonProperty("SourceId")
	private HotelSource hotelSource;

	@JsonProperty("CheckInDate")
	private Calendar checkInDate;

	@JsonProperty("CheckOutDate")
	private Calendar checkOutDate;

	@JsonProperty("RoomName")
	private String roomName;

	@JsonProperty("RoomDesc")
	private String roomDesc;

	@JsonProperty("Inclusions")
	private List<String> roomInclusions;

	@JsonProperty("Amenities")
	private List<String> roomAmenities;

	@JsonProperty("Offers")
	private List<String> offers;

	@JsonProperty("Guests")
	private List<HotelPassenger> guests;

	@JsonProperty("HotelDetails")
	private HotelDetails hotelDetails;

	@JsonProperty("RoomTypeCode")
	private RoomTypeCode roomTypeCode;

	@JsonProperty("PriceInfo")
	private HotelPriceData priceData;

	@JsonProperty("IsShowChannel")
	private boolean isShowChannel; //whether the channel name is shown

	@JsonProperty("ChannelName")
	private String channelName;

	/**
	 * Constructor
	 */
	public HotelItem() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeByte(this.isCorporateFare ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowCancellationRules ? (byte) 1 : (byte) 0);
		dest.writeInt(this.hotelItemId);
		// A null hotel source is written as 0, and the reader passes that 0 to
		// HotelSource.getInstance.
		dest.writeInt(this.hotelSource != null ? this.hotelSource.getSourceId() : 0);
		// Null dates are written as 0 millis. The reader turns any value not above 0 back into
		// null, so a date at or before the epoch is also lost.
		dest.writeLong(this.checkInDate != null ? this.checkInDate.getTimeInMillis() : 0);
		dest.writeLong(this.checkOutDate != null ? this.checkOutDate.getTimeInMillis() : 0);
		dest.writeString(this.roomName);
		dest.writeString(this.roomDesc);
		dest.writeStringList(this.roomInclusions);
		dest.writeStringList(this.roomAmenities);
		dest.writeStringList(this.offers);
		// Guests are written as a typed list and read back with HotelPassenger.CREATOR.
		dest.writeTypedList(this.guests);
		dest.writeParcelable(this.hotelDetails, flags);
		dest.writeParcelable(this.roomTypeCode, flags);
		dest.writeParcelable(this.priceData, flags);
		dest.writeByte(this.isShowChannel ? (byte) 1 : (byte) 0);
		dest.writeString(this.channelName);
	}

	protected HotelItem(Parcel in) {
		// super(in) must run first because writeToParcel wrote the superclass state ahead of these
		// fields.
		super(in);
		this.isCorporateFare = in.readByte() != 0;
		this.isShowCancellationRules = in.readByte() != 0;
		this.hotelItemId = in.readInt();
		this.hotelSource = HotelSource.getInstance(in.readInt());
		long tmpCheckInDate = in.readLong();
		if (tmpCheckInDate > 0) {
			this.checkInDate = Calendar.getInstance();
			this.checkInDate.setTimeInMillis(tmpCheckInDate);
			this.checkInDate.getTime();
		}
		long tmpCheckOutDate = in.readLong();
		if (tmpCheckOutDate > 0) {
			this.checkOutDate = Calendar.getInstance();
			this.checkOutDate.setTimeInMillis(tmpCheckOutDate);
			this.checkOutDate.getTime();
		}
		this.roomName = in.readString();
		this.roomDesc = in.readString();
		this.roomInclusions = in.createStringArrayList();
		this.roomAmenities = in.createStringArrayList();
		this.offers = in.createStringArrayList();
		this.guests = in.createTypedArrayList(HotelPassenger.CREATOR);
		// Each nested Parcelable is read with its own class's loader, in the same order as in
		// writeToParcel: details, room type code, then price data.
		this.hotelDetails = in.readParcelable(HotelDetails.class.getClassLoader());
		this.roomTypeCode = in.readParcelable(RoomTypeCode.class.getClassLoader());
		this.priceData = in.readParcelable(HotelPriceData.class.getClassLoader());
		this.isShowChannel = in.readByte() != 0;
		this.channelName = in.readString();
	}

	public int getHotelItemId() {
		return hotelItemId;
	}
	public HotelDetails getHotelDetails() {
		return hotelDetails;
	}
	public List<HotelPassenger> getGuests() {
		return guests;
	}
	public Calendar getCheckInDate() {
		return checkInDate;
	}
	public Calendar getCheckOutDate() {
		return checkOutDate;
	}

	public RoomTypeCode getRoomTypeCode() {
		return roomTypeCode;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getRoomDesc() {
		return roomDesc;
	}

	public List<String> getRoomInclusions() {
		return roomInclusions;
	}

	public List<String> getRoomAmenities() {
		return roomAmenities;
	}

	public List<String> getOffers() {
		return offers;
	}

	public HotelPriceData getPriceData() {
		return priceData;
	}

	public boolean isCorporateFare() {
		return isCorporateFare;
	}

	public boolean isShowCancellationRules() {
		return isShowCancellationRules;
	}

	public HotelSource getHotelSource() {
		return hotelSource;
	}

	public boolean isShowChannel() {
		return isShowChannel;
	}

	public void setShowChannel(boolean isShowChannel) {
		this.isShowChannel = isShowChannel;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

}
