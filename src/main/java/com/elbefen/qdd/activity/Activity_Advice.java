package com.elbefen.qdd.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONObject;

/**
 * 意见反馈：提交到 /feedback，成功后关闭。
 */
public class Activity_Advice extends Activity_Base {
    private final int HANDLER_SHOW_TOAST = 1;
    private final int HANDLER_SUCCESS = 2;

    Context context;
    EditText adviceEt;
    QDDProgressDialog loadingDialog = null;
    String toastStr = "";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            AppHelper.showToast(context, toastStr);
            if (msg.what == HANDLER_SUCCESS) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        title_text.setText("意见反馈");
        adviceEt = (EditText) findViewById(R.id.advice_et);
        findViewById(R.id.advice_commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    public void commit() {
        final String content = adviceEt.getText().toString().trim();
        if (content.isEmpty()) {
            showToast("请输入反馈内容");
            return;
        }
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在提交，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(NetDataLayer.http_advice(content));
                    toastStr = result.optString("message");
                    handler.sendEmptyMessage(CheckData.checkData(context, result) == 0 ? HANDLER_SUCCESS : HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastStr = "提交失败，请重试";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                }
            }
        }).start();
    }
}
