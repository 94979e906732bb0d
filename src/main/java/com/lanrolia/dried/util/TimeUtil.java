package com.lanrolia.dried.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for durations, list timestamps and day comparisons. All times are in ms.
 */
public class TimeUtil {

    /**
     * A duration as "mm:ss", or "H:mm:ss" from one hour on. For example 65000 gives "01:05".
     */
    public static String getFormatHMS(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * True when both times fall on the same calendar day in the device's time zone.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A timestamp for a list row: "HH:mm" today, "MM-dd" earlier this year and "yyyy-MM-dd" before
     * that. Unless abbreviate is set, older dates also get the time ("MM-dd HH:mm").
     */
    public static String getTimeShowString(long ms, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        if (isSameDay(now.getTimeInMillis(), ms)) {
            return formatTime(ms, "HH:mm");
        }
        String datePattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return formatTime(ms, abbreviate ? datePattern : datePattern + " HH:mm");
    }

    /**
     * Formats a time with a SimpleDateFormat pattern in the device's locale and time zone.
     */
    public static String formatTime(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }
}
