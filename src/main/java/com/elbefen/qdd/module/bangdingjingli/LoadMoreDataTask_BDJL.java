/*
 * Loads the manager list one page at a time on a background thread and posts each result to a
 * Handler. The Handler updates the adapter, empty view and refresh state on the thread that built
 * this task. startLoad runs one LoadOrderActorRunnable per page: page 1 comes back as
 * UPLOAD_RELOAD, which replaces the list, and later pages as UPLOAD_LOAD_SUCCESS, which append.
 * setSearchWord stores the key before calling reload, so any request made afterwards carries it.
 * Item taps open the detail page with request code 7328, which Activity_BangDingJingLi watches
 * for.
 */
package com.elbefen.qdd.module.bangdingjingli;

import android.app.Activity;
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

public class LoadMoreDataTask_BDJL extends LoadDataTaskBase {
    View emptyview;
    ListView listView;

    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;

    public Handler handler;

    public BDJL_Adapter adapter = null;

    LoadOrderActorRunnable loadRunnable = null;

    /**
     * The background runnable writes this just before sending UPLOAD_SHOW_TOAST, and the handler
     * reads it when showing the toast.
     */
    private String toastStr = "";

    String searchKey = "";

    /**
     * When true, a first page holding exactly one manager skips the list and opens that manager's
     * detail page.
     */
    boolean isbind = false;

    public LoadMoreDataTask_BDJL(Context new_context, SwipeRefreshLayout new_swipeRefreshLayout, ListView new_listView, View new_emptyview, boolean new_isbind) {
        super(new_context, new_swipeRefreshLayout, new_listView);
        emptyview = new_emptyview;
        listView = new_listView;
        isbind = new_isbind;
        // The no-argument Handler attaches to the constructing thread's looper, so these cases run
        // there rather than on the loader thread. Because the task is built from the activity's
        // init, that is the main thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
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
                        // A page shorter than pageSize counts as the last one. With pageSize 10, a
                        // later page of 4 rows calls loadOver, while a full page of 10 calls
                        // loadFinish(true).
                        if (loadArray.length() < pageSize) {
                            loadOver();
                        } else {
                            loadFinish(true);
                        }
                        break;
                    case UPLOAD_RELOAD:
                        loadArray = (JSONArray) msg.obj;
                        try {
                            // a single result when binding opens the detail page directly
                            if(loadArray.length()==1 && isbind){
                                Bundle bundle = new Bundle();
                                bundle.putString("data",loadArray.optJSONObject(0).toString());
                                bundle.putBoolean("isbind",isbind);
                                // The detail page gets the row plus isbind, and this list activity
                                // finishes, so backing out of the detail page does not return to
                                // the list.
                                IntentDispose.startActivity((Activity) context, Activity_BDJL_Detail.class, bundle);
                                ((Activity) context).finish();
                                break;
                            }
                            if (emptyview != null) {
                                if (loadArray.length() == 0) {
                                    emptyview.setVisibility(View.VISIBLE);
                                } else {
                                    emptyview.setVisibility(View.GONE);
                                }
                            }
                            loadFinish(true);
                            // The first page replaces any rows from an earlier search rather than
                            // appending to them.
                            adapter.setListData(loadArray);
                            if (loadArray.length() < pageSize) {
                                // A short first page also sets the base class's loadpage to -1,
                                // for example 3 rows against a pageSize of 10.
                                loadpage = -1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((Activity) context).finish();
                        }
                        break;
                }
            }
        };
        adapter = new BDJL_Adapter(context, new JSONArray());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (AppHelper.clickInterval(500)) {
                    return;
                }
                try {

                    JSONObject jsonObj = adapter.getListData().optJSONObject(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", jsonObj.toString());
                    // The row is passed as its JSON text under "data". Unlike the single-result
                    // path, this path adds no isbind flag.
                    IntentDispose.startActivityForResult((Activity) context, Activity_BDJL_Detail.class, 7328, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        new_swipeRefreshLayout.setRefreshing(true);
        addListener();
    }
    public void setSearchWord(String new_searchKey) {
        searchKey = new_searchKey;
        reload();
    }
    /**
     * 参数page, 从page开始----------
     */

    @Override
    protected void startLoad(int page) {
        // Without a token, no thread starts and no message is posted, so nothing from this task
        // ends the refresh state.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(page);
            new Thread(loadRunnable).start();
        }
    }

    @Override
    protected void stopLoad() {
        if (loadRunnable != null) {
            loadRunnable.stopLoad();
        }
    }

    /**
     * Set by handler from the array carried in each message, so every message reads the page
     * it was posted with.
     */
    JSONArray loadArray;

    /**
     * Loads one page of the manager list in the background.
     */
    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 1;
        /**
         * stopLoad sets this flag from outside the thread, and run checks it after the request and
         * again after parsing, so a cancelled load posts no rows.
         */
        private boolean stopLoad = false;

        LoadOrderActorRunnable(int page) {
            loadpage = page;
        }

        public void stopLoad() {
            stopLoad = true;
        }

        public void run() {
            try {
                String result = NetDataLayer_BangDingJingLi.http_get_jingli_list(searchKey, loadpage, pageSize);
                Log.e("tag", "http_shop result=" + result);
                if (stopLoad) {
                    return;
                }
                JSONObject jsonObject_data = new JSONObject(result);
                // Only a checkData result of 0 leads to posting rows. Any other result, like an
                // exception, falls through to the failure path below.
                if (CheckData.checkData(context, jsonObject_data) == 0) {
                    String data_string = jsonObject_data.optString("data");
                    if (stopLoad) {
                        return;
                    }
                    JSONArray pageArray;
                    // An empty data field is treated as an empty page rather than as a parse
                    // error.
                    if (data_string.length() == 0) {
                        pageArray = new JSONArray();
                    } else {
                        pageArray = new JSONArray(data_string);
                    }
                    if (pageArray == null) {
                        pageArray = new JSONArray();
                    }
                    if (loadpage == 1) {
                        handler.obtainMessage(UPLOAD_RELOAD, pageArray).sendToTarget();
                    } else {
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, pageArray).sendToTarget();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a failed first page shows the toast. A failure on any page still sends
            // UPLOAD_LOAD_FAIL, so the handler calls loadFinish(false).
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }
}
