package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/** Stand-in for SmartRefreshLayout's RefreshLayout interface (not its code), as the app calls it. */
public interface RefreshLayout {

    ViewGroup getLayout();

    /** Ends the refreshing state and hides the header. */
    void finishRefresh();
}
