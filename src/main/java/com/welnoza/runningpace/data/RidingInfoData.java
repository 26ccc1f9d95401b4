/*
 * Record of one run, passed between Android components as a Parcelable. Distance and calories are
 * kept as pre-formatted strings. Pace and target pace are each kept both as a raw long and as a
 * string from DistanceUtil.getPaceFormat, and their setters keep each pair in step. A Parcel is
 * read by position, so writeToParcel and readFromParcel must list the same fields in the same
 * order with the same types.
 */
package com.welnoza.runningpace.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnoza.runningpace.util.DistanceUtil;

public class RidingInfoData implements Parcelable {
	private int id;
	private String sequence;
	private String startDate;
	private String stopDate;
	private String saveDate;
	private String ridingMode;
	
	private long elapsedTime;
	private String elapsedDistance;
	private String elapsedCalories;
	
	private String paceResult;
	private long paceRecord;
	private String paceFormat;
	
	private String intervalDistance;
	private long targetPace;
	private String targetPaceFormat;
	
	private float maxSpeed;
	private String kmMile;
	private float averageSpeed;

	private String routeId;
	private int sharedAllow;
	private int uploaded;

	/**
	 * A new record starts with distance and calories formatted from 0.0, so those two are never
	 * null at first. The other strings stay null.
	 */
	public RidingInfoData() {
		elapsedDistance = DistanceUtil.getDistanceFormat(0.0, 0);
		elapsedCalories = DistanceUtil.getCaloriesFormat(0.0);
	}

	// Parcelable createFromParcel
	public RidingInfoData(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the record holds no special objects such as file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire layout. A new field must go at the same position in
		// readFromParcel, because any mismatch shifts every later value.
		dest.writeInt(id);
		dest.writeString(sequence);
		dest.writeString(startDate);
		dest.writeString(stopDate);
		dest.writeString(saveDate);
		dest.writeString(ridingMode);
		dest.writeLong(elapsedTime);
		dest.writeString(elapsedDistance);
		dest.writeString(elapsedCalories);
		dest.writeString(paceResult);
		dest.writeLong(paceRecord);
		dest.writeString(paceFormat);
		dest.writeString(intervalDistance);
		dest.writeLong(targetPace);
		dest.writeString(targetPaceFormat);
		dest.writeFloat(maxSpeed);
		dest.writeString(kmMile);
		dest.writeFloat(averageSpeed);
		dest.writeString(routeId);
		dest.writeInt(sharedAllow);
		dest.writeInt(uploaded);
	}

	/**
	 * Android finds this static field by its name, CREATOR, to rebuild records from a Parcel.
	 * newArray supplies typed arrays for lists of records.
	 */
	public static final Parcelable.Creator CREATOR =
		new Parcelable.Creator() {

			@Override
			public RidingInfoData createFromParcel(Parcel source) {
				return new RidingInfoData(source);
			}

			@Override
			public RidingInfoData[] newArray(int size) {
				return new RidingInfoData[size];
			}
		};

	/**
	 * Mirrors writeToParcel one for one across all 21 fields, reading int, long, float and String
	 * exactly where they were written.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readInt();
		sequence = in.readString();
		startDate = in.readString();
		stopDate = in.readString();
		saveDate = in.readString();
		ridingMode = in.readString();
		elapsedTime = in.readLong();
		elapsedDistance = in.readString();
		elapsedCalories = in.readString();
		paceResult = in.readString();
		paceRecord = in.readLong();
		paceFormat = in.readString();
		intervalDistance = in.readString();
		targetPace = in.readLong();
		targetPaceFormat = in.readString();
		maxSpeed = in.readFloat();
		kmMile = in.readString();
		averageSpeed = in.readFloat();
		routeId = in.readString();
		sharedAllow = in.readInt();
		uploaded = in.readInt();
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getSequence() {
		return sequence;
	}
	
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getStopDate() {
		return stopDate;
	}
	
	public void setStopDate(String date) {
		this.stopDate = date;
	}
	
	public String getSaveDate() {
		return saveDate;
	}
	
	public void setSaveDate(String saveDate) {
		this.saveDate = saveDate;
	}
	
	public String getRidingMode() {
		return ridingMode;
	}
	
	public void setRidingMode(String ridingMode) {
		this.ridingMode = ridingMode;
	}
	
	public long getElapsedTime() {
		return elapsedTime;
	}
	
	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
	
	public String getElapsedDistance() {
		return elapsedDistance;
	}
	
	public void setElapsedDistance(String elapsedDistance) {
		this.elapsedDistance = elapsedDistance;
	}
	
	public String getElapsedCalories() {
		return elapsedCalories;
	}
	
	public void setElapsedCalories(String elapsedCalories) {
		this.elapsedCalories = elapsedCalories;
	}
	
	public String getPaceResult() {
		return paceResult;
	}
	
	public void setPaceResult(String paceResult) {
		this.paceResult = paceResult;
	}
	
	public long getPaceRecord() {
		return paceRecord;
	}
	
	/**
	 * paceFormat is derived here from the raw value with zero as the second argument and "." as
	 * the separator. There is no setter for paceFormat, so this is the only way to change it.
	 */
	public void setPaceRecord(long paceRecord) {
		this.paceFormat = DistanceUtil.getPaceFormat(paceRecord, 0, ".");
		this.paceRecord = paceRecord;
	}

	public String getPaceFormat() {
		return paceFormat;
	}
	
	public String getIntervalDistance() {
		return intervalDistance;
	}
	
	public void setIntervalDistance(String intervalDistance) {
		this.intervalDistance = intervalDistance;
	}
	
	public long getTargetPace() {
		return targetPace;
	}
	
	/**
	 * targetPaceFormat is derived the same way as paceFormat and likewise has no setter of its
	 * own.
	 */
	public void setTargetPace(long targetPace) {
		this.targetPaceFormat = DistanceUtil.getPaceFormat(targetPace, 0, ".");
		this.targetPace = targetPace;
	}

	public String getTargetPaceFormat() {
		return targetPaceFormat;
	}
	
	public float getMaxSpeed() {
		return maxSpeed;
	}
	
	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	
	public String getKmMile() {
		return kmMile;
	}
	
	public void setKmMile(String kmMile) {
		this.kmMile = kmMile;
	}
	
	public float getAverageSpeed() {
		return averageSpeed;
	}
	
	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	
	public int getSharedAllow() {
		return sharedAllow;
	}
	
	/**
	 * sharedAllow and uploaded are plain ints, stored and parceled without range checks.
	 */
	public void setSharedAllow(int sharedAllow) {
		this.sharedAllow = sharedAllow;
	}
	
	public int getUploaded() {
		return uploaded;
	}
	
	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}
	
	public String getRouteId() {
		return routeId;
	}
	
	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	
	@Override
	public String toString() {
		String str =
			"{id:" + id + ", sequence:" + sequence + ", startDate:" + startDate + ", stopDate:" + stopDate + ", saveDate:" + saveDate + ", ridingMode:" + ridingMode +
			", elapsedTime:" + elapsedTime + ", elapsedDistance:" + elapsedDistance + ", elapsedCalories:" + elapsedCalories + ", paceRecord:" + paceRecord + ", paceFormat:" + paceFormat +
			", intervalDistance:" + intervalDistance + ", targetPace:" + targetPace + ", maxSpeed:" + maxSpeed + ", averageSpeed:" + averageSpeed + "}";

		return str;
	}
}
