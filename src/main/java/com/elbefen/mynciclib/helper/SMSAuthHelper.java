/*
 * Asks the user to retype a four-character image code when the last SMS send lies within a time
 * window, and otherwise reports success at once. A caller calls auth to start a check and calls
 * sendSuccess after each send; sendSuccess stores the time that initData later reads from
 * SharedPreferences. When the entered text matches, the caller's AuthSMSInterface gets
 * authResult(type, true) and the dialog closes. A mismatch shows a toast. The keyboard is opened
 * through the handler shortly after the dialog is shown.
 */
package com.elbefen.mynciclib.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbefen.mynciclib.R;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;

/**
 * 验证码帮助类
 */
public class SMSAuthHelper {

    /**
     * Values for dialogColor passed to auth(int, int); initData uses them to pick the layout and
     * the button text color.
     */
    public static final int SMSAUTH_BLUE = 10;
    public static final int SMSAUTH_SBLUE = 20;

    /**
     * SharedPreferences file and key holding the last send time in epoch milliseconds.
     */
    private final String PreferencesName = "smsauth";
    private final String saveDataName = "sendTime";

    /**
     * Window in milliseconds (default 5 * 60 * 1000 = 300000) during which the image check is
     * required; setIntervalTime replaces it.
     */
    private int authTimeInterval = 5 * 60 * 1000; // 5分钟有效期

    Context context;
    AuthSMSInterface authSMSInterface;
    EditText smsauth_et;

    int dialogStyle = 0;
    int dialogColor = SMSAuthHelper.SMSAUTH_BLUE;
    long sendTime = 0;
    /**
     * Text of the code currently drawn on the image; it is replaced each time a new bitmap is
     * made.
     */
    String yzCodeStr = "";
    /**
     * Check type given to auth and passed back unchanged in authResult.
     */
    int type = 0;
    /**
     * Created on the first initData call and reused by later auth calls.
     */
    YZCode yzCode;
    public BaseDialog smsdialog;

    public SMSAuthHelper(Context context,int dialogStyle, AuthSMSInterface authSMSInterface) {
        this.context = context;
        this.dialogStyle=dialogStyle;
        this.authSMSInterface = authSMSInterface;
    }

    /**
     * 开始校验
     *
     * @param type 校验类型
     */
    public void auth(int type) {
        // This overload keeps whatever dialogColor an earlier call set.
        this.type = type;
        initData();
    }

    /**
     * 设置失效时间
     *
     * @param intervalTime 时间间隔（毫秒）
     */
    public void setIntervalTime(int intervalTime) {
        authTimeInterval = intervalTime;
    }

    /**
     * 开始校验
     *
     * @param type        校验类型
     * @param dialogColor 颜色类型
     */
    public void auth(int type, int dialogColor) {
        this.type = type;
        this.dialogColor = dialogColor;
        initData();
    }

    /**
     * Builds and shows the image-code dialog only when the stored send time is recent. Otherwise
     * it calls authResult(type, true) straight away.
     */
    private void initData() {
        if (yzCode == null) {
            yzCode = new YZCode();
        }
        SharedPreferences sp = context.getSharedPreferences(PreferencesName,
                Context.MODE_PRIVATE);
        sendTime = sp.getLong(saveDataName, 0l);
        // Math.abs makes a stored time later than the clock count as recent too. Example: with
        // 300000 ms, a send 120000 ms ago shows the dialog, while one 400000 ms ago skips it.
        if (Math.abs(System.currentTimeMillis() - sendTime) < authTimeInterval) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            if (dialogColor == SMSAuthHelper.SMSAUTH_BLUE) {
                view = inflater.inflate(R.layout.view_smsauth, null);
            } else if (dialogColor == SMSAuthHelper.SMSAUTH_SBLUE) {
                view = inflater.inflate(R.layout.view_smsauth_sblue, null);
            } else if (dialogColor == 30) {
                view = inflater.inflate(R.layout.view_smsauth, null);
            }

            smsauth_et = (EditText) view.findViewById(R.id.smsauth_et);
            final ImageView smsauth_img = (ImageView) view.findViewById(R.id.smsauth_img);
            // Tapping the image draws a new code and clears the field, so earlier input is not
            // compared with the new code.
            smsauth_img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    smsauth_img.setImageBitmap(yzCode.createBitmap());
                    yzCodeStr = yzCode.getCode();
                    smsauth_et.setText("");
                }
            });
            // The first image is drawn before the dialog is shown, and getCode is called after
            // createBitmap, in the same order as in the click handler.
            smsauth_img.setImageBitmap(yzCode.createBitmap());
            yzCodeStr = yzCode.getCode();

            // Every button just dismisses the dialog, so cancelling never calls authResult.
            smsdialog = new BaseDialog(context, "self_define", dialogStyle,
                    new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog dialog, View view, String str) {
                            dialog.dismiss();
                        }
                    });
            smsdialog.setSelfDefineView(view);
            // Only the second button gets a label; the first text is empty.
            smsdialog.setButtonText("", "取消");
            if (dialogColor == SMSAuthHelper.SMSAUTH_BLUE) {
                smsdialog.dialogcancel.setTextColor(Color.parseColor("#5fc1ff"));
            } else if (dialogColor == SMSAuthHelper.SMSAUTH_SBLUE) {
                smsdialog.dialogcancel.setTextColor(Color.parseColor("#097cd9"));
            } else if (dialogColor == 30) {
                smsdialog.dialogsure.setTextColor(Color.parseColor("#22ac38"));
                TextView title_tv = (TextView) view
                        .findViewById(R.id.title_tv);
                title_tv.setTextColor(Color.parseColor("#22ac38"));
            }
            smsdialog.dialogtitle.setVisibility(View.GONE);
            smsdialog.show();
            // The keyboard request goes through the handler 100 ms after show instead of being
            // made directly.
            handler.sendEmptyMessageDelayed(HANDLER_OPEN_KEYBOARD, 100);
            smsauth_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String enteredCode = smsauth_et.getText().toString();
                        // The code is compared only when the text is exactly four characters long.
                        // Case is ignored, so the entered "Ab3D" matches the code "aB3d". Shorter
                        // or longer text does nothing.
                        if (enteredCode.length() == 4) {
                            if (yzCodeStr.toLowerCase().equals(
                                    enteredCode.toLowerCase())) {

                                if (authSMSInterface != null) {
                                    authSMSInterface.authResult(type, true);
                                }
                                if (smsdialog != null) {
                                    smsdialog.dismiss();
                                }

                            } else {
                                Toast.makeText(context, "验证失败,请重试!", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Outside the window no dialog is built and the check passes at once.
            if (authSMSInterface != null) {
                authSMSInterface.authResult(type, true);
            }
        }

    }

    /**
     * 发送成功后调用
     */
    public void sendSuccess() {
        // Records the current time as the last send time, which opens the image-check window for
        // the following auth calls; commit writes synchronously.
        SharedPreferences sp = context.getSharedPreferences(PreferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(saveDataName, System.currentTimeMillis());
        edit.commit();
    }

    /**
     * 校验结果返回接口 type校验类型 result 校验结果
     */
    public interface AuthSMSInterface {
        /**
         * Called with the type given to auth; in this class result is always true.
         */
        public void authResult(int type, boolean result);
    }

    /**
     * 打开键盘
     */
    private final int HANDLER_OPEN_KEYBOARD = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the helper, so the
     * keyboard is shown on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_OPEN_KEYBOARD:
                    KeyBoardOper.showKeyBoard(context, smsauth_et);
                    break;

                default:
                    break;
            }
        }
    };

}
