/*
 * Holds the expense product's settings: its types, categories, dashboard URL and manage URL.
 * Jackson reads these from JSON, they travel between components as a Parcelable, and they are
 * stored whole by Java serialization. The Parcel constructor must read the fields in the same
 * order writeToParcel writes them, with the enabled flag coming from the parent config.
 */
package com.alvovo.travolution.expense.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.expense.models.ExpenseCategory;
import com.alvovo.travolution.expense.models.ExpenseType;
import com.alvovo.travolution.product.config.ProductConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseConfig extends ProductConfig implements Serializable{

  /**
   * A fixed id lets blobs stored by ExpenseDBHelper still deserialize after compatible class
   * changes.
   */
  private static final long serialVersionUID = 1L;

  @JsonProperty("Type")
  private List<ExpenseType> expenseTypes;
  @JsonProperty("Category")
  private List<ExpenseCategory> expenseCategories;
  @JsonProperty("ExpenseDashbordUrl")
  private String expenseDashboardUrl;
  @JsonProperty("ManageExpenseUrl")
  private String manageExpenseUrl;
  @JsonProperty("SearchUrl")
  private String searchUrl;
  
	public List<ExpenseType> getExpenseTypes() {
		return expenseTypes;
	}

	public void setExpenseTypes(List<ExpenseType> expenseTypes) {
		this.expenseTypes = expenseTypes;
	}
	
	public List<ExpenseCategory> getExpenseCategories() {
		return expenseCategories;
	}

	public void setExpenseCategories(List<ExpenseCategory> expenseCategories) {
		this.expenseCategories = expenseCategories;
	}
	
	public String getExpenseDashboardUrl() {
		return expenseDashboardUrl;
	}
	
	public String getManageExpenseUrl() {
		return manageExpenseUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.expenseDashboardUrl);
		dest.writeString(this.manageExpenseUrl);
		dest.writeTypedList(this.expenseTypes);
		// Categories go as a plain list, so the reader must pass ExpenseCategory's class loader to
		// rebuild them.
		dest.writeList(expenseCategories);
		// The boolean is stored as a byte, 1 for true, and is read back as true for any nonzero
		// value.
		dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
	}
	
	public ExpenseConfig() {
	}

	protected ExpenseConfig(Parcel in) {
		this.expenseDashboardUrl = in.readString();
		this.manageExpenseUrl = in.readString();
		this.expenseTypes = in.createTypedArrayList(ExpenseType.CREATOR);
		// readList fills an existing list, so one is created before reading.
		this.expenseCategories = new ArrayList<ExpenseCategory>();
		in.readList(this.expenseCategories, ExpenseCategory.class.getClassLoader());
		this.isEnabled = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ExpenseConfig> CREATOR = new Parcelable.Creator<ExpenseConfig>() {
		@Override
		public ExpenseConfig createFromParcel(Parcel source) {
			return new ExpenseConfig(source);
		}

		@Override
		public ExpenseConfig[] newArray(int size) {
			return new ExpenseConfig[size];
		}
	};
	
}
