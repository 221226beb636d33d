/*
 * Shows one sales receipt. The header fields come from the JSON passed in the "data" extra, while
 * the sales figure is summed from the receipt's line items, which getListDataTask fetches. Amounts
 * arrive in cents and are shown in 元 to two places after dividing by 100. init opens a loading
 * dialog and the task dismisses it when done; LoadMoreDataTask_Order_Detail also receives the
 * dialog, the list and the empty image.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.helpernew.CopyUtil;
import com.elbefen.mynciclib.helpernew.NumAddSubMulDiv;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Order_Detail extends Activity_Base {

    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.order_payway)
    TextView orderPayway;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_cashier)
    TextView orderCashier;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.order_sales)
    TextView orderSales;
    @BindView(R.id.order_total_profit)
    TextView orderTotalProfit;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.copy_no)
    TextView copyNo;
    QDDProgressDialog loadingDialog;
    LoadMoreDataTask_Order_Detail loadMoreDataTask_order_detail;
    Context context = null;
    /**
     * The receipt passed in by the caller. It stays empty if the extra is missing or not JSON, and
     * optString then yields "" for every field, including the number that is copied.
     */
    JSONObject orderJO = new JSONObject();
    /**
     * Running total in cents, kept as a string for NumAddSubMulDiv. Each run of getListDataTask
     * adds to it, and init starts the task once.
     */
    String total_sales = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        title_text.setText("小票详情");
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.show();
        try {
            String data = getIntent().getExtras().getString("data");
            // A missing "data" extra or invalid JSON throws here; the catch then skips the task
            // and all the labels.
            orderJO = new JSONObject(data);
            /*执行获取统计列表数据方法*/
            new getListDataTask().execute();

            // These lines run before the task's onPostExecute, which is queued on the main thread
            // and cannot run until init returns.
            orderNo.setText("小票编号：" + orderJO.optString("no"));
            orderPayway.setText("支付方式：" + orderJO.optString("payment_name"));
            orderTime.setText("收银时间：" + orderJO.optString("created_at"));
            orderCashier.setText("收银人员：" + orderJO.optString("saler_name"));
            // shop_profit is in cents: "1234" divided by "100" to 2 places shows as 12.34元.
            orderTotalProfit.setText("总利润：" + NumAddSubMulDiv.divStr(orderJO.optString("shop_profit"), "100", 2) + "元");

            loadMoreDataTask_order_detail = new LoadMoreDataTask_Order_Detail(context, listview, emptyImg, loadingDialog);
            loadMoreDataTask_order_detail.set_no(orderJO.optString("no"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.copy_no)
    public void onViewClicked() {
        try {
            CopyUtil.copy(context, orderJO.optString("no"));
            AppHelper.showToast(context, "以复制到剪贴板");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * getListDataTask
     */
    public class getListDataTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Fetches the receipt's line items by receipt number, off the main thread.
            return NetDataLayer_Statistics_Shop.http_shop_order_detail(orderJO.optString("no"));
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jo = new JSONObject(result);
                int code = CheckData.checkData(context, jo);
                if (code == 0) {
                    JSONArray data = jo.optJSONArray("data");
                    String sales = "";
                    // Adds each item's total_fee as a decimal string: "0" + "500" + "250" gives
                    // "750", shown as 7.50元. An empty array leaves total_sales at "0".
                    for (int i = 0; i < data.length(); i++) {
                        sales = data.optJSONObject(i).optString("total_fee");
                        total_sales = NumAddSubMulDiv.addStr(total_sales, sales);
                    }
                    orderSales.setText("销售额：" + NumAddSubMulDiv.divStr(total_sales, "100", 2) + "元");
                } else {
                    // When the check fails, the sales label shows the receipt's total_fee
                    // instead.
                    orderSales.setText("销售额：" + NumAddSubMulDiv.divStr(orderJO.optString("total_fee"), "100", 2) + "元");
                    AppHelper.showToast(context, jo.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed whether the request succeeded, failed or threw, as long as the dialog is
            // still showing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
}
