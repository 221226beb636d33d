/*
 * Runs the password reset for the phone number held in ApplicationApp.tel, in three steps that
 * must happen in order: request an SMS code, verify the code, then submit the new password.
 * SMSAuthHelper's own check must pass before sendSMSAuthCode sends the code, which starts a
 * 30-second countdown and reveals the code input. A completed code goes to authAuthCode, and on a
 * match the SMS panel slides out and the password panel and confirm button slide in.
 * modifyPassWord then sends the phone, the stored authCode and the password. Each request runs on
 * its own thread and reports back only through handler messages, using the shared fields toastStr,
 * authCode, timeDelete and loadingDialog.
 */
package com.elbefen.qdd.activity;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.helper.SMSAuthHelper;
import com.elbefen.mynciclib.helper.ScreenUtils;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.VerificationCodeInput_qdd;
import com.elbefen.qdd.view.VerificationCodeInput_qdd.Listener;
import com.elbefen.qdd.view.keynumber.CustomKeyboard_Num;
import com.elbefen.qdd.view.keynumber.CustomKeyboard_Num.KeyListener;
import com.elbefen.qdd.view.keynumber.MyKeyboardView_Num;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 找回密码
 *
 */
public class Activity_ModifyPassWord  extends Activity {
    /**
     * Holds the activity itself, so that toasts, dialogs, screen-size lookups, keyboard helpers
     * and the worker threads can reach it from inside anonymous listeners.
     */
    private Context context;
    //手机号
    TextView user_phone_tv, get_smscode_tv;
    EditText user_password_et;//密码
    SMSAuthHelper smsAuthHelper;
    Button  sure_btn;// 确定按钮;
    VerificationCodeInput_qdd input_auth_vcinput;//验证码输入框

    /**
     * sms_input_ll is the code-verification panel that slides out after a match, data_input_ll is
     * the password panel kept hidden until then, and mainView is the root whose touches dismiss
     * the keyboards.
     */
    View sms_input_ll, data_input_ll, mainView;//短信验证View,用户资料输入View
    View data_input_inner_ll;

    //验证码输入，滑动切换传递，Handler，Toast
    private final int HANDLER_SHOW_TOAST = 1;
    /**
     * These what-codes are posted by worker threads and animation code, and the switch in handler
     * runs them on the main thread.
     */
    private final int HANDLER_TIME_DELETE = 2;
    private final int HANDLER_AUTH_SUCCESS = 3;
    private final int HANDLER_AUTH_FAIL = 4;
    private final int HANDLER_DIALOG_DISMISS = 5;
    private final int HANDLER_SEND_SMS_SUCCESS = 6;

    /**
     * Posted by showDataInputView 100 ms after the password panel starts sliding, so the confirm
     * button follows just behind it.
     */
    private final int HANDLER_PASSWORD_LOGIN_ENTER_ANIM = 9;
    private final int HANDLER_PASSWORD_LOGIN_OUT_ANIM = 10;



    /**
     * Each request replaces this with a new dialog, and HANDLER_DIALOG_DISMISS closes whichever
     * one is current at that moment.
     */
    QDDProgressDialog loadingDialog = null;


    /**
     * Set when all code cells are filled, and sent again with the new password in modifyPassWord,
     * so it must hold the code that passed verification.
     */
    String authCode = "";
    /**
     * Written by a worker thread just before it posts HANDLER_SHOW_TOAST, and read on the main
     * thread when that message is handled.
     */
    String toastStr = "";
    int chooseLoginType = 0;


    /**
     * Stays null until a code cell is touched or focused, which is why the callers that hide it
     * check for null first.
     */
    CustomKeyboard_Num mCustomKeyboard = null;//自定义键盘

