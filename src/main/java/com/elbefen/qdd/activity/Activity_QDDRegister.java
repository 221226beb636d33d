package com.elbefen.qdd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.IdCheckUtil;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.helper.UPFileDispose;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.keyidcard.CustomKeyboard;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 注册：身份证正反面照片、姓名、身份证号、地址、登录密码和第二联系人。
 * Extras: logintypeStr, needPassWord, and the phone (tel) and SMS code (verify_code) the login
 * screen took; the account is created by /dealer, then the first-login profile follows.
 */
public class Activity_QDDRegister extends Activity_Base {
    private final int HANDLER_SHOW_TOAST = 1;
    private final int HANDLER_REGISTER_SUCCESS = 2;

    @BindView(R.id.register_idcard_img)
    ImageView registerIdcardImg;
    @BindView(R.id.register_idcard_img_mb)
    ImageView registerIdcardImgMb;
    @BindView(R.id.register_idcard_progress_tv)
    TextView registerIdcardProgressTv;
    @BindView(R.id.register_idcard_delete_img)
    ImageView registerIdcardDeleteImg;
    @BindView(R.id.register_idcard_back_img)
    ImageView registerIdcardBackImg;
    @BindView(R.id.register_idcard_back_img_mb)
    ImageView registerIdcardBackImgMb;
    @BindView(R.id.register_idcard_back_progress_tv)
    TextView registerIdcardBackProgressTv;
    @BindView(R.id.register_idcard_back_delete_img)
    ImageView registerIdcardBackDeleteImg;
    @BindView(R.id.register_idcard_back_prompt)
    TextView registerIdcardBackPrompt;
    @BindView(R.id.register_idcard_prompt)
    TextView registerIdcardPrompt;
    @BindView(R.id.realname_et)
    EditText realnameEt;
    @BindView(R.id.idcard_et)
    EditText idcardEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.sure_tv)
    TextView sureTv;
    @BindView(R.id.capture_containter)
    LinearLayout captureContainter;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.customKeyboard)
    MyKeyboardView keyboardView;
    @BindView(R.id.auth_user_info_main_view)
    RelativeLayout authUserInfoMainView;
    @BindView(R.id.register_idcard_rl)
    RelativeLayout registerIdcardRl;
    @BindView(R.id.register_idcard_back_rl)
    RelativeLayout registerIdcardBackRl;
    @BindView(R.id.idcard_ll)
    LinearLayout idcardLl;
    @BindView(R.id.password_ll)
    LinearLayout passwordLl;
    @BindView(R.id.second_contact_name_et)
    EditText secondContactNameEt;
    @BindView(R.id.second_contact_phone_et)
    EditText secondContactPhoneEt;
    @BindView(R.id.get_contacts_tv)
    TextView getContactsTv;

    Context context;
    String logintypeStr = "";
    String tel = "";
    String verifyCode = "";
    boolean needPassWord = true;
    UPFileDispose upFileIdcard;
    UPFileDispose upFileIdcardBack;
    CustomKeyboard mCustomKeyboard;
    QDDProgressDialog loadingDialog = null;
    String toastStr = "";
    String token = "";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case HANDLER_SHOW_TOAST:
                    AppHelper.showToast(context, toastStr);
                    break;
                case HANDLER_REGISTER_SUCCESS:
                    // The new account's session is kept by the first-login profile.
                    ApplicationApp.token = token;
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname", realnameEt.getText().toString().trim());
                    bundle.putString("logintypeStr", logintypeStr);
                    IntentDispose.startActivity(context, Activity_Reg_Success_User.class, bundle);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qddregister);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        title_text.setText("注册");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            logintypeStr = extras.getString("logintypeStr", "");
            needPassWord = extras.getBoolean("needPassWord", true);
            tel = extras.getString("tel", "");
            verifyCode = extras.getString("verify_code", "");
        }
        passwordLl.setVisibility(needPassWord ? View.VISIBLE : View.GONE);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        upFileIdcard = new UPFileDispose(this, registerIdcardImg, registerIdcardImgMb, registerIdcardDeleteImg, registerIdcardProgressTv);
        upFileIdcard.setPrompt(registerIdcardPrompt, "身份证正面照");
        upFileIdcardBack = new UPFileDispose(this, registerIdcardBackImg, registerIdcardBackImgMb, registerIdcardBackDeleteImg, registerIdcardBackProgressTv);
        upFileIdcardBack.setPrompt(registerIdcardBackPrompt, "身份证背面照");

        // 身份证号用安全键盘输入，不弹系统键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= 21) {
            idcardEt.setShowSoftInputOnFocus(false);
        }
        mCustomKeyboard = new CustomKeyboard(this, keyboardView, idcardEt);
        idcardEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardOper.hideKeyBoard(context, idcardEt);
                mCustomKeyboard.showKeyboard();
                return false;
            }
        });
    }

    public void onViewClicked(View view) {
        // Any other field or the page itself closes the ID-card keyboard.
        mCustomKeyboard.hideKeyboard();
        switch (view.getId()) {
            case R.id.scrollView:
                KeyBoardOper.hideKeyBoard(context, scrollView);
                break;
            case R.id.get_contacts_tv:
                Bundle bundle = new Bundle();
                bundle.putString("searchStr", secondContactNameEt.getText().toString().trim());
                IntentDispose.startActivityForResult(this, Activity_ChooseContacts.class, 6451, bundle);
                break;
            case R.id.sure_tv:
                register();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 66) {
            // The picture goes to the side tapped last.
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
            UPFileDispose upType = upFileIdcard.operTime >= upFileIdcardBack.operTime ? upFileIdcard : upFileIdcardBack;
            upType.setImagePath(list.get(0));
        } else if (requestCode == 6451) {
            secondContactPhoneEt.setText(data.getExtras().getString("number"));
        }
    }

    public void register() {
        final String realname = realnameEt.getText().toString().trim();
        final String idcard = idcardEt.getText().toString().trim();
        final String password = passwordEt.getText().toString();
        final String contactName = secondContactNameEt.getText().toString().trim();
        final String contactTel = secondContactPhoneEt.getText().toString().trim();
        if (upFileIdcard.upLoadType != 2) {
            showToast("请上传身份证正面照");
            return;
        }
        if (upFileIdcardBack.upLoadType != 2) {
            showToast("请上传身份证背面照");
            return;
        }
        if (realname.isEmpty()) {
            showToast("请输入真实姓名");
            return;
        }
        String idCardError = IdCheckUtil.IDCardValidate(idcard);
        if (idCardError.length() > 0) {
            showToast(idCardError);
            return;
        }
        if (needPassWord && password.length() < 6) {
            showToast("请设置6位以上的登录密码");
            return;
        }
        if (contactName.isEmpty() || !contactTel.matches("1\\d{10}")) {
            showToast("请填写第二联系人姓名和手机号");
            return;
        }
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在提交，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject requestData = new JSONObject();
                    requestData.put("tel", tel);
                    requestData.put("verify_code", verifyCode);
                    requestData.put("realname", realname);
                    requestData.put("id_card", idcard);
                    requestData.put("address", addressEt.getText().toString().trim());
                    requestData.put("password", password);
                    requestData.put("attachments", new JSONObject().put("1", upFileIdcard.upImgUrl).put("2", upFileIdcardBack.upImgUrl));
                    requestData.put("contact_realname", contactName);
                    requestData.put("contact_tel", contactTel);
                    JSONObject result = new JSONObject(NetDataLayer.http_first_login(requestData));
                    if (CheckData.checkData(context, result) == 0) {
                        token = result.optJSONObject("data").optString("token");
                        handler.sendEmptyMessage(HANDLER_REGISTER_SUCCESS);
                        return;
                    }
                    toastStr = result.optString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                    toastStr = "注册失败，请重试";
                }
                handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // 放弃注册回到登录页
        IntentDispose.startActivity(context, Activity_Login.class);
        finish();
    }
}
