/*
 * Shows the detail of one purchase record chosen by the id passed in the launching Intent.
 * onCreate binds the views and calls init, which reads the id, shows a loading dialog and starts a
 * GetFaHuoPiChiInf task. That task fetches the record off the UI thread. Back on the UI thread it
 * either closes the screen with a toast, or wires the call button through addListener and hands
 * the views and the record to LoadMoreDataTask_JHJL_Detail. The id field and loadingDialog are the
 * state that init and the task share.
 */
package com.elbefen.qdd.module.jinhuojilu;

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
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_JinHuoJiLu_Detail extends Activity_Base {
    Context context = null;
    public static final int RESULT_JHJL_DATAIL = 7294;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    String id = "";
    QDDProgressDialog loadingDialog;

    public void onCreate(Bundle savedInstanceState) {
        // The dialog, the toasts and the background task below all use this field as their
        // Context.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonghuojilu_detail);
        // Binding must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        init();
    }

    public void init() {
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            // A missing extras Bundle throws here and the catch closes the screen. A Bundle
            // without "id" instead gives null, which is then passed on to the request.
            id = bundle.getString("id");

            title_text.setText("进货详情(件)");
        } catch (Exception e) {
            e.printStackTrace();
            // The return keeps the loading dialog and the request from starting on a screen that
            // is already finishing.
            finish();
            return;
        }

        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("数据加载中...请稍后");
        loadingDialog.show();
        // The task's onPostExecute dismisses this dialog, so it stays up for the whole request.
        new GetFaHuoPiChiInf().execute();
    }

    /**
     * 设置回调事件
     */
    public void addListener(final JSONObject dataJO) {
        // rightView and setRightViewIcon come from Activity_Base. The icon is only set after a
        // record loads, so the call action exists only once dataJO is known.
        setRightViewIcon(R.mipmap.call_white, 25, 25);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String value) {
                        dialog.dismiss();
                        switch (v.getId()) {
                            case R.id.dialogok:

                                break;

                            case R.id.dialogcancel:
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still has to place the call. A missing supplier_user_tel
                                // gives an empty number, because optString returns "".
                                Intent dialIntent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" +dataJO.optString("supplier_user_tel")));
                                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(dialIntent);
                                break;
                        }
                    }
                });
                // The name comes from the same record, and optString turns a missing supplier_name
                // into an empty string.
                dialog.setContentText("呼叫厂家 " + dataJO.optString("supplier_name") + "?");
                dialog.setTitleText("提示");
                dialog.setButtonText("取消", "立即呼叫");
                dialog.show();
            }
        });
    }


    // 发货批次信息
    private class GetFaHuoPiChiInf extends AsyncTask<Void, Void, List<String>> {
        JSONObject dataJO;
        JSONArray dataArray = null;

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                // The request carries only the record id; the other arguments are fixed. Any
                // exception from the network or JSON parsing is printed and leaves both fields
                // null.
                String json = NetDataLayer_JinHuoJiLu.http_shop_purchase_bulk(id,"","","","","",1, 1);
                JSONObject jo = new JSONObject(json);
                // The fields are only filled when CheckData.checkData returns 0 for the response.
                // Any other result leaves them null, and onPostExecute treats that as a failure.
                if (CheckData.checkData(context, jo) == 0) {
                    dataArray = new JSONArray(jo.optString("data"));
                    // optJSONObject returns null for an empty array or a non-object first element,
                    // so dataArray can be set while dataJO is not.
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
                // Dismiss errors are printed and swallowed so that the result checks below still
                // run.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: a response whose data is "[]" gives a non-null dataArray with a null
            // dataJO. The user is told the task does not exist, and the screen closes.
            if (dataArray != null && dataJO == null) {
                DataDispose.showToast(context, "该任务不存在，请确认！");
                finish();
                return;
            }

            // Reached when the request, the parse or the check failed; the screen closes with a
            // retry message.
            if (dataJO == null) {
                DataDispose.showToast(context, "数据获取失败，请重试！");
                finish();
                return;
            }

            addListener(dataJO);
            // 加载更多
            new LoadMoreDataTask_JHJL_Detail(Activity_JinHuoJiLu_Detail.this, swiperefresh, listview, emptyImg, dataJO);
            super.onPostExecute(result);
        }
    }
}
