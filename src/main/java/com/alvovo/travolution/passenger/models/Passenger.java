/*
 * Holds one traveller on a booking. It can be filled in three ways: by Jackson from JSON, by the
 * two update methods from a saved profile, or by unpacking an Android Parcel. The JSON property
 * ItemType picks the concrete subclass, and unknown JSON keys are ignored. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order, and subclasses append their own
 * fields after the base ones. In a spinner the passenger shows its name, or a label built from its
 * type and zero-based position when no name is set.
 */
package com.alvovo.travolution.passenger.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.CoTravellerProfile;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.travolution.user.models.DeliveryInfo;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.travolution.user.models.UserDocument;
import com.alvovo.travolution.user.models.UserEmail;
import com.alvovo.travolution.user.models.UserInfoModal;
import com.alvovo.travolution.user.models.UserInsuranceDetails;
import com.alvovo.travolution.user.models.UserPassportDetails;
import com.alvovo.travolution.user.models.UserVisaDetails;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jackson reads ItemType to choose the subclass, for example "H" gives a HotelPassenger. Keys not
 * mapped to a field are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({@JsonSubTypes.Type(name = "A", value = AirPassenger.class), @JsonSubTypes.Type(name = "B", value = BusPassenger.class), @JsonSubTypes.Type(name = "C", value = CarPassenger.class), @JsonSubTypes.Type(name = "H", value = HotelPassenger.class)})
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "ItemType",
        use = JsonTypeInfo.Id.NAME
)
public class Passenger implements Parcelable, IZSpinnerItem {
    // Position of this passenger within the whole booking, as sent by the server.
    @JsonProperty(value = "PaxIndex")
    protected int paxIndex;
    // Zero-based position among passengers of the same PaxType, so getPaxLabel adds one for
    // display.
    @JsonProperty(value = "PaxTypeIndex")
    protected int paxTypeIndex;
    @JsonProperty(value = "ItemId")
    protected int itemId;
    // The JSON key is PassengerId, but the value is stored and updated as the user id.
    @JsonProperty(value = "PassengerId")
    protected int userId;

    @JsonProperty(value = "GDSId")
    protected int gdsUserId;

    @JsonProperty(value = "CoTravellerId")
    protected int coPassengerId;
    @JsonProperty(value = "Type")
    protected PaxType paxType;
    @JsonProperty(value = "Title")
    protected String title;
    @JsonProperty(value = "FirstName")
    protected String firstName;
    @JsonProperty(value = "LastName")
    protected String lastName;
    @JsonProperty(value = "EmployeeCode")
    protected String employeeCode;
    // These two fields have no JsonProperty, so they get values only from update, the setters or a
    // Parcel.
    protected Calendar dateOfBirth;
    protected String gender;
    @JsonProperty(value = "DeliveryInfo")
    protected DeliveryInfo m_deliveryInfo;
    @JsonProperty(value = "Mobile")
    protected String contactNumber;
    @JsonProperty(value = "Email")
    protected String contactEmail;
    @JsonProperty(value = "DocumentDetails")
    List<UserDocument> documentsDetails;
    @JsonProperty(value = "AdultEmails")
    private List<UserEmail> m_userEmails;
    @JsonProperty(value = "PassportDetails")
    public UserDocument passportDetails = null;
    @JsonProperty(value = "VisaDetails")
    public UserDocument visaDetails = null;
    @JsonProperty(value = "InsuranceDetails")
    public UserInsuranceDetails insuranceDetails = null;
    // Reporting values keyed by reporting parameter id. It starts empty, but deserialization may
    // set it to null, which is why the methods below check for null.
    @JsonProperty(value = "ReportingInfo")
    Map<Integer, String> reportingParams = new HashMap<>();
    @JsonProperty(value = "PriceInfo")
    protected AbstractPriceData paxPriceDetails;
    @JsonProperty(value = "BookingStatus")
    protected BookingStatus bookingStatus;

    @JsonProperty(value = "AmendmentRefId")
    protected String amendmentRefId;
    @JsonProperty(value = "IsAmendable")
    protected boolean isAmendable;

    public Passenger() {

    }

    // Returns null both when the map is missing and when the id has no entry, so callers cannot
    // tell these two cases apart.
    public String getReportingParamsById(int id) {
        return reportingParams != null ? reportingParams.get(id) : null;
    }

    // Creates the map on demand. A null param is ignored, and a param whose id is already present
    // replaces the earlier value.
    public void addReportingParam(ReportingParam param) {
        if (reportingParams == null) {
            reportingParams = new HashMap<>();
        }
        if (param != null) {
            reportingParams.put(param.getId(), param.getParamValue());
        }
    }

    // Unlike the other overload, this one stores a null value as an entry under the given id.
    public void addReportingParam(int id, String value) {
        if (reportingParams == null) {
            reportingParams = new HashMap<>();
        }
        reportingParams.put(id, value);
    }

    // Starts a passenger of the given type with every other field at its default, ready for update
    // or the setters.
    public Passenger(PaxType paxType) {
        this.paxType = paxType;
    }

