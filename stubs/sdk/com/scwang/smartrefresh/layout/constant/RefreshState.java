/* Stand-in for SmartRefreshLayout's RefreshState: isOpening while the header shows. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false), PullDownToRefresh(true), ReleaseToRefresh(true), Refreshing(true);

    public final boolean isOpening;

    RefreshState(boolean isOpening) {
        this.isOpening = isOpening;
    }
}
