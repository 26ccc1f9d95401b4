/*
 * Defines the names of the five tables and their columns, plus the CREATE TABLE statements that
 * DatabaseSqlHelper runs in onCreate. Every column name except the history ID is built from the
 * table name, an underscore and a suffix, so the same suffix can appear in several tables without
 * clashing. onUpgrade builds its ALTER and CREATE steps from these same names, so a rename changes
 * both the fresh schema and the upgraded one.
 */
package com.welnoza.runningpace.database;

public class DatabaseTable {

	/**
	 * Changing a table name also changes every column name built from it, so existing databases no
	 * longer match unless onUpgrade rebuilds them.
	 */
	public static final String TABLE_CURRENTINFO = "currentinfo";
	public static final String TABLE_GPS = "gps";
	public static final String TABLE_CUMULATIVEINFO = "cumulativeinfo";
	public static final String TABLE_HISTORYINFO = "historyinfo";
	public static final String TABLE_USERINFO = "userinfo";

	//current info
	public static final String CURRENTINFO_SEQUENCE = TABLE_CURRENTINFO + "_" +  "sequence";
	/**
	 * For example, this yields "currentinfo_start_date".
	 */
	public static final String CURRENTINFO_START_DATE = TABLE_CURRENTINFO + "_" +  "start_date";
	public static final String CURRENTINFO_STOP_DATE = TABLE_CURRENTINFO + "_" +  "stop_date";
	public static final String CURRENTINFO_SAVE_DATE = TABLE_CURRENTINFO + "_" +  "save_date";
	public static final String CURRENTINFO_ELAPSEDTIME = TABLE_CURRENTINFO + "_" +  "elapsedtime";
	public static final String CURRENTINFO_ELAPSEDDISTANCE = TABLE_CURRENTINFO + "_" +  "elapseddistance";
	public static final String CURRENTINFO_ELAPSEDCALORIES = TABLE_CURRENTINFO + "_" +  "elapsedcalories";
	public static final String CURRENTINFO_RIDINGMODE = TABLE_CURRENTINFO + "_" +  "ridingmode";
	public static final String CURRENTINFO_PACE = TABLE_CURRENTINFO + "_" +  "pace";
	public static final String CURRENTINFO_MAXSPEED = TABLE_CURRENTINFO + "_" +  "maxspeed";
	public static final String CURRENTINFO_AVRSPEED = TABLE_CURRENTINFO + "_" +  "avrspeed";

	//gps
	public static final String GPS_SEQUENCE = TABLE_GPS + "_" + "sequence";
	public static final String GPS_LATITUDE = TABLE_GPS + "_" + "latitude";
	public static final String GPS_LONGITUDE = TABLE_GPS + "_" + "longitude";

	//cumulative
	public static final String CUMULATIVEINFO_CUMULATIVETIME = TABLE_CUMULATIVEINFO + "_" +  "cumulativetime";
	/**
	 * Yields "cumulativeinfo_cumulativecalories"; the same prefix rule gives the max speed column
	 * "cumulativeinfo_maxspeed".
	 */
	public static final String CUMULATIVEINFO_CUMULATIVECALORIES = TABLE_CUMULATIVEINFO + "_" +  "cumulativecalories";
	public static final String CUMULATIVEINFO_CUMULATIVEDISTANCE = TABLE_CUMULATIVEINFO + "_" +  "cumulativedistance";
	public static final String CUMULATIVEINFO_MAX_SPEED = TABLE_CUMULATIVEINFO + "_" +  "maxspeed";

	//history
	public static final String HISTORYINFO_ID = "ID";
	/**
	 * Unlike the ID column above, which has no table prefix, these follow the pattern, e.g.
	 * "historyinfo_sequence".
	 */
	public static final String HISTORYINFO_SEQUENCE = TABLE_HISTORYINFO + "_" +  "sequence";
	public static final String HISTORYINFO_START_DATE = TABLE_HISTORYINFO + "_" +  "start_date";
	public static final String HISTORYINFO_STOP_DATE = TABLE_HISTORYINFO + "_" +  "stop_date";
	public static final String HISTORYINFO_SAVE_DATE = TABLE_HISTORYINFO + "_" +  "save_date";
	public static final String HISTORYINFO_ELAPSEDTIME = TABLE_HISTORYINFO + "_" +  "elapsedtime";
	public static final String HISTORYINFO_ELAPSEDDISTANCE = TABLE_HISTORYINFO + "_" +  "elapseddistance";
	public static final String HISTORYINFO_ELAPSEDCALORIES = TABLE_HISTORYINFO + "_" +  "elapsedcalories";
	public static final String HISTORYINFO_PACERESULT = TABLE_HISTORYINFO + "_" +  "paceresult";
	public static final String HISTORYINFO_PACERECORD = TABLE_HISTORYINFO + "_" +  "pacerecord";
	public static final String HISTORYINFO_INTERVALDISTANCE = TABLE_HISTORYINFO + "_" + "intervaldistance";
	public static final String HISTORYINFO_TARGETPACE = TABLE_HISTORYINFO + "_" + "targetpace";
	public static final String HISTORYINFO_MAXSPEED = TABLE_HISTORYINFO + "_" +  "maxspeed";
	public static final String HISTORYINFO_AVRSPEED = TABLE_HISTORYINFO + "_" +  "avrspeed";
	public static final String HISTORYINFO_SHARED_ALLOW = TABLE_HISTORYINFO + "_" + "shared_allow";
	public static final String HISTORYINFO_UPLOADED = TABLE_HISTORYINFO + "_" + "uploaded";
	public static final String HISTORYINFO_ROUTE_ID = TABLE_HISTORYINFO + "_" + "route_id";

