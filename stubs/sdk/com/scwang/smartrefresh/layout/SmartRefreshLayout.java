/* Replacement for SmartRefreshLayout: a ViewGroup holding one content child that refreshes when
 * pulled down past the header height (while the content is at its top) or on autoRefresh(); it
 * reports the header moving, onRefresh (to both listeners), and onHeaderFinish after
 * finishRefresh(). No header is drawn; the content moves down by the pulled offset. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final RefreshHeader header = new RefreshHeader() {
    };
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private SimpleMultiPurposeListener listener;
    private boolean enableRefresh = true;
    private RefreshState state = RefreshState.None;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        moveHeader(false, headerHeight);
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (listener != null) {
                listener.onHeaderFinish(header, true);
            }
            state = RefreshState.None;
            moveHeader(false, 0);
        }
        return this;
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        // Like the library: the refresh listener and the multi-purpose listener both hear it.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void moveHeader(boolean isDragging, int offset) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (listener != null) {
            listener.onHeaderMoving(header, isDragging, offset / (float) headerHeight, offset, headerHeight, headerHeight * 2);
        }
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && contentAtTop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableRefresh || state == RefreshState.Refreshing) {
            return false;
        }
        int offset = (int) Math.max(0, Math.min(ev.getY() - downY, headerHeight * 2));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                state = offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                moveHeader(true, offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveHeader(false, headerHeight);
                    startRefresh();
                } else {
                    state = RefreshState.None;
                    moveHeader(false, 0);
                }
                return true;
        }
        return false;
    }
}
