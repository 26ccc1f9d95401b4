/*
 * Stand-in for the Google Play services wearable client; the watch and the services app that
 * delivers its events can't run here.
 */
package com.google.android.gms.wearable;

public interface Node {
}
