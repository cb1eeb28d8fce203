/*
 * Stores search queries as JSON text in SQLite, in two tables: recent queries per user and
 * product, and one query per user and product to restore later. init creates both tables and
 * onUpgrade just reruns it, so existing rows survive. Writes update a matching row or insert a new
 * one; reads parse the JSON back with the shared Jackson mapper. Once a method has used a
 * database, it closes it, so callers must not reuse a handle they passed in.
 */
package com.alvovo.travolution.search.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.json.JsonUtility;

import java.util.ArrayList;
import java.util.List;

public class SearchDBHelper {

    /**
     * The update-or-insert in persistSearchQuery keeps one recent row per key, user and product;
     * search_query_to_inflate keeps one row per id.
     */
    private static final String SEARCH_QUERIES_TABLE = "recent_search_queries";
    private static final String TABLE_SEARCH_QUERY_TO_INFLATE = "search_query_to_inflate";

    private static final String COL_SQ_KEY = "query_unique_key";
    private static final String COL_SQ_SERIAL = "query_serial";
    private static final String COL_USER_ID = "search_user_id";
    private static final String COL_PRODUCT = "product_type";
    private static final String COL_TS = "ts";
    /**
     * Same column name as COL_SQ_SERIAL; in search_query_to_inflate it holds the JSON text.
     */
    private static final String COL_SEARCH_QUERY = "query_serial";

    /**
     * Ids in search_query_to_inflate are the user id, an underscore, then the product's serialized
     * code.
     */
    private static final String COL_ID = "id";

