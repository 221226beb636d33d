/*
 * Keeps a list of supplier records in step across a remote paged list, the local table
 * ChangJiaInf, and a ListView with pull-to-refresh. The constructor styles the refresh layout and
 * attaches the adapter and the item, refresh and scroll listeners, then shows whatever the table
 * already holds through initData. A refresh starts a background LoadRunnable that fetches pages
 * and writes them to the table through disposeData. It reports back only through handler messages,
 * and on success the handler re-reads the table with initData. Views are changed only inside the
 * handler, which is bound to the looper of the thread that builds this object.
 */
package com.elbefen.qdd.module.qianyuechangjia;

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
import com.elbefen.mynciclib.lib.BaseDialogChooseListener;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.module.qianyuedianpu.Activity_DianPuDetail;
import com.elbefen.qdd.module.qianyuedianpu.NetDatalayer_QianYue;
import com.elbefen.qdd.module.qianyuedianpu.PinYinContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadCJDataTask {
    Context context;
    SwipeRefreshLayout mSwipeRefresh;
    View emptyview;

    ListView listView;
    public ChangJiaViewAdapter adapter = null;

    /**
     * Message codes for handler. The background thread posts only these codes and never touches
     * views directly.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_LOAD_EMPTY = 5;
    public final int UPLOAD_END_LOAD = 6;

    /**
     * context must be an Activity, because item clicks and the empty-data dialog cast it. The
     * constructor ends with initData, so cached rows appear before any network load.
     */
    public LoadCJDataTask(Context context, SwipeRefreshLayout mSwipeRefresh, ListView listView, View emptyview){
        this.context = context;
        this.emptyview = emptyview;
        this.mSwipeRefresh = mSwipeRefresh;
        this.mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        this.mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        // The spinner travels from the top down to 24dp, converted to pixels for the screen's
        // density.
        this.mSwipeRefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(this.context, 24));
        this.listView = listView;
        //设置ListView的Adapter
        adapter = new ChangJiaViewAdapter(context,new ArrayList<PinYinContent>());
        this.listView.setAdapter(adapter);
        // Each tap opens a three-entry choice dialog. Index 0 opens the detail screen for a
        // result, passing the row's full JSON; index 1 opens the product screen with the row's
        // name and id; the last entry only dismisses.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,long id)
            {
                try{
                    final String[] optionklist = {"厂家资料","厂家商品","取消"};
                    BaseDialog dialog = new BaseDialog(LoadCJDataTask.this.context, "list_choose", ApplicationApp.DIALOG_STYLE, null);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitleText("请选择");
                    dialog.setChooseItem(optionklist, 16, new BaseDialogChooseListener() {
                        @Override
                        public void OnItemClick(Dialog dialog, View view, int selectIndex) {
                            if(selectIndex == 0){//厂家资料
                                JSONObject jsonval = adapter.getListData().get(position).data;
                                Bundle bundle = new Bundle();
                                // The JSON is passed as a string under the key data, since a
                                // Bundle cannot hold a JSONObject.
                                bundle.putString("data",jsonval.toString());
                                IntentDispose.startActivityForResult((Activity) LoadCJDataTask.this.context, Activity_ChangJiaDetail.class, Activity_DianPuDetail.RESULT_DianPuDetail, bundle);

                            }else if(selectIndex == 1){//厂家商品
                                JSONObject jsonval = adapter.getListData().get(position).data;
                                Bundle bundle = new Bundle();
                                bundle.putString("title", jsonval.optString("name"));
                                // optString yields an empty string for a missing key, so a row
                                // without an id still opens the screen, with an empty supplier_id.
                                bundle.putString("supplier_id", jsonval.optString("id"));
                                IntentDispose.startActivity(LoadCJDataTask.this.context, Activity_ChangJia_Product.class, bundle);

                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        //给控件添加下拉刷新监听
        this.mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 当滚动的时候，如果第一个可见item不是第一个item的时候就把可下拉设为false
                if (LoadCJDataTask.this.listView != null && LoadCJDataTask.this.listView.getChildCount() > 0) {
                    boolean firstItemVisible = LoadCJDataTask.this.listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = LoadCJDataTask.this.listView.getChildAt(0).getTop() == 0;
                    boolean enabledFlag = (firstItemVisible && topOfFirstItemVisible) ? true : false;
                    LoadCJDataTask.this.mSwipeRefresh.setEnabled(enabledFlag);
                } else {
                    LoadCJDataTask.this.mSwipeRefresh.setEnabled(true);
                }
            }
        });
        initData();
    }

    /**
     * Filtering is done by the adapter over the list it already holds; the table is not queried
     * again.
     */
    public void searchWord(String str){
        adapter.searchWord(str);
    }

    /**
     * Rebuilds the adapter's list from the table, sorted by letter, and shows the empty view only
     * when no rows end up in the list. Returns false only if the query or the cursor handling
     * throws.
     */
    public boolean initData(){
        try{
            //读取本地数据库数据进行显示
            Cursor cursor = ApplicationApp.sqlHelp.querySQL("select * from ChangJiaInf order by letter");
            ArrayList<PinYinContent> listData = new ArrayList<PinYinContent>();
            // When the table has no rows, moveToFirst is false and neither the adapter nor the
            // empty view changes, so the previous contents stay on screen.
            if (cursor.moveToFirst()) {
                // A row whose data column is not valid JSON stops the loop at that row: rows read
                // before it are still shown, and later ones are skipped.
                try{
                    do {
                        PinYinContent info = new PinYinContent(cursor.getLong(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("letter")),cursor.getString(cursor.getColumnIndex("datano")),
                                new JSONObject(cursor.getString(cursor.getColumnIndex("data"))));
                        listData.add(info);
                    } while (cursor.moveToNext());
                }catch(Exception e){
                    e.printStackTrace();
                }
                adapter.setListData(listData);
                if(emptyview!=null){
                    if(listData.size()>0) {
                        emptyview.setVisibility(View.GONE);
                    }else{
                        emptyview.setVisibility(View.VISIBLE);
                    }
                }
            }
            cursor.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下拉刷新数据
     */
    public void getData(){
        // The spinner is turned on here, on the calling thread, and turned off only by an
        // UPLOAD_END_LOAD message.
        mSwipeRefresh.setRefreshing(true);
        // 创建一个Runnable实例，并实现它的run方法。
        loadRunnable = new LoadRunnable();
        //启动线程
        new Thread(loadRunnable).start();
    }

    /**
     * Fetches pages of pageSize records, starting at page 1, until a page comes back shorter than
     * pageSize. stopLoad sets a flag that is checked after each request.
     */
    public class LoadRunnable implements Runnable {
        int loadpage = 1;
        private boolean stopLoad = false;

        LoadRunnable() {}

        public void stopLoad(){
            this.stopLoad = true;
        }
        @Override
        public void run() {
            boolean success = true;
            try{
                while(true){
                    String jsondata = NetDatalayer_QianYue.http_supplier_list("", loadpage, pageSize);//加载数据
                    // A load stopped right after a request returns without posting anything, so
                    // this thread does not turn the spinner off.
                    if(stopLoad) return;
                    JSONObject json = new JSONObject(jsondata);
                    // A checkData result of 0 marks a usable response. Any other value ends the
                    // loop as a failure.
                    if(CheckData.checkData(context, json) == 0){//数据操作成功
                        String datajson = json.optString("data");
                        if(stopLoad){
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }
                        // A data value shorter than three characters, such as a missing key giving
                        // an empty string, is treated as an empty array.
                        if(datajson.length() < 3) datajson = "[]";
                        JSONArray jsonarr = new JSONArray(datajson);
                        //清空数据
                        if(loadpage == 1) ApplicationApp.sqlHelp.execSQL("delete from ChangJiaInf");
                        if(loadpage == 1 && jsonarr.length() == 0){//没有数据
                            handler.sendEmptyMessage(UPLOAD_LOAD_EMPTY);
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }
                        // Worked example with pageSize 500: 1200 records arrive as 500, 500 and
                        // 200. Pages 1 and 2 are full, so loadpage grows; page 3 is short and ends
                        // with LOAD_SUCCESS then END_LOAD. With exactly 1000 records, page 3 is
                        // empty but is not page 1, so disposeData stores nothing, returns true,
                        // and the short length ends the load as a success.
                        boolean stored = disposeData(jsonarr);
                        if(!stored) success = false;
                        if(!stored || jsonarr.length()<pageSize){
                            if(success){
                                handler.sendEmptyMessage(UPLOAD_LOAD_SUCCESS);
                                handler.sendEmptyMessage(UPLOAD_END_LOAD);
                                return;
                            }
                            // Reached only when storing failed, because a short page that stored
                            // fine has already returned. The break leads to the failure block
                            // below.
                            break;
                        }else{
                            loadpage ++;

                        }
                    }else{
                        success = false;
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                success = false;
            }
            // The toast is shown only when page 1 failed, so a failure on a later page ends
            // quietly. END_LOAD is sent in either case.
            if(success == false){//失败
                if(loadpage==1){//是第一页就出现异常的话需要提示
                    toastStr = "更新数据失败，请检查网络配置！";
                    DLog.e("LoadActorsMoreDataTask",toastStr);
                    handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                }
                handler.sendEmptyMessage(UPLOAD_END_LOAD);
            }
        }
    }

    /**
     * Writes each record to ChangJiaInf inside one transaction. It passes the id, an index letter
     * from the name's first character (falling back to "?" when none is found), an empty string,
     * the no field and the full JSON. Returns false if any record throws: an empty name makes
     * substring(0,1) throw, and an element that is not an object leaves jsonval null.
     */
    public boolean disposeData(JSONArray jsonarr){
        try{
            //开启事务
            ApplicationApp.sqlHelp.getWritableDatabase().beginTransaction();
            for(int i=0;i<jsonarr.length();i++){
                JSONObject jsonval = jsonarr.optJSONObject(i);
                String zimu = HanziToPinyin.GetHanZhiHead(context,jsonval.optString("name").substring(0,1));
                if(zimu.isEmpty()) zimu = "?";
                ApplicationApp.sqlHelp.replaceChangJiaInf(jsonval.optInt("id"),zimu,"",
                        jsonval.optString("no"), jsonval.toString());
            }
            //结束事务
            ApplicationApp.sqlHelp.getWritableDatabase().setTransactionSuccessful();
            ApplicationApp.sqlHelp.getWritableDatabase().endTransaction();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            //结束事务
            ApplicationApp.sqlHelp.getWritableDatabase().setTransactionSuccessful();
            ApplicationApp.sqlHelp.getWritableDatabase().endTransaction();
            return false;
        }
    }

    /**
     * Set by the background thread just before it posts UPLOAD_SHOW_TOAST, and read by the
     * handler.
     */
    private String toastStr = "";
    LoadRunnable loadRunnable = null;
    /**
     * A page shorter than this is taken as the last one.
     */
    int pageSize = 500;
    /**
     * Runs on the thread whose looper was current when this object was built. Every view change
     * caused by a load happens here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case UPLOAD_SHOW_TOAST://显示提示消息
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_LOAD_SUCCESS://成功加载
                    // Success reloads the list from the table, not from the downloaded JSON, so
                    // the shown order is the table's letter order.
                    initData();
                    break;
                case UPLOAD_LOAD_EMPTY://数据为空
                    // The prompt dialog is shown only while the activity is not finishing; the
                    // list is emptied and the empty view shown in either case.
                    if(!((Activity)context).isFinishing()){
                        BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                            @Override
                            public void OnClick(Dialog dialog, View view, String text) {
                                // The button with id dialogcancel opens the add screen for a
                                // result, with request code 4722. Any button then dismisses the
                                // dialog.
                                if (view.getId() == R.id.dialogcancel) {//去添加
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "新增厂家");
                                    bundle.putString("supplierid", "");
                                    IntentDispose.startActivityForResult((Activity) context, Activity_ChangJiaAdd.class, 4722, bundle);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setTitleText("提示");
                        dialog.setContentText("还没有签约厂家的记录哦，赶紧去增加一个吧！");
                        dialog.setButtonText("取消", "确定");
                        dialog.show();
                    }

                    if(emptyview != null) emptyview.setVisibility(View.VISIBLE);
                    adapter.setListData(new ArrayList<PinYinContent>());
                    break;
                // Every load path that posts messages ends with this one, which stops the spinner.
                case UPLOAD_END_LOAD:
                    mSwipeRefresh.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };
}
