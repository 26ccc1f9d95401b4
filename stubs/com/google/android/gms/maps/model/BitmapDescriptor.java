/*
 * Stand-in for the Google Play services map's marker image; with no renderer it holds nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
