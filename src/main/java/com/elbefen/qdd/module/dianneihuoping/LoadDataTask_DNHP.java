/*
 * Loads the in-store product list for the screen. It shows rows from the local DianNeiProduct
 * table. On pull-to-refresh, or when the table is empty on the first load, it fetches the product
 * list from the server page by page, rewrites the table and reads it back. Worker threads read the
 * table or fetch pages and post message codes to handler, whose handleMessage does all adapter,
 * list and view updates. The flow is: loadLocalData, then HANDLER_LOCAL_LOAD_SUCCESS fills the
 * adapter; getData starts LoadRunnable, which runs disposeData per page, then UPLOAD_LOAD_SUCCESS
 * calls loadLocalData again.
 */
package com.elbefen.qdd.module.dianneihuoping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.HanziToPinyin;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Scan;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.module.qianyuedianpu.ProductContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDataTask_DNHP {
    LoadRunnable loadRunnable = null;//加载数据
    //返回分组
    public final int UPLOAD_NOTIDATACHANGE = 1;//数据未改变
    public final int UPLOAD_SHOW_TOAST = 2;//显示土司
    public final int UPLOAD_LOAD_SUCCESS = 4;//加载成功
    public final int UPLOAD_LOAD_EMPTY = 5;//加载为空
    public final int UPLOAD_END_LOAD = 6;//加载结束
    public final int HANDLER_LOCAL_LOAD_SUCCESS = 7;//本地加载成功
    /**
     * Rows requested per page. A page returning at least this many rows means another page is
     * requested.
     */
    int pageSize = 100;//加载数
    SwipeRefreshLayout mSwipeRefresh;
    public Handler handler;//实例化Handle

    View emptyview;
    ListView listView;
    public Adapter_DNHP adapter = null;
    /**
     * Written by LoadRunnable just before it sends UPLOAD_SHOW_TOAST, and read by the handler when
     * it shows the toast.
     */
    private String toastStr = "";
    ArrayList<ProductContent> listData = new ArrayList<>();
    Context context;//上下文
    /**
     * Barcode to scroll to after the next local load; an empty string means no scroll. Each
     * loadLocalData call replaces it.
     */
    String skipBarcode = "";
    /**
     * Lets an empty local table trigger a remote fetch only once. It is cleared only when that
     * fetch starts, so it stays true while local loads keep returning rows.
     */
    boolean isfirst = true;//是否第一次加载

    /**
     * @param context          上下文
     * @param mSwipeRefresh    加载控件
     * @param listView         复合布局
     * @param emptyview        空布局
     */
//加载数据
    public LoadDataTask_DNHP(Context context, SwipeRefreshLayout mSwipeRefresh, ListView listView, View emptyview) {
        this.context = context;
        this.emptyview = emptyview;
        this.mSwipeRefresh = mSwipeRefresh;
        this.mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);//加载动画颜色设置
        this.mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);//加载动画背景颜色设置
        // Converts 24dp to pixels for the end position of the refresh spinner.
        int topMargin = DataDispose.dip2px(context, 24);
        this.mSwipeRefresh.setProgressViewOffset(false, 0, topMargin);//加载动画topMargin
        this.listView = listView;
        this.adapter = new Adapter_DNHP(context, new ArrayList<ProductContent>());
        this.listView.setAdapter(adapter);//视图适配
//点击列表事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppHelper.clickInterval(500))
                    return;//0.5秒内重复点击不响应
                try {
                    // position indexes the adapter's displayed list, which after a search is the
                    // filtered list. That is why the clicked row is read through getListData and
                    // not from the full data.
                    JSONObject dict = adapter.getListData().get(position).data;
                    //进入带参数的ctivity页面，该方法提供界面跳转时携带参数的功能
                    Bundle b = new Bundle();
                    b.putString("data", dict.toString());
                    b.putInt("showType", 1);
                    // The context must be an Activity_DianNeiHuoPin.
                    IntentDispose.startActivityForResult((Activity_DianNeiHuoPin) context, Activity_Product_Detail_HPSC.class, Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL, b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();//获取数据
            }
            //在下拉刷新中去获取网络数据，最后调用mSwipeRefresh.setRefreshing（false）即可 滚动条停止
        });

