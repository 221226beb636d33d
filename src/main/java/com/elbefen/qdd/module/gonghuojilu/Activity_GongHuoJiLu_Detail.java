/*
 * Shows the details of one supply record. onCreate reads an "id" extra, shows a loading dialog and
 * starts GetGongHuoInf, which fetches the record on a background thread and stores it in dataJO.
 * When the task finishes it dismisses the dialog, then either closes the screen on failure or
 * calls init. init builds a LoadMoreDataTask_GHJL_Detail for the list and then calls addListener
 * to wire the title-bar buttons. dataJO is shared between the background task and the UI-thread
 * callbacks, so init and addListener may only run after it has been filled.
 */
package com.elbefen.qdd.module.gonghuojilu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.amlocation.Activity_Position_Navigation;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 供货记录详情
 */

public class Activity_GongHuoJiLu_Detail extends Activity_Base {
    /**
     * Set to this activity in onCreate; inner listeners use it for dialogs, toasts and starting
     * activities.
     */
    Context context = null;
    LoadMoreDataTask_GHJL_Detail loadMoreDataTask;
    QDDProgressDialog loadingDialog;
    /**
     * Record id taken from the launching intent's extras and sent as the first argument of the
     * fetch request.
     */
    String id = "";
    /**
     * First element of the response's data array; it stays null if the request, the check or the
     * parsing fails, and onPostExecute treats that as failure.
     */
    public JSONObject dataJO;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.empty_img)
    ImageView emptyImg;


    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonghuojilu_detail);
        // 注解绑定Activity
        ButterKnife.bind(this);

        title_text.setText("供货详情(件)");
        // getExtras returns null when the intent carries no extras, so this throws, and the screen
        // closes before any request starts.
        try {
            Bundle bundle = getIntent().getExtras();
            id = bundle.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // 首次启动加载loading框
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("数据加载中，请稍后...");
        loadingDialog.show();
        // 进入activity,强制进行一次更新操作获取数据
        new GetGongHuoInf().execute();
    }


    /**
     * Runs only from onPostExecute, once dataJO is non-null. For purchase_status "200" the list
     * task gets a callback that hides rightView1; for any other status it gets null instead.
     */
    public void init() {

        // 进入activity,强制进行一次更新操作获取数据
        if(dataJO.optString("purchase_status").equals("200")){
            loadMoreDataTask = new LoadMoreDataTask_GHJL_Detail(context, swiperefresh, listview, emptyImg,dataJO,new LoadMoreDataTask_GHJL_Detail.ChangeStatus(){
                @Override
                public void changeSataus() {
                    rightView1.setVisibility(View.GONE);
                }
            });
        }else{
            loadMoreDataTask = new LoadMoreDataTask_GHJL_Detail(context, swiperefresh, listview, emptyImg,dataJO,null);
        }
        addListener();
    }

    /**
     * Fetches the record off the UI thread; the result reaches the UI through dataJO, and the List
     * return value is always null.
     */
    private class GetGongHuoInf extends AsyncTask<Void, Void, List<String>> {
        JSONArray dataArray = null;

        @Override
        protected List<String> doInBackground(Void... voids) {
            try {
                // Only the id argument is filled; the other string filters are passed as empty
                // strings.
                String result = NetDataLayer_GongHuoJiLu.http_supplier_supply(id, "", "", "", "", "", 1, 1);
                JSONObject resultJson = new JSONObject(result);

                // A CheckData result of 0 counts as success; any other result leaves dataJO null.
                if (CheckData.checkData(context, resultJson) == 0) {
                    dataArray = new JSONArray(resultJson.optString("data"));
                    // optJSONObject returns null for an empty array, which also leads to the
                    // failure path.
                    dataJO = dataArray.optJSONObject(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            try {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null here covers network, parse and check failures alike: the user sees a toast and
            // the activity finishes without calling init.
            if (dataJO == null) {
                DataDispose.showToast(context, "数据获取失败，请重试！");
                finish();
                return;
            }
            init();
            super.onPostExecute(strings);
        }
    }


    /**
     * The call button is always set up. The navigation button is set up only when purchase_status
     * is "200", the same case in which init passes the hide callback.
     */
    public void addListener() {
        setRightViewIcon(R.mipmap.call_white, 25, 25);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog dismisses itself on any button, and the dialer opens only when the
                // clicked view has the id dialogcancel.
                BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String inputText) {
                        dialog.dismiss();
                        if (v.getId() == R.id.dialogcancel) {
                            // ==========进入拨号==============//
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataJO.optString("shop_user_tel")));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
                baseDialog.setContentText("呼叫业务员 " + dataJO.optString("shop_name") + "?");
                baseDialog.setTitleText("提示");
                baseDialog.setButtonText("取消", "立即呼叫");
                baseDialog.show();
            }
        });

        if(dataJO.optString("purchase_status").equals("200")) {
            setRightView1Icon(R.mipmap.location_white_fly, 20, 20);
            rightView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the shop's coordinates, address and first attachment URL to the
                    // navigation screen; optDouble yields NaN when a coordinate is missing.
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", dataJO.optDouble("shop_latitude"));
                    bundle.putDouble("lng", dataJO.optDouble("shop_longitude"));
                    bundle.putString("address", dataJO.optString("shop_address"));
                    bundle.putString("imgUrl",dataJO.optString("attachments_1"));
                    IntentDispose.startActivity(context, Activity_Position_Navigation.class, bundle);
                }
            });
        }

    }
}
