/*
 * Describes a search for holiday packages and fixes queryType to HOLIDAY_PACKAGE on both
 * construction paths. The query always passes validation, and the remaining descriptive getters
 * return null. writeToParcel writes nothing and the Parcel constructor reads nothing, so a rebuilt
 * query holds only what its constructor sets.
 */
package com.alvovo.travolution.holiday.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HolidaySearchQuery extends AbstractSearchQuery
{
	/**
	 * A fixed serialVersionUID keeps Java serialization treating the class as compatible; changing
	 * it makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = -5209605287166476715L;

	public HolidaySearchQuery()
	{
		super();
		// queryType is set on this path and in the parcel constructor.
		queryType = Product.HOLIDAY_PACKAGE;
	}

	@Override
	public boolean isValidSearchQuery()
	{
		// Accepts every query without checking any field.
		return true;
	}

	@Override
	public String getSearchQueryUniqueKey()
	{
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}

	@Override
	public String getSearchQueryInfo()
	{
		return null;
	}

	@Override
	public Calendar getFirstDepartureTime()
	{
		return null;
	}

	@Override
	public Calendar getStartTime()
	{
		return null;
	}

	@Override
	public Calendar getEndTime()
	{
		return null;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		return null;
	}

	@Override
	public String getSummary()
	{

		return null;
	}

	/** Static field used to regenerate object, individually or as arrays */

	public static final Parcelable.Creator<HolidaySearchQuery> CREATOR = new Parcelable.Creator<HolidaySearchQuery>()
	{
		@Override
		public HolidaySearchQuery createFromParcel(Parcel pc)
		{
			return new HolidaySearchQuery(pc);
		}

		@Override
		public HolidaySearchQuery[] newArray(int size)
		{
			return new HolidaySearchQuery[size];
		}
	};

	// De-parcel object
	protected HolidaySearchQuery(Parcel in)
	{
		// Nothing is read from in, matching the empty writeToParcel; if fields are added, reads
		// here must follow the same order as the writes there.
		queryType = Product.HOLIDAY_PACKAGE;
	}
}