    /**
     * While this is above 0 a tap on get_smscode_tv does nothing. sendSMSAuthCode sets it to 30,
     * each countdown tick lowers it by one, and a failed send or onDestroy sets it back to 0.
     */
    int timeDelete = 0;//重新获取验证码的倒计时秒数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        // The no-title feature has to be requested before setContentView inflates the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        SystemBarTintManager.setSystemTitleColorResource(this, R.color.color_transparent, false);
        setContentView(R.layout.activity_modifypassword);
        // getViewId must run first, because init and addListener use the fields it fills in.
        getViewId();
        init();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown and drops queued messages so nothing touches the views after finish.
        timeDelete = 0;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //获取各控件
    public void getViewId() {
        mainView = findViewById(R.id.main_view);
        user_phone_tv = (TextView) findViewById(R.id.user_phone_tv);
        get_smscode_tv = (TextView) findViewById(R.id.get_smscode_tv);
        user_password_et = (EditText) findViewById(R.id.user_password_et);
        sure_btn = (Button) findViewById(R.id.sure_btn);

        sms_input_ll = findViewById(R.id.sms_input_ll);
        data_input_ll = findViewById(R.id.data_input_ll);
        data_input_inner_ll = findViewById(R.id.data_input_inner_ll);
        input_auth_vcinput = (VerificationCodeInput_qdd) findViewById(R.id.input_auth_vcinput);
        // The code cells stay hidden until an SMS has been sent; HANDLER_SEND_SMS_SUCCESS then
        // reveals them with showInputAuthView.
        input_auth_vcinput.setVisibility(View.INVISIBLE);
    }
    //添加监听
    public void addListener() {
        mainView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the background hides both the custom and the system keyboard. Returning
                // false leaves the touch free for other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mCustomKeyboard != null) {
                        mCustomKeyboard.hideKeyboard();
                    }
                    if (KeyBoardOper.isKeyBoardOpen(context)) {
                        KeyBoardOper.hideKeyBoard(context, sure_btn);
                    }
                }
                return false;
            }
        });

        // The callback runs after the helper's own check. Only when that check succeeds is the SMS
        // actually requested through sendSMSAuthCode.
        smsAuthHelper = new SMSAuthHelper(context, ApplicationApp.DIALOG_STYLE, new SMSAuthHelper.AuthSMSInterface() {
            @Override
            public void authResult(int resultType, boolean success) {
                if (success){
                    //短信验证成功
                    sendSMSAuthCode();
                }
            }
        });

        //返回
        findViewById(R.id.return_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //访问验证码
        get_smscode_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppHelper.clickInterval(1000) returns true, the tap is dropped before
                // anything else happens.
                if (AppHelper.clickInterval(1000)){
                    return;
                }
                //没在计时
                if (timeDelete <= 0){
                    // This runs only when no countdown is active. For example, with timeDelete at
                    // 12 the tap is ignored until the countdown reaches 0.
                    smsAuthHelper.auth(0, 30);
                    // The helper's dialog may be null. When it exists, closing it hides the system
                    // keyboard, and any exception from that is only printed.
                    if (smsAuthHelper.smsdialog != null){
                        smsAuthHelper.smsdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    KeyBoardOper.hideKeyBoard(context, sure_btn);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        //确定，提交决定
        sure_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordStr = user_password_et.getText().toString();
                // Passwords are checked in order: empty, then fewer than 6 characters, then more
                // than 16. Lengths 6 to 16 are submitted, so 5 characters is rejected, 16 is
                // accepted and 17 is rejected.
                if (passwordStr.isEmpty()){
                    Toast.makeText(context, "密码不能为空!", Toast.LENGTH_SHORT).show();
                }else {
                    if (passwordStr.length()<6){
                        Toast.makeText(context, "密码长度须大于6位!", Toast.LENGTH_SHORT).show();
                    }else {
                        if (passwordStr.length()>16){
                            Toast.makeText(context, "密码长度须小于16位!", Toast.LENGTH_SHORT).show();
                        }else {
                            modifyPassWord(passwordStr);
                        }
                    }
                }
            }
        });

        //验证码输入完成
        input_auth_vcinput.setOnCompleteListener(new Listener() {
            @Override
            public void onComplete(String content) {
                // The code is kept as well as verified, so that modifyPassWord can send it along
                // with the new password.
                authCode = content;
                authAuthCode(authCode);
            }
        });

        //虚拟数字键盘
        input_auth_vcinput.setOnTouchListener(new VerificationCodeInput_qdd.TouchListener() {
            @Override
            public void onTouch(EditText et) {
                // Touching a code cell attaches the custom numeric keyboard to that cell. The type
                // value 1 is passed straight to CustomKeyboard_Num.
                initKeyBoard(et, 1);
            }
        });

        input_auth_vcinput.setOnFoucsListener(new VerificationCodeInput_qdd.FoucsListener() {
            @Override
            public void onFoucs(EditText et, Boolean hasFocus) {
                // On focus the system keyboard is hidden first, so that only the custom keyboard
                // is left showing.
                if (hasFocus) {
                    KeyBoardOper.hideKeyBoard(context, sure_btn);
                    initKeyBoard(et, 1);
                }
            }
        });
    }

    public void init(){
        user_phone_tv.setText(ApplicationApp.tel);
        input_auth_vcinput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The password panel and the confirm button are INVISIBLE rather than GONE. They keep
        // their layout space until the slide-in after a successful verification.
        data_input_ll.setVisibility(View.INVISIBLE);
        sure_btn.setVisibility(View.INVISIBLE);
    }

    public void initKeyBoard(EditText edittext, int type) {
        // On API 10 and lower, TYPE_NULL stops the system keyboard. On newer versions the window's
        // soft input is kept hidden and setShowSoftInputOnFocus(false) is called by reflection; if
        // that call fails, the error is only printed and the custom keyboard is still set up.
        if (Build.VERSION.SDK_INT <= 10) {
            edittext.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edittext, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Every call builds a new CustomKeyboard_Num for the given field and replaces the field's
        // previous value. It is shown only if it is not showing already.
        MyKeyboardView_Num keyboardView = (MyKeyboardView_Num) findViewById(R.id.customKeyboard);
        mCustomKeyboard = new CustomKeyboard_Num(context, keyboardView, edittext, type);
        if (!mCustomKeyboard.isShowKeyboard()) {
            mCustomKeyboard.showKeyboard();
        }
        // The custom keyboard's delete key moves focus back to the previous code cell through
        // backFocus.
        mCustomKeyboard.setOnkeyDelListener(new KeyListener() {
            @Override
            public void onkeydel() {
                input_auth_vcinput.backFocus();
            }
        });

        // These listeners replace any earlier ones on the edit text. They read the mCustomKeyboard
        // field, so they always act on the keyboard built most recently.
        edittext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardOper.hideKeyBoard(context, sure_btn);
                if (!mCustomKeyboard.isShowKeyboard()) {
                    mCustomKeyboard.showKeyboard();
                }
            }
        });

        edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyBoardOper.hideKeyBoard(context, sure_btn);
                    if (!mCustomKeyboard.isShowKeyboard()) {
                        mCustomKeyboard.showKeyboard();
                    }
                } else {
                    // When the field loses focus, the custom keyboard is hidden.
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it, which is the main
     * thread here because field initializers run while the activity is constructed. This lets
     * worker threads update the views safely by posting messages.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case HANDLER_TIME_DELETE:
                    // Each tick shows the remaining seconds, lowers the count by one and posts
                    // itself again after 1000 ms. Starting from 30, the label reads 30, 29 and so
                    // on down to 1, and the next tick, at 0, shows the retry text.
                    if (timeDelete <= 0){
                        get_smscode_tv.setText("重新获取");
                    }else {
                        get_smscode_tv.setText((timeDelete) + "秒后重新获取");
                        timeDelete--;
                        handler.sendEmptyMessageDelayed(HANDLER_TIME_DELETE, 1000);
                    }
                    break;
                case HANDLER_AUTH_SUCCESS:
                    //验证成功
                    AppHelper.showToast(context, "验证成功！");
                    // On a match the SMS panel slides out, the password panel slides in and the
                    // numeric keyboard is hidden, since no more code entry is needed.
                    hideSMSAuthView();
                    showDataInputView();
                    if (mCustomKeyboard != null){
                        mCustomKeyboard.hideKeyboard();
                    }
                    break;
                case HANDLER_AUTH_FAIL:
                    //验证不成功，清空输入框内容
                    input_auth_vcinput.setEmptyText();
                    break;
                case HANDLER_DIALOG_DISMISS:
                    try {
                        // The dialog may be null or already closed. Any exception from dismissing
                        // it is only printed.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SEND_SMS_SUCCESS:
                    //短信已经发送成功
                    if (input_auth_vcinput.getVisibility() != View.VISIBLE) {
                        showInputAuthView();
                    }
                    break;
                case HANDLER_PASSWORD_LOGIN_ENTER_ANIM:
                    sure_btn.setVisibility(View.VISIBLE);
                    // The button is made visible first, then its translationX moves from the
                    // screen width to 0 over 500 ms, so it flies in from the right.
                    ValueAnimator flyInButtonAnim = ValueAnimator.ofFloat(ScreenUtils.getScreenWidth(context), 0);
                    flyInButtonAnim.setTarget(sure_btn);
                    flyInButtonAnim.setDuration(500).start();
                    flyInButtonAnim.addUpdateListener(new AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            sure_btn.setTranslationX((Float) animation.getAnimatedValue());
                        }
                    });
                    break;
            }
        };
    };

    //显示验证码输入框
    public void showInputAuthView() {
        input_auth_vcinput.setVisibility(View.VISIBLE);
        // The code input's translationY runs from minus its own height to 0, so it drops into
        // place. Because the view was INVISIBLE rather than GONE, it has already been laid out and
        // getHeight returns its real height.
        ValueAnimator flyInValueAnim = ValueAnimator.ofFloat(-input_auth_vcinput.getHeight(), 0);
        flyInValueAnim.setTarget(data_input_ll);
        flyInValueAnim.setDuration(500).start();
        flyInValueAnim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                input_auth_vcinput.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
    }

    //隐藏短信验证View
    public void hideSMSAuthView() {
        // Moves the SMS panel left by the full screen width over 500 ms, which puts it off screen.
        ValueAnimator flyOutValueAnim = ValueAnimator.ofFloat(0, -ScreenUtils.getScreenWidth(context));
        flyOutValueAnim.setTarget(sms_input_ll);
        flyOutValueAnim.setDuration(500).start();
        flyOutValueAnim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sms_input_ll.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
    }

    //显示重新输入数据View
    public void showDataInputView() {
        // Set to 1 once the password panel is shown.
        chooseLoginType = 1;
        data_input_ll.setVisibility(View.VISIBLE);

        // The inner panel slides in from the right edge of the screen to its resting position over
        // 500 ms.
        ValueAnimator flyInValueAnim = ValueAnimator.ofFloat(ScreenUtils.getScreenWidth(context), 0);
        flyInValueAnim.setTarget(data_input_inner_ll);
        flyInValueAnim.setDuration(500).start();
        flyInValueAnim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                data_input_inner_ll.setTranslationX((Float) animation.getAnimatedValue());
            }
        });

        handler.sendEmptyMessageDelayed(HANDLER_PASSWORD_LOGIN_ENTER_ANIM, 100);
    }

    public void hideDataInputView() {
        // Does the reverse of the button's entrance, moving it right by the screen width. It then
        // posts HANDLER_PASSWORD_LOGIN_OUT_ANIM after 100 ms.
        ValueAnimator flyOutButtonAnim = ValueAnimator.ofFloat(0, (ScreenUtils.getScreenWidth(context)));
        flyOutButtonAnim.setTarget(sure_btn);
        flyOutButtonAnim.setDuration(500).start();
        flyOutButtonAnim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sure_btn.setTranslationX((Float) animation.getAnimatedValue());
            }
        });

        handler.sendEmptyMessageDelayed(HANDLER_PASSWORD_LOGIN_OUT_ANIM, 100);
    }

    //发送验证码
    public void sendSMSAuthCode() {
        // The countdown value is set before the request starts, so a second tap while the request
        // is running is ignored. Every failure path sets it back to 0 so the user can try again.
        timeDelete = 30;
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr;
                try {
                    resultStr = NetDataLayer.http_sendsmscode(ApplicationApp.tel);
                    JSONObject jsonobj = new JSONObject(resultStr);
                    // A result of 0 from CheckData.checkData counts as success. The helper is told
                    // the send succeeded, the countdown starts and the code input is revealed.
                    if (CheckData.checkData(context, jsonobj) == 0) {
                        smsAuthHelper.sendSuccess();
                        handler.sendEmptyMessage(HANDLER_TIME_DELETE);
                        handler.sendEmptyMessage(HANDLER_SEND_SMS_SUCCESS);
                        toastStr = "短信发送成功，请注意查收！";
                    } else {
                        timeDelete = 0;
                        toastStr = jsonobj.optString("message");
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    }
                } catch (Exception e) {
                    timeDelete = 0;
                    e.printStackTrace();
                    toastStr = "发送失败，请重试!";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                }
                // Posted after every outcome and after that outcome's messages, so the loading
                // dialog closes only once any toast or countdown message is already queued.
                handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
            }
        }).start();
    }

    //验证验证码
    public void authAuthCode(final String auth_code) {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr;
                try {
                    resultStr = NetDataLayer.http_checksmscode(ApplicationApp.tel, auth_code);
                    JSONObject jsonobj = new JSONObject(resultStr);
                    // Success needs both code "200" and data.is_match equal to "1". A "200" with
                    // any other is_match shows a wrong-code toast and clears the cells. Any other
                    // code shows the data string as the toast. If data is missing, the
                    // NullPointerException lands in the catch, and every path posts the dismiss
                    // message.
                    if (jsonobj.optString("code").equals("200")) {
                        if (jsonobj.optJSONObject("data").optString("is_match").equals("1")) {
                            handler.sendEmptyMessage(HANDLER_AUTH_SUCCESS);
                        } else {
                            toastStr = "验证码错误！";
                            handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                            handler.sendEmptyMessage(HANDLER_AUTH_FAIL);
                        }
                        handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                    } else {
                        toastStr = jsonobj.optString("data");
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        handler.sendEmptyMessage(HANDLER_AUTH_FAIL);
                        handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    toastStr = "验证失败，请重试!";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    handler.sendEmptyMessage(HANDLER_AUTH_FAIL);
                    handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                }
            }
        }).start();
    }


    //修改密码
    public void modifyPassWord(final String passwordStr){
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr;
                try {
                    // Sends the phone number, the authCode stored at completion and the new
                    // password in one request.
                    resultStr = NetDataLayer.http_findpwd(ApplicationApp.tel, authCode, passwordStr);
                    JSONObject jsonobj = new JSONObject(resultStr);
                    // Code "200" shows a success toast and finishes the activity, "400" shows the
                    // server's message, and any other code shows a generic failure toast.
                    if (jsonobj.optString("code").equals("200")) {
                        toastStr = "修改密码成功!";
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        finish();
                    } else if (jsonobj.optString("code").equals("400")){
                        toastStr = jsonobj.optString("message");
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    } else {
                        toastStr = "修改失败";
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    }
                } catch (Exception e) {
                    // An exception prints a stack trace and shows a retry toast; the dialog is
                    // still dismissed below.
                    e.printStackTrace();
                    toastStr = "修改失败，请重试!";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                }
                handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
            }
        }).start();


    }
}
