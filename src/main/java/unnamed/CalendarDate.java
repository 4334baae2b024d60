package unnamed;

import java.util.Calendar;

/**
 * One day of the calendar view (year, month 1-12, day of month) with its Chinese lunar label.
 */
public class CalendarDate {

    public int year;
    public int month;
    public int day;
    public String lunar;

    public CalendarDate(int year, int month, int day, String lunar) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.lunar = lunar;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getLunar() {
        return lunar;
    }

    /**
     * Midnight at the start of this day, local time.
     */
    public long getTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }
}
