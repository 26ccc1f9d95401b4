/*
 * Helpers for Robolectric tests that drive the app through MainActivity on a paused main looper.
 * Each action that posts work (launch, fix, click) idles the looper afterwards, so the test sees
 * its effects at once; advance moves looper time forward for timed work. resetDatabase must run
 * before launch in each test, and page, text, click and count act on the activity's pager, its
 * views and its database.
 */
package com.welnoza.runningpace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.database.DatabaseSqlHelper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its launcher does and feeds it what a user and the GPS would. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Each test has its own app data, so the database helper opened by an earlier one goes. */
	public static void resetDatabase() {
		// Clears the helper's static singleton through reflection, so the next getInstace call
		// builds a new helper on this test's app data.
		ReflectionHelpers.setStaticField(DatabaseSqlHelper.class, "mDbManager", null);
	}

	public static ActivityController<MainActivity> launch() {
		// setup runs create, start, postCreate, resume and visible; the idle that follows runs
		// what those steps posted.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void advance(long millis) {
		// Runs the tasks that fall due within that many ms of looper time; for example,
		// advance(1000) fires a one-second timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static LocationManager locationManager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	/** A GPS fix moving at the given speed, delivered to the app's listeners. */
	public static void fix(double latitude, double longitude, float speed) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setSpeed(speed);
		// Accuracy and both clocks are filled in, as on a real GPS fix.
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// simulateLocation hands the fix to each listener registered with the shadow
		// LocationManager.
		shadowOf(locationManager()).simulateLocation(location);
		idle();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T page(MainActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// instantiateItem returns the fragment the adapter already holds for that position, or
		// makes one; the cast is unchecked, so a wrong T fails at the caller.
		return (T) pager.getAdapter().instantiateItem(pager, position);
	}

	public static String text(Fragment fragment, int id) {
		return text(fragment.getView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void click(Fragment fragment, int id) {
		View view = fragment.getView().findViewById(id);
		view.performClick();
		idle();
	}

	public static int count(String sql) {
		// Runs raw SQL on the app's database and closes the cursor once the row count is read.
		Cursor cursor = DatabaseSqlHelper.getInstace(context()).get(sql);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
