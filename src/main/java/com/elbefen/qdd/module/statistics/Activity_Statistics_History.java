/*
 * Shows a history statistics screen in one of two modes read from the launching intent: status 0
 * builds a payment pie chart plus two shop lists, and status 1 builds two factory lists. The value
 * of type chooses which of the pie, first list or second list starts open. onCreate binds the
 * views, init loads the intent data and the mode, and addListener wires pull-to-refresh and the
 * top-right date button. Each list has its own LoadMoreDataTask object, and two inner AsyncTasks
 * feed the pie from the shared time_from/time_to fields. A range returned from Activity_ChooseDate
 * updates those fields, the title and the active mode's loaders.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.timepicker.MyDateTimePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史统计 页面
 */
public class Activity_Statistics_History extends Activity_Base {
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.titleArrowImg1)
    ImageView titleArrowImg1;
    @BindView(R.id.title_rl_1)
    RelativeLayout titleRl1;
    @BindView(R.id.listview1)
    ListView listview1;
    @BindView(R.id.content_ll_1)
    LinearLayout contentLl1;
    @BindView(R.id.titleArrowImg2)
    ImageView titleArrowImg2;
    @BindView(R.id.title_rl_2)
    RelativeLayout titleRl2;
    @BindView(R.id.listview2)
    ListView listview2;
    @BindView(R.id.content_ll_2)
    LinearLayout contentLl2;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.empty_img1)
    ImageView emptyImg1;
    @BindView(R.id.empty_img2)
    ImageView emptyImg2;
    @BindView(R.id.list_title_1)
    LinearLayout listTitle1;
    @BindView(R.id.list_title_2)
    LinearLayout listTitle2;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.title_text_1)
    TextView titleText1;
    @BindView(R.id.title_text_2)
    TextView titleText2;

    /**
     * Only the shop pair or the factory pair is created, depending on status; the other pair stays
     * null, so every use sits behind the same status check.
     */
    LoadMoreDataTask_Statistics_Shop1 loadMoreDataTask_shop1;
    LoadMoreDataTask_Statistics_Shop2 loadMoreDataTask_shop2;
    LoadMoreDataTask_Statistics_Factory1 loadMoreDataTask_factory1;
    LoadMoreDataTask_Statistics_Factory2 loadMoreDataTask_factory2;
    private Context context;
    /**
     * Created only in shop mode and null for status 1, hence the null checks wherever the pie is
     * touched.
     */
    Statistics_Pie statistics_pie = null;
    int status = 0;//0:店铺    1:厂家
    int type = 1;//0:饼图   1:列表1   2:列表2
    String DateStr = "";
    private MyDateTimePickerDialog.OnDateTimeSetListener dateListener;
    /**
     * Seed data for the pie from the intent, shown until the network results arrive.
     */
    JSONArray paymentJA = new JSONArray();
    JSONArray payMentMoneyJA = new JSONArray();
    /**
     * Start and end of the queried range; both begin as today's date and are read by the
     * background tasks when they run.
     */
    String time_from = "";
    String time_to = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_history);
        ButterKnife.bind(this);

        init();
        addListener();
    }

    public void init() {
        title_text.setText(AppHelper.getTodayDate());
        setRightViewIcon(R.mipmap.data_picker, 25, 25);


        swiperefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        swiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        swiperefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24));

        try {
            // If reading or parsing any extra throws, the remaining reads are skipped and the
            // earlier defaults (empty arrays, status 0, type 1) stay in effect.
            paymentJA = new JSONArray(getIntent().getExtras().getString("data"));
            payMentMoneyJA = new JSONArray(getIntent().getExtras().getString("data2"));
            status = getIntent().getExtras().getInt("status");
            type = getIntent().getExtras().getInt("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        time_from = AppHelper.getTodayDate();
        time_to = AppHelper.getTodayDate();

        // A status other than 0 or 1 builds neither mode, so no loaders are created.
        if (status == 0)
            initShop();
        else if (status == 1)
            initFactory();

        if (statistics_pie != null)
            statistics_pie.historyRanking0.setVisibility(View.GONE);

        // This runs after initShop/initFactory and overrides their visibility; e.g. shop mode with
        // type 1 ends with the first list open and the pie closed, although initShop opened the
        // pie.
        if (type == 0) {
            if (statistics_pie != null) {
                statistics_pie.contentInLl.setVisibility(View.VISIBLE);
                statistics_pie.titleArrowImg.setImageResource(R.mipmap.triangle_up);
            }
            contentLl1.setVisibility(View.GONE);
            contentLl2.setVisibility(View.GONE);
        } else if (type == 1) {
            if (statistics_pie != null)
                statistics_pie.contentInLl.setVisibility(View.GONE);
            contentLl1.setVisibility(View.VISIBLE);
            contentLl2.setVisibility(View.GONE);
        } else if (type == 2) {
            if (statistics_pie != null)
                statistics_pie.contentInLl.setVisibility(View.GONE);
            contentLl1.setVisibility(View.GONE);
            contentLl2.setVisibility(View.VISIBLE);
        }
    }

    public void initShop() {
        //listview title
        titleText1.setText("店员销售");
        titleText2.setText("热销商品");

        //支付占比 饼图
        new getShopPaymentMoneyTask().execute();
        new getShopPaymentTask().execute();

        statistics_pie = new Statistics_Pie(Activity_Statistics_History.this, contentLl, new Statistics_Pie.StatisticsInterface() {
            @Override
            public void click() {//点击圆饼的隐藏动作
                contentLl1.setVisibility(View.GONE);
                titleArrowImg1.setImageResource(R.mipmap.triangle_up);
                contentLl2.setVisibility(View.GONE);
                titleArrowImg2.setImageResource(R.mipmap.triangle_up);
            }
        });
        statistics_pie.initView();
        contentLl1.setVisibility(View.GONE);
        contentLl2.setVisibility(View.GONE);
        statistics_pie.contentInLl.setVisibility(View.VISIBLE);
        statistics_pie.titleArrowImg.setImageResource(R.mipmap.triangle_up);
        // The intent's arrays fill the pie at once; the two tasks started above replace them when
        // they finish.
        statistics_pie.setPaymentJA(paymentJA);
        statistics_pie.setPaymentMoneyJA(payMentMoneyJA);
        statistics_pie.titleTv.setText("支付占比");

        // Both loaders share the one refresh layout but each gets its own list, empty image and
        // header row.
        loadMoreDataTask_shop1 = new LoadMoreDataTask_Statistics_Shop1(context, swiperefresh, listview1, emptyImg1, listTitle1);
        loadMoreDataTask_shop2 = new LoadMoreDataTask_Statistics_Shop2(context, swiperefresh, listview2, emptyImg2, listTitle2);
        loadMoreDataTask_shop1.setListHeight(true);
        loadMoreDataTask_shop2.setListHeight(true);
    }

    public void initFactory() {
        //listview title
        titleText1.setText("商品供货金");
        titleText2.setText("商品供货量");

        contentLl1.setVisibility(View.VISIBLE);
        contentLl2.setVisibility(View.GONE);

        loadMoreDataTask_factory1 = new LoadMoreDataTask_Statistics_Factory1(context, swiperefresh, listview1, emptyImg1, listTitle1);
        loadMoreDataTask_factory2 = new LoadMoreDataTask_Statistics_Factory2(context, swiperefresh, listview2, emptyImg2, listTitle2);
        loadMoreDataTask_factory1.setListHeight(true);
        loadMoreDataTask_factory2.setListHeight(true);

    }

    public void addListener() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the startup requests for the active mode, using the current
                // time range.
                if (status == 0) {
                    //支付占比 饼图
                    new getShopPaymentMoneyTask().execute();
                    new getShopPaymentTask().execute();

                    loadMoreDataTask_shop1.reload();
                    loadMoreDataTask_shop2.reload();
                } else if (status == 1) {
                    loadMoreDataTask_factory1.reload();
                    loadMoreDataTask_factory2.reload();
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when AppHelper.clickInterval(500) reports true, which throttles
                // rapid repeated taps on the date button.
                if (AppHelper.clickInterval(500)) return;

                Bundle bundle = new Bundle();
                bundle.putString("from_time", time_from);
                bundle.putString("to_time", time_to);
                // The current range is passed so the chooser opens on it; the chosen range comes
                // back through onActivityResult under CHOOSE_DATE_CODE.
                bundle.putInt("showType", 3);
                IntentDispose.startActivityForResult(Activity_Statistics_History.this, Activity_ChooseDate.class, Activity_ChooseDate.CHOOSE_DATE_CODE, bundle);
            }
        });
    }

    @OnClick({R.id.title_rl_1, R.id.title_rl_2})
    public void onViewClicked(View view) {
        if (AppHelper.clickInterval(300)) return;

        switch (view.getId()) {
            case R.id.title_rl_1:
                // Tapping an open section only collapses it; tapping a closed one opens it and
                // collapses the other list and the pie, so at most one section is open after a
                // tap.
                if (contentLl1.getVisibility() == View.VISIBLE) {//折叠
                    contentLl1.setVisibility(View.GONE);
                    titleArrowImg1.setImageResource(R.mipmap.triangle_up);
                } else {//展开
                    titleArrowImg1.setImageResource(R.mipmap.triangle_down);
                    contentLl1.setVisibility(View.VISIBLE);
                    contentLl2.setVisibility(View.GONE);
                    titleArrowImg2.setImageResource(R.mipmap.triangle_up);

                    if (statistics_pie != null) {
                        statistics_pie.contentInLl.setVisibility(View.GONE);//关闭饼图
                        statistics_pie.titleArrowImg.setImageResource(R.mipmap.triangle_up);
                    }

                    // The height is recomputed for the list now shown, then the adapter of the
                    // active mode is notified; status picks the adapter because only that mode's
                    // loaders exist.
                    AppHelper.setListViewHeight(listview1);
                    if (status == 0)
                        loadMoreDataTask_shop1.adapter.notifyDataSetChanged();
                    else if (status == 1)
                        loadMoreDataTask_factory1.adapter.notifyDataSetChanged();
                }
                break;
            case R.id.title_rl_2:
                if (contentLl2.getVisibility() == View.VISIBLE) {//折叠
                    contentLl2.setVisibility(View.GONE);
                    titleArrowImg2.setImageResource(R.mipmap.triangle_up);
                } else {//展开
                    titleArrowImg2.setImageResource(R.mipmap.triangle_down);
                    contentLl2.setVisibility(View.VISIBLE);
                    contentLl1.setVisibility(View.GONE);
                    titleArrowImg1.setImageResource(R.mipmap.triangle_up);

                    if (statistics_pie != null) {
                        statistics_pie.contentInLl.setVisibility(View.GONE);//关闭饼图
                        statistics_pie.titleArrowImg.setImageResource(R.mipmap.triangle_up);
                    }

                    AppHelper.setListViewHeight(listview2);
                    if (status == 0)
                        loadMoreDataTask_shop2.adapter.notifyDataSetChanged();
                    else if (status == 1) {
                        loadMoreDataTask_factory2.adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }


    /********************************************  日期选择 *************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled chooser returns here without reaching super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (resultCode == RESULT_OK && requestCode == Activity_ChooseDate.CHOOSE_DATE_CODE) {
            try {
                // The chooser returns the range under the keys "timefrom" and "timeto", not the
                // keys sent to it.
                time_from = intent.getExtras().getString("timefrom");
                time_to = intent.getExtras().getString("timeto");
                // The title changes from the single date set in init to the two dates joined by 至.
                title_text.setText(time_from + " 至 " + time_to);

                // Only shop mode refreshes the pie; factory mode just passes the new range to its
                // two loaders.
                if (status == 0) {
                    loadMoreDataTask_shop1.set_time(time_from, time_to);
                    loadMoreDataTask_shop2.set_time(time_from, time_to);
                    //支付占比 饼图
                    new getShopPaymentMoneyTask().execute();
                    new getShopPaymentTask().execute();
                } else if (status == 1) {
                    loadMoreDataTask_factory1.set_time(time_from, time_to);
                    loadMoreDataTask_factory2.set_time(time_from, time_to);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public class getShopPaymentTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and reads time_from/time_to at that moment, so a range
            // chosen later applies only to the next run.
            return NetDataLayer_Statistics_Shop.http_shop_sale_stat_payment(time_from, time_to);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null or non-JSON response throws here and is caught, which skips the update
                // but still stops the refresh spinner below.
                JSONObject resultObj = new JSONObject(result);
                // Only a CheckData result of 0 applies the data; any other value leaves the pie
                // unchanged.
                if (CheckData.checkData(context, resultObj) == 0) {
                    // In type 0 the pie section is reopened when fresh payment data arrives.
                    if (type == 0)
                        statistics_pie.contentInLl.setVisibility(View.VISIBLE);
                    JSONArray dataObj = resultObj.optJSONArray("data");
                    statistics_pie.setPaymentJA(dataObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Of the two pie tasks, only this one stops the spinner; the money task leaves it
            // running.
            swiperefresh.setRefreshing(false);
            super.onPostExecute(result);
        }
    }

    public class getShopPaymentMoneyTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return NetDataLayer_Statistics_Shop.http_shop_payment_money(time_from, time_to);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject resultObj = new JSONObject(result);
                if (CheckData.checkData(context, resultObj) == 0) {
                    // Unlike the payment task, this also overwrites the payMentMoneyJA field, so
                    // the field always holds the latest range's result.
                    payMentMoneyJA = resultObj.optJSONArray("data");
                    statistics_pie.setPaymentMoneyJA(payMentMoneyJA);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }
}
