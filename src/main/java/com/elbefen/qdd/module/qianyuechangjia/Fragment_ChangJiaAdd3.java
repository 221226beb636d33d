/*
 * Collects a phone number, an SMS verification code, a real name and an ID card number for one
 * step of a multi-step form, and checks them on request. The host may call recoveryData and
 * setEditPage before the view is built, so that recoveryView can prefill the fields and lock the
 * phone in edit mode. A code request first passes SMSAuthHelper's check. sendSMSAuthCode then
 * sends the request on a worker thread and posts results to the fragment's Handler, which shows
 * toasts, closes the progress dialog and runs a 30-second resend countdown kept in timeDelete. The
 * ID field types through a CustomKeyboard instead of the system soft keyboard.
 */
package com.elbefen.qdd.module.qianyuechangjia;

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

public class Fragment_ChangJiaAdd3 extends Fragment {

    @BindView(R.id.fragment3_ll)
    LinearLayout fragment3Ll;
    @BindView(R.id.get_smscode_tv)
    TextView getSmscodeTv;
    @BindView(R.id.customKeyboard)
    MyKeyboardView customKeyboard;
    @BindView(R.id.idcard_et)
    EditText idcardEt;
    @BindView(R.id.delete_detail_realname_img)
    ImageView deleteDetailRealnameImg;
    @BindView(R.id.detail_realname_et)
    EditText detailRealnameEt;
    @BindView(R.id.delete_idcard_img)
    ImageView deleteIdcardImg;
    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.detail_phone_et)
    EditText detailPhoneEt;
    @BindView(R.id.auth_smscode_et)
    EditText authSmscodeEt;
    @BindView(R.id.get_contacts_tv)
    TextView getContactsTv;

    /**
     * Message codes understood by handler; the worker thread in sendSMSAuthCode posts them so that
     * view changes happen on the handler's thread.
     */
    private final int HANDLER_SHOW_TOAST = 0X0001;
    private final int HANDLER_TIME_DELETE = 0X0002;
    private final int HANDLER_DIALOG_DISMISS = 0X0005;
    private final int HANDLER_SEND_SMS_SUCCESS=0X0006;
    private QDDProgressDialog loadingDialog;
    public View mainview;
    Unbinder unbinder;

    OperAction operAction;

    CustomKeyboard mCustomKeyboard;

    /**
     * Written by the worker thread just before it posts HANDLER_SHOW_TOAST, and read when that
     * message is handled.
     */
    String toastStr = "";
    boolean isEdit = false;
    /**
     * Non-null only after recoveryData got non-null data; recoveryView uses it as the signal to
     * prefill the fields.
     */
    JSONObject shopData = null;

    SMSAuthHelper smsAuthHelper;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Built without an explicit Looper, so it runs on the thread that constructs the fragment; the
     * background request reaches the views only through it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_SHOW_TOAST:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), toastStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case HANDLER_DIALOG_DISMISS:
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Each message decrements timeDelete and posts itself again one second later,
                // showing timeDelete + 1. Starting from 30, the first pass shows 30 and leaves 29.
                // At 1 it shows 1 and leaves 0, and the next pass restores the request label,
                // about 30 seconds after sending.
                case HANDLER_TIME_DELETE:
                    try {
                        if (timeDelete <= 0) {
                            getSmscodeTv.setText("获取验证码");
                            getSmscodeTv.setTextColor(Color.parseColor("#f39800"));
                            getSmscodeTv.setBackgroundResource(R.drawable.bg_input_yellow);
                        } else {
                            timeDelete--;
                            handler.sendEmptyMessageDelayed(HANDLER_TIME_DELETE, 1000);
                            getSmscodeTv.setText((timeDelete + 1)+"秒后重发");
                            getSmscodeTv.setTextColor(Color.parseColor("#dcdcdc"));
                            getSmscodeTv.setBackgroundResource(R.drawable.bg_input_gray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Moves focus to the code field and forces the soft keyboard open so the received
                // code can be typed at once.
                case HANDLER_SEND_SMS_SUCCESS:
                    try{
                        authSmscodeEt.requestFocus();
                        authSmscodeEt.setFocusable(true);
                        authSmscodeEt.setFocusableInTouchMode(true);
                        authSmscodeEt.requestFocus();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }

            super.handleMessage(message);
        }
    };
    /**
     * Cached field values, filled by recoveryData for prefilling or by getData from the current
     * input.
     */
    String phoneStr = "", authCodeStr = "", realNameStr = "", idCardStr = "";

    /**
     * 0 means no countdown is running; sendSMSAuthCode sets it to 30 and resets it to 0 when the
     * request fails.
     */
    int timeDelete = 0;//定时更改验证码颜色、限制重复发送验证码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound views are used by init, recoveryView and initKeyBoard, so binding must come first;
        // recoveryView only shows data already set through recoveryData and setEditPage.
        mainview = inflater.inflate(R.layout.fragment_changjiaadd3, null);
        unbinder = ButterKnife.bind(this, mainview);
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
     * 返回片段的根视图
     */
    public View getView() {
        return mainview;
    }

    /**
     * Wires the SMS check and the field listeners. The listeners in init use mCustomKeyboard,
     * which is assigned later in initKeyBoard; they only run on later touches or text changes.
     */
    public void init() {
        // The helper calls back with isSuccess true only when its check allows a send, and only
        // then is the network request made.
        smsAuthHelper = new SMSAuthHelper(getActivity(), ApplicationApp.DIALOG_STYLE, new SMSAuthHelper.AuthSMSInterface() {
            @Override
            public void authResult(int requestCode, boolean isSuccess) {
                if (isSuccess) {

                    sendSMSAuthCode();

                }
            }
        });
        smsAuthHelper.setIntervalTime(30000);//设置短信发送间隔为30秒

        // A press on the form's background hides both keyboards; returning false lets the touch
        // continue to other handlers.
        fragment3Ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        KeyBoardOper.hideKeyBoard(getActivity(), fragment3Ll);
                        mCustomKeyboard.hideKeyboard();
                        break;
                }
                return false;
            }
        });
        // Touching the name field hides the ID keyboard so it does not stay open while the system
        // keyboard is used.
        detailRealnameEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCustomKeyboard.hideKeyboard();
                        break;

                }
                return false;
            }
        });

        detailRealnameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ((detailRealnameEt.getText().toString()).length() > 0) {
                    deleteDetailRealnameImg.setVisibility(View.VISIBLE);
                } else {
                    deleteDetailRealnameImg.setVisibility(View.GONE);
                }
            }
        });
        idcardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = idcardEt.getText().toString();
                if (str.length() > 0) {
                    deleteIdcardImg.setVisibility(View.VISIBLE);
                } else {
                    deleteIdcardImg.setVisibility(View.GONE);
                }
                // A full 18-character ID closes the custom keyboard automatically; a 15-character
                // number leaves it open.
                if (str.length() == 18) {
                    if (mCustomKeyboard != null)
                        mCustomKeyboard.hideKeyboard();
                }
            }
        });
        authSmscodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four characters is treated as a complete code, so the system keyboard is hidden.
                if ((authSmscodeEt.getText().toString()).length() == 4) {
                    KeyBoardOper.hideKeyBoard(getActivity(), fragment3Ll);
                }
            }
        });
        detailPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Eleven digits is a full phone number, so the system keyboard is hidden.
                if ((detailPhoneEt.getText().toString()).length() == 11) {
                    KeyBoardOper.hideKeyBoard(getActivity(), fragment3Ll);
                }
            }
        });
    }

    /**
     * Only stores values and does not touch the views, so it must run before onCreateView for
     * recoveryView to show them. optString gives an empty string for a missing key.
     */
    public void recoveryData(JSONObject data) {
        if (data != null) {
            shopData = data;
            JSONObject user = data.optJSONObject("user");
            phoneStr = user.optString("tel");
            realNameStr = user.optString("realname");
            idCardStr = user.optString("id_card");
        }
    }

    /**
     * Read only by recoveryView during onCreateView, so it must be set before the view is built.
     */
    public void setEditPage(boolean isedit) {
        this.isEdit = isedit;
    }

    /**
     * Stops the system keyboard from opening for the ID field. On API 10 and lower it sets input
     * type TYPE_NULL; above that it hides soft input for the window and calls
     * setShowSoftInputOnFocus(false) by reflection, only logging a failure. It then attaches the
     * custom keyboard to the field.
     */
    public void initKeyBoard(View view) {
        if (Build.VERSION.SDK_INT <= 10) {
            idcardEt.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(idcardEt, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MyKeyboardView keyboardView = view.findViewById(R.id.customKeyboard);
        mCustomKeyboard = new CustomKeyboard(getActivity(), keyboardView, idcardEt);
        // Returning false lets the EditText still take focus and place the cursor after the custom
        // keyboard is shown.
        idcardEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyBoardOper.hideKeyBoard(getActivity(), fragment3Ll);
                mCustomKeyboard.showKeyboard();
                return false;
            }
        });

        // Leaving the ID field, for example by moving to another input, closes the custom
        // keyboard.
        idcardEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                } else {
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });
    }

    private void recoveryView() {
        if (shopData != null) {
            detailPhoneEt.setText(phoneStr);
            detailRealnameEt.setText(realNameStr);
            idcardEt.setText(idCardStr);
        }
        // In edit mode the phone cannot be changed: it is disabled, the contacts picker is hidden
        // and the button is relabeled to confirm the change.
        if (isEdit) {

            detailPhoneEt.setEnabled(false);
            getContactsTv.setVisibility(View.GONE);
            detailPhoneEt.setTextColor(Color.parseColor("#949da2"));
            nextBtn.setText("确认修改");
        }

    }

    /**
     * Copies ID data from the static fields of Fragment_ChangJiaAdd1 and clears each one after
     * copying, so a second call leaves the fields alone. The number is copied only if it has 15 or
     * 18 characters.
     */
    public void setOCRData() {
        if (!Fragment_ChangJiaAdd1.idCardName.isEmpty()) {
            detailRealnameEt.setText(Fragment_ChangJiaAdd1.idCardName);
            Fragment_ChangJiaAdd1.idCardName = "";
        }
        if (Fragment_ChangJiaAdd1.idCardNo.length() == 15 || Fragment_ChangJiaAdd1.idCardNo.length() == 18) {
            idcardEt.setText(Fragment_ChangJiaAdd1.idCardNo);
            Fragment_ChangJiaAdd1.idCardNo = "";
        }
    }

    /**
     * Trims every field into the cached strings, then runs the checks in order. It shows the
     * message for the first check that fails and returns false. The phone must be 11 characters
     * starting with "1": "13800138000" passes, while "23800138000" fails.
     */
    public boolean getData() {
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

        // Each character is checked on its own, so one non-Chinese character, including a middle
        // space, rejects the name.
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
        //身份证校验
        try {
            // A non-empty result is taken as the error text and shown; an exception also counts as
            // an invalid ID.
            String str = IdCheckUtil.IDCardValidate(idcardEt.getText().toString());
            if (str.length() > 0) {
                Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "身份证输入错误，请检查！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Stops the countdown so no delayed message reaches unbound views, and resets timeDelete so a
     * new view can request a code at once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timeDelete = 0;
        handler.removeMessages(HANDLER_TIME_DELETE);
        unbinder.unbind();
    }

    @OnClick({R.id.delete_detail_realname_img, R.id.get_smscode_tv, R.id.next_btn, R.id.get_contacts_tv, R.id.delete_idcard_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_smscode_tv:
                try {
                    phone = detailPhoneEt.getText().toString();
                    if (AppHelper.isMobilePhone(phone)) {
                        // Clicks are ignored while a countdown or request is running. On a
                        // successful check the helper calls back into sendSMSAuthCode.
                        if (timeDelete <= 0) {
                            smsAuthHelper.auth(0, 30);//代表30秒内只能点击一次
                        }
                    } else {
                        Toast.makeText(getActivity(), "请输入11位正确的手机号码!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.delete_detail_realname_img:
                detailRealnameEt.setText("");
                break;
            case R.id.delete_idcard_img:
                idcardEt.setText("");
                break;
            case R.id.next_btn:
                // operAction must have been set through setOperAction before the button is
                // clicked.
                operAction.action("next", "");
                break;
            case R.id.get_contacts_tv:
                // Passes the trimmed name as "searchStr"; the chosen number comes back in
                // onActivityResult under the same request code 6451.
                Bundle bundle = new Bundle();
                bundle.putString("searchStr", detailRealnameEt.getText().toString().trim());
                IntentDispose.startActivityForResult(this.getActivity(), Activity_ChooseContacts.class, 6451, bundle);
                break;
        }
    }

    /**
     * Set on the code-request click and read by the worker thread in sendSMSAuthCode.
     */
    String phone;

    /**
     * Sets timeDelete to 30 before the request starts, so further clicks are blocked while it
     * runs. The network call runs on a new thread, and every view change goes back through handler
     * messages, which are handled in the order posted.
     */
    public void sendSMSAuthCode() {
        timeDelete = 30;
        loadingDialog = new QDDProgressDialog(getActivity());
        loadingDialog.setProgressText("请稍后...");
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //验证码发送请求
                try {
                    String str = NetDataLayer.http_sendsmscode(phone);
                    JSONObject data = new JSONObject(str);
                    // Success is judged by the "code" field of the JSON body being 200, not by the
                    // transport result.
                    if (data.optInt("code") == 200) {
                        // On success the countdown starts, the code field gets focus, the dialog
                        // closes and the server message is shown, in that order.
                        smsAuthHelper.sendSuccess();
                        handler.sendEmptyMessage(HANDLER_TIME_DELETE);
                        handler.sendEmptyMessage(HANDLER_SEND_SMS_SUCCESS);
                        handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                        toastStr = data.optString("message");
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        return;
                    }
                    toastStr = data.optString("message");
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a non-200 reply or an exception. It clears the countdown so the
                // user can ask again at once, and closes the dialog.
                timeDelete = 0;
                handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
            }
        }).start();
    }

    /**
     * Only an OK result for request 6451 is used, filling the phone field from the "number" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6451) {
                detailPhoneEt.setText(data.getExtras().getString("number"));
            }
        }
    }

    public void setOperAction(OperAction operAction) {
        this.operAction = operAction;
    }

    /**
     * Lets the host react to this step; the only call made here is action("next", "") from the
     * next button.
     */
    public interface OperAction {
        public void action(String actionCode, String actionValue);
    }


}
