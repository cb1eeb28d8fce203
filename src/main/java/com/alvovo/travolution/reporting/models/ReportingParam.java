/*
 * Models one reporting parameter read from JSON by Jackson: its id, name, value type, level and
 * the products it applies to, a map of allowed values with a default, length and pattern limits,
 * and flags for where it is shown or required. The same object serves as a spinner item, and its
 * values map is turned into spinner items for choosing a value. deepCopy copies it, and
 * writeToParcel with the Parcel constructor moves it between Android components; those two must
 * handle fields in the same order. Product membership is kept as one '|'-separated string, checked
 * either by substring search or by parsing it into Product objects.
 */
package com.alvovo.travolution.reporting.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.widget.input.ZSpinnerItem;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportingParam implements Parcelable, IZSpinnerItem {

    @JsonProperty("Id")
    private int id;
    
    @JsonProperty("Name")
    private String name;
    
    @JsonProperty("ValueType")
    private ResourceType valueType;
    
    @JsonProperty("Level")
    private ParamGranularity granularity;
    
    /**
     * Products the parameter applies to, as one string of serialized products separated by '|'.
     * getEnabledProductList parses it, and isVisibleForProduct searches it directly.
     */
    @JsonProperty("EnabledProducts")
    private String enabledProducts;
    
    /**
     * Allowed values keyed by code. LinkedHashMap keeps the order from JSON, so the spinner items
     * built by getValues appear in that same order.
     */
    @JsonProperty("ValuesMap") 
    private LinkedHashMap<String, String> valuesMap;
    
    /**
     * Filled from the JSON "DefaultValue" key; setParamValue can replace it later.
     */
    @JsonProperty("DefaultValue") 
    private String paramValue;
    
    @JsonProperty("TravelType")
    private TravelType travelType;
    
	@JsonProperty("MaxLength")
	private int maxLength;
	
	/**
	 * The field has no annotation; Jackson fills it through setRegex(JsonNode) when it meets the
	 * "Regex" key.
	 */
	private String regex;
	
	/**
	 * Also decides whether getDisplayName and getDisplayTitle add the red "(required)" marker.
	 */
	@JsonProperty("IsRequired")
	private boolean isRequired;
	
	@JsonProperty("IsShowOnAmendment")
	private boolean isShowOnAmendment;
	
	@JsonProperty("IsShowOnCartAndAmendment")
	private boolean isShowOnCartAndAmendment;
	
	@JsonProperty("IsOnApprovalSubmission")
	private boolean isOnApprovalSubmission;
	
	@JsonProperty("IsForceOnApproval")
	private boolean isForceOnApproval;
	
	@JsonProperty("IsOnCustomCodeApproval")
	private boolean isOnCustomCodeApproval;
	
	@JsonProperty("IsShowOnCreateTrip")
	private boolean isShowOnCreateTrip;
	
	@JsonProperty("IsShowOnClose")
	private boolean isShowOnCloseTrip;
	
	@JsonProperty("IsStoredInUBP")
	private boolean isStoredInUBP;

	@JsonProperty("IsShowForPersonalBooking")
	private boolean isShowForPersonalBooking;

	// ------------------------------------------
	// JSON
	// ------------------------------------------
	
	@JsonProperty("Regex")
	public void setRegex(JsonNode node) {
		// The whole JSON node is handed to JsonUtility.parseRegexString, so how the node becomes a
		// string is decided there, not here.
		this.regex = JsonUtility.parseRegexString(node);
	}
	
	// ------------------------------------------
	// Getter/Setter
	// ------------------------------------------
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ResourceType getValueType() {
		return valueType;
	}
	public void setValueType(ResourceType valueType) {
		this.valueType = valueType;
	}

	public ParamGranularity getGranularity() {
		return granularity;
	}
	public void setGranularity(ParamGranularity granularity) {
		this.granularity = granularity;
	}
	
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public String getRegex() {
		return regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
	public String getParamValue() {
		return paramValue;
	}
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
	public LinkedHashMap<String, String> getValuesMap() {
		return valuesMap;
	}
	
	/**
	 * Builds a new list on each call, with one ZSpinnerItem per entry in map order; the map value
	 * is passed first and the key second. When the map is null or empty it returns null rather
	 * than an empty list, so callers must check for null.
	 */
	public List<ZSpinnerItem> getValues() {
		List<ZSpinnerItem> spinnerItems = null;
		if(!CollectionUtility.isMapNullOrEmpty(valuesMap)) {
			spinnerItems = new ArrayList<>();
			Iterator<Map.Entry<String, String>> iterator = valuesMap.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				spinnerItems.add(new ZSpinnerItem(entry.getValue(), entry.getKey()));
			}
		}
		return spinnerItems;
	}

	public void setValuesMap(LinkedHashMap<String, String> valuesMap) {
		this.valuesMap = valuesMap;
	}
	
	/**
	 * Always leaves a new, non-null map owned by this object, even for null or empty input, so
	 * later changes to the caller's map do not show here. Keys and values are shared because
	 * strings are immutable.
	 */
	public void setValuesMapByDeepCopy(Map<String, String> valuesMap) {
		this.valuesMap = new LinkedHashMap<>();
		if(valuesMap != null && valuesMap.size() > 0) {
			this.valuesMap.putAll(valuesMap);
		}
	}
	
	public boolean isRequired() {
		return isRequired;
	}
	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}
	// ------------------------------------------
	// Helper Methods
	// ------------------------------------------

	public boolean isVisibleForProduct(Product product) {
		// Searches the raw string for the product's serial rather than splitting on '|'. A null or
		// empty enabledProducts gives false, and product must be non-null because serialize is
		// called on it.
		boolean isVisible = (this.enabledProducts != null && this.enabledProducts.length() > 0 && this.enabledProducts.indexOf(product.serialize()) >= 0);
		return isVisible;
	}
	
	/**
	 * Returns its argument, so a caller can set the value and use it in one expression.
	 */
	public String setEnabledProducts(String products) {
		this.enabledProducts = products;
		return products;
	}
	public String getEnabledProducts() {
		return enabledProducts;
	}
	
	public boolean isShowOnAmendment() {
		return isShowOnAmendment;
	}
	
	public boolean isShowOnCartAndAmendment() {
		return isShowOnCartAndAmendment;
	}
	
	public boolean isOnApprovalSubmission() {
		return isOnApprovalSubmission;
	}
	
	public boolean isForceOnApproval() {
		return isForceOnApproval;
	}

	public void setIsForceOnApproval(boolean isForce) {
		this.isForceOnApproval = isForce;
	}
	
	public boolean isOnCustomCodeApproval() {
		return isOnCustomCodeApproval;
	}

	public boolean isShowOnCreateTrip() {
		return isShowOnCreateTrip;
	}

	public void setIsShowOnCreateTrip(boolean isShowOnCreateTrip) {
		this.isShowOnCreateTrip = isShowOnCreateTrip;
	}

	public boolean isShowOnCloseTrip() {
		return isShowOnCloseTrip;
	}

	public boolean isStoredInUBP() {
		return isStoredInUBP;
	}

	public TravelType getTravelType() {
		return travelType;
	}
	public void setTravelType(TravelType travelType) {
		this.travelType = travelType;
	}
	/**
	 * The copy gets its own valuesMap. Strings and enums are shared as they are immutable.
	 * Flags that have no setter are set directly.
	 */
	public ReportingParam deepCopy() {
		ReportingParam param = new ReportingParam();
		param.setId(this.id);
		param.setName(this.name);
		param.setValueType(this.valueType);
		param.setEnabledProducts(this.enabledProducts);
		param.setGranularity(this.granularity);
		param.setMaxLength(this.maxLength);
		param.setRegex(this.regex);
		param.setParamValue(this.paramValue);
		param.setTravelType(this.travelType);
		// Because this goes through setValuesMapByDeepCopy, the copy always gets a non-null map,
		// even when this.valuesMap is null.
		param.setValuesMapByDeepCopy(this.valuesMap);
		param.setRequired(this.isRequired);
		param.setIsShowOnCreateTrip(this.isShowOnCreateTrip);
		param.setIsForceOnApproval(this.isForceOnApproval);
		param.isShowOnCloseTrip = this.isShowOnCloseTrip;
		param.isShowOnAmendment = this.isShowOnAmendment;
		param.isShowOnCartAndAmendment = this.isShowOnCartAndAmendment;
		param.isOnApprovalSubmission = this.isOnApprovalSubmission;
		param.isOnCustomCodeApproval = this.isOnCustomCodeApproval;
		param.isStoredInUBP = this.isStoredInUBP;
		param.isShowForPersonalBooking = this.isShowForPersonalBooking;
		return param;
	}

	/**
	 * Splits on a literal '|' (escaped because split takes a regex) and drops any piece that
	 * Product.deserialize cannot read. Null or empty input gives an empty list, never null. For
	 * example, a string of three pieces with one unreadable piece gives two products.
	 */
	public List<Product> getEnabledProductList(){
		List<Product> enabledProductsList = new ArrayList<>();
		if(StringUtility.isNonEmpty(enabledProducts)){
			String[] products = enabledProducts.split("\\|");
			if(products != null && products.length > 0){
				for(int i = 0; i < products.length; i++){
					Product product = Product.deserialize(products[i]);
					if(product != null){
						enabledProductsList.add(product);
					}
				}
			}
		}
		return enabledProductsList;
	}

	/**
	 * Returns true as soon as one enabled product is found in products, using List.contains and so
	 * Product.equals. Null or empty products, or no readable enabled products, give false.
	 */
	public boolean isEnabledForProductSet(List<Product> products){
		if(!CollectionUtility.isCollectionNullOrEmpty(products)){
			List<Product> enabledProducts = getEnabledProductList();
			if(!CollectionUtility.isCollectionNullOrEmpty(enabledProducts)){
				Iterator<Product> iterator = enabledProducts.iterator();
				while(iterator.hasNext()){
					Product product = iterator.next();
					if(products.contains(product)){
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isShowForPersonalBooking() {
		return isShowForPersonalBooking;
	}

	// ------------------------------------------
	// Enums
	// ------------------------------------------
	
    public enum ParamGranularity implements Serializable {
    	/**
    	 * Each level pairs a serial code used in JSON with a display label. Three levels share the
    	 * label "Trip", so the label does not identify a level.
    	 */
    	CART("C", "Cart"),
    	PASSENGER("P", "Passenger"),
    	SEGMENT("S", "Segment"),
    	TRAVEL_REQUISITION("T", "Trip"),
    	CREATE_TRIP("CT", "Trip"),
    	CLOSE_TRIP("D", "Trip");
    	
    	private final String m_serial;
    	private final String m_displayString;
    	
    	ParamGranularity(String serial, String displayString){
    		m_serial = serial;
    		m_displayString = displayString;
    	}
    	
    	public String serialize(){
    		return m_serial;
    	}
    	
    	public String getDisplayString() {
    		return m_displayString;
    	}
    	
    	/**
    	 * Jackson uses this to build the enum from JSON. A null node, a non-text node, empty text,
    	 * or a serial that matches no level gives null. Matching is exact and case-sensitive.
    	 */
    	@JsonCreator
    	public static ParamGranularity deserialize(JsonNode node) {
    		if(node != null && node.textValue() != null && node.textValue().length() > 0) {
    			String serial = node.textValue();
        		for(ParamGranularity type: ParamGranularity.values()){
        			if(type.serialize().equals(serial)){
        				return type;
        			}
        		}
    		}
    		return null;
    	}

		/**
		 * Same linear lookup for a plain string; a null serial matches nothing and gives null.
		 */
		public static ParamGranularity deserialize(String serial) {
			for(ParamGranularity type: ParamGranularity.values()){
				if(type.serialize().equals(serial)) {
					return type;
				}
			}
			return null;
		}
    }
    
	// ------------------------------------------
	// SpinnerItem
	// ------------------------------------------
	
	@Override
	public String getItemId() {
		// The id as decimal text; for example, 17 gives "17".
		return ""+id;
	}
	
	/**
	 * Spinner items built from this class have no icon, subtitle or selected state of their own.
	 */
	@Override
	public Drawable getDrawable() {
		return null;
	}
	
	@Override
	public String getDisplayString() {
		return getName();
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
		return false;
	}
	
	// ------------------------------------------
	// Parcelable implementation
	// ------------------------------------------
	

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out in a fixed order that the Parcel constructor reads back one for one.
		// Adding or moving a field needs the same change in both places.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		// Enums are sent as their ordinal, with -1 standing for null, so the order of each enum's
		// constants must be the same when the Parcel is read back.
		dest.writeInt(this.valueType == null ? -1 : this.valueType.ordinal());
		dest.writeInt(this.granularity == null ? -1 : this.granularity.ordinal());
		dest.writeString(this.enabledProducts);
		// The map is written as its size, followed by key/value pairs in iteration order.
		dest.writeInt(this.valuesMap.size());
		Iterator<Map.Entry<String, String>> iterator = this.valuesMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
		dest.writeString(this.paramValue);
		dest.writeInt(this.travelType != null ? this.travelType.ordinal() : -1);
		dest.writeInt(this.maxLength);
		dest.writeString(this.regex);
		// Each boolean takes one byte: 1 for true and 0 for false.
		dest.writeByte(this.isRequired ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowOnAmendment ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowOnCartAndAmendment ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isOnApprovalSubmission ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isForceOnApproval ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isOnCustomCodeApproval ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowOnCreateTrip ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowOnCloseTrip ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isStoredInUBP ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowForPersonalBooking ? (byte) 1 : (byte) 0);
	}

	/**
	 * No-argument constructor, used by Jackson and by deepCopy.
	 */
	public ReportingParam() {
	}

	protected ReportingParam(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		int tmpValueType = in.readInt();
		// -1 restores null. Any other value indexes values() directly, so it relies on
		// writeToParcel having written a valid ordinal.
		this.valueType = tmpValueType == -1 ? null : ResourceType.values()[tmpValueType];
		int tmpGranularity = in.readInt();
		this.granularity = tmpGranularity == -1 ? null : ParamGranularity.values()[tmpGranularity];
		this.enabledProducts = in.readString();
		int valuesMapSize = in.readInt();
		// The map is sized to the entry count and filled in the written order, so insertion order
		// survives the round trip.
		this.valuesMap = new LinkedHashMap<String, String>(valuesMapSize);
		for(int i=0; i < valuesMapSize; i++) {
			String key = in.readString();
			String value = in.readString();
			this.valuesMap.put(key, value);
		}
		this.paramValue = in.readString();
		int tmpTravelType = in.readInt();
		this.travelType = tmpTravelType == -1 ? null : TravelType.values()[tmpTravelType];
		this.maxLength = in.readInt();
		this.regex = in.readString();
		this.isRequired = in.readByte() != 0;
		this.isShowOnAmendment = in.readByte() != 0;
		this.isShowOnCartAndAmendment = in.readByte() != 0;
		this.isOnApprovalSubmission = in.readByte() != 0;
		this.isForceOnApproval = in.readByte() != 0;
		this.isOnCustomCodeApproval = in.readByte() != 0;
		this.isShowOnCreateTrip = in.readByte() != 0;
		this.isShowOnCloseTrip = in.readByte() != 0;
		this.isStoredInUBP = in.readByte() != 0;
		this.isShowForPersonalBooking = in.readByte() != 0;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild objects from a Parcel.
	 */
	public static final Parcelable.Creator<ReportingParam> CREATOR = new Parcelable.Creator<ReportingParam>() {
		@Override
		public ReportingParam createFromParcel(Parcel source) {
			return new ReportingParam(source);
		}

		@Override
		public ReportingParam[] newArray(int size) {
			return new ReportingParam[size];
		}
	};

	public CharSequence getDisplayName() {
		// Runs the name through Html.fromHtml, adding a red "(required)" marker after it when
		// isRequired is set.
		return Html.fromHtml(name + (isRequired ? "<font color=#ff0000>" + "(required)" + "</font>" : ""));
	}

	public CharSequence getDisplayTitle(){
		// Same as getDisplayName with "Select " in front. For example, name "Cost Center" with
		// isRequired set gives "Select Cost Center(required)", with the marker in red.
		return Html.fromHtml("Select " +name + (isRequired ? "<font color=#ff0000>" + "(required)" + "</font>" : ""));
	}
}
