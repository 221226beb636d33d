/*
 * Shows a paged list of daily statistics rows for a date range, fetched on a background thread and
 * handed back through a Handler. startLoad starts a LoadOrderActorRunnable for one page, whose run
 * picks a NetDataLayer call from ApplicationApp.status_statics and the title, parses the reply and
 * posts the row array. Page 1 is posted as UPLOAD_RELOAD, which replaces the adapter's data, and
 * later pages as UPLOAD_LOAD_SUCCESS, which append; a short page ends paging. Failures post
 * UPLOAD_LOAD_FAIL, and page 1 failures also post a toast.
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
import com.elbefen.qdd.libs.LoadDataTaskBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMoreDataTask_Detail_Money_Day extends LoadDataTaskBase {
    public final int UPLOAD_NOTIDATACHANGE = 0x001;
    public final int UPLOAD_SHOW_TOAST = 0x002;
    public final int UPLOAD_LOAD_FAIL = 0x003;
    public final int UPLOAD_LOAD_SUCCESS = 0x004;
    public final int UPLOAD_RELOAD = 0x005;
    public Adapter_Detail_Money_Day adapter = null;
    LoadOrderActorRunnable loadRunnable = null;
    JSONArray loadArray;
    private String toastStr = "";
    ListView listView;
    View emptyview;
    /**
     * The date range sent with each request; it runs from today to today until set_time changes
     * it.
     */
    String timeFrom = "";
    String timeTo = "";
    String title = "";
    /**
     * The title both labels the adapter and chooses which request the runnable sends.
     */
    public LoadMoreDataTask_Detail_Money_Day(Context context, SwipeRefreshLayout swipe, ListView listView,View emptyview,String title) {
        super(context, swipe, listView);
        this.listView = listView;
        this.emptyview = emptyview;
        this.title = title;
        adapter = new Adapter_Detail_Money_Day(context, new JSONArray(), title);
        this.listView.setAdapter(adapter);

        timeFrom = AppHelper.getTodayDate_Day();
        timeTo = AppHelper.getTodayDate_Day();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (AppHelper.clickInterval(500)) return;

            }
        });

        swipe.setRefreshing(true);
        addListener();
    }

    public void searchWord(String word) {
        adapter.searchWord(word);
    }

    /**
     * The new range is stored before reload(), so the requests that follow use it.
     */
    public void set_time(String timeFrom, String timeTo) {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        reload();
    }

    public void set_max_profit(String profit){
        adapter.setMaxProfit(profit);
    }


    @Override
    protected void startLoad(int loadpage) {
        // Without a token no thread starts, and the load is reported through loadFinish(false),
        // which does not advance the page.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            loadFinish(false);
        }
    }

    @Override
    protected void stopLoad() {
        if (loadRunnable != null) loadRunnable.stopLoad();
    }

    /**
     * A Handler built without a Looper binds to the constructing thread, so the worker's messages,
     * and with them every adapter and view update, run there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_LOAD_FAIL:
                    loadFinish(false);
                    break;
                case UPLOAD_LOAD_SUCCESS:
                    loadArray = (JSONArray) msg.obj;

                    adapter.addListData(loadArray);
                    // A page shorter than pageSize rows is treated as the last page.
                    if (loadArray.length() < pageSize) {

                        loadOver();
                    } else {
                        loadFinish(true);
                    }
                    break;
                // A fresh first page: the empty view shows only for zero rows, and a short first
                // page sets loadpage to -1 after loadFinish has advanced it, which ends paging;
                // for example, 12 rows under a larger pageSize stop further loads at once.
                case UPLOAD_RELOAD:
                    loadArray = (JSONArray) msg.obj;
                    if (emptyview != null) {
                        if (loadArray.length() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.GONE);
                        }
                    }
                    loadFinish(true);
                    adapter.setListData(loadArray);
                    if (loadArray.length() < pageSize) {
                        loadpage = -1;
                    }
                    break;
            }

        }

    };


    /**
     * Fetches one page; its own loadpage keeps the page it was created for, and stopLoad only sets
     * a flag that run checks after the request and after parsing.
     */
    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 0;
        private boolean stopLoad = false;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad() {
            stopLoad =true;
        }

        @Override
        public void run() {
            try {
                String result = "";
                // status_statics values 0 and 1 choose the shop or supplier requests, and the
                // title picks one of three within each; any other combination leaves result empty,
                // so new JSONObject throws and the failure path runs.
                if (ApplicationApp.status_statics == 0){
                    if (title.equals("实时收益")){
                        result = NetDataLayer_Statistics_Shop.http_shop_income_list_day(timeFrom, timeTo, loadpage, pageSize);
                    }else if (title.equals("销售额")){
                        result = NetDataLayer_Statistics_Shop.http_shop_sales_day_list(timeFrom, timeTo, loadpage, pageSize);
                    }else if (title.equals("交易量")){
                        result = NetDataLayer_Statistics_Shop.http_shop_transaction_day_list(timeFrom, timeTo, loadpage, pageSize);
                    }
                }else if (ApplicationApp.status_statics == 1){
                    if (title.equals("实时收益")){
                        result = NetDataLayer_Statistics_Factory.http_supplier_income_list_day(timeFrom, timeTo, loadpage, pageSize);
                    }else if (title.equals("供货额")){
                        result = NetDataLayer_Statistics_Factory.http_supplier_supply_money_list_day(timeFrom, timeTo, loadpage, pageSize);
                    }else if (title.equals("供货量")){
                        result = NetDataLayer_Statistics_Factory.http_supplier_supply_list_day(timeFrom, timeTo, loadpage, pageSize);
                    }
                }

                Log.e("tag", "http_shop result=" + result);
                // A stopped load returns without posting anything, so the handler never hears of
                // it.
                if (stopLoad) return;

                JSONObject json = new JSONObject(result);
                // Only code 0 counts as success; any other code falls through to the failure
                // messages below.
                int code = CheckData.checkData(context, json);

                if (code == 0) {
                    String data = json.optString("data");

                    if (stopLoad) return;

                    JSONArray loadArray;
                    // An empty data field is read as an empty page rather than a parse error.
                    if (data.length() == 0) {
                        loadArray = new JSONArray();
                    } else {
                        loadArray = new JSONArray(data);
                    }
                    if (loadArray == null) loadArray = new JSONArray();

                    if (loadpage == 1) {
                        handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                    } else {
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The toast text goes through the shared toastStr field and is shown only for page 1;
            // every failed request, including caught exceptions, ends with UPLOAD_LOAD_FAIL.
            if (loadpage == 1) {
                {
                    toastStr = "更新数据失败，请检查网络配置！";
                    DLog.e("LoadActorsMoreDataTask", toastStr);
                    handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                }
            }

            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

}