    public String getPaxFullName() {
        return title + " " + firstName + " " + lastName;
    }

    public int getPassengerItemId() {
        return itemId;
    }

    public void setPassengerItemId(int itemId) {
        this.itemId = itemId;
    }

    // The spinner interface wants a String id, so the int is turned into text, for example 5
    // becomes "5".
    @Override
    public String getItemId() {
        return itemId + "";
    }

    @Override
    public String getDisplayString() {
        // Falls back to the type label, such as "Adult 1", only when both name parts are empty.
        return (StringUtility.isNonEmpty(firstName) || StringUtility.isNonEmpty(lastName)) ? getPaxFullName() : getPaxLabel();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean selected) {
        return null;
    }

    // Unlike getDisplayString, this trims the names, so a name made only of spaces still counts as
    // missing and gives a prompt such as "Enter Child 2 Details".
    public String getPaxDisplayString() {
        if ((getFirstName() != null && !getFirstName().trim().equals("")) || (getLastName() != null && !getLastName().trim().equals(""))) {
            return (getTitle() + " " + getFirstName() + " " + getLastName()).trim();
        } else {
            return "Enter " + getPaxLabel() + " Details";
        }
    }

    // Needs a non-null paxType. For example CHILD with paxTypeIndex 1 gives "Child 2".
    public String getPaxLabel() {
        return getPaxType().getDisplayString() + " " + (paxTypeIndex + 1);
    }

    // Subclasses override this with their own product. The base class reports the default.
    public Product getType() {
        return Product.DEFAULT;
    }

    // Copies identity and personal data from the chosen profile. Ids are reset to 0 when no user
    // info is given. When there is no booking profile, only the employee code is cleared and the
    // other personal fields keep their old values.
    public void update(UserBookingProfile userBookingProfile, UserInfoModal userInfoModal, Cart ci) {
        if (userInfoModal != null) {
            this.userId = userInfoModal.getUserId();
            this.coPassengerId = userInfoModal.getCoTravellerId();
            this.gdsUserId = userInfoModal.getUserGSDId();
        } else {
            this.userId = 0;
            this.coPassengerId = 0;
            this.gdsUserId = 0;
        }

        if (userBookingProfile != null) {
            this.title = userBookingProfile.getTitle();
            this.firstName = userBookingProfile.getfName();
            this.lastName = userBookingProfile.getlName();
            this.dateOfBirth = userBookingProfile.getDob();
            // Contact number, email and delivery info come only from the first permanent contact
            // entry. If that list is empty, the old contact values stay.
            if (!CollectionUtility.isCollectionNullOrEmpty(userBookingProfile.getPermanentContactDetails())) {
                DeliveryInfo permanentDeliveryInfo = userBookingProfile.getPermanentContactDetails().get(0);
                this.contactNumber = permanentDeliveryInfo != null ? permanentDeliveryInfo.getContactNumber() : null;
                this.contactEmail = permanentDeliveryInfo != null ? permanentDeliveryInfo.getEmailAddress() : null;
                this.m_deliveryInfo = permanentDeliveryInfo;
            }

            this.employeeCode = userBookingProfile.getEmployeeCode();
            // Only the first passport and the first visa entry are used, and an empty list keeps
            // the current document.
            if (!CollectionUtility.isCollectionNullOrEmpty(userBookingProfile.getPassportDetails())) {
                this.passportDetails = userBookingProfile.getPassportDetails().get(0).getDocument();
            }
            if (!CollectionUtility.isCollectionNullOrEmpty(userBookingProfile.getVisaDetails())) {
                this.visaDetails = userBookingProfile.getVisaDetails().get(0).getDocument();
            }
            // A null or empty map is replaced so that putAll below has a map to write into.
            if (CollectionUtility.isMapNullOrEmpty(reportingParams)) {
                reportingParams = new HashMap<>();
            }
            // Profile values overwrite entries with the same id and keep the others. For example
            // {1:"x"} merged with {1:"y", 2:"z"} gives {1:"y", 2:"z"}.
            if (!CollectionUtility.isMapNullOrEmpty(userBookingProfile.getReportingInfos())) {
                this.reportingParams.putAll(userBookingProfile.getReportingInfos());
            }
        } else {
            this.employeeCode = null;
        }
    }

    // Takes the first entry of each list from the co-traveller profile. A field whose list is
    // empty or null keeps its current value.
    public void update(CoTravellerProfile coTravellerProfile) {
        if (coTravellerProfile != null) {
            if (!CollectionUtility.isCollectionNullOrEmpty(coTravellerProfile.getTitle())) {
                this.title = coTravellerProfile.getTitle().get(0);
            }
            if (!CollectionUtility.isCollectionNullOrEmpty(coTravellerProfile.getFirstName())) {
                this.firstName = coTravellerProfile.getFirstName().get(0);
            }
            if (!CollectionUtility.isCollectionNullOrEmpty(coTravellerProfile.getLastName())) {
                this.lastName = coTravellerProfile.getLastName().get(0);
            }
        }
    }

