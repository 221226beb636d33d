/*
 * Shows a single shop clerk, with name, phone and ID card fields, and lets the user add, edit or
 * delete one. The "type" extra picks the starting mode: "add" opens empty, editable fields, and
 * any other value loads the "data" JSON read-only. That read-only view can switch to "edit"
 * through the right title button. Add, edit and delete each show a progress dialog and call
 * NetDataLayer_DianPuXinXi on a new thread. The results reach the UI thread through handler
 * messages, which show a toast from the shared toastStr field, dismiss the dialog and, on success,
 * close the screen. The ID card field uses a custom on-screen keyboard in place of the system one.
 */
package com.elbefen.qdd.module.dianpuxingxi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.keyidcard.CustomKeyboard;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class Activity_AddClerk extends Activity_Base {
    @BindView(R.id.shop_clerk_name)
    EditText shopClerkName;


    @BindView(R.id.main_view_dpxi)
    RelativeLayout mainViewDpxi;
    @BindView(R.id.idcard_ll)
    LinearLayout idcardLl;

    @BindView(R.id.shop_clerk_phone)
    EditText shopClerkPhone;

    @BindView(R.id.shop_clerk_idcard)
    EditText shopClerkIdcard;

    @BindView(R.id.shop_clerk_name_clear)
    ImageView shopClerkNameClear;
    @BindView(R.id.shop_clerk_phone_clear)
    ImageView shopClerkPhoneClear;
    @BindView(R.id.shop_clerk_idcard_clear)
    ImageView shopClerkIdcardClear;

    @BindView(R.id.shop_sure_add)
    TextView shopSureAdd;
    @BindView(R.id.call_phone_img)
    ImageView callPhoneImg;

    /**
     * Set in onCreate before init runs, because the dialogs, toasts and keyboard helper all take
     * this context.
     */
    Context context = null;
    /**
     * Holds the mode: "add", "view" (from the intent) or "edit" (set by setModify). The right
     * button and the confirm button both branch on this value, so a different string disables
     * both.
     */
    String type = "";
    /**
     * Written by the worker threads and read on the UI thread when HANDLER_SHOW_TOAST arrives. It
     * must be set before that message is sent.
     */
    String toastStr = "";
    /**
     * Holds the clerk record parsed from the "data" extra. Edit reads "user_id" from it and delete
     * reads "id". It stays null in add mode.
     */
    JSONObject dataJO = null;

    @BindView(R.id.customKeyboard)
    MyKeyboardView customKeyboard;
    @BindView(R.id.input_ll)
    LinearLayout inputLl;
    @BindView(R.id.idcard_line)
    View idcardLine;
    @BindView(R.id.sure_ll)
    LinearLayout sureLl;

    /**
     * The message codes below are sent by the worker threads and handled on the UI thread.
     */
    private final int HANDLER_SAVE_SUCCESS = 1;  //添加修改删除成功
    private final int HANDLER_DISMISS_DIALOG = 2;  //关闭菊花对话框

    private final int HANDLER_SHOW_TOAST = 3; //信息提示

    //页面刷新UI操作
    Handler handler = new Handler() {
        // Runs on the thread that created the handler, which is the UI thread for this field
        // initializer. That is why dialogs, toasts and finish() can be called here safely from the
        // workers' messages.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SAVE_SUCCESS:  //添加修改删除成功
                        // Queues a dismiss before finish() so the progress dialog is closed as the
                        // screen closes. The worker also sends its own dismiss afterwards, and the
                        // isShowing check makes that second dismiss a no-op.
                        handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                        finish();
                        break;
                    case HANDLER_SHOW_TOAST:  //信息提示
                        AppHelper.showToast(context, toastStr);
                        break;
                    case HANDLER_DISMISS_DIALOG:  //关闭菊花对话框
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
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

    /**
     * Replaced by a new instance on each add, edit or delete. A dismiss always acts on the most
     * recently shown dialog.
     */
    private QDDProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = Activity_AddClerk.this;
        setContentView(R.layout.activity_add_clerk);
        ButterKnife.bind(this);
        // init must run after ButterKnife.bind, because it reads and changes the bound views.
        // addListener runs last because it needs the mCustomKeyboard that init creates.
        init();
        addListener();


    }

    public void init() {
        initKeyBoard();
        try {
            // A missing "type" extra throws here, and the catch below then leaves every field in
            // its layout state.
            type = getIntent().getExtras().getString("type");
            if (type.equals("add")) {
                setAdd();
            } else {
                // In any mode other than add, the record comes from the "data" extra. Name and
                // phone are filled in and locked.
                dataJO = new JSONObject(getIntent().getExtras().getString("data"));
                shopClerkName.setText(dataJO.optString("realname"));//姓名
                shopClerkPhone.setText(dataJO.optString("tel"));//电话
                shopClerkName.setEnabled(false);
                shopClerkPhone.setEnabled(false);
                // A record with role_id 3 hides the confirm row, so that record can only be
                // viewed.
                if (dataJO.optInt("role_id") == 3) {//店长
                    title_text.setText("店长信息");
                    sureLl.setVisibility(View.GONE);
                } else {
                    title_text.setText("店员信息");
                }

                // The edit button is added only when DataDisposeLayer.isRoles(3) holds and the
                // record is not itself role 3. In that case the ID card is shown but locked.
                // Otherwise the whole ID card row and the confirm row are hidden.
                if (DataDisposeLayer.isRoles(3)) {//只有店长有权限编辑
                    if (dataJO.optInt("role_id") != 3) {
                        setRightViewText("编辑", 30, 30);
                    }
                    shopClerkIdcard.setText(dataJO.optString("id_card"));//身份证
                    shopClerkIdcard.setEnabled(false);
                } else {
                    sureLl.setVisibility(View.GONE);
                    idcardLine.setVisibility(View.GONE);
                    idcardLl.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the read-only view into an editable form and sets type to "edit". After this, the
     * right button deletes and the confirm button submits a modification.
     */
    public void setModify() {
        type = "edit";
        title_text.setText("店员信息");
        shopSureAdd.setText("确认修改");
        shopSureAdd.setTextColor(Color.parseColor("#22ac38"));
        shopClerkName.setEnabled(true);
        shopClerkIdcard.setEnabled(true);
        shopClerkPhone.setEnabled(true);
        shopClerkNameClear.setVisibility(View.VISIBLE);
        shopClerkPhoneClear.setVisibility(View.VISIBLE);
        shopClerkIdcardClear.setVisibility(View.VISIBLE);
        shopSureAdd.setVisibility(View.VISIBLE);
        callPhoneImg.setVisibility(View.GONE);
        setRightViewText("删除", 30, 30);
    }

    /**
     * Unlike setModify, this sets no right button, so in add mode a tap on rightView matches
     * neither branch of its listener.
     */
    public void setAdd() {
        title_text.setText("添加店员");
        shopSureAdd.setText("确认添加");
        shopSureAdd.setTextColor(Color.parseColor("#22ac38"));
        shopClerkName.setEnabled(true);
        shopClerkPhone.setEnabled(true);
        shopClerkIdcard.setEnabled(true);
        shopSureAdd.setVisibility(View.VISIBLE);
        callPhoneImg.setVisibility(View.GONE);
    }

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
                // At 18 characters, the longest accepted ID length, both keyboards are closed
                // because input is complete. A 15-character entry leaves the custom keyboard open.
                if (shopClerkIdcard.getText().toString().length() == 18) {
                    KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });
        // The same button means "edit" while viewing and "delete" once in edit mode. This follows
        // from the text setModify gives it.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("edit")) {//删除
                    deleteClerk();
                } else if (type.equals("view")) {//编辑
                    setModify();
                }
            }
        });

        //拨打电话
        callPhoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens only when the phone field has non-blank text.
                if (shopClerkPhone.getText().toString().trim().isEmpty()) {
                    DataDispose.showToast(context, "电话号码为空，无法呼叫！");
                } else {
                    BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog layout, View eid, String text) {
                            layout.dismiss();
                            // The dial intent is started only when the clicked view's id is
                            // dialogcancel. Any other button in the dialog just closes it.
                            switch (eid.getId()) {
                                case R.id.dialogcancel:
                                    String phone = shopClerkPhone.getText().toString().trim();
                                    if (phone.isEmpty()) {// 电话为空时改用姓名栏的内容拨打
                                        phone = shopClerkName.getText().toString();
                                    }

                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call, so no call permission is needed.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    });
                    baseDialog.setContentText("呼叫 " + shopClerkName.getText().toString() + "?");
                    baseDialog.setButtonText("取消", "立即呼叫");
                    baseDialog.setTitleText("提示");
                    baseDialog.show();
                }
            }
        });
    }

    public void deleteClerk() {
        BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
            @Override
            public void OnClick(Dialog layout, View eid, String url) {
                layout.dismiss();
                switch (eid.getId()) {
                    // The delete request runs only for the dialogcancel id, the same rule the call
                    // dialog uses.
                    case R.id.dialogcancel:
                        shopDeleteClerk();
                        break;
                }
            }
        });
        baseDialog.setContentText("确定要删除该店员吗?");
        baseDialog.setButtonText("取消", "确定");
        baseDialog.setTitleText("提示");
        baseDialog.show();
    }

    CustomKeyboard mCustomKeyboard;

    /**
     * Stops the system keyboard from appearing for the ID card field, so that only the custom
     * keyboard edits it. Very old platforms (SDK 10 or lower) use TYPE_NULL input. Newer ones hide
     * the soft input for the window and call setShowSoftInputOnFocus(false) by reflection. If that
     * method cannot be found or called, the trace is printed and the system keyboard may still
     * appear on focus.
     */
    public void initKeyBoard() {
        if (Build.VERSION.SDK_INT <= 10) {
            shopClerkIdcard.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(shopClerkIdcard, false);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        //初始化自定义键盘
        mCustomKeyboard = new CustomKeyboard(context, customKeyboard, shopClerkIdcard);
        // Both click and focus open the custom keyboard, because a tap on an already focused field
        // fires no focus change.
        shopClerkIdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                mCustomKeyboard.showKeyboard();
            }
        });
        // When focus leaves the field, the custom keyboard closes, so it does not cover the name
        // or phone input.
        shopClerkIdcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                    mCustomKeyboard.showKeyboard();
                } else {
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });
    }


    /**
     * 添加店员
     */
    public void shopAddClerk() {
        // The name must be non-empty and made only of characters that DataDispose.iSChineseStr
        // accepts. For example, "张三" passes, but "张3" fails at index 1 and shows the all-Chinese
        // message.
        String name = shopClerkName.getText().toString().trim();
        if (name.isEmpty()) {
            DataDispose.showToast(context, "请输入店员姓名");
            return;
        } else {
            // The name is checked one UTF-16 char at a time, so a character outside the basic
            // plane is tested as two halves.
            for (int i = 0; i < name.length(); i++) {
                String str = name.substring(i, i + 1);
                if (!DataDispose.iSChineseStr(str)) {
                    DataDispose.showToast(context, " 姓名必须为全中文！");
                    return;
                }
            }
        }

        // The phone must be non-blank, start with "1" and be exactly 11 characters long. The
        // length is measured on the untrimmed text. "12345678901" passes, while " 12345678901"
        // fails both the prefix and the length checks.
        if (shopClerkPhone.getText().toString().trim().isEmpty() || !shopClerkPhone.getText().toString()
                .startsWith("1") || shopClerkPhone.getText().toString()
                .length() != 11) {
            DataDispose.showToast(context, "请输入正确的11位手机号码");
            return;
        }

        // Only the ID card's trimmed length is checked here, and it must be 15 or 18. The content
        // is not validated.
        if (shopClerkIdcard.getText().toString().trim().isEmpty() || !(shopClerkIdcard.getText().toString().trim()
                .length() == 15 || shopClerkIdcard.getText().toString().trim().length() == 18)) {
            DataDispose.showToast(context, "请输入正确的店员身份证号");
            return;
        }
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在添加，请稍候...");
        loadingDialog.show();
        // The request runs off the UI thread and reads the EditTexts from this thread. A success
        // queues close-and-finish first, then the toast, then a final dismiss, so the success
        // message shows even as the screen closes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = NetDataLayer_DianPuXinXi.http_add_clerk(shopClerkName.getText().toString().trim()
                            , "", shopClerkPhone.getText().toString().trim()
                            , shopClerkIdcard.getText().toString().trim());
                    JSONObject resultJO = new JSONObject(response);
                    // A result of 0 from CheckData.checkData counts as success. Any other value
                    // keeps the screen open and shows the server message.
                    if (CheckData.checkData(context, resultJO) == 0) {
                        toastStr = resultJO.optString("message");
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = resultJO.optString("message");
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even after an exception, so a failed request or unparsable response never
                // leaves the progress dialog open. In that case no toast is shown.
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }

    /**
     * 修改店员信息
     */
    public void shopModifyClerk() {
        // No field checks run before a modify. The trimmed texts are sent as they are, so an edit
        // can submit values that shopAddClerk would reject.
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在修改，请稍候...");
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The user is identified by "user_id" from the loaded record. Delete uses "id"
                    // instead.
                    String response = NetDataLayer_DianPuXinXi.http_modify_clerk(dataJO.optString("user_id")
                            , shopClerkName.getText().toString().trim()
                            , shopClerkPhone.getText().toString().trim()
                            , shopClerkIdcard.getText().toString().trim());
                    JSONObject resultJO = new JSONObject(response);
                    if (CheckData.checkData(context, resultJO) == 0) {
                        toastStr = resultJO.optString("message");
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = resultJO.optString("message");
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }

    /**
     * 删除店员
     */
    public void shopDeleteClerk() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在删除中，请稍后...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getString throws when the record has no "id". The catch then skips both the
                    // success and the toast messages, and only the dismiss is sent.
                    String response = NetDataLayer_DianPuXinXi.http_delete_clerk(dataJO.getString("id"));
                    JSONObject resultJO = new JSONObject(response);
                    if (CheckData.checkData(context, resultJO) == 0) {
                        // On success a fixed text is shown, not the server message.
                        toastStr = "操作成功";
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = resultJO.optString("message");
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }

    /**
     * Sends the shared bound click targets to clear, submit or close keyboards.
     */
    @OnClick({R.id.main_view_dpxi, R.id.shop_clerk_name_clear, R.id.shop_clerk_phone_clear,
            R.id.shop_clerk_idcard_clear, R.id.shop_clerk_name, R.id.shop_clerk_phone,
            R.id.shop_sure_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shop_clerk_name_clear:
                shopClerkName.setText("");
                break;
            case R.id.shop_clerk_phone_clear:
                shopClerkPhone.setText("");
                break;
            case R.id.shop_clerk_idcard_clear:
                shopClerkIdcard.setText("");
                break;
            case R.id.shop_sure_add://确定添加
                // In view mode the confirm button asks to delete. In edit mode it submits the
                // changes.
                if (type.equals("add")) {//添加
                    shopAddClerk();
                } else if (type.equals("view")) {//删除
                    deleteClerk();
                } else if (type.equals("edit")) {//修改
                    shopModifyClerk();
                }
                break;
            case R.id.shop_clerk_name:
                mCustomKeyboard.hideKeyboard();
                break;
            case R.id.shop_clerk_phone:
                mCustomKeyboard.hideKeyboard();
                break;

            case R.id.main_view_dpxi:
                KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                mCustomKeyboard.hideKeyboard();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 控制键盘隐藏
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mCustomKeyboard.isShowKeyboard()) {
            // Back first closes the custom keyboard and consumes the key. The screen is left only
            // on a later press.
            mCustomKeyboard.hideKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
