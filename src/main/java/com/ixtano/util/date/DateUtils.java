/*
 * Converts between millisecond timestamps and date text with SimpleDateFormat, using the default
 * time zone.
 */
package com.ixtano.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Formats a millisecond timestamp with the given pattern.
     */
    public static String stampToDate(long timeMillis,String formatString){
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(formatString).format(new Date(timeMillis));
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String dateToStamp(String s) throws ParseException {
        // Returns epoch milliseconds as a decimal string; text not matching the pattern throws
        // ParseException.
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime());
    }
}
