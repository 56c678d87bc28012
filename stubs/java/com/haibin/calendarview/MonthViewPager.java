/*
 * Part of the haibin CalendarView stand-in: the ViewPager with one page per month of the
 * CalendarView's range; swiping can be switched off.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class MonthViewPager extends ViewPager {
    boolean scrollable = true;

    public MonthViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
