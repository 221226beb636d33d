package com.elbefen.qdd.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.AppNotification;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.libs.AppObserverManager;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

/**
 * 登录：密码登录、短信验证码登录、体验账号登录
 */
public class Activity_Login extends Activity {
    // 登录方式，作为 http_login 的 type 发送
    public static final String LOGIN_TYPE_PASSWORD = "password";
    public static final String LOGIN_TYPE_SMSCODE = "sms";

    private final int HANDLER_SHOW_TOAST = 1;
    private final int HANDLER_LOGIN_SUCCESS = 2;
    private final int HANDLER_TIME_DELETE = 3;

    private Context context;
    EditText user_phone_et, user_password_et, smscode_et;
    TextView get_smscode_tv, change_login_type_tv, experience_shop_tv, experience_factory_tv, register_tv, forget_password_tv;
    View smscode_ll;
    Button login_btn;
    QDDProgressDialog loadingDialog = null;

    String loginType = LOGIN_TYPE_PASSWORD;
    String toastStr = "";
    int timeDelete = 0;//重新获取验证码的倒计时秒数

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_TOAST:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    AppHelper.showToast(context, toastStr);
                    break;
                case HANDLER_LOGIN_SUCCESS:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    AppObserverManager.notifyUserLogin(context);
                    IntentDispose.startActivity(context, Activity_Main.class);
                    finish();
                    break;
                case HANDLER_TIME_DELETE:
                    if (timeDelete > 0) {
                        get_smscode_tv.setText(timeDelete + "秒");
                        timeDelete--;
                        handler.sendEmptyMessageDelayed(HANDLER_TIME_DELETE, 1000);
                    } else {
                        get_smscode_tv.setText("获取验证码");
                        get_smscode_tv.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setSystemTitleColorResource(this, R.color.color_transparent, false);
        setContentView(R.layout.activity_login);
        getViewId();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown so it no longer holds this screen and updates its views after finish.
        handler.removeMessages(HANDLER_TIME_DELETE);
        super.onDestroy();
    }

    //获取各控件
    public void getViewId() {
        user_phone_et = (EditText) findViewById(R.id.user_phone_et);
        user_password_et = (EditText) findViewById(R.id.user_password_et);
        smscode_et = (EditText) findViewById(R.id.smscode_et);
        get_smscode_tv = (TextView) findViewById(R.id.get_smscode_tv);
        change_login_type_tv = (TextView) findViewById(R.id.change_login_type_tv);
        experience_shop_tv = (TextView) findViewById(R.id.experience_shop_tv);
        experience_factory_tv = (TextView) findViewById(R.id.experience_factory_tv);
        register_tv = (TextView) findViewById(R.id.register_tv);
        forget_password_tv = (TextView) findViewById(R.id.forget_password_tv);
        smscode_ll = findViewById(R.id.smscode_ll);
        login_btn = (Button) findViewById(R.id.login_btn);
        user_phone_et.setText(ApplicationApp.sp.getString("tel", ""));
    }

