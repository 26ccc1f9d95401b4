/*
 * Wraps the app's single SQLite database. A lazily created shared instance hands out cursors and
 * runs inserts, updates and deletes, and each of these opens the database, makes one call and
 * closes it again. Table names, column names and CREATE statements all come from DatabaseTable, so
 * onCreate, onUpgrade and onDrop must stay in step with it. When the schema version changes,
 * onUpgrade chooses by the stored version: it either rebuilds every table or applies small ALTER
 * and CREATE steps.
 */
package com.welnoza.runningpace.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnoza.runningpace.util.LoggingUtils;

public class DatabaseSqlHelper extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 17;
    public static final String DATABASE_NAME = "runningppace";

	/**
	 * Holds the simple name of the runtime class, so a subclass logs under its own name.
	 */
	String TAG = getClass().getSimpleName();

	/**
	 * Volatile so that the double-checked null test in getInstace sees a fully constructed helper
	 * written by another thread.
	 */
	private static volatile DatabaseSqlHelper mDbManager = null;
	private static Object mDbManagerLock = new Object();

	/**
	 * Only the Context from the first call is used; later calls return the same helper whatever
	 * context they pass.
	 */
	public static DatabaseSqlHelper getInstace(Context context) {
		if(mDbManager == null){
			synchronized (mDbManagerLock) {
				if(mDbManager == null){
					mDbManager = new DatabaseSqlHelper(context);
				}
			}
		}

		return mDbManager;
	}

	public DatabaseSqlHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	//헬퍼 자체는 닫지 않음
	@Override
	public void close() {

	}

	/**
	 * Runs raw SQL with no bind arguments, so any values must already be written into the string.
	 * The cursor is moved to its first row when it has one; moveToFirst returns false on an empty
	 * result, so callers should check the count before reading.
	 */
	public Cursor get(String sql){
		SQLiteDatabase mDb = this.getReadableDatabase();

		Cursor result = mDb.rawQuery(sql, null);
		if(result != null){
			result.moveToFirst();
		}
		mDb.close();

		return result;
	}

	public Cursor get(String table, String []columns){
		SQLiteDatabase mDb = this.getReadableDatabase();

		Cursor result = mDb.query(table, columns, null, null, null, null, null);
		if(result != null){
			result.moveToFirst();
		}
		mDb.close();

		return result;
	}

	public Cursor get(String table, String []columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		Cursor result = mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (result != null) {
			// A failure while moving to the first row is only printed, and the cursor is still
			// returned.
			try {
				result.moveToFirst();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		mDb.close();

		return result;
	}
	public Cursor get(String table, String []columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
		SQLiteDatabase mDb = this.getReadableDatabase();

		Cursor result = mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		if(result != null){
			result.moveToFirst();
		}
		mDb.close();

		return result;
	}

	public long insert(String table, ContentValues values){
		SQLiteDatabase mDb = this.getWritableDatabase();

		// Stays -1 when the insert throws, which is the same value SQLiteDatabase.insert returns
		// for a failed row, so callers see one failure value.
		long result = -1;

		try {
			result = mDb.insert(table, null, values);
		} catch (Exception e) {
		}

		mDb.close();

		return result;
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
		SQLiteDatabase mDb = this.getWritableDatabase();

		// -1 means an exception was swallowed; a successful update gives the number of rows
		// changed, which can be 0.
		int result = -1;

		try {
			result = mDb.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
		}
		mDb.close();

		return result;
	}

	/**
	 * Values are bound from whereArgs; without any, they must be written into whereClause itself.
	 */
	public int delete(String table, String whereClause, String... whereArgs){
		SQLiteDatabase mDb = this.getWritableDatabase();

		int result = -1;

		try {
			result = mDb.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
		}
		mDb.close();

		return result;
	}

	public int delete(String tablename){
		SQLiteDatabase mDb = this.getWritableDatabase();

		int result = -1;

		try {
			// A null where clause removes every row of the table.
			result = mDb.delete(tablename,null,null);
		} catch (Exception e) {
		}
		mDb.close();

		return result;
	}

    @Override
    public void onCreate(SQLiteDatabase db)
    {
		// Plain CREATE TABLE without IF NOT EXISTS, so this must run on an empty database or after
		// onDrop, as onUpgrade does.
		db.execSQL(DatabaseTable.CREATE_CURRENTINFO_TABLE);
		db.execSQL(DatabaseTable.CREATE_GPS_TABLE);
		db.execSQL(DatabaseTable.CREATE_CUMULATIVEINFO_TABLE);
		db.execSQL(DatabaseTable.CREATE_HISTORYINFO_TABLE);
		db.execSQL(DatabaseTable.CREATE_USERINFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
		LoggingUtils.error("Exclo", TAG + ".onUpgrade() oldVersion=" + oldVersion + ", newVersion=" + newVersion);

		// The branches are exclusive, and each brings the schema to the current version in one
		// step. Below 15 every table is rebuilt and all stored data is lost; 15 gets three history
		// columns plus the userinfo table; 16 gets only the userinfo table.
		if (oldVersion < 15) {
			onDrop(db);
			onCreate(db);
		}
		else if (oldVersion == 15) {
			try {
				// If any statement throws before setTransactionSuccessful, endTransaction in
				// finally rolls back every step. Only IllegalStateException is caught here, so
				// other errors still propagate after the rollback.
				db.beginTransaction();

				// Existing history rows receive these defaults: shared_allow 1, uploaded 0 and an
				// empty route id.
				String sqlAlterTable1 = "ALTER TABLE " + DatabaseTable.TABLE_HISTORYINFO + " ADD COLUMN " + DatabaseTable.HISTORYINFO_SHARED_ALLOW + " Integer DEFAULT 1";
				db.execSQL(sqlAlterTable1);

				String sqlAlterTable2 = "ALTER TABLE " + DatabaseTable.TABLE_HISTORYINFO + " ADD COLUMN " + DatabaseTable.HISTORYINFO_UPLOADED + " Integer DEFAULT 0";
				db.execSQL(sqlAlterTable2);

				String sqlAlterTable3 = "ALTER TABLE " + DatabaseTable.TABLE_HISTORYINFO + " ADD COLUMN " + DatabaseTable.HISTORYINFO_ROUTE_ID + " TEXT DEFAULT ''";
				db.execSQL(sqlAlterTable3);

				String sqlCreateTable1 = "CREATE TABLE " + DatabaseTable.TABLE_USERINFO + " (" + DatabaseTable.USERINFO_ALLOW + " INTEGER)";
				db.execSQL(sqlCreateTable1);

				db.setTransactionSuccessful();
			}
			catch(IllegalStateException e) {
				LoggingUtils.error(TAG, e.getMessage());
			}
			finally {
				db.endTransaction();
			}
		}
		else if (oldVersion == 16) {
			try {
				db.beginTransaction();

				String sqlCreateTable1 = "CREATE TABLE " + DatabaseTable.TABLE_USERINFO + " (" + DatabaseTable.USERINFO_ALLOW + " INTEGER)";
				db.execSQL(sqlCreateTable1);

				db.setTransactionSuccessful();
			}
			catch(IllegalStateException e) {
				LoggingUtils.error(TAG, e.getMessage());
			}
			finally {
				db.endTransaction();
			}
		}
    }

	//모든 테이블을 삭제합니다.
	public void onDrop(SQLiteDatabase db){
		// IF EXISTS keeps a missing table, such as userinfo on a version 15 database, from failing
		// the drop.
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseTable.TABLE_CURRENTINFO);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseTable.TABLE_GPS);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseTable.TABLE_CUMULATIVEINFO);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseTable.TABLE_HISTORYINFO);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseTable.TABLE_USERINFO);
	}
}
