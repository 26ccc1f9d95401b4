/*
 * Stand-in for a polyline on the Google Play services map; it keeps its points and colour and
 * removes itself from the map that holds it.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> mMap;
    private final int mColor;
    private List<LatLng> mPoints;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        mMap = map;
        mColor = options.color;
        mPoints = new ArrayList<>(options.points);
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public int getColor() {
        return mColor;
    }

    public void remove() {
        mMap.remove(this);
    }
}
