/*
 * Shows a manager's name and phone read-only, and lets the user call that number or bind to the
 * manager. init parses a JSON string from the intent extra "data" and reads the flag "isbind",
 * hiding the bind area when the manager is already bound. Binding first asks for confirmation;
 * then a worker thread sends the manager's user_id and reports back through the handler. The
 * handler, created on the main thread, makes every UI change: the toast, closing the progress
 * dialog and, on success, a broadcast, RESULT_OK and finish. toastStr is written on the worker
 * thread and read by the handler, so it is set before each message is sent.
 */
package com.elbefen.qdd.module.bangdingjingli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.keyidcard.CustomKeyboard;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class Activity_BDJL_Detail extends Activity_Base {

    public static final int RESULT_BDJL_DETAIL = 0x1BF9;
    @BindView(R.id.call_phone_img)
    ImageView callPhoneImg;
    @BindView(R.id.idcard_line)
    View idcardLine;
    @BindView(R.id.idcard_ll)
    LinearLayout idcardLl;
    @BindView(R.id.main_view_dpxi)
    RelativeLayout mainViewDpxi;
    @BindView(R.id.shop_clerk_name)
    EditText shopClerkName;
    @BindView(R.id.shop_clerk_name_clear)
    ImageView shopClerkNameClear;
    @BindView(R.id.shop_clerk_phone)
    EditText shopClerkPhone;
    @BindView(R.id.shop_clerk_phone_clear)
    ImageView shopClerkPhoneClear;
    @BindView(R.id.shop_clerk_idcard)
    EditText shopClerkIdcard;
    @BindView(R.id.shop_clerk_idcard_clear)
    ImageView shopClerkIdcardClear;
    @BindView(R.id.shop_sure_add)
    TextView shopSureAdd;
    @BindView(R.id.customKeyboard)
    MyKeyboardView customKeyboard;
    @BindView(R.id.sure_ll)
    LinearLayout sureLl;
    @BindView(R.id.input_ll)
    LinearLayout inputLl;
    /**
     * These are message codes for the handler below; the worker thread changes no views itself and
     * sends one of these codes instead.
     */
    private final int HANDLER_SAVE_SUCCESS = 1;		//处理消息
    private final int HANDLER_DISMISS_DIALOG = 2;		//处理消息
    private final int HANDLER_SHOW_TOAST = 3;			//处理消息
    CustomKeyboard mCustomKeyboard;
    Context context = null;
    String toastStr = "";
    private QDDProgressDialog loadingDialog;
    JSONObject dataJO = null;
    boolean isbind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_add_clerk);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    //初始化界面
    public void init(){
        initKeyBoard();
        try {
            title_text.setText("经理信息");

            // If the extra is missing or is not valid JSON, the catch below skips the rest of
            // init.
            dataJO = new JSONObject(getIntent().getExtras().getString("data"));
            isbind = getIntent().getExtras().getBoolean("isbind");
            // An already-bound manager gets no bind button, because the whole confirm area is
            // hidden.
            if (isbind){
                sureLl.setVisibility(View.GONE);
            }
            shopClerkName.setText(dataJO.optString("realname"));
            shopClerkPhone.setText(dataJO.optString("tel"));
            idcardLine.setVisibility(View.GONE);
            idcardLl.setVisibility(View.GONE);
            shopSureAdd.setText("绑定经理");
            shopSureAdd.setTextColor(Color.parseColor("#22ac38"));

            // All three fields are view-only here, since their data comes from the intent rather
            // than from input.
            shopClerkName.setEnabled(false);
            shopClerkPhone.setEnabled(false);
            shopClerkIdcard.setEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //事件处理
    private void addListener() {

        shopClerkIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String cardNo = shopClerkIdcard.getText().toString();
                // Once the field holds 18 characters, both the system keyboard and the custom
                // keyboard are closed.
                if(cardNo.length() == 18){
                    KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });

        //拨打电话事件
        callPhoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tel = shopClerkPhone.getText().toString().trim();
                if(tel.isEmpty()){
                    DataDispose.showToast(context, "电话号码为空，无法呼叫！");
                    return;
                }

                // The dialer opens only for the button whose id is dialogcancel. Any other button
                // just closes the dialog, since dismiss runs first on every click.
                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View view, String text) {

                        dialog.dismiss();
                        switch (view.getId()){
                            case R.id.dialogcancel:
                                String mobile = shopClerkPhone.getText().toString().trim();
                                if (mobile.isEmpty()){
                                    mobile = shopClerkName.getText().toString();
                                }
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed and the user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + mobile));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                break;
                        }
                    }
                });

                dialog.setContentText("呼叫 " + shopClerkName.getText().toString() + "?");
                dialog.setButtonText("取消", "立即呼叫");
                dialog.setTitleText("提示");
                dialog.show();
            }
        });
    }

    //初始化键盘相关
    public void initKeyBoard(){

        //禁止弹出输入法必须放在上面
        if(Build.VERSION.SDK_INT <= 10){
            // With no input type, the system keyboard stays away on old API levels. Newer levels
            // hide the window's soft input and turn off setShowSoftInputOnFocus instead.
            shopClerkIdcard.setInputType(InputType.TYPE_NULL);

        }else {

            //禁止弹出输入法并隐藏
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // The method is looked up by reflection. If the lookup or call fails, the
                // exception is only logged and the system keyboard may still appear on focus.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(shopClerkIdcard, false);

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        //键盘相关
        mCustomKeyboard = new CustomKeyboard(context, customKeyboard, shopClerkIdcard);
        shopClerkIdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                mCustomKeyboard.showKeyboard();
            }
        });
        shopClerkIdcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                    mCustomKeyboard.showKeyboard();
                }
                else {
                    // Losing focus hides the custom keyboard so it does not stay open over the
                    // other fields.
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });
    }

    //处理消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            try {
                switch (msg.what) {

                    case HANDLER_SAVE_SUCCESS:	//绑定成功，返回结果并关闭页面
                        // The dialog is closed through a queued message rather than directly. The
                        // worker also sends a dismiss, so on success it can arrive twice.
                        handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                        // 绑定了经理即成为业务员：主界面据此显示业务员标识
                        sendBroadcast(new Intent(getPackageName() + ".becomeyewuyuan"));
                        setResult(RESULT_OK);
                        finish();
                        break;

                    case HANDLER_SHOW_TOAST:
                        AppHelper.showToast(context, toastStr);
                        break;

                    case HANDLER_DISMISS_DIALOG:
                        try {
                            // The isShowing check makes a repeated dismiss message harmless.
                            if (loadingDialog != null && loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    //确认绑定经理
    public void BangDingJingLi(){
        BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
            @Override
            public void OnClick(Dialog dialog, View view, String text) {

                dialog.dismiss();
                switch (view.getId()){
                    case R.id.dialogcancel:
                        // A new progress dialog is created for each bind attempt and kept in
                        // loadingDialog so the handler can close it.
                        loadingDialog = new QDDProgressDialog(context);
                        loadingDialog.setProgressText("正在绑定中，请稍后...");
                        loadingDialog.show();

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //请求网络数据
                                    String httpStr = NetDataLayer_BangDingJingLi.http_bangding_jingli(dataJO.getString("user_id"));
                                    JSONObject jsonObject = new JSONObject(httpStr);
                                    // CheckData returning 0 counts as success; any other value
                                    // makes the server's message the toast text.
                                    int checkValue = CheckData.checkData(context, jsonObject);

                                    //结果请求成功
                                    if (checkValue == 0) {

                                        toastStr = "绑定成功";
                                        // On success two messages follow: SAVE_SUCCESS closes the
                                        // screen, then SHOW_TOAST shows the text set just above.
                                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);

                                    } else {
                                        toastStr = jsonObject.optString("message");
                                    }
                                    // This is sent in both branches. toastStr must already be set,
                                    // because the handler reads it later on the main thread.
                                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toastStr = "绑定失败，请稍后重试";
                                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                                }
                                // This is sent after both the try and the catch, so the progress
                                // dialog is closed whether the bind worked, failed or threw.
                                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                            }
                        });
                        thread.start();


                        break;
                }
            }
        });

        dialog.setContentText("确认绑定业务经理 " + dataJO.optString("realname") + "?");
        dialog.setButtonText("取消", "确认绑定");
        dialog.setTitleText("提示");
        dialog.show();

    }

    @OnClick(R.id.shop_sure_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shop_sure_add:
                BangDingJingLi();
                break;
        }
    }

    //返回键处理：自定义键盘显示时先关闭键盘
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard and consumes the event. Only a back press with the
        // keyboard hidden goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {			//监听返回键
            if(mCustomKeyboard.isShowKeyboard()){
                mCustomKeyboard.hideKeyboard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
