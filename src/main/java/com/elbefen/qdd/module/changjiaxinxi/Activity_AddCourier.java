/*
 * Shows a form for a courier's name, phone and ID-card number, and runs add, modify and delete
 * requests from it. The intent's "type" extra picks the mode. "add" opens an empty editable form.
 * Any other value loads the record from the "data" extra as read-only and, depending on role ids,
 * offers an edit or delete action. The shared type field then routes the confirm button and the
 * title-bar right view. Each request runs on its own thread, stores the reply message in toastStr
 * and posts to the handler, which shows the toast, closes the progress dialog and finishes the
 * activity on success.
 */
package com.elbefen.qdd.module.changjiaxinxi;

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

public class Activity_AddCourier extends Activity_Base {

    @BindView(R.id.shop_clerk_name)
    EditText shopClerkName;
    @BindView(R.id.shop_clerk_phone)
    EditText shopClerkPhone;
    @BindView(R.id.shop_clerk_idcard)
    EditText shopClerkIdcard;
    @BindView(R.id.call_phone_img)
    ImageView callPhoneImg;
    @BindView(R.id.shop_sure_add)
    TextView shopSureAdd;
    @BindView(R.id.input_ll)
    LinearLayout inputLl;
    @BindView(R.id.idcard_line)
    View idcardLine;
    @BindView(R.id.idcard_ll)
    LinearLayout idcardLl;
    @BindView(R.id.sure_ll)
    LinearLayout sureLl;
    @BindView(R.id.shop_clerk_name_clear)
    ImageView shopClerkNameClear;
    @BindView(R.id.shop_clerk_phone_clear)
    ImageView shopClerkPhoneClear;
    @BindView(R.id.shop_clerk_idcard_clear)
    ImageView shopClerkIdcardClear;
    @BindView(R.id.main_view_dpxi)
    RelativeLayout mainViewDpxi;

