/*
 * Sets up an MPAndroidChart pie chart with a titled centre hole and fills it with slices from a
 * JSON array of items that hold a "name" and a "count". initPieChart stores the chart and title,
 * styles the chart, then calls setData(null) so that four placeholder slices show until real data
 * arrives. setData turns each non-zero count into its share of the total, picks a fixed colour for
 * each known payment name, and redraws. The chart, the value typeface and the colour array are
 * fields shared by both methods, so initPieChart must run before any setData call.
 */
package com.elbefen.qdd.module.statistics;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.NumAddSubMulDiv;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartsPieHelper
{
    /**
     * Colours for the current non-zero items, by slice index; until setData first gets data with a
     * non-zero total this stays null and slices use a library palette.
     */
    int[] paymentColors;

    private PieChart chart;
    private Typeface tf;
    Activity activity;
    String title ="";

    public ChartsPieHelper(Activity activity)
    {
        this.activity =activity;
    }

    /**
     * The chart and title are stored first because generateCenterSpannableText reads the title and
     * the setData call at the end draws into the chart.
     */
    public void initPieChart(PieChart chart,String title)
    {

        this.chart = chart;

        this.title =title;

        // With percent values on, each slice is shown as its share of the sum of all entries, so
        // the values passed in only need to be in proportion.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);

        tf = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

        chart.setCenterTextTypeface(Typeface.createFromAsset(activity.getAssets(), "OpenSans-Light.ttf"));
        chart.setCenterText(generateCenterSpannableText());
        // Replaces the offsets set a few lines above; these are the ones that take effect.
        chart.setExtraOffsets(20 , 0, 20, 0);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.BLACK);
        chart.setTransparentCircleAlpha(20);

        chart.setHoleRadius(40f);
        chart.setTransparentCircleRadius(45f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // disable rotation of the chart by touch
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {


            }
        });

        chart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is styled and then disabled, and entries get empty labels, so only the
        // percentage values identify slices.
        l.setEnabled(false);


        // Draws four placeholder slices of 10, 20, 30 and 40, shown as 10, 20, 30 and 40 percent.
        setData( null);

    }

    /**
     * A null array shows the placeholder slices. For real data, items with count 0 are dropped,
     * and if the counts sum to 0 the method returns at once and the chart keeps what it showed
     * before.
     */
    public void setData(JSONArray json)
    {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        if (json==null)
        {
            entries.add(new PieEntry(10, ""));
            entries.add(new PieEntry(20, ""));
            entries.add(new PieEntry(30, ""));
            entries.add(new PieEntry(40, ""));
        }
        else
        {

            int allcount =0;

            JSONArray nonZeroItems = new JSONArray();

            // First pass: total all counts and keep the non-zero items, whose order fixes both
            // slice order and colour slots; for example, counts 3, 0, 5 give allcount 8 and two
            // items.
            for (int i=0;i<json.length();i++)
            {
                JSONObject j = json.optJSONObject(i);
                allcount +=j.optInt("count");
                if (j.optInt("count")!=0)
                {
                    nonZeroItems.put(j);
                }
            }
            if (allcount==0)return;
            if (nonZeroItems.length()!=0)
            {
                // There is one color slot per non-zero item, in the order of nonZeroItems. A name not
                // matched below leaves its slot at 0. The array is kept between calls.
                paymentColors =new int[nonZeroItems.length()];

            }

            for (int i=0;i<nonZeroItems.length();i++)
            {
                JSONObject j = nonZeroItems.optJSONObject(i);
                if (j.optInt("count")!=0)
                {
                    // Only these four names get a fixed colour; slot i matches the i-th slice
                    // added in the loop below.
                    switch (j.optString("name"))
                    {
                        case "微信支付":
                            paymentColors[i] =Color.rgb(192, 255, 140);

                            break;
                        case "支付宝":
                            paymentColors[i] =Color.rgb(140, 234, 255);
                            break;
                        case "现金支付":
                            paymentColors[i] =Color.rgb(255, 140, 157);

                            break;
                        case "会员支付":
                            paymentColors[i] =Color.rgb(255, 247, 140);
                            break;
                    }

                }
            }


            // Second pass over the full array, skipping zero counts so slices line up with
            // nonZeroItems; with counts 3, 0, 5 the scales come from divStr("3", "8", 3) and
            // divStr("5", "8", 3).
            for (int i=0;i<json.length();i++)
            {
                JSONObject j_temp = json.optJSONObject(i);
                String scale = NumAddSubMulDiv.divStr(j_temp.optString("count"), String.valueOf(allcount), 3);

                if (j_temp.optInt("count")==0)
                {
                    continue;
                }
                entries.add(new PieEntry( Float.valueOf(scale),""));
            }


        }



        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        // With percent values on, slices of 3 and 5 out of 8 are labelled about 37.5 and 62.5
        // percent.
        dataSet.setValueFormatter(new PercentFormatter(chart));

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Payment colours come first so slice i takes colors[i]; the palettes appended after them
        // colour any slices beyond the payment array's length.
        if (paymentColors!=null)
        {
            for (int c : paymentColors) colors.add(c);
        }
        else
        {
            for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);

        }


        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());


        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.45f);
        dataSet.setValueLinePart2Length(0.45f);
        dataSet.setValueLineColor(activity.getResources().getColor(R.color.app_color_yellow));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(11f);
        data.setValueTextColor(activity.getResources().getColor(R.color.app_color_yellow));
        data.setValueTypeface(tf);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        chart.invalidate();
    }

    /**
     * Builds the centre label from the current title field, enlarged 1.2 times, with the app
     * yellow span added after the grey one over the same whole range.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString(title);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, title.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);

        s.setSpan(new ForegroundColorSpan( activity.getResources().getColor(R.color.app_yellow)), 0, s.length(), 0);

        return s;
    }


}
