/*
 * Describes one bookable traveller profile: name parts, dates, contact, passport and visa lists,
 * per-product preferences, supervisors, reporting metadata and saved cards. Jackson fills most
 * fields from annotated keys. UserPrefs and Supervisors arrive as raw JSON trees, which
 * setUserPrefs and setSupervisors walk and turn into maps. The object moves between components as
 * a Parcel, written and read in one fixed order, with the four keyed maps stored as counts plus
 * pairs. getFullName builds a display name from the name parts.
 */
package com.alvovo.travolution.user.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.user.preference.UserPrefrence;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBookingProfile implements Serializable, Parcelable {
    private static final String TAG = UserBookingProfile.class.getCanonicalName();
    private static final long serialVersionUID = -2796635395082798265L;

    @JsonProperty("Title")
    private String title;

    @JsonProperty("Fname")
    private String fName;

    @JsonProperty("Mname")
    private String mName;

    @JsonProperty("Lname")
    private String lName;

    @JsonProperty("AliasName")
    private String aliasName;

    /**
     * Jackson converts the "DOB" value into a Calendar; in the parcel it travels as a serialized
     * object.
     */
    @JsonProperty("DOB")
    private Calendar dob;

    @JsonProperty("CostCenter")
    private String costCenter;

    @JsonProperty("EmployeeCode")
    private String employeeCode;

    @JsonProperty("DeliveryInfo")
    private List<DeliveryInfo> m_permanentContactDetails;

    @JsonProperty("Passports")
    private List<UserPassportDetails> passportDetails;

    @JsonProperty("VisaDetails")
    private List<UserVisaDetails> visaDetails;

    /**
     * Has no JSON key of its own; it is built only through setUserPrefs or
     * addProductWisePreference and stays null until the first preference is added.
     */
    private Map<Product,UserPrefrence> productWisePrefrences;

    /**
     * Filled by setSupervisors from the "Supervisors" JSON array and null until its first entry;
     * the key is the supervisor id and the value is the name.
     */
    private Map<Integer,String> supervisors;

    @JsonProperty("MetaInfo")
    private Map<MetaInfoType,Integer> metaInfos;

    @JsonProperty("ReportingInfo")
    private Map<Integer, String> reportingInfos;

    @JsonProperty("ContactDetails")
    private List<ContactDetails> contactDetails;

    @JsonProperty("DateOfTermination")
    private Calendar dateOfTermination;

    /**
     * A nested map per meta info type, parcelled through the generic writeMap and readHashMap
     * instead of the count-plus-pairs scheme.
     */
    @JsonProperty("TravellerMappedMetaInfos")
    private Map<MetaInfoType,Map<Integer,List<Integer>>> travellerMappedMetaInfos;
    @JsonProperty("cc")
    private List<CardInformation> savedCards;

    public UserBookingProfile(){
    }

    public String getTitle() {
        return title;
    }

    public String getfName() {
        return fName;
    }

    public String getmName() {
        return mName;
    }

    public String getlName() {
        return lName;
    }

    public Calendar getDob() {
        return dob;
    }

    public List<DeliveryInfo> getPermanentContactDetails() {
        return m_permanentContactDetails;
    }

    public List<UserPassportDetails> getPassportDetails() {
        return passportDetails;
    }

    public List<UserVisaDetails> getVisaDetails() {
        return visaDetails;
    }

    public Map<Product, UserPrefrence> getProductWisePrefrences() {
        return productWisePrefrences;
    }

    public Map<Integer, String> getSupervisors() {
        return supervisors;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public Map<MetaInfoType, Integer> getMetaInfos() {
        return metaInfos;
    }

    public Map<Integer, String> getReportingInfos() {
        return reportingInfos;
    }

    public List<ContactDetails> getContactDetails() {
        return contactDetails;
    }

    public Calendar getDateOfTermination() {
        return dateOfTermination;
    }

    public void setDateOfTermination(Calendar dateOfTermination) {
        this.dateOfTermination = dateOfTermination;
    }

    /**
     * Only elements carrying both ProductId and ProductPrefrence are used; the others are skipped
     * silently. The ProductPrefrence subtree is converted into the class the product reports, so
     * each product can have its own preference type. An exception on one element is logged and the
     * loop moves on, so that product just has no entry.
     */
    @JsonProperty("UserPrefs")
    public void setUserPrefs(JsonNode jsonNode) {
        if (jsonNode != null) {
            Iterator<JsonNode> elements = jsonNode.elements();
            // The mapper is fetched once and reused for every element.
            ObjectMapper jsonObjectMapper = JsonUtility.getJsonObjectMapper();
            while (elements.hasNext()) {
                JsonNode userPrefNode = elements.next();
                if (userPrefNode.has("ProductId") && userPrefNode.has("ProductPrefrence")) {
                        try {
                            Product product = Product.deserialize(userPrefNode.get("ProductId").textValue());
                            UserPrefrence userPrefrence = jsonObjectMapper.treeToValue(userPrefNode.get("ProductPrefrence"),product.getProductPreferencesClass());
                            if (product != null && userPrefrence != null) {
                                addProductWisePreference(product,userPrefrence);
                            }
                        } catch (Exception e)
                        {
                            Log.e(TAG, "Error While Parsing Product Preference of " + userPrefNode.get("ProductId"), e);
                        }
                }
            }
        }
    }

    /**
     * Creates the map on first use. put replaces any earlier preference for the same product, so a
     * later JSON element for a product wins.
     */
    public void addProductWisePreference(Product product, UserPrefrence userPrefrence) {
        if (this.productWisePrefrences == null) {
            this.productWisePrefrences = new HashMap<>();
            this.productWisePrefrences.put(product, userPrefrence);
        } else {
            this.productWisePrefrences.put(product, userPrefrence);
        }
    }

    /**
     * Each element supplies an id, with 0 passed as the default to getIntValueWithDefault, and a
     * name, with "" when Name is absent. Entries are added to the existing map, so a repeated id
     * keeps the last name, and a null or empty array leaves the map as it was.
     */
    @JsonProperty("Supervisors")
    public void setSupervisors(JsonNode jsonNode) {
        if (jsonNode != null) {
            Iterator<JsonNode> elements = jsonNode.elements();
            while (elements.hasNext()) {
                JsonNode node = elements.next();
                int supId = JsonUtility.getIntValueWithDefault(node.get("Id"),0);
                String supName = node.has("Name")?node.get("Name").textValue():"";
                if(supervisors!=null) {
                    supervisors.put(supId, supName);
                } else {
                    supervisors =new HashMap<>();
                    supervisors.put(supId, supName);
                }
            }
        }
    }

    public Map<MetaInfoType, Map<Integer, List<Integer>>> getTravellerMappedMetaInfos() {
        return travellerMappedMetaInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor field by field. The enum keys of the four
     * maps written pair by pair travel as ordinals, with -1 for null. Reordering the Product or
     * MetaInfoType constants changes what a parcelled key means.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fName);
        dest.writeString(mName);
        dest.writeString(lName);
        dest.writeString(aliasName);
        // The Calendar goes as a serialized object, so a null date of birth survives the round
        // trip.
        dest.writeSerializable(dob);
        dest.writeString(costCenter);
        dest.writeString(employeeCode);
        // Typed lists omit element class names, so the reader must pass each element's CREATOR to
        // createTypedArrayList.
        dest.writeTypedList(m_permanentContactDetails);
        dest.writeTypedList(passportDetails);
        dest.writeTypedList(visaDetails);
        // Each map is written as its size (-1 for a null map) followed by key/value pairs, and
        // read back with that same count.
        dest.writeInt(productWisePrefrences == null ? -1 : productWisePrefrences.size());
        if (productWisePrefrences != null) {
            for (Map.Entry<Product, UserPrefrence> entry : productWisePrefrences.entrySet()) {
                dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeInt(supervisors == null ? -1 : supervisors.size());
        if (supervisors != null) {
            for (Map.Entry<Integer, String> entry : supervisors.entrySet()) {
                // writeValue tags the boxed Integer with its type, and readValue with Integer's
                // loader restores it.
                dest.writeValue(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeInt(metaInfos == null ? -1 : metaInfos.size());
        if (metaInfos != null) {
            for (Map.Entry<MetaInfoType, Integer> entry : metaInfos.entrySet()) {
                dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
                dest.writeValue(entry.getValue());
            }
        }
        dest.writeInt(reportingInfos == null ? -1 : reportingInfos.size());
        if (reportingInfos != null) {
            for (Map.Entry<Integer, String> entry : reportingInfos.entrySet()) {
                dest.writeValue(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        // writeList tags each element with its type, which is why the reader uses readArrayList
        // with ContactDetails' loader rather than a CREATOR.
        dest.writeList(contactDetails);
        dest.writeSerializable(dateOfTermination);
        // The nested Integer keys and List values are written as tagged values by the generic map
        // writer.
        dest.writeMap(travellerMappedMetaInfos);
        dest.writeTypedList(savedCards);
    }

    public static final Creator<UserBookingProfile> CREATOR = new Creator<UserBookingProfile>() {
        @Override
        public UserBookingProfile createFromParcel(Parcel in) {
            return new UserBookingProfile(in);
        }

        @Override
        public UserBookingProfile[] newArray(int size) {
            return new UserBookingProfile[size];
        }
    };

    /**
     * Mirrors writeToParcel: strings, date of birth, the three typed lists, the four maps, each as
     * a count plus pairs, then the contact details, date of termination, mapped meta infos and
     * saved cards.
     */
    protected UserBookingProfile(Parcel in) {
        title = in.readString();
        fName = in.readString();
        mName = in.readString();
        lName = in.readString();
        aliasName = in.readString();
        dob = (Calendar) in.readSerializable();
        costCenter = in.readString();
        employeeCode = in.readString();
        m_permanentContactDetails = in.createTypedArrayList(DeliveryInfo.CREATOR);
        passportDetails = in.createTypedArrayList(UserPassportDetails.CREATOR);
        visaDetails = in.createTypedArrayList(UserVisaDetails.CREATOR);
        int size = in.readInt();
        // A count of -1 gives a null map and the loop never runs, while 0 gives an empty map, so
        // null and empty stay distinct across the round trip.
        productWisePrefrences = size < 0 ? null : new HashMap<Product, UserPrefrence>(size);
        for (int i = 0; i < size; i++) {
            int productId = in.readInt();
            // -1 restores a null key; any other value indexes Product.values(), so 2 becomes the
            // third constant.
            Product key = productId == -1 ? null : Product.values()[productId];
            UserPrefrence value = (UserPrefrence) in.readParcelable(UserPrefrence.class.getClassLoader());
            productWisePrefrences.put(key, value);
        }
        size = in.readInt();
        // Same count-plus-pairs scheme as above, with boxed Integer keys read back through
        // readValue.
        supervisors = size < 0 ? null : new HashMap<Integer, String>(size);
        for (int i = 0; i < size; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            supervisors.put(key, value);
        }
        size = in.readInt();
        metaInfos = size < 0 ? null : new HashMap<MetaInfoType, Integer>(size);
        for (int i = 0; i < size; i++) {
            int metaType = in.readInt();
            // Rebuilds the MetaInfoType key from its ordinal exactly as the product keys are
            // rebuilt.
            MetaInfoType key = metaType == -1 ? null : MetaInfoType.values()[metaType];
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            metaInfos.put(key, value);
        }
        size = in.readInt();
        reportingInfos = size < 0 ? null : new HashMap<Integer, String>(size);
        for (int i = 0; i < size; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            reportingInfos.put(key, value);
        }
        // readArrayList returns an untyped list, so this assignment is unchecked.
        contactDetails = in.readArrayList(ContactDetails.class.getClassLoader());
        dateOfTermination = (Calendar) in.readSerializable();
        // Uses MetaInfoType's class loader to resolve the enum keys inside the generic map.
        travellerMappedMetaInfos = in.readHashMap(MetaInfoType.class.getClassLoader());
        savedCards = in.createTypedArrayList(CardInformation.CREATOR);
    }

    /**
     * Each name part that StringUtility.isNonEmpty accepts is followed by a space, so the result
     * ends with a space. For example, fName "Jo", an mName it rejects and lName "Lee" give "Jo Lee
     * ". The alias is used only when none of the three parts was appended, and with nothing usable
     * the result is "".
     */
    public String getFullName() {
        StringBuilder stringBuilder = new StringBuilder();
        if(StringUtility.isNonEmpty(fName)){
            stringBuilder.append(fName);
            stringBuilder.append(" ");
        }
        if(StringUtility.isNonEmpty(mName)){
            stringBuilder.append(mName);
            stringBuilder.append(" ");
        }
        if(StringUtility.isNonEmpty(lName)){
            stringBuilder.append(lName);
            stringBuilder.append(" ");
        }
        if(stringBuilder.length()<=0 && StringUtility.isNonEmpty(aliasName)){
            stringBuilder.append(aliasName);
        }
        return stringBuilder.toString();
    }

    public List<CardInformation> getSavedCards() {
        return savedCards;
    }
}
