/*
 * Binds one entry of an expense report into a list row built on the trip-query row holder, filling
 * six text views. The trip-query bind is passed straight to the parent. The report bind looks up
 * its views on every call and fills them from the chosen entry, the report's booking id and the
 * user's active trip.
 */
package com.alvovo.travolution.expense.adapter;

import android.view.View;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.expense.models.report.ExpenseReport;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class ExpenseCartViewHolder extends TripQueryViewHolder {

  /**
   * The row's root view, searched for the six text views on each report bind.
   */
  private View expenseLayoutView;
  
  public ExpenseCartViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener listener) {
    super(itemView,listener);
    expenseLayoutView = itemView;
  }
  
  @Override
  public void bindView(TripSearchQuery item) {
    super.bindView(item);
  }

  /**
   * itemIndex is the index of the item to show; nothing is bound unless the report and its list
   * exist, the list has more than itemIndex entries and that entry is non-null.
   */
  public void bindView(ExpenseReport item, int itemIndex) {
    
    TextView expenseIdItem, tripItem, generationTime, reportStatus, duration, category;
    expenseIdItem = (TextView) expenseLayoutView.findViewById(R.id.expense_item_id);
    tripItem = (TextView) expenseLayoutView.findViewById(R.id.expense_item_trip_id);
    generationTime = (TextView) expenseLayoutView.findViewById(R.id.expense_generation_time);
    reportStatus = (TextView) expenseLayoutView.findViewById(R.id.expense_report_status);
    duration = (TextView) expenseLayoutView.findViewById(R.id.expense_duration);
    category = (TextView) expenseLayoutView.findViewById(R.id.expense_category);
    
    // Example: for a report with 2 entries and itemIndex 2, the check size 2 > 2 fails, so nothing
    // is written and the views keep what they showed before.
    if (item != null && item.getExpenseItems() != null && item.getExpenseItems().size() > itemIndex) {
      if (item.getExpenseItems().get(itemIndex) != null) {
        // Empty values clear those views, so they never keep text from a previous item.
        if (StringUtility.isNonEmpty(item.getExpenseBookingId())) {
          expenseIdItem.setText(item.getExpenseBookingId());
        } else {
          expenseIdItem.setText("");
        }
        
        // The trip id comes from the user's active trip rather than from the report, so rows bound
        // while the same trip is active show the same trip id.
        if (UserUtility.getActiveTrip() != null) {
          tripItem.setText(UserUtility.getActiveTrip().getTripBookingId());
        } else {
          tripItem.setText("");
        }
        
        if (StringUtility.isNonEmpty(item.getExpenseItems().get(itemIndex).getGenerationTime())) {
          generationTime.setText(item.getExpenseItems().get(itemIndex).getGenerationTime());
        } else {
          generationTime.setText("");
        }
          
        if (StringUtility.isNonEmpty(item.getExpenseItems().get(itemIndex).getItemStatus())) {
          reportStatus.setText(item.getExpenseItems().get(itemIndex).getItemStatus());
        } else {
          reportStatus.setText("");
        }
        
        // The start and end dates are joined with " to " between them, using the date strings the
        // entry returns without an emptiness check.
        duration.setText(item.getExpenseItems().get(itemIndex).getStartDateWithoutTime() + " to " + item.getExpenseItems().get(itemIndex).getEndDateWithOutTime());
        
        // Shows the category's display string rather than its raw value.
        category.setText(item.getExpenseItems().get(itemIndex).getExpenseCategory().getDisplayString());
        
      }
    }
  }
}
