/*
 * Stand-in for haibin CalendarView's CalendarView (com.haibin:calendarview 3.7.1, jcenter only),
 * a small working month calendar written from the project's calls: a week bar (Sunday first) over
 * a pager of months within a range (default: today's year +/- 10 years). Today is selected at
 * first; a tap selects a day in range, and marks set with setSchemeDate are drawn on their days.
 * The month view class can be named in the layout as app:month_view (a class with a Context
 * constructor); without it DefaultMonthView draws the days.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final MonthViewPager monthViewPager;
    private final String monthViewClass;
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private Calendar minDate;
    private Calendar maxDate;
    private Calendar selectedCalendar;
    private Map<String, Calendar> schemeDates = new HashMap<>();
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnYearChangeListener onYearChangeListener;
    private int shownYear;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only month_view is read from the layout in this stub, matched by attribute name alone.
        // The library also reads its other attributes, such as min_year, max_year, calendar_height
        // and the text and theme colours.
        monthViewClass = attributeNamed(attrs, "month_view");
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        minDate = date(curYear - 10, 1, 1);
        maxDate = date(curYear + 10, 12, 31);
        selectedCalendar = date(curYear, curMonth, curDay);
        selectedCalendar.setCurrentMonth(true);
        selectedCalendar.setCurrentDay(true);

        LinearLayout weekBar = new LinearLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The week always starts on Sunday in this stub, while the library can start it on Monday
        // or Saturday through its week_start attribute or setWeekStarWithMon and
        // setWeekStarWithSat.
        for (String weekDay : WEEK_DAYS) {
            TextView text = new TextView(context);
            text.setText(weekDay);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.GRAY);
            weekBar.addView(text, new LayoutParams(0, (int) (40 * density), 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthViewPager = new MonthViewPager(context);
        monthViewPager.setId(View.generateViewId());
        // The pager's height is fixed at six rows of 46dp in this stub, while the library sizes
        // its rows from the calendar_height attribute.
        addView(monthViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (46 * 6 * density)));
        monthViewPager.setAdapter(new MonthAdapter());
        monthViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int year = yearOf(position);
                if (onMonthChangeListener != null) onMonthChangeListener.onMonthChange(year, monthOf(position));
                if (year != shownYear) {
                    shownYear = year;
                    if (onYearChangeListener != null) onYearChangeListener.onYearChange(year);
                }
            }
        });
        showMonth(curYear, curMonth, false);
    }

    private static String attributeNamed(AttributeSet attrs, String name) {
        if (attrs == null) return null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeValue(i);
        }
        return null;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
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

    public MonthViewPager getMonthViewPager() {
        return monthViewPager;
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.onYearChangeListener = listener;
    }

    public void setMonthViewScrollable(boolean monthViewScrollable) {
        monthViewPager.scrollable = monthViewScrollable;
    }

    /** Marks the days whose yyyyMMdd key (Calendar.toString()) is in the map with its schemes. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        for (int i = 0; i < monthViewPager.getChildCount(); i++) {
            View child = monthViewPager.getChildAt(i);
            if (child instanceof MonthView) ((MonthView) child).updateSchemes();
        }
    }

    /** Limits the months shown and the days that can be selected to min..max. */
    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = date(minYear, minYearMonth, minYearDay);
        maxDate = date(maxYear, maxYearMonth, maxYearDay);
        monthViewPager.setAdapter(new MonthAdapter());
        if (!isInRange(selectedCalendar)) {
            selectedCalendar = selectedCalendar.toMillis() < minDate.toMillis() ? minDate : maxDate;
        }
        showMonth(selectedCalendar.getYear(), selectedCalendar.getMonth(), false);
    }

    /** Shows the current month and selects today. */
    public void scrollToCurrent() {
        scrollToCalendar(curYear, curMonth, curDay);
    }

    public void scrollToNext(boolean smoothScroll) {
        monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() + 1, smoothScroll);
    }

    public void scrollToPre(boolean smoothScroll) {
        monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() - 1, smoothScroll);
    }

    /** Shows the month of the date and selects it when it lies in range. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = date(year, month, day);
        calendar.setCurrentMonth(true);
        calendar.setCurrentDay(calendar.sameDay(curYear, curMonth, curDay));
        if (!calendar.isAvailable() || !isInRange(calendar)) return;
        showMonth(year, month, false);
        select(calendar, false);
    }

    boolean isInRange(Calendar calendar) {
        long millis = calendar.toMillis();
        return millis >= minDate.toMillis() && millis <= maxDate.toMillis();
    }

    Calendar schemeFor(Calendar day) {
        return schemeDates.get(day.toString());
    }

    void onDayClicked(Calendar day) {
        if (!isInRange(day)) {
            if (onCalendarSelectListener != null) onCalendarSelectListener.onCalendarOutOfRange(day);
            return;
        }
        if (!day.isCurrentMonth()) {
            // A neighbouring month's day: show its own month and select the day there.
            Calendar inMonth = date(day.getYear(), day.getMonth(), day.getDay());
            inMonth.setCurrentMonth(true);
            inMonth.setCurrentDay(day.isCurrentDay());
            showMonth(day.getYear(), day.getMonth(), true);
            day = inMonth;
        }
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        selectedCalendar = day;
        for (int i = 0; i < monthViewPager.getChildCount(); i++) {
            monthViewPager.getChildAt(i).invalidate();
        }
        if (onCalendarSelectListener != null) onCalendarSelectListener.onCalendarSelect(day, isClick);
    }

    private void showMonth(int year, int month, boolean smoothScroll) {
        int position = (year - minDate.getYear()) * 12 + month - minDate.getMonth();
        if (position == monthViewPager.getCurrentItem()) shownYear = year;
        monthViewPager.setCurrentItem(position, smoothScroll);
    }

    private int yearOf(int position) {
        return minDate.getYear() + (minDate.getMonth() - 1 + position) / 12;
    }

    private int monthOf(int position) {
        return (minDate.getMonth() - 1 + position) % 12 + 1;
    }

    private MonthView newMonthView() {
        if (monthViewClass != null) {
            try {
                return (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("month_view " + monthViewClass + " cannot be created", e);
            }
        }
        return new DefaultMonthView(getContext());
    }

    private final class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return (maxDate.getYear() - minDate.getYear()) * 12 + maxDate.getMonth() - minDate.getMonth() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView view = newMonthView();
            view.setup(CalendarView.this, yearOf(position), monthOf(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
