/*
 * Collects and checks the contact's phone number, SMS verification code, real name and ID card
 * number on one step of a multi-step shop form. A Handler on the UI thread takes messages from the
 * worker thread that requests the SMS code, and uses them to run a 30-second resend countdown,
 * focus the code box and close the loading dialog. onCreateView binds the views, wires the
 * listeners, and fills the fields from data given earlier through recoveryData and setEditPage, so
 * those two calls take effect only if made before the view is created. getData reads and validates
 * all four fields, and the next button hands control to the host through OperAction.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IdCheckUtil;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.helper.SMSAuthHelper;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_ChooseContacts;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.keyidcard.CustomKeyboard;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class Fragment_DianPuAdd3 extends Fragment {

    public View mainview;
    Unbinder unbinder;

    private final int HANDLER_SHOW_TOAST = 0x01;
    private final int HANDLER_TIME_DELETE = 0x002;

    private final int HANDLER_DIALOG_DISMISS = 0x005;//取消视窗提醒
    private final int HANDLER_SEND_SMS_SUCCESS = 0x006;//发送验证码成功

    CustomKeyboard mCustomKeyboard;

    @BindView(R.id.detail_phone_et)
    EditText detailPhoneEt;
    @BindView(R.id.get_contacts_tv)
    TextView getContactsTv;
    @BindView(R.id.auth_smscode_et)
    EditText authSmscodeEt;
    @BindView(R.id.get_smscode_tv)
    TextView getSmscodeTv;
    @BindView(R.id.detail_realname_et)
    EditText detailRealnameEt;
    @BindView(R.id.idcard_et)
    EditText idcardEt;
    @BindView(R.id.next_btn)
    Button nextBtn;

    String toastStr = "";
    boolean isEdit = false;
    JSONObject shopData = null;

    @BindView(R.id.fragment3_ll)
    LinearLayout fragment3Ll;
    @BindView(R.id.customKeyboard)
    MyKeyboardView customKeyboard;
    @BindView(R.id.delete_detail_realname_img)
    ImageView deleteDetailRealnameImg;
    @BindView(R.id.delete_idcard_img)
    ImageView deleteIdcardImg;

    SMSAuthHelper smsAuthHelper;

    //初始化handler，用于子线程给UI发消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are handled on the looper of the thread that built the fragment, so the
            // worker thread in sendSMSAuthCode posts codes here instead of touching views itself.
            switch (msg.what) {
                case HANDLER_SHOW_TOAST://toast提示
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), toastStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case HANDLER_TIME_DELETE://验证码倒计时
                    try {
                        // Each tick lowers timeDelete and schedules the next tick one second
                        // later. The label shows the value plus one, so starting from 30 the ticks
                        // show 30 down to 1, and the next tick, at 0, restores the button's look.
                        // onViewClicked blocks a resend while timeDelete is above 0.
                        if (timeDelete <= 0) {
                            getSmscodeTv.setText("获取验证码");
                            getSmscodeTv.setTextColor(Color.parseColor("#f39800"));
                            getSmscodeTv.setBackgroundResource(R.drawable.bg_input_yellow);
                        } else {
                            timeDelete--;
                            handler.sendEmptyMessageDelayed(HANDLER_TIME_DELETE, 1000);
                            getSmscodeTv.setText((timeDelete + 1) + "秒后重发");
                            getSmscodeTv.setTextColor(Color.parseColor("#dcdcdc"));
                            getSmscodeTv.setBackgroundResource(R.drawable.bg_input_gray);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case HANDLER_DIALOG_DISMISS://取消对话框
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case HANDLER_SEND_SMS_SUCCESS://发送验证码成功
                    try {
                        // Makes the code box focusable in touch mode, requests focus again, and
                        // asks the window to show the soft keyboard so the received code can be
                        // typed straight away.
                        authSmscodeEt.requestFocus();
                        authSmscodeEt.setFocusable(true);
                        authSmscodeEt.setFocusableInTouchMode(true);
                        authSmscodeEt.requestFocus();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            // Any code not matched above falls through to the default Handler behaviour.
            super.handleMessage(msg);
        }
    };

    int timeDelete = 0;
    private QDDProgressDialog loadingDialog;

    OperAction operAction;
    String phone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout params are not applied
        // against the container.
        mainview = inflater.inflate(R.layout.fragment_dianpuadd3, null);
        //注入ButterKnife
        unbinder = ButterKnife.bind(this, mainview);
        // Order matters: init needs the bound views, recoveryView reads shopData and isEdit set
        // before this point, and initKeyBoard creates mCustomKeyboard. The touch listeners set in
        // init use mCustomKeyboard only once a touch arrives, which is after this method returns.
        init();
        recoveryView();
        initKeyBoard(mainview);
        return mainview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns the root kept from onCreateView rather than the framework's own view reference.
     */
    public View getView() {
        return mainview;
    }

    public void init() {
        // The verification flow goes get-code click, then smsAuthHelper.auth, then this callback.
        // Only a successful authResult goes on to the actual SMS request.
        smsAuthHelper = new SMSAuthHelper(getActivity(), ApplicationApp.DIALOG_STYLE, new SMSAuthHelper.AuthSMSInterface() {
            @Override
            public void authResult(int resultCode, boolean success) {
                if (success) {
                    sendSMSAuthCode();
                }
            }
        });
        // 30000 ms, the same length as the 30-second countdown that sendSMSAuthCode starts.
        smsAuthHelper.setIntervalTime(30000); //设置发送间隔时间
        //点击其他区域时，收起键盘
        fragment3Ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Returning false lets the touch carry on to the other handlers after both
                // keyboards are hidden.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(getActivity(), fragment3Ll);
                    mCustomKeyboard.hideKeyboard();
                }
                return false;
            }
        });
        //收起键盘
        detailRealnameEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mCustomKeyboard.hideKeyboard();
                }
                return false;
            }
        });
        //输入真实姓名的编辑框
        detailRealnameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the name box has text.
                if (detailRealnameEt.getText().toString().length() > 0) {
                    deleteDetailRealnameImg.setVisibility(View.VISIBLE);
                } else {
                    deleteDetailRealnameImg.setVisibility(View.GONE);
                }
            }
        });
        //输入身份证号码的编辑框
        idcardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = idcardEt.getText().toString();
                if (str.length() > 0) {
                    deleteIdcardImg.setVisibility(View.VISIBLE);
                } else {
                    deleteIdcardImg.setVisibility(View.GONE);
                }
                // Once 18 characters are in the box, the longest length getData accepts, the
                // custom keypad closes by itself. A 15-character number leaves it open.
                if (str.length() == 18) {
                    if (mCustomKeyboard != null) mCustomKeyboard.hideKeyboard();
                }
            }
        });
        //输入验证码的编辑框
        authSmscodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = authSmscodeEt.getText().toString();
                // The system keyboard closes once 4 characters are typed into the code box.
                if (str.length() == 4) {
                    KeyBoardOper.hideKeyBoard(getActivity(), fragment3Ll);
                }
            }
        });
        //输入手机号码的编辑框
        detailPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = detailPhoneEt.getText().toString();
                // The system keyboard closes once 11 characters are typed, the length getData
                // requires.
                if (str.length() == 11) {
                    KeyBoardOper.hideKeyBoard(getActivity(), fragment3Ll);
                }
            }
        });
    }

    String phoneStr = "";
    String authCodeStr = "";
    String realNameStr = "";
    String idCardStr = "";

    //恢复页面
    public void recoveryData(JSONObject obj) {
        // Only stores the values; recoveryView writes them into the views during onCreateView. A
        // null obj changes nothing. optString gives an empty string for a missing key.
        if (obj != null) {
            this.shopData = obj;
            JSONObject user = obj.optJSONObject("user");
            phoneStr = user.optString("tel");
            realNameStr = user.optString("realname");
            idCardStr = user.optString("id_card");
        }
    }

    //设置编辑页面的标志
    public void setEditPage(boolean isEdit) {
        // Read by recoveryView, which locks the phone field and relabels the button when this is
        // true.
        this.isEdit = isEdit;
    }

    //初始化身份证号码的编辑框的键盘操作
    public void initKeyBoard(View view) {
        // Stops the system keyboard from appearing for the ID field. On API 10 and below this is
        // done by clearing its input type. Above that, the method hides the soft input state and
        // calls setShowSoftInputOnFocus(false) by reflection. If the reflective call fails, it is
        // only logged.
        if (Build.VERSION.SDK_INT <= 10) {
            idcardEt.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(idcardEt, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MyKeyboardView keyboardView = (MyKeyboardView) view.findViewById(R.id.customKeyboard);
        // Ties the custom keypad to the bound keyboard view and to the ID field it types into.
        mCustomKeyboard = new CustomKeyboard(getActivity(), keyboardView, idcardEt);
        idcardEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch swaps the system keyboard for the custom keypad. Returning false
                // still lets the EditText handle the touch, for example to place the cursor.
                KeyBoardOper.hideKeyBoard(getActivity(), fragment3Ll);
                mCustomKeyboard.showKeyboard();
                return false;
            }
        });
        idcardEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keypad closes when the ID field loses focus.
                if (!hasFocus) {
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });
    }

    //恢复页面上的数据
    private void recoveryView() {
        // shopData is non-null only after recoveryData has been called. In edit mode the phone
        // cannot be changed: the field is disabled, the contact picker is hidden, the text is
        // greyed and the button is relabelled.
        if (shopData != null) {
            detailPhoneEt.setText(phoneStr);
            detailRealnameEt.setText(realNameStr);
            idcardEt.setText(idCardStr);
        }
        if (isEdit) {
            detailPhoneEt.setEnabled(false);
            getContactsTv.setVisibility(View.GONE);
            detailPhoneEt.setTextColor(Color.parseColor("#949da2"));
            nextBtn.setText("确认修改");
        }
    }

    //设置OCR识别返回的数据
    public void setOCRData() {
        // Reads the OCR result from static fields on Fragment_DianPuAdd1 and clears each one after
        // use, so the same result is not applied twice. An ID number that is not 15 or 18
        // characters long is neither applied nor cleared.
        if (!Fragment_DianPuAdd1.idCardName.isEmpty()) {
            detailRealnameEt.setText(Fragment_DianPuAdd1.idCardName);
            Fragment_DianPuAdd1.idCardName = "";
        }
        if (Fragment_DianPuAdd1.idCardNo.length() == 15 || Fragment_DianPuAdd1.idCardNo.length() == 18) {
            idcardEt.setText(Fragment_DianPuAdd1.idCardNo);
            Fragment_DianPuAdd1.idCardNo = "";
        }
    }

    //检查输入的数据
    public boolean getData() {
        // Trimmed values overwrite the strings loaded by recoveryData. The checks run in order,
        // and the first one that fails shows a toast and returns false. For example, a 10-digit
        // phone, or one not starting with 1, fails at the first check.
        phoneStr = detailPhoneEt.getText().toString().trim();
        authCodeStr = authSmscodeEt.getText().toString().trim();
        realNameStr = detailRealnameEt.getText().toString().trim();
        idCardStr = idcardEt.getText().toString().trim();

        if (phoneStr.isEmpty() || !phoneStr.startsWith("1") || phoneStr.length() != 11) {
            DataDispose.showToast(getActivity(), " 请正确输入您的11位手机号！");
            return false;
        }
        if (authCodeStr.isEmpty()) {
            DataDispose.showToast(getActivity(), " 请输入您收到的验证码！");
            return false;
        }
        if (realNameStr.isEmpty()) {
            DataDispose.showToast(getActivity(), " 请输入您的姓名！");
            return false;
        }
        // Every character is tested on its own, so a single non-Chinese character, such as a space
        // inside the name, rejects the whole name.
        for (int i = 0; i < realNameStr.length(); i++) {
            if (!DataDispose.iSChineseStr(realNameStr.substring(i, i + 1))) {
                DataDispose.showToast(getActivity(), " 您的姓名必须为全中文！");
                return false;
            }
        }
        if (idCardStr.isEmpty() || (idCardStr.length() != 15 && idCardStr.length() != 18)) {
            DataDispose.showToast(getActivity(), " 请正确输入您的身份证号！");
            return false;
        }
        String rs = "";
        try {
            // A non-empty return from IDCardValidate is treated as the error message to show, and
            // an empty one means the number is valid. An exception is reported as a generic input
            // error.
            rs = IdCheckUtil.IDCardValidate(idcardEt.getText().toString());
            if (rs.length() > 0) {
                Toast.makeText(getActivity(), rs, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), "身份证输入错误，请检查！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //销毁绑定ButterKnife
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is reset and pending ticks are removed before unbind nulls the views, so
        // no tick runs against released fields.
        timeDelete = 0;
        handler.removeMessages(HANDLER_TIME_DELETE);
        unbinder.unbind();
    }

    /**
     * 发送短信验证码
     */
    public void sendSMSAuthCode() {
        // Setting 30 before the request blocks further get-code taps while it runs. The paths that
        // do not succeed reset the value to 0 further down.
        timeDelete = 30;
        loadingDialog = new QDDProgressDialog(getActivity());
        loadingDialog.setProgressText("请稍后...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network call runs off the UI thread, using the phone captured in
                    // onViewClicked. toastStr is written here and read by the handler on the UI
                    // thread.
                    String jsonData = NetDataLayer.http_sendsmscode(phone);
                    JSONObject obj = new JSONObject(jsonData);
                    int code = obj.optInt("code");
                    // A code of 200 counts as success: the helper records the send, and the
                    // countdown, the focus change, the dialog close and the server's message are
                    // all queued. The method then returns early and skips the reset below. A
                    // non-200 code or an exception reaches the reset, which sets the countdown to
                    // 0 and closes the dialog.
                    if (code == 200) {
                        smsAuthHelper.sendSuccess();
                        handler.sendEmptyMessage(HANDLER_TIME_DELETE);
                        handler.sendEmptyMessage(HANDLER_SEND_SMS_SUCCESS);
                        handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                        toastStr = obj.optString("message");
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        return;
                    } else {
                        toastStr = obj.optString("message");
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                timeDelete = 0;
                handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
            }
        }).start();
    }

    @OnClick({R.id.delete_detail_realname_img, R.id.delete_idcard_img, R.id.get_contacts_tv, R.id.get_smscode_tv, R.id.next_btn})
    public void onViewClicked(View view) {
        // A single click handler for the five views that the generated binding wires up.
        switch (view.getId()) {
            case R.id.delete_detail_realname_img:
                detailRealnameEt.setText("");
                break;
            case R.id.delete_idcard_img:
                idcardEt.setText("");
                break;
            case R.id.get_contacts_tv://通讯录选择号码
                Bundle bundle = new Bundle();
                // The typed name is passed as the search text for the contacts screen. Request
                // code 6451 must match the case in onActivityResult.
                bundle.putString("searchStr", detailRealnameEt.getText().toString().trim());
                IntentDispose.startActivityForResult(getActivity(), Activity_ChooseContacts.class, 6451, bundle);
                break;
            case R.id.get_smscode_tv://获取短信验证码
                try {
                    phone = detailPhoneEt.getText().toString();
                    // auth is started only when the number passes the mobile check and no
                    // countdown is running.
                    if (AppHelper.isMobilePhone(phone)) {
                        if (timeDelete <= 0) {
                            smsAuthHelper.auth(0, 30);
                        }
                    } else {
                        Toast.makeText(getActivity(), "请输入11位正确的手机号码!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.next_btn://下一步
                // The host decides what "next" does. This call needs setOperAction to have been
                // called first.
                operAction.action("next", "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. For request 6451, the "number" extra from the contacts screen
        // replaces the phone text.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6451://选择联系人
                    Bundle bundle = data.getExtras();
                    String phone = bundle.getString("number");
                    detailPhoneEt.setText(phone);
                    break;
            }
        }
    }

    public void setOperAction(OperAction operAction) {
        this.operAction = operAction;
    }

    /**
     * The host callback receives an action name and content. This fragment sends only "next" with
     * empty content.
     */
    public interface OperAction {
        public void action(String action, String content);
    }

}
