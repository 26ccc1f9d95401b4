/*
 * Scans every running service the ActivityManager reports, with no cap on their number, and
 * answers true as soon as one has UploadService's class name.
 */
package com.welnoza.runningpace;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells whether UploadService is running.
 */
public class IsRunningServiceCheck {

	private Context mContext;

	public IsRunningServiceCheck(Context context) {
		mContext = context;
	}

	public boolean isRunningService() {
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (UploadService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
