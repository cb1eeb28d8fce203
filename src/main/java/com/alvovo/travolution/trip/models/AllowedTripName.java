package com.alvovo.travolution.trip.models;

import android.graphics.drawable.Drawable;

import com.alvovo.widget.spinner.IZSpinnerItem;

/**
 * A trip name the company allows, offered in the trip creation spinner. The id is the name's
 * position in TripConfig's "AllowedTripNames" list.
 */
public class AllowedTripName implements IZSpinnerItem
{
	private String id;
	private String tripName;

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTripName(String tripName)
	{
		this.tripName = tripName;
	}

	@Override
	public String getItemId()
	{
		return id;
	}

	@Override
	public String getDisplayString()
	{
		return tripName;
	}

	@Override
	public Drawable getSelectedDrawable(boolean showIconInSelectedBg)
	{
		return null;
	}

	@Override
	public Drawable getDrawable()
	{
		return null;
	}

	@Override
	public String getSubtitle()
	{
		return null;
	}

	@Override
	public boolean isSelected()
	{
		return false;
	}
}
