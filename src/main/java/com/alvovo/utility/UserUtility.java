/*
 * Answers permission and locale questions about the logged-in user of the active account, reading
 * that user's configuration through Travolution on each call. Most methods wrap the lookup chain
 * in try/catch, so a missing account, user, configuration or trip gives a fixed fallback (false,
 * null, "IN", an en/IN locale or the rupee sign) instead of an exception. isB2CAllowed,
 * showProductInMenu and isShowCostCenter have no such guard. The B2C flag comes from an app
 * boolean resource and, where it is checked, returns true before any per-user trip or menu setting
 * is read.
 */
package com.alvovo.utility;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.user.models.UserBookingProfile;

import java.util.Currency;
import java.util.Locale;

public class UserUtility {

	public static boolean isB2CAllowed(){
		// Read from the current base activity's resources, so a base activity must be available
		// when this is called.
		return Travolution.getCurrentBaseActivity().getResources().getBoolean(R.bool.isB2CEnable);
	}
	
	public static boolean canBookWithoutTrip(){
		// Every path that does not throw returns true, whatever the trip setting; false comes only
		// from an exception in the lookup chain, such as no active account or logged user.
		try {
			
			if(UserUtility.isB2CAllowed()){
				return true;
			}
			TripConfig tripConfig = (TripConfig) Travolution.getActiveAccount().getLoggedUser().getUserConfig().getProductConfig(Product.TRIP);
			if(tripConfig != null && tripConfig.isTripEnabled()){
				return true;
			}
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	public static boolean canPerformSearch(Product productType){
		try {
			User loggedUser = Travolution.getActiveAccount().getLoggedUser();
			UserConfiguration userConfig = loggedUser.getUserConfig();
			ProductConfig productConfig =  userConfig.getProductConfig(productType);
			TripConfig tripConfig = (TripConfig) userConfig.getProductConfig(Product.TRIP);
			boolean canCreateTrip = tripConfig != null ? tripConfig.isTripEnabled() : false;
			// Trip searches depend only on whether trips are enabled, and this is checked before
			// the product's own config.
			if(productType == Product.TRIP) {
				return canCreateTrip;
			}

			if(productConfig == null || !productConfig.isEnabled())
				return false;

			if(userConfig.isSearchAllowed() == false) {
				return false;
			}
			// Example: a corporate employee with trips enabled and no active trip gets
			// isShowProductInMenu; with an active trip, or for any other user who passed the
			// checks above, the result is true.
			if(loggedUser.isCorporateEmp() && canCreateTrip) {
				return Travolution.getActiveAccount().getActiveTrip() == null ? userConfig.isShowProductInMenu() : true;
			}
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	public static boolean showProductInMenu(){
		if(UserUtility.isB2CAllowed()){
			return true;
		}
		User loggedUser = Travolution.getActiveAccount().getLoggedUser();
		// A null user or a null configuration yields false.
		UserConfiguration userConfig = loggedUser==null?null:loggedUser.getUserConfig();
		return userConfig ==null?false:userConfig.isShowProductInMenu();
	}

	public static boolean canAddProductToTrip(Product productType){
		try {
			UserConfiguration userConfig = Travolution.getActiveAccount().getLoggedUser().getUserConfig();
			ProductConfig productConfig =  userConfig.getProductConfig(productType);
			TripConfig tripConfig = (TripConfig) userConfig.getProductConfig(Product.TRIP);
			boolean canCreateTrip = tripConfig != null ? tripConfig.isTripEnabled() : false;
			// Adding needs both a config for the product and trips enabled, then an active trip
			// that itself allows additions.
			if(productConfig == null || !canCreateTrip)
				return false;
			Trip activeTrip =  Travolution.getActiveAccount().getActiveTrip();
			if(activeTrip == null || !activeTrip.canAddProductToTrip())
				return false;
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	public static boolean canCreateTrip(){
		try {
			User loggedUser = Travolution.getActiveAccount().getLoggedUser();
			TripConfig tripConfig = (TripConfig) loggedUser.getUserConfig().getProductConfig(Product.TRIP);
			// Uses isCanCreateTrip, a separate flag from the isTripEnabled used by the search and
			// add checks.
			return tripConfig != null ? tripConfig.isCanCreateTrip() : false;
		} catch(Exception e) {
			return false;
		}
	}

	public static boolean isMetaInfoMendatoryForSearch(MetaInfoType metaInfoType){
		return isMetaInfoMendatory(metaInfoType, true);
	}

	public static boolean isMetaInfoMendatoryForBook(MetaInfoType metaInfoType){
		return isMetaInfoMendatory(metaInfoType, false);
	}

	public static boolean isMetaInfoMendatoryForTrip(MetaInfoType metaInfoType){
		return isMetaInfoMendatory(metaInfoType, null);
	}

	/**
	 * searchUsage is three-state: null asks whether the value is mandatory on trip creation, true
	 * whether it shows on search, false whether it shows on booking. A type with no configured
	 * values is never mandatory, and a missing config throws NullPointerException, which the first
	 * catch turns into false.
	 */
	private static boolean isMetaInfoMendatory(MetaInfoType metaInfoType, Boolean searchUsage){
		try {
			UserConfiguration userConfig = Travolution.getActiveAccount().getLoggedUser().getUserConfig();
			MetaInfoTypeConfig metaInfoTypeConfig = userConfig.getMetaInfoConfig(metaInfoType);
			if(metaInfoTypeConfig.getMetaInfoValues().isEmpty())
				return false;
			if(searchUsage == null)
				return metaInfoTypeConfig.isMendatoryOnCreateTrip();
			if(searchUsage == true){
				return metaInfoTypeConfig.isShowOnSearch();
			} else
				return metaInfoTypeConfig.isShowOnBook();
		} catch(NullPointerException e){
			return false;
		} catch(Exception e) {
			return false;
		}
	}

	public static boolean isShowCostCenter(){
		// Falls back to false when the user, its configuration or its resources are null.
		if(Travolution.getActiveAccount().getLoggedUser() != null
				&& Travolution.getActiveAccount().getLoggedUser().getUserConfig() != null
				&& Travolution.getActiveAccount().getLoggedUser().getUserConfig().getUserResources() != null){
			return Travolution.getActiveAccount().getLoggedUser().getUserConfig().getUserResources().isShowCostCenter();
		}
		return false;
	}

	public static User getLoggedUser(){
		try {
			return Travolution.getActiveAccount().getLoggedUser();
		} catch(Exception e) {
			return null;
		}
	}

	public static String getCountryCode(){
		try{
			return Travolution.getActiveAccount().getLoggedUser().getDefaultCountryCode();
		} catch(Exception e) {
			return "IN";
		}
	}

	public static Locale getLocal(){
		try{
			User loggedUser = Travolution.getActiveAccount().getLoggedUser(); 
			// A null language or country code makes the Locale constructor throw
			// NullPointerException, which also lands in the en/IN fallback.
			return new Locale(loggedUser.getDefaultLangCode(), loggedUser.getDefaultCountryCode());
		} catch(Exception e){
			return new Locale("en", "IN");
		}
	}
	
	public static UserConfiguration getUserConfig() {
		try {
			return Travolution.getActiveAccount().getLoggedUser().getUserConfig();
		} catch(Exception e) {
			return null;
		}
	}

	public static MetaInfoTypeConfig getMetaInfoConfig(MetaInfoType metaInfoType){
		try {
			return Travolution.getActiveAccount().getLoggedUser().getUserConfig().getMetaInfoConfig(metaInfoType);
		} catch(Exception e) {
			return null;
		}
	}
	
	public static ProductConfig getProductConfig(Product productType){
		try {
			
			return Travolution.getActiveAccount().getLoggedUser().getUserConfig().getProductConfig(productType);
		} catch(Exception e) {
			// Unlike the other getters, a failure here also prints its stack trace before
			// returning null.
			e.printStackTrace();
			return null;
		}
	}

	public static UserBookingProfile getUserBookingProfile(){
		try {
			// Looks up the entry keyed 0. A missing entry returns null, and a value of another
			// type fails the implicit cast and also returns null.
			return Travolution.getActiveAccount().getLoggedUser().getUserProfilesMap().get(0);	
		} catch(Exception e) {
			return null;
		}
	}
	

	public static String getCurrencySymbol(){
		try {
			Currency defaultCurrency = Travolution.getActiveAccount().getLoggedUser().getDefaultCurrency();
			// Pinning INR to the rupee sign avoids Currency.getSymbol, whose result follows the
			// default locale and can be just the code; other currencies use getSymbol, and a null
			// currency reaches the rupee sign through the catch.
			if(defaultCurrency.getCurrencyCode().equalsIgnoreCase("INR")) {
				return "\u20B9";
			} else {
				return defaultCurrency.getSymbol();	
			}
		} catch(Exception e) {
			// Default currency
			return "\u20B9";
		}
	}

	public static String getCurrencySymbol(Currency currency){
		try {
			// Same rule as the no-argument version, applied to the given currency; a null argument
			// also gives the rupee sign.
			if(currency.getCurrencyCode().equalsIgnoreCase("INR")) {
				return "\u20B9";
			} else {
				return currency.getSymbol();	
			}
		} catch(Exception e) {
			// Default currency
			return "\u20B9";
		}
	}

	public static Trip getActiveTrip(){
		try {
			return Travolution.getActiveAccount().getActiveTrip();
		} catch(Exception e) {
			return null;
		}
	}

	public static boolean isTripSelected(int tripId){
		try {
			// With no active account or no active trip the dereference throws and the result is
			// false.
			return tripId == Travolution.getActiveAccount().getActiveTrip().getTripId();
		} catch(Exception e) {
			return false;
		}
	}
}
