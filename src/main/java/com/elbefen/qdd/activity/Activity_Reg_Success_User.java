/*
 * Collects a user's real name, ID card number and password after registration, checks them on the
 * main thread and submits them from a background thread. onCreate reads a face URL, nickname and
 * login type from the launching intent, then findById finds the views, sets up the custom ID-card
 * keyboard and installs the listeners. On a valid submit, set_user_info shows a progress dialog
 * and reports back only through the handler, which shows the text in toastStr or closes the
 * dialog. A successful response stores the returned user data, sets up push messaging and replaces
 * this screen with the main activity.
 */
package com.elbefen.qdd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.IdCheckUtil;
import com.elbefen.mynciclib.helper.ImageLoader;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.AppNotification;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.libs.AppObserverManager;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.keyidcard.CustomKeyboard;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 设置绑定身份证和重设密码
 * **/
public class Activity_Reg_Success_User extends Activity {

    /**
     * Set to this activity in onCreate; the handler and the worker thread use it for toasts,
     * notifications and starting the next activity.
     */
    private Context context;
    // 输入昵称入口
    private EditText nick_et;
    //输入身份证
    private EditText idcard_et;
    //输入密码
    private EditText password_et;
    //用户头像图片
    private ImageView set_face_img;
    //确定按钮
    private Button sure_btn;
    /**
     * Created in initKeyBoard and bound to idcard_et; the touch handlers installed by listener()
     * show or hide it.
     */
    CustomKeyboard mCustomKeyboard;
    /**
     * The worker thread writes this just before it posts UPLOAD_SHOW_TOAST, and the handler reads
     * it on the main thread, so the toast shows whatever value was last assigned.
     */
    String toastStr = "";
    private String faceurl = "";
    private String nickname = "";
    public static final int UPLOAD_SHOW_TOAST              = 10;
    public static final int HANDLER_LOGIN_SUCCESS          = 11;
    private final int HANDLER_DIALOG_DISMISS               = 12;
    QDDProgressDialog loadingDialog                        = null;
    /**
     * Passed unchanged to DataDisposeLayer.updataInf on success; stays empty if the intent has no
     * extras.
     */
    private String logintypeStr = "";

    public long keybackTime = 0;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                // This case has no break, so after notifying login observers it runs the dismiss
                // case below as well.
                case HANDLER_LOGIN_SUCCESS:
                    AppObserverManager.notifyUserLogin(context);
                    // 登录成功后继续关闭加载框
                case HANDLER_DIALOG_DISMISS:
                    // The dialog may already be closed when a message arrives; the null and
                    // isShowing checks, plus the catch, keep a late dismiss from ending the
                    // handler with an exception.
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setSystemTitleColorResource(Activity_Reg_Success_User.this,R.color.color_transparent, false);
        setContentView(R.layout.activity_reg_success_set);
        context = this;
        // With no extras, the first getString call throws on the null bundle and all three values
        // keep their empty defaults; a missing key yields null instead, hence the null check on
        // faceurl below.
        try {
            faceurl = getIntent().getExtras().getString("faceurl");
            nickname = getIntent().getExtras().getString("nickname");
            logintypeStr = getIntent().getExtras().getString("logintypeStr");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Must run before the image and name are applied, since it assigns set_face_img and
        // nick_et.
        findById();
        if(faceurl != null && !faceurl.isEmpty()) {
            ImageLoader.setImageView(faceurl, set_face_img,ApplicationApp.savePath);
        }
        nick_et.setText(nickname);
    }

    /**
     * 初始化
     * **/
    private void findById(){
        set_face_img =(ImageView) findViewById(R.id.set_face_img);
        nick_et = (EditText) findViewById(R.id.nick_et);
        password_et = (EditText) findViewById(R.id.password_et);
        idcard_et = (EditText) findViewById(R.id.idcard_et);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        // initKeyBoard creates mCustomKeyboard, which the touch handlers installed by listener()
        // call later.
        initKeyBoard();
        listener();
    }

