/*
 * Writes a database file in the form an older schema version left it, then lets DatabaseHelper
 * open it and checks what the upgrade keeps. Files at versions 15 and 16 keep their saved run and
 * gain the userinfo table; a version 14 file is expected to come back with no history and no
 * userinfo rows. Each test resets the helper singleton first, so the helper opens the file written
 * here.
 */
package com.welnoza.runningpace;

import static com.welnoza.runningpace.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.database.DatabaseSqlHelper;
import com.welnoza.runningpace.database.DatabaseTable;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening databases of older versions. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

	/**
	 * Columns the current history table has beyond avrspeed; a version 15 table is the current one
	 * without them.
	 */
	private static final String NEW_HISTORY_COLUMNS = DatabaseTable.HISTORYINFO_AVRSPEED + " REAL,"
			+ DatabaseTable.HISTORYINFO_SHARED_ALLOW + " INTEGER," + DatabaseTable.HISTORYINFO_UPLOADED + " INTEGER,"
			+ DatabaseTable.HISTORYINFO_ROUTE_ID + " TEXT";

	@Before
	public void setUp() {
		AppTestSupport.resetDatabase();
	}

	/** A database as an older version left it: one saved run and no userinfo table. */
	private void createOldDatabase(int version, String historyTable) {
		// Opened directly under the helper's own file name, so the helper finds an existing file
		// at the given version.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				context().getDatabasePath(DatabaseSqlHelper.DATABASE_NAME), null);
		db.execSQL(DatabaseTable.CREATE_CURRENTINFO_TABLE);
		db.execSQL(DatabaseTable.CREATE_GPS_TABLE);
		db.execSQL(DatabaseTable.CREATE_CUMULATIVEINFO_TABLE);
		db.execSQL(historyTable);
		ContentValues run = new ContentValues();
		run.put(DatabaseTable.HISTORYINFO_SEQUENCE, "1600000000000");
		run.put(DatabaseTable.HISTORYINFO_PACERECORD, "05.00");
		run.put(DatabaseTable.HISTORYINFO_TARGETPACE, "06.00");
		db.insert(DatabaseTable.TABLE_HISTORYINFO, null, run);
		// setVersion writes the user_version that SQLiteOpenHelper compares with its own version
		// to decide on an upgrade.
		db.setVersion(version);
		db.close();
	}

	private static String version15History() {
		String table = DatabaseTable.CREATE_HISTORYINFO_TABLE;
		// Fails if the create statement no longer holds these columns in this exact text, because
		// replace would then leave the table unchanged.
		assertTrue(table.contains(NEW_HISTORY_COLUMNS));
		return table.replace(NEW_HISTORY_COLUMNS, DatabaseTable.HISTORYINFO_AVRSPEED + " REAL");
	}

	@Test
	public void version15GetsSharingColumnsAndUserTable() {
		createOldDatabase(15, version15History());

		List<RidingInfoData> history = DatabaseHelper.getHistoryInfoList(context());
		assertEquals(1, history.size());
		// The upgraded run reads back as shared and not uploaded, with an empty route id, and its
		// pace text 05.00 reads back as 300.
		assertEquals(1, history.get(0).getSharedAllow());
		assertEquals(0, history.get(0).getUploaded());
		assertEquals("", history.get(0).getRouteId());
		assertEquals(300, history.get(0).getPaceRecord());

		DatabaseHelper.addUSERINFODefaultData(context());
		assertEquals(0, DatabaseHelper.getUserInfoAllow(context()).getUserInfoAllow());
		// Opening the file upgraded it to version 17.
		assertEquals(17, DatabaseSqlHelper.getInstace(context()).getReadableDatabase().getVersion());
	}

	@Test
	public void version16GetsUserTableAndKeepsHistory() {
		createOldDatabase(16, DatabaseTable.CREATE_HISTORYINFO_TABLE);

		// The userinfo table exists but stays empty until addUSERINFODefaultData adds its row,
		// whose allow flag is 0.
		assertEquals(0, DatabaseHelper.getUserInfoRowCount(context()));
		DatabaseHelper.addUSERINFODefaultData(context());
		assertEquals(1, DatabaseHelper.getHistoryInfoList(context()).size());
		assertEquals(0, DatabaseHelper.getUserInfoAllow(context()).getUserInfoAllow());
	}

	@Test
	public void olderVersionsAreRebuiltEmpty() {
		createOldDatabase(14, version15History());

		// Below version 15 the saved run is not kept.
		assertEquals(0, DatabaseHelper.getHistoryInfoList(context()).size());
		assertEquals(0, DatabaseHelper.getUserInfoRowCount(context()));
	}
}
