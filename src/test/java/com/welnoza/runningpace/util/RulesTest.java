/*
 * Pins the unit conversions, display formats and calculations behind the app's screens as plain
 * JUnit tests, without Robolectric. The default locale is set to US for the whole class and put
 * back afterwards, so grouping commas and decimal points do not depend on the machine running the
 * tests.
 */
package com.welnoza.runningpace.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnoza.runningpace.net.AppClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The calculations and formats the dashboard, history and uploads rest on. */
public class RulesTest {

	private static Locale sLocale;

	@BeforeClass
	public static void englishNumbers() {
		// The old default is saved so that restoreLocale can put it back for the tests that run
		// after this class.
		sLocale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@AfterClass
	public static void restoreLocale() {
		Locale.setDefault(sLocale);
	}

	@Test
	public void distancesAndSpeedsFollowTheUnit() {
		// Unit 1 is miles: 5000 m is about 3.107 miles, shown as 3.11.
		assertEquals("3.11", DistanceUtil.getDistanceFormat(5000, 1));
		assertEquals("1,234.50", DistanceUtil.getDistanceFormat(1234.5));
		// The value is divided by 1000 and shown with two decimals and grouping: 1234567 becomes
		// 1,234.57.
		assertEquals("1,234.57", DistanceUtil.transHistoryDistance(1234567));
		assertEquals("6.2", DistanceUtil.getSpeedFormat(10f, 1));
		// Metres per second times 3.6: 2.5 m/s is 9.0 kph.
		assertEquals(9.0f, DistanceUtil.getSpeedKPH(2.5f), 0.0001f);
		assertEquals("mile", DistanceUtil.getDistanceUnitName(1));
		assertEquals("kph", DistanceUtil.getVelocityUnitName(0));
	}

	@Test
	public void paceIsSecondsPerKilometreShownPerUnit() {
		// Pace is seconds per kilometre: 1500 s over 5 km gives 300. A zero distance gives 0
		// rather than dividing by it.
		assertEquals(300, DistanceUtil.getPaceSec(5000, 1500));
		assertEquals(0, DistanceUtil.getPaceSec(0, 1500));
		assertEquals("05:00", DistanceUtil.getPaceFormat(300, 0));
		// In miles, 300 s/km × 1.609 ≈ 482 s per mile, shown as 08:02.
		assertEquals("08:02", DistanceUtil.getPaceFormat(300, 1));
		assertEquals("05.30", DistanceUtil.getPaceFormat(330, 0, "."));
	}

	@Test
	public void timesAndStoredPacesConvert() {
		// The remaining milliseconds are dropped, not rounded: 3725999 ms shows as 01:02:05.
		assertEquals("01:02:05", TimeUtil.getTimeFormat(3725999));
		// Without seconds this is hours:minutes, and hours do not wrap at 24: 90061000 ms is 25 h
		// 1 min 1 s, shown as 25:01.
		assertEquals("25:01", TimeUtil.getTimeFormat(90061000, false));
		assertEquals(3725000, TimeUtil.getElapsedMilliseconds("01:02:05"));
		// The part before the separator is minutes and the part after is seconds. A comma works
		// the same, a single digit after it counts as whole tens ("5.0" is 300), and text that is
		// not a number gives 0.
		assertEquals(330, TimeUtil.convertPaceToSec("05.30"));
		assertEquals(330, TimeUtil.convertPaceToSec("5,30"));
		assertEquals(300, TimeUtil.convertPaceToSec("5.0"));
		assertEquals(0, TimeUtil.convertPaceToSec("fast"));
	}

	@Test
	public void caloriesUseTheSpeedBand() {
		// Calories are MET × weight × hours × 1.0175. At 10 km/h, 70 kg and half an hour: 10 × 70
		// × 0.5 × 1.0175 = 356.125, so this speed has MET 10.
		assertEquals(356.125, CalcCalories.calories(10, 70, 0.5), 1e-9);
		// Bands are half-open: 4.8 km/h is already 3.5 MET.
		assertEquals(3.5 * 1.0175, CalcCalories.calories(4.8, 1, 1), 1e-9);
		assertEquals(2.0 * 1.0175, CalcCalories.calories(4.79, 1, 1), 1e-9);
		// The top speed band gives 16 MET.
		assertEquals(16.0 * 1.0175, CalcCalories.calories(30, 1, 1), 1e-9);
	}

	@Test
	public void distanceBetweenFixesIsInMetres() {
		// 0.0009 degrees of latitude is about 99.8 m. 0.001 degrees of longitude at 37.5° is
		// shorter, about 88.4 m, because meridians converge.
		assertEquals(99.8, CalcDistance.distance(37.5, 127.0, 37.5009, 127.0), 0.5);
		assertEquals(88.4, CalcDistance.distance(37.5, 127.0, 37.5, 127.001), 0.5);
		assertEquals(0.0, CalcDistance.distance(37.5, 127.0, 37.5, 127.0), 0);
		// DistanceUtil.distance gives kilometres, so the same step is about 0.0999.
		assertEquals(0.0999, DistanceUtil.distance(37.5, 127.0, 37.5009, 127.0), 0.001);
		// So close that the cosine sum rounds above one.
		assertEquals(0.0, DistanceUtil.distance(55.2643, 38.6776, 55.2643, 38.677601), 0.001);
	}

	@Test
	public void emptyTextsAndFormFields() {
		assertTrue(StringUtils.isEmpty(""));
		// "nodata" counts as empty just like "", while a sequence string does not.
		assertTrue(StringUtils.isEmpty("nodata"));
		assertFalse(StringUtils.isEmpty("1700000000000"));
		// One null among the arguments makes isNotEmpty false.
		assertFalse(StringUtils.isNotEmpty("a", null));

		Map<String, String> fields = new HashMap<>();
		fields.put("userEmail", null);
		fields.put("REQNUM", "0");
		// Validation changes the map in place: null values become "" and other values stay as they
		// are.
		AppClient.getParamsValidation(fields);
		assertEquals("", fields.get("userEmail"));
		assertEquals("0", fields.get("REQNUM"));
	}
}
