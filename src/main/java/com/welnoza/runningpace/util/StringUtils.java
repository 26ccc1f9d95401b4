/*
 * Static helpers for checking, formatting and converting text. isNotEmpty, isEmpty and
 * containsEmpty all rely on isStringEmpty, which also counts any case of "NoData" as empty.
 * isNullOrEmpty trims whitespace instead, and NullOrEmptyToString checks only null and zero
 * length. The remaining helpers turn numbers, separators, tags, streams and Bundles into plain
 * strings.
 */
package com.welnoza.runningpace.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.Set;

/**
 * A set of utility functions for the String Object.
 */
public class StringUtils {
    public static String getString(String text, String onNull) {
        // Goes through isNotEmpty, so null, "" and "NoData" in any case all return onNull, while
        // whitespace-only text is returned as is.
        return isNotEmpty(text) ? text : onNull;
    }

    // sep is escaped so that a single regex metacharacter such as "." splits literally
    public static String[] split(String string, String sep){
        return string.split("\\" + sep);
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        String data = "";
        if (null != is) {
            final Writer writer = new StringWriter();
            final char[] buffer = new char[1024];
            try {
                // Decodes as UTF-8 in 1024-char chunks. The finally closes the stream even when
                // reading throws, and the IOException still reaches the caller; a null stream
                // yields "".
                final Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            data = writer.toString();
        }
        return data;
    }

    /**
     * With no arguments the loop never runs, so the result is true.
     */
    public static boolean isNotEmpty(String... params) {
        boolean isNotEmpty = true;
        for(String param : params) {
            if(isStringEmpty(param)) {
                isNotEmpty = false;
                break;
            }
        }
        return isNotEmpty;
    }

    /**
     * Zero arguments also give true here, so isEmpty and isNotEmpty can both be true at once.
     */
    public static boolean isEmpty(String... params) {
        boolean result = true;
        for(String param : params) {
            if(!isStringEmpty(param)) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static boolean containsEmpty(String... params) {
        boolean isContainEmpty = false;
        for(String param : params) {
            if(isStringEmpty(param)) {
                isContainEmpty = true;
                break;
            }
        }
        return isContainEmpty;
    }

    private static boolean isStringEmpty(String text) {
        return text == null || text.length() == 0 || text.equalsIgnoreCase("NoData");
    }

    public static boolean isNullOrEmpty(String data) {
        // Trims first, so "  " is empty here but not for isStringEmpty, while "NoData" is not
        // empty here.
        return data == null || data.trim().length() == 0;
    }

    public static String NullOrEmptyToString(String data, String replace) {
        return (data == null || data.length() == 0) ? replace : data;
    }

    public static String getImageExtenstion(String imagePath) {
        String extenstion = null;
        // Requiring lastIndexOf > 0 gives null for a leading-dot name such as ".png".
        // "a/photo.jpg" returns "jpg", and "photo." returns "".
        if(!isNullOrEmpty(imagePath) && imagePath.lastIndexOf(".") > 0) {
            extenstion = imagePath.substring(imagePath.lastIndexOf(".")+1);
        }
        return extenstion;
    }

    public static String getNumberToMoney(String money) {
        String returnStr = "0";

        if(!isNullOrEmpty(money)) {
            try {
                // The pattern has no fraction digits, so "1234567.6" becomes "1,234,568" with the
                // default locale's grouping symbol; unparsable input falls back to "0".
                DecimalFormat decFormat = new DecimalFormat("###,###,###,###");
                double returnVal = Double.parseDouble(money);
                returnStr = decFormat.format(returnVal);
            } catch(Exception e) {
                returnStr = "0";
            }
        }

        return returnStr;
    }

    public static String changeSap(String text, String curSap, String targetSap) {
        String resultStr = "";

        // Each curSap becomes "___" before splitting, so a "___" already in text also splits.
        // Blank pieces are dropped, so "a,,b" with "," to "|" yields "a|b".
        String tmp[] = text.replace(curSap, "___").split("___");
        for(int i=0 ;i < tmp.length; i++) {
            if(!isNullOrEmpty(tmp[i])) {
                if(!isNullOrEmpty(resultStr)) {
                    resultStr += targetSap;
                }
                resultStr += tmp[i];
            }
        }

        return resultStr;
    }

    public static String addZero(String intStr) {
        // Blank input becomes "0" and returns "00", while non-numeric text throws
        // NumberFormatException from Integer.valueOf.
        intStr = isNullOrEmpty(intStr) ? "0" : intStr;

        return addZero(Integer.valueOf(intStr));
    }

    public static String addZero(int intVal) {
        // Pads to at least two digits: 5 gives "05", and 123 stays "123".
        String str = String.format("%02d", intVal);

        return str;
    }

    public static String removeHtml(String src) {
        if (src == null) return "";
        // The lazy match removes each tag on its own, so "<b>Hi</b>" gives "Hi". Because . does
        // not match a line break, a tag split across lines stays.
        String regex1 = "\\<.*?\\>";
        String cutTitle = src;
        cutTitle = cutTitle.replaceAll(regex1, "");

        return cutTitle;
    }

    public static String toString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (null != bundle) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                // Each entry is written as "key"="value" followed by ", ", so the text keeps a
                // trailing separator; a null bundle gives "".
                sb.append('\"').append(key).append("\"=");
                sb.append('\"').append(bundle.get(key)).append("\", ");
            }
        }
        return sb.toString();
    }

    private StringUtils() {
        //empty on purpose
    }
}
