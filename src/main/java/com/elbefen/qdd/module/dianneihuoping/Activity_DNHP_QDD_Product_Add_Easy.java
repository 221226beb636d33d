/*
 * Lets the user set sale options for one product passed in as JSON under the data extra, then
 * submits them. init loads the extra and wires the input watchers, and initProduct fills the
 * fields. The confirm button runs addProduct, which validates on the main thread, shows a progress
 * dialog and posts to the server on a worker thread. That thread stores the returned product
 * through ApplicationApp.sqlHelp and reports back through handler, which either returns number and
 * data to the caller and finishes, or shows toastStr. jinhuo_num, toastStr and dataJO are written
 * by the worker and read by handler.
 */
package com.elbefen.qdd.module.dianneihuoping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONObject;

public class Activity_DNHP_QDD_Product_Add_Easy extends Activity_Base {

    private QDDProgressDialog loadingDialog;
    @BindView(R.id.dnhp_add_product_name)
    TextView dnhpAddProductName;
    @BindView(R.id.jinhuo_num_ll)
    LinearLayout jinhuoNumLl;
    @BindView(R.id.dnhp_add_product_price)
    EditText dnhpAddProductPrice;
    @BindView(R.id.use_suggest_price_tv)
    TextView useSuggestPriceTv;
    @BindView(R.id.dnhp_add_product_price_clear)
    ImageView dnhpAddProductPriceClear;
    @BindView(R.id.dnhp_add_product_sure)
    Button dnhpAddProductSure;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.emerg_number_et)
    EditText emergNumberEt;
    @BindView(R.id.default_batch_et)
    EditText defaultBatchEt;
    @BindView(R.id.emerg_number_et_clear)
    ImageView emergNumberEtClear;
    @BindView(R.id.default_batch_img_clear)
    ImageView defaultBatchImgClear;
    @BindView(R.id.must_input_ll)
    LinearLayout mustInputLl;

    private final int HANDLER_SAVE_SUCCESS = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;
    private final int HANDLER_SHOW_TOAST = 3;

    Context context = null;

    /**
     * Product JSON from the launching intent; it is replaced by the server's data object after a
     * successful save and sent back in the result.
     */
    JSONObject dataJO;
    public static final int RRESULT_PRODUCT_ADD_EASY = 4568;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dnhp_qdd_product_edit);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        title_text.setText("商品销售配置");
        dnhpAddProductSure.setText("确认配置");
        try {
            // A missing extra or unparseable JSON closes the screen at once, so the rest of init
            // and initProduct only run with dataJO set.
            String data = getIntent().getExtras().getString("data");
            this.dataJO = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        //售价只能保留两位小数
        dnhpAddProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                //小数点位置
                int posDot = temp.indexOf(".");
                // No dot, or a dot typed as the first character, skips the limit.
                if (posDot <= 0) return;
                //保留两位小数
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        //触摸界面，隐藏软键盘
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, dnhpAddProductName);
                }
                // Returning false lets the scroll view still handle the touch after the keyboard
                // is hidden.
                return false;
            }
        });
        initProduct();
    }

    public void initProduct() {
        try {
            if (dataJO != null) {
                editTextChange(defaultBatchEt, defaultBatchImgClear, true);
                editTextChange(emergNumberEt, emergNumberEtClear, true);
                //售价
                if (DataDisposeLayer.isRoles(3)) {
                    editTextChange(dnhpAddProductPrice, dnhpAddProductPriceClear, true);
                    int supplier_price = dataJO.optInt("supplier_price", 0);
                    Float f = supplier_price / 100.f;
                    if (dataJO.optInt("supplier_price", 0) > 0) {
                        dnhpAddProductPrice.setHint("请设置商品售价 供应价(￥" + f + ")");
                    }
                } else {
                    // Other roles get a disabled price field, with no clear icon watcher and no
                    // suggested-price link.
                    editTextChange(dnhpAddProductPrice, dnhpAddProductPriceClear, false);
                    useSuggestPriceTv.setVisibility(View.GONE);
                    dnhpAddProductPrice.setHint("商品售价(暂无)");
                }

                //商品名字
                dnhpAddProductName.setText(dataJO.optString("name"));
                //默认紧急叫货份数
                emergNumberEt.setText(dataJO.optString("emerg_number"));

                //默认每批次补货数量
                if (dataJO.optInt("default_batch") == 0) {
                    defaultBatchEt.setText("1");
                } else {
                    defaultBatchEt.setText("" + dataJO.optInt("default_batch"));
                }
                if (dataJO.optInt("suggest_price") == 0) {
                    useSuggestPriceTv.setVisibility(View.GONE);
                }
                // shop_price is in cents. A value of 0 leaves the field empty so the hint shows;
                // otherwise 1999 becomes 19.99.
                double shop_price = dataJO.optDouble("shop_price", 0) / 100.d;
                if (shop_price == 0) {
                    dnhpAddProductPrice.setText("");
                } else {
                    dnhpAddProductPrice.setText("" + shop_price);
                }
                // Integer division by four, which replaces the emerg_number text set above. A
                // batch_number of 10 gives 2, and anything below 4 becomes 1.
                int batch_number = dataJO.optInt("batch_number", 0) / 4;
                if (batch_number == 0) {
                    emergNumberEt.setText("1");
                } else {
                    emergNumberEt.setText("" + batch_number);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Disabled fields return before a watcher is attached, so their clear icon keeps its layout
     * visibility. Enabled fields show the icon whenever their text is non-empty.
     */
    public void editTextChange(final EditText editText, final ImageView imageView, boolean is_enable) {
        editText.setEnabled(is_enable);
        if (!is_enable) return;
        if (!editText.getText().toString().isEmpty())
            imageView.setVisibility(View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText.getText().toString().length() > 0)
                    imageView.setVisibility(View.VISIBLE);
                else
                    imageView.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.default_batch_img_clear, R.id.dnhp_add_product_sure, R.id.emerg_number_et_clear, R.id.use_suggest_price_tv, R.id.dnhp_add_product_price_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.default_batch_img_clear:
                defaultBatchEt.setText("");
                break;
            case R.id.dnhp_add_product_sure:
                addProduct();
                break;
            case R.id.emerg_number_et_clear:
                emergNumberEt.setText("");
                break;
            case R.id.dnhp_add_product_price_clear:
                dnhpAddProductPrice.setText("");
                break;
            case R.id.use_suggest_price_tv:
                try {
                    String price = dataJO.optString("suggest_price");
                    // suggest_price is in cents, so "1999" fills in 19.99. A missing value makes
                    // valueOf throw, and the field is left unchanged.
                    Double d = Double.valueOf(price) / 100;
                    dnhpAddProductPrice.setText("" + d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void addProduct() {
        try {
            // Parsed only to check that the batch field holds a whole number; empty text or 1.5
            // stops here.
            Integer.parseInt(defaultBatchEt.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            DataDispose.showToast(context, "请输入每次进货数量！");
            return;
        }

        if (DataDisposeLayer.isRoles(3)) {
            try {
                // Converts yuan text to rounded cents, so 12.5 becomes 1250. A price equal to
                // supplier_price passes; only a lower one is rejected.
                int price = Math.round(Float.parseFloat(dnhpAddProductPrice.getText().toString()) * 100);
                if (price == 0) {
                    DataDispose.showToast(context, "请输入商品售价！");
                    return;
                }
                if (price < dataJO.optInt("supplier_price")) {
                    DataDispose.showToast(context, "销售价必须大于供应价，请重新设置！");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                DataDispose.showToast(context, "请输入商品售价！");
                return;
            }
        }

        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在供货中，请稍候...");
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int price = 0;
                    try {
                        // Roles other than 3 skip price validation, so empty or unparseable text
                        // is sent as 0 cents.
                        if (!dnhpAddProductPrice.getText().toString().isEmpty()) {
                            price = Math.round(Float.parseFloat(dnhpAddProductPrice.getText().toString()) * 100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        price = 0;
                    }

                    // Kept in a field so the handler can put it in the result as number.
                    jinhuo_num = Integer.parseInt(defaultBatchEt.getText().toString());
                    String reJsonStr = NetDataLayer_DianNeiHuoPin.http_add_product(dataJO.optString("barcode"), dataJO.optString("name"), dataJO.optString("description"),
                            dataJO.optString("picture"), dataJO.optString("spec"), dataJO.optString("unit"), price + "", "", emergNumberEt.getText().toString(), jinhuo_num + "");
                    JSONObject jsonObject = new JSONObject(reJsonStr);
                    // Only a checkData result of 0 takes the save path; any other value shows the
                    // response's message field.
                    int check_data = CheckData.checkData(context, jsonObject);
                    if (check_data == 0) {
                        dataJO = jsonObject.getJSONObject("data");
                        // The local copy is indexed by the pinyin head of the name's first
                        // character, or ? when none comes back. An empty name makes substring
                        // throw, which ends in the failure toast.
                        String head_str = HanziToPinyin.GetHanZhiHead(context, dataJO.optString("name").substring(0, 1));
                        if (head_str.isEmpty()) head_str = "?";
                        // replaceDianNeiProduct receives the server id (0 if absent), the head
                        // letter, the barcode and the full JSON; its return value is only logged.
                        Log.e("tag", "insert id = " + ApplicationApp.sqlHelp.replaceDianNeiProduct(dataJO.optInt("id", 0), head_str, "", dataJO.optString("barcode"), dataJO.toString()));
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = jsonObject.optString("message");
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    }
                } catch (Exception e) {
                    toastStr = "添加失败，请重试";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    e.printStackTrace();
                }
                // Sent on every path, after any success or toast message, so the dialog closes
                // even when the save fails.
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }

    /**
     * Written by the worker thread before it posts HANDLER_SAVE_SUCCESS, and read in the handler
     * when it builds the result.
     */
    int jinhuo_num = 0;
    String toastStr = "";

    /**
     * Created on the main thread during construction, so its cases run there and may touch views
     * and finish the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SAVE_SUCCESS:
                        // Reuses the launching intent as the result, so its extras are overwritten
                        // with number and the server's data JSON.
                        Intent intent = getIntent();
                        Bundle b = new Bundle();
                        b.putInt("number", jinhuo_num);
                        b.putString("data", dataJO.toString());
                        intent.putExtras(b);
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


}
