/*
 * Touch events and finishRefresh change only offset and refreshing, and moveTo requests a new
 * layout so that onLayout shifts every child by offset.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the SmartRefreshLayout library (not its code): lays its content child out full size
 * with the header just above it. Pulling the content down (while it cannot scroll up) drags both;
 * releasing at least the header height down, with refresh enabled, keeps the header shown and
 * calls the listener once until finishRefresh().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean flagC, flagD, flagK, flagO; // the app's other switches, kept as set
    private OnRefreshListener listener;
    private View header;
    private int headerHeight;
    private int offset;
    private float downY;
    private boolean refreshing;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderHeight(100f);
    }

    /** setEnableRefresh */
    public void b(boolean enabled) {
        enableRefresh = enabled;
    }

    public void c(boolean enabled) {
        flagC = enabled;
    }

    public void d(boolean enabled) {
        flagD = enabled;
    }

    public void k(boolean enabled) {
        flagK = enabled;
    }

    public void o(boolean enabled) {
        flagO = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        // The header must itself be a View, or this cast throws; the library instead adds the view
        // that the header supplies.
        header = (View) refreshHeader;
        addView(header);
    }

    /** Header height in dp. */
    public void setHeaderHeight(float dp) {
        headerHeight = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        requestLayout();
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        // The header jumps straight back with no animation, unlike the library, which animates it
        // closed.
        moveTo(0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(child == header ? headerHeight : getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child == header ? offset - headerHeight : offset;
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && enableRefresh && !refreshing
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !contentCanScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int dy = (int) Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (enableRefresh && !refreshing) {
                    // The content follows the finger one to one, while the library damps the pull.
                    moveTo(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (enableRefresh && !refreshing && ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= headerHeight) {
                    refreshing = true;
                    moveTo(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    moveTo(0);
                }
                return true;
        }
        return false;
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }
}
