/*
 * Mutable holder for one loaded route point with an email and a country. The accessors carry a
 * LoadedRouteInfo prefix, e.g. getLoadedRouteInfoLat returns latitude. Coordinates default to 0.0
 * and the strings to null.
 */
package com.welnoza.runningpace.data;

public class LoadedRouteInfo {
	private double latitude;
	private	double longitude;
	private String email;
	private String country;

	public LoadedRouteInfo() {

	}


	public double getLoadedRouteInfoLat() {
		return latitude;
	}
	public void setLoadedRouteInfoLat(double latitude) {
		this.latitude = latitude;
	}

	public double getLoadedRouteInfoLng() {
		return longitude;
	}

	public void setLoadedRouteInfoLng(double longitude) {
		this.longitude = longitude;
	}
	
	public String getLoadedRouteInfoEmail() {
		return email;
	}
	public void setLoadedRouteInfoEmail(String email) {
		this.email = email;
	}
	
	public String getLoadedRouteInfoCountry() {
		return country;
	}
	public void setLoadedRouteInfoCountry(String country) {
		this.country = country;
	}
}
