/*
 * Pages supply records into a list view. startLoad starts one background runnable per page
 * request. The runnable calls NetDataLayer_GongHuoJiLu, parses the JSON and posts the result to
 * handler, which updates the adapter, the empty view and the inherited paging state. For status
 * "200" the first page fetches the per-status counts before the list and reports the "200" count
 * through ChangeStatus. The runnable and the handler share toastStr, ghjlCount and loadArray
 * through the enclosing task.
 */
package com.elbefen.qdd.module.gonghuojilu;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMoreDataTask_GHJL_List extends LoadDataTaskBase {
    /**
     * Message codes posted to handler by startLoad and by the worker thread; the switch below acts
     * on codes 2 to 5.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;

    public GongHuoJiLu_Adapter adapter = null;
    LoadOrderActorRunnable loadRunnable = null;
    private String toastStr = "";

    String piciNo = "";
    String searchKey = "";
    String status = "";

    /**
     * Last page received by the handler; the worker thread builds its own local array of the same
     * name and passes it in the message.
     */
    JSONArray loadArray;
    /**
     * Written on the worker thread from the count response and read by the handler when a first
     * page arrives.
     */
    int ghjlCount = 0;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds this
     * task, keeping adapter and view changes off the worker thread.
     */
    public Handler handler = new Handler() {
        @Override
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
                    // A page shorter than pageSize ends paging; with pageSize 20, a page of 7 rows
                    // calls loadOver, while a full page of 20 calls loadFinish(true).
                    if (loadArray.length() < pageSize) {
                        loadOver();
                    } else {
                        loadFinish(true);
                    }

                    break;
                case UPLOAD_RELOAD:
                    loadArray = (JSONArray) msg.obj;
                    // The count is reported only for status "200", which is the only status for
                    // which run fetches counts.
                    if (status.equals("200")) {
                        if (changeSataus != null) {
                            changeSataus.changeSataus(ghjlCount);
                        }
                    }
                    if (emptyview != null) {
                        if (loadArray.length() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.GONE);
                        }
                    }
                    // loadFinish runs before the first page replaces the adapter data; appending
                    // is left to UPLOAD_LOAD_SUCCESS.
                    loadFinish(true);
                    adapter.setListData(loadArray);
                    if (loadArray.length() < pageSize) {
                        // A short first page sets the inherited page counter to -1 instead of
                        // calling loadOver.
                        loadpage = -1;
                    }
                    break;
            }
        }
    };
    View emptyview;
    ListView listView;

    String startTime;
    String endTime;
    ChangeStatus changeSataus;



    /**
     * Search filters start empty. The constructor installs an empty adapter, wires item taps to
     * the detail screen, turns the refresh spinner on and then calls the inherited addListener.
     */
    public LoadMoreDataTask_GHJL_List(Context context, SwipeRefreshLayout swipeRefreshLayout, final ListView listView , View emptyview, String status,ChangeStatus changeSataus) {
        super(context, swipeRefreshLayout, listView);
        this.emptyview = emptyview;
        this.listView = listView;
        this.status = status;
        piciNo = "";
        searchKey = "";
        startTime = "";
        endTime = "";
        this.changeSataus = changeSataus;
        adapter = new GongHuoJiLu_Adapter(context, new JSONArray());
        this.listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When AppHelper.clickInterval(500) returns true, the tap is ignored.
                if (AppHelper.clickInterval(500)) {
                    return;
                }
                try {
                    // position indexes the adapter's current data; an out-of-range row yields
                    // null, and the resulting exception is caught and printed below.
                    JSONObject jb = adapter.getListData().optJSONObject(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", jb.optString("id"));
                    IntentDispose.startActivity(LoadMoreDataTask_GHJL_List.this.context, Activity_GongHuoJiLu_Detail.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        swipeRefreshLayout.setRefreshing(true);
        addListener();
    }

    /**
     * All four filters are replaced together before the inherited reload, so a caller must pass
     * the current values of any filters it wants to keep.
     */
    public void setSearchCondition(String piciNo , String searchKey , String startTime , String endTime){
        this.piciNo = piciNo;
        this.searchKey = searchKey;
        this.startTime = startTime;
        this.endTime = endTime;
        reload();
    }



    /**
     * Receives the count of status-"200" records after a first-page load.
     */
    public interface ChangeStatus{
        public void changeSataus(int count);
    }

    @Override
    protected void startLoad(int page) {
        // Without a login token, no thread is started and the load is reported as failed.
        if (!ApplicationApp.token.isEmpty()) {
            // Each request gets a fresh runnable, and only the latest is kept, so stopLoad can
            // reach only that one.
            loadRunnable = new LoadOrderActorRunnable(page);
            new Thread(loadRunnable).start();
        } else {
            // Shows a "please log in first" toast, then reports the load as failed so the refresh
            // state is closed.
            toastStr = "请先登录";
            handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    @Override
    protected void stopLoad() {
        // Only sets a flag; the thread finishes its current request and drops the result at its
        // next check.
        if (loadRunnable != null) {
            loadRunnable.stopLoad();
        }
    }

    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 1;
        private boolean stopLoad = false;
        /**
         * Non-null only after a successful count response, and it gates the first-page list
         * request below.
         */
        JSONArray countJA;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad() {
            this.stopLoad = true;
        }


        @Override
        public void run() {
            try {
                // For status "200" the first page loads the count first; the list follows only if that succeeded
                if(loadpage==1){
                    if(status.equals("200")){
                        String result = NetDataLayer_GongHuoJiLu.http_ghjl_count("" ,"");
                        // A stopped run returns without posting anything, so loadFinish is not
                        // called for it.
                        if (stopLoad) return;
                        JSONObject jb = new JSONObject(result);
                        int state = CheckData.checkData(context, jb);
                        if (state == 0) {
                            countJA = new JSONArray(jb.optString("data"));
                            // Takes the first entry whose purchase_status is "200"; if none
                            // matches, ghjlCount keeps its earlier value.
                            for (int i = 0;i<countJA.length(); i++ ){
                                if(countJA.optJSONObject(i).optString("purchase_status").equals("200")){
                                    ghjlCount = countJA.optJSONObject(i).optInt("count");
                                    break;
                                }
                            }
                        }
                    }
                }
                // The list is requested for status "220", for any page after the first, or once
                // counts have loaded. For example, status "200" on page 1 with a failed count
                // request skips the list and falls through to the failure path.
                if(status.equals("220") || countJA!=null || loadpage>1){
                    String result = NetDataLayer_GongHuoJiLu.http_supplier_supply("" ,searchKey ,piciNo,status ,startTime ,endTime,  loadpage, pageSize);
                    if (stopLoad) return;
                    JSONObject jb = new JSONObject(result);
                    int state = CheckData.checkData(context, jb);
                    if (state == 0) {
                        String dataStr = jb.optString("data");
                        if (stopLoad) return;
                        JSONArray loadArray;
                        // An empty "data" string becomes an empty array, so a page with no records
                        // still counts as a success with zero rows.
                        if (dataStr.length() == 0) {
                            loadArray = new JSONArray();
                        } else {
                            loadArray = new JSONArray(dataStr);
                        }

                        if (loadArray == null) {
                            loadArray = new JSONArray();
                        }
                        // Page 1 replaces the list through UPLOAD_RELOAD, and later pages append
                        // through UPLOAD_LOAD_SUCCESS.
                        if(loadpage == 1){
                            handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                        }else {
                            handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
                        }
                        // Returning here is the only way to skip the failure messages below.
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after an exception, a non-zero CheckData state or a skipped request; only
            // page 1 shows the network toast, and every case reports failure.
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }
}
