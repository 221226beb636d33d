/* Stand-in for SmartRefreshLayout's SimpleMultiPurposeListener: empty callbacks to override. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnRefreshListener {
    /** The header moved: offset px pulled (headerHeight is the refresh threshold). */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public void onHeaderFinish(RefreshHeader header, boolean success) {
    }
}
