/*
 * Formats millisecond timestamps as date strings with SimpleDateFormat in the default locale, and
 * as relative "time ago" text built from string resources. The long overloads do the work; the
 * String overloads parse the number first and return an empty string when parsing fails.
 */
package app.image;

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_FORMAT      = "yyyy-MM-dd";
    public static String DOT_DATE_FORMAT  = "yyyy.MM.dd";

    /**
     * Month is fixed at 30 days and year at 12 such months, 360 days, so relative ages are
     * approximate.
     */
    public static long MINUTE_MILLIS = 1000 * 60;
    public static long HOUR_MILLIS   = MINUTE_MILLIS * 60;
    public static long DAY_MILLIS    = HOUR_MILLIS * 24;
    public static long MONTH_MILLIS  = DAY_MILLIS * 30;
    public static long YEAR_MILLIS   = MONTH_MILLIS * 12;

    /**
     * Drops the sub-second part: 1,234,567 becomes 1,234,000.
     */
    public static long currentSecondMillis() {
        long millis = System.currentTimeMillis();
        int W_SPEC = 1000;
        return millis / W_SPEC * W_SPEC;
    }

    /**
     * @param time 精确到毫秒/>yyyy-MM-dd
     */
    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * @param time 精确到毫秒/>yyyy.MM.dd
     */
    public static String formatDotDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat(DOT_DATE_FORMAT, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * @param time 精确到毫秒/>yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * @param time 精确到毫秒，返回距当前时间的描述
     */
    public static String formatTimeAgo(long time) {
        String timeAgo = "";
        try {
            // Picks the largest unit the difference reaches and prefixes the whole count, so 90
            // minutes (5,400,000 ms) gives 1 plus the hour suffix. A time in the future gives a
            // negative difference that falls through to the just-now text.
            long currentTime = currentSecondMillis();
            long timeDifference = currentTime - time;
            if (timeDifference >= YEAR_MILLIS) {
                timeAgo = timeDifference / YEAR_MILLIS + FontApplication.getInstance().getResources().getString(R.string.str_time_year_ago);
            } else if (timeDifference >= MONTH_MILLIS) {
                timeAgo = timeDifference / MONTH_MILLIS + FontApplication.getInstance().getResources().getString(R.string.str_time_month_ago);
            } else if (timeDifference >= DAY_MILLIS) {
                timeAgo = timeDifference / DAY_MILLIS + FontApplication.getInstance().getResources().getString(R.string.str_time_day_ago);
            } else if (timeDifference >= HOUR_MILLIS) {
                timeAgo = timeDifference / HOUR_MILLIS + FontApplication.getInstance().getResources().getString(R.string.str_time_hour_ago);
            } else if (timeDifference >= MINUTE_MILLIS) {
                timeAgo = timeDifference / MINUTE_MILLIS + FontApplication.getInstance().getResources().getString(R.string.str_time_minute_ago);
            } else {
                timeAgo = FontApplication.getInstance().getResources().getString(R.string.str_time_justnow);
            }
        } catch (Exception e) {
            // A failed resource lookup leaves the empty string.
            e.printStackTrace();
        }

        return timeAgo;
    }

    /**
     * @param time 精确到毫秒/>yyyy-MM-dd
     */
    public static String formatDate(String time) {
        String date = "";
        try {
            // Unparseable input prints the stack trace and returns the empty string.
            long lTime = Long.parseLong(time);
            date = formatDate(lTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param time 精确到毫秒/>yyyy.MM.dd
     */
    public static String formatDotDate(String time) {
        String date = "";
        try {
            long lTime = Long.parseLong(time);
            date = formatDotDate(lTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param time 精确到毫秒/>yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(String time) {
        String date = "";
        try {
            long lTime = Long.parseLong(time);
            date = formatDateTime(lTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param time 精确到毫秒，返回距当前时间的描述
     */
    public static String formatTimeAgo(String time) {
        String timeAgo = "";

        // Input that ScreenUtils.isNumeric rejects returns the empty string with no exception
        // printed.
        if (ScreenUtils.isNumeric(time)) {
            long lTime = Long.parseLong(time);
            timeAgo = formatTimeAgo(lTime);
        }

        return timeAgo;
    }
}
