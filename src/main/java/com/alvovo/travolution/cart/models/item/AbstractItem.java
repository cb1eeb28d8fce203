/*
 * Base type for every cart item. Jackson picks the concrete subclass from a one-letter "ItemType"
 * property, and the item carries integer-keyed reporting values that can be merged in or added one
 * at a time. Each subclass supplies its id, start and end times, display text, product type and
 * amendability. It also builds its own group, which is how AbstractItemGroup.group places an item
 * that fits no existing group.
 */
package com.alvovo.travolution.cart.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.forex.models.item.ForexItem;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.insurance.models.item.InsuranceItem;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.models.item.RailItem;
import com.alvovo.travolution.visa.models.item.VisaItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * When a JSON item is read, the "ItemType" value is looked up in this table to choose the class. A
 * new item type needs its own letter entry here before it can be deserialized.
 */
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME,include=JsonTypeInfo.As.PROPERTY,property="ItemType")
@JsonSubTypes({ @JsonSubTypes.Type(name = "A", value = AirItem.class), @JsonSubTypes.Type(name = "B", value = BusItem.class),
	@JsonSubTypes.Type(name="C", value = CarItem.class), @JsonSubTypes.Type(name="F", value=ForexItem.class),
	@JsonSubTypes.Type(name="H",value=HotelItem.class),@JsonSubTypes.Type(name="I", value = InsuranceItem.class),
	@JsonSubTypes.Type(name="R",value=RailItem.class),@JsonSubTypes.Type(name = "V",value=VisaItem.class) })
public abstract class AbstractItem implements Comparable<AbstractItem>, Parcelable {
	// JSON "ReportingParameters" can replace this map, including with null. addReportingValues
	// rebuilds a null map, but setReportingParams expects it to be present.
	@JsonProperty("ReportingParameters")
	protected Map<Integer,String> reportingParams=new HashMap<Integer,String>();
	protected AbstractItem() {
	}
	public void addReportingValues(int id,String data)
	{
		// Recreates the map when deserialization or a subclass has left it null.
		if(reportingParams==null)
		{
			reportingParams = new HashMap<Integer, String>();
		}
		// A null value is skipped, so a value already stored for that id stays in place rather
		// than being cleared.
		if(data!=null){
			reportingParams.put(id,data);
		}
	}
	public Map<Integer, String> getReportingParams() {
		return reportingParams;
	}
	// Merges rather than replaces. Keys absent from the argument keep their values, and matching
	// keys are overwritten. A null or empty argument changes nothing.
	public void setReportingParams(Map<Integer, String> reportingParamsMap) {
		if(reportingParamsMap!=null&&!reportingParamsMap.isEmpty()){
		for(Map.Entry<Integer, String> param:reportingParamsMap.entrySet())
		{
			reportingParams.put(param.getKey(), param.getValue());
		}
		}
	}
	
	public abstract boolean isAmendable();

	public abstract String getItemId();
	// AbstractItemGroup.group adds nothing to the returned group. This item ends up in that group
	// only if the implementation places it there, and later items are matched against that group's
	// first item.
	public abstract AbstractItemGroup createNewItemGroup(AbstractItemGrouper grouper) throws Exception;
	public abstract Calendar getStartTime();
	public abstract Calendar getEndTime();
	public abstract String getItemDisplayString();
	public abstract Product getType();
	public abstract boolean isAmendable(AmendmentType type);
	// The parcelable methods are left blank; no item data is written to or read from the parcel
	protected AbstractItem(Parcel in) {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