    // Reads fields in exactly the order writeToParcel writes them. Any change to one method must
    // be made in the other, or every later field is read from the wrong place.
    protected Passenger(Parcel in) {
        paxIndex = in.readInt();
        paxTypeIndex = in.readInt();
        itemId = in.readInt();
        userId = in.readInt();
        gdsUserId = in.readInt();
        coPassengerId = in.readInt();
        // -1 stands for a null type. Any other value is used as an ordinal, so PaxType must keep
        // the same constant order on both sides.
        int tmpPaxType = in.readInt();
        this.paxType = tmpPaxType == -1 ? null : PaxType.values()[tmpPaxType];
        this.title = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.employeeCode = in.readString();
        long tmpDateOfBirth = in.readLong();
        // Null is written as 0. A Calendar is rebuilt for any nonzero value, including dates before
        // 1970, and 0 leaves dateOfBirth null.
        if (tmpDateOfBirth != 0) {
            this.dateOfBirth = Calendar.getInstance();
            this.dateOfBirth.setTimeInMillis(tmpDateOfBirth);
            this.dateOfBirth.getTime();
        }
        this.gender = in.readString();
        this.m_deliveryInfo = in.readParcelable(DeliveryInfo.class.getClassLoader());
        this.contactNumber = in.readString();
        this.contactEmail = in.readString();
        this.passportDetails = in.readParcelable(UserDocument.class.getClassLoader());
        this.visaDetails = in.readParcelable(UserDocument.class.getClassLoader());
        this.insuranceDetails = in.readParcelable(UserInsuranceDetails.class.getClassLoader());
        this.documentsDetails = in.createTypedArrayList(UserDocument.CREATOR);
        this.m_userEmails = in.createTypedArrayList(UserEmail.CREATOR);
        // Reads the count first, then that many key-value pairs, mirroring the loop in
        // writeToParcel.
        int size = in.readInt();
        reportingParams = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            reportingParams.put(key, value);
        }
        this.paxPriceDetails = in.readParcelable(AbstractPriceData.class.getClassLoader());
        int tmpBookingStatus = in.readInt();
        // The same -1-for-null ordinal scheme as paxType, here applied to BookingStatus.
        this.bookingStatus = tmpBookingStatus != -1 ? BookingStatus.values()[tmpBookingStatus] : null;
        this.amendmentRefId = in.readString();
        // The boolean travels as one byte, 1 or 0.
        this.isAmendable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paxIndex);
        dest.writeInt(paxTypeIndex);
        dest.writeInt(itemId);
        dest.writeInt(userId);
        dest.writeInt(gdsUserId);
        dest.writeInt(coPassengerId);
        dest.writeInt(paxType == null ? -1 : paxType.ordinal());
        dest.writeString(title);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(employeeCode);
        dest.writeLong(dateOfBirth != null ? dateOfBirth.getTimeInMillis() : 0);
        dest.writeString(gender);
        dest.writeParcelable(m_deliveryInfo, flags);
        dest.writeString(contactNumber);
        dest.writeString(contactEmail);
        dest.writeParcelable(passportDetails, flags);
        dest.writeParcelable(visaDetails, flags);
        dest.writeParcelable(insuranceDetails, flags);
        dest.writeTypedList(documentsDetails);
        dest.writeTypedList(m_userEmails);
        // Writes the entry count before the pairs so the reading constructor knows how many to
        // expect.
        dest.writeInt(reportingParams.size());
        for (Map.Entry<Integer, String> entry : reportingParams.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeParcelable(paxPriceDetails, flags);
        dest.writeInt(bookingStatus != null ? bookingStatus.ordinal() : -1);
        dest.writeString(amendmentRefId);
        dest.writeByte((byte) (isAmendable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    // Rebuilds a base Passenger. Subclasses declare their own CREATOR so that their extra fields
    // are read back.
    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };

    public int getPaxIndex() {
        return paxIndex;
    }

    public int getPaxTypeIndex() {
        return paxTypeIndex;
    }

    public int getUserId() {
        return userId;
    }

    public int getGdsUserId() {
        return gdsUserId;
    }

    public int getCoPassengerId() {
        return coPassengerId;
    }

    public PaxType getPaxType() {
        return paxType;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public Calendar getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public DeliveryInfo getDeliveryInfo() {
        return m_deliveryInfo;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public UserDocument getPassportDetails() {
        return passportDetails;
    }

    public UserDocument getVisaDetails() {
        return visaDetails;
    }

    public UserInsuranceDetails getInsuranceDetails() {
        return insuranceDetails;
    }

    public List<UserDocument> getDocumentsDetails() {
        return documentsDetails;
    }

    public List<UserEmail> getUserEmails() {
        return m_userEmails;
    }

    public Map<Integer, String> getReportingParams() {
        return reportingParams;
    }

    public AbstractPriceData getPaxPriceDetails() {
        return paxPriceDetails;
    }

    public BookingStatus getBookingStatus() {
        return bookingStatus;
    }

    public String getAmendmentRefId() {
        return amendmentRefId;
    }

    public boolean isAmendable() {
        return isAmendable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setDateOfBirth(Calendar dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }
}
