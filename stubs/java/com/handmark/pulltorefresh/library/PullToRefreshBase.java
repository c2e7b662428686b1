// Stand-in; no registry serves Android-PullToRefresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Unlike the library's generic LinearLayout wrapping a separate refreshable view, this stub is
 * itself the ListView and shows no loading header.
 */
public class PullToRefreshBase extends ListView {
    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnRefreshListener2 refreshListener;
    private OnLastItemVisibleListener lastItemVisibleListener;
    private boolean refreshing, lastItemVisible;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Any touch overscroll starts a refresh at once, while the library waits for a pull past a
        // threshold and its release.
        if (isTouchEvent && deltaY != 0 && !refreshing && refreshListener != null) {
            refreshing = true;
            if (deltaY < 0) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean visible = getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
        if (visible && !lastItemVisible && lastItemVisibleListener != null) {
            lastItemVisibleListener.onLastItemVisible();
        }
        lastItemVisible = visible;
    }
}