    /**
     * Both statements use if not exists, so rerunning init on existing tables changes nothing.
     * Inserted rows get ts from CURRENT_TIMESTAMP, which getRecentSearchQueries sorts on.
     */
    public static void init(SQLiteDatabase db) {
        // table create SQL queries
        String CREATE_TABLE_RECENT_SEARCH_QUERIES = "create table if not exists " + SEARCH_QUERIES_TABLE + " ( "
                + COL_USER_ID + " int(10), "
                + COL_SQ_KEY + " text, "
                + COL_PRODUCT + " char(1), "
                + COL_SQ_SERIAL + " text, "
                +COL_TS+ " TIMESTAMP DEFAULT CURRENT_TIMESTAMP "
                +");";

        String CREATE_TABLE_SEARCH_QUERY_TO_INFLATE = "create table if not exists " + TABLE_SEARCH_QUERY_TO_INFLATE + " ( "
                + COL_ID + " text, "
                + COL_SEARCH_QUERY + " text "
                + ");";

        db.execSQL(CREATE_TABLE_RECENT_SEARCH_QUERIES);
        db.execSQL(CREATE_TABLE_SEARCH_QUERY_TO_INFLATE);
    }
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(SearchDBHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", keeping stored data");
        init(db);
    }

    /**
     * Deletes the stored row of this query's unique key, the logged user (0 with none) and product.
     */
    public static void removeSearchQuery(BaseActivity activity, ISearchQuery query){
        int userId = (UserUtility.getLoggedUser() !=null) ? UserUtility.getLoggedUser().getUserId() : 0;
        // Opens the database with true, where the recent-query read passes false, and closes it
        // after the delete; when null comes back nothing is deleted.
        SQLiteDatabase db = DBHelper.getDatabase(activity, true);
        if(db != null){
            // Matching all three columns leaves the same key under another user or product in
            // place.
            db.delete(SEARCH_QUERIES_TABLE, COL_SQ_KEY+" = ? AND "+COL_USER_ID+" = ? AND "+COL_PRODUCT+" = ?",
                    new String[]{query.getSearchQueryUniqueKey(), String.valueOf(userId), query.getProductQueryType().serialize()});
            db.close();
        }
    }

    /**
     * Stores one query for userId: when a row with the same key, user and product exists its JSON
     * is replaced, else a row is inserted. A null database, a null query or one failing
     * isValidSearchQuery does nothing. Failures are logged, not thrown.
     */
    public static void persistSearchQuery(SQLiteDatabase db , ISearchQuery sq,int userId){
        try{
            if(db != null && sq != null && sq.isValidSearchQuery()){
                Cursor cursor = null;
                try{
                        // Serializing first means a query Jackson cannot write is logged and
                        // nothing is stored.
                        String jsonString = JsonUtility.getJsonObjectMapper().writeValueAsString(sq);

                        final String[] whereArgs = new String[]{
                                                            sq.getSearchQueryUniqueKey(),
                                                            sq.getProductQueryType().serialize()
                                                            };

                        cursor = db.rawQuery("select * from " + SEARCH_QUERIES_TABLE + " where "
                                + COL_SQ_KEY + " = "
                                + "?"
                                + " AND "+COL_USER_ID+"="+userId
                                + " AND "+COL_PRODUCT+"=?"
                                + " ;", whereArgs);

                        // The update sets only the JSON column, so ts keeps the first insert time
                        // and the row keeps its place in the newest-first list.
                        if(cursor !=null && cursor.moveToFirst()){
                            ContentValues values = new ContentValues();
                            values.put(COL_SQ_SERIAL, jsonString);

                            db.update(SEARCH_QUERIES_TABLE
                                    , values
                                    , COL_SQ_KEY +" = ?"
                                    + " AND "+COL_USER_ID+"="+userId
                                    + " AND "+COL_PRODUCT+"=?"
                                    + " ;", whereArgs);
                        }else{
                            StringBuilder sb = new StringBuilder();
                            ContentValues values = new ContentValues();
                            values.put(COL_USER_ID, userId);
                            values.put(COL_PRODUCT, sq.getProductQueryType().serialize());
                            values.put(COL_SQ_KEY, sq.getSearchQueryUniqueKey());
                            values.put(COL_SQ_SERIAL, jsonString);
                            // ts is omitted so its default fills it; insertOrThrow turns a failed
                            // insert into an exception caught below.
                            db.insertOrThrow(SEARCH_QUERIES_TABLE, null, values);
                        }

                }catch(Exception e){
                    Log.e(SearchDBHelper.class.getCanonicalName(), "Error", e);
                }finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                }
            }
        }catch (Exception e){
            Log.e(SearchDBHelper.class.getCanonicalName(), "Error", e);
        }
    }

    /**
     * Returns the stored queries of the logged user, or user 0 with none, for one product, newest
     * first by ts. Each row's JSON is parsed into the product's query class; empty rows and rows
     * that fail to parse are skipped, so one bad row drops only itself. Null activity or product,
     * or no database, gives an empty list, not null.
     */
    public static List<ISearchQuery> getRecentSearchQueries(BaseActivity activity , Product product){
        int userId = (UserUtility.getLoggedUser() !=null) ? UserUtility.getLoggedUser().getUserId() : 0;
        List<ISearchQuery> retVal = new ArrayList<>();
        if(activity !=null && product !=null){
            SQLiteDatabase sqLiteDatabase = DBHelper.getDatabase(activity, false);
            if(sqLiteDatabase != null){
                String[] whereArgs = new String[]{product.serialize()};
                // Only the JSON column is selected, so the loop reads column 0.
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT "+COL_SQ_SERIAL+" FROM "+SEARCH_QUERIES_TABLE
                +" where "+COL_USER_ID+"="+userId
                +" AND "+COL_PRODUCT+"=?"
                +" ORDER BY "+COL_TS+" DESC "+" ;", whereArgs);
                try{
                    if(cursor.moveToFirst()){
                        ObjectMapper objectMapper = JsonUtility.getJsonObjectMapper();
                        do{
                            try{
                                String sqJson = cursor.getString(0);
                                if(StringUtility.isNonEmpty(sqJson)){
                                    ISearchQuery isq = objectMapper.readValue(sqJson, product.getProductSQClass());
                                    if(isq !=null){
                                        retVal.add(isq);
                                    }
                                }
                            }catch (Exception e){
                                Log.e(SearchDBHelper.class.getCanonicalName(), "ERROR", e);
                            }
                        }while(cursor.moveToNext());
                    }
                }catch(Exception e){

                }finally {
                    cursor.close();
                    if(sqLiteDatabase !=null){
                        sqLiteDatabase.close();
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Stores each query as the one to restore for its user and product, one row per pair. Example:
     * user 42 passing two queries of one product whose code is p writes id 42_p, then overwrites
     * it with the second, so the last query of each product wins. A negative user id stores
     * nothing; a failure on one query is logged and the loop goes on.
     */
    public static void insertQuery(SQLiteDatabase db, ISearchQuery... sq) {
        try {
            // A null logged user throws here, and the outer catch only logs it, so nothing is
            // stored.
            int userId = UserUtility.getLoggedUser().getUserId();
            if (userId < 0) return;
            for(ISearchQuery _sq : sq) {
                if (db != null && _sq != null && _sq.isValidSearchQuery()) {
                    Cursor cursor = null;
                    try {
                        String jsonString = JsonUtility.getJsonObjectMapper().writeValueAsString(_sq);

                        String whereClause = COL_ID
                                + " = "
                                + "?"
                                + " ;";

                        // This array serves as the lookup filter, the update filter and, through
                        // whereArgs[0], the inserted id.
                        final String[] whereArgs = new String[]{userId + "_" + _sq.getProductQueryType().serialize()};

                        cursor = db.rawQuery("select * from " + TABLE_SEARCH_QUERY_TO_INFLATE + " where "
                                + whereClause, whereArgs);

                        if (cursor != null && cursor.moveToFirst()) {
                            String whereClause1 = COL_ID
                                    + " = "
                                    + " ? "
                                    + " ;";
                            ContentValues values = new ContentValues();
                            values.put(COL_SEARCH_QUERY, jsonString);
                            db.update(TABLE_SEARCH_QUERY_TO_INFLATE, values, whereClause1, whereArgs);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(COL_ID, whereArgs[0]);
                            values.put(COL_SEARCH_QUERY, jsonString);
                            db.insertOrThrow(TABLE_SEARCH_QUERY_TO_INFLATE, null, values);
                        }
                    } catch (Exception e) {
                        Log.e(SearchDBHelper.class.getCanonicalName(), "Error", e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            // the database stays open until every query has been stored
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            Log.e(SearchDBHelper.class.getCanonicalName(), "Error", e);
        }
    }

    /**
     * Reads back the JSON insertQuery stored for the logged user and product and parses it as
     * ISearchQuery. Returns null when no row exists or on any failure, including a null logged
     * user; a non-null database is closed in every case.
     */
    public static ISearchQuery getSearchQueryToInflate(SQLiteDatabase db, Product product) {
        Cursor cursor = null;
        ISearchQuery sq = null;
        try {
            int userId = UserUtility.getLoggedUser().getUserId();
            String whereClause = COL_ID
                    + " = "
                    + "?"
                    + " ;";

            String[] args1 = new String[]{userId + "_" + product.serialize()};

            cursor = db.rawQuery("select * from " + TABLE_SEARCH_QUERY_TO_INFLATE + " where "
                    + whereClause, args1);
            if (cursor != null && cursor.moveToFirst()) {

                // The column is found by name, query_serial, the name COL_SQ_SERIAL also uses.
                String jsonString = cursor.getString(cursor.getColumnIndex(COL_SEARCH_QUERY));

                ObjectMapper mapper = JsonUtility.getJsonObjectMapper();
                sq = mapper.readValue(jsonString, ISearchQuery.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return sq;
    }
}
