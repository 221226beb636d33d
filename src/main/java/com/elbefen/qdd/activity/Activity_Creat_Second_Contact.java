package com.elbefen.qdd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONObject;

/**
 * 填写第二联系人。isback 为 false（首页强制填写）时不能返回。
 */
public class Activity_Creat_Second_Contact extends Activity_Base {
    public final int HANDLER_SHOW_TOAST = 1;
    public final int HANDLER_SAVE_SUCCESS = 2;

    EditText contactNameEt;
    EditText contactPhoneEt;
    Button sureBtn;
    TextView getContactsTv;

    Context context;
    boolean isback = true;
    String toastStr = "";
    QDDProgressDialog loadingDialog = null;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_TOAST:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    AppHelper.showToast(context, toastStr);
                    break;
                case HANDLER_SAVE_SUCCESS:
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_second_contact);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        setTitleText("第二联系人");
        isback = getIntent().getBooleanExtra("isback", true);
        if (!isback) {
            leftView.setVisibility(View.GONE);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                commit();
                break;
            case R.id.get_contacts_tv:
                Bundle bundle = new Bundle();
                bundle.putString("searchStr", contactNameEt.getText().toString().trim());
                IntentDispose.startActivityForResult(this, Activity_ChooseContacts.class, 6451, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 6451) {
            contactPhoneEt.setText(data.getExtras().getString("number"));
        }
    }

    public void commit() {
        final String name = contactNameEt.getText().toString().trim();
        final String phone = contactPhoneEt.getText().toString().trim();
        if (name.isEmpty()) {
            showToast("请输入联系人姓名");
            return;
        }
        if (!phone.matches("1\\d{10}")) {
            showToast("请输入正确的手机号码");
            return;
        }
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在提交，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject resultJO = new JSONObject(NetDataLayer.http_commit_second_contact(name, phone));
                    boolean success = CheckData.checkData(context, resultJO) == 0;
                    toastStr = resultJO.optString("message", success ? "提交成功" : "提交失败，请重试");
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    if (success) {
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toastStr = "提交失败，请重试";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without isback the form must be filled in.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isback) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
