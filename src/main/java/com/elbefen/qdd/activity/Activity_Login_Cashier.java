/*
 * Confirmation screen that sends a cashier login request using the cashier_mac and cashier_token
 * passed in the starting intent. The request runs on a worker thread, which stores the server's
 * message in toastStr and then posts FINISH and SHOW_TOAST to the main-thread handler, which
 * closes the screen and shows that text.
 */
package com.elbefen.qdd.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.NetDataLayer;

import org.json.JSONObject;

public class Activity_Login_Cashier extends Activity_Base{
    Context context;
    public final int SHOW_TOAST = 1;
    public final int FINISH = 2;
    /**
     * Both are read from the intent extras in init and stay empty strings until then.
     */
    String cashier_mac = "";
    String cashier_token = "";
    /**
     * Written by the worker thread before it posts SHOW_TOAST, then read by the handler on the
     * main thread.
     */
    String toastStr = "";
    @BindView(R.id.cashier_login_btn)
    Button cashierLoginBtn;
    @BindView(R.id.cashier_cancel_tv)
    TextView cashierCancelTv;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    AppHelper.showToast(context, toastStr);
                    break;
                case FINISH:
                    finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_cashier);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        title_text.setText("登录确认");
        // The starting intent must carry extras; a missing key leaves the field null, and the
        // value is sent as is.
        cashier_mac = getIntent().getExtras().getString("cashier_mac");
        cashier_token = getIntent().getExtras().getString("cashier_token");
    }

    @OnClick({R.id.cashier_cancel_tv, R.id.cashier_login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cashier_cancel_tv:
                finish();
                break;
            case R.id.cashier_login_btn:
                loginCashier();
                break;
        }
    }

    public void loginCashier() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = NetDataLayer.http_login_cashier(cashier_mac, cashier_token);
                    JSONObject object = new JSONObject(response);
                    // Code 200 and any other code both take the server message as the toast text
                    // and close the screen. Only an exception keeps the screen open.
                    if (object.optInt("code") == 200) {
                        toastStr = object.optString("message");
                    } else {
                        toastStr = object.optString("message");
                    }
                    // FINISH is queued before SHOW_TOAST, so the toast appears while the activity
                    // is finishing, using the stored activity context.
                    handler.sendEmptyMessage(FINISH);
                    handler.sendEmptyMessage(SHOW_TOAST);
                }catch (Exception eq){
                    eq.printStackTrace();
                    // Generic "login failed" text. No FINISH is sent, so the user can try again.
                    toastStr = "登录失败";
                    handler.sendEmptyMessage(SHOW_TOAST);
                }
            }
        }).start();
    }
}
