/*
 * Fetches per-user shop sales statistics for a date range on a worker thread and lists them
 * through StatisticsListViewAdapter_Shop1. startLoad creates a LoadOrderActorRunnable that calls
 * NetDataLayer_Statistics_Shop.http_shop_sale_stat_user with timeFrom and timeTo. The runnable
 * parses the "data" field into resultArray and hands itself to handler in a message. handler drops
 * messages from runnables other than the latest one, then resets or extends the adapter, updates
 * the optional empty and title views and ends the refresh spinner. set_time stores a new range
 * before calling the inherited reload.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMoreDataTask_Statistics_Shop1 extends LoadDataTaskBase_statistics {
    ListView listView;
    View emptyview;
    View listTitle;
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Codes carried in Message.what and matched by handleMessage; the values must not collide.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;
    public StatisticsListViewAdapter_Shop1 adapter = null;
    /**
     * The newest runnable; a result message is applied only when its obj is this same instance.
     */
    LoadOrderActorRunnable loadRunnable = null;
    JSONArray loadArray;
    private String toastStr = "";
    String timeFrom = "";
    String timeTo = "";
    /**
     * If true, the ListView height is recomputed from its rows after each reload or appended page.
     */
    Boolean setHeight = false;

    //加载数据完成
    public Handler handler = new Handler() {
        // Bound to the looper of the constructing thread, so list and view updates run there and
        // not on the worker.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_LOAD_FAIL://加载数据失败,更新列表
                    loadFinish(false);
                    mSwipeRefresh.setRefreshing(false);
                    break;

                case UPLOAD_LOAD_SUCCESS://加载数据成功,更新列表
                    // A message from an earlier runnable, for example one started before set_time
                    // chose a new range, fails this check and changes nothing.
                    if (msg.obj != loadRunnable)
                        break;
                    loadArray = ((LoadOrderActorRunnable) msg.obj).resultArray;
                    adapter.addListData(loadArray);
                    // With a page size of 20, a batch of 7 rows calls loadOver as the final page,
                    // while a full batch of 20 calls loadFinish(true).
                    if (loadArray.length() < pageSize) {
                        loadOver();
                    } else {
                        loadFinish(true);
                    }
                    if (setHeight) {
                        AppHelper.setListViewHeight(listView);
                        adapter.notifyDataSetChanged();
                    }

                    mSwipeRefresh.setRefreshing(false);
                    break;
                case UPLOAD_RELOAD://重新下载列表
                    if (msg.obj != loadRunnable)
                        break;
                    loadArray = ((LoadOrderActorRunnable) msg.obj).resultArray;
                    // A null emptyview or listTitle is skipped; with zero rows the empty view
                    // shows and the title hides.
                    if (emptyview != null) {
                        if (loadArray.length() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.GONE);
                        }
                    }
                    if (listTitle != null) {
                        if (loadArray.length() == 0) {
                            listTitle.setVisibility(View.GONE);
                        } else {
                            listTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    loadFinish(true);
                    // Replaces the adapter's rows, whereas the success case appends through
                    // addListData.
                    adapter.setListData(loadArray);
                    // The request returns every row at once, so the inherited page counter is
                    // set to -1 rather than calling loadOver.
                    loadpage = -1;
                    if (setHeight) {
                        AppHelper.setListViewHeight(listView);
                        adapter.notifyDataSetChanged();
                    }
                    mSwipeRefresh.setRefreshing(false);
                    break;
                case UPLOAD_SHOW_TOAST://显示提示
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Sets an empty adapter on the list, starts the range as today's date formatted yyyy-MM-dd and
     * shows the spinner; addListener from the base class runs only after the adapter is set.
     */
    public LoadMoreDataTask_Statistics_Shop1(final Context context, SwipeRefreshLayout swipeRefresh, final ListView listView, View emptyview, View listTitle) {
        super(context, listView);

        this.listView = listView;
        this.emptyview = emptyview;
        this.listTitle = listTitle;
        mSwipeRefresh = swipeRefresh;

        //设置自定义列表Adapter
        adapter = new StatisticsListViewAdapter_Shop1(context, new JSONArray());
        this.listView.setAdapter(adapter);
        //获取现在的日期
        timeTo = timeFrom = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        //设置列表点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (AppHelper.clickInterval(500))
                    return;
            }
        });
        // The spinner stays on until handler receives a failure, success or reload message.
        swipeRefresh.setRefreshing(true);
        addListener();
    }

    /**
     * Filtering is left to the adapter; no new request is made.
     */
    public void searchWord(String word) {
        adapter.searchWord(word);
    }

    public void setListHeight(Boolean set) {
        setHeight = set;
    }

    /**
     * timeFrom and timeTo are stored before reload, because the runnable reads them when it runs.
     */
    public void set_time(String from, String to) {
        mSwipeRefresh.setRefreshing(true);
        timeFrom = from;
        timeTo = to;
        reload();
    }


    @Override
    protected void startLoad(int loadpage) {
        // With an empty token, nothing loads and a failure message stops the spinner.
        if (!ApplicationApp.token.isEmpty()) {
            // loadRunnable is assigned before the thread starts, so handler accepts results only
            // from this run.
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    @Override
    protected void stopLoad() {
        // Marks only the current runnable as stopped; a request in flight is not interrupted and
        // is abandoned at the next check.
        if (loadRunnable != null)
            loadRunnable.stopLoad();
    }


    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 0;
        /**
         * Set through stopLoad from the caller's thread; run checks it after the network call and
         * after parsing, and returns without posting when it is set.
         */
        private boolean stopLoad = false;
        JSONArray resultArray;

        LoadOrderActorRunnable(int loadpage_) {
            loadpage = loadpage_;
        }

        public void stopLoad() {
            stopLoad = true;
        }

        @Override
        public void run() {
            try {
                // Blocking request on the worker thread; the page number is not sent, only the two
                // dates.
                String result = NetDataLayer_Statistics_Shop.http_shop_sale_stat_user(timeFrom, timeTo);
                Log.e("tag", "http_shop result=" + result);
                if (stopLoad)
                    return;
                JSONObject jsonobject = new JSONObject(result);
                // A result of 0 from CheckData.checkData is the only success path; other results
                // and parse exceptions fall through to the failure handling.
                if (CheckData.checkData(context, jsonobject) == 0) {
                    //获取统计列表数据
                    String loadListStr = jsonobject.optString("data");
                    if (stopLoad)
                        return;
                    // An absent "data" key gives an empty string from optString and therefore an
                    // empty list.
                    if (loadListStr.length() == 0) {
                        resultArray = new JSONArray();
                    } else {
                        // resultArray is assigned on the worker thread and read by the handler after
                        // the message is posted.
                        resultArray = new JSONArray(loadListStr);
                    }
                    if (resultArray == null) {
                        resultArray = new JSONArray();
                    }
                    //通知界面更新统计列表数据
                    if (loadpage == 1) {
                        // Page 1 posts a reload that replaces the list; other pages post a success
                        // that appends.
                        handler.sendMessage(handler.obtainMessage(UPLOAD_RELOAD, this));
                    } else {
                        handler.sendMessage(handler.obtainMessage(UPLOAD_LOAD_SUCCESS, this));
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //显示加载失败提示
            if (loadpage == 1) {
                // Only a failed page 1 shows this toast; any failure then sends UPLOAD_LOAD_FAIL
                // to stop the spinner.
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }


}
