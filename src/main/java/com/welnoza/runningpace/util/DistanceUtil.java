package com.welnoza.runningpace.util;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class DistanceUtil {

    static String TAG = DistanceUtil.class.getSimpleName();

    static final String FORMAT_DISTANCE = "#,##0.000";

    static final String FORMAT_DISTANCE2 = "#,##0.00";

    static final String FORMAT_SPEED = "#,##0.0";

    static final String FORMAT_PACE = "##00";

    static final String FORMAT_CALORIE = "#,##0.0";

    // 인터벌 거리(m): [0] = km 기준, [1] = mile 기준
    public static float[][] intervaleDistance = {
            { 50, 100, 200, 400, 500, 1000, 2000, 3000, 5000 },
            { 80, 160, 320, 480, 800, 1609, 2414, 3218, 4828 }
    };


    /**
     * Unit 0 is km and 1 is mile; any other value throws ArrayIndexOutOfBoundsException.
     * Multiplying converts km to miles: 10 km × 0.621371 = 6.21 mi.
     */
    public static float getUnitRatio(int unit) {
        float[] unitRatio = new float[] {
                1.0f,     // kilometer, kph
                0.621371f // mile, mph
        };
        return unitRatio[unit];
    }

    public static String getDistanceUnitName(int unit) {
        String[] unitName = new String[] { "km", "mile" };
        return unitName[unit];
    }

    public static String getVelocityUnitName(int unit) {
        String[] unitName = new String[] { "kph", "mph" };
        return unitName[unit];
    }


    /**
     * getUnitRatio 에 따라 인터벌 거리 변환 표시.
     */
    public static String getIntervalDistanceByUnit(double intervalDistance, int unit) {

        // The result is not formatted: 1609 m with unit 1 gives 1609 × 0.621371 / 1000 ≈ 0.99977.
        double douResult = (intervalDistance * getUnitRatio(unit))/1000;
        String strResult = String.valueOf(douResult);

        return strResult;
    }


    /**
     * 미터단위 거리를 포맷된 문자열로 변환 표시.
     */
    public static String getDistanceFormat(double distance, int unit) {
        double douResult = distance / 1000.0f;
        // For example, 5000 m with unit 1 gives 5 × 0.621371 = 3.106855, shown as "3.11".
        String strResult = getDistanceFormat(douResult * getUnitRatio(unit));
        return strResult;
    }

    /**
     * 킬로미터단위 거리를 포맷된 문자열로 변환 표시.
     */
    public static String getDistanceFormat(double elapsedDistance) {
        DecimalFormat df = new DecimalFormat(FORMAT_DISTANCE);    // 0.000
        // These calls fix the output at exactly two decimals, overriding the pattern's three:
        // 1234.5 formats as "1,234.50". Rounding is DecimalFormat's default, HALF_EVEN.
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        String strResult = df.format(elapsedDistance);

        return strResult;
    }

    public static String transHistoryDistance(double douHistoryDistance) {
        double douResult = douHistoryDistance / 1000.0f;
        DecimalFormat df = new DecimalFormat(FORMAT_DISTANCE);    // 0.000
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        String strResult = df.format(douResult);

        return strResult;
    }


    public static String getCaloriesFormat(double calories) {
        double douResult = calories;
        DecimalFormat df = new DecimalFormat(FORMAT_CALORIE);
        String strResult = df.format(douResult);
        return strResult;
    }

    /**
     * 미터/초 단위 속도를 킬로미터/시로 변환.
     */

    public static float getSpeedKPH(float speed) {
        // m/s × 3.6: 2.5 m/s gives 9.0 kph.
        float kph = ((speed * 3600) / 1000);
        return kph;
    }

    /**
     * 속도를 단위에 따라 변환 후 포맷된 문자열로 변환 표시
     */

    public static String getSpeedFormat(float speed, int unit) {
        float douResult = speed;
        // Unit 0 has ratio 1, so its value is used as is.
        if (unit != 0) {
            douResult = speed * getUnitRatio(unit);
        }

        DecimalFormat df = new DecimalFormat(FORMAT_SPEED);
        String strResult = df.format(douResult);

        return strResult;
    }


    /**
     * 초/킬로미터 단위로 페이스 계산.
     */
    public static long getPaceSec(double distanceMeter, double sec) {
        long pace = 0;

        // A distance of zero or less gives a pace of 0 instead of dividing by zero. The fraction
        // is truncated: 5000 m in 1500 s gives 300 s/km.
        if (distanceMeter > 0) {
            double km = distanceMeter / 1000.0;
            pace = (long) (sec / km);
        }

        return pace;
    }


    // ////////////////////////////////////////////
    // 페이스를 단위에 따라 변환 후 포맷된 문자열로 변환 표시 - mm:ss

    public static String getPaceFormat(long paceSec, int unit) {
        String paceFormat = getPaceFormat(paceSec, unit, ":");
        return paceFormat;
    }

    // 페이스를 단위에 따라 변환 후 포맷된 문자열로 변환 표시 - mm(sep)ss
    public static String getPaceFormat(long paceSec, int unit, String sep) {
        long millis = paceSec * 1000;

        // Dividing by the ratio turns per-km into per-mile: 300 s/km becomes 482803 ms, which is 8
        // min 2 s, or "08:02".
        millis = (long) (millis / getUnitRatio(unit));

        long min = TimeUnit.MILLISECONDS.toMinutes(millis);
        long sec = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(min));

        DecimalFormat df = new DecimalFormat(FORMAT_PACE);
        // The pattern pads minutes to at least two digits; the seconds below always have two.
        String strMin = df.format(min);
        String hms = String.format("%s" + sep + "%02d", strMin, sec);

        return hms;
    }

    // 거리 계산(위도 경도 값)
    public static double distance(double lat1, double lon1, double lat2, double lon2) { //위도,경도
        // Exactly equal points return 0 without trigonometry. This path returns kilometres, unlike
        // CalcDistance, which returns metres.
        if ((lat1 == lat2) && (lon1 == lon2)) {
            return 0;
        } else {
            return distance(lat1, lon1, lat2, lon2, 'K');

        }
    }

    public static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        // Spherical law of cosines: acos gives the central angle, which is turned into degrees.
        // Rounding can lift the sum of two very close points just above 1, where acos is NaN.
        dist = Math.acos(Math.min(dist, 1.0));
        dist = rad2deg(dist);
        // 60 arc minutes per degree, each one nautical mile, times 1.1515 gives statute miles.
        dist = dist * 60 * 1.1515;
        // 'K' gives kilometres and 'N' nautical miles; any other char leaves statute miles.
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0); //degree를 radian으로 변환
    }

    private static double rad2deg(double rad) {
        return (rad * 180 / Math.PI); //radian을 degreee로 변환
    }

}
