/*
 * Drives a live running dashboard that shows elapsed time, current and average speed, distance,
 * calories, and pace against a target. The host pushes GPS fixes into updateLocation, which adds
 * distance between consecutive fixes and calories for the time between calls, refreshes the views,
 * and writes the figures through DatabaseHelper. GPS rows are tagged with the key given to
 * setSequence. The host also feeds the clock through updateElapsedTime and switches the record
 * buttons through setRidingState. onActivityCreated must run before the view-writing setters,
 * because it binds every view they touch; the unit, interval and target-pace popups are refused
 * while the state is START or PAUSE.
 */
package com.welnoza.runningpace.dashboard;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.Exclo;
import com.welnoza.runningpace.ExcloConfig;
import com.welnoza.runningpace.MainActivity;
import com.welnoza.runningpace.data.CumulativeInfo;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.util.CalcCalories;
import com.welnoza.runningpace.util.CalcDistance;
import com.welnoza.runningpace.util.DistanceUtil;
import com.welnoza.runningpace.util.LoggingUtils;
import com.welnoza.runningpace.util.TimeUtil;
import com.welnoza.runningpace.view.DrawTextView;

import java.text.DateFormat;
import java.util.Date;

public class RecordFragment extends Fragment{
	/**
	 * Prefix used in every log message so entries can be traced to this class.
	 */
	String TAG = this.getClass().getSimpleName();
	
	private TextView txtPace;
	private TextView txtGoodBadPace;
	private TextView txtFixedPace;
	private TextView txtAvgSpeed;
	private TextView txtFixedAvgSpeed;
	private TextView txtbtnPace;
	private TextView txtbtnAVGSpeed;
	
	private TextView txt_elapsed_distance;
	private TextView txt_elapsed_calories;
	private TextView txt_current_speed;
	
	private TextView txtIntervalDistance;
	private TextView txtTargetPace;
	
	private TextView txtFixedElaspsedDistance;
	private TextView txtFixedCurrentSpeed;
	private TextView txtFixedIntervalDistance;
	private TextView txtFixedTargetPace;

	private Button mSelectKmMileBtn;
	private Button mSelectIntervalDistanceBtn;
	private Button mSelectTargetPaceBtn;
	
	private Button record_start;
	private Button record_stop;
	private Button record_pause;
	
	/**
	 * Running distance total, replaced only by setElapsedDistance. calcAverageSpeed divides it by
	 * 1000 to get kilometres, so it is treated as metres.
	 */
	private double mElapsedDistance = 0;
	private double mIntervalDistance;
	
	/**
	 * Previous and current fix of the distance segment. An end latitude of 0 means no fix has been
	 * seeded since the last resetValues, so the next fix only seeds the pair.
	 */
	private double endLatitude = 0;
	private double endLongitude = 0;
	private double startLatitude = 0;
	private double startLongitude = 0;
	private double mElapsedCalories =0;
	
	//칼로리 계산용
	private double intervalTime1 =0;
	/**
	 * Both hold SystemClock.uptimeMillis() readings as doubles: the first is the previous calorie
	 * timestamp, the second the current one.
	 */
	private double intervalTime2 =0;
	
	private double paceDistance = 0;
	/**
	 * Last pace from calcPace, returned by getPace; it stays 0 until a fix arrives with non-zero
	 * speed.
	 */
	private long mCurrentPace = 0;//Sec
	/**
	 * Target in seconds, compared with the current pace in setPace; set only through
	 * setTargetPace.
	 */
	private long mTargetPace;
	private String mPaceResult = "0"; //0:Good Pace, 1: Bad Pace
	
	private float mCurrentSpeed; // km/h
	/**
	 * Top speed of the session. resetValues clears it except when resuming from PAUSE.
	 */
	private float mCurrentMaxSpeed; // km/h
	/**
	 * Set only by updateElapsedTime from the host; the average-speed and pace calculations read
	 * it.
	 */
	private long mElapsedTime; // milliseconds
	
	private LinearLayout mBottomLayout;

