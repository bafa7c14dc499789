/*
 * Converts millisecond durations into display strings. The first group of formatters gets each
 * unit by whole-unit division through the toX helpers, subtracts the larger units already counted,
 * and pads parts under 10 with a leading zero. The media formatters instead take total seconds and
 * split them with modulo. Months and years use fixed 30-day months and 360-day years, and inputs
 * are expected to be zero or positive.
 */
package com.ralvebex.tech.utils;

/**
 * 时间格式化
 *
 */
public class TimeFormatUtils {

    public final static long ONE_HOUR_MILLIS = 3600000;

    private static final long ONE_SECOND_MILLIS = 1000;
    private static final long ONE_MINUTE_MILLIS = (ONE_SECOND_MILLIS * 60);
    private static final long ONE_DAY_MILLIS = (ONE_HOUR_MILLIS * 24);
    /**
     * A fixed 30-day month, so toMonths counts 30-day blocks, not calendar months.
     */
    private static final long ONE_MONTH_MILLIS = (ONE_DAY_MILLIS * 30);
    /**
     * Twelve 30-day months, which is 360 days, not 365.
     */
    private static final long ONE_YEAR_MILLIS = (ONE_DAY_MILLIS * 30 * 12);


    public static String formatDurationBetween(long from, long to){
        // Expects to to be no earlier than from; the difference goes straight to
        // formatHourMinuteSecond.
        return formatHourMinuteSecond(to-from);
    }

