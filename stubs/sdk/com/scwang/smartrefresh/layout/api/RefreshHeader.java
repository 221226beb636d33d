/* Stand-in for SmartRefreshLayout's RefreshHeader: the header handed to the callbacks. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
