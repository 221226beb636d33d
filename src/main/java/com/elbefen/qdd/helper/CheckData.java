/*
 * Interprets the "code" field of server JSON replies. checkData maps codes to 0, 400, 401 or -1;
 * on 401 it clears login data and notifies logout observers, and on 400 it keeps the reply's
 * message in the static toastStr. startKickOutDialog announces a forced logout at most once per
 * second, as a dialog before Android 6.0 and as a notification from 6.0 on. isMobileNO finds the
 * last mobile number in a string.
 */
package com.elbefen.qdd.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.elbefen.mynciclib.helper.PlayVoice;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.libs.AppObserverManager;

import org.json.JSONObject;

/**
 * 数据信息验证类
 *
 */
public class CheckData {
    public static final int HANDLER_SHOW_TOAST = 1;
    /**
     * Last context passed to checkData, shared by all callers.
     */
    public static Context checkContext;
    /**
     * Message of the most recent 400 reply; the next one overwrites it.
     */
    public static String toastStr = "";
    /**
     * 验证系列：200返回0，401/400返回对应code，其余返回-1
     */
    public static int checkData(Context context, JSONObject jo) {
        // Stored before the null check, so even a null reply updates checkContext.
        checkContext = context;

        if (jo == null) return -1;
        try {
            // getString coerces a numeric code to text, so 200 and "200" both match; a missing
            // code throws JSONException, which is logged and gives -1.
            if (jo.getString("code").equals("200")) {
                return 0;
            }
            if (jo.getString("code").equals("401")) {
                /**
                 *退出登录
                 */
                if(ApplicationApp.isExperience){
                    return -1;
                }
                // Clears the stored login data first, then tells logout observers, passing a fixed
                // message.
                DataDisposeLayer.updataInf(false,"",null);
                DLog.e("tag","jo="+jo);
                AppObserverManager.notifyUserLogout(context,"您的账号已在其他设备登录，若非本人操作，请注意账号安全");
                return Integer.parseInt(jo.getString("code"));
            }
            if (jo.getString("code").equals("400")) {
                toastStr = jo.getString("message");
                return Integer.parseInt(jo.getString("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Time of the last accepted kick-out prompt; it starts at 0, so the first call always passes.
     */
    private static long logouttime;
    /**
     * @param dis 提示消息
     */
    public static void startKickOutDialog(Context context, String dis) {
        try {
            // Calls within 1000 ms of the last accepted one are ignored, so repeated calls produce
            // a single sound and prompt.
            if (System.currentTimeMillis() - logouttime> 1000) {
                logouttime=System.currentTimeMillis();
                PlayVoice.playVoice_Res(context, R.raw.kickout);
                // Before Android 6.0 a system alert dialog is shown; from 6.0 on, the notice is
                // posted through ApplicationApp.appnotification instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog dialog, View view, String out) {
                            // Only the confirm button dismisses, because the dialog is not
                            // cancelable.
                            if (view.getId() == R.id.dialogsure) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.getWindow().setType(2003); // WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                    dialog.setTitleText(context.getResources().getString(R.string.app_name));
                    dialog.setContentText(dis);
                    dialog.setCancelable(false);
                    dialog.setButtonText("确定", "");
                    dialog.show();
                } else {
                    ApplicationApp.appnotification.addKickOutNotification(dis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机号码格式校验
     */
    public static int isMobileNO(String mobiles) {
        // Only 3, 4, 5, 7 or 8 is allowed as the second digit, narrower than
        // AppHelper.isMobileNumber. The last window that matches is taken.
        String patternsn = "[1][34578]\\d{9}";
        String tel = "";
        int j = -1;

        // null or empty input gives -1.
        if (TextUtils.isEmpty(mobiles)) {
            return j;
        } else {
            for (int i = 0; i < mobiles.length() - 11 + 1; i++) {
                if (mobiles.substring(i, i + 11 + 1 - 1).matches(patternsn)) {
                    tel = (mobiles.substring(i, i + 11 + 1 - 1));
                    j = i;
                }
            }
        }
        if (TextUtils.isEmpty(tel)) {
            return -1;
        }
        if (tel.matches(patternsn)) {
            return j;
        } else {
            return -1;
        }
    }
}
