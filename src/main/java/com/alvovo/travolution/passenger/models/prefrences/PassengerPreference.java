/*
 * Models one selectable passenger preference parsed from JSON, shown as a spinner item and counted
 * in the cart as a chargeable element. Its code is its identity: the two lookup helpers, equals
 * and hashCode all compare it trimmed and ignoring case, so lists can be searched with padded or
 * differently cased codes. The price is held two ways. totalPrice feeds the display strings and
 * getCharge, while the optional PreferencePriceComponent carries the fee breakdown returned by
 * getPriceComponents. Instances cross Android components as parcels, written and read field by
 * field in a fixed order.
 */
package com.alvovo.travolution.passenger.models.prefrences;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.cart.models.IChargeableElement;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.List;

/**
 * Unknown JSON keys are skipped, so extra fields in a response do not stop the four mapped ones
 * from being parsed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PassengerPreference implements Parcelable, IZSpinnerItem, IChargeableElement {

	private static final long serialVersionUID = 6522126970109433802L;

	
	/**
	 * Required by Parcelable; createFromParcel hands the parcel to the protected Parcel
	 * constructor.
	 */
	public static final Creator<PassengerPreference> CREATOR = new Creator<PassengerPreference>() {
        @Override
        public PassengerPreference createFromParcel(Parcel in) {
            return new PassengerPreference(in);
        }

        @Override
        public PassengerPreference[] newArray(int size) {
            return new PassengerPreference[size];
        }
    };
	
	/**
	 * Code and description start empty instead of null, so a freshly constructed preference can be
	 * displayed and compared until a setter or a parcel replaces them.
	 */
	@JsonProperty("Code")
	private String code = "";
	
	@JsonProperty("Desc")
	private String description = "";
	
	@JsonProperty("PCategory")
	private int category;
	
	@JsonProperty("TotalPrice")
	private int totalPrice;

    /**
     * Fee breakdown; stays null unless set through setPreferencePrice or read from a parcel.
     */
    private PreferencePriceComponent preferencePrice;

	public PassengerPreference() {
		super();
		
	}
	
	public String getItemId() {
		return code;
	}
	
	/**
	 * A positive price is appended in rupees, e.g. description "Aisle" with totalPrice 200 gives
	 * "Aisle (Rs 200)"; a zero or negative price shows the description alone.
	 */
	public String getDisplayString() {
        if (totalPrice > 0) return description + " (Rs " + totalPrice + ")";
        return description;
	}
	
	/**
	 * Returns null rather than an empty string when there is no positive charge; a price of 200
	 * gives "Charges:200".
	 */
	public String getSubtitle() {
		return totalPrice > 0 ? "Charges:"+totalPrice : null;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setCategory(int category) {
		this.category = category;
	}
	
	public int getTotalPrice() {
		return totalPrice;
	}
	
	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

    public PreferencePriceComponent getPreferencePrice() {
        return preferencePrice;
    }

	public Drawable getDrawable() {
		return null;
	}

	public Drawable getSelectedDrawable(boolean selected) {
		return null;
	}

	public boolean isSelected() {
		return false;
	}
	
	/**
	 * Returns the first preference whose code matches after trimming both sides and ignoring case,
	 * so " ab" finds "AB"; returns null for a null code, a null or empty list, or no match.
	 */
	public static PassengerPreference getPreferencesByCode(List<PassengerPreference> prefList, String code) {
		if((code == null) || (prefList == null) || prefList.size() < 1) return null;

		code = code.trim();
		for(PassengerPreference pref: prefList) {
			if(code.equalsIgnoreCase(pref.code.trim())) {
				return pref;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same matching rule as getPreferencesByCode but returns the position, or -1 in the
	 * same failure cases.
	 */
	public static int getPreferencesIndexFromList(List<PassengerPreference> prefList, String code) {
		if((code == null) || (prefList == null) || prefList.size() < 1) return -1;

		code = code.trim();
		for(int i = 0; i < prefList.size(); i++) 
        {
			if(code.equalsIgnoreCase(prefList.get(i).code.trim())) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Two preferences are equal when their trimmed codes match ignoring case; description,
	 * category and price are not compared, and a null own code is never equal to anything.
	 */
	public boolean equals(Object Compare) {
		if (Compare instanceof PassengerPreference) {
			PassengerPreference Pref = (PassengerPreference) Compare;
			if(code == null) {
				return false;
			}
			code = code.trim();
			if(code.equalsIgnoreCase(Pref.getItemId().trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Consistent with equals: based only on the trimmed, case-insensitive code.
	 */
	@Override
	public int hashCode() {
		if (code == null) return 0;
		String trimmed = code.trim();
		int h = 0;
		for (int i = 0; i < trimmed.length(); i++) {
			// Upper-casing and then lower-casing each char folds together the case variants that
			// equalsIgnoreCase treats as equal, so equal objects get equal hashes; "ab" and " AB "
			// both hash to 'a'*31+'b'.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(trimmed.charAt(i)));
		}
		return h;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (code, description, category, total price, price component) must match the read
     * order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(description);
        dest.writeInt(category);
        dest.writeInt(totalPrice);
        // writeParcelable also accepts a null component, so a preference without a breakdown can
        // still be parcelled.
        dest.writeParcelable(preferencePrice, flags);
    }
	
    protected PassengerPreference(Parcel in) {
        code = in.readString();
        description = in.readString();
        category = in.readInt();
        totalPrice = in.readInt();
        // The component's own class loader is needed to find its CREATOR; a null written earlier
        // is read back as null.
        preferencePrice = (PreferencePriceComponent) in.readParcelable(PreferencePriceComponent.class.getClassLoader());
    }

    @Override
    public int getCharge() {
        return totalPrice;
    }

    @Override
    public PreferencePriceComponent getPriceComponents() {
        return preferencePrice;
    }
    public void  setPreferencePrice(PreferencePriceComponent priceComp){
        this.preferencePrice = priceComp;
    }

    public int getCategory() {
        return category;
    }
}
