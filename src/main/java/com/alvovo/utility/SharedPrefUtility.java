/*
 * Persists small string records in private Android preference files and rebuilds login objects
 * from them. A push registration id is kept with a fixed version in the GCM file. Saved logins
 * live in the "zmercuryinfo_LOGIN" file, keyed by account item id with the remember-me code as
 * value, plus one shared login-type entry. The readers split those keys at "$" into domain and
 * account name, and matching user ids go to "zmercuryinfo_LOGIN_DATA" under the item id plus
 * "_LoginUserId". Every write here ends in apply, so the in-memory change is immediate and the
 * disk write happens asynchronously.
 */
package com.alvovo.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;
import android.util.Log;

import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.account.models.Account;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SharedPrefUtility {

	private static final String TAG = SharedPrefUtility.class.getCanonicalName();
	
	//================================= GCM Shared Preference ===================================//
	

	/**
	 * Used to store the registration ID and its registration version in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param registrationId registration ID
	 */
	public static void storeGCMRegistrationId(Context context, String registrationId) {
		// The version 4 written here must match the one checked in getGCMRegistrationId; an id
		// stored under any other version reads back as null.
		final SharedPreferences gcmPrefs = context.getSharedPreferences("zmercuryinfo_GCM", Context.MODE_PRIVATE);
		Editor editor = gcmPrefs.edit();
		editor.putString("RegistrationId", registrationId);
		editor.putInt("RegistrationVersion", 4);
		editor.apply();
	}

	/**
	 * Gets the stored registration ID for application on GCM service, if there is one.
	 *
	 * @return registration ID, or null if there is no registration ID
	 *         stored with the current registration version.
	 */
	public static String getGCMRegistrationId(Context context) {
		final SharedPreferences gcmPrefs = context.getSharedPreferences("zmercuryinfo_GCM", Context.MODE_PRIVATE);
		// -1 is the default when nothing was stored, so an empty file fails the version check and
		// the method returns null.
		int registeredVersion = gcmPrefs.getInt("RegistrationVersion", -1);
		if (4 != registeredVersion) {
			return null;
		}
		return gcmPrefs.getString("RegistrationId", null);
	}
	
	
	//================================= ZLogin Shared Preference ===================================//
	
	public static final String USER_LOGIN_TYPE = "UserLoginType";
	
	/**
	 * Returns accounts only when the LOGIN file has entries and the account manager reports an
	 * existing but empty account list; a null manager, a null list or a non-empty list all give
	 * null.
	 */
	public static List<Account> getSavedLogins(Context context){
		Map<String, String> allSharedPredrencesData = SharedPrefUtility.getAllDataFromSharedPredrences(context, "zmercuryinfo_LOGIN");
		if(allSharedPredrencesData != null && !allSharedPredrencesData.isEmpty() && 
				Travolution.getAccountManager() != null && Travolution.getAccountManager().getAccounts() != null && Travolution.getAccountManager().getAccounts().isEmpty()){
			List<Account> accounts = new ArrayList<Account>();
			WhitelabelConfig domainName;
			for(Entry<String, String> data : allSharedPredrencesData.entrySet()){
				// Blank keys or values are skipped; keys without "$", such as the UserLoginType
				// entry, are logged but never become accounts.
				if(StringUtility.trimAndEmptyIsNull(data.getKey()) == null || StringUtility.trimAndEmptyIsNull(data.getValue()) == null){
					continue;
				} 
				Account account = new Account();
				domainName = new WhitelabelConfig();
				if(data != null && data.getKey() != null && data.getKey().contains("$")){
					// For a key "d1$sales" this yields domain "d1" and account name "sales"; a key
					// like "a$b$c" splits into three parts, so its account is still added but with
					// no domain or name set.
					String[] key = data.getKey().split("\\$");
					if(key != null && key.length == 2){
						domainName.setDomainName(key[0]);
						account.setDomainName(domainName);
						account.setAccountName(key[1]);
					}
					accounts.add(account);
				} 
				Log.i(TAG, "Shared Pref Key "+data.getKey());
			}
			return accounts;
		}
		
		return null;
	}	
	
	/**
	 * Unlike getSavedLogins this ignores the account manager and needs both login files to be
	 * non-empty; it also attaches the stored user id when one exists.
	 */
	public static List<Account> getLoggedInAccountsFromSP(Context context){
		Map<String, String> allSharedPredrencesData = SharedPrefUtility.getAllDataFromSharedPredrences(context, "zmercuryinfo_LOGIN");
		Map<String, String> sharedPredrencesLoginData = SharedPrefUtility.getAllDataFromSharedPredrences(context, "zmercuryinfo_LOGIN_DATA");
		if(allSharedPredrencesData != null && !allSharedPredrencesData.isEmpty() &&
				sharedPredrencesLoginData != null && !sharedPredrencesLoginData.isEmpty()){
			List<Account> accounts = new ArrayList<Account>();
			WhitelabelConfig domainName;
			String loggedUserId ;
			for(Entry<String, String> data : allSharedPredrencesData.entrySet()){
				if(StringUtility.trimAndEmptyIsNull(data.getKey()) == null || StringUtility.trimAndEmptyIsNull(data.getValue()) == null){
					continue;
				} 
				Account account = new Account();
				domainName = new WhitelabelConfig();
				if(data != null && data.getKey() != null && data.getKey().contains("$")){
					String[] key = data.getKey().split("\\$");
					if(key != null && key.length == 2){
						domainName.setDomainName(key[0]);
						account.setDomainName(domainName);
						account.setAccountName(key[1]);
						// The lookup key is the new account's item id plus "_LoginUserId", the
						// same form storeLoginUserIdToSharedPreferences writes.
						loggedUserId = sharedPredrencesLoginData.get(account.getItemId() + "_LoginUserId");
						if(StringUtility.isNonEmpty(loggedUserId)){
							User user = new User();
							// A stored id that is not a decimal integer makes parseInt throw
							// NumberFormatException, which is not caught here.
							user.setUserId(Integer.parseInt(loggedUserId));
							account.setLoggedUser(user);
						} 
					}
					accounts.add(account);
				} 
				Log.i(TAG, "Shared Pref Key "+data.getKey());
			}
			return accounts;
		}
		return null;
	}
	
	
	/**
	 * To Store simple data to SharedPreferences.
	 * 
	 * @param key
	 * @param value
	 */
	public static void storeToSharedPredrences(Context context, String prefsName,
			String key, String value){
		Log.i(TAG, "Saving "+key+" In Application");
		SharedPreferences searchPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = searchPrefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * To Store input map to SharedPreferences.
	 * 
	 * @param input
	 */
	public static void storeToSharedPredrences(Context context, String prefsName,
			Map<String, String> input){
		Log.i(TAG, "Saving "+prefsName+" In Application");
		SharedPreferences searchPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = searchPrefs.edit();
		// A null or empty map still reaches apply, which then commits no changes.
		if(input != null && input.size() > 0){
			for (Map.Entry<String, String> entry : input.entrySet())
			{
				editor.putString(entry.getKey(), entry.getValue());
			}
		}
		editor.apply();
	}

	/**
	 * Used to fetch SharedPreferences Data.
	 * 
	 * @param key
	 * @return
	 */
	public static String getDataFromSharedPredrences(Context context, String prefsName, String key){
		Log.i(TAG, "Fetching "+key+" In Application");
		SharedPreferences sharedPrefences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		return sharedPrefences.getString(key, null);
	}
	
	/**
	 * Used to fetch all SharedPreferences Data.
	 * 
	 * @param prefsName
	 * @return
	 */
	public static Map<String, String> getAllDataFromSharedPredrences(Context context, String prefsName){
		Log.i(TAG, "Fetching all data from "+prefsName+" In Application");
		SharedPreferences sharedPrefences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// getAll returns values of any stored type; the unchecked cast holds only while the file
		// contains strings, and a non-string value fails with ClassCastException where a caller
		// reads it as String.
		return (Map<String, String>) sharedPrefences.getAll();
	}

	/**
	 * Used to delete SharedPreferences Data.
	 * 
	 * @param key
	 */
	public static void removeFormSharedPredrences(Context context, String prefsName, String key){
		Log.i(TAG, "Deleting "+key+" from Application");
		// With a null context the removal is skipped silently, after the log line has already been
		// written.
		if(context != null) {
			SharedPreferences searchPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			Editor editor = searchPrefs.edit();
			editor.remove(key);
			editor.apply();
		}

	}
	
	public static LoginFormModel getCurrentAccountLogin(Context context){
		// Reads the login of whichever account Travolution reports as active, so an active account
		// must be set before calling.
		return getLoginFromSharedPreferences( context, Travolution.getActiveAccount().getItemId());
	}
	
	public static LoginFormModel getLoginFromSharedPreferences(Context context, Account account) {
		return getLoginFromSharedPreferences( context, account.getItemId());
	}
	
	public static LoginFormModel getLoginFromSharedPreferences(Context context, String accountItemId) {
		LoginFormModel loginFormModel = null;
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"zmercuryinfo_LOGIN", Context.MODE_PRIVATE);

		String storedToken = StringUtility.trimAndEmptyIsNull(sharedpreferences.getString(
				accountItemId, null));
		String userLogingType = StringUtility.trimAndEmptyIsNull(sharedpreferences.getString(
				USER_LOGIN_TYPE, null));
		
		if(storedToken != null){
			// The id must contain "$" with the account name after it, since index 1 is read
			// without a length check.
			String[] itemData  = accountItemId.split("\\$");
			loginFormModel = new LoginFormModel();
			loginFormModel.setDomainName(new WhitelabelConfig(itemData[0]));
			loginFormModel.setAccountName(itemData[1]);
			loginFormModel.setRememberMeCode(storedToken);
			// The login type is one shared entry for the whole file, not per account, so the last
			// account stored with a type sets it for all.
			if(userLogingType != null){
				loginFormModel.setUserLoginType(userLogingType);
			}
			loginFormModel.setDeviceId(Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID));
		}
		return loginFormModel;
	}

	public static void storeLoginToSharedPreferences(Context context,
			Account account, String rememberMeCode) {
		SharedPreferences sharedpreferences = context.getSharedPreferences(
					"zmercuryinfo_LOGIN", Context.MODE_PRIVATE);
		Editor editor = sharedpreferences.edit();
		// The remember-me code is written under the item id whether or not the account carries a
		// logged user.
		editor.putString(account.getItemId(), rememberMeCode);
		if(account != null && account.getLoggedUser() != null && account.getLoggedUser().getUserLoginType() != null){
			editor.putString(USER_LOGIN_TYPE, StringUtility.trimAndEmptyIsNull(account.getLoggedUser().getUserLoginType()));
			// The user id goes to the separate LOGIN_DATA file through its own editor and apply,
			// so the two files are updated by separate commits.
			SharedPrefUtility.storeLoginUserIdToSharedPreferences(context, account);
		}
		editor.apply();
	}
	
	public static void storeLoginUserIdToSharedPreferences(Context context,
			Account account) {
		SharedPreferences sharedpreferences = context.getSharedPreferences(
					"zmercuryinfo_LOGIN_DATA", Context.MODE_PRIVATE);
		Editor editor = sharedpreferences.edit();
		// Ids below zero are not stored, so a user id of -1 leaves any earlier stored id in place.
		if(account != null && account.getLoggedUser() != null && account.getLoggedUser().getUserId() > -1){
			editor.putString(account.getItemId()+"_LoginUserId", String.valueOf(account.getLoggedUser().getUserId()));
		}
		editor.apply();
	}
}
