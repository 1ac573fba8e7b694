package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout's OnRefreshListener (not its code): called once per pull that starts a refresh. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
