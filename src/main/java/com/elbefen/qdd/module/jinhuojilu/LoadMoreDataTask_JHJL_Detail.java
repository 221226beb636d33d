/*
 * Shows one purchase record's detail as a paged ListView: a header filled from the passed-in
 * record object, product rows fetched page by page, and a confirm-receipt footer when the record's
 * purchase_status is "200". The base class drives paging through startLoad and stopLoad. startLoad
 * runs a LoadOrderActorRunnable on a new thread, which posts its parsed page or a failure to the
 * handler; handleMessage then updates the adapter, empty view, footer and loading state.
 * Confirming receipt goes from the footer click to a dialog, a progress dialog and then
 * SureDataTask, which closes the hosting Activity with RESULT_OK on success. The dataJO record is
 * read by the header, the loader and the confirm task.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.libs.LoadDataTaskBase;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMoreDataTask_JHJL_Detail extends LoadDataTaskBase {

    /**
     * Message codes for the handler. The runnable posts RELOAD for page 1 and LOAD_SUCCESS for
     * later pages, and SHOW_TOAST and LOAD_FAIL on failure; NOTIDATACHANGE is accepted but does
     * nothing.
     */
    public final int UPLOAD_NOTIDATACHANGE = 1;
    public final int UPLOAD_SHOW_TOAST = 2;
    public final int UPLOAD_LOAD_FAIL = 3;
    public final int UPLOAD_LOAD_SUCCESS = 4;
    public final int UPLOAD_RELOAD = 5;

    /**
     * Created empty in the constructor and kept for the task's life; RELOAD replaces its data and
     * LOAD_SUCCESS appends to it.
     */
    public JinHuoJiLu_DetailAdapter adapter = null;

    ListView listView;
    View headerView;

    /**
     * May be null; the handler only toggles it when set, showing it when the first page is empty.
     */
    View emptyview;

    JSONObject dataJO;//传递过来的进货数据对象
    /**
     * Most recent page delivered to the handler; its length against pageSize decides whether more
     * pages follow.
     */
    JSONArray loadArray;

    /**
     * Runnable of the latest load, kept so stopLoad can flag it; each new load replaces the
     * reference, so only that load can be stopped.
     */
    LoadOrderActorRunnable loadRunnable = null;
    /**
     * Created for each confirm-receipt attempt and dismissed in SureDataTask.onPostExecute.
     */
    QDDProgressDialog loadingDialog;

    public LoadMoreDataTask_JHJL_Detail(Context context, SwipeRefreshLayout swipeLayout, ListView listView,
                                       View empty_view,JSONObject dataJO) {
        super(context, swipeLayout, listView);

        this.emptyview = empty_view;

        this.listView = listView;
        this.dataJO = dataJO;

        // The header is inflated without a parent and filled once from dataJO; its values are not
        // refreshed when the list reloads.
        headerView = LayoutInflater.from(context).inflate(R.layout.activity_jinhuojilu_detail_header,null);
        ((TextView) headerView.findViewById(R.id.shop_name_tv)).setText(this.dataJO.optString("supplier_name"));
        ((TextView) headerView.findViewById(R.id.gh_batch_no_tv)).setText(this.dataJO.optString("no"));
        ((TextView) headerView.findViewById(R.id.shop_gh_time_tv)).setText(this.dataJO.optString("created_at"));

        String dspname = this.dataJO.optString("sender_name");
        TextView tv_dspname = ((TextView) headerView.findViewById(R.id.item_4_tv));
        // optString returns the text "null" for a JSON null, so both that and an empty string
        // leave the field blank.
        if(!dspname.isEmpty() && !dspname.equals("null")) {
            tv_dspname.setText(dspname);
        }else{
            tv_dspname.setText("");
        }

        String dsp_tel = this.dataJO.optString("sender_tel");
        View svd_dsg_call_img = headerView.findViewById(R.id.item_4_call_img);
        // The call icon is wired only when a phone number is present; otherwise it is hidden.
        if(!dsp_tel.isEmpty() && !dsp_tel.equals("null")) {
            svd_dsg_call_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog myDialog, View view, String params) {
                            // Only a click on the view with id dialogcancel dials; any click
                            // dismisses the dialog afterwards.
                            if (view.getId() == R.id.dialogcancel) {
                                // The number is read again from dataJO at click time rather than
                                // taken from dsp_tel.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataJO.optString("sender_tel")));
                                // Starting an activity from a Context that is not an Activity
                                // requires a new task, and the context here is only typed as
                                // Context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            myDialog.dismiss();
                        }
                    });
                    baseDialog.setTitleText("提示");
                    baseDialog.setContentText("是否呼叫派送人员 " + dataJO.optString("sender_name") + " ?");
                    baseDialog.setButtonText("取消", "确认");
                    baseDialog.show();

                }
            });
        }else{
            svd_dsg_call_img.setVisibility(View.GONE);
        }

        //状态为200时显示确认收货底部栏
        if(this.dataJO.optString("purchase_status").equals("200")){
            // In this state the taker row is hidden and no taker listeners are set.
            headerView.findViewById(R.id.item_5_ll).setVisibility(View.GONE);

            // The footer is only built here; the handler attaches it once the last page arrives,
            // and startLoad removes it before page 1 reloads, so it sits once at the bottom.
            suerBtnViewFooter = LayoutInflater.from(context).inflate(R.layout.item_zhunbeigonghuo_footer, null);
            ((TextView) suerBtnViewFooter.findViewById(R.id.sure_tv)).setText("确认收货");
            suerBtnViewFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog myDialog, View view, String params) {
                            if (view.getId() == R.id.dialogcancel) {
                                //确认收货
                                loadingDialog = new QDDProgressDialog(context);
                                loadingDialog.setProgressText("确认收货中...请稍后");
                                loadingDialog.show();
                                // Runs the confirmation off the UI thread; the progress dialog
                                // stays up until onPostExecute dismisses it.
                                new SureDataTask().execute();
                            }
                            myDialog.dismiss();
                        }
                    });
                    baseDialog.setTitleText("提示");
                    baseDialog.setContentText("确认验收该批次货品吗?");
                    baseDialog.setButtonText("取消","确认");
                    baseDialog.show();
                }
            });

        }else {
            // Same blank-on-empty-or-"null" rule as the sender fields above.
            String tkname = this.dataJO.optString("taker_name");
            TextView tv_tkname = ((TextView) headerView.findViewById(R.id.item_5_tv));
            if(!tkname.isEmpty() && !tkname.equals("null")) {
                tv_tkname.setText(tkname);
            }else{
                tv_tkname.setText("");
            }

            String tk_tel = this.dataJO.optString("taker_tel");
            View svd_tkg_call_img = headerView.findViewById(R.id.item_5_call_img);
            if (!tk_tel.isEmpty() && !tk_tel.equals("null")) {
                svd_tkg_call_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                            @Override
                            public void OnClick(Dialog myDialog, View view, String params) {
                                if (view.getId() == R.id.dialogcancel) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataJO.optString("taker_tel")));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                myDialog.dismiss();
                            }
                        });
                        baseDialog.setTitleText("提示");
                        baseDialog.setContentText("是否呼叫收货人员 " + dataJO.optString("taker_name") + " ?");
                        baseDialog.setButtonText("取消", "确认");
                        baseDialog.show();

                    }
                });
            } else {
                svd_tkg_call_img.setVisibility(View.GONE);
            }
        }

        // The header is added before setAdapter, the order older ListView versions require, and it
        // takes list position 0.
        this.listView.addHeaderView(headerView);

        adapter = new JinHuoJiLu_DetailAdapter( context, new JSONArray());
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppHelper.clickInterval(500)) {//两次点击间隔小于500毫秒则忽略
                    return;
                }
                try {
                    // Position counts the header, so the first product row is position 1 and index
                    // 0. A tap on the header gives index -1, optJSONObject returns null, and the
                    // exception from toString is caught and printed.
                    JSONObject data = adapter.getListData().optJSONObject(position-1);
                    Bundle bundle = new Bundle();
                    // showType 3 and the row's JSON are passed in the bundle to the product detail
                    // screen.
                    bundle.putInt("showType",3);
                    bundle.putString("data",data.toString());
                    IntentDispose.startActivity(context,Activity_Product_Detail_HPSC.class,bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The spinner is shown at once, before the first page is requested.
        swipeLayout.setRefreshing(true);
        addListener();
    }


    protected void startLoad(int loadpage) {

        try {
            //加载第一页前先移除确认收货底部栏
            if (loadpage == 1) {
                // Removing it here keeps a reload from attaching the footer a second time when the
                // first page is again the last.
                if (suerBtnViewFooter != null && listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(suerBtnViewFooter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no token no request is made and the load ends as failed at once.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            loadFinish(false);
        }
    }

    protected void stopLoad() {
        // Only sets a flag; the HTTP call in progress still completes, but its result is not
        // posted.
        if (loadRunnable != null) {
            loadRunnable.stopLoad();
        }
    }


    // 底部
    View suerBtnViewFooter = null;


    /**
     * Written by the background runnable just before it posts SHOW_TOAST, and read by the handler
     * when that message runs.
     */
    private String toastStr = "";

    /**
     * Bound to the looper of the thread that constructs this task; list, adapter and footer
     * changes from a load are made in handleMessage so they run on that thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_NOTIDATACHANGE:

                    break;
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_LOAD_FAIL:
                    loadFinish(false);
                    break;

                case UPLOAD_LOAD_SUCCESS:
                    // Appends the page. With a pageSize of 20, a page of 20 calls loadFinish(true)
                    // so another page may load, while a page of 7 calls loadOver and, for status
                    // "200", attaches the footer. If the total is an exact multiple, the next
                    // request returns 0 rows, which is the short page that ends loading.
                    loadArray = (JSONArray) msg.obj;
                    adapter.addListData(loadArray);
                    try {
                        // A page shorter than pageSize is the last one, so loading stops here and
                        // the footer can be attached.
                        if (loadArray.length() < pageSize) {//不够一页数据
                            loadOver();
                            if (dataJO.optString("purchase_status").equals("200")) {
                                listView.addFooterView(suerBtnViewFooter);
                            }
                        } else {
                            loadFinish(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case UPLOAD_RELOAD://翻到第一页 清空listview中的数据
                    // Replaces rather than appends, so a refresh starts from an empty list.
                    loadArray = (JSONArray) msg.obj;
                    if (null != emptyview) {
                        if (loadArray.length() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.GONE);
                        }
                    }
                    loadFinish(true);
                    listView.setAdapter(adapter);
                    adapter.setListData(loadArray);
                    // Unlike LOAD_SUCCESS, this path has already called loadFinish(true) and ends
                    // paging by setting loadpage directly instead of calling loadOver.
                    if (loadArray.length() < pageSize) {
                        loadpage = -1;//因为达不到一页 就停止了加载
                        if (dataJO.optString("purchase_status").equals("200")) {
                            listView.addFooterView(suerBtnViewFooter);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Fetches one page on a background thread and hands the result to the handler in the message
     * it sends.
     */
    public class LoadOrderActorRunnable implements Runnable {

        /**
         * Page number of this single fetch; a runnable is created per page and not reused.
         */
        private int loadpage = 1;
        /**
         * Set from the caller's thread and read on the worker thread, once after the request
         * returns and again before parsing.
         */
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
                // Sends the record id with four empty arguments, together with the page number and
                // pageSize.
                String result = NetDataLayer_JinHuoJiLu.http_shop_bulk_detail(
                        dataJO.optString("id"),"", "","", "",
                        loadpage, pageSize);

                Log.e("tag","http_shop result="+result);

                if (stopLoad) {
                    return;
                }

                JSONObject jo = new JSONObject(result);
                // Only a checkData result of 0 leads to posting a page; any other result, like any
                // exception, falls through to the failure messages below.
                if (CheckData.checkData(context,jo) == 0) {
                    String data = jo.optString("data");
                    if (stopLoad) {
                        return;
                    }

                    JSONArray pageArray;
                    // An empty data field becomes an empty page, which the handler treats as the
                    // last page and, on page 1, as an empty list that shows the empty view.
                    if(data.length() == 0){
                        pageArray = new JSONArray();
                    }else{
                        pageArray = new JSONArray(data);
                    }

                    if (pageArray == null) {
                        pageArray = new JSONArray();
                    }

                    // Page 1 replaces the list through RELOAD; later pages append through
                    // LOAD_SUCCESS.
                    if (loadpage == 1) {
                        handler.obtainMessage(UPLOAD_RELOAD, pageArray).sendToTarget();
                    } else {
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, pageArray).sendToTarget();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a failed first page shows a toast; a failed later page just ends the load as
            // failed. A stopped load returns early above and posts neither message.
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }
    }


    /**
     * Sends the confirm-receipt request for the record id off the UI thread; the return value is
     * unused and the parsed response is handed over in joData.
     */
    private class SureDataTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * Stays null if the request or parse fails, which onPostExecute reports as a generic
         * failure.
         */
        JSONObject joData = null;

        @Override
        protected List<String> doInBackground(Void... params) {

            String result;

            try {
                result = NetDataLayer_JinHuoJiLu.http_jinhuo_sure(dataJO.optString("id"));
                joData = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            // The dialog is dismissed before the response is checked, so it closes whether or not
            // the request succeeded.
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if(joData != null) {
                    if (CheckData.checkData(context, joData) == 0) {
                        DataDispose.showToast(context, "确认收货成功！");
                        // The cast assumes context is an Activity; RESULT_OK reaches a screen that
                        // started it for a result, then this screen closes.
                        Activity activity = (Activity) context;
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // If the response has no message, getString throws and the generic failure
                        // toast below is shown instead.
                        DataDispose.showToast(context, joData.getString("message"));
                    }
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Reached when joData is null or any step above throws.
            DataDispose.showToast(context, "操作失败，请重试！");
            super.onPostExecute(result);
        }

    }

}
