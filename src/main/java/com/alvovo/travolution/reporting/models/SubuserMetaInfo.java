/*
 * Models one selectable meta-info entry, usable as a spinner item, read from JSON by Jackson: a
 * numeric code and name, supervisor emails, a group id, reporting values keyed by code, mapped
 * entry ids and GST details. Identity rests on the code alone: equals and hashCode use it, and
 * getItemId returns it as text. The constructors also build objects directly, and writeToParcel
 * with the Parcel constructor moves them between Android components, reading fields in the order
 * they were written. getMappedSubuserMetaInfoIds takes its ids either from this object or from a
 * UserBookingProfile.
 */
package com.alvovo.travolution.reporting.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.payment.models.GSTInfo;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubuserMetaInfo implements Parcelable, IZSpinnerItem {

	/**
	 * Numeric code of the entry. It serves as the spinner item id and as the only key for equals
	 * and hashCode; the no-argument constructor sets it to -1.
	 */
	@JsonProperty("Code")
	private int m_code;
	/**
	 * @return the accounts code
	 */
	public String getAccountsCode() {
		return m_accountsCode;
	}

	@JsonProperty("Name")
	private String m_name;

	/**
	 * @return the m_code
	 */
	public int getCode() {
		return m_code;
	}

	/**
	 * @return the m_name
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Has no JSON property annotation; the constructors and the Parcel constructor set it.
	 */
	private String m_accountsCode;
	
	@JsonProperty("SearchCriteria")
	private String m_searchCriteria;
	
	private int m_jobBillingEntity;

	private String m_foreignCode;
	
	private int m_supervisorId;
	@JsonProperty("Supervisor1")
	private String m_supervisorEmail;

	private int m_supervisorId2;
	@JsonProperty("Supervisor2")
	private String m_supervisorEmail2;

	@JsonProperty("GroupId")
	private int m_groupId;

	/**
	 * Reporting values keyed by reporting code, read by getReportingValueForCode.
	 */
	@JsonProperty("ReportingInfo")
	private Map<String, String> m_reportingMap;
	
	public String getSearchCriteria(){
		return m_searchCriteria;
	}

	public int getJobBillingEntity() {
		return m_jobBillingEntity;
	}

	public String getForeignCode() {
		return m_foreignCode;
	}

	public int getSupervisorId() {
		return m_supervisorId;
	}

	public String getSupervisorEmail() {
		return m_supervisorEmail;
	}

	public int getSupervisorId2() {
		return m_supervisorId2;
	}

	public String getSupervisorEmail2() {
		return m_supervisorEmail2;
	}

	public int getGroupId() {
		return m_groupId;
	}

	/**
	 * Returns null both when there is no map and when the code has no entry, so callers cannot
	 * tell the two cases apart.
	 */
	public String getReportingValueForCode(String reportingCode){
		if(m_reportingMap == null)
			return null;
		return m_reportingMap.get(reportingCode);
	}

	@JsonProperty("MappedSubMetaInfos")
	private List<Integer> mappedSubuserMetaInfoIds;

	public List<Integer> getMappedSubuserMetaInfoIds() {
		return mappedSubuserMetaInfoIds;
	}

	/**
	 * With a profile, it looks in the profile's traveller-mapped meta infos, first by metaInfoType
	 * and then by this entry's code. If either step finds nothing or an empty collection, it
	 * returns a new empty list. Without a profile, it returns the list read from JSON, which may
	 * be null.
	 */
	public List<Integer> getMappedSubuserMetaInfoIds(UserBookingProfile userBookingProfile, MetaInfoType metaInfoType) {
		if(userBookingProfile != null) {
			List<Integer> mappedSubuserIds = new ArrayList<Integer>();
			return (userBookingProfile.getTravellerMappedMetaInfos().get(metaInfoType) == null ||
					CollectionUtility.isCollectionNullOrEmpty(userBookingProfile.getTravellerMappedMetaInfos().get(metaInfoType).get(getCode()))) ? mappedSubuserIds :
					userBookingProfile.getTravellerMappedMetaInfos().get(metaInfoType).get(getCode());
		}
		else{
			return mappedSubuserMetaInfoIds;
		}
	}

	@Override
	public String getItemId() {
		// The code as decimal text; for example, 305 gives "305".
		return ""+m_code;
	}
	
	@Override
	public Drawable getDrawable() {
		return null;
	}
	
	@Override
	public String getDisplayString() {
		return m_name;
	}
	
	@Override
	public String getSubtitle() {
		return null;
	}
	
	@Override
	public Drawable getSelectedDrawable(boolean isSelected) {
		return null;
	}
	
	@Override
	public boolean isSelected() {
		// Set only by a constructor or by setSelected. writeToParcel does not write it, so an
		// object rebuilt from a Parcel starts unselected.
		return m_isSelected;
	}

    private boolean m_isSelected;
	
	/**
	 * No-argument constructor for Jackson; the code is -1 and the names are null until JSON fills
	 * them.
	 */
	public SubuserMetaInfo(){
		m_code = -1;
		m_name = null;
		m_accountsCode = null;
	}

	public void setM_code(int m_code) {
		this.m_code = m_code;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public SubuserMetaInfo(int code, String name, String accountsCode){
		m_code = code;
		m_name = name;
        m_accountsCode = accountsCode;
	}
	
	public SubuserMetaInfo(int code, String name, String accountsCode, boolean isSelected){
		m_code = code;
		m_name = name;
		m_accountsCode = accountsCode;
		m_isSelected = isSelected;
	}

	/**
	 * The reporting map is stored as given, so the caller and this object share the same map.
	 */
	public SubuserMetaInfo(int code, String name, String accountsCode, boolean isSelected, String searchCriteria, int jobBillingEntity, String foreignCode, int supervisorId, String supervisorEmail, int supervisorId2, String supervisorEmail2, int groupId, Map<String, String> reportingMap){
		m_code = code;
		m_name = name;
		m_accountsCode = accountsCode;
		m_isSelected = isSelected;
		m_searchCriteria = searchCriteria;
		m_jobBillingEntity = jobBillingEntity;
		m_foreignCode = foreignCode;
		m_supervisorId = supervisorId;
		m_supervisorEmail = supervisorEmail;
		m_supervisorId2 = supervisorId2;
		m_supervisorEmail2 = supervisorEmail2;
		m_groupId = groupId;
		m_reportingMap = reportingMap;
	}

	public void setSelected(boolean b) {
		m_isSelected = b;
	}

	/**
	 * @return the reporting map
	 */
	 public Map<String, String> getReportingMap(){
		return m_reportingMap;
	 }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor exactly.
		dest.writeInt(this.m_code);
		dest.writeString(this.m_name);
		dest.writeString(this.m_accountsCode);
		dest.writeString(this.m_searchCriteria);
		dest.writeInt(this.m_jobBillingEntity);
		dest.writeString(this.m_foreignCode);
		dest.writeInt(this.m_supervisorId);
		dest.writeString(this.m_supervisorEmail);
		dest.writeInt(this.m_supervisorId2);
		dest.writeString(this.m_supervisorEmail2);
		dest.writeInt(this.m_groupId);
		// A null m_reportingMap is written as empty. The Parcel constructor always creates one, but
		// JSON without "ReportingInfo" leaves it null.
		Map<String, String> reportingMap = this.m_reportingMap != null ? this.m_reportingMap : new HashMap<String, String>();
		dest.writeInt(reportingMap.size());
		Iterator<Entry<String, String>> iterator = reportingMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
		// Ids go through writeList and GST details through writeTypedList, matching readList and
		// createTypedArrayList on the reading side.
		dest.writeList(this.mappedSubuserMetaInfoIds);
		dest.writeTypedList(this.m_gstInfos);
	}

	@JsonProperty("GSTInfos")
    private List<GSTInfo> m_gstInfos;
    public List<GSTInfo> getGstInfos(){
		return m_gstInfos;
	}

	protected SubuserMetaInfo(Parcel in) {
		this.m_code = in.readInt();
		this.m_name = in.readString();
		this.m_accountsCode = in.readString();
		this.m_searchCriteria = in.readString();
		this.m_jobBillingEntity = in.readInt();
		this.m_foreignCode = in.readString();
		this.m_supervisorId = in.readInt();
		this.m_supervisorEmail = in.readString();
		this.m_supervisorId2 = in.readInt();
		this.m_supervisorEmail2 = in.readString();
		this.m_groupId = in.readInt();
		int reportingMapSize = in.readInt();
		// A HashMap is rebuilt here, so entry order is not kept across the Parcel.
		this.m_reportingMap = new HashMap<String, String>(reportingMapSize);
		for(int i=0; i < reportingMapSize; i++) {
			String key = in.readString();
			String value = in.readString();
			this.m_reportingMap.put(key, value);
		}
		// readList adds into an existing list, so one is created first; the Integer class loader
		// lets it rebuild the boxed ids.
		this.mappedSubuserMetaInfoIds = new ArrayList<Integer>();
		in.readList(this.mappedSubuserMetaInfoIds, Integer.class.getClassLoader());
		this.m_gstInfos = in.createTypedArrayList(GSTInfo.CREATOR);
	}

	/**
	 * Two entries are equal when their codes match, whatever their names or other fields; for
	 * example, any two entries with code -1 are equal. hashCode returns the code, so equal objects
	 * hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null)
			return false;
		if(o instanceof SubuserMetaInfo) {
			SubuserMetaInfo other = (SubuserMetaInfo) o;
			return this.m_code == other.getCode();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return m_code;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild objects from a Parcel.
	 */
	public static final Creator<SubuserMetaInfo> CREATOR = new Creator<SubuserMetaInfo>() {
		@Override
		public SubuserMetaInfo createFromParcel(Parcel source) {
			return new SubuserMetaInfo(source);
		}

		@Override
		public SubuserMetaInfo[] newArray(int size) {
			return new SubuserMetaInfo[size];
		}
	};
}
