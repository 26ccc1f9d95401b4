/*
 * Shows saved runs as a list along with running totals of time, distance, calories and top speed,
 * and resets either one after a confirmation dialog. onActivityCreated binds the views and gives
 * mItemList to the adapter; updateHistory then reloads the list from the database and refreshes
 * the totals through updateCumulative and setCumulative. Resets are refused while the recorded
 * riding state is START or PAUSE. The public update methods need onActivityCreated to have run
 * first, because the views and the list are null before it.
 */
package com.welnoza.runningpace.history;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.Exclo;
import com.welnoza.runningpace.ExcloConfig;
import com.welnoza.runningpace.RidingResultActivity;
import com.welnoza.runningpace.data.CumulativeInfo;
import com.welnoza.runningpace.data.RidingInfoData;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.util.AlertHelper;
import com.welnoza.runningpace.util.DistanceUtil;
import com.welnoza.runningpace.util.LoggingUtils;
import com.welnoza.runningpace.util.StringUtils;
import com.welnoza.runningpace.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends Fragment implements AdapterView.OnItemClickListener  {
	/**
	 * Simple name of the runtime class, used in every log line.
	 */
	String TAG = getClass().getSimpleName();

	private ExcloConfig mConfig;

	// 합산정보
	private TextView txt_cumulative_calories;
	private TextView txt_cumulative_time;
	private TextView txt_cumulative_distance;
	private TextView txtFixedCumulativeDistance;	// 'Unit 부분 단위로 변경
	private TextView txtMaximumSpeed;
	private TextView txtFixedMaximumSpeed;		// 단위로 변경

	//리스트 뷰
	private ListView listViewHistory;
	private int historyListSize;

	/**
	 * Shared with mListViewAdapter, so it is changed in place; assigning a new list would leave
	 * the adapter showing the old one.
	 */
	private List<RidingInfoData> mItemList;
	private HistoryListViewAdapter mListViewAdapter;

	//Reset 버튼
	private Button mBtnHistoryClearBtn;
	private Button mBtnHistoryListReset;
	/**
	 * Dialog ids passed to AlertHelper and matched again in onAlertListener to choose which reset
	 * runs.
	 */
	public static final int DIALOG_ID_DATA_RESET = 2;
	public static final int DIALOG_ID_LIST_RESET = 3;

	// 주행 상태
	private Exclo.RidingState mCurrentRidingState;

	private AlertHelper.OnClickListener onAlertListener = new AlertHelper.OnClickListener() {
		@Override
		public void onClick(int id, int whichButton, Bundle args) {
			// Only the positive button acts; any other button leaves the data unchanged.
			if (whichButton == Dialog.BUTTON_POSITIVE) {
				if (id == DIALOG_ID_DATA_RESET) {
					setInitializeCumulative();
				}
				else if (id == DIALOG_ID_LIST_RESET) {
					setInitializeHistory();
				}
			}
		}
	};

	public HistoryFragment() {}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shared configuration, read later for the distance unit in effect.
		mConfig = ExcloConfig.getInstance();
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewHistoryFragment = inflater.inflate(R.layout.fragment_history, null);

		return viewHistoryFragment;

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoggingUtils.error("Exclo", TAG + ".onActivityCreated()");

		//합산정보 view -----------------------------------------------------------------------
		txtMaximumSpeed = (TextView) getView().findViewById(R.id.txtMaximumSpeedHistory);
		listViewHistory = (ListView) getView().findViewById(R.id.listViewHistory);
		txt_cumulative_calories = (TextView) getView().findViewById(R.id.cumulative_calories);
		txt_cumulative_time = (TextView) getView().findViewById(R.id.cumulative_time);
		txt_cumulative_distance = (TextView) getView().findViewById(R.id.cumulative_distance);
		txtFixedCumulativeDistance = (TextView) getView().findViewById(R.id.txtFixedCumulativeDistance);
		txtFixedMaximumSpeed = (TextView)getView().findViewById(R.id.txtFixedMaximumSpeed);

		// 리셋 버튼
		mBtnHistoryClearBtn=(Button) getView().findViewById(R.id.btnHistoryClear);
		mBtnHistoryClearBtn.setOnClickListener(mOnClickListener);
		mBtnHistoryListReset=(Button) getView().findViewById(R.id.btnHistoryListReset);
		mBtnHistoryListReset.setOnClickListener(mOnClickListener);

		// 리스트 View Adapter
		mItemList = new ArrayList<RidingInfoData>();
		// The adapter is given mItemList itself, so later clear and addAll calls appear once
		// notifyDataSetChanged is called.
		mListViewAdapter = new HistoryListViewAdapter(getActivity(), mItemList);
		listViewHistory.setAdapter(mListViewAdapter);
		listViewHistory.setOnItemClickListener(this);

		updateHistory();
	}

	public void checkInnitialState() {
		LoggingUtils.error("Exclo", TAG + ".checkInnitialState");
		
		// Applies the saved distance unit, which relabels the headers and reloads both the list
		// and the totals.
		int distanceUnitNo = mConfig.getDistanceUnit();
		changeDistanceUnits(distanceUnitNo);
	}

	public void updateCumulative() {
		int distanceUnitNo = mConfig.getDistanceUnit();
		LoggingUtils.error("Exclo", TAG + ".updateCumulative() distanceUnitNo=" + distanceUnitNo);

		setCumulative(distanceUnitNo);
	}

	public void updateHistory() {
		LoggingUtils.error("Exclo", TAG + ".updateHistory()");

		//데이터 재설정 -------------------------------------------------------------
		mItemList.clear();
		// The list was cleared just above, so a reload never duplicates rows.
		List<RidingInfoData> itemList = DatabaseHelper.getHistoryInfoList(getActivity());
		mItemList.addAll(itemList);
		// Reverses the order that getHistoryInfoList returns, so its last row is shown at position
		// 0.
		Collections.reverse(mItemList);


		//구해진 데이터 설정하기 -----------------------------------------------------------------
		setHistoryListView();
		// The totals are refreshed on every list reload, using the unit stored in the config at
		// that moment.
		updateCumulative();
	}

	public void setRidingState(Exclo.RidingState state) {
		LoggingUtils.error("Exclo", TAG + ".setRidingState() state=" + state);

		//start pause
		if (state == Exclo.RidingState.START) {

		}
		else if (state == Exclo.RidingState.PAUSE) {

		}
		else if (state == Exclo.RidingState.STOP) {

		}

		// btnHistoryClear and btnHistoryListReset check this stored state. It is null until this
		// method is first called, and a null state lets both resets go ahead.
		mCurrentRidingState = state;
	}

	//speed, distance를 변경하였을 경우, 해당업데이트 처리.
	public void changeDistanceUnits(int unit) {
		LoggingUtils.error("Exclo", TAG + ".changeDistanceUnits() unit=" + unit);

		// 리스트 하단 Total Distance, Maximum Spped 변경
		String distanceUnitName = DistanceUtil.getDistanceUnitName(unit);
		String velocityUnitName = DistanceUtil.getVelocityUnitName(unit);
		// Only the header labels are set here; the figures themselves are rewritten by the reload
		// below.
		txtFixedCumulativeDistance.setText("Total Distance (" + distanceUnitName + ")");
		txtFixedMaximumSpeed.setText("Maximum Speed (" + velocityUnitName + ")");

		//리스트 갱신
		updateHistory();
		updateCumulative();
	}

	private void setHistoryListView() {

		// A null list counts as size 0 for the logged size, and the adapter is notified either
		// way.
		if(mItemList != null){

			historyListSize = mItemList.size();

		}else{

			historyListSize = 0;
		}

		LoggingUtils.error("Exclo", TAG + ".setHistoryListView() historyListSize=" + historyListSize);

		mListViewAdapter.notifyDataSetChanged();
	}

	// 1. List Reset
	private void setInitializeHistory() {
		LoggingUtils.error("Exclo", TAG + ".listReset");
		
		// Both calls go to DatabaseHelper for the history and GPS tables; the cumulative totals
		// are not touched here.
		DatabaseHelper.reCreateHistoryTable(getActivity());
		DatabaseHelper.reCreateGPSTable(getActivity());

		// The in-memory list is cleared directly rather than reloaded from the database.
		mItemList.clear();
		mListViewAdapter.notifyDataSetChanged();
	}

	// 2. Cumulative Data Reset
	private void setInitializeCumulative() {
		LoggingUtils.error("Exclo", TAG + ".dataReset");

		//DB
		DatabaseHelper.updateCumulativeTime(getActivity(), 0.0);
		// Each total is written to the database as zero; max speed takes a float zero, matching
		// the float from CumulativeInfo.getMaxSpeed.
		DatabaseHelper.updateCumulativeDistance(getActivity(), 0.0);
		DatabaseHelper.updateCumulativeCalories(getActivity(), 0.0);
		DatabaseHelper.updateCumulativeMaxSpeed(getActivity(), 0.0F);

		//Display
		final String timeFormat = TimeUtil.getTimeFormat(0L, false);
		// The display is set straight from zero values instead of being re-read through
		// setCumulative, and the speed text uses the unit currently in the config.
		final String distanceFormat = DistanceUtil.getDistanceFormat(0.0);
		final String caloryFormat = DistanceUtil.getCaloriesFormat(0.0);
		String speedFormat = DistanceUtil.getSpeedFormat(0.0F, mConfig.getDistanceUnit());		// 초기화

		txt_cumulative_time.setText(timeFormat);
		txt_cumulative_distance.setText(distanceFormat);
		txt_cumulative_calories.setText(caloryFormat);
		txtMaximumSpeed.setText(speedFormat);
	}

	private void setCumulative(int unit){
		CumulativeInfo cumulativeInfo =  DatabaseHelper.getCumulativeInfo(getActivity());

		// These values are read from the cumulative table through
		// DatabaseHelper.getCumulativeInfo.
		double cumulativeTime = cumulativeInfo.getCumulativeTime();
		double cumulativeDistance = cumulativeInfo.getCumulativeDistance();
		double cumulativeCalories = cumulativeInfo.getCumulativeCalories();
		float cumulativeMaxSpeed = cumulativeInfo.getMaxSpeed();

		LoggingUtils.error(
			"Exclo", TAG + ".setCumulative()"
			+ " cumulativeTime=" + cumulativeTime
			+ ", cumulativeDistance=" + cumulativeDistance
			+ ", cumulativeCalories=" + cumulativeCalories
			+ ", cumulativeMaxSpeed=" + cumulativeMaxSpeed
		);

		//누적 시간
		final String timeFormat = TimeUtil.getTimeFormat((long)cumulativeTime, false);
		// The cast drops any fraction, so 125.9 becomes 125 before formatting.
		txt_cumulative_time.setText(timeFormat);

		//누적 거리
		final String cumulativeDistanceStr = DistanceUtil.transHistoryDistance(cumulativeDistance * DistanceUtil.getUnitRatio(unit));
		// The stored distance is multiplied by the unit ratio before formatting, so a stored 5.0
		// with ratio r is shown as 5.0 × r.
		txt_cumulative_distance.setText(cumulativeDistanceStr);

		//cumulative 칼로리 변경
		final String tmpStrCumulCal = DistanceUtil.getCaloriesFormat(cumulativeCalories);
		// Calories are formatted without any unit conversion.
		txt_cumulative_calories.setText(tmpStrCumulCal);

		//Max Speed
		LoggingUtils.error("Exclo", TAG + ".setCumulative() cumulativeMaxSpeed=" + cumulativeMaxSpeed);
		String maxSpeedFormat = DistanceUtil.getSpeedFormat(cumulativeMaxSpeed, unit);
		// An empty speed text leaves the previous maximum speed on screen.
		if(StringUtils.isNotEmpty(maxSpeedFormat)){
			txtMaximumSpeed.setText(maxSpeedFormat);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mItemList != null){
			// position indexes the reversed mItemList, the same list the adapter draws its rows
			// from.
			RidingInfoData ridingData = mItemList.get(position);

			LoggingUtils.error("Exclo", TAG + ".onItemClick() position=" + position + ", id=" + id + ", ridingData=" + ridingData);

			// A null entry is skipped, and the result screen is not opened.
			if (ridingData != null) {
				Intent intent =  RidingResultActivity.getIntentWithRidingData(getActivity(), ridingData, 0);
		        startActivity(intent);
			}
		}
	}

	// 2개 버튼
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The buttons are told apart by reference, so both fields must be set before a click
			// arrives, as onActivityCreated does.
			if(v == mBtnHistoryClearBtn){
				btnHistoryClear();
			}
			else if (v == mBtnHistoryListReset) {
				btnHistoryListReset();
			}
		}
	};

	// 1. Cumulative Data Reset
	private void btnHistoryClear(){
		LoggingUtils.error("Exclo", TAG + ".btnHistoryClear()");

		// Resetting is refused during a ride (START or PAUSE) and a message is shown instead; STOP
		// or a null state goes on to the confirmation dialog.
		if (mCurrentRidingState == Exclo.RidingState.START || mCurrentRidingState == Exclo.RidingState.PAUSE) {
			Toast.makeText(getActivity(), getString(R.string.msg_after_stop), Toast.LENGTH_LONG).show();
		}
		else {
			String msg = getString(R.string.msg_reset_history_data);
			// Confirming this dialog reaches onAlertListener with DIALOG_ID_DATA_RESET, which runs
			// setInitializeCumulative.
			AlertHelper.create(getActivity(), DIALOG_ID_DATA_RESET, msg, null, onAlertListener).show();
		}
	}

	// 2. History List Reset
	private void btnHistoryListReset(){
		LoggingUtils.error("Exclo", TAG + ".btnHistoryListReset()");

		if (mCurrentRidingState == Exclo.RidingState.START || mCurrentRidingState == Exclo.RidingState.PAUSE) {
			Toast.makeText(getActivity(), getString(R.string.msg_after_stop), Toast.LENGTH_LONG).show();
		}
		else {
			String msg = getString(R.string.msg_reset_history_list);
			// Confirming this dialog reaches onAlertListener with DIALOG_ID_LIST_RESET, which runs
			// setInitializeHistory.
			AlertHelper.create(getActivity(), DIALOG_ID_LIST_RESET, msg, null, onAlertListener).show();
		}
	}
}
