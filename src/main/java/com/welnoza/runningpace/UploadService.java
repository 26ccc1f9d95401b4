package com.welnoza.runningpace;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.util.LoggingUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads every saved run that was shared and not yet uploaded, off the main thread, and marks
 * it uploaded with the route id the server returns. IntentService stops itself when done.
 */
public class UploadService extends IntentService {

	public UploadService() {
		super("UploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String email = MainActivity.getEmailInfo(this);
		String country = MainActivity.getCountry(this);
		for (RidingInfoData ridingInfo : DatabaseHelper.getHistoryInfoList(this)) {
			if (ridingInfo.getSharedAllow() != 1 || ridingInfo.getUploaded() != 0) {
				continue;
			}
			ArrayList<LatLng> latLngList = DatabaseHelper.getLatLngList(this, ridingInfo.getSequence());
			if (latLngList == null) {
				continue;
			}
			try {
				// The points go in the "LA"/"LO" form the recommended routes come back in.
				JSONArray points = new JSONArray();
				for (LatLng latLng : latLngList) {
					points.put(new JSONObject().put("LA", String.valueOf(latLng.latitude))
							.put("LO", String.valueOf(latLng.longitude)));
				}
				LatLng start = latLngList.get(0);
				UploadThread uploadThread = new UploadThread(email, country, start.latitude, start.longitude,
						ridingInfo.getElapsedTime(), points.toString());
				uploadThread.start();
				uploadThread.join();

				if (uploadThread.routeId != null) {
					DatabaseHelper.updateHistoryInfoBySeq(this, ridingInfo.getSequence(), uploadThread.routeId);
				}
			} catch (JSONException | InterruptedException e) {
				LoggingUtils.error("Exclo", "UploadService " + e);
			}
		}
	}
}
