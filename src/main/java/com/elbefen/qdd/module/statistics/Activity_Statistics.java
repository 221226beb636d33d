/*
 * Shows today's sales statistics for a user who holds the shop-manager role, the
 * factory-administrator role, or both, and lets a user with both roles switch between them.
 * onCreate binds the views and then sets up one role view. That setup sets the shared
 * ApplicationApp.status_statics to 0 for shop or 1 for factory, and every later resume, refresh
 * and click branches on that flag. Each role view starts AsyncTasks whose onPostExecute fills the
 * header totals and the last withdrawal, and the shop view also passes two payment arrays to a
 * Statistics_Pie. Two list loaders fill the collapsible sections, and the tiles and section titles
 * open detail, history and withdrawal screens.
 */
package com.elbefen.qdd.module.statistics;

import android.app.Dialog;
import android.content.Context;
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
import com.elbefen.mynciclib.helpernew.NumAddSubMulDiv;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogChooseListener;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Statistics extends Activity_Base {
    /**
     * Holds this activity once onCreate has assigned it, and is the Context used by the tasks,
     * dialogs and startActivity calls.
     */
    private Context context;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.item1_tv)
    TextView item1Tv;
    @BindView(R.id.item1_tip_tv)
    TextView item1TipTv;
    @BindView(R.id.item2_tv)
    TextView item2Tv;
    @BindView(R.id.item2_tip_tv)
    TextView item2TipTv;
    @BindView(R.id.item3_tv)
    TextView item3Tv;
    @BindView(R.id.item3_tip_tv)
    TextView item3TipTv;
    @BindView(R.id.titleArrowImg1)
    ImageView titleArrowImg1;
    @BindView(R.id.title_text_1)
    TextView titleText1;
    @BindView(R.id.title_rl_1)
    RelativeLayout titleRl1;
    @BindView(R.id.list_title_1)
    LinearLayout listTitle1;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.listview1)
    ListView listview1;
    @BindView(R.id.content_ll_1)
    LinearLayout contentLl1;
    @BindView(R.id.titleArrowImg2)
    ImageView titleArrowImg2;
    @BindView(R.id.title_text_2)
    TextView titleText2;
    @BindView(R.id.title_rl_2)
    RelativeLayout titleRl2;
    @BindView(R.id.history_ranking1)
    TextView historyRanking1;
    @BindView(R.id.list_title_2)
    LinearLayout listTitle2;
    @BindView(R.id.empty_img2)
    ImageView emptyImg2;
    @BindView(R.id.listview2)
    ListView listview2;
    @BindView(R.id.content_ll_2)
    LinearLayout contentLl2;
    @BindView(R.id.main_view)
    LinearLayout mainView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.history_ranking2)
    TextView historyRanking2;
    @BindView(R.id.withdraw_history_tv)
    TextView withdrawHistoryTv;
    @BindView(R.id.last_withdraw_tv)
    TextView lastWithdrawTv;
    @BindView(R.id.withdraw)
    TextView withdraw;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;

    //饼状图
    Statistics_Pie statistics_pie=null;

    //listview的数据适配
    LoadMoreDataTask_Statistics_Shop1 loadMoreDataTask_shop1;
    /**
     * Each loader pair is created only by its role's setup method. onResume, the refresh listener
     * and the section toggles reach the pair chosen by status_statics, which that same setup
     * method sets, so the flag and the existing loaders stay matched.
     */
    LoadMoreDataTask_Statistics_Shop2 loadMoreDataTask_shop2;

    LoadMoreDataTask_Statistics_Factory1 loadMoreDataTask_factory1;
    LoadMoreDataTask_Statistics_Factory2 loadMoreDataTask_factory2;

    //店长/厂家 切换
    String[] mItems = {"店长", "厂家管理员"};

    //筛选时间
    String timeFrom = "";
    /**
     * timeFrom and timeTo bound the shop payment requests and are handed to the list loaders on
     * refresh. init and every pull-to-refresh reset both to today's date from
     * AppHelper.getTodayDate().
     */
    String timeTo = "";

    //进度条
    QDDProgressDialog loadingDialog = null;

    /**
     * These hold the last payment arrays from the shop payment tasks. They start empty and are
     * replaced only when a response passes CheckData. They are then forwarded to the pie and sent
     * as strings to the history screen.
     */
    JSONArray payMentJA=new JSONArray();
    JSONArray payMentMoneyJA=new JSONArray();

    Boolean canScroll=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        SystemBarTintManager.setSystemTitleColorResource(this, R.color.app_color,
                false);
        // ButterKnife.bind must run after setContentView and before init, because init and
        // addListener use the bound views. init also creates the list loaders that the refresh
        // handler set up in addListener calls.
        setContentView(R.layout.activity_statistics);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        swiperefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);//设置加载颜色
        swiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        swiperefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24));


        // Role 3 is handled as shop manager and role 2 as factory administrator. With both roles
        // the switch icon is shown and the shop view opens first. The pie is built only on the
        // shop paths, so statistics_pie stays null for a user with only the factory role. With
        // neither role, no view or loader is set up.
        if (DataDisposeLayer.isRoles(3) && DataDisposeLayer.isRoles(2)) {//切换店长和厂家管理员
            setRightViewIcon(R.mipmap.switch_role, 20, 20);
            initShopStatistics();
            initPie();
        } else if (DataDisposeLayer.isRoles(3)) {//店长
            initShopStatistics();
            initPie();
        } else if (DataDisposeLayer.isRoles(2)) {//厂家管理员
            initFactoryStatistics();
        }

        //加载

        loadingDialog = new QDDProgressDialog(context);
        // The dialog is shown once here and closed by getShopPaymentTask or
        // getFactoryWithDrawTask, depending on the active role. Their isShowing check turns any
        // later dismiss attempt into a no-op.
        loadingDialog.setProgressText("正在加载，请稍候...");
        loadingDialog.show();

        //时间设置
        timeFrom = AppHelper.getTodayDate();
        timeTo = AppHelper.getTodayDate();

    }

    //店长
    public void initShopStatistics() {
        // status_statics is set first because the tasks, onResume, refresh and the click handler
        // all branch on it. Both sections start collapsed with up arrows. The last-withdrawal
        // label is reset to 0.00, so a failed withdrawal request leaves that value rather than a
        // number from the other role.
        ApplicationApp.status_statics = 0;
        title_text.setText("销售统计(店长)");
        titleText1.setText("今日店员销售");
        titleText2.setText("今日热销商品");
        item2TipTv.setText("今日销售额(元)");
        item3TipTv.setText("今日交易量(单)");

        contentLl.setVisibility(View.VISIBLE);
        lastWithdrawTv.setText("0.00");
        contentLl1.setVisibility(View.GONE);
        contentLl2.setVisibility(View.GONE);
        titleArrowImg1.setImageResource(R.mipmap.triangle_up);
        titleArrowImg2.setImageResource(R.mipmap.triangle_up);

        //店长销售统计头部数据
        new getShopDataTask().execute();

        //店长提现详情
        new getShopWithDrawTask().execute();
        //店长付款数据(饼图)
        new getShopPaymentMoneyTask().execute();
        // The pie needs both payment arrays. Of the shop tasks, only getShopPaymentTask closes the
        // loading dialog.
        new getShopPaymentTask().execute();

        //listview数据
        loadMoreDataTask_shop1 = new LoadMoreDataTask_Statistics_Shop1(context, swiperefresh, listview1, emptyImg, listTitle1);
        // Building new loaders replaces any pair made earlier, as happens when the role is
        // switched back and forth from the dialog.
        loadMoreDataTask_shop2 = new LoadMoreDataTask_Statistics_Shop2(context, swiperefresh, listview2, emptyImg2, listTitle2);

    }

    //厂家管理员
    public void initFactoryStatistics() {
        // Unlike the shop view, the factory view hides contentLl, the container handed to
        // Statistics_Pie. It starts with the first list section open and a down arrow, while the
        // second stays collapsed.
        ApplicationApp.status_statics = 1;
        title_text.setText("销售统计(厂家管理员)");
        titleText1.setText("今日商品供货金");
        titleText2.setText("今日商品供货量");
        item2TipTv.setText("今日供货额(元)");
        item3TipTv.setText("今日供货量(批)");

        contentLl.setVisibility(View.GONE);
        lastWithdrawTv.setText("0.00");
        contentLl1.setVisibility(View.VISIBLE);
        contentLl2.setVisibility(View.GONE);
        titleArrowImg1.setImageResource(R.mipmap.triangle_down);
        titleArrowImg2.setImageResource(R.mipmap.triangle_up);

        //头部数据
        new getFactoryDataTask().execute();

        //厂家提现详情
        new getFactoryWithDrawTask().execute();

        //数据
        loadMoreDataTask_factory1 = new LoadMoreDataTask_Statistics_Factory1(context, swiperefresh, listview1, emptyImg, listTitle1);
        loadMoreDataTask_factory2 = new LoadMoreDataTask_Statistics_Factory2(context, swiperefresh, listview2, emptyImg2, listTitle2);
        loadMoreDataTask_factory1.setListHeight(true);

    }

    public void initPie(){
        // The click callback collapses both list sections and resets their arrows. When
        // Statistics_Pie invokes it, the pie content and the lists therefore behave as one
        // accordion. The title_rl_1 and title_rl_2 handlers do the reverse and collapse the pie
        // content.
        statistics_pie=new Statistics_Pie(this, contentLl, new Statistics_Pie.StatisticsInterface() {
            @Override
            public void click() {
                contentLl1.setVisibility(View.GONE);
                titleArrowImg1.setImageResource(R.mipmap.triangle_up);

                contentLl2.setVisibility(View.GONE);
                titleArrowImg2.setImageResource(R.mipmap.triangle_up);
            }
        });
        statistics_pie.initView();
        // The chart and both sections start hidden, and data arrives later through setPaymentJA
        // and setPaymentMoneyJA.
        statistics_pie.chartPie.setVisibility(View.GONE);

        contentLl1.setVisibility(View.GONE);
        contentLl2.setVisibility(View.GONE);
    }



    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first launch the header, withdrawal and
        // payment requests are issued both by the role setup and here. On return from a detail or
        // withdrawal screen, this re-fetches everything for the active role and reloads both of
        // its lists. If status_statics is neither 0 nor 1, nothing is fetched.
        if (ApplicationApp.status_statics == 0) {
            new getShopDataTask().execute();
            new getShopWithDrawTask().execute();
            new getShopPaymentMoneyTask().execute();
            new getShopPaymentTask().execute();
            loadMoreDataTask_shop1.reload();//listview　刷新
            loadMoreDataTask_shop2.reload();
        } else if (ApplicationApp.status_statics == 1) {
            new getFactoryDataTask().execute();
            new getFactoryWithDrawTask().execute();
            loadMoreDataTask_factory1.reload();//listview　刷新
            loadMoreDataTask_factory2.reload();
        }
        super.onResume();
    }



    public void addListener() {



        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets the range to today, re-fetches the active role's data and hands
                // the range to both loaders through set_time. The spinner is stopped by
                // setRefreshing(false) in the tasks' onPostExecute. For the shop role,
                // getShopPaymentMoneyTask is the one task that does not stop it.
                timeFrom = AppHelper.getTodayDate();
                timeTo = AppHelper.getTodayDate();
                if (ApplicationApp.status_statics == 0) {
                    new getShopDataTask().execute();//头部数据
                    new getShopWithDrawTask().execute();//提现数据
                    new getShopPaymentMoneyTask().execute();//饼图付款数据
                    new getShopPaymentTask().execute();

                    loadMoreDataTask_shop1.set_time(timeFrom, timeTo);
                    loadMoreDataTask_shop2.set_time(timeFrom, timeTo);
                } else if (ApplicationApp.status_statics == 1) {
                    new getFactoryDataTask().execute();//头部数据
                    new getFactoryWithDrawTask().execute();//提现数据

                    loadMoreDataTask_factory1.set_time(timeFrom, timeTo);
                    loadMoreDataTask_factory2.set_time(timeFrom, timeTo);
                }
            }
        });


        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choose dialog lists mItems, so itemPosition 0 opens the shop view and 1 the
                // factory view. Reordering mItems means changing these checks too. The listener is
                // attached for every user, but the switch icon is set only when both roles are
                // held.
                BaseDialog dialog = new BaseDialog(context, "list_choose",
                        ApplicationApp.DIALOG_STYLE, null);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitleText("请选择");
                dialog.setChooseItem(mItems, 16, new BaseDialogChooseListener() {

                    @Override
                    public void OnItemClick(Dialog dialog, View view, int itemPosition) {
                        dialog.dismiss();
                        if (itemPosition == 0) {
                            initShopStatistics();
                        } else if (itemPosition == 1) {
                            initFactoryStatistics();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * ButterKnife routes every listed id to this method, so each id has to exist in the bound
     * layout.
     */
    @OnClick({R.id.history_ranking1, R.id.history_ranking2, R.id.income_ll,
            R.id.sales_ll, R.id.transaction_ll, R.id.title_rl_1, R.id.title_rl_2, R.id.withdraw_history_tv, R.id.withdraw})
    public void onViewClicked(View view) {
        // Taps are dropped when AppHelper.clickInterval(300) returns true, before any branch runs.
        if (AppHelper.clickInterval(300))
            return;
        switch (view.getId()) {
            // Income sends showType 6 for the shop role and 8 for the factory role. Sales and
            // transaction always send 8 and differ only by title. If status_statics is neither 0
            // nor 1, income gets no showType and the other two get no title.
            case R.id.income_ll: //实时收益
                Bundle bundle = new Bundle();
                bundle.putString("title", "实时收益");
                if (ApplicationApp.status_statics == 0) {
                    bundle.putInt("showType", 6);
                } else if (ApplicationApp.status_statics == 1) {
                    bundle.putInt("showType", 8);
                }
                IntentDispose.startActivity(context, Activity_Statistics_Detail_Money.class, bundle);
                break;
            case R.id.sales_ll: //销售额
                Bundle bundle2 = new Bundle();
                if (ApplicationApp.status_statics == 0) {
                    bundle2.putString("title", "销售额");
                } else if (ApplicationApp.status_statics == 1) {
                    bundle2.putString("title", "供货额");
                }
                bundle2.putInt("showType", 8);
                IntentDispose.startActivity(context, Activity_Statistics_Detail_Money.class, bundle2);
                break;
            case R.id.transaction_ll: //交易量
                Bundle bundle3 = new Bundle();
                if (ApplicationApp.status_statics == 0) {
                    bundle3.putString("title", "交易量");
                } else if (ApplicationApp.status_statics == 1) {
                    bundle3.putString("title", "供货量");
                }
                bundle3.putInt("showType", 8);
                IntentDispose.startActivity(context, Activity_Statistics_Detail_Money.class, bundle3);
                break;
            // Opening a section closes the other one and, when the pie exists, its inner content,
            // so at most one of the three is open at a time. setListViewHeight runs before
            // notifyDataSetChanged on the active role's adapter. That adapter's loader was built
            // by the same setup that set the flag.
            case R.id.title_rl_1://今日店员销售／今日商品供货金
                if (contentLl1.getVisibility() == View.VISIBLE) {
                    contentLl1.setVisibility(View.GONE);
                    titleArrowImg1.setImageResource(R.mipmap.triangle_up);
                } else {
                    titleArrowImg1.setImageResource(R.mipmap.triangle_down);
                    contentLl1.setVisibility(View.VISIBLE);

                    contentLl2.setVisibility(View.GONE);
                    titleArrowImg2.setImageResource(R.mipmap.triangle_up);

                    if(statistics_pie!=null){
                        statistics_pie.contentInLl.setVisibility(View.GONE);
                        statistics_pie.titleArrowImg.setImageResource(R.mipmap.triangle_up);
                    }
                    AppHelper.setListViewHeight(listview1);
                    if (ApplicationApp.status_statics == 0) {//店长
                        loadMoreDataTask_shop1.adapter.notifyDataSetChanged();
                    } else if (ApplicationApp.status_statics == 1) {//厂家
                        loadMoreDataTask_factory1.adapter.notifyDataSetChanged();
                    }
                }
                break;
            // This mirrors the first section, using listview2 and the second loader of each role.
            case R.id.title_rl_2://今日热销商品／今日商品供货量
                if (contentLl2.getVisibility() == View.VISIBLE) {
                    contentLl2.setVisibility(View.GONE);
                    titleArrowImg2.setImageResource(R.mipmap.triangle_up);
                } else {
                    titleArrowImg2.setImageResource(R.mipmap.triangle_down);
                    contentLl2.setVisibility(View.VISIBLE);

                    contentLl1.setVisibility(View.GONE);
                    titleArrowImg1.setImageResource(R.mipmap.triangle_up);

                    if(statistics_pie!=null){
                        statistics_pie.contentInLl.setVisibility(View.GONE);
                        statistics_pie.titleArrowImg.setImageResource(R.mipmap.triangle_up);
                    }
                    AppHelper.setListViewHeight(listview2);
                    if (ApplicationApp.status_statics == 0) {//店长
                        loadMoreDataTask_shop2.adapter.notifyDataSetChanged();
                    } else if (ApplicationApp.status_statics == 1) {//厂家
                        loadMoreDataTask_factory2.adapter.notifyDataSetChanged();
                    }
                }
                break;
            // Both history entries pass the current status and both payment arrays as JSON
            // strings, with type 1 or 2 marking which list's entry was tapped. For the factory
            // role the arrays are still empty or hold the last shop values, because the factory
            // tasks never assign them.
            case R.id.history_ranking1://历史排行(第一个列表)
                Bundle bundle4 = new Bundle();
                bundle4.putInt("type", 1);
                bundle4.putInt("status", ApplicationApp.status_statics);
                bundle4.putString("data",payMentJA.toString());
                bundle4.putString("data2",payMentMoneyJA.toString());
                IntentDispose.startActivity(context, Activity_Statistics_History.class, bundle4);
                break;
            case R.id.history_ranking2://历史排行(第二个列表)
                Bundle bundle5 = new Bundle();
                bundle5.putInt("type", 2);
                bundle5.putInt("status", ApplicationApp.status_statics);
                bundle5.putString("data",payMentJA.toString());
                bundle5.putString("data2",payMentMoneyJA.toString());
                IntentDispose.startActivity(context, Activity_Statistics_History.class, bundle5);
                break;
            case R.id.withdraw://提现
                Bundle bundle6 = new Bundle();
                IntentDispose.startActivity(context, Activity_Statistics_WithDraw.class, bundle6);
                break;
            case R.id.withdraw_history_tv://提现记录
                Bundle bundle7 = new Bundle();
                IntentDispose.startActivity(context, Activity_Withdraw_History.class, bundle7);
                break;
        }
    }

    //店长销售统计数据
    public class getShopDataTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The blocking HTTP call runs off the UI thread and returns the raw response string.
            // Parsing and view updates happen in onPostExecute on the UI thread.
            return NetDataLayer_Statistics_Shop.http_shop_sale_stat_fund();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json = new JSONObject(result);
                // Views change only when CheckData.checkData returns 0, and any other result
                // leaves the old numbers. A null or malformed result throws inside the try and is
                // printed.
                if (CheckData.checkData(context,json) == 0) {
                    JSONObject js = json.optJSONObject("data");
                    // Money fields go through divStr with divisor 100 and scale 2, for example
                    // 12345 becomes 123.45. sale_number is a count and is shown unchanged.
                    String amount = NumAddSubMulDiv.divStr(js.optString("amount"), "100", 2);
                    String total_amount = NumAddSubMulDiv.divStr(js.optString("total_amount"), "100", 2);

                    String sale_amount = NumAddSubMulDiv.divStr(js.optString("sale_amount"), "100", 2);
                    String sale_number = js.optString("sale_number");

                    moneyTv.setText(amount);
                    item1Tv.setText(total_amount);
                    item2Tv.setText(sale_amount);
                    item3Tv.setText(sale_number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the swipe spinner stops even when the response fails
            // to parse or check.
            swiperefresh.setRefreshing(false);
            super.onPostExecute(result);
        }
    }

    //厂家管理员销售统计数据
    public class getFactoryDataTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetDataLayer_Statistics_Factory.http_supplier_sale_stat_fund();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (CheckData.checkData(context,json) == 0) {
                    JSONObject js = json.optJSONObject("data");
                    // The factory response uses other keys. total_supply_fee feeds item2 and
                    // supply_number feeds item3, under the supply labels set by
                    // initFactoryStatistics.
                    String amount = NumAddSubMulDiv.divStr(js.optString("amount"), "100", 2);

                    String total_amount = NumAddSubMulDiv.divStr(js.optString("total_amount"), "100", 2);
                    String total_sale_amount = NumAddSubMulDiv.divStr(js.optString("total_supply_fee"), "100", 2);
                    String total_sale_number = js.optString("supply_number");
                    String total_supply_number = js.optString("total_supply_number");

                    moneyTv.setText(amount);

                    item1Tv.setText(total_amount);
                    item2Tv.setText(total_sale_amount);
                    item3Tv.setText(total_sale_number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            swiperefresh.setRefreshing(false);
            super.onPostExecute(result);
        }
    }

    //店长提现数据
    public class getShopWithDrawTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Only the first entry of the returned data array is read.
            return NetDataLayer_Statistics_Shop.http_shop_sale_stat_withdraw("", 1, 1);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (CheckData.checkData(context,json) == 0) {
                    JSONArray ja = json.optJSONArray("data");
                    // If data is missing or empty, ja or js is null and the next call throws
                    // inside the try. lastWithdrawTv then keeps the 0.00 written by the role
                    // setup.
                    JSONObject js = ja.optJSONObject(0);
                    String real_amount = NumAddSubMulDiv.divStr(js.optString("real_amount"), "100", 2);
                    lastWithdrawTv.setText(real_amount);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            swiperefresh.setRefreshing(false);
            super.onPostExecute(result);
        }
    }

    //店长付款金额数据(饼状图)
    public class getShopPaymentMoneyTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // timeFrom and timeTo are read on the background thread, so the request uses whatever
            // range the fields hold when the task actually runs.
            return NetDataLayer_Statistics_Shop.http_shop_payment_money(timeFrom, timeTo);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (CheckData.checkData(context,json) == 0) {
                    payMentMoneyJA=json.optJSONArray("data");
                    // This needs statistics_pie built by initPie. In init, initPie runs right
                    // after initShopStatistics, before any onPostExecute can run on the UI thread.
                    statistics_pie.setPaymentMoneyJA(payMentMoneyJA);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }




    //店长付款数据(饼状图)
    public class getShopPaymentTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetDataLayer_Statistics_Shop.http_shop_sale_stat_payment(timeFrom, timeTo);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (CheckData.checkData(context,json) == 0) {
                    payMentJA=json.optJSONArray("data");
                    // Unlike the payment-money task, this one also closes the loading dialog and
                    // stops the swipe spinner for the shop role.
                    statistics_pie.setPaymentJA(payMentJA);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            swiperefresh.setRefreshing(false);
            super.onPostExecute(result);
        }
    }

    //厂家管理员提现数据
    public class getFactoryWithDrawTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Same request shape as the shop withdrawal. For the factory role this task closes the
            // loading dialog, since the factory view starts no payment tasks.
            return NetDataLayer_Statistics_Factory.http_supplier_sale_stat_withdraw("", 1, 1);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (CheckData.checkData(context,json) == 0) {
                    JSONArray ja = json.optJSONArray("data");
                    JSONObject js = ja.optJSONObject(0);
                    String real_amount = NumAddSubMulDiv.divStr(js.optString("real_amount"), "100", 2);
                    lastWithdrawTv.setText(real_amount);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            swiperefresh.setRefreshing(false);
            super.onPostExecute(result);
        }
    }

}
