/*
 * Plain holder for one history row: date, elapsed time, distance, calories, pace result and pace
 * record, all kept as ready-made strings. It does no formatting or checking, and each field is
 * null until set. The fields are package-private, so code in the same package can also reach them
 * without the accessors.
 */
package com.welnoza.runningpace.data;

public class HistoryListViewItem {
	String historyDate;
	String historyElapsedTime;
	String historyElapsedDistance;
	String historyElapsedCalories;
	/**
	 * This is text here, while RidingInfoData keeps paceRecord as a long together with its own
	 * formatted string.
	 */
	String historyPaceResult;
	String historyPaceRecord;
	
	public String getHistoryDate() {
		return historyDate;
	}
	
	public void setHistoryDate(String historyDate) {
		this.historyDate = historyDate;
	}
	
	public String getHistoryElapsedTime() {
		return historyElapsedTime;
	}
	
	public void setHistoryElapsedTime(String historyElapsedTime) {
		this.historyElapsedTime = historyElapsedTime;
	}
	
	public String getHistoryElapsedDistance() {
		return historyElapsedDistance;
	}
	
	public void setHistoryElapsedDistance(String historyElapsedDistance) {
		this.historyElapsedDistance = historyElapsedDistance;
	}
	
	public String getHistoryElapsedCalories() {
		return historyElapsedCalories;
	}
	
	public void setHistoryElapsedCalories(String historyElapsedCalories) {
		this.historyElapsedCalories = historyElapsedCalories;
	}
	
	public String getHistoryPaceResult() {
		return historyPaceResult;
	}
	
	public void setHistoryPaceResult(String historyPaceResult) {
		this.historyPaceResult = historyPaceResult;
	}
	
	public String getHistoryPaceRecord() {
		return historyPaceRecord;
	}
	
	public void setHistoryPaceRecord(String historyPaceRecord) {
		this.historyPaceRecord = historyPaceRecord;
	}
}
