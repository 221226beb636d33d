/*
 * Drives a supplier-product ListView backed by the local ChangJiaProduct table. Construction wires
 * click, refresh and scroll listeners, then at once shows whatever the table already holds via
 * initData. A pull-to-refresh calls getData, which runs LoadRunnable on a new thread. The worker
 * fetches pages from the server, clears the table before writing page 1, stores each page with
 * disposeData and reports back through handler messages. The handler runs on the thread that built
 * this object: UPLOAD_LOAD_SUCCESS re-reads the table into the adapter, and UPLOAD_END_LOAD stops
 * the spinner. The worker sets toastStr before it posts UPLOAD_SHOW_TOAST, so the two threads
 * share that field.
 */
package com.elbefen.qdd.module.huopinguanli;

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
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.module.qianyuedianpu.PinYinContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDataTask_HPGL {

    /**
     * Message codes that the worker posts and handleMessage switches on.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_LOAD_EMPTY = 5;
    public final int UPLOAD_END_LOAD = 6;
    public HPGLListViewAdapter adapter = null;

    Context context;
    View emptyview;
    SwipeRefreshLayout mSwipeRefresh;
    ListView listView;
    LoadRunnable loadRunnable = null;
    /**
     * Items requested per page; a page shorter than this is taken as the last one. Example: 1200
     * products load as pages of 500, 500 and 200, stopping after page 3.
     */
    int pageSize = 500;

    public LoadDataTask_HPGL(Context context, SwipeRefreshLayout mSwipeRefresh,
                             ListView listview, View emptyview) {

        this.context = context;
        this.emptyview = emptyview;
        this.mSwipeRefresh = mSwipeRefresh;
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        //设置背景色
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        //设置初始距离
        mSwipeRefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(this.context, 24));
        this.listView = listview;
        // The adapter starts empty; initData fills it at the end of the constructor.
        adapter = new HPGLListViewAdapter(context, new ArrayList<PinYinContent>());
        this.listView.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (AppHelper.clickInterval(500))
                        return;

                    // position indexes getListData, the shown and possibly filtered list, so the
                    // item matches the tapped row even during a search. The product goes to the
                    // detail screen as a JSON string with showType 2.
                    JSONObject itemObj = adapter.getListData().get(position).data;
                    Bundle bundle = new Bundle();
                    bundle.putString("data", itemObj.toString());
                    bundle.putInt("showType",2);
                    // context must be an Activity for this cast and for the result.
                    IntentDispose.startActivityForResult((Activity) context, Activity_Product_Detail_HPSC.class, Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only while the list sits at its very top, with the first row
                // visible and its top edge at 0, so a downward swipe mid-list scrolls instead of
                // reloading. With no child views, as for an empty list, refresh stays enabled.
                boolean enable = true;
                if (listView != null && listView.getChildCount() > 0) {
                    // 判断滚动到顶部
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefresh.setEnabled(enable);
            }
        });

        //先显示本地缓存的货品数据
        initData();

    }
    //过滤
    public void searchWord(String text) {
        adapter.searchWord(text);
    }

    private String toastStr = "";

    /**
     * Handler() with no Looper argument binds to the constructing thread's Looper, so this object
     * must be created on the UI thread for these cases to touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_END_LOAD:
                    mSwipeRefresh.setRefreshing(false);
                    break;
                case UPLOAD_LOAD_EMPTY:
                    // The dialog is skipped when the hosting Activity is finishing; context is
                    // cast to Activity, so a non-Activity context throws here.
                    if (!((Activity) context).isFinishing()) {
                        BaseDialog dialog = new BaseDialog(context, "base",
                                ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                            @Override
                            public void OnClick(Dialog dialog, View v, String content) {
                                // Only the button with id dialogcancel opens Activity_ProductAdd
                                // in "新增" mode with an empty supplier id and data; either button
                                // dismisses the dialog.
                                if (v.getId() == R.id.dialogcancel) {
                                    Bundle data = new Bundle();
                                    data.putString("supplierid", String.valueOf(""));
                                    data.putString("data", "");
                                    data.putString("operType", "新增");
                                    IntentDispose.startActivityForResult((Activity) context, Activity_ProductAdd.class, Activity_ProductAdd.RESULT_COMMODITY_ADD, data);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setTitleText("提示");
                        dialog.setContentText("还没有货品管理的记录哦，赶紧去增加一个吧！");
                        dialog.setButtonText("取消", "确定");
                        dialog.show();
                    }
                    if (emptyview != null)
                        emptyview.setVisibility(View.VISIBLE);
                    // Empties the adapter so rows shown before the server reported no products
                    // disappear; the worker has already emptied the table.
                    adapter.setListData(new ArrayList<PinYinContent>());
                    break;
                case UPLOAD_LOAD_SUCCESS:
                    // 数据加载成功，从本地数据库重新读取
                    initData();
                    break;
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    };

    /**
     * 在本地数据库中读取缓存的货品数据并绑定到adapter对象中
     *
     * @return
     */
    public boolean initData() {
        // Reads every cached row, ordered by letter as the adapter's binary search needs, into
        // PinYinContent objects holding id, letter, barcode and the parsed JSON data. If a row's
        // data fails to parse, reading stops there, but the rows read so far are still shown. When
        // the cursor is empty, the adapter and the empty view keep their current state. Returns
        // true once the cursor is closed, and false when anything outside the row loop throws.
        try {
            String sql = "select * from ChangJiaProduct order by letter";
            Cursor c = ApplicationApp.sqlHelp.querySQL(sql);
            ArrayList<PinYinContent> list = new ArrayList<PinYinContent>();
            if (c.moveToFirst()) {
                try {
                    do {
                        list.add(new PinYinContent(c.getLong(c
                                .getColumnIndex("id")), c.getString(c
                                .getColumnIndex("letter")), c.getString(c.getColumnIndex("barcode")), new JSONObject(c
                                .getString(c.getColumnIndex("data")))));
                    } while (c.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.setListData(list);
                // The list can be empty here only when the very first row failed to parse, since
                // moveToFirst succeeded.
                if (list.size() == 0) {
                    emptyview.setVisibility(View.VISIBLE);
                } else {
                    emptyview.setVisibility(View.GONE);
                }
            }
            c.close();
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Every call starts a new worker thread; the spinner turns on here and turns off when
     * UPLOAD_END_LOAD is handled.
     */
    public void getData() {
        mSwipeRefresh.setRefreshing(true);
        loadRunnable = new LoadRunnable();
        new Thread(loadRunnable).start();
    }

    /**
     * 将一页货品数据写入本地数据库
     *
     * @param data
     * @return
     */
    public boolean disposeData(JSONArray data) {
        // One page is written in a single transaction. Each product's letter is the pinyin head of
        // its name's first character, or "?" when none is found. If anything throws, such as
        // substring on an empty name, the method returns false, and endTransaction in finally
        // closes the transaction without it being marked successful, so it is rolled back.
        try {
            ApplicationApp.sqlHelp.getWritableDatabase().beginTransaction();
            int count = data.length();
            for (int i = 0; i < count; i++) {
                JSONObject itemData = data.optJSONObject(i);
                String letter = HanziToPinyin.GetHanZhiHead(context, itemData.optString("name").substring(0, 1));
                if (letter.isEmpty()) {
                    letter = "?";
                }
                ApplicationApp.sqlHelp.replaceChangJiaProduct(itemData.optInt("id"), letter, "", itemData.optString("barcode"), itemData.toString());
            }
            ApplicationApp.sqlHelp.getWritableDatabase().setTransactionSuccessful();
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            ApplicationApp.sqlHelp.getWritableDatabase().endTransaction();
        }
        return false;
    }

    public class LoadRunnable implements Runnable {
        /**
         * Next page to request, starting at 1; after the loop it also tells whether the failure
         * came on the first page.
         */
        int loadpage = 1;
        /**
         * Set by stopLoad; run checks it only after each network call returns, so a request
         * already under way still finishes.
         */
        private boolean stopLoad = false;

        LoadRunnable() {
        }

        public void stopLoad() {
            this.stopLoad = true;
        }

        @Override
        public void run() {
            // isOk stays true when the loop ends on a short page or on a failed disposeData write,
            // and turns false on a CheckData rejection or any exception.
            boolean isOk = true;
            try {
                while (true) {
                    String data = NetDataLayer_HuoPinGuanLi
                            .http_get_supplier_product("", "", "", loadpage, pageSize);
                    if (stopLoad)
                        return;
                    JSONObject jsonObj = new JSONObject(data);
                    // A checkData result of 0 counts as an accepted response; anything else ends
                    // the load as a failure.
                    if (CheckData.checkData(context, jsonObj) == 0) {
                        String pageData = jsonObj.optString("data");


                        if (stopLoad) {
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }
                        // A data string under three characters, such as "" or "[]", is read as an
                        // empty page without being parsed.
                        JSONArray dataList = pageData.length() < 3 ? new JSONArray() : new JSONArray(pageData);
                        // The table is emptied only once, after page 1 arrives and before it is
                        // written, so the list shows the old rows until the reload. An empty first
                        // page instead leads to UPLOAD_LOAD_EMPTY.
                        if (loadpage == 1) {
                            // 在获取最新之前删除原有数据
                            ApplicationApp.sqlHelp.execSQL("delete from ChangJiaProduct");
                            if (dataList.length() == 0) {
                                handler.sendEmptyMessage(UPLOAD_LOAD_EMPTY);
                                handler.sendEmptyMessage(UPLOAD_END_LOAD);
                                return;
                            }
                        }
                        if (!disposeData(dataList)) {
                            break;
                        } else {
                            if (dataList.length() < pageSize) {
                                break;
                            } else {
                                loadpage++;
                            }
                        }
                    } else {
                        isOk = false;
                        handler.sendEmptyMessage(UPLOAD_END_LOAD);
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                isOk = false;
            }
            // On success the list reloads from the table before the spinner stops, since one
            // handler processes its messages in the order they were sent.
            if (isOk) {
                // 数据获取成功，发送消息更新界面
                handler.sendEmptyMessage(UPLOAD_LOAD_SUCCESS);
                handler.sendEmptyMessage(UPLOAD_END_LOAD);
            } else {
                // The failure toast appears only when page 1 failed; after a failure on a later
                // page, the pages already written stay in the table and the list is not reloaded.
                if (loadpage == 1) {
                    toastStr = "更新数据失败，请检查网络配置！";
                    DLog.e("LoadActorsMoreDataTask", toastStr);
                    handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                }
                handler.sendEmptyMessage(UPLOAD_END_LOAD);
            }
        }
    }
}
