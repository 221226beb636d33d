/*
 * Drives paged loading for a ListView. Subclasses supply startLoad and stopLoad, and report back
 * by calling loadFinish after each page or loadOver when no data is left. Pull-to-refresh and
 * reload restart at page 1, while onScroll asks for the next page as the user nears the end of the
 * list. isLoading is set before every startLoad call and cleared only by loadFinish or loadOver,
 * so a second request cannot start while one is running. addListener must be called after
 * construction, because the constructor only styles the refresh view and inflates the footer.
 */
package com.elbefen.qdd.libs;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;

public abstract class LoadDataTaskBase implements AbsListView.OnScrollListener {

    public View footer;
    protected Context context;
    private ListView listView;
    /**
     * This is a threshold on unseen rows: the next page is requested once fewer than this many
     * rows remain below the visible ones.
     */
    private int forLoadCount = 10;						//用于控制加载更多
    protected SwipeRefreshLayout mSwipeRefresh;		//下拉刷新
    public final int pageSize = 20;					//每次加载数据的条数
    public int loadpage = 1; 						//-1没有下一页，1第一页，2第二页，等等
    private boolean isLoading = false;				//用于控制加载、提交、提交线程没有结束就不能运行

    public LoadDataTaskBase(Context context, SwipeRefreshLayout mSwipeRefresh, ListView listView){

        this.context = context;
        this.mSwipeRefresh = mSwipeRefresh;
        this.listView = listView;
        // The footer is inflated once and reused. It is attached after page 2 loads and removed on
        // refresh, on reload and when loading is over.
        footer = LayoutInflater.from(this.context).inflate(R.layout.loading_more, null);

        if (mSwipeRefresh != null){

            // 设置下拉刷新的旋转颜色
            mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_red_light, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light);

            // 设置进度圈的背景颜色
            mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);

            // 设置进度圈的偏移量
            mSwipeRefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24f));
        }
    }

    public void addListener(){

        listView.setOnScrollListener(this);

        if(mSwipeRefresh != null){
            mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Without a token, the spinner stops at once and no data is requested.
                    if(ApplicationApp.token.isEmpty()){
                        mSwipeRefresh.setRefreshing(false);
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // When loadpage is 0, the refresh only ends and no data is requested.
                    if(LoadDataTaskBase.this.loadpage == 0){
                        loadFinish(false);

                    }else{
                        // The running task is stopped before paging is reset, so a page from the
                        // old request cannot be appended to the refreshed list.
                        stopLoad();
                        loadpage = 1;
                        if (footer != null && listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footer);
                        }
                        isLoading = true;
                        startLoad(loadpage);
                    }
                }
            });
        }
    }

    public void setForLoadCount(int count){

        forLoadCount = count;
    }

    //重新加载数据，([刷新本页代码]调用此方法重新加载数据)
    public void reload(){

        try {
            if(ApplicationApp.token.isEmpty()){
                DataDispose.showToast(context, "请先登录！");
                return;
            }

            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(true);
            }
            stopLoad();						//停止当前加载数据异步任务，可以阻止更新界面
            loadpage = 1;					//设置加载页为第一页
            isLoading = true;					//正在加载
            startLoad(loadpage);				//开始加载数据线程
            if (footer != null && this.listView.getFooterViewsCount() > 0) {

                this.listView.removeFooterView(footer);		//删除页脚显示
            }

        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //加载完成或失败
    public void loadFinish(boolean success){
        if(success){
            // The footer is attached when the second page has just loaded. Page 1 succeeds and
            // loadpage becomes 2; page 2 succeeds, the footer appears, and then loadpage becomes
            // 3. So it is attached once per refresh cycle.
            if(this.loadpage == 2){
                listView.addFooterView(footer);
            }
            this.loadpage += 1;				//加载成功页数加1，再加载
        }
        isLoading = false;
        if (mSwipeRefresh != null){
            mSwipeRefresh.setRefreshing(false);
        }
    }

    //加载完毕(数据库没有更多数据时调用)
    public void loadOver(){

        try {
            if(this.loadpage > 1){
                listView.removeFooterView(footer);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // A value of -1 stops onScroll from requesting more pages until a refresh or reload sets
        // loadpage back to 1.
        this.loadpage = -1;
        isLoading = false;
        if (mSwipeRefresh != null){
            mSwipeRefresh.setRefreshing(false);
        }
    }

    //停止加载
    protected abstract void stopLoad();

    //开始加载
    protected abstract void startLoad(int loadPage);

    //滑动滚动条时事件
    // 当滚动时调用: firstVisibleItem: 第一个可见项的索引 visibleItemCount: 可见项总数 totalItemCount: 总项数
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // 设置当listView滚动到顶部的时候才可以下拉
        if (mSwipeRefresh != null) {
            if (listView != null && listView.getChildCount() > 0) {
                // 检查第一个项是否可见和listView第一项的顶部是否可见
                boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                // The list counts as fully scrolled to the top only when the first row's top edge
                // is at 0. Only then may the swipe start a refresh, so pulling down in the middle
                // of the list scrolls it instead.
                boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                boolean enable = firstItemVisible && topOfFirstItemVisible ? true : false;
                // 启用或禁用swipeRefreshLayout
                mSwipeRefresh.setEnabled(enable);
            } else {
                // 启用swipeRefreshLayout
                mSwipeRefresh.setEnabled(true);
            }
        }

        //正在加载则返回
        if (isLoading) {
            return;
        }

        /** 剩余未显示的项少于forLoadCount且还有下一页时加载下一页 */
        if (!isLoading && (forLoadCount > (totalItemCount - visibleItemCount - firstVisibleItem)) && loadpage != -1) {
            isLoading = true;
            startLoad(loadpage);
        }
    }

    //滑动状态变化时事件
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