//接口(滚动监听)
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //滑动状态变化时调用改函数
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            //当ListView滚动时调用该方法 第一个可见的item position 当前界面中可见的item的总数 总的item数
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean e = false;
                // Pull-to-refresh is enabled only when the list has no children, or when the first
                // row is at position 0 with its top at 0. Otherwise a downward drag scrolls the
                // list instead of refreshing.
                if (listView == null || listView.getChildCount() <= 0) {
                    e = true;
                } else {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean firstItemTop = listView.getChildAt(0).getTop() == 0;
                    e = firstItemVisible && firstItemTop;
                }
                mSwipeRefresh.setEnabled(e);
            }
        });
        //显示本地数据
        loadLocalData("");
    }

    //Handle返回数据处理
    {
        // The instance initializer runs before the constructor body, so handler already exists
        // when the constructor calls loadLocalData. Handler() binds to the looper of the thread
        // that creates this object, so messages from worker threads are handled on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPLOAD_NOTIDATACHANGE://数据未改变
                        break;
                    case UPLOAD_SHOW_TOAST://显示土司
                        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                        break;
                    case UPLOAD_LOAD_SUCCESS://加载成功
                        loadLocalData("");
                        break;
                    case HANDLER_LOCAL_LOAD_SUCCESS://本地加载成功
                        // msg.obj is the list built by the reading thread. The adapter now holds
                        // this same list as both its full and its shown data.
                        listData = (ArrayList<ProductContent>) msg.obj;
                        adapter.setListData(listData);
                        mSwipeRefresh.setRefreshing(false);
                        if (emptyview != null) {
                            if (listData.size() == 0)
                                emptyview.setVisibility(View.VISIBLE);
                            else
                                emptyview.setVisibility(View.GONE);
                        }

                        // If the table is empty on the first local load, a remote fetch is
                        // started. Clearing isfirst keeps later empty loads from starting more
                        // fetches.
                        if (adapter.getListData().size() == 0 && isfirst) {
                            getData();//获取远程数据
                            isfirst = false;
                        }

                        // Scrolls to the first row whose barcode equals skipBarcode. If no row
                        // matches, the list stays where it is.
                        if (skipBarcode.length() > 0) {
                            int position = -1;
                            for (int i = 0; i < listData.size(); i++) {
                                if (listData.get(i).barcode.equals(skipBarcode)) {
                                    position = i;
                                    break;
                                }
                            }
                            if (position != -1) {
                                listView.setSelection(position);
                            }
                        }
                        break;
                    case UPLOAD_LOAD_EMPTY://加载为空
                        // The dialog is shown only while the activity is not finishing. context
                        // must be an Activity for this cast.
                        if (!((Activity) context).isFinishing()) {
                            BaseDialog exitDialog = new BaseDialog(context, "base",
                                    ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                                @Override
                                public void OnClick(Dialog dialog, View v, String s) {
                                    // Only the button with id dialogcancel opens the scanner;
                                    // either button closes the dialog.
                                    if (v.getId() == R.id.dialogcancel) {
                                        Bundle b = new Bundle();
                                        b.putBoolean("isQrCode", false);
                                        IntentDispose.startActivityForResult((Activity) context, Activity_Scan.class, Activity_DianNeiHuoPin.ADD_SCAN_CODE, b);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            exitDialog.setTitleText("提示");
                            exitDialog.setContentText("还没有店内货品的记录哦，马上去增加一个吧！");
                            exitDialog.setButtonText("取消", "确定");
                            exitDialog.show();
                        }
                        if (emptyview != null) {
                            emptyview.setVisibility(View.VISIBLE);
                        }
                        // Clears the shown list, since the server reported no products and the
                        // table was emptied.
                        adapter.setListData(new ArrayList<ProductContent>());
                        break;
                    case UPLOAD_END_LOAD://加载结束
                        mSwipeRefresh.setRefreshing(false);//表示刷新事件结束，并隐藏刷新进度条
                        break;
                }
            }
        };

    }

    /**
     * 搜索字符串
     */
//搜索条件数据
    public void searchWord(String keyword) {
        adapter.searchWord(keyword);
    }

    /**
     * 加载本地数据
     */