    //添加监听
    public void addListener() {
        change_login_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toSmsCode = loginType.equals(LOGIN_TYPE_PASSWORD);
                loginType = toSmsCode ? LOGIN_TYPE_SMSCODE : LOGIN_TYPE_PASSWORD;
                user_password_et.setVisibility(toSmsCode ? View.GONE : View.VISIBLE);
                smscode_ll.setVisibility(toSmsCode ? View.VISIBLE : View.GONE);
                change_login_type_tv.setText(toSmsCode ? "密码登录" : "验证码登录");
            }
        });
        get_smscode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tel = user_phone_et.getText().toString().trim();
                if (!AppHelper.isMobilePhone(tel)) {
                    AppHelper.showToast(context, "请输入正确的手机号");
                    return;
                }
                get_smscode_tv.setEnabled(false);
                timeDelete = 60;
                handler.sendEmptyMessage(HANDLER_TIME_DELETE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = new JSONObject(NetDataLayer.http_sendsmscode(tel));
                            if (jo.optString("code").equals("200")) {
                                return;
                            }
                            toastStr = jo.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastStr = "获取验证码失败，请重试";
                        }
                        // No code was sent: the countdown ends at its next tick, so the user can retry.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                timeDelete = 0;
                            }
                        });
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    }
                }).start();
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = user_phone_et.getText().toString().trim();
                String pwd = user_password_et.getText().toString();
                String code = smscode_et.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    AppHelper.showToast(context, "请输入手机号");
                } else if (loginType.equals(LOGIN_TYPE_PASSWORD) && TextUtils.isEmpty(pwd)) {
                    AppHelper.showToast(context, "请输入密码");
                } else if (loginType.equals(LOGIN_TYPE_SMSCODE) && TextUtils.isEmpty(code)) {
                    AppHelper.showToast(context, "请输入验证码");
                } else {
                    ApplicationApp.isExperience = false;
                    login(tel, pwd, code, "");
                }
            }
        });
        experience_shop_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginExperience("shop");
            }
        });
        experience_factory_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginExperience("factory");
            }
        });
        // 注册：用验证码登录栏的手机号和短信验证码开户
        register_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = user_phone_et.getText().toString().trim();
                String code = smscode_et.getText().toString().trim();
                if (!AppHelper.isMobilePhone(tel)) {
                    AppHelper.showToast(context, "请输入正确的手机号");
                } else if (!loginType.equals(LOGIN_TYPE_SMSCODE) || code.isEmpty()) {
                    if (!loginType.equals(LOGIN_TYPE_SMSCODE)) {
                        change_login_type_tv.performClick();
                    }
                    AppHelper.showToast(context, "请获取并输入短信验证码后再注册");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("logintypeStr", LOGIN_TYPE_SMSCODE);
                    bundle.putString("tel", tel);
                    bundle.putString("verify_code", code);
                    IntentDispose.startActivity(context, Activity_QDDRegisterChoose.class, bundle);
                    finish();
                }
            }
        });
        // 找回密码：短信验证发往输入的手机号
        forget_password_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = user_phone_et.getText().toString().trim();
                if (!AppHelper.isMobilePhone(tel)) {
                    AppHelper.showToast(context, "请输入正确的手机号");
                    return;
                }
                ApplicationApp.tel = tel;
                IntentDispose.startActivity(context, Activity_ModifyPassWord.class);
            }
        });
    }

    public void login(final String tel, final String pwd, final String code, final String openid) {
        showLoading("正在登录，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                loginResult(NetDataLayer.http_login(tel, loginType, pwd, code, openid), loginType);
            }
        }).start();
    }

    // 体验账号：之后的请求走 preview 路径
    public void loginExperience(final String type) {
        showLoading("正在进入体验账号...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationApp.isExperience = true;
                ApplicationApp.shopOrFactory = type;
                if (!loginResult(NetDataLayer.http_login_experience(type), "experience")) {
                    ApplicationApp.isExperience = false;
                }
            }
        }).start();
    }

    /**
     * 登录成功时保存用户资料并进入首页（同 Activity_Reg_Success_User 的首次登录）
     */
    private boolean loginResult(String result, String type) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.optString("code").equals("200")) {
                DataDisposeLayer.updataInf(true, type, jo.optJSONObject("data"));
                ApplicationApp.appnotification.nm.cancel(AppNotification.kickOutId);
                //配置消息推送
                if (TextUtils.isEmpty(ApplicationApp.mRegId)) {
                    MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                }
                MiPushClient.resumePush(ApplicationApp.context, null);
                handler.sendEmptyMessage(HANDLER_LOGIN_SUCCESS);
                return true;
            }
            toastStr = jo.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            toastStr = "登录失败，请重试";
        }
        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
        return false;
    }

    private void showLoading(String text) {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText(text);
        loadingDialog.show();
    }
}
