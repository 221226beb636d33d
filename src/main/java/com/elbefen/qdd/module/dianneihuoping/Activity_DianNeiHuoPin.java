/*
 * Shows the in-store product list with a side index bar and search box, and lets the user add a
 * product by scanning a barcode. A single main-thread Handler is the hub: the search text watcher,
 * the add button and the background barcode lookup all post message codes to it, and it launches
 * screens, shows toasts and dismisses the progress dialog. Barcode lookup runs on a worker thread
 * that first queries the local DianNeiProduct table and then, if nothing matches, the network. It
 * hands results back through the shared fields dataJO, toastStr and barcode, which the handler
 * reads when its message arrives. Results from the scan, edit and add screens return through
 * onActivityResult, which reloads the list or starts a lookup.
 */
package com.elbefen.qdd.module.dianneihuoping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.activity.Activity_Scan;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.SideBar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_DianNeiHuoPin extends Activity_Base {

    /**
     * Request code for the scanner launched from the add button; onActivityResult treats a scan
     * with this code as a new-product lookup, unlike Activity_Scan.SCAN_CODE, which fills the
     * search box.
     */
    public static final int ADD_SCAN_CODE = 99;

    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.showtext)
    TextView showtext;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.product_listdata_list_view)
    ListView productListdataListView;
    @BindView(R.id.dnhp_empty_view)
    ImageView dnhpEmptyView;
    @BindView(R.id.dnhp_search_empty_view)
    ImageView dnhpSearchEmptyView;
    @BindView(R.id.dnhp_add_product_btn)
    ImageView dnhpAddProductBtn;

    /**
     * Message codes handled by the handler below; HANDLER_SET_SEARCH and HANDLER_START_ACTIVITY
     * are posted with delays, and the rest are posted by the lookup thread.
     */
    public final int HANDLER_SET_SEARCH = 0x01;
    private final int HANDLER_DISMISS_DIALOG = 0x02;
    private final int HANDLER_SHOW_TOAST = 0x03;
    private final int HANDLER_LOCAL_SEARCH_SUCCESS = 0x08;
    private final int HANDLER_NET_SEARCH_SUCCESS = 0x09;
    private final int HANDLER_NOSEARCH_PRODUCT = 0x0a;
    public final int HANDLER_START_ACTIVITY = 0x36;


    Context context = null;
    /**
     * searchStr and toastStr are written just before their message is posted, so the handler
     * always reads the latest value when it runs.
     */
    String searchStr = "", toastStr = "";
    LoadDataTask_DNHP loadMoreDataTask;
    private QDDProgressDialog loadingDialog;
    /**
     * Product JSON found by the lookup thread; it is set before a success message is posted, and
     * both success cases send it on to the next screen as a string.
     */
    JSONObject dataJO;
    /**
     * Barcode being looked up; written only by the ADD_SCAN_CODE result branch and read by the
     * lookup thread and the handler.
     */
    String barcode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Context is assigned before super.onCreate, so it is already set for anything the base
        // class runs during creation.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_nei_huo_pin);
        // Binding must happen before init, because init uses sideBar, showtext and the list views
        // injected here.
        ButterKnife.bind(this);
        init();
        addListener();
    }

    /**
     * Title, search button, scan icon and search edit text are inherited fields from
     * Activity_Base, not bound in this class.
     */
    public void init() {
        title_text.setText("店内货品");
        search_view_btn.setVisibility(View.VISIBLE);
        search_view_scan.setVisibility(View.VISIBLE);

        search_view_edit.setHint("搜索货品名称...");
        // The data task is created before the side bar is configured, because the side bar needs
        // the task adapter's sectionIndexer.
        loadMoreDataTask = new LoadDataTask_DNHP(context, swiperefresh, productListdataListView, dnhpEmptyView);
        sideBar.setListView(productListdataListView, loadMoreDataTask.adapter.sectionIndexer);
        sideBar.setShowView(showtext);
    }

    public void addListener() {
        search_view_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Debounces searching: each edit cancels any pending search message and schedules a
            // new one 500 ms out, so typing "abc" quickly triggers a single search 500 ms after
            // the "c".
            @Override
            public void afterTextChanged(Editable s) {
                searchStr = search_view_edit.getText().toString();
                handler.removeMessages(HANDLER_SET_SEARCH);
                handler.sendEmptyMessageDelayed(HANDLER_SET_SEARCH, 500);
            }
        });
        dnhpAddProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored whenever AppHelper.clickInterval(500) is true, so they do not
                // start a second animation and scanner launch.
                if (AppHelper.clickInterval(500)) return;

                Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
                animation.setFillAfter(true);//停留在最后一帧不动
                animation.setDuration(300);//动画执行时间
                animation.setRepeatCount(0);//重复次数。设为0：不重复
                animation.setInterpolator(new LinearInterpolator());//插值器
                dnhpAddProductBtn.startAnimation(animation);
                // The 300 ms delay matches the animation duration, so the scanner opens only after
                // the button finishes one full turn.
                handler.sendEmptyMessageDelayed(HANDLER_START_ACTIVITY, 300);

            }
        });
        productListdataListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard only on ACTION_DOWN, which happens once per gesture;
                // returning false leaves the list's own scrolling and item clicks unaffected.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, title_text);
                }
                return false;
            }
        });

    }

    /**
     * Created on the main thread during field initialisation, so messages posted from the lookup
     * thread are handled on the UI thread, where views and dialogs can be touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Any exception in a case is caught and printed, so one failing message does not stop
            // later messages from being handled.
            try {
                switch (msg.what) {
                    case HANDLER_START_ACTIVITY: {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isQrCode", false);
                        IntentDispose.startActivityForResult(Activity_DianNeiHuoPin.this, Activity_Scan.class, ADD_SCAN_CODE, bundle);
                        break;
                    }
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
                    // The empty-search image is decided from the adapter's list size right after
                    // searchWord returns, so it reflects whatever searchWord left in the adapter.
                    case HANDLER_SET_SEARCH:
                        loadMoreDataTask.searchWord(searchStr);
                        if (loadMoreDataTask.adapter.getListData().size() == 0) {
                            dnhpSearchEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            dnhpSearchEmptyView.setVisibility(View.GONE);
                        }
                        break;
                    // A local match means the product already exists, so the user is asked before
                    // anything opens; only a click on the dialogcancel view opens an editor, and
                    // any click closes the dialog.
                    case HANDLER_LOCAL_SEARCH_SUCCESS: {
                        BaseDialogListener listener = new BaseDialogListener() {
                            @Override
                            public void OnClick(Dialog dialog, View view, String str) {
                                int id = view.getId();
                                if (id == R.id.dialogcancel) {
                                    // optInt returns 0 when supplier_id is missing, so a product
                                    // without the key follows the self-add path, just like
                                    // supplier_id 0.
                                    if (dataJO.optInt("supplier_id") > 0) {
                                        //有供应商
                                        Bundle bundle = new Bundle();
                                        bundle.putString("barcode", barcode);
                                        bundle.putString("data", dataJO.toString());
                                        IntentDispose.startActivityForResult(Activity_DianNeiHuoPin.this, Activity_DNHP_QDD_Product_Edit.class, 4567, bundle);
                                    } else {
                                        //无供应商
                                        Bundle bundle = new Bundle();
                                        bundle.putString("barcode", barcode);
                                        bundle.putString("data", dataJO.toString());
                                        IntentDispose.startActivityForResult(Activity_DianNeiHuoPin.this, Activity_DNHP_Self_Product_Add.class, Activity_DNHP_Self_Product_Add.RESULT_DNHP_ADD, bundle);
                                    }
                                }
                                dialog.dismiss();
                            }
                        };
                        BaseDialog ad = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, listener);
                        ad.setTitleText("提示");
                        ad.setContentText("已存在商品 " + dataJO.optString("name") + ",是否进入编辑?");
                        ad.setButtonText("取消", "确认");

                        ad.show();
                        break;
                    }
                    // A network match with a supplier_id above 0 opens the QDD add screen;
                    // otherwise, including a missing supplier_id, the self-add screen receives the
                    // barcode and data.
                    case HANDLER_NET_SEARCH_SUCCESS:
                        if (dataJO.optInt("supplier_id") > 0) {
                            //有供应商，进入QDD商品添加
                            Bundle bundle = new Bundle();
                            bundle.putString("barcode", barcode);
                            bundle.putString("data", dataJO.toString());
                            IntentDispose.startActivityForResult(Activity_DianNeiHuoPin.this, Activity_DNHP_QDD_Product_Add.class, Activity_DNHP_QDD_Product_Add.RESULT_DNHP_ADD, bundle);
                        } else {
                            //无供应商
                            Bundle bundle = new Bundle();
                            bundle.putString("barcode", barcode);
                            bundle.putString("data", dataJO.toString());
                            IntentDispose.startActivityForResult(Activity_DianNeiHuoPin.this, Activity_DNHP_Self_Product_Add.class, Activity_DNHP_Self_Product_Add.RESULT_DNHP_ADD, bundle);
                        }

                        break;
                    // No data at all: the self-add screen gets only the barcode, with no data
                    // extra.
                    case HANDLER_NOSEARCH_PRODUCT: {
                        Bundle bundle = new Bundle();
                        bundle.putString("barcode", barcode);
                        IntentDispose.startActivityForResult(Activity_DianNeiHuoPin.this, Activity_DNHP_Self_Product_Add.class, Activity_DNHP_Self_Product_Add.RESULT_DNHP_ADD, bundle);
                        break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The progress dialog is created and shown on the calling thread before the worker starts; the
     * worker always ends by posting HANDLER_DISMISS_DIALOG, either directly or at the end of run.
     */
    public void searchProductByCode() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在搜索中，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    // 转义单引号，防止条码内容破坏SQL语句
                    String escapedBarcode = barcode == null ? null : barcode.replace("'", "''");
                    // Selects the cached row for this barcode; only the data column is read, and
                    // it is parsed as JSON.
                    String sql = "select * from DianNeiProduct where barcode='" + escapedBarcode + "'";
                    cursor = ApplicationApp.sqlHelp.querySQL(sql);
                    if (cursor.moveToFirst()) {
                        String data = cursor.getString(cursor.getColumnIndex("data"));
                        dataJO = new JSONObject(data);
                        // On a local hit the dialog is dismissed before the existing-product
                        // prompt is queued, and the return skips the final dismiss; the finally
                        // block still closes the cursor.
                        handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                        handler.sendEmptyMessage(HANDLER_LOCAL_SEARCH_SUCCESS);
                        return;
                    } else {
                        // Falls back to the network only when the local table has no row for this
                        // barcode.
                        String result = NetDataLayer_DianNeiHuoPin.http_search_product(barcode);
                        JSONObject resultJO = new JSONObject(result);
                        int checkCode = CheckData.checkData(context, resultJO);
                        // A check code of 0 is the success case; any other code shows the server's
                        // message as a toast.
                        if (checkCode == 0) {
                            //成功
                            JSONArray data = resultJO.getJSONArray("data");
                            if (data.length() > 0) {
                                // Only the first element of the data array is used when the server
                                // returns several.
                                dataJO = data.getJSONObject(0);
                                handler.sendEmptyMessage(HANDLER_NET_SEARCH_SUCCESS);
                            } else {
                                //该商品暂无资料
                                handler.sendEmptyMessage(HANDLER_NOSEARCH_PRODUCT);
                            }
                        } else {
                            toastStr = resultJO.optString("message");
                            handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Reached after the network path and after any caught exception, so the dialog is
                // dismissed even when parsing or the request fails.
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These request codes tell the flows apart: 4567 and 2361 reload around the returned
        // barcode, SCAN_CODE fills the search box, ADD_SCAN_CODE looks up a new product, and
        // RESULT_PRODUCT_DETAIL reloads everything.
        if (resultCode == RESULT_OK && requestCode == 4567) {
            //有修改刷新数据
            String barcode = "";
            try {
                barcode = data.getExtras().getString("barcode", "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            loadMoreDataTask.loadLocalData(barcode);
        } else if (resultCode == RESULT_OK && requestCode == Activity_Scan.SCAN_CODE) {
            // Codes from the scanner are cut to at most 32 characters; a 40-character scan keeps
            // its first 32.
            String qrcode = data.getExtras().getString("data");
            if (qrcode.length() > 32) {
                qrcode = qrcode.substring(0, 32);
            }
            // Setting the text fires the search TextWatcher, so the list is filtered 500 ms later
            // through the debounced search message.
            search_view_edit.setText(qrcode);
        } else if (resultCode == RESULT_OK && requestCode == ADD_SCAN_CODE) {
            //新增商品扫码
            barcode = data.getExtras().getString("data");
            if (barcode.length() > 32) {
                barcode = barcode.substring(0, 32);
            }
            searchProductByCode();
        } else if (resultCode == RESULT_OK && requestCode == Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL) {
            // Reloads with an empty barcode argument instead of one returned by the detail screen.
            loadMoreDataTask.loadLocalData("");
        } else if (resultCode == RESULT_OK && requestCode == 2361) {
            String barcode = "";
            try {
                barcode = data.getExtras().getString("barcode", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadMoreDataTask.loadLocalData(barcode);
        } else if (resultCode == RESULT_OK && requestCode == 4567) {
            String barcode = "";
            try {
                barcode = data.getExtras().getString("barcode", "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            loadMoreDataTask.loadLocalData(barcode);
        }
        // The base class's result handling runs after this class has handled its own request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);

    }

}
