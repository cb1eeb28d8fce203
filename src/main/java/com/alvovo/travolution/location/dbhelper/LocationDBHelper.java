/*
 * Keeps a SQLite table of recent and seeded locations, keyed by location id and product, that
 * search screens read back most recent first. init creates the table and fills it with fixed
 * airports for AIR and cities for HOTEL; onUpgrade runs init again. addRecentLocations refreshes
 * rows for ids already stored and inserts the rest. getRecentLocation builds a filtered query
 * capped at 100 rows, and getLocationById fetches a single row by id and product. Every method
 * takes a database, or opens one through DBHelper, and only addRecentLocations and
 * getRecentLocation close the handle when done.
 */
package com.alvovo.travolution.location.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.product.models.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocationDBHelper {

    private static final String TAG = LocationDBHelper.class.getCanonicalName();
    /**
     * The composite key (loc_id, product) lets one place be stored once per product, so an airport
     * and a city could share an id only under different products. The IF NOT EXISTS clause lets
     * init run again on upgrade without dropping stored rows.
     */
    private static final String SQL_CREATE_LOCATIONS = "create table if not exists recent_locations (loc_id int(10),iata_code char(4),loc_type int,product char(1),travel_type char(1),serialized_loc text,ts LONG, PRIMARY KEY (loc_id, product ));";

    private static Set<Integer> popularAirports = new HashSet<Integer>(Arrays.asList(400018, 400014, 400023,
            400013, 400037, 400006, 400000, 400001, 400010, 406299, 405288, 406263,
            406905, 405570, 406512, 405579, 406349, 405852, 408200));

    private static Set<Integer> popularCities = new HashSet<Integer>(Arrays.asList(1000021, 1000054,
            1000008, 1000016, 1000045, 2002775, 2000480,
            2004998, 2002799, 2004575, 2003461, 2003742,
            2001992, 2001322, 2004817));

    /**
     * These three airports are created once and shared. delAirport and bomAirport are seeded under
     * AIR with AUTO, and lhrAirport under AIR with INTERNATIONAL.
     */
    public static Location delAirport = Location.Airport(400018, "DEL", "Indira Gandhi Intl Airport",
            "New Delhi", "Delhi", "IN", "", true);
    public static Location bomAirport = Location.Airport(400014, "BOM", "Chhatrapati Shivaji Intl",
            "Mumbai", "Maharastra", "IN", "", true);
    public static Location lhrAirport = Location.Airport(406299, "LHR", "London Heathrow Airport",
            "London", "England", "GB", "", false);

    /**
     * The table must exist before the seed loaders run, hence the execSQL first. On a second run
     * each seed insert hits the primary key and is logged by insertLocation rather than thrown.
     */
    public static void init(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_LOCATIONS);
        loadPopularLocationsForAIR(db);
        loadPopularLocationsForHOTEL(db);
    }

    /**
     * Domestic airports are stored with AUTO, so insertLocation gives them ts 0. The foreign ones
     * are stored with INTERNATIONAL and get the current time in milliseconds, which puts them
     * ahead of the domestic seeds under getRecentLocation's ts DESC order.
     */
    private static void loadPopularLocationsForAIR(SQLiteDatabase db) {
        Location blrAirport = Location.Airport(400023, "BLR",
                "Kempegowda International Airport", "Bangluru",
                "Karnataka", "IN", "", true);
        Location maaAirport = Location.Airport(400013, "MAA",
                "Chennai International Airport", "Chennai", "Tamil Nadu", "IN",
                "", true);
        Location ccuAirport = Location.Airport(400037, "CCU",
                "Netaji Subhas Chandra Bose International Airport", "Kolkata",
                "West Bengal", "IN", "", true);
        Location hydAirport = Location.Airport(400006, "HYD",
                "Rajiv Gandhi International Airport", "Hyderabad",
                "Telangana", "IN", "", true);
        Location amdAirport = Location.Airport(400000, "AMD",
                "Sardar Vallabh Bhai Patel Intl", "Ahmedabad", "Gujrat", "IN",
                "", true);
        Location lkoAirport = Location.Airport(400001, "LKO",
                "Chaudhary Charan Singh International Airport", "Lucknow",
                "Uttar Pradesh", "IN", "", true);
        Location guwAirport = Location.Airport(400010, "GAU",
                "Lokpriya Gopinath Bordoloi International Airport", "Guwahati",
                "Assam", "IN", "", true);
        insertLocation(db, Product.AIR, TravelType.AUTO, delAirport);
        insertLocation(db, Product.AIR, TravelType.AUTO, bomAirport);
        insertLocation(db, Product.AIR, TravelType.AUTO, blrAirport);
        insertLocation(db, Product.AIR, TravelType.AUTO, maaAirport);
        insertLocation(db, Product.AIR, TravelType.AUTO, ccuAirport);
        insertLocation(db, Product.AIR, TravelType.AUTO, hydAirport);
        insertLocation(db, Product.AIR, TravelType.AUTO, amdAirport);
        insertLocation(db, Product.AIR, TravelType.AUTO, lkoAirport);
        insertLocation(db, Product.AIR, TravelType.AUTO, guwAirport);
        Location pekAirport = Location.Airport(405288, "PEK",
                "Beijing Capital International Airport", "Beijing",
                "Beijing Shi", "CN", "", false);
        Location hndAirport = Location.Airport(406263, "HND",
                "Haneda Airport", "Tokyo", "Tokyo-to", "JP", "", false);
        Location laxAirport = Location.Airport(406905, "LAX",
                "Los Angeles International Airport", "Los Angeles",
                "California", "US", "", false);
        Location sinAirport = Location.Airport(405570, "SIN",
                "Singapore Changi Airport", "Singapore", "Singapore", "SG",
                "", false);
        Location jfkAirport = Location.Airport(406512, "JFK",
                "John F. Kennedy International Airport", "New York City",
                "New York", "US", "", false);
        Location cdgAirport = Location.Airport(405579, "CDG",
                "Charles de Gaulle Airport", "Paris", "Region Ile-de-France",
                "FR", "", false);
        Location hkgAirport = Location.Airport(406349, "HKG",
                "Hong Kong International Airport", "Hong Kong", "Hong Kong",
                "HK", "", false);
        Location dxbAirport = Location.Airport(405852, "DXB",
                "Dubai International Airport", "Dubai", "Dubayy", "AE", "",
                false);
        Location sydAirport = Location.Airport(408200, "SYD",
                "Sydney Kingsford Smith Airport", "Sydney", "Sydney", "AU", "",
                false);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, lhrAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, pekAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, hndAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, laxAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, sinAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, jfkAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, cdgAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, hkgAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, dxbAirport);
        insertLocation(db, Product.AIR, TravelType.INTERNATIONAL, sydAirport);
    }

    /**
     * Every city, Indian or foreign, is stored under HOTEL with AUTO and so with ts 0. Their order
     * among themselves under ts DESC is therefore not set by ts.
     */
    private static void loadPopularLocationsForHOTEL(SQLiteDatabase db) {
        Location delCity = Location.City(1000021, "DEL", "New Delhi", "Delhi",
                "IN", true);
        Location bomCity = Location.City(1000054, "BOM", "Mumbai",
                "Maharastra", "IN", true);
        Location blrCity = Location.City(1000008, "BLR", "Bengaluru",
                "Karnataka", "IN", true);
        Location maaCity = Location.City(1000016, "MAA", "Chennai",
                "Tamil Nadu", "IN", true);
        Location ccuCity = Location.City(1000045, "CCU", "Kolkata",
                "West Bengal", "IN", true);
        Location lonCity = Location.City(2002775, "LON", "London", "England",
                "GB", false);
        Location bjsCity = Location.City(2000480, "BJS", "Beijing",
                "Beijing Shi", "CN", false);
        Location tyoCity = Location.City(2004998, "TYO", "Tokyo", "Tokyo-to",
                "JP", false);
        Location laxCity = Location.City(2002799, "LAX", "Los Angeles",
                "California", "US", false);
        Location sinCity = Location.City(2004575, "SIN", "Singapore",
                "Singapore", "SG", false);
        Location nycCity = Location.City(2003461, "NYC", "New York City",
                "New York", "US", false);
        Location prxCity = Location.City(2003742, "PRX", "Paris",
                "Region Ile-de-France", "FR", false);
        Location hkgCity = Location.City(2001992, "HKG", "Hong Kong",
                "Hong Kong", "HK", false);
        Location dxbCity = Location.City(2001322, "DXB", "Dubai", "Dubai",
                "AE", false);
        Location sydCity = Location.City(2004817, "SYD", "Sydney", "Sydney",
                "AU", false);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, delCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, bomCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, blrCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, maaCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, ccuCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, lonCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, bjsCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, tyoCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, laxCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, sinCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, nycCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, prxCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, hkgCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, dxbCity);
        insertLocation(db, Product.HOTEL, TravelType.AUTO, sydCity);
    }

    /**
     * Nothing is dropped: init only creates the table if it is missing and tries the seed inserts
     * again, and any seed whose (loc_id, product) already exists fails its insert, which is
     * logged.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        Log.w(LocationDBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", keeping stored data");
        init(db);
    }

    /**
     * Placeholders are bound in order: 1 loc_id, 2 iata_code, 3 loc_type, 4 product, 5
     * travel_type, 6 serialized_loc, 7 ts.
     */
    private static final String SQL_INSERT_LOCATIONS = "INSERT INTO recent_locations (loc_id, iata_code, loc_type, product, travel_type, serialized_loc, ts) VALUES (?, ?, ?, ?, ?, ?, ?);";

    /**
     * Any failure, a duplicate (loc_id, product) included, is caught and logged, so callers go on
     * with the next location and are never told which rows were stored.
     */
    private static void insertLocation(SQLiteDatabase db, Product product,
            TravelType travelType, Location location) {
        try {
            SQLiteStatement stmt = db
                    .compileStatement(SQL_INSERT_LOCATIONS);
            stmt.bindLong(1, location.getLocationId());
            stmt.bindString(2, location.getCode());
            // The numeric type code is stored, not the enum name; getRecentLocation filters on
            // that same getType() value.
            stmt.bindLong(3, location.getLocType().getType());
            stmt.bindString(4, product.serialize());
            stmt.bindString(5, travelType.serialize());
            stmt.bindString(6, location.serialize());
            // Only INTERNATIONAL rows get a real timestamp here; AUTO and DOMESTIC rows get 0.
            // getRecentLocation reads any ts above 0 as a recent entry, so this choice also
            // decides which section a row shows in.
            if (TravelType.INTERNATIONAL.equals(travelType))
                stmt.bindLong(7, Calendar.getInstance().getTimeInMillis());
            else
                stmt.bindLong(7, 0);
            // A plain INSERT with no conflict clause, so a second row with the same loc_id and
            // product makes executeInsert throw, and the catch below logs it.
            stmt.executeInsert();
        } catch (Exception e) {
            Log.e(TAG,
                    "Error while inserting Location" + location.serialize(),
                    e);
        }
    }

    /**
     * Refreshes rows whose loc_id is already stored and inserts the rest. With duplicate ids in
     * locations, the map keeps the last Location given for that id.
     */
    public static void addRecentLocations(DBHelper dbHelper, Product product,
            TravelType travelType, List<Location> locations) {
        // Maps each id to its Location. Ids found in the table are removed, so whatever is left at
        // the end is exactly the set to insert.
        Map<Integer, Location> locIdHashMap = new HashMap<Integer, Location>();
        StringBuilder sbSQL = new StringBuilder();
        // Matches on loc_id alone, across all products. A null or empty list gives "in ()", which
        // SQLite accepts and which matches no row.
        sbSQL.append("SELECT * FROM 'recent_locations' where loc_id in (");
        boolean added = false;
        if (locations != null && locations.size() > 0) {
            boolean firstValue = true;
            for (Location location : locations) {
                if (!firstValue) {
                    sbSQL.append(" , ");
                }
                locIdHashMap.put(location.getLocationId(),
                        location);
                sbSQL.append(location.getLocationId());
                firstValue = false;
            }
        }
        sbSQL.append(");");
        // The handle is closed in the finally block, so dbHelper's database is closed when this
        // method returns.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            StringBuilder sbUpdateSQL = new StringBuilder();
            // CURRENT_TIMESTAMP stores text, not milliseconds. SQLite sorts text after any number,
            // so under getRecentLocation's ts DESC these refreshed rows come ahead of every row
            // stamped by insertLocation.
            sbUpdateSQL.append("UPDATE 'recent_locations' set 'ts'= CURRENT_TIMESTAMP ");
            sbUpdateSQL.append(", 'travel_type' = '" + travelType.serialize()
                    + "'");
            sbUpdateSQL.append(" where loc_id in ( ");
            // The SELECT matches on loc_id across every product. An id stored under any product is
            // counted as found, which removes it from the map and so keeps it from being inserted
            // under the given product.
            Cursor cur = db.rawQuery(sbSQL.toString(), null);
            if (cur.moveToFirst()) {
                added = false;
                boolean firstValue = true;
                do {
                    // Column 0 of SELECT * is loc_id, by the column order in SQL_CREATE_LOCATIONS.
                    int recentLocationId = cur.getInt(0);
                    if (locIdHashMap.containsKey(recentLocationId)) {
                        if (!firstValue) {
                            sbUpdateSQL.append(",");
                        }
                        // The same id can come back once per product. After the first match it is
                        // gone from the map, so it is written to the IN list only once.
                        sbUpdateSQL.append("" + recentLocationId);
                        locIdHashMap.remove(recentLocationId);
                        firstValue = false;
                        added = true;
                    }
                } while (cur.moveToNext());
            }
            sbUpdateSQL.append(")");
            Log.i(TAG, sbUpdateSQL.toString());
            // The UPDATE runs only when at least one stored id matched. Example: given ids 1 and 2
            // with only 1 stored, the SQL ends in "where loc_id in ( 1)" and 2 is inserted next.
            if (added) {
                db.execSQL(sbUpdateSQL.toString());
            }
            // What is left are ids with no row under any product. They are inserted with the
            // caller's product and travelType, so only INTERNATIONAL gets a non-zero ts.
            if (locIdHashMap != null && locIdHashMap.size() > 0) {
                for (Location location : locIdHashMap
                        .values()) {
                    insertLocation(db, product, travelType, location);
                }
            }
            // The cursor is closed only after the updates and inserts, on the same open handle.
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "Error while Adding Recent Locations", e);
        } finally {
            db.close();
        }
    }

    /**
     * for all Product (product==null) for all travelType (travelType==null)
     * or product (product != null) for all TravelType (travelType==null)
     * or product (product==null) for current TravelType (travelType!=null)
     * or product (product!=null) for current TravelType (travelType!=null)
     */
    public static List<Location> getRecentLocation(
            BaseActivity activity, LocationType locType, Product product,
            TravelType travelType) {
        // Opens its own DBHelper on the activity and closes the database in the finally block, so
        // callers hold no handle afterwards.
        DBHelper dbHelper = new DBHelper(activity);
        List<Location> retList = new ArrayList<Location>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT serialized_loc, ts FROM recent_locations");
        // AUTO is treated like null, meaning no travel-type filter. A WHERE clause is added only
        // when at least one real filter is present, so with all three empty the query reads every
        // row.
        if (locType != null || product != null
                || (travelType != null && !TravelType.AUTO.equals(travelType))) {
            sql.append(" where ");
            boolean hasCondition = false;
            if (locType != null) {
                sql.append(" loc_type=" + locType.getType() + " ");
                hasCondition = true;
            }
            if (product != null) {
                if (hasCondition) {
                    sql.append(" AND ");
                }
                sql.append(" product='" + product.serialize() + "' ");
                hasCondition = true;
            }
            if (travelType != null && !TravelType.AUTO.equals(travelType)) {
                if (hasCondition) {
                    sql.append(" AND ");
                }
                // Only DOMESTIC and INTERNATIONAL reach this switch. Each keeps its own rows plus
                // AUTO rows; for example AIR with INTERNATIONAL gives "product='…' AND (
                // travel_type=AUTO OR travel_type=INTERNATIONAL )".
                switch (travelType) {
                case AUTO:
                    sql.append(" ( travel_type='"
                            + TravelType.AUTO.serialize() + "' ");
                    sql.append(" OR travel_type='"
                            + TravelType.DOMESTIC.serialize() + "' ");
                    sql.append(" OR travel_type='"
                            + TravelType.INTERNATIONAL.serialize() + "' )");
                    break;
                case DOMESTIC:
                case INTERNATIONAL:
                    sql.append(" ( travel_type='"
                            + TravelType.AUTO.serialize() + "' ");
                    sql.append(" OR travel_type='" + travelType.serialize()
                            + "' )");
                    break;
                default:
                    break;
                }
            }
        }
        // Newest first by ts, capped at 100 rows. Rows with equal ts, such as the seeds at 0, have
        // no set order among themselves.
        sql.append(" ORDER BY ts DESC LIMIT 100");
        sql.append(";");
        try {
            if (sql != null && sql.length() > 0) {
                Cursor cur = db.rawQuery(sql.toString(), null);
                if (cur.moveToFirst()) {
                    do {
                        // Column 0 is serialized_loc and column 1 is ts, matching the SELECT list
                        // above.
                        Location recentLoc = Location.deserialize(cur.getString(0));
                        // Only rows with a positive ts move to the recent section. Seeds at ts 0
                        // keep the category deserialize gives them, since serialize stores none.
                        if(recentLoc != null && cur.getLong(1) > 0){
                            recentLoc.setSectionCategory(Location.RECENT_SECTION);
                        }
                        retList.add(recentLoc);
                    } while (cur.moveToNext());
                }
                cur.close();
            }
        } catch (Exception e) {
            // Failures are logged and not thrown. The caller gets whatever rows were read before
            // the error, or an empty list.
            Log.e(TAG, "Error While Fetching Recent Locations", e);
        } finally {
            db.close();
        }
        return retList;
    }
    
    /**
     * Returns null when lno is 0 or negative, when product is null, when no row matches, or when
     * any step throws.
     */
    public static Location	getLocationById(BaseActivity activity, long lno, Product product) {
    	Location	 location = null;
    	try{
    		 DBHelper dbHelper = new DBHelper(activity);
    	        SQLiteDatabase db = dbHelper.getReadableDatabase();
    	        StringBuilder sql = new StringBuilder();
    	        
    	       // With a bad argument the builder stays empty, the length check below skips the
    	       // query, and location stays null.
    	       if(lno >0 && product != null){
    	    	   sql.append("SELECT * FROM recent_locations WHERE ");
    	    	   // The id is quoted as text. Because loc_id has integer affinity, SQLite turns
    	    	   // the literal back into a number before comparing, so it still matches.
    	    	   sql.append("loc_id = '" +lno+"'");
    	    	   sql.append("AND product = '" +product.serialize()+"'");
    	    	   sql.append(";");
    	       }
    	        
    	        if(sql != null && sql.length()>0){
    		        Cursor cursor = db.rawQuery(sql.toString(), null);
    		        if (cursor.moveToFirst()) {
    		        	      // Column 5 of SELECT * is serialized_loc. Only the first row is
    		        	      // used, and the key (loc_id, product) allows at most one match.
    		        	      location = Location.deserialize(cursor.getString(5));
    		        }
    	        	cursor.close();
    	        }	        
    	} catch (Exception e) {
            // Errors are printed, not logged through TAG, and the method then returns whatever
            // location holds, which is usually null.
            e.printStackTrace();
        }
    	return location;
    }
}
