/*
 * Loads a statistics list for a date range on a background thread and shows it in a ListView
 * through StatisticsListViewAdapter_Factory2. startLoad overrides a hook of the base class and
 * starts a LoadOrderActorRunnable. The runnable calls
 * NetDataLayer_Statistics_Factory.http_supplier_sale_stat_number with timeFrom and timeTo, parses
 * the "data" array and posts a message that carries the runnable itself to handler. handler first
 * checks that the message comes from the newest runnable. It then replaces or appends the adapter
 * rows, toggles the empty and title views and stops the SwipeRefreshLayout spinner. set_time
 * changes the range and restarts the load through the inherited reload.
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

public class LoadMoreDataTask_Statistics_Factory2 extends LoadDataTaskBase_statistics {


    ListView listView;
    View emptyview;
    View listTitle;
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Values of Message.what that handleMessage switches on; each must stay distinct.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;
    public StatisticsListViewAdapter_Factory2 adapter = null;
    /**
     * Holds the runnable started most recently; handler compares each message object with it, so
     * results from a superseded request are dropped.
     */
    LoadOrderActorRunnable loadRunnable = null;
    JSONArray loadArray;
    private String toastStr = "";
    String timeFrom = "";
    String timeTo = "";
    /**
     * When true, every delivered batch also resizes the ListView to fit its rows via
     * AppHelper.setListViewHeight.
     */
    Boolean setHeight = false;


    //加载数据完成
    public Handler handler = new Handler() {
        // Runs on the looper of the thread that constructed this task, so the adapter and view
        // changes happen there and not on the worker thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_LOAD_FAIL://加载数据失败,更新列表
                    loadFinish(false);
                    mSwipeRefresh.setRefreshing(false);
                    break;

                case UPLOAD_LOAD_SUCCESS://加载数据成功,更新列表
                    // If set_time starts a second load before the first returns, the first
                    // runnable's message no longer equals loadRunnable and is ignored.
                    if (msg.obj != loadRunnable)
                        break;
                    loadArray = ((LoadOrderActorRunnable) msg.obj).data;
                    adapter.addListData(loadArray);
                    // A batch shorter than pageSize counts as the last one: with a page size of
                    // 20, 12 rows call loadOver, while exactly 20 rows call loadFinish(true).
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
                    loadArray = ((LoadOrderActorRunnable) msg.obj).data;
                    // Both views are optional and a null one is skipped; zero rows show the empty
                    // view and hide the title.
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
                    // setListData replaces all rows, unlike addListData in the success case, which
                    // appends.
                    adapter.setListData(loadArray);
                    // The request returns every row at once, so the inherited page counter is
                    // set to -1 instead of calling loadOver.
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
     * Attaches an empty adapter, sets both ends of the range to today's date and turns the spinner
     * on; the inherited addListener runs last, after the adapter is attached.
     */
    public LoadMoreDataTask_Statistics_Factory2(final Context context, SwipeRefreshLayout swipeRefresh, final ListView listView, View emptyview, View listTitle) {
        super(context, listView);
        this.listView = listView;
        this.listTitle = listTitle;
        this.emptyview = emptyview;
        mSwipeRefresh = swipeRefresh;
        //设置自定义列表Adapter
        adapter = new StatisticsListViewAdapter_Factory2(context, new JSONArray());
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
        // Every handled load message, whether failure, success or reload, turns this spinner off
        // again.
        swipeRefresh.setRefreshing(true);
        addListener();
    }

    public void searchWord(String word) {
        adapter.searchWord(word);
    }

    public void setListHeight(Boolean set) {
        setHeight = set;
    }

    /**
     * The range must be stored before reload, because the runnable reads timeFrom and timeTo when
     * it runs, not when it is created.
     */
    public void set_time(String from, String to) {
        mSwipeRefresh.setRefreshing(true);
        timeFrom = from;
        timeTo = to;
        reload();
    }

    @Override
    protected void startLoad(int loadpage) {
        // If the token is empty, no thread starts and a failure message stops the spinner.
        if (!ApplicationApp.token.isEmpty()) {
            // loadRunnable is replaced before the thread starts, so only this runnable's result
            // passes the identity check in handler.
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    @Override
    protected void stopLoad() {
        // Only flags the current runnable; its HTTP call still runs to completion, and the flag is
        // checked after it returns.
        if (loadRunnable != null)
            loadRunnable.stopLoad();
    }


    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 0;
        /**
         * Checked after the network call and again after the envelope is parsed; a stopped run
         * returns without posting any message.
         */
        private volatile boolean stopLoad = false;
        JSONArray data;

        LoadOrderActorRunnable(int loadpage_) {
            loadpage = loadpage_;
        }

        public void stopLoad() {
            stopLoad = true;
        }

        @Override
        public void run() {
            try {
                // Blocking call on the worker thread; only the date range is sent, not the page
                // number.
                String result = NetDataLayer_Statistics_Factory.http_supplier_sale_stat_number(timeFrom, timeTo);
                Log.e("tag", "http_shop result=" + result);
                if (stopLoad)
                    return;
                JSONObject jsonobject = new JSONObject(result);
                // Only a result of 0 from CheckData.checkData takes the success path; any other
                // result, or an exception while parsing, falls through to the failure messages
                // below.
                if (CheckData.checkData(context, jsonobject) == 0) {
                    //获取统计列表数据
                    String loadListStr = jsonobject.optString("data");
                    if (stopLoad)
                        return;
                    // optString gives an empty string when the key is absent, which becomes an
                    // empty array and so an empty list.
                    if (loadListStr.length() == 0) {
                        data = new JSONArray();
                    } else {
                        // data is written here on the worker thread and read by the handler
                        // only after the message is posted.
                        data = new JSONArray(loadListStr);
                    }
                    if (data == null) {
                        data = new JSONArray();
                    }
                    //通知界面更新统计列表数据
                    if (loadpage == 1) {
                        // Page 1 is posted as a reload, which replaces the list; any other page is
                        // appended.
                        handler.obtainMessage(UPLOAD_RELOAD, this).sendToTarget();
                    } else {
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, this).sendToTarget();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //显示加载失败提示
            if (loadpage == 1) {
                // The toast is shown only for page 1; later pages end with the failure message
                // alone.
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }
}
