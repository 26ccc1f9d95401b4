/*
 * Binds each RidingInfoData record to a history row and fills in its date, formatted elapsed time,
 * distance in the unit set in ExcloConfig, a pace verdict and the recorded pace. A pace result of
 * "0" picks the good-runner image and a green "Good Pace" label. Any other value picks the
 * cheer-up image and a pink "Cheer Up!!" label. The configured unit is read on every bind, so a
 * unit change shows once the list is redrawn, for example after notifyDataSetChanged.
 */
package com.welnoza.runningpace.history;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.ExcloConfig;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.util.DistanceUtil;
import com.welnoza.runningpace.util.LoggingUtils;
import com.welnoza.runningpace.util.TimeUtil;

import java.util.List;

public class HistoryListViewAdapter extends ArrayAdapter<RidingInfoData> { // (1) 처리되는 데이터 타입
	private String TAG = getClass().getSimpleName();

	private Activity context = null;
	/**
	 * Holds the pace result of the row bound last; every getView call overwrites it and reads it
	 * only within that call.
	 */
	private String imgSelect;
	private ExcloConfig mConfig;

	public HistoryListViewAdapter(Activity context, List<RidingInfoData> items) {
		super(context, R.layout.historyrow, items); // (2) 리스트뷰
		this.context = context;

		mConfig = ExcloConfig.getInstance();
		
		LoggingUtils.error("Exclo", TAG + ".HistoryListViewAdapter() item=" + getCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();

		// Recycled rows come back through convertView. Every view below is set on each call, in
		// both branches, so a reused row shows nothing from its previous item.
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.historyrow, null); // (3) 뷰 생성
		}

		LoggingUtils.error("Exclo", TAG + ".getView()");
		RidingInfoData item = getItem(position); // (4) 해당 위치의 데이터 가져오기

		ImageView imgHistoryListViewRunner = (ImageView)rowView.findViewById(R.id.imgHistoryListViewRunner);

		TextView txtHistoryListViewDate = (TextView)rowView.findViewById(R.id.txtHistoryListViewDate);
	    TextView txtHistoryListViewElapsedTime = (TextView)rowView.findViewById(R.id.txtHistoryListViewElapsedTime);
	    TextView txtHistoryListViewElapsedDistance = (TextView)rowView.findViewById(R.id.txtHistoryListViewElapsedDistance);
	    TextView txtHistoryListViewPaceResult = (TextView)rowView.findViewById(R.id.txtHistoryListViewPaceResult);

	    TextView txtHistoryListViewPaceRecord = (TextView)rowView.findViewById(R.id.txtHistoryListViewPaceRecord);

	    // Only the exact string "0" counts as a good pace, here and in the label below, so the
	    // image and the label always agree.
	    imgSelect = item.getPaceResult();
	    if (imgSelect.equals("0")) {
	    	imgHistoryListViewRunner.setImageResource(R.drawable.img_good_runner);
	    } else {
	    	imgHistoryListViewRunner.setImageResource(R.drawable.img_cheerup_runner);
	    }
	    
	    txtHistoryListViewDate.setText(item.getStopDate());

		// The distance is stored as a string and parsed here. A non-numeric value throws
		// NumberFormatException.
		String elapsedTimeFormat = TimeUtil.getTimeFormat(item.getElapsedTime());
		txtHistoryListViewElapsedTime.setText(elapsedTimeFormat);

		// The number and the unit name come from the same configured unit, so the two parts of the
		// text match.
		String tmpDistance = DistanceUtil.getDistanceFormat(Double.valueOf(item.getElapsedDistance()), mConfig.getDistanceUnit());
		String distUint = DistanceUtil.getDistanceUnitName(mConfig.getDistanceUnit());
		txtHistoryListViewElapsedDistance.setText(tmpDistance + " " + distUint);
	    
	    String tmpPaceResult = item.getPaceResult();
	    if (tmpPaceResult.equalsIgnoreCase("0")) {
	    	txtHistoryListViewPaceResult.setText("Good Pace");
			txtHistoryListViewPaceResult.setTextColor(Color.rgb(149, 208, 80));
	    } else {
	    	txtHistoryListViewPaceResult.setText("Cheer Up!!");
			txtHistoryListViewPaceResult.setTextColor(Color.rgb(255, 160, 158));
	    }

		int currentUnitNo = mConfig.getDistanceUnit();

		String distanceUnitName = DistanceUtil.getDistanceUnitName(currentUnitNo);

		// 페이스 기록
		long paceSec = item.getPaceRecord();  // second
		String paceFormat = DistanceUtil.getPaceFormat(paceSec, currentUnitNo);
		// The pace is formatted from seconds for the current unit and then tagged with that unit's
		// name, so a unit name u gives text ending in "(min/u)".
		paceFormat = paceFormat
				+ "(min/" + distanceUnitName + ")";
		txtHistoryListViewPaceRecord.setText(paceFormat);
		return rowView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Logging after the base call means the count reflects the adapter's current items.
		super.notifyDataSetChanged();
		LoggingUtils.error("Exclo", TAG + ".notifyDataSetChanged() count=" + getCount());
	}

}
