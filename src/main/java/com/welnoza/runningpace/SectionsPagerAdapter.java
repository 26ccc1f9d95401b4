/*
 * Supplies the pager's three pages and builds a new fragment each time the pager asks for a
 * position; FragmentPagerAdapter keeps the fragment it got and reuses it for that position.
 */
package com.welnoza.runningpace;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welnoza.runningpace.dashboard.RecordFragment;
import com.welnoza.runningpace.history.HistoryFragment;
import com.welnoza.runningpace.map.MapFragment;

/**
 * The three pages: 0 map, 1 dashboard, 2 history.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The context is not kept.
	 */
	public SectionsPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new MapFragment();
		case 1:
			return new RecordFragment();
		// Any position other than 0 or 1 gets a history page, and getCount keeps positions to 0–2.
		default:
			return new HistoryFragment();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
