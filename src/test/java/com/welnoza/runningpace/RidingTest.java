/*
 * Exercises a whole run through the app: START on the dashboard, GPS fixes, PAUSE/RESUME, STOP
 * with its result screen, the history page, recovery after the activity is recreated, and leaving
 * with Back. The asserted numbers come from three sources: fixes spaced STEP degrees apart, speeds
 * passed to fix(), and clock steps from advance(). Each test checks the dashboard text, the
 * current and history rows in DatabaseHelper, and the map's route against one another.
 */
package com.welnoza.runningpace;

import static com.welnoza.runningpace.AppTestSupport.advance;
import static com.welnoza.runningpace.AppTestSupport.click;
import static com.welnoza.runningpace.AppTestSupport.context;
import static com.welnoza.runningpace.AppTestSupport.count;
import static com.welnoza.runningpace.AppTestSupport.fix;
import static com.welnoza.runningpace.AppTestSupport.launch;
import static com.welnoza.runningpace.AppTestSupport.page;
import static com.welnoza.runningpace.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.welnoza.exclo.R;
import com.welnoza.runningpace.dashboard.RecordFragment;
import com.welnoza.runningpace.data.CumulativeInfo;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.history.HistoryFragment;
import com.welnoza.runningpace.map.MapFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Recording a run, its result and the history. */
@RunWith(RobolectricTestRunner.class)
public class RidingTest {

	private static final double LAT = 37.5;
	private static final double LNG = 127.0;
	// About 100 m of latitude.
	private static final double STEP = 0.0009;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private RecordFragment dashboard;

	@Before
	public void setUp() {
		AppTestSupport.resetDatabase();
		// The controller is kept so that tests can destroy this activity and launch a fresh one.
		controller = launch();
		activity = controller.get();
		dashboard = page(activity, 1);
	}

	/** START, then two moving fixes about 100 m apart, ten seconds apart. */
	private void run100m() {
		click(dashboard, R.id.record_start);
		// The second between START and the first fix counts toward elapsed time: 1000 + 10000 ms
		// gives the 11 s asserted later.
		advance(1000);
		fix(LAT, LNG, 3);
		advance(10000);
		fix(LAT + STEP, LNG, 3);
	}

	private GoogleMap map() {
		return ((MapFragment) page(activity, 0)).getGoogleMap();
	}

