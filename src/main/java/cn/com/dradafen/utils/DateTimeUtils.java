/*
 * Converts between dates, epoch milliseconds and strings using fixed yyyy-MM-dd and HH:mm
 * patterns, and builds Chinese display text for durations, relative days and weekdays. Formatting
 * uses either the three shared format constants or a new SimpleDateFormat per call. The parse
 * helpers catch ParseException and return null or 0, so callers must check the result.
 * formatRelativeDay chains these helpers: it formats both instants as date-only strings and parses
 * them back to get local midnights before comparing them.
 */
package cn.com.dradafen.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    private static final String SUNDAY_SHORT = "周日";
    private static final String SUNDAY_LONG = "星期日";
    private static final String MONDAY_SHORT = "周一";
    private static final String MONDAY_LONG = "星期一";
    private static final String TUESDAY_SHORT = "周二";
    private static final String TUESDAY_LONG = "星期二";
    private static final String WEDNESDAY_SHORT = "周三";
    private static final String WEDNESDAY_LONG = "星期三";
    private static final String THURSDAY_SHORT = "周四";
    private static final String THURSDAY_LONG = "星期四";
    private static final String FRIDAY_SHORT = "周五";
    private static final String FRIDAY_LONG = "星期五";
    private static final String SATURDAY_SHORT = "周六";
    private static final String SATURDAY_LONG = "星期六";

    /**
     * These format instances are shared and handed to callers, and formatRelativeDay uses them
     * too. They take the default time zone and locale when the class loads.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Adding one year and then subtracting one day gives the day before today's date next year,
     * formatted without a time. For example, the 10th of a month yields the 9th of that month a
     * year later.
     */
    public static String getYearEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return formatDateWith(DATE_FORMAT, calendar.getTime());
    }

    /**
     * Whole hours come first and the leftover minutes second, each with its unit suffix, and a
     * part that is zero is left out. For example, 135 gives 2 hours then 15 minutes, 60 gives only
     * the hour part, and 59 gives only minutes. Zero or negative input returns an empty string
     * because neither branch appends anything.
     */
    public static String formatDurationMinutes(int minutes) {
        StringBuilder text = new StringBuilder();
        if (minutes >= 60) {
            text.append(minutes / 60).append("小时");
        }
        minutes = minutes % 60;
        if (minutes > 0) {
            text.append(minutes).append("分");
        }
        return text.toString();
    }

    public static String formatCalendarDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Setting the day-of-month past its range relies on the lenient Calendar rolling into the next
     * or previous month. For example, day 30 plus 5 in a 31-day month lands on day 4 of the next
     * month. The time of day is kept, and a negative shift moves backward.
     */
    public static Date addDays(Date date, int shift) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + shift);
        return calendar.getTime();
    }

    /**
     * This mirrors addDays with the sign flipped, so subtractDays(d, n) gives the same result as
     * addDays(d, -n).
     */
    public static Date subtractDays(Date date, int minus) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - minus);
        return calendar.getTime();
    }

    public static String formatClockTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * Compares local calendar dates, so the difference counts whole days across months and years;
     * future timestamps or ones older than two days fall through to full date and time.
     */
    public static String formatRelativeDay(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        //获取当前的日期
        Date nowDate = new Date(System.currentTimeMillis());
        Date aheadDate = new Date(time);
        // Both instants are reduced to midnight of their local date by formatting and then
        // parsing, so the difference is a whole number of days. Dividing by the milliseconds in a
        // day and rounding absorbs 23- or 25-hour days around daylight-saving changes. For
        // example, now at 08:00 and a time of 23:30 the evening before gives 1.
        int days = (int) Math.round((parseDateWith(format.format(nowDate), format).getTime()
                - parseDateWith(format.format(aheadDate), format).getTime()) / 86400000.0);

        // Only 0, 1 and 2 get the clock-only form. Negative values, which come from future times,
        // and anything above 2 fall through to the full date and time.
        switch (days) {
            case 0:
                return formatMillis(time, TIME_FORMAT);
            case 1:
                return "昨天 " + formatMillis(time, TIME_FORMAT);
            case 2:
                return "前天 " + formatMillis(time, TIME_FORMAT);
        }
        return formatMillis(time, DATE_TIME_FORMAT);
    }

    // dayOfWeek: 0 = Sunday ... 6 = Saturday
    public static String[] getWeekdayShortNames(int dayOfWeek) {
        switch (dayOfWeek) {
            case 0:
                return new String[]{SUNDAY_SHORT, SUNDAY_LONG};
            case 1:
                return new String[]{MONDAY_SHORT, MONDAY_LONG};
            case 2:
                return new String[]{TUESDAY_SHORT, TUESDAY_LONG};
            case 3:
                return new String[]{WEDNESDAY_SHORT, WEDNESDAY_LONG};
            case 4:
                return new String[]{THURSDAY_SHORT, THURSDAY_LONG};
            case 5:
                return new String[]{FRIDAY_SHORT, FRIDAY_LONG};
            case 6:
                return new String[]{SATURDAY_SHORT, SATURDAY_LONG};
        }
        return null;
    }

    public static String getWeekdayName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one matches
        // the 0 to 6 indexing of getWeekdayLongName.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return getWeekdayLongName(dayOfWeek < 0 ? 0 : dayOfWeek);
    }

    // dayOfWeek: 0 = Sunday ... 6 = Saturday
    private static String getWeekdayLongName(int dayOfWeek) {
        switch (dayOfWeek) {
            case 0:
                return SUNDAY_LONG;
            case 1:
                return MONDAY_LONG;
            case 2:
                return TUESDAY_LONG;
            case 3:
                return WEDNESDAY_LONG;
            case 4:
                return THURSDAY_LONG;
            case 5:
                return FRIDAY_LONG;
            case 6:
                return SATURDAY_LONG;
        }
        return null;
    }

    /**
     * On ParseException the stack trace is printed and null is returned, so callers must check for
     * null.
     */
    public static Date parseDate(DateFormat dateFormat, String dateString) {
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * A null date gives an empty string instead of an exception.
     */
    public static String formatDateWith(DateFormat dateFormat, Date date) {
        if (date != null) {
            return dateFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * Formats an epoch-millisecond instant with the caller's pattern, in that format's time zone.
     */
    public static String formatMillis(long millis, DateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return format.format(calendar.getTime());
    }

    /**
     * Parses yyyy-MM-dd with a new format on each call; a failure prints the message and returns
     * null. DateFormat.parse(String) ignores any trailing text after a valid date.
     */
    public static Date parseDefaultDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parseDate = null;
        try {
            parseDate = dateFormat.parse(date);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return parseDate;
    }

    /**
     * Works like parseDefaultDate but with the caller's format; formatRelativeDay relies on it to
     * turn its own formatted strings back into dates.
     */
    public static Date parseDateWith(String date, DateFormat dateFormat) {
        Date parseDate = null;
        try {
            parseDate = dateFormat.parse(date);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return parseDate;
    }

    /**
     * Returns epoch milliseconds, or 0 when parsing fails, so a result of 0 cannot be told apart
     * from the epoch itself.
     */
    public static long parseTimeMillis(DateFormat dateFormat, String date) {
        long timeMills = 0;
        try {
            timeMills = dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMills;
    }
}
