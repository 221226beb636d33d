/*
 * Loads withdrawal history page by page into a ListView, from either the shop side or the supplier
 * side. The base LoadDataTaskBase drives paging through startLoad and stopLoad. startLoad runs a
 * LoadOrderActorRunnable on a new thread, which requests one page by loadpage and pageSize, parses
 * the data array and posts it to the handler. The handler replaces the rows on page 1 or appends
 * them on later pages, and ends paging when a page is short. The status field picks the endpoint,
 * and set_status reloads with it.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMoreDataTask_Withdraw_History extends LoadDataTaskBase {

    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;
    public Adapter_Withdraw_History adapter = null;

    ListView listView;

    View emptyview;
    LoadOrderActorRunnable loadRunnable = null;
    String timeFrom = "", timeTo = "";
    /**
     * 0 requests the shop withdrawal list and 1 the supplier one. Any other value sends no
     * request, so result stays empty, parsing it throws, and the failure path runs.
     */
    int status = 0;

    // 消息管理
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_NOTIDATACHANGE: {
                    break;
                }

                case UPLOAD_SHOW_TOAST: {
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                }
                break;
                // Marks the load failed without changing the rows already shown.
                case UPLOAD_LOAD_FAIL: {
                    loadFinish(false);
                }
                break;
                case UPLOAD_LOAD_SUCCESS: {
                    // msg.obj is the parsed array itself. A cancelled worker never posts, because
                    // run() returns before sending.
                    loadArray = (JSONArray) msg.obj;
                    adapter.addListData(loadArray);
                    // Fewer than pageSize rows means the last page.
                    if (loadArray.length() < pageSize)
                        loadOver();
                    else
                        loadFinish(true);
                }
                break;
                case UPLOAD_RELOAD: {
                    loadArray = (JSONArray) msg.obj;
                    if (emptyview != null) {
                        if (loadArray.length() == 0)
                            emptyview.setVisibility(View.VISIBLE);
                        else
                            emptyview.setVisibility(View.GONE);
                    }
                    loadFinish(true);
                    // Page 1 replaces all rows. A first page shorter than pageSize sets loadpage
                    // to -1 instead of calling loadOver. For example, with pageSize 10 a reload of
                    // 4 rows sets it, while 10 rows leaves it unchanged.
                    adapter.setListData(loadArray);
                    if (loadArray.length() < pageSize)
                        loadpage = -1;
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
     * The base constructor receives the SwipeRefreshLayout, and this class keeps only the list and
     * the empty view. The adapter starts empty, the range defaults to today, and the spinner is
     * started before addListener.
     */
    public LoadMoreDataTask_Withdraw_History(Context context, final SwipeRefreshLayout mSwipeRefresh, ListView listView, View emptyview) {
        super(context, mSwipeRefresh, listView);

        this.listView = listView;
        this.emptyview = emptyview;

        adapter = new Adapter_Withdraw_History(context, new JSONArray());
        this.listView.setAdapter(adapter);

        timeFrom = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        timeTo = timeFrom;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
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

    /**
     * Stores the range and reloads. The requests in run() send no dates, so the range does not
     * change which rows are requested.
     */
    public void set_time(String from, String to) {
        timeFrom = from;
        timeTo = to;
        reload();
    }

    /**
     * Stores status before reload() so that the next run() picks the endpoint for the new value.
     */
    public void set_status(int status) {
        this.status = status;
        reload();
    }

    @Override
    protected void startLoad(int loadpage) {
        // While the token is empty nothing is requested and the load is finished as failed.
        if (!ApplicationApp.token.isEmpty()) {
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
         * Set by stopLoad() and read by run() only between steps, so a stop takes effect only at
         * those checks.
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
                String result = "";
                // apply_status is sent empty.
                if (status == 0)
                    result = NetDataLayer_Statistics_Shop.http_shop_sale_stat_withdraw("", loadpage, pageSize);
                else if (status == 1)
                    result = NetDataLayer_Statistics_Factory.http_supplier_sale_stat_withdraw("", loadpage, pageSize);

                Log.e("tag", "http_shop result=" + result);

                // A stopped load returns here, or after reading data, without posting anything, so
                // the handler keeps its current rows and paging state.
                if (stopLoad)
                    return;

                JSONObject obj = new JSONObject(result);
                int code = CheckData.checkData(context, obj);
                if (code == 0) {
                    String data = obj.optString("data");

                    if (stopLoad)
                        return;

                    // This local array shadows the task's loadArray field. The handler assigns the
                    // field when the message arrives.
                    JSONArray loadArray;
                    if (data.length() == 0) {
                        loadArray = new JSONArray();
                    } else {
                        loadArray = new JSONArray(data);
                    }
                    if (loadArray == null)
                        loadArray = new JSONArray();
                    // loadpage 1 is a fresh load posted as UPLOAD_RELOAD. Higher pages are
                    // appended through UPLOAD_LOAD_SUCCESS.
                    if (loadpage == 1)
                        handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                    else
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Failure path for a non-zero checkData code or any exception. Only page 1 shows the
            // toast through toastStr, and every failure sends UPLOAD_LOAD_FAIL.
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

}
