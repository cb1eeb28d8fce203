/*
 * Lists the reporting meta-info kinds. Each kind carries a one-character code, a string resource
 * id for its label and a plain explanation text. The code is the single wire form: Jackson reads
 * it through fromJson, parcels carry it through writeToParcel and CREATOR, and toString returns
 * it. getMetaInfoValues builds the meta-info selections for a cart from the active trip, the cart
 * itself and the logged user's default profile.
 */
package com.alvovo.travolution.reporting.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.UserUtility;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum MetaInfoType implements Parcelable
{
    BILLING_ENTITY('E', R.string.hintMITBillingEntity, "Valid Billing Entity."),
    CUSTOM_CODE_FOR_META_INFO('M', R.string.hintMITCCforMetaInfo, "Custom Code for Meta info"),
    CUSTOM_CODE_FOR_APPROVAL('C', R.string.hintMITCCforApproval, "Custom Approval Code Type"),
    LOCATION('L', R.string.hintMITLocation, "Valid Locations for this user's sub-users."),
    DEPARTMENT('D', R.string.hintMITDepartment, "Valid Departments in this user's organization to which sub-user will belong to."),
    BAND('B', R.string.hintMITBand, "Valid Band (or levels) in this user's organization chart."),
    CUSTOM_CODE_FOR_META_INFO_2('T', R.string.hintMITCCforMetaInfo2, "Custom Code for Meta info 2"),
    EXPENSE_META_INFO('X', R.string.hintExpenseMetaInfo, "Expense Meta Info")
    ;

    /**
     * Reads the code string and maps it back with deserialize, so an unknown code yields null.
     */
    public static final Creator<MetaInfoType> CREATOR = new Creator<MetaInfoType>() {
        @Override
        public MetaInfoType createFromParcel(Parcel in) {
            return MetaInfoType.deserialize(in.readString());
        }

        @Override
        public MetaInfoType[] newArray(int size) {
            return new MetaInfoType[size];
        }
    };

    private String m_serialVal;

    private int m_displayStr;

    private String m_displayExplaination;

    MetaInfoType(char serialVal, int displayStr, String displayExplaination)
    {
        // Appending an empty string turns the char into a one-character String, which serialize,
        // toString and both lookups compare against.
        this.m_serialVal = serialVal + "";
        this.m_displayStr = displayStr;
        this.m_displayExplaination = displayExplaination;
    }

    /**
     * Merges the active trip's meta infos with the cart's; falls back to the
     * logged user's default profile when neither has any.
     */
    @Nullable
    public static Map<MetaInfoType, Integer> getMetaInfoValues(Cart cart) {
        // The trip's map counts only if it is non-empty; an empty map is treated as absent.
        Trip trip = Travolution.getActiveAccount().getActiveTrip();
        Map<MetaInfoType, Integer> tripMetaInfoMap = trip != null && !CollectionUtility.isMapNullOrEmpty(trip.getReportingMetaInfoValues()) ? trip.getReportingMetaInfoValues() : null;

        Map<MetaInfoType, Integer> cartMetaInfoMap = cart.getMetaInfos();

        if (!CollectionUtility.isMapNullOrEmpty(cartMetaInfoMap)) {
            if(tripMetaInfoMap == null)tripMetaInfoMap = new HashMap<>();

            // Cart entries overwrite trip entries with the same key: trip {DEPARTMENT=5} and cart
            // {DEPARTMENT=7, BAND=2} give {DEPARTMENT=7, BAND=2}.
            for(Map.Entry<MetaInfoType,Integer> entry : cartMetaInfoMap.entrySet()) {
                tripMetaInfoMap.put(entry.getKey(), entry.getValue());
            }

        }

        UserUtility.getUserConfig();

        // The logged user's default profile is the one stored under key 0.
        UserBookingProfile userBookingProfile = UserUtility.getLoggedUser().getUserProfilesMap().get(0);
        // The profile is used only when neither trip nor cart supplied an entry, and its values
        // are copied into a new map; if all three are empty the result is null.
        if (tripMetaInfoMap == null && !CollectionUtility.isMapNullOrEmpty(userBookingProfile.getMetaInfos())) {
            tripMetaInfoMap = new HashMap<>();
            for(Map.Entry<MetaInfoType,Integer> entry : userBookingProfile.getMetaInfos().entrySet())
                tripMetaInfoMap.put(entry.getKey(), entry.getValue());
        }

        return tripMetaInfoMap;
    }

    public String serialize()
    {
        return m_serialVal;
    }

    public String getDisplayString()
    {
        // Resolves the resource through the application context on every call, so the label
        // follows the current resources.
        return Travolution.getContext().getResources().getString(m_displayStr);
    }

    public String getDisplayExplaination() {
        return m_displayExplaination;
    }

    @JsonCreator
    public static MetaInfoType fromJson(String value)
    {
        // Scans all constants in turn; a null or unknown value returns null rather than throwing,
        // and deserialize uses the same matching.
        for (MetaInfoType v : values())
        {
            if (v.serialize().equals(value))
            {
                return v;
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return m_serialVal + "";
    }

    public static MetaInfoType deserialize(String value)
    {
        for (MetaInfoType v : values())
        {
            if (v.serialize().equals(value))
            {
                return v;
            }
        }
        return null;
    }

    /**
     * Enum constants are single shared instances, so this change is seen by every user of the
     * constant for the rest of the process.
     */
    public void setDisplayExplaination(String displayExplaination) {
        m_displayExplaination = displayExplaination;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only the code, which CREATOR reads back.
        parcel.writeString(serialize());
    }
}
