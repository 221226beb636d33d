/*
 * Runs the screen that adds an in-store product from a JSON record passed as the intent's "data"
 * extra. It prefills the form, lets UPFileDispose handle the photo, validates input, and posts the
 * product to the server on a worker thread. Worker results come back to the main thread through
 * handler message codes. A successful save writes the returned record into the local
 * DianNeiProduct table and finishes with RESULT_OK and the barcode. Prices are held in cents: they
 * are divided by 100 for display and multiplied by 100 and rounded before sending. dataJO,
 * loadingDialog and toastStr are shared by the add, edit and delete paths.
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
import android.util.Log;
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
import com.elbefen.qdd.helper.UPFileDispose;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_DNHP_QDD_Product_Add extends Activity_Base {

    public static final int RESULT_DNHP_ADD = 4567;
    /**
     * Message codes posted by the worker threads and consumed in handler; the order in which they
     * are sent decides what the user sees.
     */
    private final int HANDLER_SAVE_SUCCESS = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;
    private final int HANDLER_SHOW_TOAST = 3;
    private final int HANDLER_ADD_FAIL = 5;
    Context context = null;
    /**
     * Starts as the record from the intent. After a successful add it is replaced by the server's
     * "data" object, so the barcode returned on HANDLER_SAVE_SUCCESS comes from the server.
     */
    JSONObject dataJO;//商品信息
    /**
     * addProduct reads upLoadType (1 blocks saving while an upload runs), and both save paths send
     * upImgUrl as the picture.
     */
    public UPFileDispose upFileDispose;//图片上传逻辑
    @BindView(R.id.dnhp_add_product_img)
    ImageView dnhpAddProductImg;//主图控件
    @BindView(R.id.dnhp_add_product_img_mb)
    ImageView dnhpAddProductImgMb;//蒙版
    @BindView(R.id.dnhp_add_product_del_img)
    ImageView dnhpAddProductDelImg;//删除
    @BindView(R.id.dnhp_add_product_progress_tv)
    TextView dnhpAddProductProgressTv;//进度
    @BindView(R.id.dnhp_add_product_prompt)
    TextView dnhpAddProductPrompt;//提示
    @BindView(R.id.dnhp_add_product_no)
    TextView dnhpAddProductNo;//编号
    @BindView(R.id.zj_num_tv)
    TextView zjNumTv;//批号
    @BindView(R.id.dnhp_add_product_code)
    TextView dnhpAddProductCode;//条码
    @BindView(R.id.dnhp_add_product_name)
    TextView dnhpAddProductName;//名称
    @BindView(R.id.dnhp_add_product_spec)
    TextView dnhpAddProductSpec;//规格
    @BindView(R.id.dnhp_add_product_description)
    TextView dnhpAddProductDescription;//描述
    @BindView(R.id.dnhp_add_product_unit)
    TextView dnhpAddProductUnit;//单位
    @BindView(R.id.dnhp_add_product_price)
    EditText dnhpAddProductPrice;//单价
    @BindView(R.id.dnhp_add_product_price_clear)
    ImageView dnhpAddProductPriceClear;//清除单价
    @BindView(R.id.default_batch_et)
    EditText defaultBatchEt;//入库数量
    @BindView(R.id.default_batch_et_clear)
    ImageView defaultBatchEtClear;//清除
    @BindView(R.id.emerg_number_et)
    EditText emergNumberEt;//预警数量
    @BindView(R.id.emerg_number_et_clear)
    ImageView emergNumberEtClear;//清除
    @BindView(R.id.dnhp_add_product_sure)
    Button dnhpAddProductSure;//添加
    @BindView(R.id.use_suggest_price_tv)
    TextView useSuggestPriceTv;//使用建议零售价
    @BindView(R.id.dnhp_add_product_rl)
    RelativeLayout dnhpAddProductRl;//父布局
    @BindView(R.id.scroll_view)
    ScrollView scrollView;//滚动布局
    @BindView(R.id.must_input_ll)
    LinearLayout mustInputLl;
    @BindView(R.id.jinhuo_num_ll)
    LinearLayout jinhuoNumLl;
    /**
     * A new dialog is created for each operation. The handler or the delete task dismisses it on
     * the main thread.
     */
    private QDDProgressDialog loadingDialog;
    /**
     * Written by a worker thread just before it posts HANDLER_SHOW_TOAST, then read by the handler
     * on the main thread.
     */
    String toastStr = "";
    /**
     * Holds the parsed response of the last editProduct call.
     */
    JSONObject modifyJO = new JSONObject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before init, because init
        // touches the bound views straight away.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dnhp_qdd_product_add);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        title_text.setText("添加商品");

        // Missing extras or a "data" string that is not valid JSON ends the activity here, before
        // any listener or upload view is set up.
        try {
            dataJO = new JSONObject(getIntent().getExtras().getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        //初始化上传图片
        upFileDispose = new UPFileDispose(this, dnhpAddProductImg, dnhpAddProductImgMb, dnhpAddProductDelImg, dnhpAddProductProgressTv);
        upFileDispose.setPrompt(dnhpAddProductPrompt, "商品照片");

        //只能输入两位小数
        dnhpAddProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String s = editable.toString();
                int index = s.indexOf(".");
                if (index <= 0) {
                    return;
                }
                int length = s.length();
                if (length - index - 1 > 2) {
                    editable.delete(index + 3, index + 4);
                }
            }
        });

        //点击空白区域隐藏键盘
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, dnhpAddProductCode);
                }
                return false;
            }
        });

        initProduct();

    }


    /**
     * Copies the record into the form. A missing or zero default_batch shows "1". Price editing is
     * enabled only for role 3, and the suggest-price button is hidden when suggest_price is 0 or
     * missing. Any exception is only logged, which leaves a partly filled form.
     */
    public void initProduct() {
        try {

            //查看商品照片
            dnhpAddProductImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dataJO.optString("picture").isEmpty()) {
                        viewImage(dataJO.optString("picture"));
                    }
                }
            });
            if (dataJO != null) {

                // Replaces the title set in init.
                title_text.setText("新增商品");
                upFileDispose.initData(dataJO.optString("picture"));
                dnhpAddProductNo.setText(dataJO.optString("no"));
                zjNumTv.setText(dataJO.optString("batch_number"));
                dnhpAddProductCode.setText(dataJO.optString("barcode"));
                dnhpAddProductName.setText(dataJO.optString("name"));
                emergNumberEt.setText(dataJO.optString("emerg_number"));
                if (dataJO.optInt("default_batch") == 0) {
                    defaultBatchEt.setText("1");
                } else {
                    defaultBatchEt.setText(dataJO.optInt("default_batch") + "");
                }

                dnhpAddProductSpec.setText(dataJO.optString("spec"));
                dnhpAddProductDescription.setText(dataJO.optString("description"));
                dnhpAddProductUnit.setText(dataJO.optString("unit"));
                if (DataDisposeLayer.isRoles(3)) {
                    editTextChange(dnhpAddProductPrice, dnhpAddProductPriceClear, true);
                    // supplier_price is in cents, so 1250 shows as "供应价￥12.5".
                    dnhpAddProductPrice.setHint("请设置商品售价 (供应价￥" + Double.valueOf(dataJO.optInt("supplier_price")) / 100 + ")");
                } else {
                    editTextChange(dnhpAddProductPrice, dnhpAddProductPriceClear, false);
                    dnhpAddProductPrice.setHint("抱歉,您不能设置售价");
                }
                editTextChange(defaultBatchEt, defaultBatchEtClear, true);
                editTextChange(emergNumberEt, emergNumberEtClear, true);
                if (dataJO.optInt("suggest_price") == 0) {
                    useSuggestPriceTv.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a delete action in the title bar behind a confirmation dialog. Any button dismisses the
     * dialog, and deletion runs only when the clicked view's id is R.id.dialogcancel.
     */
    public void addDelete() {
        setRightViewText("删除", 40, 40);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String data) {
                        dialog.dismiss();
                        if (v.getId() == R.id.dialogcancel) {
                            delDNHPProduct();
                        }
                    }
                });
                dialog.setContentText("确定要删除该商品吗?");
                dialog.setTitleText("提示");
                dialog.setButtonText("取消", "确定");
                dialog.show();
            }
        });
    }


    /*
     *
     * function:查看原图
     * */
    public void viewImage(String imgPath) {
        // Strips a "_256" suffix before the extension so the viewer opens the full-size image. For
        // "a/b_256.jpg", left "a/b_256" becomes "a/b" and the path becomes "a/b.jpg". A path with
        // no dot after its first character leaves both parts empty, and nothing opens.
        try {
            String imgNameLeft = "";
            String imgNameRight = "";
            if (imgPath.lastIndexOf(".") > 0) {
                imgNameRight = imgPath.substring(imgPath.lastIndexOf("."), imgPath.length());
                imgNameLeft = imgPath.substring(0, imgPath.lastIndexOf("."));
            }
            if (imgNameLeft.endsWith("_256")) {
                imgNameLeft = imgNameLeft.substring(0, imgNameLeft.length() - 4);
                imgPath = imgNameLeft + imgNameRight;
            }
            if (imgNameLeft.length() > 0 && imgNameRight.length() > 0) {
                Intent intent = new Intent();
                intent.setClass(Activity_DNHP_QDD_Product_Add.this, ImgPreview.class);
                intent.putExtra("pos", 0);
                ArrayList<String> path = new ArrayList<>();
                path.add(imgPath);
                intent.putExtra("imgPath", path);
                //保存路径
                intent.putExtra("savePath", ApplicationApp.savePath);
                intent.putExtra("dialogStyle", ApplicationApp.DIALOG_STYLE);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     *
     * function:文本框内容实时监听
     * @editText 文本框
     * @imageView 清除按钮
     * @isShow 文本框是否可编辑 false禁用 true可编辑
     * */
    public void editTextChange(EditText editText, ImageView imageView, boolean isShow) {
        // A disabled field gets no watcher, so its clear icon keeps the layout's visibility.
        if (!isShow) {
            editText.setEnabled(false);
            return;
        }
        // Shows the clear icon for text that is already present, since the watcher below reacts
        // only to later edits.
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
                if (editText.getText().toString().length() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the progress dialog on the main thread before the task starts; the task's
     * onPostExecute dismisses it.
     */
    public void delDNHPProduct() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在删除中，请稍候...");
        loadingDialog.show();
        new delDNHPProductTask().execute();
    }

    public class delDNHPProductTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and sends only the record's id.
            return NetDataLayer_DianNeiHuoPin.http_del_product(dataJO.optString("id"));
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject msgJO = new JSONObject(s);
                // A checkData result of 0 counts as success. The local row is then removed by the
                // same id, and the activity returns RESULT_OK without extras.
                if (CheckData.checkData(context, msgJO) == 0) {
                    AppHelper.showToast(context, "删除成功");
                    String sql = "delete from DianNeiProduct where id=" + dataJO.optLong("id");
                    ApplicationApp.sqlHelp.execSQL(sql);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppHelper.showToast(context, msgJO.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(s);
        }
    }

    /**
     * The description view is bound here but falls to the default branch, so tapping it does
     * nothing.
     */
    @OnClick({R.id.dnhp_add_product_sure, R.id.dnhp_add_product_price_clear, R.id.default_batch_et_clear, R.id.emerg_number_et_clear, R.id.use_suggest_price_tv, R.id.dnhp_add_product_description})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dnhp_add_product_sure:
                addProduct();
                break;
            case R.id.dnhp_add_product_price_clear:
                dnhpAddProductPrice.setText("");
                break;
            case R.id.emerg_number_et_clear:
                emergNumberEt.setText("");
                break;
            case R.id.use_suggest_price_tv:
                try {
                    //售价=建议零售价/100
                    dnhpAddProductPrice.setText(Double.valueOf(dataJO.optInt("suggest_price")) / 100 + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.default_batch_et_clear:
                defaultBatchEt.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: upload still running, then empty barcode,
     * then empty name, then a batch count that is not an integer (an empty field fails too). For
     * role 3 the price must also be non-zero and not below supplier_price.
     */
    public void addProduct() {
        if (upFileDispose.upLoadType == 1) {
            AppHelper.showToast(context, "请等待图片上传完成后再保存");
            return;
        }
        if (dnhpAddProductCode.getText().toString().trim().isEmpty()) {
            DataDispose.showToast(context, "请扫描商品条码！");
            return;
        }
        if (dnhpAddProductName.getText().toString().trim().isEmpty()) {
            DataDispose.showToast(context, "请输入商品名称！");
            return;
        }
        try {
            Integer.parseInt(defaultBatchEt.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            DataDispose.showToast(context, "请输入每次进货数量！");
            return;
        }
        //拥有权限
        if (DataDisposeLayer.isRoles(3)) {
            try {
                // Converts yuan to cents with rounding: "12.34" gives 1234 and "0.001" gives 0,
                // which is rejected as no price.
                int salePrice = Math.round(Float.parseFloat(dnhpAddProductPrice.getText().toString()) * 100);
                if (salePrice == 0) {
                    DataDispose.showToast(context, "请输入商品售价！");
                    return;
                }
                if (salePrice < dataJO.optInt("supplier_price")) {
                    DataDispose.showToast(context, "销售价必须大于供应价，请重新设置！");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                DataDispose.showToast(context, "请输入商品售价！");
                return;
            }

        }
        // The dialog is shown before the thread starts and is closed by HANDLER_DISMISS_DIALOG,
        // which the thread posts last on every path.
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在添加，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Users without role 3 have validation skipped, and an empty or unparsable
                    // price is sent as 0 cents.
                    int salePrice = 0;
                    try {
                        if (!dnhpAddProductPrice.getText().toString().isEmpty()) {
                            salePrice = Math.round(Float.parseFloat(dnhpAddProductPrice.getText().toString()) * 100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The eighth argument is always sent as an empty string; the other fields go
                    // as the user entered them, with barcode and name trimmed.
                    String result = NetDataLayer_DianNeiHuoPin.http_add_product(dnhpAddProductCode.getText().toString().trim(), dnhpAddProductName.getText().toString().trim(), dnhpAddProductDescription.getText().toString(), upFileDispose.upImgUrl, dnhpAddProductSpec.getText().toString(), dnhpAddProductUnit.getText().toString(), salePrice + "", "", emergNumberEt.getText().toString(), defaultBatchEt.getText().toString());
                    JSONObject msgJO = new JSONObject(result);
                    if (CheckData.checkData(context, msgJO) == 0) {
                        dataJO = msgJO.getJSONObject("data");
                        // The first character of the returned name is turned into an index letter,
                        // with "?" when none is produced. An empty name makes substring throw,
                        // which lands in the catch and reports failure.
                        String shouZiMu = HanziToPinyin.GetHanZhiHead(context, dataJO.optString("name").substring(0, 1));
                        if (shouZiMu.isEmpty()) {
                            shouZiMu = "?";
                        }
                        // Stores the whole server record as JSON, keyed by its id (0 if missing),
                        // together with the index letter and barcode.
                        long id = ApplicationApp.sqlHelp.replaceDianNeiProduct(dataJO.optInt("id", 0), shouZiMu, "", dataJO.optString("barcode"), dataJO.toString());
                        Log.e("tag", "insert id = " + id);
                        toastStr = msgJO.optString("message");
                        // The toast is queued before SAVE_SUCCESS, so the message shows before the
                        // activity finishes; the handler takes messages in the order they are
                        // sent.
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = msgJO.optString("message");
                        handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        handler.sendEmptyMessage(HANDLER_ADD_FAIL);
                    }
                } catch (Exception e) {
                    // Covers network, JSON and naming errors alike. Only the toast and the dismiss
                    // are sent, so the screen stays open for a retry.
                    toastStr = "添加失败，请重试";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();

    }

    /**
     * Sends the edited fields, with the price in cents, to the modify endpoint. On success it
     * refreshes the local row the same way as an add.
     */
    public void editProduct() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在修改，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An unparsable price throws before the request is made. The catch below only
                    // logs it, so no toast is posted.
                    int price = Math.round(Float.parseFloat(dnhpAddProductPrice.getText().toString()) * 100);
                    JSONObject data = new JSONObject();
                    data.put("id", dataJO.optString("id"));
                    data.put("name", dnhpAddProductName.getText().toString());
                    data.put("shop_price", price);
                    data.put("emerg_number", emergNumberEt.getText().toString());
                    data.put("default_batch", defaultBatchEt.getText().toString());
                    data.put("spec", dnhpAddProductSpec.getText().toString());
                    data.put("description", dnhpAddProductDescription.getText().toString());
                    data.put("picture", upFileDispose.upImgUrl);

                    String s = NetDataLayer_DianNeiHuoPin.http_modify_product(data);
                    // The dismiss is posted right after the request returns, ahead of the success
                    // or toast messages.
                    handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                    modifyJO = new JSONObject(s);
                    if (CheckData.checkData(context, modifyJO) == 0) {
                        JSONObject productJO = modifyJO.getJSONObject("data");
                        String shouZiMu = HanziToPinyin.GetHanZhiHead(context, productJO.optString("name").substring(0, 1));
                        if (shouZiMu.isEmpty()) {
                            shouZiMu = "?";
                        }
                        ApplicationApp.sqlHelp.replaceDianNeiProduct(productJO.optInt("id", 0), shouZiMu, "", productJO.optString("barcode"), productJO.toString());
                        toastStr = modifyJO.optString("message");
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = modifyJO.optString("message");
                    }
                    // Posted on both success and server failure, after SAVE_SUCCESS when the save
                    // succeeded.
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Created as a field while the activity is constructed, so it binds to the main looper and
     * runs its cases on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    case HANDLER_SAVE_SUCCESS:
                        // Reuses the launching intent, adds the barcode from dataJO, and returns
                        // it with RESULT_OK.
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("barcode", dataJO.optString("barcode"));
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case HANDLER_SHOW_TOAST:
                        AppHelper.showToast(context, toastStr);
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
                    case HANDLER_ADD_FAIL:

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

}
