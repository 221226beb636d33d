/*
 * Edits one in-store product that arrives as JSON in the "data" intent extra. It fills the form
 * from that JSON and lets the user either save a new sale price, emergency number and default
 * batch through NetDataLayer_DianNeiHuoPin.http_modify_product, or delist the product through
 * http_del_product. Both paths show loadingDialog and run the network call off the UI thread. On
 * success they update the local DianNeiProduct table through ApplicationApp.sqlHelp and finish
 * with RESULT_OK. Saving reports back through handler messages; delisting uses an AsyncTask.
 * dataJO is the shared product state: it is read at setup and replaced by the server's copy after
 * a save.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.filechoose.ImgPreview;
import com.elbefen.mynciclib.helper.HanziToPinyin;
import com.elbefen.mynciclib.helper.ImageLoader;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * title_text, rightView and setRightViewText are not declared here, so they come from
 * Activity_Base.
 */
public class Activity_DNHP_QDD_Product_Edit_All extends Activity_Base {


    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.zj_num_tv)
    TextView zjNumTv;
    @BindView(R.id.dnhp_add_product_code)
    TextView dnhpAddProductCode;
    @BindView(R.id.dnhp_add_product_del_img)
    ImageView dnhpAddProductDelImg;
    @BindView(R.id.dnhp_add_product_name)
    TextView dnhpAddProductName;
    @BindView(R.id.dnhp_add_product_price)
    EditText dnhpAddProductPrice;
    @BindView(R.id.dnhp_add_product_price_clear)
    ImageView dnhpAddProductPriceClear;
    @BindView(R.id.use_suggest_price_tv)
    TextView useSuggestPriceTv;
    @BindView(R.id.emerg_number_et)
    EditText emergNumberEt;
    @BindView(R.id.emerg_number_et_clear)
    ImageView emergNumberEtClear;
    @BindView(R.id.default_batch_et)
    EditText defaultBatchEt;
    @BindView(R.id.default_batch_et_clear)
    ImageView defaultBatchEtClear;
    @BindView(R.id.dnhp_add_product_img)
    ImageView dnhpAddProductImg;
    @BindView(R.id.dnhp_add_product_img_mb)
    ImageView dnhpAddProductImgMb;
    @BindView(R.id.dnhp_add_product_unit)
    TextView dnhpAddProductUnit;
    @BindView(R.id.dnhp_add_product_spec)
    TextView dnhpAddProductSpec;
    @BindView(R.id.dnhp_add_product_description)
    TextView dnhpAddProductDescription;
    @BindView(R.id.dnhp_add_product_progress_tv)
    TextView dnhpAddProductProgressTv;
    @BindView(R.id.dnhp_add_product_rl)
    RelativeLayout dnhpAddProductRl;
    @BindView(R.id.dnhp_add_product_prompt)
    TextView dnhpAddProductPrompt;
    @BindView(R.id.dnhp_add_product_sure)
    Button dnhpAddProductSure;
    @BindView(R.id.jinhuo_num_ll)
    LinearLayout jinhuoNumLl;
    @BindView(R.id.must_input_ll)
    LinearLayout mustInputLl;

    /**
     * Holds the product being edited. init sets it from the intent, and a successful save replaces
     * it with the "data" object the server returns, so later reads of barcode or id see the
     * server's values.
     */
    JSONObject dataJO;

    private final int HANDLER_SAVE_SUCCESS = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;
    private final int HANDLER_SHOW_TOAST = 3;

    private final int HANDLER_ADD_FAIL = 5;
    /**
     * Set to this activity in onCreate; the click listeners, the delist task and the worker thread
     * in editProduct all use it for toasts, dialogs and CheckData.
     */
    Context context = null;
    /**
     * Written by the worker thread before each HANDLER_SHOW_TOAST message is sent, so the handler
     * reads the text meant for that message.
     */
    String toastStr = "";

    /**
     * Replaced by the parsed server reply on each save attempt.
     */
    JSONObject modifyJO = new JSONObject();

    boolean isdelete = false;

    /**
     * Recreated on every save or delist, and dismissed from the handler or from the delist task's
     * onPostExecute.
     */
    private QDDProgressDialog loadingDialog;

    public static final int RRESULT_PRODUCT_EDIT = 4567;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dnhp_qdd_product_edit_all);
        ButterKnife.bind(this);
        init();

    }

    public void init() {
        title_text.setText("商品编辑");
        try {
            // Without a parseable "data" extra the screen closes at once, and initProduct never
            // runs with a null dataJO.
            dataJO = new JSONObject(getIntent().getExtras().getString("data"));
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
            return;
        }
        dnhpAddProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tmptxt = s.toString();
                // 判断小数点后只能输入两位 
                int posDot = tmptxt.indexOf(".");
                // A missing dot (-1), or a dot typed first (0), leaves the text untouched.
                if (posDot <= 0) {
                    return;
                }
                // For "12.345" the dot is at 2 and 6-2-1=3 decimals, so delete(5,6) removes the
                // third decimal and gives "12.34". Changing the Editable triggers this watcher
                // again, so a longer pasted fraction is trimmed one digit per pass until two
                // decimals remain.
                if (tmptxt.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        // Any touch that starts on the scroll area hides the soft keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, dnhpAddProductCode);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });
        initProduct();
    }

    public void initProduct() {
        try {
            dnhpAddProductImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The preview opens only when the product has a picture path.
                    if (!dataJO.optString("picture").isEmpty())
                        viewImage(dataJO.optString("picture"));
                }
            });
            if (dataJO != null) {
                ImageLoader.setImageView(dataJO.optString("picture"), dnhpAddProductImg, ApplicationApp.savePath);
                zjNumTv.setText(dataJO.optString("batch_number"));
                dnhpAddProductCode.setText(dataJO.optString("barcode"));
                dnhpAddProductName.setText(dataJO.optString("name"));
                emergNumberEt.setText(dataJO.optString("emerg_number"));
                // A default_batch that is 0 or absent shows as "1".
                if (dataJO.optInt("default_batch") == 0) {
                    defaultBatchEt.setText("1");
                } else {
                    defaultBatchEt.setText("" + dataJO.optInt("default_batch"));
                }
                dnhpAddProductSpec.setText(dataJO.optString("spec"));
                dnhpAddProductDescription.setText(dataJO.optString("description"));
                dnhpAddProductUnit.setText(dataJO.optString("unit"));

                editTextChange(dnhpAddProductPrice, dnhpAddProductPriceClear, true);
                // The price field itself is left empty and the supplier price appears only as a
                // hint, converted from cents: supplier_price 1250 gives "供应价￥12.5".
                dnhpAddProductPrice.setHint("请设置商品售价 (供应价￥" + Double.valueOf(dataJO.optInt("supplier_price")) / 100 + ")");
                editTextChange(defaultBatchEt, defaultBatchEtClear, true);
                editTextChange(emergNumberEt, emergNumberEtClear, true);
                // A suggest_price of 0, or none, hides the button that would copy it into the
                // price field.
                if (dataJO.optInt("suggest_price") == 0) {
                    useSuggestPriceTv.setVisibility(View.GONE);
                }
            }
            // This runs after the enabling call above, so the default batch field ends disabled
            // with its clear icon hidden. The watcher added by the earlier call stays attached.
            editTextChange(defaultBatchEt, defaultBatchEtClear, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The right title button delists the product, but only after the user confirms in a
        // dialog.
        setRightViewText("下架", 40, 40);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dg, View view, String extra) {
                        dg.dismiss();
                        // The dialog closes on any button; only the confirm button starts the
                        // delist.
                        if (view.getId() == R.id.dialogsure) {
                            delDNHPProduct();
                        }
                    }
                });
                dialog.setContentText("确定要下架该商品吗?");
                dialog.setTitleText("提示");
                dialog.show();
            }
        });
    }

    public void delDNHPProduct() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在下架中，请稍候...");
        loadingDialog.show();
        new delDNHPProductTask().execute();
    }

    /**
     * Runs the delist request in doInBackground and handles the reply on the UI thread in
     * onPostExecute.
     */
    public class delDNHPProductTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... url) {
            // The id is sent as a string here, while the local delete below reads it as an int.
            String httpResult = NetDataLayer_DianNeiHuoPin.http_del_product(dataJO.optString("id"));
            return httpResult;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                try {
                    // The progress dialog closes before the reply is parsed, so it also closes
                    // when parsing fails.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A reply that is not JSON throws into the outer catch. The screen then stays open
                // with no toast.
                JSONObject jo = new JSONObject(result);
                // checkData returning 0 is the success branch; any other value shows the server's
                // message and keeps the screen open.
                if (CheckData.checkData(context, jo) == 0) {
                    AppHelper.showToast(context, "下架成功");
                    // The local row is removed by numeric id. A missing id gives id=0.
                    String sql = "delete from DianNeiProduct where id=" + dataJO.optInt("id", 0);
                    ApplicationApp.sqlHelp.execSQL(sql);

                    // The caller gets delete=true and the product JSON, so it can tell a delist
                    // from a save, whose result carries only a barcode.
                    Intent it = getIntent();
                    Bundle b = new Bundle();
                    isdelete = true;
                    b.putBoolean("delete", isdelete);
                    b.putString("data", dataJO.toString());
                    it.putExtras(b);
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    AppHelper.showToast(context, jo.optString("message"));
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    public void viewImage(String img) {
        try {
            String imgName = "";
            String imgPostfix = "";
            // The name and extension are split at the last dot. A path with no dot, or with only a
            // leading dot, leaves both empty, and no preview opens.
            int pos = img.lastIndexOf(".");
            if (pos > 0) {
                imgPostfix = img.substring(pos, img.length());
                imgName = img.substring(0, img.lastIndexOf("."));
            }
            // strip the thumbnail suffix to preview the full-size image
            if (imgName.endsWith("_256")) {
                // For "a/b_256.jpg" imgName becomes "a/b" and img becomes "a/b.jpg".
                imgName = imgName.substring(0, imgName.length() - 4);
                img = imgName + imgPostfix;
            }
            if (imgName.length() > 0 && imgPostfix.length() > 0) {

                Intent it = new Intent();
                it.setClass(this, ImgPreview.class);
                // ImgPreview receives a one-item list starting at index 0, together with the app's
                // save path and dialog style.
                it.putExtra("pos", 0);
                ArrayList<String> list = new ArrayList<>();
                list.add(img);
                it.putExtra("imgPath", list);
                it.putExtra("savePath", ApplicationApp.savePath);
                it.putExtra("dialogStyle", ApplicationApp.DIALOG_STYLE);
                startActivity(it);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With ifClick false the field is disabled, its clear icon is hidden and it gets no watcher. Otherwise the clear icon shows
     * whenever the field holds text, including text set before this call.
     */
    public void editTextChange(final EditText editText, final ImageView imageView, boolean ifClick) {
        if (!ifClick) {
            editText.setEnabled(false);
            imageView.setVisibility(View.GONE);
        } else {
            // Needed because text set before the watcher is attached raises no afterTextChanged,
            // for example the emergency number filled in by initProduct.
            if (!editText.getText().toString().isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the field rather than s; both hold the same text here.
                    if (editText.getText().toString().length() > 0) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @OnClick({2131165489, 2131166182, 2131165495, 2131165481, 2131165435, 2131165505})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. An id with no case below does nothing.
        switch (view.getId()) {
            case R.id.use_suggest_price_tv:
                try {
                    // Fills the price field from suggest_price in cents: 1999 becomes "19.99". The
                    // two-decimal watcher on the price field then applies to it.
                    dnhpAddProductPrice.setText("" + Double.valueOf(dataJO.optInt("suggest_price")) / 100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.dnhp_add_product_price_clear:
                dnhpAddProductPrice.setText("");
                break;
            case R.id.emerg_number_et_clear:
                emergNumberEt.setText("");
                break;
            case R.id.default_batch_et_clear:
                defaultBatchEt.setText("");
                break;
            case R.id.dnhp_add_product_sure:
                editProduct();
                break;
        }
    }

    /**
     * Reads the form on a background thread, sends the update, and reports back only through
     * handler messages.
     */
    public void editProduct() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在修改，请稍候...");
        loadingDialog.show();
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For "12.34" the float times 100 is close to 1234, and Math.round gives 1234.
                    Float priceF = Float.parseFloat(dnhpAddProductPrice.getText().toString());
                    // The price is sent in cents, cut off rather than rounded: "5.5" becomes 550.
                    // An empty or non-numeric price throws here, so the catch below closes
                    // the dialog and shows a failure toast.
                    int price = Math.round(priceF * 100);
                    JSONObject jo = new JSONObject();
                    jo.put("id", dataJO.optString("id"));
                    jo.put("name", dnhpAddProductName.getText().toString());
                    jo.put("shop_price", price);
                    jo.put("emerg_number", emergNumberEt.getText().toString());
                    jo.put("default_batch", defaultBatchEt.getText().toString());
                    String httpResult = NetDataLayer_DianNeiHuoPin.http_modify_product(jo);
                    // The dialog is closed as soon as the request returns, before the reply is
                    // checked.
                    handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                    modifyJO = new JSONObject(httpResult);
                    if (CheckData.checkData(context, modifyJO) == 0) {
                        // From here on dataJO holds the server's copy; the local row and the
                        // result barcode both come from it.
                        dataJO = modifyJO.getJSONObject("data");
                        // An empty name makes substring throw; the catch below then shows a
                        // failure toast and no result is returned.
                        String firstPinyin = HanziToPinyin.GetHanZhiHead(context, dataJO.optString("name").substring(0, 1)); //首汉字拼音首字母
                        // A first character that GetHanZhiHead maps to nothing is stored under
                        // "?".
                        if (firstPinyin.isEmpty()) {
                            firstPinyin = "?";
                        }
                        // Writes the server's copy into the local table, keyed by id, with the
                        // first letter, an empty string, the barcode and the full JSON.
                        ApplicationApp.sqlHelp.replaceDianNeiProduct(dataJO.optInt("id", 0), firstPinyin, "", dataJO.optString("barcode"), dataJO.toString());
                        toastStr = modifyJO.optString("message");
                        // Posted before HANDLER_SHOW_TOAST, so the handler first sets the result
                        // and finishes, then shows the server's message.
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = modifyJO.optString("message");
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If the reply was already received, a second dismiss request may arrive; the
                    // isShowing check in the handler makes it harmless.
                    handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                    toastStr = "修改失败";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                }
            }
        })).start();
    }


    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * This is where the worker thread's results touch the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SAVE_SUCCESS:
                        // The caller gets the barcode of the saved product, read from the server's
                        // copy in dataJO.
                        Intent it = getIntent();
                        Bundle b = new Bundle();
                        b.putString("barcode", dataJO.optString("barcode"));
                        it.putExtras(b);
                       setResult(RESULT_OK, it);
                        finish();
                        break;
                    case HANDLER_DISMISS_DIALOG:
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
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

}
