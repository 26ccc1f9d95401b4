/*
 * Wraps android.util.Log so that nothing is logged until setDev(true) turns on a process-wide
 * flag. Every method except debug(tag, msg) prefixes the message with the caller's file, method
 * and line.
 */
package com.welnoza.runningpace.util;

import android.util.Log;

/*
 * dev 설정 시에만 로그를 출력
 */

public class LoggingUtils {

    public static String TAG = LoggingUtils.class.getSimpleName();
    private static boolean isDev = false;

    public static void setDev(boolean isDev) {
        LoggingUtils.isDev = isDev;
    }

    public static void debug(String msg){
        if(isDev){
            Log.d(TAG, buildLogMsg(msg));
        }
    }

    public static void debug(String tag, String msg){
        if(isDev){
            // Unlike the other variants, this one logs msg without the caller prefix.
            Log.d(tag, msg);
        }
    }

    public static void error(String msg){
        if(isDev){
            Log.e(TAG, buildLogMsg(msg));
        }
    }

    public static void error(String tag, String msg){
        if(isDev){
            Log.e(tag, buildLogMsg(msg));
        }
    }

    public static void warning(String msg){
        if(isDev){
            Log.w(TAG, buildLogMsg(msg));
        }
    }

    public static void warning(String tag, String msg){
        if(isDev){
            Log.w(tag, buildLogMsg(msg));
        }
    }

    public static void info(String msg){
        if(isDev){
            Log.i(TAG, buildLogMsg(msg));
        }
    }

    public static void info(String tag, String msg){
        if(isDev){
            Log.i(tag, buildLogMsg(msg));
        }
    }

    public static String buildLogMsg(String message) {
        Exception e = new Exception();
        StackTraceElement callerElement = e.getStackTrace()[2];
        String fileName = callerElement.getFileName().replace(".java", "");
        String methodPart = "." + callerElement.getMethodName();
        String linePart = ":" + callerElement.getLineNumber();

        return "[" + fileName + methodPart + linePart + "]" + message;
    }
}
