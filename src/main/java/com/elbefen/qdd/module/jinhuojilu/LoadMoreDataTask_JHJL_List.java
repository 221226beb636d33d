/*
 * Loads a paged list of bulk purchase records into a ListView on a background thread and hands
 * each result back through a Handler. The constructor binds an empty adapter, opens the detail
 * screen with the record id when an item is tapped, and starts the refresh indicator. Each
 * startLoad creates a new LoadOrderActorRunnable for one page. stopLoad flags that runnable so the
 * handler drops its late results. Page 1 replaces the adapter data and later pages append to it.
 * The filter fields set by setSearchCondition are read by the runnable when it builds its request.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.app.Activity;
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

public class LoadMoreDataTask_JHJL_List extends LoadDataTaskBase{
    /**
     * Values of msg.what that the handler switches on; the worker posts them together with itself
     * as msg.obj.
     */
    public final int    UPLOAD_NOTIDATACHANGE = 1;
    public final int    UPLOAD_SHOW_TOAST = 2;
    public final int    UPLOAD_LOAD_FAIL = 3;
    public final int    UPLOAD_LOAD_SUCCESS = 4;
    public final int    UPLOAD_RELOAD = 5;

    /**
     * Holds every row shown in the list: page 1 replaces its data through setListData, and later
     * pages extend it through addListData.
     */
    public JinHuoJiLuBulk_ListViewAdapter adapter = null;
    ListView    listView;
    LoadOrderActorRunnable  loadRunnable = null;
    private String  toastStr = "";

    View emptyview;
    ChangeStatus changeSataus;

    public LoadMoreDataTask_JHJL_List(Context context, SwipeRefreshLayout swipeRefreshLayout, ListView listView
            ,View emptyview,String status,final ChangeStatus changeSataus){
        super(context,swipeRefreshLayout,listView);
        this.emptyview = emptyview;
        this.listView = listView;
        // Starting from an empty JSONArray lets the list be bound before the first request
        // returns.
        adapter = new JinHuoJiLuBulk_ListViewAdapter(context, new JSONArray());
        this.listView.setAdapter(adapter);// 为ListView绑定适配器
        // The filters start empty, so the first request sends empty name, no and date parameters.
        piciId = "";
        searchWord = "";
        startTime = "";
        endTime = "";
        this.changeSataus = changeSataus;
        this.status = status;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(AppHelper.clickInterval(500))
                    return;
                try {
                    JSONObject obj = (JSONObject) adapter.getListData().optJSONObject(position);
                    Bundle bundle= new Bundle();
                    bundle.putString("id", obj.optString("id"));
                    // The context must be an Activity; otherwise the cast throws and the catch
                    // below swallows the click.
                    IntentDispose.startActivityForResult((Activity) LoadMoreDataTask_JHJL_List.this.context, Activity_JinHuoJiLu_Detail.class, Activity_JinHuoJiLu_Detail.RESULT_JHJL_DATAIL, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        swipeRefreshLayout.setRefreshing(true);//刷新

        addListener();
    }

    /**
     * 重载数据
     */
    String  status = "", piciId = "",searchWord = "",startTime = "",endTime = "";
    /**
     * The new filters are read only by runnables created after this call, so reload() is needed
     * for them to take effect.
     */
    public void setSearchCondition(String picid,String searchWord,String startTime,String endTime){
        this.piciId = picid;
        this.searchWord = searchWord;
        this.startTime = startTime;
        this.endTime = endTime;
        reload();
    }

    @Override
    protected void startLoad(int loadpage) {
        // Without a token no request is made and the load is finished as failed.
        if(ApplicationApp.token.isEmpty()){
            loadFinish(false);
            return;
        }
        // Only the latest runnable is kept in loadRunnable, so stopLoad can reach only that one.
        loadRunnable = new LoadOrderActorRunnable(loadpage);
        new Thread(loadRunnable).start();
    }

    @Override
    protected void stopLoad() {
        // The flag does not interrupt a running HTTP call; it makes the worker return early or
        // makes the handler ignore its message.
        if(loadRunnable!=null)
            loadRunnable.stopLoad();
    }

    JSONArray   loadArray;
    /**
     * This handler is created with the no-arg constructor, so it runs on the looper of the thread
     * that builds the task. The worker hands its rows over with each message, and the handler
     * copies them into loadArray unless that worker has been stopped.
     */
    public Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPLOAD_LOAD_FAIL:
                    loadFinish(false);
                    break;
                case UPLOAD_LOAD_SUCCESS:
                    // Results from a runnable stopped after it posted are dropped, so a stale page
                    // never lands in the adapter.
                    if(((LoadOrderActorRunnable) msg.obj).stopLoad)
                        break;
                    loadArray = ((LoadOrderActorRunnable) msg.obj).result;
                    adapter.addListData(loadArray);
                    // A page shorter than pageSize means there is nothing further: with pageSize
                    // 20 and 7 rows loadOver is called, and with 20 rows loading stays open.
                    if(loadArray.length()<pageSize)
                        loadOver();
                    else
                        loadFinish(true);
                    break;
                case UPLOAD_RELOAD:
                    if(((LoadOrderActorRunnable) msg.obj).stopLoad)
                        break;
                    loadArray = ((LoadOrderActorRunnable) msg.obj).result;
                    // ghjlCount was filled by the count request in the same run, just before this
                    // message was posted.
                    if(status.equals("200")&& changeSataus!=null)
                        changeSataus.changeSataus(ghjlCount);
                    if(emptyview!=null) {
                        if (loadArray.length() == 0)
                            emptyview.setVisibility(View.VISIBLE);
                        else
                            emptyview.setVisibility(View.GONE);
                    }
                    loadFinish(true);
                    listView.setAdapter(adapter);// 为ListView绑定适配器
                    adapter.setListData(loadArray);
                    if(loadArray.length()<pageSize)
                        loadpage = -1;
                    break;
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    int  ghjlCount = 0;
    long    logtime = 0;
    public interface ChangeStatus{
        void changeSataus(int ghjlCount);
    }
    public class LoadOrderActorRunnable implements Runnable{
        private int loadpage = 0;
        /**
         * Written on the UI thread by stopLoad and read on the worker thread, so it is volatile.
         */
        private volatile boolean stopLoad = false;
        LoadOrderActorRunnable(int loadpage){
            this.loadpage = loadpage;
        }
        public void stopLoad(){
            stopLoad = true;
        }
        JSONArray countJA;
        JSONArray result;
        @Override
        public void run() {
            try{
                // The count request runs only for page 1 with status "200"; the loop keeps the
                // count of the first entry whose purchase_status is "200".
                if(loadpage==1 && status.equals("200")){
                    String ret = NetDataLayer_JinHuoJiLu.http_jhjl_count("","");
                    if(stopLoad)    return;
                    JSONObject  jsonObject = new JSONObject(ret);

                    if(CheckData.checkData(context, jsonObject) == 0){
                        String data = jsonObject.optString("data");
                        countJA = new JSONArray(data);
                        for(int i=0;i<countJA.length();i++){
                            JSONObject obj = countJA.optJSONObject(i);
                            if(obj.optString("purchase_status").equals("200")) {
                                ghjlCount = countJA.optJSONObject(i).optInt("count");
                                break;
                            }
                        }
                    }
                }
                // On page 1 the list request is sent only for status "220" or after a parsed count
                // array; any other status on page 1 falls through to the failure path.
                if(status.equals("220") || countJA != null || loadpage>1){
                    String ret = NetDataLayer_JinHuoJiLu.http_shop_purchase_bulk("",searchWord,piciId,status,startTime,endTime,loadpage, pageSize);
                    if(stopLoad)    return;

                    JSONObject  jsonObject = new JSONObject(ret);

                    if(CheckData.checkData(context, jsonObject) == 0){
                        String data = jsonObject.optString("data");
                        if(stopLoad)    return;
                        // An empty data string becomes an empty array, so a reload shows the empty
                        // view instead of failing.
                        if(data.length() == 0)
                            result = new JSONArray();
                        else
                            result = new JSONArray(data);
                        if(result==null)
                            result = new JSONArray();
                        // Page 1 goes to UPLOAD_RELOAD to replace the list; any other page goes to
                        // UPLOAD_LOAD_SUCCESS to append.
                        if(loadpage == 1)
                            handler.obtainMessage(UPLOAD_RELOAD, this).sendToTarget();
                        else
                            handler.obtainMessage(UPLOAD_LOAD_SUCCESS, this).sendToTarget();
                        // Returning here skips the failure messages below.
                        return;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // Reached after an exception, a non-zero checkData result, a skipped request, or an
            // early return on stop. The toast shows only for page 1 and at most once a second: a
            // second failure 600 ms after the first posts only UPLOAD_LOAD_FAIL.
            if(loadpage == 1 && (System.currentTimeMillis() - logtime)>1000){
                logtime = System.currentTimeMillis();
                toastStr = "更新数据失败，请检查网络配置！";
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }
}
