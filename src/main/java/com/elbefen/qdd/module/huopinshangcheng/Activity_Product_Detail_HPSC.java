/*
 * Shows the detail of one product passed in as a JSON string extra ("data"), and lets the user act
 * on it. The integer extra showType picks which views are shown, how prices are labelled and what
 * the two bottom buttons do. initData redraws the screen from dataJO and runs again whenever
 * dataJO is replaced: after a server refresh (shop-goods view only) and after an edit or add
 * screen returns its result. Restocking goes through jinhuo: StockDialog asks for a quantity, a
 * confirm dialog follows, then StockDataTask posts the request. CancelProductDataTask withdraws a
 * pending restock request. The tasks share dataJO, product_id, loadingDialog and stockDialog with
 * the activity.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.filechoose.ImgPreview;
import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.HanziToPinyin;
import com.elbefen.mynciclib.helper.ImageLoader;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.module.dianneihuoping.Activity_DNHP_QDD_Product_Add_Easy;
import com.elbefen.qdd.module.dianneihuoping.Activity_DNHP_QDD_Product_Edit;
import com.elbefen.qdd.module.dianneihuoping.Activity_DNHP_QDD_Product_Edit_All;
import com.elbefen.qdd.module.dianneihuoping.Activity_DNHP_Self_Product_Add;
import com.elbefen.qdd.module.dianneihuoping.NetDataLayer_DianNeiHuoPin;
import com.elbefen.qdd.module.huopinguanli.Activity_ProductAdd;
import com.elbefen.qdd.module.jinhuojilu.Activity_JinHuoJiLu;
import com.elbefen.qdd.module.jinhuojilu.NetDataLayer_JinHuoJiLu;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.StockDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_Detail_HPSC extends Activity {

    public static final int RESULT_PRODUCT_DETAIL = 6284;
    /**
     * Values of the showType extra. initData picks its layout branch by them, and onViewClicked
     * picks the yellow button's action by them. Any other value matches no branch, so the inflated
     * layout is left as it is.
     */
    public static final int HPSC_DETAIL = 0;// 货品商城 详情
    public static final int DNHP_DETAIL = 1;// 店内货品 详情
    public static final int HPGL_DETAIL = 2;// 货品管理 详情
    public static final int GHJL_DETAIL = 3;// 供货记录 详情
    public static final int CJSP_DETAIL = 4;// 厂家商品 详情
    public static final int CANCEL_JINHUO = 5;// 补货申请 详情
    public static final int QYCJ_DETAIL = 6;// 企业采集 详情
    @BindView(R.id.leftView)
    ImageView leftView;
    @BindView(R.id.selling_iv)
    ImageView sellingIv;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.shop_barcode_tv)
    TextView shopBarcodeTv;
    @BindView(R.id.barcode_ll)
    LinearLayout barcodeLl;
    @BindView(R.id.product_spec)
    TextView productSpec;
    @BindView(R.id.product_supplier_name)
    TextView productSupplierName;
    @BindView(R.id.old_number)
    TextView oldNumber;
    @BindView(R.id.product_batch_number)
    TextView productBatchNumber;
    @BindView(R.id.supplier_name_ll)
    LinearLayout supplierNameLl;
    @BindView(R.id.product1_price)
    TextView product1Price;
    @BindView(R.id.product_img)
    ImageView productImg;
    @BindView(R.id.product_description)
    TextView productDescription;
    @BindView(R.id.product_price1_name_tv)
    TextView productPrice1NameTv;
    @BindView(R.id.product2_price)
    TextView product2Price;
    @BindView(R.id.same_supplier_product_tv)
    TextView sameSupplierProductTv;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.button_gray)
    Button buttonGray;
    @BindView(R.id.button_yellow)
    Button buttonYellow;
    @BindView(R.id.call_ll)
    LinearLayout callLl;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Read once in onCreate. Bundle.getInt gives 0 when the key is absent, so a caller that leaves
     * the extra out gets the goods-mall layout.
     */
    private int showType = 0;//0=货品商城 detail，1=店内货品 detail,2=货品管理 detail,3=供货记录 detail
    Context context = null;
    QDDProgressDialog loadingDialog;
    /**
     * The record shown on screen. Key names differ per showType; for example "name" and "picture"
     * here, but "product_name" and "product_picture" for supply and restock records. Replacing it
     * must be followed by initData to update the views.
     */
    JSONObject dataJO = new JSONObject();
    /**
     * Set just before each StockDataTask starts. The task reads this field on its background
     * thread rather than taking the id as an argument.
     */
    private String product_id = "";
    boolean resultOK = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else because the listeners, dialogs and tasks below all use it.
        context = this;
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        SystemBarTintManager.setSystemTitleColor(this, Color.parseColor("#00000000"), false);
        setContentView(R.layout.activity_product_detail_hpsc);
        // Binds the @BindView fields and the @OnClick handler. Every view field is null until this
        // runs, so it has to follow setContentView and come before initData.
        ButterKnife.bind(this);
        // A data extra that is not valid JSON closes the screen at once. The return keeps the rest
        // of onCreate from running on a finishing activity.
        try {
            showType = getIntent().getExtras().getInt("showType");
            String data = getIntent().getExtras().getString("data");
            dataJO = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        swiperefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        // Lets the refresh spinner travel down to 24dp from the top, converted to pixels for this
        // screen's density.
        swiperefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24));
        // Draws from the passed-in record first. For the shop-goods view, the server fetch below
        // then redraws with fresh data.
        initData();
        // Only the shop-goods view reloads from the server, both on open and on pull-to-refresh.
        // Every other view turns the swipe gesture off.
        if (showType == DNHP_DETAIL) {
            swiperefresh.setRefreshing(true);
            new GetProductDataTask().execute();
            swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new GetProductDataTask().execute();
                }
            });
        } else {
            swiperefresh.setEnabled(false);
        }
        // This replaces the listener ButterKnife attached to the same view for @OnClick. A tap
        // therefore goes through back(), which can report RESULT_OK, instead of the plain finish()
        // case in onViewClicked.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Lays out the views for the current showType. Each branch hides, relabels and fills only the
     * views it cares about. The listeners set here are replaced on each call, because showType
     * never changes and a redraw re-enters the same branch.
     */
    public void initData() {
        // The goods-mall and manufacturer views share setData and its supplier-price display. They
        // differ only in the gray button, which opens the supplier's product list in the
        // goods-mall view and is hidden in the other.
        if (showType == HPSC_DETAIL || showType == CJSP_DETAIL) {
            setData();
            product2Price.setVisibility(View.GONE);
            sameSupplierProductTv.setVisibility(View.GONE);
            if (showType == HPSC_DETAIL) {
                buttonGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // optInt gives 0 for a missing id, so the supplier list is opened with "0"
                        // in that case.
                        bundle.putString("supplier_id", "" + dataJO.optInt("supplier_id"));
                        bundle.putString("title", "" + dataJO.optString("supplier_name"));
                        IntentDispose.startActivity(context, Activity_Supplier_Product_HPSC.class, bundle);
                    }
                });
            } else {
                buttonGray.setVisibility(View.GONE);
            }
            // A positive shop_product_id shows the selling badge and relabels the yellow button to
            // an early-restock action. onViewClicked makes the same test to choose between
            // jinhuo() and the add-easy screen.
            if (dataJO.optInt("shop_product_id") > 0) {
                sellingIv.setVisibility(View.VISIBLE);
                buttonYellow.setText("提前补货");
            } else {
                sellingIv.setVisibility(View.GONE);
                buttonYellow.setText("我要销售");
            }
        } else if (showType == DNHP_DETAIL) {
            productPrice1NameTv.setText("销售价￥");
            // Prices arrive as whole numbers in hundredths and are divided by 100 for display. For
            // example, shop_price "1250" is shown as 12.5, and an empty price is shown as 0.
            if (dataJO.optString("shop_price").isEmpty()) {
                product1Price.setText("0");
            } else {
                productSetText(product1Price, "", (Double.valueOf(dataJO.optString("shop_price")) / 100) + "");
            }
            // Stock is old_number plus total_number, with a missing key counted as 0. For example,
            // 3 and 7 with unit "箱" give "当前库存：10箱".
            int stock = dataJO.optInt("old_number") + dataJO.optInt("total_number");
            productSetText(oldNumber, "当前库存：", stock + dataJO.optString("unit"));
            sellingIv.setVisibility(View.GONE);
            // A positive supplier_id separates supplied products from the shop's own products. The
            // yellow button follows the same split in onViewClicked: restock for supplied
            // products, the self-product screen for the rest.
            if (dataJO.optInt("supplier_id") > 0) {
                buttonGray.setText("编辑商品");
                buttonYellow.setText("提前补货");
                buttonGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks the edit screen by shop_product_id. Only request code 2361 is
                        // matched in onActivityResult, where a delete closes this screen and an
                        // edit redraws it.
                        if (dataJO.optInt("shop_product_id") > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", dataJO.toString());
                            IntentDispose.startActivityForResult(Activity_Product_Detail_HPSC.this, Activity_DNHP_QDD_Product_Edit.class, Activity_DNHP_QDD_Product_Edit.RRESULT_PRODUCT_EDIT, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", dataJO.toString());
                            IntentDispose.startActivityForResult(Activity_Product_Detail_HPSC.this, Activity_DNHP_QDD_Product_Edit_All.class, 2361, bundle);
                        }
                    }
                });
                sameSupplierProductTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("supplier_id", dataJO.optString("supplier_id"));
                        bundle.putString("title", dataJO.optString("supplier_name"));
                        IntentDispose.startActivity(context, Activity_Supplier_Product_HPSC.class, bundle);
                    }
                });
                // The supplier price and the same-supplier link show only when
                // DataDisposeLayer.isRoles(3) holds; otherwise both are hidden.
                if (DataDisposeLayer.isRoles(3)){
                    if (dataJO.optString("supplier_price").isEmpty()) {
                        productSetText(product2Price, "", "（供应价:￥0）");
                    } else {
                        // For example, supplier_price "850" shows as "（供应价:￥8.5）".
                        productSetText(product2Price, "", "（供应价:￥"+(Double.valueOf(dataJO.optString("supplier_price")) / 100)+"）");
                    }
                } else {
                    product2Price.setVisibility(View.GONE);
                    sameSupplierProductTv.setVisibility(View.GONE);
                }
                productSetText(productSupplierName, "供应厂家：", dataJO.optString("supplier_name"));
                productSetText(productBatchNumber, "货品编号：", dataJO.optString("product_no"));
            } else {
                // The shop's own products have no supplier, so the supplier rows, the call row and
                // the gray button are hidden, and the yellow button becomes the edit entry.
                supplierNameLl.setVisibility(View.GONE);
                productSupplierName.setVisibility(View.GONE);
                sameSupplierProductTv.setVisibility(View.GONE);
                productBatchNumber.setVisibility(View.GONE);
                buttonGray.setVisibility(View.GONE);
                product2Price.setVisibility(View.GONE);
                buttonYellow.setText("编辑商品");
                callLl.setVisibility(View.GONE);
            }
            productSetText(productName, "", dataJO.optString("name"));
            // The description is set back to VISIBLE here because a refresh can turn an empty
            // description into a filled one on a later call.
            if (dataJO.optString("description").isEmpty()) {
                productDescription.setVisibility(View.GONE);
            } else {
                productSetText(productDescription, "", dataJO.optString("description"));
                productDescription.setVisibility(View.VISIBLE);
            }
            productSetText(productSpec, "货品规格：", dataJO.optString("spec"));
            ImageLoader.setImageView(dataJO.optString("picture"), productImg, ApplicationApp.savePath, ApplicationApp.memoryCache);
        } else if (showType == HPGL_DETAIL) {
            product2Price.setVisibility(View.GONE);
            productPrice1NameTv.setText("供应价￥");
            // For example, supplier_price "2000" shows as 20.0, because a double is turned into
            // text.
            productSetText(product1Price, "", (Double.valueOf(dataJO.optString("supplier_price")) / 100) + "");
            sellingIv.setVisibility(View.GONE);
            buttonGray.setVisibility(View.GONE);
            sameSupplierProductTv.setVisibility(View.GONE);
            buttonYellow.setText("编辑货品");
            callLl.setVisibility(View.GONE);
            // Batch size and unit are joined; for example, "24" and "瓶" give "装件数量：24瓶". If both
            // are empty, productSetText shows "暂无".
            productSetText(productBatchNumber, "装件数量：", dataJO.optString("batch_number") + dataJO.optString("unit"));
            buttonGray.setVisibility(View.GONE);
            productSetText(oldNumber, "货品编号：", dataJO.optString("no"));
            productSupplierName.setVisibility(View.GONE);
            productSetText(productName, "", dataJO.optString("name"));
            if (dataJO.optString("description").isEmpty()) {
                productDescription.setVisibility(View.GONE);
            } else {
                productSetText(productDescription, "", dataJO.optString("description"));
                productDescription.setVisibility(View.VISIBLE);
            }
            productSetText(productSpec, "货品规格：", dataJO.optString("spec"));
            ImageLoader.setImageView(dataJO.optString("picture"), productImg, ApplicationApp.savePath, ApplicationApp.memoryCache);
        } else if (showType == GHJL_DETAIL) {
            product2Price.setVisibility(View.GONE);
            productPrice1NameTv.setText("供应价￥");
            productSetText(product1Price, "", (Double.valueOf(dataJO.optString("supplier_price")) / 100) + "");
            sellingIv.setVisibility(View.GONE);
            buttonGray.setVisibility(View.GONE);
            sameSupplierProductTv.setVisibility(View.GONE);
            buttonYellow.setText("编辑货品");
            callLl.setVisibility(View.GONE);
            productSetText(productBatchNumber, "装件数量：", dataJO.optString("batch_number") + dataJO.optString("product_unit"));
            buttonGray.setVisibility(View.GONE);
            buttonYellow.setVisibility(View.GONE);
            productSetText(productSpec, "货品规格：", dataJO.optString("product_spec"));
            productSetText(oldNumber, "货品编号：", dataJO.optString("product_no"));
            productSupplierName.setVisibility(View.GONE);
            barcodeLl.setVisibility(View.VISIBLE);
            productSetText(productName, "", dataJO.optString("product_name"));
            shopBarcodeTv.setText(dataJO.optString("product_barcode"));
            if (dataJO.optString("product_description").isEmpty()) {
                productDescription.setVisibility(View.GONE);
            } else {
                productSetText(productDescription, "", dataJO.optString("product_description"));
            }
            productSetText(productSpec, "货品规格：", dataJO.optString("product_spec"));
            ImageLoader.setImageView(dataJO.optString("product_picture"), productImg, ApplicationApp.savePath, ApplicationApp.memoryCache);
        } else if (showType == CANCEL_JINHUO) {
            productPrice1NameTv.setText("补货申请数：");
            // This text is set directly rather than through productSetText, so a missing
            // shop_batch shows just "件" instead of the "暂无" fallback.
            product1Price.setText(dataJO.optString("shop_batch") + "件");
            sellingIv.setVisibility(View.GONE);
            productSetText(productBatchNumber, "装件数量：", dataJO.optString("batch_number") + dataJO.optString("product_unit"));
            product2Price.setVisibility(View.GONE);
            productSetText(productSupplierName, "供应厂家：", dataJO.optString("supplier_name"));
            productSetText(oldNumber, "货品编号：", dataJO.optString("product_no"));
            sameSupplierProductTv.setVisibility(View.GONE);
            buttonGray.setVisibility(View.GONE);
            productSetText(productName, "", dataJO.optString("product_name"));
            if (dataJO.optString("product_description").isEmpty()) {
                productDescription.setVisibility(View.GONE);
            } else {
                productSetText(productDescription, "", dataJO.optString("product_description"));
            }
            productSetText(productSpec, "货品规格：", dataJO.optString("product_spec"));
            ImageLoader.setImageView(dataJO.optString("product_picture"), productImg, ApplicationApp.savePath, ApplicationApp.memoryCache);
            buttonYellow.setText("取消补货");
        } else if (showType == QYCJ_DETAIL) {
            setData();
            product2Price.setVisibility(View.GONE);
            sameSupplierProductTv.setVisibility(View.GONE);
            buttonGray.setVisibility(View.GONE);
            buttonYellow.setVisibility(View.GONE);
            barcodeLl.setVisibility(View.VISIBLE);
            callLl.setVisibility(View.GONE);
            sellingIv.setVisibility(View.GONE);
            productSupplierName.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the shared fields from the plain keys (supplier_price, batch_number, unit, no, name,
     * description, spec, picture, barcode) used by the goods-mall, manufacturer and
     * enterprise-collect views.
     */
    public void setData() {
        productPrice1NameTv.setText("供应价￥");
        try {
            if (!dataJO.optString("supplier_price").isEmpty()) {
                // Text that does not parse as a number, such as "null", throws; the catch below
                // then shows "0" instead.
                product1Price.setText((Double.valueOf(dataJO.optString("supplier_price")) / 100) + "");
            } else {
                productSetText(product1Price, "", "0");
            }
        } catch (Exception e) {
            productSetText(product1Price, "", "0");
        }
        productSetText(productBatchNumber, "装件数量：", dataJO.optString("batch_number") + dataJO.optString("unit"));
        productSetText(productSupplierName, "供应厂家：", dataJO.optString("supplier_name"));
        productSetText(oldNumber, "货品编号：", dataJO.optString("no"));
        productSetText(productName, "", dataJO.optString("name"));
        if (dataJO.optString("description").isEmpty()) {
            productDescription.setVisibility(View.GONE);
        } else {
            productSetText(productDescription, "", dataJO.optString("description"));
        }
        productSetText(productSpec, "货品规格：", dataJO.optString("spec"));
        ImageLoader.setImageView(dataJO.optString("picture"), productImg, ApplicationApp.savePath, ApplicationApp.memoryCache);
        shopBarcodeTv.setText(dataJO.optString("barcode"));
    }

    /**
     * Writes title plus text, or title plus "暂无" when the text is empty or the literal string
     * "null". For example, ("货品规格：", "") gives "货品规格：暂无".
     */
    public void productSetText(TextView v, String title, String text) {
        if (!text.isEmpty() && !text.equals("null")) {
            v.setText(title + text);
        } else {
            v.setText(title + "暂无");
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.button_yellow, R.id.call_ll, R.id.leftView, R.id.product_img})
    public void onViewClicked(View view) {
        // ButterKnife routes taps on the four listed ids here.
        switch (view.getId()) {
            case R.id.button_yellow:
                // Errors from any yellow-button path are only logged, so a failed launch leaves
                // the screen unchanged.
                try {
                    if (showType == DNHP_DETAIL) {
                        // Supplied products go straight to the restock flow. The shop's own
                        // products open the self-product screen with the barcode and the full
                        // record, and its result is handled in onActivityResult.
                        if (dataJO.optInt("supplier_id") > 0) {
                            jinhuo();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("barcode", dataJO.optString("barcode"));
                            bundle.putString("data", dataJO.toString());
                            IntentDispose.startActivityForResult(this,
                                    Activity_DNHP_Self_Product_Add.class, Activity_DNHP_Self_Product_Add.RESULT_DNHP_ADD, bundle);
                        }
                    } else if (showType == HPSC_DETAIL || showType == CJSP_DETAIL) {
                        // A product already on the shop's list is restocked directly. Otherwise
                        // the add-easy screen opens, and its result may start a restock with the
                        // number it returns.
                        if (dataJO.optInt("shop_product_id") > 0) {
                            jinhuo();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", dataJO.toString());
                            IntentDispose.startActivityForResult(this,
                                    Activity_DNHP_QDD_Product_Add_Easy.class, Activity_DNHP_QDD_Product_Add_Easy.RRESULT_PRODUCT_ADD_EASY, bundle);
                        }
                    } else if (showType == HPGL_DETAIL) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data", dataJO.toString());
                        bundle.putString("operType", "编辑");
                        // context is this activity, so the cast holds.
                        IntentDispose.startActivityForResult((Activity) context, Activity_ProductAdd.class, Activity_ProductAdd.RESULT_COMMODITY_ADD, bundle);
                    } else if (showType == CANCEL_JINHUO) {
                        // Only a tap on the dialogcancel view starts the cancel request. Every tap
                        // dismisses the dialog first.
                        BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                            @Override
                            public void OnClick(Dialog dialog, View view, String viewText) {
                                dialog.dismiss();
                                if (view.getId() == R.id.dialogcancel) {
                                    // The progress dialog is created before the task starts, and
                                    // the task's onPostExecute dismisses it.
                                    loadingDialog = new QDDProgressDialog(context);
                                    loadingDialog.setProgressText("取消补货中，请稍后...");
                                    loadingDialog.show();
                                    new CancelProductDataTask().execute();
                                }
                            }
                        });
                        dialog.setContentText("确认撤销本次补货申请吗?");
                        dialog.setTitleText("提示");
                        dialog.setButtonText("关闭", "确认撤销");
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.call_ll:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Only a tap on the dialogcancel view launches it.
                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View view, String viewText) {
                        dialog.dismiss();
                        if (view.getId() == R.id.dialogcancel) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataJO.optString("supplier_user_tel")));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
                dialog.setContentText("呼叫厂家联系人?\n" + dataJO.optString("supplier_user_tel"));
                dialog.setButtonText("取消", "确认");
                dialog.setTitleText("提示");
                dialog.show();
                break;
            case R.id.leftView:
                finish();
                break;
            case R.id.product_img:
                // Tries product_picture first, the key used by supply and restock records, then
                // picture. If both are empty nothing opens; otherwise the preview starts at
                // position 0 of a one-image list.
                try {
                    String img = dataJO.optString("product_picture");
                    if (img.isEmpty()) {
                        img = dataJO.optString("picture");
                    }
                    if (!img.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass(context, ImgPreview.class);
                        intent.putExtra("pos", 0);
                        ArrayList array = new ArrayList<String>();
                        array.add(img);
                        intent.putExtra("imgPath", array);
                        intent.putExtra("savePath", ApplicationApp.savePath);
                        intent.putExtra("dialogStyle", ApplicationApp.DIALOG_STYLE);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Kept as a field so StockDataTask can close the quantity dialog once the request succeeds. On
     * failure the dialog stays open.
     */
    StockDialog stockDialog;

    /**
     * 补货方法
     */
    public void jinhuo() {
        stockDialog = new StockDialog(this, new StockDialog.StockDialogInterface() {
            @Override
            public void stockNum(final int num) {
                BaseDialog dialog = new BaseDialog(Activity_Product_Detail_HPSC.this, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View view, String viewText) {
                        if (view.getId() == R.id.dialogcancel) {
                            loadingDialog = new QDDProgressDialog(context);
                            loadingDialog.setProgressText("发起进货中，请稍后...");
                            loadingDialog.show();
                            // In the goods-mall view the product's own "id" is the product id. The
                            // other views, and the shop product that the add screen hands back
                            // (RRESULT_PRODUCT_ADD_EASY), carry it under "product_id".
                            if (showType == HPSC_DETAIL) {
                                // optString with a fallback returns the fallback only when the key
                                // is missing. For example, a record holding id "57" and no
                                // product_id gives "57".
                                product_id = dataJO.optString("product_id", dataJO.optString("id"));
                            } else {
                                product_id = dataJO.optString("product_id");
                            }
                            new StockDataTask(num).execute();
                        }
                        // Dismissed after any tap, whether or not a request was started.
                        dialog.dismiss();
                    }
                });
                dialog.setTitleText("补货信息确认");
                // For example, name "可乐" and num 5 give "可乐,5件，确认吗?".
                String str = dataJO.optString("name") + "," + num + "件，确认吗?";
                dialog.setContentText("立即向厂家申请补货：" + str);
                dialog.setButtonText("取消", "确认补货");
                dialog.dialogcancel.setTextColor(Color.parseColor("#22ac38"));
                dialog.show();
            }
        });
        stockDialog.setData(dataJO);
        stockDialog.show();
    }

    /**
     * Posts a restock request for one product and reports the outcome. joData stays null if the
     * call or the JSON parsing fails, and onPostExecute turns that into a retry toast.
     */
    private class StockDataTask extends AsyncTask<Void, Void, List<String>> {
        int shopNum = 0;
        JSONObject joData = null;

        public StockDataTask(int shopNum) {
            this.shopNum = shopNum;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                // Builds the body. For example, product_id "57" and shopNum 5 give
                // {"bulk":[{"product_id":"57","shop_batch":5}]}. The id goes in as text and the
                // quantity as a number.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", product_id);
                jsonObject.put("shop_batch", shopNum);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                jsonObject = new JSONObject();
                jsonObject.put("bulk", jsonArray);
                String str = NetDataLayer_DianNeiHuoPin.http_show_product_buhuo(jsonObject);
                joData = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            try {
                // The progress dialog is dismissed before the result is judged, so it goes away
                // whether the request succeeded or failed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (joData != null) {
                    // A zero from CheckData.checkData is taken as success; any other value shows
                    // the server's message.
                    if (CheckData.checkData(context, joData) == 0) {
                        if (stockDialog != null && stockDialog.isShowing()) {
                            stockDialog.close();
                        }
                        BaseDialog dialog = new BaseDialog(Activity_Product_Detail_HPSC.this, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                            @Override
                            public void OnClick(Dialog dialog, View view, String viewText) {
                                // A tap on dialogcancel opens the restock record list with the
                                // title, count and pos extras shown. Any tap dismisses the dialog.
                                if (view.getId() == R.id.dialogcancel) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "进货记录");
                                    bundle.putInt("count", 0);
                                    bundle.putInt("pos", 1);
                                    IntentDispose.startActivity(context, Activity_JinHuoJiLu.class, bundle);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setTitleText("补货申请发起成功");
                        dialog.setContentText("该商品厂家将会与您联系，并按要求给您派货，请耐心等待~");
                        dialog.dialogcancel.setTextColor(Color.parseColor("#22ac38"));
                        dialog.setButtonText("好的", "查看补货记录");
                        dialog.show();
                        return;
                    } else {
                        // getString throws when "message" is missing. The catch below then shows
                        // the generic failure toast instead.
                        DataDispose.showToast(context, joData.getString("message"));
                        return;
                    }
                } else {
                    DataDispose.showToast(context, "操作失败，请重试！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                DataDispose.showToast(context, "操作失败，请重试！");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Withdraws the restock request identified by the record's "id". It reports success by closing
     * with RESULT_OK, and otherwise shows a toast.
     */
    private class CancelProductDataTask extends AsyncTask<Void, Void, List<String>> {
        JSONObject joData = null;

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                String str = NetDataLayer_JinHuoJiLu.http_jinhuo_cancel(dataJO.optString("id"));
                joData = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A non-zero code, or an exception while checking a null or malformed reply, falls
                // through to the failure toast below.
                if (CheckData.checkData(context, joData) == 0) {
                    DataDispose.showToast(context, "撤销成功");
                    // RESULT_OK tells the caller the request list changed before this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataDispose.showToast(context, "操作失败，请重试！");
            super.onPostExecute(result);
        }

    }

    /**
     * Reloads the shop product by its "id" for the shop-goods view. It stores the matching record
     * in joData, which stays null when nothing usable comes back.
     */
    private class GetProductDataTask extends AsyncTask<Void, Void, List<String>> {
        JSONObject joData = null;

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                String str = NetDataLayer_DianNeiHuoPin.http_get_product_list(dataJO.optString("id"), 1, 1);
                JSONObject jo = new JSONObject(str);
                if (CheckData.checkData(context, jo) == 0) {
                    String data = jo.optString("data");
                    JSONArray data_ja;
                    // Data shorter than three characters, such as "" or "[]", is treated as an
                    // empty list without being parsed.
                    if (data.length() < 3) {
                        data_ja = new JSONArray();
                    } else {
                        data_ja = new JSONArray(data);
                    }
                    // In experience mode the reply is searched for the record whose id matches,
                    // and the last match wins. Otherwise the first element is taken, which is null
                    // for an empty list.
                    if (ApplicationApp.isExperience) {
                        for (int i = 0; i < data_ja.length(); i++) {
                            JSONObject jsonObject = data_ja.optJSONObject(i);
                            if (jsonObject.optString("id").equals(dataJO.optString("id"))) {
                                joData = data_ja.optJSONObject(i);
                            }
                        }
                    } else {
                        joData = data_ja.optJSONObject(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            try {
                // The spinner is stopped first so it ends even when the reload fails.
                swiperefresh.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (joData != null) {
                    // The fresh record replaces dataJO before initData redraws. It is then written
                    // to the local product store keyed by id, with an index letter taken from the
                    // first character of the name.
                    dataJO = joData;
                    initData();
                    String header = HanziToPinyin.GetHanZhiHead(context, dataJO.optString("name").substring(0, 1));
                    // "?" stands in when no index letter can be derived from the name.
                    if (header.isEmpty()) header = "?";
                    ApplicationApp.sqlHelp.replaceDianNeiProduct(dataJO.optInt("id"), header, "", dataJO.optString("barcode"), dataJO.toString());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataDispose.showToast(context, "操作失败，请重试！");
            super.onPostExecute(result);
        }
    }

    public void setProductData(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK && requestCode == 2361) {
                // RESULT_OK is set in both cases. It stays in place until finish, so the caller
                // sees the change however this screen is closed later.
                if (data.getExtras().getBoolean("delete")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    dataJO = new JSONObject(data.getExtras().getString("data"));
                    initData();
                    setResult(RESULT_OK);
                }
            } else if (resultCode == RESULT_OK && requestCode == Activity_DNHP_Self_Product_Add.RESULT_DNHP_ADD) {
                if (data.getExtras().getBoolean("delete")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    dataJO = new JSONObject(data.getExtras().getString("data"));
                    initData();
                    setResult(RESULT_OK);
                }
            } else if (resultCode == RESULT_OK && requestCode == Activity_ProductAdd.RESULT_COMMODITY_ADD) {
                if (data.getExtras().getBoolean("delete")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    dataJO = new JSONObject(data.getExtras().getString("data"));
                    initData();
                    setResult(RESULT_OK);
                }
            } else if (resultCode == RESULT_OK && requestCode == Activity_DNHP_QDD_Product_Add_Easy.RRESULT_PRODUCT_ADD_EASY) {
                try {
                    String dataStr = data.getExtras().getString("data");
                    dataJO = new JSONObject(dataStr);
                    initData();
                    // Sets the flag back() checks. setResult is not called here, so a close that
                    // does not go through back() does not report the add.
                    resultOK = true;
                    int number = data.getExtras().getInt("number");
                    // A returned number of 0 means the product was only added. A positive number
                    // starts a restock for that many batches with the returned record's
                    // product_id.
                    if (number == 0) {
                        return;
                    }
                    loadingDialog = new QDDProgressDialog(context);
                    loadingDialog.setProgressText("发起进货中，请稍后...");
                    loadingDialog.show();
                    product_id = dataJO.optString("product_id");
                    new StockDataTask(data.getExtras().getInt("number")).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void back() {
        // resultOK is set only after a product was added through RRESULT_PRODUCT_ADD_EASY.
        // Returning RESULT_OK then tells the caller its list changed.
        if (resultOK) setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through back() so an add made on the add-easy screen is reported
        // before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }
}
