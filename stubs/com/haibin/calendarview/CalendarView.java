// Stand-in for haibin CalendarView (com.haibin:calendarview, not on Maven Central; the app calls its
// listener interfaces under their shrunk names l, h and q): a month grid of day cells. A click on a day
// runs the range check, the intercept listener and the select listener; a horizontal fling moves a month;
// the year list picks a year.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.CalendarDate;

public class CalendarView extends LinearLayout {

    /** Year change: g(year). */
    public interface l {
        void g(int year);
    }

    /** Intercept: a(date) true makes a day unselectable; b(date, isClick) is told of a try on it. */
    public interface h {
        boolean a(CalendarDate calendar);

        void b(CalendarDate calendar, boolean isClick);
    }

    /** Select: a(date, isClick) on a selection; b(date) for a day outside the range. */
    public interface q {
        void a(CalendarDate calendar, boolean isClick);

        void b(CalendarDate calendar);
    }

    private static final String[] WEEK = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int curYear, curMonth, curDay;
    private int shownYear, shownMonth;
    private int minYear = 1971, minMonth = 1, minDay = 1, maxYear = 2055, maxMonth = 12, maxDay = 31;
    private boolean rangeMode;
    private CalendarDate selected;
    private l yearListener;
    private h interceptListener;
    private q selectListener;
    private final LinearLayout monthLayout;
    private final ScrollView yearLayout;
    private final GestureDetector flingDetector;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar now = Calendar.getInstance();
        curYear = now.get(Calendar.YEAR);
        curMonth = now.get(Calendar.MONTH) + 1;
        curDay = now.get(Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        monthLayout = new LinearLayout(context);
        monthLayout.setOrientation(VERTICAL);
        yearLayout = new ScrollView(context);
        yearLayout.setVisibility(GONE);
        addView(monthLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(yearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                showMonth(shownYear, shownMonth + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
        renderMonth();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnYearChangeListener(l listener) {
        yearListener = listener;
    }

    public void setOnCalendarInterceptListener(h listener) {
        interceptListener = listener;
        renderMonth();
    }

    public void setOnCalendarSelectListener(q listener) {
        selectListener = listener;
    }

    /** Range mode: each selection is one end of the range; the select listener is told of each end. */
    public void setSelectRangeMode() {
        rangeMode = true;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
        renderMonth();
    }

    /** Selects a day from code (not a click) and shows its month. */
    public void setSelectEndCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    public void scrollToCurrent() {
        yearLayout.setVisibility(GONE);
        monthLayout.setVisibility(VISIBLE);
        showMonth(curYear, curMonth);
    }

    /** Shows the list of years of the range; a click on one shows its first month there. */
    public void showYearSelectLayout(int year) {
        yearLayout.removeAllViews();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        for (int y = minYear; y <= maxYear; y++) {
            final int value = y;
            TextView item = cell(String.valueOf(y), y == year ? Color.BLUE : Color.BLACK);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    yearLayout.setVisibility(GONE);
                    monthLayout.setVisibility(VISIBLE);
                    showMonth(value, value == minYear ? minMonth : 1);
                }
            });
            list.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        }
        yearLayout.addView(list);
        monthLayout.setVisibility(GONE);
        yearLayout.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        flingDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return flingDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void select(int year, int month, int day, boolean isClick) {
        CalendarDate date = date(year, month, day);
        if (!inRange(year, month, day)) {
            if (selectListener != null) {
                selectListener.b(date);
            }
            return;
        }
        if (interceptListener != null && interceptListener.a(date)) {
            interceptListener.b(date, isClick);
            return;
        }
        selected = date;
        showMonth(year, month);
        if (selectListener != null) {
            selectListener.a(date, isClick);
        }
    }

    private void showMonth(int year, int month) {
        while (month < 1) {
            month += 12;
            year--;
        }
        while (month > 12) {
            month -= 12;
            year++;
        }
        if (year * 12 + month < minYear * 12 + minMonth || year * 12 + month > maxYear * 12 + maxMonth) {
            return;
        }
        int oldYear = shownYear;
        shownYear = year;
        shownMonth = month;
        renderMonth();
        if (year != oldYear && yearListener != null) {
            yearListener.g(year);
        }
    }

    private boolean inRange(int year, int month, int day) {
        long v = (year * 13L + month) * 32 + day;
        return v >= (minYear * 13L + minMonth) * 32 + minDay && v <= (maxYear * 13L + maxMonth) * 32 + maxDay;
    }

    private void renderMonth() {
        monthLayout.removeAllViews();
        monthLayout.addView(cell(shownYear + "-" + shownMonth, Color.BLACK),
                new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));
        LinearLayout week = row();
        for (String w : WEEK) {
            week.addView(cell(w, Color.DKGRAY), new LayoutParams(0, dp(28), 1));
        }
        monthLayout.addView(week);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                if (i >= offset + days) {
                    break;
                }
                row = row();
                monthLayout.addView(row);
            }
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                row.addView(cell("", Color.BLACK), new LayoutParams(0, dp(44), 1));
                continue;
            }
            row.addView(dayCell(day), new LayoutParams(0, dp(44), 1));
        }
    }

    private View dayCell(final int day) {
        CalendarDate date = date(shownYear, shownMonth, day);
        boolean usable = inRange(shownYear, shownMonth, day)
                && (interceptListener == null || !interceptListener.a(date));
        int color = !usable ? Color.LTGRAY
                : (selected != null && selected.year == shownYear && selected.month == shownMonth && selected.day == day)
                ? Color.BLUE : Color.BLACK;
        TextView cell = cell(day + "\n" + date.getLunar(), color);
        cell.setTextSize(12);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(shownYear, shownMonth, day, true);
            }
        });
        return cell;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, int color) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static CalendarDate date(int year, int month, int day) {
        return new CalendarDate(year, month, day, lunar(year, month, day));
    }

    /** The lunar day as written on Chinese calendars ("初五", "廿三"), or the lunar month on its first day. */
    private static String lunar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        ChineseCalendar chinese = new ChineseCalendar(c.getTime());
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            String name = LUNAR_MONTHS[chinese.get(ChineseCalendar.MONTH)];
            return chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        if (lunarDay <= 10) {
            return "初" + LUNAR_DIGITS[lunarDay - 1];
        }
        if (lunarDay < 20) {
            return "十" + LUNAR_DIGITS[lunarDay - 11];
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay < 30) {
            return "廿" + LUNAR_DIGITS[lunarDay - 21];
        }
        return "三十";
    }
}
