/*
 * Stores expense items and the expense config in two SQLite tables as Java-serialized blobs, and
 * reads them back. init creates the tables and onUpgrade only reruns it, so stored rows survive
 * version changes. Items are keyed by their image location, which is also what deletion matches
 * on; the config table is cleared before each write. Each method that takes a DBHelper closes it
 * when it finishes. The two insert methods pass failures to the caller, while reads and deletion
 * only log them and return what they have.
 */
package com.alvovo.travolution.expense.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.expense.config.ExpenseConfig;
import com.alvovo.travolution.expense.models.item.ExpenseItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExpenseDBHelper {

  private static final String EXPENSE_ITEM_TABLE  = "expense_item";
  private static final String EXPENSE_CONFIG_TABLE = "expense_config";
  /**
   * expense_destination holds the item's image location and is the column deletion matches on;
   * expense_item holds the serialized item.
   */
  private static final String SQL_CREATE_EXPENSE_ITEM_RESULT = "create table if not exists " + EXPENSE_ITEM_TABLE + "(expense_destination text, expense_item text);";
  /**
   * One column with no declared type, so SQLite stores the blob as given.
   */
  private static final String SQL_CREATE_EXPENSE_CONFIG = "create table if not exists " + EXPENSE_CONFIG_TABLE + "(expense_config);";
  private static final String SQL_DELETE_RESULT          = "DELETE FROM " + EXPENSE_ITEM_TABLE + " where expense_destination=?";
  private static final String SQL_DELETE_EXPENSE_CONFIG = "DELETE FROM " + EXPENSE_CONFIG_TABLE ;
  
  public static void init(SQLiteDatabase database) {
	database.execSQL(SQL_CREATE_EXPENSE_ITEM_RESULT);   
    database.execSQL(SQL_CREATE_EXPENSE_CONFIG);
  }
    
  /**
   * The create statements use if not exists, so this only adds missing tables and leaves existing
   * rows alone.
   */
  public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(ExpenseDBHelper.class.getName(), "Upgrading database from version "
        + oldVersion + " to " + newVersion
        + ", keeping stored data");
    init(db);
  }
  
  /**
   * The item must be Serializable or writeObject throws; that error and any SQL error reach the
   * caller after the helper is closed.
   */
  public static void insertExpenseItem(DBHelper databaseHelper, ExpenseItem expensResult) throws Exception {
	  try {
		  SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
		  SQLiteStatement statement = writableDatabase.compileStatement("INSERT INTO " + EXPENSE_ITEM_TABLE + " VALUES (?,?);");
		  writableDatabase.beginTransaction();
		  statement.clearBindings();
		  ByteArrayOutputStream byteOuputStream = new ByteArrayOutputStream();
		  ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteOuputStream);
		  objectOutputStream.writeObject(expensResult);
		  // Closing the object stream flushes its buffer; reading the bytes before this could give
		  // an incomplete blob.
		  objectOutputStream.close();
		  byteOuputStream.close();
		  byte[] object = byteOuputStream.toByteArray();
		  // The image location fills the first column, so it becomes the key that
		  // deleteExpenseItem later matches.
		  statement.bindString(1, expensResult.getImageLocation());
		  statement.bindBlob(2, object);
		  statement.execute();
		  writableDatabase.setTransactionSuccessful();
		  writableDatabase.endTransaction();
	  }
	  finally
      {
        databaseHelper.close();   
      }
  }
  
  public static List<ExpenseItem> getExpenseItems(DBHelper databaseHelper)
  {
    String sql = new StringBuilder().append("select * from ").append(EXPENSE_ITEM_TABLE).toString();
    SQLiteDatabase readDatabase = databaseHelper.getReadableDatabase();
    List<ExpenseItem> result = new ArrayList<ExpenseItem>();
    Cursor cur = null;
    try {
      cur = readDatabase.rawQuery(sql, null);
      // An empty table makes moveToFirst false, and the empty list is returned.
      if (cur.moveToFirst()) {
        do 
        {
          // Index 1 is the expense_item column; index 0 is the destination.
          ByteArrayInputStream byteInputStream = new ByteArrayInputStream(cur.getBlob(1));
          ObjectInputStream inputStream = new ObjectInputStream(byteInputStream);
          ExpenseItem item = ((ExpenseItem) inputStream.readObject());
          inputStream.close();
          byteInputStream.close();
          result.add(item) ;
        }while (cur.moveToNext());

      }

    } catch (Exception e) {
      // A failing row stops the loop, so the caller gets the items read before it, or an empty
      // list.
      Log.w(null, "getSucess");
    } finally {
      if (cur != null) {
        cur.close();
      }
      readDatabase.close();
    }
    return result;

  }
  
  /**
   * Removes every row whose destination equals imageLocation; failures are only logged.
   */
  public static void deleteExpenseItem(DBHelper databaseHelper ,String imageLocation)
  {
    try
    {
      SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
      SQLiteStatement statement = writableDatabase.compileStatement(SQL_DELETE_RESULT);
      writableDatabase.beginTransaction();
      statement.clearBindings();
      statement.bindString(1,imageLocation);
      statement.execute();
      writableDatabase.setTransactionSuccessful();
      writableDatabase.endTransaction();
    }
    catch (Exception e)
    {
      Log.w(null, "getSucess");
    }finally
    {
      databaseHelper.close();
    }
  }
  
