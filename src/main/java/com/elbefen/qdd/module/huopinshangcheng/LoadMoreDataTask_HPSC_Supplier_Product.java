/*
 * Loads one supplier's products into a ListView, page by page, on a worker thread and applies each
 * result on the UI thread. startLoad, the LoadDataTaskBase override, starts a
 * LoadOrderActorRunnable for the page. The runnable fetches through
 * NetDataLayer_HuoPingShangCheng.http_get_supplier_list using supplier_id and searchWord, parses
 * the "data" array and posts it to handler. Page 1 posts UPLOAD_RELOAD, which replaces the
 * adapter's data, toggles the empty view and reports a title once through GetTitieName. Later
 * pages post UPLOAD_LOAD_SUCCESS, which appends. Failures post UPLOAD_LOAD_FAIL, and on page 1 a
 * toast message comes first.
 */
package com.elbefen.qdd.module.huopinshangcheng;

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

public class LoadMoreDataTask_HPSC_Supplier_Product extends LoadDataTaskBase {

    /**
     * Built in the constructor with an empty array and set on listView; only handler changes its
     * data afterwards.
     */
    public SupplierProductListViewAdapter adapter = null;

    /**
     * The runnable started most recently by startLoad; stopLoad reaches only this one.
     */
    LoadOrderActorRunnable loadRunnable = null;

    //装载数据
    JSONArray loadArray;

    /**
     * Written by the worker thread just before it posts UPLOAD_SHOW_TOAST, and read by handler to
     * show that toast.
     */
    private String toastStr = "";
    /**
     * Sent as the name query parameter and read when the request is built, so a new word affects
     * only loads started after it is set.
     */
    String searchWord = "";
    String supplier_id ="";
    /**
     * Message codes sent by LoadOrderActorRunnable and handled in handler; the values only need to
     * stay distinct.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;
    /**
     * Used at most once: each branch that reports a title then sets it to null, so later reloads
     * and failures leave the title alone.
     */
    GetTitieName getTitieName;
    /**
     * May be null, in which case UPLOAD_RELOAD skips the empty-view toggle.
     */
    View emptyview;
    ListView listView;

    /**
     * The word is stored before reload() is called, so the reload's request already carries it.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        reload();
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds this
     * task; the adapter and views are changed only here.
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

                    if (getTitieName != null){
                        getTitieName.titleName("");
                        getTitieName = null;
                    }

                    break;
                case UPLOAD_LOAD_SUCCESS:
                    // msg.obj is the JSONArray that the runnable built for this page.
                    loadArray = (JSONArray) msg.obj;
                    adapter.addListData(loadArray);
                    // A page shorter than pageSize is the last one. For example, 13 items means
                    // loadOver().
                    if (loadArray.length() < pageSize) {
                        loadOver();
                    } else {
                        loadFinish(true);
                    }
                    break;
                case UPLOAD_RELOAD:
                    loadArray = (JSONArray) msg.obj;
                    // The empty view is shown only when the first page holds no items.
                    if (emptyview!=null) {
                        if(loadArray.length()==0){
                            emptyview.setVisibility(View.VISIBLE);
                        }else {
                            emptyview.setVisibility(View.GONE);
                        }
                    }
                    loadFinish(true);
                    adapter.setListData(loadArray);
                    // Unlike UPLOAD_LOAD_SUCCESS, a short first page does not call loadOver(); it
                    // sets the inherited loadpage to -1.
                    if (loadArray.length() < pageSize) {
                        loadpage = -1;
                    }

                    if (getTitieName!=null){
                        if (loadArray.length()>0){
                            // The title is read from the first item only.
                            JSONObject m = loadArray.optJSONObject(0);
                            getTitieName.titleName(m.optString("supplier_name"));
                            getTitieName = null;
                        }else {
                            getTitieName.titleName("");
                            getTitieName = null;
                        }
                    }


                    break;
            }
        }

    };
    /**
     * The context is kept by the base class and is cast to Activity when an item is clicked.
     */
    public LoadMoreDataTask_HPSC_Supplier_Product(Context context, SwipeRefreshLayout refreshView, ListView listView, View emptyview
    ,String supplier_id, GetTitieName getTitieName)
    {
        super(context, refreshView, listView);

        this.emptyview = emptyview;

        this.listView = listView;
        adapter = new SupplierProductListViewAdapter(context, new JSONArray());
        this.listView.setAdapter(adapter);

        this.getTitieName =getTitieName;
        this.supplier_id = supplier_id ;
        this.searchWord = "";

        //详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppHelper.clickInterval(500)) return;
                try {
                    JSONObject m = adapter.getListData().optJSONObject(position);
                    Bundle bundle = new Bundle();
                    // The detail screen receives showType 4 and the clicked item's whole JSON as
                    // the "data" string.
                    bundle.putInt("showType", 4);
                    bundle.putString("data",m.toString() );
                    // The cast needs the constructor's context to be an Activity.
                    IntentDispose.startActivityForResult((Activity) LoadMoreDataTask_HPSC_Supplier_Product.this.context, Activity_Product_Detail_HPSC.class, Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL,bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        refreshView.setRefreshing(true);
        addListener();
    }

    @Override
    protected void startLoad(int page) {
        // With an empty token no request is made and the load is finished as failed.
        if (!ApplicationApp.token.isEmpty()) {
            // Each call starts a new thread, and the page number is copied into the runnable when
            // it is created.
            loadRunnable = new LoadOrderActorRunnable(page);
            new Thread(loadRunnable).start();
        } else {
            loadFinish(false);
        }
    }

    @Override
    protected void stopLoad() {
        if (loadRunnable != null) loadRunnable.stopLoad();
    }

    public class LoadOrderActorRunnable implements Runnable {
        /**
         * Checked after the request and again after reading "data"; once it is set, the runnable
         * returns without posting any message.
         */
        private boolean stopLoad = false;
        private int loadpage = 0;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad() {
            this.stopLoad = true;
        }

        @Override
        public void run() {
            try {
                // The request runs on this worker thread, and supplier_id and searchWord are read
                // at this point.
                String msg = NetDataLayer_HuoPingShangCheng.http_get_supplier_list(supplier_id,searchWord,loadpage,pageSize);
                Log.e("tag","http_shop result="+msg);

                if (stopLoad) {
                    return;
                }
                JSONObject ret = new JSONObject(msg);
                // A result of 0 from CheckData.checkData is the only path that posts data; any
                // other result, or any exception, falls through to the failure messages below.
                if (0 == CheckData.checkData(context,ret)) {
                    String data = ret.optString("data");
                    if (stopLoad) return;
                    JSONArray loadArray;
                    // A missing or empty "data" field becomes an empty array, because optString
                    // returns "" in that case.
                    if(data.length() == 0){
                        loadArray = new JSONArray();
                    }else {
                        loadArray = new JSONArray(data);
                    }
                    if (loadArray == null) loadArray = new JSONArray();
                    // Page 1 replaces the list, and any other page appends to it.
                    if (loadpage == 1) {
                        handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                    } else {
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
                    } return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a failed page 1 shows the toast; every failure then posts UPLOAD_LOAD_FAIL.
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    /**
     * Receives the first product's supplier_name after the first reload, or an empty string when
     * that page is empty or the load fails.
     */
    public interface GetTitieName{
        void titleName(String titleName);
    }
}