	@Test
	public void recordingTurnsFixesIntoDashboardDatabaseAndRoute() {
		run100m();

		ViewGroup elapsedTime = (ViewGroup) dashboard.getView().findViewById(R.id.elapsedTimeLayout);
		// Elapsed time is read from the layout's first child, which shows 11000 ms as 00:00:11.
		assertEquals("00:00:11", ((TextView) elapsedTime.getChildAt(0)).getText().toString());
		assertEquals("0.10", text(dashboard, R.id.elapsed_distance));
		// Each fix passes speed 3, and the dashboard shows 10.8 kph, which is 3 × 3.6. So fix()'s
		// last argument acts as metres per second.
		assertEquals("10.8", text(dashboard, R.id.current_speed));
		// Average speed is 0.1 km in 11 s: 0.1 / 11 × 3600 ≈ 32.7 kph.
		assertEquals("32.7", text(dashboard, R.id.txtAvgSpeed));
		// Pace is 11 s per 0.1 km, so 110 s per km, shown as 01:50. That is faster than the 05:00
		// target, hence "Good Pace".
		assertEquals("01:50", text(dashboard, R.id.txtPace));
		assertEquals("Good Pace", text(dashboard, R.id.txtGoodBadPace));
		assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.record_pause).getVisibility());

		RidingInfoData current = DatabaseHelper.getCurrentRidingInfo(context());
		// The current row stores distance as text in metres, so it is parsed before comparing,
		// with 1 m of slack.
		assertEquals(100.0, Double.valueOf(current.getElapsedDistance()), 1.0);
		assertEquals(11000, current.getElapsedTime());
		assertTrue(Double.valueOf(current.getElapsedCalories()) > 0);
		assertEquals(10.8f, current.getMaxSpeed(), 0.01f);
		// Both fixes are saved as route points under the run's sequence.
		assertEquals(2, DatabaseHelper.getLatLngList(context(), current.getSequence()).size());

		Polyline route = map().getPolylines().get(0);
		assertEquals(2, route.getPoints().size());
		assertEquals(LAT + STEP, route.getPoints().get(1).latitude, 1e-9);
		// The first marker on the map is the start point of the route.
		assertEquals("Start", map().getMarkers().get(0).getTitle());
	}

	@Test
	public void pauseStopsTimeAndFixesAndStartResumesTheSameRun() {
		run100m();
		String sequence = DatabaseHelper.getCurrentRidingInfo(context()).getSequence();

		click(dashboard, R.id.record_pause);
		assertEquals("RESUME", text(dashboard, R.id.record_start));
		// While paused, neither the 5 s step nor the fix is counted: distance stays at 0.10 and
		// time at 11000 ms.
		advance(5000);
		fix(LAT + 2 * STEP, LNG, 3);
		assertEquals("0.10", text(dashboard, R.id.elapsed_distance));
		assertEquals(11000, DatabaseHelper.getCurrentRidingInfo(context()).getElapsedTime());

		// Slower after the pause: the run's top speed stays.
		click(dashboard, R.id.record_start);
		advance(2000);
		// Speed 2 is 7.2 kph, below the 10.8 kph reached earlier, so the maximum must not drop.
		fix(LAT + 2 * STEP, LNG, 2);
		fix(LAT + 3 * STEP, LNG, 2);
		RidingInfoData current = DatabaseHelper.getCurrentRidingInfo(context());
		assertEquals(sequence, current.getSequence());
		assertEquals(10.8f, current.getMaxSpeed(), 0.01f);
		// Only the 2 s after RESUME are added: 11000 + 2000 = 13000 ms.
		assertEquals(13000, current.getElapsedTime());
		// Distance is about 200 m and not 300 m. The 0→1 STEP leg and the 2→3 STEP leg count, but
		// the jump from the last fix before the pause to the first fix after it adds nothing.
		assertEquals(200.0, Double.valueOf(current.getElapsedDistance()), 2.0);
		// All four fixes after START are stored as points, including the first one after RESUME.
		assertEquals(4, DatabaseHelper.getLatLngList(context(), sequence).size());

		// GPS turned off during the run pauses it at the next tick.
		shadowOf(AppTestSupport.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Half a second is enough for the next tick to see the provider off and switch the run to
		// PAUSE.
		advance(500);
		assertEquals("PAUSE", ExcloConfig.getInstance().getRidingState());
		assertEquals("RESUME", text(dashboard, R.id.record_start));
	}

	@Test
	public void stopOpensResultThatSavesTheRunAndTotalsGrow() {
		run100m();
		String sequence = DatabaseHelper.getCurrentRidingInfo(context()).getSequence();
		click(dashboard, R.id.record_stop);

		// STOP opens the result screen for a result. The request code tells MainActivity which
		// result comes back.
		ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MainActivity.REQUEST_CODE_RIDING_RESULT, result.requestCode);
		RidingResultActivity resultActivity = Robolectric.buildActivity(RidingResultActivity.class, result.intent)
				.setup().get();
		assertEquals(1, shadowOf(resultActivity).getResultCode());
		View row = resultActivity.findViewById(R.id.resultRow);
		assertEquals("00:00:11", text(row, R.id.txtHistoryListViewElapsedTime));
		assertEquals("0.10 km", text(row, R.id.txtHistoryListViewElapsedDistance));
		assertEquals("Good Pace", text(row, R.id.txtHistoryListViewPaceResult));

		List<RidingInfoData> history = DatabaseHelper.getHistoryInfoList(context());
		assertEquals(1, history.size());
		assertEquals(sequence, history.get(0).getSequence());
		assertEquals(0, history.get(0).getSharedAllow());
		// The pace record is the 110 s/km worked out for this run.
		assertEquals(110, history.get(0).getPaceRecord());

		// Handing back result 1 makes MainActivity refresh the history page and totals and reset
		// the dashboard.
		shadowOf(activity).receiveResult(result.intent, 1, null);
		HistoryFragment historyPage = page(activity, 2);
		assertEquals(1, ((ListView) historyPage.getView().findViewById(R.id.listViewHistory)).getAdapter().getCount());

		CumulativeInfo totals = DatabaseHelper.getCumulativeInfo(context());
		assertEquals(11000, totals.getCumulativeTime(), 0.1);
		assertEquals(100.0, totals.getCumulativeDistance(), 1.0);
		assertEquals("0.10", text(historyPage, R.id.cumulative_distance));
		// Total time is shown as hours:minutes, so 11 s appears as 00:00.
		assertEquals("00:00", text(historyPage, R.id.cumulative_time));

		assertEquals("0.00", text(dashboard, R.id.elapsed_distance));
		assertEquals("START", text(dashboard, R.id.record_start));
		RidingInfoData current = DatabaseHelper.getCurrentRidingInfo(context());
		// After the reset, the current row has an empty sequence and distance "0", and the route
		// line has no points.
		assertEquals("", current.getSequence());
		assertEquals("0", current.getElapsedDistance());
		assertTrue(map().getPolylines().get(0).getPoints().isEmpty());
	}

	@Test
	public void historyListsNewestFirstAndOpensARunWithoutSavingItAgain() {
		run100m();
		click(dashboard, R.id.record_stop);
		// The first run goes to history through its result screen. MainActivity gets no result
		// here, only for the second run.
		Robolectric.buildActivity(RidingResultActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup();
		advance(1000);
		click(dashboard, R.id.record_start);
		advance(1000);
		fix(LAT, LNG, 3);
		// The second run takes 1000 + 60000 = 61000 ms for 2 STEP, about 200 m.
		advance(60000);
		fix(LAT + 2 * STEP, LNG, 3);
		click(dashboard, R.id.record_stop);
		Intent second = shadowOf(activity).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(RidingResultActivity.class, second).setup();
		shadowOf(activity).receiveResult(second, 1, null);

		HistoryFragment historyPage = page(activity, 2);
		ListView list = (ListView) historyPage.getView().findViewById(R.id.listViewHistory);
		assertEquals(2, list.getAdapter().getCount());
		// Index 0 holds the 61000 ms run, so the newest run is listed first.
		RidingInfoData newest = (RidingInfoData) list.getAdapter().getItem(0);
		assertEquals(61000, newest.getElapsedTime());
		// 61 s over 0.2 km is 305 s/km, which is slower than the 300 s target. That gives pace
		// result "1", shown as "Cheer Up!!".
		assertEquals("1", newest.getPaceResult());

		// A click on a history row opens the result screen with a plain start, not for a result.
		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		RidingResultActivity shown = Robolectric.buildActivity(RidingResultActivity.class, opened).setup().get();
		assertEquals("Cheer Up!!", text(shown.findViewById(R.id.resultRow), R.id.txtHistoryListViewPaceResult));
		// Still two rows: opening a saved run from history does not insert it again.
		assertEquals(2, count("SELECT * FROM historyinfo"));
	}

	@Test
	public void recreatedActivityResumesTheStoredRun() {
		// The first activity is destroyed before the state is written, so only the fresh launch
		// reads it.
		controller.pause().stop().destroy();
		// What a killed process leaves behind: the state, the current row and the route points.
		ExcloConfig.getInstance().setRidingState("START");
		// The current row and the GPS points must share this sequence, or the route would not be
		// found.
		DatabaseHelper.updateSequence(context(), "1700000000000");
		DatabaseHelper.updateElapsedTime(context(), "60000");
		DatabaseHelper.updateElapsedDistance(context(), "250.0");
		DatabaseHelper.updateElapsedCalories(context(), "12.5");
		DatabaseHelper.insertTABLE_GPS(context(), "1700000000000", LAT, LNG);
		DatabaseHelper.insertTABLE_GPS(context(), "1700000000000", LAT + STEP, LNG);

		activity = launch().get();
		dashboard = page(activity, 1);
		// 250.0 m is shown as 0.25 km. The state "START" brings back the visible PAUSE button.
		assertEquals("0.25", text(dashboard, R.id.elapsed_distance));
		assertEquals("12.5", text(dashboard, R.id.elapsed_calories));
		assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.record_pause).getVisibility());
		assertEquals(2, map().getPolylines().get(0).getPoints().size());
		assertEquals("Start", map().getMarkers().get(0).getTitle());

		advance(3000);
		// Elapsed time continues from the stored 60000 ms: 3 s later it is about 63000, with 100
		// ms of slack for the tick.
		assertEquals(63000, DatabaseHelper.getCurrentRidingInfo(context()).getElapsedTime(), 100);
		assertEquals("1700000000000", DatabaseHelper.getCurrentRidingInfo(context()).getSequence());
	}

	@Test
	public void backDuringRunAsksBeforeFinishingAndDestroyResets() {
		run100m();
		// During a run, Back does not finish at once; it shows the dialog tagged "1".
		activity.onBackPressed();
		AppTestSupport.idle();
		assertFalse(activity.isFinishing());
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("1");
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		assertTrue(activity.isFinishing());

		// Destroying the activity after the confirmed Back sets the state to DEFAULT and clears
		// the current row.
		controller.pause().stop().destroy();
		assertEquals("DEFAULT", ExcloConfig.getInstance().getRidingState());
		assertEquals("0", DatabaseHelper.getCurrentRidingInfo(context()).getElapsedDistance());
	}
}
