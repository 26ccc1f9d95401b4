/*
 * Stand-in for Google Analytics (not served): one tracker per process that keeps the hits it is
 * sent, with the fields set before each, instead of sending them anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker implements Tracker {

    private static EasyTracker sInstance;

    private final Map<String, String> mFields = new HashMap<>();
    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    @Override
    public void set(String key, String value) {
        mFields.put(key, value);
    }

    @Override
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        hit.putAll(params);
        mSentHits.add(hit);
    }

    public List<Map<String, String>> getSentHits() {
        return new ArrayList<>(mSentHits);
    }
}
