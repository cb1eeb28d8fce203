/*
 * Holds one card's details, which are number, holder, expiry, CVV, contact and address fields,
 * bank name and type, plus merchant id, transaction id and authorisation code. Jackson fills it
 * through the JsonProperty keys and the "cctype" setter, and Android passes it between components
 * as a Parcel, where writeToParcel and the Parcel constructor must list the same sixteen fields in
 * the same order. Helpers derive a masked number for display, a tag string that identifies the
 * card for a customer index, and a Calendar for the expiry. deepCopy copies the same sixteen
 * fields, so a new field needs adding there and in both Parcel methods.
 */
package com.alvovo.travolution.payment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.utility.StringUtility;

import java.util.Arrays;
import java.util.Calendar;

public class CardInformation implements Parcelable {
    @JsonProperty("id")
	private int cardId;
    private String merchantId;
    private String transactionId;
    @JsonProperty("no")
	private String cardNumber;
    @JsonProperty("ccHolderName")
	private String name;
    private int expiryMonth;
    private int expiryYear;
    private String cvvNumber;
    private String city;
    @JsonProperty("BankName")
	private String bankName;
    private String street;
    private String mobile;
    private String authorizationCode;
    @JsonProperty("po")
	private String pincode;
    private String email;
    /**
     * Set by Jackson only through setCCTypeByName, and written to a Parcel by ordinal rather than
     * by CCType id.
     */
    private CCType cardType;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

	public String getBankName(){
		return bankName;
	}

