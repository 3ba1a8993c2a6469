// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener (SmartRefreshLayout 1.x).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
