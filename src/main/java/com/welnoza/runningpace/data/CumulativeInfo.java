/*
 * Mutable holder for running totals of time, calories and distance plus the highest speed. Each
 * field starts at zero, and the setters replace values without checks, so any summing is done by
 * callers.
 */
package com.welnoza.runningpace.data;

public class CumulativeInfo {
	// 시간, 칼로리, 거리, 최고속도를 저장할 변수
	private double cumulativeTime;
	private double cumulativeCalories;
	private double cumulativeDistance;
	private float maxSpeed;

	public CumulativeInfo() {

	}

	public double getCumulativeTime() {
		return cumulativeTime;
	}

	public void setCumulativeTime(double cumulativeTime) {
		this.cumulativeTime = cumulativeTime;
	}

	public double getCumulativeCalories() {
		return cumulativeCalories;
	}

	public void setCumulativeCalories(double cumulativeCalories) {
		this.cumulativeCalories = cumulativeCalories;
	}

	public double getCumulativeDistance() {
		return cumulativeDistance;
	}

	public void setCumulativeDistance(double cumulativeDistance) {
		this.cumulativeDistance = cumulativeDistance;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
}
