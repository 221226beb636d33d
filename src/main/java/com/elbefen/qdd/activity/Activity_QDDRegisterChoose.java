/*
 * Lets a user who has just logged in by phone choose one of two identities before registration.
 * Tapping an option sets chooseType and swaps the icons and text colours of both rows; the confirm
 * button then branches on chooseType. The first option only shows a contact dialog that can lead
 * to the phone dialer, while the second forwards the login screen's extras to Activity_QDDRegister
 * and closes this screen. The toolbar back view and the back key both go through back(), which
 * asks for confirmation before returning to Activity_Login.
 */
package com.elbefen.qdd.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;

public class Activity_QDDRegisterChoose extends Activity_Base {
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.capture_containter)
    LinearLayout captureContainter;
    @BindView(R.id.auth_user_info_main_view)
    RelativeLayout authUserInfoMainView;
    @BindView(R.id.choose_img1)
    ImageView chooseImg1;
    @BindView(R.id.choose_text1)
    TextView chooseText1;
    @BindView(R.id.choose1_ll)
    LinearLayout choose1Ll;
    @BindView(R.id.choose_img2)
    ImageView chooseImg2;
    @BindView(R.id.choose_text2)
    TextView chooseText2;
    @BindView(R.id.choose2_ll)
    LinearLayout choose2Ll;
    @BindView(R.id.sure_btn)
    Button sureBtn;
    Context context = null;
    /**
     * -1 means nothing chosen yet, 0 the first option and 1 the second.
     */
    int chooseType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_registerchoose);
        ButterKnife.bind(this);

        context = this;
        title_text.setText("选择身份");
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @OnClick({R.id.sure_btn,R.id.choose1_ll, R.id.choose2_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                sureClick();
                break;
            case R.id.choose1_ll:
                chooseType = 0;
                // The choose1 image and the green text mark the selected row; the other row is set
                // to the choose2 image and grey.
                chooseImg1.setImageResource(R.mipmap.choose1);
                chooseText1.setTextColor(Color.parseColor("#22ac38"));

                chooseImg2.setImageResource(R.mipmap.choose2);
                chooseText2.setTextColor(Color.parseColor("#949da2"));
                break;
            case R.id.choose2_ll:
                chooseType = 1;
                chooseImg1.setImageResource(R.mipmap.choose2);
                chooseText1.setTextColor(Color.parseColor("#949da2"));

                chooseImg2.setImageResource(R.mipmap.choose1);
                chooseText2.setTextColor(Color.parseColor("#22ac38"));
                break;
        }
    }

    public void sureClick() {
        if (chooseType == -1) {
            DataDispose.showToast(context, "请选择身份");
        } else if (chooseType == 0) {
            BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE,
                    new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog dialog, View view, final String content) {
                            // In this dialog the dialogcancel button is the one that proceeds; the
                            // other button only closes it.
                            if (view.getId() == R.id.dialogcancel) {
                                BaseDialog baseDialog1 = new BaseDialog(context, "base",
                                        ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                                    @Override
                                    public void OnClick(Dialog dialog, View view, final String content) {
                                        if (view.getId() == R.id.dialogcancel) {
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in, so the user still places the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + "4001234567"));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                baseDialog1.setTitleText("是否拨打客服电话？");
                                baseDialog1.setContentText("400-1234-567");
                                baseDialog1.content.getPaint().setFakeBoldText(true);
                                baseDialog1.setButtonText("取消", "立即呼叫");
                                baseDialog1.show();
                            }
                            // Runs for either button, so the first dialog always closes, including
                            // when the call prompt opens.
                            dialog.dismiss();
                        }
                    });
            baseDialog.setTitleText("加盟意向服务");
            baseDialog.setContentText("您好,欢迎了解示例达！\r\n\r\n请直接联系示例达客服，说明合作意向后，将有专人与您对接！");
            baseDialog.setButtonText("取消", "联系客服");
            baseDialog.show();
        } else {
            Bundle bundle = new Bundle();
            // The activity must be started with extras, or getExtras() is null and this throws.
            bundle.putString("logintypeStr", getIntent().getExtras().getString("logintypeStr"));
            // The phone and SMS code the login screen took go on to the register form.
            bundle.putString("tel", getIntent().getExtras().getString("tel"));
            bundle.putString("verify_code", getIntent().getExtras().getString("verify_code"));
            bundle.putBoolean("needPassWord", true);
            IntentDispose.startActivity(context, Activity_QDDRegister.class, bundle);
            // Finished so that backing out of registration does not return to this choice.
            finish();
        }
    }

    public void back() {
        BaseDialog baseDialog = new BaseDialog(
                context, "base", ApplicationApp.DIALOG_STYLE,
                new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View view,
                                        String content) {
                        try {
                            // Only the dialogsure button (labelled first in setButtonText, here
                            // the close label) leaves for login; the other just dismisses.
                            if (view.getId() == R.id.dialogsure) {
                                IntentDispose.startActivity(context,
                                        Activity_Login.class);
                                finish();
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        baseDialog.setContentText("用户身份证暂未注册完成，返回将会注销登录，是否关闭页面？");
        baseDialog.setTitleText("提示");
        baseDialog.setButtonText("关闭", "取消");
        // Not cancelable, so the user has to answer with a button.
        baseDialog.setCancelable(false);
        baseDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕捉返回事件按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity is not closed without the
            // confirmation dialog.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
