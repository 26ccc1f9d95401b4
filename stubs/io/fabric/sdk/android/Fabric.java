/*
 * Stand-in for Fabric (crash reporting, not served): nothing is reported from here.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
