/*
 * Loads a shop sales-count statistic for a date range into a ListView. The base class drives
 * paging through startLoad and stopLoad. startLoad runs a LoadOrderActorRunnable on a new thread,
 * which calls NetDataLayer_Statistics_Shop.http_shop_sale_stat_number with timeFrom and timeTo and
 * posts the parsed array to the handler, created on the thread that builds this task. The handler
 * fills the adapter, toggles the empty view and the header, updates the paging state and stops the
 * SwipeRefreshLayout spinner. set_time changes the range and reloads, and stopLoad flags the
 * current worker so a late result is dropped.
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

public class LoadMoreDataTask_Statistics_Shop2 extends LoadDataTaskBase_statistics {

    /**
     * Message codes for handler: the worker thread posts them, and handleMessage runs on the
     * handler's thread, where the views are changed.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;
    public StatisticsListViewAdapter_Shop2 adapter = null;

    ListView listView;
    SwipeRefreshLayout mSwipeRefresh;

    View emptyview, listTitle;
    LoadOrderActorRunnable loadRunnable = null;
    String timeFrom = "", timeTo = "";
    /**
     * When true, each load resizes the ListView through AppHelper.setListViewHeight and then
     * notifies the adapter.
     */
    Boolean setHeight = false;

    // 消息管理
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_NOTIDATACHANGE: {
                    break;
                }

                // The worker writes toastStr just before sending this message, so the toast shows
                // the text of the latest failure.
                case UPLOAD_SHOW_TOAST: {
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                }
                break;
                case UPLOAD_LOAD_FAIL: {
                    loadFinish(false);
                    mSwipeRefresh.setRefreshing(false);
                }
                break;
                case UPLOAD_LOAD_SUCCESS: {
                    // The worker passes itself as msg.obj. A load cancelled after it posted is
                    // still ignored here, and the array is read from its resultArray.
                    LoadOrderActorRunnable r = (LoadOrderActorRunnable) msg.obj;
                    if (r.stopLoad)
                        break;
                    loadArray = r.resultArray;
                    adapter.addListData(loadArray);
                    // A page shorter than pageSize ends paging. For example, with pageSize 10 a
                    // result of 7 rows calls loadOver, while 10 rows calls loadFinish(true) and
                    // leaves further pages loadable.
                    if (loadArray.length() < pageSize)
                        loadOver();
                    else
                        loadFinish(true);

                    if (setHeight) {
                        AppHelper.setListViewHeight(listView);
                        adapter.notifyDataSetChanged();
                    }
                    mSwipeRefresh.setRefreshing(false);
                }
                break;
                case UPLOAD_RELOAD: {
                    LoadOrderActorRunnable r = (LoadOrderActorRunnable) msg.obj;
                    if (r.stopLoad)
                        break;
                    loadArray = r.resultArray;
                    // The empty view and the header are shown opposite each other: zero rows shows
                    // the empty view and hides the header, and any rows do the reverse. Either
                    // view may be null and is then skipped.
                    if (emptyview != null) {
                        if (loadArray.length() == 0)
                            emptyview.setVisibility(View.VISIBLE);
                        else
                            emptyview.setVisibility(View.GONE);
                    }
                    if (listTitle != null) {
                        if (loadArray.length() == 0)
                            listTitle.setVisibility(View.GONE);
                        else
                            listTitle.setVisibility(View.VISIBLE);
                    }
                    loadFinish(true);
                    // setListData replaces all rows, unlike addListData, which appends on later
                    // pages.
                    adapter.setListData(loadArray);
                    // The request returns every row at once, so loadpage is set to -1 instead of
                    // calling loadOver.
                    loadpage = -1;
                    if (setHeight) {
                        AppHelper.setListViewHeight(listView);
                        adapter.notifyDataSetChanged();
                    }
                    mSwipeRefresh.setRefreshing(false);
                }
                break;
                default:
                    break;
            }
        }
    };

    JSONArray loadArray;
    private String toastStr = "";

    /**
     * Attaches an empty adapter and sets the range to today through today, formatted as
     * yyyy-MM-dd. The spinner is started before addListener is called.
     */
    public LoadMoreDataTask_Statistics_Shop2(Context context, final SwipeRefreshLayout mSwipeRefresh, ListView listView, View emptyview, View listTitle) {
        super(context, listView);

        this.listView = listView;
        this.emptyview = emptyview;
        this.listTitle = listTitle;
        this.mSwipeRefresh = mSwipeRefresh;

        adapter = new StatisticsListViewAdapter_Shop2(context, new JSONArray());
        this.listView.setAdapter(adapter);

        timeFrom = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        timeTo = timeFrom;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The listener only throttles taps through clickInterval(500) and does nothing
                // else on a click.
                if (AppHelper.clickInterval(500))
                    return;
            }
        });

        mSwipeRefresh.setRefreshing(true);
        addListener();
    }

    public void searchWord(String word) {
        adapter.searchWord(word);
    }

    public void setListHeight(Boolean boo) {
        setHeight = boo;
    }

    /**
     * The worker reads timeFrom and timeTo when it runs, so both are assigned before reload().
     */
    public void set_time(String from, String to) {
        mSwipeRefresh.setRefreshing(true);
        timeFrom = from;
        timeTo = to;
        reload();
    }

    @Override
    protected void startLoad(int loadpage) {
        // While the token is empty no thread starts, and a failure message stops the spinner.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    @Override
    protected void stopLoad() {
        // Only the most recently started runnable is flagged. It stops at its next check of
        // stopLoad, not in the middle of the request.
        if (loadRunnable != null)
            loadRunnable.stopLoad();
    }

    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 0;
        /**
         * Volatile because stopLoad() sets it on the handler's thread while run() reads it on the
         * worker thread.
         */
        private volatile boolean stopLoad = false;
        private JSONArray resultArray;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad() {
            stopLoad = true;
        }

        @Override
        public void run() {
            try {
                // The request sends only the date range, and loadpage is not passed, so every call
                // asks for the whole range.
                String result = NetDataLayer_Statistics_Shop.http_shop_sale_stat_number(timeFrom, timeTo);

                Log.e("tag", "http_shop result=" + result);

                // The flag is checked after the network call and again after reading data, so a
                // cancelled load posts nothing.
                if (stopLoad)
                    return;

                JSONObject obj = new JSONObject(result);
                int code = CheckData.checkData(context, obj);
                if (code == 0) {
                    String data = obj.optString("data");

                    if (stopLoad)
                        return;

                    // An empty or missing data field gives an empty array, so the handler always
                    // receives a non-null resultArray.
                    if (data.length() == 0) {
                        resultArray = new JSONArray();
                    } else {
                        resultArray = new JSONArray(data);
                    }
                    if (resultArray == null)
                        resultArray = new JSONArray();
                    // Page 1 is a fresh load and is posted as UPLOAD_RELOAD. Any other page is
                    // appended through UPLOAD_LOAD_SUCCESS.
                    if (loadpage == 1)
                        handler.obtainMessage(UPLOAD_RELOAD, this).sendToTarget();
                    else
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, this).sendToTarget();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when checkData returns a non-zero code or anything throws. Only a failed
            // first page shows the toast, but every failure sends UPLOAD_LOAD_FAIL, which marks
            // the load failed and stops the spinner.
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

}