	//userinfo
	public static final String USERINFO_ALLOW = TABLE_USERINFO + "_" + "allow";


	/**
	 * Dates, distance, calories, riding mode and pace are declared TEXT, so they come back as
	 * strings. Elapsed time and both speeds are REAL. No column is declared as a key.
	 */
	public static String CREATE_CURRENTINFO_TABLE = "CREATE TABLE "+ TABLE_CURRENTINFO +
			"(" +
			CURRENTINFO_SEQUENCE + " TEXT," +
			CURRENTINFO_START_DATE + " TEXT,"+
			CURRENTINFO_STOP_DATE + " TEXT,"+
			CURRENTINFO_SAVE_DATE + " TEXT,"+
			CURRENTINFO_ELAPSEDTIME + " REAL," +
			CURRENTINFO_ELAPSEDDISTANCE + " TEXT," +
			CURRENTINFO_ELAPSEDCALORIES + " TEXT," +
			CURRENTINFO_RIDINGMODE + " TEXT," +
			CURRENTINFO_PACE + " TEXT," +
			CURRENTINFO_MAXSPEED + " REAL," +
			CURRENTINFO_AVRSPEED + " REAL" +
			")";
	/**
	 * ID is the only declared key in any of these tables, and AUTOINCREMENT keeps SQLite from
	 * reusing the IDs of deleted rows. The last three columns match the ones onUpgrade adds to
	 * version 15 databases.
	 */
	public static String CREATE_HISTORYINFO_TABLE = "CREATE TABLE "+ TABLE_HISTORYINFO +
			"("+
			HISTORYINFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
			HISTORYINFO_SEQUENCE + " TEXT,"+
			HISTORYINFO_START_DATE + " TEXT,"+
			HISTORYINFO_STOP_DATE + " TEXT,"+
			HISTORYINFO_SAVE_DATE + " TEXT,"+
			HISTORYINFO_ELAPSEDTIME + " REAL," +
			HISTORYINFO_ELAPSEDDISTANCE + " TEXT," +
			HISTORYINFO_ELAPSEDCALORIES + " TEXT," +
			HISTORYINFO_PACERESULT + " TEXT," +
			HISTORYINFO_PACERECORD + " TEXT," +
			HISTORYINFO_INTERVALDISTANCE + " TEXT," +
			HISTORYINFO_TARGETPACE + " TEXT," +
			HISTORYINFO_MAXSPEED + " REAL," +
			HISTORYINFO_AVRSPEED + " REAL," +
			HISTORYINFO_SHARED_ALLOW + " INTEGER," +
			HISTORYINFO_UPLOADED + " INTEGER," +
			HISTORYINFO_ROUTE_ID + " TEXT" +
			")";
	/**
	 * Latitude and longitude are REAL; the sequence column is TEXT, as in the current and history
	 * tables.
	 */
	public static String CREATE_GPS_TABLE = "CREATE TABLE "+ TABLE_GPS +
			"("+
			GPS_SEQUENCE + " TEXT," +
			GPS_LATITUDE + " REAL," +
			GPS_LONGITUDE + " REAL" +
			")";
	/**
	 * The totals are stored as TEXT, except the maximum speed, which is REAL.
	 */
	public static String CREATE_CUMULATIVEINFO_TABLE = "CREATE TABLE "+ TABLE_CUMULATIVEINFO +
			"("+
			CUMULATIVEINFO_CUMULATIVETIME + " TEXT," +
			CUMULATIVEINFO_CUMULATIVECALORIES + " TEXT," +
			CUMULATIVEINFO_CUMULATIVEDISTANCE + " TEXT," +
			CUMULATIVEINFO_MAX_SPEED + " REAL" +
			")";
	/**
	 * Builds "CREATE TABLE userinfo(userinfo_allow INTEGER)", the same single column that
	 * onUpgrade creates for version 15 and 16 databases.
	 */
	public static String CREATE_USERINFO_TABLE = "CREATE TABLE "+ TABLE_USERINFO +
			"(" + USERINFO_ALLOW + " INTEGER" +
			")";

}
