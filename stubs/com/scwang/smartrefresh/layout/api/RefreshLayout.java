// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface.
package com.scwang.smartrefresh.layout.api;

/**
 * The refreshing layout as handed to a refresh listener.
 */
public interface RefreshLayout {
}
