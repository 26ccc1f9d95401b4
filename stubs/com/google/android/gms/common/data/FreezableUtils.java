/*
 * Stand-in for the Google Play services helper that copies buffered items before their buffer is
 * closed.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {

    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> frozen = new ArrayList<>();
        for (T item : iterable) {
            frozen.add(item);
        }
        return frozen;
    }
}
