/*
 * Turns the service's second-based dt values into weekday, hour and short-date texts. It uses the
 * device's default time zone and locale, so one dt can read differently on different devices.
 */
package ah.creativecodeapps.tiempo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the service's dt, which counts seconds, in the device's time zone and language.
 */
public class DateUtils {

    private static String format(String pattern, long seconds) {
        // Seconds are scaled to milliseconds for Date, e.g. dt 86400 becomes 86,400,000 ms. A
        // fresh SimpleDateFormat per call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** The weekday's name, e.g. "Tuesday". */
    public static String formatDay(long seconds) {
        return format("EEEE", seconds);
    }

    /** The time of day, e.g. "15:00". */
    public static String formatHour(long seconds) {
        return format("HH:mm", seconds);
    }

    /** A short day and date, e.g. "Tue 15/12". */
    public static String formatCompareDay(long seconds) {
        return format("EEE d/M", seconds);
    }
}
