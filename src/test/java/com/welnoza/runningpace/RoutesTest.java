/*
 * Runs the sharing and route features against a local RouteServer that the app finds through the
 * exclo.server system property. Some tests replace it with a stub HttpServer that fails on
 * purpose. The ko-rKR qualifier makes the map's route buttons visible, and the added Google
 * account supplies the email that uploads carry. Network replies arrive off the main thread, so
 * results are collected with await, which keeps running the main looper until a condition holds.
 */
package com.welnoza.runningpace;

import static com.welnoza.runningpace.AppTestSupport.click;
import static com.welnoza.runningpace.AppTestSupport.context;
import static com.welnoza.runningpace.AppTestSupport.fix;
import static com.welnoza.runningpace.AppTestSupport.launch;
import static com.welnoza.runningpace.AppTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.welnoza.exclo.R;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.map.MapFragment;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import routeserver.RouteServer;

/** Sharing runs with the route server and loading its recommended routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class RoutesTest {

	private static final double LAT = 37.5;
	private static final double LNG = 127.0;

	private RouteServer server;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetDatabase();
		// Port 0 lets the server pick a free port. getUrl() then reports the address it really
		// bound to.
		server = new RouteServer(0);
		System.setProperty("exclo.server", server.getUrl());
		shadowOf(AccountManager.get(context())).addAccount(new Account("runner+exclo@example.com", "com.google"));
	}

	@After
	public void tearDown() {
		server.stop();
		// Clearing the property keeps this server address from reaching later tests.
		System.clearProperty("exclo.server");
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each looper run, so a condition that already holds
		// returns at once.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			// The short sleep gives the network threads time to post their replies to the main
			// looper.
			Thread.sleep(20);
		}
	}

	private static void saveRun(String sequence, int shared, double startLat) {
		RidingInfoData run = new RidingInfoData();
		run.setSequence(sequence);
		run.setElapsedTime(60000);
		run.setPaceResult("0");
		run.setPaceRecord(300);
		run.setTargetPace(300);
		run.setSharedAllow(shared);
		DatabaseHelper.insertRidingInfoAtHistory(context(), run);
		for (int i = 0; i < 3; i++) {
			// Three points 0.001 degrees apart, going north from startLat, give every saved run a
			// route to upload.
			DatabaseHelper.insertTABLE_GPS(context(), sequence, startLat + i * 0.001, LNG);
		}
	}

	private static RidingInfoData saved(String sequence) {
		for (RidingInfoData run : DatabaseHelper.getHistoryInfoList(context())) {
			if (run.getSequence().equals(sequence)) {
				return run;
			}
		}
		// A null return makes callers such as saved("1002").getUploaded() throw, so a missing row
		// fails the test.
		return null;
	}

	/** The server's first recommendation for a user at the given point, asked for as the app asks. */
	private String recommended(double lat, double lng) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(server.getUrl() + "/exclo/rf/recommend_approx_value.php").openConnection();
		http.setDoOutput(true);
		// Sends the same form fields the app sends. REQNUM=0 asks for the first answer.
		http.getOutputStream().write(("userCurLat=" + lat + "&userCurLng=" + lng + "&REQNUM=0").getBytes(StandardCharsets.UTF_8));
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void laterLaunchUploadsSharedRunsOnly() throws Exception {
		saveRun("1001", 0, LAT);
		saveRun("1002", 1, LAT + 0.01);
		// A complete first launch comes first, so the next launch counts as a later one and starts
		// UploadService.
		launch().pause().stop().destroy();
		Intent started = shadowOf(launch().get().getApplication()).getNextStartedService();

		// The service is built from the intent the app started. startCommand(0, 1) runs its upload
		// with start id 1.
		Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
		await(() -> saved("1002").getUploaded() == 1);

		// Only run 1002 had sharing allowed. It gets route id "1", the first id this fresh server
		// hands out. Run 1001 keeps no upload flag and no route id.
		assertEquals("1", saved("1002").getRouteId());
		assertEquals(0, saved("1001").getUploaded());
		assertNull(saved("1001").getRouteId());
		assertTrue(recommended(LAT + 0.01, LNG).contains("\"email\":\"runner+exclo@example.com\""));

		// A saved run handed to the result screen keeps its route id, share setting and upload flag.
		Parcel parcel = Parcel.obtain();
		saved("1002").writeToParcel(parcel, 0);
		// The read position has to go back to 0 before CREATOR reads the fields just written.
		parcel.setDataPosition(0);
		RidingInfoData copy = (RidingInfoData) RidingInfoData.CREATOR.createFromParcel(parcel);
		assertEquals("1", copy.getRouteId());
		assertEquals(1, copy.getSharedAllow());
		assertEquals(1, copy.getUploaded());
	}

	@Test
	public void loadAsksForConsentThenDrawsNearestRoutesAndEraseRemovesThem() throws Exception {
		// Three routes on the server, 10 km, 1 km and about 100 m north of the user.
		for (double north : new double[] {0.09, 0.009, 0.0009}) {
			UploadThread upload = new UploadThread("other@example.com", "KR", LAT + north, LNG, 60000,
					"[{\"LA\":\"" + (LAT + north) + "\",\"LO\":\"" + LNG + "\"},{\"LA\":\"" + (LAT + north + 0.009)
							+ "\",\"LO\":\"" + LNG + "\"}]");
			upload.start();
			// join waits for each upload, so the three routes reach the server one after another,
			// in this order.
			upload.join();
		}
		final MainActivity activity = launch().get();
		MapFragment mapPage = page(activity, 0);
		final GoogleMap map = mapPage.getGoogleMap();
		// Speed 0 is enough: loading needs a location fix, not a run in progress.
		fix(LAT, LNG, 0);

		assertEquals(View.VISIBLE, mapPage.getView().findViewById(R.id.btnLoad).getVisibility());
		click(mapPage, R.id.btnLoad);
		// Tag "2" is the consent dialog. Accepting it stores permission 1 in the user-info row
		// before any request is made.
		DialogFragment consent = (DialogFragment) activity.getFragmentManager().findFragmentByTag("2");
		((AlertDialog) consent.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		assertEquals(1, DatabaseHelper.getUserInfoAllow(context()).getUserInfoAllow());

		// REQNUM returning to 0 marks the end of the load's requests, so the markers are read only
		// once loading is done.
		await(() -> map.getMarkers().size() == 3 && activity.REQNUM == 0);
		List<Marker> markers = map.getMarkers();
		// Markers run from nearest to farthest: 0.0009 degrees is about 0.10 km, 0.009 about 1.00
		// km, and 0.09 about 9.99 km away.
		assertEquals("Distance to this location : 0.10 km", markers.get(0).getTitle());
		assertEquals("Distance to this location : 1.00 km", markers.get(1).getTitle());
		assertEquals("Distance to this location : 9.99 km", markers.get(2).getTitle());
		// Each uploaded route spans 0.009 degrees of latitude, about 1.00 km.
		assertEquals("Distance of this path : 1.00 km", markers.get(0).getSnippet());
		// Four lines: the user's own route line plus one per loaded route. Index 1 is the nearest
		// route.
		assertEquals(4, map.getPolylines().size());
		assertEquals(LAT + 0.0009, map.getPolylines().get(1).getPoints().get(0).latitude, 1e-9);

		click(mapPage, R.id.btnErase);
		assertTrue(map.getMarkers().isEmpty());
		// Erase removes every marker and the three loaded routes, leaving only the user's route
		// line.
		assertEquals(1, map.getPolylines().size());
	}

	@Test
	public void aLoadThatFailsPartwayLetsTheNextLoadStart() throws Exception {
		// Answers the first request of each load and fails the second.
		final AtomicInteger asked = new AtomicInteger();
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/exclo/rf/recommend_approx_value.php", exchange -> {
			// Requests are told apart by their form body: only the REQNUM=0 request gets an
			// answer.
			boolean first = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("REQNUM=0");
			asked.incrementAndGet();
			// Length 2 matches the "{}" body written next. -1 sends the 500 with no body.
			exchange.sendResponseHeaders(first ? 200 : 500, first ? 2 : -1);
			if (first) {
				exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
			}
			exchange.close();
		});
		failing.start();
		System.setProperty("exclo.server", "http://127.0.0.1:" + failing.getAddress().getPort());
		DatabaseHelper.addUSERINFODefaultData(context());
		// Permission is stored in advance, so btnLoad sends requests without showing the consent
		// dialog.
		DatabaseHelper.updateUserAllow(context(), 1);
		final MainActivity activity = launch().get();
		fix(LAT, LNG, 0);

		click(page(activity, 0), R.id.btnLoad);
		// Two requests, then REQNUM back at 0: the load gave up after the failed second request.
		await(() -> asked.get() == 2 && activity.REQNUM == 0);
		click(page(activity, 0), R.id.btnLoad);
		// A third request proves the failed load did not block the next one.
		await(() -> asked.get() == 3);
		failing.stop(0);
	}

	@Test
	public void loadWithoutAFixOnlyToasts() {
		// The user-info row is seeded before launch so the permission can be written into it.
		DatabaseHelper.addUSERINFODefaultData(context());
		DatabaseHelper.updateUserAllow(context(), 1);
		MainActivity activity = launch().get();

		click(page(activity, 0), R.id.btnLoad);
		assertEquals("Sorry. Please try again after the gps signal is activated.", ShadowToast.getTextOfLatestToast());
		// Without a fix, no request goes out and REQNUM stays 0.
		assertEquals(0, activity.REQNUM);
	}
}
