/*
 * Keeps the riding state and three run settings in one private SharedPreferences file, reached
 * through a lazily built singleton. Each getter reads the file afresh through the application
 * instance, so Exclo.onCreate must have run first, and each setter writes with commit, which
 * blocks until the value is on disk. No value is cached in a field, so dropping the instance with
 * setDestroy loses nothing.
 */
package com.welnoza.runningpace;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnoza.runningpace.Exclo.RidingState;
import com.welnoza.runningpace.util.DistanceUtil;

/**
 * Application settings and the riding state, kept in SharedPreferences so they survive a killed
 * process.
 */
public class ExcloConfig {

	private static final String PREFS_NAME = "exclo_config";
	private static final String KEY_RIDING_STATE = "riding_state";
	private static final String KEY_DISTANCE_UNIT = "distance_unit";
	private static final String KEY_INTERVAL_DISTANCE = "interval_distance";
	private static final String KEY_TARGET_PACE = "target_pace";

	private static ExcloConfig mInstance;

	/**
	 * Synchronized so that two threads can't each build an instance; a call after setDestroy
	 * builds a new one that reads the same stored values.
	 */
	public static synchronized ExcloConfig getInstance() {
		if (mInstance == null) {
			mInstance = new ExcloConfig();
		}
		return mInstance;
	}

	private SharedPreferences getPreferences() {
		return Exclo.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getRidingState() {
		// The state is stored as the enum's toString text; with nothing stored this is the DEFAULT
		// text, which RidingState.fromString reads back as DEFAULT.
		return getPreferences().getString(KEY_RIDING_STATE, RidingState.DEFAULT.toString());
	}

	public void setRidingState(String ridingState) {
		getPreferences().edit().putString(KEY_RIDING_STATE, ridingState).commit();
	}

	// 0: km, 1: mile
	public int getDistanceUnit() {
		// With nothing stored the unit is km (0).
		return getPreferences().getInt(KEY_DISTANCE_UNIT, 0);
	}

	public void setDistanceUnit(int distanceUnit) {
		getPreferences().edit().putInt(KEY_DISTANCE_UNIT, distanceUnit).commit();
	}

	// meters
	public double getIntevalDistance() {
		// The value is stored as a float, so a double given to the setter comes back rounded to
		// float precision; the default is entry 5 of row 0 of DistanceUtil.intervaleDistance.
		return getPreferences().getFloat(KEY_INTERVAL_DISTANCE, DistanceUtil.intervaleDistance[0][5]);
	}

	public void setIntevalDistance(double intervalDistance) {
		getPreferences().edit().putFloat(KEY_INTERVAL_DISTANCE, (float) intervalDistance).commit();
	}

	// seconds per km
	public long getTargetPace() {
		// With nothing stored the target is 300 seconds, that is five minutes per km.
		return getPreferences().getLong(KEY_TARGET_PACE, 300L);
	}

	public void setTargetPace(long targetPace) {
		getPreferences().edit().putLong(KEY_TARGET_PACE, targetPace).commit();
	}

	/**
	 * Releases the instance when the main activity is destroyed; the stored values stay.
	 */
	public synchronized void setDestroy() {
		mInstance = null;
	}
}
