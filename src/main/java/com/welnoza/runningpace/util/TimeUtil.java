/*
 * Converts between elapsed milliseconds and "HH:mm:ss" text, and turns a pace written as minutes
 * and seconds into total seconds. Both parsers log their input and return 0 when the text cannot
 * be parsed.
 */
package com.welnoza.runningpace.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    static String TAG = "TimeUtil";

    static final String FORMAT_PACE = "#0.00";

    public static String getTimeFormat(long elapsedMillis) {
        String time = getTimeFormat(elapsedMillis, true);

        return time;
    }

    /**
     * Format string of the elapsed time which consists of hour, minute and optionally second
     * @param elapsedMillis : elapsed milliseconds to format
     * @param hasSec        : have second
     * @return elapsed time string format "HH:mm" or "HH:mm:ss".
     */
    public static String getTimeFormat(long elapsedMillis, boolean hasSec) {
        // Hours do not wrap at 24, and leftover milliseconds are dropped. For example, 3,725,400
        // ms gives 1 h, 2 min and 5 s, so "01:02:05", and 90,000,000 ms gives "25:00:00".
        long hr = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
        long min = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis - TimeUnit.HOURS.toMillis(hr));
        long sec = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis - TimeUnit.HOURS.toMillis(hr) - TimeUnit.MINUTES.toMillis(min));

        String hms = String.format("%02d:%02d", hr, min);
        if (hasSec) {
            hms = String.format("%02d:%02d:%02d", hr, min, sec);
        }

        return hms;
    }

    public static long getElapsedMilliseconds(String elapsedTimeFormat) {
        LoggingUtils.error("Exclo", TAG + ".getElapsedMilliseconds() elapsedTimeFormat=" + elapsedTimeFormat);

        long res = 0L;
        // Prefixing the epoch date and parsing in UTC makes the epoch time equal the duration, so
        // "01:02:05" returns 3,725,000. Text without seconds, such as "02:05", fails to parse and
        // returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            elapsedTimeFormat = "1970-01-01 " + elapsedTimeFormat;

            Date d = sdf.parse(elapsedTimeFormat);
            long epoch = d.getTime();
            res = epoch;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static long convertPaceToSec(String pace) {
        // Accepts "5,30" and "5.30" alike, and the part after the separator is read as whole
        // seconds, not a fraction: "5.30" gives 330, "5.5" gives 305 and "6" gives 360. A
        // non-numeric part leaves sec at 0, while a null pace throws before the try.
        pace = pace.replace(",", ".");
        LoggingUtils.error("Exclo", TAG + ".convertPaceToSec() convertPaceToSec=" + pace);

        long sec = 0L;
        String spliteArr[] = StringUtils.split(pace, ".");
        try {
            if (spliteArr.length > 1) {
                long min = Long.valueOf(spliteArr[0]);
                sec = Long.valueOf(spliteArr[1]);
                sec = min * 60 + sec;
            } else {
                sec = Long.valueOf(spliteArr[0]) * 60;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sec;
    }
}
