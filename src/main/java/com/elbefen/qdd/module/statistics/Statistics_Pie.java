/*
 * Builds a collapsible card with a pie chart of payment methods, inflated into the given
 * container, and fills it from two JSON arrays, one of order counts and one of amounts per method.
 * initView must run first, since it inflates the layout, binds the views and creates the chart
 * helper that setPaymentJA and the toggle use. setPaymentJA redraws in order-share mode,
 * setPaymentMoneyJA only stores the amount array, and tapping the chart label switches between the
 * two arrays through initPayView and ChartsPieHelper.setData. Tapping the title collapses or
 * expands the card, and the history link opens Activity_Statistics_History with both arrays passed
 * as strings.
 */
package com.elbefen.qdd.module.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.ScreenUtils;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.NumAddSubMulDiv;

import org.json.JSONArray;
import org.json.JSONObject;

public class Statistics_Pie {
    public LinearLayout mainView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_arrow_img)
    ImageView titleArrowImg;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.chart_pie)
    PieChart chartPie;
    @BindView(R.id.history_scale_tv)
    TextView historyScaleTv;
    @BindView(R.id.content_in_ll)
    LinearLayout contentInLl;
    @BindView(R.id.pie_rl)
    RelativeLayout pieRl;
    @BindView(R.id.history_ranking0)
    TextView historyRanking0;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.pay_describe_right)
    LinearLayout payDescribeRight;
    @BindView(R.id.chart_pie_text)
    TextView chartPieText;
    /**
     * Looked up from the same chart_pie id as chartPie, so both fields point at one view.
     */
    private PieChart chart;
    StatisticsInterface statisticsInterface;
    Activity activity;
    public LinearLayout content_ll;
    Unbinder unbinder;
    /**
     * Called when the title expands the card, before the content is shown.
     */
    public interface StatisticsInterface {
        void click();
    }

    /**
     * Four legend slots filled by position in initPayView.
     */
    public LinearLayout[] paywayLl = new LinearLayout[4];
    public ImageView[] paywayImg = new ImageView[4];
    public TextView[] paywayText = new TextView[4];
    ChartsPieHelper chartsHelper;
    /**
     * Both arrays start empty, so the history link and the toggle work on empty data until the
     * setters run.
     */
    JSONArray PaymentJA = new JSONArray();
    JSONArray PaymentMoneyJA = new JSONArray();
    int totalCount=0;
    /**
     * 0 means the chart shows the order array with its order-share label; 1 means the amount array
     * with its amount-share label.
     */
    int paymentType=0;
    public Statistics_Pie(Activity activity, LinearLayout content_ll, StatisticsInterface statisticsInterface) {
        this.activity = activity;
        this.content_ll = content_ll;
        this.statisticsInterface = statisticsInterface;
    }

    public void initView() {
        mainView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.statistics_item_pie, null);
        content_ll.addView(mainView);

        // Binds the annotated fields through Statistics_Pie_ViewBinding; the legend arrays and the
        // chart field are filled by hand below.
        unbinder = ButterKnife.bind(this, mainView);

        paywayLl[0] =mainView.findViewById(R.id.payway_ll1);
        paywayLl[1] =mainView.findViewById(R.id.payway_ll2);
        paywayLl[2] =mainView.findViewById(R.id.payway_ll3);
        paywayLl[3] =mainView.findViewById(R.id.payway_ll4);

        paywayImg[0] =mainView.findViewById(R.id.payway_img1);
        paywayImg[1] =mainView.findViewById(R.id.payway_img2);
        paywayImg[2] =mainView.findViewById(R.id.payway_img3);
        paywayImg[3] =mainView.findViewById(R.id.payway_img4);

        paywayText[0] =mainView.findViewById(R.id.payway_text1);
        paywayText[1] =mainView.findViewById(R.id.payway_text2);
        paywayText[2] =mainView.findViewById(R.id.payway_text3);
        paywayText[3] =mainView.findViewById(R.id.payway_text4);
        //饼状图
        chart = mainView.findViewById(R.id.chart_pie);
        chartsHelper = new ChartsPieHelper(activity);
        chartsHelper.initPieChart(chart,"支付\n方式");

        // The chart is a square three quarters of the screen width; on a screen 1080 px wide that
        // is 810 px, and the surrounding layout is 60 dp shorter than that.
        int pieWidth = ScreenUtils.getScreenWidth(activity)*3/4;
        RelativeLayout.LayoutParams radarLayoutParams = (RelativeLayout.LayoutParams) chart.getLayoutParams();
        radarLayoutParams.width = pieWidth;
        radarLayoutParams.height = pieWidth;

        ViewGroup.LayoutParams ll = pieRl.getLayoutParams();
        ll.height = pieWidth- DataDispose.dip2px(activity,60f);
        pieRl.setLayoutParams(ll);

        titleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppHelper.clickInterval(500) returns true the tap is dropped, here and in
                // the history link.
                if(AppHelper.clickInterval(500)){
                    return;
                }
                if(contentInLl.getVisibility() == View.VISIBLE){
                    contentInLl.setVisibility(View.GONE);
                    titleArrowImg.setImageResource(R.mipmap.triangle_up);
                }else {
                    // Notifies the listener before expanding; collapsing does not notify it.
                    statisticsInterface.click();
                    titleArrowImg.setImageResource(R.mipmap.triangle_down);
                    contentInLl.setVisibility(View.VISIBLE);
                }
            }
        });
        historyRanking0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppHelper.clickInterval(500)){
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putInt("type",0);
                bundle.putInt("status",0);
                bundle.putString("data",PaymentJA.toString());
                bundle.putString("data2",PaymentMoneyJA.toString());
                IntentDispose.startActivity(activity,Activity_Statistics_History.class,bundle);
            }
        });
        chartPieText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and redraws the legend and chart from the other array; an array
                // that was never set shows as empty.
                if(paymentType==0){
                    paymentType=1;
                    chartPieText.setText("金额\n占比");
                    initPayView(PaymentMoneyJA);
                    chartsHelper.setData(PaymentMoneyJA);
                }else{
                    paymentType=0;
                    chartPieText.setText("订单\n占比");
                    initPayView(PaymentJA);
                    chartsHelper.setData(PaymentJA);
                }
            }
        });
    }
    public void initPayView(JSONArray ja){
        // Sums the count field of every entry, with 0 for a missing field; in amount mode the
        // amount array is also summed on its count field.
        totalCount = 0;
        for(int i=0;i<ja.length();i++){
            JSONObject json = ja.optJSONObject(i);
            totalCount+=json.optInt("count");
        }
        // With a zero total only the empty image shows, and the legend slots keep whatever state
        // they had.
        if(totalCount==0){
            emptyImg.setVisibility(View.VISIBLE);
            chartPie.setVisibility(View.GONE);
            chartPieText.setVisibility(View.GONE);
            payDescribeRight.setVisibility(View.GONE);
            return;
        }
        emptyImg.setVisibility(View.GONE);
        chartPie.setVisibility(View.VISIBLE);
        chartPieText.setVisibility(View.VISIBLE);
        payDescribeRight.setVisibility(View.VISIBLE);

        JSONArray JAArray = new JSONArray();
        for(LinearLayout slot : paywayLl){
            slot.setVisibility(View.GONE);
        }
        // Keeps only entries whose share is not zero, where the share is the count divided by the
        // total through NumAddSubMulDiv.divStr. With counts 5 and 0 and a total of 5, only the
        // first entry is kept. Slots are indexed by entry position here, so the array may hold at
        // most four entries.
        for(int i=0;i<ja.length();i++){
            paywayLl[i].setVisibility(View.GONE);
            JSONObject json = ja.optJSONObject(i);
            Double propor =Double.valueOf(NumAddSubMulDiv.divStr(json.optString("count"),String.valueOf(totalCount), 3));
            if(propor!=0){
                JAArray.put(json);
            }
        }

        // Kept entries fill slots from the first one on, so slot numbers shift when a zero entry
        // is dropped.
        for(int i =0;i<JAArray.length();i++){
            JSONObject json = JAArray.optJSONObject(i);
            String name= json.optString("name");
            paywayLl[i].setVisibility(View.VISIBLE);
            paywayText[i].setText(name);
            // Each of the four known payment names gets its own coloured circle (green, cyan, red
            // or yellow); any other name keeps the slot's earlier background.
            switch (name){
                case"微信支付":
                    paywayImg[i].setBackgroundResource(R.drawable.bg_cricle_pie_green);
                    break;
                case"支付宝":
                    paywayImg[i].setBackgroundResource(R.drawable.bg_cricle_pie_cyan);
                    break;
                case"现金支付":
                    paywayImg[i].setBackgroundResource(R.drawable.bg_cricle_pie_red);
                    break;
                case"会员支付":
                    paywayImg[i].setBackgroundResource(R.drawable.bg_cricle_pie_yellow);
                    break;
            }
        }

    }
    /**
     * Needs initView first; it resets to order-share mode whatever mode was showing before.
     */
    public void setPaymentJA(JSONArray ja) {
        PaymentJA = ja;
        paymentType=0;
        chartPieText.setText("订单\n占比");
        initPayView(PaymentJA);
        chartsHelper.setData(PaymentJA);
    }
    /**
     * Only stores the array; nothing is redrawn until the label toggle selects amount mode.
     */
    public void setPaymentMoneyJA(JSONArray ja) {
        PaymentMoneyJA = ja;
    }
}
