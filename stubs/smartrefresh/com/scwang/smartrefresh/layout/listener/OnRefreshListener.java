// Stand-in for OnRefreshListener of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.listener).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** The user pulled the content down past the header and let go. */
    void onRefresh(RefreshLayout refreshlayout);
}
