/*
 * Shows the member list from a local SQLite cache and syncs that cache from the server in pages.
 * The constructor wires up the swipe layout, the adapter and the listeners, then reads the cache
 * on a background thread. The rows come back to the UI thread through handler, which fills the
 * adapter, updates the empty view and the title, and starts a network sync the first time the
 * cache turns out empty. getData runs LoadRunnable, which rewrites the DuiYuanInf table page by
 * page through disposeData and, once the last page is stored, posts UPLOAD_LOAD_SUCCESS so the
 * cache is read again. Worker threads never touch views; each UI change goes through a handler
 * message, with toastStr carrying the toast text across threads.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.app.Activity;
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
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDataTask_DYGL {
    Context context;
    public Adapter_DYGL adapter=null;
    public Handler handler;

    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_LOAD_EMPTY=5;
    public final int UPLOAD_END_LOAD=6;
    public final int HANDLER_LOCAL_LOAD_SUCCESS=7;//加载本地数据成功
    public final int HANDLER_SET_TITLE=8;//设置标题和数量

    /**
     * Rows requested per page; a page that comes back with at least this many rows makes
     * LoadRunnable ask for the next page.
     */
    int pageSize=100;
    LoadRunnable loadRunnable = null;
    /**
     * Written by the worker thread just before it posts UPLOAD_SHOW_TOAST, and read by handler
     * when it shows the toast.
     */
    private String toastStr = "";
    View emptyview;//空视图

    public LoadDataTask_DYGL(Context context, SwipeRefreshLayout swipeRefresh, final ListView listview, View emptyview) {
        this.context = context;
        this.emptyview=emptyview;

        this.mSwipeRefresh = swipeRefresh;
        mSwipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        // The spinner's end offset is given as 24dp and converted to pixels for the current screen
        // density.
        mSwipeRefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(this.context, 24));

        this.listView = listview;
        // The adapter starts empty; rows reach it only through HANDLER_LOCAL_LOAD_SUCCESS or
        // UPLOAD_LOAD_EMPTY.
        adapter = new Adapter_DYGL(context, new ArrayList<MemberContent>());
        this.listView.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppHelper.clickInterval(500)) return;
                try {
                    // Only the row's id is handed to the detail screen, which is started for a
                    // result with Activity_DYGL_Detail.RESULT_DYGL_DETAIL as the request code.
                    JSONObject jsonObject =adapter.getListData().get(position).data;
                    Bundle bundle=new Bundle();
                    bundle.putString("id",jsonObject.optString("id"));
                    // The context must be an Activity or this cast throws, which the catch only
                    // prints.
                    IntentDispose.startActivityForResult((Activity) LoadDataTask_DYGL.this.context, Activity_DYGL_Detail.class,Activity_DYGL_Detail.RESULT_DYGL_DETAIL,bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        this.mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the list sits at its very top, meaning item
                // 0 is showing and its top edge is at 0. An empty list has no children, so refresh
                // stays enabled.
                if (LoadDataTask_DYGL.this.listView != null && LoadDataTask_DYGL.this.listView.getChildCount() > 0) {
                    boolean firstItemVisible = LoadDataTask_DYGL.this.listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = LoadDataTask_DYGL.this.listView.getChildAt(0).getTop() == 0;
                    boolean enabling = firstItemVisible && topOfFirstItemVisible;
                    LoadDataTask_DYGL.this.mSwipeRefresh.setEnabled(enabling);
                } else
                    LoadDataTask_DYGL.this.mSwipeRefresh.setEnabled(true);
            }
        });
        // handler already exists at this point, because the instance initializer below runs before
        // this constructor body; loadLocalData posts its result to it.
        loadLocalData();
    }

    public void searchWord(String searchWord) {
        adapter.searchWord(searchWord);
    }

    /**
     * Replaced only on the UI thread by HANDLER_LOCAL_LOAD_SUCCESS; the cache-reading thread fills
     * its own local list of the same name instead.
     */
    ArrayList<MemberContent> listData = new ArrayList<>();
    public void loadLocalData() {
        try {
            // The spinner stays on until handler receives HANDLER_LOCAL_LOAD_SUCCESS.
            mSwipeRefresh.setRefreshing(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<MemberContent> listData=new ArrayList<>();
                    try {
                        // Rows come back sorted by letter, the pinyin initial that disposeData
                        // stores for each member.
                        Cursor cursor= ApplicationApp.sqlHelp.querySQL("select * from DuiYuanInf order by letter");
                        // An empty table skips the loop and still posts an empty list.
                        if (cursor.moveToFirst()){
                            // A bad row, such as a data column that is not valid JSON, ends the
                            // loop but keeps the rows read before it.
                            try {
                                do {
                                    listData.add(
                                            new MemberContent(
                                                    cursor.getLong(cursor.getColumnIndex("id")),
                                                    cursor.getString(cursor.getColumnIndex("letter")),
                                                    cursor.getString(cursor.getColumnIndex("name")),
                                                    cursor.getString(cursor.getColumnIndex("phone")),
                                                    cursor.getString(cursor.getColumnIndex("idcard")),
                                                    new JSONObject(cursor.getString(cursor.getColumnIndex("data")))
                                            ));
                                }while (cursor.moveToNext());

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        cursor.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Posted even after an error, so the UI thread always receives a list,
                    // possibly empty, and stops the spinner.
                    handler.obtainMessage(HANDLER_LOCAL_LOAD_SUCCESS, listData).sendToTarget();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SwipeRefreshLayout mSwipeRefresh;
    ListView listView;


    /**
     * Starts a full server sync on a new thread; each call creates a fresh LoadRunnable that
     * begins at page 1.
     */
    public void getData() {
        this.mSwipeRefresh.setRefreshing(true);
        loadRunnable = new LoadRunnable();
        new Thread(loadRunnable).start();
    }

    /**
     * Fetches member pages until one comes back short, storing each page in DuiYuanInf. With
     * pageSize 100, pages of 100 and 37 rows store 137 rows and then post UPLOAD_LOAD_SUCCESS.
     * With exactly 100 rows, page 2 returns an empty array; disposeData stores nothing but returns
     * true, so the sync ends the same way.
     */
    public class LoadRunnable implements Runnable {
        int loadpage = 1;
        private boolean stopLoad = false;

        LoadRunnable() {
        }

        public void stopLoad() {
            this.stopLoad = true;
        }

        @Override
        public void run() {
            // Any break or exception leaves loadOk false, and the failure is reported after the
            // loop.
            boolean loadOk = true;
            try {
                do {
                    String result = NetDataLayer_DuiYuanGuanLi.http_get_member_list("","",loadpage,pageSize);
                    // Once stopLoad is set, the response is dropped before the table is touched.
                    if (stopLoad)
                        return;
                    JSONObject jsonObject = new JSONObject(result);
                    if (CheckData.checkData(LoadDataTask_DYGL.this.context, jsonObject) == 0) {
                        String dataStr = jsonObject.optString("data");
                        if (stopLoad) {
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }
                        JSONArray loadArray;
                        // Anything shorter than three characters, such as "" for a missing key or
                        // "[]", is taken as no rows.
                        if (dataStr.length()<3){//空数组
                            loadArray=new JSONArray();
                        }else{
                            loadArray=new JSONArray(dataStr);
                        }
                        // The whole table is cleared once page 1 has arrived, so a failed fetch
                        // keeps the cached rows.
                        if (loadpage==1) ApplicationApp.sqlHelp.execSQL("delete from DuiYuanInf");
                        // An empty first page leaves the table cleared and shows the empty view,
                        // without reading the cache again.
                        if (loadpage==1&&loadArray.length()==0){//没有数据
                            handler.sendEmptyMessage(UPLOAD_LOAD_EMPTY);
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }
                        // A page that fails to store ends the sync; rows from earlier pages stay
                        // in the table.
                        boolean written=disposeData(loadArray);
                        if (written&&loadArray.length()>=pageSize){//下一页
                            loadpage++;
                        }else if (written) {
                            handler.sendEmptyMessage(UPLOAD_LOAD_SUCCESS);
                            handler.sendEmptyMessage(UPLOAD_END_LOAD);
                            return;
                        }else {
                            loadOk=false;
                            break;
                        }
                    } else {
                        //校验失败，停止请求
                        handler.sendEmptyMessage(UPLOAD_END_LOAD);
                        loadOk=false;
                        break;
                    }
                } while (true);
            } catch (Exception e) {
                e.printStackTrace();
                loadOk=false;
            }
            // The failure toast appears only when page 1 failed; a later failed page only stops
            // the spinner.
            if (!loadOk) {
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
     * Lets an empty cache trigger the automatic network sync only once, so a cache reload that is
     * still empty cannot start another sync by itself.
     */
    boolean isfirst=true;
    /**
     * Stores one page in a single transaction and derives each member's letter from the first
     * character of realname. If any row throws, for example because an empty realname makes
     * substring fail, setTransactionSuccessful is never reached. The finally block then ends the
     * transaction, so the whole page is rolled back and false is returned.
     */
    public boolean disposeData(JSONArray loadArray) {
        try {
            ApplicationApp.sqlHelp.getWritableDatabase().beginTransaction();
            for (int i=0;i<loadArray.length();i++){
                JSONObject jsonObject=loadArray.optJSONObject(i);
                String py= HanziToPinyin.GetHanZhiHead(context,jsonObject.optString("realname").substring(0,1));
                // A name whose first character yields no pinyin head is filed under "?".
                if (py.isEmpty())py="?";
                ApplicationApp.sqlHelp.replaceDuiYuanInf(jsonObject.optInt("id"), py,"",jsonObject.optString("realname"),jsonObject.optString("tel"),jsonObject.optString("id_card"),jsonObject.toString());
            }
            // The title is refreshed from the adapter's count, which still holds the previously
            // loaded rows rather than this page.
            handler.sendEmptyMessage(HANDLER_SET_TITLE);
            ApplicationApp.sqlHelp.getWritableDatabase().setTransactionSuccessful();
            ApplicationApp.sqlHelp.getWritableDatabase().endTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ApplicationApp.sqlHelp.getWritableDatabase().inTransaction())
                ApplicationApp.sqlHelp.getWritableDatabase().endTransaction();
        }
        return false;
    }

    {
        // Built in the instance initializer, so it exists before the constructor body runs. The
        // no-argument Handler binds to the Looper of the constructing thread, and the toasts and
        // view changes below need that thread to be the main thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPLOAD_SHOW_TOAST: {
                        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case UPLOAD_LOAD_SUCCESS: {
                        // A finished sync reloads the list from the cache rather than from the
                        // responses, so the view shows exactly what was stored.
                        loadLocalData();
                        break;
                    }
                    case UPLOAD_LOAD_EMPTY:{
                        if (emptyview != null) {
                            emptyview.setVisibility(View.VISIBLE);
                        }
                        // Clears the list to match the emptied table.
                        adapter.setListData(new ArrayList<MemberContent>());
                        break;
                    }
                    case UPLOAD_END_LOAD:{
                        mSwipeRefresh.setRefreshing(false);
                        break;
                    }
                    case HANDLER_LOCAL_LOAD_SUCCESS:{
                        listData = (ArrayList<MemberContent>) msg.obj;
                        adapter.setListData(listData);
                        mSwipeRefresh.setRefreshing(false);
                        if (emptyview != null) {
                            if (listData.size() == 0) {
                                emptyview.setVisibility(View.VISIBLE);
                            } else {
                                emptyview.setVisibility(View.GONE);
                            }
                        }
                        // Without isfirst, every cache reload that found no rows would start
                        // getData again.
                        if (adapter.getListData().size()==0&&isfirst){
                            getData();
                            isfirst=false;
                        }
                        handler.sendEmptyMessage(HANDLER_SET_TITLE);
                        break;
                    }
                    case HANDLER_SET_TITLE:{
                        // The context must be an Activity_DuiYuanGuanLi; for example, titleStr "X"
                        // with 12 rows in the adapter gives the title X(12).
                        Activity_DuiYuanGuanLi activity_duiYuanGuanLi=(Activity_DuiYuanGuanLi)context;
                        activity_duiYuanGuanLi.title_text.setText(activity_duiYuanGuanLi.titleStr+"("+adapter.getCount()+")");
                        break;
                    }
                }
            }
        };
    }


}
