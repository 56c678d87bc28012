/*
 * Stand-in for AigeStudio's WheelPicker (com.aigestudio.wheelpicker 1.1.x, not served by any
 * registry): a small working wheel written from the project's calls. It draws the items of its
 * data list as a vertical wheel with the selected item in the middle, scrolls and flings by
 * touch, settles on the nearest item, and reports through OnWheelChangeListener.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch moves call scrollTo, which keeps scrollOffsetY between 0 and (size − 1) × itemHeight,
 * repaints and reports onWheelScrolled. On release, a fast drag starts a Scroller fling whose end
 * is rounded to a whole item, a slow drag settles at once, and a tap scrolls by the number of rows
 * between the touch and the middle. computeScroll steps the Scroller and calls settle when it
 * finishes. settle either starts a short snap or records the selection, tells onWheelSelected,
 * calls the onItemSettled hook and goes idle. A scroll state is reported only when it differs from
 * the last one.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int itemHeight;
    private final int textColor = Color.parseColor("#FF888888");
    private final int selectedTextColor = Color.parseColor("#FF333333");

    private List data = new ArrayList();
    private OnWheelChangeListener onWheelChangeListener;
    private VelocityTracker velocityTracker;
    /** Scroll distance in pixels; item i is in the middle when it equals i * itemHeight. */
    private int scrollOffsetY;
    private int selectedItemPosition;
    private float lastTouchY;
    private float downTouchY;
    private boolean dragging;
    private int scrollState = SCROLL_STATE_IDLE;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to View and no wheel attributes are read, so the 18sp text, the
     * item height and the five visible rows are fixed, unlike the library, whose XML attributes
     * set them.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public List getData() {
        return data;
    }

    /** Replaces the items; the selection is kept when it is still in range, else it goes to 0. */
    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selectedItemPosition >= this.data.size()) {
            selectedItemPosition = 0;
        }
        scroller.forceFinished(true);
        scrollOffsetY = selectedItemPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedItemPosition;
    }

    /** Out-of-range positions are clamped into the data; animated scrolls there, else jumps. */
    public void setSelectedItemPosition(int position, boolean animated) {
        position = clamp(position);
        scroller.forceFinished(true);
        if (animated && isShown()) {
            scroller.startScroll(0, scrollOffsetY, 0, position * itemHeight - scrollOffsetY, 300);
            setScrollState(SCROLL_STATE_SCROLLING);
        } else {
            scrollOffsetY = position * itemHeight;
            selectedItemPosition = position;
        }
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int wantedWidth = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        int middle = Math.round(scrollOffsetY / (float) itemHeight);
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        // Items are drawn flat in a straight column, fading with distance from the middle, and the
        // list ends at both sides; this stub has no curved or cyclic mode, which the library
        // offers as options.
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= data.size()) continue;
            float y = centerY + i * itemHeight - scrollOffsetY;
            float distance = Math.abs(y - centerY) / (itemHeight * (half + 0.5f));
            paint.setColor(i == middle ? selectedTextColor : textColor);
            paint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baseline, paint);
        }
        paint.setAlpha(255);
        paint.setColor(Color.parseColor("#FFE0E0E0"));
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2f, paint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastTouchY = downTouchY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downTouchY) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    scrollTo(scrollOffsetY + (int) (lastTouchY - event.getY()), true);
                }
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, scrollOffsetY, 0, -velocity, 0, 0, 0, maxOffset());
                        int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(0, Math.min(maxOffset(), end)));
                        setScrollState(SCROLL_STATE_SCROLLING);
                        invalidate();
                    } else {
                        settle();
                    }
                } else {
                    // A tap above or below the middle moves that item into the middle.
                    float centerY = getHeight() / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    if (steps != 0) {
                        scroller.startScroll(0, scrollOffsetY, 0,
                                clamp(selectedItemPosition + steps) * itemHeight - scrollOffsetY, 250);
                        setScrollState(SCROLL_STATE_SCROLLING);
                        invalidate();
                    }
                    performClick();
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                settle();
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY(), true);
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void scrollTo(int offset, boolean notify) {
        int limited = Math.max(0, Math.min(maxOffset(), offset));
        if (limited == scrollOffsetY) return;
        scrollOffsetY = limited;
        if (notify && onWheelChangeListener != null) onWheelChangeListener.onWheelScrolled(scrollOffsetY);
        invalidate();
    }

    /** Snaps to the nearest item; once there, reports the selection and goes idle. */
    private void settle() {
        int target = clamp(Math.round(scrollOffsetY / (float) itemHeight));
        if (target * itemHeight != scrollOffsetY) {
            scroller.startScroll(0, scrollOffsetY, 0, target * itemHeight - scrollOffsetY, 150);
            setScrollState(SCROLL_STATE_SCROLLING);
            invalidate();
            return;
        }
        selectedItemPosition = target;
        if (onWheelChangeListener != null) onWheelChangeListener.onWheelSelected(target);
        onItemSettled(target);
        setScrollState(SCROLL_STATE_IDLE);
    }

    /** Called after the wheel settles on an item, once the change listener has been told. */
    protected void onItemSettled(int position) {
    }

    /** Stops a fling or settle where it is and selects the nearest item at once. */
    protected void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            scrollOffsetY = clamp(Math.round(scroller.getFinalY() / (float) itemHeight)) * itemHeight;
            settle();
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrollStateChanged(state);
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
