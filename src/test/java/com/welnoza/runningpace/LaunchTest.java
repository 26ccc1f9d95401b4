/*
 * Checks what MainActivity does when it starts: seeding the database, building the three-page
 * pager with the dashboard in the middle, asking for an ad, showing the GPS dialog and starting
 * UploadService. Each test starts from an empty database, so the first launch() in a test counts
 * as a first launch. Any later launch() in the same test counts as a later one.
 */
package com.welnoza.runningpace;

import static com.welnoza.runningpace.AppTestSupport.count;
import static com.welnoza.runningpace.AppTestSupport.launch;
import static com.welnoza.runningpace.AppTestSupport.page;
import static com.welnoza.runningpace.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdView;
import com.welnoza.exclo.R;
import com.welnoza.runningpace.dashboard.RecordFragment;
import com.welnoza.runningpace.history.HistoryFragment;
import com.welnoza.runningpace.map.MapFragment;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launching the app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		// Without this reset, rows from an earlier test would make the next launch look like a
		// later launch and change what it does.
		AppTestSupport.resetDatabase();
	}

	@Test
	public void firstLaunchSeedsTablesAndShowsDashboard() {
		// launch() returns an ActivityController, and get() gives the activity it drove through
		// startup.
		MainActivity activity = launch().get();

		// Exactly one row per table: the first launch seeds each table once, and a duplicate seed
		// would fail these counts.
		assertEquals(1, count("SELECT * FROM userinfo"));
		assertEquals(1, count("SELECT * FROM currentinfo"));
		assertEquals(1, count("SELECT * FROM cumulativeinfo"));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Page 1 is the dashboard, so the app opens between the map on page 0 and the history on
		// page 2.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(page(activity, 0) instanceof MapFragment);
		assertTrue(page(activity, 2) instanceof HistoryFragment);

		RecordFragment dashboard = page(activity, 1);
		assertEquals("Distance (km)", text(dashboard, R.id.txtFixedElaspsedDistance));
		assertEquals("Speed (kph)", text(dashboard, R.id.txtFixedCurrentSpeed));
		assertEquals("0.00", text(dashboard, R.id.elapsed_distance));
		// With no stored setting, the target pace shows as 05:00, which is 300 seconds per
		// kilometre.
		assertEquals("05:00", text(dashboard, R.id.txtTargetPace));
		assertEquals("START", text(dashboard, R.id.record_start));
		assertEquals("Total Distance (km)", text(page(activity, 2), R.id.txtFixedCumulativeDistance));

		// A non-null request means the activity already asked the AdView to load during startup.
		assertNotNull(((AdView) activity.findViewById(R.id.adView)).getAdRequest());
		// GPS is on: no dialog, and no upload on a first launch.
		assertNull(activity.getFragmentManager().findFragmentByTag("0"));
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}

	@Test
	public void gpsOffShowsDialogWhoseOkOpensLocationSettings() {
		// Turning the GPS provider off before launch is what makes the activity show its dialog.
		shadowOf(AppTestSupport.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity activity = launch().get();

		// Tag "0" is the fragment tag the GPS dialog is looked up by, here and in the first test.
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("0");
		assertTrue(dialog.getDialog().isShowing());
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button click posted, so the settings activity has been started before
		// it is read.
		AppTestSupport.idle();

		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
	}

	@Test
	public void laterLaunchStartsUploadService() {
		// A full launch-to-destroy cycle seeds the tables, so the launch on the next line is a
		// later launch.
		launch().pause().stop().destroy();
		MainActivity activity = launch().get();

		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(UploadService.class.getName(), service.getComponent().getClassName());

		// Not again while it is still running.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		// Only the component is filled in, which is enough for the running check to match
		// UploadService.
		running.service = service.getComponent();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		// A third launch while ActivityManager reports the service running must not start it
		// again. The queue was emptied on the line above, so any new start would show up here.
		launch();
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}
}
