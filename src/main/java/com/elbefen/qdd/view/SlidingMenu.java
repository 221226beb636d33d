package com.elbefen.qdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Three-pane container: a left menu, the centre view and a right menu side by side. The centre
 * fills the screen; each menu is 80% of the width and slides in by scrolling the whole row.
 * Menus open from code (showLeftView/showRightView) and, where setCanSliding allows, by dragging.
 */
public class SlidingMenu extends ViewGroup {

    private static final float MENU_WIDTH_RATIO = 0.8f;
    private static final int SCROLL_DURATION = 300;

    private View leftView;
    private View rightView;
    private View centerView;
    private boolean canSlideLeft = true;
    private boolean canSlideRight = true;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // 是否允许手势滑出左/右菜单; opening from code always works
    public void setCanSliding(boolean left, boolean right) {
        canSlideLeft = left;
        canSlideRight = right;
    }

    public void setLeftView(View view) {
        leftView = replaceChild(leftView, view);
    }

    public void setRightView(View view) {
        rightView = replaceChild(rightView, view);
    }

    public void setCenterView(View view) {
        centerView = replaceChild(centerView, view);
    }

    private View replaceChild(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void showLeftView() {
        smoothScrollTo(-menuWidth());
    }

    public void showRightView() {
        smoothScrollTo(menuWidth());
    }

    public void showMainView() {
        smoothScrollTo(0);
    }

    // True while a menu is open or opening.
    public boolean isOpenMenu() {
        int target = scroller.isFinished() ? getScrollX() : scroller.getFinalX();
        return target != 0;
    }

    private int menuWidth() {
        return (int) (getWidth() * MENU_WIDTH_RATIO);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int menuSpec = MeasureSpec.makeMeasureSpec((int) (width * MENU_WIDTH_RATIO), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (leftView != null) {
            leftView.measure(menuSpec, heightSpec);
        }
        if (rightView != null) {
            rightView.measure(menuSpec, heightSpec);
        }
        if (centerView != null) {
            centerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int menuWidth = (int) (width * MENU_WIDTH_RATIO);
        if (leftView != null) {
            leftView.layout(-menuWidth, 0, 0, height);
        }
        if (centerView != null) {
            centerView.layout(0, 0, width, height);
        }
        if (rightView != null) {
            rightView.layout(width, 0, width + menuWidth, height);
        }
        // Keep an open menu fully open after a size change.
        if (changed && scroller.isFinished() && getScrollX() != 0) {
            scrollTo(getScrollX() < 0 ? -menuWidth : menuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    // Dragging right reveals the left menu or closes the right one, and back.
                    dragging = dx > 0 ? (canSlideLeft || getScrollX() > 0) : (canSlideRight || getScrollX() < 0);
                    lastX = ev.getX();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Touch on an empty spot: decide here whether it becomes a drag.
                    onInterceptTouchEvent(ev);
                    return true;
                }
                int menuWidth = menuWidth();
                int min = canSlideLeft || getScrollX() < 0 ? -menuWidth : 0;
                int max = canSlideRight || getScrollX() > 0 ? menuWidth : 0;
                int x = (int) (getScrollX() - (ev.getX() - lastX));
                scrollTo(Math.max(min, Math.min(max, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int half = menuWidth() / 2;
                    if (getScrollX() < -half) {
                        showLeftView();
                    } else if (getScrollX() > half) {
                        showRightView();
                    } else {
                        showMainView();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
