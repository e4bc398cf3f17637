// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which no Maven registry serves: written from this app's calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout around one list (ListView, GridView, ScrollView, ...). A pull down while the list is
 * at its top calls {@link RefreshListenerAdapter#onRefresh}; a pull up while it is at its end (or
 * cannot scroll) calls {@link RefreshListenerAdapter#onLoadMore}. The pull fires when the finger is
 * lifted. While a refresh or a load-more is running, no other one starts until
 * {@link #finishRefreshing()} or {@link #finishLoadmore()} ends it. No animation, header or footer.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private RefreshListenerAdapter listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downX;
    private float downY;
    private int pull = NONE;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Starts a refresh as if the user had pulled down; ignored while one is running. */
    public void startRefresh() {
        if (listener == null || isBusy()) {
            return;
        }
        // Set before the call: some listeners finish synchronously inside onRefresh.
        refreshing = true;
        listener.onRefresh(this);
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    private void startLoadMore() {
        if (listener == null || isBusy()) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore(this);
    }

    private boolean isBusy() {
        return refreshing || loadingMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                pull = pullOf(ev);
                return pull != NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: keep the gesture so a pull can still be seen.
                downX = ev.getX();
                downY = ev.getY();
                pull = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE) {
                    pull = pullOf(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int started = pull;
                pull = NONE;
                // Only a pull still held in its direction at release counts.
                if (started != NONE && pullOf(ev) == started) {
                    if (started == PULL_DOWN) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = NONE;
                return true;
            default:
                return true;
        }
    }

    /** The pull this event makes from the down point, or NONE when it is no pull. */
    private int pullOf(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Any vertical move past the touch slop counts; the real layout needs its header pulled
        // past its height.
        if (listener == null || isBusy() || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return NONE;
        }
        if (dy > 0 && !canChildScroll(-1)) {
            return PULL_DOWN;
        }
        if (dy < 0 && !canChildScroll(1)) {
            return PULL_UP;
        }
        return NONE;
    }

    private boolean canChildScroll(int direction) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(direction);
    }
}
