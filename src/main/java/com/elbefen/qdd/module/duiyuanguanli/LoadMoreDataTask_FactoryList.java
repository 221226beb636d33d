/*
 * Loads the factory list for the current id and searchWord one page at a time, each page on its
 * own worker thread, with LoadDataTaskBase deciding which page to load. The startLoad override
 * starts LoadOrderActorRunnable, which fetches the page and posts the parsed array to handler.
 * Page 1 replaces the adapter's data and shows or hides the empty view, while later pages are
 * appended. The handler then reports the outcome through the inherited loadFinish or loadOver, and
 * changing the id or the search word calls the inherited reload.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.libs.LoadDataTaskBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the factory list pageSize (20) rows per request.
 */
public class LoadMoreDataTask_FactoryList extends LoadDataTaskBase {
    public Adapter_Factory_List adapter = null;
    public Handler handler;

    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD=5;


    /**
     * Holds only the latest runnable, so stopLoad flags that one; an earlier runnable still
     * running is not flagged.
     */
    LoadOrderActorRunnable loadRunnable = null;
    private String toastStr = "";

    View emptyview;//空视图
    ListView listView;

    /**
     * Filters sent with every request; each setter stores its value and calls reload at once.
     */
    String id = "", searchWord = "";
    public void setId(String id){
        this.id=id;
        reload();
    }
    public void setSearchWord(String searchWord){
        this.searchWord=searchWord;
        reload();
    }

    public LoadMoreDataTask_FactoryList(Context context, SwipeRefreshLayout swipeRefresh, ListView listview,View emptyview) {
        super(context, swipeRefresh, listview);

        this.emptyview=emptyview;

        this.listView = listview;
        adapter = new Adapter_Factory_List(context, new JSONArray());
        this.listView.setAdapter(adapter);
        searchWord="";

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppHelper.clickInterval(500)) return;
            }
        });
        swipeRefresh.setRefreshing(true);
        addListener();

    }

    @Override
    protected void startLoad(int page) {
        // No request is made while the token is empty; the load is finished as failed.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(page);
            new Thread(loadRunnable).start();
        } else {
            loadFinish(false);
        }
    }

    @Override
    protected void stopLoad() {
        if (loadRunnable != null) {
            loadRunnable.stopLoad();
        }
    }

    /**
     * Fetches one page. If stopLoad was set, it drops the response without posting any message, so
     * the handler never hears of that page.
     */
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
                // The page size is read once, so the request and the short-page checks in handler
                // compare against the same pageSize value.
                int pagesize = pageSize;
                String result = NetDataLayer_DuiYuanGuanLi.http_get_factory_list(id,searchWord, loadpage, pagesize);
                        Log.e("tag","http_shop result="+result);
                if (stopLoad) {
                    return;
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response that fails CheckData skips the return below and falls through to
                    // the failure path, just like an exception.
                    if (CheckData.checkData(LoadMoreDataTask_FactoryList.this.context, jsonObject) == 0) {
                        String orderArrayString = jsonObject.optString("data");
                        if (stopLoad) {
                            return;
                        }
                        JSONArray loadArray;
                        // An absent or empty data field is read as no rows.
                        if (orderArrayString.length()==0){
                           loadArray= new JSONArray();
                        }else {
                            loadArray= new JSONArray(orderArrayString);
                        }
                        if (loadArray == null){
                            loadArray= new JSONArray();
                        }
                        // Page 1 replaces the list through UPLOAD_RELOAD; any other page is
                        // appended through UPLOAD_LOAD_SUCCESS.
                        if (loadpage == 1) {
                            handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                        } else {
                            handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a failed page 1 shows the toast; every failure posts UPLOAD_LOAD_FAIL.
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }

    /**
     * Set by the handler from the array each message carries, so every message reads the page it
     * was posted with.
     */
    JSONArray loadArray;

    {
        // Built by the instance initializer, which runs after the super constructor returns and
        // before the rest of this constructor body; it handles messages on the constructing
        // thread's Looper.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPLOAD_SHOW_TOAST: {
                        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case UPLOAD_LOAD_FAIL: {
                        loadFinish(false);
                        break;
                    }
                    case UPLOAD_LOAD_SUCCESS: {
                        loadArray = (JSONArray) msg.obj;
                        adapter.addListData(loadArray);
                        // A page shorter than pageSize, even one with 0 rows, calls loadOver; a
                        // full page reports success through loadFinish(true).
                        if (loadArray.length() < pageSize) {
                            loadOver();
                        }else {
                            loadFinish(true);
                        }
                        break;
                    }
                    case UPLOAD_RELOAD:{
                        loadArray = (JSONArray) msg.obj;
                        if (emptyview != null) {
                            if (loadArray.length() == 0) {
                                emptyview.setVisibility(View.VISIBLE);
                            } else {
                                emptyview.setVisibility(View.GONE);
                            }
                        }
                        // Page 1 always reports success, even when it holds no rows.
                        loadFinish(true);
                        adapter.setListData(loadArray);
                        if (loadArray.length() < pageSize) {
                            // loadpage is not declared in this class, so this sets the inherited
                            // counter; a short first page sets it to -1.
                            loadpage=-1;
                        }
                        break;
                    }
                }
            }
        };
    }


}
