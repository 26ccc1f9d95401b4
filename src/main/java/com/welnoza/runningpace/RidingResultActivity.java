package com.welnoza.runningpace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.history.HistoryListViewAdapter;
import com.welnoza.runningpace.util.DistanceUtil;

import java.util.Collections;

/**
 * Shows one run. Mode 1 is a run that has just been stopped: it is saved into the history once
 * and result 1 tells MainActivity to refresh the history list. Mode 0 only shows a saved run.
 */
public class RidingResultActivity extends Activity {

	private static final String EXTRA_RIDING_DATA = "ridingData";
	private static final String EXTRA_MODE = "mode";

	public static Intent getIntentWithRidingData(Context context, RidingInfoData ridingInfoData, int mode) {
		Intent intent = new Intent(context, RidingResultActivity.class);
		intent.putExtra(EXTRA_RIDING_DATA, ridingInfoData);
		intent.putExtra(EXTRA_MODE, mode);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_riding_result);

		RidingInfoData ridingInfo = getIntent().getParcelableExtra(EXTRA_RIDING_DATA);

		// The run is shown as its history row shows it, plus its calories.
		new HistoryListViewAdapter(this, Collections.singletonList(ridingInfo))
				.getView(0, findViewById(R.id.resultRow), null);
		TextView txtCalories = (TextView) findViewById(R.id.txtResultCalories);
		txtCalories.setText(DistanceUtil.getCaloriesFormat(Double.valueOf(ridingInfo.getElapsedCalories())) + " kcal");

		if (getIntent().getIntExtra(EXTRA_MODE, 0) == 1) {
			if (savedInstanceState == null) {
				ridingInfo.setSharedAllow(DatabaseHelper.getUserInfoAllow(this).getUserInfoAllow());
				DatabaseHelper.insertRidingInfoAtHistory(this, ridingInfo);
			}
			setResult(1);
		}
	}
}
