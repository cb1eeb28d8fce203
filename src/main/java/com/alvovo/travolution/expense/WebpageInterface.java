/*
 * Exposes two page-script entry points that open the add-expense dialog, either empty or prefilled
 * with a string. It keeps the last dialog shown so the host can reach it. Both entry points go
 * through one helper that moves to the UI thread.
 */
package com.alvovo.travolution.expense;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alvovo.travolution.expense.android.dialog.AddExpenseDialog;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;

public class WebpageInterface {
  
  /**
   * Cast to ExpenseWebviewActivity whenever a dialog is shown, so it must be that activity.
   */
  private Context           mContext;
  private AddExpenseDialog  addExpenseDialog;
  
  public WebpageInterface(Context context) {
    mContext = context;
  }
  
  @JavascriptInterface
  public void openAddExpenseDialog() {
    showAddExpenseDialog(null);
  }
  
  @JavascriptInterface
  public void openAddExpenseDialogPrefilled(String expense) {
    showAddExpenseDialog(expense);
  }
  
  private void showAddExpenseDialog(final String expense) {
    // Bridge calls come on the WebView's own thread; the dialog is made and shown on the UI thread.
    ((ExpenseWebviewActivity)mContext).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        addExpenseDialog = AddExpenseDialog.newInstance(expense);
        addExpenseDialog.show(((ExpenseWebviewActivity)mContext).getSupportFragmentManager(), "AddExpenseDialog");
      }
    });
  }
  
  /**
   * Null until the first dialog has been shown; afterwards it is the most recent one.
   */
  public AddExpenseDialog getAddExpenseDialogInstance() {
    return addExpenseDialog;
  }

}
