/*
 * Checks through the dashboard page (pager page 1) that the unit, interval and target pace menus
 * update the labels and ExcloConfig, that these menus are refused once a run starts, and that the
 * avg speed and pace tabs switch which value is shown. Each test starts from a fresh database and
 * a newly launched MainActivity.
 */
package com.welnoza.runningpace;

import static com.welnoza.runningpace.AppTestSupport.click;
import static com.welnoza.runningpace.AppTestSupport.launch;
import static com.welnoza.runningpace.AppTestSupport.page;
import static com.welnoza.runningpace.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupMenu;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.dashboard.RecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Unit, interval distance and target pace settings, and the avg-speed/pace tabs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardSettingsTest {

	private MainActivity activity;
	private RecordFragment dashboard;

	@Before
	public void setUp() {
		AppTestSupport.resetDatabase();
		activity = launch().get();
		dashboard = page(activity, 1);
	}

	/** Opens the popup behind a button and picks one of its items. */
	private void choose(int button, int item) {
		// The click must open a PopupMenu, which the shadow records as the latest; the menu's item
		// listener is then called directly, as a tap on the item would call it.
		click(dashboard, button);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	@Test
	public void settingsChangeLabelsValuesAndConfig() {
		// Item ptwo is expected to set 180 s per km, shown as 03:00.
		choose(R.id.selectTargetPace, R.id.ptwo);
		assertEquals("03:00", text(dashboard, R.id.txtTargetPace));
		assertEquals(180, ExcloConfig.getInstance().getTargetPace());

		// Item mthree sets 200 m, shown as 0.20 km.
		choose(R.id.selectIntervalDistance, R.id.mthree);
		assertEquals("0.20", text(dashboard, R.id.txtIntervalDistance));
		assertEquals(200, ExcloConfig.getInstance().getIntevalDistance(), 0.001);

		// Switching to miles sets the unit to 1 and relabels both the dashboard and the history
		// page (page 2).
		choose(R.id.selectKmMile, R.id.mile);
		assertEquals(1, ExcloConfig.getInstance().getDistanceUnit());
		assertEquals("Distance (mile)", text(dashboard, R.id.txtFixedElaspsedDistance));
		assertEquals("Speed (mph)", text(dashboard, R.id.txtFixedCurrentSpeed));
		assertEquals("Target Pace (min/mile)", text(dashboard, R.id.txtFixedTargetPace));
		assertEquals("Total Distance (mile)", text(page(activity, 2), R.id.txtFixedCumulativeDistance));
		assertEquals("Maximum Speed (mph)", text(page(activity, 2), R.id.txtFixedMaximumSpeed));
		// A unit change resets the interval to entry 5 of that unit's row: 1609 m, one mile.
		assertEquals("1.00", text(dashboard, R.id.txtIntervalDistance));

		// In miles the interval menu is the mile one.
		choose(R.id.selectIntervalDistance, R.id.mnine);
		// Item mnine of the mile menu is 4828 m, shown as 3.00 miles.
		assertEquals("3.00", text(dashboard, R.id.txtIntervalDistance));
		assertEquals(4828, ExcloConfig.getInstance().getIntevalDistance(), 0.001);
	}

	@Test
	public void settingsAreRefusedDuringARun() {
		// Once a run has started, each settings button answers with a toast instead of a menu.
		click(dashboard, R.id.record_start);

		for (int button : new int[] {R.id.selectKmMile, R.id.selectIntervalDistance, R.id.selectTargetPace}) {
			// Cleared each time, so the check reads this button's own toast and not one left by
			// the previous button.
			ShadowToast.reset();
			click(dashboard, button);
			assertEquals("You can setting after pressing stop button.", ShadowToast.getTextOfLatestToast());
		}
		// None of the three buttons opened a popup, and the unit kept its km default.
		assertNull(ShadowPopupMenu.getLatestPopupMenu());
		assertEquals(0, ExcloConfig.getInstance().getDistanceUnit());
	}

	@Test
	public void tabsSwitchBetweenAverageSpeedAndPace() {
		// At launch the avg speed tab is the one shown.
		assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.txtAvgSpeed).getVisibility());
		assertEquals(View.INVISIBLE, dashboard.getView().findViewById(R.id.txtPace).getVisibility());

		click(dashboard, R.id.txtbtnPace);
		assertEquals(View.INVISIBLE, dashboard.getView().findViewById(R.id.txtAvgSpeed).getVisibility());
		assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.txtPace).getVisibility());
		// The good/bad pace line shows with the pace tab and hides again with the avg speed tab.
		assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.txtGoodBadPace).getVisibility());

		click(dashboard, R.id.txtbtnAVGSpeed);
		assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.txtAvgSpeed).getVisibility());
		assertEquals(View.INVISIBLE, dashboard.getView().findViewById(R.id.txtGoodBadPace).getVisibility());
	}
}
