/*
 * Reads and writes the app's SQLite tables for the user setting, the run in progress, finished-run
 * history, cumulative totals and GPS points; each database method obtains a DatabaseSqlHelper from
 * the Context through getInstace and issues its query, insert, update or delete. The user, current
 * and cumulative tables are used as single-row stores: their updates carry no where clause, so
 * each write applies to every row, and the row-count methods tell a caller whether a default row
 * has been inserted yet. History rows are written from a RidingInfoData and read back through
 * convertHistoryInfoData, while the current row is read through convertRidingInfoData; GPS rows
 * carry a sequence value, as history rows do, and are fetched or deleted by it. Every public
 * method except currentRidingDafaultValues is static synchronized, so all of them share the class
 * lock and run one at a time, and nested calls re-enter that lock.
 */
package com.welnoza.runningpace.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.welnoza.runningpace.data.CumulativeInfo;
import com.welnoza.runningpace.data.HistoryInfo;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.data.UserInfo;
import com.welnoza.runningpace.util.LoggingUtils;
import com.welnoza.runningpace.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

    /**
     * Prefix for the log messages below, joined with the calling method's name.
     */
    public static String TAG = "DatabaseHandler";

    /**
     * Counts all rows of the user-info table by running an unfiltered query; a result of 0 means
     * addUSERINFODefaultData has not yet run.
     */
    public static synchronized int getUserInfoRowCount(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get(DatabaseTable.TABLE_USERINFO, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Inserts a row whose allow flag starts at 0. Because updateUserInfoValue has no where clause,
     * a second row would also receive every update, and getUserInfoAllow reads only the first one.
     */
    public static synchronized void addUSERINFODefaultData(Context context){
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.USERINFO_ALLOW, 0);
        Sqlhelper.insert(DatabaseTable.TABLE_USERINFO, values);
    }
    /**
     * Returns null when the table has no row or the read throws; otherwise only the allow flag of
     * the first returned row is copied into the new UserInfo.
     */
    public static synchronized UserInfo getUserInfoAllow(Context context){
        UserInfo userInfo = null;
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        // Selecting a single column means the flag sits at index 0 below.
        Cursor cursor = Sqlhelper.get("SELECT " + DatabaseTable.USERINFO_ALLOW + " FROM " + DatabaseTable.TABLE_USERINFO);
        if( cursor != null ) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    userInfo = new UserInfo();
                    userInfo.setUserInfoAllow(cursor.getInt(0));
                    LoggingUtils.error("Exclo", TAG+".getUserInfoAllow()"+cursor.getInt(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return userInfo;
    }
    /**
     * Delegates to updateUserInfoValue; calling one synchronized static method from another
     * re-enters the class lock that is already held.
     */
    public static synchronized void updateUserAllow (Context context, int Allow){
        updateUserInfoValue(context, DatabaseTable.USERINFO_ALLOW, Allow);
    }

    /**
     * Writes one integer column by name into every row of the user-info table, because the where
     * clause and its arguments are both null.
     */
    public static synchronized void updateUserInfoValue(Context context, String name, int value) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(name, value);
        helper.update(DatabaseTable.TABLE_USERINFO, values, null, null);
    }

/*--------------------------------------------------------------------------------------*/
/*           TABLE : CURRENT_INFO       */
/*--------------------------------------------------------------------------------------*/

    public static synchronized void insertCurrentRidingInfo(Context context) {
        // Adds a fresh row built from currentRidingDafaultValues; updateCurrentRidingInfo writes
        // the same values over existing rows instead of adding one.
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = currentRidingDafaultValues();
        helper.insert(DatabaseTable.TABLE_CURRENTINFO, values);
    }
    /**
     * Resets every row of the current-info table to the defaults rather than deleting it, so the
     * row count stays the same.
     */
    public static synchronized void updateCurrentRidingInfo(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = currentRidingDafaultValues();
        helper.update(DatabaseTable.TABLE_CURRENTINFO, values, null, null);
    }
    /**
     * Builds the reset values for the current run: empty strings for the sequence and the three
     * dates, the text "0" for time, distance, calories, riding mode and pace, and the number 0 for
     * both speeds. Not synchronized, since it only fills a local ContentValues.
     */
    public static ContentValues currentRidingDafaultValues(){
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.CURRENTINFO_SEQUENCE, "");
        values.put(DatabaseTable.CURRENTINFO_START_DATE, "");
        values.put(DatabaseTable.CURRENTINFO_STOP_DATE, "");
        values.put(DatabaseTable.CURRENTINFO_SAVE_DATE, "");
        // These counters are stored as the text "0", yet convertRidingInfoData reads elapsed time
        // with getLong; SQLite converts numeric text, so the reset row reads back as 0.
        values.put(DatabaseTable.CURRENTINFO_ELAPSEDTIME, "0");
        values.put(DatabaseTable.CURRENTINFO_ELAPSEDDISTANCE, "0");
        values.put(DatabaseTable.CURRENTINFO_ELAPSEDCALORIES, "0");
        values.put(DatabaseTable.CURRENTINFO_RIDINGMODE, "0");
        values.put(DatabaseTable.CURRENTINFO_PACE, "0");
        values.put(DatabaseTable.CURRENTINFO_MAXSPEED, 0);
        values.put(DatabaseTable.CURRENTINFO_AVRSPEED, 0);
        return values;
    }
    /**
     * Passes only the table name to the helper's delete, with no condition.
     */
    public static synchronized void deleteCurrentRidingInfo(Context context) {
        LoggingUtils.info("Exclo", TAG+".deleteCurrentRidingInfo()");
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        helper.delete(DatabaseTable.TABLE_CURRENTINFO);
    }
    /**
     * Returns null when the table is empty or conversion throws; otherwise the first row, as
     * positioned by the helper, is mapped through convertRidingInfoData.
     */
    public static synchronized RidingInfoData getCurrentRidingInfo(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get(DatabaseTable.TABLE_CURRENTINFO, null, null, null, null, null, null);
        LoggingUtils.warning("Exclo", TAG + ".getCurrentRidingInfo() cursor.getCount()=" + cursor.getCount());
        RidingInfoData ridingInfoData = null;
        if( cursor != null ) {
            try {
                if (cursor.getCount() > 0) {
                    ridingInfoData = convertRidingInfoData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return ridingInfoData;
    }

    /**
     * Same unfiltered count as getUserInfoRowCount, applied to the current-info table.
     */
    public static synchronized int getCurrentInfoRowCount(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get(DatabaseTable.TABLE_CURRENTINFO, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The sequence written here is the value that insertTABLE_GPS and the history table use to
     * group rows of one run.
     */
    public static synchronized void updateSequence (Context context, String sequence){
        LoggingUtils.info("Exclo", TAG+".updateSequence() sequence="+sequence);
        updateCurrentInfoValue(context, DatabaseTable.CURRENTINFO_SEQUENCE, sequence);
    }

    public static synchronized void updateStartDate (Context context, String startTime){
        updateCurrentInfoValue(context, DatabaseTable.CURRENTINFO_START_DATE, startTime);
    }
    /**
     * Elapsed time, distance, calories and pace go through the String overload, so they are stored
     * as the text the caller passes.
     */
    public static synchronized void updateElapsedTime (Context context, String Elapsed_Time){
        updateCurrentInfoValue(context, DatabaseTable.CURRENTINFO_ELAPSEDTIME, Elapsed_Time);
    }
    public static synchronized void updateCURRENTINFOPace (Context context, String Pace){
        LoggingUtils.error("Exclo", TAG+".updateCURRENTINFOPace() Pace="+Pace);
        updateCurrentInfoValue(context, DatabaseTable.CURRENTINFO_PACE, Pace);
    }

    public static synchronized void updateElapsedDistance (Context context, String ElapsedDistance){
        updateCurrentInfoValue(context, DatabaseTable.CURRENTINFO_ELAPSEDDISTANCE, ElapsedDistance);
    }
    public static synchronized void updateElapsedCalories (Context context, String ElapsedCalories){
        updateCurrentInfoValue(context, DatabaseTable.CURRENTINFO_ELAPSEDCALORIES, ElapsedCalories);
    }
    /**
     * A float argument selects the float overload of updateCurrentInfoValue, so the speed is
     * stored as a number rather than text.
     */
    public static synchronized void updateMaxSpeed (Context context, float MaxSpeed){
        updateCurrentInfoValue(context, DatabaseTable.CURRENTINFO_MAXSPEED, MaxSpeed);
    }
    public static synchronized void updateAVRSpeed (Context context, float AVRSpeed){
        updateCurrentInfoValue(context, DatabaseTable.CURRENTINFO_AVRSPEED, AVRSpeed);
    }
    /**
     * Puts one float column into every row of the current-info table, since no where clause is
     * given.
     */
    public static synchronized void updateCurrentInfoValue(Context context, String name, float value) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(name, value);
        helper.update(DatabaseTable.TABLE_CURRENTINFO, values, null, null);
    }
    /**
     * String counterpart of the overload above; Java picks between them by the static type of the
     * value argument.
     */
    public static synchronized void updateCurrentInfoValue(Context context, String name, String value) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(name, value);
        helper.update(DatabaseTable.TABLE_CURRENTINFO, values, null, null);
    }

/*--------------------------------------------------------------------------------------*/
/*           TABLE : HISTORY_INFO       */
/*--------------------------------------------------------------------------------------*/

    public static synchronized void insertRidingInfoAtHistory(Context context, RidingInfoData ridingInfoData) {
        // A null argument makes the method do nothing. Every history column is copied from the
        // RidingInfoData; the pace record and target pace are stored in their formatted form, and
        // convertHistoryInfoData turns them back into seconds through TimeUtil.convertPaceToSec.
        if(ridingInfoData!=null) {
            LoggingUtils.error("Exclo", TAG + ".insertRidingInfoAtHistory() ridingData=" + ridingInfoData);
            DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
            ContentValues values = new ContentValues();
            values.put(DatabaseTable.HISTORYINFO_SEQUENCE, ridingInfoData.getSequence());
            values.put(DatabaseTable.HISTORYINFO_START_DATE, ridingInfoData.getStartDate());
            values.put(DatabaseTable.HISTORYINFO_STOP_DATE, ridingInfoData.getStopDate());
            values.put(DatabaseTable.HISTORYINFO_SAVE_DATE, ridingInfoData.getSaveDate());
            values.put(DatabaseTable.HISTORYINFO_ELAPSEDTIME, ridingInfoData.getElapsedTime());
            values.put(DatabaseTable.HISTORYINFO_ELAPSEDDISTANCE, ridingInfoData.getElapsedDistance());
            values.put(DatabaseTable.HISTORYINFO_ELAPSEDCALORIES, ridingInfoData.getElapsedCalories());
            values.put(DatabaseTable.HISTORYINFO_PACERESULT, ridingInfoData.getPaceResult());
            // The pace-record column receives getPaceFormat, not a second count, which is why
            // reading it needs the conversion step.
            values.put(DatabaseTable.HISTORYINFO_PACERECORD, ridingInfoData.getPaceFormat());
            values.put(DatabaseTable.HISTORYINFO_INTERVALDISTANCE, ridingInfoData.getIntervalDistance());
            values.put(DatabaseTable.HISTORYINFO_TARGETPACE, ridingInfoData.getTargetPaceFormat());
            values.put(DatabaseTable.HISTORYINFO_MAXSPEED, ridingInfoData.getMaxSpeed());
            values.put(DatabaseTable.HISTORYINFO_AVRSPEED, ridingInfoData.getAverageSpeed());
            values.put(DatabaseTable.HISTORYINFO_SHARED_ALLOW, ridingInfoData.getSharedAllow());
            values.put(DatabaseTable.HISTORYINFO_UPLOADED, ridingInfoData.getUploaded());
            values.put(DatabaseTable.HISTORYINFO_ROUTE_ID, ridingInfoData.getRouteId());
            helper.insert(DatabaseTable.TABLE_HISTORYINFO, values);
        }
    }

    /**
     * Passes only the history table name to the helper's delete, with no condition.
     */
    public static synchronized void reCreateHistoryTable(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        helper.delete(DatabaseTable.TABLE_HISTORYINFO);
    }

    /**
     * Orders by SQLite's ROWID descending and keeps one row, so it returns the id of the most
     * recently inserted history row; with an empty table the cursor has no first row and the
     * method returns 0.
     */
    public static synchronized long getHistoryLastIndex(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor c = Sqlhelper.get("SELECT " + DatabaseTable.HISTORYINFO_ID + " from " + DatabaseTable.TABLE_HISTORYINFO + " order by ROWID DESC limit 1");
        long value = 0;
        if (c != null && c.moveToFirst()) {
            value = c.getLong(0);
        }
        // Closed separately because the read above is skipped when moveToFirst fails, yet the
        // cursor still needs closing.
        if (c != null) c.close();
        LoggingUtils.info("Exclo", TAG+".getHistoryLastIndex() lastId="+value);
        return value;
    }

    /**
     * Every history row whose historyinfo_sequence equals the given sequence gets the route id and
     * an uploaded flag of 1; the sequence is passed as a bound argument for the placeholder.
     */
    public static synchronized void updateHistoryInfoBySeq(Context context, String Sequence, String routeId) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String conditionClause = "historyinfo_sequence=?";
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.HISTORYINFO_ROUTE_ID, routeId);
        values.put(DatabaseTable.HISTORYINFO_UPLOADED, 1);
        helper.update(DatabaseTable.TABLE_HISTORYINFO, values, conditionClause, new String[]{Sequence});
        LoggingUtils.info("Exclo", TAG+".updateHistoryInfoBySeq()");
    }
    /**
     * Deletes every history row whose sequence column matches, with the value bound to the
     * placeholder. The GPS rows for the same sequence are removed separately by deleteLatLngRow.
     */
    public static synchronized void deleteHistoryRow(Context context, String sequence) {
        LoggingUtils.error("Exclo", TAG+".deleteHistoryRow() sequence"+sequence );
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String whereClause = DatabaseTable.HISTORYINFO_SEQUENCE + " = ?";
        helper.delete(DatabaseTable.TABLE_HISTORYINFO, whereClause, sequence);
    }
    /**
     * Returns an empty list, never null, when the table has no rows. If a row throws during
     * conversion, the rows already added stay in the list and the rest are skipped.
     */
    public static synchronized List<RidingInfoData> getHistoryInfoList(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get(DatabaseTable.TABLE_HISTORYINFO, null, null, null, null, null, null);
        LoggingUtils.warning("Exclo", TAG+".getHistoryInfoList() cursor.getCount()="+cursor.getCount());
        List<RidingInfoData> historyData = new ArrayList<>();
        if( cursor != null ) {
            try {
                if (cursor.getCount() > 0) {
                    // Positions the cursor explicitly before the do-while, so the first row is
                    // converted before moveToNext advances.
                    cursor.moveToFirst();
                    do{
                        RidingInfoData ridingInfoData = convertHistoryInfoData(cursor);
                        historyData.add(ridingInfoData);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return historyData;
    }
    /**
     * An aggregate query always yields exactly one row. With no history rows MAX gives NULL, which
     * getFloat on Android's SQLite cursor reads as 0, so the method returns 0 in that case as
     * well.
     */
    public static synchronized float getMaxSpeedOfHistory(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        float value = 0;
        // MAX runs inside SQLite over the whole column, so only one value crosses into Java
        // instead of every row.
        String[] columns = new String[]{ "MAX("+DatabaseTable.HISTORYINFO_MAXSPEED+")"};
        String conditionClause = null;
        String[] conditionArgs = null;
        String orderBy = null;
        Cursor cursor = helper.get(DatabaseTable.TABLE_HISTORYINFO, columns, conditionClause, conditionArgs, null, null, orderBy);
        if( cursor != null ) {
            try {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getFloat(0);
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return value;
    }
    /**
     * Sums the named history column in SQLite and returns the total as text; for example, rows
     * holding 1.5 and 2.0 give "3.5". With no rows SUM yields NULL and getString returns null, so
     * callers receive null rather than "0".
     */
    public static synchronized String getCumulative (Context context, String column ) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String value = null;
        // The column name is placed directly into the SUM expression, so it must be a real column
        // of the history table.
        String[] columns = new String[]{ "SUM(" + column +")"};
        String conditionClause = null;
        String[] conditionArgs = null;
        String orderBy = null;
        Cursor cursor = helper.get(DatabaseTable.TABLE_HISTORYINFO, columns , conditionClause, conditionArgs, null, null, orderBy);
        if( cursor != null ) {
            try {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(0);
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return value;
    }

/*--------------------------------------------------------------------------------------*/
/*           TABLE : CUMULATIVE_INFO       */
/*--------------------------------------------------------------------------------------*/
    public static synchronized void addCUMULATIVEINFODefaultData(Context context){
        // Inserts the single cumulative row with time, distance and calories as the text "0" and
        // max speed as 0.0; getCumulativeInfo reads them back with getDouble and getFloat, which
        // convert the text.
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.CUMULATIVEINFO_CUMULATIVETIME, "0");
        values.put(DatabaseTable.CUMULATIVEINFO_CUMULATIVEDISTANCE, "0");
        values.put(DatabaseTable.CUMULATIVEINFO_CUMULATIVECALORIES, "0");
        values.put(DatabaseTable.CUMULATIVEINFO_MAX_SPEED, 0.0);
        Sqlhelper.insert(DatabaseTable.TABLE_CUMULATIVEINFO, values);
    }
    /**
     * Unfiltered row count of the cumulative table, used in the same way as the other row-count
     * methods.
     */
    public static synchronized int getCumulativeInfoRowCount(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get(DatabaseTable.TABLE_CUMULATIVEINFO, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    public static synchronized void updateCumulativeTime (Context context, double CumulativeTime){
        updateCumulativeValue(context, DatabaseTable.CUMULATIVEINFO_CUMULATIVETIME, CumulativeTime);
    }
    public static synchronized void updateCumulativeDistance (Context context, double CumulativeDistance){
        updateCumulativeValue(context, DatabaseTable.CUMULATIVEINFO_CUMULATIVEDISTANCE, CumulativeDistance);
    }
    public static synchronized void updateCumulativeCalories (Context context, double CumulativeCalories){
        updateCumulativeValue(context, DatabaseTable.CUMULATIVEINFO_CUMULATIVECALORIES, CumulativeCalories);
    }
    /**
     * The float speed widens to double when passed to updateCumulativeValue, so it is stored as a
     * double.
     */
    public static synchronized void updateCumulativeMaxSpeed (Context context, float maxSpeed){
        updateCumulativeValue(context, DatabaseTable.CUMULATIVEINFO_MAX_SPEED, maxSpeed);
    }
    /**
     * Overwrites one column in every row of the cumulative table; the value replaces the stored
     * total and is not added to it.
     */
    public static synchronized void updateCumulativeValue(Context context, String column, double cumulative) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(column, cumulative);
        helper.update(DatabaseTable.TABLE_CUMULATIVEINFO, values, null, null);
    }

    public static synchronized CumulativeInfo getCumulativeInfo(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        // The order here fixes the indices read below: 0 is time, 1 calories, 2 distance, 3 max
        // speed. Reordering this array requires changing those getDouble and getFloat indices.
        String[] columns = new String[]{
                DatabaseTable.CUMULATIVEINFO_CUMULATIVETIME, DatabaseTable.CUMULATIVEINFO_CUMULATIVECALORIES, DatabaseTable.CUMULATIVEINFO_CUMULATIVEDISTANCE, DatabaseTable.CUMULATIVEINFO_MAX_SPEED
        };
        String conditionClause = null;
        String[] conditionArgs = null;
        String orderBy = null;
        // Stays null when the cumulative row has not been inserted or the read throws.
        CumulativeInfo cumulativeInfo = null;
        Cursor cursor = helper.get(DatabaseTable.TABLE_CUMULATIVEINFO, columns, conditionClause, conditionArgs, null, null, orderBy );
        if( cursor != null ) {
            try {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cumulativeInfo = new CumulativeInfo();
                    cumulativeInfo.setCumulativeTime(cursor.getDouble(0));
                    cumulativeInfo.setCumulativeCalories(cursor.getDouble(1));
                    cumulativeInfo.setCumulativeDistance(cursor.getDouble(2));
                    cumulativeInfo.setMaxSpeed(cursor.getFloat(3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return cumulativeInfo;
    }

/*--------------------------------------------------------------------------------------*/
/*           Items To Show At History Details Page       */
/*--------------------------------------------------------------------------------------*/
    //이력 상세페이지에서 쓸 데이터 가져오기(time,distance)
    public static synchronized HistoryInfo getHistoryInfo(Context context, String sequence) {
        // Looks up elapsed time and distance for one run by matching the sequence column, which
        // appears in single quotes in the SQL text. When several rows match, only the first one is
        // used; when none match, the result is null.
        HistoryInfo historyInfo = null;
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get("SELECT " + DatabaseTable.HISTORYINFO_ELAPSEDTIME + ", " + DatabaseTable.HISTORYINFO_ELAPSEDDISTANCE
                +" FROM " + DatabaseTable.TABLE_HISTORYINFO + " WHERE " + DatabaseTable.HISTORYINFO_SEQUENCE + " = '" + sequence + "'");
        if( cursor != null ) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    historyInfo = new HistoryInfo();
                    // Elapsed time is read as a float here, although convertHistoryInfoData reads
                    // the same column with getLong.
                    historyInfo.setElapsedTime(cursor.getFloat(0));
                    LoggingUtils.error("Exclo", TAG+".getHistoryInfo()"+cursor.getFloat(0));
                    historyInfo.setElapsedDistance(cursor.getDouble(1));
                    LoggingUtils.error("Exclo",TAG+".getHistoryInfo()"+cursor.getDouble(1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return historyInfo;
    }

/*--------------------------------------------------------------------------------------*/
/*           TABLE : GPS       */
/*--------------------------------------------------------------------------------------*/

    public static synchronized void insertTABLE_GPS(Context context, String sequence, double latitude, double longitude) {
        // Adds one GPS point tagged with its run's sequence; getLatLngList and deleteLatLngRow
        // later select points by that same value.
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.GPS_SEQUENCE, sequence);
        values.put(DatabaseTable.GPS_LATITUDE, latitude);
        values.put(DatabaseTable.GPS_LONGITUDE, longitude);
        helper.insert(DatabaseTable.TABLE_GPS, values);
    }

    public static synchronized void deleteLatLngRow(Context context, String sequence) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        // The sequence is placed into the where clause without quotes, so the comparison is made
        // against its literal SQL form.
        String whereClause = DatabaseTable.GPS_SEQUENCE + " = " + sequence;
        helper.delete(DatabaseTable.TABLE_GPS, whereClause);
    }
    /**
     * Returns the latitude and longitude of every GPS row for one sequence, in the order the query
     * returns them. When there are no matching rows the result is null, not an empty list, so
     * callers must check for null.
     */
    public static synchronized ArrayList<LatLng> getLatLngList(Context context, String sequence) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String[] columns = new String[]{
                DatabaseTable.GPS_LATITUDE, DatabaseTable.GPS_LONGITUDE
        };
        // Built like the delete condition above, with the sequence appended as unquoted SQL text.
        String conditionClause = DatabaseTable.GPS_SEQUENCE + " = " + sequence;
        String[] conditionArgs = null;
        String orderBy = null;
        ArrayList<LatLng> LatLngList = null;
        Cursor cursor = helper.get(DatabaseTable.TABLE_GPS, columns, conditionClause, conditionArgs, null, null, orderBy);
        if( cursor != null ) {
            try {
                if(cursor.getCount() > 0) {
                    LatLngList = new ArrayList<LatLng>();
                    // DatabaseSqlHelper.get returns the cursor on its first row, so that row is read
                    // before advancing.
                    do {
                        LatLng latLng = new LatLng(cursor.getDouble(0), cursor.getDouble(1));
                        LatLngList.add(latLng);
                    } while( cursor.moveToNext() );
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return LatLngList;
    }

    /**
     * Passes only the GPS table name to the helper's delete, with no condition.
     */
    public static synchronized void reCreateGPSTable(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        helper.delete(DatabaseTable.TABLE_GPS);
    }

    /**
     * Queries every column of the GPS table and collects the first column of each row as an int;
     * which column that is depends on the table's definition. The result is an empty list when the
     * table has no rows.
     */
    public static synchronized List<Integer> getSequenceOfGps(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String[] columns = null;
        String conditionClause = null;
        String[] conditionArgs = null;
        String orderBy = null;
        List<Integer> gpsTable = new ArrayList<>();
        Cursor cursor = helper.get(DatabaseTable.TABLE_GPS, columns, conditionClause, conditionArgs, null, null, orderBy);
        if( cursor != null ) {
            try {
                if(cursor.getCount() > 0) {
                    // As in getLatLngList, no moveToFirst is called here; reading starts from the
                    // position at which the helper returns the cursor.
                    do {
                        gpsTable.add(cursor.getInt(0));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return gpsTable;
    }

/*--------------------------------------------------------------------------------------*/
/*           Convert Methods       */
/*--------------------------------------------------------------------------------------*/
    private static RidingInfoData convertRidingInfoData(Cursor cursor){
        // Maps the current row onto a new RidingInfoData by comparing each column name against the
        // current-info constants; columns that match nothing are ignored. It reads whatever row
        // the cursor is on and does not move it.
        RidingInfoData ridingData = null;
        if( cursor != null && cursor.getCount() > 0 ) {
            ridingData = new RidingInfoData();
            String[] columnNames = cursor.getColumnNames();
            for (String name : columnNames) {
                int index = cursor.getColumnIndex(name);
                // The id is matched by the literal name "ID", while the history converter uses
                // HISTORYINFO_ID.
                if (name.equals("ID")) {
                    ridingData.setId(cursor.getInt(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_SEQUENCE)) {
                    ridingData.setSequence(cursor.getString(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_START_DATE)) {
                    ridingData.setStartDate(cursor.getString(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_STOP_DATE)) {
                    ridingData.setStopDate(cursor.getString(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_SAVE_DATE)) {
                    ridingData.setSaveDate(cursor.getString(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_RIDINGMODE)) {
                    ridingData.setRidingMode(cursor.getString(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_ELAPSEDTIME)) {
                    // Elapsed time is read as a long, while distance and calories stay as strings,
                    // matching how the update methods store them.
                    ridingData.setElapsedTime(cursor.getLong(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_ELAPSEDDISTANCE)) {
                    ridingData.setElapsedDistance(cursor.getString(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_ELAPSEDCALORIES)) {
                    ridingData.setElapsedCalories(cursor.getString(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_PACE)) {
                    ridingData.setPaceResult(cursor.getString(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_MAXSPEED)) {
                    ridingData.setMaxSpeed(cursor.getFloat(index));
                } else if(name.equals(DatabaseTable.CURRENTINFO_AVRSPEED)) {
                    ridingData.setAverageSpeed(cursor.getFloat(index));
                }
            }
        }
        return ridingData;
    }

    /**
     * Same name-driven mapping as convertRidingInfoData, for history rows; it also fills the pace
     * record, interval distance, target pace, upload flag, shared flag and route id.
     * getHistoryInfoList calls it once per row while it walks the cursor.
     */
    private static RidingInfoData convertHistoryInfoData(Cursor cursor){
        RidingInfoData ridingData = null;
        if( cursor != null && cursor.getCount() > 0 ) {
            ridingData = new RidingInfoData();
            String[] columnNames = cursor.getColumnNames();
            for (String name : columnNames) {
                int index = cursor.getColumnIndex(name);
                if (name.equals(DatabaseTable.HISTORYINFO_ID)) {
                    ridingData.setId(cursor.getInt(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_SEQUENCE)) {
                    ridingData.setSequence(cursor.getString(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_START_DATE)) {
                    ridingData.setStartDate(cursor.getString(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_STOP_DATE)) {
                    ridingData.setStopDate(cursor.getString(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_SAVE_DATE)) {
                    ridingData.setSaveDate(cursor.getString(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_ELAPSEDTIME)) {
                    ridingData.setElapsedTime(cursor.getLong(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_ELAPSEDDISTANCE)) {
                    ridingData.setElapsedDistance(cursor.getString(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_ELAPSEDCALORIES)) {
                    ridingData.setElapsedCalories(cursor.getString(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_PACERESULT)) {
                    ridingData.setPaceResult(cursor.getString(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_PACERECORD)) {
                    // The stored pace text is turned into a whole number of seconds, reversing the
                    // formatting applied when insertRidingInfoAtHistory wrote getPaceFormat.
                    long timeRecord= TimeUtil.convertPaceToSec(cursor.getString(index));
                    ridingData.setPaceRecord(timeRecord);
                } else if(name.equals(DatabaseTable.HISTORYINFO_INTERVALDISTANCE)) {
                    ridingData.setIntervalDistance(cursor.getString(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_TARGETPACE)) {
                    // The target pace goes through the same conversion, since it is written from
                    // getTargetPaceFormat.
                    long timeRecord= TimeUtil.convertPaceToSec(cursor.getString(index));
                    ridingData.setTargetPace(timeRecord);
                } else if(name.equals(DatabaseTable.HISTORYINFO_MAXSPEED)) {
                    ridingData.setMaxSpeed(cursor.getFloat(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_AVRSPEED)) {
                    ridingData.setAverageSpeed(cursor.getFloat(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_UPLOADED)) {
                    // The upload flag is 1 after updateHistoryInfoBySeq has run for this row's
                    // sequence; otherwise it holds whatever insertRidingInfoAtHistory stored.
                    ridingData.setUploaded(cursor.getInt(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_SHARED_ALLOW)) {
                    ridingData.setSharedAllow(cursor.getInt(index));
                } else if(name.equals(DatabaseTable.HISTORYINFO_ROUTE_ID)) {
                    ridingData.setRouteId(cursor.getString(index));
                }
            }
        }
        return ridingData;
    }
}