    /**
     * 事件监听
     * **/
    private void listener(){
        // Touching the page background closes both the system keyboard and the custom ID keyboard;
        // returning false leaves the touch to normal handling.
        findViewById(R.id.activity_main_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软键盘
                KeyBoardOper.hideKeyBoard(context, set_face_img);
                mCustomKeyboard.hideKeyboard();
                return false;
            }
        });
        // The name and password fields use the system keyboard, so touching them only hides the
        // custom one.
        findViewById(R.id.nick_et).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCustomKeyboard.hideKeyboard();
                return false;
            }
        });
        findViewById(R.id.password_et).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCustomKeyboard.hideKeyboard();
                return false;
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //判断身份
                if(nick_et.getText().toString().isEmpty()){
                    AppHelper.showToast(context,"姓名不能为空！");
                    return;
                }else if(!ifStr(nick_et.getText().toString())){
                    AppHelper.showToast(context,"姓名必须为中文！");
                    return;
                }else if(!strNum(nick_et.getText().toString())){
                    AppHelper.showToast(context,"姓名字数限制为6-20位！");
                    return;
                }else  if(idcard_et.getText().toString().isEmpty()){
                    AppHelper.showToast(context,"身份证号不能为空！");
                    return;
                }
                try {
                    // IDCardValidate reports a problem as a non-empty message, which is shown as
                    // is; an empty string means the number passed. Any exception it throws is
                    // treated as invalid input.
                    String IDCardValidateStr = IdCheckUtil.IDCardValidate(idcard_et.getText().toString());
                    if(IDCardValidateStr.length()>0){
                        Toast.makeText(context, IDCardValidateStr,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "身份证输入错误，请检查！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断密码
                if(password_et.getText().toString().isEmpty()){
                    AppHelper.showToast(context,"密码不能为空！");
                    return;
                }
                //设置用户的资料
                set_user_info();

            }
        });
    }

    /**
     * 判断是否全中文
     * **/
    public static boolean ifStr(String str) {
        // matches requires the whole string to fit, so any character outside U+4E00 to U+9FA5, a
        // space included, fails, and the + rejects the empty string.
        String reg = "[\\u4e00-\\u9fa5]+";
        if (str.matches(reg)) {
            return true;
        }
        return false;
    }

    /**
     * 判断中文字数是否不超过20
     * **/
    public static boolean strNum(String str) {
        // Counts the characters in U+4E00 to U+9FA5 anywhere in str and accepts at most 20,
        // ignoring other characters. The pattern has no groups, so groupCount is 0 and the inner
        // loop adds exactly 1 per match: two such characters give 2 and return true, 21 give 21
        // and return false.
        int count=0;
        //定义正则表达式
        String regex ="[\\u4e00-\\u9fa5]";
        //创建正则表达式对象
        Pattern pat =Pattern.compile(regex);
        //定义一个matcher对象
        Matcher mat =pat.matcher(str);
        //将str与正则表达式进行匹配
        while(mat.find()){
            for (int i = 0; i <= mat.groupCount(); i++) {
                count = count+1;
            }
        }
        if(count<0||count>20){
            return false;
        }
        return true;
    }

    public void initKeyBoard(){
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // API level 10 and below set TYPE_NULL so the ID field opens no system keyboard; newer
        // levels keep the input type, keep the window's soft input hidden and turn off
        // show-on-focus by reflection.
        if (currentapiVersion <=10) {
            idcard_et.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // Looked up by name at run time; if this fails, the exception is only printed and
                // the touch listener below still hides the system keyboard on each touch.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class
                );
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(idcard_et, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 初始化安全键盘
        MyKeyboardView keyboardView = (MyKeyboardView)findViewById(R.id.customKeyboard);
        // A single CustomKeyboard ties the keyboard view to idcard_et; every show and hide call in
        // this class goes through it.
        mCustomKeyboard = new CustomKeyboard(this, keyboardView, idcard_et);

        // 防止隐藏内置键盘后，弹出系统键盘的问题
        idcard_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决edittext偶尔系统自带键盘突现的bug
                KeyBoardOper.hideKeyBoard(context, set_face_img);
                mCustomKeyboard.showKeyboard();
                return false;
            }
        });

    }

    /**
     * 设置用户资料
     * **/
    private void set_user_info() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在提交，请稍候...");
        loadingDialog.show();
        // The network call runs off the main thread, and results return only as handler messages,
        // because toasts and dialogs must be handled on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject requestData = new JSONObject();
                    requestData.put("realname", nick_et.getText().toString());
                    requestData.put("id_card", idcard_et.getText().toString());
                    requestData.put("password", password_et.getText().toString());
                    //发送请求
                    String t = NetDataLayer.http_first_login(requestData);
                    //判断返回是否有东西
                    if (t.length()>1) {
                        JSONObject tObj = new JSONObject(t);
                        // The code is compared as a string, and optString turns a numeric 200 into
                        // "200", so either form matches.
                        if(tObj.optString("code").equals("200")){
                            JSONObject tempJSONObject = tObj.optJSONObject("data");
                            DataDisposeLayer.updataInf(true,logintypeStr,tempJSONObject);
                            // Removes any notification shown under AppNotification.kickOutId.
                            ApplicationApp.appnotification.nm.cancel(AppNotification.kickOutId);
                            //notifyUserLogin
                            handler.sendEmptyMessage(HANDLER_LOGIN_SUCCESS);
                            toastStr = "资料修改成功！";
                            handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                            //配置消息推送
                            if (TextUtils.isEmpty(ApplicationApp.mRegId) && shouldInit()) {
                                MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                            }
                            //恢复消息推送
                            MiPushClient.resumePush(ApplicationApp.context, null);

                            //启动首页
                            finish();
                            IntentDispose.startActivity(context, Activity_Main.class);
                            // Returning here skips the shared failure toast below.
                            return;

                        }else{
                            //修改失败，执行提示
                            toastStr = "修改失败";
                        }
                    }else{
                        //设置失败
                        toastStr = "资料修改失败了！";
                    }
                    handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastStr = "资料修改失败了！";
                    handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                }
                // Sent after failure and exception; on success HANDLER_LOGIN_SUCCESS closes the dialog.
                handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
            }
        }).start();
    }

    /**
     * Returns true only when the running-process list contains an entry with this process's pid
     * whose name equals the package name, which is the name of the app's default process.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DLog.e("tag", "Login_WebActivity onKeyDown");
        // A back press shows an exit hint unless the last hint was under 2000 ms ago, in which
        // case the activity finishes. For example, a first press at 10000 ms against keybackTime 0
        // gives 10000 > 2000, so the hint shows and keybackTime becomes 10000; a press at 11500
        // gives 1500, so the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(Math.abs(System.currentTimeMillis() - keybackTime) > 2000){
                keybackTime = System.currentTimeMillis();
                Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            }else{
                finish();
            }
        }else if(event.getKeyCode() == KeyEvent.KEYCODE_HOME){
            return false;
        }
        return true;
    }

}
