// Stand-in for SmartRefreshLayout 1.x's RefreshLayout, written from the app's callers: the 1.x
// name for the served 2.x interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
