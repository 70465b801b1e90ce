package com.lorsafen.wohaiwodong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pulling the first child down while it is at its top asks the header listener to refresh;
 * pulling it up while it is at its bottom asks the footer listener for more.
 */
public class PullToRefreshView extends LinearLayout {

    private final int mTouchSlop;
    private float mDownY;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 1 for a pull down at the top, -1 for a pull up at the bottom, 0 otherwise.
     */
    private int pull(MotionEvent e) {
        float dy = e.getY() - mDownY;
        if (dy > mTouchSlop && !getChildAt(0).canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && !getChildAt(0).canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        }
        return e.getAction() == MotionEvent.ACTION_MOVE && pull(e) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            int pull = pull(e);
            if (pull > 0 && mOnHeaderRefreshListener != null) {
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            } else if (pull < 0 && mOnFooterRefreshListener != null) {
                mOnFooterRefreshListener.onFooterRefresh(this);
            }
        }
        return true;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    // No header or footer view is drawn, so there is no time to show and nothing to reset.
    public void setLastUpdated(String lastUpdated) {
    }

    public void onHeaderRefreshComplete() {
    }

    public void onFooterRefreshComplete() {
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
