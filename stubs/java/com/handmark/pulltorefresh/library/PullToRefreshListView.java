// Stand-in; no registry serves Android-PullToRefresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This stub extends the ListView itself, while the library's version wraps one that is reached
 * through getRefreshableView().
 */
public class PullToRefreshListView extends PullToRefreshBase {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
