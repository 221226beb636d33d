/*
 * Loads supplier sales statistics for a date range into a ListView, and shows a title row or an
 * empty view depending on whether rows came back. startLoad runs LoadOrderActorRunnable on a new
 * thread, which fetches the totals for timeFrom to timeTo, stores the parsed array in its
 * resultArray and posts itself to handler. handler accepts a result only if the posting runnable
 * is still loadRunnable, so a reply from a replaced thread is dropped. Handled success, reload and
 * failure messages turn off the SwipeRefreshLayout spinner, and setListHeight decides whether the
 * list height is recomputed after an update.
 */
package com.elbefen.qdd.module.statistics;

import android.annotation.SuppressLint;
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

/**
 * 加载供应商销售统计数据
 *
 */
public class LoadMoreDataTask_Statistics_Factory1 extends LoadDataTaskBase_statistics {

    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;

    public StatisticsListViewAdapter_Factory1 adapter = null;
    JSONArray loadArray;
    ListView listView;
    View emptyview;
    /**
     * Header view shown only when the reloaded array has rows; may be null.
     */
    View listTitle;
    LoadOrderActorRunnable loadRunnable = null; //正在运行的加载线程

    private String toastStr = "";
    String timeFrom ="";
    String timeTo="";
    /**
     * When true, each accepted result recomputes the list height and notifies the adapter; false
     * by default.
     */
    Boolean setHeight=false;
    /**
     * Kept here so handler and set_time can drive the spinner directly, because the base
     * constructor is not given it.
     */
    SwipeRefreshLayout mSwipeRefresh;
    public LoadMoreDataTask_Statistics_Factory1(Context context, SwipeRefreshLayout globalSwipeRefresh, ListView listView,View emptyview,View listTitle) {
        super(context,  listView);
        this.listView = listView;
        this.emptyview=emptyview;
        this.listTitle=listTitle;
        this.mSwipeRefresh=globalSwipeRefresh;
        adapter = new StatisticsListViewAdapter_Factory1(context, new JSONArray());
        this.listView.setAdapter(adapter);
        // Both ends default to today, formatted as yyyy-MM-dd in the device's default locale and
        // time zone, so the first request covers one day.
        timeTo = timeFrom = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));

        // Taps are only throttled; no screen is opened.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppHelper.clickInterval(500)) return;
            }
        });

        // The spinner is turned on here and turned off only in handler.
        globalSwipeRefresh.setRefreshing(true);
        addListener();
    }

    /**
     * UI线程处理
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Bound to the looper of the thread that constructs this object, so the view changes
            // below happen on that thread.
            switch (msg.what) {
                case UPLOAD_NOTIDATACHANGE:
                    break;
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_LOAD_FAIL:
                    loadFinish(false);
                    // Failure messages carry no runnable and are not filtered, so a late failure
                    // from an old thread still stops the spinner.
                    mSwipeRefresh.setRefreshing(false);
                    break;
                case UPLOAD_LOAD_SUCCESS:
                    // Identity check: a result from a runnable that a newer startLoad has replaced
                    // is ignored, and the spinner stays on for the newer load.
                    if (msg.obj != loadRunnable)
                        break;
                    // The rows are read from the runnable's field, because the message carries the
                    // whole runnable rather than the array.
                    loadArray = ((LoadOrderActorRunnable) msg.obj).resultArray;
                    adapter.addListData(loadArray);
                    // Example: if pageSize is 20, 5 rows call loadOver and 20 rows call
                    // loadFinish(true).
                    if (loadArray.length() < pageSize) {
                        loadOver();
                    } else {
                        loadFinish(true);
                    }
                    if(setHeight) {
                        AppHelper.setListViewHeight(listView);
                        adapter.notifyDataSetChanged();
                    }
                    mSwipeRefresh.setRefreshing(false);
                    break;
                case UPLOAD_RELOAD:
                    if (msg.obj != loadRunnable)
                        break;
                    loadArray = ((LoadOrderActorRunnable) msg.obj).resultArray;
                    if(emptyview!=null){
                        if(loadArray.length()==0){
                            emptyview.setVisibility(View.VISIBLE);
                        }else
                            emptyview.setVisibility(View.GONE);
                    }
                    // The title hides on an empty result and shows otherwise, the reverse of the
                    // empty view.
                    if(listTitle!=null){
                        if(loadArray.length()==0){
                            listTitle.setVisibility(View.GONE);
                        }else
                            listTitle.setVisibility(View.VISIBLE);
                    }
                    loadFinish(true);
                    adapter.setListData(loadArray);
                    // The request returns every row at once, so the first page sets loadpage
                    // to -1 instead of calling loadOver().
                    loadpage = -1;
                    if(setHeight) {
                        AppHelper.setListViewHeight(listView);
                        adapter.notifyDataSetChanged();
                    }

                    mSwipeRefresh.setRefreshing(false);
                    break;
            }
        }
    };

    public void searchWord(String word) {
        adapter.searchWord(word);
    }

    /**
     * Affects only results handled after the call; it does not recompute the height by itself.
     */
    public void setListHeight(Boolean b){
        setHeight=b;
    }

    /**
     * 设置时间
     */
    public void set_time(String timefrom,String timeto){
        // The spinner is turned on before reload so the new range shows as loading, and the dates
        // are stored first so the next worker reads them.
        mSwipeRefresh.setRefreshing(true);
        this.timeFrom=timefrom;
        this.timeTo=timeto;
        reload();
    }

    /**
     * 线程方法：从服务器端加载统计信息
     *
     */
    public class LoadOrderActorRunnable implements Runnable {
        /**
         * 1 selects UPLOAD_RELOAD, and any other value selects UPLOAD_LOAD_SUCCESS.
         */
        private int loadpage = 0;
        /**
         * volatile, so a stop set on the UI thread is seen by the worker at its next check.
         */
        private volatile boolean stopLoad = false;
        /**
         * Written by the worker before it posts itself, then read by handler.
         */
        JSONArray resultArray;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad() {
            this.stopLoad = true;
        }

        @Override
        public void run() {
            // 准备更新
            try {
                // Only the date range is sent; the request carries no page number, so loadpage
                // only chooses which message code is posted.
                String str_actor = NetDataLayer_Statistics_Factory.http_supplier_sale_stat_fee( timeFrom,  timeTo);
                Log.e("tag","http_shop result="+str_actor);
                // A stopped worker returns without posting, so handler gets no message from it and
                // the spinner is left to the newer load.
                if (stopLoad == true) return;
                JSONObject resultObject = new JSONObject(str_actor);// 避免错误的数据格式
                if (CheckData.checkData(context, resultObject) == 0) {
                    String data = resultObject.optString("data");
                    if (stopLoad == true) return;
                    if (data.length() == 0) resultArray = new JSONArray();
                    else resultArray = new JSONArray(data);
                    if (resultArray == null) resultArray = new JSONArray();
                    // The runnable posts itself, which lets handler compare it with loadRunnable.
                    if (loadpage == 1) handler.obtainMessage(UPLOAD_RELOAD, this).sendToTarget();
                    else handler.obtainMessage(UPLOAD_LOAD_SUCCESS, this).sendToTarget();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 更新失败，显示失败情况
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    @Override
    protected void startLoad(int loadpage) {
        // Without a token, no thread starts, and a failure message stops the spinner.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    @Override
    protected void stopLoad() {
        // Sets the flag on the newest runnable; its result is also ignored once a later startLoad
        // replaces it.
        if (loadRunnable != null) loadRunnable.stopLoad();
    }
}
