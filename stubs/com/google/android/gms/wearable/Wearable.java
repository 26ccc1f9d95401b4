/*
 * Stand-in for the Google Play services wearable client; the watch and the services app that
 * delivers its events can't run here.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api();
    public static final MessageApi MessageApi = new MessageApi();
}