public static void insertExpenseConfigIntoDB(DBHelper databaseHelper, ExpenseConfig config) throws Exception {
	  try {
		  SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
		  // Clearing the table first means that after a successful insert only one row remains for
		  // getExpenseConfig to read.
		  SQLiteStatement statement = writableDatabase.compileStatement(SQL_DELETE_EXPENSE_CONFIG);
		  statement.execute();
		  statement = writableDatabase.compileStatement("INSERT INTO " + EXPENSE_CONFIG_TABLE + " VALUES (?);");
		  writableDatabase.beginTransaction();
		  statement.clearBindings();
		  ByteArrayOutputStream byteOuputStream = new ByteArrayOutputStream();
		  ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteOuputStream);
		  objectOutputStream.writeObject(config);
		  objectOutputStream.close();
		  byteOuputStream.close();
		  byte[] object = byteOuputStream.toByteArray();
		  // The config table has a single column, so the blob binds at index 1.
		  statement.bindBlob(1, object);
		  statement.execute();
		  writableDatabase.setTransactionSuccessful();
		  writableDatabase.endTransaction();
	  }
	  finally
      {
        databaseHelper.close();   
      }
  }
  public static ExpenseConfig getExpenseConfig(DBHelper databaseHelper)
  {
	  String sql = new StringBuilder().append("select * from ").append(EXPENSE_CONFIG_TABLE).toString();
	  SQLiteDatabase readDatabase = databaseHelper.getReadableDatabase();
	  // Stays null when the table is empty or the first row fails to deserialize.
	  ExpenseConfig result = null;
	  Cursor cur = null;
	  try {
	      cur = readDatabase.rawQuery(sql, null);
	      if(cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
	          // the last stored row wins
	          do 
	          {
		            // Column 0 is the table's only column.
		            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(cur.getBlob(0));
		            ObjectInputStream inputStream = new ObjectInputStream(byteInputStream);
		            result = ((ExpenseConfig) inputStream.readObject());
		            inputStream.close();
		            byteInputStream.close();
	          }while (cur.moveToNext());
	      }
	    } catch (Exception e) {
	      // result is set only after a successful readObject, so a later bad row leaves the
	      // previous row's config in place.
	      Log.w(null, "getSucess");
	    } finally {
	      if (cur != null) {
	        cur.close();
	      }
	      readDatabase.close();
	    }
		  return result;
  }

}
