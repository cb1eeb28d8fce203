/*
 * Opens one app-wide SQLite database file, "zmercury.db", at version 1, and hands its schema work
 * to five feature helpers in a fixed order: air, location, search, cart, notifications. onCreate
 * gives the new database to each helper's init, and onUpgrade logs the change and passes both
 * version numbers to each helper's onUpgrade. getDatabase builds a fresh helper from the activity
 * on every call and returns a writable or readable handle, or null when no activity is given.
 */
package com.alvovo.base.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.air.dbhelper.AirDBHelper;
import com.alvovo.travolution.cart.dbhelper.CartDBHelper;
import com.alvovo.travolution.location.dbhelper.LocationDBHelper;
import com.alvovo.travolution.pushnotifications.dbHelper.NotificationDBHelper;
import com.alvovo.travolution.search.dbhelper.SearchDBHelper;

/**
 * The Zmercury SqlLite database class
 * 
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "zmercury.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade for an existing file instead of
	 * onCreate.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file does not exist yet, and all five helpers get the same
		// database in the same order that onUpgrade uses.
		AirDBHelper.init(database);
		LocationDBHelper.init(database);
		SearchDBHelper.init(database);
		CartDBHelper.init(database);
		NotificationDBHelper.init(database);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", keeping stored data");
		AirDBHelper.onUpgrade(db, oldVersion, newVersion);
		LocationDBHelper.onUpgrade(db, oldVersion, newVersion);
		SearchDBHelper.onUpgrade(db, oldVersion, newVersion);
		CartDBHelper.onUpgrade(db, oldVersion, newVersion);
		NotificationDBHelper.onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Method to return database for passed Activity.
	 * 
	 * @param activity
	 *            Activity
	 * @param isToWrite
	 *            boolean
	 * @return SQLiteDatabase
	 */
	public static SQLiteDatabase getDatabase(final BaseActivity activity,
			final boolean isToWrite) {
		DBHelper helper = null;
		// A null activity gives a null database, so callers must check before use; BaseActivity is
		// passed where a Context is expected.
		if (activity != null) {
			helper = new DBHelper(activity);
			return (isToWrite ? helper.getWritableDatabase() : helper
					.getReadableDatabase());
		}
		return null;
	}
}
