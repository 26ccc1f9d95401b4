/*
 * Holds one elapsed time as a float and one elapsed distance as a double, each set through its own
 * setter.
 */
package com.welnoza.runningpace.data;

public class HistoryInfo {
	private float elapsedTime;
	private double elapsedDistance;

	public void setElapsedTime(float elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setElapsedDistance(double elapsedDistance) {
		this.elapsedDistance = elapsedDistance;
	}
}
