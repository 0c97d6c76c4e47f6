/*
 * Vertical container around one list child, with a header above it and a footer below it. A
 * downward pull while the list is at its top shows the header and calls the header listener; an
 * upward pull while it is at its bottom shows the footer and calls the footer listener. Without a
 * listener for that direction the gesture is left to the list. Further pulls are ignored until the
 * matching on*RefreshComplete hides the indicator again; completing with nothing running is harmless.
 */
package com.talretix.alarm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.talretix.alarm.app.R;

public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private View header;
    private View footer;
    private AbsListView list;
    private final int touchSlop;
    private final float pullDistance;
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 48 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                list = (AbsListView) getChildAt(i);
                // The list takes the space left over, so the footer below it stays on screen.
                LayoutParams params = (LayoutParams) list.getLayoutParams();
                params.height = 0;
                params.weight = 1;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        header = inflater.inflate(R.layout.view_refresh_header, this, false);
        footer = inflater.inflate(R.layout.view_refresh_footer, this, false);
        addView(header, 0);
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footer.setVisibility(GONE);
    }

    /** An empty or hidden list has no children and counts as being at both ends. */
    private boolean canPull(float dy) {
        if (header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE) {
            return false;
        }
        if (dy > touchSlop) {
            return headerListener != null && (list == null || !list.canScrollList(-1));
        }
        if (dy < -touchSlop) {
            return footerListener != null && (list == null || !list.canScrollList(1));
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dy) >= pullDistance && canPull(dy)) {
                    if (dy > 0) {
                        header.setVisibility(VISIBLE);
                        headerListener.onHeaderRefresh(this);
                    } else {
                        footer.setVisibility(VISIBLE);
                        footerListener.onFooterRefresh(this);
                    }
                }
                break;
        }
        return true;
    }
}
