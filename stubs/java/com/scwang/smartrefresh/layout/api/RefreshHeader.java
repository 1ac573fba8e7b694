package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader interface (not its code): marks a View that
 * SmartRefreshLayout shows above its content while pulled.
 */
public interface RefreshHeader {
}
