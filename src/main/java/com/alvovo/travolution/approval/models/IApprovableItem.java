package com.alvovo.travolution.approval.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.expense.models.report.ExpenseReport;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.List;

/**
 * Jackson reads the "ItemType" property to choose the concrete class: "C" Cart, "Q" Trip, "T"
 * TripSearchQuery, "E" ExpenseReport. A new implementing type needs an entry here to be read back
 * as IApprovableItem.
 */
@JsonSubTypes({ @JsonSubTypes.Type(value = Cart.class, name = "C"),
                @JsonSubTypes.Type(value = Trip.class, name = "Q"),
                @JsonSubTypes.Type(value = TripSearchQuery.class, name = "T"),
                @JsonSubTypes.Type(value = ExpenseReport.class, name = "E") })
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "ItemType"
)

/**
 * this is the approvable item interface
 * through this all items will extends it 
 * through which we able to know about what type of item it is
 * for approval and rejection
 */
public interface IApprovableItem extends IRecyclerItem, Parcelable {
    
    public String getItemSummary();
    
    public ApprovalItemType getApprovalItemType();
    
    public ApprovalType getApprovalType();
    
    // Each item carries its own approval history, shown alongside its summary and type.
    public List<ApprovalRecord>  getApprovalRecords();
    
    // to know wether the item is out of policy or not.
    public boolean isOutOfPolicy();
}
