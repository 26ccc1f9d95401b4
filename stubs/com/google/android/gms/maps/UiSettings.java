/*
 * Stand-in for the Google Play services map's UI settings; the map's own controls are not drawn
 * here.
 */
package com.google.android.gms.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
