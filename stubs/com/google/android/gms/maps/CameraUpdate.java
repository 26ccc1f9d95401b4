/*
 * Stand-in for the Google Play services map's camera move: a new target, and a new zoom unless
 * it is NaN.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng mTarget;
    private final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition apply(CameraPosition position) {
        return new CameraPosition(mTarget, Float.isNaN(mZoom) ? position.zoom : mZoom);
    }
}
