/*
 * Stand-in for a marker on the Google Play services map; it keeps its options and removes itself
 * from the map that holds it.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions mOptions;
    private final List<Marker> mMap;

    public Marker(MarkerOptions options, List<Marker> map) {
        mOptions = options;
        mMap = map;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public String getTitle() {
        return mOptions.title;
    }

    public String getSnippet() {
        return mOptions.snippet;
    }

    public void showInfoWindow() {
    }

    public void remove() {
        mMap.remove(this);
    }
}
