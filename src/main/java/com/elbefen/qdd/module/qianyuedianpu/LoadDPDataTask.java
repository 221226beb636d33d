/*
 * Keeps a shop ListView filled from the local DianPuInf table and, on pull-to-refresh, reloads
 * that table from the server on a background thread. getData starts a LoadRunnable, which fetches
 * pages of pageSize rows, clears the table once the first page arrives and stores each page
 * through disposeData. The worker never touches views; it posts message codes to handler, which
 * rereads the table through initData on success and stops the refresh spinner. The adapter,
 * emptyview and toastStr are shared by both sides, with toastStr written just before its toast
 * message is sent.
 */
package com.elbefen.qdd.module.qianyuedianpu;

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
import com.elbefen.qdd.helper.CheckData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDPDataTask {
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_LOAD_EMPTY = 5;
    public final int UPLOAD_END_LOAD = 6;

    public DianPuViewAdapter adapter = null;
    LoadRunnable loadRunnable = null;
    Context context;
    SwipeRefreshLayout mSwipeRefresh;
    ListView listView;
    View emptyview;
    int pageSize = 500;
    /**
     * Written by the worker thread just before UPLOAD_SHOW_TOAST is sent, and read when handler
     * shows the toast.
     */
    private String toastStr = "";

    boolean isfirst = true;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this task and runs every message there, which is how the worker hands results
     * back to view code.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_NOTIDATACHANGE:
                    break;
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_LOAD_SUCCESS:
                    initData();
                    break;
                case UPLOAD_LOAD_EMPTY:
                    // The prompt dialog is only shown while the Activity is still alive; the empty
                    // view and the cleared adapter below are applied either way.
                    if(!((Activity)context).isFinishing()){
                        BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                            @Override
                            public void OnClick(final Dialog dialog, View v, String data) {
                                // Only the button with id dialogcancel opens the add-shop screen,
                                // with an empty shopid; any button click then dismisses the
                                // dialog.
                                switch (v.getId()) {
                                    case R.id.dialogcancel:
                                        Bundle bundle=new Bundle();
                                        bundle.putString("title","新增店铺");
                                        bundle.putString("shopid","");
                                        // The result arrives at the Activity's onActivityResult.
                                        IntentDispose.startActivityForResult((Activity) context,Activity_DianPuAdd.class,Activity_DianPuAdd.DianPuAdd_ADD,bundle);
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setTitleText("提示");
                        dialog.setContentText("还没有签约店铺的记录哦，赶紧去增加一个吧！");
                        dialog.setButtonText("取消","确定");
                        dialog.show();
                    }
                    if(emptyview!=null)
                        emptyview.setVisibility(View.VISIBLE);
                    // The worker has just cleared the table, so the list is emptied to match it
                    // instead of keeping the rows from before the load.
                    adapter.setListData(new ArrayList<PinYinContent>());
                    break;
                case UPLOAD_END_LOAD:
                    // Stops the spinner started in getData; the worker sends this after success,
                    // failure, an empty first page or a stop seen after parsing.
                    mSwipeRefresh.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Wires the swipe layout, list, adapter and listeners, then fills the list at once from
     * whatever the local table already holds, without a network request.
     */
    public LoadDPDataTask(Context context,SwipeRefreshLayout srf_refresh,ListView listView,View emptyview,boolean singleChoice) {
        this.context=context;
        this.emptyview=emptyview;
        mSwipeRefresh = srf_refresh;
        // 设置刷新时动画的颜色，可以设置4个
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        // Sets the spinner's resting position to 24dp below the top, converted to pixels for this
        // device.
        mSwipeRefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context,24));

        this.listView=listView;
        adapter = new DianPuViewAdapter(context, new ArrayList<PinYinContent>());
        this.listView.setAdapter(adapter);
        // Opens the detail screen for the tapped row, passing that row's stored JSON as a string
        // under the key data; any exception, such as a position outside the adapter's list, is
        // printed and ignored.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject data = adapter.getListData().get(position).data;
                    Bundle bundle=new Bundle();
                    bundle.putString("data",data.toString());
                    IntentDispose.startActivityForResult((Activity) context, Activity_DianPuDetail.class, Activity_DianPuDetail.RESULT_DianPuDetail,bundle);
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
        // Pull-to-refresh is enabled only when the first row sits exactly at the top, so a
        // downward swipe in mid-list scrolls instead of reloading; a list with no child views
        // keeps it enabled.
        listView.setOnScrollListener(new AbsListView.OnScrollListener(){
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                boolean enable = false;
                if(listView != null && listView.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                    mSwipeRefresh.setEnabled(enable);
                } else {
                    mSwipeRefresh.setEnabled(true);
                }
            }

            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }
        });
        initData();
    }

    public void searchWord(String key){
        adapter.searchWord(key);
    }

    /**
     * Reads every row of DianPuInf ordered by letter into PinYinContent items, parsing the data
     * column back into JSON, and hands them to the adapter. If a row fails, reading stops there
     * but the rows read so far are still shown. When the table has no rows, the adapter and empty
     * view are left as they were. Returns false only when something outside the row loop throws,
     * such as the query or closing the cursor.
     */
    public boolean initData() {
        try {
            String dataSql = "select * from DianPuInf order by letter";
            Cursor cursor = ApplicationApp.sqlHelp.querySQL(dataSql);
            ArrayList<PinYinContent> listData = new ArrayList<PinYinContent>();
            if (cursor.moveToFirst()) {
                try {
                    do {
                        listData.add(new PinYinContent(cursor.getLong(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("letter")),
                                cursor.getString(cursor.getColumnIndex("datano")), new JSONObject(cursor.getString(cursor.getColumnIndex("data")))));
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.setListData(listData);
                if(emptyview!=null){
                    if(listData.size()>0){
                        emptyview.setVisibility(View.GONE);
                    }else{
                        emptyview.setVisibility(View.VISIBLE);
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return  true;
    }

    /**
     * Shows the spinner and starts a new LoadRunnable on its own thread; the spinner is cleared
     * later by the UPLOAD_END_LOAD message.
     */
    public void getData() {
        mSwipeRefresh.setRefreshing(true);
        loadRunnable = new LoadRunnable();
        new Thread(loadRunnable).start();
    }

    public class LoadRunnable implements Runnable {
        /**
         * Checked after the request and after parsing; once set, the run returns without storing
         * further pages.
         */
        private boolean stopLoad = false;
        /**
         * Next page to request, starting at 1; the failure path also reads it to tell whether the
         * error came on the first page.
         */
        int loadpage = 1;
        LoadRunnable() {

        }
        public void stopLoad() {
            stopLoad = true;
        }

        @Override
        public void run() {
            String httpStr="";
            boolean isSuccess=true;
            try{
                while (true) {
                    httpStr = NetDatalayer_QianYue.http_shop_list("",loadpage,pageSize);
                    if (stopLoad)
                        return;
                    // An empty reply, which http_shop_list returns when its request throws, fails
                    // to parse here and ends in the catch below as a failure.
                    JSONObject jb = new JSONObject(httpStr);
                    // A result of 0 is what this loop treats as an accepted reply; anything else
                    // counts as a failure and leaves the table untouched.
                    if (CheckData.checkData(context,jb)==0) {
                        JSONArray jrr;
                        String pageStr = jb.optString("data");
                        if (stopLoad) {
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }
                        // Any data value shorter than three characters, for example an absent
                        // field or [], is treated as an empty page.
                        if (pageStr.length() < 3) {
                            jrr = new JSONArray();
                        } else {
                            jrr = new JSONArray(pageStr);
                        }
                        // Clearing once the first page has arrived means the table ends up holding
                        // only rows from this load, added page by page by disposeData.
                        if (loadpage == 1)
                            ApplicationApp.sqlHelp.execSQL("delete from DianPuInf");
                        // An empty first page means the server has no shops: the table is already
                        // cleared, and the empty prompt is sent instead of a success, so initData
                        // is not run.
                        if (loadpage == 1 && jrr.length() == 0) {
                            handler.sendEmptyMessage(UPLOAD_LOAD_EMPTY);
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }
                        // a full page means more pages may follow
                        boolean stored = disposeData(jrr);
                        if (!stored)
                            isSuccess = false;
                        // With pageSize 500 and 1200 shops, pages 1 and 2 return 500 rows and loop
                        // on, and page 3 returns 200 and ends the loop; a page that fails to store
                        // ends it as well.
                        if (stored && jrr.length() >= pageSize) {
                            loadpage++;
                            continue;
                        }
                    }else{
                        isSuccess = false;
                    }
                    break;
                }
            }catch (Exception e){
                e.printStackTrace();
                isSuccess = false;
            }
            if(isSuccess){
                handler.sendEmptyMessage(UPLOAD_LOAD_SUCCESS);
                handler.sendEmptyMessage(UPLOAD_END_LOAD);
            }else{
                // A toast is shown only when the failure came on the first page; a failure on a
                // later page just stops the spinner, leaving the pages stored so far in the table
                // without rereading them into the list.
                if (loadpage == 1) {
                    toastStr = "更新数据失败，请检查网络配置！";
                    DLog.e("LoadActorsMoreDataTask", toastStr);
                    handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                }
                handler.sendEmptyMessage(UPLOAD_END_LOAD);
            }
        }


    }


    /**
     * Writes one page of shops into DianPuInf inside a single transaction, so either the whole
     * page is stored or none of it. Each row's letter is the head letter HanziToPinyin gives for
     * the first character of its name, or ? when that comes back empty. Returns false on any
     * exception, including an empty or absent name, where substring(0, 1) throws.
     */
    public boolean disposeData(JSONArray jrr) {
        try {
            ApplicationApp.sqlHelp.getWritableDatabase().beginTransaction();
            try {
            int length = jrr.length();
            for (int i = 0; i < length; i++) {
                JSONObject jb = jrr.optJSONObject(i);
                String letter= HanziToPinyin.GetHanZhiHead(context,jb.optString("name").substring(0,1));
                if(letter.isEmpty()){
                    letter="?";
                }
                // The id comes from the JSON field id, which optInt reads as 0 when absent; the
                // full record is stored as its JSON text.
                ApplicationApp.sqlHelp.replaceDianPuInf(jb.optInt("id"),letter,"",jb.optString("no"),jb.toString());
            }
            // Only reached when every row was written; without it endTransaction rolls the page
            // back.
            ApplicationApp.sqlHelp.getWritableDatabase().setTransactionSuccessful();
            } finally {
            // Runs in finally so the transaction is ended even when a row throws.
            ApplicationApp.sqlHelp.getWritableDatabase().endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
