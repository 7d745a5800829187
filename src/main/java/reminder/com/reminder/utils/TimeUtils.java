/*
 * Each getter reads a fresh Calendar, so values from separate calls can straddle a minute or day
 * boundary.
 */
package reminder.com.reminder.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The phone's current date and time in the form of the band's clock frame.
 */
public class TimeUtils {

    public static int isLeapYear() {
        return new GregorianCalendar().isLeapYear(Calendar.getInstance().get(Calendar.YEAR)) ? 1 : 0;
    }

    public static int getMonth() {
        // Calendar months run 0 to 11, so January's 0 becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Monday 1 to Sunday 7, the weekday order of the alarm frames.
     */
    public static int getWeek() {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; minus 1 gives Monday 1 and Sunday 0, and
        // the 0 becomes 7.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return week == 0 ? 7 : week;
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }
}
