/*
 * Caches cart search results in two SQLite tables so they can be read back later without another
 * search. One table keeps one row per cart, holding the booking id, a Java-serialized Cart and the
 * active account's id. The other keeps the whole result as one JSON text row. Each bulk insert
 * deletes the table's rows and writes new ones in a single transaction, so a failed write rolls
 * back to the old rows. Each read opens its own DBHelper, rebuilds items from every row, and
 * returns whatever was read before any error.
 */
package com.alvovo.travolution.cart.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.utility.json.JsonUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartDBHelper {
	public static final String TAG = CartDBHelper.class.getName();
	
    private static final String CART_SEARCH_RESULT_TABLE = "cart_search_result";
    /**
     * This table holds at most one row after a successful write, because the JSON insert deletes
     * all rows before adding its single row.
     */
    private static final String CART_SEARCH_RESULT_JSON_TABLE = "cart_search_result_json";
    private static final String SQL_DELETE_RESULT = "DELETE FROM " + CART_SEARCH_RESULT_TABLE;
    
    /**
     * Column order matters to the readers: the serialized Cart is the second column, read by index
     * 1. SQLite's loose typing lets that text column hold the blob bound into it.
     */
    private static final String SQL_CREATE_CART_SEARCH_RESULT = "create table if not exists " + CART_SEARCH_RESULT_TABLE + "("
            + "cart_id text, "
            + "cart_search_result_json text, "
            + "account_name text"
            + ");";

    private static final String SQL_CREATE_CART_SEARCH_RESULT_JSON = "create table if not exists " + CART_SEARCH_RESULT_JSON_TABLE + "("
                                                                       + "cart_search_result_json text, "
                                                                       + "account_name text"
                                                                       + ");";

    /**
     * Both statements use "if not exists", so running this more than once leaves existing tables
     * and rows untouched.
     */
    public static void init(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CART_SEARCH_RESULT );
        db.execSQL(SQL_CREATE_CART_SEARCH_RESULT_JSON);
    }
    
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(CartDBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", keeping stored data");

        // Only creates missing tables, so tables that already exist keep their rows and their
        // current columns.
        init(db);
    }
    
    /**
     * Replaces all cached cart rows with the given items. Every item must be a Cart, because each
     * one is cast before it is serialized.
     */
    public static void bulkInsertForCartSearch(DBHelper dbHelper, List<IApprovableItem> approvalBookings) throws Exception {
        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // The delete and the inserts share one transaction, so readers never see a partly
            // replaced set of rows. For example, three carts give three rows, or else the previous
            // rows remain.
            db.beginTransaction();
            // Clear previously stored results
            SQLiteStatement pStatementToDeleteResult = db.compileStatement(SQL_DELETE_RESULT);
            pStatementToDeleteResult.execute();

            SQLiteStatement pStatement = db.compileStatement("INSERT INTO " + CART_SEARCH_RESULT_TABLE + " VALUES (?,?,?);");
            for (int i=0; i<approvalBookings.size(); i++) {
                // A non-Cart item throws ClassCastException here, and the whole batch is rolled
                // back.
                final Cart cart = (Cart) approvalBookings.get(i);
                pStatement.clearBindings();
                // Serialize the cart to store it as a blob
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(cart);
                // Closing the object stream flushes its buffered data, so toByteArray below
                // returns the complete serialized form.
                objectOutputStream.close();
                byteArrayOutputStream.close();
                final byte[] rawBytes = byteArrayOutputStream.toByteArray();
                pStatement.bindString(1, cart.getCartBookingId());
                pStatement.bindBlob(2, rawBytes);
                // Tags each row with the active account's item id. The readers in this class do
                // not filter on it.
                pStatement.bindString(3, Travolution.getActiveAccount().getItemId());
                pStatement.execute();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is only logged, so the caller gets no exception. Because
            // setTransactionSuccessful was skipped, endTransaction rolls back, and the delete is
            // undone as well.
            Log.e(CartDBHelper.class.getName(), "Error while inserting cart " + e);
        } finally {
            db.endTransaction();
            // The caller's helper is closed on every path, whether or not the write succeeded.
            dbHelper.close();
        }
    }

    /**
     * Stores the whole JSON result as one text row in place of any earlier row, within the same
     * rollback-on-failure transaction used for carts.
     */
    public static void bulkInsertForCartSearchJson(DBHelper dbHelper, JsonNode jsonNode) throws Exception {
        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            db.beginTransaction();
            // Clear previously stored results
            SQLiteStatement pStatementToDeleteResult = db.compileStatement("DELETE FROM " + CART_SEARCH_RESULT_JSON_TABLE);
            pStatementToDeleteResult.execute();

            SQLiteStatement pStatement = db.compileStatement("INSERT INTO " + CART_SEARCH_RESULT_JSON_TABLE + " VALUES (?,?);");
            pStatement.clearBindings();
            pStatement.bindString(1, jsonNode.toString());
            pStatement.bindString(2, Travolution.getActiveAccount().getItemId());
            pStatement.execute();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(CartDBHelper.class.getName(), "Error while inserting cart " + e);
        } finally {
            db.endTransaction();
            dbHelper.close();
        }
    }

    /**
     * Deserializes every cached Cart row into a new list. It uses a DBHelper of its own, not one
     * from the caller.
     */
    public static List<IApprovableItem> getCarts(BaseActivity activity) {
        final DBHelper dbHelper = new DBHelper(activity);
        StringBuilder selectQuerySB = new StringBuilder();
        selectQuerySB.append("select * from ").append(CART_SEARCH_RESULT_TABLE);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<IApprovableItem> bookings = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuerySB.toString(), null);
            if (cursor.moveToFirst()) {
                do {
                    final byte[] rawBytes;
                    final Cart bookingVO;
                    // Deserialize the cart stored as a blob
                    rawBytes = cursor.getBlob(1);
                    ByteArrayInputStream bytesIn = new ByteArrayInputStream(rawBytes);
                    ObjectInputStream objectIn = new ObjectInputStream(bytesIn);
                    // The cast succeeds only if the blob was written by bulkInsertForCartSearch
                    // from a Cart object.
                    bookingVO = (Cart)objectIn.readObject();
                    objectIn.close();
                    bytesIn.close();
                    bookings.add(bookingVO);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure on any row ends the loop. Carts read before it stay in the returned list,
            // and those after it are lost.
            Log.e(CartDBHelper.class.getName(), "Error while getting cart " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed here, but the local dbHelper object is not closed.
            db.close();
        }
        return bookings;
    }

    /**
     * Rebuilds approvable items from the stored JSON text. Each row's top-level elements become
     * one item each.
     */
    public static List<IApprovableItem> getCartsFromDB(BaseActivity activity) {
        final DBHelper dbHelper = new DBHelper(activity);
        StringBuilder selectQuerySB = new StringBuilder();
        selectQuerySB.append("select * from ").append(CART_SEARCH_RESULT_JSON_TABLE);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<IApprovableItem> bookings = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuerySB.toString(), null);
            if (cursor.moveToFirst()) {
                do {
                    final String valueToString;
                    final JsonNode rootNode;

                    valueToString = cursor.getString(0);
                    ObjectMapper mapper = new ObjectMapper();
                    // A row whose text yields no tree is skipped by the null check below. A parse
                    // exception goes to the outer catch instead and stops reading further rows.
                    rootNode = mapper.readTree(valueToString);
                    // Converting to JAVA objects
                    if (rootNode != null) {
                        try {
                            // For a JSON array this iterates its entries, and for an object it
                            // iterates its field values.
                            Iterator<JsonNode> itr = rootNode.elements();

                            final ObjectMapper jsonObjectMapper;
                            jsonObjectMapper = JsonUtility.getJsonObjectMapper();
                            while (itr.hasNext()) {
                                JsonNode js = itr.next();
                                // Converts through the shared mapper from JsonUtility, not the
                                // local mapper used above for readTree.
                                IApprovableItem value = jsonObjectMapper.treeToValue(js, IApprovableItem.class);
                                bookings.add(value);
                            }
                        } catch (Exception e) {
                            // A bad element ends the remaining elements of this row only. Items
                            // already added stay, and the loop moves on to the next row.
                            Log.e(TAG, "Error while parsing", e);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors outside element conversion, such as a failed query or parse, are logged, and
            // the list built so far is returned.
            Log.e(CartDBHelper.class.getName(), "Error while getting cart " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return bookings;
    }

}
