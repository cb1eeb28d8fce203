package com.alvovo.travolution.auth.utility;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fixed set of SAML hosts offered as spinner items. The item id and toString return the host
 * string; serialize returns it too unless a setting points the host elsewhere.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public enum SamlUrl implements IZSpinnerItem, Serializable {

	CWT_PROD(1, "obtprod.travel-client.example", "Client Portal", R.drawable.saml_logo1),
	CWT_BOOKING(2, "booking.travel-client.example", "Client Booking", R.drawable.login_page_logo);

	private String m_url;
	private String m_displayString;
	private int m_id;
	private int m_icon;
	/**
	 * This is assigned only in the constructor, so isSelected() always returns false.
	 */
	private boolean isSelected;

	private SamlUrl(int id, String url, String displayString, int icon) {
		m_url = url;
		m_displayString = displayString;
		m_id = id;
		m_icon = icon;
		isSelected = false;
	}

	public String getName() {
		return m_displayString;
	}

	public int getId() {
		return m_id;
	}

	/**
	 * The host the app signs in at; the system property "saml.host." + the constant's name (e.g.
	 * saml.host.CWT_PROD) overrides it, so runs sign in on this machine.
	 */
	public String serialize() {
		return System.getProperty("saml.host." + name(), m_url);
	}

	/**
	 * The match is exact and case-sensitive. It returns null when no constant matches, and a null
	 * url throws NullPointerException.
	 */
	public static SamlUrl getSamlUrl(String url) {
		for (SamlUrl e : values()) {
			if (url.equals(e.m_url)) {
				return e;
			}
		}
		return null;
	}

	@Override
	public String getItemId() {
		return m_url + "";
	}

	@Override
	public String getDisplayString() {
		return getName();
	}

	/**
	 * The list is a new mutable copy in declaration order.
	 */
	public static ArrayList<SamlUrl> getSamlUrls() {
		ArrayList<SamlUrl> arrSamlUrl = new ArrayList<SamlUrl>();
		SamlUrl[] arrUrl = values();
		for (SamlUrl url : arrUrl) {
			arrSamlUrl.add(url);
		}
		return arrSamlUrl;
	}

	@Override
	public String toString() {
		return "" + m_url;
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	@Override
	public Drawable getDrawable() {
		return ResourceUtility.getDrawable(m_icon);
	}

	/**
	 * The same icon is returned whether the item is selected or shown on the spinner.
	 */
	@Override
	public Drawable getSelectedDrawable(boolean isOnSpinner) {
		return ResourceUtility.getDrawable(m_icon);
	}

	@Override
	public String getSubtitle() {
		return null;
	}
}
