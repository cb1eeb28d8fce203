package com.alvovo.travolution.air.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.air.models.search.AirSearchQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * DB helper for Air search query pref.
 * 
 */
public class AirSearchQueryDBHelper {

	/** The Constant logger. */
	private static final String			TAG										= AirSearchQueryDBHelper.class.getName();
	/** air search query init method. */
	private static final String			SQL_CREATE_AIR_SEARCH_QUERIES			= "create table air_search_queries(" + "air_search_query text, "
																						+ "ts TIMESTAMP DEFAULT CURRENT_TIMESTAMP" + ");";
	/** The air Insert search query. */
	private static final String			SQL_INSERT_AIR_SEARCH_QUERIES			= "insert into air_search_queries(air_search_query," + "ts"
																						+ ") values (NULL, DateTime('now'));";

	/** The air update search query. */
	private static final String			SQL_UPDATE_AIR_SEARCH_QUERIES			= "update air_search_queries set air_search_query=?, ts = DateTime('now') where rowid = (SELECT rowid FROM air_search_queries ORDER BY ts LIMIT 1);";

	/** table name air search queries. */
	private static final String			AIR_SEARCH_QUERIES_TABLE				= "air_search_queries";

	/**
	 * 
	 * Initialize the air search query table.
	 * 
	 * @param db
	 *            the {@link SQLiteDatabase} instance to use for initializing.
	 */
	public static void init(SQLiteDatabase db) {
		// The table holds a fixed set of five slots, which are seeded with null queries right
		// after creation.
		db.execSQL(SQL_CREATE_AIR_SEARCH_QUERIES);
		insertDefaultSearchQuery(db);
	}

	/**
	 * 
	 * On upgrade.
	 * 
	 * @param db
	 *            the db
	 * @param oldVersion
	 *            the old version
	 * @param newVersion
	 *            the new version
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(AirSearchQueryDBHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Recreates the table through init, which issues create table and seeds five rows. The
		// table must not already exist when this runs.
		init(db);
	}

	/**
	 * Insert initial few null AirSearchQuery data.
	 * 
	 * @param db
	 *            the db
	 */
	private static void insertDefaultSearchQuery(SQLiteDatabase db) {
		try {
			// Each seed row gets a timestamp 1 to 5 seconds ahead of now, so the timestamps differ
			// and min(ts) matches one row at a time. A failure is logged and ends the seeding,
			// which can leave fewer than five slots.
			db.execSQL("insert into air_search_queries(air_search_query," + "ts" + ") values (NULL, DateTime('now', '+1 seconds'));");
			db.execSQL("insert into air_search_queries(air_search_query," + "ts" + ") values (NULL, DateTime('now', '+2 seconds'));");
			db.execSQL("insert into air_search_queries(air_search_query," + "ts" + ") values (NULL, DateTime('now', '+3 seconds'));");
			db.execSQL("insert into air_search_queries(air_search_query," + "ts" + ") values (NULL, DateTime('now', '+4 seconds'));");
			db.execSQL("insert into air_search_queries(air_search_query," + "ts" + ") values (NULL, DateTime('now', '+5 seconds'));");

		} catch (Exception e) {
			Log.e(TAG, "Error while inserting default queries", e);
		}
	}

	/**
	 * Insert into air search queries.
	 * 
	 * @param dbHelper
	 *            the {@link DBHelper}
	 * @param airSearchQuery
	 *            the air search query
	 * @throws Exception
	 *             the exception
	 */
	public static void insertAirSearchQuery(DBHelper dbHelper, AirSearchQuery airSearchQuery) throws Exception {

		try {

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// This runs the update statement, not an insert. It overwrites the row with the
			// smallest ts (the oldest slot) and stamps it with now, so the row count stays fixed
			// and the newest search replaces the oldest.
			SQLiteStatement updateStmt = db.compileStatement(SQL_UPDATE_AIR_SEARCH_QUERIES);
			db.beginTransaction();
			try {
				updateStmt.clearBindings();
				// Insert as byte array
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream objOut = new ObjectOutputStream(bytes);
				// The query is stored as a Java-serialized blob. AirSearchQuery must stay serializable
				// and compatible with rows already written, or getAirSearchQueries cannot read them
				// back.
				objOut.writeObject(airSearchQuery);
				objOut.close();

				bytes.close();
				updateStmt.bindBlob(1, bytes.toByteArray());
				updateStmt.execute();
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				updateStmt.close();
			}

		} catch (Exception e) {
			// Errors are logged and not rethrown. The helper is closed on both the success path
			// and the error path.
			Log.e(TAG, String.valueOf(e.getMessage()));
		} finally {
			dbHelper.close();
		}

	}

	/**
	 * 
	 * Gets air search queries.
	 * 
	 * @param dbHelper
	 *            the {@link DBHelper}
	 * @return the air search queries
	 */
	public static List<AirSearchQuery> getAirSearchQueries(DBHelper dbHelper) {

		StringBuilder query = new StringBuilder();
		// Only slots that hold a query are read, newest first, so the result never has more rows
		// than the table has slots.
		query.append("select * from " + AIR_SEARCH_QUERIES_TABLE + " where " + "air_search_query is not null order by ts DESC ;");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursorAirSearch = null;
		List<AirSearchQuery> airSearchQueryList = new ArrayList<AirSearchQuery>();

		try {
			cursorAirSearch = db.rawQuery(query.toString(), null);
			if (cursorAirSearch.moveToFirst()) {
				do {

					// Column 0 is air_search_query, because it is the first column in the create
					// statement.
					ByteArrayInputStream bais = new ByteArrayInputStream(cursorAirSearch.getBlob(0));
					ObjectInputStream ois = new ObjectInputStream(bais);
					AirSearchQuery airSearchQuery = (AirSearchQuery) ois.readObject();
					ois.close();
					bais.close();
					airSearchQueryList.add(airSearchQuery);
				} while (cursorAirSearch.moveToNext());
			}
		} catch (Exception e) {
			// Any failure, including a blob that no longer deserializes, ends the loop and returns
			// the queries collected so far.
			Log.w(TAG, e);
		} finally {
			if (cursorAirSearch != null) {
				cursorAirSearch.close();
			}
			db.close();
		}

		return airSearchQueryList;
	}

}
