/*
 * Loads a shop's sales list for a date range page by page into a ListView, and opens a detail
 * screen when a row is tapped. startLoad runs LoadOrderActorRunnable on a new thread, which
 * requests one page for timeFrom to timeTo, parses the data array and posts it to handler. Page 1
 * posts UPLOAD_RELOAD, which replaces the adapter rows and toggles the empty view; other pages
 * post UPLOAD_LOAD_SUCCESS, which appends rows. A page shorter than pageSize ends paging. set_time
 * changes the range and calls reload, and stopLoad flags the running worker so that it posts
 * nothing.
 */
package com.elbefen.qdd.module.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.libs.LoadDataTaskBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载我的订单数据
 *
 */
public class LoadMoreDataTask_Detail_Money_Order extends LoadDataTaskBase {

    /**
     * Message codes for handler; UPLOAD_NOTIDATACHANGE is accepted but does nothing.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;

    public Adapter_Detail_Money_Order adapter = null;
    /**
     * Holds the last array handed over by a success or reload message; the worker uses its own
     * local variable of the same name.
     */
    JSONArray loadArray;
    ListView listView;
    View emptyview;
    /**
     * Replaced by each startLoad, so stopLoad can flag only the most recently started runnable.
     */
    LoadOrderActorRunnable loadRunnable = null; //正在运行的加载线程

    /**
     * Written by the worker thread just before it posts UPLOAD_SHOW_TOAST, and read by handler
     * when that message arrives.
     */
    private String toastStr = "";
    String timeFrom ="";
    String timeTo="";

    public LoadMoreDataTask_Detail_Money_Order(Context context, SwipeRefreshLayout globalSwipeRefresh, ListView listView,View emptyview) {
        super(context, globalSwipeRefresh, listView);
        this.listView = listView;
        this.emptyview=emptyview;
        adapter = new Adapter_Detail_Money_Order(context, new JSONArray());
        this.listView.setAdapter(adapter);
        // Both ends start at today's date, so the first request covers a single day until set_time
        // is called.
        timeFrom= AppHelper.getTodayDate();
        timeTo=AppHelper.getTodayDate();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When clickInterval(500) returns true, the tap is ignored.
                if (AppHelper.clickInterval(500)) return;
               try {
                   // The row's JSON is passed whole as a string under "data". If the position has
                   // no object, optJSONObject gives null, toString throws, and the catch below
                   // swallows the error, so no screen opens.
                   JSONObject jsonObject = adapter.getListData().optJSONObject(position);
                   Bundle mBundle = new Bundle();
                   mBundle.putString("data", jsonObject.toString());
                   IntentDispose.startActivity(LoadMoreDataTask_Detail_Money_Order.this.context, Activity_Order_Detail.class,mBundle);
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });

        // The spinner is shown before the listeners are attached, so the view appears busy from
        // the start.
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
            // The Handler is built with no looper argument, so it runs on the looper of the thread
            // that created this object; views and the adapter are changed only here.
            switch (msg.what) {
                case UPLOAD_NOTIDATACHANGE:
                    break;
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_LOAD_FAIL:
                    loadFinish(false);
                    break;
                case UPLOAD_LOAD_SUCCESS:
                    loadArray = (JSONArray) msg.obj;
                    adapter.addListData(loadArray);
                    // Example: if pageSize is 20, a page of 7 rows calls loadOver to end paging,
                    // while a full page of 20 calls loadFinish(true) so another page may be
                    // requested.
                    if (loadArray.length() < pageSize) {
                        loadOver();
                    } else {
                        loadFinish(true);
                    }
                    break;
                case UPLOAD_RELOAD:
                    loadArray = (JSONArray) msg.obj;
                    if(emptyview!=null){
                        if(loadArray.length()==0){
                            emptyview.setVisibility(View.VISIBLE);
                        }else
                            emptyview.setVisibility(View.GONE);
                    }
                    loadFinish(true);
                    adapter.setListData(loadArray);
                    if (loadArray.length() < pageSize) {
                        // A short first page sets loadpage to -1 to mark that no more pages
                        // remain; a full first page leaves loadpage as it was.
                        loadpage = -1;
                    }
                    break;
            }
        }
    };

    /**
     * Passes the word to the adapter; this class does no filtering of its own.
     */
    public void searchWord(String word) {
        adapter.searchWord(word);
    }

    /**
     * 设置时间
     */
    public void set_time(String timefrom,String timeto){
        // The range is stored before reload, and the worker reads timeFrom and timeTo when it
        // runs, so the next request sends the new dates.
        this.timeFrom=timefrom;
        this.timeTo=timeto;
        reload();
    }

    /**
     * 设置利润值
     * @param max_profit
     */
    public void set_max_profit( String max_profit){
        adapter.setMaxProfit(max_profit);
    }
    /**
     * 线程方法：从服务器端加载订单信息
     *
     */
    public class LoadOrderActorRunnable implements Runnable {
        /**
         * Fixed when the runnable is created; 1 means the reply replaces the list, and any other
         * value appends to it.
         */
        private int loadpage = 0;
        /**
         * Checked only after the request and after the status check; once the flag is set, the
         * worker returns without posting any message.
         */
        private boolean stopLoad = false;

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
                // Blocking network call on this worker thread; the page number and page size are
                // sent along with the dates.
                String str_actor = NetDataLayer_Statistics_Shop.http_shop_sale_stat_list(timeFrom, timeTo, "", loadpage, pageSize);
                Log.e("tag","http_shop result="+str_actor);
                if (stopLoad == true) return;
                JSONObject resultObject = new JSONObject(str_actor);// 避免错误的数据格式
                // A checkData result of 0 counts as success; any other result, like a parse
                // exception, falls through to the failure path.
                if (CheckData.checkData(context, resultObject) == 0) {
                    String data = resultObject.optString("data");
                    if (stopLoad == true) return;
                    JSONArray loadArray;
                    // optString gives an empty string when "data" is absent, and that becomes an
                    // empty array rather than a parse error.
                    if (data.length() == 0) loadArray = new JSONArray();
                    else loadArray = new JSONArray(data);
                    if (loadArray == null) loadArray = new JSONArray();
                    if (loadpage == 1) handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                    else handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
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
        // Without a token, no thread starts and the load is finished as failed.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            loadFinish(false);
        }
    }

    @Override
    protected void stopLoad() {
        // Does nothing if no load has started, and it does not wait for the thread to end.
        if (loadRunnable != null) loadRunnable.stopLoad();
    }
}
