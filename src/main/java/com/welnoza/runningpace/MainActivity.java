/*
 * Runs a three-page running tracker with map, live record and history pages, and moves a ride
 * through the DEFAULT, START, PAUSE and STOP states. Starting a ride reloads the in-progress row
 * from the database, requests raw GPS fixes and begins a 500 ms timer on the main thread. While
 * the state is START, fixes and elapsed time are pushed into the record and map fragments. The
 * riding state lives both in a field and in ExcloConfig, so a recreated activity resumes a ride,
 * but only after the pager's fragments exist. Stopping adds the ride to the cumulative totals, may
 * open a result screen and clears the stored elapsed time, while the map page can fetch suggested
 * routes through a chain of five requests that share the REQNUM counter.
 */
package com.welnoza.runningpace;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapsInitializer;
import com.google.gson.JsonObject;
import com.welnoza.exclo.R;
import com.welnoza.runningpace.Exclo.RidingState;
import com.welnoza.runningpace.dashboard.RecordFragment;
import com.welnoza.runningpace.data.CumulativeInfo;
import com.welnoza.runningpace.data.LoadedRouteInfo;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.data.UserInfo;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.history.HistoryFragment;
import com.welnoza.runningpace.map.MapFragment;
import com.welnoza.runningpace.net.AppClient;
import com.welnoza.runningpace.net.DefaultRestClient;
import com.welnoza.runningpace.util.LoggingUtils;
import com.welnoza.runningpace.util.StringUtils;
import com.welnoza.runningpace.view.AlertDialogFragment;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends FragmentActivity{

	String TAG = getClass().getSimpleName();
	
	private static final int REQUEST_RESOLVE_ERROR = 1000;

	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000L;
	public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 5;

	private ExcloConfig mConfig; // Application config to save states.
	/**
	 * Created once in onCreate and passed both to requestLocationUpdates and to removeUpdates, so
	 * the same instance must be kept for updates to stop.
	 */
	private MyLocationListener myLocationListener = null;

	// Fragments
	private RecordFragment mRecordFragment;
	private HistoryFragment mHistoryFragment;
	private MapFragment mMapFragment;

	private AlertDialogFragment mGPSCheckAlert; // Message notifying GPS is not
												// enabled.

	// Bundle 키
	protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
	protected static final String LOCATION_KEY = "location-key";
	protected static final String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";

	// Google API Client stuff
	protected boolean mGoogleApiClientConnected = false;

	// Location 변수를 선언
	protected LocationRequest mLocationRequest;
	protected Location mCurrentLocation;
	protected Boolean mRequestingLocationUpdates;
	protected String mLastUpdateTime;

	private LocationManager mLocationManager;

	public static int REQUEST_CODE_RIDING_RESULT = 10001;

	private RidingInfoData mCurrentRidingInfo; // 현재 운동의 정보 (거리, 칼로리, 페이스)
	/**
	 * Starts as DEFAULT and is overwritten from ExcloConfig in checkInnitialState once the
	 * fragments are ready.
	 */
	private RidingState mCurrentRidingState = RidingState.DEFAULT;
	/**
	 * Holds SystemClock.uptimeMillis() at the latest startRiding, not wall-clock time, so clock
	 * changes do not move it, and time spent in deep sleep is not counted.
	 */
	private long mRidingStartTime = 0L; // 운동 시작 시점
	private long mTimeSwapBuff = 0L; // Pause 했을 때 시간 저장
	private long mElapsedTime = 0L; // start 상태에서 0.5초 마다 시간 업데이트

	/**
	 * Created during activity construction on the main thread, so the timer runnable also runs
	 * there and may touch fragment views directly.
	 */
	private Handler mTimerHandler = new Handler();
	/**
	 * Tick period of the elapsed-time loop in milliseconds. The record page and the database row
	 * are refreshed at most twice a second.
	 */
	private final int mLoopInterval = 500;

	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the Answers and Crashlytics kits before any layout or database work in
		// onCreate.
		Fabric.with(this, new Answers(), new Crashlytics());

		setContentView(R.layout.activity_main);

		// Get ExcloConfig instance
		mConfig = ExcloConfig.getInstance();

		mEasyTracker = EasyTracker.getInstance(this);

		// Check userDB count
		int share = DatabaseHelper.getUserInfoRowCount(this);

		// Seeds a default user row on first launch, so later reads of the share flag in
		// btnMapLoadRoute find one.
		if (share == 0) {
			DatabaseHelper.addUSERINFODefaultData(this);
		}


		// Check DB is initialized
		int current = DatabaseHelper.getCurrentInfoRowCount(this);
		int cumul = DatabaseHelper.getCumulativeInfoRowCount(this);

		// The current-ride row is created when absent, because startRiding and stopRiding read and
		// update that single row.
		if (current == 0) {
			DatabaseHelper.insertCurrentRidingInfo(this);
		}

		// The upload service is started only when a cumulative row already existed, so the very
		// first launch just seeds defaults. Any exception from the running-service check is
		// swallowed so onCreate continues.
		if (cumul == 0) {
			DatabaseHelper.addCUMULATIVEINFODefaultData(this);
		}else {

			IsRunningServiceCheck runningServiceCheck = new IsRunningServiceCheck(
					this);
			try {
				boolean isRunningService = runningServiceCheck.isRunningService();
				LoggingUtils.info("Exclo", TAG + "IsRunningServiceCheck : "
						+ String.valueOf(isRunningService));

				if (isRunningService == false) {
					LoggingUtils.info("Exclo", TAG + "service start");
					Intent uploadIntent = new Intent(this, UploadService.class);
					startService(uploadIntent);
				}

			} catch (Exception e) {

			}
			
		}

		// Create Alert message fragment
		mGPSCheckAlert = AlertDialogFragment.newInstance(AlertDialogFragment.DIALOG_ID_GPS);
		// Both alerts share one listener, whose switch acts only on the route-load id.
		mGPSCheckAlert.setAlertDialogListener(alertDialogListener);

		mRouteLoadAlert = AlertDialogFragment.newInstance(AlertDialogFragment.DIALOG_ID_ROUTE_LOAD);
		mRouteLoadAlert.setAlertDialogListener(alertDialogListener);

		// Set flag and other values
		mRequestingLocationUpdates = false;
		// Defaults are set before the bundle is read, so any key missing from the bundle leaves
		// these values as false and an empty string.
		mLastUpdateTime = "";


		// Update values using data stored in the Bundle.
		updateValuesFromBundle(savedInstanceState); // Variables initialized at
													// this moment

		// Register LocationManager
		Criteria nCriteria = new Criteria();
		nCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		nCriteria.setAltitudeRequired(true);
		nCriteria.setBearingRequired(true);
		nCriteria.setSpeedRequired(true);

		myLocationListener = new MyLocationListener();
		// The location manager must be assigned before checkGPS on the next lines, because
		// checkGPS calls it directly.
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		String strLocation = mLocationManager.getBestProvider(nCriteria, true);

		// Check GPS enabled.
		checkGPS(true);

		LoggingUtils.info("Exclo", TAG + ".onCreate()");

		try {
			// A failure to initialise Maps is only printed, and the pager and ads are still set
			// up.
			MapsInitializer();
		} catch (GooglePlayServicesNotAvailableException e1) {
			e1.printStackTrace();
		}
		
		// Setup ViewPager for fragments.
		setupViewPager();
		
		//Setup Admob
		setupAdmob();
	}

	@Override
	public void onStart() {
		super.onStart();

		LoggingUtils.info("Exclo", TAG + ".onStart()");
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
		LoggingUtils.info("Exclo", TAG + ".onResume()");
		
	}

	public static class ErrorDialogFragment extends DialogFragment {
		private Dialog mDialog = null;

		public ErrorDialogFragment() {
			// Empty constructor required for DialogFragment
		}

		public void setDialog(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			return mDialog;

		}
	}

	/** Called when MainActivity is no longer visible */
	@Override
	protected void onPause() {
		super.onPause();
		LoggingUtils.info("Exclo", TAG + ".onPause()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LoggingUtils.info("Exclo", TAG + ".onStop()");
	}

	@Override
	protected void onDestroy() {
		// The timer and GPS updates are stopped before the state is reset, so no later tick writes
		// elapsed time or pauses the ride. DEFAULT is then persisted and the current row saved.
		LoggingUtils.info("onDestroy()");

		stopLocationUpdates();
		stopTimer();

		mConfig.setRidingState(RidingState.DEFAULT.toString());
		
		DatabaseHelper.updateCurrentRidingInfo(this);
		
		mConfig.setDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// During an active or paused ride, Back shows a quit dialog instead of finishing. In any
		// other state the activity closes at once.
		if (mCurrentRidingState == RidingState.START
				|| mCurrentRidingState == RidingState.PAUSE) {

			LoggingUtils.info("Exclo", TAG + ".onBackPressed");

			AlertDialogFragment alert = AlertDialogFragment.newInstance(AlertDialogFragment.DIALOG_ID_QUIT);
			alert.setAlertDialogListener(alertDialogListener);
			alert.show(getFragmentManager(), String.valueOf(AlertDialogFragment.DIALOG_ID_QUIT));
		} else {
			finish();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LoggingUtils.info("Exclo", TAG + ".onActivityResult() requestCode="
				+ requestCode + ", resultCode=" + resultCode + ", data=" + data);

		// Called by other activity. If GPS off, alertDialog must be show
		checkGPS(true);

		// Only a riding result returned with resultCode 1 refreshes the history. If the result
		// arrives before the pager runnable has stored the fragment, the fragment is taken from
		// the adapter at position 2.
		if (requestCode == REQUEST_CODE_RIDING_RESULT) {
			if (resultCode == 1) {

				if (mHistoryFragment == null) {
					mHistoryFragment = (HistoryFragment) mSectionsPagerAdapter
							.instantiateItem(mViewPager, 2);
				}

				// A failing history refresh is printed and not rethrown, so returning from the
				// result screen does not crash.
				try {
					mHistoryFragment.updateHistory();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	}

	// Map loading initialize
	private void MapsInitializer() throws GooglePlayServicesNotAvailableException {
		LoggingUtils.info("Exclo", TAG + ".MapsInitializer()");
		MapsInitializer.initialize(this);
	}

	private void updateValuesFromBundle(Bundle savedInstanceState) {
		LoggingUtils.info("Exclo", TAG + ".updateValuesFromBundle() Updating values from bundle");
		// On a fresh launch the bundle is null and nothing is restored.
		if (savedInstanceState != null) {

			// Check savedInstanceState to resurrect the app after RECREATE from
			// OS.

			// 1. GPS ON/OFF
			if (savedInstanceState.keySet().contains(
					REQUESTING_LOCATION_UPDATES_KEY)) {
				mRequestingLocationUpdates = savedInstanceState
						.getBoolean(REQUESTING_LOCATION_UPDATES_KEY);
			}

			// 2. Location Info
			if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
				mCurrentLocation = savedInstanceState.getParcelable(LOCATION_KEY);
			}

			// 3. Update Time
			if (savedInstanceState.keySet().contains(
					LAST_UPDATED_TIME_STRING_KEY)) {
				mLastUpdateTime = savedInstanceState
						.getString(LAST_UPDATED_TIME_STRING_KEY);
			}

		}
	}


	protected synchronized void buildGoogleApiClient() {
		LoggingUtils.info("Exclo", TAG + ".buildGoogleApiClient() Building GoogleApiClient");

	}

	protected void createLocationRequest() {
		LoggingUtils.info("Exclo", TAG + ".createLocationRequest()");
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {

			LoggingUtils.info("Exclo", TAG + ".onPageSelected() position=" + position);

			// Position picks the analytics screen name: 0 is MAP and also recentres the map, 1 is
			// INSTRUMENT, 2 is HISTORY. Any other position sends the previously set name.
			switch (position) {
			case 0:
				mMapFragment.moveCurrentMyLocation();
				mEasyTracker.set("&cd", "MAP");
				break;
			case 1:
				mEasyTracker.set("&cd", "INSTRUMENT");
				break;
			case 2:
				mEasyTracker.set("&cd", "HISTORY");
				break;
			default:
				break;
			}
			
			// Each page selection sends one app-view hit tagged with the screen name just set.
			mEasyTracker.send(MapBuilder.createAppView().build());
		
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 처음 실행시나 Recreate 호출 이후에, 기존 실행중이던 mode state 정보로 설정하기 위해 Fragment를 만든 후 호출
	 */
	private void setupViewPager() {
		LoggingUtils.info("Exclo", TAG + ".setupViewPager()");
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// A limit of 2 with three pages keeps every page alive, so the fragment references cached
		// below stay attached while the user swipes.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		// Deferred with post so it runs after the pager has been laid out. The fragment fields are
		// assigned only here, so the click handlers and the timer depend on this runnable having
		// run.
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				// Opens on the record page rather than the map.
				mViewPager.setCurrentItem(1);
				mMapFragment = (MapFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, 0);
				mRecordFragment = (RecordFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, 1);
				mHistoryFragment = (HistoryFragment) mSectionsPagerAdapter	.instantiateItem(mViewPager, 2);

				// Called last because it calls into all three fragments.
				checkInnitialState();
			}
		});

	}

	private void checkInnitialState() {

		RidingState ridingState = RidingState.fromString(mConfig.getRidingState());
		setCurrentRidingState(ridingState);

		LoggingUtils.info("Exclo", TAG + ".checkInnitialState() mCurrentRidingState=" + mCurrentRidingState);

		mHistoryFragment.checkInnitialState();

		if (mGoogleApiClientConnected) { // application is recreated by the OS
			mRecordFragment.showBottomLayout(View.VISIBLE);
		}

		// 만약 현재 Start 또는 Pause 상황이라면 timer 등 기타 설정 필요.
		if (mCurrentRidingState == RidingState.START
				|| mCurrentRidingState == RidingState.PAUSE) {
			startRiding();
		}
	}

	protected void startLocationUpdates() {
		// A minimum time and distance of 0 ask for every GPS fix. MyLocationListener forwards a
		// fix only while the state is START.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				0, 0, myLocationListener);
	}

	protected void stopLocationUpdates() {
		LoggingUtils.info("Exclo", TAG + ".stopLocationUpdates()");

		mLocationManager.removeUpdates(myLocationListener);
	}

	private Runnable updateTimerThread = new Runnable() {
		public void run() {

			// Passes false so the loop does not raise the GPS dialog every 500 ms. When GPS is off
			// the ride is paused and the runnable is not reposted, which ends the loop.
			boolean isGPS = checkGPS(false);

			if (isGPS) {
				// Example: with mTimeSwapBuff 60000 and mRidingStartTime at uptime 1000000, a tick
				// at uptime 1001500 gives mElapsedTime 61500.
				long timeInMilliseconds = SystemClock.uptimeMillis() - mRidingStartTime;
				mElapsedTime = mTimeSwapBuff + timeInMilliseconds;

				// The positive elapsed time is saved on every tick, so a later startRiding resumes
				// from the last saved milliseconds.
				if (mElapsedTime > 0) {
					DatabaseHelper.updateElapsedTime(getApplicationContext(), String.valueOf(mElapsedTime));
				}

				mRecordFragment.updateElapsedTime(mElapsedTime);

				// Reposting itself forms the loop. stopTimer breaks it by removing this pending
				// callback.
				mTimerHandler.postDelayed(this, mLoopInterval);
			} else {
				pauseRiding();
			}
		}
	};

	private void startTimer() {
		LoggingUtils.info("Exclo", TAG + ".startTimer() mCurrentRidingState=" + mCurrentRidingState.toString());

		// A delay of 0 runs the first tick on the next pass of the main loop.
		mTimerHandler.postDelayed(updateTimerThread, 0);
	}

	private void stopTimer() {
		LoggingUtils.info("Exclo", TAG + ".stopTimer() mCurrentRidingState=" + mCurrentRidingState.toString());

		mTimerHandler.removeCallbacks(updateTimerThread);
	}

	private void startRiding() {

		// Shows the GPS dialog if needed. With GPS off, nothing below runs and the state is left
		// unchanged.
		boolean isGPS = checkGPS(true);

		LoggingUtils.info("Exclo", TAG + ".startRiding() isGPS=" + isGPS);

		if (isGPS) {
			
			// The row is reloaded on each start, so a resume continues from stored values rather
			// than from fields kept in memory.
			mCurrentRidingInfo = DatabaseHelper.getCurrentRidingInfo(this);
			String sequence = mCurrentRidingInfo.getSequence();
			LoggingUtils.info("Exclo", TAG + ".startRiding() 1. mSequence= " + sequence);
			
			// 시퀀스가 없으면 현재 시간으로 새로 만듦
			if (StringUtils.isEmpty(sequence)) {
				sequence = Long.toString(System.currentTimeMillis());
				DatabaseHelper.updateSequence(this, sequence);
			}
			LoggingUtils.info("Exclo", TAG + ".startRiding() 2. mSequence= " + sequence);
			
			// 상태: Start
			setCurrentRidingState(RidingState.START);
			
			// 위치 정보 업데이트 시작!!!
			startLocationUpdates();

			// DB에 현재까지 기록된 운동 기록을 가져옴
			double ElapsedDistance = Double.valueOf(mCurrentRidingInfo.getElapsedDistance());
			double ElapsedCalories = Double.valueOf(mCurrentRidingInfo.getElapsedCalories());
			// The buffer takes the stored time, and the timer adds the time that has passed since
			// mRidingStartTime is set below.
			mTimeSwapBuff = mCurrentRidingInfo.getElapsedTime();
			mElapsedTime = mTimeSwapBuff;

			mRecordFragment.updateElapsedTime(mElapsedTime);
			mRecordFragment.setElapsedDistance(ElapsedDistance);
			mRecordFragment.setElapsedCalories(ElapsedCalories);
			mRecordFragment.setRidingState(mCurrentRidingState);
			mHistoryFragment.setRidingState(mCurrentRidingState);

			mMapFragment.setRidingState(mCurrentRidingState);
			mMapFragment.setStartRiding(sequence);

			// Taken immediately before the timer starts, so the first tick's delta is close to
			// zero.
			mRidingStartTime = SystemClock.uptimeMillis();

			// 시간 시작!!!
			startTimer();
			
			LoggingUtils.info("Exclo", TAG + ".startRiding() 3. mSequence=" + sequence
							+ ", mRidingStartTime=" + mRidingStartTime
							+ ", mTimeSwapBuff=" + mTimeSwapBuff);
			
			mRecordFragment.setSequence(sequence);
		}
	}

	private void pauseRiding() {

		// 상태: Pause
		if (mCurrentRidingState == RidingState.START) {

			setCurrentRidingState(RidingState.PAUSE);

			LoggingUtils.info("Exclo", TAG + ".pauseRiding()");

			stopTimer();
			mRecordFragment.setRidingState(RidingState.PAUSE);
			stopLocationUpdates();

			mTimeSwapBuff += mElapsedTime;
		}
	}

	private void stopRiding() {
		
		LoggingUtils.info("Exclo", TAG + ".stopRiding()");

		// Stop only acts on an active or paused ride. A second press finds STOP and does nothing.
		if (mCurrentRidingState == RidingState.START
				|| mCurrentRidingState == RidingState.PAUSE) {
			
			// Setting STOP first makes the location listener ignore any fix that still arrives
			// before removeUpdates.
			setCurrentRidingState(RidingState.STOP);
			
			stopLocationUpdates();
			stopTimer();

			RidingInfoData ridingInfo;
			
			Date now = new Date();
			// The default date-time format follows the device locale, so the text of the stop date
			// differs between locales.
			DateFormat df = SimpleDateFormat.getDateTimeInstance();
			String ltime = df.format(now);
			
			ridingInfo = DatabaseHelper.getCurrentRidingInfo(this);
			LoggingUtils.info("Exclo", TAG + ".stopRiding() ridingInfo=" + ridingInfo);
			ridingInfo.setStopDate(ltime);
			ridingInfo.setIntervalDistance(String.valueOf(mConfig.getIntevalDistance()));
			ridingInfo.setPaceRecord(mRecordFragment.getPace());
			ridingInfo.setPaceResult(mRecordFragment.getPaceResult());
			ridingInfo.setTargetPace(mConfig.getTargetPace());

			String elapsedDistanceFormat =ridingInfo.getElapsedDistance();
			double ElapsedDistance = Double.valueOf(elapsedDistanceFormat);
			
			LoggingUtils.info("Exclo", TAG + ".stopRiding() ridingInfo=" + ridingInfo);
			
			// 거리가 0보다 클 경우에만 실행 RIDING RESULT
			if (ElapsedDistance > 0.0) {
				Intent intent = RidingResultActivity.getIntentWithRidingData(this, ridingInfo, 1);
				startActivityForResult(intent, REQUEST_CODE_RIDING_RESULT);
			}

			// 누적 기록 갱신
			setCumulativeData(ridingInfo);
            DatabaseHelper.updateCurrentRidingInfo(this);
            mRecordFragment.setRidingState(mCurrentRidingState);
            mHistoryFragment.setRidingState(mCurrentRidingState);
            mMapFragment.setRidingState(mCurrentRidingState);

			// 기록 리셋
			DatabaseHelper.updateElapsedTime(this,"0");
            mTimeSwapBuff = 0L;


		}
	}

	private void setCumulativeData(RidingInfoData ridingInfo) {
		LoggingUtils.info("Exclo", TAG + ".setCumulativeData()");
		CumulativeInfo cumulativeInfo;

		// 총 걸린 시간과 누적시간 더해주기
		cumulativeInfo = DatabaseHelper.getCumulativeInfo(this);

		// Each total is read, increased by the ride and written back. Example: a cumulative
		// distance of 12.5 plus a ride distance "3.25" writes 15.75. Time is added in
		// milliseconds.
		double cumulTime = cumulativeInfo.getCumulativeTime();
		long ridingTime = ridingInfo.getElapsedTime();
		cumulTime += ridingTime;
		
		DatabaseHelper.updateCumulativeTime(this, cumulTime);

		// 총 거리와 누적거리 더해주기
		double cumulDist = cumulativeInfo.getCumulativeDistance();
		String ridingDist = ridingInfo.getElapsedDistance();
		cumulDist += Double.valueOf(ridingDist);

		DatabaseHelper.updateCumulativeDistance(this, cumulDist);

		// 총 칼로리와 누적칼로리 더해주기
		double cumulCal = cumulativeInfo.getCumulativeCalories();
		String rindingCal = ridingInfo.getElapsedCalories();
		cumulCal += Double.valueOf(rindingCal);

		DatabaseHelper.updateCumulativeCalories(this, cumulCal);
		
		// The fragments are refreshed only after all three database writes.
		mHistoryFragment.updateCumulative();
		mRecordFragment.initTextViewValues();
	}

	public void changeDistanceUnit(int distanceUnit) {
		// The unit is saved to config first, then both fragments redraw their values with it.
		mConfig.setDistanceUnit(distanceUnit);
		mRecordFragment.changeDistanceUnits(distanceUnit);
		mHistoryFragment.changeDistanceUnits(distanceUnit);
	}

	/**
	 * Checks if GPS is enabled.
	 * @param showAlert
	 *            If showAlert is true, alert dialog will be shown.
	 * @return true if GPS enabled, false otherwise.
	 */
	private boolean checkGPS(boolean showAlert) {

		// Only the GPS provider counts. A network-only location still makes this return false.
		boolean isGPS = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (isGPS == false && showAlert) {
			showAlertWithCheckGPS();
		}

		return isGPS;
	}

	private void showAlertWithCheckGPS() {

		// The isAdded guard stops a second show while the dialog is already displayed, since
		// onCreate, onActivityResult and startRiding may each request it.
		if (!mGPSCheckAlert.isAdded()) {
			mGPSCheckAlert.show(getFragmentManager(), String.valueOf(AlertDialogFragment.DIALOG_ID_GPS));
		}
	}

	// ridingState를 변경할 경우에는 프로그램에서는 해당 메소드를 통해서만 실행해야 함.
	private void setCurrentRidingState(RidingState ridingState) {
		LoggingUtils.info("Exclo", TAG + ".setCurrentRidingState() ridingState="
				+ ridingState);

		// Config is written before the field, so the state that a recreated activity reads matches
		// the one in memory.
		mConfig.setRidingState(ridingState.toString());
		mCurrentRidingState = ridingState;

	}

	/***************************** 이벤트 관련부분 ***************************/

	public void RecordStart(View v) {

		LoggingUtils.info("Exclo", TAG + ".RecordStart()");

		startRiding();

	}

	public void RecordPause(View v) {

		pauseRiding();
	}

	public void RecordStop(View v) {

		LoggingUtils.info("Exclo", TAG + ".RecordStop() mCurrentRidingState=" + mCurrentRidingState);

		stopRiding();
	}

	public void btnMapNormal(View v) {

		Log.d("MapFragment", "Normal clicked");

		// The normal button passes 0 and the hybrid button passes 1.
		mMapFragment.setMapType(0);
	}

	public void btnMapHybrid(View v) {

		Log.d("MapFragment", "Hybrid clicked");

		mMapFragment.setMapType(1);

	}
	
	/**
	 * Route-chain counter: 0 means idle. During a chain it holds the index of the next response,
	 * from 1 to 4, and it returns to 0 when the chain ends or fails.
	 */
	int REQNUM = 0;
	private LoadedRouteInfo mLoadedRouteInfo = new LoadedRouteInfo();
	private Tracker mEasyTracker;
	private AlertDialogFragment mRouteLoadAlert;
	/**
	 * The endpoint is resolved once, when the activity is constructed, through
	 * DefaultRestClient.getServerUrl.
	 */
	private String serverUrl = DefaultRestClient.getServerUrl("https://www.routes.example/exclo/rf/recommend_approx_value.php");
	
	public void btnMapLoadRoute(View v){
		
	
		// A press has an effect only while REQNUM is 0, so pressing again while a chain is
		// advancing is ignored.
		if(REQNUM == 0){
			
			Log.d("MapFragment", "routeLoad clicked");
			
				// Any previously drawn route is cleared before a new load or the consent prompt.
				mMapFragment.removePolyline();
			
				//database에서 해당 유저의 maps_routes_share 항목을 가져온다.
				//0이면 알럿창을 띄우고, 1이면 네트워크 요청.
				UserInfo tmpShare = DatabaseHelper.getUserInfoAllow(this);
				
				// With the share flag at 0 the consent dialog is shown instead. Its listener
				// starts the load only if the stored flag has become 1 by the time of the click.
				if(tmpShare.getUserInfoAllow() == 0){
					
					mRouteLoadAlert.show(getFragmentManager(), String.valueOf(AlertDialogFragment.DIALOG_ID_ROUTE_LOAD));
					
					Log.d("******btnLoad", String.valueOf(tmpShare.getUserInfoAllow()));
				}else{
					
					REQNUM = 0;
					
					startNetworkLoadRoute();
					
				}
		}
		
	}
	
	public void btnMapLoadedRouteErase(View v){
		mMapFragment.removePolyline();
	}

	public void startNetworkLoadRoute(){
		
		Log.d("startNetwork", "clicked");
		
			
			// The last GPS fix is preferred and the network provider is the fallback. With
			// neither, only a toast is shown and no request is sent.
			Location mLocation =  mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			
			if(mLocation != null){
				setLoadedRouteInfo(mLocation);
				
			}else{
				mLocation =  mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if(mLocation != null){
					setLoadedRouteInfo(mLocation);
				}else{
					Toast.makeText(this, "Sorry. Please try again after the gps signal is activated.", Toast.LENGTH_LONG).show();
				}
			}
	}
	
	private void setLoadedRouteInfo(Location mLocation) {
		
		
		Log.d("setLoadedRouteInfo", String.valueOf(mLocation.getLatitude()));
		
		// Location, email and country are stored once in mLoadedRouteInfo, so every request in the
		// chain sends the same origin even if the device moves.
		mLoadedRouteInfo.setLoadedRouteInfoLat(mLocation.getLatitude());
		mLoadedRouteInfo.setLoadedRouteInfoLng(mLocation.getLongitude());
		
		mLoadedRouteInfo.setLoadedRouteInfoEmail(getEmailInfo(this));
		mLoadedRouteInfo.setLoadedRouteInfoCountry(getCountry(this));
		


		networkLib(mLoadedRouteInfo.getLoadedRouteInfoLat(),mLoadedRouteInfo.getLoadedRouteInfoLng(),mLoadedRouteInfo.getLoadedRouteInfoEmail(),mLoadedRouteInfo.getLoadedRouteInfoCountry(),REQNUM);
		
		
		
	}
	
	private void networkLib(double userCurLat, double userCurLng, String userEmail, String userCountry, final int num){
		
		// All values are sent as strings, with the chain index sent as REQNUM.
		final HashMap<String, String> params = new HashMap<>();
		
		params.put("userCurLat", String.valueOf(userCurLat));
		params.put("userCurLng", String.valueOf(userCurLng));
		params.put("userEmail", userEmail);
		params.put("userCountry", userCountry);
		params.put("REQNUM",String.valueOf(num));
	
		 AppClient.requestData(serverUrl, params, true, new Callback<JsonObject>() {
			 @Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				 
				 LoggingUtils.error("request info="+call.request());
				 if(response.isSuccessful()) {
		          
					 JsonObject resultData = response.body();
	                LoggingUtils.error("resultData="+resultData);
	    
	                try {
	                	
	                	JSONObject responseObj = new JSONObject(resultData.toString());
	                	
	                	// Drawing uses the field REQNUM at response time together with the stored
	                	// origin, so each response is drawn under its own index.
	                	mMapFragment.drawLoadedRoute(responseObj, REQNUM,mLoadedRouteInfo.getLoadedRouteInfoLat(),mLoadedRouteInfo.getLoadedRouteInfoLng());
	                	
	                	REQNUM++;
	                	
	                	LoggingUtils.error("REQNUM="+REQNUM);
	                	
	                	// 5번까지 연속 요청
	                	if(REQNUM < 5){
	                		networkLib(mLoadedRouteInfo.getLoadedRouteInfoLat(),mLoadedRouteInfo.getLoadedRouteInfoLng(),mLoadedRouteInfo.getLoadedRouteInfoEmail(),mLoadedRouteInfo.getLoadedRouteInfoCountry(),REQNUM);
	                	}else{
	                		REQNUM = 0;
	                	}
	                	
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    REQNUM = 0;
	                }
	                
	            }else{
	            	
	            	// A non-successful response or a failure ends the chain and resets REQNUM, so
	            	// the next press of Load starts a new one.
	            	LoggingUtils.error("error="+response.raw());
	            	REQNUM = 0;

	            }
			}
			 
				@Override public void onFailure(Call<JsonObject> call, Throwable t) { t.printStackTrace();
					REQNUM = 0;
				}

			});
	}
	
	// Shared with UploadService.
	static String getCountry(Context context) {
		
		String strCountry = "";
		
		// Uses the region code of the current configuration locale. java.util.Locale returns an
		// empty string when the locale has no region.
		Locale systemLocale = context.getResources().getConfiguration().locale;
		strCountry = systemLocale.getCountry();
		
		return strCountry;
	}



	static String getEmailInfo(Context context) {
		
		String possibleEmail = "";
	    Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+
	    // Scans the device accounts and returns the first name that matches the email pattern. An
	    // empty string is returned when none matches.
	    Account[] accounts = AccountManager.get(context.getApplicationContext()).getAccounts();
	    for (Account account : accounts) {
	      if (emailPattern.matcher(account.name).matches()) {
	        possibleEmail = account.name;
	        break;
	      }
	    }
	    
	    return possibleEmail;
		
		
	}

	
	/**************************** File copy ********************************/
	private void fileCopy() {
		try {
			String DB_NAME = "runningppace";

			String dbPath = getApplicationContext()
					.getDatabasePath(DB_NAME).getPath();

			LoggingUtils.error("Exclo", TAG + ".fileCopy() dbPath=" + dbPath);

			File f = new File(dbPath);

			if (f.canRead()) {
				FileInputStream fis = new FileInputStream(dbPath);
				FileOutputStream fos = new FileOutputStream(
						this.getExternalFilesDir(null).getAbsolutePath() + File.separator
								+ DB_NAME);

				int data;

				while ((data = fis.read()) != -1) {
					fos.write(data);
				}

				fis.close();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner, not static, so it can read the riding state and the fragments of the activity.
	 */
	class MyLocationListener implements LocationListener {

		private String LOG_TAG = this.getClass().getSimpleName();

		private float Bearing;

		@Override
		public void onLocationChanged(Location location) {

			String time = DateFormat.getTimeInstance().format(new Date());
			LoggingUtils
					.warning("Exclo", LOG_TAG + ".onLocationChanged() time=" + time);

			// Fixes outside START are only logged, so nothing is drawn or counted while paused or
			// stopped.
			if (mCurrentRidingState == RidingState.START) {

				Bearing = location.getBearing();
				
				mRecordFragment.updateLocation(location);
				
				mMapFragment.updateLocation(location);

			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			LoggingUtils.warning("Exclo", LOG_TAG + ".onProviderDisabled() provider="
					+ provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			LoggingUtils.warning("Exclo", LOG_TAG + ".onProviderEnabled() provider="
					+ provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			LoggingUtils.warning("Exclo", LOG_TAG + ".onStatusChanged() provider="
					+ provider + ", status=" + status + ", extras=" + extras);

		}
	}
	
	private AlertDialogFragment.DialogFragmentListener alertDialogListener = new AlertDialogFragment.DialogFragmentListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int whichButton, int id) {

			LoggingUtils.info("Exclo", TAG+ ">DialogFragmentListener.onClick() id=" + id+ ", whichButton=" + whichButton);
			
			// Only the route-load dialog has a case here. It rereads the stored share flag rather
			// than using whichButton, so the load starts only if that flag is 1. For every other
			// id, only the log line runs.
			switch (id) {
			case AlertDialogFragment.DIALOG_ID_ROUTE_LOAD:

				UserInfo tmpShare = DatabaseHelper.getUserInfoAllow(getApplicationContext());
				
				if(tmpShare.getUserInfoAllow() == 1){
					startNetworkLoadRoute();
				}
				
				break;

			default:
				break;
			}
		}
	};

	public void forceCrash() {
		
		throw new RuntimeException("This is a crash");
	}
	
	private void setupAdmob() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		// A default request with no extra targeting is loaded into the banner declared in the
		// layout.
		AdRequest.Builder builder = new AdRequest.Builder();
	    
	    AdRequest adRequest = builder.build();
		mAdView.loadAd(adRequest);
	}

}
