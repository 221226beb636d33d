/*
 * Loads the supplier list, page by page, into a ListView through the same http_get_product_list
 * request as the product list, with a supplier filter id and an optional name search and barcode.
 * LoadDataTaskBase drives paging through startLoad and stopLoad. startLoad starts a
 * LoadOrderActorRunnable thread that fetches, checks and parses one page and posts the result to
 * handler. The handler runs on the Looper of the thread that built the task. It replaces the
 * adapter's rows for page 1, appends them for later pages and tells the base whether more pages
 * remain. Tapping a row opens that supplier's product screen with its id and name.
 */
package com.elbefen.qdd.module.huopinshangcheng;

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

public class LoadMoreDataTask_HPSC_Supplier extends LoadDataTaskBase {
    public final int UPLOAD_NOTIDATACHANGE = 1;    //不刷新
    public final int UPLOAD_SHOW_TOAST = 2;        //显示error信息窗口
    public final int UPLOAD_LOAD_FAIL = 3;         //加载失败
    public final int UPLOAD_LOAD_SUCCESS = 4;      //加载成功
    public final int UPLOAD_RELOAD = 5;            //重新加载中

    /**
     * Created empty in the constructor; a first page replaces its rows and later pages are added
     * to the end.
     */
    public SupplierListDataListViewAdapter adapter = null;



    /////////////////////////////////////////////////////////////////////////////
    // 界面及相关数据
    ListView listView;

    /////////////////////////////////////////////////////////////////////////////
    // 数据加载控制
    LoadOrderActorRunnable loadRunnable = null;    //加载列表线程对像
    private String toastStr = "";

    /**
     * Written only by the handler and holds just the latest page, not the full list.
     */
    JSONArray loadArray;
    /**
     * The worker reads these at run time: id is fixed by the constructor, and name and barcode are
     * changed through setSearchWord.
     */
    String id = "", name = "";
    String barcode = "";

    View emptyview;
    public LoadMoreDataTask_HPSC_Supplier(Context context, SwipeRefreshLayout swipeRefreshLayout, ListView listView,View emptyview,String id){
        super(context, swipeRefreshLayout,listView);

        this.emptyview = emptyview;
        this.listView = listView;
        adapter = new SupplierListDataListViewAdapter(context, new JSONArray());
        this.listView.setAdapter(adapter);

        this.id = id;
        this.name = "";
        this.barcode = "";

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // 供应商列表项点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A true result from AppHelper.clickInterval(500) drops the tap before any screen
                // is opened.
                if (AppHelper.clickInterval(500)) {
                    return;
                }

                try {
                    // A position beyond the loaded rows yields null, and the exception that
                    // follows is caught, so the tap does nothing.
                    JSONObject jsonObject = (JSONObject) adapter.getListData().optJSONObject(position);
                    Bundle bundle = new Bundle();
                    // optInt yields 0 for a missing id, so the extra becomes "0"; optString gives
                    // an empty title when name is absent.
                    bundle.putString("supplier_id", jsonObject.optInt("id")+"");
                    bundle.putString("title", jsonObject.optString("name"));
                    IntentDispose.startActivity(context, Activity_Supplier_Product_HPSC.class, bundle);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        swipeRefreshLayout.setRefreshing(true);

        addListener();
    }

    // 设置关键词开始搜索
    public void setSearchWord(String name,String barcode) {
        // Filters are stored before reload() so the thread it leads to sees the new values.
        this.name = name;
        this.barcode = barcode;
        reload();
    }

    public void clearData() {
        adapter.clearData();
    }

    // 移除尾部(对于不需要刷新时)
    public void removeFooter(){
        try{
            // The footer exists to be removed only once a page after the first has been requested.
            if (this.loadpage > 1) {
                listView.removeFooterView(footer);      //移除底部视图
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void startLoad(int loadpage) {
        //开始加载
        if (ApplicationApp.token.isEmpty()) {
            loadFinish(false);
            return;
        }
        // Replacing loadRunnable here means stopLoad can only cancel the newest thread.
        loadRunnable = new LoadOrderActorRunnable(loadpage);
        new Thread(loadRunnable).start();
    }

    @Override
    protected void stopLoad() {
        //停止加载
        if (loadRunnable != null) {
            loadRunnable.stopLoad();
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // 后台加载列表
    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 0;
        private boolean stopLoad = false;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad() {
            this.stopLoad = true;
        }

        @Override
        public void run() {
            try {
                // id goes in the category argument and name in the search-word argument.
                String get_order_actor_result = NetDataLayer_HuoPingShangCheng.http_get_product_list(id,barcode, name, this.loadpage, pageSize);
                // The raw response is logged before the cancel check, so even a stopped load is
                // logged.
                Log.e("tag","http_shop result="+get_order_actor_result);
                if (stopLoad) {             //是否中止了加载
                    return;
                }
                JSONObject jsonObject = new JSONObject(get_order_actor_result);

                // Only a zero result from CheckData continues; any other value, or a thrown
                // exception, ends in the failure path.
                if (CheckData.checkData(context, jsonObject) == 0) {
                    String data = jsonObject.optString("data");
                    if (stopLoad) {             //是否中止了加载
                        return;
                    }

                    // A local page, kept separate from the loadArray field, which only the handler
                    // writes.
                    JSONArray pageArray;
                    // A missing data key gives an empty string, treated as an empty page rather
                    // than a parse failure.
                    if (data.length() == 0) {
                        pageArray = new JSONArray();        //无数据
                    } else {
                        pageArray = new JSONArray(data);    //数据正确
                    }

                    if (pageArray == null) {
                        pageArray = new JSONArray();
                    }

                    // Page 1 is sent as UPLOAD_RELOAD so the list is replaced; other pages are
                    // sent as UPLOAD_LOAD_SUCCESS and appended.
                    if (this.loadpage == 1) {
                        handler.obtainMessage(UPLOAD_RELOAD, pageArray).sendToTarget();
                    } else {
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, pageArray).sendToTarget();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed first page also shows a toast, while later pages only report the failure.
            if (this.loadpage == 1) {
                // Written before UPLOAD_SHOW_TOAST is sent so the handler shows this message.
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    // 截留消息
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_LOAD_SUCCESS:       //加载成功
                    // The page travels with its own message, so this reads the page that was posted.
                    loadArray = (JSONArray) msg.obj;
                    adapter.addListData(loadArray);
                    // For example, with pageSize 20 a page of 5 rows calls loadOver, while 20 rows
                    // calls loadFinish(true) so another page can follow.
                    if(loadArray.length() < pageSize){
                        loadOver(); //已加载完
                    }else {
                        loadFinish(true); //加载完成
                    }
                    break;
                case UPLOAD_RELOAD:             //重新加载
                    loadArray = (JSONArray) msg.obj;
                    // The empty view is optional and is changed only when a first page arrives.
                    if (emptyview != null) {
                        if (loadArray.length() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.GONE);
                        }
                    }

                    // loadFinish runs before the rows are swapped; a short first page then marks
                    // the end by setting the base's loadpage to -1.
                    loadFinish(true); //加载完成
                    adapter.setListData(loadArray);
                    if(loadArray.length() < pageSize) {
                        loadpage = -1;  //标记已加载完
                    }
                    break;
                case UPLOAD_LOAD_FAIL:         //加载失败
                    // On failure the adapter keeps its current rows; only the base is told.
                    loadFinish(false);
                    break;
                case UPLOAD_SHOW_TOAST:         //显示信息
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