//加载本地数据
    public void loadLocalData(String barcode) {
        try {
            skipBarcode = barcode;
            // The spinner started here is stopped by the HANDLER_LOCAL_LOAD_SUCCESS case.
            mSwipeRefresh.setRefreshing(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ProductContent> rows = new ArrayList<>();
                    try {
                        // Sorting by letter gives the order that the adapter's letter headers and
                        // the binary search in sectionIndexer depend on.
                        Cursor c = ApplicationApp.sqlHelp.querySQL("select * from DianNeiProduct order by letter");
                        // Rows are read into a new local list that the message hands over only when
                        // complete, so no list the adapter holds is changed while this thread fills it.
                        if (c.moveToFirst()) {
                            try {
                                do {

                                    // A row whose data column is not valid JSON throws here. The
                                    // inner catch ends the loop and keeps the rows read before it.
                                    rows.add(new ProductContent(c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("letter")), "", c.getString(c.getColumnIndex("barcode")), new JSONObject(c.getString(c.getColumnIndex("data")))));
                                } while (c.moveToNext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even if the query failed, with whatever rows were read, possibly none.
                    // The handler therefore always stops the spinner and updates the list.
                    handler.obtainMessage(HANDLER_LOCAL_LOAD_SUCCESS, rows).sendToTarget();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载远程数据
     */
//点击加载数据
    public void getData() {
        mSwipeRefresh.setRefreshing(true);//快速进入和操作内容不会再隐藏刷新进度条
        // loadRunnable is replaced with the newest runnable, so stopLoad reaches only the latest
        // load.
        loadRunnable = new LoadRunnable();
        new Thread(loadRunnable).start();
    }

    /**
     * Writes one page of products into the table inside a single transaction and returns whether
     * it committed. Each row's letter is the pinyin head of the name's first character, or '?'
     * when none is found. endTransaction in finally rolls back unless setTransactionSuccessful was
     * reached. So any failure, such as an empty name making substring throw, writes none of the
     * page's rows and returns false.
     */
    public boolean disposeData(JSONArray list) {
        boolean isSuccess;
        try {
            ApplicationApp.sqlHelp.getWritableDatabase().beginTransaction();//在事务中执行多个sql语句可以减少磁盘I/O
            try {
                int length = list.length();
                for (int i = 0; i < length; i++) {
                    JSONObject dict = list.optJSONObject(i);
                    String name = dict.optString("name").substring(0, 1);
                    String letter = HanziToPinyin.GetHanZhiHead(context, name);
                    if (letter.isEmpty())
                        letter = "?";
                    // Stores the product id, letter, barcode and the whole JSON text of the
                    // product.
                    ApplicationApp.sqlHelp.replaceDianNeiProduct(dict.optInt("id"), letter, "", dict.optString("barcode"), dict.toString());
                }
                ApplicationApp.sqlHelp.getWritableDatabase().setTransactionSuccessful();
                isSuccess = true;
            } finally {
                //出错时也要结束事务
                ApplicationApp.sqlHelp.getWritableDatabase().endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isSuccess;
    }

    //开始处理获取数据线程类(加载数据)
    public class LoadRunnable implements Runnable {
        int loadpage = 1;//当前页数
        private boolean stopLoad = false;

        LoadRunnable() {
        }

//停止加载
        public void stopLoad() {
            // Sets a flag that run checks after each server response; it does not interrupt a
            // request in progress.
            stopLoad = true;
        }

        @Override
        public void run() {
            boolean isuccess = true;
            try {
                while (true) {
                    String response = NetDataLayer_DianNeiHuoPin.http_get_product_list("", loadpage, pageSize);
                    // Stopping right after the response returns without sending any message.
                    if (stopLoad) {
                        return;
                    }
                    JSONObject jresponse = new JSONObject(response);
                    // A checkData result of 0 is treated as a valid response. Any other value ends
                    // the load through the failure path below.
                    if ((CheckData.checkData(context, jresponse)) == 0) {
                        String dataStr = jresponse.optString("data");
                        if (stopLoad) {
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }
                        JSONArray list;
                        // A data string shorter than three characters, such as an empty string or
                        // [], is read as an empty page.
                        if (dataStr.length() < 3) {
                            list = new JSONArray();
                        } else {
                            list = new JSONArray(dataStr);
                        }
                        if (loadpage == 1) {
                            // The table is emptied once the first page arrives, so a load that fails
                            // partway leaves only the pages written so far.
                            ApplicationApp.sqlHelp.execSQL("delete from DianNeiProduct");
                            // An empty first page means the server has no products. The emptied
                            // table stays empty, and the handler shows the add-product dialog.
                            if (list.length() == 0) {
                                handler.sendEmptyMessage(UPLOAD_LOAD_EMPTY);
                                handler.sendEmptyMessage(UPLOAD_END_LOAD);
                                return;
                            }
                        }
                        //整页写入成功则继续加载下一页
                        if (!disposeData(list)) {
                            isuccess = false;
                            break;
                        }
                        // A full page asks for the next one. Example: 250 products come as 100,
                        // 100 and 50, and the 50-row page ends the loop. With exactly 200, a
                        // third, empty page is fetched, writes nothing and ends the loop.
                        if (list.length() >= pageSize) {
                            loadpage++;
                            continue;
                        }
                        // UPLOAD_LOAD_SUCCESS makes the handler reread the table, and
                        // UPLOAD_END_LOAD stops the spinner.
                        handler.sendEmptyMessage(UPLOAD_LOAD_SUCCESS);
                        handler.sendEmptyMessage(UPLOAD_END_LOAD);
                        return;
                    } else {
                        // On a checkData failure, UPLOAD_END_LOAD is sent here and sent again
                        // after the loop.
                        handler.sendEmptyMessage(UPLOAD_END_LOAD);
                        isuccess = false;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isuccess = false;
            }
            if (!isuccess) {
                // The toast shows only when the first page failed. A failure on a later page only
                // stops the spinner and leaves the earlier pages in the table.
                if (loadpage == 1) {
                    toastStr = "更新数据失败，请检查网络配置！";//土司返回
                    DLog.e("LoadActorsMoreDataTask", toastStr);
                    handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                }
                handler.sendEmptyMessage(UPLOAD_END_LOAD);
            }
        }
    }
}
