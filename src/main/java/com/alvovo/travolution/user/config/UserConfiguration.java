/*
 * Holds the settings for one user, filled by Jackson from a JSON object whose keys are given by
 * the property names on the fields and on setProductConfigs. Callers read it through lookups over
 * two maps: meta info configs keyed by MetaInfoType, and product configs keyed by Product. The
 * maps start empty in the constructor, and setProductConfigs fills the product map entry by entry
 * through addProductConfig. An EXPENSE config is also written to the local database on a
 * background task. The object passes between Android components as a Parcel, and the parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.alvovo.travolution.user.config;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.expense.config.ExpenseConfig;
import com.alvovo.travolution.expense.dbhelper.ExpenseDBHelper;
import com.alvovo.travolution.feedback.FeedbackConfig;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.weather.models.WeatherResponse;
import com.alvovo.utility.json.JsonUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserConfiguration implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 5802015769958601271L;
	private static final String TAG = UserConfiguration.class.getCanonicalName();
	
	/**
	 * Kept in insertion order, because both the default constructor and the parcel constructor
	 * build a LinkedHashMap.
	 */
	@JsonProperty("MetaInfoConfig")
	private Map<MetaInfoType,MetaInfoTypeConfig> userMetaInfoConfigMap;
	/**
	 * The method setProductConfigs carries the same JSON name and turns each raw entry into a
	 * Product key and its typed config.
	 */
	@JsonProperty("ProductConfigs")
	private Map<Product, ProductConfig> enabledProductConfigMap;
	@JsonProperty("UserResources")
	private UserResources userResources;
	@JsonProperty("ReportingParams")
	private List<ReportingParam> enabledReportingParams;
	@JsonProperty("IsSearchAllowed")
	private boolean isSearchAllowed;
	@JsonProperty("CanBookCart")
	private boolean canBookCart;
	@JsonProperty("IsShowProfile")
	private boolean isShowProfile;
	@JsonProperty("IsPersonalEnabled")
	private boolean isPersonalEnabled;
	@JsonProperty("IsGuestEnabled")
	private boolean isGuestEnabled;
	@JsonProperty("IsEnableUserResForBillingEntity")
	private boolean isEnableUserResourceForBillingEntity;
	@JsonProperty("IsBillingEntityFixedOnBooking")
	private boolean isBillingEntityFixedOnBooking;
	@JsonProperty("IsSubMetaInfoEnabled")
	private boolean isSubMetaInfoEnabled;
	@JsonProperty("IsWFReasonForException")
	private boolean isWFReasonForException;
	@JsonProperty("IsToApproveEnabled")
	private boolean isToApproveEnabled;
	@JsonProperty("IsSeekApprovalEnabled")
	private boolean isSeekApprovalEnabled;
	/**
	 * Defaults to true, so a JSON object without ShowProductInMenu leaves products shown in the
	 * menu.
	 */
	@JsonProperty("ShowProductInMenu")
	private boolean showProductInMenu = true;
	@JsonProperty("DashboardItemsSequence")
	private String dashboardItemsSequence;
	private WeatherResponse weatherResponse;
	@JsonProperty("isShowTripPlanner")
	private boolean isShowTripPlanner;
	@JsonProperty("isCorporateSetup")
	private boolean isCorporateSetup;
	@JsonProperty("FeedbackConfig")
	private FeedbackConfig feedbackConfig;

	/**
	 * Both maps start non-null, so the lookups and writeToParcel work on an empty config; the
	 * product map is a HashMap and keeps no order.
	 */
	public UserConfiguration(){
		enabledProductConfigMap = new HashMap<Product , ProductConfig>();
		userMetaInfoConfigMap = new LinkedHashMap<MetaInfoType , MetaInfoTypeConfig>();
		userResources = new UserResources();
	}
	
	public Map<Product, ProductConfig> getEnabledProductConfigMap() {
		return enabledProductConfigMap;
	}
	
	public void setEnabledProductConfigMap(
			Map<Product, ProductConfig> enabledProductConfigMap) {
		this.enabledProductConfigMap = enabledProductConfigMap;
	}
	
	/**
	 * Rebuilds the map if a setter left it null; a repeated key replaces the earlier config.
	 */
	public void addProductConfig(Product key, ProductConfig productConfig){
		if(enabledProductConfigMap != null){
			enabledProductConfigMap.put(key, productConfig);
		}
		else{
			enabledProductConfigMap = new HashMap<Product, ProductConfig>();
			enabledProductConfigMap.put(key, productConfig);
		}
	}
	
	/**
	 * Returns a new list of the map's keys in HashMap iteration order. When there are none it
	 * returns the shared empty list, which throws if a caller tries to add to it.
	 */
	public List<Product> getEnabledProducts(){
		if(enabledProductConfigMap != null && enabledProductConfigMap.size() > 0){
			List<Product> enabledProducts = new ArrayList<Product>();
			for(Product product : enabledProductConfigMap.keySet()){
				enabledProducts.add(product);
			}
			return enabledProducts;
		}else{
			return Collections.emptyList();
		}
	}
	
	/**
	 * Null both when the map is null and when the product has no entry.
	 */
	public ProductConfig getProductConfig(Product product){
		if(enabledProductConfigMap != null){
			return enabledProductConfigMap.get(product);
		}
		return null;
	}
	
	/**
	 * Null when the map is empty or the type has no entry.
	 */
	public MetaInfoTypeConfig getMetaInfoConfig(MetaInfoType type){
		if(userMetaInfoConfigMap != null && userMetaInfoConfigMap.size() > 0 && userMetaInfoConfigMap.containsKey(type)){
			return userMetaInfoConfigMap.get(type);
		}
		return null;
	}

	/**
	 * Never returns null: a missing config or an empty value list gives an empty list. For
	 * example, values with group ids 1, 2 and 1 and groupId 1 give the first and third values, in
	 * the config's order.
	 */
	public List<SubuserMetaInfo> getMetaInfoValuesByGroupId(MetaInfoType type , int groupId){

		List<SubuserMetaInfo> retVal = new ArrayList<SubuserMetaInfo>();

		List<SubuserMetaInfo> listMetaInfos = (getMetaInfoConfig(type) != null) ? getMetaInfoConfig(type).getMetaInfoValues() : null;

		if(listMetaInfos != null && !listMetaInfos.isEmpty()){
			for (SubuserMetaInfo meta : listMetaInfos){
				if(meta.getGroupId() == groupId){
					retVal.add(meta);
				}
			}
		}

		return retVal;
	}

	/**
	 * Returns the first value whose code matches, or null when the type, its value list or a match
	 * is missing.
	 */
	public SubuserMetaInfo getMetaInfoValueByCode(MetaInfoType type , int code){

		MetaInfoTypeConfig metaInfoConfig = getMetaInfoConfig(type);

		if(metaInfoConfig != null && metaInfoConfig.getMetaInfoValues() != null){
			for (SubuserMetaInfo meta : metaInfoConfig.getMetaInfoValues()){
				if(meta.getCode() == code){
					return meta;
				}
			}
		}

		return null;
	}
	
	public Map<MetaInfoType,MetaInfoTypeConfig> getUserMetaInfos(){
		return userMetaInfoConfigMap;
	}
	
	public UserResources getUserResources() {
		return userResources;
	}
	
	/**
	 * Each element must have both ProductId and ProductConfig, or it is skipped silently.
	 * ProductId is resolved with Product.deserialize, and the product's own config class sets the
	 * type that ProductConfig is converted to.
	 */
	@JsonProperty("ProductConfigs")
	public void setProductConfigs(JsonNode productConfigs){
		if(productConfigs != null){
			// Iterates the elements of an array, or the values of an object node.
			Iterator<JsonNode> productConfigIterator = productConfigs.elements();
			ObjectMapper mapper = JsonUtility.getJsonObjectMapper();
			while(productConfigIterator.hasNext()){
				JsonNode individualProductConfig = productConfigIterator.next();
				if(individualProductConfig.has("ProductId") && individualProductConfig.has("ProductConfig")){
					try {
						Product product = Product.deserialize(individualProductConfig.get("ProductId").textValue());
						ProductConfig productConfig = null;
						if(product != null){
							// A product with no config class gets no config, so no map entry is
							// added for it.
							if(product.getProductConfigClass() != null)
								productConfig = mapper.treeToValue(individualProductConfig.get("ProductConfig"), product.getProductConfigClass());
							if(product != null && productConfig != null){
								addProductConfig(product, productConfig);
								// Only EXPENSE is stored in the database; insertInBackground casts
								// the config to ExpenseConfig.
								if(product.equals(Product.EXPENSE)){
									insertInBackground(Travolution.getContext(), productConfig);
								}
							}
						}
					}catch (Exception e) {
						// The catch sits inside the loop, so one bad entry is logged and the
						// remaining entries are still parsed.
						Log.e(TAG,"Error While Parsing Config of " + individualProductConfig.get("ProductId"),e);
					}
				}
			}
		}
	}
	
	/**
	 * Runs the database insert on an AsyncTask, so parsing does not wait for it. Each call opens
	 * its own DBHelper on the given context.
	 */
	@SuppressWarnings("unchecked")
	private void insertInBackground(final Context context , final ProductConfig productConfig) {

			new AsyncTask<Object, Object,Object>() {

				@Override
				protected String doInBackground(Object... params) {
		
					// Stays empty when the insert succeeds.
					String msg = "";
					try {
						DBHelper dbHelper = new DBHelper(context);
						ExpenseDBHelper.insertExpenseConfigIntoDB(dbHelper,(ExpenseConfig)productConfig);
					} catch (Exception e) {
						// The error is logged here and its text returned. onPostExecute logs the
						// same message whether or not the insert failed.
						msg = "Error :" + e.getMessage();
						Log.e(TAG, msg, e);
					}
					return msg;
				}
		
				@Override
				protected void onPostExecute(Object result) {
					 Log.i(TAG, "carts sucessfully added");
							 
				}
			}.execute(null ,null ,null);
	}

	public boolean isSearchAllowed() {
		return isSearchAllowed;
	}

	public boolean isCanBookCart() {
		return canBookCart;
	}

	public List<ReportingParam> getEnabledReportingParams() {
		return enabledReportingParams;
	}

	public boolean isPersonalEnabled() {
		return isPersonalEnabled;
	}

	public boolean isGuestEnabled() {
		return isGuestEnabled;
	}

	public boolean isEnableUserResourceForBillingEntity() {
		return isEnableUserResourceForBillingEntity;
	}

	public boolean isBillingEntityFixedOnBooking() {
		return isBillingEntityFixedOnBooking;
	}

	public boolean isSubMetaInfoEnabled() {
		return isSubMetaInfoEnabled;
	}

	public boolean isWFReasonForException() {
		return isWFReasonForException;
	}
	
	public boolean isToApproveEnabled() {
		return isToApproveEnabled;
	}
	
	public boolean isSeekApprovalEnabled(){
		return isSeekApprovalEnabled;
	}

	public String getDashboardItemsSequence() {
		return dashboardItemsSequence;
	}

	public boolean isShowProfile() {
		return isShowProfile;
	}

	public boolean isShowProductInMenu() {
		return showProductInMenu;
	}

	public void setShowProductInMenu(boolean showProductInMenu) {
		this.showProductInMenu = showProductInMenu;
	}

	public WeatherResponse getWeatherResponse() {
		return weatherResponse;
	}

	public void setWeatherResponse(WeatherResponse weatherResponse) {
		this.weatherResponse = weatherResponse;
	}

	public boolean isShowTripPlanner() {
		return isShowTripPlanner;
	}

	public boolean isCorporateSetup() {
		return isCorporateSetup;
	}


	/**
	 * True only when the user is both a corporate setup and shown the trip planner.
	 */
	public boolean isHideProductInNavDrawer(){
		return isCorporateSetup && isShowTripPlanner;
	}

	/**
	 * Counts products that are enabled in their config and have an enabled nav drawer item. TRIP
	 * and products with no nav item are left out. For example, enabled AIR and HOTEL with TRIP
	 * also enabled gives 2.
	 */
	public int getNumberOfProductsEnabled(){

		int productCount = 0;
		Map<Product, ProductConfig> enabledProductConfigMap = this.enabledProductConfigMap;
		if(enabledProductConfigMap != null){
			for(Product product : this.enabledProductConfigMap.keySet()){
				NavDrawerItems navItem = NavDrawerItems.getSearchFormByProduct(product);
				// The TRIP check comes first; a product whose nav item is null fails the null
				// check before isNavItemEnabled is called.
				if(navItem != NavDrawerItems.TRIP && this.enabledProductConfigMap.get(product).isEnabled() && navItem != null && navItem.isNavItemEnabled()){
					productCount++;
				}
			}
		}

		return productCount;
	}

	public FeedbackConfig getFeedbackConfig() {
		return feedbackConfig;
	}

	/**
	 * Returns true at the first type config that reports a mapping. A null or empty map, or one
	 * holding only null configs, gives false.
	 */
	public boolean isMappingExist(){
		if(userMetaInfoConfigMap != null){
			for(Map.Entry<MetaInfoType, MetaInfoTypeConfig> entry : userMetaInfoConfigMap.entrySet()){
				MetaInfoTypeConfig typeConfig = entry.getValue();
				if(typeConfig != null && typeConfig.isMappingExist()){
					return true;
				}

			}
		}

		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each map is written as its size, then an enum ordinal (or -1 for a null key) and a
	 * parcelable for each entry. A map with two entries writes 2, ordinal, config, ordinal,
	 * config. The parcel constructor must read the same fields in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(userResources, flags);
		// Both maps must be non-null here, since their sizes are read without a check.
		dest.writeInt(userMetaInfoConfigMap.size());
		for(Map.Entry<MetaInfoType,MetaInfoTypeConfig> entry :userMetaInfoConfigMap.entrySet()){
			// The reader turns the ordinal back into a constant with values()[ordinal], so both
			// sides rely on the same enum constant order.
			dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
			dest.writeParcelable(entry.getValue(), flags);
		}
		dest.writeInt(enabledProductConfigMap.size());
		for(Map.Entry<Product,ProductConfig> entry : enabledProductConfigMap.entrySet()){
			dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
			dest.writeParcelable(entry.getValue(), flags);
		}
		dest.writeTypedList(enabledReportingParams);
		dest.writeByte((byte) (isSearchAllowed ? 1 : 0));
		dest.writeByte((byte) (canBookCart ? 1 : 0));
		dest.writeByte((byte) (isShowProfile ? 1 : 0));
		dest.writeByte((byte) (isPersonalEnabled ? 1 : 0));
		dest.writeByte((byte) (isGuestEnabled ? 1 : 0));
		dest.writeByte((byte) (isEnableUserResourceForBillingEntity ? 1 : 0));
		dest.writeByte((byte) (isBillingEntityFixedOnBooking ? 1 : 0));
		dest.writeByte((byte) (isSubMetaInfoEnabled ? 1 : 0));
		dest.writeByte((byte) (isWFReasonForException ? 1 : 0));
		dest.writeByte((byte) (isToApproveEnabled ? 1 : 0));
		dest.writeByte((byte) (isSeekApprovalEnabled ? 1 : 0));
		dest.writeString(dashboardItemsSequence);
		dest.writeByte((byte) (showProductInMenu ? 1 : 0));
		dest.writeByte((byte) (isShowTripPlanner ? 1 : 0));
		dest.writeByte((byte) (isCorporateSetup ? 1 : 0));
		// writeValue records the object's type with it, so readValue can rebuild it, and a null is
		// written as null.
		dest.writeValue(feedbackConfig);
		dest.writeValue(weatherResponse);
	}
	
	public static final Parcelable.Creator<UserConfiguration> CREATOR = new Parcelable.Creator<UserConfiguration>() {
		public UserConfiguration createFromParcel(Parcel in) {
			return new UserConfiguration(in);
		}

		public UserConfiguration[] newArray(int size) {
			return new UserConfiguration[size];
		}
	};

	@SuppressWarnings("unchecked")
	protected UserConfiguration(Parcel in) {
		userResources = (UserResources) in.readParcelable(UserResources.class.getClassLoader());
		int size = in.readInt();
		// Rebuilt as a LinkedHashMap, so the insertion order kept by the default constructor is
		// carried over.
		userMetaInfoConfigMap = new LinkedHashMap<MetaInfoType , MetaInfoTypeConfig>(size);
		MetaInfoType metainfoType;
		MetaInfoTypeConfig metaInfoTypeConfig;
		for (int i = 0; i < size; i++) {
			int metainfoTypeOrdinal = in.readInt();
			// -1 stands for a null key written by writeToParcel.
			metainfoType = metainfoTypeOrdinal == -1 ? null : MetaInfoType.values()[metainfoTypeOrdinal];
			metaInfoTypeConfig = (MetaInfoTypeConfig) in.readParcelable(MetaInfoTypeConfig.class.getClassLoader());
			userMetaInfoConfigMap.put(metainfoType, metaInfoTypeConfig);
		}
		size = in.readInt();
		// Rebuilt as a HashMap, as in the default constructor.
		enabledProductConfigMap = new HashMap<Product, ProductConfig>(size);
		Product product;
		ProductConfig productConfig;
		for (int i = 0; i < size; i++) {
			int productOrdinal = in.readInt();
			product = productOrdinal == -1 ? null : Product.values()[productOrdinal];
			productConfig = (ProductConfig) in.readParcelable(ProductConfig.class.getClassLoader());
			enabledProductConfigMap.put(product, productConfig);
		}
		// A null list written by writeTypedList comes back as null, not as an empty list.
		enabledReportingParams = in.createTypedArrayList(ReportingParam.CREATOR);
		// Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel wrote.
		isSearchAllowed = in.readByte() != 0;
		canBookCart = in.readByte() != 0;
		isShowProfile = in.readByte() != 0;
		isPersonalEnabled = in.readByte() != 0;
		isGuestEnabled = in.readByte() != 0;
		isEnableUserResourceForBillingEntity = in.readByte() != 0;
		isBillingEntityFixedOnBooking = in.readByte() != 0;
		isSubMetaInfoEnabled = in.readByte() != 0;
		isWFReasonForException = in.readByte() != 0;
		isToApproveEnabled = in.readByte() != 0;
		isSeekApprovalEnabled = in.readByte() != 0;
		dashboardItemsSequence = in.readString();
		showProductInMenu = in.readByte() != 0;
		isShowTripPlanner = in.readByte() != 0;
		isCorporateSetup = in.readByte() != 0;
		// Uses the class's loader so readValue can rebuild the parcelled config type.
		feedbackConfig = (FeedbackConfig) in.readValue(FeedbackConfig.class.getClassLoader());
		weatherResponse = (WeatherResponse) in.readValue(WeatherResponse.class.getClassLoader());
	}

	public void setShowProfile(boolean showProfile) {
		this.isShowProfile = showProfile;
	}
}
