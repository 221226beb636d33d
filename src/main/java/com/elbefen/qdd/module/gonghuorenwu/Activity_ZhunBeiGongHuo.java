/*
 * Shows the products of one shop so a supply quantity can be set for each, then submits them all
 * in one request. onCreate reads the shop id from the "id" extra and starts GetDianPuInf. Only
 * when that task finds a shop record does init run, which wires the call button and starts
 * GetDataTask with the record's numeric id. GetDataTask fills the list and adds a header with the
 * shop name and number, plus a footer that runs SendDataTask after a confirm dialog. The tasks
 * share dataJO, adapter and loadingDialog, and each onPostExecute reads them on the UI thread
 * after its background step has set them.
 */
package com.elbefen.qdd.module.gonghuorenwu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 准备供货
 */

public class Activity_ZhunBeiGongHuo extends Activity_Base {
    public final static int RESULT_ZBGH = 9173;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    /**
     * Set to this before super.onCreate so every task and listener can use it. SendDataTask also
     * casts it to the Activity it finishes.
     */
    private Context context;
    public ZhunBeiGongHuoAdapter adapter = null;
    View header;
    View footer;
    /**
     * One field shared by the load and submit steps; each task dismisses whatever dialog the field
     * holds when it finishes.
     */
    QDDProgressDialog loadingDialog;