	private RelativeLayout mElapsedTimeLayout;
	private DrawTextView mElapsedTimeView;
	
	/**
	 * 0 for km, 1 for mile. It picks the row of DistanceUtil.intervaleDistance and the popup menu
	 * variants.
	 */
	private int mCurrentDistanceUnit;
	
	/**
	 * Key passed to DatabaseHelper.insertTABLE_GPS; it stays null until setSequence is called.
	 */
	private String mSequence;
	
	//GoodRunner
	private ImageView imageViewGoodRunnerBig;
	
	/**
	 * Null until init calls setRidingState(DEFAULT). setRidingState assigns it last, so code
	 * running inside that call still sees the previous state.
	 */
	private Exclo.RidingState mCurrentRidingState;
	
	private ExcloConfig mConfig;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up later in onActivityCreated through getView(), not here.
		View view = inflater.inflate(R.layout.fragment_record, null);
		return view;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("Exclo", TAG + ".onActivityCreated");
        
        mConfig = ExcloConfig.getInstance();
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		txtPace = (TextView) getView().findViewById(R.id.txtPace);
		// The pace group starts hidden; init then calls showAVGSpeedOrPace to choose which group
		// is visible.
		txtPace.setVisibility(View.INVISIBLE);
		txtGoodBadPace = (TextView) getView().findViewById(R.id.txtGoodBadPace);
		txtGoodBadPace.setVisibility(View.INVISIBLE);
		txtFixedPace = (TextView) getView().findViewById(R.id.txtFixedPace);
		txtFixedPace.setVisibility(View.INVISIBLE);
		txtAvgSpeed = (TextView) getView().findViewById(R.id.txtAvgSpeed);
		txtFixedAvgSpeed = (TextView) getView().findViewById(R.id.txtFixedAvgSpeed);

		txtbtnPace = (TextView) getView().findViewById(R.id.txtbtnPace);
		txtbtnPace.setTextColor(Color.parseColor("#CCCCCC"));
		txtbtnPace.setOnClickListener(mOnButtonClickListener);
		
		txtbtnAVGSpeed = (TextView) getView().findViewById(R.id.txtbtnAVGSpeed);
		txtbtnAVGSpeed.setTextColor(Color.parseColor("#95D050"));
		txtbtnAVGSpeed.setOnClickListener(mOnButtonClickListener);
		
		txt_elapsed_distance = (TextView) getView().findViewById(R.id.elapsed_distance);
		txt_elapsed_calories = (TextView) getView().findViewById(R.id.elapsed_calories);
		txt_current_speed = (TextView) getView().findViewById(R.id.current_speed);
		
		txtIntervalDistance = (TextView) getView().findViewById(R.id.txtIntervalDistance);
		txtTargetPace = (TextView) getView().findViewById(R.id.txtTargetPace);
		mBottomLayout = (LinearLayout) getView().findViewById(R.id.bottomLayout);
		record_start = (Button) getView().findViewById(R.id.record_start);
		record_stop = (Button) getView().findViewById(R.id.record_stop);
		record_pause = (Button) getView().findViewById(R.id.record_pause);
		//GoodRunner
		imageViewGoodRunnerBig = (ImageView) getView().findViewById(R.id.imageViewGoodRunnerBig);		
		
		txtFixedElaspsedDistance = (TextView) getView().findViewById(R.id.txtFixedElaspsedDistance);
		txtFixedCurrentSpeed = (TextView) getView().findViewById(R.id.txtFixedCurrentSpeed);
		txtFixedIntervalDistance = (TextView) getView().findViewById(R.id.txtFixedIntervalDistance);
		txtFixedTargetPace = (TextView) getView().findViewById(R.id.txtFixedTargetPace);
		
		imageViewGoodRunnerBig.setImageResource(R.drawable.img_good_runner_big);
		
