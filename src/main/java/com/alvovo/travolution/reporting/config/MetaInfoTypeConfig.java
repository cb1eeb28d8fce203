/*
 * Holds the settings for one reporting meta-info type. Jackson reads them from JSON, and they pass
 * between Android components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so both must change together. Most show and mandatory getters
 * combine a stored flag with whether any values exist. The lookup methods filter the values list
 * by group id or by code.
 */
package com.alvovo.travolution.reporting.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaInfoTypeConfig implements Parcelable
{
    private static final long serialVersionUID = -8311115141054726296L;
    /**
     * Rebuilds instances through the protected parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<MetaInfoTypeConfig> CREATOR = new Creator<MetaInfoTypeConfig>() {
        @Override
        public MetaInfoTypeConfig createFromParcel(Parcel in) {
            return new MetaInfoTypeConfig(in);
        }

        @Override
        public MetaInfoTypeConfig[] newArray(int size) {
            return new MetaInfoTypeConfig[size];
        }
    };

    /**
     * Defaults to 20 when the JSON omits MaxValue, since Jackson sets fields after the no-arg
     * constructor has run; isShowSearchDialog compares the value count against it.
     */
    @JsonProperty("MaxValue")
    private int                         maxValue        = 20;

    @JsonAlias({ "MetaInfoType" })
    @JsonProperty("Type")
    private MetaInfoType                metaInfoType;

    /**
     * Either key may carry it; when it is absent, getCustomDisplayString falls back to the type's
     * resource label.
     */
    @JsonAlias({ "DisplayName" })
    @JsonProperty("DisplayString")
    private String                      customDisplayString;

    /**
     * May be null after JSON reading; the flag getters and the filters treat null and empty alike.
     */
    @JsonProperty("Values")
    private List<SubuserMetaInfo>       metaInfoValues;

    @JsonProperty("IsShowOnSearch")
    private boolean                     isShowOnSearch;

    @JsonProperty("IsShowOnBook")
    private boolean                     isShowOnBook;

    @JsonProperty("IsMendatoryOnSearch")
    private boolean                     isMendatoryOnSearch;

    @JsonProperty("IsMendatoryOnBook")
    private boolean                     isMendatoryOnBook;

    @JsonProperty("IsShowOnCreateTrip")
    private boolean                     isShowOnCreateTrip;

    @JsonProperty("IsMendatoryOnCreateTrip")
    private boolean                     isMendatoryOnCreateTrip;

    @JsonProperty("IsMappedByGroupId")
    private boolean                     isMappedByGroupId;

    @JsonProperty("MappedMetaInfos")
    private List<MetaInfoType>          mappedMetaInfos;

    @JsonProperty("SearchCriteria")
    private String                      searchCriteria;

    @JsonProperty("IsShowForPersonalBooking")
    private boolean                     isShowForPersonalBooking;

    @JsonProperty("CanSelectMultiple")
    private boolean                     canSelectMultiple;

    @JsonProperty("IsMappingExists")
    private boolean                     isMappingExist;

    @JsonProperty("IsFixedOnCreateTrip")
    private boolean                     isFixedOnCreateTrip;
    
    public MetaInfoTypeConfig()
    {
    }
    
    /**
     * Reads fields in the same order and with the same types as writeToParcel writes them; a
     * mismatch would shift every later field.
     */
    protected MetaInfoTypeConfig(Parcel in) {
        int tmpMetaInfoType = in.readInt();
        // -1 marks a null type; any other value is an ordinal, so both sides depend on the same
        // declaration order of MetaInfoType constants.
        metaInfoType = tmpMetaInfoType == -1 ? null : MetaInfoType.values()[tmpMetaInfoType];
        customDisplayString = in.readString();
        // The list is created before readList fills it, so a rebuilt object always holds a
        // non-null values list.
        metaInfoValues = new ArrayList<SubuserMetaInfo>();
        in.readList(metaInfoValues, SubuserMetaInfo.class.getClassLoader());
        isShowOnSearch = in.readByte() != 0;
        isShowOnBook = in.readByte() != 0;
        isMendatoryOnSearch = in.readByte() != 0;
        isMendatoryOnBook = in.readByte() != 0;
        isShowOnCreateTrip = in.readByte() != 0;
        isMendatoryOnCreateTrip = in.readByte() != 0;
        isMappedByGroupId = in.readByte() != 0;
        mappedMetaInfos = in.createTypedArrayList(MetaInfoType.CREATOR);
        maxValue = in.readInt();
        searchCriteria = in.readString();
        isShowForPersonalBooking = in.readByte() != 0;
        canSelectMultiple = in.readByte() != 0;
        isMappingExist = in.readByte() != 0;
        isFixedOnCreateTrip = in.readByte() != 0;
    }
    
    public String getCustomDisplayString()
    {
        // Only when both are null is there nothing to show; otherwise this check ensures
        // metaInfoType is non-null whenever the fallback below runs.
        if(metaInfoType == null && customDisplayString == null)
        {
            return "";
        }
        
        return customDisplayString != null ? customDisplayString : metaInfoType.getDisplayString();
    }
    
    public List<SubuserMetaInfo> getMetaInfoValuesByGroupId(int groupId)
    {
        // Returns null, not an empty list, when there are no values at all; values with no
        // matching group give an empty list, so callers can tell the two cases apart.
        if(!CollectionUtility.isCollectionNullOrEmpty(metaInfoValues))
        {
            List<SubuserMetaInfo> list = new ArrayList<SubuserMetaInfo>();
            
            for(SubuserMetaInfo value: metaInfoValues)
            {
                if(value.getGroupId() == groupId)
                {
                    list.add(value);
                }
            }
            
            return list;
        }
        return null;
    }
    
    public List<SubuserMetaInfo> getMetaInfoValuesByMappedIds(List<Integer> mappedIds)
    {
        // Both lists must be non-empty, otherwise the result is null. Values whose code appears in
        // mappedIds are kept in their original order: codes 3, 5, 9 with mappedIds 5, 9 give the
        // last two values.
        if(!CollectionUtility.isCollectionNullOrEmpty(metaInfoValues)
                && !CollectionUtility.isCollectionNullOrEmpty(mappedIds))
        {
            List<SubuserMetaInfo> list = new ArrayList<SubuserMetaInfo>();
            
            for(SubuserMetaInfo value: metaInfoValues)
            {
                if(mappedIds.contains(value.getCode()))
                {
                    list.add(value);
                }
            }
            
            return list;
        }
        return null;
    }

    /**
     * Only show if IsShowOnSearch and user has metaInfo value.
     */
    public boolean isShowOnSearch() {
        return isShowOnSearch && !CollectionUtility.isCollectionNullOrEmpty(metaInfoValues);
    }
    
    /**
     * Only show if IsShowOnBook and user has metaInfo value.
     */
    public boolean isShowOnBook() {
        return isShowOnBook && (metaInfoValues != null && !metaInfoValues.isEmpty());
    }

    /**
     * Only mandatory if IsMendatoryOnSearch and user has metaInfo value else show as normal.
     */
    public boolean isMendatoryOnSearch() {
        return isMendatoryOnSearch && (metaInfoValues != null && !metaInfoValues.isEmpty());
    }

    /**
     * Only mandatory if IsMendatoryOnBook and user has metaInfo value else show as normal.
     */
    public boolean isMendatoryOnBook() {
        return isMendatoryOnBook && (metaInfoValues != null && !metaInfoValues.isEmpty());
    }

    /**
     * Only show if IsShowOnCreateTrip and user has metaInfo value.
     */
    public boolean isShowOnCreateTrip() {
        return isShowOnCreateTrip && (metaInfoValues != null && !metaInfoValues.isEmpty());
    }
    
    /**
     * Only mandatory if IsMendatoryOnCreateTrip and user has metaInfo value else show as normal.
     */
    public boolean isMendatoryOnCreateTrip() {
        return isMendatoryOnCreateTrip && (metaInfoValues != null && !metaInfoValues.isEmpty());
    }

    public List<MetaInfoType> getMappedMetaInfos() {
        return mappedMetaInfos;
    }

    public boolean isMappedByGroupId() {
        return isMappedByGroupId;
    }

    public MetaInfoType getMetaInfoType() {
        return metaInfoType;
    }

    /**
     * Replaces a null list with an empty one on first call, so this getter can change state; the
     * returned view is read-only, and callers cannot add or remove values through it.
     */
    public List<SubuserMetaInfo> getMetaInfoValues()
    {
        if(metaInfoValues == null)
        {
            metaInfoValues = new ArrayList<SubuserMetaInfo>();
        }
        return Collections.unmodifiableList(metaInfoValues);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getSearchCriteria() {
        return searchCriteria;
    }

    public boolean isShowForPersonalBooking() {
        return isShowForPersonalBooking;
    }

    public boolean canSelectMultiple() {
        return canSelectMultiple;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, or -1 for null, to match the reading side.
        dest.writeInt(this.metaInfoType == null ? -1 : this.metaInfoType.ordinal());
        dest.writeString(this.customDisplayString);
        dest.writeList(this.metaInfoValues);
        dest.writeByte(this.isShowOnSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowOnBook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMendatoryOnSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMendatoryOnBook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowOnCreateTrip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMendatoryOnCreateTrip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMappedByGroupId ? (byte) 1 : (byte) 0);
        // Each type goes through MetaInfoType.writeToParcel as its code string;
        // createTypedArrayList with MetaInfoType.CREATOR reads it back.
        dest.writeTypedList(this.mappedMetaInfos);
        dest.writeInt(this.maxValue);
        dest.writeString(this.searchCriteria);
        dest.writeByte(this.isShowForPersonalBooking ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canSelectMultiple ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMappingExist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFixedOnCreateTrip ? (byte) 1 : (byte) 0);
    }

    public boolean isShowSearchDialog() {
        // True when a search filter is set or the values outnumber maxValue. With the default of
        // 20, 25 values give true while exactly 20 give false.
        return StringUtility.isNonEmpty(searchCriteria)
                || (!CollectionUtility.isCollectionNullOrEmpty(metaInfoValues) && maxValue < metaInfoValues.size());
    }

    public boolean isMappingExist() {
        return isMappingExist;
    }

    public boolean isFixedOnCreateTrip() {
        return isFixedOnCreateTrip;
    }

    /**
     * The only setter; it changes this copy, and a later writeToParcel carries the new value.
     */
    public void setFixedOnCreateTrip(boolean fixedOnCreateTrip) {
        isFixedOnCreateTrip = fixedOnCreateTrip;
    }
}
