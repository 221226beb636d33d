/*
 * Pages a shop list from the server into a ListView through Adapter_Shop_List, using the paging
 * fields and calls inherited from LoadDataTaskBase. startLoad runs a LoadOrderActorRunnable on a
 * new thread, which fetches one page filtered by id and searchWord. The worker never touches
 * views: it posts the parsed JSONArray or a failure code to handler, which runs on the thread that
 * created the task. Page 1 replaces the adapter's rows and toggles the empty view, while later
 * pages are appended. setId and setSearchWord store a filter and then call the inherited reload.
 */
package com.elbefen.qdd.module.duiyuanguanli;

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

//店铺列表的分页加载
public class LoadMoreDataTask_ShopList extends LoadDataTaskBase {
    /**
     * Message codes read by handler's switch.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;//显示Toast
    public final int UPLOAD_LOAD_FAIL = 3;//刷新失败
    public final int UPLOAD_LOAD_SUCCESS = 4;//加载成功
    public final int UPLOAD_RELOAD = 5;//重新加载
    View emptyview;
    ListView listView;
    public Adapter_Shop_List adapter = null;
    JSONArray loadArray;
    /**
     * Holds the most recent worker so stopLoad can flag it; each startLoad replaces it, so only
     * the newest worker can be stopped through this field.
     */
    LoadOrderActorRunnable loadRunnable = null;

    public LoadMoreDataTask_ShopList(Context context, SwipeRefreshLayout refreshLayout, ListView listView, View emptyview) {
        super(context, refreshLayout, listView);
        this.emptyview = emptyview;
        this.listView = listView;
        // The adapter starts empty and is attached at once, so handler can later append pages to
        // it or swap rows into it.
        adapter = new Adapter_Shop_List(context, new JSONArray());
        this.listView.setAdapter(adapter);
        searchWord = "";
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                if (AppHelper.clickInterval(500)) {
                    return;
                }
            }
        });

        // The refresh indicator is switched on here, before any load has run.
        refreshLayout.setRefreshing(true);
        addListener();
    }

    /**
     * The worker thread writes this just before it posts UPLOAD_SHOW_TOAST, and handler reads it
     * when that message arrives.
     */
    private String toastStr = "";

    String searchWord = "";
    String id = "";

    /**
     * Changing the filter restarts paging; the next worker sends this id as dealer_user_id.
     */
    public void setId(String id) {
        this.id = id;
        reload();
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        reload();
    }

    public Handler handler = new Handler() {


        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SHOW_TOAST: {
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                }
                break;
                case UPLOAD_LOAD_FAIL: {
                    loadFinish(false);
                }
                break;
                case UPLOAD_LOAD_SUCCESS: {
                    // A later page has its rows appended. A page shorter than pageSize is taken as
                    // the last one, so loadOver is called instead of loadFinish(true): with
                    // pageSize 20, a page of 7 rows ends paging.
                    loadArray = (JSONArray) msg.obj;
                    adapter.addListData(loadArray);
                    if (loadArray.length() < pageSize) {
                        loadOver();
                    } else {
                        loadFinish(true);
                    }

                }
                break;
                case UPLOAD_RELOAD:
                    // This is the first page, so its rows replace the adapter's rows instead of
                    // being appended; the empty view is shown only when the page has no rows.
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
                        // This sets the inherited loadpage, not the worker's field of the same
                        // name, and only when page 1 is already shorter than pageSize.
                        loadpage = -1;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void startLoad(int pagenum) {
        String apiToken = ApplicationApp.token;
        // Without a token no request is made and the load is finished as failed.
        if (apiToken.isEmpty()) {
            loadFinish(false);
            return;
        }
        loadRunnable = new LoadOrderActorRunnable(pagenum);
        new Thread(loadRunnable).start();
    }

    @Override
    protected void stopLoad() {
        if (loadRunnable != null) {
            loadRunnable.stopLoad();
        }
    }

    /**
     * Fetches one page off the main thread and reports only through handler; it reads id,
     * searchWord and pageSize from the outer task when it runs, not when it is created.
     */
    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 0;
        /**
         * Set from another thread by stopLoad and checked after the request and again after
         * parsing, so a stopped worker still completes its HTTP call but posts no message at all.
         */
        private boolean stopLoad = false;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad() {
            stopLoad = true;
        }

        public void run() {
            try {
                String result = NetDataLayer_DuiYuanGuanLi.http_get_shop_list(id, searchWord, loadpage, pageSize);
                Log.e("tag", "http_shop result=" + result);
                if (stopLoad) {
                    return;
                }
                JSONObject resultJO = new JSONObject(result);
                // A stateCode of 0 is the only success path; any other code, like any exception,
                // falls through to the failure handling below.
                int stateCode = CheckData.checkData(context, resultJO);
                if (stateCode == 0) {
                    String infoStr = resultJO.optString("data");
                    if (stopLoad) {
                        return;
                    }
                    JSONArray loadArray;
                    // An empty or missing "data" field counts as a page with no rows, not as an
                    // error.
                    if (infoStr.length() == 0) {
                        loadArray = new JSONArray();
                    } else {
                        loadArray = new JSONArray(infoStr);
                    }
                    if (loadArray == null) {
                        loadArray = new JSONArray();
                    }
                    // The page number picks the message: page 1 goes out as UPLOAD_RELOAD, and any
                    // other page as UPLOAD_LOAD_SUCCESS.
                    if (loadpage == 1) {
                        handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                    } else {
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
                    }

                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Only a failed first page shows a toast; every failure, including one on page 1, then
            // posts UPLOAD_LOAD_FAIL.
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }
}
