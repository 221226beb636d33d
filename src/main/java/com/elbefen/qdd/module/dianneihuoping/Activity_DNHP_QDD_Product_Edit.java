/*
 * Edits one product record passed in as a JSON string under the "data" extra, letting the user
 * change the default batch and emerg_number values and, when DataDisposeLayer.isRoles(3) holds,
 * the shop price, or take the product off sale. init parses the extra and wires listeners, and
 * initProduct fills the fields from dataJO and hooks the title bar's right view to a confirm
 * dialog. Saving validates on the main thread, then a worker thread posts the changes, updates the
 * local DianNeiProduct table and reports back through handler messages. Removal runs through
 * delDNHPProductTask. Both paths hand the product JSON back to the caller with RESULT_OK and a
 * "delete" flag, then finish.
 */
package com.elbefen.qdd.module.dianneihuoping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.HanziToPinyin;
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

import org.json.JSONObject;

public class Activity_DNHP_QDD_Product_Edit extends Activity_Base {
    public static final int RRESULT_PRODUCT_EDIT = 2361;
    /**
     * Message codes the handler switches on; the save worker thread sends them so that result
     * delivery, dialog dismissal and toasts run on the main thread.
     */
    private final int HANDLER_SAVE_SUCCESS = 1, HANDLER_DISMISS_DIALOG = 2, HANDLER_SHOW_TOAST = 3;
    @BindView(R.id.must_input_ll)
    LinearLayout mustInputLl;
    @BindView(R.id.jinhuo_num_ll)
    LinearLayout jinhuoNumLl;
    @BindView(R.id.default_batch_et)
    EditText defaultBatchEt;
    @BindView(R.id.default_batch_img_clear)
    ImageView defaultBatchImgClear;
    @BindView(R.id.emerg_number_et)
    EditText emergNumberEt;
    @BindView(R.id.emerg_number_et_clear)
    ImageView emergNumberEtClear;
    @BindView(R.id.dnhp_add_product_name)
    TextView dnhpAddProductName;
    @BindView(R.id.dnhp_add_product_price)
    EditText dnhpAddProductPrice;
    @BindView(R.id.dnhp_add_product_price_clear)
    ImageView dnhpAddProductPriceClear;
    @BindView(R.id.use_suggest_price_tv)
    TextView useSuggestPriceTv;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.dnhp_add_product_sure)
    Button dnhpAddProductSure;
    Context context = null;
    /**
     * Product record parsed from the "data" extra; after a successful save it is replaced by the
     * server's returned "data" object.
     */
    JSONObject dataJO;
    /**
     * Written by the save worker thread just before HANDLER_SHOW_TOAST is sent, and read by the
     * handler on the main thread.
     */
    String toastStr = "";
    JSONObject modifyJO = new JSONObject();
    /**
     * Stays false on the save path and is set true only once a removal succeeds.
     */
    boolean isdelete = false;
    /**
     * Created while the activity is constructed on the main thread, so it processes messages there
     * even when a background thread sends them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SAVE_SUCCESS:

                        // Returns the barcode, the delete flag (still false here) and the
                        // server-updated dataJO on the launching intent.
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("barcode", dataJO.optString("barcode"));
                        bundle.putBoolean("delete",isdelete);
                        bundle.putString("data", dataJO.toString());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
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
    private QDDProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dnhp_qdd_product_edit);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        title_text.setText("商品编辑");
        try {
            // Missing extras or an unparsable string throws, and the activity finishes before any
            // listener is wired or initProduct runs.
            String dataStr = getIntent().getExtras().getString("data");
            dataJO = new JSONObject(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        dnhpAddProductPrice.addTextChangedListener(new TextWatcher() {
            int start1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


                String content = s.toString();


                // start1 is -1 with no point and 0 when the point is the first character; both
                // return early, so only text like "12.3" is trimmed.
                start1 = content.indexOf(".");


                if (start1 > 0) {
                } else {
                    return;
                }

                // keep at most two digits after the decimal point
                if (content.length() - start1 - 1 > 2) {
                    // Removes only the one character after the second decimal digit, e.g. "12.345"
                    // has start1 = 2, and 6 - 2 - 1 = 3 > 2, so delete(5, 6) leaves "12.34".
                    s.delete(start1 + 2 + 1, start1 + 3 + 1);
                }


            }
        });
        // Hides the keyboard on each touch-down, and returning false lets the ScrollView still
        // scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        KeyBoardOper.hideKeyBoard(context, dnhpAddProductName);
                        break;
                }
                return false;
            }
        });
        initProduct();
    }

    public void initProduct() {
        try {
            if (dataJO != null) {
                // Runs before the texts are set below, so the clear icons of prefilled fields
                // appear through the watchers when setText fires.
                editTextChange(defaultBatchEt, defaultBatchImgClear, true);
                editTextChange(emergNumberEt, emergNumberEtClear, true);
                if (DataDisposeLayer.isRoles(3)) {
                    editTextChange(dnhpAddProductPrice, dnhpAddProductPriceClear, true);
                    // Prices are held in hundredths, e.g. 1250 becomes 12.5 for the hint.
                    float supplier_price = dataJO.optInt("supplier_price", 0) / (float) 100;
                    if (dataJO.optInt("supplier_price", 0) > 0) {
                        dnhpAddProductPrice.setHint("请设置商品售价 供应价(￥" + supplier_price + ")");
                    }
                } else {
                    // Without the role the price field is disabled, gets no clear-icon watcher and
                    // loses the suggested-price link.
                    editTextChange(dnhpAddProductPrice, dnhpAddProductPriceClear, false);
                    useSuggestPriceTv.setVisibility(View.GONE);
                    dnhpAddProductPrice.setHint("商品售价(暂无)");
                }

                dnhpAddProductName.setText("" + dataJO.optString("name"));
                emergNumberEt.setText(dataJO.optString("emerg_number"));
                // A missing or zero default_batch is shown as 1.
                if (dataJO.optInt("default_batch") == 0) {
                    defaultBatchEt.setText("" + 1);
                } else {
                    defaultBatchEt.setText("" + dataJO.optInt("default_batch"));
                }

                // Hides the suggested-price link when suggest_price is missing or zero, since it
                // would fill in 0.
                if (dataJO.optInt("suggest_price") == 0) {
                    useSuggestPriceTv.setVisibility(View.GONE);
                }
                double shop_price = dataJO.optDouble("shop_price", 0) / (double) 100;

                // A zero or missing shop_price leaves the field empty so its hint stays visible.
                if (shop_price == 0) {
                    dnhpAddProductPrice.setText("");
                } else {
                    dnhpAddProductPrice.setText("" + shop_price);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRightViewText("下架", 40, 40);
        // Each button dismisses the dialog first, and only the dialogcancel id goes on to start
        // the removal.
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {

                    @Override
                    public void OnClick(Dialog dialog, View v, String text) {
                        dialog.dismiss();
                        switch (v.getId()) {
                            case R.id.dialogcancel:
                                delDNHPProduct();
                                break;
                        }
                    }
                });
                dialog.setContentText("确定要下架该商品吗?");
                dialog.setTitleText("提示");
                dialog.setButtonText("取消", "确定");
                dialog.show();
            }
        });
    }

    /**
     * Enables or disables the field; a disabled field returns before a watcher is attached, so its
     * clear icon never changes. Each call adds another watcher, so it is called once per field.
     */
    public void editTextChange(EditText editText, ImageView imgClear, boolean flag) {
        editText.setEnabled(flag);
        if (!flag) {
            return;
        }
        // Shows the icon at once for text already present, since the watcher only reacts to later
        // changes.
        if (!editText.getText().toString().isEmpty()) {
            imgClear.setVisibility(View.VISIBLE);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editText_value = editText.getText().toString();
                if (editText_value.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The progress dialog shown here is dismissed in onPostExecute whatever the result.
     */
    public void delDNHPProduct() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在下架中，请稍候...");
        loadingDialog.show();
        new delDNHPProductTask().execute();
    }

    public class delDNHPProductTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and sends only the product id.
            String result = NetDataLayer_DianNeiHuoPin.http_del_product(dataJO.optString("id"));
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null or non-JSON result throws here and is only logged, leaving the activity
                // open with the dialog already gone.
                JSONObject returnJO = new JSONObject(result);
                // A zero result from CheckData.checkData is treated as success; any other value
                // shows the server message and keeps the activity open.
                if (CheckData.checkData(context, returnJO) == 0) {
                    AppHelper.showToast(context, "下架成功");
                    // Drops the cached row by numeric id (0 when absent) so the local table
                    // matches the server.
                    String sqlStr = "delete from DianNeiProduct where id=" + dataJO.optInt("id", 0);
                    ApplicationApp.sqlHelp.execSQL(sqlStr);
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    // Unlike the save path, no barcode is returned, and the caller tells the two
                    // apart by the delete flag.
                    isdelete=true;
                    bundle.putBoolean("delete",isdelete);
                    bundle.putString("data", dataJO.toString());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppHelper.showToast(context, returnJO.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    @OnClick({R.id.use_suggest_price_tv, R.id.default_batch_img_clear, R.id.emerg_number_et_clear, R.id.dnhp_add_product_price_clear, R.id.dnhp_add_product_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.use_suggest_price_tv:
                try {
                    double price;
                    // Converts the stored hundredths to a price, e.g. "1999" gives 19.99; a
                    // missing or non-numeric value throws and leaves the field unchanged.
                    price = Double.valueOf(dataJO.optString("suggest_price")) / (double) 100;
                    dnhpAddProductPrice.setText("" + price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.default_batch_img_clear:
                defaultBatchEt.setText("");
                break;
            case R.id.emerg_number_et_clear:
                emergNumberEt.setText("");
                break;
            case R.id.dnhp_add_product_price_clear:
                dnhpAddProductPrice.setText("");
                break;
            case R.id.dnhp_add_product_sure:
                editProduct();
                break;
        }
    }

    public void editProduct() {
        try {

            // Parsed only to check it is an integer; empty or non-numeric input aborts with a
            // toast, and the raw text is what gets sent later.
            Integer.parseInt(defaultBatchEt.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            DataDispose.showToast(context, "请输入每次进货数！");
            return;
        }

        if (DataDisposeLayer.isRoles(3)) {
            try {
                if (dnhpAddProductPrice.getText().toString().trim().isEmpty()) {
                    DataDispose.showToast(context, "请设置商品售价！");
                    return;
                }

                // Converts the entered price to hundredths with rounding, e.g. "9.99" gives 999,
                // and rejects it when below supplier_price; non-numeric text throws and falls to
                // the catch below with the same toast as an empty field.
                if (Math.round(Float.parseFloat(dnhpAddProductPrice.getText().toString().trim()) * 100) < dataJO.optInt("supplier_price")) {
                    String msg = "商品售价不得低于供货价";
                    try {
                        msg = "商品售价不得低于供货价(￥" + dataJO.optInt("supplier_price") / 100 + "元)";
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    DataDispose.showToast(context, msg);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
                DataDispose.showToast(context, "请设置商品售价！");
                return;
            }
        }


        // The dialog is closed later by a HANDLER_DISMISS_DIALOG message from the worker thread.
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在修改，请稍候...");
        loadingDialog.show();
        // The network call and database write run on this thread, and every UI effect goes back
        // through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int shopPrice_int = 0;

                    try {
                        // An empty field or unparsable text sends 0; when the role check was
                        // skipped, the disabled field may still hold the prefilled price, which is
                        // then sent.
                        if (!dnhpAddProductPrice.getText().toString().isEmpty()) {
                            shopPrice_int = Math.round(Float.parseFloat(dnhpAddProductPrice.getText().toString().trim()) * 100);
                        } else {
                            shopPrice_int = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        shopPrice_int = 0;
                    }


                    JSONObject jbject = new JSONObject();
                    jbject.put("id", dataJO.optString("id"));
                    jbject.put("name", dnhpAddProductName.getText().toString());
                    jbject.put("shop_price", shopPrice_int);
                    jbject.put("emerg_number", emergNumberEt.getText().toString());
                    jbject.put("default_batch", defaultBatchEt.getText().toString());

                    String resultStr = NetDataLayer_DianNeiHuoPin.http_modify_product(jbject);
                    // Sent as soon as the call returns, before the result is parsed, so the dialog
                    // closes on success and failure alike.
                    handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);

                    modifyJO = new JSONObject(resultStr);
                    if (CheckData.checkData(context, modifyJO) == 0) {
                        // Replaces dataJO with the server's copy, so the success result and the
                        // local cache carry what the server stored.
                        dataJO = modifyJO.getJSONObject("data");
                        // Takes the first character of the returned name; an empty name throws
                        // here and ends in the failure toast, with the save not reported as a
                        // success.
                        String Pinyinj = HanziToPinyin.GetHanZhiHead(context, dataJO.optString("name").substring(0, 1));
                        if (Pinyinj.isEmpty()) {
                            Pinyinj = "?";
                        }
                        // Replaces the cached row keyed by id, with "?" as the head value when
                        // none can be derived.
                        ApplicationApp.sqlHelp.replaceDianNeiProduct(dataJO.optInt("id", 0), Pinyinj, "", dataJO.optString("barcode"), dataJO.toString());

                        toastStr = modifyJO.optString("message");

                        // Queued before HANDLER_SHOW_TOAST, so the result is set and the activity
                        // finishes before the server message is shown.
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = modifyJO.optString("message");
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastStr = "修改失败";
                    handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                }

            }
        }).start();
    }
}
