/*
 * Holds a signed-in user's account and moves it between Android components as a Parcel. Jackson
 * fills the object from the JSON keys named in the JsonProperty annotations and ignores unknown
 * keys, and Java serialization is also declared. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Nested configuration, balance and booking profiles
 * go through their own Parcelable code. The IZSpinnerItem methods let a user appear as a spinner
 * row, with the name as title and the email as subtitle.
 */
package com.alvovo.travolution.user.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Parcelable, IZSpinnerItem, Serializable {
    private static final String TAG = "com.alvovo.travolution.user.models.User";
    private static final long serialVersionUID = 3920940778100554027L;

    public String getUserLoginType() {
        return UserLoginType;
    }

    /**
     * Filled from the "UserLoginType" JSON key and carried through the parcel; the shown code only
     * reads it through the getter.
     */
    @JsonProperty("UserLoginType")
    private String UserLoginType;

    /**
     * Has no JsonProperty annotation; in the shown code it is set only by the Parcel constructor
     * and read by getProfileImageUrl.
     */
    private String userImageURL;
    /**
     * Starts true, so a user built by the no-argument constructor counts as not preferred until
     * JSON or a parcel says otherwise.
     */
    @JsonProperty("IsNotPreferredAgent")
    private boolean isNotPreferredAgent = true;

    /**
     * Parcelled as its ordinal, with -1 for null, and rebuilt through UserRole.values(), so the
     * writing and reading sides need the same constant order.
     */
    @JsonProperty("Role")
	private UserRole userRole;

    @JsonProperty("Id")
	private int userId;

    @JsonProperty("Name")
	private String name;

    @JsonProperty("Email")
	private String email;

    @JsonProperty("ContactNo")
	private String contactNo;

    @JsonProperty("RMC")
	private String rememberMeCode;

    @JsonProperty("IsCorporateEmployee")
	private boolean isCorporateEmp;

    @JsonProperty("IsTravelArranger")
	private boolean isTravelArranger;
    @JsonProperty("IsShowLock")
    private boolean isShowLock;

    @JsonProperty("UserConfig")
	private UserConfiguration userConfig;

    @JsonProperty("UserBalance")
	private UserBalance userBalance;

    /**
     * Currency is Serializable, so it travels in the parcel through writeSerializable rather than
     * as a code string.
     */
    @JsonProperty("Currency")
	private Currency defaultCurrency = null;

    @JsonProperty("DefaultLanguage")
	private String defaultLangCode = null;

    @JsonProperty("DefaultCountry")
	private String defaultCountryCode = null;

	/**
	 * Keyed by integer; getDefaultUserProfile treats the entry under key 0 as the default profile.
	 */
	@JsonProperty("UBPs")
	private Map<Integer,UserBookingProfile> userProfilesMap;

	/**
	 * userId -1 and a null role mark a user not yet loaded, while config, balance and profile map
	 * start as empty objects so callers reading them right after construction get objects rather
	 * than null.
	 */
	public User() {
		userRole = null;
		userId = -1;
		name = null;
		email = null;
		isCorporateEmp = false;
		userConfig = new UserConfiguration();
		userBalance = new UserBalance();
		userProfilesMap = new HashMap<>();
	}

	public UserRole getUserRole() {
		return userRole;
	}

	public void setUserRole(UserRole userRole) {
		this.userRole = userRole;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public boolean isCorporateEmp() {
		return isCorporateEmp;
	}

	public void setCorporateEmp(boolean isCorporateEmp) {
		this.isCorporateEmp = isCorporateEmp;
	}

	public UserConfiguration getUserConfig() {
		return userConfig;
	}

	public void setUserConfig(UserConfiguration userConfig) {
		this.userConfig = userConfig;
	}

	public UserBalance getUserBalance() {
		return userBalance;
	}

	public void setUserBalance(UserBalance userBalance) {
		this.userBalance = userBalance;
	}

	public Map<Integer,UserBookingProfile> getUserProfilesMap() {
		return userProfilesMap;
	}

	/**
	 * Looks up key 0, boxed to Integer. It returns null when the map is null or empty, and also
	 * when the map has entries but none under key 0.
	 */
	public UserBookingProfile getDefaultUserProfile(){
		return !CollectionUtility.isMapNullOrEmpty(userProfilesMap)?userProfilesMap.get(0):null;
	}

	public void setUserProfilesMap(HashMap<Integer,UserBookingProfile> userProfilesMap) {
		this.userProfilesMap = userProfilesMap;
	}

    /**
     * Returns the keys of the configuration's enabled-product map, or null rather than an empty
     * set when there is no configuration or that map has no entries, so callers must check for
     * null.
     */
    public Set<Product> getEnabledProducts() {
        if(userConfig!=null && userConfig.getEnabledProductConfigMap().size()>0) {
            return userConfig.getEnabledProductConfigMap().keySet();
        } else
            return null;
    }

	public boolean isTravelArranger() {
		return isTravelArranger;
	}

	public void setTravelArranger(boolean isTravelArranger) {
		this.isTravelArranger = isTravelArranger;
	}

	public Currency getDefaultCurrency() {
		return defaultCurrency;
	}

	public void setDefaultCurrency(Currency defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}

	/**
	 * Html.fromHtml parses the plain text from getUserProfileDisplayInfo, so characters such as <
	 * or & in a name or email are read as markup.
	 */
	public Spanned getUserProfileDisplayInfoAsHTML() {
		return Html.fromHtml(getUserProfileDisplayInfo());
	}

	/**
	 * Built by string concatenation: id 7 gives "[7] " followed by the name, a space and the
	 * email, and a null name or email appears as the text "null".
	 */
	public String getUserProfileDisplayInfo() {
		return "[" + getUserId() + "] " + getName() + " " + getEmail();
	}

	public String getRememberMeCode() {
		return rememberMeCode;
	}

	public void setRememberMeCode(String rememberMeCode) {
		this.rememberMeCode = rememberMeCode;
	}

	/**
	 * True only for role CORPORATE when the user is not flagged as a corporate employee; a
	 * corporate employee with that role gets false.
	 */
	public boolean isCorporate(){
		return UserRole.CORPORATE == userRole && !isCorporateEmp;
	}

    public String getDefaultLangCode() {
        return defaultLangCode;
    }

    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

	public String getProfileImageUrl(){
		return userImageURL;
	}

	public boolean isNotPreferredAgent() {
		return isNotPreferredAgent;
	}

	/**
	 * Android calls this to rebuild a User from a parcel, for example when
	 * User.class.getClassLoader-based readParcelable meets one nested in another object.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};

	/**
	 * Each read must match the write in the same position and type in writeToParcel, so a new
	 * field has to be added at the same spot in both. The boolean flags come back from single
	 * bytes, with nonzero meaning true.
	 */
	protected User(Parcel in) {
        isNotPreferredAgent = in.readByte() != 0;
		int tmpUserRole = in.readInt();
		// -1 is the marker writeToParcel uses for a null role; any other value indexes
		// UserRole.values().
		userRole = tmpUserRole == -1 ? null : UserRole.values()[tmpUserRole];
		userId = in.readInt();
		name = in.readString();
		email = in.readString();
		contactNo = in.readString();
		rememberMeCode = in.readString();
		isCorporateEmp = in.readByte() != 0;
		isTravelArranger = in.readByte() != 0;
        isShowLock = in.readByte() != 0;
		// Nested objects are read with their own class loader so that their CREATORs can be found.
		userConfig = (UserConfiguration) in.readParcelable(UserConfiguration.class.getClassLoader());
		userBalance = (UserBalance) in.readParcelable(UserBalance.class.getClassLoader());
		defaultCurrency = (Currency) in.readSerializable();
        defaultLangCode = in.readString();
        defaultCountryCode = in.readString();
        UserLoginType = in.readString();
        userImageURL = in.readString();
        // The map arrives as a count followed by that many pairs of a boxed Integer key and a
        // parcelled profile.
        int size = in.readInt();
        userProfilesMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            UserBookingProfile value = (UserBookingProfile) in.readParcelable(UserBookingProfile.class.getClassLoader());
            userProfilesMap.put(key,value);
        }
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isNotPreferredAgent ? 1 : 0));
		// The ordinal stands in for the enum, and -1 stands in for null, matching the check in the
		// Parcel constructor.
		dest.writeInt(userRole == null ? -1 : userRole.ordinal());
		dest.writeInt(userId);
		dest.writeString(name);
		dest.writeString(email);
		dest.writeString(contactNo);
		dest.writeString(rememberMeCode);
		dest.writeByte((byte) (isCorporateEmp ? 1 : 0));
		dest.writeByte((byte) (isTravelArranger ? 1 : 0));
		dest.writeByte((byte) (isShowLock ? 1 : 0));
		dest.writeParcelable(userConfig, flags);
		dest.writeParcelable(userBalance, flags);
		dest.writeSerializable(defaultCurrency);
        dest.writeString(defaultLangCode);
        dest.writeString(defaultCountryCode);
        dest.writeString(UserLoginType);
        dest.writeString(userImageURL);
        // The count goes first so the reader knows how many pairs follow. HashMap iteration order
        // does not matter because each pair carries its own key.
        dest.writeInt(userProfilesMap.size());
        for (Map.Entry<Integer,UserBookingProfile> entry : userProfilesMap.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeParcelable(entry.getValue(),flags);
        }
	}

	@Override
	public String getItemId() {
		// The spinner id is the user id as a decimal string, for example "-1" for a user made by
		// the no-argument constructor.
		return "" + getUserId();
	}

	@Override
	public Drawable getDrawable() {
		return null;
	}

	@Override
	public Drawable getSelectedDrawable(boolean isSelected) {
		return null;
	}

	@Override
	public String getDisplayString() {
		return getName();
	}

	@Override
	public String getSubtitle() {
		return getEmail();
	}

	@Override
	public boolean isSelected() {
		// Always false; this class keeps no selection state for the spinner.
		return false;
	}

    public boolean isShowLock() {
        return isShowLock;
    }
}