    /**
     * Shop id from the "id" extra, passed to the shop lookup; an empty value closes the screen at
     * once.
     */
    String dianpuid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonghuorenwu_zbgh);
        ButterKnife.bind(this);
        setTitleText("准备供货(件)");
        try {
            // A missing extras bundle or a null "id" throws here and lands in the catch, which
            // finishes the activity, so only a non-empty id reaches the loading step.
            dianpuid = getIntent().getExtras().getString("id");
            if (dianpuid.isEmpty()) {
                DataDispose.showToast(context, "数据错误，请重试");
                finish();
                return;
            }
            loadingDialog = new QDDProgressDialog(context);
            loadingDialog.setProgressText("数据加载中...请稍后");
            loadingDialog.show();
            // The product list is not loaded here because it needs the shop's numeric id, which
            // GetDianPuInf stores in dataJO before calling init.
            new GetDianPuInf().execute();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Runs only when no early return happened. Item clicks can be wired before the adapter
        // exists because the listener reads adapter only at click time.
        addListener();
    }

    /**
     * Holds the shop record once GetDianPuInf succeeds. Until then it is an empty object, so
     * optString calls on it return empty strings rather than failing.
     */
    JSONObject dataJO = new JSONObject();

    /**
     * Called only from GetDianPuInf.onPostExecute after a shop record was found, so dataJO is
     * filled when the list request reads its id.
     */
    public void init() {
        setRightViewIcon(R.mipmap.call_white, 25, 25);
        new GetDataTask().execute();
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String obj) {
                        // Only a click on the view with id dialogcancel dials the contact number
                        // from dataJO; any other button falls through to dismiss.
                        switch (v.getId()) {
                            case R.id.dialogcancel:
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call itself.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataJO.optString("shop_user_tel")));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setTitleText("提示");
                dialog.setContentText("呼叫负责人 " + dataJO.optString("shop_user_name") + "?");
                dialog.setButtonText("取消", "立即呼叫");
                dialog.show();
            }
        });

    }

    public void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks within 500 ms of the last one are dropped, so a double tap opens one
                // detail screen.
                if (AppHelper.clickInterval(500))
                    return;
                // The header view takes position 0, so data row n sits at position n+1 and is read
                // with position - 1.
                if (position > 0) {
                    try {
                        JSONObject item = adapter.getListData().optJSONObject(position - 1);
                        Bundle bundle = new Bundle();
                        // The detail screen receives showType 3 and the whole row JSON as a
                        // string.
                        bundle.putInt("showType", 3);
                        bundle.putString("data", item.toString());
                        IntentDispose.startActivity(context, Activity_Product_Detail_HPSC.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //获取数据
    private class GetDataTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * Set only when the request passes CheckData; onPostExecute treats null as failure.
         */
        JSONArray dataArray = null;

        public GetDataTask() {
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                // Uses the numeric "id" of the shop record, which defaults to 0 if absent.
                String result = NetDataLayer_GongHuoRenWu.http_shop_product(dataJO.optInt("id"));
                Log.e("tag", "http_shop result=" + result);
                JSONObject jo = new JSONObject(result);
                // dataArray is filled only when CheckData returns 0. Any other result leaves it
                // null, and the failure toast shows later.
                if (CheckData.checkData(context, jo) == 0) {
                    dataArray = new JSONArray(jo.optString("data"));
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.optJSONObject(i);
                        // Stores each item's loaded shop_batch as maxnum, so the starting quantity
                        // is kept beside the value the list may change.
                        item.put("maxnum", item.optString("shop_batch"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Results travel through fields, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (dataArray != null) {
                    //车店信息
                    if (header == null) {
                        header = LayoutInflater.from(context).inflate(R.layout.item_zhunbeigonghuo_header, null);
                        TextView shop_name = header.findViewById(R.id.fqgh_detail_shop_name);
                        TextView shop_no = header.findViewById(R.id.fqgh_detail_shop_no);
                        shop_name.setText(dataJO.optString("name"));
                        shop_no.setText(dataJO.optString("no"));
                        listView.addHeaderView(header);
                    }
                    //提交按钮
                    if (footer == null) {
                        footer = LayoutInflater.from(context).inflate(R.layout.item_zhunbeigonghuo_footer, null);
                        listView.addFooterView(footer);
                        footer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the adapter's current rows, so the check sees quantities
                                // as changed in the list.
                                JSONArray dataList = adapter.getListData();
                                int count = 0;
                                for (int i = 0; i < dataList.length(); i++) {
                                    if (dataList.optJSONObject(i).optInt("shop_batch") == 0) {
                                        count++;
                                    }
                                }
                                // Submission is refused when every row has shop_batch 0. For
                                // example, rows with 0, 2, 0 give count 2 of 3 and go ahead. An
                                // empty list gives count 0 equal to length 0 and is refused too.
                                if (count == dataList.length()) {
                                    DataDispose.showToast(context, "请设置供货数量");
                                    return;
                                }
                                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                                    @Override
                                    public void OnClick(Dialog dialog, View v, String obj) {
                                        switch (v.getId()) {
                                            // Here too only the dialogcancel view starts the
                                            // submission; any other button only dismisses.
                                            case R.id.dialogcancel:
                                                if (adapter.getCount() > 0) {
                                                    // Replaces the shared loadingDialog, so SendDataTask
                                                    // dismisses this one when done.
                                                    loadingDialog = new QDDProgressDialog(context);
                                                    loadingDialog.setProgressText("发起中...请稍后");
                                                    loadingDialog.show();
                                                    new SendDataTask().execute();
                                                }
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setTitleText("提示");
                                dialog.setContentText("确认为该店铺发起本次供货吗?");
                                dialog.setButtonText("取消", "确认");
                                dialog.show();
                            }
                        });
                    }

                    if (emptyImg != null) {
                        if (dataArray.length() == 0) {
                            emptyImg.setVisibility(View.VISIBLE);
                        } else {
                            emptyImg.setVisibility(View.GONE);
                        }
                    }
                    // The adapter starts empty and then gets dataArray through setListData, which
                    // also refreshes the list.
                    adapter = new ZhunBeiGongHuoAdapter(context, new JSONArray());
                    listView.setAdapter(adapter);
                    adapter.setListData(dataArray);
                    // Success returns here. Every other path, including a null dataArray or a
                    // thrown exception, falls through to the failure toast.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataDispose.showToast(context, "操作失败，请重试！");
            super.onPostExecute(result);
        }
    }

    //获取店铺信息
    private class GetDianPuInf extends AsyncTask<Void, Void, List<String>> {
        /**
         * Null means the request or CheckData failed; an empty array means the request worked but
         * no record matched.
         */
        JSONArray dataArray = null;

        public GetDianPuInf() {
        }

        @Override
        protected List<String> doInBackground(Void... params) {

            try {
                String result = NetDataLayer_GongHuoRenWu.http_gonghuo_shop(dianpuid, "", 1, 1);
                JSONObject jo = new JSONObject(result);
                if (CheckData.checkData(context, jo) == 0) {
                    dataArray = new JSONArray(jo.optString("data"));
                    // optJSONObject(0) on an empty array gives null, which onPostExecute reads as
                    // a missing or already supplied batch.
                    dataJO = dataArray.optJSONObject(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Three outcomes are possible. A data array with no first record closes with the
            // not-found message, and no data array closes with the retry message. Otherwise init
            // starts the product load.
            if (dataArray != null && dataJO == null) {
                DataDispose.showToast(context, "该批次不存在或已发起供货，请确认！");
                finish();
            } else if (dataArray == null || dataJO == null) {
                DataDispose.showToast(context, "数据获取，请重试！");
                finish();
            } else {
                init();
            }
            super.onPostExecute(result);
        }
    }

    //提交数据
    private class SendDataTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * Stays null if building, sending or parsing fails, which onPostExecute reports as a
         * failure.
         */
        JSONObject joData = null;

        public SendDataTask() {
        }

        @Override
        protected List<String> doInBackground(Void... params) {

            try {
                JSONArray jaData = new JSONArray();
                // The footer that starts this task is added in the same onPostExecute that sets
                // adapter, so adapter is set by the time this runs.
                JSONArray dataList = adapter.getListData();

                // Every row is sent, including rows whose batch is 0. For example, rows {id 5,
                // shop_batch 2} and {id 6, shop_batch 0} become bulk [{id "5", supplier_batch
                // "2"}, {id "6", supplier_batch "0"}], with values as strings from optString.
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject item = new JSONObject();
                    item.put("id", dataList.optJSONObject(i).optString("id"));
                    item.put("supplier_batch", dataList.optJSONObject(i).optString("shop_batch"));
                    jaData.put(item);
                }
                JSONObject jb = new JSONObject();
                jb.put("bulk", jaData);
                String result = NetDataLayer_GongHuoRenWu.http_sure_supply(jb);
                joData = new JSONObject(result);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (joData != null) {
                    if (CheckData.checkData(context, joData) == 0) {
                        DataDispose.showToast(context, "供货成功！");

                        Activity activity = (Activity) context;
                        // Reports RESULT_OK to whichever activity started this one for a result.
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    } else {
                        // Shows the server's message when it rejects the request. If the response
                        // has no message key, getString throws and the generic failure toast shows
                        // instead.
                        DataDispose.showToast(context, joData.getString("message"));
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataDispose.showToast(context, "操作失败，请重试！");
            super.onPostExecute(result);
        }
    }
}
