package com.alvovo.travolution.air.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.UserFrequentFlier;
import com.alvovo.travolution.common.models.TravelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirDBHelper {

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(AirDBHelper.class.getName(), "Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data");
        init(db);
	}

	public static List<Carrier> getAllCarrier(DBHelper databaseHelper, boolean isDomestic) {
		StringBuilder queryString = new StringBuilder();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		List<Carrier> list = new ArrayList<Carrier>();
		queryString.append("select * from a_carrier where ");
		if (isDomestic) {
			queryString.append("show_dom = 'Y'");
		} else {
			queryString.append("show_intl = 'Y'");
		}
		try {
			Log.i("DBQRY", queryString.toString());
			Cursor cursor = db.rawQuery(queryString.toString(), null);
			if (cursor.moveToFirst()) {
				do {
					// Columns are read by position from select *, so this relies on the table
					// order: code, name, show_dom, show_intl.
					Carrier c = new Carrier(cursor.getString(0));
					c.setName(cursor.getString(1));
					// Only an exact, case-insensitive "Y" counts as true. Any other value,
					// including null, gives false.
					c.setShowDom("Y".equalsIgnoreCase(cursor.getString(2)) ? true : false);
					c.setShowIntl("Y".equalsIgnoreCase(cursor.getString(3)) ? true : false);
					list.add(c);

				} while (cursor.moveToNext());
			} else {
				System.out.println("No Data in Group");
			}
			cursor.close();
		} catch (Exception e) {
			Log.i("DBQRY", "Error while loading Carriers");
		} finally {
			db.close();
		}
		return list;
	}
	
	public static List<Carrier> loadCarrierData(DBHelper databaseHelper, List<Carrier> carriers, TravelType type) {
		StringBuilder queryString = new StringBuilder();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Carrier carrier;
		Map<String, Carrier> map = new HashMap<String, Carrier>();
		List<String> args = new ArrayList<String>();
		queryString.append("select * from a_carrier ");
		try {
			queryString.append(" where iata_code in (");
			boolean isFirst = true;
			for (Carrier c : carriers) {
				if (!isFirst) {
					queryString.append(",");
				}
				// codes are passed as bind arguments instead of being quoted into the SQL
				queryString.append("?");
				args.add(String.valueOf(c.getIataCode()));
				// Keyed by IATA code. Duplicate codes in the input collapse to the last one.
				map.put(c.getIataCode(), c);
				isFirst = false;
			}
			queryString.append(")");
			Log.i("DBQRY", queryString.toString());
			Cursor cursor = db.rawQuery(queryString.toString(), args.toArray(new String[args.size()]));
			if (cursor.moveToFirst()) {
				do {
					// Rows for passed-in carriers update those same objects, so callers holding
					// them see the new values.
					if (map.get(cursor.getString(0)) != null) {
						carrier = map.get(cursor.getString(0));
					} else {
						carrier = new Carrier(cursor.getString(0));
					}
					if (carrier != null) {
						carrier.setName(cursor.getString(1));
						carrier.setShowDom("Y".equalsIgnoreCase(cursor.getString(2)) ? true : false);
						carrier.setShowIntl("Y".equalsIgnoreCase(cursor.getString(3)) ? true : false);
						map.put(cursor.getString(0), carrier);
					}
				} while (cursor.moveToNext());
				// The list is refilled from the map in HashMap order, so the caller's order is
				// lost. When no row matches, the list is left untouched.
				if(carriers.size() > 0) {
					carriers.clear();
				}
				carriers.addAll(map.values());  
			} else {
				System.out.println("No Data in Group");
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("AirDB", "Exp", e);
		} finally {
			db.close();
		}
		// This is always the same list instance that was passed in.
		return carriers;
	}

	public static List<UserFrequentFlier> getAllFrequentFliers(BaseActivity activity) {
		// Opens its own helper from the activity rather than taking one from the caller.
		DBHelper databaseHelper = new DBHelper(activity);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		List<UserFrequentFlier> list = new ArrayList<UserFrequentFlier>();
		try {
			Cursor cursor = db.rawQuery("select * from a_frequentflier",null);
			if (cursor.moveToFirst()) {
				do {
					UserFrequentFlier s = new UserFrequentFlier(cursor.getString(0), cursor.getString(1));
					list.add(s);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			db.close();
		}
		return list;
	}

	public static List<UserFrequentFlier> loadFrequentFliersData(DBHelper databaseHelper, List<UserFrequentFlier> userFrequntFliers) {
		StringBuilder queryString = new StringBuilder();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Map<String, UserFrequentFlier> map = new HashMap<String, UserFrequentFlier>();
		List<String> args = new ArrayList<String>();
		queryString.append("select * from a_frequentflier where code in (");
		try {
			boolean isFirst = true;
			for (UserFrequentFlier c : userFrequntFliers) {
				if (!isFirst) {
					queryString.append(",");
				}
				// codes are passed as bind arguments instead of being quoted into the SQL
				queryString.append("?");
				args.add(String.valueOf(c.getCode()));
				// With duplicate codes only the last object is kept in the map, so earlier
				// duplicates never get their name set.
				map.put(c.getCode(), c);
				isFirst = false;
			}
			queryString.append(")");
			Log.i("DBQRY", queryString.toString());
			Cursor cursor = db.rawQuery(queryString.toString(), args.toArray(new String[args.size()]));
			if (cursor.moveToFirst()) {
				do {
					// The lookup relies on the stored code matching the passed code exactly. A
					// miss throws, which the catch below silently ends.
					UserFrequentFlier userFrequentFlier = map.get(cursor.getString(0)); 
					userFrequentFlier.setName(cursor.getString(1));
					
				} while (cursor.moveToNext());
			} else {
				System.out.println("No Data in Group");
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			db.close();
		}
		return userFrequntFliers;
	}

}
