/*
 * Drives the map page's buttons and camera through the real activity: map type switching,
 * following the user's location, and the analytics hit sent when the page is selected. setUp
 * launches once per test and keeps the page's GoogleMap, so each test works on the map the app
 * itself draws on.
 */
package com.welnoza.runningpace;

import static com.welnoza.runningpace.AppTestSupport.click;
import static com.welnoza.runningpace.AppTestSupport.fix;
import static com.welnoza.runningpace.AppTestSupport.launch;
import static com.welnoza.runningpace.AppTestSupport.page;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.welnoza.exclo.R;
import com.welnoza.runningpace.map.MapFragment;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map page. */
@RunWith(RobolectricTestRunner.class)
public class MapPageTest {

	private MainActivity activity;
	private MapFragment mapPage;
	private GoogleMap map;

	@Before
	public void setUp() {
		AppTestSupport.resetDatabase();
		activity = launch().get();
		mapPage = page(activity, 0);
		map = mapPage.getGoogleMap();
	}

	private void assertCamera(double latitude) {
		// Only the latitude is compared. Every fix in these tests keeps longitude 127.0, so
		// latitude alone tells which fix the camera went to.
		assertEquals(latitude, map.getCameraPosition().target.latitude, 1e-9);
	}

	private void touchMap() {
		// The touch goes to the view of the child map fragment, not to the page, because that view
		// is what decides that the user has moved the map.
		View mapView = mapPage.getChildFragmentManager().findFragmentById(R.id.fragment1).getView();
		// A DOWN followed by an UP makes one complete touch at point (10, 10).
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void mapTypeButtonsAndNoRouteButtonsOutsideTheirCountries() {
		// The route buttons stay hidden under the default locale. RoutesTest runs with the ko-rKR
		// qualifier, and there btnLoad is visible.
		assertEquals(View.INVISIBLE, mapPage.getView().findViewById(R.id.btnLoad).getVisibility());
		assertEquals(View.INVISIBLE, mapPage.getView().findViewById(R.id.btnErase).getVisibility());
		click(mapPage, R.id.btnMapHybrid);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		click(mapPage, R.id.btnMapNormal);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
	}

	@Test
	public void myLocationFollowsFixesUntilTheMapIsTouchedOrClicked() {
		// Recording is started first, so the fixes below reach the map's location follower.
		click(page(activity, 1), R.id.record_start);
		fix(37.5, 127.0, 3);
		map.performMyLocationButtonClick();
		assertCamera(37.5);
		// Zoom 18 is the level the my-location button brings the camera to.
		assertEquals(18, map.getCameraPosition().zoom, 0);

		// While following, each new fix moves the camera: 37.5 becomes 37.501.
		fix(37.501, 127.0, 3);
		assertCamera(37.501);

		// Touching the map stops following, so the fix at 37.502 leaves the camera at 37.501.
		touchMap();
		fix(37.502, 127.0, 3);
		assertCamera(37.501);

		// Pressing the button again resumes following, and a map click stops it once more.
		map.performMyLocationButtonClick();
		fix(37.503, 127.0, 3);
		assertCamera(37.503);
		map.performMapClick(new LatLng(0, 0));
		fix(37.504, 127.0, 3);
		assertCamera(37.503);
	}

	@Test
	public void selectingTheMapPageMovesToTheCurrentLocationAndIsTracked() {
		// No recording is running, yet the last fix is still used when the map page is selected.
		fix(37.6, 127.1, 0);
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
		// Lets the page-change callback finish before the camera and the analytics hits are read.
		AppTestSupport.idle();

		assertCamera(37.6);
		List<Map<String, String>> hits = EasyTracker.getInstance((Context) activity).getSentHits();
		// The newest hit is the last one in the list. "&cd" holds the screen name and "&t" the hit
		// type.
		assertEquals("MAP", hits.get(hits.size() - 1).get("&cd"));
		assertEquals("appview", hits.get(hits.size() - 1).get("&t"));
	}
}
