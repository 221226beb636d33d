/*
 * Loads the line items of one order, chosen by order_no, into a ListView in a single request, with
 * an optional progress dialog. set_no stores the order number and calls reload. When a token
 * exists, startLoad runs LoadOrderActorRunnable on a new thread, which fetches the detail, parses
 * its data array and posts it to handler. handler fills the adapter, toggles the empty view,
 * closes loadingDialog and calls AppHelper.setListViewHeight after the rows change.
 */
package com.elbefen.qdd.module.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载订单详情数据
 *
 */
public class LoadMoreDataTask_Order_Detail extends LoadDataTaskBase_statistics {

    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;

    /**
     * Built empty in the constructor and filled only by handler messages.
     */
    public Adapter_Order_Detail adapter = null;
    JSONArray loadArray;
    ListView listView;
    View emptyview;
    LoadOrderActorRunnable loadRunnable = null; //正在运行的加载线程


    private String toastStr = "";
    /**
     * Empty until set_no is called; the worker reads it when it runs.
     */
    String order_no ="";

    /**
     * May be null; each dismiss call checks for null and isShowing first.
     */
    QDDProgressDialog loadingDialog=null;

    public LoadMoreDataTask_Order_Detail(Context context,  ListView listView,View emptyview,QDDProgressDialog loadingDialog) {
        super(context,  listView);
        this.listView = listView;
        this.emptyview=emptyview;
        this.loadingDialog=loadingDialog;
        adapter = new Adapter_Order_Detail(context, new JSONArray());
        this.listView.setAdapter(adapter);


        // Taps are only throttled through clickInterval; no action follows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppHelper.clickInterval(500)) return;

            }
        });

        addListener();
    }

    /**
     * UI线程处理
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Bound to the looper of the thread that constructs this object, so the view calls
            // below run on that thread.
            switch (msg.what) {
                case UPLOAD_NOTIDATACHANGE:
                    break;
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_LOAD_FAIL:
                    // A failure also closes the dialog, so an error report does not leave it
                    // showing.
                    loadFinish(false);
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    break;
                case UPLOAD_LOAD_SUCCESS:
                    loadArray = (JSONArray) msg.obj;
                    adapter.addListData(loadArray);
                    // Example: if pageSize is 10 and 4 rows arrive, loadOver is called; 10 rows
                    // call loadFinish(true) instead.
                    if (loadArray.length() < pageSize) {
                        loadOver();
                    } else {
                        loadFinish(true);
                    }
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        // The dialog is closed when a load ends, and only if it is still
                        // showing.
                        loadingDialog.dismiss();
                    }
                    // Called after the rows change, so the height is computed from the new row
                    // count.
                    AppHelper.setListViewHeight(listView);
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
                    // The request returns every row at once, so the first page sets loadpage
                    // to -1 instead of calling loadOver().
                    loadpage = -1;
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    AppHelper.setListViewHeight(listView);

                    break;
            }
        }
    };



    /**
     * 设置订单号并重新加载
     */
    public void set_no(String order_no){
        // Stored before reload, so a worker started afterwards requests this order.
        this.order_no=order_no;
        reload();
    }


    /**
     * 线程方法：从服务器端加载订单信息
     *
     */
    public class LoadOrderActorRunnable implements Runnable {
        /**
         * 1 means the reply replaces the list; any other value appends to it.
         */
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
            // 准备更新
            try {
                // The request takes only order_no, and neither loadpage nor pageSize is sent, so
                // each call returns the whole order.
                String str_actor = NetDataLayer_Statistics_Shop.http_shop_order_detail( order_no);
                Log.e("tag","http_shop result="+str_actor);
                // If stopLoad was called during the request, the worker returns without posting,
                // so neither loadFinish nor the dialog dismiss runs.
                if (stopLoad == true) return;
                JSONObject resultObject = new JSONObject(str_actor);// 避免错误的数据格式
                // A checkData result of 0 is success; any other result, or a JSON exception,
                // reaches the failure path below.
                if (CheckData.checkData(context, resultObject) == 0) {
                    String data = resultObject.optString("data");
                    if (stopLoad == true) return;
                    JSONArray loadArray;
                    // An absent or empty "data" becomes an empty array, which shows the empty view
                    // on a reload.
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
        // Without a token, nothing starts and no message is sent, so loadFinish is not called and
        // the dialog is left as it was.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        }
    }

    @Override
    protected void stopLoad() {
        // Flags only the latest runnable; an earlier thread that is still running posts its result
        // anyway.
        if (loadRunnable != null) loadRunnable.stopLoad();
    }
}
