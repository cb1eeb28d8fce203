/*
 * Holds a frequent flier programme entry made of a carrier code, a name and a membership id.
 * Jackson reads it from CarrierCode and MemberId, Parcel carries it as three strings, and a
 * spinner shows it with the code as id and the name as label. overrideFrequentFliers fills the
 * membership ids of a list from a map keyed by carrier code.
 */
package com.alvovo.travolution.air.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFrequentFlier implements Parcelable, IZSpinnerItem
{
	private static final long serialVersionUID = -3384038575343591157L;
	@JsonProperty("CarrierCode")
	String	code;
	String	name;
	@JsonProperty("MemberId")
	String	membershipId;
	
	public UserFrequentFlier()
	{
		// Only this constructor starts every field as an empty string; the others leave any field
		// they don't take as null.
		code = "";
		name = "";
		membershipId = "";
	}

	public UserFrequentFlier(String code)
	{
		this.code = code;
	}

	public UserFrequentFlier(String code, String name)
	{
		this.code = code;
		this.name = name;
	}
	
	public UserFrequentFlier(String code, String name, String membershipId)
	{
		this.code = code;
		this.name = name;
		this.membershipId = membershipId;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getMembershipId()
	{
		return membershipId;
	}

	public void setMembershipId(String membershipId)
	{
		this.membershipId = membershipId;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The Parcel constructor reads code, name and membership id in this same order.
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(membershipId);
	}

	protected UserFrequentFlier(Parcel in)
	{
		this.code = in.readString();
		this.name = in.readString();
		this.membershipId = in.readString();
	}

	public static final Parcelable.Creator<UserFrequentFlier> CREATOR = new Parcelable.Creator<UserFrequentFlier>()
	{
		@Override
		public UserFrequentFlier createFromParcel(Parcel source)
		{
			return new UserFrequentFlier(source);
		}

		@Override
		public UserFrequentFlier[] newArray(int size)
		{
			return new UserFrequentFlier[size];
		}
	};

	@Override
	public String getItemId()
	{
		return code;
	}

	@Override
	public String getDisplayString()
	{
		return name;
	}
	
	@Override
	public String getSubtitle()
	{
		return null;
	}

	@Override
	public Drawable getDrawable()
	{
		return null;
	}

	@Override
	public Drawable getSelectedDrawable(boolean checked)
	{
		return null;
	}

	@Override
	public boolean isSelected()
	{
		// Always reports unselected, whatever its fields hold.
		return false;
	}
	
	public static void overrideFrequentFliers(List<UserFrequentFlier> frequentFliers, Map<String, String> membershipIdMap) {
		// A null or empty map is swapped for an empty one, so every flier's membership id is then
		// set to null rather than kept.
		if(CollectionUtility.isMapNullOrEmpty(membershipIdMap)) {
			membershipIdMap = new HashMap<>();
		}
		if(!CollectionUtility.isCollectionNullOrEmpty(frequentFliers)) {
			for(UserFrequentFlier flier : frequentFliers) {
				// Each id is replaced by the map's entry for the flier's carrier code, or null
				// when the code is absent; e.g. with one entry for a single carrier, fliers of
				// every other carrier get null.
				flier.setMembershipId(membershipIdMap.get(flier.getCode()));
			}
		}
	}
}
