/*
 * Swipe-to-reveal row: a content child with a menu child to its right, and optionally one to its
 * left, that the user drags sideways through a ViewDragHelper. Touch events flow from
 * onInterceptTouchEvent and onTouchEvent into the helper. The helper's callback clamps positions,
 * moves the menu in step with the content and, on release, picks open or closed and animates
 * there. computeScroll drives that animation frame by frame. onTouchEvent also turns small, short
 * touches into clicks and posts a long press after 500 ms.
 */
package com.garnerix.base.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑显示菜单的View
 */
public class SwipeLayout extends LinearLayout {
    /**
     * Posted 500 ms after each ACTION_DOWN and removed on moves past the touch slop, ACTION_UP,
     * ACTION_CANCEL and detach, so it fires only for a held, nearly still touch.
     */
    public final Runnable longPressRunnable = () -> performLongClick();
    public ViewConfiguration viewConfiguration;
    /**
     * Its callback below decides which children may be dragged and where they may go.
     */
    public ViewDragHelper dragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    public View contentView;
    public View leftView;
    public View rightView;
    /**
     * Left position of the content view as last reported by the drag callback; negative while the
     * menu shows, and read on release to choose open or closed.
     */
    public int dragOffset;
    /**
     * Width of the right menu, refreshed on every measure; it bounds the drag range, the clamping
     * and the open target.
     */
    public int menuWidth;
    public onSlideListener slideListener;
    public float downX, downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewConfiguration = ViewConfiguration.get(context);

    }

    /**
     * True only when the menu's right edge lands exactly at the content width; any other position,
     * such as a partly dragged row, reads as closed.
     */
    public boolean isOpen() {
        return rightView.getRight() == contentView.getWidth();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle animation started by smoothSlideViewTo; re-posting keeps frames
        // coming until the helper reports it has stopped.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a pending long press so it cannot fire after the view leaves the window.
        this.getHandler().removeCallbacks(longPressRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Three children map to left menu, content and right menu; any other count takes the first
        // as content and the second as right menu, so at least two children are needed for
        // onMeasure to read the menu width.
        if (getChildCount() == 3) {
            leftView = getChildAt(0);
            contentView = getChildAt(1);
            rightView = getChildAt(2);
        } else {
            contentView = getChildAt(0);
            rightView = getChildAt(1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets the parent intercept again at the start of each gesture; the drag callback forbids
        // it once a child actually moves.
        getParent().requestDisallowInterceptTouchEvent(false);
        if (!isEnabled()) {
            return false;
        }

        // 菜单打开时拦截内容区域内的触摸
        if (isOpen()) {
            // Screen coordinates are used because the raw event position is screen-based; a touch
            // anywhere on an open row's visible content is taken here so that onTouchEvent can
            // close the row on a tap.
            int[] location = new int[2];
            contentView.getLocationOnScreen(location);

            RectF contentRect = new RectF((float) location[0], location[1],
                    (float) location[0] + contentView.getWidth(),
                    (float) location[1] + contentView.getHeight());
            if (contentRect.contains(event.getRawX(), event.getRawY())) {
                return true;
            }
        }

        // Otherwise intercept only when the drag helper reports it should take over the gesture.
        return dragHelper.shouldInterceptTouchEvent(event) ? true : super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // With a left menu, it sits just off the left edge, the content fills the bounds and the
        // right menu sits just off the right edge, so only the content shows until dragged; the
        // two-child case uses plain LinearLayout placement.
        if (getChildCount() == 3) {
            leftView.layout(l - leftView.getMeasuredWidth(), t, l, b);
            contentView.layout(l, t, r, b);
            rightView.layout(r, t, r + rightView.getMeasuredWidth(), b);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Read after both measure passes, so it holds the right menu's final measured width.
        menuWidth = rightView.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            this.getHandler().postDelayed(longPressRunnable, 500);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            event.getRawX();
            if (Math.abs(downX - event.getRawX()) > viewConfiguration.getScaledTouchSlop()
                    || Math.abs(downY - event.getRawY()) > viewConfiguration.getScaledTouchSlop()) {
                this.getHandler().removeCallbacks(longPressRunnable);
            }
            // Moves within 50 px on both axes go to the base handler and skip the drag helper; for
            // example, a 30 px horizontal wobble never reaches processTouchEvent.
            if (Math.abs(downX - event.getRawX()) < 50 && Math.abs(downY - event.getRawY()) < 50) {
                return super.onTouchEvent(event);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap is a lift within 10 px of the down point while no settle is running. On a
            // closed row it clicks only if the touch was held under 500 ms, matching the
            // long-press delay. On an open row it slides the content back to 0 instead.
            if (Math.abs(downX - event.getRawX()) < 10 && Math.abs(downY - event.getRawY()) < 10 && !dragHelper.continueSettling(false)) {
                if (!isOpen()) {
                    if (event.getEventTime() - event.getDownTime() < 500) {
                        performClick();
                    }
                } else {
                    dragHelper.smoothSlideViewTo(contentView, 0, 0);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            this.getHandler().removeCallbacks(longPressRunnable);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.getHandler().removeCallbacks(longPressRunnable);
        }

        // Every other event, including DOWN and UP, reaches the helper while the view is enabled;
        // returning true keeps the rest of the gesture coming here.
        if (isEnabled()) {
            dragHelper.processTouchEvent(event);
            return true;
        }
        return false;
    }

    public void setDragDistance(int dragOffset) {
        // The next drag callback overwrites this, so it only matters for a release that comes
        // before any movement.
        this.dragOffset = dragOffset;
    }

    public void setOnSlide(onSlideListener listener) {
        this.slideListener = listener;
    }

    public interface onSlideListener {
        void onSlide(boolean open);
    }

    public class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Capture is refused while the layout is scrolled by exactly the left menu's width;
            // otherwise only the content or the right menu can be dragged, and the left menu is
            // never moved by the helper.
            return (leftView == null || getScrollX() != -leftView.getMeasuredWidth())
                    && (child == contentView || child == rightView);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return menuWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Content stays between its rest position and a shift left by the menu width plus left
            // padding, e.g. menuWidth 200 with no padding gives [-200, 0]. The menu's left edge
            // stays between content width minus menu width and content width plus paddings, e.g.
            // content 1080 gives [880, 1080].
            if (child == contentView) {
                return Math.min(Math.max(-getPaddingLeft() - menuWidth, left), 0);
            } else {
                return Math.min(Math.max(left, getPaddingLeft() + contentView.getMeasuredWidth() - menuWidth), getPaddingLeft() + contentView.getMeasuredWidth() + getPaddingRight());
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // When the menu moved, the content has not been shifted yet, so its current left plus
            // dx is the position it is about to take.
            dragOffset = changedView == contentView ? left : contentView.getLeft() + dx;
            // Stops an enclosing scrollable from stealing the gesture once a child moves.
            getParent().requestDisallowInterceptTouchEvent(true);
            // The other child moves by the same dx so content and menu stay edge to edge.
            if (changedView == contentView) {
                rightView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }
            if (rightView.getVisibility() == View.GONE) {
                rightView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            boolean open;
            // Flings decide first: faster than 400 px/s rightward closes and leftward opens. A
            // slower release opens past half the menu; with menuWidth 200 and dragOffset -120, the
            // row opens because -120 <= -100.
            if (xvel > 400) {
                open = false;
            } else if (xvel < -400) {
                open = true;
            } else {
                open = dragOffset <= -menuWidth / 2;
            }
            int finalLeft = open ? -menuWidth : 0;
            // The listener hears the chosen state as the animation starts, not when it ends.
            if (null != slideListener) {
                if (finalLeft == 0) {
                    slideListener.onSlide(false);
                } else {
                    slideListener.onSlide(true);
                }
            }
            // The content is animated whichever child was released; the menu follows through
            // onViewPositionChanged.
            dragHelper.smoothSlideViewTo(contentView, finalLeft, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