    /**
     * 8时23分59秒
     * @param durationMillis
     * @return
     */
    public static String formatHourMinuteSecond(long durationMillis){
        // Hours are not capped at 24, and the hour field is never padded. Example: 30239000 ms
        // gives 8 hours; 503 minutes minus 480 gives 23; 30239 seconds minus 28800 and 1380 gives
        // 59. The result is "8时23分59秒".
        int hour = (int)toHours(durationMillis);
        int min = (int)(toMinutes(durationMillis) - hour * 60);
        int second = (int) (toSeconds(durationMillis) - hour * 60 * 60 - min * 60);
        StringBuilder sb = new StringBuilder();
        sb.append(hour).append("时");
        // For non-negative values, min / 10 == 0 means a single digit, which gets a leading zero.
        if(min / 10 == 0){
            sb.append("0");
        }
        sb.append(min).append("分");
        if(second / 10 == 0){
            sb.append("0");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * 1天18时23分59秒
     * @param durationMillis
     * @return
     */
    public static String formatDayHourMinuteSecond(long durationMillis){
        int day = (int)toDays(durationMillis);
        // Each smaller unit subtracts every larger unit already counted. Example: 152639000 ms
        // gives 1 day; 42 hours minus 24 gives 18; then 23 minutes and 59 seconds. The result is
        // "1天18时23分59秒".
        int hour = (int)(toHours(durationMillis) - day * 24);
        int min = (int)(toMinutes(durationMillis) - hour * 60 - day * 24 * 60);
        int second = (int) (toSeconds(durationMillis) - hour * 60 * 60 - min * 60 - day * 24 * 60 * 60);
        StringBuilder sb = new StringBuilder();
        sb.append(day).append("天");
        if(hour / 10 == 0){
            sb.append("0");
        }
        sb.append(hour).append("时");
        if(min / 10 == 0){
            sb.append("0");
        }
        sb.append(min).append("分");
        if(second / 10 == 0){
            sb.append("0");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * 8:23:59
     * @param durationMillis
     * @return
     */
    public static String formatHourMinuteSecondColon(long durationMillis){
        // Hours are padded to two digits but not capped, so 100 hours prints "100:00:00".
        int hour = (int)toHours(durationMillis);
        int min = (int)(toMinutes(durationMillis) - hour * 60);
        int second = (int) (toSeconds(durationMillis) - hour * 60 * 60 - min * 60);
        StringBuilder sb = new StringBuilder();
        if(hour / 10 == 0){
            sb.append("0");
        }
        sb.append(hour).append(":");
        if(min / 10 == 0){
            sb.append("0");
        }
        sb.append(min).append(":");
        if(second / 10 == 0){
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * 23:59
     * @param durationMillis
     * @return
     */
    public static String formatMinuteSecondColon(long durationMillis){
        // Minutes are not capped at 60: 3723000 ms prints "62:03".
        int min = (int)toMinutes(durationMillis);
        int second = (int) (toSeconds(durationMillis) - min * 60);
        StringBuilder sb = new StringBuilder();
        if(min / 10 == 0){
            sb.append("0");
        }
        sb.append(min).append(":");
        if(second / 10 == 0){
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }


    /**
     * 超过一天为 1天18时23分59秒，否则为 8时23分59秒
     * @param durationMillis
     * @return
     */
    public static String formatDuration(long durationMillis){
        // The day form is used from 86400000 ms, one full day, upward.
        if(toDays(durationMillis) > 0){
            return formatDayHourMinuteSecond(durationMillis);
        }
        return formatHourMinuteSecond(durationMillis);
    }

    public static int toYears(long durationMillis){
        // Integer division truncates, and the int cast keeps the result exact only up to
        // Integer.MAX_VALUE units.
        return (int)(durationMillis / ONE_YEAR_MILLIS);
    }
    public static int toMonths(long durationMillis){
        return (int)(durationMillis / ONE_MONTH_MILLIS);
    }
    public static int toDays(long durationMillis){
        return (int)(durationMillis / ONE_DAY_MILLIS);
    }
    public static int toHours(long durationMillis){
        return (int)(durationMillis / ONE_HOUR_MILLIS);
    }
    public static int toMinutes(long durationMillis){
        return (int)(durationMillis / ONE_MINUTE_MILLIS);
    }
    public static int toSeconds(long durationMillis){
        return (int)(durationMillis / ONE_SECOND_MILLIS);
    }


    /**
     * 格式化时间，
     *
     * @param _millis
     * @return 如果时间超过一小时为00:00:00，否则00:00
     */
    public static String formatMediaDurationColon(long _millis) {
        String mTimeStr = "";
        // Total seconds are truncated to int and then split by modulo into seconds, minutes under
        // 60, and hours with no cap.
        int totalSeconds = (int) (_millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 60) / 60;

        // Hours appear only when non-zero, so 65000 ms prints "01:05" and 3725000 ms prints
        // "01:02:05".
        if (hours > 9) {

            mTimeStr = hours + ":";
        } else if (hours > 0) {

            mTimeStr = "0" + hours + ":";
        }

        if (minutes > 9) {

            mTimeStr += (minutes + ":");
        } else if (minutes > 0) {

            mTimeStr += ("0" + minutes + ":");
        } else {
            mTimeStr += "00:";
        }
        if (seconds > 9) {

            mTimeStr += (seconds);
        } else if (seconds > 0) {

            mTimeStr += ("0" + seconds);
        } else {
            mTimeStr += "00";
        }
        return mTimeStr;
    }

    /**
     * Uses ' after minutes and '' after seconds. Zero parts are left out, minutes are not padded,
     * and seconds are. For example, 65000 ms gives "1'05''", 60000 ms gives "1'" and 0 gives an
     * empty string.
     */
    public static String formatMediaDurationChinese(long _millis) {
        String mTimeStr = "";
        int totalSeconds = (int) (_millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 60) / 60;

        if (hours > 9) {
            mTimeStr = hours + ":";
        } else if (hours > 0) {
            mTimeStr = "0" + hours + ":";
        } else {
            mTimeStr = "";
        }

        if (minutes > 9) {
            mTimeStr += (minutes + "'");
        } else if (minutes > 0) {
            mTimeStr += (minutes + "'");
        } else {
            mTimeStr += "";
        }
        if (seconds > 9) {
            mTimeStr += (seconds + "''");
        } else if (seconds > 0) {
            mTimeStr += ("0" + seconds + "''");
        } else {
            mTimeStr += "";
        }
        return mTimeStr;
    }

    /**
     * 格式化时间，
     *
     * @param _millis
     * @return 始终为00:00:00格式
     */
    public static String formatMediaDurationPadded(long _millis) {
        String mTimeStr = "";
        int totalSeconds = (int) (_millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 60) / 60;

        if (hours > 9) {
            mTimeStr = hours + ":";
        } else if (hours > 0) {
            mTimeStr = "0" + hours + ":";
        } else {
            mTimeStr = "" + "00" + ":";
        }

        if (minutes > 9) {
            mTimeStr += (minutes + ":");
        } else if (minutes > 0) {
            mTimeStr += ("0" + minutes + ":");
        } else {
            mTimeStr += "00:";
        }
        if (seconds > 9) {
            mTimeStr += seconds;
        } else if (seconds > 0) {
            mTimeStr += ("0" + seconds);
        } else {
            mTimeStr += "00";
        }
        return mTimeStr;
    }


    public static String formatLongDuration(long _millis) {
        String mTimeStr = "";
        int totalSeconds = (int) (_millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are taken modulo 24 and whole days are split off, giving
        // days:hours:minutes:seconds. Example: 90061000 ms is 90061 seconds, giving 1 second; 1501
        // minutes mod 60 gives 1; 25 hours mod 24 gives 1; 25 / 24 gives 1 day. The result is
        // "01:01:01:01".
        int hours = ((totalSeconds / 60) / 60) % 24;
        int days = (((totalSeconds / 60) / 60) / 24);

        // Days are padded to two digits but not capped; hours, minutes and seconds below are
        // padded the same way.
        if (days > 9) {
            mTimeStr = days + ":";
        } else if (days > 0) {
            mTimeStr = "0" + days + ":";
        } else {
            mTimeStr = "" + "00" + ":";
        }

        if (hours > 24) {
            hours = hours - 24;

            if (hours > 9) {
                mTimeStr += hours + ":";
            } else if (hours > 0) {
                mTimeStr += "0" + hours + ":";
            }

        } else if (hours > 9) {
            mTimeStr += hours + ":";
        } else if (hours > 0) {
            mTimeStr += "0" + hours + ":";
        } else {
            mTimeStr += "00:";
        }

        if (minutes > 9) {
            mTimeStr += minutes + ":";
        } else if (minutes > 0) {
            mTimeStr += "0" + minutes + ":";
        } else {
            mTimeStr += "00:";
        }

        if (seconds > 9) {
            mTimeStr += (seconds);
        } else if (seconds > 0) {
            mTimeStr += ("0" + seconds);
        } else {
            mTimeStr += "00";
        }
        return mTimeStr;
    }

}
