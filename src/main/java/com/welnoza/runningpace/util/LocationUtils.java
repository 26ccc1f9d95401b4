package com.welnoza.runningpace.util;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.welnoza.exclo.R;

/**
 * Holds only constants and static helpers.
 */
public final class LocationUtils {
    public static final String TAG = "LocationUtils";
    public static final String SHARED_PREFERENCES = "com.welnoza.exclo.location.SHARED_PREFERENCES";
    public static final String KEY_UPDATES_REQUESTED = "com.welnoza.exclo.location.KEY_UPDATES_REQUESTED";
    /**
     * This is a distinct instance, so compare it with equals or isEmpty, not with ==.
     */
    public static final String EMPTY_STRING = new String();

    // Request code for resolving a connection failure.
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /*
     * Constants for location update parameters
     */
    // Milliseconds per second
    public static final int MILLISECONDS_PER_SECOND = 1000;
    // The update interval
    public static final int UPDATE_INTERVAL_IN_SECONDS = 5;

    // A fast interval ceiling
    public static final int FAST_CEILING_IN_SECONDS = 1;

    // Update interval in milliseconds
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;

    // A fast ceiling of update intervals
    public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * FAST_CEILING_IN_SECONDS;

    /**
     * Get latitude and longitude from the Location object returned by
     * Location Services.
     *
     * @param currentLocation A Location object containing the current location
     * @return The latitude and longitude of the current location, or an empty
     *         string if no location is available.
     */
    public static String getLatLng(Context context, Location currentLocation) {
        if (currentLocation != null) {
            // The resource gets latitude and then longitude as format arguments, so its
            // placeholders must take them in that order.
            return context.getString(
                    R.string.latitude_longitude,
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude());
        }
        return EMPTY_STRING;
    }

    /**
     * Returns null for a null location, so callers must check before using the result.
     */
    public static LatLng getLatLng(Location location) {
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            return null;
        }
    }

}