    @BindView(R.id.customKeyboard)
    MyKeyboardView customKeyboard;
    CustomKeyboard mCustomKeyboard;
    private QDDProgressDialog loadingDialog;
    /**
     * Message codes for the handler. On success a worker posts SAVE_SUCCESS, then SHOW_TOAST, then
     * DISMISS_DIALOG, in that order.
     */
    private final int HANDLER_SAVE_SUCCESS = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;
    private final int HANDLER_SHOW_TOAST = 3;
    Context context = null;
    /**
     * Mode string that routes the confirm button and the right view. It comes from the intent as
     * "add" or another value, and setModify changes it to "edit".
     */
    String type = "";
    /**
     * Written by the worker threads just before they post SHOW_TOAST, and read on the main thread
     * when that message is handled.
     */
    String toastStr = "";
    /**
     * Record passed in the "data" extra; it stays null in add mode. Modify reads its "user_id" and
     * delete reads its "id".
     */
    JSONObject dataJO = null;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages posted from the worker threads run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SAVE_SUCCESS:
                        // finish() only asks for the activity to close, so the toast and dismiss
                        // messages already queued by the worker are still handled afterwards.
                        handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                        finish();
                        break;
                    case HANDLER_DISMISS_DIALOG:
                        try {
                            // On success, dismiss can arrive twice: once from the worker and once
                            // from SAVE_SUCCESS. The isShowing check makes the second one do
                            // nothing.
                            if (null != loadingDialog && loadingDialog.isShowing()) {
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init() because the listeners and dialogs built there use context.
        context = this;
        setContentView(R.layout.activity_add_clerk);
        // Bound views must exist before init() touches them.
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        // Runs first because it creates mCustomKeyboard, which the text watcher, the click
        // handlers and onKeyDown all call.
        initKeyBoard();
        try {
            // If the intent has no extras, getExtras() returns null and the NullPointerException
            // is caught below. type then stays "", and the confirm button does nothing.
            type = getIntent().getExtras().getString("type");
            if (type.equals("add")) {
                this.setAdd();
            } else {
                shopSureAdd.setText("删除派送员");
                dataJO = new JSONObject(getIntent().getExtras().getString("data"));

                shopClerkName.setText(dataJO.optString("realname"));
                shopClerkPhone.setText(dataJO.optString("tel"));

                shopClerkName.setEnabled(false);
                shopClerkPhone.setEnabled(false);

                // A record with role_id 2 gets a different title, and its confirm row is hidden,
                // so it can't be deleted from here.
                if (dataJO.optInt("role_id") == 2) {
                    title_text.setText("厂家管理员信息");
                    sureLl.setVisibility(View.GONE);
                } else {
                    title_text.setText("派送员信息");
                }

                // Only a user with role 2 sees the ID-card number, read-only. For records whose
                // role isn't 2, that user also gets the right-view action, which calls setModify
                // when type is "view". Every other user has the ID-card row and the confirm row
                // hidden.
                if (DataDisposeLayer.isRoles(2)) {
                    if (dataJO.optInt("role_id") != 2) {
                        setRightViewText("编辑", 30, 30);
                    }
                    shopClerkIdcard.setText(dataJO.optString("id_card"));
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
     * Switches a loaded record into edit mode. Setting type to "edit" makes the confirm button
     * call shopModifyClerk and the right view call deleteClerk. It also re-enables the fields,
     * shows their clear icons and hides the call icon.
     */
    public void setModify() {
        type = "edit";
        title_text.setText("派送员信息");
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
     * Prepares the empty add form. type is already "add" here, so this only sets texts and enables
     * the fields; the clear icons keep their layout visibility.
     */
    public void setAdd() {
        title_text.setText("添加派送员");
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
                // Closes both keyboards once 18 characters are entered. A 15-character number
                // leaves the custom keyboard open until the user closes it.
                if (shopClerkIdcard.getText().toString().length() == 18) {
                    KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same view acts as "edit" while viewing and as "delete" once setModify has
                // run. In add mode it does nothing.
                if (type.equals("edit")) {
                    deleteClerk();
                } else if (type.equals("view")) {
                    setModify();
                }
            }
        });


        callPhoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty phone stops the call before any dialog is shown.
                if (shopClerkPhone.getText().toString().trim().isEmpty()) {
                    DataDispose.showToast(context, "电话号码为空，无法呼叫！");
                    return;
                }


                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View view, String resultString) {
                        dialog.dismiss();
                        // Only the view with id dialogcancel starts the dial; any other press just
                        // closes the dialog.
                        if (view.getId() == R.id.dialogcancel) {
                            String phoneNum = shopClerkPhone.getText().toString().trim();
                            if (phoneNum.isEmpty()) {
                                phoneNum = shopClerkName.getText().toString();
                            }
                            // ACTION_DIAL opens the dialer with the number filled in rather than
                            // placing the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                            // Needed because startActivity is called through the context field
                            // instead of directly on the activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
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

    //删除派送员
    public void deleteClerk() {
        // Asks for confirmation first; shopDeleteClerk runs only when the dialogcancel view is
        // pressed.
        BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
            @Override
            public void OnClick(Dialog dialog, View view, String resultString) {
                dialog.dismiss();
                if (view.getId() == R.id.dialogcancel) {
                    shopDeleteClerk();
                }
            }
        });
        dialog.setContentText("确定要删除该派送员吗?");
        dialog.setButtonText("取消", "确定");
        dialog.setTitleText("提示");
        dialog.show();
    }

    public void initKeyBoard() {
        // On API 10 and below, TYPE_NULL keeps the system keyboard from opening for the ID field.
        // On later levels, the window's soft input is kept hidden and
        // setShowSoftInputOnFocus(false) is called by reflection. If that method is missing,
        // getMethod throws and the catch leaves the field unchanged.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            shopClerkIdcard.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(shopClerkIdcard, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ties the custom key view to the ID-card field so its keys type into that field.
        mCustomKeyboard = new CustomKeyboard(context, customKeyboard, shopClerkIdcard);

        // Focus changes fire only when focus moves, so the click listener covers taps on a field
        // that already has focus.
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
                } else {
                    mCustomKeyboard.hideKeyboard();
                }
            }
        });
    }

