/*
 * Loads the purchase record list page by page for a ListView with pull-to-refresh, keeping the
 * search word and time range as filters. Each load starts a new worker thread that calls
 * NetDataLayer_JinHuoJiLu, takes the "data" array from the response and posts it to a Handler
 * bound to the constructing thread's Looper. That Handler replaces the adapter's rows for page 1
 * or appends them for later pages, switches the empty view and reports success, failure or the end
 * of data to LoadDataTaskBase. Tapping a row opens the product detail activity with that row's
 * JSON.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.libs.LoadDataTaskBase;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMoreDataTask_JHJL extends LoadDataTaskBase {

    public JinHuoJiLuListViewAdapter adapter = null;

    /**
     * Codes for the Handler's msg.what; the worker posts them and handleMessage in the constructor
     * acts on them on the UI thread.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;

    LoadOrderActorRunnable loadRunnable = null;
    View emptyview;
    /**
     * Written by the worker thread just before it posts UPLOAD_SHOW_TOAST, and read by the Handler
     * when that message arrives.
     */
    private String toastStr = "";
    public Handler handler;
    JSONArray loadArray;

    String searchWord = "";
    public String startTime = "";
    public String endTime = "";

    /**
     * Time of the last failure toast, used to show at most one per second.
     */
    long logtime = 0;
    ListView listView;

    public LoadMoreDataTask_JHJL(Context context, SwipeRefreshLayout swipeRefreshLayout, ListView listView, View emptyView) {
        super(context, swipeRefreshLayout, listView);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPLOAD_LOAD_FAIL:
                        loadFinish(false);
                        break;
                    case UPLOAD_SHOW_TOAST:
                        Toast.makeText(LoadMoreDataTask_JHJL.this.context, toastStr, Toast.LENGTH_SHORT).show();
                        break;
                    case UPLOAD_RELOAD:
                        // Page 1 result: the empty view is shown only when no rows came back, and
                        // a page shorter than pageSize sets the inherited loadpage to -1 (for
                        // example 7 rows with a pageSize of 20).
                        loadArray = (JSONArray) msg.obj;
                        if (emptyview != null) {
                            if (loadArray.length() == 0)
                                emptyview.setVisibility(View.VISIBLE);
                            else
                                emptyview.setVisibility(View.GONE);
                        }
                        loadFinish(true);
                        adapter.setListData(loadArray);
                        if (loadArray.length() < pageSize)
                            loadpage = -1;
                        break;
                    case UPLOAD_LOAD_SUCCESS:
                        // Later pages are appended; a page shorter than pageSize calls loadOver(),
                        // while a full page reports a normal finish.
                        loadArray = (JSONArray) msg.obj;
                        adapter.addListData(loadArray);
                        if (loadArray.length() < pageSize)
                            loadOver();
                        else
                            loadFinish(true);
                        break;
                }
            }
        };
        this.emptyview = emptyView;
        this.listView = listView;
        // The list starts with an empty array; rows only arrive through the Handler.
        adapter = new JinHuoJiLuListViewAdapter(context, new JSONArray());
        this.listView.setAdapter(adapter);

        searchWord = "";
        startTime = "";
        endTime = "";

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returns early without opening anything when AppHelper.clickInterval(500) reports
                // true.
                if (AppHelper.clickInterval(500))
                    return;
                try {
                    // The click position indexes the adapter's array directly; optJSONObject gives
                    // null outside its range, and the resulting NullPointerException is caught.
                    JSONObject data = adapter.getListData().optJSONObject(i);
                    Bundle bundle = new Bundle();
                    bundle.putInt("showType", 5);
                    bundle.putString("data", data.toString());
                    // The context must be an Activity.
                    IntentDispose.startActivityForResult((Activity) LoadMoreDataTask_JHJL.this.context, Activity_Product_Detail_HPSC.class, Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The refresh indicator is shown before addListener() so that the first load appears to be
        // in progress.
        swipeRefreshLayout.setRefreshing(true);
        addListener();

    }

    public void setSearchCondition(String searchWord, String startTime, String endTime) {
        this.searchWord = searchWord;
        this.startTime = startTime;
        this.endTime = endTime;
        // The worker reads these fields when it builds its request, so a reload() after the
        // assignments uses the new filters.
        reload();
    }

    public void searchWord(String keyWord) {
        // Hands the keyword to the adapter only; no network request is made here.
        adapter.searchWord(keyWord);
    }

    @Override
    protected void startLoad(int loadpage) {
        // With an empty token no thread starts and the load is finished as failed.
        if (!ApplicationApp.token.isEmpty()) {
            // Only the newest runnable is kept, so stopLoad() reaches just that one and older
            // threads keep running to completion.
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            loadFinish(false);
        }
    }

    @Override
    protected void stopLoad() {
        if (loadRunnable != null)
            loadRunnable.stopLoad();
    }

    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 0;
        /**
         * Checked after the request and after reading "data"; once it is set the runnable returns
         * without posting any message.
         */
        private boolean stopLoad = false;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad() {
            stopLoad = true;
        }

        @Override
        public void run() {
            try {
                //request http
                String res = NetDataLayer_JinHuoJiLu.http_shop_bulk_detail("", searchWord, "100", startTime, endTime, loadpage, pageSize);
                if (stopLoad)
                    return;
                JSONObject json = new JSONObject(res);
                //检查数据
                if (CheckData.checkData(context, json) == 0) {
                    String arrayString = json.optString("data");
                    if (stopLoad)
                        return;
                    JSONArray loadArray;
                    // optString gives "" when "data" is missing, which becomes an empty array
                    // instead of a parse error.
                    if (arrayString.length() == 0)
                        loadArray = new JSONArray();
                    else
                        loadArray = new JSONArray(arrayString);
                    if (loadArray == null)
                        loadArray = new JSONArray();
                    // Page 1 replaces the list contents; any other page number appends to them.
                    if (loadpage == 1)
                        handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                    else
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The failure toast appears only for page 1 and at most once per second; for example,
            // two failures 400 ms apart show a single toast.
            if (loadpage == 1 && System.currentTimeMillis() - logtime > 1000) {
                logtime = System.currentTimeMillis();
                toastStr = "更新数据失败，请检查网络配置！";
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            // Every path that does not return early ends here, so the base class always hears
            // about a failed load.
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }
}
