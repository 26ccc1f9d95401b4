/*
 * Stand-in for the Google Play services wearable client; the watch and the services app that
 * delivers its events can't run here.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri mUri;

    public DataItem(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