    //添加派送员
    public void shopAddClerk() {
        // Validation stops at the first failing field and shows a toast. The name is checked one
        // character at a time, and every character must pass iSChineseStr.
        String name = shopClerkName.getText().toString().trim();
        if (name.isEmpty()) {
            DataDispose.showToast(context, "请输入派送员姓名");
            return;
        } else {
            for (int i = 0; i < name.length(); i++) {
                if (!DataDispose.iSChineseStr(name.substring(i, i + 1))) {
                    DataDispose.showToast(context, " 姓名必须为全中文！");
                    return;
                }
            }
        }

        if (shopClerkPhone.getText().toString().trim().isEmpty()) {
            DataDispose.showToast(context, "请输入正确的11位手机号码");
            return;
        } else {
            // The "1" prefix and 11-digit length are checked on the untrimmed text, although the
            // emptiness check used the trimmed text. "13800000000" passes; "2380000000" fails.
            if (!shopClerkPhone.getText().toString().startsWith("1") || shopClerkPhone.getText().toString().length() != 11) {
                DataDispose.showToast(context, "请输入正确的11位手机号码");
                return;
            }
        }

        // Only the trimmed length is checked. For example, 17 characters is rejected, while any 15
        // or 18 characters pass.
        if (shopClerkIdcard.getText().toString().trim().isEmpty()
                || (shopClerkIdcard.getText().toString().trim().length() != 15 && shopClerkIdcard.getText().toString().trim().length() != 18)) {
            DataDispose.showToast(context, "请输入正确的派送员身份证号");
            return;
        }

        // Shown before the thread starts, so the worker's closing DISMISS_DIALOG always finds a
        // dialog to close.
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在添加，请稍候...");
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = NetDataLayer_CJXX.http_add_courier(shopClerkName.getText().toString().trim(), shopClerkPhone.getText().toString().trim(), shopClerkIdcard.getText().toString().trim());
                    JSONObject dataJSONObj = new JSONObject(message);
                    // A result of 0 from checkData is the success path. Either way, the server's
                    // "message" text becomes the toast.
                    if (CheckData.checkData(context, dataJSONObj) == 0) {
                        toastStr = dataJSONObj.optString("message");
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = dataJSONObj.optString("message");
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try block, so the dialog closes even when the request or the JSON
                // parse throws. In that case no toast is shown.
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }

    //修改派送员
    public void shopModifyClerk() {
        // Unlike the add path, no field validation runs here. The record is identified by dataJO's
        // "user_id", and the current field texts are sent.
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在修改，请稍候...");
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = NetDataLayer_CJXX.http_modify_courier(dataJO.optString("user_id"), shopClerkName.getText().toString().trim(), shopClerkPhone.getText().toString().trim(), shopClerkIdcard.getText().toString().trim());
                    JSONObject dataJSONObj = new JSONObject(message);
                    if (CheckData.checkData(context, dataJSONObj) == 0) {
                        toastStr = dataJSONObj.optString("message");
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = dataJSONObj.optString("message");
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();

    }

    //派送员删除
    public void shopDeleteClerk() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在删除中，请稍后...");
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getString throws JSONException if "id" is missing. The catch then skips the
                    // toast, and only the dialog is dismissed.
                    String message = NetDataLayer_CJXX.http_delete_courier(dataJO.getString("id"));
                    JSONObject dataJSONObj = new JSONObject(message);
                    if (CheckData.checkData(context, dataJSONObj) == 0) {
                        // On success the toast is the fixed success text ("操作成功") set here; only a
                        // failure shows the server's message.
                        toastStr = "操作成功";
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = dataJSONObj.optString("message");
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
     * Tapping the background closes both keyboards. Tapping the name or phone field closes only
     * the custom keyboard, so the system keyboard can be used there.
     */
    @OnClick({R.id.main_view_dpxi, R.id.shop_clerk_name_clear, R.id.shop_clerk_phone_clear, R.id.shop_clerk_idcard_clear, R.id.shop_sure_add, R.id.shop_clerk_name, R.id.shop_clerk_phone,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_view_dpxi:
                KeyBoardOper.hideKeyBoard(context, shopSureAdd);
                mCustomKeyboard.hideKeyboard();
                break;
            case R.id.shop_clerk_name:
                mCustomKeyboard.hideKeyboard();
                break;
            case R.id.shop_clerk_phone:
                mCustomKeyboard.hideKeyboard();
                break;
            case R.id.shop_clerk_name_clear:
                shopClerkName.setText("");
                break;
            case R.id.shop_clerk_phone_clear:
                shopClerkPhone.setText("");
                break;
            case R.id.shop_clerk_idcard_clear:
                shopClerkIdcard.setText("");
                break;

            case R.id.shop_sure_add:
                // The confirm button's action depends on type: "add" validates and adds, "view"
                // asks to delete, and "edit" sends the modification.
                if (type.equals("add")) {
                    shopAddClerk();
                } else if (type.equals("view")) {
                    deleteClerk();
                } else if (type.equals("edit")) {
                    shopModifyClerk();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open custom keyboard and consumes the event, so a second press
            // is needed to leave the screen.
            if (mCustomKeyboard.isShowKeyboard()) {
                mCustomKeyboard.hideKeyboard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
