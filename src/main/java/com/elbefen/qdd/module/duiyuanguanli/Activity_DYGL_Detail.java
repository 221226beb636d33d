/*
 * Shows one team member's details, loaded by the "id" intent extra, and lets the user call the
 * member, open their signed shop or factory lists, or remove them. init shows a progress dialog
 * and starts GetMemberDataTask. Its onPostExecute either stores the first returned record in
 * dataJO and fills the views through initData, or finishes the activity. The click handlers and
 * DeleteClerk all read dataJO, which stays null until a load succeeds. Removal runs the server
 * call and a local DuiYuanInf row delete on a worker thread, then reports through handler
 * messages; on success these set RESULT_OK and finish.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 队员管理详情
 */
public class Activity_DYGL_Detail extends Activity_Base {
    @BindView(R.id.shop_clerk_name)
    TextView shopClerkName;
    @BindView(R.id.shop_clerk_phone)
    TextView shopClerkPhone;
    @BindView(R.id.shop_clerk_idcard)
    TextView shopClerkIdcard;
    @BindView(R.id.shop_count)
    TextView shopCount;
    @BindView(R.id.factory_count)
    TextView factoryCount;
    @BindView(R.id.input_ll)
    LinearLayout inputLl;
    @BindView(R.id.shop_count_ll)
    LinearLayout shopCountLl;
    @BindView(R.id.idcard_line)
    View idcardLine;
    @BindView(R.id.idcard_ll)
    LinearLayout idcardLl;
    @BindView(R.id.factory_count_ll)
    LinearLayout factoryCountLl;
    @BindView(R.id.shop_sure_add)
    TextView shopSureAdd;
    @BindView(R.id.sure_ll)
    LinearLayout sureLl;
    @BindView(R.id.call_phone_img)
    ImageView callPhoneImg;
    @BindView(R.id.customKeyboard)
    MyKeyboardView customKeyboard;
    @BindView(R.id.main_view_dpxi)
    RelativeLayout mainViewDpxi;
    @BindView(R.id.shop_count_right_img)
    ImageView shopCountRightImg;
    @BindView(R.id.factory_count_right_img)
    ImageView factoryCountRightImg;

    private QDDProgressDialog loadingDialog;
    private final int HANDLER_SAVE_SUCCESS = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;
    private final int HANDLER_SHOW_TOAST = 3;
    public static final int RESULT_DYGL_DETAIL = 7161;
    Context context = null;
    String toastStr = "";
    /**
     * The member record from GetMemberDataTask; null until that task delivers one.
     */
    JSONObject dataJO = null;
    /**
     * Filled from the "id" extra in init and passed to the member query.
     */
    String id = "";

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {// 处理线程发过来的信息
        // Created on the main thread, so messages posted from the delete worker run their UI work
        // there. SAVE_SUCCESS queues a dismiss, then sets RESULT_OK and finishes. The toast text
        // is read from toastStr at handling time.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SAVE_SUCCESS:
                        handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case HANDLER_DISMISS_DIALOG:
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case HANDLER_SHOW_TOAST:
                        AppHelper.showToast(context, toastStr);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_duiyuanguanli_detail);
        // Views must be bound before init, because initKeyBoard and addListener use the bound
        // fields.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        title_text.setText("队员信息");
        initKeyBoard();
        addListener();
        try {
            Bundle bd = getIntent().getExtras();
            // A missing extras Bundle throws here and the activity finishes before any loading
            // starts. A Bundle that lacks "id" leaves id null, and loading still proceeds.
            id = bd.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // This dialog is closed by the DISMISS_DIALOG message that onPostExecute sends.
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在获取数据中，请稍候...");
        loadingDialog.show();
        new GetMemberDataTask().execute();
    }

