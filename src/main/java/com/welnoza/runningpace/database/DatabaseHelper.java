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

/**
 * Static access layer over the userinfo, currentinfo, historyinfo, cumulativeinfo and gps tables.
 * Every synchronized method locks on the DatabaseHelper class, so these calls run one at a time
 * across threads. userinfo, currentinfo and cumulativeinfo are handled as single-row tables:
 * updates pass no where clause and so change every row, and reads take only the first row.
 */
public class DatabaseHelper {

    public static String TAG = "DatabaseHandler";

    /**
     * Lets callers decide whether addUSERINFODefaultData must run. updateUserInfoValue only
     * updates, so without a row its writes have no effect.
     */
    public static synchronized int getUserInfoRowCount(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get("userinfo", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Seeds the userinfo row with userinfo_allow 0. A second call adds another row: later updates
     * change both rows, but reads see only the first.
     */
    public static synchronized void addUSERINFODefaultData(Context context){
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put("userinfo_allow", 0);
        Sqlhelper.insert("userinfo", values);
    }
    /**
     * Returns null when userinfo has no row or the read fails. Otherwise it returns the allow flag
     * from the first row.
     */
    public static synchronized UserInfo getUserInfoAllow(Context context){
        UserInfo userInfo = null;
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get("SELECT " + "userinfo_allow" + " FROM " + "userinfo");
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
    public static synchronized void updateUserAllow (Context context, int Allow){
        updateUserInfoValue(context, "userinfo_allow", Allow);
    }

    /**
     * No where clause, so the value is written to every userinfo row. The column name is used
     * exactly as given.
     */
    public static synchronized void updateUserInfoValue(Context context, String name, int value) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(name, value);
        helper.update("userinfo", values, null, null);
    }

/*--------------------------------------------------------------------------------------*/
/*           TABLE : CURRENT_INFO       */
/*--------------------------------------------------------------------------------------*/

    public static synchronized void insertCurrentRidingInfo(Context context) {
        // Adds the currentinfo row with default values. This must run before any update method,
        // since updates on an empty table change nothing.
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = currentRidingDafaultValues();
        helper.insert("currentinfo", values);
    }
    /**
     * Resets every currentinfo row to the defaults instead of deleting it. The row must stay,
     * because updateCurrentInfoValue only updates and never inserts.
     */
    public static synchronized void updateCurrentRidingInfo(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = currentRidingDafaultValues();
        helper.update("currentinfo", values, null, null);
    }
    /**
     * Not synchronized because it only builds values and touches no table. Counters are written as
     * the text "0" and the two speeds as numbers, while sequence and dates are cleared. Both the
     * first insert and the reset use it, so both leave the row in the same state.
     */
    public static ContentValues currentRidingDafaultValues(){
        ContentValues values = new ContentValues();
        values.put("currentinfo_sequence", "");
        values.put("currentinfo_start_date", "");
        values.put("currentinfo_stop_date", "");
        values.put("currentinfo_save_date", "");
        values.put("currentinfo_elapsedtime", "0");
        values.put("currentinfo_elapseddistance", "0");
        values.put("currentinfo_elapsedcalories", "0");
        values.put("currentinfo_ridingmode", "0");
        values.put("currentinfo_pace", "0");
        values.put("currentinfo_maxspeed", 0);
        values.put("currentinfo_avrspeed", 0);
        return values;
    }
    public static synchronized void deleteCurrentRidingInfo(Context context) {
        LoggingUtils.info("Exclo", TAG+".deleteCurrentRidingInfo()");
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        helper.delete("currentinfo");
    }
    public static synchronized RidingInfoData getCurrentRidingInfo(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get("currentinfo", null, null, null, null, null, null);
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
     * Callers use this count to check whether the currentinfo row exists before relying on the
     * update methods.
     */
    public static synchronized int getCurrentInfoRowCount(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get("currentinfo", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static synchronized void updateSequence (Context context, String sequence){
        LoggingUtils.info("Exclo", TAG+".updateSequence() sequence="+sequence);
        updateCurrentInfoValue(context, "currentinfo_sequence", sequence);
    }

    public static synchronized void updateStartDate (Context context, String startTime){
        updateCurrentInfoValue(context, "currentinfo_start_date", startTime);
    }
    public static synchronized void updateElapsedTime (Context context, String Elapsed_Time){
        updateCurrentInfoValue(context, "currentinfo_elapsedtime", Elapsed_Time);
    }
    public static synchronized void updateCURRENTINFOPace (Context context, String Pace){
        LoggingUtils.error("Exclo", TAG+".updateCURRENTINFOPace() Pace="+Pace);
        updateCurrentInfoValue(context, "currentinfo_pace", Pace);
    }

    public static synchronized void updateElapsedDistance (Context context, String ElapsedDistance){
        updateCurrentInfoValue(context, "currentinfo_elapseddistance", ElapsedDistance);
    }
    public static synchronized void updateElapsedCalories (Context context, String ElapsedCalories){
        updateCurrentInfoValue(context, "currentinfo_elapsedcalories", ElapsedCalories);
    }
    public static synchronized void updateMaxSpeed (Context context, float MaxSpeed){
        updateCurrentInfoValue(context, "currentinfo_maxspeed", MaxSpeed);
    }
    public static synchronized void updateAVRSpeed (Context context, float AVRSpeed){
        updateCurrentInfoValue(context, "currentinfo_avrspeed", AVRSpeed);
    }
    /**
     * Two overloads keep the speeds stored as numbers while the other fields go in as text. Both
     * write to every currentinfo row.
     */
    public static synchronized void updateCurrentInfoValue(Context context, String name, float value) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(name, value);
        helper.update("currentinfo", values, null, null);
    }
    public static synchronized void updateCurrentInfoValue(Context context, String name, String value) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(name, value);
        helper.update("currentinfo", values, null, null);
    }

/*--------------------------------------------------------------------------------------*/
/*           TABLE : HISTORY_INFO       */
/*--------------------------------------------------------------------------------------*/

    public static synchronized void insertRidingInfoAtHistory(Context context, RidingInfoData ridingInfoData) {
        // A null record is skipped without error. Pace and target pace go in as formatted text,
        // which convertHistoryInfoData turns back into seconds.
        if(ridingInfoData!=null) {
            LoggingUtils.error("Exclo", TAG + ".insertRidingInfoAtHistory() ridingData=" + ridingInfoData);
            DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
            ContentValues values = new ContentValues();
            values.put("historyinfo_sequence", ridingInfoData.getSequence());
            values.put("historyinfo_start_date", ridingInfoData.getStartDate());
            values.put("historyinfo_stop_date", ridingInfoData.getStopDate());
            values.put("historyinfo_save_date", ridingInfoData.getSaveDate());
            values.put("historyinfo_elapsedtime", ridingInfoData.getElapsedTime());
            values.put("historyinfo_elapseddistance", ridingInfoData.getElapsedDistance());
            values.put("historyinfo_elapsedcalories", ridingInfoData.getElapsedCalories());
            values.put("historyinfo_paceresult", ridingInfoData.getPaceResult());
            values.put("historyinfo_pacerecord", ridingInfoData.getPaceFormat());
            values.put("historyinfo_intervaldistance", ridingInfoData.getIntervalDistance());
            values.put("historyinfo_targetpace", ridingInfoData.getTargetPaceFormat());
            values.put("historyinfo_maxspeed", ridingInfoData.getMaxSpeed());
            values.put("historyinfo_avrspeed", ridingInfoData.getAverageSpeed());
            values.put("historyinfo_shared_allow", ridingInfoData.getSharedAllow());
            values.put("historyinfo_uploaded", ridingInfoData.getUploaded());
            values.put("historyinfo_route_id", ridingInfoData.getRouteId());
            helper.insert("historyinfo", values);
        }
    }

    public static synchronized void reCreateHistoryTable(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        helper.delete("historyinfo");
    }

    /**
     * Returns the ID of the row with the highest ROWID, or 0 when historyinfo is empty.
     */
    public static synchronized long getHistoryLastIndex(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor c = Sqlhelper.get("SELECT ID from " + "historyinfo" + " order by ROWID DESC limit 1");
        long value = 0;
        if (c != null && c.moveToFirst()) {
            value = c.getLong(0);
        }
        if (c != null) c.close();
        LoggingUtils.info("Exclo", TAG+".getHistoryLastIndex() lastId="+value);
        return value;
    }

    /**
     * Marks every history row with this sequence as uploaded (1) and stores the route id. The
     * sequence is passed as a bound argument, not spliced into the clause.
     */
    public static synchronized void updateHistoryInfoBySeq(Context context, String Sequence, String routeId) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String conditionClause = "historyinfo_sequence=?";
        ContentValues values = new ContentValues();
        values.put("historyinfo_route_id", routeId);
        values.put("historyinfo_uploaded", 1);
        helper.update("historyinfo", values, conditionClause, new String[]{Sequence});
        LoggingUtils.info("Exclo", TAG+".updateHistoryInfoBySeq()");
    }
    public static synchronized void deleteHistoryRow(Context context, String sequence) {
        LoggingUtils.error("Exclo", TAG+".deleteHistoryRow() sequence"+sequence );
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String whereClause = "historyinfo_sequence" + " = ?";
        helper.delete("historyinfo", whereClause, sequence);
    }
    /**
     * Never returns null. An empty table gives an empty list, and a failure partway returns the
     * rows read so far.
     */
    public static synchronized List<RidingInfoData> getHistoryInfoList(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get("historyinfo", null, null, null, null, null, null);
        LoggingUtils.warning("Exclo", TAG+".getHistoryInfoList() cursor.getCount()="+cursor.getCount());
        List<RidingInfoData> historyData = new ArrayList<>();
        if( cursor != null ) {
            try {
                if (cursor.getCount() > 0) {
                    // A count above zero guarantees a first row, so the do/while reads it before
                    // advancing.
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
    public static synchronized float getMaxSpeedOfHistory(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        float value = 0;
        String[] columns = new String[]{ "MAX("+"historyinfo_maxspeed"+")"};
        String conditionClause = null;
        String[] conditionArgs = null;
        String orderBy = null;
        Cursor cursor = helper.get("historyinfo", columns, conditionClause, conditionArgs, null, null, orderBy);
        if( cursor != null ) {
            try {
                // As with the sum, MAX always returns one row, holding NULL when historyinfo is
                // empty, so this check cannot tell an empty history apart.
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
     * Sums one historyinfo column over all rows and returns the result as text for the caller to
     * parse. The column name goes straight into the SQL, so it must be a real historyinfo column.
     * SQLite's SUM reads number-like text as numbers, so distances saved as "1.5" and "2" give
     * "3.5".
     */
    public static synchronized String getCumulative (Context context, String column ) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String value = null;
        String[] columns = new String[]{ "SUM(" + column +")"};
        String conditionClause = null;
        String[] conditionArgs = null;
        String orderBy = null;
        Cursor cursor = helper.get("historyinfo", columns , conditionClause, conditionArgs, null, null, orderBy);
        if( cursor != null ) {
            try {
                // An aggregate query always yields exactly one row, even over an empty table,
                // where the value is NULL. This count check therefore never detects an empty
                // history.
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
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        // Totals start as the text "0"; getCumulativeInfo reads them back with getDouble, which
        // SQLite converts to 0.0.
        values.put("cumulativeinfo_cumulativetime", "0");
        values.put("cumulativeinfo_cumulativedistance", "0");
        values.put("cumulativeinfo_cumulativecalories", "0");
        values.put("cumulativeinfo_maxspeed", 0.0);
        Sqlhelper.insert("cumulativeinfo", values);
    }
    /**
     * Callers use this count to check whether the cumulativeinfo row exists, since the update
     * methods never insert one.
     */
    public static synchronized int getCumulativeInfoRowCount(Context context) {
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get("cumulativeinfo", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    public static synchronized void updateCumulativeTime (Context context, double CumulativeTime){
        updateCumulativeValue(context, "cumulativeinfo_cumulativetime", CumulativeTime);
    }
    public static synchronized void updateCumulativeDistance (Context context, double CumulativeDistance){
        updateCumulativeValue(context, "cumulativeinfo_cumulativedistance", CumulativeDistance);
    }
    public static synchronized void updateCumulativeCalories (Context context, double CumulativeCalories){
        updateCumulativeValue(context, "cumulativeinfo_cumulativecalories", CumulativeCalories);
    }
    public static synchronized void updateCumulativeMaxSpeed (Context context, float maxSpeed){
        updateCumulativeValue(context, "cumulativeinfo_maxspeed", maxSpeed);
    }
    /**
     * Serves time, distance and calories as doubles and the max speed as a widened float. The
     * missing where clause writes the value into every cumulativeinfo row.
     */
    public static synchronized void updateCumulativeValue(Context context, String column, double cumulative) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put(column, cumulative);
        helper.update("cumulativeinfo", values, null, null);
    }

    public static synchronized CumulativeInfo getCumulativeInfo(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        // The cursor indexes below follow this array, not the insert order: calories is index 1
        // and distance is index 2.
        String[] columns = new String[]{
                "cumulativeinfo_cumulativetime", "cumulativeinfo_cumulativecalories", "cumulativeinfo_cumulativedistance", "cumulativeinfo_maxspeed"
        };
        String conditionClause = null;
        String[] conditionArgs = null;
        String orderBy = null;
        CumulativeInfo cumulativeInfo = null;
        Cursor cursor = helper.get("cumulativeinfo", columns, conditionClause, conditionArgs, null, null, orderBy );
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
        // Returns time and distance from the first history row with this sequence, or null when
        // none matches or the read fails.
        HistoryInfo historyInfo = null;
        DatabaseSqlHelper Sqlhelper = DatabaseSqlHelper.getInstace(context);
        Cursor cursor = Sqlhelper.get("SELECT " + "historyinfo_elapsedtime" + ", " + "historyinfo_elapseddistance"
                +" FROM " + "historyinfo" + " WHERE " + "historyinfo_sequence" + " = '" + sequence + "'");
        if( cursor != null ) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    historyInfo = new HistoryInfo();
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
        // Stores one point per call, tagged with the run's sequence so getLatLngList can gather
        // them later.
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        ContentValues values = new ContentValues();
        values.put("gps_sequence", sequence);
        values.put("gps_latitude", latitude);
        values.put("gps_longitude", longitude);
        helper.insert("gps", values);
    }

    public static synchronized void deleteLatLngRow(Context context, String sequence) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String whereClause = "gps_sequence" + " = " + sequence;
        helper.delete("gps", whereClause);
    }
    /**
     * Returns null, not an empty list, when the sequence has no points. No ORDER BY is given, so
     * point order is whatever the query yields.
     */
    public static synchronized ArrayList<LatLng> getLatLngList(Context context, String sequence) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String[] columns = new String[]{
                "gps_latitude", "gps_longitude"
        };
        String conditionClause = "gps_sequence" + " = " + sequence;
        String[] conditionArgs = null;
        String orderBy = null;
        ArrayList<LatLng> LatLngList = null;
        Cursor cursor = helper.get("gps", columns, conditionClause, conditionArgs, null, null, orderBy);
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

    public static synchronized void reCreateGPSTable(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        helper.delete("gps");
    }

    public static synchronized List<Integer> getSequenceOfGps(Context context) {
        DatabaseSqlHelper helper = DatabaseSqlHelper.getInstace(context);
        String[] columns = null;
        String conditionClause = null;
        String[] conditionArgs = null;
        String orderBy = null;
        List<Integer> gpsTable = new ArrayList<>();
        Cursor cursor = helper.get("gps", columns, conditionClause, conditionArgs, null, null, orderBy);
        if( cursor != null ) {
            try {
                if(cursor.getCount() > 0) {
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
        RidingInfoData ridingData = null;
        if( cursor != null && cursor.getCount() > 0 ) {
            ridingData = new RidingInfoData();
            String[] columnNames = cursor.getColumnNames();
            for (String name : columnNames) {
                int index = cursor.getColumnIndex(name);
                if (name.equals("ID")) {
                    ridingData.setId(cursor.getInt(index));
                } else if(name.equals("currentinfo_sequence")) {
                    ridingData.setSequence(cursor.getString(index));
                } else if(name.equals("currentinfo_start_date")) {
                    ridingData.setStartDate(cursor.getString(index));
                } else if(name.equals("currentinfo_stop_date")) {
                    ridingData.setStopDate(cursor.getString(index));
                } else if(name.equals("currentinfo_save_date")) {
                    ridingData.setSaveDate(cursor.getString(index));
                } else if(name.equals("currentinfo_ridingmode")) {
                    ridingData.setRidingMode(cursor.getString(index));
                } else if(name.equals("currentinfo_elapsedtime")) {
                    // Elapsed time is saved as text ("0" by default) and read back as a long;
                    // SQLite converts number-like text on read.
                    ridingData.setElapsedTime(cursor.getLong(index));
                } else if(name.equals("currentinfo_elapseddistance")) {
                    ridingData.setElapsedDistance(cursor.getString(index));
                } else if(name.equals("currentinfo_elapsedcalories")) {
                    ridingData.setElapsedCalories(cursor.getString(index));
                } else if(name.equals("currentinfo_pace")) {
                    ridingData.setPaceResult(cursor.getString(index));
                } else if(name.equals("currentinfo_maxspeed")) {
                    ridingData.setMaxSpeed(cursor.getFloat(index));
                } else if(name.equals("currentinfo_avrspeed")) {
                    ridingData.setAverageSpeed(cursor.getFloat(index));
                }
            }
        }
        return ridingData;
    }

    /**
     * Fills one record from the row the cursor is currently on; moving the cursor is the caller's
     * job. Columns are matched by name, so the table's column order does not matter and unknown
     * columns are ignored.
     */
    private static RidingInfoData convertHistoryInfoData(Cursor cursor){
        RidingInfoData ridingData = null;
        if( cursor != null && cursor.getCount() > 0 ) {
            ridingData = new RidingInfoData();
            String[] columnNames = cursor.getColumnNames();
            for (String name : columnNames) {
                int index = cursor.getColumnIndex(name);
                if (name.equals("ID")) {
                    ridingData.setId(cursor.getInt(index));
                } else if(name.equals("historyinfo_sequence")) {
                    ridingData.setSequence(cursor.getString(index));
                } else if(name.equals("historyinfo_start_date")) {
                    ridingData.setStartDate(cursor.getString(index));
                } else if(name.equals("historyinfo_stop_date")) {
                    ridingData.setStopDate(cursor.getString(index));
                } else if(name.equals("historyinfo_save_date")) {
                    ridingData.setSaveDate(cursor.getString(index));
                } else if(name.equals("historyinfo_elapsedtime")) {
                    ridingData.setElapsedTime(cursor.getLong(index));
                } else if(name.equals("historyinfo_elapseddistance")) {
                    ridingData.setElapsedDistance(cursor.getString(index));
                } else if(name.equals("historyinfo_elapsedcalories")) {
                    ridingData.setElapsedCalories(cursor.getString(index));
                } else if(name.equals("historyinfo_paceresult")) {
                    ridingData.setPaceResult(cursor.getString(index));
                } else if(name.equals("historyinfo_pacerecord")) {
                    long timeRecord= TimeUtil.convertPaceToSec(cursor.getString(index));
                    ridingData.setPaceRecord(timeRecord);
                } else if(name.equals("historyinfo_intervaldistance")) {
                    ridingData.setIntervalDistance(cursor.getString(index));
                } else if(name.equals("historyinfo_targetpace")) {
                    long timeRecord= TimeUtil.convertPaceToSec(cursor.getString(index));
                    ridingData.setTargetPace(timeRecord);
                } else if(name.equals("historyinfo_maxspeed")) {
                    ridingData.setMaxSpeed(cursor.getFloat(index));
                } else if(name.equals("historyinfo_avrspeed")) {
                    ridingData.setAverageSpeed(cursor.getFloat(index));
                } else if(name.equals("historyinfo_uploaded")) {
                    ridingData.setUploaded(cursor.getInt(index));
                } else if(name.equals("historyinfo_shared_allow")) {
                    ridingData.setSharedAllow(cursor.getInt(index));
                } else if(name.equals("historyinfo_route_id")) {
                    ridingData.setRouteId(cursor.getString(index));
                }
            }
        }
        return ridingData;
    }
}
