/*
 * Shows a detail page for one statistic picked by the incoming title and showType: a headline
 * total with its unit above a list that a separate loader fills. On create it shows a loading
 * dialog and, depending on ApplicationApp.status_statics, starts one AsyncTask that fetches the
 * total and the maximum for the from_time/to_time range. That task's onPostExecute writes the
 * total into the header and hands the maximum and range to the order or day loader. It then posts
 * a message so the handler closes the dialog. The date button opens Activity_ChooseDate, whose
 * result resets the range and reruns the matching task, and in the showType 6 shop view a 15-digit
 * receipt number typed into the search box is looked up and opened in Activity_Order_Detail.
 */
package com.elbefen.qdd.module.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.helpernew.NumAddSubMulDiv;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.timepicker.TimePopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 实时收益、销售额、交易量详情页
* */

public class Activity_Statistics_Detail_Money extends Activity_Base {
    /**
     * The activity itself, kept for the dialogs, tasks, loaders and toasts that need a Context.
     */
    private Context context;
    /**
     * The only message code the handler below acts on; every task posts it when it finishes.
     */
    private final int HANDLER_DISMISS_DIALOG = 1;
    @BindView(R.id.detail_time_text)
    TextView detailTimeText;
    @BindView(R.id.date_btn)
    ImageView dateBtn;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.total_money_describe)
    TextView totalMoneyDescribe;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.main_view)
    LinearLayout mainView;

    /**
     * Read from the intent extras and compared by exact string equality, so it picks a task only
     * when it matches one of the literal titles used below.
     */
    String thisTitle = "";
    QDDProgressDialog loadingDialog = null;
    /**
     * The date range read by every task's doInBackground when it runs, so these fields must be set
     * before execute() is called; both stay empty until init or a chooser result sets them.
     */
    String from_time = "";
    String to_time = "";

    /**
     * Overwritten by whichever task finished last; depending on the task they hold counts, raw
     * amounts or amounts already divided by 100.
     */
    String total_profit = "";
    String max_profit = "";

    Boolean reload = false;

    /**
     * Only the loader that matches the current mode is built; the tasks' onPostExecute assumes it
     * has been assigned by the time they run.
     */
    LoadMoreDataTask_Detail_Money_Order loadMoreDataTask_order;
    LoadMoreDataTask_Detail_Money_Day loadMoreDataTask_day;

    /**
     * Starts true, is set false by initFactoryData and is then replaced by the chooser result; it
     * picks the branch taken in onActivityResult.
     */
    Boolean showDay = true;
    /**
     * Replaced in init by the "showType" extra; Bundle.getInt yields 0 when that extra is absent,
     * and 0 matches neither case in initShopData.
     */
    int showType = 6;
    TimePopupWindow timePopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to follow setContentView so the bound views exist, and init must
        // run before the search listeners are attached.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_statistics_detail_money);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        try {
            // If the intent has no extras this throws, the catch below prints it, and no dialog or
            // task is started.
            thisTitle = getIntent().getExtras().getString("title");
            showType = getIntent().getExtras().getInt("showType");
            title_text.setText(thisTitle);

            swiperefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_red_light, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light);
            swiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
            swiperefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24f));

            // The dialog is shown before any task starts and is closed only through the handler
            // once a task's onPostExecute has run.
            loadingDialog = new QDDProgressDialog(context);
            loadingDialog.setProgressText("正在加载中，请稍候...");
            loadingDialog.show();

            // Any value other than 0 or 1 starts no task, so nothing posts the dismiss message.
            if (ApplicationApp.status_statics == 0)
                initShopData();
            else if (ApplicationApp.status_statics == 1)
                initFactoryData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addListener() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Search is triggered from two places: by length here and by the keyboard's search action
        // below.
        search_view_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires at exactly 15 characters; in the showType 6 view the LengthFilter caps
                // input at 15, so filling the box starts the search without a key press. Each
                // trigger puts a new dialog into loadingDialog.
                if (s.length() == 15) {
                    loadingDialog = new QDDProgressDialog(context);
                    loadingDialog.setProgressText("正在搜索中，请稍候...");
                    loadingDialog.show();
                    new getOrderDetailTask().execute(search_view_edit.getText().toString());
                    // Hides the keyboard once the lookup has started.
                    KeyBoardOper.hideKeyBoard(base_context, title_text);
                }
            }
        });

        search_view_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        loadingDialog = new QDDProgressDialog(context);
                        loadingDialog.setProgressText("正在搜索中，请稍候...");
                        loadingDialog.show();
                        new getOrderDetailTask().execute(search_view_edit.getText().toString());
                        KeyBoardOper.hideKeyBoard(base_context, title_text);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.total_money, R.id.date_btn})
    public void onViewClicked(View view) {
        // Skips the tap when AppHelper.clickInterval(500) reports true, which keeps repeated taps
        // from opening the chooser twice.
        if(AppHelper.clickInterval(500))
            return;
        // Both total_money and date_btn are routed here, but only date_btn leads to any action.
        if (view.getId() == R.id.date_btn) {
            Bundle bundle = new Bundle();
            bundle.putString("from_time", from_time);
            bundle.putString("to_time", to_time);
            // Every listed title passes the same showType; any other title sends the current range
            // without a showType.
            switch (thisTitle) {
                case "实时收益": {
                    bundle.putInt("showType", showType);
                    break;
                }
                case "销售额":
                case "交易量":
                case "供货额":
                case "供货量": {
                    bundle.putInt("showType",showType);
                    break;
                }
            }
            // The chosen range comes back to onActivityResult under CHOOSE_DATE_CODE.
            IntentDispose.startActivityForResult(this, Activity_ChooseDate.class, Activity_ChooseDate.CHOOSE_DATE_CODE, bundle);
        }
    }

    public void initShopData() {
        // Case 6 turns the search box into a number-only field of at most 15 digits and uses
        // getTodayDate for both ends. Case 8 shows "本月", uses getTodayDate_Day for both ends, and
        // starts a task only for the "销售额" and "交易量" titles.
        switch (showType) {
            case 6:{
                search_view_btn.setVisibility(View.VISIBLE);
                search_view_edit.setHint("搜索小票编号...");
                search_view_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                search_view_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                detailTimeText.setText("今日");
                from_time = AppHelper.getTodayDate();
                to_time = AppHelper.getTodayDate();
                // Calling execute before the loader is built still works, because onPostExecute is
                // delivered on the main thread after this method has returned, and by then
                // loadMoreDataTask_order is assigned.
                new getIncomeStatisticsTask().execute();
                loadMoreDataTask_order = new LoadMoreDataTask_Detail_Money_Order(context, swiperefresh, listview, emptyImg);
                break;
            }
            case 8:{
                detailTimeText.setText("本月");
                from_time = AppHelper.getTodayDate_Day();
                to_time = AppHelper.getTodayDate_Day();
                if (thisTitle.equals("销售额")) {
                    new getShopSalesDayTask().execute();
                    loadMoreDataTask_day = new LoadMoreDataTask_Detail_Money_Day(context, swiperefresh, listview, emptyImg,thisTitle);
                } else if (thisTitle.equals("交易量")) {
                    new getShopTransactionDayTask().execute();
                    loadMoreDataTask_day = new LoadMoreDataTask_Detail_Money_Day(context, swiperefresh, listview, emptyImg,thisTitle);
                }
                break;
            }
        }
    }

    /**
     * The factory view always starts on the month label, with getTodayDate_Day as both ends, and
     * uses a day loader for each of its three titles.
     */
    public void initFactoryData() {
        detailTimeText.setText("本月");
        from_time = AppHelper.getTodayDate_Day();
        to_time = AppHelper.getTodayDate_Day();
        if (thisTitle.equals("实时收益")) {
            new getFactoryIncomeDayTask().execute();
            loadMoreDataTask_day = new LoadMoreDataTask_Detail_Money_Day(context, swiperefresh, listview, emptyImg,thisTitle);
        } else if (thisTitle.equals("供货额")) {
            new getFactorySupplyMoneyDayTask().execute();
            loadMoreDataTask_day = new LoadMoreDataTask_Detail_Money_Day(context, swiperefresh, listview, emptyImg,thisTitle);
        } else if (thisTitle.equals("供货量")) {
            new getFactorySupplyDayTask().execute();
            loadMoreDataTask_day = new LoadMoreDataTask_Detail_Money_Day(context, swiperefresh, listview, emptyImg,thisTitle);
        }
        // Marks the day-based view; the next chooser result replaces this value.
        showDay = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser returns before the super call and leaves the current range
        // untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Activity_ChooseDate.CHOOSE_DATE_CODE: {
                    try {
                        // Reads the chooser's extras "timefrom", "timeto", "showType" and
                        // "showDay"; a missing Intent or missing extras throws and is printed by
                        // the catch below.
                        from_time = data.getExtras().getString("timefrom");
                        to_time = data.getExtras().getString("timeto");
                        showType = data.getExtras().getInt("showType");
                        showDay = data.getExtras().getBoolean("showDay");
                        // For the single-date view, to_time is copied from from_time. If the
                        // chooser returns timefrom X and timeto Y, both become X, so the label
                        // reads "本月" when X equals getTodayDate_Day() and X otherwise.
                        if (!showDay) {
                            to_time = from_time;
                            if (from_time.equals(to_time) && from_time.equals(AppHelper.getTodayDate_Day()))
                                detailTimeText.setText("本月");
                            else
                                detailTimeText.setText(from_time);
                            // The same title and status dispatch as the init methods; only the
                            // shop "实时收益" case builds a new day loader here, and the other cases
                            // reuse the loader already assigned.
                            if (ApplicationApp.status_statics == 0) {
                                if (thisTitle.equals("实时收益")) {
                                    new getShopIncomeDayTask().execute();
                                    loadMoreDataTask_day = new LoadMoreDataTask_Detail_Money_Day(context, swiperefresh, listview, emptyImg,thisTitle);
                                } else if (thisTitle.equals("销售额")) {
                                    new getShopSalesDayTask().execute();
                                } else if (thisTitle.equals("交易量")) {
                                    new getShopTransactionDayTask().execute();
                                }
                            } else if (ApplicationApp.status_statics == 1) {
                                if (thisTitle.equals("实时收益")) {
                                    new getFactoryIncomeDayTask().execute();
                                } else if (thisTitle.equals("供货额")) {
                                    new getFactorySupplyMoneyDayTask().execute();
                                } else if (thisTitle.equals("供货量")) {
                                    new getFactorySupplyDayTask().execute();
                                }
                            }
                            // Passes the range to the loader now; each task's onPostExecute passes
                            // it again once the totals arrive.
                            loadMoreDataTask_day.set_time(from_time, to_time);
                        } else {
                            // Labels for a range: from and to both equal getTodayDate_Day() gives
                            // "本月", both equal getTodayDate() gives "今日", equal dates give the
                            // date itself, and A to B gives "A 至 B".
                            if (from_time.equals(to_time) && from_time.equals(AppHelper.getTodayDate_Day()))
                                detailTimeText.setText("本月");
                            else if (from_time.equals(to_time) && from_time.equals(AppHelper.getTodayDate())) {
                                detailTimeText.setText("今日");
                            } else if (from_time.equals(to_time))
                                detailTimeText.setText(from_time);
                            else
                                detailTimeText.setText(from_time + " 至 " + to_time);
                            // Only "实时收益" reloads in the range view; other titles update the
                            // label, keep their old data and return before the super call.
                            if (!thisTitle.equals("实时收益"))
                                return;
                            new getIncomeStatisticsTask().execute();
                            // A fresh order loader replaces the previous one before the new range
                            // is applied.
                            loadMoreDataTask_order = new LoadMoreDataTask_Detail_Money_Order(context, swiperefresh, listview, emptyImg);
                            loadMoreDataTask_order.set_time(from_time, to_time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取数据
    public class getOrderDetailTask extends AsyncTask<String, String, String> {
        public getOrderDetailTask() {
        }

        protected String doInBackground(String... params) {
            String data = NetDataLayer_Statistics_Shop.http_shop_sale_stat_list("", "", params[0], 1, 20);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // checkData returning 0 is the success path; any other result shows the network
                // error toast.
                if (CheckData.checkData(context, jsonObject) == 0) {
                    JSONArray jA = jsonObject.optJSONArray("data");
                    // Only the first element of "data" is opened. A response without a "data"
                    // array throws here, and the outer catch prints it.
                    if (jA.length() != 0) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", jA.optJSONObject(0).toString());
                            IntentDispose.startActivity(context, Activity_Order_Detail.class, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppHelper.showToast(context, "小票不存在,请检查重试");
                    }
                } else {
                    AppHelper.showToast(context, "网络错误，请重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept outside the try so the dialog is closed even when parsing fails; a delay of 0
            // posts the dismissal to the main queue.
            handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 0);
            super.onPostExecute(result);
        }
    }

    /**
     * Loads counts for the supply range and shows them with the unit "批", with no division
     * applied.
     */
    public class getFactorySupplyDayTask extends AsyncTask<String, String, String> {
        public getFactorySupplyDayTask() {
        }

        protected String doInBackground(String... params) {
            String data = NetDataLayer_Statistics_Factory.http_supplier_supply_statistics_day(from_time, to_time);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (CheckData.checkData(context, jsonObject) == 0) {
                    JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                    total_profit = jsonObjectNew.optString("total_number");
                    max_profit = jsonObjectNew.optString("max_number");
                    totalMoneyDescribe.setText("批");
                    // Double.valueOf throws on an empty or non-numeric string; the catch leaves
                    // the header unchanged. A nonzero value is shown exactly as received, while
                    // zero always shows as "0".
                    if (Double.valueOf(total_profit) != 0)
                        totalMoney.setText(total_profit);
                    else
                        totalMoney.setText("0");
                    loadMoreDataTask_day.set_max_profit(max_profit);
                    loadMoreDataTask_day.set_time(from_time, to_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 0);
            super.onPostExecute(result);
        }
    }

    /**
     * Both amounts are divided by 100 to two places before the zero test, so "12345" is stored and
     * shown as "123.45".
     */
    public class getFactorySupplyMoneyDayTask extends AsyncTask<String, String, String> {
        public getFactorySupplyMoneyDayTask() {
        }

        protected String doInBackground(String... params) {
            String data = NetDataLayer_Statistics_Factory.http_supplier_supply_money_statistics_day(from_time, to_time);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (CheckData.checkData(context, jsonObject) == 0) {
                    JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                    total_profit = NumAddSubMulDiv.divStr(jsonObjectNew.optString("total_fee"), "100", 2);
                    max_profit = NumAddSubMulDiv.divStr(jsonObjectNew.optString("max_fee"), "100", 2);
                    totalMoneyDescribe.setText("元");
                    if (Double.valueOf(total_profit) != 0)
                        totalMoney.setText(total_profit);
                    else
                        totalMoney.setText("0");
                    loadMoreDataTask_day.set_max_profit(max_profit);
                    loadMoreDataTask_day.set_time(from_time, to_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 0);
            super.onPostExecute(result);
        }
    }

    /**
     * Stores the raw total and maximum and divides only when showing the total or passing the
     * maximum, so total_profit keeps the undivided value.
     */
    public class getFactoryIncomeDayTask extends AsyncTask<String, String, String> {
        public getFactoryIncomeDayTask() {
        }

        protected String doInBackground(String... params) {
            String data = NetDataLayer_Statistics_Factory.http_supplier_income_statistics_day(from_time, to_time);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (CheckData.checkData(context, jsonObject) == 0) {
                    JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                    total_profit = jsonObjectNew.optString("total_profit");
                    max_profit = jsonObjectNew.optString("max_profit");
                    totalMoneyDescribe.setText("元");
                    if (Double.valueOf(total_profit) != 0)
                        totalMoney.setText(NumAddSubMulDiv.divStr(total_profit, "100", 2));
                    else
                        totalMoney.setText("0");
                    loadMoreDataTask_day.set_max_profit(NumAddSubMulDiv.divStr(max_profit,"100",2));
                    loadMoreDataTask_day.set_time(from_time, to_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 0);
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the shop's transaction counts for the range and shows them with the unit "单", with no
     * division applied.
     */
    public class getShopTransactionDayTask extends AsyncTask<String, String, String> {
        public getShopTransactionDayTask() {
        }

        protected String doInBackground(String... params) {
            String data = NetDataLayer_Statistics_Shop.http_shop_transaction_day(from_time, to_time);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (CheckData.checkData(context, jsonObject) == 0) {
                    JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                    total_profit = jsonObjectNew.optString("total_number");
                    max_profit = jsonObjectNew.optString("max_number");
                    totalMoneyDescribe.setText("单");
                    if (Double.valueOf(total_profit) != 0)
                        totalMoney.setText(total_profit);
                    else
                        totalMoney.setText("0");
                    loadMoreDataTask_day.set_max_profit(max_profit);
                    loadMoreDataTask_day.set_time(from_time, to_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 0);
            super.onPostExecute(result);
        }
    }

    /**
     * Handles "total_fee" and "max_fee" the same way the income tasks handle their fields: raw
     * values are stored, and divided copies are shown and passed on.
     */
    public class getShopSalesDayTask extends AsyncTask<String, String, String> {
        public getShopSalesDayTask() {
        }

        protected String doInBackground(String... params) {
            String data = NetDataLayer_Statistics_Shop.http_shop_sales_day(from_time, to_time);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (CheckData.checkData(context, jsonObject) == 0) {
                    JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                    total_profit = jsonObjectNew.optString("total_fee");
                    max_profit = jsonObjectNew.optString("max_fee");
                    totalMoneyDescribe.setText("元");
                    if (Double.valueOf(total_profit) != 0)
                        totalMoney.setText(NumAddSubMulDiv.divStr(total_profit, "100", 2));
                    else
                        totalMoney.setText("0");
                    loadMoreDataTask_day.set_max_profit(NumAddSubMulDiv.divStr(max_profit,"100",2));
                    loadMoreDataTask_day.set_time(from_time, to_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 0);
            super.onPostExecute(result);
        }
    }

    /**
     * Started only from a single-date chooser result for the shop "实时收益" title; it feeds the day
     * loader built just before it runs.
     */
    public class getShopIncomeDayTask extends AsyncTask<String, String, String> {
        public getShopIncomeDayTask() {
        }

        protected String doInBackground(String... params) {
            String data = NetDataLayer_Statistics_Shop.http_shop_income_day(from_time, to_time);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (CheckData.checkData(context, jsonObject) == 0) {
                    JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                    total_profit = jsonObjectNew.optString("total_profit");
                    max_profit = jsonObjectNew.optString("max_profit");
                    totalMoneyDescribe.setText("元");
                    if (Double.valueOf(total_profit) != 0)
                        totalMoney.setText(NumAddSubMulDiv.divStr(total_profit, "100", 2));
                    else
                        totalMoney.setText("0");
                    loadMoreDataTask_day.set_max_profit(NumAddSubMulDiv.divStr(max_profit,"100",2));
                    loadMoreDataTask_day.set_time(from_time, to_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 0);
            super.onPostExecute(result);
        }
    }

    /**
     * The only task that feeds the order loader instead of the day loader; it is started for
     * showType 6 and for range results under "实时收益".
     */
    public class getIncomeStatisticsTask extends AsyncTask<String, String, String> {
        public getIncomeStatisticsTask() {
        }

        protected String doInBackground(String... params) {
            String data = NetDataLayer_Statistics_Shop.http_shop_sale_stat_statistics(from_time, to_time);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (CheckData.checkData(context, jsonObject) == 0) {
                    JSONObject jsonObjectNew = jsonObject.optJSONObject("data");
                    total_profit = jsonObjectNew.optString("total_profit");
                    max_profit = jsonObjectNew.optString("max_profit");
                    totalMoneyDescribe.setText("元");
                    if (Double.valueOf(total_profit) != 0)
                        totalMoney.setText(NumAddSubMulDiv.divStr(total_profit, "100", 2));
                    else
                        totalMoney.setText("0");
                    loadMoreDataTask_order.set_max_profit(NumAddSubMulDiv.divStr(max_profit,"100",2));
                    loadMoreDataTask_order.set_time(from_time, to_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 0);
            super.onPostExecute(result);
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread. It
     * closes only the dialog currently held in loadingDialog, and the isShowing check turns a
     * repeated message into a no-op.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DISMISS_DIALOG: {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };


}