    /**
     * 设置各种数据
     */
    public void initData() {
        // optString turns missing keys into empty text. The three fields are disabled so the
        // record is read-only, and the bottom button is relabelled for removal.
        try {
            shopClerkName.setText(dataJO.optString("realname"));
            shopClerkPhone.setText(dataJO.optString("tel"));
            shopClerkIdcard.setText(dataJO.optString("id_card"));
            shopCount.setText(dataJO.optString("shop_count"));
            factoryCount.setText(dataJO.optString("supplier_count"));
            shopSureAdd.setText("解除队员");
            shopClerkName.setEnabled(false);
            shopClerkPhone.setEnabled(false);
            shopClerkIdcard.setEnabled(false);
            // The arrow appears only when the count is nonzero, matching onViewClicked, which
            // ignores taps when the count is zero. Example: shop_count 0 hides the arrow and makes
            // the row inert.
            if(dataJO.optInt("shop_count") == 0){
                shopCountRightImg.setVisibility(View.GONE);
            } else{
                shopCountRightImg.setVisibility(View.VISIBLE);
            }
            if(dataJO.optInt("supplier_count") == 0){
                factoryCountRightImg.setVisibility(View.GONE);
            } else{
                factoryCountRightImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListener(){
        callPhoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number shows a toast instead of opening the confirm dialog.
                if(shopClerkPhone.getText().toString().trim().isEmpty()){
                    DataDispose.showToast(context, "电话号码为空，无法呼叫！");
                } else {
                    BaseDialog dialog2 = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog dialog, View view, String text) {
                            dialog.dismiss();
                            switch (view.getId()) {
                                // Only a click on the view with id dialogcancel dials; any other
                                // button just dismisses the dialog.
                                case R.id.dialogcancel:
                                    String phoneStr = shopClerkPhone.getText().toString().trim();
                                    // The number is re-read at click time. If it is empty by then,
                                    // the displayed name is used in its place.
                                    if(phoneStr.isEmpty()){
                                        phoneStr = shopClerkName.getText().toString();
                                    }
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call. NEW_TASK lets startActivity run
                                    // from this listener's context.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    });
                    dialog2.setContentText("呼叫 " + shopClerkName.getText().toString() + "?");
                    dialog2.setButtonText("取消", "立即呼叫");
                    dialog2.setTitleText("提示");
                    dialog2.show();
                }
            }
        });
    }

    /**
     * 不显示系统软键盘，该方法兼容低版本 API
     */
    public void initKeyBoard() {
        // On API 10 and below, TYPE_NULL stops the soft keyboard from appearing. On newer APIs the
        // window keeps the keyboard hidden, and setShowSoftInputOnFocus(false) is invoked by
        // reflection so the field keeps focus without the system keyboard, leaving input to
        // customKeyboard. A reflection failure is only logged.
        if (Build.VERSION.SDK_INT <= 10) {
            shopClerkIdcard.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(shopClerkIdcard, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除 队员
     */
    public void DeleteClerk() {
        // As in the call dialog, only the dialogcancel view starts the removal; other buttons just
        // close the dialog.
        BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
            @Override
            public void OnClick(Dialog dialog, View view, String text) {
                dialog.dismiss();
                switch (view.getId()) {
                    case R.id.dialogcancel:
                        loadingDialog = new QDDProgressDialog(context);
                        loadingDialog.setProgressText("正在解除中，请稍后...");
                        loadingDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Runs on a plain worker thread, so every UI effect below goes
                                    // through handler messages.
                                    String retStr = NetDataLayer_DuiYuanGuanLi.http_del_member(dataJO.getString("id"));
                                    JSONObject retJO = new JSONObject(retStr);
                                    // A checkData result of 0 is treated as success; any other
                                    // result shows the server's message.
                                    if (CheckData.checkData(context, retJO) == 0) {
                                        // id 只允许数字，防止拼接进 SQL 的内容被注入
                                        String sql = "delete from DuiYuanInf where id=" + Long.parseLong(dataJO.getString("id"));
                                        ApplicationApp.sqlHelp.execSQL(sql);
                                        toastStr = "解除成功";
                                        // On success the messages queue in the order SAVE_SUCCESS,
                                        // SHOW_TOAST, DISMISS_DIALOG. On failure SAVE_SUCCESS is
                                        // skipped, so the activity stays open.
                                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                                    } else {
                                        toastStr = retJO.optString("message");
                                    }
                                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toastStr = "解除失败，请检查网络后重试";
                                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                                }
                                // Sent on every path, success, server error or exception, so the
                                // progress dialog always gets closed.
                                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                            }
                        }).start();
                        break;
                }
            }
        });
        dialog.setContentText("确定要解除该队员吗?");
        dialog.setButtonText("取消", "立即解除");
        dialog.setTitleText("提示");
        dialog.show();
    }

    /**
     * The zero-count early returns mirror the hidden arrows set in initData. Both list screens
     * receive a "title" built from the member's realname and that member's user_id.
     */
    @OnClick({R.id.shop_count_ll, R.id.factory_count_ll, R.id.shop_sure_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shop_count_ll:
                if (dataJO.optInt("shop_count") == 0) {
                    return;
                }
                Bundle bd = new Bundle();
                bd.putString("title", dataJO.optString("realname") + "的签约店铺");
                bd.putString("user_id", dataJO.optString("user_id"));
                IntentDispose.startActivity(context, Activity_Shop_List.class, bd);
                break;
            case R.id.factory_count_ll:
                if (dataJO.optInt("supplier_count") == 0) {
                    return;
                }
                Bundle bd2 = new Bundle();
                bd2.putString("title", dataJO.optString("realname") + "的签约厂家");
                bd2.putString("user_id", dataJO.optString("user_id"));
                IntentDispose.startActivity(context, Activity_Factory_List.class, bd2);
                break;
            case R.id.shop_sure_add:
                DeleteClerk();
                break;
        }
    }

    /**
     * 获取该用户信息
     */
    private class GetMemberDataTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * memberJO and loadFailed are written in doInBackground and read in onPostExecute.
         * AsyncTask makes those writes visible on the main thread.
         */
        JSONObject memberJO;
        boolean loadFailed = false;

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                // Queries the member list by id and keeps only the first element of the returned
                // data array.
                String gStr = NetDataLayer_DuiYuanGuanLi.http_get_member_list(id, "", 1, 1);
                JSONObject gJo = new JSONObject(gStr);
                if (CheckData.checkData(context, gJo) == 0) {
                    // The "data" value is re-parsed from its string form. An empty array leaves
                    // memberJO null while loadFailed stays false, which leads to the not-found
                    // toast.
                    JSONArray gJa = new JSONArray(gJo.optString("data"));
                    memberJO = gJa.optJSONObject(0);
                } else {
                    loadFailed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            try {
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                // There are three outcomes: a record fills the views; a network or server failure
                // finishes with a retry toast; an empty result finishes with the not-found toast.
                if (memberJO != null) {
                    dataJO = memberJO;
                    initData();
                } else if (loadFailed) {
                    DataDispose.showToast(context, "获取数据失败，请检查网络后重试");
                    finish();
                } else {
                    DataDispose.showToast(context, "该队员不存在或已被经理解绑！");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }


}
