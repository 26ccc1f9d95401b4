/*
 * Checks the history page's two reset buttons and DatabaseHelper's lookups by sequence. setUp
 * stores one run of 2000 m and 600000 ms, with one GPS point and matching totals, before launching
 * MainActivity, so the page starts with one row and a total distance of 2.00. answer clicks a
 * button, then presses one button of the confirmation it opens; both resets are expected to be
 * refused while a run is going.
 */
package com.welnoza.runningpace;

import static com.welnoza.runningpace.AppTestSupport.click;
import static com.welnoza.runningpace.AppTestSupport.context;
import static com.welnoza.runningpace.AppTestSupport.count;
import static com.welnoza.runningpace.AppTestSupport.launch;
import static com.welnoza.runningpace.AppTestSupport.page;
import static com.welnoza.runningpace.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.ListView;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.history.HistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The two history resets, each confirmed through AlertHelper. */
@RunWith(RobolectricTestRunner.class)
public class HistoryResetTest {

	private MainActivity activity;
	private HistoryFragment historyPage;

	@Before
	public void setUp() {
		AppTestSupport.resetDatabase();
		RidingInfoData run = new RidingInfoData();
		run.setSequence("1700000000000");
		run.setElapsedTime(600000);
		// Distance is stored as text in metres; 2000 m shows as 2.00 km on the page.
		run.setElapsedDistance("2000.0");
		run.setPaceResult("0");
		run.setPaceRecord(300);
		run.setTargetPace(300);
		DatabaseHelper.insertRidingInfoAtHistory(context(), run);
		DatabaseHelper.insertTABLE_GPS(context(), "1700000000000", 37.5, 127.0);
		DatabaseHelper.addCUMULATIVEINFODefaultData(context());
		DatabaseHelper.updateCumulativeDistance(context(), 2000.0);
		DatabaseHelper.updateCumulativeTime(context(), 600000);

		// Launched after the data is written, so the history page has it to show from the start.
		activity = launch().get();
		historyPage = page(activity, 2);
	}

	private int listed() {
		// Counts the rows the history list's adapter holds, not the table's rows.
		return ((ListView) historyPage.getView().findViewById(R.id.listViewHistory)).getAdapter().getCount();
	}

	private void answer(int button, int which) {
		click(historyPage, button);
		// The latest alert is the confirmation the click opened; its button is clicked and the
		// looper idled so the reset's work finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		AppTestSupport.idle();
	}

	@Test
	public void clearTotalsAsksAndZeroesTheTotals() {
		assertEquals("2.00", text(historyPage, R.id.cumulative_distance));

		// Cancel leaves the 2000 m total as it was.
		answer(R.id.btnHistoryClear, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2000.0, DatabaseHelper.getCumulativeInfo(context()).getCumulativeDistance(), 0.001);

		// OK zeroes distance and time in the database and on the page, but the one history row
		// stays listed.
		answer(R.id.btnHistoryClear, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0.0, DatabaseHelper.getCumulativeInfo(context()).getCumulativeDistance(), 0.001);
		assertEquals(0.0, DatabaseHelper.getCumulativeInfo(context()).getCumulativeTime(), 0.001);
		assertEquals("0.00", text(historyPage, R.id.cumulative_distance));
		assertEquals("00:00", text(historyPage, R.id.cumulative_time));
		assertEquals(1, listed());
	}

	@Test
	public void resetListAsksAndEmptiesHistoryAndRoutes() {
		assertEquals(1, listed());

		// This reset removes the listed row along with every row of historyinfo and gps.
		answer(R.id.btnHistoryListReset, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, listed());
		assertEquals(0, count("SELECT * FROM historyinfo"));
		assertEquals(0, count("SELECT * FROM gps"));
	}

	@Test
	public void oneRunAndItsSequenceAreFoundByItsSequence() {
		RidingInfoData other = new RidingInfoData();
		other.setSequence("1700000100000");
		DatabaseHelper.insertRidingInfoAtHistory(context(), other);
		DatabaseHelper.insertTABLE_GPS(context(), "1700000100000", 37.5, 127.0);
		// Two sequences have GPS points, so getSequenceOfGps lists both.
		assertEquals(2, DatabaseHelper.getSequenceOfGps(context()).size());

		// Deleting by one sequence leaves the other run's row in place.
		DatabaseHelper.deleteHistoryRow(context(), "1700000000000");
		assertEquals(1, count("SELECT * FROM historyinfo"));
		assertEquals(1, count("SELECT * FROM historyinfo WHERE historyinfo_sequence = '1700000100000'"));
	}

	@Test
	public void resetsAreRefusedDuringARun() {
		click(page(activity, 1), R.id.record_start);
		// Cleared so that the null check below sees only alerts opened after the run started.
		ShadowAlertDialog.reset();

		click(historyPage, R.id.btnHistoryClear);
		// While a run is going, the clear button answers with the after-stop toast instead of a
		// confirmation.
		assertEquals(context().getString(R.string.msg_after_stop), ShadowToast.getTextOfLatestToast());
		click(historyPage, R.id.btnHistoryListReset);
		// No confirmation opened, and the saved run is still there.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, count("SELECT * FROM historyinfo"));
	}
}