		mSelectKmMileBtn = (Button) getView().findViewById(R.id.selectKmMile);
		mSelectKmMileBtn.setOnClickListener(mOnButtonClickListener);
		mSelectIntervalDistanceBtn = (Button) getView().findViewById(R.id.selectIntervalDistance);
		mSelectIntervalDistanceBtn.setOnClickListener(mOnButtonClickListener);
		mSelectTargetPaceBtn = (Button) getView().findViewById(R.id.selectTargetPace);
		mSelectTargetPaceBtn.setOnClickListener(mOnButtonClickListener);
		
		mElapsedTimeLayout = (RelativeLayout) getView().findViewById(R.id.elapsedTimeLayout);
		// The elapsed-time view is built in code and fills its container; updateElapsedTime writes
		// its text.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mElapsedTimeView = new DrawTextView(getActivity());
		mElapsedTimeView.setLayoutParams(params);
		mElapsedTimeLayout.addView(mElapsedTimeView);
		
		LoggingUtils.error("Exclo", TAG + ".onActivityCreated() record_start=" + record_start);
		
        // Runs last because init reads mConfig and writes to every view bound above.
        init();
	}

	/**
	 * Dispatches by view identity. The average-speed label maps to type 0 and the pace label to
	 * type 1 of showAVGSpeedOrPace.
	 */
	private View.OnClickListener mOnButtonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (v == mSelectKmMileBtn) {
				selectKmMile(v);
	        } else if (v == mSelectIntervalDistanceBtn) {
	        	selectIntervalDistance(v);
	        } else if (v == mSelectTargetPaceBtn) {
	        	selectTargetPacePopupMenu(v);
	        } else if (v == txtbtnAVGSpeed) {
	        	showAVGSpeedOrPace(0);
	        } else if (v == txtbtnPace) {
	        	showAVGSpeedOrPace(1);
	        }
		}
	};
	
    private void init() {
    	LoggingUtils.error("Exclo", TAG + ".init()");
    	   	
    	// At this point mCurrentRidingState is still null, not PAUSE, so the session top speed is
    	// cleared as well.
    	resetValues();
    	
    	// for UI
    	showAVGSpeedOrPace(0); // 0:AVGSpeed, 1:Pace
    	setRidingState(Exclo.RidingState.DEFAULT);
    	
    	// The unit is applied before initTextViewValues, so the zeroed values are formatted in the
    	// configured unit.
    	int unit = mConfig.getDistanceUnit();
    	changeDistanceUnits(unit); // 0: km, 1: mile
    	
    	initTextViewValues();
    }


    /**
     * Handles one fix. The speed is converted to km/h and shown, then the session and all-time top
     * speeds are updated. Calories are computed on every fix, so the calorie timer advances even
     * when standing still. Distance, average speed and pace are computed only while moving.
     */
    public void updateLocation(Location location){
		float speed = location.getSpeed();
		String provider = location.getProvider();
		float accuracy=location.getAccuracy();
		String time = DateFormat.getTimeInstance()
                .format(new Date());
		float speedKPH = DistanceUtil.getSpeedKPH(speed);		
		String logStr = "[time:" + time + "] speed=" + speed + ", speedKPH=" + speedKPH + ", provider=" + provider + ", accuracy=" + accuracy;		
		LoggingUtils.error("Exclo", TAG + ".updateLocation() " + logStr);

		setCurrentSpeed(speedKPH);		
		double latitude = location.getLatitude();	
		double longitude = location.getLongitude();
				
		// The session maximum is written on every new high. The cumulative maximum is written only
		// when the new high also beats the stored all-time value.
		if(speedKPH > mCurrentMaxSpeed){
			mCurrentMaxSpeed = speedKPH;
			DatabaseHelper.updateMaxSpeed(getActivity(), mCurrentMaxSpeed);
			CumulativeInfo cumulativeInfo = DatabaseHelper.getCumulativeInfo(getActivity());
			if(speedKPH > cumulativeInfo.getMaxSpeed()){
				//Update cumulative MaxSpeed
				DatabaseHelper.updateCumulativeMaxSpeed(getActivity(),speedKPH);
			}
		}	
		
		double calories = calcElapsedCalories(speedKPH);
		setElapsedCalories(calories);
		// A zero total, such as the first call after resetValues when no time has passed, is not
		// written to the database.
		if(calories > 0){
			DatabaseHelper.updateElapsedCalories(getActivity(), String.valueOf(calories));
		}
		
		// Only moving fixes shift the coordinate pair, so a stationary fix neither adds distance
		// nor moves the start point of the next segment.
		if (speedKPH > 0) {
			double distance = calcElapsedDistance(latitude, longitude);
			setElapsedDistance(distance);				
			// Must follow setElapsedDistance, because it reads mElapsedDistance, which that call
			// has just updated.
			float avrSpeed = calcAverageSpeed(mElapsedDistance, mElapsedTime);
			setAverageSpeed(avrSpeed);			
			mCurrentPace = calcPace(mElapsedDistance, mElapsedTime);	  
			setPace(mCurrentPace);
			// DB updates
			DatabaseHelper.updateElapsedDistance(getActivity(), String.valueOf(distance));
			DatabaseHelper.updateAVRSpeed(getActivity(), avrSpeed);
			// The database copy uses the three-argument formatter with a "." separator, while the
			// screen uses the two-argument form in setPace.
			String paceFormat = DistanceUtil.getPaceFormat(mCurrentPace, mCurrentDistanceUnit, ".");
			DatabaseHelper.updateCURRENTINFOPace(getActivity(), paceFormat);
			DatabaseHelper.insertTABLE_GPS(getActivity(), mSequence, latitude, longitude);			
		}
    }
    
    /**
     * Restarts the per-segment state: the coordinate seed, the calorie timer and, unless the run
     * resumes from PAUSE, the session top speed. Distance and calorie totals are kept;
     * initTextViewValues clears those.
     */
    public void resetValues(){
    	// Zeroing the end latitude makes the next moving fix a seed only, so no distance is
    	// counted across the gap before a reset.
    	endLatitude = 0.0;
		endLongitude = 0.0;
		startLatitude = 0.0;
		startLongitude = 0.0;
		// Because this timestamp is non-zero, the first calorie interval after a reset runs from
		// this moment to the first fix.
		intervalTime1 =SystemClock.uptimeMillis();
		intervalTime2 = 0.0;
		// When called from setRidingState(START), this still reads the previous state. Resuming
		// from PAUSE therefore keeps the top speed, while a start from DEFAULT or STOP clears it.
		if (mCurrentRidingState != Exclo.RidingState.PAUSE)
			mCurrentMaxSpeed = 0;
		
		paceDistance = 0;
		mPaceResult = "0";
    }
    
    /**
     * Sets the buttons for the given state, then records the state. For example, START followed by
     * PAUSE labels the start button RESUME, while PAUSE reached from any other state labels it
     * START.
     */
    public void setRidingState(Exclo.RidingState state) {
    	LoggingUtils.error("Exclo", TAG + ".setRidingState() state=" + state);

    	if (state == Exclo.RidingState.START) {
    		record_start.setVisibility(View.INVISIBLE);
        	record_pause.setVisibility(View.VISIBLE);
        	record_stop.setEnabled(true);
        	record_stop.setClickable(true);
        	
        	// Runs before mCurrentRidingState is reassigned, so resetValues can tell a resume from
        	// a fresh start.
        	resetValues();
    	}
    	else if (state == Exclo.RidingState.PAUSE) {
    		record_start.setVisibility(View.VISIBLE);
        	record_pause.setVisibility(View.INVISIBLE);
        	record_stop.setEnabled(true);
        	record_stop.setClickable(true);
        	
        	// Compares against the previous state, which has not been overwritten yet.
        	if (mCurrentRidingState == Exclo.RidingState.START)
        		record_start.setText("RESUME");
        	else
        		record_start.setText("START");
    	} else if (state == Exclo.RidingState.STOP) {
    		record_start.setVisibility(View.VISIBLE);
        	record_pause.setVisibility(View.INVISIBLE);
        	record_stop.setEnabled(false);
        	record_stop.setClickable(false);
        	
        	record_start.setText("START");
    	} else { // DEFAULT
    		// initialize the buttons
    		record_start.setText("START");
    		record_start.setVisibility(View.VISIBLE);
        	record_pause.setVisibility(View.INVISIBLE);
        	record_stop.setEnabled(false);
        	record_stop.setClickable(false);
    	}

    	// Assigned last so the branches above can compare against the previous state.
    	mCurrentRidingState = state;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight
     * through.
     */
    public void showBottomLayout(int isVisible) {
    	mBottomLayout.setVisibility(isVisible);
    }
    
    public void setSequence(String sequence) {
    	LoggingUtils.error("Exclo", TAG + ".setSequence() sequence=" + sequence);
    	mSequence=sequence; 
    }
    
    /**
     * Clears the displayed values. Through the setters it also zeroes the stored time, distance,
     * calorie and speed fields; the top speed and coordinates are left alone.
     */
    public void initTextViewValues() {
    	updateElapsedTime(0);
    	setCurrentSpeed(0);
    	setAverageSpeed(0);
    	setElapsedDistance(0);
    	setElapsedCalories(0);
    	setPace(0);
    }
    
    /**
     * Relabels the fixed captions, reformats the current speed, resets the interval distance to
     * column 5 of the unit's row, and reloads the target pace from config. The distance, average
     * and pace values are only reformatted on their next update.
     */
    public void changeDistanceUnits(int unit) {
    	mCurrentDistanceUnit = unit;
    	LoggingUtils.error("Exclo", TAG + ".changeDistanceUnits() mCurrentDistanceUnit" + mCurrentDistanceUnit);
    	
    	String distanceUnitName = DistanceUtil.getDistanceUnitName(mCurrentDistanceUnit);
    	String velocityUnitName = DistanceUtil.getVelocityUnitName(mCurrentDistanceUnit);
    	txtFixedElaspsedDistance.setText("Distance (" + distanceUnitName + ")");
    	txtFixedPace.setText("(min/" + distanceUnitName+")");
    	txtFixedIntervalDistance.setText("Interval Distance (" + distanceUnitName + ")");
    	txtFixedTargetPace.setText("Target Pace (min/" + distanceUnitName + ")");
    	txtFixedAvgSpeed.setText("(" + distanceUnitName + "/h)");
    	txtFixedCurrentSpeed.setText("Speed (" + velocityUnitName + ")");
    	
		setCurrentSpeed(mCurrentSpeed);
		
		// Always uses column 5. The choice saved by selectIntervalDistance through
		// mConfig.setIntevalDistance is not read here.
		double selectIntervalDistance = DistanceUtil.intervaleDistance[unit][5];
		setIntervalDistance(selectIntervalDistance);
		
		long targetPace = mConfig.getTargetPace(); // sec
		setTargetPace(targetPace);
    }
    
    /**
     * Takes milliseconds from the host. Storing the value here is what gives calcAverageSpeed and
     * calcPace their time base.
     */
    public void updateElapsedTime(long elapsedTime) {
		String elapsedTimeFormat = TimeUtil.getTimeFormat(elapsedTime);
		mElapsedTimeView.setText(elapsedTimeFormat);
		mElapsedTime = elapsedTime;
	}
    
    /**
     * Returns the new total without storing it; the caller passes the result to
     * setElapsedDistance. For example, the first fix after a reset returns the total unchanged,
     * and the second returns the total plus the distance from the first fix to the second.
     */
    private double calcElapsedDistance(double latitude, double longitude) {
    	double ret = mElapsedDistance;
		double tmpDistance = 0;
		if (endLatitude == 0) {
			endLatitude = latitude;
			endLongitude = longitude;
		} else{
			startLatitude = endLatitude;
			startLongitude = endLongitude;
			endLatitude = latitude;
			endLongitude = longitude;
			tmpDistance = CalcDistance.distance(startLatitude, startLongitude, 
					endLatitude, endLongitude);
		}
		
		return ret + tmpDistance;
    }
    
    private double calcElapsedCalories(float speedKPH) {
    	// Default: 75Kg
    	double weight = 75;
    	if(weight <= 0)
    		weight = 75;
    	
    	double ret = mElapsedCalories;
    	double tmpCalories = 0;
    	// If no timestamp has been recorded yet, this call only records one and adds no calories.
    	if (intervalTime1 == 0) {
    		intervalTime1 = SystemClock.uptimeMillis();
    	} else {
    		intervalTime2 = SystemClock.uptimeMillis();
    		// Converts milliseconds to hours. For example, fixes 2000 ms apart give 2000 / 1000 /
    		// 3600, about 0.000556 h.
    		double tmpIntervalTime = (intervalTime2 - intervalTime1) / 1000.0 / 3600.0;
    		intervalTime1 = intervalTime2;
    		tmpCalories = CalcCalories.calories(speedKPH, weight, tmpIntervalTime);
    	}
		return ret + tmpCalories;
    }
    
    private long calcPace(double elapsedDistance, long elapsedTime) {
    	LoggingUtils.error("Exclo", TAG + ".calcPace() elapsedDistance=" + elapsedDistance + ", elapsedTime=" + elapsedTime);

    	// Long division truncates before widening, so 12,345 ms becomes 12.0 seconds.
    	double elapsedSec = elapsedTime / 1000;
    	long douCurrentPace = DistanceUtil.getPaceSec(elapsedDistance, elapsedSec); 

    	return douCurrentPace;
    }
    
    private float calcAverageSpeed(double elapsedDistance, double elapsedTime) {
    	LoggingUtils.error("Exclo", TAG + ".calcAverageSpeed() elapsedDistance=" + elapsedDistance + ", elapsedTime=" + elapsedTime);

    	float speed = 0;
    	// Example: 1500 m over 600,000 ms gives 1.5 km / 0.1667 h = 9 km/h. Zero distance or time
    	// returns 0 instead of dividing.
    	double hour = elapsedTime / 3600000.0;
    	double km = elapsedDistance / 1000.0;
    	if (km > 0 && hour > 0) {
    		speed = (float)(km / hour);
    	}
    	LoggingUtils.error("Exclo", TAG + ".calcAverageSpeed() " + km + "/" + hour + ", speed=" + speed);
    	return speed;
    }
    
    public void setElapsedDistance(double distance) {
    	mElapsedDistance=distance;
		String distanceStr = DistanceUtil.getDistanceFormat(distance, mCurrentDistanceUnit);
		txt_elapsed_distance.setText(distanceStr);
    }
    
    public void setElapsedCalories(double calories) {
    	mElapsedCalories=calories;
    	String tmpStrElapCal =  DistanceUtil.getCaloriesFormat(calories);
    	txt_elapsed_calories.setText(tmpStrElapCal);	
    }
    
    private void setCurrentSpeed(float speed) {
    	// The speed is kept in km/h; only the displayed text depends on the current unit.
    	String tmpCurSpeed =DistanceUtil.getSpeedFormat(speed, mCurrentDistanceUnit);
    	mCurrentSpeed = speed;
    	txt_current_speed.setText(tmpCurSpeed);
    }
    
    private void setPace(long currentPaceSec) {
		LoggingUtils.error("Exclo", TAG + ".setPace() paceSec=" + currentPaceSec);
		// Strict less-than, so a pace equal to the target shows "Cheer Up!!". A pace of 0 counts
		// as good whenever the target is positive.
		if(currentPaceSec < mTargetPace){
			mPaceResult = "0";
			txtGoodBadPace.setText("Good Pace");
			txtGoodBadPace.setTextColor(Color.rgb(149, 208, 80));
			txtPace.setTextColor(Color.rgb(149, 208, 80));
			imageViewGoodRunnerBig.setImageResource(R.drawable.img_good_runner_big);
		}
		else{
			// getPaceResult reports this flag, so it must stay in step with the text and image
			// chosen here.
			mPaceResult = "1";
			txtGoodBadPace.setText("Cheer Up!!");
			txtGoodBadPace.setTextColor(Color.rgb(255, 160, 158));
			txtPace.setTextColor(Color.rgb(255, 160, 158));
			imageViewGoodRunnerBig.setImageResource(R.drawable.img_bad_runner_big);
		}		
		
		String elapPace = DistanceUtil.getPaceFormat(currentPaceSec, mCurrentDistanceUnit);
		txtPace.setText(elapPace);
    }
    
    private void setAverageSpeed(float averageSpeed) {
    	// Average speed is shown only and is not kept in a field.
    	String averageSpeedFormat = DistanceUtil.getSpeedFormat(averageSpeed, mCurrentDistanceUnit);
    	txtAvgSpeed.setText(averageSpeedFormat);	
    }
    
    private void setIntervalDistance(double intervalDistance) {
    	mIntervalDistance = intervalDistance;
    	String tmpIntervalDistance = DistanceUtil.getDistanceFormat(intervalDistance, mCurrentDistanceUnit);
    	txtIntervalDistance.setText(tmpIntervalDistance);
    }
    
    private void setTargetPace(long targetPaceSec) {
    	mTargetPace = targetPaceSec;
    	
    	// Also persists the value, so the reload in changeDistanceUnits writes the same value back
    	// to config.
    	mConfig.setTargetPace(targetPaceSec);
    	
    	String pace = DistanceUtil.getPaceFormat(targetPaceSec, mCurrentDistanceUnit);
    	LoggingUtils.error("Exclo", TAG + ".setTargetPace() pace=" + pace + ", targetPaceSec=" + targetPaceSec);
    	txtTargetPace.setText(pace);
    }
    
    /**
     * Hides both groups and greys both labels first, then shows one group. Type 0 selects average
     * speed, and any other value selects pace.
     */
    private void showAVGSpeedOrPace(int type) {
    	LoggingUtils.error("Exclo", TAG + ".showAVGSpeedOrPace() type=" + type); // 0:AVGSpeed, 1:Pace
    	
    	txtPace.setVisibility(View.INVISIBLE);
    	txtGoodBadPace.setVisibility(View.INVISIBLE);
    	txtFixedPace.setVisibility(View.INVISIBLE);
    	txtAvgSpeed.setVisibility(View.INVISIBLE);
    	txtFixedAvgSpeed.setVisibility(View.INVISIBLE);
    	int invisibleColor=Color.parseColor("#CCCCCC");
		txtbtnPace.setTextColor(invisibleColor);
		txtbtnAVGSpeed.setTextColor(invisibleColor);
    	int visibleColor=Color.parseColor("#95D050");
	
		if (type == 0) {
			txtAvgSpeed.setVisibility(View.VISIBLE);
	    	txtFixedAvgSpeed.setVisibility(View.VISIBLE);
	    	txtbtnAVGSpeed.setTextColor(visibleColor);
		} else {
			txtPace.setVisibility(View.VISIBLE);
	    	txtGoodBadPace.setVisibility(View.VISIBLE);
	    	txtFixedPace.setVisibility(View.VISIBLE);
	    	txtbtnPace.setTextColor(visibleColor);
		}  	
    }
    
	public void selectKmMile(View view) {
		// Settings are accepted only in DEFAULT or STOP, so units and targets cannot change during
		// a recorded run.
		if (mCurrentRidingState == Exclo.RidingState.START || mCurrentRidingState == Exclo.RidingState.PAUSE) {
			Toast.makeText(getActivity(), "You can setting after pressing stop button.", Toast.LENGTH_LONG).show();
			return;
		}
		
		PopupMenu popup = new PopupMenu(getActivity(), view);	
		popup.getMenuInflater().inflate(R.menu.popupselectdistancemeasure, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				
				// The host activity must be a MainActivity. It stores the unit and calls back into
				// changeDistanceUnits here and in the history page.
				switch (item.getItemId()) {
				case R.id.km:
					((MainActivity)getActivity()).changeDistanceUnit(0);
					break;
				case R.id.mile:
					((MainActivity)getActivity()).changeDistanceUnit(1);
					break;
				default:
					break;
				}
				return true;
			}
		});
		popup.show();
	}
	
	private void selectIntervalDistance(View view){
		if (mCurrentRidingState == Exclo.RidingState.START || mCurrentRidingState == Exclo.RidingState.PAUSE) {
			Toast.makeText(getActivity(), "You can setting after pressing stop button.", Toast.LENGTH_LONG).show();
			return;
		}
		
		PopupMenu popup = new PopupMenu(getActivity(), view);	
		// Each unit has its own menu, and the chosen index reads the matching row of the interval
		// table.
		if (mCurrentDistanceUnit == 0) {
			popup.getMenuInflater().inflate(R.menu.popupselectintervaldistancemeter, popup.getMenu());
		} else {
			popup.getMenuInflater().inflate(R.menu.popupselectintervaldistancemile, popup.getMenu());
		}
		
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {	
				// An unrecognised item falls back to index 0. The nine items map to columns 0
				// through 8 of the unit's row.
				int index = 0;
				switch (item.getItemId()) {
				case R.id.mone:
					index = 0;
					break;
				case R.id.mtwo:
					index = 1;
					break;
				case R.id.mthree:
					index = 2;
					break;
				case R.id.mfour:
					index = 3;
					break;
				case R.id.mfive:
					index = 4;
					break;
				case R.id.msix:
					index = 5;
					break;
				case R.id.mseven:
					index = 6;
					break;
				case R.id.meight:
					index = 7;
					break;
				case R.id.mnine:
					index = 8;
					break;
				default:
					break;
				}
				double selectIntervalDistance = DistanceUtil.intervaleDistance[mCurrentDistanceUnit][index];
				// Saved to config first, then shown and kept in mIntervalDistance.
				mConfig.setIntevalDistance(selectIntervalDistance);
				setIntervalDistance(selectIntervalDistance);
				return true;
			}
		});
		popup.show();
	}
	
	private void selectTargetPacePopupMenu(View view){	
		if (mCurrentRidingState == Exclo.RidingState.START || mCurrentRidingState == Exclo.RidingState.PAUSE) {
			Toast.makeText(getActivity(), "You can setting after pressing stop button.", Toast.LENGTH_LONG).show();
			return;
		}

		PopupMenu popup = new PopupMenu(getActivity(), view);	
		if (mCurrentDistanceUnit == 0) {
			popup.getMenuInflater().inflate(R.menu.popupselecttargetpacekm, popup.getMenu());
		} else {
			popup.getMenuInflater().inflate(R.menu.popupselecttargetpacemile, popup.getMenu());
		}
		
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {	
				// An unrecognised item keeps this fallback of 2.0.
				double targetPace = 2.0; // minutes per distance unit
				switch (item.getItemId()) {
				case R.id.pone:
					targetPace = 2.0;
					break;
				case R.id.ptwo:
					targetPace = 3.0;
					break;
				case R.id.pthree:
					targetPace = 4.0;
					break;
				case R.id.pfour:
					targetPace = 5.0;
					break;
				case R.id.pfive:
					targetPace = 6.0;
					break;
				case R.id.psix:
					targetPace = 7.0;
					break;
				case R.id.pseven:
					targetPace = 8.0;
					break;
				case R.id.peight:
					targetPace = 9.0;
					break;
				case R.id.pnine:
					targetPace = 10.0;
					break;
				default:
					break;
				}
				
				// Passes the double's text form, for example "5.0", to TimeUtil. A zero result is
				// ignored and leaves the current target unchanged.
				long paceSec = TimeUtil.convertPaceToSec(String.valueOf(targetPace));
				if (paceSec != 0) {
					setTargetPace(paceSec);
				}
				return true;
			}
		});
		popup.show();
	}
	
	/**
	 * Returns the pace from the latest moving fix, in the seconds unit produced by calcPace.
	 */
	public long getPace() {
		return mCurrentPace;
	}
	
	/**
	 * Returns "0" after a good pace and "1" after a slow one; it is reset to "0" by resetValues.
	 */
	public String getPaceResult() {
		return mPaceResult;
	}
}