    public void setExpiryMonth(int expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(int expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getCvvNumber() {
        return cvvNumber;
    }

    public void setCvvNumber(String cvvNumber) {
        this.cvvNumber = cvvNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobileNumber) {
        this.mobile = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public CCType getCardType() {
        return cardType;
    }

    public void setCardType(CCType cardType) {
        this.cardType = cardType;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these values back by position, so any change to this order
		// must be made there too.
		dest.writeInt(this.cardId);
		dest.writeString(this.cardNumber);
		dest.writeString(this.name);
		dest.writeInt(this.expiryMonth);
		dest.writeInt(this.expiryYear);
		dest.writeString(this.cvvNumber);
		dest.writeString(this.city);
		dest.writeString(this.street);
		dest.writeString(this.mobile);
		dest.writeString(this.pincode);
		dest.writeString(this.email);
		dest.writeString(this.bankName);
		// Uses -1 for null; otherwise the ordinal, so reordering the CCType constants changes
		// which type an existing parcel decodes to.
		dest.writeInt(this.cardType == null ? -1 : this.cardType.ordinal());
		dest.writeString(this.merchantId);
		dest.writeString(this.transactionId);
		dest.writeString(this.authorizationCode);
	}

	public CardInformation() {
	}

	public CardInformation (CCType cardType) {
		this.cardType = cardType;
	}

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
     * value.
     */
    protected CardInformation(Parcel in) {
        this.cardId = in.readInt();
        this.cardNumber = in.readString();
        this.name = in.readString();
        this.expiryMonth = in.readInt();
        this.expiryYear = in.readInt();
        this.cvvNumber = in.readString();
        this.city = in.readString();
        this.street = in.readString();
        this.mobile = in.readString();
        this.pincode = in.readString();
        this.email = in.readString();
		this.bankName = in.readString();
		int tmpCardType = in.readInt();
        // The ordinal indexes values() directly, and -1 restores null.
        this.cardType = tmpCardType == -1 ? null : CCType.values()[tmpCardType];
        this.merchantId = in.readString();
        this.transactionId = in.readString();
        this.authorizationCode = in.readString();
    }

	/**
	 * With cardId above 0 the stored number is returned as it is. Otherwise all but the last four
	 * characters become 'X', so "4111111111111234" gives "XXXXXXXXXXXX1234". A null number, an
	 * empty one, or one of four characters or fewer gives null.
	 */
	public String getDisplayCardNumber() {
		if (cardId > 0)
			return cardNumber;
		
		if (StringUtility.isNonEmpty(cardNumber) && cardNumber.length() > 4) {
			char xs[] = new char[cardNumber.length() - 4];
			Arrays.fill(xs, 'X');
			return new StringBuilder().append(xs).append(cardNumber.substring(cardNumber.length() - 4, cardNumber.length())).toString();
		}
		
		return null;
	}
	

	/**
	 * Builds "index|cardId|type|number", with the type printed by enum name or as "null", and adds
	 * "|bankName" only when StringUtility.trimAndEmptyIsNull does not return null for it. For
	 * example, index 0 with an unsaved Visa gives "0|0|VISA|4111111111111111".
	 */
	public String getUniqueTag(int customerIndex) {
		StringBuilder tagBuilder = new StringBuilder();
		tagBuilder.append(customerIndex).append('|').append(getCardId()).append('|').append(getCardType()).append('|').append(getCardNumber());
		
		if (StringUtility.trimAndEmptyIsNull(getBankName()) != null) {
			tagBuilder.append('|').append(getBankName());
		}
		
		return tagBuilder.toString();
	}

	public int getCardId() {
		return cardId;
	}

	/**
	 * The "cctype" value is matched against constant names only, ignoring case, not against
	 * numeric ids as CCType.deserialize(String) does. An empty or unknown name leaves cardType
	 * unchanged.
	 */
	@JsonProperty(value="cctype")
	public void setCCTypeByName (String cctypeName){
		if (StringUtility.isNonEmpty(cctypeName)){
			for (CCType cc: CCType.values()){
				if (cc.name().equalsIgnoreCase(cctypeName)){
					this.cardType = cc;
					return;
				}
			}
			return;
		}
	}
	/**
	 * Returns null unless both the month and the year are non-zero. The day, capped at the last day
	 * of the expiry month, and the time come from the current moment.
	 */
	public Calendar getExpiryDate() {
		if (this.expiryMonth == 0 || this.expiryYear == 0)
			return null;
		
		Calendar date = Calendar.getInstance();
		// The current day is read before any field changes, so it can be clamped later.
		int day = date.get(Calendar.DAY_OF_MONTH);
		// Moving to day 1 first keeps a day such as the 31st from rolling into the next month
		// while the month and year change.
		date.set(Calendar.DAY_OF_MONTH, 1);
		date.set(Calendar.MONTH, this.expiryMonth - 1);
		date.set(Calendar.YEAR, this.expiryYear);
		// Clamps to the expiry month's length: on the 31st with expiry 2/2025 the result is 28
		// February 2025.
		date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// forces the calendar to recompute its fields
		date.getTimeInMillis();
		return date;
	}
	
	
	/**
	 * Assigns each of the sixteen fields to a new instance.
	 */
	public CardInformation deepCopy() {
		CardInformation cardInformation = new CardInformation();
		cardInformation.cardId = this.cardId;
		cardInformation.cardNumber = this.cardNumber;
		cardInformation.name = this.name;
		cardInformation.expiryMonth = this.expiryMonth;
		cardInformation.expiryYear = this.expiryYear;
		cardInformation.cvvNumber = this.cvvNumber;
		cardInformation.city = this.city;
		cardInformation.street = this.street;
		cardInformation.mobile = this.mobile;
		cardInformation.pincode = this.pincode;
		cardInformation.email = this.email;
		cardInformation.cardType = this.cardType;
		cardInformation.bankName = this.bankName;
		cardInformation.merchantId = this.merchantId;
		cardInformation.transactionId = this.transactionId;
		cardInformation.authorizationCode = this.authorizationCode;
		return cardInformation;
	}


	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public static final Parcelable.Creator<CardInformation> CREATOR = new Parcelable.Creator<CardInformation>() {
        public CardInformation createFromParcel(Parcel source) {
            return new CardInformation(source);
        }

        public CardInformation[] newArray(int size) {
            return new CardInformation[size];
        }
    };
	
}
