// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a footer the layout shows.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Shows the end-of-data text (true) or the load-more text (false). */
    boolean setNoMoreData(boolean noMoreData);
}
