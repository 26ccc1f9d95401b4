/*
 * Stand-in for Google Analytics (not served): the tracker the app sets screen names on and sends
 * hits through.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public interface Tracker {
    void set(String key, String value);

    void send(Map<String, String> params);
}
